package com.ibm.bpm.chart.converter;

/**
 * Turns a legacy chart color into style sheet color text: "xRRGGBB" becomes "#RRGGBB", "r,g,b"
 * becomes "rgb(r,g,b)", and a name is kept in lower case.
 */
public class ColorConverter {

  public static String convertColor(String color) {
    String c = color.trim();
    if (c.length() > 1 && c.startsWith("\"") && c.endsWith("\"")) {
      c = c.substring(1, c.length() - 1).trim();
    }
    if (c.matches("[xX][0-9a-fA-F]{6}")) {
      return "#" + c.substring(1);
    }
    if (c.matches("\\d+\\s*,\\s*\\d+\\s*,\\s*\\d+")) {
      return "rgb(" + c.replaceAll("\\s", "") + ")";
    }
    return c.startsWith("#") ? c : c.toLowerCase();
  }
}
