/*
 * Converts values to and from XML trees for a class model described by type descriptors. The tree
 * types are left open: E is the element, A the attribute and N the namespace, and all tree work
 * goes through the abstract primitives at the end. Serialization picks a descriptor from the class
 * version or from the runtime value. serializeObject then dispatches to the array, record, simple,
 * system or complex writer, and each writer recurses for nested values. Deserialization mirrors
 * this, and ANY-typed elements are resolved from an xsi:type or a plain "type" attribute that the
 * writers emit. The time zones, the includeTimeZone flag and the descriptor context are shared by
 * both directions.
 */
package com.alvilin.core.xml;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.DateFormatHelper;
import com.alvilin.core.TWObject;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLNodeList;
import com.alvilin.core.xml.util.NamespaceContextImpl;
import com.alvilin.utility.Base64Encoder;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMNamespace;
import org.apache.commons.collections.iterators.ListIteratorWrapper;
import org.jdom.Document;
import org.jdom.Element;

/**
 * The serialization logic never touches a concrete XML API directly. The exceptions are Axiom
 * namespace checks in the record and complex-type writers, and JDOM values for embedded XML
 * documents, elements and node lists.
 */
public abstract class AbstractXMLSerializer<E, A, N> {

   /**
    * Resolves descriptors by class version, class id, class name or schema QName. It is fixed at
    * construction, so every call on one serializer sees the same set of known types.
    */
   private final XMLTypeDescriptorContext typeContext;
   /**
    * Read in this class only by deserializeRecord, which needs it to create new Record objects.
    * The static createTypeContext helpers use their own parameter instead.
    */
   private final VersioningContext context;
   /**
    * Returned by getTimeZone for fields whose descriptor time zone code is 1.
    */
   private TimeZone clientTimeZone;
   /**
    * Returned by getTimeZone for fields whose descriptor time zone code is 2.
    */
   private TimeZone serverTimeZone;
   /**
    * Returned for code 3. It is set to GMT in the constructor and has no setter.
    */
   private TimeZone utcTimeZone;
   /**
    * Used whenever no field descriptor is at hand: root simple values, record and map entries,
    * attributes read through deserializeAttribute, and the string probing in findTypeDescriptor.
    */
   private TimeZone defaultTimeZone;
   /**
    * Passed to every DateFormatHelper format call, so it affects output only. Parsing does not
    * read it.
    */
   private boolean includeTimeZone;

   /**
    * Builds its descriptor context through createTypeContext, so a cached context is reused when
    * it holds all classes.
    */
   protected AbstractXMLSerializer(VersioningContext context) throws AlraNoException {
      this(createTypeContext(context), context);
   }

   /**
    * Builds a context limited to the given classes. A lookup of a class outside that collection
    * goes to the context with whatever result it gives.
    */
   protected AbstractXMLSerializer(VersioningContext context, Collection<TWClass> twClasses) throws AlraNoException {
      this(new XMLTypeDescriptorContext(context, twClasses), context);
   }

   /**
    * Reuses a cached context only if it was built for the same namespace; see
    * createTypeContext(VersioningContext, String).
    */
   protected AbstractXMLSerializer(VersioningContext context, String namespace) throws AlraNoException {
      this(createTypeContext(context, namespace), context);
   }

   /**
    * The client, server and default zones all start as the JVM default zone at construction time.
    * Later changes to the JVM default do not affect an existing serializer, and includeTimeZone
    * starts true.
    */
   protected AbstractXMLSerializer(XMLTypeDescriptorContext typeContext, VersioningContext context) {
      this.typeContext = typeContext;
      this.context = context;
      clientTimeZone = TimeZone.getDefault();
      serverTimeZone = TimeZone.getDefault();
      utcTimeZone = TimeZone.getTimeZone("GMT");
      defaultTimeZone = TimeZone.getDefault();
      includeTimeZone = true;
   }

   /**
    * Asks the shared lookup for a context already registered for this versioning context. The
    * cached context is returned only if it holds all classes. In every other case, including no
    * cached context, a new XMLTypeDescriptorContext is built from the versioning context.
    */
   protected static XMLTypeDescriptorContext createTypeContext(VersioningContext context)
         throws AlraNoException {
      XMLTypeDescriptorContext typeContext =
            (XMLTypeDescriptorContext) XMLTypeDescriptorContextLookup.getInstance().lookup(context);
      if (typeContext == null) {
         typeContext = new XMLTypeDescriptorContext(context);
      } else if (!typeContext.holdsAllClasses()) {
         typeContext = new XMLTypeDescriptorContext(context);
      }
      return typeContext;
   }

   /**
    * The cached context is returned only when namespace is non-null and equals the cached
    * context's namespace. A null namespace, a mismatch or no cached context all lead to a fresh
    * context built from the versioning context alone.
    */
   protected static XMLTypeDescriptorContext createTypeContext(VersioningContext context, String namespace)
         throws AlraNoException {
      XMLTypeDescriptorContext typeContext =
            (XMLTypeDescriptorContext) XMLTypeDescriptorContextLookup.getInstance().lookup(context);
      if (typeContext == null) {
         typeContext = new XMLTypeDescriptorContext(context);
      } else if (namespace == null) {
         typeContext = new XMLTypeDescriptorContext(context);
      } else if (!namespace.equals(typeContext.getNamespace())) {
         typeContext = new XMLTypeDescriptorContext(context);
      }
      return typeContext;
   }

   /**
    * Plain delegation to the descriptor context, for callers that only hold a class id.
    */
   public XMLTypeDescriptor findTypeDescriptorByClassId(ID<POType.TWClass> classId) {
      return typeContext.findTypeDescriptorByClassId(classId);
   }

   public TimeZone getClientTimeZone() {
      return clientTimeZone;
   }

   public void setClientTimeZone(TimeZone clientTimeZone) {
      this.clientTimeZone = clientTimeZone;
   }

   public TimeZone getServerTimeZone() {
      return serverTimeZone;
   }

   public void setServerTimeZone(TimeZone serverTimeZone) {
      this.serverTimeZone = serverTimeZone;
   }

   public TimeZone getUTCTimeZone() {
      return utcTimeZone;
   }

   public TimeZone getDefaultTimeZone() {
      return defaultTimeZone;
   }

   public void setDefaultTimeZone(TimeZone defaultTimeZone) {
      this.defaultTimeZone = defaultTimeZone;
   }

   public boolean isIncludeTimeZone() {
      return includeTimeZone;
   }

   public void setIncludeTimeZone(boolean includeTimeZone) {
      this.includeTimeZone = includeTimeZone;
   }

   /**
    * The root element takes both the prefix and the namespace URI from elementName. Because a
    * non-null parent is passed on, serialize skips building its own root and does not add the xsi
    * declaration.
    */
   public E serializeElement(Object obj, TWClass twClass, boolean isArray, QName elementName)
         throws AlraNoException {
      N namespace = createNamespace(elementName.getPrefix(), elementName.getNamespaceURI());
      E parentElement = createElement(namespace, elementName.getLocalPart());
      return serialize(obj, twClass, isArray, parentElement);
   }

   /**
    * The caller supplies the namespace object, so only the local part of elementName is used. Its
    * prefix and URI are ignored.
    */
   public E serializeElement(Object obj, TWClass twClass, boolean isArray, QName elementName, N namespace)
         throws AlraNoException {
      E parentElement = createElement(namespace, elementName.getLocalPart());
      return serialize(obj, twClass, isArray, parentElement);
   }

   /**
    * Returns the element that received the value: either parentElement, or a new root when
    * parentElement is null. With a null twClass the descriptor comes from the runtime type via
    * findTypeDescriptor. An explicit twClass is looked up by its version id, so an older class
    * version gets the matching descriptor.
    */
   public E serialize(Object obj, TWClass twClass, boolean isArray, E parentElement) throws AlraNoException {
      XMLTypeDescriptor typeDescriptor = null;
      // Find correct version of the type descriptor based on the object's twClass,
      // or derive it from the object itself when no twClass is given.
      if (twClass != null) {
         typeDescriptor = typeContext.findTypeDescriptorByVersion(twClass.getVersionId());
      } else {
         typeDescriptor = findTypeDescriptor(obj);
      }
      // An array object is always serialized as an array.
      if (isArray(obj)) {
         // A TWObject array forces isArray to true. A caller's true for a non-array value is kept,
         // but it only chooses the array element name for a new root.
         isArray = true;
      }
      // If this is the top-level object, create the correct element and add the standard namespaces.
      if (parentElement == null) {
         // The root name comes from the descriptor's array element or element QName. It is created
         // with an empty prefix, so the type's namespace becomes the default namespace.
         QName name = isArray ? typeDescriptor.getArrayElement() : typeDescriptor.getElement();
         N namespace = createNamespace("", name.getNamespaceURI());
         parentElement = createElement(namespace, name.getLocalPart());
         // Declares xsi on the root so that xsi-qualified attributes written later, such as nil
         // and type, have their prefix in scope.
         addNamespaceDeclaration(parentElement, getXsiNamespace());
      }
      // The prefix context is rebuilt from the declarations on parentElement and all its
      // ancestors. Prefixes generated during this call then avoid, or reuse, bindings already in
      // scope on the caller's tree.
      NamespaceContextImpl namespaceContext = createNamespaceContext(parentElement);
      // Serialize the object value on to the message.
      serializeObject(obj, typeDescriptor, null, parentElement, namespaceContext);
      return parentElement;
   }

