/*
 * Downloads deployment packages from a server and uploads process app packages to one over HTTP,
 * using Apache Commons HttpClient after logging in through TWHttpClient. Both public paths build
 * their servlet URL from getServletPrefix, which uses an explicit host and port when both are
 * non-empty and the configured webapp prefix otherwise. retrievePackage streams a GET response
 * into a locked local file; when given a directory it names the file from the Content-Disposition
 * header and keeps that file inside the directory. importProcessAppPackage reads the snapshot ID
 * out of the package itself and posts it, with the file and the deployment options, as a multipart
 * form.
 */
package com.alvilin.server.ejb.repositoryservices;

import com.alvilin.client.persistence.InstallationStatus;
import com.alvilin.core.TWHttpClient;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.expimp.pack.ExportImportPackageReader;
import com.alvilin.expimp.pack.InstallationPackage;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HeaderElement;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.FilePartSource;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

/**
 * The DeploymentPackageClientAPI class provides client-side access to Repository capabilities that enable the retrieval
 * of intermediate Deployment Packages.
 *
 */
public class DeploymentPackageClientAPI {

	/**
	 * Log calls pass message keys that are resolved through the WLEPIIMessages resource bundle.
	 */
	private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

	private static final String CLASS_NAME = DeploymentPackageClientAPI.class.getName();


