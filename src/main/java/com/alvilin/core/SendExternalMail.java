/*
 * Sends email over SMTP through a JavaMail session bound to one mail host. The constructor builds
 * that session once, and setDebug changes its debug output. Each execute call builds a fresh
 * multipart message from the sender, recipients, subject, body and attachments, then hands it to
 * Transport.send. The body type set by setMimeMsg is read on every execute, so changing it affects
 * only later messages.
 */
package com.alvilin.core;

import com.alvilin.data.TaskAttachment;
import com.alvilin.logger.WLELoggerConstants;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.activation.DataHandler;
import javax.activation.MimeType;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.commons.mail.ByteArrayDataSource;

public class SendExternalMail
{
     private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages"); //$NON-NLS-1$

    private static final String CLASS_NAME = SendExternalMail.class.getName();
    private static final String MAILER = "LSWMailer"; //$NON-NLS-1$

    private Session session = null;
    private String mimeMsg = "text/html"; //$NON-NLS-1$

    public SendExternalMail(String mailHost) {
        final String METHOD_NAME = "SendExternalMail"; //$NON-NLS-1$
        // A private copy backed by the JVM-wide system properties, so the host written here is seen
        // only by this instance's session.
        final Properties props = new Properties(System.getProperties());

        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Mail host set to " + mailHost); //$NON-NLS-1$
        }

        props.put("mail.smtp.host", mailHost); //$NON-NLS-1$

        // Session.getInstance creates a new session from these properties rather than sharing the
        // JVM default one. Wrapping it in doPrivileged makes it run with this code's own
        // permissions, not its callers', when a security manager is active.
        session = AccessController.doPrivileged(new PrivilegedAction<Session>() {
            public Session run ()
            {
                return Session.getInstance(props, null);
            }
        });
    }

    public void setDebug(boolean v) {
        session.setDebug(v);
    }

    /**
     * The value must be a type string that javax.activation.MimeType can parse, or the next
     * execute fails; if it names no charset, UTF-8 is added.
     */
    public void setMimeMsg(String v) {
         mimeMsg = v;
    }

    /**
     * to is always parsed, while cc and bcc are only set when non-null. Each may hold a
     * comma-separated address list, parsed without strict checking. Any parse or JavaMail failure
     * propagates to the caller.
     */
    public void execute(
            String to, String fromName, String fromEmail, String cc, String bcc,
            String subject, String body, TaskAttachment[] attachments)
        throws Exception {

        final String METHOD_NAME = "execute"; //$NON-NLS-1$

        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
                        "SendExternalMail.execute(...) to <" + to + "> from <" + fromName + ", " + fromEmail + "> subject <" + subject + "> body <" + body + ">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }

        MimeMessage msg = new MimeMessage(session);

        // With both a name and an address, the name becomes the display name. With only a name,
        // the name string itself is parsed as the address after the quote check below. With
        // neither, setFrom() takes the sender from the session, for example its mail.from
        // property.
        if (fromName != null) {
            if (fromEmail != null) {
                msg.setFrom(new InternetAddress(fromEmail, fromName));
            }
            else {
                 // a name already wrapped in quotes is used as is,
                 // otherwise it gets wrapped in quotes
                 if (fromName.startsWith("\"") && fromName.endsWith("\"")) { //$NON-NLS-1$ //$NON-NLS-2$
                    msg.setFrom(new InternetAddress(fromName));
                 }
                 else {
                    msg.setFrom(new InternetAddress("\"" + fromName + "\"")); //$NON-NLS-1$ //$NON-NLS-2$
                 }
            }
        }
        else {
            msg.setFrom();
        }

        msg.setRecipients (Message.RecipientType.TO, InternetAddress.parse(to, false));

        if (cc != null) {
            msg.setRecipients(Message.RecipientType.CC, InternetAddress.parse(cc, false));
        }

        if (bcc != null) {
            msg.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(bcc, false));
        }


        msg.setSubject(subject, "UTF-8"); //$NON-NLS-1$

        msg.setHeader ("X-Mailer", MAILER); //$NON-NLS-1$

        msg.setSentDate (new Date());

        MimeBodyPart mbp = new MimeBodyPart();

        // Example: the default text/html becomes text/html; charset=UTF-8, while a value that
        // already names a charset is left as it is.
        MimeType mimeType = new MimeType (mimeMsg);

        if (mimeType.getParameter("charset") == null) { //$NON-NLS-1$
            mimeType.setParameter("charset", "UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        mbp.setDataHandler (new DataHandler (body, mimeType.toString()));

        Multipart mp = new MimeMultipart();

        // The body is always the first part; attachments follow in array order, each with its own
        // bytes, content type and file name.
        mp.addBodyPart (mbp);

        if (attachments != null) {
            for (int i = 0; i < attachments.length; i++) {
                TaskAttachment attach = attachments[i];
                mbp = new MimeBodyPart();

                // use the attachment's own data and content type

                mbp.setDataHandler(new DataHandler (new ByteArrayDataSource (attach.getData(), attach.getContentType())));

                mbp.setFileName(attach.getFileName());
                mp.addBodyPart(mbp);
            }
        }

        msg.setContent(mp);

        // Transport.send uses the message's session, so it connects to the host set in the
        // constructor.
        Transport.send (msg);

        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
                    "execute(...) mail sent"); //$NON-NLS-1$
        }

    }
}
