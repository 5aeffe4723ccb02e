/*
 * Decodes a bit-packed event timeline held in a ByteStore and replays its events in time order to
 * a DatasetProcessor. The constructor reads a fixed-size footer from the end of the store, then a
 * session table in which each entry has an event-type bit mask and a start offset. getCursor
 * builds a Cursor that opens one SessionCursor for each session whose mask overlaps the query's
 * event types. The Cursor keeps these in a linked list sorted by next timestamp and event type,
 * then repeatedly decodes the head event, filters it, passes it to the processor and re-sorts the
 * list. Identifiers are read through per-session dictionaries and business data is decoded lazily
 * through an EventContext, so each event's fields are consumed in stream order before the next
 * event is read. A static snapshot ID, shared by all readers, makes a cursor stop replaying any
 * session in which that ID appears.
 */
package com.alvilin.data.analysis.datasets.compressed;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.analysis.EventType;
import com.alvilin.data.analysis.datasets.DatasetProcessor;
import com.alvilin.data.analysis.datasets.Timeline;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.optimizer.scenario.ScenarioContext;

import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads the sorted compressed timeline
 *
 */
public class CompressedTimelineReader implements Timeline
{
    /**
     * Shared by all instances; this class logs only from the constructor, at FINE level, passing
     * CLASS_NAME and METHOD_NAME to logp as the source class and method.
     */
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
		
    /**
     * Fully qualified class name, given to logp as the source class of each record.
     */
    private static final String CLASS_NAME = CompressedTimelineReader.class.getName();
    
    /**
     * Stored and returned here only; the transient modifier keeps it out of default Java
     * serialization.
     */
    private transient ScenarioContext scenario;
    /**
     * Filled once by the constructor from the session table and only read after that; every Cursor
     * built by getCursor receives this same set. Session does not override equals, so two records
     * with identical fields are both kept.
     */
    private Set<Session> sessions = CollectionsFactory.newHashSet();
    /**
     * Holds the footer, the session table and every session's event stream; each reader opened on
     * it positions itself independently with seek.
     */
    private ByteStore store;
    /**
     * Footer values kept exactly as read; event timestamps inside a cursor are passed through
     * Wire.growDate before use, so compare the two forms with that in mind.
     */
    private long minimumTime;
    private long maximumTime;
    /**
     * Cached once so the numeric event type read from the stream can index the enum constants
     * directly; index i is the constant whose ordinal is i.
     */
    private static EventType[] eventTypeValues = EventType.values();

