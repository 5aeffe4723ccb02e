/*
 * Unchecked exception thrown by error() and caught by run() to end a simulation quietly.
 */
package com.alvilin.simulation.impl;

public class StopSimulationException extends RuntimeException
{

	public StopSimulationException()
	{
	}
	
	
	public StopSimulationException(String message)
	{
		super(message);
	}

}
