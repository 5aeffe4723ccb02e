/*
 * Renders coach XML with a stylesheet stored as a managed asset. transform resolves the stylesheet
 * reference from the given context and loads the asset and its bytes through the repository
 * delegate. It then compiles a new Transformer from those bytes and runs it over the XML with the
 * supplied parameters. One shared instance serves all callers and keeps no state between calls.
 */
package com.alvilin.component.coach;

import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.ManagedAssetFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.logger.WLELoggerConstants;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Turns a coach's XML into HTML with the coach's XSL stylesheet, a managed asset of the
 * repository; the parameters are handed to the stylesheet.
 */
public class CoachTransformer
{
    private static final Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

    private static final CoachTransformer instance = new CoachTransformer();

    private CoachTransformer()
    {
    }

    public static CoachTransformer getInstance()
    {
        return instance;
    }

    /**
     * Null when the stylesheet cannot be found or read.
     */
    public String transform(String xml, Map<String, String> params, VersioningContext context, Reference<POType.ManagedAsset> xslRef)
        throws TransformerException
    {
        byte[] xsl;
        try
        {
            // Any exception while locating or reading the stylesheet is logged as a warning and
            // gives null; only errors from compiling the stylesheet and transforming reach the
            // caller as TransformerException.
            ResolvedID<POType.ManagedAsset> rid = Reference.resolveQuietly(context, xslRef);
            if (rid == null)
                return null;
            // The asset is read in the context that the reference resolved to, which may be a
            // dependency's context rather than the caller's.
            ManagedAsset asset = ManagedAssetFactory.getInstance().findByPrimaryKey(rid.getVersioningContext(), rid.getId());
            ManagedAsset.AssetData data = asset == null ? null
                : RepositoryServicesDelegateFactory.getInstance().newInstance().getAssetData(rid.getVersioningContext(), asset.getGuid(), asset.getAssetType());
            if (data == null)
                return null;
            xsl = data.getData();
        }
        catch (Exception e)
        {
            logger.log(Level.WARNING, "Cannot read the coach stylesheet " + xslRef, e);
            return null;
        }
        // A new factory and transformer are made on each call, so the stylesheet is compiled every
        // time.
        Transformer transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(new ByteArrayInputStream(xsl)));
        if (params != null)
        {
            for (Map.Entry<String, String> param : params.entrySet())
                transformer.setParameter(param.getKey(), param.getValue());
        }
        StringWriter result = new StringWriter();
        // Null XML is transformed as an empty coach element.
        transformer.transform(new StreamSource(new StringReader(xml == null ? "<coach/>" : xml)), new StreamResult(result));
        return result.toString();
    }
}
