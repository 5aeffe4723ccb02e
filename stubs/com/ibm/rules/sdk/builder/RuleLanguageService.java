package com.ibm.rules.sdk.builder;

/*
 * Small working replacement for the rules SDK's rule-language service: the vocabulary registered
 * per locale and the ruleset parameters (type, XML element name, variable name) per locale.
 */

import ilog.rules.vocabulary.model.bom.IlrBOMVocabulary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RuleLanguageService {
    private final Map<Locale, IlrBOMVocabulary> vocabularies = new HashMap<Locale, IlrBOMVocabulary>();
    private final Map<Locale, List<String[]>> parameters = new HashMap<Locale, List<String[]>>();

    public void registerVocabulary(IlrBOMVocabulary vocabulary) {
        vocabularies.put(vocabulary.getLocale(), vocabulary);
    }

    public void removeParameters() {
        parameters.clear();
    }

    public void addParameter(String type, String elementName, String variableName, Locale locale) {
        List<String[]> list = parameters.get(locale);
        if (list == null) parameters.put(locale, list = new ArrayList<String[]>());
        list.add(new String[] {type, elementName, variableName});
    }

    public IlrBOMVocabulary getVocabulary(Locale locale) {
        return vocabularies.get(locale);
    }

    /** Each parameter as {type, element name, variable name}. */
    public List<String[]> getParameters(Locale locale) {
        List<String[]> list = parameters.get(locale);
        return list == null ? new ArrayList<String[]>() : list;
    }
}
