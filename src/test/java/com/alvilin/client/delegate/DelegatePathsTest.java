/*
 * Calls business delegates against a test server to check how each one finds its service, using
 * the paths the class comment names, and how failures come out. Before every test, the server is
 * installed under the JNDI scope and the provider URL is served; afterwards, the inside-core flag
 * and platform property are reset. State written through one delegate is read back through
 * another, so tests depend on whether a delegate reaches the same installed server. Reinstalling
 * the server mid-test starts it afresh, which shows whether a delegate still holds its earlier
 * stub.
 */
package com.alvilin.client.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.security.UserPrincipal;
import com.alvilin.server.ejb.security.TWPermission;
import com.alvilin.server.ejb.standin.ServerStandIn;
import com.alvilin.server.ejb.standin.StandInInitialContextFactory;
import com.alvilin.utility.ApplicationServerPlatform;

import java.io.NotSerializableException;
import java.math.BigDecimal;
import java.security.Principal;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import javax.naming.NameNotFoundException;
import javax.naming.ServiceUnavailableException;
import javax.security.auth.Subject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A delegate reaches its service inside the core through the Registry, outside it through
 * JNDI (scope, provider URL, default locator; stub cached per delegate) and on WEBSPHERE61 as the
 * current subject; failures come out as BusinessDelegateException.
 */
public class DelegatePathsTest
{
    /**
     * SCOPE is where the server is installed and SERVER_URL is served; NO_SERVER_URL is never
     * served, so any lookup through it fails.
     */
    private static final String SCOPE = "cell/persistent";
    private static final String SERVER_URL = "iiop://localhost:2809";
    private static final String NO_SERVER_URL = "iiop://localhost:1";

    private final ID<POType.User> user = ID.get(POType.User, new BigDecimal(7));
    private final Map<String, String> attributes = Collections.singletonMap("phone", "42");

    @Before
    public void startServer()
    {
        ServerStandIn.install(SCOPE);
        StandInInitialContextFactory.serveProviderUrl(SERVER_URL);
    }

    /**
     * Both settings are global, so they are reset after each test to keep one test from steering
     * the next test's delegate paths.
     */
    @After
    public void leaveCoreAndPlatform()
    {
        TWEnvironment.setInsideCore(false);
        System.clearProperty(ApplicationServerPlatform.PROPERTY);
    }

    @Test
    public void factoryDelegateReachesTheServiceThroughTheDefaultLocator() throws Exception
    {
        // No URL is passed, so the factory's delegate reaches the server through the default
        // locator.
        SecurityDelegate security = SecurityDelegateFactory.getInstance().newInstance();
        security.setUserAttributes(user, attributes);
        assertEquals(attributes, security.getUserAttributes(user));
    }

    @Test
    public void permissionsReachTheAuthorizationService() throws Exception
    {
        ID<POType.Project> project = ID.get(POType.Project, BigDecimal.ONE);
        AuthorizationServiceDelegate authorization = AuthorizationServiceDelegateFactory.getInstance().newInstance();
        assertTrue(authorization.addPermission(project, new UserPrincipal(user, "tw_admin"), TWPermission.WRITE));
        assertEquals(Collections.singleton(TWPermission.WRITE), authorization.getPermissions(project));
    }

    @Test
    public void timePeriodsReachTheRuntimeServices() throws Exception
    {
        ID<POType.TimeSchedule> schedule = ID.get(POType.TimeSchedule, BigDecimal.ONE);
        ID<POType.TimePeriod> period = ID.get(POType.TimePeriod, BigDecimal.TEN);
        RuntimeServicesDelegate runtime = RuntimeServicesDelegateFactory.getInstance().newInstance();
        runtime.addTimePeriodToTimeSchedule(period, schedule);
        assertEquals(Collections.singletonList(period), runtime.listTimePeriod(schedule));
    }

    @Test
    public void aReadAnswersOnlyElementsOfItsDeclaredType() throws Exception
    {
        VersioningContext tip = VersioningContext.forTipOfBranch(ID.get(POType.Branch, BigDecimal.ONE));
        ParticipantGroupsDelegate groups = new ParticipantGroupsDelegateDefault(SERVER_URL);
        // The group just created is not listed, and the favourite project is reported by
        // isFavorite but missing from getFavorites.
        groups.createParticipantGroup(tip, Reference.getLocalReference(ID.get(POType.Participant, BigDecimal.ONE)));
        assertEquals(Collections.emptyList(), groups.listParticipantGroups(tip));
        ID<POType.Project> item = ID.get(POType.Project, BigDecimal.TEN);
        RepositoryServicesDelegate repository = RepositoryServicesDelegateFactory.getInstance().newInstance();
        repository.setFavorite(user, item, true);
        assertTrue(repository.isFavorite(user, item));
        assertEquals(Collections.emptyList(), repository.getFavorites(user));
    }