   /**
    * The checks run in a fixed order. Arrays come first. A TWObject structure then goes to
    * serializeRecord before the descriptor's own kind is looked at. Simple, system and complex
    * follow, and anything left over throws AlraNoException.
    */
   private void serializeObject(Object obj, XMLTypeDescriptor typeDescriptor, XMLFieldDescriptor fieldDescriptor,
         E parentElement, NamespaceContextImpl namespaceContext) throws AlraNoException {
      // Discover what kind of value this is and serialize it according to how it is defined
      // by the TWDD.
      final TWObject twObject = obj instanceof TWObject ? (TWObject) obj : null;
      // Arrays are handled a bit differently from single objects and they don't have simple or complex types.
      if (isArray(obj)) {
         // Arrays use the descriptor's array descriptor, which names the items and gives their
         // type. A field-level array descriptor overrides it just below.
         XMLArrayDescriptor arrayDescriptor = typeDescriptor.getArrayDescriptor();
         // If the fieldDescriptor has an array descriptor that would take precedence over the type descriptor for the type.
         if (fieldDescriptor != null && fieldDescriptor.getArrayDescriptor() != null) {
            arrayDescriptor = fieldDescriptor.getArrayDescriptor();
         }
         // twObject is non-null here because isArray only accepts TWObject instances.
         serializeArray(twObject, arrayDescriptor, parentElement, namespaceContext);
      } else // For non-array objects, we have to decide what kind of object they are.
         {
         // Handle the ANY type.
         if (typeDescriptor.getTWClass().isANY()) {
            // For an ANY slot the declared descriptor says nothing useful. The descriptor is
            // replaced with one derived from the runtime value, and its schema type is written as
            // xsi:type, which deserializeObject reads back through getXsiTypeAttributeValue.
            typeDescriptor = findTypeDescriptor(obj);
            QName typeName = typeDescriptor.getType();
            addXsiTypeAttribute(namespaceContext, parentElement, typeName);
         }
         // A structure is checked before the simple-type test so that it is written property by
         // property even when its descriptor claims a simple or complex type.
         if (twObject != null && twObject.isStructure()) {
            // Structured "records" get serialized as "Record" whether or not the type descriptor agrees.
            serializeRecord(twObject, typeDescriptor, parentElement, namespaceContext);
         } else if (typeDescriptor.isSimpleType()) {
            serializeSimpleType(obj, typeDescriptor, fieldDescriptor, parentElement);
         } else if (typeDescriptor.getTWClass().isSystemClass()) {
            serializeSystemType(obj, typeDescriptor, parentElement, namespaceContext);
         } else if (twObject != null && typeDescriptor.isComplexType()) {
            // The complex writer needs a TWObject. A non-TWObject value with a complex descriptor
            // falls through to the exception below.
            serializeComplexType(twObject, typeDescriptor, parentElement, namespaceContext);
         } else {
            // invalid object.  cannot be serialized.
            throw new AlraNoException("Unable to serialize object: " + obj);
         }
      }
   }

   /**
    * Writes one child element per array slot, in slot order. An empty array leaves the parent with
    * no items. For ANY item types, the parent gets a type attribute of the item class name plus
    * "[]". deserializeObject strips that suffix to rebuild a typed array.
    */
   private void serializeArray(TWObject twObject, XMLArrayDescriptor arrayDescriptor, E parentElement,
         NamespaceContextImpl namespaceContext) throws AlraNoException {
      boolean isANY = arrayDescriptor.getItemTypeDescriptor().getTWClass().isANY();
      if (isANY) {
         addAttribute(parentElement, "type", arrayDescriptor.getItemTypeDescriptor().getTWClass().getName() + "[]");
      }
      // The size is read once before the loop, so the slot count is fixed for the whole pass.
      int xMax = twObject.getArraySize();
      for (int x = 0; x < xMax; x++) {
         // Create the element.
         String name = arrayDescriptor.getItemName();
         XMLFieldDescriptor fieldDescriptor = arrayDescriptor.getItemFieldDescriptor();
         E itemElement;
         // An item field descriptor puts items in its namespace, resolved through the prefix
         // context. Without one, each item inherits the parent's namespace.
         if (fieldDescriptor != null) {
            String uri = fieldDescriptor.getNamespace();
            itemElement = addChildElement(namespaceContext, parentElement, uri, name);
         } else {
            itemElement = addChildElement(parentElement, name);
         }

         Object arrayItem = twObject.getArrayData(x);
         if (arrayItem != null) {
            // Determine the correct type.
            XMLTypeDescriptor itemTypeDescriptor = arrayDescriptor.getItemTypeDescriptor();
            XMLFieldDescriptor itemFieldDescriptor = arrayDescriptor.getItemFieldDescriptor();
            // Add type info for ANYs.
            if (isANY) {
               // Each ANY item is typed by its own runtime value. A mixed array can therefore
               // produce items with different type attributes.
               itemTypeDescriptor = findTypeDescriptor(arrayItem);
               // the XMLDD does not support an ANY with a field descriptor.
               itemFieldDescriptor = null;
               String itemType = null;
               if (isArray(arrayItem)) {
                  // the type descriptor will be named the same as its root type so it is necessary
                  // to add "[]" to the item type to make it an array as it was in the source TWObject.
                  itemType = itemTypeDescriptor.getTWClass().getName() + "[]";
               } else {
                  itemType = itemTypeDescriptor.getTWClass().getName();
               }
               addAttribute(itemElement, "type", itemType);
            }
            // Serialize the object.
            serializeObject(arrayItem, itemTypeDescriptor, itemFieldDescriptor, itemElement, namespaceContext);
         } else {
            // a null item inside an array is marked with the default ANY type.
            addAttribute(itemElement, "type", "ANY");
         }
      }
   }

   /**
    * Writes every property of the record as a child element named after the property. The type of
    * each child comes from the runtime value, not from a declared field. findTypeDescriptor maps a
    * null value to the String descriptor.
    */
   private void serializeRecord(TWObject recordObj, XMLTypeDescriptor typeDescriptor, E parentElement,
         NamespaceContextImpl namespaceContext) throws AlraNoException {
      // Serialize each property.
      Iterator<String> it = recordObj.getPropertyNames().iterator();
      while (it.hasNext()) {
         String propertyName = it.next();
         Object value = recordObj.getPropertyValue(propertyName);

         XMLTypeDescriptor propertyTypeDescriptor = findTypeDescriptor(value);

         // qualified decides whether property elements may inherit the parent's namespace. It
         // stays false for non-Axiom trees.
         boolean qualified = false;
         // Only an Axiom parent has a namespace to read. A null parent or namespace
         // leaves qualified false.
         OMElement parentOM = parentElement instanceof OMElement ? (OMElement) parentElement : null;
         if (parentOM != null) {
            OMNamespace ns = parentOM.getNamespace();
            if (ns != null) {
               String nsURI = ns.getNamespaceURI();
               qualified = isQualified(nsURI);
            }
         }
         E propertyElement;
         // When isBpmWSEngine is on and the parent is unqualified, an empty URI makes
         // addChildElement create the property element with no namespace. Otherwise the element
         // inherits the parent's namespace.
         if (isBpmWSEngine() && !qualified) {
            propertyElement = addChildElement(namespaceContext, parentElement, "", propertyName);
         } else {
            propertyElement = addChildElement(parentElement, propertyName);
         }

         // When isBpmWSEngine is on, the class name is written as an xsi-qualified type attribute,
         // if isTypeSubstitution allows it. Otherwise an unqualified "type" attribute is always
         // written. deserializeRecord's descriptor-less read depends on that attribute to find the
         // property's class.
         if (isBpmWSEngine()) {
            // Attach xsi type information if appropriate.
            if (isTypeSubstitution(parentElement, propertyName)) {
               addAttribute(namespaceContext, propertyElement, XML_SCHEMA_INSTANCE_NAMESPACE, "type", //$NON-NLS-1$
                     propertyTypeDescriptor.getTWClass().getName());
            }

         } else {
            // Always attach type information otherwise.
            addAttribute(propertyElement, "type", propertyTypeDescriptor.getTWClass().getName());
         }

         // Serialize the property.
         serializeObject(value, propertyTypeDescriptor, null, propertyElement, namespaceContext);
      }
   }

   /**
    * Sets the element text to the string form chosen by serializeSimpleTypeValue.
    */
   private void serializeSimpleType(Object obj, XMLTypeDescriptor typeDescriptor, XMLFieldDescriptor fieldDescriptor,
         E parentElement) throws AlraNoException {
      String text = serializeSimpleTypeValue(obj, typeDescriptor, fieldDescriptor);
      setText(parentElement, text);
   }

