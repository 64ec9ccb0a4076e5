package org.valnorex.socle.fmk.ria.serveur.util;

import javax.servlet.http.HttpSession;

/**
 * Utilisateur connecté des services GWT-RPC, gardé dans la session HTTP.
 */
public final class GwtBaseUserManager {

    /** Attribut de session portant l'utilisateur. */
    public static final String PRINCIPAL = "GWT_BASE_USER";

    private GwtBaseUserManager() {
    }

    /**
     * @return l'utilisateur connecté, null si aucun
     */
    public static GwtBaseUser getPrincipal() {
        // Passing false means reading the user never creates a session; with no session there is
        // no user.
        HttpSession session = RequestUtil.getRequest().getSession(false);
        return session == null ? null : (GwtBaseUser) session.getAttribute(PRINCIPAL);
    }

    /**
     * @param user utilisateur connecté (null : déconnexion)
     */
    public static void setPrincipal(GwtBaseUser user) {
        if (user == null) {
            // Logging out also uses false, so that no session is created just to remove the
            // attribute.
            HttpSession session = RequestUtil.getRequest().getSession(false);
            if (session != null) {
                session.removeAttribute(PRINCIPAL);
            }
        } else {
            // Storing a user creates the session if the request has none yet.
            SessionUtil.getSession().setAttribute(PRINCIPAL, user);
        }
    }
}