    /**
     * Upgrade snapshot ID - this snapshot id was set to be ignored on upgrade
     */
    private static String upgradeSnapshotId;
    
    
    /**
     * Constructs a new CompressedTimelineReader
     * 
     * @param store the ByteStore that contains the compressed timeline
     */
    public CompressedTimelineReader(ByteStore store)
    {
	    // Passed to logp as the source method name.
	    final String METHOD_NAME = "CompressedTimelineReader";

        this.store = store;
        // Temporary reader used only for the footer and the session table; it is closed once the
        // table has been read.
        ByteStore.Reader reader = store.newReader();

        // read the footer at the end of the file
        reader.seek(reader.size() - 24);
        // The four footer fields total 32 + 32 + 64 + 64 = 192 bits, which is the 24 bytes backed
        // off from the end, so the footer must occupy exactly the last 24 bytes of the store.
        BitInput input = new BitInput(reader);
        // A fixed marker; any other value means the store does not hold a timeline in this layout,
        // and construction fails before the session table is touched.
        int magic = input.read(32);
        if (magic != 12245589) {
            throw new IllegalStateException("Not a valid timeline");
        }
        // Position of the session table, used directly as the seek target below.
        int sessionTableOffset = input.read(32);
        minimumTime = input.readLong(64);
        maximumTime = input.readLong(64);

        // read the session table
        reader.seek(sessionTableOffset);
        // A new BitInput is needed after the seek because the earlier one was reading at the
        // footer; the session records are then read back to back from this one.
        input = new BitInput(reader);
        // A 16-bit count, so a table holds at most 65,535 sessions; a count of zero leaves the set
        // empty, and any cursor built from this reader replays nothing.
        int sessionCount = input.read(16);
        for (int i = 0; i < sessionCount; i++) {
            // Each Session reads its own fields from the shared input, so the records must lie
            // contiguously in table order.
            sessions.add(new Session(input));
        }
        reader.close();
        
		// Minimum and maximum are logged as dates built directly from the raw footer values.
		logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Parsed timeline footer:");
		logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "   min = " + new Date(minimumTime));
		logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "   max = " + new Date(maximumTime));        
		logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "   sessions = " + sessions.size());
    }

    /**
     * Returns whatever setGeneratingScenario last stored, or null if it was never called.
     */
    @Override
    public ScenarioContext getGeneratingScenarioContext() {
        return scenario;
    }

    /**
     * Only stores the reference; in this class only the getter reads it.
     */
    public void setGeneratingScenario(ScenarioContext scenario) {
        this.scenario = scenario;
    }

    /**
     * Releases the store through ByteStore.free; cursors from getCursor read this same store
     * through their own readers, which Cursor.close closes separately.
     */
    public void cleanup() {
        store.free();
    }

    /**
     * Raw footer value; no conversion is applied.
     */
    public long getMinimumTime() {
        return minimumTime;
    }

    public long getMaximumTime() {
        return maximumTime;
    }

    /**
     * Only replay from the start is supported, and a non-null timestamp throws. A null query, or a
     * query with no event types, replays every session. Each call builds a new Cursor that opens
     * its own readers, so the caller closes it when done.
     */
    public TimelineCursor getCursor(Date timestamp, EventQuery query) {
        if (timestamp != null) {
            throw new UnsupportedOperationException("getCursor with start timestamp not supported");
        }
        return new Cursor(store, sessions, query);
    }
    
    /**
     * Information about a single timeline session
     */
    private static class Session
    {
        /**
         * Bit mask indicating which event types are included in the session.
         */
        private int eventMask;  
        
        /**
         * The starting offset of the session
         */
        private int startOffset;

        public int getEventMask() 
        {
            return eventMask;
        }

        /**
         * Reads one session-table record: first the event mask, then a variable-length start
         * offset. The reads must stay in this order to match the table layout.
         */
        public Session(BitInput input)
        {
            // The width equals the number of EventType constants, and bit i stands for the
            // constant with ordinal i, matching the 1 << ordinal test in the Cursor constructor.
            // For example, 12 constants would give a 12-bit mask.
            this.eventMask = input.read(EnumSet.allOf(EventType.class).size());
            // Where this session's event stream begins; narrowed to int for storage and later
            // passed to seek.
            this.startOffset = (int) input.readSmallLong();
        }

        public int getStartOffset()
        {
            return startOffset;
        }
    }

    /**
     * Cursor for a single session
     */
	private static class SessionCursor
	{
		/**
		 * The table record this cursor was opened for.
		 */
		private Session session;
		/**
		 * Each session has its own reader, so all sessions can sit at different positions while
		 * the Cursor interleaves them; Cursor.close closes it.
		 */
		private ByteStore.Reader reader;
		/**
		 * Bit-level view of the reader; the Cursor borrows it through getInput while it decodes
		 * this session's head event.
		 */
		private BitInput input;
		
		/**
		 * Set only through setPrevious; the Cursor's merge list links sessions forward through
		 * next alone.
		 */
		private SessionCursor previous;
		/**
		 * Next cursor in the Cursor's sorted list, whose pending event is later or equal; null at
		 * the tail.
		 */
		private SessionCursor next;
		
		/**
		 * Base for delta decoding. It starts at 0, so the first delta of a session is that
		 * session's absolute raw timestamp.
		 */
		private long lastTimestamp;
        /**
         * Raw timestamp of the event to be decoded next; the Cursor converts it with Wire.growDate
         * and also uses it as the sort key.
         */
        private long nextTimestamp;
        /**
         * Numeric type of the pending event; it is checked against Wire.END_OF_STREAM_EVENT and
         * used as an index into eventTypeValues.
         */
        private int nextEventType;
        
        /**
         * Each session has its own dictionaries, and the Cursor reads every field through the
         * dictionaries of the session whose input it is decoding, in stream order.
         */
        private final InputStringDictionary processIdDictionary = new InputStringDictionary();
        private final InputLongDictionary instanceIdDictionary = new InputLongDictionary();
        private final InputStringDictionary processItemIdDictionary = new InputStringDictionary();
        private final InputStringDictionary assignedGroupDictionary = new InputStringDictionary();
        private final InputStringDictionary slaGuidDictionary = new InputStringDictionary();
        private final InputStringDictionary metricGuidDictionary = new InputStringDictionary();
        private final InputLongDictionary userIdDictionary = new InputLongDictionary();
        private final InputLongDictionary serviceIdDictionary = new InputLongDictionary();
        private final InputStringDictionary flowIdDictionary = new InputStringDictionary();
        private final InputStringDictionary businessDataFieldDictionary = new InputStringDictionary();
        private final InputStringDictionary trackedStringDictionary = new InputStringDictionary();
        private final InputStringDictionary snapshotIdDictionary = new InputStringDictionary();
		
		/**
		 * Places a new reader at the session's start, then reads the first timestamp and event
		 * type ahead. This lets comesBefore order the cursor before any event body is read. Each
		 * event is laid out as a timestamp delta, then an event type, then a body.
		 */
		public SessionCursor(ByteStore store, Session session)
		{
			this.session = session;
			reader = store.newReader();
			reader.seek(session.getStartOffset());
			input = new BitInput(reader);
			readNextTimestamp();
			readNextEventType();
		}
		
		public SessionCursor getPrevious()
		{
			return previous;
		}

		public void setPrevious(SessionCursor previous)
		{
			this.previous = previous;
		}

		public SessionCursor getNext()
		{
			return next;
		}

		public void setNext(SessionCursor next)
		{
			this.next = next;
		}

		public BitInput getInput()
		{
			return input;
		}
		
		/**
		 * Reads a 2-bit width tag, then a delta of that width. For example, with lastTimestamp
		 * 1000, tag 1 and an 8-bit value of 25, the next timestamp is 1025; tag 0 reads no further
		 * bits and repeats 1000.
		 */
		public long readNextTimestamp()
		{
		    int deltaSize = input.read(2);
		    switch (deltaSize) {
		        // Widest form: 56 bits, read as a long so that large gaps do not overflow an int.
		        case 3:
		            nextTimestamp = lastTimestamp + input.readLong(56);
		            break;
		        // 18-bit delta, up to 262,143.
		        case 2:
		            nextTimestamp = lastTimestamp + input.read(18);
		            break;
		        // 8-bit delta, up to 255.
		        case 1:
                    nextTimestamp = lastTimestamp + input.read(8);
		            break;
		        // Zero delta: the event shares the previous timestamp and costs only the 2 tag
		        // bits.
		        case 0:
		            nextTimestamp = lastTimestamp;
		            break;
		    }
		    // Becomes the base for the next delta, so deltas accumulate along the session.
		    lastTimestamp = nextTimestamp;
		    return nextTimestamp;
		}

		/**
		 * Reads Wire.EVENT_BITS bits; it must follow readNextTimestamp because each event header
		 * stores the timestamp delta first.
		 */
		public int readNextEventType()
		{
		    nextEventType = input.read(Wire.EVENT_BITS);
		    return nextEventType;
		}

        public long getNextTimestamp()
        {
            return nextTimestamp;
        }

        public int getNextEventType()
        {
            return nextEventType;
        }
		
        public InputStringDictionary getProcessIdDictionary()
        {
            return processIdDictionary;
        }

        public InputStringDictionary getSnapshotIdDictionary()
        {
            return snapshotIdDictionary;
        }

		public InputLongDictionary getInstanceIdDictionary()
        {
            return instanceIdDictionary;
        }

        public InputStringDictionary getProcessItemIdDictionary()
        {
            return processItemIdDictionary;
        }

        public InputStringDictionary getAssignedGroupDictionary()
        {
            return assignedGroupDictionary;
        }

        public InputStringDictionary getSlaGuidDictionary()
        {
            return slaGuidDictionary;
        }

        public InputStringDictionary getMetricGuidDictionary()
        {
            return metricGuidDictionary;
        }

        public InputLongDictionary getUserIdDictionary()
        {
            return userIdDictionary;
        }

        public InputLongDictionary getServiceIdDictionary()
        {
            return serviceIdDictionary;
        }

        public InputStringDictionary getFlowIdDictionary()
        {
            return flowIdDictionary;
        }

        public InputStringDictionary getBusinessDataFieldDictionary()
        {
            return businessDataFieldDictionary;
        }

        public InputStringDictionary getTrackedStringDictionary()
        {
            return trackedStringDictionary;
        }
	}
	
	/**
	 * Mutable holder for one decoded business-data field. Only the value field that matches its
	 * type is set for the current event. addBusinessData reuses instances across events, so the
	 * other value fields may keep values from earlier events.
	 */
	private static class BusinessData
	{
	    private String name;
	    /**
	     * Type code: 0 is a string, 1 a double, 2 a long relative to the event time, and 3 a KPI
	     * double, as handled in parseBusinessData and playBusinessData.
	     */
	    private int type;
	    private double doubleValue;
	    private String stringValue;
	    private long longValue;

        public String getName()
        {
            return name;
        }
        public void setName(String name)
        {
            this.name = name;
        }
        public int getType()
        {
            return type;
        }
        public void setType(int type)
        {
            this.type = type;
        }
        public double getDoubleValue()
        {
            return doubleValue;
        }
        public void setDoubleValue(double doubleValue)
        {
            this.doubleValue = doubleValue;
        }
        public String getStringValue()
        {
            return stringValue;
        }
        public void setStringValue(String stringValue)
        {
            this.stringValue = stringValue;
        }
        public long getLongValue()
        {
            return longValue;
        }
        public void setLongValue(long longValue)
        {
            this.longValue = longValue;
        }
	    
	}
	/**
	 * Cursor for the compressed timeline reader
	 */
	private static class Cursor implements TimelineCursor
	{
	    /**
	     * All bits are set, so every event type passes the mask test unless the query narrows it.
	     */
	    private int eventMask = -1; // all event types
        /**
         * Head of a singly linked list of SessionCursors sorted by comesBefore, so the head holds
         * the earliest pending event. A session leaves the list when replay drops it.
         */
        private SessionCursor headSession;   // session with next event
	    /**
	     * Null when no query was given; that turns off every per-field filter in
	     * playEventsForward.
	     */
	    private EventQuery query;
	    /**
	     * Reused across events; only the first businessDataCount entries belong to the current
	     * event.
	     */
	    private final List<BusinessData> businessData = CollectionsFactory.newArrayList();
	    /**
	     * Records every session opened, including those already unlinked from headSession's list,
	     * so close can release all of their readers.
	     */
	    private final List<SessionCursor> openedSessions = CollectionsFactory.newArrayList();
	    private int businessDataCount;
	    /**
	     * Reset before each event and set by parseBusinessData. While it is set, the replay loop
	     * does not skip the data again.
	     */
	    private boolean businessDataParsed;
	    /**
	     * Taken from EventType.includeBusinessData for the current event; playBusinessData throws
	     * unless it is true.
	     */
	    private boolean businessDataAllowed;
	    /**
	     * Input of the current head session, cached so the helper methods and the EventContext
	     * read from the same bit position.
	     */
	    private BitInput input;
	    /**
	     * Expanded time of the current event; type 2 business-data values are stored relative to
	     * it.
	     */
	    private long timestamp;
	    
	    /**
	     * Passed to every processor callback. It decodes from the current input position, which
	     * holds business data only during a callback, after all of the event's fixed fields have
	     * been read.
	     */
	    final EventContext context = new EventContext()
	    {
	        @Override
	        public void playBusinessData(DatasetProcessor.BusinessDataProcessor processor)
	        {
	            // Parsing happens lazily and at most once per event, so a second call within the
	            // same callback replays the cached entries instead of reading more bits.
	            if (!businessDataParsed) {
	                if (!businessDataAllowed) {
	                    throw new IllegalStateException("Business data retrievel not supported for this event type");
	                }
	                parseBusinessData();
	            }
                boolean keepGoing = true;
	            // Stops early when the processor returns false, but businessDataComplete is still
	            // called.
	            for (int i = 0; i < businessDataCount && keepGoing; i++) {
	                BusinessData data = businessData.get(i);
	                // Types 3 and 1 both carry a double: 3 goes to kpiData, and 1 goes to the
	                // double overload of businessData.
	                switch (data.getType()) {
	                    case 3:
	                        keepGoing = processor.kpiData(data.getName(), data.getDoubleValue());
	                        break;
	                    case 1:
	                        keepGoing = processor.businessData(data.getName(), data.getDoubleValue());
	                        break;
	                    case 0:
	                        keepGoing = processor.businessData(data.getName(), data.getStringValue());
	                        break;
	                    case 2:
	                        keepGoing = processor.businessData(data.getName(), data.getLongValue());
	                        break;
	                }
	            }
	            processor.businessDataComplete();
	        }
	    };
	    
		/**
		 * Builds the event mask from the query's types, then opens a SessionCursor only for
		 * sessions whose mask shares a bit with it. For example, a query for the single type with
		 * ordinal 2 gives mask 4. A session with mask 5 (ordinals 0 and 2) is then opened, while
		 * one with mask 3 is not.
		 */
		private Cursor(ByteStore store, Set<Session> sessions, EventQuery query)
		{
			if (query != null)
			{				
				Set<EventType> eventTypes = query.getEventTypes();
				// A null type set keeps the all-types mask; an empty set gives mask 0, so no
				// session is opened and nothing is replayed.
				if (eventTypes != null)
				{
					eventMask = 0;
					for (EventType eventType : eventTypes)
					{
						eventMask |= 1 << eventType.ordinal();
					}
				}

				this.query = query;
			}
			
			for (Session session : sessions)
			{
				if (0 != (eventMask & session.getEventMask()))
				{
					SessionCursor sc = new SessionCursor(store, session);
					openedSessions.add(sc);
					// Each insert keeps the list sorted, so after the loop headSession holds the
					// earliest pending event across all opened sessions.
					insert(sc);
				}
			}
		}

        /**
         * Pushes the cursor onto the front of the list and lets adjustHeadSession sink it to its
         * sorted place. This relies on the rest of the list already being sorted.
         */
        private void insert(SessionCursor cursor) 
        {
            if (headSession == null) {
                headSession = cursor;
            }
            else {
                cursor.setNext(headSession);
                headSession = cursor;
                
                adjustHeadSession();
            }
        }

        /**
         * Merges the open sessions in timestamp order until the list is empty. For each event it
         * decodes the head event, filters it, calls the processor and consumes any business data,
         * then advances that session and re-sorts the list.
         */
        @Override
        public void playEventsForward(DatasetProcessor processor, Date untilTimestamp)
        {
            // A null limit means every session runs to its end.
            long endTime = untilTimestamp == null ? Long.MAX_VALUE : untilTimestamp.getTime();
            
            while (headSession != null)
            {
                input = headSession.getInput();
                timestamp = Wire.growDate(headSession.getNextTimestamp());
                int eventType = headSession.getNextEventType();
                // A session that has reached its end marker, or whose next event is at or past the
                // limit, is unlinked from the list; its reader stays open until close. The limit
                // is exclusive, so an event at exactly endTime is not played.
                if (timestamp >= endTime || eventType == Wire.END_OF_STREAM_EVENT)
                {
                    headSession = headSession.getNext();
                    continue;
                }
                // This lookup comes after the end-of-stream check, so the end marker never reaches
                // it.
                EventType et = eventTypeValues[eventType];
                // Only the mask is checked here. The query's field predicates are applied once the
                // fields have been read, since the fields must be read anyway to keep the stream
                // aligned.
                boolean wanted = 0 != (eventMask & (1 << eventType));
                // Resetting these flags per event tells the context and the replay loop whether
                // this event's business data has been consumed.
                businessDataParsed = false;
                businessDataAllowed = et.includeBusinessData();
                
                // Every replayed event starts with these three fields, read in this order through
                // the head session's dictionaries.
                String processGuid = headSession.getProcessIdDictionary().read(input);
                long instanceId = headSession.getInstanceIdDictionary().read(input);
                String processSnapshotId = headSession.getSnapshotIdDictionary().read(input);
                
                // Do not replay events if the snapshot ID is that of a background upgrade workstream
                if (processSnapshotId.equalsIgnoreCase(getUpgradeSnapshotId()))
                {
                    // Proceed to next session
                    headSession = headSession.getNext();
                    // The event body is left unread, so this session cannot resume and stays out
                    // of the list for the rest of this cursor.
                    continue;
                }
                
                // A query that rejects the timestamp, the process GUID or the instance ID makes
                // the event unwanted; its remaining fields are still read below.
                if (query != null) {
                    wanted &=
                        query.acceptsTimestamp(timestamp) &&
                        query.acceptsProcessGuid(processGuid) && 
                        query.acceptsInstanceId(instanceId);
                }
                // Each case reads its type's remaining fields in a fixed order, whether or not the
                // event is wanted, so the next event is read from the right position.
                switch (et)
                {
                    case ProcessItemStarted:
                    {
                        // The local process GUID and its snapshot ID use the same process-ID and
                        // snapshot-ID dictionaries as the header fields.
                        String localProcessGuid = headSession.getProcessIdDictionary().read(input);
                        String localProcessSnapshotId = headSession.getSnapshotIdDictionary().read(input);
                        
                        // Do not replay events if the snapshot ID is that of a background upgrade workstream
                        if (localProcessSnapshotId.isEmpty() ||
                            localProcessSnapshotId.equalsIgnoreCase(getUpgradeSnapshotId()))
                        {
                            // Intentionally do not read any remaining event data and proceed to the next session
                            headSession = headSession.getNext();
                            // An empty local snapshot ID drops the session in the same way as the
                            // upgrade snapshot ID.
                            continue;
                        }

                        String processItemId = headSession.getProcessItemIdDictionary().read(input);
                        // Item instance IDs are plain variable-length numbers and do not go
                        // through a dictionary.
                        long itemInstanceId = readItemInstanceId();
                        
                        if (wanted && (query == null || 
                                (query.acceptsProcessItemId(processItemId) && query.acceptsLocalProcessGuid(localProcessGuid))))
                        {
                            processor.processItemStarted(
                                context,
                                timestamp,
                                processGuid,
                                processSnapshotId,
                                instanceId,
                                itemInstanceId,
                                localProcessGuid,
                                processItemId,
                                localProcessSnapshotId);
                        }
                        break;
                    }
                    case ProcessItemCompleted:
                    {
                        String localProcessGuid = headSession.getProcessIdDictionary().read(input);
                        String localProcessSnapshotId = headSession.getSnapshotIdDictionary().read(input);
                        
                        // Do not replay events if the snapshot ID is that of a background upgrade workstream
                        if (localProcessSnapshotId.isEmpty() ||
                            localProcessSnapshotId.equalsIgnoreCase(getUpgradeSnapshotId()))
                        {
                            // Intentionally do not read any remaining event data and proceed to the next session
                            headSession = headSession.getNext();
                            continue;
                        }

                        String processItemId = headSession.getProcessItemIdDictionary().read(input);
                        long itemInstanceId = readItemInstanceId();
                        // Completion adds one duration after the item instance ID.
                        long duration = input.readDuration();
                        
                        if (wanted && (query == null || 
                                (query.acceptsProcessItemId(processItemId) && query.acceptsLocalProcessGuid(localProcessGuid))))
                        {
                            processor.processItemCompleted(
                                context,
                                timestamp,
                                processGuid,
                                processSnapshotId,
                                instanceId,
                                itemInstanceId,
                                localProcessGuid,
                                processItemId,
                                duration,
                                localProcessSnapshotId);
                        }
                        break;
                    }
                    // No fields follow the common header for this type.
                    case InstanceStarted:
                        if (wanted) 
                        {
                            processor.instanceStarted(
                                context,
                                timestamp, 
                                processGuid, 
                                instanceId,
                                processSnapshotId);
                        }
                        break;
                    case InstanceCompleted:
                    {
                        // Read before the wanted check because the duration is in the stream
                        // either way.
                        long duration = input.readDuration();
                        if (wanted) {
                            processor.instanceCompleted(
                                context,
                                timestamp,
                                processGuid,
                                instanceId, 
                                duration,
                                processSnapshotId);
                        }
                        break;
                    }
                    case InstanceFailed:
                    {
                        long duration = input.readDuration();
                        if (wanted) 
                        {
                            // The failure text is decoded only for wanted events; otherwise the
                            // two skipString calls below consume the same two strings.
                            String error = input.readString();
                            String stacktrace = input.readString();
                            processor.instanceFailed(
                                context,
                                timestamp,
                                processGuid,
                                instanceId,
                                duration, 
                                error,
                                stacktrace, 
                                processSnapshotId);
                        }
                        else
                        {
                            input.skipString();
                            input.skipString();
                        }
                        break;
                    }
                    case TaskCreated:
                    {
                        String localProcessGuid = headSession.getProcessIdDictionary().read(input);
                        String localProcessSnapshotId = headSession.getSnapshotIdDictionary().read(input);
                        
                        // Do not replay events if the snapshot ID is that of a background upgrade workstream
                        if (localProcessSnapshotId.isEmpty() ||
                            localProcessSnapshotId.equalsIgnoreCase(getUpgradeSnapshotId()))
                        {
                            // Intentionally do not read any remaining event data and proceed to the next session
                            headSession = headSession.getNext();
                            continue;
                        }

                        String processItemId = headSession.getProcessItemIdDictionary().read(input);
                        long serviceId = headSession.getServiceIdDictionary().read(input);
                        // Task IDs are raw variable-length numbers, while service IDs and assigned
                        // groups use their own dictionaries.
                        long taskId = input.readSmallLong();
                        String assignedGroup = headSession.getAssignedGroupDictionary().read(input);
                        
                        if (wanted && (
                            query == null || (
                            query.acceptsProcessItemId(processItemId) &&
                            query.acceptsLocalProcessGuid(localProcessGuid) &&
                            query.acceptsServiceId(serviceId) &&
                            query.acceptsTaskId(taskId) &&
                            query.acceptsAssignedGroupId(assignedGroup)
                            ))) {
                            processor.taskCreated(
                                context,
                                timestamp, 
                                processGuid, 
                                processSnapshotId,
                                instanceId, 
                                localProcessGuid, 
                                processItemId, 
                                serviceId, 
                                taskId,
                                assignedGroup,
                                localProcessSnapshotId);
                        }
                        break;
                    }
                    case TaskStarted:
                    {
                        String localProcessGuid = headSession.getProcessIdDictionary().read(input);
                        String localProcessSnapshotId = headSession.getSnapshotIdDictionary().read(input);
                        
                        // Do not replay events if the snapshot ID is that of a background upgrade workstream
                        if (localProcessSnapshotId.isEmpty() ||
                            localProcessSnapshotId.equalsIgnoreCase(getUpgradeSnapshotId()))
                        {
                            // Intentionally do not read any remaining event data and proceed to the next session
                            headSession = headSession.getNext();
                            continue;
                        }

                        String processItemId = headSession.getProcessItemIdDictionary().read(input);
                        long serviceId = headSession.getServiceIdDictionary().read(input);
                        long taskId = input.readSmallLong();
                        String assignedGroup = headSession.getAssignedGroupDictionary().read(input);
                        long userId = readUserId();
                        // A started task adds the user and a wait duration; a completed task adds
                        // the user plus execution and total durations.
                        long waitDuration = input.readDuration();
                        
                        if (wanted && (
                            query == null || (
                            query.acceptsProcessItemId(processItemId) &&
                            query.acceptsLocalProcessGuid(localProcessGuid) &&
                            query.acceptsServiceId(serviceId) &&
                            query.acceptsTaskId(taskId) &&
                            query.acceptsAssignedGroupId(assignedGroup) &&
                            query.acceptsUserId(userId)
                            ))) {
                            processor.taskStarted(
                                context,
                                timestamp, 
                                processGuid, 
                                processSnapshotId,
                                instanceId, 
                                localProcessGuid, 
                                processItemId, 
                                serviceId, 
                                taskId,
                                assignedGroup,
                                userId,
                                waitDuration,
                                localProcessSnapshotId);
                        }
                        break;
                    }
                    case TaskCompleted:
                    {
                        String localProcessGuid = headSession.getProcessIdDictionary().read(input);
                        String localProcessSnapshotId = headSession.getSnapshotIdDictionary().read(input);
                        
                        // Do not replay events if the snapshot ID is that of a background upgrade workstream
                        if (localProcessSnapshotId.isEmpty() ||
                            localProcessSnapshotId.equalsIgnoreCase(getUpgradeSnapshotId()))
                        {
                            // Intentionally do not read any remaining event data and proceed to the next session
                            headSession = headSession.getNext();
                            continue;
                        }

                        String processItemId = headSession.getProcessItemIdDictionary().read(input);
                        long serviceId = headSession.getServiceIdDictionary().read(input);
                        long taskId = input.readSmallLong();
                        String assignedGroup = headSession.getAssignedGroupDictionary().read(input);
                        long userId = readUserId();
                        long execDuration = input.readDuration();
                        long totalDuration = input.readDuration();
                        
                        if (wanted && (
                            query == null || (
                            query.acceptsProcessItemId(processItemId) &&
                            query.acceptsLocalProcessGuid(localProcessGuid) &&
                            query.acceptsServiceId(serviceId) &&
                            query.acceptsTaskId(taskId) &&
                            query.acceptsAssignedGroupId(assignedGroup) &&
                            query.acceptsUserId(userId)
                            ))) {
                            processor.taskCompleted(
                                context,
                                timestamp, 
                                processGuid, 
                                processSnapshotId,
                                instanceId, 
                                localProcessGuid, 
                                processItemId, 
                                serviceId, 
                                taskId,
                                assignedGroup,
                                userId,
                                execDuration,
                                totalDuration,
                                localProcessSnapshotId);
                        }
                        break;
                    }
                    // These two types cannot be replayed; meeting one throws out of
                    // playEventsForward with the session left partway through an event.
                    case TimingIntervalStarted:
                        throw new UnsupportedOperationException();
                    case TimingIntervalCompleted:
                        throw new UnsupportedOperationException();
                    case SLAEvaluated:
                    {
                        String localProcessGuid = headSession.getProcessIdDictionary().read(input);
                        String localProcessSnapshotId = headSession.getSnapshotIdDictionary().read(input);
                        
                        // Do not replay events if the snapshot ID is that of a background upgrade workstream
                        if (localProcessSnapshotId.isEmpty() ||
                            localProcessSnapshotId.equalsIgnoreCase(getUpgradeSnapshotId()))
                        {
                            // Intentionally do not read any remaining event data and proceed to the next session
                            headSession = headSession.getNext();
                            continue;
                        }

                        String processItemId = headSession.getProcessItemIdDictionary().read(input);
                        long itemInstanceId = readItemInstanceId();
                        String assignedGroup = headSession.getAssignedGroupDictionary().read(input);
                        long userId = readUserId();
                        String slaGuid = headSession.getSlaGuidDictionary().read(input);
                        String metricGuid = headSession.getMetricGuidDictionary().read(input);
                        // One-bit flag; a non-zero value means the threshold was violated.
                        boolean violated = (input.read(1) != 0);
                        double value = input.readDouble();
                        // A second snapshot ID follows the SLA value. It is read through the same
                        // snapshot dictionary and passed to the processor as its last argument.
                        String rootSnapshotId = headSession.getSnapshotIdDictionary().read(input);
                        
                        // Do not replay events if the snapshot ID is that of a background upgrade workstream
                        if (localProcessSnapshotId.isEmpty() ||
                            localProcessSnapshotId.equalsIgnoreCase(getUpgradeSnapshotId()))
                        {
                            // Intentionally do not read any remaining event data and proceed to the next session
                            headSession = headSession.getNext();
                            continue;
                        }
                        
                        if (wanted && (
                            query == null || (
                            query.acceptsProcessItemId(processItemId) &&
                            query.acceptsLocalProcessGuid(localProcessGuid) &&
                            query.acceptsAssignedGroupId(assignedGroup)
                            ))) {
                            processor.processItemSLAThresholdTraversal(
                                context,
                                timestamp, 
                                processGuid, 
                                processSnapshotId,
                                instanceId, 
                                itemInstanceId,
                                localProcessGuid, 
                                processItemId, 
                                assignedGroup,
                                userId,
                                slaGuid,
                                metricGuid,
                                violated,
                                value,
                                localProcessSnapshotId, rootSnapshotId);
                        }
                        break;
                    }
                    case FlowTraversed:
                    {
                        String localProcessGuid = headSession.getProcessIdDictionary().read(input);
                        String localProcessSnapshotId = headSession.getSnapshotIdDictionary().read(input);
                        
                        // Do not replay events if the snapshot ID is that of a background upgrade workstream
                        if (localProcessSnapshotId.isEmpty() ||
                            localProcessSnapshotId.equalsIgnoreCase(getUpgradeSnapshotId()))
                        {
                            // Intentionally do not read any remaining event data and proceed to the next session
                            headSession = headSession.getNext();
                            continue;
                        }

                        // Only the flow ID follows the local process fields.
                        String flowId = headSession.getFlowIdDictionary().read(input);
                        
                        if (wanted && (query == null || query.acceptsFlowId(flowId))) {
                            processor.flowTraversed(
                                context,
                                timestamp, 
                                processGuid, 
                                processSnapshotId,
                                instanceId, 
                                localProcessGuid, 
                                flowId, 
                                localProcessSnapshotId);
                        }
                        break;
                    }
                }
                // Every event that reaches this point is followed by a business-data list. If the
                // processor did not request it, it is skipped here so the next timestamp is read
                // from the right place. Because skipBusinessData always reads at least one flag
                // bit, even types without business data carry the terminating bit.
                if (!businessDataParsed) {
                    skipBusinessData();
                }
                // Only the head session advances, so only its sort key changes, and
                // adjustHeadSession restores the order.
                headSession.readNextTimestamp();
                headSession.readNextEventType();
                adjustHeadSession();
            }
        }

        /**
         * Moves the head forward past every cursor that now sorts before it, assuming the rest of
         * the list is sorted. For example, with A(5) -> B(7) -> C(9), after A advances to 8 the
         * list becomes B(7) -> A(8) -> C(9), stopping at C because 9 is not before 8.
         */
        private void adjustHeadSession()
        {
            SessionCursor second = headSession.getNext();
            if (second != null && comesBefore(second, headSession))
            {
                SessionCursor current = headSession;
                headSession = second;

                // Takes current out of the head position and links it directly after second.
                current.setNext(second.getNext());
                second.setNext(current);
                
                SessionCursor previous = second;
                SessionCursor next = current.getNext();
                
                // Carries current further down while the next cursor still sorts before it;
                // previous trails one step behind so its link can be rewired around current.
                while (next != null && comesBefore(next, current)) 
                {
                    previous.setNext(next);
                    
                    current.setNext(next.getNext());
                    next.setNext(current);
                    
                    previous = next;
                    next = current.getNext();
                }
            }
        }

        /**
         * Orders by raw next timestamp, then by the lower event type number. Cursors with equal
         * keys do not come before each other, so a tie leaves the list order unchanged.
         */
        private boolean comesBefore(SessionCursor a, SessionCursor b)
        {
            long atime = a.getNextTimestamp();
            long btime = b.getNextTimestamp();
            if (atime == btime)
            {
                return a.getNextEventType() < b.getNextEventType();
            }
            return atime < btime;
        }

        /**
         * Reads through the head session's user-ID dictionary, so it is called only while that
         * session's input is current.
         */
        private long readUserId()
        {
            return headSession.getUserIdDictionary().read(input);
        }

        /**
         * Item instance IDs use no dictionary.
         */
        private long readItemInstanceId()
        {
            return input.readSmallLong();
        }

        /**
         * Filtering comes from the query given when the cursor was built; this query argument is
         * not consulted.
         */
        @Override
        public void playEventsForward(EventQuery query, DatasetProcessor processor, Date untilTimestamp)
        {
            // TODO: What should be different for query predicate ? skip sessions ?
            playEventsForward(processor, untilTimestamp);
        }

        /**
         * Reads the business-data list at the current input position. Each entry is preceded by a
         * 0 bit and a 1 bit ends the list, so an empty list is a single 1 bit. businessDataParsed
         * is set first so the replay loop will not skip the data again.
         */
        private void parseBusinessData() {
            businessDataCount = 0;
            businessDataParsed = true;
            while (0 == input.read(1)) {
                String fieldName = headSession.getBusinessDataFieldDictionary().read(input);
	            // Wire.BUSINESS_DATA_TYPE_BITS wide; the value encoding that follows depends on
	            // it.
	            int fieldType = input.read(Wire.BUSINESS_DATA_TYPE_BITS);
	            BusinessData data = addBusinessData(fieldName, fieldType);
	            switch (fieldType) {
	                case 0:
	                    String value = headSession.getTrackedStringDictionary().read(input);
	                    data.setStringValue(value);
	                    break;
	                case 1:
	                case 3:
	                    data.setDoubleValue(input.readDouble());
	                    break;
	                case 2:
	                    // A sign bit and a magnitude relative to the event timestamp. For example,
	                    // with timestamp 1,000,000, sign 1 and a grown delta of 500, the stored
	                    // value is 999,500.
	                    int sign = input.read(1);
	                    long delta = Wire.growDate(input.readSmallLong());
	                    data.setLongValue(sign == 0 ? timestamp + delta : timestamp - delta);
	                    break;
	                default:
	                    // With an unknown type code the length of the value is unknown, so
	                    // decoding stops with an exception.
	                    throw new IllegalStateException();
	            }
            }
        }
	    

        /**
         * Returns the holder at index businessDataCount, reusing one from an earlier event when
         * the list is long enough and growing the list otherwise, then counts it. playBusinessData
         * ignores entries beyond the count.
         */
        private BusinessData addBusinessData(String fieldName, int fieldType) {
            BusinessData data;
            if (businessDataCount >= businessData.size()) {
                data = new BusinessData();
                businessData.add(data);
            }
            else {
                data = businessData.get(businessDataCount);
                if (data == null) {
                    data = new BusinessData();
                    businessData.add(data);
                }
            }
            data.setName(fieldName);
            data.setType(fieldType);
            ++businessDataCount;
            return data;
        }

        /**
         * Consumes the same layout as parseBusinessData without storing anything. Values are still
         * read through the dictionaries, so each dictionary receives the same calls it would
         * during parsing.
         */
        private void skipBusinessData() {
            while (0 == input.read(1)) {
                headSession.getBusinessDataFieldDictionary().read(input);
                int fieldType = input.read(Wire.BUSINESS_DATA_TYPE_BITS);
                switch (fieldType) {
                    case 0:
                        headSession.getTrackedStringDictionary().read(input);
                        break;
                    case 1:
                    case 3:
                        input.readDouble();
                        break;
                    case 2:
                        // Sign bit and magnitude of a type 2 value; growDate is not applied
                        // because the value is discarded.
                        input.read(1);
                        input.readSmallLong();
                        break;
                    default:
                        throw new IllegalStateException();
                }
            }
        }

        /**
         * Closes every reader this cursor opened, including those of sessions already dropped from
         * the list. Clearing the list makes a second close do nothing.
         */
        public void close()
        {
            for (SessionCursor sc : openedSessions) {
                sc.reader.close();
            }
            openedSessions.clear();
        }
	}

    // Upgrade snapshot ID support
    /**
     * Sets the snapshot id whose events should be ignored
     */
    public static void setUpgradeSnapshotId(String theUpgradeSnapshotId) {
        // Static, so it applies to every reader and cursor in the process. Replays already running
        // also see a new value, because the ID is read again at each comparison.
        upgradeSnapshotId = theUpgradeSnapshotId;
    }
    
    /**
     * Null until set. equalsIgnoreCase(null) returns false, so while no value is set, only empty
     * local snapshot IDs cause sessions to be dropped.
     */
    private static String getUpgradeSnapshotId(){
        return upgradeSnapshotId;
    }
}
