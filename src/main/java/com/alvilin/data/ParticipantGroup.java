package com.alvilin.data;

import java.io.Serializable;

/**
 * A participant group of a process application, as the participant group service lists it.
 */
public class ParticipantGroup implements Serializable {

    private static final long serialVersionUID = 1L;
}
