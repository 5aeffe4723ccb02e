package com.alvilin.server.scheduler;

import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.eventmanager.SchedulerConfig;
import com.alvilin.logger.WLELoggerConstants;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class BlackoutBehavior implements Serializable
{
  private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
  private static final String CLASS_NAME = BlackoutBehavior.class.getName();

  /**
   * This must stay above the three constants. Static fields initialize in textual order, and each
   * constant's constructor registers itself here, so moving it below would leave it null during
   * registration.
   */
  private static final Map      behaviorByCode = new HashMap(11);

  /**
   * The .SKIP_EXECUTION blackout behavior skips executing tasks that next begin inside blackout period.
   */
  public static final BlackoutBehavior  SKIP_EXECUTION =
      new BlackoutBehavior(1, "SKIP_EXECUTION") {
          public void markBlackedOut(final FullTask t, final Connection c) throws java.sql.SQLException
          {
              final SchedulerConfig sConfig = TWConfiguration.getInstance().getEventManager().getScheduler();
              java.sql.PreparedStatement ps = null;
              try {
                  ps = c.prepareStatement(sConfig.getBlackoutDeleteTaskQuery());
                  ps.setInt(1, t.getTaskId());
                  int affected = ps.executeUpdate();
                  // Exactly one row is expected for the task id. Any other count is logged as
                  // severe, and the method still returns normally.
                  if( affected != 1 )
                  {
                    logger.log(Level.SEVERE, "PROCESS_SERVER_SRC_CLNT_TASK_QUERY_FAILED_SKIP_DEL", new Object[]{ Integer.valueOf(affected) });
                  }
              } finally {
                  // Only the statement is closed. The connection is neither closed nor committed
                  // here.
                  if ( ps != null ) ps.close();
              }
          }
      }// BlackoutBehavior SKIP_EXECUTION ANONYMOUS CLASS.
      ;



   /**
   * The .EXECUTE_ONE_AFTER_BLACKOUT leaves one task around for the task object
   * before the blackout period.
   *
   *
   */
  public static final BlackoutBehavior EXECUTE_ONE_AFTER_BLACKOUT =
      new BlackoutBehavior(2, "EXECUTE_ONE_AFTER_BLACKOUT") {
          public void markBlackedOut( final FullTask t, final Connection c ) throws java.sql.SQLException
          {
              final String METHOD_NAME = "markBlackedOut";

              final SchedulerConfig sConfig = TWConfiguration.getInstance().getEventManager().getScheduler();
              java.sql.PreparedStatement ps = null;
              try {
                  // The query binds the same task id to all three placeholders. The removed row
                  // count is only logged, so zero is not an error. The status update below reuses
                  // the caller's connection.
                  ps = c.prepareStatement(sConfig.getBlackoutDeleteAllButLastQuery());
                  ps.setInt(1, t.getTaskId());
                  ps.setInt(2, t.getTaskId());
                  ps.setInt(3, t.getTaskId());
                  int affected = ps.executeUpdate();

                  logger.logp( Level.FINE, CLASS_NAME, METHOD_NAME, "EXECUTE_ONE_AFTER_BLACKOUT.markBlackedOut removed " + affected + " rows.");

                  // Update the task status to BLACKED_OUT
                  updateTaskStatus( t.getTaskId(), TaskStatus.BLACKED_OUT, c );
              } finally {
                  if ( ps != null ) ps.close();
              }
          }
      }// BlackoutBehavior EXECUTE_ONE_AFTER_BLACKOUT ANONYMOUS CLASS.
      ;


  /**
   * The .EXECUTE_MANY_AFTER_BLACKOUT leaves as many task rows as were already there
   * before the blackout and updates their status to BLACKED_OUT.
   *
   *
   */
  public static final BlackoutBehavior EXECUTE_MANY_AFTER_BLACKOUT =
      new BlackoutBehavior(3, "EXECUTE_MANY_AFTER_BLACKOUT") {
          public void markBlackedOut( final FullTask t, final Connection c ) throws java.sql.SQLException
          {
              updateTaskStatus( t.getTaskId(), TaskStatus.BLACKED_OUT, c );
          }
      }// BlackoutBehavior EXECUTE_MANY_AFTER_BLACKOUT ANONYMOUS CLASS.
      ;


    /**
     * Mark this task for the blackout behavior specific to this object.
     * @param t the task that was in a blackout period.
     * @param c a JDBC connection to the database.
     */
    abstract public void markBlackedOut( FullTask t, Connection c ) throws SQLException;


    /**
     * Update the status of the given task.
     * @param taskId
     * @param status
     * @param c
     * @throws SQLException
     */
    private static void updateTaskStatus (int taskId,  TaskStatus  status, Connection c) throws SQLException
    {

    	SchedulerConfig sConfig = TWConfiguration.getInstance().getEventManager().getScheduler();
        PreparedStatement ps = null;
        try
        {
            ps = c.prepareStatement(sConfig.getBlackoutUpdateTaskStatusQuery());
            // The placeholder order is the status code first, then the task id. Any count other
            // than exactly one, including zero, is logged but not thrown.
            ps.setInt(1,status.getCode());
            ps.setInt(2,taskId);
            int affected = ps.executeUpdate();

            if ( affected != 1 )
            {
            	logger.log(Level.SEVERE, "PROCESS_SERVER_SRC_CLNT_UPDATETASK_UPDATED_MORE_THAN_ONE" ,
            			new Object[]{Integer.valueOf(affected)});
            }
        } finally {
        	if( ps != null ) ps.close();
        }
    } //end private updateTaskStatus


// Start of infrastructure and boilerplate code.

    public static BlackoutBehavior  fromCode( int code )
    {
        // The int is boxed to match the registered keys. An unregistered code returns null.
        return (BlackoutBehavior) behaviorByCode.get(code);
    }


    /**
     * Private, so only the three constants above exist. Each one adds itself to behaviorByCode
     * under its code, and a repeated code would replace the earlier entry.
     */
    private BlackoutBehavior( int code, String name )
    {
        this.code = code;
        this.name = name;
        behaviorByCode.put(code, this);
    }


    public int getCode()
    {
        return code;
    }


    public String getName()
    {
        return name;
    }


    /**
     * Compares by code and name rather than identity, so a deserialized copy still equals its
     * constant. For example, code 2 hashes to 29 * 2 + name.hashCode().
     */
    public boolean equals(Object o)
    {
        if ( this == o ) return true;
        if ( !( o instanceof BlackoutBehavior)) return false;

        final BlackoutBehavior blackoutBehavior = (BlackoutBehavior) o;

        if ( code != blackoutBehavior.code ) return false;
        if ( name != null ? !name.equals(blackoutBehavior.name) : blackoutBehavior.name != null ) return false;

        return true;
    }

    public int hashCode()
    {
        int result;
        result = code;
        result = 29 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    public String toString()
    {
      return "BlackoutBehavior(" + code + ", " + name + ")";
    }

    private int code;
    private String name;
}
