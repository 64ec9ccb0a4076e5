/*
 * Builds the address that sends the connected user to Vie Scolaire: it fetches a service ticket
 * from a URL derived from the establishment address, then joins user id, application code, mapped
 * profile and ticket into one parameter string, encrypts it with a configured key and stores the
 * result in redirectUrl. configAppli, vieScolaireFrBusiness, urlEtablissement and profil must all
 * be set before urlRedirectVieScolaireFr runs, and redirectUrl, read through its getter, is the
 * only output.
 */
package org.valnorex.services.viescolaire.actions.viescolairefr;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.valnorex.services.viescolaire.actions.reference.Action;
import org.valnorex.services.viescolaire.utils.UtilsViesScolaireFr;
import org.valnorex.socle.api.admin.business.VieScolaireFrBusiness;
import org.valnorex.socle.core.utils.config.ConfigAppli;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;

public class VieScolaireFrAction extends Action {

	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger(VieScolaireFrAction.class);
	
	private ConfigAppli configAppli;
	private VieScolaireFrBusiness vieScolaireFrBusiness;
	private String urlEtablissement;
	private String profil;
	/**
	 * Null until urlRedirectVieScolaireFr runs, and an empty string after a failed user lookup.
	 */
	private String redirectUrl;
	
	/**
	 * Returns "success" even when the user lookup failed and redirectUrl is empty. The
	 * establishment URL is encoded as UTF-8 so it can sit inside the ticket request URL, and a
	 * null one makes URLEncoder throw.
	 */
	public String urlRedirectVieScolaireFr() throws UnsupportedEncodingException {
		//URL d'appel aux WS de vie scolaire fr
		String urlToGetTicketStr = configAppli.getProprieteStr(UtilsViesScolaireFr.URL_PROPERTY_START)+
		URLEncoder.encode(urlEtablissement, "UTF-8")+
		configAppli.getProprieteStr(UtilsViesScolaireFr.URL_PROPERTY_END);
		String tempServiceTicketStr = UtilsViesScolaireFr.getServiceTicket(urlToGetTicketStr);
		redirectUrl = buildUrlPourIdentifierUser(tempServiceTicketStr);
		
		return "success";
	}

	
	/**
	 * Any failure reading the connected user or the application code ends here with an empty
	 * string instead of an exception.
	 */
	private String buildUrlPourIdentifierUser(String tempTicketStr) throws UnsupportedEncodingException {
		String utilisateurIdStr = "";
		String codeAppliStr ="";
    	  try {
    		 utilisateurIdStr = UtilisateurUtils.getUtilisateurConnecteId().toString();
    		 String codePorteurStr = UtilisateurUtils.getCodePorteurConnecte();
    		 codeAppliStr = vieScolaireFrBusiness.getCodeApplicationVieScolaireFr(codePorteurStr);
    	  } catch (Exception e) {
    		  LOGGER.error("L'utilisateur n'a pas pu \ufffdtre r\ufffdcup\ufffdr\ufffd", e);
    	      return "";
    	  }
    	  // Drops the last three characters of the user id, so "4512001" gives "4512". An id
    	  // shorter than three characters throws here, outside the try block.
    	  String personneJointureIdStr = utilisateurIdStr.substring(0,utilisateurIdStr.length()-3);
    	  String profilVSFR = UtilsViesScolaireFr.getProfilVieScolaireFr(profil);
    	  // Each configured key comes before its value, so the string reads key, id, key, code,
    	  // key, profile, key, ticket before encryption.
    	  String userParametre = configAppli.getProprieteStr(UtilsViesScolaireFr.ENT_PERSONNE_JOINTURE_KEY)+personneJointureIdStr+
    	  						 configAppli.getProprieteStr(UtilsViesScolaireFr.APPLI_KEY)+codeAppliStr+
    	  						 configAppli.getProprieteStr(UtilsViesScolaireFr.PROFIL_KEY)+profilVSFR+
    	  						 configAppli.getProprieteStr(UtilsViesScolaireFr.SERVICE_TICKET_KEY)+tempTicketStr;
    	  String pseudoClefRSA = configAppli.getProprieteStr(UtilsViesScolaireFr.PUBLIC_KEY_RSA);
    	  LOGGER.info("VieScolaire.FR : Param\ufffdtre de l'utilsiateur : "+userParametre);
    	  LOGGER.info("VieScolaire.FR : Clef pseudo-RSA : "+pseudoClefRSA);
    	  String urlCrypte = UtilsViesScolaireFr.crypte(userParametre, pseudoClefRSA);
    	  // The establishment URL is encoded again because it appears in the final address as well
    	  // as in the ticket request.
    	  String urlAppel = configAppli.getProprieteStr(UtilsViesScolaireFr.URL_START)+
    	  					URLEncoder.encode(urlEtablissement, "UTF-8")+
    	  					configAppli.getProprieteStr(UtilsViesScolaireFr.URL_KEY_CRYPT)+urlCrypte;
    	  LOGGER.info("VieScolaire.FR : url appel\ufffd : "+urlAppel);
		return urlAppel ;
	}
	
	
	
	public VieScolaireFrBusiness getVieScolaireFrBusiness() {
		return vieScolaireFrBusiness;
	}
	public void setVieScolaireFrBusiness(VieScolaireFrBusiness vieScolaireFrBusiness) {
		this.vieScolaireFrBusiness = vieScolaireFrBusiness;
	}
	public String getUrlEtablissement() {
		return urlEtablissement;
	}
	public void setUrlEtablissement(String urlEtablissement) {
		this.urlEtablissement = urlEtablissement;
	}
	public String getProfil() {
		return profil;
	}
	public void setProfil(String profil) {
		this.profil = profil;
	}
	public String getRedirectUrl() {
		return redirectUrl;
	}
	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}
	public ConfigAppli getConfigAppli() {
		return configAppli;
	}
	public void setConfigAppli(ConfigAppli configAppli) {
		this.configAppli = configAppli;
	}

}
