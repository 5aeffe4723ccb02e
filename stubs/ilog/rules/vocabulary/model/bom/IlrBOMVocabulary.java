package ilog.rules.vocabulary.model.bom;

/*
 * Small working replacement for the rules SDK's business-object-model vocabulary: for one locale,
 * the business classes (one per schema type) with their attributes and the verbalization of each.
 */

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

public class IlrBOMVocabulary {
    private final Locale locale;
    private final Map<String, Map<String, String>> classes;

    public IlrBOMVocabulary(Locale locale, Map<String, Map<String, String>> classes) {
        this.locale = locale;
        this.classes = Collections.unmodifiableMap(classes);
    }

    public Locale getLocale() {
        return locale;
    }

    /** Business class name -> (attribute name -> attribute type). */
    public Map<String, Map<String, String>> getClasses() {
        return classes;
    }

    public String toString() {
        return locale + " " + classes;
    }
}
