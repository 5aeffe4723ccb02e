/*
 * Supplies one fixed username and password to the java.net authentication callback, set once at
 * construction and returned whatever host, scheme or prompt asks.
 */
package com.alvilin.server.eai.icm;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Answers the case manager's authentication challenges with the connection's credentials.
 */
public class ICMAuthenticator extends Authenticator
{
  private final String username;

  private final String password;

  public ICMAuthenticator(String username, String password)
  {
    this.username = username;
    this.password = password;
  }

  @Override
  protected PasswordAuthentication getPasswordAuthentication()
  {
    // A new char array is built from the stored password on each call.
    return new PasswordAuthentication(username, password.toCharArray());
  }
}
