/*
 * Tests the compressed timeline end to end. CompressedTimelineWriter encodes process events and
 * typed business data through BitOutput into a ByteStore, and CompressedTimelineReader reads that
 * store and replays the events in time order into a DatasetProcessor. Dynamic proxies stand in for
 * the processor, the business data callback and the event query, and log each call as text so a
 * whole playback can be compared as one list. Further tests cover dictionary resets, rejected
 * input, bit fields of many widths, the string length limit, and the store spilling to a temporary
 * file.
 */
package com.alvilin.data.analysis.datasets.compressed;

import com.alvilin.analysis.EventType;
import com.alvilin.data.analysis.datasets.DatasetProcessor;
import com.alvilin.data.analysis.datasets.Timeline;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.*;

public class CompressedTimelineTest {

   /**
    * Base time in milliseconds. Logged offsets are (time - T0) / 1000, in whole seconds.
    */
   private static final long T0 = 1600000000000L;

   /** Records each played event as "name@offset-in-seconds#instance", with its business data. */
   private static DatasetProcessor recorder(final List<String> log) {
      // Logs the method name with the first two arguments (name and value) and answers TRUE to
      // every call. Calls without arguments are not logged.
      final DatasetProcessor.BusinessDataProcessor data = (DatasetProcessor.BusinessDataProcessor) Proxy.newProxyInstance(
            DatasetProcessor.class.getClassLoader(), new Class[]{DatasetProcessor.BusinessDataProcessor.class},
            (proxy, m, args) -> {
               if (args != null) log.add("  " + m.getName() + " " + args[0] + "=" + args[1]);
               return Boolean.TRUE;
            });
      return (DatasetProcessor) Proxy.newProxyInstance(DatasetProcessor.class.getClassLoader(),
            new Class[]{DatasetProcessor.class}, (proxy, m, args) -> {
               // Instance events carry the instance id at index 3 and other events at index 4.
               // Index 0 is the event context and index 1 is the time.
               long instanceId = (Long) args[m.getName().startsWith("instance") ? 3 : 4];
               log.add(m.getName() + "@" + ((Long) args[1] - T0) / 1000 + "#" + instanceId);
               // Business data is asked for only on instance start, so its lines follow directly
               // after the start line in the log.
               if (m.getName().equals("instanceStarted"))
                  ((Timeline.EventContext) args[0]).playBusinessData(data);
               return null;
            });
   }

   private static Timeline.EventQuery query(final Set<EventType> types) {
      // Answers getEventTypes with the given set and TRUE to every other query method.
      return (Timeline.EventQuery) Proxy.newProxyInstance(Timeline.class.getClassLoader(),
            new Class[]{Timeline.EventQuery.class}, (proxy, m, args) -> m.getName().equals("getEventTypes") ? types : Boolean.TRUE);
   }

   /**
    * Writes two sessions whose times interleave: instance 2 starts at +2s, before instance 1's
    * task at +5s. Playback therefore has to merge the sessions by time rather than read them one
    * after another.
    */
   private static CompressedTimelineWriter sample(ByteStore store) {
      CompressedTimelineWriter w = new CompressedTimelineWriter(store);
      w.open();
      w.instanceStarted(T0, "P1", 1, "S1");
      // Type codes 1, 0, 2 and 3 go with a double, a String, a Date and a BigDecimal. The expected
      // log shows that code 3 is delivered through kpiData rather than businessData.
      w.businessData("amount", 1, 2.5d);
      w.businessData("name", 0, "bob");
      w.businessData("due", 2, new Date(T0 + 3000000));
      w.businessData("kpi", 3, new BigDecimal("7.25"));
      w.taskCompleted(T0 + 5000, "P1", "S1", 1, "P1", "item", 9, 77, "group", 5, 1000, 5000, "S1");
      w.instanceCompleted(T0 + 400000, "P1", 1, 400000, "S1");
      w.newSession();
      w.instanceStarted(T0 + 2000, "P1", 2, "S1");
      w.flowTraversed(T0 + 2000, "P1", "S1", 2, "P1", "flow1", "S1");
      w.processItemCompleted(T0 + 300000, "P1", "S1", 2, 4, "P1", "item", 298000, "S1");
      w.instanceFailed(T0 + 500000, "P1", 2, 498000, "boom", "trace", "S1");
      w.close();
      return w;
   }

