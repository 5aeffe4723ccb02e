package com.alvilin.core.security;

import java.util.HashMap;

/**
 * A rule for new passwords.
 */
public interface PasswordChecker {
    void init(HashMap parameters);

    /** Null when the password is acceptable, else the reason it is not. */
    String checkPassword(String password, String userName);
}
