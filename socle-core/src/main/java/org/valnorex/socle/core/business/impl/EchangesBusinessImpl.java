/*
 * Portal exchanges: checks a Basic Authorization header against ECHANGES_LOGIN and
 * ECHANGES_MOT_DE_PASSE read from ConfigAppli, and builds the notifications XML by hand.
 * configAppli must be injected through the setter before either method is called.
 */
package org.valnorex.socle.core.business.impl;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringEscapeUtils;
import org.valnorex.socle.core.business.Business;
import org.valnorex.socle.core.business.EchangesBusiness;
import org.valnorex.socle.core.dto.echanges.NotificationContentDto;
import org.valnorex.socle.core.dto.echanges.NotificationDto;
import org.valnorex.socle.core.utils.config.ConfigAppli;

/**
 * Échanges avec le portail ; identifiants attendus dans la section commune de la configuration.
 */
public class EchangesBusinessImpl extends Business implements EchangesBusiness {

    private ConfigAppli configAppli;

    @Override
    public boolean isAuthentificationOk(String authorizationStr) {
        String loginStr = configAppli.getProprieteStr("ECHANGES_LOGIN");
        // With no login configured every caller is refused.
        if (authorizationStr == null || loginStr == null || !authorizationStr.startsWith("Basic ")) {
            return false;
        }
        String attenduStr = loginStr + ":" + configAppli.getProprieteStr("ECHANGES_MOT_DE_PASSE");
        // Dropping the 6 characters of "Basic " leaves the Base64 part, decoded as UTF-8; for
        // login "a" and password "b" the decoded text must be exactly "a:b".
        return attenduStr.equals(new String(Base64.decodeBase64(authorizationStr.substring(6).trim()),
                StandardCharsets.UTF_8));
    }

    @Override
    public String genereXmlNotifications(List<NotificationDto> notificationDtoList) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<notifications>\n");
        for (NotificationDto notificationDto : notificationDtoList) {
            // A notification with no service gets an empty service attribute.
            xml.append("  <notification service=\"")
               .append(notificationDto.getService() == null ? "" : notificationDto.getService().getNomStr())
               .append("\">\n");
            for (NotificationContentDto contenu : notificationDto.getNotificationContentDtoList()) {
                // The boolean prints as "true" or "false"; the text and URL are XML-escaped so
                // that characters such as & and < do not break the document.
                xml.append("    <contenu emphasize=\"").append(contenu.isEmphasizeBln()).append("\">")
                   .append("<texte>").append(StringEscapeUtils.escapeXml(contenu.getTexteStr())).append("</texte>")
                   .append("<url>").append(StringEscapeUtils.escapeXml(contenu.getUrlStr())).append("</url>")
                   .append("</contenu>\n");
            }
            xml.append("  </notification>\n");
        }
        // An empty list still yields a valid document with an empty notifications root.
        return xml.append("</notifications>\n").toString();
    }

    public void setConfigAppli(ConfigAppli configAppli) {
        this.configAppli = configAppli;
    }
}
