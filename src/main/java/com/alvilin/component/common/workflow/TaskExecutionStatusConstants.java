package com.alvilin.component.common.workflow;

/** 
 * This class defines the public status constants which are
 * shared between component and WorkFlow Manager EJB. 
 */
public class TaskExecutionStatusConstants {
    /**
     * These codes are exchanged with the workflow manager EJB, so existing numbers must keep their
     * values. Add new codes after 9.
     */
    public static final int RESULT_HAS_BEEN_FINISHED = 0;
    public static final int RESULT_FINISH = 1;
    public static final int RESULT_SUSPEND = 2;
    public static final int RESULT_WEBUI_INTERACTION = 3;
    public static final int RESULT_HALT = 4;
    public static final int RESULT_DEBUG = 5;
    public static final int RESULT_CLOSED = 6;
    public static final int RESULT_NOT_OWNED = 7;
    public static final int STATUS_BPD_SUSPENDED = 8;


    //BPD Execution has been postponed
    public static final int RESULT_POSTPONE = 9;

	  /**
	   * A parameter key name, not a status code.
	   */
	  public static final String PARAMETER_SAVE_BEHAVIOUR = "saveBehaviour";
    
    // Private constructor, since this is actually a bunch of constants
    private TaskExecutionStatusConstants() {}
}
