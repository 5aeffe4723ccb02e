/*
 * Makes a file name from arbitrary text by deleting the characters / \ : * ? " < > | and cutting
 * the result to at most 96 characters, so "a/b:c" becomes "abc".
 */
package com.ibm.scaservice.generator.util;

import java.util.regex.Pattern;

public class FileNameUtils {
    private static final Pattern INVALID_FILENAME_CHARS = Pattern.compile("[/\\\\:*?\"<>|]");
    private static final int LENGTH = 96;
    
    private static String sanitizeName(String rawName) {
    	return INVALID_FILENAME_CHARS.matcher(rawName).replaceAll("");
    }

    public static String getFilename(String name) {
        String sanitized = sanitizeName(name);
    	
        if (sanitized.length() > LENGTH) {
            return sanitized.substring(0, LENGTH);
        }
        
        return sanitized;
    }
}
