/*
 * Stand-in for the application server's configuration session (com.ibm.websphere.management),
 * which is not rebuilt: a plain token handed to the configuration service stand-in.
 */
package com.ibm.websphere.management;

public class Session {
}
