/*
 * Runs a discrete-event simulation clock by executing scheduled jobs in time order from two sorted
 * queues, one for foreground jobs and one for background jobs. The run continues while foreground
 * work remains, the clock is before the end time and no stop has been requested; background jobs
 * only run when interleaved with foreground ones. Jobs call back into scheduling, error, warning
 * and stop while they execute, so those calls change the queues and flags that the loop reads.
 * Start and end times must be set before run is called.
 */
package com.alvilin.simulation.impl;

import com.gartaro.langutil.collections.primitive.ObjectLongHashMap;
import com.alvilin.data.analysis.datasets.TimelineContentSink;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.simulation.ForegroundSimulationJob;
import com.alvilin.simulation.Simulation;
import com.alvilin.simulation.SimulationJob;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.logging.Logger;

public class SimulationImpl implements Simulation
{
    private static Logger                  logger                = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

	private static final String						 CLASS_NAME									= SimulationImpl.class.getName();
	
	private long time;	
	private long endTime = Long.MAX_VALUE;
	/**
	 * Ordered by JobRecord.compareTo, not equals: by time, then the pointFive flag, then creation
	 * order.
	 */
	private SortedSet /*JobRecord*/ orderedForegroundRecords = new TreeSet();
	private SortedSet /*JobRecord*/ orderedBackgroundRecords = new TreeSet();
	private boolean running;
	private Random random;
	private List errors = new ArrayList();
	private List warnings = new ArrayList();
	private boolean shouldStop;
	private TimelineContentSink timelineSink;
	private ObjectLongHashMap<String> nextIdByScope = new ObjectLongHashMap();
	/**
	 * Background jobs passed to removeJob; each entry cancels the next queued record of that job
	 * when it is popped.
	 */
	private Set /*SimulationJob*/ removedBackgroundJobs = new HashSet();
	
	
   public static void assertion(boolean condition, String message)
   {
       if (!condition)
           throw new IllegalStateException(message);
   }

	public SimulationImpl(Random random, TimelineContentSink timelineSink)
	{
		this.random = random;
		this.timelineSink = timelineSink;
	}
	
	@Override
	public void run()
	{
		timelineSink.open();
		
		running = true;
		try
		{
			// Pending background records alone do not keep the loop going, so leftover background
			// work is dropped once foreground work runs out.
			while(orderedForegroundRecords.size() > 0 && time < endTime && !shouldStop)
			{
				JobRecord nextJobRecord = (JobRecord)orderedForegroundRecords.first();
				JobRecord nextBackgroundJobRecord = null;
				if (orderedBackgroundRecords.size() > 0)
					nextBackgroundJobRecord = (JobRecord)orderedBackgroundRecords.first();
	            
                //If the background record is due no later than the foreground one,
                //execute the background record first.
				if (nextBackgroundJobRecord != null && 
                     nextBackgroundJobRecord.getTime() <= nextJobRecord.getTime())
				{
					orderedBackgroundRecords.remove(nextBackgroundJobRecord);
					// Removing the job from the set here means one removeJob call skips only one
					// record of that job.
					if (removedBackgroundJobs.remove(nextBackgroundJobRecord.getJob()))
						continue;
					nextJobRecord = nextBackgroundJobRecord;
				}
				else
					orderedForegroundRecords.remove(nextJobRecord);
                
				long jobTime = nextJobRecord.getTime();
				// The clock never moves backward: a job scheduled for a time already passed runs
				// at the current time instead.
				if (jobTime > time)
					time = jobTime;
				
				nextJobRecord.getJob().execute(time);				
			}
		}
		catch(StopSimulationException e)
		{
		}
		catch(RuntimeException e)
		{
			e.printStackTrace();
			// The sink is closed and the running flag is cleared before rethrowing, so start and
			// end times can be set again afterwards.
			getTimelineSink().close();
			running = false;
			throw e;
		}
		getTimelineSink().close();
		running = false;
	}
	
	@Override
	public List getErrors()
	{
		return errors;
	}	
	
	@Override
	public List getWarnings()
	{
		return warnings;
	}
	
	@Override
	public long getCurrentTime()
	{
		return time;
	}
	
	@Override
	public void scheduleJob(SimulationJob job, long absoluteTime, boolean pointFive)
	{
		JobRecord jobRecord = new JobRecord(job, absoluteTime, pointFive);
		if (job.isBackground())
			orderedBackgroundRecords.add(jobRecord);
		else
			orderedForegroundRecords.add(jobRecord);
	}
		