   /**
    * The schema type is the field's declared type if that lies in the XML Schema namespace.
    * Otherwise it is the descriptor's base type, or failing that the descriptor's own type. A type
    * outside that namespace at the end is rejected. Example: no field, base type int; "int"
    * matches no branch and goes to WPSTypesValidator.
    */
   private String serializeSimpleTypeValue(Object obj, XMLTypeDescriptor typeDescriptor,
         XMLFieldDescriptor fieldDescriptor) throws AlraNoException {
      QName type = null;
      if (fieldDescriptor != null) {
         type = fieldDescriptor.getType();
      }
      if ((type == null) || !type.getNamespaceURI().equals(XML_SCHEMA_NAMESPACE)) {
         if (typeDescriptor.getBaseType() != null) {
            type = typeDescriptor.getBaseType();
         } else {
            type = typeDescriptor.getType();
         }
      }
      if (!type.getNamespaceURI().equals(XML_SCHEMA_NAMESPACE)) {
         throw new IllegalArgumentException("Attempted to serialize simple type: " + type + //$NON-NLS-1$
               " which is not from namespace: " + XML_SCHEMA_NAMESPACE); //$NON-NLS-1$
      }
      String typeName = type.getLocalPart();
      if ("string".equals(typeName)) //$NON-NLS-1$
      {
         // Strings are written through toString, so a non-String value with a string schema type
         // is written as its toString text.
         return obj.toString();
      } else if ("dateTime".equals(typeName)) //$NON-NLS-1$
      {
         // Each date kind takes its zone from the field descriptor's zone code, or from
         // defaultTimeZone when no field descriptor exists. The value is converted in that zone
         // and formatted in it too.
         TimeZone timeZone = getTimeZone(fieldDescriptor);
         Date dateTime = toDateTime(obj, timeZone);
         return DateFormatHelper.formatISO8601DateTime(dateTime, timeZone, includeTimeZone);
      } else if ("date".equals(typeName)) //$NON-NLS-1$
      {
         TimeZone timeZone = getTimeZone(fieldDescriptor);
         Date date = toDate(obj, timeZone);
         return DateFormatHelper.formatISO8601Date(date, timeZone, includeTimeZone);
      } else if ("time".equals(typeName)) //$NON-NLS-1$
      {
         TimeZone timeZone = getTimeZone(fieldDescriptor);
         Date time = toTime(obj, timeZone);
         return DateFormatHelper.formatISO8601Time(time, timeZone, includeTimeZone);
      } else if ("boolean".equals(typeName)) //$NON-NLS-1$
      {
         // Round-trips through Boolean.valueOf, which is true only for "true" in any letter case.
         // For example "yes" or "1" is written as "false".
         return Boolean.valueOf(obj.toString()).toString();
      } else if ("base64Binary".equals(typeName)) //$NON-NLS-1$
      // the string's UTF-8 bytes are base64 encoded.
      {
         try {
            // The value must be a String. Its UTF-8 bytes are base64 encoded, and
            // deserializeSimpleType reverses this by decoding to UTF-8 text. UTF-8 is a charset
            // every Java platform must support.
            return Base64Encoder.byteArrayToBase64(((String) obj).getBytes("UTF-8")); //$NON-NLS-1$
         } catch (UnsupportedEncodingException uee) {
            throw AlraNoException.asAlraNoException(uee);
         }
      } else {
         // Schema types other than string, dateTime, date, time, boolean and base64Binary are
         // handed to WPSTypesValidator together with the raw value.
         return WPSTypesValidator.adjustWPSTypes(typeName, obj);
      }
   }

   /**
    * A Calendar contributes only its instant, and a Date is used as is. Any other value is parsed
    * from its toString text as an ISO 8601 dateTime in the given zone, and a parse failure is
    * wrapped with its cause.
    */
   private Date toDateTime(Object obj, TimeZone timeZone) throws AlraNoException {
      if (obj instanceof Calendar) {
         return ((Calendar) obj).getTime();
      } else if (obj instanceof Date) {
         return (Date) obj;
      }

      try {
         return DateFormatHelper.parseISO8601DateTime(obj.toString(), timeZone);
      } catch (ParseException ex) {
         throw new AlraNoException("Attempt to parse a XML Schema 'dateTime' from the string '" + obj + //$NON-NLS-1$
               "' failed.", ex); //$NON-NLS-1$
      }
   }

   /**
    * Same conversion as toDateTime, but strings are parsed as an ISO 8601 date literal.
    */
   private Date toDate(Object obj, TimeZone timeZone) throws AlraNoException {
      if (obj instanceof Calendar) {
         return ((Calendar) obj).getTime();
      } else if (obj instanceof Date) {
         return (Date) obj;
      }

      try {
         return DateFormatHelper.parseISO8601Date(obj.toString(), timeZone);
      } catch (ParseException ex) {
         throw new AlraNoException("Attempt to parse a XML Schema 'date' from the string '" + obj + "' failed."); //$NON-NLS-1$ //$NON-NLS-2$
      }
   }

   /**
    * Same conversion as toDateTime, but strings are parsed as an ISO 8601 time literal.
    */
   private Date toTime(Object obj, TimeZone timeZone) throws AlraNoException {
      if (obj instanceof Calendar) {
         return ((Calendar) obj).getTime();
      } else if (obj instanceof Date) {
         return (Date) obj;
      }

      try {
         return DateFormatHelper.parseISO8601Time(obj.toString(), timeZone);
      } catch (ParseException ex) {
         throw new AlraNoException("Attempt to parse a XML Schema 'time' from the string '" + obj + "' failed.", //$NON-NLS-1$ //$NON-NLS-2$
               ex);
      }
   }

   /**
    * Dispatches on the class name of a system type. Each branch first checks that the Java value
    * has the class the name requires, for example java.util.Map for "Map". On a mismatch it throws
    * with the actual class in the message.
    */
   private void serializeSystemType(Object obj, XMLTypeDescriptor typeDescriptor, E parentElement,
         NamespaceContextImpl namespaceContext) throws AlraNoException {
      TWClass twClass = typeDescriptor.getTWClass();
      if ("Map".equals(twClass.getName())) {
         if (!(obj instanceof Map)) {
            throw new AlraNoException("Attempt to serialize object of type 'Map' failed because the object " + //$NON-NLS-1$
                  "is not an instance of java.util.Map.  Its type is " + obj.getClass().getName() + "."); //$NON-NLS-1$ //$NON-NLS-2$
         }
         serializeMap((Map) obj, typeDescriptor, parentElement, namespaceContext);
      } else if ("Record".equals(twClass.getName())) { //$NON-NLS-1$
         if (!(obj instanceof TWObject)) {
            throw new AlraNoException("Attempt to serialize object of type 'Record' failed because the object " + //$NON-NLS-1$
                  "is not an instance of " + TWObject.class.getName() + ".  Its " + //$NON-NLS-1$ //$NON-NLS-2$
                  "type is " + obj.getClass().getName() + "."); //$NON-NLS-1$ //$NON-NLS-2$
         }
         serializeRecord((TWObject) obj, typeDescriptor, parentElement, namespaceContext);
      } else if ("XMLDocument".equals(twClass.getName())) { //$NON-NLS-1$
         if (!(obj instanceof Document)) {
            throw new AlraNoException("Attempt to serialize object of type 'XMLDocument' failed because " + //$NON-NLS-1$
                  "the object is not an instance of " + Document.class.getName() + ".  Its type is " + //$NON-NLS-1$ //$NON-NLS-2$
                  obj.getClass().getName() + "."); //$NON-NLS-1$
         }
         serializeXmlDocument((Document) obj, parentElement);
      } else if ("XMLElement".equals(twClass.getName())) { //$NON-NLS-1$
         if (!(obj instanceof Element)) {
            throw new AlraNoException("Attempt to serialize object of type 'XMLElement' failed because " + //$NON-NLS-1$
                  "the object is not an instance of " + Element.class.getName() + ".  Its type is " + //$NON-NLS-1$ //$NON-NLS-2$
                  obj.getClass().getName() + "."); //$NON-NLS-1$
         }
         serializeXmlElement((Element) obj, parentElement);
      } else if ("XMLNodeList".equals(twClass.getName())) { //$NON-NLS-1$
         if (!(obj instanceof XMLNodeList)) {
            throw new AlraNoException("Attempt to serialize object of type 'XMLNodeList' failed because " + //$NON-NLS-1$
                  "the object is not an instance of " + XMLNodeList.class.getName() + ".  Its type is " + //$NON-NLS-1$ //$NON-NLS-2$
                  obj.getClass().getName() + "."); //$NON-NLS-1$
         }
         serializeXmlNodeList((XMLNodeList) obj, parentElement);
      } else {
         throw new AlraNoException("Attempt to serialize object of type '" + twClass.getName() + "' " + //$NON-NLS-1$ //$NON-NLS-2$
               "failed because the type is a system type but is not a recognized system type.  " + //$NON-NLS-1$
               "The object's Java class is " + obj.getClass().getName() + "."); //$NON-NLS-1$ //$NON-NLS-2$
      }
   }

