package ilog.rules.xml.util;

/*
 * Small working replacement for the rules SDK's schema-location resolver: gives the source of a
 * schema that another schema imports or includes.
 */

import org.xml.sax.InputSource;

public interface IlrXsdLocationResolver {
    InputSource resolveLocation(String sourceSchemaLocation, String schemaLocationToResolve);
}
