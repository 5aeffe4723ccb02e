/*
 * Parses comma-separated, optionally double-quoted string lists out of a larger definition string,
 * skipping whitespace between tokens.
 */
package com.alvilin.core.chart.jviews;

import java.util.Collection;

public class JViewsStringUtils
{
  /**
   * Adds items starting at index and returns the index where parsing stopped, at a terminator
   * outside an item or at the end. With terminator ";", input a, "b c" ; x adds a and b c and
   * returns 9, the position of the semicolon. Quotes have no escape, and an unclosed quote returns
   * the length without adding that item. Two commas in a row add an empty item, and lenient mode
   * also splits unquoted items at whitespace.
   */
  public static int parseStringList(String definition, int index,
      String terminatorChars, boolean lenient, Collection<String> items)
  {
    while (true)
    {
      index = skipWhitespace(definition, index);
      if (index == definition.length())
        break;
      char ch = definition.charAt(index);
      if (terminatorChars.indexOf(ch) >= 0)
        break;
      String item;
      if (ch != '"')
      {
        // unquoted item
        int endIndex = index;
        for (; endIndex < definition.length(); ++endIndex)
        {
          ch = definition.charAt(endIndex);
          if (ch == ',' || terminatorChars.indexOf(ch) >= 0)
            break;
          if (lenient && Character.isWhitespace(ch))
            break;
        }
        item = definition.substring(index, endIndex);
        index = endIndex;
      }
      else
      {
        int endIndex = definition.indexOf("\"", index + 1); //$NON-NLS-1$
        if (endIndex == -1)
          return definition.length();
        item = definition.substring(index + 1, endIndex);
        index = endIndex + 1; // skip ending quote
      }
      items.add(item);
      // skip whitespace between quote and next comma
      index = skipWhitespace(definition, index);
      // check for next comma
      if (definition.indexOf(',', index) == index)
        ++index;
      continue;
    }

    return index;
  }

  /**
   * Returns the first non-whitespace index at or after index, or the string length; an index past
   * the end is returned unchanged.
   */
  public static int skipWhitespace(String s, int index)
  {
    for (; index < s.length(); ++index)
    {
      char ch = s.charAt(index);
      if (!Character.isWhitespace(ch))
        break;
    }
    return index;
  }
}