   /**
    * Each entry becomes entry/key/value children in the parent's namespace, in the map's key
    * iteration order. Both key and value carry a type attribute taken from their runtime types,
    * because deserializeMap reads them back with no descriptor.
    */
   private void serializeMap(Map map, XMLTypeDescriptor typeDescriptor, E parentElement,
         NamespaceContextImpl namespaceContext) throws AlraNoException {
      Iterator it = map.keySet().iterator();
      while (it.hasNext()) {
         Object key = it.next();
         Object value = map.get(key);
         // Create the entry.
         E entryElement = addChildElement(parentElement, "entry"); //$NON-NLS-1$
         // Put the key in the entry.
         E keyElement = addChildElement(entryElement, "key"); //$NON-NLS-1$
         XMLTypeDescriptor keyTypeDescriptor = findTypeDescriptor(key);
         addAttribute(keyElement, "type", keyTypeDescriptor.getTWClass().getName()); //$NON-NLS-1$
         serializeObject(key, keyTypeDescriptor, null, keyElement, namespaceContext);
         // Put the value in the entry.
         E valueElement = addChildElement(entryElement, "value"); //$NON-NLS-1$
         XMLTypeDescriptor valueTypeDescriptor = findTypeDescriptor(value);
         addAttribute(valueElement, "type", valueTypeDescriptor.getTWClass().getName()); //$NON-NLS-1$
         serializeObject(value, valueTypeDescriptor, null, valueElement, namespaceContext);
      }
   }

   /**
    * Only the root element is written. Content outside the root, such as a doctype or top-level
    * comments, is not carried over.
    */
   private void serializeXmlDocument(Document docObj, E parentElement) {
      serializeXmlElement(docObj.getRootElement(), parentElement);
   }

   /**
    * The JDOM element is converted to the native type by fromJDOM and appended as a child of
    * parentElement.
    */
   private void serializeXmlElement(Element elementObj, E parentElement) {
      addChildElement(parentElement, fromJDOM(elementObj));
   }

   /**
    * Each node in the list is cast to a JDOM Element and appended in list order. An empty list
    * adds nothing.
    */
   private void serializeXmlNodeList(XMLNodeList nodeListObj, E parentElement) {
      Iterator it = nodeListObj.getNodeList().iterator();
      while (it.hasNext()) {
         Element node = (Element) it.next();
         serializeXmlElement(node, parentElement);
      }
   }

   /**
    * Walks the descriptor's fields in their declared order, which fixes the order of child
    * elements. Attribute fields are written only when their value is non-null. Element fields get
    * a wrapper unless they are ANY or unwrapped arrays. For null element values, what is written
    * depends on nillable and minOccurs.
    */
   private void serializeComplexType(TWObject twObject, XMLTypeDescriptor typeDescriptor, E parentElement,
         NamespaceContextImpl namespaceContext) throws AlraNoException {
      if (!typeDescriptor.isAny()) {
         // Regular complex types.
         XMLFieldDescriptor[] fields = typeDescriptor.getFieldDescriptors();
         for (int i = 0; i < fields.length; i++) {
            XMLFieldDescriptor field = fields[i];
            Object value = twObject.getPropertyValue(field.getProperty().getName());
            String name = field.getName();
            String uri = field.getNamespace();
            if (field.isAttribute()) {
               // Handle attribute properties.
               if (value != null) {
                  // Attribute text goes through the same simple-type rules as element text. The
                  // field descriptor is passed along, so its schema type and time zone code apply.
                  String sValue = serializeSimpleTypeValue(value, field.getTypeDescriptor(), field);
                  addAttribute(namespaceContext, parentElement, uri, name, sValue);
               }
            } else if (field.isElement()) {
               // Handle element properties.
               NamespaceContextImpl childNSContext = new NamespaceContextImpl(namespaceContext);
               if (value != null) {
                  // Create the element's parent that will hold this field.
                  E propertyParentElement;
                  // ANY values and unwrapped arrays are written straight into the parent. For an
                  // unwrapped array, the item elements become siblings of the other fields, and
                  // deserializeArray collects them back as a contiguous run.
                  if (field.getTypeDescriptor().isAny() || (field.isArray() && !field.isWrapArray())) {
                     // ANYs and non-wrapped arrays don't need parents.
                     propertyParentElement = parentElement;
                  } else {
                     propertyParentElement = addChildElement(childNSContext, parentElement, uri, name);
                     // With isBpmWSEngine on and an Axiom parent in a qualified namespace, the new
                     // wrapper is moved into the parent's namespace. This replaces the one
                     // addChildElement chose from the field.
                     if (isBpmWSEngine() && 
                        parentElement instanceof OMElement) {
                        OMNamespace parentns = ((OMElement)parentElement).getNamespace();
                        // a qualified parent namespace is carried over to the child element
                        if (parentns != null && isQualified(parentns.getNamespaceURI()))
                        ((OMElement)propertyParentElement).setNamespace(parentns);
                        
                     }
                  }
                  // Serialize the object.
                  serializeObject(value, field.getTypeDescriptor(), field, propertyParentElement, childNSContext);
               } else {
                  // if there is no field value but the field in the complex type descriptor is
                  // nillable, then we must create a nil element in the serialized XML. Otherwise,
                  // add an empty element if minOccurs is greater than 0 based on data from the TWDD
                  if (field.isNillable()) {
                     // A nillable field with no value is written as an empty element carrying
                     // xsi:nil="true". isNil recognises that marker when reading.
                     E propertyElement = addChildElement(childNSContext, parentElement, uri, name);
                     A attribute = createAttribute(getXsiNamespace(), "nil", "true"); //$NON-NLS-1$ //$NON-NLS-2$
                     addAttribute(propertyElement, attribute);
                  } else if (field.getMinOccurs() > 0) {
                     // A non-nillable field with minOccurs above zero gets an empty element, so
                     // the output still has the required element. With minOccurs of zero the field
                     // is simply omitted.
                     addChildElement(childNSContext, parentElement, uri, name);
                  }
               }
            }
         }
      } else {
         // ANYs inside complex types.
         Element value = (Element) twObject.getPropertyValue("value"); //$NON-NLS-1$
         // An ANY complex type holds its content as a JDOM element in the "value" property. It is
         // copied in and placed in the type's namespace with an empty prefix. A null value writes
         // nothing.
         if (value != null) {
            E child = fromJDOM(value);
            setNamespace(child, createNamespace("", typeDescriptor.getType().getNamespaceURI())); //$NON-NLS-1$
            addChildElement(parentElement, child);
         }
      }
   }

   /**
    * With no twClass the descriptor stays null. deserializeObject then treats the element as ANY
    * and relies on its xsi:type or type attribute.
    */
   public Object deserialize(E element, TWClass twClass, boolean isArray) throws AlraNoException {
      XMLTypeDescriptor typeDescriptor = null;
      // Find correct version of type descriptor based on the object's twClass.
      if (twClass != null) {
         typeDescriptor = typeContext.findTypeDescriptorByVersion(twClass.getVersionId());
      }
      return deserializeObject(element, isArray, typeDescriptor, null);
   }

