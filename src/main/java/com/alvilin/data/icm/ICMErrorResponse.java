/*
 * Wraps the JSON body of an error reply and reads its fields on demand. The unique id, severity
 * and text come from the nested "UserMessage" object, and the causes list comes from the "Causes"
 * array under "UnderlyingDetails". Each value is cached after the first read, and toString joins
 * the text with the causes into one line. A string copy of the JSON is kept because the object
 * itself is transient.
 */
package com.alvilin.data.icm;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *	Class that represents a REST response received in case of an error
 * 
 */
public class ICMErrorResponse implements Serializable{
	
	  private static final long serialVersionUID = 8404057138475669182L;
	  
	  
	  // --------------------------------------------- //
	  // ------------ Attributes ------------- //
	  // --------------------------------------------- //
	  
	  private transient JSONObject error;
	  /**
	   * getSubject restores from this text when the transient object is null after
	   * deserialization.
	   */
	  private String errorJSON;
	  
	  private String severity;
	  private String uniqueID;
	  private String text;
	  private String details;
	  
	  /* user friendly message */
	  private String userMessage;
	  private List<String> causes;
	  
	  // --------------------------------------------- //
	  // ------------ Initialization ------------- //
	  // --------------------------------------------- //
	  
	  public ICMErrorResponse(JSONObject error) {
	    if (error == null){
	      throw new IllegalArgumentException("input variable is null");
	    }
		this.error = error;
	    this.errorJSON = this.error.toString();
	  }
	  
	  // --------------------------------------------- //
	  // ------------ Getters ------------- //
	  // --------------------------------------------- //
	  
	  public String getUniqueID() {
	    if (uniqueID == null){
	      // These three getters expect a "UserMessage" object in the reply; each caches its member
	      // once read.
	      uniqueID = (String)getUserMessage().get("UniqueId");
	    }
	    return uniqueID;
	  }
	  
	  public String getSeverity() {
	    if (severity == null){
	      severity = (String)getUserMessage().get("Severity");
	    }
	    return severity;
	  }
	 
	  public String getText() {
	    if (text == null){
	      text = (String)getUserMessage().get("Text");
	    }
	    return text;
	  }
	  
	  private JSONObject getUserMessage(){
	    return (JSONObject)getSubject().get("UserMessage");
	  }
	  
	  public List<String> getCauses(){
	    // Causes stay null when "UnderlyingDetails" is absent; otherwise the list is built once,
	    // in array order, with each entry cast to String.
	    if (causes == null && getSubject().containsKey("UnderlyingDetails")){
	      causes = new ArrayList<String>();
	      JSONArray causesInJSON = (JSONArray)((JSONObject)getSubject().get("UnderlyingDetails")).get("Causes");
	      for (int i=0;i<causesInJSON.size();i++){
	        causes.add((String)causesInJSON.get(i));
	      }
	    }
	    return causes;
	  }
	  
	  // --------------------------------------------- //
	  // ------------ Private Methods ------------- //
	  // --------------------------------------------- //
	  
	  private JSONObject getSubject(){
	    if (error == null){
	      try {
	        error = JSONObject.parse(errorJSON);
	      } catch (IOException e) {
	        e.printStackTrace();
	      }
	    }
	    return error;
	  }
	  
	  @Override
	  public String toString(){
	    
	    // Example: text "Failed" with causes "A" and "B" gives "Failed A B"; with no causes only
	    // the text is returned.
	    StringBuffer buffer = new StringBuffer();
	    buffer.append(getText());
	    
	    if (getCauses() != null && !getCauses().isEmpty()){
	      Iterator iterator = getCauses().iterator();
	      while(iterator.hasNext()){
	        String cause = (String)iterator.next();
	        buffer.append(" "+cause);
	      }
	    }
	    return buffer.toString();
	  }
	}
