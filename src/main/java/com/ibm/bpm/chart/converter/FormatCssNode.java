package com.ibm.bpm.chart.converter;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Time values of chart definitions, written as milliseconds or as a date
 * ("yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd", or the same with '-').
 */
public class FormatCssNode {

  private static final String[] PATTERNS = {"yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd"};

  public static long timeToLong(String time) {
    String t = time.trim();
    if (t.matches("-?\\d+")) {
      return Long.parseLong(t);
    }
    t = t.replace('-', '/');
    for (String pattern : PATTERNS) {
      SimpleDateFormat format = new SimpleDateFormat(pattern);
      format.setLenient(false);
      try {
        if (t.length() == pattern.length()) {
          return format.parse(t).getTime();
        }
      } catch (ParseException e) {
        // try the next pattern
      }
    }
    throw new IllegalArgumentException("Not a time: " + time);
  }
}
