/*
 * Keeps one Apache Commons HttpClient session with a server whose endpoints live under /alrano/,
 * and drives login, task creation and execution, process start, snapshot deployment and logout
 * through it. The constructor fixes only the host, port and scheme. Each later request uses a path
 * relative to that host and the same client, so the cookies the server sets during login stay in
 * the client state and go out with later calls. Many response pages carry an XML payload inside an
 * HTML comment between tw:xmlData markers. containsXMLData and retrieveXMLDataString pull that
 * payload out, and checkStatus uses it to turn an embedded error element into an exception.
 */
package com.alvilin.core;

import com.alvilin.analysis.XmlSerializable;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.data.analysis.TimelineQueryParameters;
import com.alvilin.expimp.pack.InstallationPackage;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.ThunderdomeMarker;
import com.alvilin.utility.XMLBuilderFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;

import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.FilePartSource;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class TWHttpClient {
 
  private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
  private static final String CLASS_NAME = TWHttpClient.class.getName();

  /**
   * The start and end markers each come in a CRLF and an LF form, so either line ending after
   * "<!--" or before "-->" is accepted; TAG_TW_XML_DATA locates where the payload text begins.
   */
  private static String TW_START_XML_DATA_MARKER_1 = "<!--\r\n<tw:xmlData>", TW_START_XML_DATA_MARKER_2 = "<!--\n<tw:xmlData>",
      TW_END_XML_DATA_MARKER_1 = "</tw:xmlData>\r\n-->", TW_END_XML_DATA_MARKER_2 = "</tw:xmlData>\n-->", TAG_TW_XML_DATA = "<tw:xmlData>";
  /**
   * Sent as the Content-Type on the form posts for login and task creation, so the fields go
   * URL-encoded as UTF-8.
   */
  private static String POST_CONTENT_TYPE_HEADER = "application/x-www-form-urlencoded; charset=UTF-8";
  /**
   * Substituted when an https url gives no explicit port.
   */
  private static int DEFAULT_HTTPS_PORT = 443;

  private String url;
  private String username;
  private String password;
  /**
   * Shared by every request, so it also holds the session cookies between calls.
   */
  private HttpClient client;

  /**
   * Only the host, port and scheme of url are used for routing. Request paths are absolute
   * ("/alrano/..."), so any path in url matters only as the j_uri login field.
   */
  public TWHttpClient(String url, String username, String password) throws AlraNoException {
    this.url = url;
    this.username = username;
    this.password = password;
    try {
      client = new HttpClient();
      HostConfiguration hostConfiguration = new HostConfiguration();
      // A malformed url throws here and is rethrown as a AlraNoException by the catch below.
      URL tempUrl = new URL(url);
      if ("https".equalsIgnoreCase(tempUrl.getProtocol())) {
        if (tempUrl.getPort() != -1) {
          hostConfiguration.setHost(tempUrl.getHost(), tempUrl.getPort(), tempUrl.getProtocol());
        }
        else {
          hostConfiguration.setHost(tempUrl.getHost(), DEFAULT_HTTPS_PORT, tempUrl.getProtocol());
        }
      }
      else {
        // Non-https schemes pass the port through unchanged, including -1 when none was given.
        hostConfiguration.setHost(tempUrl.getHost(), tempUrl.getPort(), tempUrl.getProtocol());
      }
      client.setHostConfiguration(hostConfiguration);
    }
    catch (Exception e) {
      throw AlraNoException.asAlraNoException(e);
    }
  }

  /**
   * 
   * @return -- true if login successful
   * @throws AlraNoException
   */
  public boolean login() throws AlraNoException {
    try {
      String loginUrl = "/alrano/login.jsp";
      // fetch login form
      GetMethod authget = new GetMethod(loginUrl);
      try {
        // The login form is fetched first and its status checked before credentials are posted;
        // the finally releases the connection even when the check throws.
        client.executeMethod(authget);
        checkStatus(authget);
      }
      finally {
        authget.releaseConnection();
      }

      // j_uri carries the full constructor url; time zone is fixed to GMT with offset 0 and the
      // locale to English.
      NameValuePair[] parameters = new NameValuePair[8];
      parameters[0] = new NameValuePair("j_uri", url);
      parameters[1] = new NameValuePair("zTimeZone", "GMT");
      parameters[2] = new NameValuePair("zTimeZoneOffset", "0");
      parameters[3] = new NameValuePair("zLocaleLanguage", "en");
      parameters[4] = new NameValuePair("zPost", "1");
      parameters[5] = new NameValuePair("submit", "Login");
      parameters[6] = new NameValuePair("j_username", username);
      parameters[7] = new NameValuePair("j_password", password);

      // submit login form
      PostMethod authpost = new PostMethod("/alrano/j_security_check");
      authpost.addRequestHeader("Content-Type", POST_CONTENT_TYPE_HEADER);
      authpost.setRequestBody(parameters);
      // Disabling the Expect header makes the body go out at once, without waiting for a
      // 100-continue reply.
      authpost.setUseExpectHeader(false);
      try {
        client.executeMethod(authpost);
        checkStatus(authpost);
      }
      finally {
        authpost.releaseConnection();
      }

      // A PostMethod does not follow the redirect itself, so the Location header of the login
      // reply is still readable here.
      Header location = authpost.getResponseHeader("location");

      // a redirect back to the login page means the login failed
      return location == null || !location.getValue().contains(loginUrl);
    }
    catch (AlraNoException e) {
      throw e;
    }
    catch (Exception e) {
      throw AlraNoException.asAlraNoException(e);
    }
  }

  /**
   * Returns raw stream data from the specified optimizer request.
   * 
   * @param params
   * @param filters
   * @return
   * @throws AlraNoException - if an error occurs
   */
  public InputStream getOptimizerData(TimelineQueryParameters params, List<Object> filters) throws AlraNoException {
    final String METHOD_NAME = "getOptimizerData";
    PostMethod post = new PostMethod("/alrano/optimizerdata/default");
    try {
      // Builds a root element "xml" with the params and filters as children; its string form is
      // logged at FINE and sent as the single form field "xml".
      Element root = new Element("xml");
      XmlSerializable.Helper.addChildElement(root, params, "params");
      XmlSerializable.Helper.addChildList(root, filters, "filters");
      String xmlString = XMLUtilities.getXMLAsString(root, false, false, true);
      logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "getOptimizerData " + xmlString);
      post.addParameter("xml", xmlString);
      int sc = client.executeMethod(post);
      // Any status but 200 is an error, including redirects.
      if (sc != HttpStatus.SC_OK) {
        throw new AlraNoException("Could not retrieve data, HTTP response code: " + HttpStatus.getStatusText(sc));
      }

      // The connection is released only in the catch; on success it stays held while the caller
      // reads the returned stream.
      return post.getResponseBodyAsStream();
    }
    catch (Exception e) {
      post.releaseConnection();
      throw AlraNoException.asAlraNoException(e);
    }
  }

  /**
   * @deprecated use createTask(VersioningContext, String, String, Reference<TWProcess>)
   */
  @Deprecated
  public String createTask(VersioningContext rootVersioningContext, String subject, String sendTo, ID<POType.TWProcess> processId)
      throws AlraNoException {
    // Turns the ID into a local Reference and delegates.
    return createTask(rootVersioningContext, subject, sendTo, Reference.getLocalReference(processId));
  }
  
  /**
   * 
   * @param rootVersioningContext The baseContext to use when resolving references contained during task data initialization.
   * @param subject The subject of the task to be created.
   * @param sendTo The user to which this task will be assigned.
   * @param processId The Reference of the process in which this task will be contained.
   * @return The id of the created task.
   * @throws AlraNoException
   */
  public String createTask(VersioningContext rootVersioningContext, String subject, String sendTo, Reference<POType.TWProcess> processId)
      throws AlraNoException {
    // first: invoke create new task page to enable future POST
    GetMethod getNewTaskPage = new GetMethod("/alrano/tm_new_task.lsw");
    // The GET is made before the POST to the same page; a failure here stops the method before
    // anything is posted.
    try {
      client.executeMethod(getNewTaskPage);
      checkStatus(getNewTaskPage);
    }
    catch (Exception e) {
      throw AlraNoException.asAlraNoException(e);
    }
    finally {
      getNewTaskPage.releaseConnection();
    }

    // second: post to the new task page.
    PostMethod createNewTask = new PostMethod("/alrano/tm_new_task.lsw");
    createNewTask.addRequestHeader("Content-Type", POST_CONTENT_TYPE_HEADER);
    createNewTask.setParameter("zObject", "Task");
    // The context is reduced to a snapshot before it is written out as an external string.
    createNewTask.setParameter("zRootVersioningContext", VersioningContext.toExternalString(VersioningContext.toSnapshot(rootVersioningContext)));
    createNewTask.setParameter("zActivity", "New");
    createNewTask.setParameter("zSave", "1");
    createNewTask.setParameter("zPost", "1");
    createNewTask.setParameter("zFromPage", "tm_new_task.lsw");
    createNewTask.setParameter("zSubject", subject);
    createNewTask.setParameter("zSendTo", sendTo);
    // The narrative reuses the subject text.
    createNewTask.setParameter("zNarrative", subject);
    createNewTask.setParameter("zProcess", Reference.toExternalString(processId));
    createNewTask.setParameter("zForceSend", "true");
    createNewTask.setParameter("zOk", "Send");
    createNewTask.setUseExpectHeader(false);

    try {
      client.executeMethod(createNewTask);
      checkStatus(createNewTask);
      // The body is read after checkStatus, so an error payload has already been turned into an
      // exception.
      String taskId = extractTaskId(createNewTask.getResponseBodyAsString());

      return taskId;
    }
    catch (Exception e) {
      throw AlraNoException.asAlraNoException(e);
    }
    finally {
      createNewTask.releaseConnection();
    }
  }

  /**
   * Trims the page, requires it to start with the XML data marker, wraps the payload in an xmlData
   * root, and reads the text at taskCreationResults/idOfFirstTask as the new task id.
   */
  private String extractTaskId(String message) throws Exception {
    message = message.trim();
    if (!containsXMLData(message))
      throw new AlraNoException("Cannot find the AlraNo XML data, response page = " + message);

    String xml = retrieveXMLDataString(message);
    Reader reader = new StringReader(xml);
    SAXBuilder builder = XMLBuilderFactory.getSAXBuilder();
    Element rootElement = builder.build(reader).getRootElement();

    String taskId = rootElement.getChild("taskCreationResults").getChild("idOfFirstTask").getText();

    if (taskId == null)
      throw new AlraNoException("Cannot retrieve the created taskId, xmlData was: " + xml);

    return taskId;
  }

  /**
   * Every non-null map value is sent as a form field, converted with toString when it is not a
   * String; null values are skipped. zWorkflowState defaults to "1" unless the map holds a
   * non-null value for it. Example: {zWorkflowState=3} sends "3", while {a=null} sends no a and
   * zWorkflowState "1".
   */
  public Element executeTask(String taskId, HashMap additionalParameters) throws AlraNoException {
    PostMethod runTaskPage = new PostMethod("/alrano/process.lsw");
    runTaskPage.setParameter("zTaskId", taskId);
    if (additionalParameters != null) {
      Iterator iterator = additionalParameters.keySet().iterator();
      while (iterator.hasNext()) {
        String key = (String) iterator.next();
        Object value = additionalParameters.get(key);
        if (value != null) {
          if (!(value instanceof String)) {
            value = value.toString();
          }
          runTaskPage.setParameter(key, (String) value);
        }
      }
      if (additionalParameters.get("zWorkflowState") == null) {
        runTaskPage.setParameter("zWorkflowState", "1");
      }
    }
    else {
      runTaskPage.setParameter("zWorkflowState", "1");
    }
    runTaskPage.setUseExpectHeader(false);

    try {
      client.executeMethod(runTaskPage);
      checkStatus(runTaskPage);
      String response = runTaskPage.getResponseBodyAsString();
      // On a 303 with a Location, the redirect target is fetched with a GET and its body replaces
      // the POST body as the response to parse.
      if ((runTaskPage.getStatusCode() == 303) && (runTaskPage.getResponseHeader("location") != null)) {
        GetMethod getRedirectMethod = new GetMethod(runTaskPage.getResponseHeader("location").getValue());
        // Lets any further redirects of this GET be followed automatically.
        getRedirectMethod.setFollowRedirects(true);
        try {
          client.executeMethod(getRedirectMethod);
          response = getRedirectMethod.getResponseBodyAsString();
        }
        finally {
          getRedirectMethod.releaseConnection();
        }
      }
      // The final page, whether direct or from the redirect, must begin with the XML data marker.
      if (!containsXMLData(response))
        throw new Exception("Cannot find XMLMetaData information in the response. Response = " + response);
      String xml = retrieveXMLDataString(response);

      // The returned element is the synthetic xmlData root that wraps the payload.
      return XMLUtilities.stringToElement(xml);
    }
    catch (Exception e) {
      throw AlraNoException.asAlraNoException(e);
    }
    finally {
      runTaskPage.releaseConnection();
    }
  }

  public InputStream deploySnapshot(ID<POType.Snapshot> snapshotId, InstallationPackage exportImportPackage) throws AlraNoException {
    try {
      // Sends a multipart body: the snapshot id as a string part and the package file as
      // import.zip.
      PostMethod deployPost = new PostMethod("/alrano/importsnapshot/default?deploy=true");
      Part[] parts = {
          new StringPart("snapshot_id", ID.toExternalString(snapshotId)),
          new FilePart("import.zip", new FilePartSource("import.zip", exportImportPackage.getFile())) };
      deployPost.setRequestEntity(new MultipartRequestEntity(parts, deployPost.getParams()));
      int sc = client.executeMethod(deployPost);
      if (sc != HttpStatus.SC_OK) {
        // On failure the body is read as a message key; only the snapshot-already-present key is
        // copied onto the exception as its error code.
        String messageKey = deployPost.getResponseBodyAsString();
        AlraNoException ex = new AlraNoException("Could not retrieve data, HTTP response code: " + HttpStatus.getStatusText(sc));
        if ("PROCESS_SERVER_SRC_CLNT_SNAPSHOT_ALREADY_PRESENT_ON_SRVR".equals(messageKey)) {
          ex.setErrorCodeString(messageKey);
        }
        throw ex;
      }
      // As in getOptimizerData, the connection stays held on success while the caller reads the
      // stream.
      return deployPost.getResponseBodyAsStream();
    }
    catch (Exception e) {
      throw AlraNoException.asAlraNoException(e);
    }
  }

  /**
   * Splits on "%" and prints the parts as pairs, one pair per line; e.g. "a%b%c%d" gives "a ---
   * b\nc --- d\n", "a" gives "No migration package" and "a%b%c" gives "improper package".
   */
  public String prettyPrintMigrationPkg(String pkg) {
    String temp[] = pkg.split("%");
    String msg = "";
    if (pkg.equals("") || (temp.length < 2))
      msg += "No migration package";
    else if ((temp.length % 2) != 0)
      msg += "improper package";
    else {
      // The loop body advances i a second time, so each pass consumes one pair.
      for (int i = 0; i < temp.length; i++)
        msg += temp[i] + " --- " + temp[++i] + "\n";

    }
    return msg;
  }

  /**
   * Only transport failures are reported here, because the reply status and body are not checked.
   */
  public void logout() throws AlraNoException {
    PostMethod logoutPage = new PostMethod("/alrano/tm_logout.lsw");
    logoutPage.setParameter("zObject", "Session");
    logoutPage.setParameter("zActivity", "Logout");
    logoutPage.setParameter("zPost", "1");
    logoutPage.setUseExpectHeader(false);
    try {
      client.executeMethod(logoutPage);
    }
    catch (Exception e) {
      throw AlraNoException.asAlraNoException(e);
    }
    finally {
      logoutPage.releaseConnection();
    }
  }

  /**
   * @deprecated use createTaskAndExecute(VersioningContext, String, Reference<TWProcess>)
   */
  @Deprecated
  public void createTaskAndExecute(VersioningContext rootVersioningContext, String subject, ID<POType.TWProcess> processId)
      throws AlraNoException {
    createTaskAndExecute(rootVersioningContext, subject, Reference.getLocalReference(processId));
  }
  
  public void createTaskAndExecute(VersioningContext rootVersioningContext, String subject, Reference<POType.TWProcess> processId)
      throws AlraNoException {
    // The task is assigned to the user this client logged in as and then run at once with default
    // parameters; the task id is not returned.
    String taskId = createTask(rootVersioningContext, subject, username, processId);
    executeTask(taskId, null);
  }

  /** Executes the start event of the referenced process.
   * 
   * @param processRef
   * @throws AlraNoException
   */
  public void executeProcess(BasedReference<POType.TWProcess> processRef)
      throws AlraNoException {
    final String METHOD_NAME = "executeProcess";
    PostMethod runProcessPage = new PostMethod("/alrano/process.lsw");
    // Workflow state 5 with the process reference and its base context asks the server to run the
    // process start event.
    runProcessPage.setParameter("zWorkflowState", "5");
    runProcessPage.setParameter("zProcessRef", Reference.toExternalString(processRef));
    runProcessPage.setParameter("zBaseContext", VersioningContext.toExternalString(processRef.getBaseContext()));
    runProcessPage.setUseExpectHeader(false);

    try {
      client.executeMethod(runProcessPage);
      checkStatus(runProcessPage);
    }
    catch (Exception e) {
      throw AlraNoException.asAlraNoException(e);
    }
    finally {
      runProcessPage.releaseConnection();
    }
  }

  /**
   * Looks in the reply body for an embedded XML payload whose first element is error. If one is
   * found, it throws a TWHttpClientException built from that error's message and stackTrace texts.
   * A reply without the payload, or with any other payload, passes.
   */
  private void checkStatus(HttpMethod method) throws AlraNoException {
    final String METHOD_NAME = "checkStatus";
    method.getStatusCode();
    // TODO: Throw exceptions based on different status as well.
    ThunderdomeMarker.todo("THU-1780");
    try {
      if (containsXMLData(method.getResponseBodyAsString())) {
        String xml = retrieveXMLDataString(method.getResponseBodyAsString());
        // Strips the "<xmlData>" wrapper that retrieveXMLDataString adds, so the first real
        // payload tag can be tested.
        String temp = xml.substring("<xmlData>".length());
        if (temp.trim().startsWith("<error>")) {
          if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Error found in the response, xmlData = " + xml);
          }
          try {
            Element errorElement = XMLUtilities.stringToElement(xml);
            throw new TWHttpClientException(errorElement.getChild("error").getChild("message").getText(), errorElement.getChild("error").getChild(
                "stackTrace").getText());
          }
          catch (JDOMException e) {
            throw AlraNoException.asAlraNoException(e);
          }
        }
      }
    }
    catch (IOException e) {
      throw new AlraNoException(e);
    }
  }

  /**
   * Leading whitespace is trimmed, but the marker must then open the message exactly.
   */
  private boolean containsXMLData(String message) {
    message = message.trim();
    return message.startsWith(TW_START_XML_DATA_MARKER_1) || message.startsWith(TW_START_XML_DATA_MARKER_2);
  }

  private String retrieveXMLDataString(String message) throws AlraNoException {
    // A marker that is absent yields -1, so the max picks whichever end marker was found; the
    // check below rejects a missing one.
    int index_1 = message.indexOf(TW_END_XML_DATA_MARKER_1);
    int index_2 = message.indexOf(TW_END_XML_DATA_MARKER_2);
    int end = Math.max(index_1, index_2);

    if (end <= 0)
      throw new AlraNoException("Cannot find the end of the AlraNo XML Data");

    // Takes the text after the first tw:xmlData tag up to the end marker and wraps it in a single
    // root; e.g. "<!--\n<tw:xmlData><a/></tw:xmlData>\n-->" becomes "<xmlData><a/></xmlData>".
    String xml = message.substring(message.indexOf(TAG_TW_XML_DATA) + TAG_TW_XML_DATA.length(), end);
    xml = "<xmlData>" + xml + "</xmlData>";

    return xml;
  }

  /**
   * Returns the cookies in the shared client state, including any set during login.
   */
  public Cookie[] getCookies() {
    return client.getState().getCookies();
  }

  public HttpClient getHttpClient() {
    return client;
  }

  public static void main(String[] args) throws AlraNoException {
    // Only builds the client and host configuration; no request is sent.
    new TWHttpClient("https://tw.example/alrano", "tw_admin", "<password>");
  }
}
