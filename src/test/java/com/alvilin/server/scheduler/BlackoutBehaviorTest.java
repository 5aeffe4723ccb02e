/*
 * Runs BlackoutBehavior.markBlackedOut against a SCHEDULED_TASK table in an in-memory H2 database
 * created before each test. Object 7 has runs at 100, 200 and 300 and object 8 one run at 100, all
 * with status 1. Each test passes a FullTask and the open connection, then reads the rows back as
 * "time:status" strings with rows. The tests show which runs each behaviour keeps and which row it
 * marks BLACKED_OUT.
 */
package com.alvilin.server.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.alvilin.logger.WLELoggerConstants;

public class BlackoutBehaviorTest {

    private Connection c;

    @Before
    public void createTable() throws Exception {
        // A named in-memory database lives only while a connection is open, so the field holds it
        // open for the test; dropping the table afterwards lets the next CREATE succeed.
        c = DriverManager.getConnection("jdbc:h2:mem:blackout");
        Statement s = c.createStatement();
        s.execute("CREATE TABLE SCHEDULED_TASK (TASK_ID INT PRIMARY KEY, OBJECT_ID INT, RUN_TIME BIGINT, STATUS INT)");
        // Task 3 is object 7's latest run and task 4 object 8's only run.
        s.execute("INSERT INTO SCHEDULED_TASK VALUES (1, 7, 100, 1), (2, 7, 200, 1), (3, 7, 300, 1), (4, 8, 100, 1)");
    }

    @After
    public void dropTable() throws Exception {
        c.createStatement().execute("DROP TABLE SCHEDULED_TASK");
        c.close();
    }

    /**
     * Rows are ordered by run time and joined with spaces; no rows gives "".
     */
    private String rows(int objectId) throws Exception {
        ResultSet rs = c.createStatement().executeQuery(
            "SELECT RUN_TIME, STATUS FROM SCHEDULED_TASK WHERE OBJECT_ID = " + objectId + " ORDER BY RUN_TIME");
        StringBuilder sb = new StringBuilder();
        while (rs.next()) {
            sb.append(rs.getLong(1)).append(':').append(rs.getInt(2)).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void executeOneKeepsTheLastRunMarkedBlackedOut() throws Exception {
        // Code 2 keeps only object 7's last run, now BLACKED_OUT, deletes runs 100 and 200, and
        // leaves object 8 alone.
        BlackoutBehavior.fromCode(2).markBlackedOut(new FullTask(3), c);
        assertEquals("300:" + TaskStatus.BLACKED_OUT.getCode(), rows(7));
        assertEquals("100:1", rows(8));
    }

    @Test
    public void skipDeletesTheTaskAndManyKeepsTheEarlierRuns() throws Exception {
        final List<String> severe = new ArrayList<String>();
        // Collects SEVERE records from the logger so the test can show that neither call logs an
        // error.
        Handler handler = new Handler() {
            public void publish(LogRecord r) {
                if (r.getLevel() == Level.SEVERE) severe.add(r.getMessage());
            }
            public void flush() { }
            public void close() { }
        };
        Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER);
        logger.addHandler(handler);
        try {
            BlackoutBehavior.SKIP_EXECUTION.markBlackedOut(new FullTask(4), c);
            BlackoutBehavior.EXECUTE_MANY_AFTER_BLACKOUT.markBlackedOut(new FullTask(3), c);
        } finally {
            logger.removeHandler(handler);
        }
        // SKIP_EXECUTION removes task 4 entirely, while EXECUTE_MANY_AFTER_BLACKOUT keeps all
        // three runs and marks only task 3.
        assertEquals("", rows(8));
        assertEquals("100:1 200:1 300:" + TaskStatus.BLACKED_OUT.getCode(), rows(7));
        assertEquals("[]", severe.toString());
    }

    @Test
    public void codesFindTheirBehaviors() {
        assertSame(BlackoutBehavior.SKIP_EXECUTION, BlackoutBehavior.fromCode(1));
        assertSame(BlackoutBehavior.EXECUTE_MANY_AFTER_BLACKOUT, BlackoutBehavior.fromCode(3));
        // Codes 1 and 3 map to their constants, code 2 is used above, and 4 matches none, giving
        // null.
        assertNull(BlackoutBehavior.fromCode(4));
    }
}
