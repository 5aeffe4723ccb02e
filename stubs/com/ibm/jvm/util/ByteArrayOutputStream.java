/*
 * Small working replacement for the JDK vendor's com.ibm.jvm.util.ByteArrayOutputStream: the
 * standard in-memory output stream serves the same calls (toString(String), close()).
 */
package com.ibm.jvm.util;

public class ByteArrayOutputStream extends java.io.ByteArrayOutputStream {
}
