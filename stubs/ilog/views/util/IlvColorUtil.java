/*
 * Stand-in for the chart library's color parsing (ilog.views), which is not rebuilt: reads
 * "#rrggbb", "0xrrggbb", "rgb(r,g,b)" and the color names of java.awt.Color.
 */
package ilog.views.util;

import java.awt.Color;
import java.lang.reflect.Field;

public class IlvColorUtil {

    public static Color toColor(String text) {
        String s = text.trim();
        if (s.startsWith("#") || s.toLowerCase().startsWith("0x")) {
            return new Color(Integer.parseInt(s.substring(s.startsWith("#") ? 1 : 2), 16));
        }
        if (s.toLowerCase().startsWith("rgb(") && s.endsWith(")")) {
            String[] parts = s.substring(4, s.length() - 1).split(",");
            return new Color(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                    Integer.parseInt(parts[2].trim()));
        }
        try {
            Field field = Color.class.getField(s.toLowerCase());
            if (field.getType() == Color.class) {
                return (Color) field.get(null);
            }
        } catch (NoSuchFieldException e) {
            // not a color name
        } catch (IllegalAccessException e) {
            // not a color name
        }
        throw new IllegalArgumentException("Not a color: " + text);
    }
}
