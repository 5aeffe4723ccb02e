/*
 * Wraps one entry of a property's choice list, given as a JSON object, and reads its "Value" and
 * "ChoiceName" members on demand, caching each after the first read. The JSON object is transient,
 * so a string copy is kept, and getSubject re-parses it when the object is missing after
 * deserialization.
 */
package com.alvilin.data.icm;

import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.io.Serializable;

public class ICMChoice implements Serializable {
  
  private static final long serialVersionUID = 8404057138475669682L;
  
  // --------------------------------------------- //
  // ------------ Attributes ------------- //
  // --------------------------------------------- //
  
  /**
   * We do keep a string representation to be able to restore the JSON object.
   */
  private transient JSONObject choice;
  /**
   * Text form of the choice, set once in the constructor; it is what survives serialization.
   */
  private String choiceJSON;
  
  private String value;
  private String name;
  
  // --------------------------------------------- //
  // ------------ Initialization ------------- //
  // --------------------------------------------- //
  
  public ICMChoice(JSONObject choice) {
    if (choice == null) {
      throw new IllegalArgumentException("input variable is null");
    }
    this.choice = choice;
    this.choiceJSON = this.choice.toString();
  }
  
  // --------------------------------------------- //
  // ------------ Getters ------------- //
  // --------------------------------------------- //
  
  public String getValue() {
    // A missing or null "Value" leaves the cache null, so the lookup repeats on later calls.
    if (value == null) {
      value = (String) getSubject().get("Value");
    }
    return value;
  }
  
  public String getName() {
    if (name == null) {
      name = (String) getSubject().get("ChoiceName");
    }
    return name;
  }
  
  // --------------------------------------------- //
  // ------------ Private Methods ------------- //
  // --------------------------------------------- //
  
  private JSONObject getSubject() {
    // Null only after deserialization, since the constructor rejects null; if parsing throws, the
    // trace is printed and null is returned.
    if (choice == null) {
      try {
        choice = JSONObject.parse(choiceJSON);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return choice;
  }
  
}
