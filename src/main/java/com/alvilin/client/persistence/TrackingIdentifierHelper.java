package com.alvilin.client.persistence;

import com.alvilin.core.StringUtilities;
import com.alvilin.utility.db.SqlReservedWords;

import java.util.HashSet;
import java.util.Set;

/**
 * A helper class for checking reserved words, too long identifiers, etc.
 */
public class TrackingIdentifierHelper {

    /**
     * Result codes of isIdentifierWellFormed. Only SUCCESS (0) means the identifier passed.
     */
    public static final int SUCCESS = 0;
    public static final int IDENTIFIER_TOO_LONG = 1;
    public static final int INVALID_IDENTIFIER_START = 2;
    public static final int INVALID_IDENTIFIER_PART = 3;

    /**
     * Entries are stored in uppercase, and lookups upper-case the input, so matching is
     * case-insensitive. For example, "Snapshots" is reserved.
     */
    private static final Set<String> trackingGroupReservedWords = new HashSet<String>();
    private static final Set<String> trackedFieldReservedWords = new HashSet<String>();

    static {
        // build up a list of words reserved for use by WLE in system generated reports and views
        trackingGroupReservedWords.add("TASKS");
        trackingGroupReservedWords.add("TIMINGINTERVALS");
        trackingGroupReservedWords.add("TIMINGINTERVALVALUE");
        trackingGroupReservedWords.add("TRACKINGGROUPS");
        trackingGroupReservedWords.add("TRACKEDFIELDS");
        trackingGroupReservedWords.add("TRACKEDFIELDUSE");
        trackingGroupReservedWords.add("TRACKINGPOINTS");
        trackingGroupReservedWords.add("TRACKINGPOINTVALUE");
        trackingGroupReservedWords.add("SNAPSHOTS");

        // build up a list of words reserved for use by WLE in system generated reports and views
        trackedFieldReservedWords.add("TRACKING_GROUP_ID");
        trackedFieldReservedWords.add("TRACKING_POINT_ID");
        trackedFieldReservedWords.add("TRACKING_POINT_VALUE_ID");
        trackedFieldReservedWords.add("TASK_ID");
        trackedFieldReservedWords.add("FUNCTIONAL_TASK_ID");
        trackedFieldReservedWords.add("TIME_STAMP");
        trackedFieldReservedWords.add("TIME_STAMP_DAYS");
        trackedFieldReservedWords.add("TIME_STAMP_WEEKS");
        trackedFieldReservedWords.add("TIME_STAMP_MONTHS");
        trackedFieldReservedWords.add("TIME_STAMP_QUARTERS");
        trackedFieldReservedWords.add("TIME_STAMP_YEARS");
        trackedFieldReservedWords.add("STEP");
        trackedFieldReservedWords.add("NODE_ID");
        trackedFieldReservedWords.add("SNAPSHOT");
        trackedFieldReservedWords.add("ACRONYM");

    }

    /**
     * Checks if the identifier is well formed.
     * The rule is the following:<p><blockquote><pre>
     * Identifiers must start with a letter or an underscore and may contain letters, digits, underscores.
     * Identifiers can not exceed 30 characters.
     * </pre></blockquote><p>
     *
     * @param identifier identifier to be checked
     * @return SUCCESS, IDENTIFIER_TOO_LONG, INVALID_IDENTIFIER_START or INVALID_IDENTIFIER_PART.
     */
    public static int isIdentifierWellFormed( String identifier ) {

        // Length is tested first, so a 31-character identifier reports IDENTIFIER_TOO_LONG even if
        // it also has bad characters. The limit counts chars, not bytes. A null identifier throws
        // NullPointerException.
        if ( identifier.length() > 30 ) {
            return IDENTIFIER_TOO_LONG;
        }

        int xMax = identifier.length();
        // An empty string skips the loop and returns SUCCESS.
        for( int x = 0 ; x < xMax ; x++ ) {
            char c = identifier.charAt( x );
            if ( x == 0 ) {
                // Character.isLetter also accepts non-ASCII letters such as 'é'. An identifier can
                // therefore pass here and still exceed a byte-based limit.
                if ( ! Character.isLetter( c ) && c != '_' ) {
                    return INVALID_IDENTIFIER_START;
                }
            } else if ( ! Character.isLetterOrDigit( c ) && c != '_' ) {
                return INVALID_IDENTIFIER_PART;
            }
        }

        return SUCCESS;
    }

    /**
     * Returns true if the string is an SQL reserved word.
     *
     * @param identifier
     * @return true if the string is an SQL reserved word, false otherwise
     */
    public static boolean isIdentifierSql92Keyword( String identifier ) {
        return SqlReservedWords.isReservedWord( identifier );
    }

    /**
     * Returns true if the string is a reserved word for the tracking group.
     *
     * @param identifier
     * @return true if the string a reserved word for the tracking group, false otherwise
     */
    public static boolean isIdentifierTrackingGroupReservedWord( String identifier ) {
        if( identifier == null ) {
            return false;
        }
        return trackingGroupReservedWords.contains( identifier.toUpperCase() );
    }

    /**
      * Returns true if the string is a reserved word for the tracked field in the tracking group.
      *
      * @param identifier
      * @return true if the string a reserved word for the tracked field in the tracking group, false otherwise
      */
    public static boolean isIdentifierTrackedFieldReservedWord( String identifier ) {
        if( identifier == null ) {
            return false;
        }
        return trackedFieldReservedWords.contains( identifier.toUpperCase() );
    }

    /**
     * Truncate Identifier if too long to store in the database
     * @param identifierName identifier name to truncate
     * @param length max size identifier name in no of bytes
     * @return truncated identifier name
     */
    public static String truncateIdentifier( String identifierName, int length ) {

        // The limit is in UTF-8 bytes, not chars. For example, 20 'é' characters take 40 bytes and
        // exceed a limit of 30. Strings within the limit are returned unchanged.
        if ( StringUtilities.getUTF8BytesCount( identifierName ) > length ) {
            identifierName = StringUtilities.substringByUTF8Bytes( identifierName, length );
        }
        return identifierName;
    }

}
