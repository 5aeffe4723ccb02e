/*
 * Serves snapshot import and deploy requests whose archives arrive as multipart uploads. A request
 * with an "upload.zip" part is only analysed. The archive is classified as a readable 7.x package,
 * BPMN content, pre-7.x content or invalid. It is then copied to a temp file, and the reply starts
 * with a type prefix and the temp path. For 7.x packages, the reply also lists the root snapshot
 * and its toolkit dependencies as pipe-separated records. A request without that part must carry
 * "import.zip", which is deployed through WLEInstallSnapshotHelper or imported through repository
 * services, depending on the deploy flag. getResults streams a ".results" file from the JVM temp
 * directory, and every other reply goes through sendResponse as UTF-8 plain text.
 */
package com.alvilin.servlet;

import com.ibm.bpm.flm.impl.WLEInstallSnapshotHelper;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.delegate.EnvironmentServicesDelegate;
import com.alvilin.client.delegate.EnvironmentServicesDelegateFactory;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.persistence.EnvironmentType;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ibmInterchange.BPMNZipFileHandler;
import com.alvilin.expimp.ibmInterchange.PreThunderZipFileHandler;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.expimp.pack.ExportImportPackageReader;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.schema.alrano.x700.xpackage.ArrayOfPackageDependency;
import com.alvilin.schema.alrano.x700.xpackage.PackageDependency;
import com.alvilin.schema.alrano.x700.xpackage.PackageDescriptor;
import com.alvilin.servlet.util.MultipartRequest;
import com.alvilin.utility.WLELoggerUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;

public class ImportSnapshotServletImpl {
   private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
   private static final String CLASS_NAME = ImportSnapshotServletImpl.class.getName();
   private static final String ERROR_SNAPSHOT_ALREADY_PRESENT = "Error: The import was not performed because the snapshot being imported is already present on this server.";
   private static final String ERROR_IMPORT_FAILED = "Error: Import did not complete successfully because of an unexpected error.";
   private static final String ERROR_DEPLOY_FAILED = "Error: Deploy did not complete successfully because of an unexpected error.";
   private static final String ERROR_ANALYZING_IMPORT_FAILED = "Error: Analyzing the import did not complete successfully.  See server logs for more information.";
   private static final String ERROR_UNKNOWN = "Error: Import did not complete successfully because of an unexpected error.";
   public static final String DEFAULT_URL = "/importsnapshot/default";
   private static final String ATTACHMENT_SETTING = "attachment;filename=\"results.txt\"";
   private static final String UTF_8 = "UTF-8";

