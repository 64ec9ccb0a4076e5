/*
 * Answers a GET on /echanges/boticely with a text/plain XML feed of sites for a user described
 * only by query parameters. It checks the Authorization header through echangesBusiness, puts the
 * porteur code into PorteurContextHolder, and builds a UtilisateurDto and ConnexionDto. It then
 * serialises the list returned by boticelyBusiness into feed and entry elements. Both
 * collaborators come from the setters and must be set before requests arrive.
 */
package org.valnorex.services.webboticely.business.echange;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.HttpHeaders;

import org.valnorex.services.webboticely.business.BoticelyBusiness;
import org.valnorex.services.webboticely.dto.ConnexionDto;
import org.valnorex.services.webboticely.dto.SiteDto;
import org.valnorex.services.webboticely.utils.ConstantesBoticelyBack;
import org.valnorex.socle.core.business.EchangesBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dto.UtilisateurDto;
import org.valnorex.socle.core.utils.PorteurContextHolder;
import org.valnorex.socle.core.utils.log.Logger;

@Path("/echanges/boticely")
public class EntiteEchangesRessource {

	private static final Logger LOGGER = Logger.getLogger(EntiteEchangesRessource.class);

	// ------------------------------------------------------------------------
	// === Attributs injectés spring
	// ------------------------------------------------------------------------

	private EchangesBusiness echangesBusiness;
	private BoticelyBusiness boticelyBusiness;
	// ------------------------------------------------------------------------
	// === Méthodes
	// ------------------------------------------------------------------------

	@GET
	@Produces("text/plain")
	public String getSitesWebListXml(
									 @QueryParam(value = "utilisateurId")                                      Long utilisateurId,
									 @QueryParam(value = "codePorteur")                                        String codePorteur,
									 @QueryParam(value = "typeUtilisateur")                                    String typeUtilisateur,
									 @QueryParam(value = "groupe")                                             List<String> groupIdList,
									 @QueryParam(value = "etablissementPublicId")                              String etablissementPublicId,
									 @QueryParam(value = "publiqueBln")                                        Boolean publiqueBln,
									 @HeaderParam(value = HttpHeaders.AUTHORIZATION)                           String authentication
									 )  {

		// Every exception ends in the catch blocks, which only log, so the caller gets either a
		// complete feed or null, never a partial document.
		try {
			LOGGER.debug("utilisateurId " + utilisateurId);
			if (! echangesBusiness.isAuthentificationOk(authentication)) {
				return null;
			}

			// Set before the business call so that code reached from getSiteDtoList can read the
			// porteur from the context holder.
			PorteurContextHolder.setPorteur(codePorteur);

			// Repeated groupe parameters, e.g. ?groupe=3&groupe=7, become [3, 7]. A non-numeric
			// value makes new Long throw NumberFormatException, which is caught below, so the
			// response is null.
			List<Long> groupesIdLgList = new ArrayList<>();
			for (String groupIdStr : groupIdList) {
				groupesIdLgList.add(new Long(groupIdStr));
			}

			UtilisateurDto utilisateur = new UtilisateurDto();
			utilisateur.setCodePorteurStr(codePorteur);
			utilisateur.setGroupeIdList(groupesIdLgList);
			utilisateur.setId(utilisateurId);
			utilisateur.setTypeStr(typeUtilisateur);

			ConnexionDto connexionDto = new ConnexionDto();
			connexionDto.setPagePubliqueBln(publiqueBln);
			// etablissementPublicId is effectively required: if it is absent, new Long(null)
			// throws NumberFormatException and the response is null.
			connexionDto.setEtabPagePubliqueId(new Long(etablissementPublicId));
			connexionDto.setUserDto(utilisateur);

			// No config section is given; the NOMBRE_SITES_WEB_ACCUEIL constant is passed as the
			// limit argument.
			List<SiteDto> sitesWebList = boticelyBusiness.getSiteDtoList(
				connexionDto,
				null,
				ConstantesBoticelyBack.NOMBRE_SITES_WEB_ACCUEIL);

			StringBuilder reponseXml = new StringBuilder();
			reponseXml.append("<feed>");
			if (sitesWebList != null) {
				for (SiteDto siteWebDto : sitesWebList) {
					reponseXml.append("<entry>");

					// id site web
					reponseXml.append("<siteId>");
					// Each listed site needs a non-null id, modification date and creator; a null
					// in any of them throws inside the loop and discards the whole feed.
					reponseXml.append(siteWebDto.getIdLg().toString());
					reponseXml.append("</siteId>");
					// date MAJ
					reponseXml.append("<dateMaj>");
					reponseXml.append(siteWebDto.getModificationDate().getTime());
					reponseXml.append("</dateMaj>");
					// date publication
					reponseXml.append("<datePublication>");
					// A missing publication date yields an empty
					// <datePublication></datePublication> element rather than omitting it.
					if(siteWebDto.getPublicationDate() == null) {
						reponseXml.append("");
					} else {
						reponseXml.append(siteWebDto.getPublicationDate().getTime());
					}

					reponseXml.append("</datePublication>");
					// gestionnaire
					reponseXml.append("<gestionnaire>");
					// Free-text fields go in CDATA so markup characters need no entity escaping;
					// echapperCdata handles the one sequence CDATA cannot hold.
					reponseXml.append("<![CDATA[");
					reponseXml.append(echapperCdata(siteWebDto.getCreateurDto().getNomPrenomFormates()));
					reponseXml.append("]]>");
					reponseXml.append("</gestionnaire>");
					// titre
					reponseXml.append("<titre>");
					reponseXml.append("<![CDATA[");
					reponseXml.append(echapperCdata(siteWebDto.getTitreStr()));
					reponseXml.append("]]>");
					reponseXml.append("</titre>");
					// description
					reponseXml.append("<description>");
					reponseXml.append("<![CDATA[");
					reponseXml.append(echapperCdata(siteWebDto.getDescriptionStr()));
					reponseXml.append("]]>");
					reponseXml.append("</description>");

					reponseXml.append("</entry>");
				}
			}
			reponseXml.append("</feed>");

			return reponseXml.toString();
		} catch (ServiceFonctionnelleException sfe) {
			// Functional errors are logged at info, technical ones at error without a stack trace,
			// and anything else with its stack trace.
			LOGGER.info(sfe.getMessage());
		} catch (ServiceTechniqueException ste) {
			LOGGER.error(ste.getMessage());
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
		}
		return null;
	}

	// Coupe toute séquence "]]>" pour qu'elle ne ferme pas la section CDATA
	private static String echapperCdata(String texte) {
		// For "a]]>b" this returns "a]]]]><![CDATA[>b": the first section ends after "a]]" and a
		// new one starts with ">b", so a parser reads back the original text. Null passes through
		// unchanged.
		return texte == null ? null : texte.replace("]]>", "]]]]><![CDATA[>");
	}

	// ------------------------------------------------------------------------
	// === Setter Spring
	// ------------------------------------------------------------------------


	public void setEchangesBusiness(EchangesBusiness echangesBusiness) {
		this.echangesBusiness = echangesBusiness;
	}

	public void setBoticelyBusiness(BoticelyBusiness boticelyBusiness) {
		this.boticelyBusiness = boticelyBusiness;
	}
}
