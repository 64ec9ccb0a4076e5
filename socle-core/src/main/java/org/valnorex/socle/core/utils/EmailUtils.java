/*
 * Sends one HTML message per call through JavaMail and reads the SMTP host and port from
 * configuration on every call. An injected ConfigAppli takes precedence; without one, the shared
 * ConfigAppli.getInstance() is used. This lets subclasses such as the application and password
 * mailers work whether or not the setter was called. Each failure, from address parsing to the
 * send itself, is rethrown as ServiceTechniqueException with the original cause attached.
 */
package org.valnorex.socle.core.utils;

import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.config.ConfigAppli;

/**
 * Envoi de courriels par le serveur SMTP configuré (SMTP_HOTE, SMTP_PORT de la section commune).
 */
public class EmailUtils {

    protected ConfigAppli configAppli;

    public void setConfigAppli(ConfigAppli configAppli) {
        this.configAppli = configAppli;
    }

    /**
     * @param destinatairesStrList adresses des destinataires (copie cachée s'ils sont plusieurs)
     * @param expediteurStr adresse de l'expéditeur
     * @param sujetStr sujet
     * @param corpsStr corps HTML
     */
    public void envoyerMail(List<String> destinatairesStrList, String expediteurStr, String sujetStr, String corpsStr)
            throws ServiceTechniqueException {
        ConfigAppli config = configAppli != null ? configAppli : ConfigAppli.getInstance();
        try {
            Properties proprietes = new Properties();
            proprietes.put("mail.smtp.host", config.getProprieteStr("SMTP_HOTE", ConfigAppli.SECTION_COMMUNE, "127.0.0.1"));
            proprietes.put("mail.smtp.port", config.getProprieteStr("SMTP_PORT", ConfigAppli.SECTION_COMMUNE, "25"));
            MimeMessage message = new MimeMessage(Session.getInstance(proprietes));
            message.setFrom(new InternetAddress(expediteurStr));
            // With two or more addresses, every recipient goes to BCC so none sees the others; a
            // single address goes to TO. The count includes null or empty entries, so a list of
            // "a" and null still yields BCC.
            Message.RecipientType type = destinatairesStrList.size() > 1 ? Message.RecipientType.BCC : Message.RecipientType.TO;
            for (String destinataireStr : destinatairesStrList) {
                // Null or empty entries are skipped here instead of reaching the InternetAddress
                // parser.
                if (destinataireStr != null && destinataireStr.length() > 0) {
                    message.addRecipient(type, new InternetAddress(destinataireStr));
                }
            }
            message.setSubject(sujetStr, "UTF-8");
            message.setContent(corpsStr, "text/html; charset=UTF-8");
            // The sent date is taken at build time, just before handing the message to Transport.
            message.setSentDate(new Date());
            Transport.send(message);
        } catch (Exception e) {
            throw new ServiceTechniqueException("Envoi du courriel impossible : " + e.getMessage(), e);
        }
    }
}
