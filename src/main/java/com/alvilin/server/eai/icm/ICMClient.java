/*
 * Fetches solutions and case types from a REST service over HttpURLConnection and turns the JSON
 * replies into ICMSolution and ICMCaseType objects through ICMResponseReader. Each public method
 * takes the same path: reset the JVM-wide authentication cache and, given credentials, the default
 * Authenticator; fill a MessageFormat URL template from the stored connection; send a GET; parse
 * the UTF-8 body; then close the reader, the stream and the connection in finally. getCaseTypes
 * calls getCaseType once per listed case type, so listing N case types costs N+1 requests.
 * Failures go through parseErrorMessage, which may replace the exception with one carrying a
 * clearer message.
 */
package com.alvilin.server.eai.icm;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.i18n.UIMessages;
import com.alvilin.data.icm.ICMCaseType;
import com.alvilin.data.icm.ICMConnection;
import com.alvilin.data.icm.ICMErrorResponse;
import com.alvilin.data.icm.ICMSolution;
import com.alvilin.utility.WLELoggerUtils;
import com.alvilin.utility.net.RequestMethod;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.ProtocolException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import sun.net.www.protocol.http.AuthCacheImpl;
import sun.net.www.protocol.http.AuthCacheValue;

public class ICMClient
{
  
  private static Logger logger = Logger.getLogger(ICMClient.class.getName());
  /**
   * Passed to logp as the source class, so FINE traces name this class.
   */
  private static final String CLASS_NAME = ICMClient.class.getName();
  
  /**
   * Placeholders are {0} protocol, {1} hostname and {2} port; after formatting, each caller turns
   * spaces into '+'.
   */
  private static final String GET_SOLUTIONS_REST_URL = "{0}://{1}:{2}/CaseManager/CASEREST/v1/solutions";
  /**
   * {3} is the solution name and {4} the target object store; values are inserted as given, with
   * no URL encoding beyond the space replacement.
   */
  private static final String GET_CASETYPES_REST_URL = "{0}://{1}:{2}/CaseManager/CASEREST/v1/solution/{3}/casetypes?TargetObjectStore={4}";
  private static final String GET_CASETYPE_REST_URL = "{0}://{1}:{2}/CaseManager/CASEREST/v1/casetype/{3}?TargetObjectStore={4}";
  /**
   * Supplies protocol, host, port, credentials and the default target object store to every
   * request; it is assigned only in the constructors.
   */
  private ICMConnection connection;
  
  
  
  
  
  public ICMClient(ICMConnection connection)
  {
    this.connection = connection;
  }
  
  
  
  
  
  public ICMClient(String hostname, String port, String username, String password, 
      String tos, boolean secure)
  {
    this.connection = new ICMConnection(hostname, port, username, password, tos, secure);
  }
  
  
  
  
  
  /**
   * Returns only the solutions whose target object store equals the argument, or the connection
   * default when the argument is null; if both are null, the list is not filtered. The method
   * never returns null.
   */
  public List<ICMSolution> getSolutions(String targetObjectStore)
    throws MalformedURLException, ProtocolException, IOException
  {
    final String METHOD_NAME = "getSolutions";
    
    initializeAuthenticator();
    
    // A non-null argument overrides the connection default for this call only.
    if(targetObjectStore == null)
      targetObjectStore = connection.getTos();
    
    List<ICMSolution> result = null;
    
    String fullURL = MessageFormat.format(GET_SOLUTIONS_REST_URL, 
          connection.getProtocol(), connection.getHostname(), connection.getPort());

    fullURL = fullURL.replace(' ', '+');
    
    URL icmURL = null;
    HttpURLConnection httpConnection = null;
    InputStream inputStream = null;
    InputStreamReader inputReader = null;
    
    try
    {
      // The guard skips building the message string when FINE logging is off.
      if (logger.isLoggable(Level.FINE))
      {
        logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Executing query: \n" + fullURL);
      }
    
      icmURL = new URL(fullURL);
      httpConnection = (HttpURLConnection) icmURL.openConnection();
      httpConnection.setRequestMethod(RequestMethod.GET.name());
      httpConnection.connect();
          
      // For an HTTP error status, getInputStream throws an IOException, which reaches the catch
      // blocks below, where the error body is read.
      inputStream = httpConnection.getInputStream();
      inputReader = new InputStreamReader(inputStream, "UTF-8");
            
      result = ICMResponseReader.parseSolutions(inputReader);
      // equals is called on the argument, so the match is case-sensitive and solutions with a null
      // store are dropped; an argument of "TOS1" keeps only solutions reporting exactly "TOS1".
      if(targetObjectStore != null)
      {
        List<ICMSolution> temp = result;
        result = new ArrayList<ICMSolution>();
        for(ICMSolution solution : temp)
        {
          if(targetObjectStore.equals(solution.getTargetObjectStore()))
            result.add(solution);
        }
      }
    }
    catch (MalformedURLException e)
    {
      // The URL failed to build, so no connection exists yet; the error is logged and rethrown
      // unchanged. This catch must stay ahead of the IOException catch, because
      // MalformedURLException extends IOException.
      WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_ERR_EXEC_REQ", 
          new Object[] { fullURL, e.getMessage() }, e);
      
      throw e;
    }
    catch (ProtocolException e)
    {
      throw parseErrorMessage(httpConnection, fullURL, e);
    }
    catch (IOException e)
    {
      // httpConnection is still null if openConnection failed; parseErrorMessage's own try blocks
      // absorb the resulting exception and keep the original.
      throw parseErrorMessage(httpConnection, fullURL, e);
    }
    finally
    {
      // Close failures are ignored so they cannot hide the result or the exception already in
      // flight.
      if (inputReader != null)
      {
        try
        {
          inputReader.close();
        }
        catch (IOException e)
        {
        }
      }
      
      if (inputStream != null)
      {
        try
        {
          inputStream.close();
        }
        catch (IOException e)
        {
        }
      }
      
      if (httpConnection != null)
        httpConnection.disconnect();
    }
    