   /**
    * Null and nil elements become null before any type is looked at. The element is then resolved
    * as ANY when there is no class or an ANY class, or as a typed array, or as a simple, system or
    * complex scalar.
    */
   private Object deserializeObject(E element, boolean isArray, XMLTypeDescriptor typeDescriptor,
         XMLFieldDescriptor fieldDescriptor) throws AlraNoException {
      // Null elements receive null values.
      if (element == null) {
         return null;
      }
      // Check for nil attribute.
      if (isNil(element)) {
         return null;
      }
      TWClass twClass = typeDescriptor != null ? typeDescriptor.getTWClass() : null;
      XMLArrayDescriptor arrayDescriptor = typeDescriptor != null ? typeDescriptor.getArrayDescriptor() : null;
      // If the fieldDescriptor has an array descriptor that would take precedence over the type
      // descriptor for the type.
      if (fieldDescriptor != null && fieldDescriptor.getArrayDescriptor() != null) {
         // A field's own array descriptor overrides the type's, which matches the choice made in
         // serializeObject.
         arrayDescriptor = fieldDescriptor.getArrayDescriptor();
      }
      // Handle the ANY.
      if ((twClass == null) || twClass.isANY()) {
         // Both attributes are read because the writers use either: xsi:type for ANY values, and
         // an unqualified "type" for records, maps and ANY arrays.
         QName xsiType = getXsiTypeAttributeValue(element);
         String typeName = getAttributeValue(element, null, "type"); //$NON-NLS-1$
         // Special case for ANY types with array values.
         isArray = typeName != null && typeName.endsWith("[]"); //$NON-NLS-1$
         if (isArray) {
            String arrayItemTypeName = typeName.substring(0, typeName.length() - 2);
            XMLTypeDescriptor arrayItemTypeDesc = typeContext.findTypeDescriptorByClassName(arrayItemTypeName);
            TWClass arrayItemClass = arrayItemTypeDesc.getTWClass();
            // If the named item type has no class, the array falls back to the ANY class, so its
            // items are resolved one at a time.
            if (arrayItemClass == null) {
               XMLTypeDescriptor anyTypeDesc = typeContext.findTypeDescriptorByClassName(ANY_TYPE_NAME);
               arrayItemClass = anyTypeDesc.getTWClass();
            }
            TWObject array = TWObject.newTypedArray(arrayItemClass);
            if (arrayItemClass.isANY()) {
               for (E itemElement : getChildElements(element)) {
                  String itemTypeName = getAttributeValue(element, null, "type"); //$NON-NLS-1$
                  boolean isArrayItemArray = itemTypeName != null && itemTypeName.endsWith("[]"); //$NON-NLS-1$
                  String itemRootTypeName = isArrayItemArray ? itemTypeName.substring(0, itemTypeName.length() - 2)
                        : itemTypeName;
                  XMLTypeDescriptor itemTypeDescriptor;
                  // The rest of the ANY's are set to their type descriptors.
                  if (typeName == null || typeName.trim().length() == 0) {
                     itemTypeDescriptor = typeContext.findTypeDescriptorByClassName(STRING_TYPE_NAME);
                  } else {
                     itemTypeDescriptor = typeContext.findTypeDescriptorByClassName(itemRootTypeName);
                  }
                  // Each ANY item is read recursively. Its root type name picks the descriptor,
                  // and a "[]" suffix rebuilds a nested array.
                  array.addArrayData(deserializeObject(itemElement, isArrayItemArray, itemTypeDescriptor, null));
               }
            } else {
               // For a known item class, one descriptor is looked up once by version and reused
               // for every child. The outer field descriptor is also passed to each item.
               XMLTypeDescriptor itemTypeDescriptor = typeContext.findTypeDescriptorByVersion(arrayItemClass
                     .getVersionId());
               for (E itemElement : getChildElements(element)) {
                  array.addArrayData(deserializeObject(itemElement, false, itemTypeDescriptor, fieldDescriptor));
               }
            }
            return array;
         }

         // An xsi:type, written by serializeObject for ANY values, takes precedence over the plain
         // type attribute for non-array values.
         if (xsiType != null) {
            // an xsi type attribute determines the type descriptor
            XMLTypeDescriptor xsiTypeDescriptor = typeContext.findTypeDescriptorByType(xsiType);
            return deserializeObject(element, isArray, xsiTypeDescriptor, fieldDescriptor);
         } else if (typeName == null || typeName.trim().length() == 0) {
            // ANYs with String values have an empty type name.
            XMLTypeDescriptor stringTypeDescriptor = typeContext.findTypeDescriptorByClassName(STRING_TYPE_NAME);
            return deserializeObject(element, isArray, stringTypeDescriptor, null);
         } else {
            // otherwise the "type" attribute names the class; "ANY" is what serializeArray writes for a null slot
            if (ANY_TYPE_NAME.equals(typeName)) {
               return null;
            }
            // The class name in the type attribute is resolved and read again with that concrete
            // descriptor.
            XMLTypeDescriptor anyTypeDescriptor = typeContext.findTypeDescriptorByClassName(typeName);
            return deserializeObject(element, isArray, anyTypeDescriptor, fieldDescriptor);
         }

      }
      // Deal with all arrays of known types (except for ANY arrays).
      if (isArray && (twClass.isSimpleType() || twClass.isSystemClass() || twClass.isComplexType())) {
         TWObject array = TWObject.newTypedArray(twClass);
         // Complex type items are taken from the wrapper or from children with the item name.
         if (!twClass.isSimpleType() && !twClass.isSystemClass()) {
            for (E itemElement : getChildElements(element)) {
               // Children of a wrapped array are all taken as items. Otherwise only children named
               // like the array item are read. For example, with item name "item", the children
               // item, other, item give two items.
               if (arrayDescriptor.isWrapArray() || getName(itemElement).equals(arrayDescriptor.getItemName())) {
                  array.addArrayData(deserializeComplexType(itemElement, typeDescriptor));
               }
            }
         } else {
            // Arrays of simple types and system classes have their individual items stored in child
            // elements.
            for (E itemElement : getChildElements(element)) {
               // Simple items are read from their text with the outer field descriptor. System
               // items go through the system-type reader.
               if (twClass.isSimpleType()) {
                  array.addArrayData(deserializeSimpleType(getText(itemElement), typeDescriptor, fieldDescriptor));
               } else {
                  array.addArrayData(deserializeSystemType(itemElement, twClass));
               }
            }
         }
         return array;
      } else // For non-array objects, we have to decide what kind of object they are.
         {
         // For a scalar, the class kind decides the reader. A class that is none of simple, system
         // or complex makes the method throw.
         if (twClass.isSimpleType()) {
            return deserializeSimpleType(getText(element), typeDescriptor, fieldDescriptor);
         } else if (twClass.isSystemClass()) {
            return deserializeSystemType(element, twClass);
         } else if (twClass.isComplexType()) {
            return deserializeComplexType(element, typeDescriptor);
         } else {
            throw new AlraNoException("Attempt to deserialize element of type '" + twClass.getName() + //$NON-NLS-1$
                  "' failed " + "because it is not a known type (simple, system, complex, or ANY)."); //$NON-NLS-1$ //$NON-NLS-2$
         }
      }
   }

   /**
    * Deserialize a value directly from a string. This is the method to use for deserializing
    * attribute values (which are simple data types).
    * 
    * @param valueText
    *           string representation of the data object to be deserialized
    * @param xmlTypeDescriptor
    *           XML Type Descriptor for the object to be deserialized
    * @return a deserialized object if both of the @param's are non-null; otherwise simply null
    * @throws AlraNoException
    *            upon error
    */
   public Object deserializeAttribute(String valueText, XMLTypeDescriptor xmlTypeDescriptor) throws AlraNoException {
      // Both arguments must be non-null, or the result is null. No field descriptor is passed, so
      // date attributes are read in defaultTimeZone.
      if (valueText != null && xmlTypeDescriptor != null) {
         return deserializeSimpleType(valueText, xmlTypeDescriptor, null); // always a simpleType
      }
      return null;
   }

   /**
    * The schema type is chosen exactly as in serializeSimpleTypeValue, but the Java result depends
    * on the class's base type. The schema type then only selects base64 decoding or the date
    * literal format. Example: a base type String with schema type base64Binary returns the decoded
    * bytes read as UTF-8.
    */
   private Object deserializeSimpleType(String valueText, XMLTypeDescriptor typeDescriptor,
         XMLFieldDescriptor fieldDescriptor) throws AlraNoException {
      // Determine the proper XML Schema type for conversion.
      QName type = null;
      if (fieldDescriptor != null) {
         type = fieldDescriptor.getType();
      }
      if ((type == null) || !type.getNamespaceURI().equals(XML_SCHEMA_NAMESPACE)) {
         // if possible give preference to the base type of a simpleType.
         if (typeDescriptor.getBaseType() != null) {
            type = typeDescriptor.getBaseType();
         } else {
            type = typeDescriptor.getType();
         }
      }
      // Get the base type from the XML Schema.
      String typeName = type.getLocalPart();
      TWClass twClass = typeDescriptor.getTWClass();
      // Standard String type.
      if (twClass.isBaseTypeString()) {
         if ("base64Binary".equals(typeName)) {
            // the decoded bytes are read as a UTF-8 string.
            try {
               return new String(Base64Encoder.base64ToByteArray(valueText), "UTF-8"); //$NON-NLS-1$
            } catch (UnsupportedEncodingException uee) {
               throw AlraNoException.asAlraNoException(uee);
            }
         } else {
            return valueText;
         }
      } else
      // Standard Date and Time types.
      if (twClass.isBaseTypeDate() || twClass.isBaseTypeTime()) {
         // The literal is parsed in the zone chosen by the field's time zone code, or in
         // defaultTimeZone when there is no field descriptor.
         TimeZone localTimeZone = getTimeZone(fieldDescriptor);
         // Convert literal to correct format.
         Date date = null;
         if ("dateTime".equals(typeName)) //$NON-NLS-1$
         {
            try {
               date = DateFormatHelper.parseISO8601DateTime(valueText, localTimeZone);
            } catch (ParseException pe) {
               throw AlraNoException.asAlraNoException(pe);
            }
         } else if ("date".equals(typeName)) //$NON-NLS-1$
         {
            try {
               date = DateFormatHelper.parseISO8601Date(valueText, localTimeZone);
            } catch (ParseException pe) {
               throw AlraNoException.asAlraNoException(pe);
            }
         } else if ("time".equals(typeName)) //$NON-NLS-1$
         {
            try {
               date = DateFormatHelper.parseISO8601Time(valueText, localTimeZone);
            } catch (ParseException pe) {
               throw AlraNoException.asAlraNoException(pe);
            }
         } else {
            throw new AlraNoException("Attempt to deserialize element of simple type " + //$NON-NLS-1$
                  twClass.getName() + " failed " + //$NON-NLS-1$
                  "because its XML Schema type: " + typeName + //$NON-NLS-1$
                  " is not one of: dateTime, date, or time."); //$NON-NLS-1$
         }
         // Build calendar from parsed date.
         Calendar calendar = Calendar.getInstance();
         // Calendar.getInstance uses the JVM default zone and locale. The parsed instant is kept,
         // but the calendar's zone fields are those of the JVM default, not the parse zone.
         calendar.setTime(date);
         return calendar;
      } else
      // Boolean type.
      if (twClass.isBaseTypeBoolean()) {
         // True only for "true" in any letter case. Any other text, including "1", gives false.
         return Boolean.valueOf(valueText);
      } else {
         // Double type.
         if (twClass.isBaseTypeDecimal()) {
            // Decimal values come back as Double. Unparseable text throws NumberFormatException,
            // which is not wrapped in AlraNoException.
            return new Double(valueText);
         } else
         // Integer type.
         if (twClass.isBaseTypeInteger()) {
            // Integer parsing rejects text such as "1.0" or "3000000000" (beyond int range) with
            // NumberFormatException.
            return new Integer(valueText);
         } else
         {
            // Selection types keep their text value.
            if (twClass.isBaseTypeSelection()) {
               // Selection values come back as the element text itself.
               return valueText;
            } else {
               // The class's validator config type is included in the message so the unhandled
               // base type can be identified.
               int configDataType = twClass.getDefinition().getValidator().getConfigData().getType();
               throw new AlraNoException("Attempt to deserialize element of simple type " + //$NON-NLS-1$
                     twClass.getName() + " failed " + //$NON-NLS-1$
                     "because its type does not have a known base type.  Its type is " + //$NON-NLS-1$
                     configDataType + "."); //$NON-NLS-1$
            }
         }
      }
   }

