/*
 * Holds the settings for reaching a server: host, port, user name, password, an optional name, a
 * tos value and whether the secure scheme is used. The constructor normalizes the host by
 * stripping a leading scheme, and that scheme then decides the secure flag. getCompleteURL joins
 * host and port, and getProtocol supplies the scheme separately.
 */
package com.alvilin.data.icm;

import java.io.Serializable;

public class ICMConnection implements Serializable {

  private static final long serialVersionUID = 8404057138475669682L;

  private static final String PROTOCOL_SECURE = "https";
  private static final String PROTOCOL_OPEN = "http";

  // --------------------------------------------- //
  // ------------ Attributes ------------- //
  // --------------------------------------------- //

  private String hostname;
  private String port;
  private String username;
  private String password;
  
  private String name;
  
  private String tos;
  private boolean secure;

  // --------------------------------------------- //
  // ------------ Initialization ------------- //
  // --------------------------------------------- //

  public ICMConnection(String hostname, String port, String username, String password, String tos, boolean secure) {
    // Host and port are required; user name, password and tos may be null.
    if (hostname == null || port == null){
      throw new IllegalArgumentException();
    }
    this.hostname = hostname;
    this.port = port;
    this.username = username;
    this.password = password;
    this.tos = tos;
    this.secure = secure;
    if (this.hostname.startsWith("http://")) {
      this.hostname = this.hostname.substring("http://".length());
      this.secure = false;
    }
    if (this.hostname.startsWith("https://")) {
      this.hostname = this.hostname.substring("https://".length());
      this.secure = true;
    }
  }

  /**
   * Delegates first so the same host normalization applies, then adds the name.
   */
  public ICMConnection(String name, String hostname, String port, String username, String password, String tos,boolean secure) {
    this(hostname, port, username, password, tos,secure);
    this.name = name;
  }
  
  // --------------------------------------------- //
  // ------------ Setters ------------- //
  // --------------------------------------------- //
  
  public void setHostname(String hostname) {
	  // Setters store values as given, with none of the constructor's null checks or prefix
	  // stripping.
	  this.hostname = hostname;
  }
  
  public void setPort(String port) {
	  this.port = port;
  }

  public void setUsername(String username) {
	  this.username = username;
  }
  
  public void setPassword(String password) {
	  this.password = password;
  }  

  public void setName(String name) {
	  this.name = name;
  }
  
  public void setTos(String tos) {
	  this.tos = tos;
  }  
  
  public void setSecure(boolean secure) {
	  this.secure = secure;
  }  
  
  // --------------------------------------------- //
  // ------------ Getters ------------- //
  // --------------------------------------------- //
  
  public String getName() {
	    return name;
	  }  
  
  public String getHostname() {
    return hostname;
  }

  public String getPort() {
    return port;
  }

  public String getUsername() {
    return username;
  }

  public String getPassword() {
    return password;
  }
  
  /**
   * No scheme is included: host "srv" and port "9443" give "srv:9443".
   */
  public String getCompleteURL(){
    return hostname + ":" + port;
  }
  
  public String getTos() {
	  return tos;
  }

  public boolean isSecure() {
	return secure;
}

public String getProtocol() {
	if (secure) {
		return PROTOCOL_SECURE;
	}
	return PROTOCOL_OPEN;
  }

}
