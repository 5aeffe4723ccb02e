/*
 * Rejects a password that is null, shorter than six characters, or equal to the user name ignoring
 * case, returning a localized error message for the current user's locale, or null when the
 * password passes.
 */
package com.alvilin.core.security;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.i18n.UIMessages;

import java.util.HashMap;

public class SimplePasswordChecker implements PasswordChecker {
	private HashMap _parameters = null;

	public SimplePasswordChecker() {
	}
	@Override
	public void init(HashMap parameters) {
		_parameters = parameters;
	}

	@Override
	public String checkPassword(String password, String userName) {
		// A null password fails here first, so the name comparison below never sees a null
		// password.
		if (password == null || password.length() < 6) {
			return UIMessages.getMessage(
					"servlet.util.manager.Internal_User.Invalid_Password_Length",
					LocaleUtils.getCurrentUserLocale(), new Object[] {});
		}

		// equalsIgnoreCase returns false for a null userName, so a missing name lets a long enough
		// password pass.
		if (password.equalsIgnoreCase(userName))
			return UIMessages.getMessage(
					"servlet.util.manager.Internal_User.Error_Username_Is_Password",
					LocaleUtils.getCurrentUserLocale(), new Object[] {});
		else
			return null;
	}

}
