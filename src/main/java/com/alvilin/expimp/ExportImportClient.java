package com.alvilin.expimp;

import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.streaming.StreamingClient;
import com.alvilin.streaming.handlers.InputStreamSender;
import com.alvilin.streaming.handlers.OutputStreamReceiver;
import com.alvilin.streaming.handlers.ProgressReceiver;
import com.alvilin.streaming.http.HttpStreamingClient;
import com.alvilin.utility.progress.ProgressEvent;
import com.alvilin.utility.progress.ProgressListener;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Client for remote export and import over a streaming connection.
 */
public class ExportImportClient implements ProgressListener { 
	
	/**
	 * With a resource bundle attached, messages that are not keys in it are logged as given.
	 */
	private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
	private static final String CLASS_NAME = ExportImportClient.class.getName();	
	
	private StreamingClient client;
	private ProgressReceiver progressReceiver;

    /**
     * Constructor - creates a streaming client using supplied authentication info.
     * @param    url the URL to the registered service
     *           (for example, http://host:port//alrano)
     * @param    username user name for authentication
     * @param    password password for authentication
     */
    public ExportImportClient(String url, String username, String password) {
    	client = new HttpStreamingClient(url, username, password);
    	// One receiver, with this instance as its listener, is shared by import and export.
    	// Progress of both operations therefore arrives at the callbacks below.
    	progressReceiver = new ProgressReceiver(this);
    }
    
    /**
     * Imports the AlraNo export package (TWX file).
     * @param    context the versioning context into which to import
     * @param    importInfo the TWImportInfo
     * @param    inputFile the file to input
     * @return   ImportResult of the import
     * @throws   AlraNoException
     *			 if there was a problem with the import
     */
    public ImportResult doImport(VersioningContext context, TWImportInfo importInfo, File inputFile) throws AlraNoException {
    	try {
    		// The remote method is chosen by name, so the name and argument order must match what
    		// the server expects. The file is passed through a stream sender rather than read
    		// here.
    		return (ImportResult) client.invoke("doImport", new Object[] { context, InputStreamSender.create(inputFile), progressReceiver });
    	} catch (Exception ex) {
    		// Any failure, including a ClassCastException if the server returns another type,
    		// reaches the caller as a AlraNoException.
    		throw AlraNoException.asAlraNoException(ex);
    	}
    }
    
    /**
     * Export the specified resources.
     * @param    context the versioning context from which to export
     * @param    exportInfo the ExportInfo object defining the resources to export
     * @param    outputFile the file path and name of the file to write to
     * @return   ExportResult of the export
     * @throws   AlraNoException
     *			 if there was a problem with the export
     */
    public ExportResult doExport(VersioningContext context, ExportInfo exportInfo, File outputFile) throws AlraNoException {
    	try {    	
    		// The output file is written through a stream receiver while the remote export runs.
    		// The argument order must match the server side.
    		return (ExportResult) client.invoke("doExport", new Object[] { context, exportInfo, OutputStreamReceiver.create(outputFile), progressReceiver });
    	} catch (Exception ex) {
    		throw AlraNoException.asAlraNoException(ex);
    	}
			
    }
    
    
    
	/* (non-Javadoc)
	 * @see com.alvilin.utility.progress.ProgressListener#progressStarted(com.alvilin.utility.progress.ProgressEvent)
	 */
	public void progressStarted(ProgressEvent event) {
		String METHOD_NAME = "progressStarted";
		// The check avoids building the message string when FINE logging is off.
		if ( logger.isLoggable(Level.FINE) )
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "progressStarted(event=" + event + ")");
	}
	
    /* (non-Javadoc)
	 * @see com.alvilin.utility.progress.ProgressListener#progressUpdated(com.alvilin.utility.progress.ProgressEvent)
	 */
	public void progressUpdated(ProgressEvent event) {
		String METHOD_NAME = "progressUpdated";
		if ( logger.isLoggable(Level.FINE) )
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "progressUpdated(event=" + event + ")");
	}
	
	/* (non-Javadoc)
	 * @see com.alvilin.utility.progress.ProgressListener#progressFinished(com.alvilin.utility.progress.ProgressEvent)
	 */
	public void progressFinished(ProgressEvent event) {
		String METHOD_NAME = "progressFinished";
		if ( logger.isLoggable(Level.FINE) )
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "progressFinished(event=" + event + ")");
	}
		
}