   @Test
   public void sessionsPlayBackInTimeOrderWithBusinessData() {
      ByteStore store = new InMemoryLimitByteStore();
      CompressedTimelineWriter w = sample(store);
      CompressedTimelineReader r = new CompressedTimelineReader(store);
      assertEquals(w.getMinimumTime(), r.getMinimumTime());
      assertEquals(w.getMaximumTime(), r.getMaximumTime());
      // The maximum is the shrunk form of the latest event time, the failure at +500000 ms.
      assertEquals(Wire.shrinkDate(T0 + 500000), r.getMaximumTime());

      List<String> log = new ArrayList<String>();
      r.getCursor(null, null).playEventsForward(recorder(log), null);
      // Traced order: start of 1 at 0s with its four values (the date is shown as epoch
      // milliseconds), start and flow of 2 at 2s, task of 1 at 5s, item of 2 at 300s, completion
      // of 1 at 400s, failure of 2 at 500s.
      assertEquals(Arrays.asList(
            "instanceStarted@0#1",
            "  businessData amount=2.5", "  businessData name=bob",
            "  businessData due=" + (T0 + 3000000), "  kpiData kpi=7.25",
            "instanceStarted@2#2", "flowTraversed@2#2", "taskCompleted@5#1",
            "processItemCompleted@300#2", "instanceCompleted@400#1", "instanceFailed@500#2"), log);
      r.cleanup();
   }

   @Test
   public void queryPlaysOnlyTheWantedTypesAndSkipsTheRestExactly() {
      ByteStore store = new InMemoryLimitByteStore();
      sample(store);
      List<String> log = new ArrayList<String>();
      // Every other event type has to be skipped without being delivered. The two wanted events,
      // which lie past the skipped ones, still decode with the right times and ids.
      new CompressedTimelineReader(store).getCursor(null, query(EnumSet.of(EventType.InstanceFailed, EventType.InstanceCompleted)))
            .playEventsForward(recorder(log), null);
      assertEquals(Arrays.asList("instanceCompleted@400#1", "instanceFailed@500#2"), log);

      log.clear();
      new CompressedTimelineReader(store).getCursor(null, query(EnumSet.of(EventType.InstanceStarted)))
            .playEventsForward(recorder(log), new Date(T0 + 2000));
      assertEquals(Arrays.asList("instanceStarted@0#1", "  businessData amount=2.5", "  businessData name=bob",
            "  businessData due=" + (T0 + 3000000), "  kpiData kpi=7.25"), log);
   }

