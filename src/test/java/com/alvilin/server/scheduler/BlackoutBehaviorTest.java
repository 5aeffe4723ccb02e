package com.alvilin.server.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BlackoutBehaviorTest {

    private Connection c;

    @Before
    public void createTable() throws Exception {
        c = DriverManager.getConnection("jdbc:h2:mem:blackout");
        Statement s = c.createStatement();
        s.execute("CREATE TABLE SCHEDULED_TASK (TASK_ID INT, RUN_TIME BIGINT, STATUS INT)");
        s.execute("INSERT INTO SCHEDULED_TASK VALUES (7, 100, 1), (7, 200, 1), (7, 300, 1), (8, 100, 1)");
    }

    @After
    public void dropTable() throws Exception {
        c.createStatement().execute("DROP TABLE SCHEDULED_TASK");
        c.close();
    }

    private String rows(int taskId) throws Exception {
        ResultSet rs = c.createStatement().executeQuery(
            "SELECT RUN_TIME, STATUS FROM SCHEDULED_TASK WHERE TASK_ID = " + taskId + " ORDER BY RUN_TIME");
        StringBuilder sb = new StringBuilder();
        while (rs.next()) {
            sb.append(rs.getLong(1)).append(':').append(rs.getInt(2)).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void executeOneKeepsTheLastRunMarkedBlackedOut() throws Exception {
        BlackoutBehavior.fromCode(2).markBlackedOut(new FullTask(7), c);
        assertEquals("300:" + TaskStatus.BLACKED_OUT.getCode(), rows(7));
        assertEquals("100:1", rows(8));
    }

    @Test
    public void skipDeletesEveryRunAndManyMarksThemAll() throws Exception {
        BlackoutBehavior.SKIP_EXECUTION.markBlackedOut(new FullTask(8), c);
        assertEquals("", rows(8));
        BlackoutBehavior.EXECUTE_MANY_AFTER_BLACKOUT.markBlackedOut(new FullTask(7), c);
        int code = TaskStatus.BLACKED_OUT.getCode();
        assertEquals("100:" + code + " 200:" + code + " 300:" + code, rows(7));
    }

    @Test
    public void codesFindTheirBehaviors() {
        assertSame(BlackoutBehavior.SKIP_EXECUTION, BlackoutBehavior.fromCode(1));
        assertSame(BlackoutBehavior.EXECUTE_MANY_AFTER_BLACKOUT, BlackoutBehavior.fromCode(3));
        assertNull(BlackoutBehavior.fromCode(4));
    }
}
