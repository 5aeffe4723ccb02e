/*
 * Saves a service in a new process app with one input variable of class CaseReference and an
 * ILOGDecision item, then builds a rules vocabulary from that service and exports a ruleset for
 * it. The vocabulary step registers its result in the RuleLanguageService under English, the
 * locale set on the decision. It also fills a map from variable names to QNames. The export step
 * writes a zip whose entry path is built from the app acronym, the names passed and the rule name.
 */
package com.alvilin.client.ilog;

import static org.junit.Assert.*;

import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.ilogrule.persistence.ILOGDecision;
import com.alvilin.server.ejb.persistence.PersistenceServicesStandIn;
import com.alvilin.server.ejb.persistence.SystemDataSeed;
import com.ibm.rules.sdk.builder.RuleLanguageService;
import com.ibm.rules.sdk.builder.RulesetBuilder;

import ilog.rules.vocabulary.model.bom.IlrBOMVocabulary;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipFile;

import javax.xml.namespace.QName;

import org.junit.Test;

/** A rules vocabulary from a service's variables, and the decision's ruleset exported to a file. */
public class ILOGVocabularyUtilsTest {
    @Test
    public void vocabularyAndExport() throws Exception {
        PersistenceServicesStandIn.install();
        VersioningContext tip = SystemDataSeed.createProcessApp("Rules", "RUL");
        TWProcess service = TWProcessFactory.getInstance().createProcess(true);
        service.setName("Decide");
        service.setVersioningContext(tip);
        TWProcessParameter input = service.addProcessParameter();
        input.setName("claim");
        input.setParameterType(TWProcessParameter.PARAMETER_TYPE_INPUT);
        input.setClassId(ReferenceHelper.getClassByName(tip, "CaseReference"));
        TWProcessItem item = service.addProcessItem();
        item.setTWComponentName("ILOGDecision");
        ILOGDecision decision = new ILOGDecision();
        decision.setLocale(Locale.ENGLISH);
        item.setTWComponentPO(decision);
        TWProcessFactory.getInstance().save(tip, service);

        RuleLanguageService rules = new RuleLanguageService();
        Map<String, QName> elements = new HashMap<String, QName>();
        // elements is filled in by the call: afterwards "claim" maps to a QName whose local part
        // is the variable name.
        IlrBOMVocabulary vocabulary = ILOGVocabularyUtils.generateVocabularyForService(service, rules, elements);
        assertSame(vocabulary, rules.getVocabulary(Locale.ENGLISH));
        assertEquals("claim", elements.get("claim").getLocalPart());
        // The first entry of the English parameter list is an array whose element 0 is the type
        // name; it ends with CaseReference and is the key of the vocabulary class that holds
        // caseTitle.
        String type = rules.getParameters(Locale.ENGLISH).get(0)[0];
        assertTrue(type, type.endsWith("CaseReference"));
        assertTrue(vocabulary.getClasses().get(type).containsKey("caseTitle"));
        // getAllClasses on the same service finds exactly one class.
        assertEquals(1, ILOGVocabularyUtils.getAllClasses(service).size());

        // The ruleset goes to a temporary zip that is removed when the JVM exits.
        File file = File.createTempFile("ruleset", ".zip");
        file.deleteOnExit();
        RulesetBuilder ruleset = new RulesetBuilder();
        ruleset.addRule("approve", "if the claim is small then approve");
        // The last argument is null here; the entry checked below is named from the app acronym
        // RUL, the two Decide names and the rule name approve with a .brl suffix.
        ILOGDecisionExportUtils.export(file.getPath(), ruleset, service, "Decide", null);
        // try-with-resources closes the ZipFile after the entry check, even when the assertion
        // fails.
        try (ZipFile zip = new ZipFile(file)) {
            assertNotNull(zip.getEntry("RUL - Decide - Decide/approve.brl"));
        }
    }
}
