/*
 * Declares the contract for an event action: thirteen int type codes from 0 to 12, a getter for
 * the action's type, and removal.
 */
package com.alvilin.bpd.component.flowcomponent.event.model;

public interface BpmnEventAction {

    public final static int NONE_EVENT_ACTION_TYPE = 0;
    public final static int MESSAGE_EVENT_ACTION_TYPE = 1;
    public final static int TIMER_EVENT_ACTION_TYPE = 2;
    public final static int RULE_EVENT_ACTION_TYPE = 3;
    public final static int LINK_EVENT_ACTION_TYPE = 4;
    public final static int EXCEPTION_EVENT_ACTION_TYPE = 5;
    public final static int CANCEL_EVENT_ACTION_TYPE = 6;
    public final static int COMPENSATION_EVENT_ACTION_TYPE = 7;
    public final static int TERMINATE_EVENT_ACTION_TYPE = 8;
    public final static int SEND_UPGRADE_EVENT_ACTION_TYPE = 9;
    public final static int RECEIVE_UPGRADE_EVENT_ACTION_TYPE = 10;
    public final static int INJECTION_EVENT_ACTION_TYPE = 11;
    public final static int MESSAGE_EVENT_THROW_ACTION_TYPE = 12;

    /**
     * Returns a boxed Integer. Comparing it with == to these int codes unboxes it, which throws on
     * null.
     */
    public Integer getActionType();

    public void remove();

}