   /**
    * The "upload.zip" branch always returns before "import.zip" is looked at, so a request with
    * both parts is only analysed. The deploy flag matters only when there is no "upload.zip" part.
    */
   public static void service(HttpServletRequest request, HttpServletResponse response, boolean deploy) throws ServletException, IOException {
      String returnInfo = "";
      MultipartRequest multipartRequest = new MultipartRequest(request.getInputStream(), request.getContentType(), request.getContentLength());
      MultipartRequest.FileData importFileData = multipartRequest.getFileData("upload.zip");
      if (importFileData != null) {
         File file = importFileData.getFile();
         ExportImportPackage archive = new ExportImportPackage(file);
         ExportImportPackageReader reader = null;
         boolean hasBPMNContent = false;
         boolean hasPreThunderContent = false;

         try {
            try {
               reader = archive.createReader();
               // Reading the descriptor works as a format probe: any exception from creating the
               // reader or reading the descriptor means the upload is not a 7.x package.
               reader.getDescriptor();
            } catch (Exception e) {
               // not a 7.x package; check for BPMN or pre-7.x content
               BPMNZipFileHandler bpmnCheck = new BPMNZipFileHandler(file);
               PreThunderZipFileHandler preThunderCheck = new PreThunderZipFileHandler(file);
               // Both checks run, but BPMN wins the if-chain, so an archive that passes both
               // checks is answered as BPMN.
               hasBPMNContent = bpmnCheck.hasSupportedContent();
               hasPreThunderContent = preThunderCheck.hasSupportedContent();
               if (hasBPMNContent) {
                  sendResponseForBPMN(response, file, importFileData.getOriginalFilename());
               } else if (hasPreThunderContent) {
                  sendResponseForPreThunderdome(response, file);
               } else {
                  sendResponseForInvalidFormat(response);
               }

               // Returning here still runs the inner finally and then the outer finally, so the
               // reader opened before the probe failed is closed.
               return;
            } finally {
               if (reader != null) {
                  reader.close();
               }

               // Only BPMN uploads are deleted; the 7.x and pre-7.x paths leave the uploaded file
               // in place after copying it.
               if (hasBPMNContent && file != null) {
                  file.delete();
               }

            }

            // Reached only when the descriptor was read. The inner finally has already closed the
            // probe reader, so sendResponseForThunderdome opens a fresh one from the same archive.
            sendResponseForThunderdome(response, file, archive);
            return;
         } catch (AlraNoException e) {
            // Only AlraNoException is caught here; the probe's own exceptions were already handled
            // inside the inner try.
            sendResponse(response, 500, "Error: Import did not complete successfully because of an unexpected error. Details: " + e.getMessage());
            WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_EXC_WHEN_UPLOADING_IMPORT", new Object[]{e}, e);
         } finally {
            if (reader != null) {
               reader.close();
            }

            if (hasBPMNContent && file != null) {
               file.delete();
            }

         }
         return;
      }

      // With no "upload.zip" part, the archive is expected under "import.zip". If that part is
      // missing, getFile on null throws inside the following try, which sends a 500 and logs a
      // null file.
      importFileData = multipartRequest.getFileData("import.zip");
      if (deploy) {
         try {
            File processAppInstallPackage = importFileData.getFile();
            // deploy_offline defaults to false when absent, and Boolean.parseBoolean gives true
            // only for "true" in any letter case. desired_installation_state is passed through
            // unparsed and may be null.
            String snapshotId = multipartRequest.getParameter("snapshot_id");
            String deployOfflineStr = multipartRequest.getParameter("deploy_offline");
            boolean deployOffline = false;
            if (deployOfflineStr != null) {
               deployOffline = Boolean.parseBoolean(deployOfflineStr);
            }

            WLEInstallSnapshotHelper.deploySnapshot(processAppInstallPackage, snapshotId, multipartRequest.getParameter("desired_installation_state"), deployOffline);
         } catch (Exception e) {
            String message = "";
            String errorCode = "";
            // The error code is taken from the exception itself, or, when that code is null or
            // empty, from its direct cause if that cause is also an AlraNoException. Deeper causes
            // are not searched.
            if (e instanceof AlraNoException) {
               errorCode = ((AlraNoException)e).getErrorCodeString();
               if (errorCode == null || "".equals(errorCode)) {
                  Throwable cause = e.getCause();
                  if (cause instanceof AlraNoException) {
                     errorCode = ((AlraNoException)cause).getErrorCodeString();
                  }
               }
            }

            // For an already-present snapshot, the 500 body is just the error-code string rather
            // than a sentence, so a caller can compare it exactly. Every other failure gets the
            // generic deploy message with the exception text.
            if ("PROCESS_SERVER_SRC_CLNT_SNAPSHOT_ALREADY_PRESENT_ON_SRVR".equals(errorCode)) {
               message = errorCode;
            } else {
               message = "Error: Deploy did not complete successfully because of an unexpected error. Details: " + e.getMessage();
            }

            sendResponse(response, 500, message);
            WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_ERROR_DEPLOY_FAILED", new Object[]{importFileData != null ? importFileData.getFile() : null, e.getMessage()}, e);
            return;
         }
      } else {
         try {
            // Any exception, checked or not, from the import is turned into a 500 reply and logged
            // with the file that was being imported.
            RepositoryServicesDelegateFactory.getInstance().newInstance().importPackage(new ExportImportPackage(importFileData.getFile()), false);
         } catch (Exception e) {
            sendResponse(response, 500, "Error: Import did not complete successfully because of an unexpected error. Details: " + e.getMessage());
            WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_ERROR_IMPORT_FAILED", new Object[]{importFileData != null ? importFileData.getFile() : null, e.getMessage()}, e);
            return;
         }
      }

      // returnInfo is never changed on these paths, so a successful deploy or import replies 200
      // with an empty body.
      sendResponse(response, 200, returnInfo);
   }

