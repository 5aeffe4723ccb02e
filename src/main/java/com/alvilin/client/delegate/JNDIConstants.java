/*
 * Holds the JNDI names under which delegates look up the server's EJB homes; each value is ejb/
 * followed by a service name, and the private constructor keeps the class from being instantiated.
 * The fields are compile-time String constants, so Java copies their values into the classes that
 * use them. A changed value therefore reaches those classes only after they are recompiled as
 * well.
 */
package com.alvilin.client.delegate;

/**
 * JNDI names of the service homes, under the names that {@link DelegateBean#jndiConstant()} gives.
 */
public final class JNDIConstants
{
    public static final String EJB_AUTHORIZATION_API = "ejb/AuthorizationAPI";
    public static final String EJB_AUTHORIZATION_SERVICE = "ejb/AuthorizationService";
    public static final String EJB_BLUEPRINT_MANAGER = "ejb/BlueprintManager";
    public static final String EJB_BPDAPI = "ejb/BPDAPI";
    public static final String EJB_BPD_DOCUMENT_API = "ejb/BPDDocumentAPI";
    public static final String EJB_BPD_ENGINE_SERVICES = "ejb/BPDEngineServices";
    public static final String EJB_BPD_INSTANCE_API = "ejb/BPDInstanceAPI";
    public static final String EJB_BPD_INSTANCE_COMMENT_API = "ejb/BPDInstanceCommentAPI";
    public static final String EJB_BPD_INSTANCE_DOCUMENT_API = "ejb/BPDInstanceDocumentAPI";
    public static final String EJB_CLIENT_SERVICES = "ejb/ClientServices";
    /**
     * DelegateBean annotations name a constant by its field name as a string, for example
     * EJB_ENVIRONMENT_SERVICES. Renaming a field here must be matched in those annotations,
     * because the compiler does not check the string.
     */
    public static final String EJB_ENVIRONMENT_SERVICES = "ejb/EnvironmentServices";
    /**
     * Names and values do not always match word for word: this one resolves to ejb/EventMgr.
     */
    public static final String EJB_EVENT_MANAGER = "ejb/EventMgr";
    public static final String EJB_EVENT_QUEUE_MANAGER = "ejb/EventQueueManager";
    public static final String EJB_EXPORT_IMPORT_SERVICE = "ejb/ExportImportService";
    public static final String EJB_IBM_INTERCHANGE_IMP_EXP_SERVICE = "ejb/IBMInterchangeImpExpService";
    public static final String EJB_INTERNAL_GROUPS = "ejb/InternalGroups";
    public static final String EJB_LOG_WATCH = "ejb/LogWatch";
    public static final String EJB_PAL_ACTIONS = "ejb/PALActions";
    public static final String EJB_PAL_SERVICES = "ejb/PALServices";
    public static final String EJB_PARTICIPANT_GROUPS = "ejb/ParticipantGroups";
    public static final String EJB_PROC_DATA_RETRIEVAL = "ejb/ProcDataRetrieval";
    public static final String EJB_REFLECTION_SERVICES = "ejb/ReflectionServices";
    public static final String EJB_REMOTE_DOCUMENT_API = "ejb/RemoteDocumentAPI";
    public static final String EJB_REPORT_API = "ejb/ReportAPI";
    public static final String EJB_REPOSITORY_SERVICES = "ejb/RepositoryServices";
    public static final String EJB_RUNTIME_ERROR_API = "ejb/RuntimeErrorAPI";
    public static final String EJB_SCOREBOARD_API = "ejb/ScoreboardAPI";
    public static final String EJB_SECURITY_PROVIDER = "ejb/SecurityProvider";
    public static final String EJB_TASK = "ejb/Task";
    public static final String EJB_TASK_API = "ejb/TaskAPI";
    public static final String EJB_TASK_SERVICES = "ejb/TaskServices";
    public static final String EJB_TEMPORARY_GROUPS = "ejb/TemporaryGroups";
    public static final String EJB_TEST_SERVICES = "ejb/TestServices";
    public static final String EJB_USER_STATUS_SERVICES = "ejb/UserStatusServices";
    /**
     * RuntimeServicesDelegateDefault looks up the literal ejb/RuntimeServices instead of reading
     * this field, so a change here does not reach it.
     */
    public static final String EJB_RUNTIME_SERVICES = "ejb/RuntimeServices";
    public static final String EJB_SECURITY = "ejb/Security";

    private JNDIConstants()
    {
    }
}
