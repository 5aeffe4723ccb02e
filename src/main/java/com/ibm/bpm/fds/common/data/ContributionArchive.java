package com.ibm.bpm.fds.common.data;

/**
 * The kinds of archives a contribution can deploy, and whether Java archives deploy with it.
 */
public class ContributionArchive {

    public enum ContributionArchiveType {
        OTHER, SCA_MODULE, SCA_MODULE_IGNORED, SCA_LIBRARY, SCA_LIBRARY_SHAREBYVALUE, SCA_LIBRARY_SHAREBYREFERENCE,
        SCA_LIBRARY_GLOBAL, MM_MODULE, JAVA_PROJECT, JEE_EAR, JEE_WEB, JEE_EJB, JEE_APPCLIENT, JEE_CONNECTOR
    }

    public enum JavaDeployFlag {
        DEPLOY_JAVA_WITH, DEPLOY_JAVA_WITHOUT
    }
}