   /**
    * An unrecognised archive still gets status 200; the caller must check for the body
    * "InvalidApp".
    */
   private static void sendResponseForInvalidFormat(HttpServletResponse response) throws ServletException, IOException {
      String returnInfo = "InvalidApp";
      sendResponse(response, 200, returnInfo);
   }

   public static void getResults(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      String fileName = request.getParameter("file");
      if (fileName != null) {
         // Only the last path segment of the parameter is used. For example,
         // file=dir/upload.42.zip reads upload.42.zip.results from java.io.tmpdir. Without the
         // parameter, nothing is written to the response.
         String resultFileName = (new File(fileName)).getName() + ".results";
         String tempDir = System.getProperty("java.io.tmpdir");
         File file = new File(tempDir, resultFileName);
         if (!file.exists()) {
            logger.log(Level.SEVERE, "Unable to return file. It does not exist. File: " + file.getAbsolutePath());
            throw new FileNotFoundException("Could not find file: " + resultFileName);
         }

         response.setContentType("text/plain");
         response.setCharacterEncoding("UTF-8");
         // The header takes an int, so the length is sent only when it fits in Integer.MAX_VALUE;
         // larger files go out without a declared length.
         if (file.length() <= 2147483647L) {
            response.setContentLength((int)file.length());
         }

         response.setHeader("Content-disposition", "attachment;filename=\"results.txt\"");
         Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
         try {
            PrintWriter writer = response.getWriter();
            char[] buf = new char[1024];

            // Copies in chunks of up to 1024 chars until read returns -1, flushing the writer at
            // the end. The finally closes the reader again even if the loop or getWriter throws.
            while(true) {
               int length = reader.read(buf);
               if (length == -1) {
                  writer.flush();
                  reader.close();
                  break;
               }

               writer.write(buf, 0, length);
            }
         } finally {
            reader.close();
         }
      }

   }

   /**
    * Replies "7.X" followed by the temp copy's path and the analysis records, for example
    * "7.X/tmp/upload.123.zip|T|F|Proj|PRJ|Snap". The temp copy is made only after the analysis
    * succeeds.
    */
   static void sendResponseForThunderdome(HttpServletResponse response, File file, ExportImportPackage archive) throws AlraNoException, IOException {
      ExportImportPackageReader reader = archive.createReader();
      String analysis = analyzeImport(reader, response);
      // A null analysis means analyzeImport has already sent its own 500 reply, so nothing more is
      // written.
      if (analysis == null) {
         return;
      }
      File tmpFile = File.createTempFile("upload.", ".zip");
      FileUtils.copyFile(file, tmpFile);
      String returnInfo = "7.X" + tmpFile.getPath() + analysis;
      sendResponse(response, 200, returnInfo);
   }

   /**
    * Pre-7.x archives get no analysis: the reply is only "6.X" followed by the temp copy's path.
    */
   static void sendResponseForPreThunderdome(HttpServletResponse response, File file) throws IOException {
      File tmpFile = File.createTempFile("upload.", ".zip");
      FileUtils.copyFile(file, tmpFile);
      String returnInfo = "6.X" + tmpFile.getPath();
      sendResponse(response, 200, returnInfo);
   }

   /**
    * The reply has the form BPMN2<tempPath>|<true or false>|<name>|<acronym>, where the flag comes
    * from isAdvancedServer and the last two fields come from generateDefaultNameAndAcronym.
    */
   static void sendResponseForBPMN(HttpServletResponse response, File file, String originalFileName) throws IOException {
      File tmpFile = File.createTempFile("upload.", ".zip");
      FileUtils.copyFile(file, tmpFile);
      StringBuilder responseInfo = new StringBuilder("BPMN2");
      responseInfo.append(tmpFile.getPath());
      responseInfo.append("|");
      responseInfo.append(isAdvancedServer());
      responseInfo.append("|");
      // Backslashes are turned into slashes so File.getName strips browser-supplied Windows
      // folders on any OS. For example, "C:\dir\Order Flow.zip" leads to the name "Order Flow".
      responseInfo.append(generateDefaultNameAndAcronym(new File(originalFileName.replaceAll("\\\\", "/"))));
      sendResponse(response, 200, responseInfo.toString());
   }