	/**
	 * Retrieve the Deployment Package for the specified server, process app, branch, and snapshot.
	 * 
	 * @param serverName
	 *            The name of the server whose snapshot package is to be retrieved
	 * @param processAppShortName
	 *            The process app name
	 * @param snapshotName
	 *            The name of the snapshot in the Repository
	 * @param branchName
	 *            The name of the branch in the Repository
	 * @param targetPath
	 *            The target path to which the package will be copied (must be writable)
	 * @param serverHost
	 *            The host, may be null.
	 * @param serverPort
	 *            The port, may be null.
	 * @param userName
	 *                     the username to pull the package
	 * @param password
	 *                     the password for that user
	 * @return the file that was downloaded
	 * @throws AlraNoException
	 *             If any errors occur
	 */
	public static File retrievePackage(String serverName, String processAppShortName, String snapshotName,
			String branchName, String targetPath, String serverHost, String serverPort, String userName, String password)
			throws AlraNoException {
		// The method returns only after this is set to the written file; every other path throws.
		File rv=null;

		// Get the URL for the download servlet
		String url = getDeploymentPackageDownloadServletUrl(serverName, branchName, snapshotName, processAppShortName, serverHost, serverPort);

		// The login must succeed before its HttpClient is used for the GET; a false result aborts
		// before any download request is made.
		TWHttpClient twClient = new TWHttpClient(url, userName, password);
		if (!twClient.login()) {
			throw new AlraNoException("User name or password is incorrect");
		}

		HttpClient client = twClient.getHttpClient();
		// The GET targets the same URL the login was made against, encoded query included.
		GetMethod get = new GetMethod(url);

		InputStream istream = null;
		FileOutputStream ostream = null;
		FileLock lock = null;
		try {
			// Only HTTP 200 leads to writing a file; any other status is logged and thrown in the
			// else branch.
			int status = client.executeMethod(get);
			if (status == HttpURLConnection.HTTP_OK) {
				// Be sure the target file exists, and is writable
				if(targetPath==null || targetPath.equals("")) {
					// A null or empty target means the current working directory, which then goes
					// through the directory branch below.
					targetPath = ".";
				}

				File target = new File( targetPath );
				if( target.isDirectory() ) {
					// incoming targetPath was just a dir, get the "Content-Disposition" to figure out the "real" filename
               		Header[] responseHeaders = get.getResponseHeaders("Content-Disposition");
               		// If no header carries a filename parameter, target stays the directory
               		// itself.
               		for ( Header header : responseHeaders ) {
               			HeaderElement[] elements = header.getElements();
               			for (HeaderElement element : elements ) {
               				NameValuePair parameterByName = element.getParameterByName("filename");
               				if( parameterByName!=null ) {
               					String filename = parameterByName.getValue();
               					File targetDir = target;
               					// The name comes from the server, so it is resolved against the
               					// directory and rejected unless it stays inside: with directory
               					// /data/pkg, the name ../x resolves to /data/x and throws.
               					target = new File(targetDir, filename);
               					if (!isInsideDirectory(targetDir, target)) {
               						throw new AlraNoException("Invalid target file name " + filename);
               					}
               					// Keeps targetPath in step with the chosen file, so later log and
               					// error messages name the real file.
               					targetPath = target.getAbsolutePath();
               					break;
               				}
               			}
               		}
				}

				// write to the target file
				if (!target.exists()) {
					// createNewFile returns false if the file already exists by then, and that is
					// treated as a failure.
					if (!target.createNewFile()) {
						logger.log(Level.SEVERE,
								"PROCESS_SERVER_SRC_FAILED_CREATE_TARGET_FILE", new Object[] { targetPath });
						throw new AlraNoException("Failed to create target file " + targetPath);
					}
				} else if (!target.canWrite()) {
					logger.log(Level.SEVERE,
							"PROCESS_SERVER_SRC_UNABLE_WRITE_TARGET_FILE", new Object[] { targetPath });
					throw new AlraNoException("Unable to write to target file " + targetPath);
				}

				// The body is read only after the target has passed its checks, so nothing is
				// streamed toward a bad path.
				istream = get.getResponseBodyAsStream();
				// prevent concurrence...

				ostream = new FileOutputStream(target);
				// Opening the FileOutputStream truncates the file before the lock is taken; lock()
				// blocks until an exclusive lock on the whole file is held.
				lock = ostream.getChannel().lock();
				if (lock == null) {
					AlraNoException ex = new AlraNoException("Could not get lock on package file; targetPath = " + targetPath);
					WLELoggerUtils.logError(logger, "exception.no.data", new Object[] { ex.getMessage() },
							ex);
					throw ex;
				}
				// Copies the body in 1 KB chunks until read returns -1 at end of stream; a
				// 2500-byte body is written as 1024, 1024 and 452 bytes.
				byte[] buff = new byte[1024];
				int count;
				while ((count = istream.read(buff)) != -1) {
					ostream.write(buff, 0, count);
				}

				rv = target;

			} else {
				// A non-200 status such as 401 or 404 is logged with the snapshot and server names
				// and raised as an error that carries the status.
				logger.log(Level.SEVERE,
						"PROCESS_SERVER_SRC_RECEIVED_BAD_STATUS_ON_SVR_REQ", new Object[] { status,
								snapshotName, serverName });
				throw new AlraNoException("Received bad status " + status
						+ " on server request to retrieve deployment package for snapshot "
						+ snapshotName + " on server " + serverName);
			}
		} catch (HttpException e) {
			// HttpException is a subclass of IOException, so it must be caught first; otherwise
			// protocol failures would be reported as read errors like the file and stream failures
			// below.
			WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CAUGHT_EXC_CONTACTING_SRVR",
					new Object[] { e.getMessage() }, e);
			throw new AlraNoException("Caught exception trying to contact server", e);
		} catch (IOException e) {
			WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CAUGHT_EXC_READING_SRVR_RSP",
					new Object[] { e.getMessage() }, e);
			throw new AlraNoException("Caught exception trying to read server response", e);
		} finally {
			// Cleanup runs on every path; each close or release swallows its own exception, so one
			// failure does not skip the others.
			get.releaseConnection();
			if (istream != null) {
				try {
					istream.close();
				} catch (Exception ex) {
				}
			}
			if (ostream != null) {
				try {
					ostream.close();
				} catch (Exception ex) {
				}
			}
			// Closing the output stream closes its channel, which also releases the lock, so this
			// release can throw; that exception is swallowed like the others.
			if (lock != null) {
				try {
					lock.release();
				} catch (Exception ex) {
				}
			}
		}

		return rv;
	}

	public static void importProcessAppPackage(File packageFile, String host, String port, String username, String password, String stateName, boolean deployOffline) throws AlraNoException {
		// Delegates with skipDeployedProcessApps set to false.
		importProcessAppPackage(packageFile, host, port, username, password, stateName, deployOffline, false);
	}

	public static void importProcessAppPackage(File packageFile, String host, String port, String username, String password, String stateName, boolean deployOffline, boolean skipDeployedProcessApps) throws AlraNoException {
		String url = getImportProcessAppPackageServletUrl(host, port);
		try {
			TWHttpClient twClient = new TWHttpClient(url, username, password);
			if (!twClient.login()) {
				throw new AlraNoException("User name or password is incorrect");
			}
			HttpClient client = twClient.getHttpClient();
			PostMethod post=new PostMethod(url);
			try {
			List<Part> parts = new ArrayList<Part>();

			// A null or empty stateName leaves out the desired_installation_state field
			// altogether; otherwise the state's status code is sent as a string.
			if(stateName!=null && stateName.length()>0) {
				parts.add(new StringPart("desired_installation_state", InstallationStatus.valueOf(stateName).getStatusCode() + ""));
			}
			// Reads the snapshot ID from the package file before uploading it, so a package that
			// cannot be read fails before the POST is sent.
			parts.add(new StringPart("snapshot_id", getSnapshotId(packageFile)));
			parts.add(new StringPart("skip_deployed", Boolean.toString(skipDeployedProcessApps)));
			parts.add(new StringPart("deploy_offline", Boolean.toString(deployOffline)));
			// The file part is always named import.zip, whatever packageFile is called.
			parts.add(new FilePart("import.zip", new FilePartSource("import.zip", packageFile)));

			// Passing post.getParams() lets the multipart entity take its settings from the method
			// when it writes the body.
			post.setRequestEntity(new MultipartRequestEntity(parts.toArray(new Part[parts.size()]), post.getParams()));

			int sc = client.executeMethod(post);

			// Any status other than 200 raises an error whose message is the server's response
			// body.
			if(sc!=200) {
				throw new AlraNoException(post.getResponseBodyAsString());
			}
			} finally {
				// Releases the connection whether the POST succeeded or failed, or was never
				// executed because building the parts threw.
				post.releaseConnection();
			}
		} catch (Exception e) {
			// Wraps every failure, login and package reading included, as a AlraNoException.
			throw AlraNoException.asAlraNoException(e);
		}
	}

	/**
	 * Compares canonical paths, which resolve .. segments and symbolic links, so the check applies
	 * to where the file would really be written.
	 */
	private static boolean isInsideDirectory(File dir, File file) throws IOException {
		String dirPath = dir.getCanonicalPath();
		// The trailing separator stops a sibling such as /data/pkg2/x from passing as inside
		// /data/pkg, and a name of "." resolves to /data/pkg itself, which fails the check.
		if (!dirPath.endsWith(File.separator)) {
			dirPath = dirPath + File.separator;
		}
		return file.getCanonicalPath().startsWith(dirPath);
	}

	/**
	 * Opens the installation package, gets the export-import package through its reader, and reads
	 * the target snapshot ID from that package's descriptor; any failure in this chain propagates
	 * to the caller.
	 */
	private static String getSnapshotId(File packageFile) throws AlraNoException {
		// read the descriptor from package
		InstallationPackage instlPkg = new InstallationPackage(packageFile);
		ExportImportPackage pkg =  instlPkg.createReader().getExportImportPackage();

		// read the snapshotId from package
		ExportImportPackageReader packageReader = pkg.createReader();
		String snapshotId = packageReader.getDescriptor().getTarget().getSnapshot().getId();
		return snapshotId;
	}

	private static String getImportProcessAppPackageServletUrl(String host, String port)
			throws AlraNoException {
		StringBuffer url=new StringBuffer();
		url.append( getServletPrefix(host, port) ).append("/importsnapshot/default");
		return url.toString();
	}

	private static String getServletPrefix(String host, String port) {
	    StringBuffer url=new StringBuffer();
	    if ( host != null && !"".equals(host) && port != null && !"".equals(port) ) {
	        url.append("http://").append(host).append(":").append(port).append("/alrano");
        } else {
	        url.append(TWConfiguration.getInstance().getCommon().getAlranoWebappPrefix());
	    }
	    return url.toString();
	}

	private static String getDeploymentPackageDownloadServletUrl(String serverName, String branchName,
			String snapshotName, String processAppShortName, String host, String port) throws AlraNoException {

		StringBuffer url=new StringBuffer();
		// Appends server, processapp, branch and snapshot in that order, each UTF-8 URL-encoded,
		// so the snapshot name v 1.0 becomes v+1.0.
		url.append( getServletPrefix(host, port) ).append("/deploymentPackageDownload?");
		url.append("server=").append(encode(serverName)).append("&");
		url.append("processapp=").append(encode(processAppShortName)).append("&");
		url.append("branch=").append(encode(branchName)).append("&");
		url.append("snapshot=").append(encode(snapshotName));
		return url.toString();
	}

	/**
	 * URLEncoder throws NullPointerException for a null value, which is not wrapped here; UTF-8 is
	 * a charset every JVM must support, so the catch is not expected to run.
	 */
	private static String encode(String value) throws AlraNoException {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw AlraNoException.asAlraNoException(e);
		}
	}
}
