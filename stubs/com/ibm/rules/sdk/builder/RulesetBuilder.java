package com.ibm.rules.sdk.builder;

/*
 * Small working replacement for the rules SDK's ruleset builder: holds rules (name and text) and
 * exports them as a ruleset archive, one entry per rule under the project's folder plus the
 * archive's properties, and finishes the archive.
 */

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class RulesetBuilder {
    private final Map<String, String> rules = new LinkedHashMap<String, String>();

    public void addRule(String name, String text) {
        rules.put(name, text);
    }

    public void export(ZipOutputStream out, String projectName) throws IOException {
        out.putNextEntry(new ZipEntry("META-INF/archive.properties"));
        out.write(("ruleset.name=" + projectName + "\nruleset.rules=" + rules.size() + "\n").getBytes(StandardCharsets.UTF_8));
        out.closeEntry();
        for (Map.Entry<String, String> rule : rules.entrySet()) {
            out.putNextEntry(new ZipEntry(projectName + "/" + rule.getKey() + ".brl"));
            out.write(rule.getValue().getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        out.finish();
    }
}
