/*
 * Starts an AlranoServer on a free port and checks two coach paths against the seeded system data.
 * CoachPreviewTransformer.transform applies the coach's XSL asset to its CoachDesignerXML resource
 * and reworks the result into a preview page with a base link, a style sheet and the embedded
 * script already run. Coach.overlay, on import, turns a layoutData path into an XSL asset whose
 * name does not clash with the assets already there. Each test stops the server in finally, so a
 * failed assertion leaves no server running.
 */
package com.alvilin.component.coach.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.ManagedAssetFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.coach.persistence.CoachResource;
import com.alvilin.core.GUID;
import com.alvilin.core.TWUUID;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.server.AlranoServer;
import com.alvilin.server.ejb.persistence.SystemDataSeed;

import java.util.Properties;

import javax.naming.Context;

import org.jdom.Element;
import org.junit.Test;

/**
 * A coach is previewed through its XSL, the coach designer's style sheet of the started program
 * and its embedded script.
 */
public class CoachPreviewTransformerTest
{
    /**
     * The output method is text, so the escaped markup comes out as plain tags. The title comes
     * from the coach XML, and the <# ... #> block is script that appends to buff using the
     * previewMode parameter and tw.local.customer. The second form's action value starts on a new
     * line.
     */
    private static final String XSL = "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
        + "<xsl:output method=\"text\"/><xsl:param name=\"previewMode\"/>"
        + "<xsl:template match=\"/coach\">&lt;HTML&gt;\n&lt;HEAD&gt;\n&lt;TITLE&gt;<xsl:value-of select=\"title\"/>&lt;/TITLE&gt;\n&lt;/HEAD&gt;\n"
        + "&lt;BODY&gt;&lt;form action=\"submit.do\"&gt;&lt;# buff.append('preview ' + <xsl:value-of select=\"$previewMode\"/>"
        + " + ' for ' + (tw.local.customer == null ? 'nobody' : tw.local.customer)); #&gt;&lt;/form&gt;\n"
        + "&lt;form name=\"more\" action=\n\"more.do\"&gt;&lt;/form&gt;&lt;/BODY&gt;&lt;/HTML&gt;\n"
        + "</xsl:template></xsl:stylesheet>";

    @Test
    public void previewRendersTheCoachWithItsStyleSheetAndScript() throws Exception
    {
        Properties settings = AlranoServer.loadSettings();
        // Port 0 lets the system pick any free port for HTTP.
        settings.setProperty("http.port", "0");
        AlranoServer server = new AlranoServer(settings);
        server.start();
        // The JNDI principal and credentials are set as system properties for the calls in this
        // test and cleared in finally, so they do not reach later tests.
        System.setProperty(Context.SECURITY_PRINCIPAL, "tw_admin");
        System.setProperty(Context.SECURITY_CREDENTIALS, "admin");
        try
        {
            VersioningContext context = SystemDataSeed.seed();
            ManagedAsset asset = ManagedAssetFactory.getInstance().createManagedAsset();
            asset.setName("preview.xsl");
            asset.setGuid(GUID.generateGUID());
            asset.setAssetType(ManagedAsset.AssetType.DESIGN);
            ManagedAssetFactory.getInstance().save(context, asset);
            // The asset record is saved first; its XSL bytes are stored separately, as UTF-8,
            // through the repository services delegate.
            RepositoryServicesDelegateFactory.getInstance().newInstance().setAssetData(context, asset, XSL.getBytes("UTF-8"));

            TWProcess process = TWProcessFactory.getInstance().createProcess();
            process.setName("Review Order");
            Coach coach = (Coach) process.createProcessItemForTWComponent("Coach", "Review").getTWComponentPO();
            // An explicit Coach id lets the coach be named by external string in the transform
            // call.
            coach.setId(ID.get(POType.Component.Coach, TWUUID.newUUID()));
            coach.setVersioningContext(context);
            coach.setXslRef(Reference.getLocalReference(asset.getId()));
            CoachResource xml = coach.addCoachResource();
            // The coach XML is stored under this virtual name, and its title Order is what appears
            // in the output below.
            xml.setVirtualName("CoachDesignerXML");
            xml.setResourceData("<coach><title>Order</title></coach>");
            TWProcessFactory.getInstance().save(context, process);

            // Snapshot, coach and process are all passed as external id strings.
            String html = CoachPreviewTransformer.getInstance().transform(ID.toExternalString(context.getSnapshotId()),
                ID.toExternalString(coach.getId()), ID.toExternalString(process.getId()));

            assertTrue(html, html.contains("<TITLE>Order</TITLE>"));
            // A BASE HREF with the configured images prefix is added, so relative links in the
            // preview resolve against it.
            assertTrue(html, html.contains("<BASE HREF=\"" + com.alvilin.core.config.TWConfiguration.getInstance().getAuthoringEnvironment().getImagesPrefix()));
            // font-family shows that the designer style sheet was put into the page.
            assertTrue(html, html.contains("font-family"));
            // The first form's submit.do action is replaced by javascript:, so the preview form
            // posts nowhere.
            assertTrue(html, html.contains("<form action=\"javascript:\">"));
            // The script ran with previewMode true and no customer value, so it printed nobody.
            assertTrue(html, html.contains("preview true for nobody"));
            // The second form, whose action starts on a new line, keeps its action and the closing
            // tags that follow it.
            assertTrue(html, html.contains("\"more.do\"></form></BODY></HTML>"));
        }
        finally
        {
            System.clearProperty(Context.SECURITY_PRINCIPAL);
            System.clearProperty(Context.SECURITY_CREDENTIALS);
            server.stop();
        }
    }

    @Test
    public void anImportedStyleSheetNameGetsTheFirstFreeNumber() throws Exception
    {
        Properties settings = AlranoServer.loadSettings();
        settings.setProperty("http.port", "0");
        AlranoServer server = new AlranoServer(settings);
        server.start();
        try
        {
            VersioningContext context = SystemDataSeed.seed();
            // Form.xsl and Form2.xsl are taken before the import starts.
            for (String name : new String[] {"Form.xsl", "Form2.xsl"})
            {
                ManagedAsset asset = ManagedAssetFactory.getInstance().createManagedAsset();
                asset.setName(name);
                asset.setGuid(GUID.generateGUID());
                asset.setAssetType(ManagedAsset.AssetType.DESIGN);
                ManagedAssetFactory.getInstance().save(context, asset);
            }
            Element element = new Element("coach");
            // The path's file name form.xsl clashes with Form.xsl, so the expected result shows
            // names compared without regard to case. form2.xsl is taken too, so the next number,
            // 3, gives form3.xsl.
            element.addContent(new Element("layoutData").setText("forms/form.xsl"));
            Coach coach = new Coach();
            // The import context is bound to the seeded snapshot, which is where the new asset is
            // then found by its reference.
            coach.overlay(element, new ExportImportContext(context, true));
            assertEquals("form3.xsl", ManagedAssetFactory.getInstance().findByPrimaryKey(context, coach.getXslRef()).getName());
        }
        finally
        {
            server.stop();
        }
    }
}
