/*
 * Holds the outcome of a workflow manager call as an int status code from
 * TaskExecutionStatusConstants plus an optional payload of type O. Both values are set once
 * through a constructor and only read afterwards. toString turns the code into its constant name
 * for logging. The class is Serializable, but serializing succeeds only when data is null or
 * itself serializable.
 */
package com.alvilin.component.common.workflow;

import java.io.Serializable;

/** 
 * The result produced by the EJBWorkflowManager.  Wraps the
 * TaskExecutionStatusConstants.* variables, and optionally includes an object
 * as part of the execution "result".
 */
public class EJBWorkflowManagerResult<O> implements Serializable {
    int resultCode;
    O data;
    
    /**
     * Passes null as the payload, so getData returns null and toString shows "data = null".
     */
    public EJBWorkflowManagerResult( int resultCode ) {
        this( resultCode, null );
    }
    
    public EJBWorkflowManagerResult( int resultCode, O data ) {
        this.resultCode = resultCode;
        this.data = data;
    }
    
    public int getResult() {
        return resultCode;
    }
    
    public O getData() {
        return data;
    }
    
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        // Each case maps one code to its constant name, e.g. 2 gives "result = RESULT_SUSPEND".
        switch( resultCode ) {
            case TaskExecutionStatusConstants.RESULT_HAS_BEEN_FINISHED :
                buf.append( "result = RESULT_HAS_BEEN_FINISHED" );
                break;
            case TaskExecutionStatusConstants.RESULT_FINISH :
                buf.append( "result = RESULT_FINISH" );
                break;
            case TaskExecutionStatusConstants.RESULT_SUSPEND :
                buf.append( "result = RESULT_SUSPEND" );
                break;
            case TaskExecutionStatusConstants.RESULT_WEBUI_INTERACTION :
                buf.append( "result = RESULT_WEBUI_INTERACTION" );
                break;
            case TaskExecutionStatusConstants.RESULT_HALT :
                buf.append( "result = RESULT_HALT" );
                break;
            case TaskExecutionStatusConstants.RESULT_DEBUG :
                buf.append( "result = RESULT_DEBUG" );
                break;
            case TaskExecutionStatusConstants.RESULT_CLOSED :
                buf.append( "result = RESULT_CLOSED" );
                break;
            case TaskExecutionStatusConstants.RESULT_POSTPONE :
                buf.append( "result = RESULT_POSTPONE" );
                break;
            // Codes with no case, such as RESULT_NOT_OWNED (7) or STATUS_BPD_SUSPENDED (8), print
            // as "result = ????".
            default : 
                buf.append( "result = ????" );
        } // switch
        // String concatenation renders a null payload as the text "null" instead of throwing.
        buf.append( ", data = " + data );
        return buf.toString();
    }
}
