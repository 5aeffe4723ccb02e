package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

/**
 * Marks a model object that may carry a due date.
 */
public interface DueDateInterface
{
}
