/*
 * Receives distributed events from the server's client topic over JMS and hands each one to a
 * single registered listener. One subscriber exists per ServiceLocator, held in a static map, and
 * reconnect opens its connection, session and topic subscriber. Incoming object messages are
 * deserialized and dispatched by type, with the listener re-read for every message so that
 * clearing it stops delivery. Connection state is guarded by connectionLock, apart from the
 * monitor that guards the listener. A lost connection is closed and reported to the listener, and
 * shutdown detaches every subscriber and returns jobs that close their connections.
 */
package com.alvilin.client.event;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.delegate.CommonServicesDelegateDefault;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.common.JmsAuthConfig;
import com.alvilin.expimp.status.StatusObject;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.CipherHelper;
import com.alvilin.utility.WLELoggerUtils;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

public class JMSEventSubscriber {
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private final static String CLASS_NAME = JMSEventSubscriber.class.getName();

    private ServiceLocator serviceLocator;
    private DistributedEventListener listener;
    private TopicConnection twClientConnection;
    /**
     * Process-wide simulation switches shared by every subscriber; the executor exists only once
     * the slow, out-of-order mode has been switched on.
     */
    private static boolean fakingJMSMessageLoss;
    private static boolean fakingJMSSlowAndOutOfOrder;
    private static ScheduledExecutorService slowAndOutOfOrderExecutor;
    /**
     * Guards twClientConnection for reconnect and closeConnection, separate from the object's own
     * monitor, which guards the listener.
     */
    private Object connectionLock = new Object();
    /**
     * One subscriber per ServiceLocator, read and changed only inside static synchronized methods
     * and emptied by shutdown.
     */
    private static Map<ServiceLocator,JMSEventSubscriber> subscribers = CollectionsFactory.newHashMap();

    private JMSEventSubscriber(ServiceLocator serviceLocator) {
        this.serviceLocator = serviceLocator;
    }

    /**
     * Get an JMSEventSubscriber object connected to the default server.
     * @return non null DistributedSubscriber
     */
    public static synchronized JMSEventSubscriber getInstance() throws AlraNoException {
        return getInstance(ServiceLocator.getDefaultInstance());
    }

    /**
     * Get an JMSEventSubscriber object connected to the specified server.
     * @param serviceLocator
     * @return non null DistributedSubscriber
     */
    public static synchronized JMSEventSubscriber getInstance(ServiceLocator serviceLocator) {
        // Creates and registers a subscriber on the first request for a locator; it is not
        // connected until reconnect is called.
        JMSEventSubscriber rc = subscribers.get(serviceLocator);
        if (rc==null) {
            rc = new JMSEventSubscriber(serviceLocator);
            subscribers.put(serviceLocator,rc);
        }
        return rc;
    }

    /**
     * Set the listener. There can be only one listener per subscriber object.
     * @param listener
     */
    public synchronized void setListener(DistributedEventListener listener) {
        this.listener = listener;
    }

    /**
     * Get the listener if any. There can be only one listener per subscriber object.
     * @return null or a DistributedEventListener
     */
    public synchronized DistributedEventListener getListener() {
        return listener;
    }


    /**
     * Close any existing connection and connect to the events server again.
     * Generally don't call this method.
     * @throws Exception
     */
    public void reconnect() throws Exception {
        // The whole close-then-open sequence runs under connectionLock so no other close or
        // reconnect can interleave; a failure closing the old connection is only logged, so
        // reconnect still goes on to open a new one.
        synchronized (connectionLock) {
            try {
                closeConnection();
            } catch (Exception e) {
                WLELoggerUtils.logError(logger, "process_server.src_clnt.failed.to.close.connection", new Object[]{serviceLocator.getProviderUrl(),e}, e);
            }
            try {
                initTWClientTopic();
            } catch (Exception e) {
                // If setup fails partway, the newly created connection is closed and any error
                // from that close is ignored, so the caller sees the original failure.
                try {
                    closeConnection();
                } catch (Exception e2) {
                }
                throw e;
            }
        }
    }


    /**
     * Perform any last minute clean up before the object is taken out of service. The subscriber object should not be reused after this call.
     */
    private void close() {
        // Clearing the listener first means any message still arriving is dropped instead of
        // delivered while the connection is being closed.
        setListener(null);
        try {
            closeConnection();
        } catch (Exception t) {
            WLELoggerUtils.logError(logger, "process_server.src_clnt.failed.to.close.connection", new Object[]{serviceLocator.getProviderUrl(),t}, t);
        }
    }

