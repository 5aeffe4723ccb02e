package com.alvilin.streaming.http;

import com.alvilin.streaming.StreamingClient;
import com.alvilin.streaming.handlers.InputStreamSender;
import com.alvilin.streaming.handlers.OutputStreamReceiver;
import com.alvilin.streaming.handlers.ProgressReceiver;
import com.alvilin.utility.io.IoUtils;
import com.alvilin.utility.progress.ProgressEvent;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Calls a streaming service with one HTTP POST per call, authenticated with HTTP Basic.
 * <p>
 * The request body is a Java object stream: the method name (UTF), the argument count (int), each
 * argument as an object, then the content of each InputStreamSender argument in order, as chunks
 * of an int length and that many bytes, ended by a length of 0.
 * <p>
 * The response body is an object stream of records, each a tag byte: {@link #PROGRESS} with the
 * kind (UTF) and the ProgressEvent, {@link #DATA} with the index of the OutputStreamReceiver
 * argument (int), a length (int) and the bytes, then one {@link #RESULT} with the returned object
 * or one {@link #FAILURE} with the thrown one.
 */
public class HttpStreamingClient implements StreamingClient {

    public static final String CONTENT_TYPE = "application/x-java-serialized-object";
    public static final byte PROGRESS = 'P';
    public static final byte DATA = 'D';
    public static final byte RESULT = 'R';
    public static final byte FAILURE = 'F';

    private static final int CHUNK = 8192;

    private String url;
    private String authorization;

    /**
     * @param url the URL the service is registered at, for example http://host:port//alrano
     */
    public HttpStreamingClient(String url, String username, String password) {
        this.url = url;
        this.authorization = "Basic "
                + Base64.getEncoder().encodeToString((username + ":" + password).getBytes(StandardCharsets.UTF_8));
    }

    public Object invoke(String methodName, Object[] args) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setChunkedStreamingMode(CHUNK);
            connection.setRequestProperty("Authorization", authorization);
            connection.setRequestProperty("Content-Type", CONTENT_TYPE);
            ObjectOutputStream out = new ObjectOutputStream(connection.getOutputStream());
            out.writeUTF(methodName);
            out.writeInt(args.length);
            for (Object arg : args) {
                out.writeObject(arg);
            }
            for (Object arg : args) {
                if (arg instanceof InputStreamSender) {
                    send((InputStreamSender) arg, out);
                }
            }
            out.close();

            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("The streaming service at " + url + " answered " + status + " "
                        + connection.getResponseMessage());
            }
            return readResponse(new ObjectInputStream(connection.getInputStream()), args);
        } finally {
            connection.disconnect();
        }
    }

    private static void send(InputStreamSender sender, ObjectOutputStream out) throws IOException {
        InputStream in = sender.openStream();
        try {
            byte[] buffer = new byte[CHUNK];
            for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                if (n > 0) {
                    out.writeInt(n);
                    out.write(buffer, 0, n);
                }
            }
            out.writeInt(0);
        } finally {
            IoUtils.safeClose(in);
        }
    }

    private static Object readResponse(ObjectInputStream in, Object[] args) throws Exception {
        OutputStream[] outputs = new OutputStream[args.length];
        try {
            while (true) {
                byte tag = in.readByte();
                if (tag == PROGRESS) {
                    String kind = in.readUTF();
                    ProgressEvent event = (ProgressEvent) in.readObject();
                    for (Object arg : args) {
                        if (arg instanceof ProgressReceiver) {
                            ((ProgressReceiver) arg).receive(kind, event);
                        }
                    }
                } else if (tag == DATA) {
                    int index = in.readInt();
                    byte[] bytes = new byte[in.readInt()];
                    in.readFully(bytes);
                    if (outputs[index] == null) {
                        outputs[index] = ((OutputStreamReceiver) args[index]).openStream();
                    }
                    outputs[index].write(bytes);
                } else if (tag == RESULT) {
                    return in.readObject();
                } else if (tag == FAILURE) {
                    Throwable t = (Throwable) in.readObject();
                    if (t instanceof Exception) {
                        throw (Exception) t;
                    }
                    throw (Error) t;
                } else {
                    throw new IOException("Unknown record " + tag + " from the streaming service");
                }
            }
        } finally {
            for (OutputStream output : outputs) {
                if (output != null) {
                    output.close();
                }
            }
        }
    }
}
