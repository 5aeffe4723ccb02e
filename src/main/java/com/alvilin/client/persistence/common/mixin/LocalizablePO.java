package com.alvilin.client.persistence.common.mixin;

/**
 * An object with localized property values.
 */
public interface LocalizablePO {
    String getPropertyValue(String propertyName, java.util.Locale locale);
}