    /**
     * Close the connection. Generally don't call this method.
     * @throws Exception
     */
    public void closeConnection() throws Exception {
        synchronized (connectionLock) {
            // Closing twice or before ever connecting does nothing. The field is cleared in
            // finally, so even a failing close leaves the subscriber able to reconnect.
            if (twClientConnection!=null) {
                try {
                    twClientConnection.close();
                } finally {
                    twClientConnection = null;
                }
            }
        }
    }

    /**
     * Shutdown all subscribers.
     * @return a set of listener cleanup Runnables, these Runnables will cause the subscribers to be discarded or closed.
     */
    public static synchronized Collection<Runnable> shutdown() {
        // Listeners are cleared at once under the class lock, but the connection closes are
        // deferred to the returned jobs, which the caller must run. Clearing the map means a later
        // getInstance creates a fresh, unconnected subscriber.
        Collection<Runnable> jobs = CollectionsFactory.newArrayList();
        for (final JMSEventSubscriber subscriber : subscribers.values()) {
            subscriber.setListener(null);
            jobs.add(new Runnable() {
                public void run() {
                    String METHOD_NAME = "run";
                    try {
                        if (logger.isLoggable(Level.FINE)) {
                            logger.logp(Level.FINE,CLASS_NAME,METHOD_NAME,"Closing JMS connection "+ subscriber.serviceLocator.getProviderUrl());
                        }
                        // Throwable is caught so that a failing close is logged rather than
                        // escaping the job.
                        subscriber.close();
                    } catch (Throwable t) {
                        WLELoggerUtils.logError(logger, "process_server.src_clnt.failed.close.jms.connection", new Object[]{subscriber.serviceLocator.getProviderUrl(),t}, t);
                    }
                }
            });
        }
        subscribers.clear();
        return jobs;
    }

