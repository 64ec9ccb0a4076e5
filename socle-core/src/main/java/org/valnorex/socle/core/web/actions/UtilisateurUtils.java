package org.valnorex.socle.core.web.actions;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dto.UtilisateurDto;
import org.valnorex.socle.core.utils.config.ConfigAppli;

/**
 * Utilisateur connecté, tel que le portail le transmet : attributs de session ENT_USERID et
 * ENT_USERTYPE, en-tête ENT_PORTEUR.
 */
public class UtilisateurUtils extends org.valnorex.socle.core.utils.UtilisateurUtils {

    public static final String SESSION_UTILISATEUR_ID = "ENT_USERID";
    public static final String SESSION_UTILISATEUR_TYPE = "ENT_USERTYPE";
    public static final String ENTETE_PORTEUR = "ENT_PORTEUR";

    private static HttpServletRequest getRequete() {
        return ServletActionContext.getRequest();
    }

    private static Object getAttributSession(String nomStr) {
        // false means a visitor without a session gets none created here, and every attribute then
        // reads as null.
        HttpSession session = getRequete().getSession(false);
        return session == null ? null : session.getAttribute(nomStr);
    }

    /**
     * @return le code du porteur de la requête
     */
    public static String getCodePorteurConnecte() {
        // Null when the request carries no such header.
        return getRequete().getHeader(ENTETE_PORTEUR);
    }

    /**
     * @return le code du porteur de la région (paramètre CODE_PORTEUR_RRA)
     */
    public static String getCodePorteurRRA() {
        // Taken from the application configuration, not from the request.
        return ConfigAppli.getInstance().getProprieteStr("CODE_PORTEUR_RRA");
    }

    /**
     * @return l'identifiant de l'utilisateur connecté, null si personne n'est connecté
     */
    public static Long getUtilisateurConnecteId() {
        Object idObj = getAttributSession(SESSION_UTILISATEUR_ID);
        // The value is trimmed before parsing. A value that is not a number throws
        // NumberFormatException.
        return idObj == null ? null : Long.valueOf(idObj.toString().trim());
    }

    /**
     * @return le type (profil) de l'utilisateur connecté
     */
    public static String getUtilisateurConnecteType() {
        Object typeObj = getAttributSession(SESSION_UTILISATEUR_TYPE);
        return typeObj == null ? null : typeObj.toString();
    }

    /**
     * @return l'utilisateur connecté ; pour un visiteur non connecté (page publique), un utilisateur sans
     *         identifiant ni type, du porteur de la requête
     */
    public static UtilisateurDto getUtilisateurDtoConnecte() throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Built from the session and the header on every call, never cached. It is never null, but
        // its fields may be.
        UtilisateurDto utilisateurDto = new UtilisateurDto();
        utilisateurDto.setId(getUtilisateurConnecteId());
        utilisateurDto.setTypeStr(getUtilisateurConnecteType());
        utilisateurDto.setCodePorteurStr(getCodePorteurConnecte());
        return utilisateurDto;
    }

    /**
     * @return vrai si l'utilisateur connecté est administrateur (portail ou local)
     */
    public static boolean isUtilisateurConnecteAdministrateur() {
        return isUtilisateurConnecteAdministrateur(getUtilisateurConnecteType());
    }

    /**
     * @return vrai si l'utilisateur connecté est administrateur du portail (console d'administration)
     */
    public static boolean isUtilisateurConnecteAdministrateurConsoleAdmin() {
        // Only an exact match counts. With no user connected, the type is null and the result is
        // false.
        return TYPE_ADMINISTRATEUR.equals(getUtilisateurConnecteType());
    }
}
