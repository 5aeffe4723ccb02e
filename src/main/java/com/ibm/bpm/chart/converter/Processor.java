package com.ibm.bpm.chart.converter;

/**
 * Text processing shared by chart definitions in both languages.
 */
public class Processor {

  /**
   * Removes block comments and comments that run to the end of the line; text in double quotes is
   * kept as it is.
   */
  public String removeComments(String text) {
    if (text == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(text.length());
    boolean quoted = false;
    int i = 0;
    while (i < text.length()) {
      char c = text.charAt(i);
      if (c == '"') {
        quoted = !quoted;
      } else if (!quoted && text.startsWith("/*", i)) {
        int end = text.indexOf("*/", i + 2);
        i = end < 0 ? text.length() : end + 2;
        continue;
      } else if (!quoted && text.startsWith("//", i)) {
        while (i < text.length() && text.charAt(i) != '\n') {
          i++;
        }
        continue;
      }
      sb.append(c);
      i++;
    }
    return sb.toString();
  }
}
