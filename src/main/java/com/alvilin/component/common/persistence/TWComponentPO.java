package com.alvilin.component.common.persistence;

import com.alvilin.component.common.EndState;
import com.alvilin.core.AlraNoException;

import java.util.List;

/**
 * The persisted component behind a process item (a coach, an exit point, a decision...): the end
 * states it can leave by and its defaults.
 */
public interface TWComponentPO
{
    List<EndState> getEndStates() throws AlraNoException;

    String displayEndState(EndState state);

    TWComponentPO cloneTWComponentPO() throws AlraNoException;

    void assignDefaultValues(String processItemName) throws AlraNoException;

    boolean requiredFieldsFilled();

    boolean shouldAlwaysSaveExecutionContext();
}
