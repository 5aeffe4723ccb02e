/*
 * Checks two per-thread helpers. DisabledLoggers mutes the matching loggers only for the thread
 * that created it, until restore is called. RedirectPrintStream push and pop capture, then
 * release, what the current thread writes to System.out.
 */
package com.alvilin.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

public class DisabledLoggersTest
{
    @Test
    public void disablesMatchingLoggersForTheCallingThreadOnlyUntilRestored() throws Exception
    {
        Logger target = Logger.getLogger("test.disabledloggers.target");
        final List<String> seen = new ArrayList<String>();
        // Without parent handlers the list handler is the only receiver, so seen records exactly
        // what this logger lets through.
        target.setUseParentHandlers(false);
        target.addHandler(new Handler() {
            public void publish(LogRecord r) { seen.add(r.getMessage()); }
            public void flush() { }
            public void close() { }
        });

        DisabledLoggers dl = DisabledLoggers.create("disabledloggers.target");
        target.info("hidden");
        // This message is logged from another thread while the logger is disabled and must still
        // arrive, which shows the muting is limited to the creating thread.
        Thread other = new Thread(() -> target.info("other thread"));
        other.start();
        other.join();
        DisabledLoggers.restore(dl);
        target.info("shown");

        assertEquals(List.of("other thread", "shown"), seen);
        // Restore must also remove the filter it installed, leaving the logger with no filter.
        assertNull(target.getFilter());
    }

    @Test
    public void redirectCapturesTheThreadsOutputAndPopRestoresTheStream()
    {
        PrintStream original = System.out;
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sink, true));
        PrintStream base = System.out;
        try {
            RedirectPrintStream.push(true, "t");
            System.out.print("captured");
            RedirectPrintStream rps = RedirectPrintStream.pop(true, "t");
            assertEquals("captured", rps.getMessage());
            // Pop puts back the stream that was current before push. The sink stays empty because
            // the captured text went to rps instead.
            assertSame(base, System.out);
            assertEquals("", sink.toString());
            // A second pop, with nothing left pushed, returns null.
            assertNull(RedirectPrintStream.pop(true, "t"));
        } finally {
            System.setOut(original);
        }
    }
}
