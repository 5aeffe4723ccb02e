/*
 * Moves resource bundles between TWResourceBundleGroups by exporting one group to zip bytes with
 * ExportRBG and importing them into another with ImportRBG. The first test checks the import flag:
 * false keeps existing values and only adds missing keys and bundles, while true overwrites them.
 * The second test checks that two bundles with the same language and different countries import as
 * separate bundles.
 */
package com.alvilin.expimp.rbg;

import com.alvilin.client.persistence.TWResourceBundle;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.TWResourceBundleKey;
import org.junit.Test;

import java.util.Locale;

import static org.junit.Assert.*;

public class ResourceBundleGroupZipTest {

    private static TWResourceBundle bundle(TWResourceBundleGroup group, String language, String... pairs) {
        TWResourceBundle bundle = new TWResourceBundle(group);
        bundle.setLocaleLanguage(language);
        bundle.setLocaleCountry("");
        bundle.setLocaleVariant("");
        for (int i = 0; i < pairs.length; i += 2) {
            TWResourceBundleKey key = new TWResourceBundleKey(bundle);
            key.setKey(pairs[i]);
            key.setValue(pairs[i + 1]);
            bundle.addResourceBundleKey(key);
        }
        group.addResourceBundle(bundle);
        return bundle;
    }

    private static String value(TWResourceBundleGroup group, Locale locale, String key) {
        TWResourceBundleKey k = group.findBundleByLocale(locale).findTWResourceBundleKey(key);
        // Returns null when the bundle has no such key.
        return k == null ? null : k.getValue();
    }

    @Test
    public void bundlesTravelAsPropertiesFilesInAZip() throws Exception {
        TWResourceBundleGroup source = new TWResourceBundleGroup();
        source.setName("Labels");
        bundle(source, "", "ok", "OK", "cancel", "Cancel");
        bundle(source, "fr", "ok", "D'accord");

        TWResourceBundleGroup target = new TWResourceBundleGroup();
        target.setName("Labels");
        bundle(target, "", "ok", "Okay");
        byte[] zip = ExportRBG.exportRBG(source);

        // With false, the target's "Okay" survives, while the missing "cancel" key and the whole
        // French bundle are added.
        ImportRBG.importRBG(target, zip, false);
        assertEquals("Okay", value(target, new Locale(""), "ok"));
        assertEquals("Cancel", value(target, new Locale(""), "cancel"));
        assertEquals("D'accord", value(target, Locale.FRENCH, "ok"));

        // With true, the source's "OK" replaces "Okay", and re-importing leaves two bundles rather
        // than adding duplicates.
        ImportRBG.importRBG(target, zip, true);
        assertEquals("OK", value(target, new Locale(""), "ok"));
        assertEquals(2, target.getResourceBundles().size());
    }

    @Test
    public void localesSharingALanguageStayApart() throws Exception {
        TWResourceBundleGroup source = new TWResourceBundleGroup();
        source.setName("Labels");
        bundle(source, "en", "color", "Color").setLocaleCountry("US");
        bundle(source, "en", "color", "Colour").setLocaleCountry("GB");

        TWResourceBundleGroup target = new TWResourceBundleGroup();
        // The target starts with no name and no bundles, so both en_US and en_GB bundles are
        // created from the zip.
        ImportRBG.importRBG(target, ExportRBG.exportRBG(source), false);
        assertEquals("Color", value(target, Locale.US, "color"));
        assertEquals("Colour", value(target, Locale.UK, "color"));
    }
}
