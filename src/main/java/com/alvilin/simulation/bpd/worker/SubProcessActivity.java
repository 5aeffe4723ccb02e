/*
 * Declares the contract for a simulated sub-process activity: its kind, the process it runs, and
 * whether that process is simulated.
 */
package com.alvilin.simulation.bpd.worker;

import com.alvilin.simulation.bpd.SimBPDProcess;

public interface SubProcessActivity extends Activity
{
   /**
    * Values accepted by setType and returned by getType.
    */
   int TYPE_CALL_PROCESS       = 1;
   int TYPE_EMBEDDED_SUBPROCESS = 2;
   int TYPE_EVENT_SUBPROCESS   = 3;

   boolean getSubProcessSimulated();
   void setSubProcessSimulated( boolean param );

   SimBPDProcess getSubProcess();
   void setSubProcess( SimBPDProcess param );

   int getType();
   void setType( int param );
}
