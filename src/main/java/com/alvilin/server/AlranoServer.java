/*
 * Runs the whole server in one process. start brings up the configuration, the registered
 * services, an in-VM ActiveMQ broker, the seed data and an embedded Jetty server, in that order.
 * stop takes them down starting with Jetty and ending with the broker. Repository change events go
 * through the publish callback to one shared JMS producer on the clients' topic. main loads the
 * settings from a classpath properties file, adds a shutdown hook and blocks until Jetty ends.
 */
package com.alvilin.server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.Topic;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQTopic;
import org.eclipse.jetty.security.ConstraintMapping;
import org.eclipse.jetty.security.ConstraintSecurityHandler;
import org.eclipse.jetty.security.HashLoginService;
import org.eclipse.jetty.security.UserStore;
import org.eclipse.jetty.security.authentication.FormAuthenticator;
import org.eclipse.jetty.server.NetworkConnector;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.security.Constraint;
import org.eclipse.jetty.util.security.Credential;

import com.alvilin.client.event.DistributedEvent;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.ejb.persistence.PersistenceServicesStandIn;
import com.alvilin.server.ejb.persistence.SystemDataSeed;
import com.alvilin.server.ejb.standin.ServerStandIn;
import com.alvilin.server.ejb.standin.StandInInitialContextFactory;
import com.alvilin.server.web.WebAppPagesServlet;
import com.alvilin.servlet.Import60SnapshotServlet;
import com.alvilin.servlet.ImportSnapshotServlet;

/**
 * The program's start: loads the settings, fills the registry with the server's services, seeds the
 * repository, starts the JMS broker that carries the repository's change events and serves the
 * /alrano web application until it is stopped.
 */
public class AlranoServer
{
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

    public static final String SETTINGS_RESOURCE = "/alrano-server.properties";
    public static final String CONNECTION_FACTORY_NAME = "jms/TWClientConnectionFactory";
    public static final String TOPIC_NAME = "jms/TWClientTopic";
    public static final String WEBAPP_PREFIX_PROPERTY = "com.alvilin.alranoWebappPrefix";

    private final Properties settings;
    private BrokerService broker;
    private Server jetty;
    private ConnectionFactory connectionFactory;
    private Topic topic;
    private Connection eventConnection;
    private Session eventSession;
    private MessageProducer eventProducer;

    public AlranoServer(Properties settings)
    {
        this.settings = settings;
    }

    public static Properties loadSettings() throws IOException
    {
        Properties settings = new Properties();
        try (InputStream in = AlranoServer.class.getResourceAsStream(SETTINGS_RESOURCE)) {
            settings.load(in);
        }
        for (String name : settings.stringPropertyNames()) {
            String value = settings.getProperty(name);
            // Only this one placeholder is expanded: "${java.io.tmpdir}/packages" becomes
            // "/tmp/packages" where the temp directory is /tmp, and any other ${...} text stays as
            // written.
            if (value.contains("${java.io.tmpdir}")) {
                settings.setProperty(name, value.replace("${java.io.tmpdir}", System.getProperty("java.io.tmpdir")));
            }
        }
        return settings;
    }

    public synchronized void start() throws Exception
    {
        TWConfiguration.getInstance();
        // the process server's services: persistence, every core in the registry, every home in JNDI;
        // this process is the server, so its delegates call the registered cores
        PersistenceServicesStandIn.install();
        ServerStandIn.install();
        TWEnvironment.setInsideCore(true);
        // Must come before the binds below, since startBroker is what creates the connection
        // factory and topic they register.
        startBroker();
        StandInInitialContextFactory.bind(CONNECTION_FACTORY_NAME, connectionFactory);
        StandInInitialContextFactory.bind(TOPIC_NAME, topic);
        // The publisher is set only once the producer exists, and before seeding and before the
        // web application takes requests.
        PersistenceServicesStandIn.setEventPublisher(this::publish);
        SystemDataSeed.seed();
        startWebApplication();
        logger.log(Level.INFO, "Alrano server started on port " + getPort());
    }

    private void startBroker() throws Exception
    {
        broker = new BrokerService();
        broker.setBrokerName("alrano");
        // Messages live only in memory, and the broker's own shutdown hook is off, so only stop()
        // shuts it down.
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.setUseShutdownHook(false);
        broker.start();
        ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("vm://alrano?create=false");
        // Object messages may only deserialize classes from these packages; the event classes
        // under com.alvilin fall within them.
        factory.setTrustedPackages(Arrays.asList("com.alvilin", "java.lang", "java.util", "java.math"));
        connectionFactory = factory;
        topic = new ActiveMQTopic("TWClientTopic");
        eventConnection = connectionFactory.createConnection();
        eventSession = eventConnection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        eventProducer = eventSession.createProducer(topic);
    }