   /**
    * Maps the field's time zone code to a zone: 1 gives client, 2 server and 3 UTC. A null
    * descriptor gives defaultTimeZone, and any other code throws. Example: code 3 returns the GMT
    * zone set in the constructor.
    */
   private TimeZone getTimeZone(XMLFieldDescriptor fieldDescriptor) throws AlraNoException {
      if (fieldDescriptor == null) {
         return defaultTimeZone;
      }
      // 1 = client, 2 = server, 3 = UTC
      switch (fieldDescriptor.getTimeZone()) {
         case 1:
            return clientTimeZone;
         case 2:
            return serverTimeZone;
         case 3:
            return utcTimeZone;
         default:
            throw new AlraNoException("Field descriptor for field: " + fieldDescriptor.getName() + //$NON-NLS-1$
                  " had an unknown time zone value: " + fieldDescriptor.getTimeZone()); //$NON-NLS-1$
      }
   }

   /**
    * Dispatches on the same class names as serializeSystemType, so each system type round-trips
    * through its matching reader.
    */
   private Object deserializeSystemType(E element, TWClass twClass) throws AlraNoException {
      if ("Map".equals(twClass.getName())) //$NON-NLS-1$
      {
         return deserializeMap(element);
      } else if ("Record".equals(twClass.getName())) //$NON-NLS-1$
      {
         return deserializeRecord(element);
      } else if ("XMLDocument".equals(twClass.getName())) //$NON-NLS-1$
      {
         return deserializeXmlDocument(element);
      } else if ("XMLElement".equals(twClass.getName())) //$NON-NLS-1$
      {
         return deserializeXmlElement(element);
      } else if ("XMLNodeList".equals(twClass.getName())) //$NON-NLS-1$
      {
         return deserializeXmlNodeList(element, twClass);
      } else {
         throw new AlraNoException("Attempt to deserialize element of type '" + twClass.getName() + "' " + //$NON-NLS-1$ //$NON-NLS-2$
               "failed because the type is a system type but is not a recognized system type."); //$NON-NLS-1$ 
      }
   }

   /**
    * Every child must be named "entry", or the whole map fails. Keys and values are read with no
    * descriptor, so their type attributes decide their classes. An entry without both key and
    * value, or with blank key text, is skipped. A repeated key keeps the last value read.
    */
   private Map deserializeMap(E element) throws AlraNoException {
      if (isNil(element)) {
         return null;
      }
      Map<Object, Object> map = CollectionsFactory.newHashMap();
      for (E entryElement : getChildElements(element)) {
         if (!"entry".equals(getName(entryElement))) //$NON-NLS-1$
         {
            throw new AlraNoException("Attempt to deserialize element of type 'Map' failed because the message " + //$NON-NLS-1$
                  "contained an element whose name is not 'entry'."); //$NON-NLS-1$
         }
         // Key and value are looked up in the entry's own namespace, which is the parent namespace
         // that serializeMap gave them.
         E keyElement = getChildElement(entryElement, getNamespace(entryElement), "key"); //$NON-NLS-1$
         E valueElement = getChildElement(entryElement, getNamespace(entryElement), "value"); //$NON-NLS-1$
         // entries without a key or value element, or whose key text is null or blank,
         // are ignored.
         if (keyElement != null && valueElement != null) {
            if ((getText(keyElement) != null) && (getText(keyElement).trim().length() > 0)) {
               Object key = deserializeObject(keyElement, false, null, null);
               Object value = deserializeObject(valueElement, false, null, null);
               map.put(key, value);
            }
         }
      }
      return map;
   }

   private TWObject deserializeRecord(E element) throws AlraNoException {
      if (isNil(element)) {
         return null;
      }
      // A new Record is created from the versioning context held by this serializer.
      TWObject recordObj = TWObject.newRecord(context);
      // Each child becomes a property named by its local name, with its class taken from its type
      // attribute. This mirrors serializeRecord.
      for (E propertyElement : getChildElements(element)) {
         String propertyName = getName(propertyElement);
         Object value = deserializeObject(propertyElement, false, null, null);
         recordObj.setPropertyValue(propertyName, value);
      }
      return recordObj;
   }

   /**
    * Only the first child becomes the document root, and any further children are ignored. An
    * element with no children gives null, not an empty document.
    */
   private Document deserializeXmlDocument(E element) throws AlraNoException {
      if (isNil(element)) {
         return null;
      }
      Iterator<E> children = getChildElements(element).iterator();
      if (!children.hasNext()) {
         return null;
      }
      E valueElement = children.next();
      Document document = new Document();
      document.setRootElement(toJDOM(valueElement));
      return document;
   }

   /**
    * Returns the first child converted to JDOM, or null when there are no children. Any further
    * children are ignored.
    */
   private Element deserializeXmlElement(E element) throws AlraNoException {
      if (isNil(element)) {
         return null;
      }
      Iterator<E> children = getChildElements(element).iterator();
      if (!children.hasNext()) {
         return null;
      }
      E valueElement = children.next();
      return toJDOM(valueElement);
   }

   /**
    * Unlike the document and element readers, this keeps every child, converted to JDOM, in
    * document order.
    */
   private XMLNodeList deserializeXmlNodeList(E element, TWClass twClass) throws AlraNoException {
      if (isNil(element)) {
         return null;
      }
      List<Element> nodeList = new ArrayList<Element>();
      for (E itemElement : getChildElements(element)) {
         nodeList.add(toJDOM(itemElement));
      }
      return new XMLNodeList(nodeList);
   }

