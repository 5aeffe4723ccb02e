/*
 * Classifies a Contribution into a ContributionArchiveType by reading string properties from its
 * property map, and answers deployment, error and grouping questions from that classification.
 * getContributionArchiveType splits the nature property into a set and takes the first nature that
 * matches, in a fixed order. Libraries and facet projects go to private helpers that read further
 * comma-separated properties. hasAdvancedArchives, hasMonitorArchives and
 * getContributionDependencyProperty each recompute the type instead of storing it, so the class
 * keeps no per-contribution state. Boolean properties are parsed from their string form, with a
 * default when the key is absent or its value is null.
 */
package com.alvilin.client.persistence;

import com.ibm.bpm.fds.common.data.ContributionArchive.ContributionArchiveType;
import com.ibm.bpm.fds.common.data.ContributionArchive.JavaDeployFlag;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ContributionHelper {
    private static String CLASS_NAME = ContributionHelper.class.getName();
    private static Logger logger = Logger.getLogger(CLASS_NAME);
    // Snapshot contribution project nature properties/values 
    private static final String CONTRIBUTION_PROJECT_NATURE = "projectNature";
    /**
     * Comma-separated facet list, read only for contributions whose natures include the facet
     * nature.
     */
    private static final String CONTRIBUTION_PROJECT_FACETS = "projectFacets";
    /**
     * Read only for contributions classified by the library nature.
     */
    private static final String CONTRIBUTION_LIBRARY_TYPE = "libraryType";
    /**
     * Read during classification for SCA modules only, and directly by
     * shouldContributionBeDeployed.
     */
    private static final String CONTRIBUTION_SHOULD_BE_DEPLOYED = "shouldBeDeployed";
    private static final String CONTRIBUTION_HAS_VALIDATION_ERRORS = "projectHasErrors";

    /**
     * Natures are checked in a fixed order, so a contribution listing several takes the first
     * match. With both the SCA module nature and the Java nature present, the result is SCA_MODULE
     * or SCA_MODULE_IGNORED, never JAVA_PROJECT. If no nature is recognised, the result stays
     * OTHER.
     */
    public static ContributionArchiveType getContributionArchiveType(Contribution contribution) {
        ContributionArchiveType archiveType = ContributionArchiveType.OTHER;
        Map<String, Object> properties = contribution.getProperties();
        Set<String> values = getContributionPropertyValue(properties, CONTRIBUTION_PROJECT_NATURE);
        // Stays true unless the SCA module branch reads the deploy property, and it only feeds the
        // FINEST log line below.
        boolean shouldBeDeployed = true;
        if (values.contains(ProjectNatureDescriptor.SCA_MODULE_NATURE)) {
            // A module whose shouldBeDeployed property parses to false is still classified, as
            // SCA_MODULE_IGNORED, so hasAdvancedArchives still counts it.
            shouldBeDeployed = shouldContributionBeDeployed(contribution);
            if (shouldBeDeployed)
                archiveType = ContributionArchiveType.SCA_MODULE;
            else
                archiveType = ContributionArchiveType.SCA_MODULE_IGNORED;
        } else if (values.contains(ProjectNatureDescriptor.LIBRARY_NATURE)) {
            archiveType = getLibraryType(properties);
        } else if (values.contains(ProjectNatureDescriptor.MM_MODULE_NATURE)) {
            archiveType = ContributionArchiveType.MM_MODULE;
        } else if (values.contains(ProjectNatureDescriptor.JAVA_NATURE)) {
            archiveType = ContributionArchiveType.JAVA_PROJECT;
        } else if (values.contains(ProjectNatureDescriptor.JEE_NATURE)) {
            // JEE project
            archiveType = getJEEProjectType(properties);
        }
        // The guard avoids building the concatenated message when FINEST logging is off.
        if (logger.isLoggable(Level.FINEST)) {
            logger.log(Level.FINEST, "contribution = " + contribution.getName() + "; ContributionArchiveType = " + archiveType
                    + "; shouldBeDeployed = " + shouldBeDeployed + "; projectNature = " + values);
        }
        return archiveType;
    }

    /**
     * Returns a flag only when the target classifies as a Java project or one of the five JEE
     * types. For any other target, including SCA modules and libraries, it returns null, so
     * callers must handle null. The flag comes from the dependency's deployWith boolean alone.
     */
    public static JavaDeployFlag getContributionDependencyProperty(ContributionDependency contributionDependency, Contribution targetContribution,
            String property) {
        JavaDeployFlag deployWith = null;
        ContributionArchiveType targetContArchiveType = getContributionArchiveType(targetContribution);

        if (targetContArchiveType == ContributionArchiveType.JAVA_PROJECT || targetContArchiveType == ContributionArchiveType.JEE_EAR
                || targetContArchiveType == ContributionArchiveType.JEE_EJB || targetContArchiveType == ContributionArchiveType.JEE_WEB
                || targetContArchiveType == ContributionArchiveType.JEE_APPCLIENT
                || targetContArchiveType == ContributionArchiveType.JEE_CONNECTOR) {

            // Currently consider only deployment property
            if (contributionDependency.getDeployWith())
                deployWith = JavaDeployFlag.DEPLOY_JAVA_WITH;
            else
                deployWith = JavaDeployFlag.DEPLOY_JAVA_WITHOUT;
        }
        return deployWith;
    }

    /**
     * A missing key or a null value keeps the default of true. Otherwise Boolean.valueOf on the
     * string form gives true only for "true" in any letter case, so "yes" or "1" yields false.
     */
    public static boolean shouldContributionBeDeployed(Contribution contribution) {
        boolean shouldBeDeployed = true;
        Map<String, Object> properties = contribution.getProperties();
        if (!properties.containsKey(CONTRIBUTION_SHOULD_BE_DEPLOYED))
            return shouldBeDeployed;
        Object value = properties.get(CONTRIBUTION_SHOULD_BE_DEPLOYED);
        if (value != null) {
            shouldBeDeployed = Boolean.valueOf(value.toString());
        }
        return shouldBeDeployed;
    }

    /**
     * Parses like shouldContributionBeDeployed but defaults to false: an absent or null entry
     * means no errors, and only a case-insensitive "true" reports errors.
     */
    public static boolean contributionHasErrors(Contribution contribution) {
        boolean contributionHasErrors = false;
        Map<String, Object> properties = contribution.getProperties();
        if (!properties.containsKey(CONTRIBUTION_HAS_VALIDATION_ERRORS))
            return contributionHasErrors;
        Object value = properties.get(CONTRIBUTION_HAS_VALIDATION_ERRORS);
        if (value != null) {
            contributionHasErrors = Boolean.valueOf(value.toString());
        }
        return contributionHasErrors;
    }

    /**
     * True for every SCA module and library type, every JEE type and Java projects. The switch has
     * no default, so any other type, such as MM_MODULE or OTHER, leaves the result false.
     */
    public static boolean hasAdvancedArchives(Contribution contribution) {
        boolean hasAdvancedContributions = false;
        ContributionArchiveType contributionArchiveType = getContributionArchiveType(contribution);
        switch (contributionArchiveType) {
            case SCA_MODULE:
            case SCA_MODULE_IGNORED:
            case SCA_LIBRARY:
            case SCA_LIBRARY_SHAREBYREFERENCE:
            case SCA_LIBRARY_SHAREBYVALUE:
            case SCA_LIBRARY_GLOBAL:
            case JEE_EAR:
            case JEE_WEB:
            case JEE_EJB:
            case JEE_APPCLIENT:
            case JEE_CONNECTOR:
            case JAVA_PROJECT:
                hasAdvancedContributions = true;
                break;
        }
        return hasAdvancedContributions;
    }

    /**
     * True only when the contribution classifies as MM_MODULE; every other type falls past the
     * switch.
     */
    public static boolean hasMonitorArchives(Contribution contribution) {
        boolean hasMonitorContributions = false;
        ContributionArchiveType contributionArchiveType =getContributionArchiveType(contribution);
        switch (contributionArchiveType) {
            case MM_MODULE:
                hasMonitorContributions = true;
                break;
        }
        return hasMonitorContributions;
    }

    /**
     * Defaults to share-by-value when libraryType is absent or holds no recognised entry. When
     * several entries appear, share-by-value wins over share-by-reference, which wins over global.
     */
    private static ContributionArchiveType getLibraryType(Map<String, Object> properties) {
        ContributionArchiveType archiveType = ContributionArchiveType.SCA_LIBRARY_SHAREBYVALUE;
        Set<String> libraryType = getContributionPropertyValue(properties, CONTRIBUTION_LIBRARY_TYPE);
        if (libraryType.contains(LibraryNatureDescriptor.SHARE_BY_VALUE))
            archiveType = ContributionArchiveType.SCA_LIBRARY_SHAREBYVALUE;
        else if (libraryType.contains(LibraryNatureDescriptor.SHARE_BY_REF))
            archiveType = ContributionArchiveType.SCA_LIBRARY_SHAREBYREFERENCE;
        else if (libraryType.contains(LibraryNatureDescriptor.SHARE_GLOBAL))
            archiveType = ContributionArchiveType.SCA_LIBRARY_GLOBAL;

        return archiveType;
    }

    /**
     * Facets are tested in the order EAR, web, EJB, app client, connector, so a project listing
     * both "jst.ear" and "jst.web" becomes JEE_EAR. Either web facet id maps to JEE_WEB, and no
     * match leaves OTHER.
     */
    private static ContributionArchiveType getJEEProjectType(Map<String, Object> properties) {
        ContributionArchiveType archiveType = ContributionArchiveType.OTHER;
        Set<String> projectFacets = getContributionPropertyValue(properties, CONTRIBUTION_PROJECT_FACETS);
        if (projectFacets.contains(JEEFacetDescriptor.EAR_FACET))
            archiveType = ContributionArchiveType.JEE_EAR;
        else if (projectFacets.contains(JEEFacetDescriptor.WEB_FACET) || projectFacets.contains(JEEFacetDescriptor.WEB_FACET_WST))
            archiveType = ContributionArchiveType.JEE_WEB;
        else if (projectFacets.contains(JEEFacetDescriptor.EJB_FACET))
            archiveType = ContributionArchiveType.JEE_EJB;
        else if (projectFacets.contains(JEEFacetDescriptor.APPCLIENT_FACET))
            archiveType = ContributionArchiveType.JEE_APPCLIENT;
        else if (projectFacets.contains(JEEFacetDescriptor.CONNECTOR_FACET))
            archiveType = ContributionArchiveType.JEE_CONNECTOR;
        return archiveType;
    }

    /**
     * Always returns a new set, possibly empty and never null, so callers can call contains
     * directly. The value's toString is split on commas without trimming, so "x, y" yields "x" and
     * " y", and the second entry will not equal "y". Duplicate entries collapse in the set.
     */
    private static Set<String> getContributionPropertyValue(Map<String, Object> properties, String propertyName) {
        Set<String> values;
        if (!properties.containsKey(propertyName) || properties.get(propertyName) == null) {
            values = new HashSet<String>();
        } else {
            String value = properties.get(propertyName).toString();
            String[] valueArray = value.split(",");
            values = new HashSet<String>(Arrays.asList(valueArray));
        }
        return values;
    }

    /**
     * Values matched against entries of the projectNature property; a match must be exact,
     * whitespace included.
     */
    class ProjectNatureDescriptor {
        static final String SCA_MODULE_NATURE = "com.ibm.wbit.project.generalmodulenature";
        static final String LIBRARY_NATURE = "com.ibm.wbit.project.sharedartifactmodulenature";
        static final String MM_MODULE_NATURE = "com.ibm.wbimonitor.xml.core.BeProjectNature";
        static final String JEE_NATURE = "org.eclipse.wst.common.project.facet.core.nature";
        static final String JAVA_NATURE = "org.eclipse.jdt.core.javanature";
    }

    /**
     * Values matched against entries of the libraryType property by getLibraryType.
     */
    class LibraryNatureDescriptor {
        static final String SHARE_BY_VALUE = "shareByValue";
        static final String SHARE_BY_REF = "shareByReference";
        static final String SHARE_GLOBAL = "globalLibrary";
    }

    /**
     * Values matched against entries of the projectFacets property by getJEEProjectType; two ids
     * both mean a web project.
     */
    class JEEFacetDescriptor {
        static final String EAR_FACET = "jst.ear";
        static final String WEB_FACET = "jst.web";
        static final String WEB_FACET_WST = "wst.web";
        static final String EJB_FACET = "jst.ejb";
        static final String CONNECTOR_FACET = "jst.connector";
        static final String APPCLIENT_FACET = "jst.appclient";
    }
}
