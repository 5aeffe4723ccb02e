package com.ibm.bpm.chart.converter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Converts a legacy chart definition (statements "Name = value;") into a style sheet for the
 * chart ("chart { property: value; }"). Converted statements:
 * <pre>
 * ChartType   = BAR | STACKBAR | LINE | XY | PIE | COMBO   renderingType 0, 1, 3, 6, 10, 16
 * Header      = "text" or ("text", ...)                    headerText
 * LeftTitle   = "text" or ("text", ...)                    YScaleTitle
 * BottomTitle = "text" or ("text", ...)                    XScaleTitle
 * BarLabels   = "a", "b", ...                              labels
 * ColorTable  = color, color, ...                          defaultColors
 * DataSets    = ("name", color, ...), ...                  names (and colors) of the sample series
 * DataSet1    = 1, 2, ... or (x, y), ...                   values of sample serie 1, and so on
 * </pre>
 * Other statements are left out; with comments they are kept as comments, and with stats a closing
 * comment counts what was converted.
 */
public class NetChartsConverterTool {

  private static final String[][] CHART_TYPES = {
    {"BAR", "0"}, {"STACKBAR", "1"}, {"LINE", "3"}, {"XY", "6"}, {"PIE", "10"}, {"COMBO", "16"}};

  /** Whether the text is a legacy definition rather than a style sheet. */
  public static boolean hasCDL(String text) {
    if (text == null) {
      return false;
    }
    String t = new Processor().removeComments(text);
    return t.indexOf('{') < 0 && t.matches("(?s)\\s*[A-Za-z][A-Za-z0-9]*\\s*=.*");
  }

  public static String convert(String text, boolean comments, boolean stats) throws Exception {
    Map<String, String> properties = new LinkedHashMap<String, String>();
    List<String> names = new ArrayList<String>();
    List<String> colors = new ArrayList<String>();
    Map<Integer, String> data = new LinkedHashMap<Integer, String>();
    StringBuilder skipped = new StringBuilder();
    List<String> skippedNames = new ArrayList<String>();
    int converted = 0;
    for (String statement : split(new Processor().removeComments(text), ';')) {
      statement = statement.trim();
      if (statement.length() == 0) {
        continue;
      }
      int eq = statement.indexOf('=');
      if (eq <= 0) {
        throw new Exception("Not a chart statement: " + statement);
      }
      String name = statement.substring(0, eq).trim();
      String value = statement.substring(eq + 1).trim();
      String key = name.toUpperCase(Locale.ENGLISH);
      converted++;
      if (key.equals("CHARTTYPE")) {
        properties.put("renderingType", chartType(value));
      } else if (key.equals("HEADER")) {
        properties.put("headerText", first(value));
      } else if (key.equals("LEFTTITLE")) {
        properties.put("YScaleTitle", first(value));
      } else if (key.equals("BOTTOMTITLE")) {
        properties.put("XScaleTitle", first(value));
      } else if (key.equals("BARLABELS")) {
        properties.put("labels", value);
      } else if (key.equals("COLORTABLE")) {
        properties.put("defaultColors", colorList(split(value, ',')));
      } else if (key.equals("DATASETS")) {
        for (String set : split(value, ',')) {
          List<String> parts = split(strip(set.trim()), ',');
          names.add(unquote(parts.get(0)));
          if (parts.size() > 1) {
            colors.add(parts.get(1));
          }
        }
      } else if (key.matches("DATASET\\d+")) {
        data.put(Integer.valueOf(key.substring(7)), value);
      } else {
        converted--;
        skippedNames.add(name);
        if (comments) {
          skipped.append("/* not converted: ").append(statement.replace("*/", "* /")).append(" */\n");
        }
      }
    }
    if (!properties.containsKey("defaultColors") && !colors.isEmpty()) {
      properties.put("defaultColors", colorList(colors));
    }
    if (!data.isEmpty() || !names.isEmpty()) {
      StringBuilder series = new StringBuilder();
      int count = Math.max(names.size(), data.isEmpty() ? 0 : java.util.Collections.max(data.keySet()));
      for (int i = 1; i <= count; i++) {
        String name = i <= names.size() ? names.get(i - 1) : "Series " + i;
        series.append(i > 1 ? ", " : "").append("(\"").append(name.replace('"', '\'')).append('"');
        String values = data.get(i);
        if (values != null) {
          for (String v : split(values, ',')) {
            series.append(" (").append(strip(v.trim())).append(')');
          }
        }
        series.append(')');
      }
      properties.put("sampleSeries", series.toString());
    }
    StringBuilder css = new StringBuilder(skipped);
    css.append("chart {\n");
    for (Map.Entry<String, String> e : properties.entrySet()) {
      css.append("  ").append(e.getKey()).append(": ").append(e.getValue()).append(";\n");
    }
    css.append("}\n");
    if (stats) {
      css.append("/* converted ").append(converted).append(" of ").append(converted + skippedNames.size())
        .append(" statements").append(skippedNames.isEmpty() ? "" : "; not converted: " + skippedNames).append(" */\n");
    }
    return css.toString();
  }

  private static String chartType(String value) throws Exception {
    String type = unquote(first(value)).toUpperCase(Locale.ENGLISH);
    for (String[] t : CHART_TYPES) {
      if (t[0].equals(type)) {
        return t[1];
      }
    }
    throw new Exception("Unsupported chart type: " + value);
  }

  private static String colorList(List<String> colors) {
    StringBuilder sb = new StringBuilder();
    for (String c : colors) {
      sb.append(sb.length() > 0 ? ", " : "").append(ColorConverter.convertColor(c));
    }
    return sb.toString();
  }

  /** The first item of a value or of a parenthesized list, as written. */
  private static String first(String value) {
    return split(strip(value), ',').get(0).trim();
  }

  private static String strip(String value) {
    return value.startsWith("(") && value.endsWith(")") ? value.substring(1, value.length() - 1).trim() : value;
  }

  private static String unquote(String value) {
    String v = value.trim();
    return v.length() > 1 && v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
  }

  /** Splits at the separator where it is outside quotes and parentheses. */
  private static List<String> split(String text, char separator) {
    List<String> parts = new ArrayList<String>();
    boolean quoted = false;
    int depth = 0;
    int start = 0;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '"') {
        quoted = !quoted;
      } else if (!quoted && c == '(') {
        depth++;
      } else if (!quoted && c == ')') {
        depth--;
      } else if (!quoted && depth == 0 && c == separator) {
        parts.add(text.substring(start, i));
        start = i + 1;
      }
    }
    parts.add(text.substring(start));
    return parts;
  }
}