   static String generateDefaultNameAndAcronym(File file) {
      String rootName = file.getName();
      // Only the last extension is removed: "a.b.zip" becomes "a.b", a name with no dot is kept
      // whole, and ".zip" becomes an empty name because the dot is at index 0.
      int extensionIndex = rootName.lastIndexOf(".");
      if (extensionIndex >= 0) {
         rootName = rootName.substring(0, extensionIndex);
      }
      // The separator is added before the acronym lookup, so if the lookup fails the result still
      // ends with "|" and has an empty acronym field.
      String nameAndAcronym = rootName + "|";

      try {
         nameAndAcronym = nameAndAcronym + RepositoryServicesDelegateFactory.getInstance().newInstance().makeShortNameFromProjectName(rootName);
         return nameAndAcronym;
      } catch (AlraNoException twe) {
         logger.log(Level.SEVERE, "Failed to create acronym for project named: " + rootName);
         return nameAndAcronym;
      }
   }

   /**
    * Returns TRUE only for the Advanced and AdvancedMonitor capabilities. If the capability lookup
    * fails, the error is logged and FALSE is returned, so the reply is still sent.
    */
   static Boolean isAdvancedServer() {
      Boolean isAdvanced = Boolean.FALSE;

      try {
         EnvironmentServicesDelegate envServicesDelegate = EnvironmentServicesDelegateFactory.getInstance().newInstance();
         EnvironmentType.Capability capability = envServicesDelegate.getCapability();
         if (capability == EnvironmentType.Capability.Advanced || capability == EnvironmentType.Capability.AdvancedMonitor) {
            isAdvanced = Boolean.TRUE;
         }

         return isAdvanced;
      } catch (AlraNoException twe) {
         logger.log(Level.SEVERE, "ERROR_GETTING_CAPABILITY");
         return isAdvanced;
      }
   }

   private static String prettyPrintMigrationPkg(String pkg) {
      String[] temp = pkg.split("%");
      String msg = "";
      int i;
      if (!pkg.equals("") && temp.length >= 2) {
         if (temp.length % 2 != 0) {
            msg = msg + "Improper Package\n";
         } else {
            for(i = 0; i < temp.length; ++i) {
               msg = msg + temp[i] + " ";
               ++i;
               msg = msg + temp[i] + "\n";
            }
         }
      } else {
         msg = "No migration package\n";
      }

      return msg;
   }

   private static void sendResponse(HttpServletResponse response, int statusCode, String message) throws IOException {
      response.setStatus(statusCode);
      response.setContentType("text/plain");
      response.setCharacterEncoding("UTF-8");
      response.setHeader("Pragma", "no-cache");
      response.setHeader("Cache-control", "no-cache");
      // The declared length counts UTF-8 bytes to match the encoding set above, so non-ASCII text
      // such as "é" counts as two.
      response.setContentLength(message.getBytes(UTF_8).length);
      response.getWriter().print(message);
   }

