/*
 * Sends a mail with an HTML body and one text attachment through SendExternalMail to a local
 * GreenMail SMTP server, then checks subject, sender, copy recipient and the two MIME parts.
 */
package com.alvilin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.data.TaskAttachment;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SendExternalMailTest {

    /**
     * A new server per test, started on a free port. The port is published as mail.smtp.port for
     * the sender, and both are undone after each test.
     */
    private GreenMail smtp;

    @Before
    public void startSmtp() {
        smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        System.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
    }

    @After
    public void stopSmtp() {
        smtp.stop();
        System.clearProperty("mail.smtp.port");
    }

    @Test
    public void messageWithAttachmentReachesTheServer() throws Exception {
        SendExternalMail mail = new SendExternalMail("127.0.0.1");
        // The subject holds an en dash, so the test also covers a subject that is not ASCII.
        mail.execute("ann@example.com", "Process Server", "bpm@example.com", "bob@example.com", null,
            "Task due \u2013 today", "<p>Please review</p>",
            new TaskAttachment[] {new TaskAttachment("notes.txt", "text/plain", "line 1".getBytes("UTF-8"))});

        MimeMessage[] received = smtp.getReceivedMessages();
        // GreenMail keeps one copy per recipient, so the To and the Cc address give two messages.
        assertEquals(2, received.length);
        MimeMessage m = received[0];
        assertEquals("Task due \u2013 today", m.getSubject());
        assertEquals("Process Server <bpm@example.com>", m.getFrom()[0].toString());
        assertEquals("bob@example.com", m.getRecipients(Message.RecipientType.CC)[0].toString());
        // The body and the attachment come back as a two-part multipart message, with the body
        // first.
        MimeMultipart parts = (MimeMultipart) m.getContent();
        assertEquals(2, parts.getCount());
        // The HTML body part is declared as UTF-8.
        assertTrue(parts.getBodyPart(0).getContentType().contains("charset=UTF-8"));
        assertEquals("notes.txt", parts.getBodyPart(1).getFileName());
        assertEquals("line 1", GreenMailUtil.getBody(parts.getBodyPart(1)));
    }
}
