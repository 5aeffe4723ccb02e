/*
 * Renders a coach's stored designer XML into preview HTML and caches the result. The ID-typed
 * transform finds the coach inside its process for the given snapshot. transformHtml then runs
 * CoachTransformer with previewMode on, injects a BASE tag and the designer CSS (fetched over
 * HTTP) after the first <HEAD> line, and has renderHtml run the page's embedded JavaScript in a
 * Rhino scope seeded with the process model and resource bundles. The output has the configured
 * host swapped for the caller's and its form actions replaced, and is stored in a static 50-entry
 * insertion-ordered cache; during script runs the snapshot id sits in a ThreadLocal that get()
 * exposes.
 */
package com.alvilin.component.coach.preview;

import com.ibm.ffdc.Manager;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.i18n.UIMessages;
import com.alvilin.client.persistence.ResourceProcessLink;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.TWResourceBundleGroupFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.coach.CoachTransformer;
import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.coach.persistence.CoachResource;
import com.alvilin.core.TWHttpClient;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.script.js.EmbededJScriptWithBuff;
import com.alvilin.core.script.js.JSHelper;
import com.alvilin.core.script.js.TWResourceScriptable;
import com.alvilin.logger.WLELoggerConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.jdom.JDOMException;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptableObject;
import org.xml.sax.SAXException;

/**
 * <p>
 * Coach preview transformer, responsible for transforming the XML stored on a coach into rendered HTML.
 * </p>
 * 
 * <p>
 * Generated HTML is cached, the cache is based on {@link ConcurrentFIFOMap}.
 * </p>
 * 
 */
public class CoachPreviewTransformer {

	private static final long serialVersionUID = -1320050331481670889L;

	private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    
    public static final String COPYRIGHT = "Â© Copyright IBM Corporation 2011.";
    
    private static final String CLASS_NAME = CoachPreviewTransformer.class.getName();
    /**
     * Parameter name handed to CoachTransformer with the value "true", so the stylesheet can
     * produce preview rather than runtime markup.
     */
    private static final String PREVIEW_MODE = "previewMode";

    /**
     * Charset used to decode the CSS bytes fetched by readURL(String, String).
     */
    private static final String DEFAULT_ENCODING = "UTF-8";
    
    
    /**
     * <p> This map is used to store generated HTML Strings, keyed by snapshot id, coach id and, when given, the
     * actual host name.
     * 
     * <p> Without it the whole render path would run upon every coach preview operation, while
     * {@link EmbededJScriptWithBuff#getParsedScript()} is both time-consuming and memory-consuming.
     * 
     */
    private static Map<String, StringBuffer> coachCache =  
        ConcurrentFIFOMap.<String, StringBuffer>createFIFOMap(50);
    
    
    
    /**
     * This ThreadLocal obj holds the snapshot id of the coach currently being rendered on this thread.
     * Preview service invocations read it through {@link #get()}.
     * 
     */
    private static ThreadLocal<ID<POType.Snapshot>> currentThreadVC = new ThreadLocal<ID<POType.Snapshot>>();

    
    
    /**
     * Lazily created by getInstance; the constructor is private, so this is the only instance
     * handed out. It carries no state of its own, since the cache and the ThreadLocal are static.
     */
    private static CoachPreviewTransformer coachPreviewTransformer = null;
    
    /**
     * The instance is built on the first call and the same one is returned afterwards.
     */
    public static CoachPreviewTransformer getInstance(){
        if (coachPreviewTransformer == null) {
            coachPreviewTransformer = new CoachPreviewTransformer();
        }
        return coachPreviewTransformer;
    }
    
