package org.valnorex.services.webboticely.actions.reference;

import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts2.ServletActionContext;
import org.valnorex.services.webboticely.business.BoticelyBusiness;
import org.valnorex.services.webboticely.dto.ConnexionDto;
import org.valnorex.services.webboticely.dto.PageDto;
import org.valnorex.services.webboticely.dto.SiteDto;
import org.valnorex.socle.core.utils.constantes.NomAppliEnum;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;
import org.valnorex.socle.core.web.actions.conversation.ConversationManager;

import com.opensymphony.xwork2.ActionInvocation;

public class AccesServiceInterceptor extends org.valnorex.socle.core.web.actions.securite.AccesServiceInterceptor{

	private static final long serialVersionUID = -4765079974983536974L;

	private static final Logger LOGGER = Logger.getLogger(AccesServiceInterceptor.class);

	/** écrans des sites publics d'un établissement : liste des sites, pages d'un site */
	private static final List<String> METHODES_PAGE_PUBLIQUE = Arrays.asList("accueilBoticelyInit", "affichagePageInit");

	private BoticelyBusiness boticelyBusiness;

	@Override
	protected NomAppliEnum getNomAppliEnum()
	{
		// Binds this interceptor to the Web Boticely application; the inherited access checks are
		// made against this application name.
		return NomAppliEnum.WEB_BOTICELY;
	}

	/**
	 * Un site nommé par la requête sans page s'ouvre sur sa première page, contrôlée et affichée pour ce site : la page
	 * gardée dans la conversation est celle d'un autre site quand on y revient par le retour arrière du navigateur.
	 */
	@Override
	public String intercept(ActionInvocation actionInvocation) throws Exception
	{
		HttpServletRequest requete = ServletActionContext.getRequest();
		if (NumberUtils.isDigits(requete.getParameter("siteIdLg")) && !NumberUtils.isDigits(requete.getParameter("pageDto.idLg")))
		{
			ConversationManager.put("page", "pageId", null);
		}
		return super.intercept(actionInvocation);
	}

	/**
	 * Page publique : écran de lecture demandé avec l'établissement dont on visite les sites (etabPubliqueId),
	 * que Action.initConnexionDto met en mode public ; les pages d'un site seulement s'il est dans la liste des
	 * sites publics de l'établissement.
	 */
	@Override
	protected boolean isPagePublique(ActionInvocation actionInvocation)
	{
		HttpServletRequest requete = ServletActionContext.getRequest();
		String methodeStr = actionInvocation.getProxy().getMethod();
		return actionInvocation.getAction() instanceof Action
				&& METHODES_PAGE_PUBLIQUE.contains(methodeStr)
				&& NumberUtils.isDigits(requete.getParameter("etabPubliqueId"))
				&& ("accueilBoticelyInit".equals(methodeStr)
						|| isSitePublic(Long.valueOf(requete.getParameter("etabPubliqueId")),
								getIdentifiant(requete.getParameter("siteIdLg"), "site", "siteId"),
								getIdentifiant(requete.getParameter("pageDto.idLg"), "page", "pageId")));
	}

	/**
	 * @return vrai si le site affiché est l'un des sites publics de l'établissement (sans site, l'écran renvoie
	 * à la liste des sites) et la page, s'il y en a une, une page de ce site
	 */
	private boolean isSitePublic(Long etabPubliqueId, Long siteIdLg, Long pageIdLg)
	{
		if (siteIdLg == null)
		{
			return true;
		}
		try
		{
			ConnexionDto connexionDto = new ConnexionDto();
			connexionDto.setUserDto(UtilisateurUtils.getUtilisateurDtoConnecte());
			connexionDto.setPagePubliqueBln(true);
			connexionDto.setEtabPagePubliqueId(etabPubliqueId);
			boolean sitePublicBln = false;
			for (SiteDto siteDto : boticelyBusiness.getSiteDtoList(connexionDto, null, null))
			{
				sitePublicBln = sitePublicBln || siteIdLg.equals(siteDto.getIdLg());
			}
			PageDto pageDto = pageIdLg == null ? null : boticelyBusiness.getPageDto(connexionDto, pageIdLg, false);
			return sitePublicBln && (pageIdLg == null || (pageDto != null && siteIdLg.equals(pageDto.getSiteDto().getIdLg())));
		}
		catch (Exception e)
		{
			LOGGER.error(e.getMessage(), e);
			return false;
		}
	}

	/**
	 * @return l'identifiant passé dans la requête, sinon celui gardé dans la conversation
	 */
	private static Long getIdentifiant(String parametreStr, String conversationStr, String clefStr)
	{
		return NumberUtils.isDigits(parametreStr) ? Long.valueOf(parametreStr) : (Long) ConversationManager.get(conversationStr, clefStr);
	}

	public void setBoticelyBusiness(BoticelyBusiness boticelyBusiness)
	{
		this.boticelyBusiness = boticelyBusiness;
	}

}