    if (result == null)
      result = Collections.emptyList();
    
    return result;
  }
  
  
  
  
  /**
   * Lists the case types of the given solution in that solution's own target object store, then
   * replaces each entry with the full case type fetched by getCaseType, keeping the order. The
   * solution must not be null.
   */
  public List<ICMCaseType> getCaseTypes(ICMSolution solution)
    throws MalformedURLException, ProtocolException, IOException
  {
    final String METHOD_NAME = "getCaseTypes";
    
    initializeAuthenticator();
    
    List<ICMCaseType> result = null;
    
    String fullURL = MessageFormat.format(GET_CASETYPES_REST_URL, 
        connection.getProtocol(), connection.getHostname(), connection.getPort(), solution.getName(), solution.getTargetObjectStore());

    // A solution named "Claims Handling" goes into the path as "Claims+Handling".
    fullURL = fullURL.replace(' ', '+');
    
    URL icmURL = null;
    HttpURLConnection httpConnection = null;
    InputStream inputStream = null;
    InputStreamReader inputReader = null;
    
    try
    {
      if (logger.isLoggable(Level.FINE))
      {
        logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Executing query: \n" + fullURL);
      }
    
      icmURL = new URL(fullURL);
      httpConnection = (HttpURLConnection) icmURL.openConnection();
      httpConnection.setRequestMethod(RequestMethod.GET.name());
      httpConnection.connect();
          
      inputStream = httpConnection.getInputStream();
      inputReader = new InputStreamReader(inputStream, "UTF-8");
            
      // the listed case types only carry their names, so each full case type is fetched separately
      List<ICMCaseType> caseTypes = ICMResponseReader.parseCaseTypes(inputReader);
      result = new ArrayList<ICMCaseType>();
      // The outer connection stays open while these nested requests run. An exception from a
      // nested call is caught again below and handled with this method's URL and connection, so it
      // is logged a second time.
      for(ICMCaseType caseType : caseTypes)
      {
        ICMCaseType term = getCaseType(caseType.getName(), solution.getTargetObjectStore());
        result.add(term);
      }
    }
    catch (MalformedURLException e)
    {
      WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_ERR_EXEC_REQ", 
          new Object[] { fullURL, e.getMessage() }, e);
      
      throw e;
    }
    catch (ProtocolException e)
    {
      throw parseErrorMessage(httpConnection, fullURL, e);
    }
    catch (IOException e)
    {
      throw parseErrorMessage(httpConnection, fullURL, e);
    }
    finally
    {
      if (inputReader != null)
      {
        try
        {
          inputReader.close();
        }
        catch (IOException e)
        {
        }
      }
      
      if (inputStream != null)
      {
        try
        {
          inputStream.close();
        }
        catch (IOException e)
        {
        }
      }
      
      if (httpConnection != null)
        httpConnection.disconnect();
    }
    
    if (result == null)
      result = Collections.emptyList();
    
    return result;
  }
  
  
  
  
  /**
   * Fetches one case type by name from the given target object store and returns the parsed object
   * without an empty fallback.
   */
  public ICMCaseType getCaseType(String name, String targetObjectStore)
    throws MalformedURLException, ProtocolException, IOException
  {
    final String METHOD_NAME = "getCaseType";
    
    initializeAuthenticator();
    
    ICMCaseType result = null;
    
    String fullURL = MessageFormat.format(GET_CASETYPE_REST_URL, 
        connection.getProtocol(), connection.getHostname(), connection.getPort(), name, targetObjectStore);

    fullURL = fullURL.replace(' ', '+');
    
    URL icmURL = null;
    HttpURLConnection httpConnection = null;
    InputStream inputStream = null;
    InputStreamReader inputReader = null;
    
    try
    {
      if (logger.isLoggable(Level.FINE))
      {
        logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Executing query: \n" + fullURL);
      }
    
      icmURL = new URL(fullURL);
      httpConnection = (HttpURLConnection) icmURL.openConnection();
      httpConnection.setRequestMethod(RequestMethod.GET.name());
      httpConnection.connect();
          
      inputStream = httpConnection.getInputStream();
      inputReader = new InputStreamReader(inputStream, "UTF-8");
            
      result = ICMResponseReader.parseCaseType(inputReader);
    }
    catch (MalformedURLException e)
    {
      WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_ERR_EXEC_REQ", 
          new Object[] { fullURL, e.getMessage() }, e);
      
      throw e;
    }
    catch (ProtocolException e)
    {
      throw parseErrorMessage(httpConnection, fullURL, e);
    }
    catch (IOException e)
    {
      throw parseErrorMessage(httpConnection, fullURL, e);
    }
    finally
    {
      if (inputReader != null)
      {
        try
        {
          inputReader.close();
        }
        catch (IOException e)
        {
        }
      }
      
      if (inputStream != null)
      {
        try
        {
          inputStream.close();
        }
        catch (IOException e)
        {
        }
      }
      
      if (httpConnection != null)
        httpConnection.disconnect();
    }
    
    return result;
  }
  
  
  
  
  /**
   * Picks the exception the caller will throw. A ProtocolException with HTTP 401 becomes a new
   * ProtocolException carrying the localized unauthorized text. Any other IOException becomes a
   * new IOException built from the JSON error body, when that body parses. Otherwise the original
   * exception is returned. The URL and the final message are logged with the original as cause.
   */
  private IOException parseErrorMessage(HttpURLConnection httpConnection, String fullURL, IOException e)
  {
    String message = e.getMessage();
    IOException result = e;
    
    if (e instanceof ProtocolException)
    {
      try
      {
        // getResponseCode can itself throw; the catch keeps the original exception.
        if (httpConnection.getResponseCode() == 401)
        {
          message = UIMessages.getMessage("com.alvilin.server.eai.icm.ICMClient.unauthorized", LocaleUtils.getCurrentUserLocale(), new Object[0]);
          result = new ProtocolException(message);
        }
      }
      catch (Exception ex)
      { /* Intentially consumed */      
      }
    }
    else
    {  
      ICMErrorResponse error = null;
      InputStream inputStream = null;
      InputStreamReader inputReader = null;
      
      try
      {
        // getErrorStream returns null when there is no error body; the InputStreamReader
        // constructor then throws, the catch consumes it, and error stays null.
        inputStream = httpConnection.getErrorStream();
        inputReader = new InputStreamReader(inputStream, "UTF-8");
        
        error = ICMResponseReader.parseError(inputReader);
      }
      catch (Exception ex)
      { /* Intentially consumed */      
      }
      finally
      {
        if (inputReader != null)
        {
          try
          {
            inputReader.close();
          }
          catch (IOException ex)
          {
          }
        }
        
        if (inputStream != null)
        {
          try
          {
            inputStream.close();
          }
          catch (IOException ex)
          {
          }
        }
      }
      
      if (error != null)
      {
        // The new exception carries no cause, so the original exception appears only in the log
        // entry below.
        message = error.toString();
        result = new IOException(message);
      }
    }
    
    WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_ERR_EXEC_REQ", new Object[] {
        fullURL, message }, e);
    
    return result;
  }
  
  
  /**
   * Builds password authentication from the
   * connection's credentials.
   *  
   * @return the password authentication for the connection
   */
  protected PasswordAuthentication getPasswordAuthentication()
  {
    // The password must not be null, because toCharArray is called on it.
    return new PasswordAuthentication(connection.getUsername(), connection.getPassword().toCharArray());
  }
  
  
  
  
  /**
   * Replaces the HTTP authentication cache and, when the
   * connection has credentials, installs an authenticator
   * for http requests with basic credentials.
   * <b>Note:</b> this sets JVM-wide state, which may affect
   * other web applications run on the same JVM.  
   */
  private void initializeAuthenticator()
  {    
    // An empty cache drops credentials remembered from earlier requests in this JVM, so every
    // request authenticates again.
    AuthCacheValue.setAuthCache(new AuthCacheImpl());
    // If the username or the password is missing, any default Authenticator installed earlier
    // stays in effect.
    if(connection.getUsername() != null && connection.getPassword() != null)
    {
      // Intercept 401 basic auth events
      ICMAuthenticator auth = new ICMAuthenticator(connection.getUsername(), connection.getPassword());
      // This is a process-wide setting: the most recent call from any instance decides which
      // credentials are used.
      Authenticator.setDefault(auth);      
    }    
  }
  
  
  
  
  
}
