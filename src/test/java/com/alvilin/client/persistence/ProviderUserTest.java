/*
 * Checks password handling for a ProviderUser made by its factory: changePassword sets the
 * password that authenticate accepts and throws AlraNoException for refused ones. The user is then
 * saved and found again by name, and the current password still authenticates.
 */
package com.alvilin.client.persistence;

import static org.junit.Assert.*;

import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.PersistenceServicesStandIn;

import org.junit.Test;

/** Internal users: password changes keep a digest history; old and weak passwords are refused. */
public class ProviderUserTest {
    /**
     * Fails the test unless changePassword throws AlraNoException for this password.
     */
    private static void refused(ProviderUser user, String password) {
        try {
            user.changePassword(password);
            fail(password + " was accepted");
        } catch (AlraNoException expected) {
        }
    }

    @Test
    public void changeAndAuthenticate() throws Exception {
        PersistenceServicesStandIn.install();
        ProviderUser user = ProviderUserFactory.getInstance().create();
        user.setUserName("alice");
        user.changePassword("first-secret");
        assertTrue(user.authenticate("first-secret"));
        assertFalse(user.authenticate("wrong"));
        user.changePassword("second-secret");
        assertTrue(user.authenticate("second-secret"));
        // Both the first and the current password are refused, so refusal covers earlier passwords
        // and not only the latest one.
        refused(user, "first-secret");
        refused(user, "second-secret");
        refused(user, "short");
        refused(user, "ALICE");
        ProviderUserFactory.getInstance().save(user);
        assertTrue(ProviderUserFactory.getInstance().findByName("alice").authenticate("second-secret"));
    }
}
