/*
 * Builds one plain-text message with login and STARTTLS turned on, then sends it through an
 * authenticated SMTP connection. createEmailMessage must run before sendEmail, because it creates
 * the session and the message that sendEmail uses; it also returns the message to the caller. Host
 * and port are read once, when the object is created.
 */
package com.obtario.javamail;

import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.activation.DataHandler;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.util.ByteArrayDataSource;

/**
 * Sends one mail over SMTP with JavaMail. The server is Gmail's unless the settings
 * mail.smtp.host / mail.smtp.port (system properties) name another one.
 */
public class GMail {

    /**
     * Read at construction, so a property set later affects only new instances.
     */
    private final String emailHost = System.getProperty("mail.smtp.host", "smtp.gmail.com");
    private final String emailPort = System.getProperty("mail.smtp.port", "587");

    private String fromEmail;
    private String fromPassword;
    private String toEmail;
    private String emailSubject;
    private String emailBody;

    private Session mailSession;
    private MimeMessage emailMessage;

    public GMail(String fromEmail, String fromPassword, String toEmail, String emailSubject, String emailBody) {
        this.fromEmail = fromEmail;
        this.fromPassword = fromPassword;
        this.toEmail = toEmail;
        this.emailSubject = emailSubject;
        this.emailBody = emailBody;
    }

    public MimeMessage createEmailMessage() throws MessagingException {
        Properties emailProperties = new Properties();
        emailProperties.put("mail.smtp.host", emailHost);
        emailProperties.put("mail.smtp.port", emailPort);
        // Requires a login, and STARTTLS upgrades the plain connection to TLS before the
        // credentials are sent.
        emailProperties.put("mail.smtp.auth", "true");
        emailProperties.put("mail.smtp.starttls.enable", "true");
        // getInstance builds a new session on each call rather than returning the shared default
        // one.
        mailSession = Session.getInstance(emailProperties);

        emailMessage = new MimeMessage(mailSession);
        emailMessage.setFrom(new InternetAddress(fromEmail));
        emailMessage.addRecipient(Message.RecipientType.TO, new InternetAddress(toEmail));
        emailMessage.setSubject(emailSubject);
        // The body as bytes: setText needs android-mail's text handler, which a desktop JVM rejects.
        emailMessage.setDataHandler(new DataHandler(new ByteArrayDataSource(
                emailBody.getBytes(StandardCharsets.UTF_8), "text/plain; charset=UTF-8")));
        return emailMessage;
    }

    public void sendEmail() throws MessagingException {
        Transport transport = mailSession.getTransport("smtp");
        // The port comes from the session's mail.smtp.port; only the host, user and password are
        // passed here.
        transport.connect(emailHost, fromEmail, fromPassword);
        // Sends to the recipients stored in the message, here the single TO address.
        transport.sendMessage(emailMessage, emailMessage.getAllRecipients());
        transport.close();
    }
}
