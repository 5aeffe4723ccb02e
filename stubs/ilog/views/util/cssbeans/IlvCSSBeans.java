/*
 * Stand-in for the chart library's style sheet engine for beans (ilog.views), which is not
 * rebuilt. It reads rules "selector { property: value; ... }" from the text it is given and sets
 * the declared properties of a bean through its BeanInfo: by the property's editor, by a
 * converter registered with IlvConvert, or as text, number, boolean, color or a comma-separated
 * list of these. Comments must be removed by the caller. Declarations that cannot be applied are
 * reported on IlvCSS._error and skipped.
 */
package ilog.views.util.cssbeans;

import ilog.views.util.IlvColorUtil;
import ilog.views.util.convert.IlvConvert;
import ilog.views.util.convert.IlvConverter;
import ilog.views.util.css.IlvCSS;
import ilog.views.util.styling.IlvStylingException;

import java.awt.Color;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class IlvCSSBeans {

    /** Applies the declarations of the rules whose selector is the given one. */
    public void applyStyleSheet(Object bean, String selector, String css) throws IlvStylingException {
        int pos = 0;
        while (true) {
            int open = css.indexOf('{', pos);
            if (open < 0) {
                if (css.substring(pos).trim().length() > 0) {
                    throw new IlvStylingException("Text outside a rule: " + css.substring(pos).trim());
                }
                return;
            }
            int close = indexOutside(css, '}', open + 1);
            if (close < 0) {
                throw new IlvStylingException("Rule not closed: " + css.substring(pos).trim());
            }
            // A rule applies only when its whole selector text equals the given string, so "a, b"
            // or a type, class or id selector never matches the way it does in the library's
            // engine. Every matching rule is applied in document order, so a later declaration of
            // the same property overwrites an earlier one, with no specificity ordering.
            if (css.substring(pos, open).trim().equals(selector)) {
                for (String declaration : split(css.substring(open + 1, close), ';')) {
                    int colon = declaration.indexOf(':');
                    if (colon > 0) {
                        set(bean, declaration.substring(0, colon).trim(), declaration.substring(colon + 1).trim());
                    } else if (declaration.trim().length() > 0) {
                        IlvCSS._error.println("CSS: not a declaration: " + declaration.trim());
                    }
                }
            }
            pos = close + 1;
        }
    }

    private void set(Object bean, String name, String text) {
        try {
            for (PropertyDescriptor pd : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
                if (pd.getName().equals(name) && pd.getWriteMethod() != null) {
                    pd.getWriteMethod().invoke(bean, convert(pd, text));
                    return;
                }
            }
            IlvCSS._error.println("CSS: no property " + name + " on " + bean.getClass().getName());
        } catch (Exception e) {
            IlvCSS._error.println("CSS: cannot set " + name + " to " + text + ": " + e);
        }
    }

    private static Object convert(PropertyDescriptor pd, String text) throws Exception {
        if (pd.getPropertyEditorClass() != null) {
            PropertyEditor editor = (PropertyEditor) pd.getPropertyEditorClass().getDeclaredConstructor().newInstance();
            editor.setAsText(text);
            return editor.getValue();
        }
        return convert(pd.getPropertyType(), text);
    }

    private static Object convert(Class type, String text) throws Exception {
        IlvConverter converter = IlvConvert.getConverter(String.class, type);
        if (converter != null) {
            return converter.convert(text, type);
        }
        if (type.isArray()) {
            List<String> items = split(text, ',');
            Object array = Array.newInstance(type.getComponentType(), items.size());
            for (int i = 0; i < items.size(); i++) {
                Array.set(array, i, convert(type.getComponentType(), items.get(i).trim()));
            }
            return array;
        }
        String s = text.trim();
        if (s.length() > 1 && s.startsWith("\"") && s.endsWith("\"")) {
            s = s.substring(1, s.length() - 1);
        }
        if (type == String.class) {
            return s;
        }
        if (type == int.class || type == Integer.class) {
            return Integer.valueOf(s);
        }
        if (type == double.class || type == Double.class) {
            return Double.valueOf(s);
        }
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(s);
        }
        if (type == Color.class) {
            return IlvColorUtil.toColor(s);
        }
        throw new IllegalArgumentException("no conversion to " + type.getName());
    }

    /** Splits at the separator where it is outside quotes and parentheses. */
    private static List<String> split(String text, char separator) {
        List<String> parts = new ArrayList<String>();
        int start = 0;
        int next;
        while ((next = indexOutside(text, separator, start)) >= 0) {
            parts.add(text.substring(start, next));
            start = next + 1;
        }
        parts.add(text.substring(start));
        return parts;
    }

    private static int indexOutside(String text, char c, int from) {
        boolean quoted = false;
        int depth = 0;
        for (int i = from; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == '"') {
                quoted = !quoted;
            } else if (!quoted && ch == '(') {
                depth++;
            } else if (!quoted && ch == ')') {
                depth--;
            } else if (!quoted && depth == 0 && ch == c) {
                return i;
            }
        }
        return -1;
    }
}