   /**
    * Creates an object of the descriptor's class and fills properties from attributes and then
    * child elements. Attributes or elements that match no field descriptor are ignored.
    */
   private Object deserializeComplexType(E element, XMLTypeDescriptor typeDescriptor) throws AlraNoException {
      if (isNil(element)) {
         return null;
      }
      TWClass twClass = typeDescriptor.getTWClass();
      TWObject object = TWObject.newObject(twClass);
      // An ANY complex type keeps the whole element as JDOM in the "value" property, which mirrors
      // serializeComplexType.
      if (!typeDescriptor.isAny()) {
         // Handle attributes (for non-ANYs).
         if (typeDescriptor.isHasAttributes()) {
            for (A propertyAttribute : getAttributes(element)) {
               // Attributes are matched to fields by namespace URI and local name, so an attribute
               // in an unexpected namespace is silently skipped.
               QName attrQName = new QName(getURI(getAttributeNamespace(propertyAttribute)), getAttributeName(propertyAttribute));
               XMLFieldDescriptor fieldDescriptor = typeDescriptor.getFieldDescriptorByAttributeQName(attrQName);
               if (fieldDescriptor != null) {
                  String name = fieldDescriptor.getProperty().getName();
                  Object value = deserializeSimpleType(getAttributeValue(propertyAttribute), 
                                                       fieldDescriptor.getTypeDescriptor(),
                                                       fieldDescriptor);
                  object.setPropertyValue(name, value);
               }
            }
         }
         // Handle elements (for non-ANYs).
         if (typeDescriptor.isHasElements()) {
            // ListIteratorWrapper adds previous() to a plain iterator. deserializeArray needs that
            // to take over the walk and hand back the first element that is not part of its run.
            for (ListIterator<E> it = new ListIteratorWrapper(getChildElements(element).iterator()); it.hasNext();) {
               E propertyElement = it.next();

               QName elemQName = new QName(getNamespaceURI(propertyElement), getName(propertyElement));
               XMLFieldDescriptor fieldDescriptor = typeDescriptor.getFieldDescriptorByElementQName(elemQName);
               // if the namespace picked up is incorrect, try using the parent element's namespace,
               // no namespace, and the complex type's namespace as well
               if (fieldDescriptor == null && isBpmWSEngine() &&
                      isQualified(getNamespaceURI(element))) {
                  // try the namespace of its parent
                  elemQName = new QName(getNamespaceURI(element), getName(propertyElement));
                  fieldDescriptor = typeDescriptor.getFieldDescriptorByElementQName(elemQName);
                  if (fieldDescriptor == null)
                  {
                    elemQName = new QName("", getName(propertyElement));
                    fieldDescriptor = typeDescriptor.getFieldDescriptorByElementQName(elemQName);
                    if (fieldDescriptor == null)
                    {
                      // try the namespace of its type (complex type)
                      elemQName = new QName(typeDescriptor.getType().getNamespaceURI(), 
                                            getName(propertyElement));
                      fieldDescriptor = typeDescriptor.getFieldDescriptorByElementQName(elemQName);
                    }
                  }
               }
              
               if (fieldDescriptor != null) {
                  Object value;
                  // Arrays must be handled differently because they are contiguous elements that
                  // may not be wrapped in parents.
                  if (fieldDescriptor.isArray() && !fieldDescriptor.isWrapArray()) {
                     // Steps back so deserializeArray re-reads the current element as the first
                     // item. For example, with a, a, b and an unwrapped field a, it consumes both
                     // a elements and leaves the loop to resume at b.
                     it.previous();
                     value = deserializeArray(it, fieldDescriptor);
                  } else {
                     // Wrapped arrays and single values are read from this one element, with the
                     // field's own isArray flag and descriptor.
                     value = deserializeObject(propertyElement, fieldDescriptor.isArray(),
                           fieldDescriptor.getTypeDescriptor(), fieldDescriptor);
                  }
                  String name = fieldDescriptor.getProperty().getName();
                  object.setPropertyValue(name, value);
               }
            }
         }
      } else {
         // Deal with ANYs.
         object.setPropertyValue("value", toJDOM(element)); //$NON-NLS-1$
      }
      return object;
   }

   /**
    * Reads a run of sibling elements that all have the field's namespace URI and name into a typed
    * array. At the first element that differs it steps back, so the caller's next call returns
    * that element. An unqualified element has URI "", from getNamespaceURI.
    */
   private TWObject deserializeArray(ListIterator<? extends E> sequence, XMLFieldDescriptor fieldDescriptor)
         throws AlraNoException {
      // Get the proper type information.
      XMLTypeDescriptor type = fieldDescriptor.getTypeDescriptor();
      TWClass twClass = type.getTWClass();
      TWObject array = TWObject.newTypedArray(twClass);
      // Get the element name.
      String name = fieldDescriptor.getName();
      String namespace = fieldDescriptor.getNamespace();
      // Collect all contiguous elements with this name.
      while (sequence.hasNext()) {
         E element = sequence.next();
         if (!getNamespaceURI(element).equals(namespace) || !getName(element).equals(name)) {
            sequence.previous();
            break;
         }
         array.addArrayData(deserializeObject(element, false, type, fieldDescriptor));
      }
      return array;
   }

   /**
    * Types a value by its Java class. A TWObject uses its array item class id first, then its own
    * class id, and falls back to "Record". Long, Short and Byte map to Integer, and Float to
    * Decimal. Null and unlisted classes, for example BigDecimal, map to String.
    */
   private XMLTypeDescriptor findTypeDescriptor(Object obj) throws AlraNoException {
      if (obj instanceof TWObject) { // records, structures, and complex types
         TWObject twObject = (TWObject) obj;
         if (twObject.getArrayItemTWClassId() != null) {
            return typeContext.findTypeDescriptorByClassId(twObject.getArrayItemTWClassId());
         }
         if (twObject.getTWClassId() != null) {
            return typeContext.findTypeDescriptorByClassId(twObject.getTWClassId());
         }
         return typeContext.findTypeDescriptorByClassName("Record"); //$NON-NLS-1$
      } else if ((obj instanceof Date) || (obj instanceof Calendar)) {
         return typeContext.findTypeDescriptorByClassName("Date"); //$NON-NLS-1$
      } else if (obj instanceof Boolean) {
         return typeContext.findTypeDescriptorByClassName("Boolean"); //$NON-NLS-1$
      } else if ((obj instanceof Integer) || (obj instanceof Long) || (obj instanceof Short)
            || (obj instanceof Byte)) {
         return typeContext.findTypeDescriptorByClassName("Integer"); //$NON-NLS-1$
      } else if ((obj instanceof Float) || (obj instanceof Double)) {
         return typeContext.findTypeDescriptorByClassName("Decimal"); //$NON-NLS-1$
      } else if (obj instanceof Document) {
         return typeContext.findTypeDescriptorByClassName("XMLDocument"); //$NON-NLS-1$
      } else if (obj instanceof Element) {
         return typeContext.findTypeDescriptorByClassName("XMLElement"); //$NON-NLS-1$
      } else if (obj instanceof XMLNodeList) {
         return typeContext.findTypeDescriptorByClassName("XMLNodeList"); //$NON-NLS-1$
      } else if (obj instanceof Map) {
         return typeContext.findTypeDescriptorByClassName("Map"); //$NON-NLS-1$
      } else if (obj instanceof String) {
         // Strings are probed in order: int, double, dateTime, date, time, and finally String.
         // Example: "42" gives Integer. "99999999999" overflows int and gives Decimal. "NaN" also
         // gives Decimal, because Double.parseDouble accepts it.
         String str = (String) obj;
         try {
            Integer.parseInt(str);
            return typeContext.findTypeDescriptorByClassName("Integer"); //$NON-NLS-1$
         } catch (NumberFormatException nfe) {// not an integer
         }
         try {
            Double.parseDouble(str);
            return typeContext.findTypeDescriptorByClassName("Decimal"); //$NON-NLS-1$
         } catch (NumberFormatException nfe) {// not a decimal
         }
         // The probes parse in defaultTimeZone, because a runtime value has no field descriptor.
         TimeZone timeZone = getTimeZone(null);
         try {
            DateFormatHelper.parseISO8601DateTime(str, timeZone);
            return typeContext.findTypeDescriptorByClassName("Date"); //$NON-NLS-1$
         } catch (ParseException pe) {// not a dateTime
         }
         try {
            DateFormatHelper.parseISO8601Date(str, timeZone);
            return typeContext.findTypeDescriptorByClassName("Date"); //$NON-NLS-1$
         } catch (ParseException pe) {// not a date
         }
         try {
            DateFormatHelper.parseISO8601Time(str, timeZone);
            return typeContext.findTypeDescriptorByClassName("Time"); //$NON-NLS-1$
         } catch (ParseException pe) {// not a time
         }
         return typeContext.findTypeDescriptorByClassName(STRING_TYPE_NAME); // all other strings
      } else {
         return typeContext.findTypeDescriptorByClassName(STRING_TYPE_NAME);
      }
   }

   /**
    * Only TWObject instances can be arrays here. Java arrays and collections count as non-arrays.
    */
   private boolean isArray(Object obj) {
      return (obj instanceof TWObject) && ((TWObject) obj).isArray();
   }

   /**
    * The xsi-qualified nil is checked first, then an unqualified one. Only the exact text "true"
    * counts as nil, so "1" or "TRUE" do not.
    */
   private boolean isNil(E element) {
      String nil = getAttributeValue(element, getXsiNamespace(), "nil"); //$NON-NLS-1$
      if (nil == null) {
         // fall back to an unqualified nil attribute.
         nil = getAttributeValue(element, null, "nil"); //$NON-NLS-1$
      }
      return "true".equals(nil); //$NON-NLS-1$
   }
   
   /**
    * The child reuses the parent's namespace object, so it is in the same namespace with the same
    * prefix.
    */
   private E addChildElement(E parent, String name) {
      N namespace = getNamespace(parent);
      E child = createElement(namespace, name);
      addChildElement(parent, child);
      return child;
   }

   /**
    * An empty URI creates the child with no namespace. The parent's URI reuses the parent's
    * namespace. Any other URI reuses a prefix already bound in the context, or generates and binds
    * a new one. A new prefix is declared on the child, so it is in scope for the child's subtree.
    */
   private E addChildElement(NamespaceContextImpl namespaceContext, E parent, String uri, String name) {
      E child;
      if ("".equals(uri)) //$NON-NLS-1$
      {
         child = createElement(null, name);
      } else if (getNamespaceURI(parent).equals(uri)) {
         child = createElement(getNamespace(parent), name);
      } else {
         String prefix = namespaceContext.getPrefix(uri);
         boolean newPrefix = prefix == null;
         if (newPrefix) {
            prefix = namespaceContext.generatePrefix();
            namespaceContext.bind(prefix, uri);
         }
         N namespace = createNamespace(prefix, uri);
         child = createElement(namespace, name);
         if (newPrefix) {
            addNamespaceDeclaration(child, namespace);
         }
      }
      addChildElement(parent, child);
      return child;
   }
   
