/*
 * Handles a multipart upload of a legacy import archive and turns it into a new project with
 * permissions. The service method reads the "import.zip" file part, the project name, short name
 * and description fields, and a semicolon-separated principal list. It parses the principal list
 * into LPrincipal records before anything is imported. It then asks the repository services to
 * import the file, and the import returns a VersioningContext. addPrincipalsToProject follows that
 * context from branch to project and grants each principal its permission. Replies are plain text:
 * an empty 200 on success, or a 500 with the exception text when an AlraNoException escapes.
 */
package com.alvilin.servlet;

import com.alvilin.client.delegate.AuthorizationServiceDelegateFactory;
import com.alvilin.client.delegate.RepositoryServicesDelegate;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.security.GroupPrincipal;
import com.alvilin.core.security.TWPrincipal;
import com.alvilin.core.security.UserPrincipal;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.security.TWPermission;
import com.alvilin.servlet.util.MultipartRequest;
import com.alvilin.utility.WLELoggerUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Import60SnapshotServletImpl
{
  /**
   * The second argument names the resource bundle, so keys passed to logError, such as
   * PROCESS_SERVER_SRC_CLNT_ERROR_LEGACY_IMPORT_FAILED, are looked up there.
   */
  private static Logger logger = Logger.getLogger( WLELoggerConstants.WLE_LOGGER,
                                                   "WLEPIIMessages" );
  private static final String CLASS_NAME = Import60SnapshotServletImpl.class.getName();

  private static final String ERROR_LEGACY_IMPORT_FAILED =
    "Error while importing legacy import file";


  public static void service(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
  {
    String METHOD_NAME = "service";
    MultipartRequest multipartRequest = new MultipartRequest(request.getInputStream(), request.getContentType(),
      request.getContentLength());

    // The upload must arrive under the part name "import.zip"; the other form fields are read from
    // the same parsed multipart body.
    MultipartRequest.FileData importFileData = multipartRequest.getFileData("import.zip");

    String name = multipartRequest.getParameter("name");
    String shortName = multipartRequest.getParameter("shortName");
    String description = multipartRequest.getParameter("descriptionText");
    String principals = multipartRequest.getParameter("principals");

    // A null or empty field gives an empty array, so no permissions are added. For example,
    // "id1,n1,f1,USER,X;id2,n2,f2,GROUP,Y" splits into two entries.
    String[] principalsList = (principals == null || principals.length() == 0) ? new String[0] : principals.split(";");
    List<LPrincipal> pList = new ArrayList<LPrincipal>();

    // Every entry is parsed here, before the import starts, so an entry with fewer than five comma
    // fields throws before any repository call is made.
    for(int i = 0; i<principalsList.length; i++)
    {
      LPrincipal principal = new LPrincipal(principalsList[i]);
      pList.add(principal);
      logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, principal.toString());
    }

    RepositoryServicesDelegate services =
        RepositoryServicesDelegateFactory.getInstance().newInstance();
    // Declared outside the try so the catch can log it; it is still null if the failure happens
    // before the path is read.
    String pathToFile = null;
    try
    {
      // Describes a new project built from the three form fields; the remaining arguments are the
      // same fixed values for every upload.
      BranchCreationDetails details = BranchCreationDetails.forNewProject(name, shortName, description, false, "Main", null, true);
      pathToFile = importFileData.getFile().getAbsolutePath();
      VersioningContext importContext = services.import60Model(details, pathToFile);
      // Permissions are granted only after the import returns its context. An AlraNoException from
      // the branch or project lookup there ends in the same 500 reply as a failed import.
      addPrincipalsToProject(pList, importContext);
    }
    catch (AlraNoException e)
    {
      WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_ERROR_LEGACY_IMPORT_FAILED", new Object[] {pathToFile, e.getMessage()}, e);

      // The body appends the exception's toString, which includes its class name as well as its
      // message.
      sendResponse(response, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, ERROR_LEGACY_IMPORT_FAILED + " Details: " + e);
      return;
    }

    sendResponse(response, HttpServletResponse.SC_OK, "");
  }

  /**
   * Status, content type and no-cache headers are all set before getWriter is used, because
   * headers cannot change once the body starts. The length is the message's character count, so
   * the empty success body sends a length of 0.
   */
  private static void sendResponse(HttpServletResponse response, int statusCode, String message) throws IOException
  {
    response.setStatus(statusCode);
    response.setContentType("text/plain");
    response.setHeader("Pragma", "no-cache");
    response.setHeader("Cache-control", "no-cache");

    response.setContentLength(message.length());
    response.getWriter().print(message);
  }

  /**
   * The context only carries a branch id, so the branch is loaded first to reach its project, and
   * permissions are attached to the project id.
   */
  public static void addPrincipalsToProject(List<LPrincipal> principals, VersioningContext context) throws AlraNoException
  {
    Branch branch = (Branch)BranchFactory.getInstance().findByPrimaryKey(context.getBranchId());
    Project project = (Project)ProjectFactory.getInstance().findByPrimaryKey(branch.getProjectId());
    //add permissions for each principal
    for (LPrincipal principal : principals)
    {
      TWPrincipal twPrincipal = getTWPrincipal(principal);

      try
      {
        // Each principal gets its own delegate call inside its own try. A failure for one
        // principal is logged with that principal's dump, and the loop goes on with the rest.
        AuthorizationServiceDelegateFactory.getInstance().newInstance()
                .addPermission(project.getId(), twPrincipal, TWPermission.valueOf(principal.getPermission()));
      }
      catch (AlraNoException e)
      {
        WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_ADD_PERM_ERR", new Object[] {principal.toString(), e.getMessage()}, e);
      }
    }
  }

  /**
   * Matches the type case-insensitively: "user" builds a UserPrincipal with the short name, and
   * "Group" builds a GroupPrincipal with the full name. Any other type leaves o null, so null is
   * returned.
   */
  private static TWPrincipal getTWPrincipal(LPrincipal principal)
  {
    Object o = null;

    if("USER".equalsIgnoreCase(principal.getType()))
      o = new UserPrincipal(ID.fromExternalString(principal.getId()), principal.getName());
    else if ("GROUP".equalsIgnoreCase(principal.getType()))
      o = new GroupPrincipal(ID.fromExternalString(principal.getId()),principal.getFullName());

    return (TWPrincipal)o;
  }

  /**
   * One entry of the principals field, held as five strings in the fixed order id, name, fullName,
   * type, permission.
   */
  private static class LPrincipal
  {
    private String id;

    public String getId()
    {
      return id;
    }

    private String name;

    public String getName()
    {
      return name;
    }

    private String fullName;

    public String getFullName()
    {
      return fullName;
    }

    private String type;

    public String getType()
    {
      return type;
    }

    private String permission;

    public String getPermission()
    {
      return permission;
    }

    public LPrincipal(String principal)
    {
      // String.split drops trailing empty fields, so "a,b,c,USER," yields four items and the read
      // of items[4] throws ArrayIndexOutOfBoundsException. Fields past the fifth are ignored.
      String[] items = principal.split(",");
      id = items[0];
      name = items[1];
      fullName = items[2];
      type = items[3];
      permission = items[4];
    }

    /**
     * Produces a multi-line dump; it is used for the FINE trace during parsing and as a parameter
     * of the add-permission error log.
     */
    public String toString()
    {
      StringBuffer sb = new StringBuffer();
      sb.append("Principal : \n");
      sb.append("id : " + id + "\n");
      sb.append("name : " + name + "\n");
      sb.append("fullName : " + fullName + "\n");
      sb.append("type : " + type + "\n");
      sb.append("permission : " + permission + "\n");
      return sb.toString();
    }

  }

}
