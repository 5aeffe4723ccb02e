package com.alvilin.expimp;

import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.TWUUID;
import com.gartaro.langutil.collections.CollectionsFactory;
import org.jdom.Element;

import java.util.List;

/**
 * Writes the values of exported objects as child elements, and reads them back. IDs and
 * references are written in their external string form.
 */
public final class ExportImportUtil {

   private ExportImportUtil() {
   }

   public static Element exportToElement(String name, String value) {
      Element element = new Element(name);
      if (value != null) {
         element.setText(value);
      }
      return element;
   }

   public static Element exportToElement(String name, ID<?> value) {
      return exportToElement(name, ID.toExternalString(value));
   }

   public static Element exportToElement(String name, Reference<?> value) {
      return exportToElement(name, Reference.toExternalString(value));
   }

   public static Element exportToElement(String name, TWUUID value) {
      return exportToElement(name, value == null ? null : value.toString());
   }

   public static Element getChildElement(Element element, String name) {
      return element.getChild(name);
   }

   /**
    * @return the text of the named child, or else the value of the named attribute, or null
    */
   public static String getString(Element element, String name) {
      Element child = element.getChild(name);
      if (child != null) {
         return child.getText();
      }
      return element.getAttributeValue(name);
   }

   public static <T extends POType<T>> ID<T> getID(POType<T> type, Element element, String name) {
      return getID(type, element.getChild(name));
   }

   /**
    * @return the ID the element's text gives, or null for a missing or empty element
    */
   @SuppressWarnings("unchecked")
   public static <T extends POType<T>> ID<T> getID(POType<T> type, Element element) {
      String text = element == null ? null : element.getTextTrim();
      if (text == null || text.length() == 0) {
         return null;
      }
      ID<?> id = ID.fromExternalString(text);
      if (!id.getType().equals(type)) {
         throw new IllegalArgumentException("Expected an ID of type " + type + ": " + text);
      }
      return (ID<T>) id;
   }

   public static <T extends POType<T>> Reference<T> getReference(POType<T> type, Element element, String name) {
      return getReference(type, element.getChild(name));
   }

   /**
    * Reads the form of {@link Reference#toExternalString}: the external IDs of the project
    * dependencies, each followed by '/', then the external ID of the target.
    */
   @SuppressWarnings("unchecked")
   public static <T extends POType<T>> Reference<T> getReference(POType<T> type, Element element) {
      String text = element == null ? null : element.getTextTrim();
      if (text == null || text.length() == 0) {
         return null;
      }
      int slash = text.lastIndexOf('/');
      List<ID<POType.ProjectDependency>> steps = CollectionsFactory.newArrayList();
      if (slash > 0) {
         for (String step : text.substring(0, slash).split("/")) {
            steps.add((ID<POType.ProjectDependency>) ID.fromExternalString(step));
         }
      }
      Element target = new Element(element.getName()).setText(text.substring(slash + 1));
      return new Reference<T>(new DependencyPath(steps), getID(type, target));
   }
}