   /**
    * Creates the attribute with no namespace.
    */
   private void addAttribute(E element, String name, String value) {
      A attribute = createAttribute(null, name, value);
      addAttribute(element, attribute);
   }

   /**
    * An empty prefix counts as unbound, because under XML Namespaces an unprefixed attribute is in
    * no namespace even when a default namespace is declared. A new prefix is then bound and
    * declared on the element.
    */
   private A addAttribute(NamespaceContextImpl namespaceContext, E element, String uri, String name,
         String value) {
      A attribute;
      if ("".equals(uri)) //$NON-NLS-1$
      {
         attribute = createAttribute(null, name, value);
      } else {
         String prefix = namespaceContext.getPrefix(uri);
         boolean newPrefix = (prefix == null) || "".equals(prefix); //$NON-NLS-1$
         if (newPrefix) {
            prefix = namespaceContext.generatePrefix();
            namespaceContext.bind(prefix, uri);
         }
         N namespace = createNamespace(prefix, uri);
         attribute = createAttribute(namespace, name, value);
         if (newPrefix) {
            addNamespaceDeclaration(element, namespace);
         }
      }
      addAttribute(element, attribute);
      return attribute;
   }

   /**
    * Writes xsi:type as prefix:local. Example: for a type Foo in a namespace with no non-empty
    * prefix in the context, a generated prefix is bound and declared on the element, and the value
    * becomes that prefix, a colon, then Foo.
    */
   private void addXsiTypeAttribute(NamespaceContextImpl namespaceContext, E element, QName typeName) {
      String uri = typeName.getNamespaceURI();
      String prefix = namespaceContext.getPrefix(uri);
      if ((prefix == null) || (prefix.length() == 0)) {
         prefix = namespaceContext.generatePrefix();
         namespaceContext.bind(prefix, uri);
         addNamespaceDeclaration(element, createNamespace(prefix, uri));
      }
      A attribute = createAttribute(getXsiNamespace(), "type", prefix + ":" + typeName.getLocalPart()); //$NON-NLS-1$ //$NON-NLS-2$
      addAttribute(element, attribute);
   }

   /**
    * Splits an xsi:type value at its first colon. A value without a colon uses the empty prefix.
    * The prefix is resolved against declarations on the element and its ancestors, and null is
    * returned when there is no xsi:type.
    */
   private QName getXsiTypeAttributeValue(E element) {
      QName qname = null;
      String typeName = getAttributeValue(element, getXsiNamespace(), "type"); //$NON-NLS-1$
      if (typeName != null) {
         int idx = typeName.indexOf(":"); //$NON-NLS-1$
         String prefix;
         String localName;
         if (idx == -1) {
            prefix = ""; //$NON-NLS-1$
            localName = typeName;
         } else {
            prefix = typeName.substring(0, idx);
            localName = typeName.substring(idx + 1, typeName.length());
         }
         String uri = getURI(findNamespace(element, prefix));
         qname = new QName(uri, localName, prefix);
      }
      return qname;
   }
   
   /**
    * Collects the element and its ancestors with the root first, then binds each declaration in
    * that order. An inner declaration is therefore bound after any outer one with the same prefix.
    */
   private NamespaceContextImpl createNamespaceContext(E element) {
      NamespaceContextImpl context = new NamespaceContextImpl(null);
      LinkedList<E> ancestors = new LinkedList<E>();
      do {
         ancestors.addFirst(element);
      } while ((element = getParent(element)) != null);
      for (E current : ancestors) {
         for (N namespace : getNamespaceDeclarations(current)) {
            context.bind(getPrefix(namespace), getURI(namespace));
         }
      }
      return context;
   }

   /**
    * Returns null both when the attribute is absent and when the attribute has a null value.
    */
   private String getAttributeValue(E element, N namespace, String name) {
      A attribute = getAttribute(element, namespace, name);
      return attribute == null ? null : getAttributeValue(attribute);
   }

   /**
    * Returns "" for an element with no namespace, so callers can compare URIs with equals without
    * checking for null.
    */
   private String getNamespaceURI(E element) {
      N namespace = getNamespace(element);
      String uri = getURI(namespace);
      return uri == null ? "" : uri; //$NON-NLS-1$
   }

   /**
    * Searches the element's own declarations, then each ancestor's, and returns the nearest
    * namespace declared for the prefix. It returns null when none is found.
    */
   private N findNamespace(E element, String prefix) {
      do
      {
         for (N ns : getNamespaceDeclarations(element))
         {
            if (prefix.equals(getPrefix(ns)))
            {
               return ns;
            }
         }
      } while ((element = getParent(element)) != null);
      return null;
   }

   // Standard namespaces and type names
   private static final String XML_SCHEMA_NAMESPACE = "http://www.w3.org/2001/XMLSchema"; //$NON-NLS-1$
   private static final String XML_SCHEMA_INSTANCE_NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance"; //$NON-NLS-1$
   /**
    * The type attribute value written for null array slots and read back as null. It is also the
    * class name looked up for the ANY fallback.
    */
   private static final String ANY_TYPE_NAME = "ANY"; //$NON-NLS-1$
   /**
    * The class name looked up for untyped ANY content and for strings that match no other probe in
    * findTypeDescriptor.
    */
   private static final String STRING_TYPE_NAME = "String"; //$NON-NLS-1$

   /**
    * Creates a fresh namespace object with the fixed prefix "xsi" on every call. No instance is
    * cached.
    */
   private N getXsiNamespace() {
      return createNamespace("xsi", XML_SCHEMA_INSTANCE_NAMESPACE); //$NON-NLS-1$
   }

   /*
    * Methods that can be overridden as needed
    */
   protected boolean isTypeSubstitution(E parentElement, String propertyName){
      // Subclasses may override to control whether an xsi type attribute
      // is added to record properties.
      return true;
   }

   protected E createElement(N namespace, String name, E parent) {
      return null;
   }

   /**
    * Defaults to false. Returning true changes the namespace rules for record properties and
    * complex-type wrappers, switches record type attributes to xsi:type, and enables the namespace
    * fallbacks in deserializeComplexType.
    */
   protected boolean isBpmWSEngine() {
      return false;
   }

   /*
    * Abstract methods for working with native elements, etc.
    */
   
   protected abstract N createNamespace(String prefix, String uri);
   /**
    * Called on declarations to bind prefixes and to match a prefix in findNamespace.
    */
   protected abstract String getPrefix(N namespace);
   protected abstract String getURI(N namespace);
   
   protected abstract A createAttribute(N namespace, String name, String value);
   protected abstract N getAttributeNamespace(A attribute);
   protected abstract String getAttributeName(A attribute);
   protected abstract String getAttributeValue(A attribute);
   
   /**
    * A null namespace must produce an element in no namespace. addChildElement relies on this for
    * an empty URI.
    */
   protected abstract E createElement(N namespace, String name);
   protected abstract String getName(E element);
   protected abstract void setNamespace(E element, N namespace);
   /**
    * getNamespaceURI passes the result to getURI, which may return null for an element with no
    * namespace.
    */
   protected abstract  N getNamespace(E element);
   protected abstract void addNamespaceDeclaration(E element, N namespace);
   protected abstract Iterable<N> getNamespaceDeclarations(E element);
   protected abstract void addChildElement(E parent, E child);
   protected abstract Iterable<E> getChildElements(E element);
   /**
    * Used by deserializeMap with the entry's namespace to find its key and value children. It
    * should return null when the child is missing, because deserializeMap skips the entry in that
    * case.
    */
   protected abstract E getChildElement(E element, N namespace, String name);
   /**
    * Must return null at the root, which is what ends the ancestor walks in createNamespaceContext
    * and findNamespace.
    */
   protected abstract E getParent(E element);
   protected abstract void addAttribute(E element, A attribute);
   protected abstract Iterable<A> getAttributes(E element);
   
   /**
    * Used to hand embedded XML values back as JDOM elements.
    */
   protected abstract Element toJDOM(E element);
   /**
    * Used to copy embedded JDOM content into the native tree.
    */
   protected abstract E fromJDOM(Element element);
   
   /**
    * A null namespace means an unqualified lookup, which isNil and the type attribute reads depend
    * on.
    */
   protected abstract A getAttribute(E element, N namespace, String name);
   protected abstract void setText(E element, String text);
   protected abstract String getText(E element);
   /**
    * Decides, for a namespace URI, whether child elements should stay in it. Only the Axiom and
    * isBpmWSEngine paths consult it.
    */
   protected abstract boolean isQualified(String uri);
}
