/*
 * Immutable serializable value naming one ruleset inside a rule app. It builds its slash-separated
 * rule path once in the constructor and returns that same string from both getRulePath and
 * toString.
 */
package com.alvilin.data.ilog;

import java.io.Serializable;

public class ILOGRulesetData implements Serializable
{
   private static final long serialVersionUID = -7366958380898998030L;
   
   private final String _ruleAppName;
   private final String _ruleAppVersion;
   private final String _rulesetName;
   private final String _rulesetVersion;
   private final String _rulePath;  // concatenation of all the above
   
   public ILOGRulesetData( String ruleAppName, String ruleAppVersion, String rulesetName, String rulesetVersion )
   {
      _ruleAppName = ruleAppName;
      // Null versions become empty strings, so the version getters return non-null values and the
      // length checks below can tell that a version is absent.
      _ruleAppVersion = (ruleAppVersion != null) ? ruleAppVersion : ""; // could be null in real life
      _rulesetName = rulesetName;
      _rulesetVersion = (rulesetVersion != null) ? rulesetVersion : ""; // could be null in real life
      
      // A version is written only when non-empty, so no doubled slash appears; for example, names
      // "app" and "rs" with app version "1.0" and a null ruleset version give "/app/1.0/rs".
      StringBuffer sb = new StringBuffer();
      sb.append( '/' );
      sb.append( _ruleAppName );
      if (_ruleAppVersion.length() > 0)
      {
         sb.append( '/' );
         sb.append( _ruleAppVersion );
      }
      sb.append( '/' );
      sb.append( _rulesetName );
      if (_rulesetVersion.length() > 0)
      {
         sb.append( '/' );
         sb.append( _rulesetVersion );
      }
      
      _rulePath = sb.toString();
   }

   public String getRuleAppName()
   {
      return _ruleAppName;
   }

   public String getRuleAppVersion()
   {
      return _ruleAppVersion;
   }

   public String getRulesetName()
   {
      return _rulesetName;
   }

   public String getRulesetVersion()
   {
      return _rulesetVersion;
   }

   public String getRulePath()
   {
      return _rulePath;
   }

   @Override
   public String toString()
   {
      return _rulePath;
   }
}
