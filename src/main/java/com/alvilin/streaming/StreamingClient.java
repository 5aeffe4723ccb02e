package com.alvilin.streaming;

/**
 * Calls a remote service by method name. Arguments may include stream handlers: an
 * InputStreamSender sends a file to the service, an OutputStreamReceiver takes what the service
 * writes, and a ProgressReceiver hears its progress.
 */
public interface StreamingClient {

    /**
     * @return what the remote method returned
     * @throws Exception what the remote method threw, or a failure of the connection
     */
    public Object invoke(String methodName, Object[] args) throws Exception;
}
