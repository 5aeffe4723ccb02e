package com.alvilin.client.event;

import com.alvilin.expimp.status.StatusObject;

/**
 * Receives what arrives on the client topic.
 */
public interface DistributedEventListener {
    void processEvent(DistributedEvent event);

    void handleImportExportEvent(StatusObject status);

    /** A message that holds no event. */
    void handleMessageNotAnEventError(Object message);

    void handleException(Exception e);

    void jmsConnectionDropped();
}
