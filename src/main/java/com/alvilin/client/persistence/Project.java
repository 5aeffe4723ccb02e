package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ProjectAutoGen;

public class Project extends ProjectAutoGen
{
	/**
	 * Return true if this project is the system project.
	 */
	public boolean isSystemData()
	{
		// Identity rests on a fixed short name. The match is case-sensitive, and a null short name
		// gives false.
		return "TWSYS".equals(getShortName());
	}
	
	/**
	 * Return true if this project is the Process Portal project.
	 */
	public boolean isProcessPortal()
	{
		return "TWP".equals(getShortName());
	}
	
	public boolean isSharePointToolkit()
	{    
		return "TWFSTK".equals(getShortName());
	}

}
