/*
 * Validates the name of a tracked field: the inherited tracking-identifier checks run first, then
 * a reserved-word check, and for searchable fields an alias uniqueness check. That check gathers
 * the searchable fields of the field's pool from both its parents and its subtree and compares
 * their names.
 */
package com.alvilin.bpd.model.impl.validators;

import com.alvilin.bpd.model.impl.BPDSearchableFieldImpl;
import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.TrackingIdentifierHelper;
import com.alvilin.client.persistence.common.ValidationError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class TrackedFieldPropertyValidator extends TrackingIdentifierPropertyValidator {

  public static final String MESSAGE_ID_DUPLICATE_ALIAS = TrackedFieldPropertyValidator.class.getName() + ".MESSAGE_ID_DUPLICATE_ALIAS";

  public void validate(Object value, Collection<ValidationError> validationErrors) {
    super.validate(value, validationErrors);

    if (TrackingIdentifierHelper.isIdentifierTrackedFieldReservedWord((String) value)) {
      addStandardError(validationErrors, MESSAGE_ID_RESERVED_KEYWORD, VEMessages.getMessage("com.alvilin.bpd.model.impl.validators.TrackedFieldPropertyValidator.name.invalid",value));
    }

    // Only searchable fields get the alias uniqueness check; other model objects and non-string
    // values stop after the reserved-word check.
    if (getModelObject() instanceof BPDSearchableFieldImpl && value instanceof String) {
      validateSearchableFieldUniqueAlias((String)value, validationErrors);
    }


  }

  private void validateSearchableFieldUniqueAlias(String value, Collection<ValidationError> validationErrors) {
    List<Object> searchableFields = new ArrayList<Object>();
    BPDSearchableFieldImpl searchField = (BPDSearchableFieldImpl) getModelObject();
    searchableFields.addAll(searchField.getPool().getParentsSearchableFields());
    searchableFields.addAll(searchField.getPool().getSubTreeSearchableFields());
    Iterator i = searchableFields.iterator();
    BPDSearchableFieldImpl sf ;
    while(i.hasNext()) {
      sf = (BPDSearchableFieldImpl)i.next();
      // Null entries and the field itself are skipped, so a field is never reported as a duplicate
      // of itself.
      if (sf!=null && sf!=searchField) {
        if (sf.getName()!=null && sf.getName().equals(value)) {
          addStandardError(validationErrors, MESSAGE_ID_DUPLICATE_ALIAS, VEMessages.getMessage("com.alvilin.bpd.model.impl.validators.TrackedFieldPropertyValidator.alias.unique",new Object[]{sf.getName()}));
          // Returning on the first match means at most one duplicate error is added, even if, say,
          // three other fields share the name.
          return;
        }
      }
    }
  }
}
