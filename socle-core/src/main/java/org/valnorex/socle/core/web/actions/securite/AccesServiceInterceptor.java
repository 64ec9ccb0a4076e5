package org.valnorex.socle.core.web.actions.securite;

import org.valnorex.socle.core.utils.PorteurContextHolder;
import org.valnorex.socle.core.utils.constantes.NomAppliEnum;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

/**
 * Contrôle d'accès à une application : l'utilisateur doit être connecté au portail ; pose le
 * porteur de la requête pour les couches métier. Sans utilisateur, renvoie le résultat "pasAcces",
 * sauf pour les pages publiques que l'application ouvre aux visiteurs (isPagePublique).
 */
public abstract class AccesServiceInterceptor extends AbstractInterceptor {

    private static final long serialVersionUID = 1L;

    /** résultat Struts des accès refusés */
    public static final String PAS_ACCES = "pasAcces";

    private static final Logger LOGGER = Logger.getLogger(AccesServiceInterceptor.class);

    /**
     * @return l'application contrôlée
     */
    protected abstract NomAppliEnum getNomAppliEnum();

    /**
     * @param actionInvocation requête en cours
     * @return vrai si la requête demande une page publique, ouverte aux visiteurs non connectés ; aucune par défaut
     */
    protected boolean isPagePublique(ActionInvocation actionInvocation) {
        // Subclasses override this to open pages to visitors. The default of false means every
        // page needs a connected user.
        return false;
    }

    @Override
    public String intercept(ActionInvocation actionInvocation) throws Exception {
        Long utilisateurId = UtilisateurUtils.getUtilisateurConnecteId();
        // A visitor on a public page passes through here with no user id.
        if (utilisateurId == null && !isPagePublique(actionInvocation)) {
            LOGGER.info("Accès refusé à " + getNomAppliEnum() + " : aucun utilisateur connecté");
            return PAS_ACCES;
        }
        // Set before the action runs so that business code sees the porteur. It is null when the
        // header is absent.
        PorteurContextHolder.setPorteur(UtilisateurUtils.getCodePorteurConnecte());
        try {
            return actionInvocation.invoke();
        } finally {
            // Cleared in finally so the value set above does not remain after the action, even
            // when the action throws.
            PorteurContextHolder.setPorteur(null);
        }
    }
}
