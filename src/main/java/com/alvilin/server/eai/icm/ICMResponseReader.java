/*
 * Static helpers that read a whole reply body through IoUtils.readAll, parse it as one JSON object
 * and wrap either that object or each element of a named array in the data classes. The list
 * methods keep the array order.
 */
package com.alvilin.server.eai.icm;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.alvilin.data.icm.ICMCaseType;
import com.alvilin.data.icm.ICMErrorResponse;
import com.alvilin.data.icm.ICMSolution;
import com.alvilin.utility.io.IoUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ICMResponseReader
{

	public static List<ICMSolution> parseSolutions(InputStreamReader reader) throws IOException
	{
		List<ICMSolution> solutions = new ArrayList<ICMSolution>();

		JSONObject result = JSONObject.parse(IoUtils.readAll(reader));
		// The reply must have a "Solutions" array: a missing key gives null, and the size call
		// throws; a non-array value throws ClassCastException.
		JSONArray solutionsInJSON = (JSONArray) result.get("Solutions");
		for(int i=0; i < solutionsInJSON.size(); i++)
		{
		  // Each array element must be a JSON object.
		  ICMSolution solution = new ICMSolution((JSONObject) solutionsInJSON.get(i));
      if(solution != null)
        solutions.add(solution);
		}
    
    return solutions;
	}
	
	
	
	public static List<ICMCaseType> parseCaseTypes(InputStreamReader reader) throws IOException
	{
	  List<ICMCaseType> caseTypes = new ArrayList<ICMCaseType>();

    JSONObject result = JSONObject.parse(IoUtils.readAll(reader));
    // The same rules apply, with the array under "CaseTypes".
    JSONArray caseTypesInJSON = (JSONArray) result.get("CaseTypes");
    for(int i=0; i < caseTypesInJSON.size(); i++)
    {
      ICMCaseType caseType = new ICMCaseType((JSONObject) caseTypesInJSON.get(i));
      if(caseType != null)
        caseTypes.add(caseType);
    }
    
    return caseTypes;
	}
	
	
	
	/**
	 * The whole body is taken as a single case type object.
	 */
	public static ICMCaseType parseCaseType(InputStreamReader reader) throws IOException
	{
    JSONObject result = JSONObject.parse(IoUtils.readAll(reader));
    ICMCaseType caseType = new ICMCaseType(result);
    
    return caseType;
  }
	
	
	
	
	/**
	 * In ICMClient, any exception thrown here is swallowed, and the original failure is kept.
	 */
	public static ICMErrorResponse parseError(InputStreamReader reader) throws IOException
  {
    JSONObject result = JSONObject.parse(IoUtils.readAll(reader));
    return new ICMErrorResponse(result);
  }
	
 
	
}
