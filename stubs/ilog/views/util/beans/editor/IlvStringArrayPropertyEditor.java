/*
 * Stand-in for the chart library's String[] property editor (ilog.views), which is not rebuilt:
 * text is split at commas.
 */
package ilog.views.util.beans.editor;

import java.beans.PropertyEditorSupport;

public class IlvStringArrayPropertyEditor extends PropertyEditorSupport {

    @Override
    public void setAsText(String text) {
        String[] items = text.split(",");
        for (int i = 0; i < items.length; i++) {
            items[i] = items[i].trim();
        }
        setValue(items);
    }
}
