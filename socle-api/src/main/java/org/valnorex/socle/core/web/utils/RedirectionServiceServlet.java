package org.valnorex.socle.core.web.utils;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.valnorex.socle.api.admin.utils.ServiceEnum;
import org.valnorex.socle.core.utils.RedirectionServiceUtils;

/**
 * Redirection interne vers une page d'un service : le lien "redirectionService?serviceId=..&urlStr=.."
 * mémorise la page demandée en session puis ouvre l'accueil de l'application, qui redirige vers
 * cette page par {@link #redirigeInterneService(HttpServletRequest, HttpServletResponse)}.
 */
public class RedirectionServiceServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/** attribut de session qui porte la page à ouvrir */
	public static final String ATTRIBUT_URL_REDIRECTION = "urlRedirectionStr";

	/**
	 * Mémorise la page demandée et renvoie vers l'accueil de l'application.
	 */
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		String urlStr = req.getParameter("urlStr");
		// A missing or empty urlStr leaves any page stored earlier in the session untouched.
		if (urlStr != null && !urlStr.isEmpty()) {
			req.getSession().setAttribute(ATTRIBUT_URL_REDIRECTION, urlStr);
		}
		// This always goes to the context root, including when nothing was stored.
		resp.sendRedirect(req.getContextPath() + "/");
	}

	/**
	 * Redirige vers la page mémorisée en session, s'il y en a une (elle est alors oubliée).
	 *
	 * @param req requête
	 * @param resp réponse
	 * @return vrai si la réponse a été redirigée
	 * @throws IOException erreur d'écriture de la réponse
	 */
	public static boolean redirigeInterneService(HttpServletRequest req, HttpServletResponse resp)
			throws IOException {
		// false avoids creating a session just to look for a stored page.
		HttpSession session = req.getSession(false);
		Object urlStr = session == null ? null : session.getAttribute(ATTRIBUT_URL_REDIRECTION);
		if (urlStr == null || urlStr.toString().isEmpty()) {
			return false;
		}
		// The attribute is removed before redirecting, so the stored page opens only once.
		session.removeAttribute(ATTRIBUT_URL_REDIRECTION);
		// The stored value is sent as the redirect target exactly as it was received in doGet.
		resp.sendRedirect(urlStr.toString());
		return true;
	}

	/**
	 * @param serviceEnum service visé
	 * @param urlStr page du service, peut être vide
	 * @return le lien de redirection interne vers cette page du service
	 */
	public static String genereURLRedirection(ServiceEnum serviceEnum, String urlStr) {
		return RedirectionServiceUtils.genereURLRedirection(serviceEnum.getServiceId(), urlStr);
	}
}