    /** Sends a change event of the repository to the clients' topic. */
    private synchronized void publish(DistributedEvent event)
    {
        try {
            // Synchronized because every caller shares one JMS session, which one thread may use
            // at a time; a failed send is logged and dropped, so the caller never sees it.
            eventProducer.send(eventSession.createObjectMessage(event));
        } catch (JMSException e) {
            logger.log(Level.WARNING, "Could not publish " + event, e);
        }
    }

    private void startWebApplication() throws Exception
    {
        // A missing http.port means 8080; 0 lets the system pick a free port, which getPort
        // reports; a non-numeric value makes parseInt throw.
        jetty = new Server(Integer.parseInt(settings.getProperty("http.port", "8080")));
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS | ServletContextHandler.SECURITY);
        context.setContextPath("/alrano");

        context.addServlet(ImportSnapshotServlet.class, "/importsnapshot/*");
        context.addServlet(Import60SnapshotServlet.class, "/import60snapshot/*");
        // One servlet instance serves all the paths below; package.directory must be set, since
        // new File(null) throws NullPointerException.
        ServletHolder pages = new ServletHolder(new WebAppPagesServlet(new File(settings.getProperty("package.directory"))));
        for (String path : new String[] {"/login.jsp", "/tm_new_task.lsw", "/process.lsw", "/tm_logout.lsw",
            "/optimizerdata/*", "/deploymentPackageDownload", "/html/common/coach_designer.css"}) {
            context.addServlet(pages, path);
        }

        UserStore users = new UserStore();
        for (String name : settings.stringPropertyNames()) {
            // Each user.NAME property becomes a login: "user.admin" adds user "admin" with the
            // property's value as its credential and the single role "user" that the constraint
            // below demands.
            if (name.startsWith("user.")) {
                users.addUser(name.substring("user.".length()), Credential.getCredential(settings.getProperty(name)),
                    new String[] {"user"});
            }
        }
        HashLoginService loginService = new HashLoginService("alrano");
        loginService.setUserStore(users);

        Constraint constraint = new Constraint(Constraint.__FORM_AUTH, "user");
        constraint.setAuthenticate(true);
        ConstraintMapping all = new ConstraintMapping();
        all.setPathSpec("/*");
        all.setConstraint(constraint);
        Constraint open = new Constraint();
        open.setAuthenticate(false);
        ConstraintMapping css = new ConstraintMapping();
        css.setPathSpec("/html/common/*");
        css.setConstraint(open);

        ConstraintSecurityHandler security = new ConstraintSecurityHandler();
        security.setLoginService(loginService);
        // The form authenticator lets /login.jsp through as its login and error page; false makes
        // it redirect to them rather than forward.
        security.setAuthenticator(new FormAuthenticator("/login.jsp", "/login.jsp?error=1", false));
        security.addConstraintMapping(all);
        security.addConstraintMapping(css);
        context.setSecurityHandler(security);

        jetty.setHandler(context);
        // Jetty's own shutdown hook is off; main's hook calls stop(), which stops Jetty before the
        // broker.
        jetty.setStopAtShutdown(false);
        jetty.start();
        // the web application's address, for the code that reaches it through the settings' prefix
        System.setProperty(WEBAPP_PREFIX_PROPERTY, "http://127.0.0.1:" + getPort() + "/alrano");
    }

    /** The port the web application listens on. */
    public int getPort()
    {
        // Valid only between start and stop, while jetty is set; it reads the port the first
        // connector actually bound.
        return ((NetworkConnector) jetty.getConnectors()[0]).getLocalPort();
    }

    public synchronized void stop() throws Exception
    {
        // Each part is null-checked and cleared, so stop after a failed start, or a second stop,
        // skips whatever is not running.
        if (jetty != null) {
            jetty.stop();
            jetty = null;
        }
        // Order matters: closing the connection below ends the session publish uses, so publish is
        // unhooked first.
        PersistenceServicesStandIn.setEventPublisher(null);
        TWEnvironment.setInsideCore(false);
        if (eventConnection != null) {
            eventConnection.close();
            eventConnection = null;
        }
        if (broker != null) {
            broker.stop();
            broker.waitUntilStopped();
            broker = null;
        }
        logger.log(Level.INFO, "Alrano server stopped");
    }

    /** Starts the program; an argument overrides the HTTP port. Stops on interrupt (Ctrl-C). */
    public static void main(String[] args) throws Exception
    {
        Properties settings = loadSettings();
        // The first argument replaces http.port; any further arguments are ignored.
        if (args.length > 0) {
            settings.setProperty("http.port", args[0]);
        }
        final AlranoServer server = new AlranoServer(settings);
        server.start();
        // The hook is added only after start returns, so a failed start exits without it.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                server.stop();
            } catch (Exception e) {
                logger.log(Level.WARNING, "Stopping failed", e);
            }
        }));
        // Keeps the main thread waiting until Jetty stops.
        server.jetty.join();
    }
}