    /**
     * Private constructor for Singleton
     *
     */
    private CoachPreviewTransformer() {
    }
    
    
    
    
    /**
     * String entry point: each id string is parsed by convertID, which accepts the external or the
     * internal id form and throws IllegalArgumentException naming the bad argument. The ID
     * overload then does all the work.
     */
    public String transform(
        String snapshotID,
        String coachID,
        String twProcessID,
        String actualHostName) throws ParserConfigurationException,
                                      SAXException,
                                      TransformerException,
                                      JDOMException,
                                      AlraNoException,
                                      IOException {
        String METHOD_NAME = "transform(ID<Snapshot>, ID<POType.Component.Coach>, ID<POType.TWProcess>, String)";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASS_NAME, METHOD_NAME, new Object[] {
                snapshotID,
                coachID,
                twProcessID,
                actualHostName });
        }
        
        // The casts are unchecked: convertID returns ID<?>, and the type parameter is only
        // asserted here, not verified.
        ID<POType.Snapshot> snapshotId = (ID<POType.Snapshot>)convertID(snapshotID, "snapshotID");
        ID<POType.TWProcess> twProcessId = (ID<POType.TWProcess>)convertID(twProcessID, "twProcessID");
        ID<POType.Component.Coach> coachId = (ID<POType.Component.Coach>)convertID(coachID, "coachID");
        
        String resultHtml = transform(snapshotId, coachId, twProcessId, actualHostName);
        
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASS_NAME, METHOD_NAME, resultHtml);
        }
        
        return resultHtml;
        
    }
    
    
    /**
     * 
     * @param snapshotId
     * @param coachId
     * @param twProcessId
     * @param actualHostName string used to replace the configured Alrano host name in the result, only applied when not null
     * @return the rendered preview HTML
     */
    public String transform(
        ID<POType.Snapshot> snapshotId,
        ID<POType.Component.Coach> coachId,
        ID<POType.TWProcess> twProcessId,
        
        String actualHostName) throws ParserConfigurationException,
                                      SAXException,
                                      TransformerException,
                                      JDOMException,
                                      AlraNoException,
                                      IOException {

        String METHOD_NAME = "transform(ID<Snapshot>, ID<POType.Component.Coach>, ID<POType.TWProcess>, String)";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASS_NAME, METHOD_NAME, new Object[] {
                snapshotId,
                coachId,
                twProcessId,
                actualHostName });
        }
        
        // The null checks come before the cache key is built, because the key calls toString on
        // each id.
        if (snapshotId == null) {
            throw new IllegalArgumentException("snapshotId can not be null.");
        }
        
        if (coachId == null) {
            throw new IllegalArgumentException("coachId can not be null.");
        }
        
        if (twProcessId == null) {
            throw new IllegalArgumentException("twProcessId can not be null.");
        }
        
        
        // Key is snapshot and coach, plus the host only when given: snapshot "S", coach "C", host
        // "h" gives "S-C-h", and without a host "S-C". The process id is not part of the key, so
        // the same snapshot and coach reached through another process hit the same entry.
        String cacheKey =
            snapshotId.toString()
                + "-" + coachId.toString()
                + (actualHostName != null ? "-" + actualHostName : "");
        
        
        // A hit returns at once, skipping process lookup, XSL transform, script execution and the
        // exiting log entry.
        StringBuffer cachedSB = coachCache.get(cacheKey);
        
        if (cachedSB != null) {
            return cachedSB.toString();
        }
        
        Coach coach = null;
        // The process is loaded as of the requested snapshot, so the coach found below is the one
        // stored in that snapshot.
        VersioningContext versioningContext =
            VersioningContext.forSnapshot(snapshotId);
        TWProcess twProcess =
            (TWProcess) TWProcessFactory.getInstance().findByPrimaryKey(
                versioningContext,
                twProcessId);
        // Scans the process items for the first component that is a Coach with the requested id;
        // the loop stops at the first match.
        for (TWProcessItem procItem : twProcess.getProcessItems()) {
            Object comPO = procItem.getTWComponentPO();
            if (comPO != null && comPO instanceof Coach) {
                if (((Coach)comPO).getId().equals(coachId)) {
                    coach = (Coach)comPO;
                    break;
                }
            }
        }
        // No matching coach is logged to FFDC and thrown, so nothing is cached for this key.
        if (coach == null) {

            AlraNoException e = new AlraNoException(
                "Can't find coach data using specified info: coach id="
                    + coachId
                    + ", twprocess id="
                    + twProcessId
                    + ", snapshot id="
                    + snapshotId);
            Manager.Ffdc.log(e, this, CLASS_NAME, "181");
            throw e;
        }
        
        
        // transformHtml returns a localized error message instead of throwing on most failures.
        // That message also flows through the host replacement, form disabling and caching below.
        String returnHtml = transformHtml(coach);
        // getTwksAppCfgHostName yields host and port as configured (e.g. "hh:9080"), and
        // replaceAll substitutes the caller's host for every occurrence of it in the HTML.
        if (returnHtml != null && actualHostName != null) {
            returnHtml =
                returnHtml.replaceAll(getTwksAppCfgHostName(), actualHostName);
        }

        // disable form actions
        returnHtml = disableFormAction(returnHtml);
        
        // cache the generated HTML
        if (coachCache.containsKey(cacheKey)) {
            // Removing first makes the following put append the key at the tail; the map keeps
            // insertion order, so re-putting an existing key would not move it and it would be
            // evicted as if old.
            coachCache.remove(cacheKey);
        }
        
        // Stores a copy wrapped in a StringBuffer. Once the map holds more than 50 entries, the
        // oldest inserted one is dropped.
        coachCache.put(cacheKey, new StringBuffer(returnHtml));
        
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASS_NAME, METHOD_NAME, returnHtml);
        }
        
        return returnHtml;
    }
    
    