   @Test
   public void dictionariesStayInStepPastTheirReset() {
      ByteStore store = new InMemoryLimitByteStore();
      CompressedTimelineWriter w = new CompressedTimelineWriter(store);
      w.open();
      // n is 10 more than a dictionary holds, so the writer must pass its dictionary limit.
      // Process names cycle through P0, P1 and P2.
      int n = GrowableDictionary.MAX_ENTRIES + 10;
      for (int i = 1; i <= n; i++)
         w.instanceStarted(T0 + i * 1000L, "P" + (i % 3), i < n - 5 ? i : 7, "S");
      w.close();
      final List<Long> ids = new ArrayList<Long>();
      new CompressedTimelineReader(store).getCursor(null, null).playEventsForward((DatasetProcessor) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class[]{DatasetProcessor.class}, (p, m, a) -> ids.add((Long) a[3])), null);
      assertEquals(n, ids.size());
      // Index n-7 is the event for i = n-6, the last unique id. Its value shows that decoding
      // stays correct after the limit is passed.
      assertEquals(Long.valueOf(n - 6), ids.get(n - 7));
      assertEquals(Long.valueOf(7), ids.get(n - 1));
   }

   @Test
   public void unknownBusinessDataTypeFailsOnRead() {
      ByteStore store = new InMemoryLimitByteStore();
      CompressedTimelineWriter w = new CompressedTimelineWriter(store);
      w.open();
      w.instanceStarted(T0, "P", 1, "S");
      // Code 5 is outside the codes 0 to 3 used in sample. The writer accepts it, and the failure
      // is expected only when the reader plays the business data on instance start.
      w.businessData("x", 5, "ignored");
      w.close();
      try {
         new CompressedTimelineReader(store).getCursor(null, null).playEventsForward(recorder(new ArrayList<String>()), null);
         fail();
      }
      catch (IllegalStateException expected) {
      }
   }

   @Test
   public void writerAndReaderRejectBadInput() {
      CompressedTimelineWriter w = new CompressedTimelineWriter(new InMemoryLimitByteStore());
      w.open();
      w.instanceStarted(T0 + 5000, "P", 1, "S");
      try {
         // This event is 5 seconds earlier than the previous one, so the writer must reject it.
         w.instanceStarted(T0, "P", 2, "S");
         fail("events must be in time order");
      }
      catch (IllegalArgumentException expected) {
      }
      ByteStore store = new InMemoryLimitByteStore();
      BitOutput out = new BitOutput(store);
      // Three zero words make a store with data but without the trailer the reader checks, so the
      // constructor itself throws.
      out.write(0L, 64);
      out.write(0L, 64);
      out.write(0L, 64);
      out.close();
      try {
         new CompressedTimelineReader(store);
         fail("no trailer magic");
      }
      catch (IllegalStateException expected) {
         assertEquals("Not a valid timeline", expected.getMessage());
      }
   }

   @Test
   public void bitFieldsOfEveryWidthRoundTrip() {
      ByteStore store = new InMemoryLimitByteStore();
      BitOutput out = new BitOutput(store);
      out.write(1, 1);
      out.write(0xffffff, 24);
      // Widths here range from 1 to 64 bits, so fields cross word boundaries.
      out.write(0x123456789abcdefL, 60);
      out.write(-1L, 64);
      out.writeSmallLong(0);
      out.writeSmallLong(Long.MAX_VALUE);
      out.write(5, 3);
      out.writeString("abcdefghij");
      out.writeString("");
      double[] doubles = {0, 1, 2.5, 0.1234, -7, Double.NaN};
      for (double d : doubles)
         out.write(d);
      // Durations lose precision: 65400 reads back as 65000 below.
      out.writeDuration(65400);
      out.close();
      try {
         // After a 1-bit write, a further 32-bit write would leave more than 32 bits pending,
         // which is expected to throw.
         out.write(1, 1);
         out.write(0, 32);
         fail("more than 32 pending bits");
      }
      catch (IllegalArgumentException expected) {
      }
      // The stream carries no field markers, so every read must use the same width and order as
      // the matching write.
      BitInput in = new BitInput(store.newReader());
      assertEquals(1, in.read(1));
      assertEquals(0xffffff, in.read(24));
      assertEquals(0x123456789abcdefL, in.readLong(60));
      assertEquals(-1L, in.readLong(64));
      assertEquals(0, in.readSmallLong());
      assertEquals(Long.MAX_VALUE, in.readSmallLong());
      assertEquals(5, in.read(3));
      assertEquals("abcdefghij", in.readString());
      assertEquals("", in.readString());
      for (double d : doubles)
         assertEquals(d, in.readDouble(), 0);
      assertEquals(65000, in.readDuration());
   }

   @Test
   public void stringsAreLimitedTo255EncodedBytes() {
      char[] chars = new char[255];
      Arrays.fill(chars, 'x');
      String longest = new String(chars);
      ByteStore store = new InMemoryLimitByteStore();
      BitOutput out = new BitOutput(store);
      // The leading single bit puts the string off a byte boundary.
      out.write(1, 1);
      out.writeString(longest);
      out.close();
      BitInput in = new BitInput(store.newReader());
      in.read(1);
      assertEquals(longest, in.readString());
      chars = new char[128];
      // 128 copies of 'é' come to 256 encoded bytes, two per character, which is one over the
      // limit that 255 ASCII characters just reach.
      Arrays.fill(chars, '\u00e9');
      try {
         new BitOutput(new InMemoryLimitByteStore()).writeString(new String(chars));
         fail("256 encoded bytes");
      }
      catch (IllegalArgumentException expected) {
      }
   }

   @Test
   public void storeSpillsToAFileAndFreesIt() {
      final File[] file = new File[1];
      // The in-memory limit is 0x100000 (1,048,576) bytes. The override records the temporary file
      // so its size and later deletion can be checked.
      InMemoryLimitByteStore store = new InMemoryLimitByteStore(0x100000) {
         protected File createTempFile() throws java.io.IOException {
            return file[0] = super.createTempFile();
         }
      };
      byte[] chunk = new byte[300000];
      for (int i = 0; i < 5; i++) {
         Arrays.fill(chunk, (byte) i);
         store.getWriter().write(chunk, 0, chunk.length);
      }
      assertNotNull(file[0]);
      assertEquals(1500000, store.size());
      // Three 300000-byte chunks (900000) fit in memory. The fourth would reach 1,200,000, so it
      // and the fifth go to the file: 1500000 - 900000 = 600000 bytes.
      assertEquals(1500000 - 900000, file[0].length());
      ByteStore.Reader reader = store.newReader();
      // Reading 20 bytes from 899990 crosses from memory into the file: read[9] is the last byte
      // of chunk 2 and read[10] is the first byte of chunk 3.
      reader.seek(899990);
      byte[] read = new byte[20];
      assertEquals(20, reader.read(read, 0, 20));
      assertEquals(2, read[9]);
      assertEquals(3, read[10]);
      try {
         // Opening a reader closed the writer, so further writes throw.
         store.getWriter().write(chunk, 0, 1);
         fail("reader closes the writer");
      }
      catch (IllegalStateException expected) {
      }
      // free is expected to delete the spill file as well as release memory.
      store.free();
      assertFalse(file[0].exists());
   }
}
