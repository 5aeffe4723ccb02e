/*
 * Adds in-memory content to DocumentShell and moves it between disk and memory. loadFileData reads
 * the file named by getFileName into documentData and writeDataToFile copies documentData out to a
 * file. Both act only when getFileType() is 0 and return silently for any other type. inputStream
 * and documentSize are separate fields that nothing here keeps consistent with documentData.
 */
package com.alvilin.data;

import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;
import com.alvilin.utility.io.IoUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class Document extends DocumentShell {
    private static final long serialVersionUID = 3632073717521385492L;
    private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = Document.class.getName();

    private byte[] documentData;
    private InputStream inputStream;
    private int documentSize;
    public byte[] getDocumentData() {
        return documentData;
    }

    public void setDocumentData(byte[] data) {
        this.documentData = data;
    }      
    public void loadFileData() throws AlraNoException {
        // Only file type 0 is read from disk; any other type returns with documentData unchanged.
        if (getFileType() != 0L) return;

        File file = new File(getFileName());
        byte [] bytes = null;
        try {
           bytes =  IoUtils.fileContentsToByteArray(file);
        } catch (Exception e) {
            throw new AlraNoException("Received exception trying to load document data from file '" + getFileName() + "'", e);
        }
        // The stored name is cut to its last path component after reading. For example,
        // "docs/report.pdf" becomes "report.pdf", so a second load would look for "report.pdf"
        // relative to the working directory.
        setFileName(file.getName());
        setDocumentData(bytes);        
    }
    /**
     * Overwrites filename if it exists. A null documentData surfaces as a AlraNoException from
     * the copy.
     */
    public void writeDataToFile( String filename  ) throws AlraNoException {
        // Same file-type guard as loadFileData: any type other than 0 writes nothing.
        if (getFileType() != 0L) return;
        
        FileOutputStream output = null;       
        ByteArrayInputStream input = null;
        try {
             output = new FileOutputStream(filename);
             input = new ByteArrayInputStream(documentData);
             IoUtils.copy(input, output);
        } catch (Exception e) {
            throw new AlraNoException("Caught exception while trying to write data to file '" + filename + "'", e);
        } finally {
            // Close failures are only logged, so they neither mask an exception from the copy nor
            // turn a completed write into a failure. Each stream is closed even if closing the
            // other one fails.
            if (output != null) {
                try {
                    output.close();
                } catch (Throwable t) {
                    WLELoggerUtils.logWarning( logger, "PROCESS_SERVER_SRC_CLNT_EXCEP_CLOSING_OUTPUTSTREAM",
                               new Object [] { filename, t.getMessage() }, t );
                }
            }            
            if (input != null) {
                try {
                    input.close();
                } catch (Throwable t) {
                	WLELoggerUtils.logWarning( logger, "PROCESS_SERVER_SRC_CLNT_EXCEP_CLOSING_INPUTSTREAM",
                			new Object [] { t.getMessage() }, t );
                }
            }
        }
    }

	public InputStream getInputStream() {
		return inputStream;
	}
	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}
	public int getDocumentSize() {
		return documentSize;
	}
	public void setDocumentSize(int documentSize) {
		this.documentSize = documentSize;
	}
}