/**
 * 
 * @see CoachPreviewTransformer#transform(String, String, String, String)
 */
    public String transform(
        String snapshotId,
        String coachId,
        String twProcessId) throws ParserConfigurationException,
                                   SAXException,
                                   TransformerException,
                                   JDOMException,
                                   AlraNoException,
                                   IOException {

        // Passing a null host keeps the configured host name in the output and leaves the host out
        // of the cache key.
        return transform(snapshotId, coachId, twProcessId, null);
    }

    
/**
 * 
 * @see CoachPreviewTransformer#transform(ID, ID, ID, String)
 */
    public String transform(
        ID<POType.Snapshot> snapshotId,
        ID<POType.Component.Coach> coachId,
        ID<POType.TWProcess> twProcessId) throws ParserConfigurationException,
                                          SAXException,
                                          TransformerException,
                                          JDOMException,
                                          AlraNoException,
                                          IOException {
        // Same as the four-argument form with no host replacement; the result is cached under the
        // snapshot-coach key.
        return transform(snapshotId, coachId, twProcessId, null);
    }
        

/**
 * Produces the final preview HTML for one coach in three stages: XSL transform of the designer
 * XML, CSS and BASE injection, then script execution. A null transform result yields the transform
 * error message, and any exception in the later stages is logged and yields the generic preview
 * error message.
 */
