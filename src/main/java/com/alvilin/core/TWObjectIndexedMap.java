package com.alvilin.core;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.server.core.Messages;

/**
 * TWObject whose unknown properties are looked up in the entries of its
 * {@value #DATA_MAP_PROPERTY} property.
 */

public class TWObjectIndexedMap extends TWObject implements alrano.TWIndexedMap {
  
  public static final String DATA_MAP_PROPERTY = "indexedMap";
  
  /**
   * @see TWObject#TWObject(int)
   */
  protected TWObjectIndexedMap(int clientOrServer) {
    super(clientOrServer);
  }
  /**
   * @see TWObject#TWObject(VersioningContext, int)
   */
  protected TWObjectIndexedMap(VersioningContext reference, int clientOrServer) {
    super(reference, clientOrServer);
  }

  /**
   * Pulls the property value provided. If the property doesn't exist anywhere in the class hierarchy, we look in the entries provided in the indexedMap property
   *   
   *  @see TWObject#getPropertyValue(String)
   */
  @Override
  public Object getPropertyValue(String id) {
    checkObjectType(1);
    try {
      // Declared properties are read normally. For a name that fails checkPropertyName, the lookup
      // falls back to the indexedMap entries.
      checkPropertyName(id);
    } catch (AlraNoException twe) {
      try {
        // This relies on indexedMap itself passing checkPropertyName, so that this lookup does not
        // fall back to the map again.
        return getValueFromMap(id);
      } catch (AlraNoException te) {
        // A key missing from the map is rethrown unchecked, because getPropertyValue declares no
        // checked exception.
        throw AlraNoRuntimeException.asAlraNoRuntimeException(te);
      }
    }
    return getProperties().get(id);
  }
  
  /**
   * Gets the indexedMap value for the requested key
   * 
   * @param key the key to retrieve
   * @return the value, or null if there is no indexedMap
   * @throws AlraNoException if the indexedMap has no such key
   */
  protected Object getValueFromMap(String key) throws AlraNoException {
    TWObject twObject = (TWObject) getPropertyValue(DATA_MAP_PROPERTY);
    // Without an indexedMap value every unknown key reads as null instead of failing.
    if (twObject == null)
      return null; 
    if (!twObject.getPropertyNames().contains(key))
        throw new AlraNoException(Messages.getMessage(LocaleUtils.getCurrentUserLocale(), "core.TWObject", "no_such_property", new Object[] {key, getClass().getName()}));
    return twObject.getPropertyValue(key);
  }

  /**
   * Create a new TWObjectIndexedMap of the specified Class.
   * @param type The TWClass to be used when creating the TWObject.
   * 
   */
  public static TWObjectIndexedMap newObject(TWClass type) {
    TWObjectIndexedMap rc = new TWObjectIndexedMap(1);
    rc.setTWClass(type);
    return rc;
  }

  /**
   * Create a new TWObjectIndexedMap of the specified Class at the specified version.
   * 
   * @param baseContext
   * @param classId
   * @see TWObjectIndexedMap#newObject(VersioningContext, Reference)
   */
  public static TWObjectIndexedMap newObject(VersioningContext baseContext, ID<POType.TWClass> classId) {
    // The ID is wrapped as a local reference.
    return newObject(baseContext, Reference.getLocalReference(classId));
  }
  
  /**
   * Create a new TWObject of the specified Class at the specified versioning context
   * @param baseContext
   * @param classRef a Reference of the specified Class
   */
  public static TWObjectIndexedMap newObject(VersioningContext baseContext, Reference<POType.TWClass> classRef) {
    try {
      // The class is resolved at baseContext. A lookup failure is rethrown unchecked.
      TWClass twc = (TWClass) TWClassFactory.getInstance().findByPrimaryKey(baseContext, classRef);
      return newObject(twc);
    } catch (AlraNoException e) {
      throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
    }
  }
  
  /**
   * Create a new empty IndexedMap record using the specified VersioningContext
   * 
   * @param baseContext
   * @return a new TWObjectIndexedMap record
   */
  public static TWObjectIndexedMap newRecord(VersioningContext baseContext) {
    // Unlike newObject, this sets no TWClass.
    return new TWObjectIndexedMap(baseContext, 1);
  }

}
