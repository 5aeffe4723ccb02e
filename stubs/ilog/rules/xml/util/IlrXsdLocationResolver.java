package ilog.rules.xml.util;

import org.xml.sax.InputSource;

/**
 * Small working replacement for the rules SDK's schema-location resolver: gives the source of a
 * schema that another schema imports or includes.
 */
public interface IlrXsdLocationResolver {
    InputSource resolveLocation(String sourceSchemaLocation, String schemaLocationToResolve);
}