   /**
    * Builds records of the form |A|B|project|shortName|snapshot. A is F when a snapshot with that
    * id already exists on this server and T when it does not; B is F for the root package and T
    * for a dependency. On failure it sends the 500 reply itself and returns null.
    */
   private static String analyzeImport(ExportImportPackageReader reader, HttpServletResponse response) throws IOException {
      StringBuilder importResult = new StringBuilder();

      try {
         PackageDescriptor descriptor = reader.getDescriptor();
         ID<POType.Snapshot> rootSnapshotId = POType.Snapshot.cast(ID.fromExternalString(descriptor.getTarget().getSnapshot().getId()));
         Snapshot snapshot = (Snapshot)SnapshotFactory.getInstance().findQuietlyByPrimaryKey(rootSnapshotId);
         // The root snapshot's presence is checked quietly, so a missing snapshot gives null here
         // rather than an exception.
         if (snapshot != null) {
            importResult.append("|F|F|" + descriptor.getTarget().getProject().getName() + "|" + descriptor.getTarget().getProject().getShortName() + "|" + descriptor.getTarget().getSnapshot().getName());
         } else {
            importResult.append("|T|F|" + descriptor.getTarget().getProject().getName() + "|" + descriptor.getTarget().getProject().getShortName() + "|" + descriptor.getTarget().getSnapshot().getName());
         }

         // Breadth-first queue of package readers: it starts with the root, and each toolkit found
         // inside the package is added so that its own dependencies are walked too.
         LinkedList<ExportImportPackageReader> zips = CollectionsFactory.newLinkedList();
         zips.add(reader);
         LinkedHashSet<ID<POType.Snapshot>> dependencyIdSet = new LinkedHashSet<>();

         while(true) {
            while(zips.size() != 0) {
               ExportImportPackageReader currentZip = zips.remove(0);
               PackageDescriptor currentDescriptor = currentZip.getDescriptor();
               ArrayOfPackageDependency dependencies = currentDescriptor.getDependencies();
               // Packages with no dependency array, or an empty one, add nothing and the queue
               // simply moves on.
               if (dependencies != null && currentDescriptor.getDependencies().sizeOfDependencyArray() != 0) {
                  for (PackageDependency dependency : dependencies.getDependencyList()) {
                     String shortName = dependency.getProject().getShortName();
                     // Dependencies whose project short name is TWSYS are skipped entirely and
                     // never reported.
                     if (!"TWSYS".equals(shortName)) {
                        ID<POType.Snapshot> toolkitSnapshotId = POType.Snapshot.cast(ID.fromExternalString(dependency.getSnapshot().getId()));
                        // The root id is never reported as a dependency, and LinkedHashSet.add
                        // returns false for an id already seen, so a toolkit shared by several
                        // packages is listed once, in first-seen order.
                        if (!toolkitSnapshotId.equals(rootSnapshotId) && dependencyIdSet.add(toolkitSnapshotId)) {
                           boolean foundTk = false;

                           try {
                              // Nested toolkit readers are always requested from the root reader,
                              // even while a toolkit's own descriptor is being walked.
                              zips.add(reader.getToolkitReader(toolkitSnapshotId));
                              foundTk = true;
                           } catch (AlraNoException ex) {
                              // toolkit is not contained in the package
                           }

                           // Only toolkits contained in the package are checked against the
                           // server. A toolkit missing from the package is always reported with A
                           // set to F.
                           if (foundTk) {
                              Snapshot toolkitSnapshot = (Snapshot)SnapshotFactory.getInstance().findQuietlyByPrimaryKey(toolkitSnapshotId);
                              if (toolkitSnapshot != null) {
                                 importResult.append("|F|T|" + dependency.getProject().getName() + "|" + dependency.getProject().getShortName() + "|" + dependency.getSnapshot().getName());
                              } else {
                                 importResult.append("|T|T|" + dependency.getProject().getName() + "|" + dependency.getProject().getShortName() + "|" + dependency.getSnapshot().getName());
                              }
                           } else {
                              importResult.append("|F|T|" + dependency.getProject().getName() + "|" + dependency.getProject().getShortName() + "|" + dependency.getSnapshot().getName());
                           }
                        }
                     }
                  }
               }
            }

            // The outer loop runs once: it returns as soon as the queue is empty.
            return importResult.toString();
         }
      } catch (AlraNoException e) {
         // The 500 reply is written here, so the null result tells sendResponseForThunderdome that
         // the response is already done.
         sendResponse(response, 500, "Error: Analyzing the import did not complete successfully.  See server logs for more information. Details: " + e.getMessage());
         WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_EXC_WHEN_ANALYZE_IMPORT", new Object[]{e}, e);
         importResult = null;
      } finally {
         // Only the root reader passed in is closed here; this runs on both the success and the
         // failure path.
         if (reader != null) {
            reader.close();
         }

      }

      return importResult != null ? importResult.toString() : null;
   }
}