    @Test
    public void insideTheCoreTheRegisteredCoreIsCalledUnlessAnEjbCallIsForced() throws Exception
    {
        TWEnvironment.setInsideCore(true);
        // Inside the core, the call goes to the registered core, so the unserved URL does no harm.
        new SecurityDelegateDefault(NO_SERVER_URL).setUserAttributes(user, attributes);
        try {
            // The true flag forces the EJB path, where the unserved URL fails. The delegate wraps
            // a ServiceLocatorException, which in turn wraps ServiceUnavailableException.
            new SecurityDelegateDefault(NO_SERVER_URL, true).getUserAttributes(user);
            fail();
        } catch (BusinessDelegateException e) {
            assertTrue(e.getCause() instanceof ServiceLocatorException);
            assertTrue(e.getCause().getCause() instanceof ServiceUnavailableException);
        }
        TWEnvironment.setInsideCore(false);
        // Attributes set through the core are read back outside it through the server, so both
        // reach the same data.
        assertEquals(attributes, new SecurityDelegateDefault(SERVER_URL).getUserAttributes(user));
    }

    @Test
    public void jndiScopeComesBeforeTheProviderUrl() throws Exception
    {
        // With a scope given, the unserved URL is not used; a scope with no service bound fails
        // with NameNotFoundException.
        new SecurityDelegateDefault(NO_SERVER_URL, SCOPE, false).setUserAttributes(user, attributes);
        assertEquals(attributes, new SecurityDelegateDefault(SERVER_URL).getUserAttributes(user));
        try {
            new SecurityDelegateDefault(SERVER_URL, "other/scope", false).getUserAttributes(user);
            fail();
        } catch (BusinessDelegateException e) {
            assertTrue(e.getCause().getCause() instanceof NameNotFoundException);
        }
    }

    @Test
    public void aDelegateKeepsItsStub() throws Exception
    {
        SecurityDelegate cached = new SecurityDelegateDefault(SERVER_URL);
        cached.setUserAttributes(user, attributes);
        // Reinstalling starts an empty server; the delegate that already called keeps its old stub
        // and data, while a new delegate sees the new server and gets null.
        ServerStandIn.install(SCOPE);
        assertEquals(attributes, cached.getUserAttributes(user));
        assertNull(new SecurityDelegateDefault(SERVER_URL).getUserAttributes(user));
    }

    @Test
    public void aRemoteFailureMakesTheDelegateLookUpItsStubAgain() throws Exception
    {
        ID<POType.Project> item = ID.get(POType.Project, BigDecimal.TEN);
        RepositoryServicesDelegate repository = new RepositoryServicesDelegateDefault(SERVER_URL);
        repository.setFavorite(user, item, true);
        ServerStandIn.install(SCOPE);
        try {
            // subList returns a view that is not serializable, so the remote call fails. The
            // following isFavorite reaches the reinstalled, empty server, showing the stub was
            // looked up again.
            repository.getFavorites(user, new ArrayList<ID>(Collections.singletonList(item)).subList(0, 1));
            fail();
        } catch (BusinessDelegateException e) {
            assertTrue(e.getCause() instanceof NotSerializableException);
        }
        assertFalse(repository.isFavorite(user, item));
    }

    @Test
    public void onWebsphere61TheCallRunsAsTheCurrentSubject() throws Exception
    {
        // With the platform property set to WEBSPHERE61, the current user name comes from the
        // subject the call runs under: "tw_admin" inside doAs and null outside it.
        System.setProperty(ApplicationServerPlatform.PROPERTY, ApplicationServerPlatform.WEBSPHERE61.name());
        final SecurityDelegate security = SecurityDelegateFactory.getInstance().newInstance();
        Subject subject = new Subject();
        subject.getPrincipals().add(new Principal() {
            public String getName()
            {
                return "tw_admin";
            }
        });
        assertEquals("tw_admin", Subject.doAs(subject, new PrivilegedExceptionAction<String>() {
            public String run() throws Exception
            {
                return security.getCurrentUserName(null);
            }
        }));
        assertNull(security.getCurrentUserName(null));
    }

    @Test
    public void aFailedRemoteCallComesOutAsBusinessDelegateException() throws Exception
    {
        try {
            // A plain Object argument cannot be serialized, so the remote invoke fails before any
            // method runs, and the NotSerializableException comes out as the cause of a
            // BusinessDelegateException.
            new ReflectionServicesDelegateDefault(SERVER_URL).invoke(null, "java.lang.String", "valueOf",
                new Class[] { Object.class }, new Object[] { new Object() });
            fail();
        } catch (BusinessDelegateException e) {
            assertTrue(e.getCause() instanceof NotSerializableException);
        }
    }
}
