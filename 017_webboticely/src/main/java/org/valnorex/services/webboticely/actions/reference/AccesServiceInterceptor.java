package org.valnorex.services.webboticely.actions.reference;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts2.ServletActionContext;
import org.valnorex.socle.core.utils.constantes.NomAppliEnum;
import org.valnorex.socle.core.utils.log.Logger;

import com.opensymphony.xwork2.ActionInvocation;

public class AccesServiceInterceptor extends org.valnorex.socle.core.web.actions.securite.AccesServiceInterceptor{

	private static final long serialVersionUID = -4765079974983536974L;

	private static final Logger LOGGER = Logger.getLogger(AccesServiceInterceptor.class);

	/** écrans des sites publics d'un établissement : liste des sites, pages d'un site */
	private static final List<String> METHODES_PAGE_PUBLIQUE = Arrays.asList("accueilBoticelyInit", "affichagePageInit");

	@Override
	protected NomAppliEnum getNomAppliEnum()
	{
		// Binds this interceptor to the Web Boticely application; the inherited access checks are
		// made against this application name.
		return NomAppliEnum.WEB_BOTICELY;
	}

	/**
	 * Page publique : écran de lecture demandé avec l'établissement dont on visite les sites (etabPubliqueId),
	 * que Action.initConnexionDto met en mode public.
	 */
	@Override
	protected boolean isPagePublique(ActionInvocation actionInvocation)
	{
		return actionInvocation.getAction() instanceof Action
				&& METHODES_PAGE_PUBLIQUE.contains(actionInvocation.getProxy().getMethod())
				&& NumberUtils.isDigits(ServletActionContext.getRequest().getParameter("etabPubliqueId"));
	}

}
