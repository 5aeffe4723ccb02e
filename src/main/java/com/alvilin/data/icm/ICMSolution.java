/*
 * Describes a solution by name, target object store and description, built either from a JSON
 * object read on demand or directly from the three values. In the JSON form each getter reads and
 * caches its member, and a string copy lets the object be restored after deserialization.
 */
package com.alvilin.data.icm;

import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.io.Serializable;

public class ICMSolution implements Serializable {
  
  private static final long serialVersionUID = 8404057138475669682L;
  
  // --------------------------------------------- //
  // ------------ Attributes ------------- //
  // --------------------------------------------- //
  
  /**
   * We do keep a string representation to be serializable.
   */
  private transient JSONObject solution;
  private String solutionJSON;
  
  private String name;
  private String description;
  private String targetObjectStore;
  
  // --------------------------------------------- //
  // ------------ Initialization ------------- //
  // --------------------------------------------- //
  
  public ICMSolution(JSONObject solution) {
    if (solution == null) {
      throw new IllegalArgumentException("input variable is null");
    }
    this.solution = solution;
    this.solutionJSON = this.solution.toString();
  }
  
  /**
   * In this form no JSON is kept, so every getter must find its field already set; name and target
   * object store are therefore required.
   */
  public ICMSolution(String name, String targetObjectStore, String description){
	  if (name == null) {
	      throw new IllegalArgumentException("name input variable is null");
	    }
	    if (targetObjectStore == null) {
	      throw new IllegalArgumentException("targetObjectStore input variable is null");
	    }
	    this.name = name;
	    this.targetObjectStore = targetObjectStore;
	    this.description = description;
	    
	    // Defaulting to an empty string keeps getDescription from falling back to the absent JSON.
	    if (this.description == null) this.description = "";
  }

  // --------------------------------------------- //
  // ------------ Getters ------------- //
  // --------------------------------------------- //
  
  public String getTargetObjectStore() {
    if (targetObjectStore == null) {
      // Read from the "TargetOS" member; the solution name comes from "SolutionName".
      targetObjectStore = (String)getSubject().get("TargetOS");
    }
    return targetObjectStore;
  }
  
  public String getName() {
    if (name == null) {
      name = (String)getSubject().get("SolutionName");
    }
    return name;
  }
 
  public String getDescription() {
    if (description == null) {
      description = (String)getSubject().get("Description");
    }
    return description;
  }
  
  // --------------------------------------------- //
  // ------------ Private Methods ------------- //
  // --------------------------------------------- //
  
  private JSONObject getSubject() {
    // Null after deserialization of the JSON form; a parse failure prints the trace and yields
    // null.
    if (solution == null) {
      try {
        solution = JSONObject.parse(solutionJSON);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return solution;
  }
  
}
