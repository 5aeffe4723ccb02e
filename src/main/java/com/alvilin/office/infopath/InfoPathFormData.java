package com.alvilin.office.infopath;

import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;

import java.io.Serializable;
import java.util.logging.Logger;

import org.w3c.dom.Document;

/**
 * InfoPathForm encodes additional information needed to resume an awaiting
 * infopath. This includes the template version of the form, the name of the
 * root element and the schemas of the XML we are expecting to receive.
 *
 */
public class InfoPathFormData implements Serializable
{
	/**
	 * The serial version UID. If the format of this class changes,
	 * please change the serial version ID.
	 */
	private static final long serialVersionUID = -3269218758220995428L;

	/**
	 * Logger
	 */
	private static Logger logger =
		Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

    /**
     * Classname
     */
    private static final String CLASS_NAME = InfoPathFormData.class.getName();

    /**
     * Template version of the form.
     */
    private String _solutionVersion;

    /**
     * The <code>_rootElement</code> is the local name of our root element.
     */
    private String _rootElement;

    /**
     * The <code>_rootSchemaIndex</code> is the index into the _schemas[] array
     * for this InfoPath. The root schema document must be contained
     * within _schemas[] ...
     */
    private int _rootSchemaIndex;

    /**
     * The <code>_schemas</code> is the AlraNo runtime set of schema
     * documents needed to parse this instance data.
     * 
     * The original XML strings and the URIs are also kept so they can be
     * serialized. The Documents are not serialized and are rebuilt from the
     * strings when needed.
     */
    private transient Document[] _schemas;

    /**
     * This must be kept in synch with the schemas stored in _schemas[]. A given
     * schema string in this array may or may not be valid.
     */
    private String[] _schemaXmls;

    /**
     * The URIs of the schemas encoded in the schemaXmls. Each entry must
     * correspond to the matching schemaXml entry.
     */
    private String[] _schemaUris;

    /**
     * Empty Constructor
     */
    public InfoPathFormData()
    {
        super();
    }


    /**
     * Sets an String for the Template Version of the form
     */
    public void setTemplateVersion(String solutionVersion)
    {
        _solutionVersion = solutionVersion;
    }

    /**
     * Gets an String for the Template Version of the form
     */
    public String getTemplateVersion()
    {
        return _solutionVersion;
    }

    public void setRootSchemaElement( String rootElement )
    {
        _rootElement = rootElement;
    }

    public String getRootSchemaElement()
    {
        return _rootElement;
    }

    /**
     * The index is not checked against the schema arrays.
     */
    public void setRootSchemaDocumentIndex( int index )
    {
    	_rootSchemaIndex = index;
    }

    public int getRootSchemaDocumentIndex()
    {
        return _rootSchemaIndex;
    }

    /**
     * This method sets all schemas in the resume infopath form. When the
     * schemas are set, the document for each must have the DocumentURI set.
     * For each schema the original DOM Document is stored as a XML String
     * together with its document URI, so that the schemas can be serialized
     * and later parsed back into DOM Documents.
     * 
     * @param schemaDocs
     */
    public synchronized void setSchemas( Document[] schemaDocs )
    {
        // The array is kept by reference, but the XML text and URIs are captured now, so later
        // edits to these Documents do not reach the serialized form. A null array clears the XML
        // strings, after which getSchemas returns null.
        _schemas = schemaDocs;
        if ( schemaDocs == null )
        {
            _schemaXmls = null;
        }else{
        	// Fresh arrays replace the old ones, so arrays returned earlier by getSchemaXmls or
        	// getSchemaUris keep their old contents.
        	_schemaXmls = new String[schemaDocs.length];
        	_schemaUris = new String[schemaDocs.length];
        	Document doc;
        	
        	for( int i = 0, length = schemaDocs.length; i < length; i++ )
            {
            	doc = schemaDocs[i];
            	_schemaXmls[i] = XMLUtilities.getDomAsString( doc );
            	_schemaUris[i] = doc.getDocumentURI();
            }        	
        }
    }

    /**
     * This method retrieves the set of Schema documents for a given InfoPath
     * Form. This method makes sure that if the _schemas[] member no longer has
     * DOM Documents loaded it will reference the _schemaXmls[] and attempt to
     * parse them into DOM Documents as needed.
     * 
     * @return
     */
    public synchronized Document[] getSchemas()
    {
    	// _schemas is transient, so after deserialization it is null and is rebuilt here from the
    	// strings. A string that fails to parse leaves a null slot that is never retried, because
    	// _schemas is non-null from then on.
    	if(_schemas == null && _schemaXmls != null && _schemaUris != null)
    	{
    		_schemas = new Document[_schemaXmls.length];
        	for( int i = 0, length = _schemaXmls.length; i < length; i++ )
            {
        		String xml = _schemaXmls[i];
        		try
                {
        			_schemas[i] = XMLUtilities.stringToDom(xml);
                    // The document URI is not part of the XML string, so it is restored from the
                    // parallel array.
                    _schemas[i].setDocumentURI( _schemaUris[i] );
                }
                catch( AlraNoException e )
                {
                	WLELoggerUtils.logError(logger,"PROCESS_SERVER_SRC_CLNT_EXCEP_READ_XML_STR_TO_DOC",
				                new Object[]{
                	    		   	e.getMessage()
								   } ,e);
                }
            }
    	}
        return _schemas;
    }

    /**
     * This methods retrieves the schemas contained within this file. These
     * strings may or may not represent valid DOM documents.
     * 
     * @return
     */
    public synchronized String[] getSchemaXmls()
    {
    	// Returns the internal array, so writes by the caller change this object.
    	return _schemaXmls;
    }

    /**
     * This methods retrieves the uris of schemas contained in this file.
     * 
     * @return
     */
    public synchronized String[] getSchemaUris()
    {
    	return _schemaUris;
    }
}
