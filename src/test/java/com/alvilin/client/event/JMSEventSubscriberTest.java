/*
 * Starts an AlranoServer, subscribes to its JMS events through JMSEventSubscriber and checks that
 * saving and then removing a project each reach the listener as a POEvent for that project, ADDED
 * first and REMOVED second. The listener only queues what processEvent receives. The next helper
 * drains that queue, skipping events about other objects. The finally block closes the
 * subscription before stopping the server.
 */
package com.alvilin.client.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.expimp.status.StatusObject;
import com.alvilin.server.AlranoServer;

public class JMSEventSubscriberTest
{
    @Test
    public void aListenerReceivesTheEventsOfSavesAndRemovesOverJMS() throws Exception
    {
        java.util.Properties settings = AlranoServer.loadSettings();
        // The loaded settings are overridden with port "0" before the server is built from them.
        settings.setProperty("http.port", "0");
        AlranoServer server = new AlranoServer(settings);
        server.start();
        JMSEventSubscriber subscriber = JMSEventSubscriber.getInstance();
        try {
            final BlockingQueue<DistributedEvent> events = new LinkedBlockingQueue<DistributedEvent>();
            subscriber.setListener(new DistributedEventListener() {
                public void processEvent(DistributedEvent event) { events.add(event); }
                public void handleImportExportEvent(StatusObject status) { }
                public void handleMessageNotAnEventError(Object message) { }
                public void handleException(Exception e) { }
                public void jmsConnectionDropped() { }
            });
            subscriber.reconnect();

            Project project = ProjectFactory.getInstance().create();
            project.setName("Events");
            project.setShortName("EVT");
            ProjectFactory.getInstance().save(project);
            // next consumes the queue, so the REMOVED check below only sees events that arrive
            // after the ADDED one.
            next(events, project, POEvent.ADDED);

            ProjectFactory.getInstance().remove(project);
            next(events, project, POEvent.REMOVED);
        } finally {
            subscriber.closeConnection();
            server.stop();
        }
    }

    /** Waits for the next event about the project, which must be of that type. */
    private static void next(BlockingQueue<DistributedEvent> events, Project project, int type) throws InterruptedException
    {
        while (true) {
            // Each poll waits up to 10 seconds; a null means nothing arrived in that time and
            // fails the test.
            DistributedEvent event = events.poll(10, TimeUnit.SECONDS);
            assertNotNull("no event arrived", event);
            // Events that are not POEvents, or that concern another object, are dropped and the
            // loop polls again; the first matching event must carry the expected type.
            if (event instanceof POEvent && project.getId().equals(((POEvent) event).getId())) {
                assertEquals(type, ((POEvent) event).getType());
                return;
            }
        }
    }
}
