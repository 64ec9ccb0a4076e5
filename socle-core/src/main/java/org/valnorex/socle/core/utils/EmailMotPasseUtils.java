package org.valnorex.socle.core.utils;

import java.util.Collections;
import java.util.List;

import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Courriels donnant un nouveau mot de passe.
 */
public class EmailMotPasseUtils extends EmailUtils {

    /**
     * Mot de passe d'une personne, avec son identifiant et l'adresse du portail.
     */
    public void envoyerMail(String dest, String exp, String nomPorteurStr, String loginStr, String motDePasseStr,
                            String urlStr) throws ServiceTechniqueException {
        // A single recipient is passed, so the base class sends to TO rather than BCC. The body is
        // HTML, so the lines are joined with <br/>.
        envoyerMail(Collections.singletonList(dest), exp, "[" + nomPorteurStr + "] Votre mot de passe",
                "Identifiant : " + loginStr + "<br/>Mot de passe : " + motDePasseStr + "<br/>Adresse : " + urlStr);
    }

    /**
     * Mot de passe d'un administrateur, avec les adresses des portails qu'il administre.
     */
    public void envoyerMailAdmin(String dest, String exp, List<String> titreStrList, String loginStr,
                                 String motDePasseStr, List<String> urlStrList) throws ServiceTechniqueException {
        StringBuilder corps = new StringBuilder("Identifiant : " + loginStr + "<br/>Mot de passe : " + motDePasseStr);
        for (int i = 0; i < titreStrList.size(); i++) {
            // Titles and URLs are paired by index. A title with no URL at its index gets an empty
            // address, and extra URLs are ignored. Example: titles [A, B] with URLs [u1] give "A :
            // u1" and "B : ".
            corps.append("<br/>").append(titreStrList.get(i)).append(" : ").append(i < urlStrList.size() ? urlStrList.get(i) : "");
        }
        envoyerMail(Collections.singletonList(dest), exp, "Votre mot de passe administrateur", corps.toString());
    }

    /**
     * Mot de passe d'un administrateur d'un seul portail.
     */
    public void envoyerMailAdmin(String dest, String exp, String titreStr, String loginStr,
                                 String motDePasseStr, String urlStr) throws ServiceTechniqueException {
        // Both values are wrapped in one-element lists so that the list version builds the body.
        envoyerMailAdmin(dest, exp, Collections.singletonList(titreStr), loginStr, motDePasseStr,
                Collections.singletonList(urlStr));
    }

    /**
     * Mot de passe envoyé au service de scolarité.
     */
    public void envoyerMailScolarite(String dest, String exp, String nomPorteurStr, String motDePasseStr)
            throws ServiceTechniqueException {
        envoyerMail(Collections.singletonList(dest), exp, "[" + nomPorteurStr + "] Nouveau mot de passe",
                "Mot de passe : " + motDePasseStr);
    }
}