	@Override
	public void scheduleJob(SimulationJob job, long absoluteTime)
	{
		scheduleJob(job, absoluteTime,false);
	}
	
	@Override
	public void scheduleJobIn(SimulationJob job, long relativeTime)
	{
		// The offset is added to the clock as it stands when this is called, e.g. current time 100
		// and offset 5 gives 105.
		scheduleJob(job,getCurrentTime() + relativeTime,false);
	}
	
	@Override
	public void scheduleJobIn(SimulationJob job, long relativeTime,boolean pointFive)
	{
		scheduleJob(job,getCurrentTime() + relativeTime,pointFive);
	}
	
	@Override
	public void removeJob(SimulationJob job)
	{		
		// Only background jobs can be cancelled; a foreground job makes the assertion throw
		// IllegalStateException.
		if (job.isBackground())
			removedBackgroundJobs.add(job);
		else
			assertion(false, "not supported");			
	}
	
	@Override
	public void setStartTime(long time)
	{
		assertion(!running, "cannot set simulation start time while running");
		this.time = time;	
	}
	
	@Override
	public void setEndTime(long time)
	{
		assertion(!running, "cannot set simulation end time while running");
		this.endTime = time;
	}
	
	@Override
	public Random getRandom()
	{
		return random;
	}
	
	/**
	 * Queue entry pairing a job with its due time and a sequence number that keeps entries for the
	 * same time distinct.
	 */
	private static class JobRecord implements Comparable
	{		
		private long time;

		private long order;

		/**
		 * Shared by every record in the process, so each record gets a different order value.
		 */
		private static long nextOrder;

		private SimulationJob job;
		
                        private boolean pointFive;
		
		protected JobRecord(SimulationJob job, long time,boolean pointFive)
		{
			this.job = job;
			this.time = time;
			order = nextOrder++;
                        this.pointFive = pointFive;
		}
		
		protected long getTime()
		{
			return time;
		}
		
		protected SimulationJob getJob()
		{
			return job;
		}
		
		@Override
		public boolean equals(Object obj)
		{
			if (obj != null && obj instanceof JobRecord)
			{
				JobRecord jobRecord = (JobRecord)obj;
				return time == jobRecord.time && order == jobRecord.order;
			}
			return false;
		}
		
		@Override
		public int compareTo(Object obj)
		{
			JobRecord jobRecord = (JobRecord)obj;		
			if (time > jobRecord.time)
				return 1;
			else if (time < jobRecord.time)
				return -1;

                        // At equal times a pointFive record sorts after an ordinary one whatever
                        // its creation order: records at time 10 with pointFive true (order 0) and
                        // false (order 1) run the false one first.
                        if (pointFive && jobRecord.pointFive == false) return 1;
                        else if (!pointFive && jobRecord.pointFive==true) return -1;
		
			// Orders are unique, so distinct records never compare equal and the TreeSet keeps all
			// of them.
			if (order > jobRecord.order)
				return 1;
			else
				if (order < jobRecord.order)
					return -1;	
				
			// should never happen
			return 0;
		}
		
		@Override
		public int hashCode()
		{
			// Equal records share a time, so truncating it to int keeps hashCode consistent with
			// equals.
			return (int)time;
		}
	}

	@Override
	public void warning(String message)
	{
		// Repeated warning messages are recorded once.
		if (!warnings.contains(message))
			warnings.add(message);
	}

	@Override
	public void error(String error)
	{
		// The error is recorded and the throw aborts the current job and the run loop.
		errors.add(error);
		throw new StopSimulationException(error);
	}
	
	@Override
	public void stop()
	{
		// When not running this does nothing, so no stop carries over to a later run.
		if (running)
		{
			// The stop takes effect one time unit later, after the marker job runs; records due
			// earlier, and earlier-created ones at that same time, still execute.
			scheduleJobIn(
				new ForegroundSimulationJob()
				{
					@Override
					public void execute(long time)
					{
						shouldStop = true;
					}
				},
				1);
		}
	}

	@Override
	public TimelineContentSink getTimelineSink()
	{
		return timelineSink;
	}
	
	@Override
	public long newId(String scope)
	{
		// The map holds the last id issued per scope, which is incremented and returned.
		long nextId = nextIdByScope.get(scope);
		nextId++;
		nextIdByScope.put(scope, nextId);
		return nextId;
	}
	
	@Override
	public void setNextId(String scope, long nextId)
	{
		// Stores one less so the next newId returns exactly nextId: setNextId("x", 5) stores 4,
		// and newId("x") then returns 5.
		nextIdByScope.put(scope, nextId-1);
	}
}