    /**
     * Ensure that the connection and session and topic subscriber are initialized.
     * @throws Exception

     */
    private void initTWClientTopic() throws Exception {
        String METHOD_NAME = "initTWCLientTopic";

        // Precondition: the locator must resolve both the connection factory and, further down,
        // the topic under these names.
        TopicConnectionFactory twClientTopicConnectionFactory = (TopicConnectionFactory) serviceLocator.lookup("jms/TWClientConnectionFactory", TopicConnectionFactory.class);

        JmsAuthConfig jmsAuth;
        // The default locator reads JMS credentials from local configuration; any other locator
        // fetches the configuration for the current environment name from its own server.
        if (serviceLocator==ServiceLocator.getDefaultInstance()) {
            jmsAuth = TWConfiguration.getInstance().getCommon().getJmsAuth();
        } else {
            jmsAuth = new CommonServicesDelegateDefault(serviceLocator).getConfiguration(TWEnvironment.getEnvironmentName()).getCommon().getJmsAuth();
        }

        // With no auth config the connection is created without credentials; with an auth alias
        // the stored password is passed as is, and without one it is decrypted first.
        if (jmsAuth==null) {
            twClientConnection = twClientTopicConnectionFactory.createTopicConnection();
        } else {
            if (jmsAuth.getJmsUserAuthAlias()!=null) {
                twClientConnection = twClientTopicConnectionFactory.createTopicConnection(jmsAuth.getUser(),jmsAuth.getPassword());
            } else {
                twClientConnection = twClientTopicConnectionFactory.createTopicConnection(jmsAuth.getUser(),CipherHelper.getAlranoInstance().decrypt(jmsAuth.getPassword()));
            }
        }
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE,CLASS_NAME,METHOD_NAME,"Crated JMS connection for " + serviceLocator.getProviderUrl());
        }

        // Non-transacted session with automatic acknowledgement, so each message counts as
        // consumed once onMessage returns, including when it was dropped or its handling failed.
        TopicSession twClientSession = twClientConnection.createTopicSession(false, TopicSession.AUTO_ACKNOWLEDGE);
        Topic twClientTopic = (Topic) serviceLocator.lookup("jms/TWClientTopic", Topic.class);
        TopicSubscriber twClientSubscriber = twClientSession.createSubscriber(twClientTopic);
        twClientSubscriber.setMessageListener(new MessageListener() {
            public void onMessage(Message message) {
                // Read per message, so a listener cleared by close or shutdown stops delivery at
                // once; messages arriving while no listener is set are discarded.
                final DistributedEventListener listener = JMSEventSubscriber.this.getListener();
                if (listener==null) {
                    return;
                }
                try {
                    if (message instanceof ObjectMessage) {
                        if (isFakingJMSMessageLoss()) {
                            // Simulated loss drops about half of the object messages before they
                            // are deserialized.
                            if (Math.random() < 0.5) {
                                return;
                            }
                        }
                        Object obj = null;
                        Thread current = Thread.currentThread();
                        ClassLoader oldLoader = current.getContextClassLoader();
                        try {
                            // The payload is deserialized with the loader of this code as context
                            // class loader, so its classes resolve there, and the previous loader
                            // is restored even if getObject throws.
                            current.setContextClassLoader(this.getClass().getClassLoader());
                            obj = ((ObjectMessage) message).getObject();
                        } finally {
                            current.setContextClassLoader(oldLoader);
                        }
                        final Object fobj = obj;
                        if (!isFakingJMSSlowAndOutOfOrder()) {
                            handleObjectMessage(fobj);
                        } else {
                            // Handle the message up to 45 seconds from now.
                            slowAndOutOfOrderExecutor.schedule(new Runnable() {
                                public void run() {
                                    handleObjectMessage(fobj);
                                }
                            },(int)(Math.random() * 45000), TimeUnit.MILLISECONDS);
                        }
                    } else {
                        // Non-object messages are reported rather than dispatched; any exception
                        // from deserialization or direct dispatch goes to the listener captured at
                        // the start of this call.
                        listener.handleMessageNotAnEventError(message);
                    }
                } catch (Exception e) {
                    listener.handleException(e);
                }
            }
        });

        // On connection loss this logs the error and any linked cause, closes the connection and
        // notifies the listener through jmsConnectionDropped; it does not reconnect by itself.
        twClientConnection.setExceptionListener(new ExceptionListener() {
            public void onException(JMSException e) {
                WLELoggerUtils.logError(logger, "process_server.src_clnt.lost.jms.connection", new Object[]{serviceLocator.getProviderUrl(),e}, e);
                if (e.getLinkedException()!=null) {
                    WLELoggerUtils.logError(logger, "exception.no.data", new Object[]{e.getLinkedException().getMessage()}, e.getLinkedException());
                }
                try {
                    closeConnection();
                } catch (Exception t) {
                    WLELoggerUtils.logError(logger, "process_server.src_clnt.failed.broken.connection", new Object[]{serviceLocator.getProviderUrl(),t}, t);
                }
                DistributedEventListener listener = JMSEventSubscriber.this.getListener();
                if (listener!=null) {
                    listener.jmsConnectionDropped();
                }
            }
        });
        // Started last, because JMS delivers nothing before start, so no message arrives before
        // the message and exception listeners are in place.
        twClientConnection.start();
    }

    /**
     * Dispatches by payload type: distributed events go to processEvent, import/export status
     * objects to handleImportExportEvent, and anything else, including null, is reported as not an
     * event. The listener is read again because a delayed call may run after it was cleared.
     */
    private void handleObjectMessage(Object obj) {
        final DistributedEventListener listener = getListener();
        if (listener!=null) {
            if (obj instanceof DistributedEvent) {
                listener.processEvent((DistributedEvent)obj);
            } else if (obj instanceof StatusObject) {
                listener.handleImportExportEvent((StatusObject)obj);
            } else {
                listener.handleMessageNotAnEventError(obj);
            }
        }
    }

    public static boolean isFakingJMSMessageLoss() {
        return fakingJMSMessageLoss;
    }

    /**
     * Set this to true to randomly drop incoming JMS messages -- intended for infrastructure testing only.
     *
     * @param fakingJMSMessageLoss
     */
    public static void setFakingJMSMessageLoss(boolean fakingJMSMessageLoss) {
        JMSEventSubscriber.fakingJMSMessageLoss = fakingJMSMessageLoss;
    }


    /**
     * The connection is closed directly; nothing here calls jmsConnectionDropped, so the listener
     * is not told about the drop.
     */
    public synchronized void fakeSilentDrop() throws Exception {
        closeConnection();
    }

    synchronized public static boolean isFakingJMSSlowAndOutOfOrder() {
        return fakingJMSSlowAndOutOfOrder;
    }

    /**
     * Set this to true to delay processing of messages for up to 45 seconds. This will cause messages to be delayed and also
     * received out of order -- intended for infrastructure testing only.
     *
     * @param fakingJMSSlowAndOutOfOrder
     */
    public synchronized static void setFakingJMSSlowAndOutOfOrder(boolean fakingJMSSlowAndOutOfOrder) {
        // The executor is created only the first time the flag is switched on and is kept
        // afterwards; switching the flag off only sends new messages back to direct handling,
        // while already scheduled ones still run.
        JMSEventSubscriber.fakingJMSSlowAndOutOfOrder = fakingJMSSlowAndOutOfOrder;
        if (fakingJMSSlowAndOutOfOrder &&
            slowAndOutOfOrderExecutor == null) {
            slowAndOutOfOrderExecutor = Executors.newScheduledThreadPool(5);
        }
    }

}