private String transformHtml(Coach coach) throws IOException, ParserConfigurationException, SAXException, TransformerException, JDOMException, AlraNoException {

        
        // A fresh map per call; the only parameter is previewMode=true.
        Map<String, String> params = new HashMap<String, String>();
        params.put(PREVIEW_MODE, "true");
        
        // getXML may add an empty designer XML resource to the coach when none exists, so this
        // call can modify the coach.
        String transHtml = CoachTransformer.getInstance().transform(
            getXML(coach),
            params,
            coach.getVersioningContext(),
            coach.getXslRef());

        if (transHtml == null) {
            return UIMessages.getMessage("coach.preview.transform.error.msg");
        }

        // Declared outside the try so the finally can close it; IOException from that close
        // propagates to the caller.
        BufferedReader br = null;
        try {
            // First insert css text at head of result html
            String css = readURL("/html/common/coach_designer.css", "");
            // Capacity is only a sizing hint: HTML plus CSS plus room for the injected tags. The
            // buffer grows if the BASE prefix is longer.
            StringBuffer htmlWithCss =
                new StringBuffer(transHtml.length() + css.length() + 40);
            br = new BufferedReader(new StringReader(transHtml));
            boolean first = true;
            String line;
            // Every line is re-emitted with '\n', so CRLF endings become LF and the output always
            // ends with a newline.
            while ((line = br.readLine()) != null) {
                htmlWithCss.append(line);
                htmlWithCss.append('\n');
                // Injection happens only after the first line that is exactly "<HEAD>" (uppercase,
                // no surrounding whitespace or attributes). If there is no such line, the page
                // gets no BASE or CSS.
                if (first && "<HEAD>".equals(line)) {
                    first = false;
                    htmlWithCss.append("\n");
                    htmlWithCss.append("<BASE HREF=\"");
                    // The BASE URL makes relative image references resolve against the configured
                    // images prefix; a trailing '/' is ensured so the last path segment is not
                    // dropped when resolving.
                    String imagesPrefix =
                        TWConfiguration.getInstance().getAuthoringEnvironment().getImagesPrefix();
                    htmlWithCss.append(imagesPrefix);
                    if (!imagesPrefix.endsWith("/")) {
                        htmlWithCss.append('/');
                    }
                    htmlWithCss.append("\">\n");
                    // Conditional comment emitted only after the BASE tag, for IE 6 and older.
                    htmlWithCss.append("<!--[if lte IE 6]></base><![endif]-->");
                    htmlWithCss.append("<STYLE TYPE=\"text/css\">\n");
                    htmlWithCss.append(css);
                    htmlWithCss.append("\n</STYLE>\n");
                }
            }
            // The CSS-enriched HTML, not the raw transform output, is what gets its embedded
            // scripts executed.
            transHtml = renderHtml(htmlWithCss.toString(), coach);
        } catch (Exception e) {
            Manager.Ffdc.log(e, this, CLASS_NAME, "281");
            transHtml = UIMessages.getMessage("coach.preview.error.msg");
            return transHtml;
        } finally {
            if (br != null) {
                br.close();
            }
        }    

        return transHtml;
    }

    /**
     * Parse embedded script in the HTML given by the html argument. This method should be called for transformation from XML to HTML
     * to execute the embedded javascript and build up the final HTML.
     *
     * @param html the input HTML with embedded javascript
     * @throws AlraNoException
     * @return String the HTML with embedded javascript executed
     */
    private String renderHtml(String html, Coach coach) throws AlraNoException {
        // The coach's grandparent is taken as its process; the JavaScript model is built from that
        // process.
        TWProcess process = coach.getParent().getParent();
        // Script run first in the scope, so the model it defines is visible to the page script
        // evaluated afterwards.
        String initScript = JSPreviewModel.buildJSModel(process, true);
        logger.finer("initscript==#\n" + initScript + "\n#init\n");
        
        // Converts the HTML with embedded script into a single script whose evaluated value is the
        // final HTML.
        EmbededJScriptWithBuff ej = new EmbededJScriptWithBuff(html);
        String htmlScript = ej.getParsedScript();
        // Context.enter binds a Rhino context to this thread; the matching exit in finally must
        // run even on failure or the thread keeps a stale context.
        Context cx = Context.enter();
        try {
            // Level -1 makes Rhino interpret scripts instead of compiling them to classes.
            cx.setOptimizationLevel(-1);
            ScriptableObject scope = cx.initStandardObjects();
            // Set before any script runs so host objects (such as PreviewUtils) invoked by the
            // scripts can read the snapshot through get() on this thread.
            currentThreadVC.set(coach.getVersioningContext().getSnapshotId());

            try {
                // Registers the host classes in the scope; the constructors of resource objects
                // created below need TWResourceScriptable registered first.
                ScriptableObject.defineClass(scope, TWResourceScriptable.class);
                ScriptableObject.defineClass(scope, PreviewUtils.class);
            } catch (IllegalAccessException e) {
                Manager.Ffdc.log(e, this, CLASS_NAME, "269");
                // Each reflective failure is logged and rethrown as AlraNoException with the
                // reflective exception's cause.
                throw new AlraNoException(e.getMessage(),
                    e.getCause());
            } catch (InstantiationException e) {
                Manager.Ffdc.log(e, this, CLASS_NAME, "272");
                throw new AlraNoException(e.getMessage(),
                    e.getCause());
            } catch (InvocationTargetException e) {
                Manager.Ffdc.log(e, this, CLASS_NAME, "275");
                throw new AlraNoException(e.getMessage(),
                    e.getCause());
            }
            
            // Each resource bundle group linked to the process becomes a script global named "_"
            // plus the group name. A group name that repeats overwrites the earlier binding.
            Iterator<ResourceProcessLink> iter =
                process.getResourceProcessLinks().iterator();
            while (iter.hasNext()) {
                ResourceProcessLink pl = iter.next();
                TWResourceBundleGroup rbg;
                try {
                    rbg = (TWResourceBundleGroup) TWResourceBundleGroupFactory.getInstance().findByPrimaryKey(
                        coach.getVersioningContext(), 
                        pl.getResourceBundleGroupId());
                } catch (AlraNoException ex) {
                    // Wrapped as unchecked because this loop sits in a method that only declares
                    // AlraNoException through the define step; the caller's broad catch still
                    // turns it into the error message.
                    throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
                }
                TWResourceScriptable scr =
                    (TWResourceScriptable) JSHelper.newClass(TWResourceScriptable.class, scope);
                scr.setResourceBundleGroup(rbg);
                // Resource lookups in scripts resolve in the locale of the user requesting the
                // preview.
                scr.setLocale(LocaleUtils.getCurrentUserLocale());
                scope.put("_" + rbg.getName(), scope, scr);
            }

            // Line numbers start at 0 and the names "init" and "html" label any script error by
            // source.
            cx.evaluateString(scope, initScript, "init", 0, null);
            // The page script's completion value becomes the returned HTML.
            return Context.toString(cx.evaluateString(scope, htmlScript, "html", 0, null));
        } finally {
            Context.exit();
        }
    }

    /**
     * Returns the data of the resource named "CoachDesignerXML". With several such resources the
     * last one in the list wins, since the loop does not stop at a match.
     */
    private String getXML(Coach coach) {
        CoachResource xmlRes = null;
        List<CoachResource> coaches = coach.getCoachResources();
        for (CoachResource cr : coaches) {
            if (cr.getVirtualName() != null) {
                if (cr.getVirtualName().equals("CoachDesignerXML")) {
                    xmlRes = cr;
                }
            }
        }

        // With no such resource, one is added to the coach with that name and type "text/HTML",
        // and its data is returned.
        if (xmlRes == null) {
            xmlRes = coach.addCoachResource();
            xmlRes.setType("text/HTML");
            xmlRes.setVirtualName("CoachDesignerXML");
        }

        return xmlRes.getResourceData();
    }

    /**
     * Fetches a path under the configured webapp prefix and returns its body decoded as UTF-8,
     * with each line ending in '\n'. IOExceptions from login, the body stream or reading are
     * logged and answered with defaultValue.
     */
    private String readURL(String location, String defaultValue) throws AlraNoException {
        String prefix = TWConfiguration.getInstance().getCommon().getAlranoWebappPrefix();
        String spec = prefix + location;
        try {

            // The returned stream belongs to the GET method; closing the reader below closes it.
            BufferedReader br =
                new BufferedReader(new InputStreamReader(readURL(spec), DEFAULT_ENCODING));
            StringBuffer sb = new StringBuffer();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            br.close();
            return sb.toString();
        } catch (IOException e) {
            Manager.Ffdc.log(e,
                this,
                CLASS_NAME,
                "336",
                new Object[] {
                    spec
                    });
            // Only IOException falls back to the default; a AlraNoException from the fetch
            // propagates.
            return defaultValue;
        }
    }
    
    /*
     * Uses the Apache HTTP client so that the default user name and password are sent along.
     */
    private InputStream readURL(String url) throws AlraNoException, IOException {
        // Each call builds a new client and logs in with the default credentials before the GET,
        // so the fetch is authenticated.
        TWHttpClient twHttpClient = new TWHttpClient(url,
            ServiceLocator.getDefaultUser(), ServiceLocator.getDefaultPassword());
        twHttpClient.login();
        HttpClient httpClient = twHttpClient.getHttpClient();
        GetMethod get = new GetMethod(url);
        try {
            int status = httpClient.executeMethod(get);
            // Only exactly 200 is accepted; any other status, including other 2xx codes, becomes
            // an AlraNoException.
            if (status != 200) {
                AlraNoException e =  new AlraNoException(
                    "Received bad status "
                        + status
                        + " on server request to retrieve managed asset with reference: "
                        + url);
                Manager.Ffdc.log(e,
                    this,
                    CLASS_NAME,
                    "353",
                    new Object[] {
                        Integer.valueOf(status),
                        url });
                throw e;
            }
        } catch (HttpException e) {
            Manager.Ffdc.log(e,
                this,
                CLASS_NAME,
                "357",
                new Object[] {
                    url });
            // Transport failures are rethrown as AlraNoException carrying the original exception's
            // cause.
            throw new AlraNoException("HTTPException is threw out while executing http get method: "
                + url, e.getCause());
        } catch (IOException e) {
            Manager.Ffdc.log(e,
                this,
                CLASS_NAME,
                "361",
                new Object[] {
                    url });
            throw new AlraNoException("IOException is threw out while executing http get method: "
                + url, e.getCause());
        }    
        // The body is read only after a 200 response.
        return get.getResponseBodyAsStream();
    }
    
    /**
     * Tries the external string form first and falls back to the internal form; only when both
     * parsers throw is the argument rejected.
     */
    private ID<?> convertID(String strID, String argName) {
        ID<?> idID = null;
        
        try {
            idID = ID.fromExternalString(strID);
        } catch (Exception e) {
            try {
            idID = ID.fromString(strID);
            } catch (Exception e1) {
                throw new IllegalArgumentException(argName + " not valid: " + strID);
            }
        }
        return idID;
    }
    
    
    /**
     * Return Alrano App context root path. No forward slash at front.
     *
     * @return Alrano App context root path.
     */
    public static String getTwksAppContextRoot() throws AlraNoException {
        String alranoUrl =
            TWConfiguration.getInstance().getCommon().getAlranoWebappPrefix();
    
        // assume Url start with protocol info ==> someprotocol://
        int startIdx = alranoUrl.indexOf("://");
        // Index 0 is rejected as well as -1, so the prefix needs a scheme before "://".
        if (startIdx <= 0) {
            AlraNoException e = new AlraNoException(
                "Wrong AlranoWebappPrefix format: " + alranoUrl);
            Manager.Ffdc.log(e,
                CoachPreviewTransformer.class,
                CLASS_NAME,
                "397",
                new Object[] {
                    alranoUrl });
            throw e;
        }
    
        // get the first '/' after the protocol info
        int tempIdx = alranoUrl.indexOf("/", startIdx + 3);
        // A found slash is at least at startIdx + 3 (≥ 4), so in practice this check fails only
        // when there is no '/' after the host, i.e. -1.
        if (tempIdx <= 3) {
            AlraNoException e = new AlraNoException(
                "Wrong AlranoWebappPrefix format: " + alranoUrl);
            Manager.Ffdc.log(e,
                CoachPreviewTransformer.class,
                CLASS_NAME,
                "403",
                new Object[] {
                    alranoUrl });
            throw e;
        }
    
        // get the url after host/port, and strip any ending slash
        alranoUrl = alranoUrl.substring(tempIdx + 1);
    
        if (alranoUrl.charAt(alranoUrl.length() - 1) == '/') {
            alranoUrl = alranoUrl.substring(0, alranoUrl.length() - 1);
        }
    
        return alranoUrl;
    }
    
    
    
    /**
     * Return Alrano App config host name.
     *
     * @return Alrano App config host name.
     */
    public static String getTwksAppCfgHostName() throws AlraNoException {
        String alranoUrl =
            TWConfiguration.getInstance().getCommon().getAlranoWebappPrefix();
    
        // assume Url start with protocol info ==> someprotocol://
        int startIdx = alranoUrl.indexOf("://");
        if (startIdx <= 0) {
            AlraNoException e = new AlraNoException(
                "Wrong AlranoWebappPrefix format: " + alranoUrl);
            Manager.Ffdc.log(e,
                CoachPreviewTransformer.class,
                CLASS_NAME,
                "397",
                new Object[] {
                    alranoUrl });
            throw e;
        }
    
        // get the first '/' after the protocol info
        int tempIdx = alranoUrl.indexOf("/", startIdx + 3);
        if (tempIdx <= 3) {
            AlraNoException e = new AlraNoException(
                "Wrong AlranoWebappPrefix format: " + alranoUrl);
            Manager.Ffdc.log(e,
                CoachPreviewTransformer.class,
                CLASS_NAME,
                "403",
                new Object[] {
                    alranoUrl });
            throw e;
        }
    
        // The host name
        alranoUrl = alranoUrl.substring(startIdx + 3, tempIdx);
    
        return alranoUrl;
    }
    
    /**
     * This method is used to get the snapshot id of the coach being rendered on the current thread.
     *
     * @return ID&lt;Snapshot&gt;
     */
    public static ID<POType.Snapshot> get ()
    {
        // Returns null on a thread that has not rendered a coach; the value is not cleared after
        // rendering, so it holds the last snapshot rendered on this thread.
        return  currentThreadVC.get();
    }
    
    
    /**
     * Only lines containing "<form " or "<FORM " are touched, and on each of them only the first
     * action attribute is rewritten. Every line is re-emitted with '\n'.
     */
    private String disableFormAction(String returnHtml)
    {
        // Disable the all form's action attribute values
        StringBuffer strBuf = new StringBuffer();
        BufferedReader br = new BufferedReader(new StringReader(returnHtml));
        
        try {
            String line = null;
            while ((line = br.readLine()) != null) {
                if (line.contains("<form ") || line.contains("<FORM "))
                {
                    //Find the index of action
                    line = replaceHTMLAttribute(line, "action", "javascript:");
                }
                strBuf.append(line + "\n");
            }
        } catch (Exception e) {
            Manager.Ffdc.log(e,
                CoachPreviewTransformer.class,
                CLASS_NAME,
                "486",
                new Object[] {
                    returnHtml });
        } finally {
            try {
                if (br != null) {
                    br.close();
                }

            } catch (Exception e) {
                Manager.Ffdc.log(e,
                    CoachPreviewTransformer.class,
                    CLASS_NAME,
                    "492",
                    new Object[] {
                        returnHtml });
            }
        }  
        return strBuf.toString();
    }
    
    
    /*
     * For HTML Data, this function replaces the quoted value of the first occurrence of the given attribute.
     */
    private String replaceHTMLAttribute(String content, String key, String value)
    {
        // Looks for the key as given, then uppercase, then lowercase; the first hit by that order
        // is used, even if another form appears earlier in the line.
        int actionIndex = content.indexOf(key);
        if (actionIndex < 0)
        {
            actionIndex = content.indexOf(key.toUpperCase());
        }
        
        if (actionIndex < 0)
        {
            actionIndex = content.indexOf(key.toLowerCase());
        }
        
        
        if (actionIndex > 0)
        {
            //Find the first index of attribute value
            //Start from the end of the key
            int firstQuot = actionIndex + key.length();
            // Only space characters are skipped around '='; a tab stops the scan and leaves the
            // line unchanged.
            while (firstQuot < content.length() && content.charAt(firstQuot) == ' ')
            {
                firstQuot++;
            }
            
            // The post-increment leaves firstQuot just past '=' when it matches; when it does not,
            // the value is no longer used.
            if (firstQuot < content.length() && content.charAt(firstQuot++) == '=')
            {
                while (firstQuot < content.length() && content.charAt(firstQuot) == ' ')
                {
                    firstQuot++;
                }
                
                // Unquoted values are left as they are; only values in single or double quotes are
                // replaced.
                if (firstQuot < content.length() &&
                    (content.charAt(firstQuot) == '"' ||
                     content.charAt(firstQuot) == '\''))
                {
                    // The closing quote must be the same character as the opening one. For <form
                    // action="/a/b">, the opening quote is at 13, the closing quote at 18, and the
                    // text between them is replaced.
                    int lastQuot = content.indexOf(content.charAt(firstQuot), firstQuot + 1);
                              
                    // Both quotes are kept. For example, <form action="/a/b"> becomes <form
                    // action="javascript:">. A value whose closing quote is not on the line is
                    // left as it is.
                    if (lastQuot > 0)
                        content = content.substring(0, firstQuot + 1) + 
                                  value +
                                  content.substring(lastQuot);
                }
            }
        }
        
        return content;
    }
    
}
