/*
 * Answers the web-service calls of the portal: whether a mail from one address to another is
 * allowed, what a user may pick when searching (establishments, profiles, levels, functions, group
 * types), user and group searches returned as short strings or JSON, contact exports filtered by
 * visibility, and the email addresses behind a list or group id. The injected business beans do
 * the directory, rights and address-book lookups; this class checks input, chains the calls and
 * formats the output. Several methods call getPorteurDomaineMap to map each porteur code to its
 * mail domain and build list addresses as id@lists.<domain>. mailAutorise and mailsfromlist pass
 * the porteur to PorteurContextHolder before they query people. The string-returning entry points
 * turn errors into "KO;..." or "500" text, while the JSON and DTO builders rethrow them as service
 * exceptions.
 */
package org.valnorex.services.webservices.business.impl.services;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.valnorex.services.webservices.business.reference.Business;
import org.valnorex.services.webservices.business.services.ServicesBusiness;
import org.valnorex.services.webservices.dto.PersonneEntRattacheContactDto;
import org.valnorex.services.webservices.utils.ConstantesWebServices;
import org.valnorex.services.webservices.utils.JSONObjectOrder;
import org.valnorex.services.webservices.utils.WebServiceUtils;
import org.valnorex.socle.api.admin.utils.ServiceEnum;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.annuaire.business.PersEducNatBusiness;
import org.valnorex.socle.api.annuaire.business.ldap.GroupeArbreBusinessImpl;
import org.valnorex.socle.api.annuaire.business.ldap.GroupeScolariteBusinessImpl;
import org.valnorex.socle.api.annuaire.dto.ClasseDto;
import org.valnorex.socle.api.annuaire.dto.EleveDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.FiliereDto;
import org.valnorex.socle.api.annuaire.dto.FonctionDto;
import org.valnorex.socle.api.annuaire.dto.GroupeScolariteDto;
import org.valnorex.socle.api.annuaire.dto.ListeDiffusionDto;
import org.valnorex.socle.api.annuaire.dto.MatiereDto;
import org.valnorex.socle.api.annuaire.dto.PersRelationDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDonneesPersoDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.PorteurDto;
import org.valnorex.socle.api.annuaire.dto.RelGroupeAnnuaireUtilisateurDto;
import org.valnorex.socle.api.annuaire.dto.RelListeDiffusionUtilisateurDto;
import org.valnorex.socle.api.annuaire.dto.RelPersonneProfilDto;
import org.valnorex.socle.api.annuaire.dto.UtilisateurDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.portail.business.AnnuaireUtilPortailBusiness;
import org.valnorex.socle.api.portail.business.DroitGroupePortailBusiness;
import org.valnorex.socle.api.portail.business.ElevePortailBusiness;
import org.valnorex.socle.api.portail.business.PersRelationPortailBusiness;
import org.valnorex.socle.api.portail.business.PersonnePortailBusiness;
import org.valnorex.socle.api.portail.business.impl.CarnetAdressesPortailBusinessImpl;
import org.valnorex.socle.api.portail.dto.CriteresPortailRechercheDroitDto;
import org.valnorex.socle.api.portail.dto.GroupePortailDto;
import org.valnorex.socle.api.webdroits.business.DroitsEtPermissionsBusiness;
import org.valnorex.socle.api.webdroits.dto.ResultatRechercheDto;
import org.valnorex.socle.api.webdroits.dto.ResultatRechercheGUDto;
import org.valnorex.socle.api.webdroits.utils.ConstantesApiWebDroits;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.PorteurContextHolder;
import org.valnorex.socle.core.utils.StringUtilsENT;
import org.valnorex.socle.core.utils.config.ConfigAppli;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;

/**
 * Classe associée à service mailautorise du pot APICP
 */
public class ServicesBusinessImpl extends Business implements ServicesBusiness
{

    // -------------------------------------------------------------
    // Constantes
    // -------------------------------------------------------------
    private static final Logger LOGGER = Logger.getLogger(
        ServicesBusinessImpl.class);

    // -------------------------------------------------------------
    // Attributs Spring
    // -------------------------------------------------------------
    private PersonnePortailBusiness personnePortailBusiness;
    /**
     * Every business bean below is set through its setter, so each must be injected before any
     * service method is called.
     */
    private DroitGroupePortailBusiness droitGroupePortailBusiness;
    private DroitsEtPermissionsBusiness droitsEtPermissionsBusiness;
    private ElevePortailBusiness elevePortailBusiness;
    private PersEducNatBusiness persEducNatBusiness;
    private PersRelationPortailBusiness persRelationPortailBusiness;
    private AnnuaireUtilPortailBusiness annuaireUtilPortailBusiness;
    private CarnetAdressesPortailBusinessImpl carnetAdressesPortailBusiness;
    private GroupeScolariteBusinessImpl groupeScolariteBusinessAnnuaire;
    private GroupeArbreBusinessImpl groupeAdminBusiness;
    /**
     * getGroupes adds the GROUPE_ENT entry to this map on every call, and the getter hands out
     * this same map.
     */
    private LinkedHashMap<String, String> typeDeGroupeMap = new LinkedHashMap<String, String>();
    private ConfigAppli configAppli;
    private List<Long> groupesAdminsTraites = new ArrayList<Long>();
    private EtablissementBusiness etablissementBusiness;

    /**
     * The four rejection codes of mailAutorise share the form "KO;<code>; <message>". Success is
     * "OK;" and an unexpected exception gives "KO;999; " followed by the exception text.
     */
    public static final String MAILAUTORISE_KO_ADRESSE_VIDE = "KO;001; adresse emetteur ou destinataire non renseign\ufffde";
    public static final String MAILAUTORISE_KO_ADRESSE_INVALIDE = "KO;002; adresse invalide";
    public static final String MAILAUTORISE_KO_ADRESSE_INCONNUE = "KO;003; adresse inconnue";
    public static final String MAILAUTORISE_KO_INTERDIT = "KO;004; envoi non autoris\ufffd";

    /**
     * Implémentation de la méthode d'interface.
     * <p/>
     * On test d'abord la validité de l'adresse de/to renseignée dans l'url avant de l'utiliser
     *
     * @param fromEmail
     * @param toEmail
     * @return
     */
    @Override
    public String mailAutorise(String fromEmail, String toEmail)
    {
        // Every check sits inside this try, so a failed lookup or a bad number in an address
        // becomes a "KO;999" answer instead of an exception.
        try
        {
            // An empty sender is rejected before any parsing or lookup, with code 001.
            if (null == fromEmail || fromEmail.isEmpty())
            {
                LOGGER.info(fromEmail + " null ou vide");
                return MAILAUTORISE_KO_ADRESSE_VIDE;
            }

            // The recipient gets the same emptiness check, which also yields code 001.
            if (null == toEmail || toEmail.isEmpty())
            {
                LOGGER.info(toEmail + " null ou vide");
                return MAILAUTORISE_KO_ADRESSE_VIDE;
            }
            // Both addresses are lowercased here, so the self-send test and the domain comparisons
            // below ignore case.
            fromEmail = fromEmail.toLowerCase();
            toEmail = toEmail.toLowerCase();

            String porteur = null;
            // If either address fails WebServiceUtils.isValidEmailAddress the answer is code 002,
            // before any directory access.
            if (!WebServiceUtils.isValidEmailAddress(fromEmail) ||
                    !WebServiceUtils.isValidEmailAddress(toEmail))
            {
                LOGGER.info(fromEmail + " n'est pas un email valide");
                return MAILAUTORISE_KO_ADRESSE_INVALIDE;
            }

            // si l'expediteur envoie l'email à lui mm
            if (toEmail.equals(fromEmail))
            {
                LOGGER.info("l'\ufffdmetteur est autoris\ufffd \ufffd envoyer lui m\ufffdme");
                return "OK;";
            }

            // The part that identifies the sender is either a numeric person id or a login, and
            // the branch below picks the matching lookup.
            String id = WebServiceUtils.getLoginOrId(fromEmail);
            PersonneDonneesPersoDto personneFrom = new PersonneDonneesPersoDto();
            PersonneDonneesPersoDto personneTo = new PersonneDonneesPersoDto();

            // matching between porteur and domaine
            Map domaines = getPorteurDomaineMap();
            String domaine = WebServiceUtils.getDomaineUtilisateur(fromEmail);
            for (Iterator iter = domaines.entrySet().iterator(); iter
                    .hasNext();)
            {
                Entry ent = (Entry) iter.next();
                if (((String) ent.getValue()).equals(domaine))
                {
                    porteur = (String) ent.getKey();
                }
            }
            LOGGER.debug("le porteur  en cours est : " + porteur);
            // The porteur is stored before the person lookups, so those calls see the porteur that
            // matches the sender's domain.
            PorteurContextHolder.setPorteur(porteur);

            // verifier si l'expediteur existe et selectionne sa personneFrom
            if (WebServiceUtils.isNumber(id))
            {
                personneFrom = personnePortailBusiness
                        .getDonneesPersoById(Long.parseLong(id));
            }
            else
            {
                personneFrom = personnePortailBusiness.getDonneesPersoByLogin(id);
            }

            // An unknown sender gets code 003.
            if (null == personneFrom)
            {
                LOGGER.info(fromEmail + " n'existe pas ");
                return MAILAUTORISE_KO_ADRESSE_INCONNUE;
            }
            

            // A sender found in the data but not present according to isPersonnePresente is
            // refused with code 004 before any recipient check.
            if (!personnePortailBusiness.isPersonnePresente(personneFrom.getPersonneId()))
            {
                LOGGER.info("l'expediteur est supprim\ufffd de l'ENT");
                return MAILAUTORISE_KO_INTERDIT;
            }

            // si c'est l'email de redirection
            if (toEmail.equalsIgnoreCase(personneFrom.getEmailRedirection()))
            {
                LOGGER.info(
                        "l'\ufffdmetteur est autoris\ufffd \ufffd envoyer lui m\ufffdme l'email de redirection' ");
                return "OK;";
            }

            // vérifier que le domaine du groupe est le même que celui de l'expediteur
            String domaineTo = null;
            String domaineFrom = WebServiceUtils
                    .getDomaineUtilisateur(fromEmail);
            if (WebServiceUtils.isGroup(toEmail))
            {
                domaineTo = WebServiceUtils.getDomaineGroup(toEmail);
            }
            else
            {
                domaineTo = WebServiceUtils.getDomaineUtilisateur(toEmail);
            }
            if (!domaineFrom.equals(domaineTo))
            {
                LOGGER.info(
                        "le domaine du groupe n'est pas le m\ufffdme que celui de l'\ufffdmetteur");
                return MAILAUTORISE_KO_INTERDIT;
            }

            // vérifier si le receveur existe ou non
            if (WebServiceUtils.isGroup(toEmail))
            {
                Long groupeId = Long.parseLong(WebServiceUtils
                        .getLoginOrId(WebServiceUtils.getLoginOrId(toEmail)));
                // The group must exist, or the answer is code 003. The sender may then mail it
                // only if isGroupeAccessible accepts the sender, group and porteur.
                if (null != groupeId && droitGroupePortailBusiness
                        .isGroupeExistant(groupeId))
                {
                    // verifier si l'expediteur est autorisé à envoyé au groupe to
                    if (personnePortailBusiness.isGroupeAccessible(
                            personneFrom.getPersonneId(), groupeId, porteur))
                    {
                        return "OK;";
                    }
                    else
                    {
                        LOGGER.info(fromEmail
                                + " n'a pas le droit d'envoyer cet email \ufffd "
                                + toEmail);
                        return MAILAUTORISE_KO_INTERDIT;
                    }
                }
                else
                {
                    LOGGER.info(" destinataire inexistant ");
                    return MAILAUTORISE_KO_ADRESSE_INCONNUE;
                }
            }
            else
            {
                // Person recipient: the same id-or-login rule as for the sender picks the lookup.
                String idTo = WebServiceUtils.getLoginOrId(toEmail);

                // A numeric recipient id that matches nobody is answered with code 003 at once.
                if (WebServiceUtils.isNumber(idTo))
                {
                    personneTo = personnePortailBusiness
                            .getDonneesPersoById(Long.parseLong(idTo));
                    if (null == personneTo)
                    {
                        LOGGER.info(" destinataire inexistant ");
                        return MAILAUTORISE_KO_ADRESSE_INCONNUE;
                    }
                }
                else
                {
                    personneTo = personnePortailBusiness
                            .getDonneesPersoByLogin(idTo);
                }

                // This test covers the login lookup as well, so an unknown login also gives code
                // 003.
                if (null == personneTo)
                {
                    LOGGER.info(" destinataire inexistant ");
                    return MAILAUTORISE_KO_ADRESSE_INCONNUE;
                }
                else
                {
                    // vérifier si l'expediteur existe et autorisé à envoyé a personneTo
                    if (personnePortailBusiness
                            .isPersonneAccessible(personneFrom.getPersonneId(),
                                    personneTo.getPersonneId(), porteur))
                    {
                        LOGGER.info("envoi autoris\ufffd");
                        return "OK;";
                    }
                    else
                    {
                        LOGGER.info(fromEmail
                                + " n'a pas le droit d'envoy\ufffd cet email \ufffd "
                                + toEmail);
                        return MAILAUTORISE_KO_INTERDIT;
                    }
                }
            }
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            return "KO;999; " + e;
        }
    }
    
    /**
     * get Etablissements list using DroitGroupePortailBusiness
     * method getEtabDtoListAvecCiteScolPourDroitDeComm
     *
     * @param
     *          utilisateurId
     * 		    typeUtilisateur
     * 		    codePorteur
     * @return la liste des établissements
     */
    public List<EtablissementDto> getListsEtablissement(String utilisateurId, String typeUtilisateur,
    		String codePorteur) throws NumberFormatException, 
    		ServiceTechniqueException, ServiceFonctionnelleException {

    	// utilisateurId arrives as text and is parsed with Long.parseLong, so a non-numeric id
    	// throws the declared NumberFormatException.
    	LOGGER.info("dans la methode getListsEtablissement avec utilisateurId= " 
    			+ utilisateurId+", typeUtilisateur= " + typeUtilisateur + ", codePorteur= " + codePorteur);
    	
    	// The establishment list comes straight from getEtabDtoListAvecCiteScolPourDroitDeComm,
    	// called with its last flag set to true.
    	List<EtablissementDto> result = droitGroupePortailBusiness
				.getEtabDtoListAvecCiteScolPourDroitDeComm(Long.parseLong(utilisateurId), 
						typeUtilisateur, codePorteur, true);
    	
		return result;
    }
    
    
    /**
     * add groups to linkedHashMap<String, String> typeDeGroupeMap
     *
     */
    public String getGroupes() {
		// Calling this method also adds the GROUPE_ENT entry to typeDeGroupeMap, so the shared map
		// changes on every call.
		typeDeGroupeMap.put("GROUPE_ENT",
				configAppli.getProprieteStr("droits.critere.typeDeGroupe.groupeEnt"));
		// Builds "groupes= GROUPE_TOUS:<v1>,GROUPE_SCOLARITE:<v2>,GROUPE_ENT:<v3>", with each
		// value read from its droits.critere.typeDeGroupe configuration key.
		String groupes = "groupes= " + "GROUPE_TOUS" + ":"
		+ configAppli.getProprieteStr("droits.critere.typeDeGroupe.tous")
		+ "," + "GROUPE_SCOLARITE" + ":"
		+ configAppli.getProprieteStr("droits.critere.typeDeGroupe.groupeScolarite")
		+ "," + "GROUPE_ENT" + ":"
		+ configAppli.getProprieteStr("droits.critere.typeDeGroupe.groupeEnt");
		return groupes;
	}
    
    /**
     * get JSON for groups
     *
     */
    public JSONObject getGroupesJSON() {
		// json-simple's JSONObject is a HashMap, so these four group-type keys may come out in any
		// order when serialised.
		JSONObject obj = new JSONObject();
		obj.put("GROUPE_TOUS", ConstantesWebServices.TYPEGROUPE_TOUS);
		obj.put("GROUPE_SCOLARITE",
				ConstantesWebServices.TYPEGROUPE_SCOLARITE);
		obj.put("GROUPE_ENT", ConstantesWebServices.TYPEGROUPE_ENT);
		obj.put("MES_GROUPES", ConstantesWebServices.MES_GROUPES);
		
		return obj;
	}
    
    /**
     * get profiles list using droitsEtPermissionsBusiness
     * method getProfilCibleLst
     *
     * @param 
     * 		  utilisateurId
     *        typeUtilisateur,
     *        etabSelectionneIdList,
     *        typeRecherche,
     *        codePorteur
     * @return linkedHashMap<String, String> profilMap
     */
    public LinkedHashMap<String, String> getListsProfils(Long utilisateurId, String typeUtilisateur,
    		List<Long> etabSelectionneIdList, String typeRecherche, String codePorteur) {
    	LOGGER.info("listes profiles est appeler avec : "+ "utilisateurId= "+utilisateurId
				+", typeUtilisateur="+ typeUtilisateur + ", nombre d'etablissement=" + 
				etabSelectionneIdList.size()+ ", typeRecherche=" + typeRecherche+", codePorteur" + codePorteur);
    	
		try {
			// A LinkedHashMap keeps "TOUS" first and then the profiles in the order
			// getProfilCibleLst returns them.
			LinkedHashMap<String, String> profilMap = new LinkedHashMap<String, String>();

			// The administrator flag is derived from typeUtilisateur, and the target profiles
			// depend on that flag, the user, the selected establishments, the search type and the
			// porteur.
			List<ProfilEnum> profilEnumCibleList = droitsEtPermissionsBusiness
					.getProfilCibleLst(UtilisateurUtils.isUtilisateurConnecteAdministrateur(typeUtilisateur),
							 utilisateurId, etabSelectionneIdList, typeRecherche, codePorteur);
			profilMap.put("TOUS", "Tous");
			 for( ProfilEnum profilEnum : profilEnumCibleList) {
				 // Each entry maps the profile string to its display label, read from
				 // configuration under the profile's label key.
				 profilMap.put(profilEnum.getProfilStr(),
	                       configAppli.getProprieteStr(
	                      		 profilEnum.getClefLibelleStr()));
			 }
			 
			 return profilMap;
			
		} catch (ServiceTechniqueException e) {
			e.printStackTrace();
		} catch (ServiceFonctionnelleException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
		
	}
    
    
    /**
     * 
     * get JSON Array for list groupes Parents using
     * method getGroupeParentDtoByPersonne
     * 
     * @param 
     * 		  utilisateurId
     *        codePorteur
     * @return JSON Array resultatObjectJson
     */
    public org.codehaus.jettison.json.JSONArray getListsGroupesParents(Long utilisateurId, String codePorteur) 
    throws ServiceFonctionnelleException, ServiceTechniqueException {
    	
    	// The result is the jettison JSONArray produced by getGroupeParentDtoByPersonne, passed on
    	// unchanged.
    	LOGGER.debug("listes Groupes Parents est appele avec : "+"utilisateurId= " + utilisateurId 
    			+", codePorteur"+ codePorteur);
    	JSONArray listesArrayJSon= new JSONArray();
       	return groupeAdminBusiness
       	.getGroupeParentDtoByPersonne(utilisateurId, codePorteur);
	}
    
    public boolean grpFilsAppartientGrpParent(String cnGroupe, List<String> listCnGroupesParent) 
    throws ServiceFonctionnelleException, ServiceTechniqueException {
    	// Logs the call and passes the membership question straight to groupeAdminBusiness.
    	LOGGER.info("grpFilsAppartientGrpParent est appele avec : "+"cnGroupe= " + cnGroupe 
    			+", listCnGroupesParent"+ listCnGroupesParent);
    	
    	
       	return groupeAdminBusiness
       	.grpFilsAppartientGrpParent(cnGroupe, listCnGroupesParent);
    }
    
    /**
     * 
     * get JSON Array for list groupes fils pour un groupe parente user connecté Parents using
     * method getListeGroupesParGroupeAdminParent
     * 
     * @param cnGroupeParent
     * @return listesGroupesParentArrayJSon
     */
    
    public JSONArray getGroupesFilsParGroupeAdminParent(Long cnGroupeParent, String codePorteur) throws ServiceFonctionnelleException, ServiceTechniqueException {
    	// Builds a JSON array with one object per parent group, each holding its child groups and
    	// their labels.
    	LOGGER.info("listes Groupes a recuperes pour le groupe Parent : "+ "cnGroupeParent= " +cnGroupeParent
    			+", codePorteur"+ codePorteur);
    	
    	JSONArray arrayListeGroupeParent= new JSONArray();
    	JSONObject groupeParent = null;
    	JSONArray groupeFilsArrayJSon = null;
    	JSONObject groupeFils = null;
    	JSONArray libellesGroupeFilsArrayJSon = null;
    	
    	// The source map goes from parent group id to a map of child group id to that child's
    	// labels.
    	Map<Long, Map<Long, String[]>> vMapGroupePereFils = groupeAdminBusiness
        .getListeGroupesParGroupeAdminParent(cnGroupeParent);
    	
    	
    	// Output example: parent 7 with child 9 labelled "A & B" becomes
    	// {"idGroupePere":7,"listeGroupeFils":[{"idGroupeFils":9,"libellesGroupeFils":["A &amp;
    	// B"]}]}.
    	for (Long idGroupeParent : vMapGroupePereFils.keySet()) {
        	
    		groupeParent = new JSONObject();
    		groupeFilsArrayJSon= new JSONArray();
    		
    		groupeParent.put("idGroupePere", idGroupeParent);
    		Map<Long, String[]> vMapGroupeFils = vMapGroupePereFils.get(idGroupeParent);
    		
    		for( Long idGroupeFils: vMapGroupeFils.keySet() )
    		{
    			groupeFils = new JSONObject();
    			libellesGroupeFilsArrayJSon= new JSONArray();
    			groupeFils.put("idGroupeFils", idGroupeFils);
    			String libelleGroupeFilsArray[] = vMapGroupeFils.get(idGroupeFils);
    			for (int i = 0; i < libelleGroupeFilsArray.length; i++) {
    				// Labels are HTML-escaped before going into the JSON, so the client gets
    				// entities such as &amp; and not raw markup characters.
    				libellesGroupeFilsArrayJSon.add(StringEscapeUtils.escapeHtml(libelleGroupeFilsArray[i]));
				}
    			groupeFils.put("libellesGroupeFils",libellesGroupeFilsArrayJSon);
    			groupeFilsArrayJSon.add(groupeFils);	
    		}
       		groupeParent.put("listeGroupeFils", groupeFilsArrayJSon);
       		arrayListeGroupeParent.add(groupeParent);
    	}
	
		return arrayListeGroupeParent;
    }
    
    
    
    /**
     * get niveau fonction liste using 
     * getListNiveau or getListFonction method depending on profileCible value
     * 
     * @param 
     * 		  utilisateurId
     *        etablissements,
     *        profil,
     *        codePorteur,
     *        profilCibleStr
     * @return niveau or fonction
     */
    public String getlistsNiveauFonction(long utilisateurId, List<Long> etablissements, String profil,
	            String codePorteur, String profilCibleStr) 
    {
    	try {
    		// If profilCibleStr matches neither branch below, the method returns this empty
    		// string.
    		String result ="";
    		LOGGER.info("Entr\ufffde dans la m\ufffdthode getlistsNiveauFonction avec:" +" utilisateurId= "
    				+utilisateurId +", etablissements =" +etablissements+","+
    				 " profil=" + profil +", codePorteur=" + codePorteur +", profilCibleStr= "
    				 +profilCibleStr);
    		
    		
    		// Pupils, teachers and pupil-related persons are described by levels. Non-teaching
    		// staff are described by functions in the next branch.
    		if("ELEVE".equals(profilCibleStr) || 
    				"ENSEIGNANT".equals(profilCibleStr) ||
					("PERSONNE_REL_ELEVE".equals(profilCibleStr))) 
			{
				LOGGER.info("le resultat sera niveau et non fonction");

				// The trailing space of "niveau= " matters for the empty case handled below.
				result += "niveau= ";
				
				// Getting the level list is delegated to getListNiveau, which chooses between
				// administrator and per-user filtering.
				List<FiliereDto> filiereDtoLst = getListNiveau(utilisateurId, etablissements,
			             profil, codePorteur, profilCibleStr); 
				LOGGER.info("le nombre de niveau trouv\ufffd est: " + filiereDtoLst.size());
				
				for (FiliereDto filiereDto : filiereDtoLst) {
					result += filiereDto.getLibelle() + "," ;
				}
				// Cuts the last character. With levels "6E" and "5E" the text "niveau= 6E,5E,"
				// becomes "niveau= 6E,5E". With no level, "niveau= " becomes "niveau=".
				result = result.substring(0, result.length() -1);
   
			}
	    	// si le profilCible est PERSONNEL alors le resultat sera fonction et non niveau 
			else if ("PERSONNEL_NON_ENSEIGNANT".equals(profilCibleStr)) 
			{
				LOGGER.info("le resultat sera fonction et non  niveau ");

				result += "fonction= ";
				
				List<FonctionDto> fonctionDtoLst = getListFonction(utilisateurId,
						etablissements, codePorteur); 

				LOGGER.info("le nombre de fonction trouv\ufffd est " + fonctionDtoLst.size());
				// The FONCTION_TOUS entry is added only when at least one function exists.
				if (null != fonctionDtoLst && !fonctionDtoLst.isEmpty()
						&& fonctionDtoLst.size() > 0) {

					// The label is HTML-entity encoded and the client shows it as is.
					result += "FONCTION_TOUS:ind&eacute;termin&eacute;,";

				}
				for (FonctionDto fonctionDto : fonctionDtoLst) {
					result += fonctionDto.getLibelleCourt() + ":" + fonctionDto.getLibelleLong() + ",";
				}
				// Same trimming as for levels. One function gives "fonction=
				// FONCTION_TOUS:ind&eacute;termin&eacute;,C1:Long label", and none gives
				// "fonction=".
				result = result.substring(0, result.length() - 1);

			}
	      	
			return result;
		} catch (Exception e) 
    	{
			// Any exception is logged and printed, and the caller gets null.
			LOGGER.error(e.getMessage(), e);
			e.printStackTrace();
	    }
		return null;
	}
    
    /**
     * get niveau for a user using
     * getFiliereDtoLstParEtablissementId or getFiliereDtoLstParEtablissementId method
     * depending on profile value
     * 
     * @param 
     * 		  utilisateurId
     *        etablissements,
     *        profil,
     *        codePorteur
     * @return filiereDtoLst
     * @throws ServiceTechniqueException 
     */
   private List<FiliereDto> getListNiveau(long utilisateurId, List<Long> etablissements, String profil, String codePorteur,
     		String profilCibleStr) throws Exception {
    	
    	// Which overload supplies the levels depends on whether the connected profile counts as
    	// administrator.
    	List<FiliereDto> filiereDtoLst ;
    	
    	// Administrators see every level of the given establishments, with no filter on the user
    	// or the target profile.
    	if (UtilisateurUtils.isUtilisateurConnecteAdministrateur(profil)) {
            LOGGER.info("l'utilisateur courant est un administrateur");

            filiereDtoLst =
				droitGroupePortailBusiness
						.getFiliereDtoLstParEtablissementId(etablissements);
        }else {
            LOGGER.info("l'utilisateur courant n'est pas un administrateur ");

            // Other users only see levels that match their id, the target profile resolved from
            // profilCibleStr, and the porteur.
            filiereDtoLst =
				droitGroupePortailBusiness
						.getFiliereDtoLstParEtablissementId(utilisateurId,
								etablissements,
								ProfilEnum.getProfilEnumByProfilStr(profilCibleStr),
								codePorteur);
        }
	return filiereDtoLst;
    }
    
    
    /**
     * get niveau for a user call 
     * getListNiveau method and tranform it to JSONArray
     *	result contient un JSONArray
     * 
     * @param 
     * 		  utilisateurId
     *        etablissements,
     *        profil,
     *        codePorteur
     * @return obj : JSONArray
     */
    public JSONArray getListNiveauEnJson(long utilisateurId,
			List<Long> etablissements, String profil,
			String codePorteur, String profilCibleStr) throws Exception {
    	
    	// The array always starts with the entity-encoded "Indéterminé" entry, so an empty level
    	// list still yields one element.
    	JSONArray obj = new JSONArray();
		obj.add("Ind&eacute;termin&eacute;");

		// The level labels follow in the order getListNiveau returns them.
		List<FiliereDto> filiereDtoLst = getListNiveau(
				utilisateurId, etablissements, profil, codePorteur,
				profilCibleStr);

		for (FiliereDto filiereDto : filiereDtoLst) {
			obj.add(filiereDto.getLibelle());

		}

		return obj;
    }
    
    
    /**
     * get listFonction using
     * getFonctionDtoListVisibleParPersonneIdEtablissementIdList method
     * 
     * @param 
     * 		  utilisateurId
     *        etablissements,
     *        codePorteur
     * @return fonctionDtoLst : ListFonction
     */
    private List<FonctionDto> getListFonction(long utilisateurId, List<Long> etablissements, String codePorteur) 
    throws ServiceTechniqueException, ServiceFonctionnelleException {

    	// Returns the functions visible to this user in the given establishments and porteur, as
    	// given by droitGroupePortailBusiness.
    	LOGGER.info("getFonctionDtoListVisibleParPersonneIdEtablissementIdList est appeler avec utilisateurId:");
		List<FonctionDto> fonctionDtoLst = droitGroupePortailBusiness
				.getFonctionDtoListVisibleParPersonneIdEtablissementIdList(
						utilisateurId, etablissements, codePorteur);
    	
    	return fonctionDtoLst;
		}
    
    /**
     * get listFonction en JSONObjectOrder call method getListFonction
     * 
     * @param 
     * 		  utilisateurId
     *        etablissements,
     *        codePorteur
     * @return prof : JSONObjectOrder
     * @throws ServiceFonctionnelleException 
     * @throws ServiceTechniqueException 
     */
    public JSONObjectOrder getListFonctionEnJson(long utilisateurId,
			List<Long> etablissements, String codePorteur) 
			throws ServiceTechniqueException, ServiceFonctionnelleException {
    	
    	
        // The FONCTION_TOUS entry is put first, before the short-label to long-label pairs of each
        // visible function.
        JSONObjectOrder prof = new JSONObjectOrder();
        prof.put("FONCTION_TOUS", "Ind&eacute;termin&eacute;");
        for (FonctionDto fonctionDto : getListFonction(utilisateurId,
				etablissements, codePorteur)) 
        {
            prof.put(fonctionDto.getLibelleCourt(), fonctionDto.getLibelleLong());
        }
        
    	return prof;
    }
    
    /**
     * Recherche un utilisateur, groupe ou list en mode nouvelle interface
     */
    public Object rechercher(long utilisateurId,List<Long> etablissements, String typeRecherche,
            String profilUser,String codePorteur,String motCles, String group, String profil, String niveau, 
            String fonction, long tailLimite, boolean tousBln, boolean json, boolean etabSelected){
        
    	try {
    		
    		// The search type is uppercased. Any type other than GROUPE or UTILISATEUR is looked
    		// up in mappingServiceLiferayV1, for example "blog" to SERVICE_BLOG, and then run as a
    		// user search. An unmapped type leaves serviceEnum null, so no service filter is
    		// applied.
    		typeRecherche = typeRecherche.toUpperCase();
    		ServiceEnum serviceEnum = null;
    		
    		if(!"GROUPE".equals(typeRecherche) && !"UTILISATEUR".equals(typeRecherche)){
    			serviceEnum = mappingServiceLiferayV1.get(typeRecherche);
    			typeRecherche = "UTILISATEUR";
    		}
    		
    		// For JSON callers who are local administrators of the porteur, profilUser is replaced
    		// by "AL" before the administrator test below.
    		if(json && personnePortailBusiness.isAdministrateurLocal(utilisateurId, codePorteur)){
    			profilUser = "AL";
    		}
    	
            // The requester's person record is loaded here and used only to work out the
            // requester's role.
            PersonneDto personne = personnePortailBusiness.getPersonneDto(utilisateurId, codePorteur);

		          LOGGER.debug("Entr\ufffde dans la m\ufffdthode rechercher ");
		          String typeUser = null;
		          //recuperation du profil du user qui demande la recherche
		           if (UtilisateurUtils.isUtilisateurConnecteAdministrateur(profilUser)) {
		              typeUser = profilUser;
		          }else if (personne.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_ELEVE))
		          {
		              typeUser = "ELEVE";
		          }
		          else if (personne.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_ENSEIGNANT))
		          {
		              typeUser = "ENSEIGNANT";
		          }
		          else if (personne.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PARENT))
		          {
		              typeUser = "PERSONNE_REL_ELEVE";
		          }
		          else if (personne.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PERSONNEL))
		          {
		              typeUser = "PERSONNEL_NON_ENSEIGNANT";
		          }
		             
		          LOGGER.debug("Entr\ufffde dans la m\ufffdthode");
		          
		          // The criteria object carries every filter to the search and count calls of
		          // droitGroupePortailBusiness.
		          CriteresPortailRechercheDroitDto criteresDto = new CriteresPortailRechercheDroitDto();
		          criteresDto.setMotClef(motCles);
		          criteresDto.setEtablissementIdList(etablissements);
		          criteresDto.setEtablissementSelectionne(etabSelected);
		          criteresDto.setTypeDeGroupeRecherche(group);
		          
		          //construire une liste de profile choise ou pas
		          if("TOUS".equals(profil)){
		        	  List<ProfilEnum> profilEnumCibleList = droitsEtPermissionsBusiness
		        	  .getProfilCibleLst(UtilisateurUtils.isUtilisateurConnecteAdministrateur(profilUser),
							 utilisateurId, etablissements, typeRecherche, codePorteur);
		        	  criteresDto.setProfilEnumCibleList(profilEnumCibleList);
		          }else{
		        	  List<ProfilEnum> profilEnumSelectionneLst = new ArrayList<ProfilEnum>(1);
		        	  if(StringUtils.isNotEmpty(profil)){
		        		  profilEnumSelectionneLst.add(ProfilEnum.getProfilEnumByProfilStr(profil));
		        	  }
		        	  criteresDto.setProfilEnumCibleList(profilEnumSelectionneLst);
		          }
		          
		        //construire une liste de filiere choisi ou pas
		          if("NIVEAU_TOUS".equals(niveau)){
		        	  criteresDto.setFiliereList(new ArrayList<String>());
		          }else{
			          List<String> niveauSelectionneLst = new ArrayList<String>(1);
			          if(StringUtils.isNotEmpty(niveau)){
			        	  niveauSelectionneLst.add(niveau);
			          }
			          criteresDto.setFiliereList(niveauSelectionneLst);
		          }
		          
		          //construire une liste de fonction choisi ou pas.
		          if("FONCTION_TOUS".equals(fonction)){
			        	 List<FonctionDto> fonctionDtoLst = droitGroupePortailBusiness
							 .getFonctionDtoListVisibleParPersonneIdEtablissementIdList(
									 utilisateurId,etablissements, codePorteur);
			        	 List<String> listFonctionTous = new ArrayList<String>();
			        	 for(FonctionDto fonctionDto : fonctionDtoLst ){
			        		 listFonctionTous.add(fonctionDto.getLibelleCourt());
			        	 }

			        	 criteresDto.setFonctionList(listFonctionTous);
		          }else{
		        	  List<String> fonctionSelectionneLst = new ArrayList<String>(1);
		        	  if(StringUtils.isNotEmpty(fonction)){
		        		  fonctionSelectionneLst.add(fonction);
		        	  }
		        	  
		        	  criteresDto.setFonctionList(fonctionSelectionneLst);
		          }
		          
		          // The caller's limit is a starting value; the group and user branches below
		          // replace it before searching.
		          criteresDto.setNbResultatLimite(new Long(tailLimite));
		          criteresDto.setUtilisateurId(utilisateurId);
		          criteresDto.setRolePersonneDemandeur(typeUser);
		          criteresDto.setCodePorteurProjetStr(codePorteur);
		          ResultatRechercheDto resultatRechercheDto = new ResultatRechercheDto();
		          
		          // Groups are counted first, so the cost of the search can be judged before any
		          // rows are fetched.
		          if ("GROUPE".equals(typeRecherche)) {
		              int nbResultatRechercheGroupe = droitGroupePortailBusiness.countGroupePortailDtoParCritere(criteresDto);
		              
		              resultatRechercheDto.setNbResultat(nbResultatRechercheGroupe);
		              
		              List<GroupePortailDto> resultatRechercheGroupe = 
		            		  new ArrayList<GroupePortailDto>();
		              
		              // Above TAILLE_MAX no search is run, and the answer carries only the count
		              // with an empty list.
		              if (nbResultatRechercheGroupe > ConstantesApiWebDroits.TAILLE_MAX) {
		                  List<ResultatRechercheGUDto> resultatRechercheGUDtoLst = new ArrayList<ResultatRechercheGUDto>();
		                  resultatRechercheDto.setResultatRechercheGUDtoList(resultatRechercheGUDtoLst);
		                  resultatRechercheDto.setNbResultat(nbResultatRechercheGroupe);

			                  if(!json){
			                	  return returnGroupString(resultatRechercheGroupe, nbResultatRechercheGroupe);
			                  }else{
			                	  return returnGroupJson(resultatRechercheGroupe, codePorteur, nbResultatRechercheGroupe, utilisateurId,group,motCles);
			                  }
		                  
		              }
		              
		              else if (nbResultatRechercheGroupe > tailLimite) {
		            	  if(tousBln){
		                      // dans le cas où on à cliqué sur le bouton 'Tous' pour lister les groupes, l'instance de criteresDto est réutilisé. Il y a donc trop de résultat
		                      criteresDto.setNbResultatLimite(ConstantesApiWebDroits.TAILLE_MAX);
		                      resultatRechercheGroupe = droitGroupePortailBusiness.rechercheGroupePortailDtoParCritere(criteresDto);
		                  }else {
		                	  criteresDto.setNbResultatLimite(tailLimite);
		                      resultatRechercheGroupe = droitGroupePortailBusiness.rechercheGroupePortailDtoParCritere(criteresDto);
		                  }
		              }
		              else{
	                      criteresDto.setNbResultatLimite(tailLimite);
	                      resultatRechercheGroupe = droitGroupePortailBusiness.rechercheGroupePortailDtoParCritere(criteresDto);
		              }
		              // Plain callers get the "nbrResultat=.../groupesID=..." string, JSON callers
		              // the object built by returnGroupJson.
		              if(!json){
	                	  return returnGroupString(resultatRechercheGroupe, nbResultatRechercheGroupe);
	                  }else{
	                	  return returnGroupJson(resultatRechercheGroupe, codePorteur, nbResultatRechercheGroupe, utilisateurId,group,motCles);
	                  }
		          } else {
		        	  if(!"UTILISATEUR".equals(typeRecherche)){
		        		  return "500";
		        	  }
		              /* Dans le cas of nelle recherche, la liste des personnes n'est pas limitée.
		               * Donc en cas d'utilisateurs <   nombreResultatLimite,
		               * il n'est pas nécessaire de réexécuté la requète.
		               * */
	                  criteresDto.setNbResultatLimite(ConstantesApiWebDroits.TAILLE_MAX + 1L);
		        	  List<UtilisateurDto> resultatRechercheUtilisateur = droitGroupePortailBusiness
		              .rechercheUtilisateurPortailDtoParCritere(criteresDto);
		              
		              // For a mapped service type, people without access to that service in the
		              // selected establishments are removed, and the count below is taken after
		              // this removal.
		              if(serviceEnum != null){
		            	  resultatRechercheUtilisateur = droitsEtPermissionsBusiness.retirerPersonnesSansAccesService(
		            			  resultatRechercheUtilisateur, serviceEnum, criteresDto.getEtablissementIdList(), codePorteur);
		              }
		              
		              // A null result counts as zero users.
		              int nbResultatRechercheUtilisateur = 0;
		              if(resultatRechercheUtilisateur!=null){
		            	  nbResultatRechercheUtilisateur = resultatRechercheUtilisateur.size();
		              }
		              
		              resultatRechercheDto.setNbResultat(nbResultatRechercheUtilisateur);
		              
		              // Over TAILLE_MAX only the count is returned, in the format the caller asked
		              // for, and no user ids.
		              if (nbResultatRechercheUtilisateur > ConstantesApiWebDroits.TAILLE_MAX) {
		                  
		            	  criteresDto.setNbResultatLimite(tailLimite);
		          
		                  List<ResultatRechercheGUDto> resultatRechercheGUDtoLst = new ArrayList<ResultatRechercheGUDto>();
		                  resultatRechercheDto.setResultatRechercheGUDtoList(resultatRechercheGUDtoLst);
		                  resultatRechercheDto.setNbResultat(nbResultatRechercheUtilisateur);
		                  
		                  if(!json){
		                      return returnUtilisateurString(nbResultatRechercheUtilisateur, null);
		                  }else{
		                      return returnUtilisateurJson(nbResultatRechercheUtilisateur, null, codePorteur, etablissements);               	  
		                  }
		              }else if(resultatRechercheUtilisateur!=null && resultatRechercheUtilisateur.size() > tailLimite && !tousBln){
		            	  resultatRechercheUtilisateur = ((ArrayList<UtilisateurDto>) resultatRechercheUtilisateur).subList(0, (int) tailLimite);
		              }
		              
		              if(!json){
		                  return returnUtilisateurString(nbResultatRechercheUtilisateur, resultatRechercheUtilisateur);
		              }else{
		                  return returnUtilisateurJson(nbResultatRechercheUtilisateur, resultatRechercheUtilisateur, codePorteur, etablissements);               	  
		              }
		      }
		} catch (ServiceTechniqueException e) {
			LOGGER.info(e.getMessage());
			return "500";
		} catch (ServiceFonctionnelleException fonc) {
			LOGGER.info(fonc.getMessage());
			return "500";
		} catch (Exception e) {
			LOGGER.info(e.getMessage());
			return "500";
		}
    }
    
    
    /**
     * transformer la reponse en json pour un utilisateur
     * @param nbResultatRechercheUtilisateur
     * @param resultatRechercheUtilisateur
     * @param etablissements 
     * @param codePorteur 
     * @return
     */
    private JSONObject returnUtilisateurJson(
			int nbResultatRechercheUtilisateur,
			List<UtilisateurDto> resultatRechercheUtilisateur,
			String codePorteur, List<Long> etablissements)
			throws ServiceTechniqueException, ServiceFonctionnelleException {

		// nbrResultat is set first, so an over-limit answer still carries the count.
		JSONObject result = new JSONObject();
		JSONArray utilisateurs = new JSONArray();
		result.put("nbrResultat", nbResultatRechercheUtilisateur);

		// Over TAILLE_MAX the user list is not read and the object holds only the count.
		if (nbResultatRechercheUtilisateur > ConstantesApiWebDroits.TAILLE_MAX
				) {
			return result;
		} else {

			// Each user costs one more getPersonneDto call, because the email comes from the full
			// person record and not from the search result.
			for (UtilisateurDto userDto : resultatRechercheUtilisateur) {

				JSONObject user = new JSONObject();
				PersonneDto personne = personnePortailBusiness
						.getPersonneDto(userDto.getUtilisateurId(), codePorteur);
				user.put("idUtilisateur",
						String.valueOf(userDto.getUtilisateurId()));
				user.put("email", personne.getEmailEnt());
				StringBuffer deuxiemeLigneStrB = new StringBuffer();

				deuxiemeLigneStrB.append("");
				user.put("nom", StringUtilsENT.formateNom(userDto.getNomUsage()));
				user.put("prenom", StringUtilsENT.formateNom(userDto.getPrenom()));
				
				// Invited users get only id, email, name and first name. The "Invité" text is
				// built, but deuxiemeLigne and profils are only stored for other users.
				if (userDto
						.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_INVITE)) {
					deuxiemeLigneStrB.append("Invit&eacute;");
				} else {

					// The user's directory groups feed the second display line. Each profile below
					// appends its details, separated by "; ".
					List<GroupeScolariteDto> groupeAnnuaireList = new ArrayList<GroupeScolariteDto>();

					for (RelGroupeAnnuaireUtilisateurDto relDto : userDto
							.getRelGroupeAnnuaireUtilisateurDtoList()) {
						groupeAnnuaireList.add(relDto.getGroupeAnnuaireDto());
					}
					JSONArray profils = new JSONArray();

					// Parents get the class of each of their groups that has a class.
					if (userDto
							.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PARENT)) {
						profils.add(configAppli.getProprieteStr(
								ProfilEnum.PROFIL_PARENT.getClefLibelleStr()));
						for (GroupeScolariteDto groupeDto : groupeAnnuaireList) {
							if (StringUtils.isNotEmpty(groupeDto.getClasse())) {
								if (deuxiemeLigneStrB.length() > 0)
									deuxiemeLigneStrB.append("; ");
								deuxiemeLigneStrB.append(groupeDto.getClasse());
							}
						}

					}
					// Pupils get the description, not the class code, of each group that has a
					// class.
					if (userDto
							.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_ELEVE)) {
						profils.add(configAppli.getProprieteStr(
								ProfilEnum.PROFIL_ELEVE.getClefLibelleStr()));

						for (GroupeScolariteDto groupeDto : groupeAnnuaireList) {
							if (StringUtils.isNotEmpty(groupeDto.getClasse())) {
								if (deuxiemeLigneStrB.length() > 0)
									deuxiemeLigneStrB.append("; ");
								deuxiemeLigneStrB.append(groupeDto
										.getDescription());
							}

						}

					}
					// Teachers get each discipline once: two groups of discipline id 4 and one of
					// id 5 add two entries, not three.
					if (userDto
							.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_ENSEIGNANT)) {
						profils.add(configAppli.getProprieteStr(
								ProfilEnum.PROFIL_ENSEIGNANT
										.getClefLibelleStr()));

						List<Long> disciplineIdList = new ArrayList<Long>();
						for (GroupeScolariteDto groupeDto : groupeAnnuaireList) {
							if (StringUtils.isNotEmpty(groupeDto
									.getDiscipline())
									&& !disciplineIdList
											.contains(groupeDto
													.getDisciplineId())) {
								if (deuxiemeLigneStrB.length() > 0)
									deuxiemeLigneStrB.append("; ");
								deuxiemeLigneStrB.append(groupeDto
										.getDiscipline());
								disciplineIdList.add(groupeDto
										.getDisciplineId());
							}
						}

					}
					// Staff get the function of each group that names one.
					if (userDto
							.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PERSONNEL)) {
						profils.add(configAppli.getProprieteStr(
								ProfilEnum.PROFIL_PERSONNEL.getClefLibelleStr()));

						for (GroupeScolariteDto groupeDto : groupeAnnuaireList) {

							if (StringUtils.isNotEmpty(groupeDto.getFonction())) {
								if (deuxiemeLigneStrB.length() > 0)
									deuxiemeLigneStrB.append("; ");

								deuxiemeLigneStrB.append(groupeDto.getFonction());
							}
						}

					}
					// A user with several profiles gets every matching label in profils and all of
					// their details joined on one line.
					user.put("deuxiemeLigne", deuxiemeLigneStrB.toString());
					user.put("profils", profils);
				}
				utilisateurs.add(user);
			}
			result.put("resultat", utilisateurs);
		}
		return result;
	}
    
    /**
     * get JSONObject importEnJson between personnes
     * @param idsUtilisateurs,
		  idUtilisateurEnCour,
		  codePorteur
     * @return result object JSON ; 
     */
    public JSONObject importEnJson(List<Long> idsUtilisateurs, Long idUtilisateurEnCour, String codePorteur) 
   		 throws ServiceTechniqueException, ServiceFonctionnelleException
   	 {
   	 	 
   	 	// Builds one contact object per requested id. Fields tagged as personal only appear when
   	 	// the current user may see them.
   	 	JSONObject result = new JSONObject();
   	 	JSONArray resultatList = new JSONArray();
   	 	
   	 	
		for (Long id : idsUtilisateurs) {
			JSONObject personne = new JSONObject();
			PersonneDto pers = personnePortailBusiness.getPersonneDto(id, codePorteur);
			// getPersonneRattacheEnt supplies the profile, function, subject, class, establishment
			// and phone fields. The profile key is turned into a display label through
			// configuration.
			PersonneEntRattacheContactDto personneEntRattacheContactDto = getPersonneRattacheEnt(id, codePorteur);
			personne.put("profil",configAppli.getProprieteStr(personneEntRattacheContactDto.getProfilEnt()));
			personne.put("fonction",personneEntRattacheContactDto.getFonctionsEnt());
			personne.put("matieres",personneEntRattacheContactDto.getMatieresEnt());
			personne.put("classe",personneEntRattacheContactDto.getClassesEnt());
			personne.put("mailEnt",personneEntRattacheContactDto.getAdresseMailEnt());
			personne.put("etablissement",personneEntRattacheContactDto.getEtablissementEnt());
			personne.put("typeEtablissement",personneEntRattacheContactDto.getTypeEtablissement());
			personne.put("academie",personneEntRattacheContactDto.getAcademieEnt());
			personne.put("communeEtablissement",personneEntRattacheContactDto.getCommuneDeEtablissement());
			personne.put("nom",pers.getNomUsage());
			personne.put("prenom",pers.getPrenom());
			
			// Visibility is checked per field, each field with its own code: 1 for home phone, 3
			// for mobile, 2 for internal phone and 0 for the personal address block. A hidden
			// field is left out of the object, not set to null.
			if(this.isDonneePersonnelleVisible(id, idUtilisateurEnCour, 1, codePorteur))
			{
				personne.put("telDomicile",personneEntRattacheContactDto.getTelephoneDomicileEnt());
			}
			if (this.isDonneePersonnelleVisible(id, idUtilisateurEnCour, 3, codePorteur))
			{
				personne.put("telPortable",personneEntRattacheContactDto.getTelephonePortableEnt());
			}
			
			if (this.isDonneePersonnelleVisible(id, idUtilisateurEnCour, 2, codePorteur))					
			{
				personne.put("telInterne",personneEntRattacheContactDto.getTelephoneInterneEnt());
			}
			
			if (isDonneePersonnelleVisible(id, idUtilisateurEnCour, 0, codePorteur))
			{
				personne.put("adressePersonnelle",pers.getAdressePersonnelle());
				personne.put("villePersonnelle",pers.getVillePersonnelle());
				personne.put("paysPersonnel",pers.getPaysPersonnelle());
			}

			JSONArray parents = new JSONArray();
			JSONArray eleves = new JSONArray();
			// Parents get a parentDe array with their pupils' names. Pupils get an enfantDe array
			// with the names of their related persons. Other profiles get neither key.
			if (WebServiceUtils.isParent((personneEntRattacheContactDto.getProfilEnt()))) {
				List<EleveDto> listEleve = elevePortailBusiness
						.getEleveDtoSelectionneListParParent(id, codePorteur);
				for (EleveDto ele : listEleve) {
					JSONObject eleve = new JSONObject();
					eleve.put("nom", ele.getNomUsage());
					eleve.put("prenom", ele.getPrenom());
					eleves.add(eleve);
				}
				personne.put("parentDe", eleves);
			} else if (WebServiceUtils.isEleve((personneEntRattacheContactDto.getProfilEnt()))) {
				List<PersRelationDto> listParents = persRelationPortailBusiness
				.getPersRelationDtoSelectionneListParEleve(id);
				for (PersRelationDto par : listParents) {
					JSONObject parent = new JSONObject();
					parent.put("nom", par.getNomUsage());
					parent.put("prenom", par.getPrenom());
					parents.add(parent);
				}
				personne.put("enfantDe", parents);
			}
			
			resultatList.add(personne);
		}
		result.put("resultat",resultatList);
		
    	 
    	return result;
    }
    
    /**
     * get JSONObject recherche liste avec ses users en JSON
     * @param idUtilisateur,
     *        codePorteur,
     *        motCle
     * @return result object JSON ; 
     */
   public JSONObject rechercherListeDiffusionAvecUtilisateurEnJson(Long idUtilisateur, String codePorteur, String motCle)
   throws ServiceTechniqueException, ServiceFonctionnelleException {
	   
	   // The lists and members come from rechercherListeDiffusionAvecUtilisateur, filtered by
	   // motCle.
	   Map<ListeDiffusionDto, List<UtilisateurDto>> map = rechercherListeDiffusionAvecUtilisateur(idUtilisateur, codePorteur, motCle);
	   
	   JSONObject result = new JSONObject();
   	   JSONArray resultatLists = new JSONArray();
   	   String domaine = null;
   	   // The porteur-to-domain map is built once and used for every list.
   	   Map domaines = getPorteurDomaineMap();
   	   
		 for(Entry ent1: map.entrySet())
		 {
			 JSONObject group = new JSONObject();
			 JSONArray membres = new JSONArray();
			 
			 ListeDiffusionDto listeDiffusionDto = (ListeDiffusionDto) ent1.getKey();
			 group.put("nomGroupe",listeDiffusionDto.getLibelleStr());
		 		   // Looks up the domain of the list's own porteur, which is not necessarily the
		 		   // caller's porteur.
		 		   for (Iterator iter = domaines.entrySet().iterator(); iter
			  	     		.hasNext();)
			  	       {
			  	       	 Entry ent = (Entry) iter.next();
			  	       	 if(((String) ent.getKey()).equals(listeDiffusionDto.getCodePorteurStr()))
			  	       	 {
			  	       	 	domaine = (String)ent.getValue();
			  	       	 } 
			  	       }
		   // The list address is <listeId>@lists.<domain>.
		   group.put("email", listeDiffusionDto.getListeId() +"@lists."+domaine);
		   for(UtilisateurDto utilisateur : (List<UtilisateurDto>)ent1.getValue())
		   {
			   JSONObject user = new JSONObject();
			   user.put("nom", utilisateur.getNomUsage());
			   user.put("prenom", utilisateur.getPrenom());
			   user.put("idutilisateur", String.valueOf(utilisateur.getUtilisateurId()));
			   // Each member's email needs another person lookup, because the member DTOs carry
			   // only id and names.
			   PersonneDto personneDto = personnePortailBusiness.getPersonneDto(utilisateur.getUtilisateurId(), codePorteur);
			   user.put("email", personneDto.getEmailEnt());
			   membres.add(user);
		   }
		   group.put("membres", membres);
		   // Per list, nbrResultat is its member count. At the top level it is the number of
		   // lists.
		   group.put("nbrResultat", membres.size());
		   resultatLists.add(group);
		}
		result.put("resultat",resultatLists);
		result.put("nbrResultat", resultatLists.size());
		return result;
	   
   }
   
   
   /**
	 * Contrôle si une donnée personnelle est visible pour un utilisateur
	 * connecté
	 * 
	 * @param personneAControlerIdLg
	 * @param personneConnecteIdLg
	 * @param codeDonnee
	 * @param codePorteurStr
	 * @return
	 */
	public boolean isDonneePersonnelleVisible(long personneAControlerIdLg,
			long personneConnecteIdLg, int codeDonnee, String codePorteurStr)
			throws ServiceTechniqueException, ServiceFonctionnelleException {
		try {
			// Bitwise OR of the visibility values the controlled person set for each profile the
			// viewer holds. For example a viewer who is both teacher and parent, with values 1 and
			// 4, gets 5.
			int codeVisibilite = 0;
			 
			PersonneDto personneAControlerDto = (PersonneDto)personnePortailBusiness
					.getPersonneDto(personneAControlerIdLg, codePorteurStr);

			// On ne donne pas accès aux préférences si les préférences ne sont
			// pas accessibles!
			if (!isPreferencesAccessibles(personneAControlerDto)) {
				return false;
			}

			// Récupération de la visibilité selon les profils du connecté
			PersonneDto personneConnecteDto = (PersonneDto) personnePortailBusiness
					.getPersonneDto(personneConnecteIdLg, codePorteurStr);
		        // Profiles are read per establishment of each relation. Seeing an establishment
		        // twice does not change the result, because OR-ing the same value again has no
		        // effect.
		        for (RelPersonneProfilDto relPersonneProfilDto :personneConnecteDto
		                .getRelPersonneProfilDtoList())
		        {
		            List<ProfilEnum> profilsUtilisateurList =personneConnecteDto
		                    .getProfilListParEtab(
		                     relPersonneProfilDto.getEtablissementDto().getEtablissementId());
		            for (ProfilEnum profilUtilisateur: profilsUtilisateurList)
		            {
		                switch (profilUtilisateur)
		                {
		                    case PROFIL_ELEVE:
		                        codeVisibilite |= personneAControlerDto
		                                .getPersoDataVisibleEleve();
		                        break;
		                    case PROFIL_ENSEIGNANT:
		                        codeVisibilite |= personneAControlerDto
		                                .getPersoDataVisibleEnseignant();
		                        break;
		                    case PROFIL_PARENT:
		                        codeVisibilite |= personneAControlerDto
		                                .getPersoDataVisiblePersreleleve();
		                        break;
		                    case PROFIL_PERSONNEL:
		                        codeVisibilite |= personneAControlerDto
		                                .getPersoDataVisibleNonEnseign();
		                        break;
		                }
		            }
		        }
			
			// Whether the given field is visible under the combined value is decided by
			// annuaireUtilPortailBusiness.
			return annuaireUtilPortailBusiness.isDonneePersonnelleVisible(
					codeVisibilite, codeDonnee);
		} catch (ServiceFonctionnelleException sfe) {
			LOGGER.info(sfe.getMessage());
			throw sfe;
		} catch (ServiceTechniqueException ste) {
			LOGGER.error(ste.getMessage());
			throw ste;
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw new ServiceTechniqueException(e.getMessage(), e);
		}
	}
	
	/**
	 * Test sur la possibilité d'afficher les préférences d'un utilisateur :
	 * accessible dès qu'il a un profil autre qu'élève
	 */
	private Boolean isPreferencesAccessibles(PersonneDto utilisateur)
			throws ServiceTechniqueException, ServiceFonctionnelleException {

		try {
			// A null person or a null relation list means no access.
			if (utilisateur == null
					|| utilisateur.getRelPersonneProfilDtoList() == null) {
				return new Boolean(false);
			}
			
			// Returns true at the first relation whose profile is not pupil. A person who only has
			// pupil relations, or none, gets false.
			for (RelPersonneProfilDto relPersonneProfilDto : utilisateur
					.getRelPersonneProfilDtoList()) {
				if (!ProfilEnum.PROFIL_ELEVE.equals(relPersonneProfilDto
						.getProfilEnum()))
					return new Boolean(true);
			}

			return new Boolean(false);

		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw new ServiceTechniqueException(e.getMessage(), e);
		}
	}
    
	/**
	 * get informations perso a une personneDto obtient en passant son id 
	 * @param personneId
	 * @param codePorteurStr
	 * @return PersonneEntRattacheContactDto
	 */
    public PersonneEntRattacheContactDto getPersonneRattacheEnt(
			Long personneId, String codePorteurStr)
			throws ServiceTechniqueException, ServiceFonctionnelleException {

		try {
			// Gathers one person's contact card, including the establishment the person is
			// attached to.
			PersonneEntRattacheContactDto personneEntRattacheContactDto = new PersonneEntRattacheContactDto();
			ProfilEnum profilEnumPerson = null;

			PersonneDto personneDto = personnePortailBusiness.getPersonneDto(
					personneId, codePorteurStr);
			personneEntRattacheContactDto.setNomPrenomFormates(personneDto
					.getNomPrenomFormates());
			// chargement de la photo
			personneEntRattacheContactDto.setPhotoStr(personneDto.getPhoto());

			// The attachment establishment decides which profile is used. Without one, no profile,
			// class, function or subject is filled in.
			EtablissementDto etablissementDeRattachDto = personnePortailBusiness
					.getEtablissementDtoRattachement(personneId);
			Long etablissementDeRattachId = null;
			if (etablissementDeRattachDto != null) {
				etablissementDeRattachId = etablissementDeRattachDto
						.getEtablissementId();
			}

			if (etablissementDeRattachId != null) {
				List<ProfilEnum> listProfilEnum = personneDto
						.getProfilListParEtab(etablissementDeRattachId);
				// Only the first profile at the attachment establishment is used, and it selects
				// which of the extra fields below is computed.
				profilEnumPerson = (ProfilEnum) listProfilEnum.get(0);
				personneEntRattacheContactDto.setProfilEnt(
						profilEnumPerson.getClefLibelleStr());

				if (ProfilEnum.PROFIL_ELEVE.equals(profilEnumPerson)) {
					List<ClasseDto> classeDtoList = elevePortailBusiness
							.getClasseParEleve(personneId,
									codePorteurStr);
					// apres avoir recuperer les classes
					String classesStr = "";
					// Class codes are joined with ";". Each code is prefixed and the leading
					// separator is then dropped, so codes 3A and 3B give "3A;3B" and no class
					// gives "".
					for (ClasseDto classeDtoIt : classeDtoList) {
						classesStr += ";" + classeDtoIt.getCode();
					}
					if (!classesStr.isEmpty()) {
						classesStr = classesStr.substring(1);
					}
					personneEntRattacheContactDto.setClassesEnt(classesStr);

				}

				if (ProfilEnum.PROFIL_PERSONNEL.equals(profilEnumPerson)) {
					List<FonctionDto> fonctionDtoList = persEducNatBusiness
							.getFonctionParPersEduc(personneId,
									codePorteurStr);
					// Function short labels are joined with ";" in the same way.
					String fonctionsStr = "";
					for (FonctionDto fonctionDtoIt : fonctionDtoList) {
						fonctionsStr += ";" + fonctionDtoIt.getLibelleCourt();
					}
					if (!fonctionsStr.isEmpty()) {
						fonctionsStr = fonctionsStr.substring(1);
					}
					personneEntRattacheContactDto.setFonctionsEnt(fonctionsStr);
				}

				if (ProfilEnum.PROFIL_ENSEIGNANT.equals(profilEnumPerson)) {

					// Subjects are taken for the establishment on the person record, which may
					// differ from the attachment establishment used for the profile.
					List<MatiereDto> matiereDtoList = persEducNatBusiness
							.getMatieresParEnseignant(personneId,
									personneDto.getEtablissementDto()
											.getEtablissementId());
					String matieresStr = "";
					for (MatiereDto matiereDtoIt : matiereDtoList) {
						matieresStr += ";" + matiereDtoIt.getLibelle();
					}
					if (!matieresStr.isEmpty()) {
						matieresStr = matieresStr.substring(1);
					}
					personneEntRattacheContactDto.setMatieresEnt(matieresStr);
				}
			}
			personneEntRattacheContactDto.setAdresseMailEnt(personneDto
					.getEmailEnt());

			personneEntRattacheContactDto.setTelephoneDomicileEnt(personneDto
					.getTelephonePersonnel());
			personneEntRattacheContactDto.setTelephonePortableEnt(personneDto
					.getTelephonePortable());

			// The internal phone is filled for every profile except pupil, including when no
			// profile was found.
			if (!ProfilEnum.PROFIL_ELEVE.equals(profilEnumPerson)) {
				personneEntRattacheContactDto.setTelephoneInterneEnt(personneDto
						.getTelephoneProfessionnel());
			}

			// Establishment name, academy, commune and structure type all come from the attachment
			// establishment.
			personneEntRattacheContactDto
					.setEtablissementEnt(etablissementDeRattachDto
							.getNomCourant());

			personneEntRattacheContactDto
					.setAcademieEnt(etablissementDeRattachDto.getAcademieDto()
							.getLibelle());
			personneEntRattacheContactDto
					.setCommuneDeEtablissement(etablissementDeRattachDto.getCommuneDto()
							.getLibelle());
			personneEntRattacheContactDto
					.setTypeEtablissement(etablissementDeRattachDto.getTypeStructure());
			return personneEntRattacheContactDto;
		} catch (ServiceFonctionnelleException sfe) {
			LOGGER.info(sfe.getMessage());
			throw sfe;
		} catch (ServiceTechniqueException ste) {

			throw ste;
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw new ServiceTechniqueException(e.getMessage(), e);
		}

	}

	/**
	 * traiter la reponse pour Utilisateur String
	 * @param nbResultatRechercheUtilisateur
	 * @param resultatRechercheUtilisateur
	 * @return
	 */
    private String returnUtilisateurString(int nbResultatRechercheUtilisateur,
    		List<UtilisateurDto> resultatRechercheUtilisateur)
    {
    	// Over TAILLE_MAX the answer is "nbrResultat=N/" with no ids.
    	String result = "nbrResultat=";
    	if(nbResultatRechercheUtilisateur>ConstantesApiWebDroits.TAILLE_MAX){
    		return "nbrResultat="+nbResultatRechercheUtilisateur+"/";
    	}
    	else if(null !=resultatRechercheUtilisateur){
    		// Ids such as 11, 12 and 13 give "nbrResultat=3/usersID=11,12,13". The count may
    		// exceed the ids listed when the list was cut to the limit.
    		result += nbResultatRechercheUtilisateur + "/usersID=";
    		for(UtilisateurDto userDto : resultatRechercheUtilisateur)
    		{
    			result += userDto.getUtilisateurId() + ",";
    		}
    		// The trailing comma is dropped only when at least one id was written, so an empty
    		// list gives "nbrResultat=0/usersID=". A null list leaves just "nbrResultat=".
    		if(null !=resultatRechercheUtilisateur && !resultatRechercheUtilisateur.isEmpty()){
    		    result = result.substring(0, result.length()-1);
    	    }
    	}
    	return result;
    }

    /**
     * traiter la reponse pour Group JSONObject
     * @param resultatRechercheGroupe
     * @param codePorteur 
     * @param nbResultatRechercheGroupe 
     * @param idUtilisateur 
     * @param groupeStr 
     * @param motCle
     * @return
     */
    private JSONObject returnGroupJson(
			List<GroupePortailDto> resultatRechercheGroupe, String codePorteur,
			int nbResultatRechercheGroupe, Long idUtilisateur, String groupeStr, String motCle)
    throws ServiceTechniqueException, ServiceFonctionnelleException {
    	
    	try {
		    	JSONArray resultatLists = new JSONArray();
		    	// For "GROUPE_TOUS" the requester's diffusion lists matching motCle are turned
		    	// into entries here and appended after the groups.
		    	if("GROUPE_TOUS".equals(groupeStr)){
		    		   Map<ListeDiffusionDto, List<UtilisateurDto>> map = rechercherListeDiffusionAvecUtilisateur(idUtilisateur, codePorteur, motCle);
		    	   	   String domaine1 = null;
		    	   	   Map domaines1 = getPorteurDomaineMap();
		    	   	    Iterator iterat = map.entrySet().iterator();
						while (iterat.hasNext()) {
						     Map.Entry ent1 = (Map.Entry) iterat.next();
						     JSONObject group = new JSONObject();
						     ListeDiffusionDto listeDiffusionDto = (ListeDiffusionDto) ent1.getKey();
							 group.put("titre",listeDiffusionDto.getLibelleStr());
					 		   for (Iterator iter = domaines1.entrySet().iterator(); iter
						  	     		.hasNext();)
						  	       {
						  	       	 Entry ent = (Entry) iter.next();
						  	       	 if(((String) ent.getKey()).equals(listeDiffusionDto.getCodePorteurStr()))
						  	       	 {
						  	       	 	domaine1 = (String)ent.getValue();
						  	       	 } 
						  	       }
						     // List entries use the domain of the list's own porteur, an empty
						     // description and the list id as a string.
						     group.put("email", listeDiffusionDto.getListeId() +"@lists."+domaine1);
						     group.put("description","");
						     group.put("id",String.valueOf(listeDiffusionDto.getListeId()));
						     resultatLists.add(group); 
						}
		    	}     	   
		    	 	
		    JSONObject resultobj = new JSONObject();
		    // This first value is the group count, and over TAILLE_MAX it is all the answer holds.
		    resultobj.put("nbrResultat",nbResultatRechercheGroupe); 
		    if (nbResultatRechercheGroupe > ConstantesApiWebDroits.TAILLE_MAX) {
		    	return resultobj;
		    }
		    JSONArray list = new JSONArray();
		    for(GroupePortailDto res: resultatRechercheGroupe)
			{
		    	JSONObject result = new JSONObject();
				result.put("id",String.valueOf(res.getGroupeId()));
				String domaine = null;
				// Group addresses use the domain of the requested porteur. The map is rebuilt for
				// every group.
				Map domaines = getPorteurDomaineMap();
				for (Iterator iter = domaines.entrySet().iterator(); iter.hasNext();)
				{
					Entry ent = (Entry) iter.next();
					if(((String) ent.getKey()).equals(codePorteur))
					{
						domaine = (String)ent.getValue();
					}	
				}
				result.put("email", res.getGroupeId() +"@"+"lists"+"."+domaine);
				
				result.put("titre",res.getTitre());
				result.put("description",res.getDescription());
			    list.add(result);
		    
			}
		    if("GROUPE_TOUS".equals(groupeStr)){
		    	list.addAll(resultatLists);
		    }
		    // Overwrites the earlier count with the number of entries actually returned, lists
		    // included. For example 3 groups plus 2 lists give nbrResultat 5.
		    resultobj.put("nbrResultat",list.size());
		    resultobj.put("resultat",list);
		    return resultobj;
    	} catch (ServiceFonctionnelleException sfe) {
		    LOGGER.info(sfe.getMessage());
		    throw sfe;
		} catch (ServiceTechniqueException ste) {
		
		    throw ste;
		} catch (Exception e) {
		    LOGGER.error(e.getMessage(), e);
		    throw new ServiceTechniqueException(e.getMessage(), e);
		} 
    	  finally {
		    // The exit trace is logged whether the method returns or throws.
		    if (LOGGER.isDebugEnabled())
		    {
		        LOGGER.debug(
		    	        "Sortie de la m\ufffdthode returnGroupJson web service");
		    }
		}
	}

    
    /**
     * traiter la reponse pour Group String
     * @param resultatRechercheGroupe
     * @param nbResultatRechercheGroupe
     * @return
     */
    private String returnGroupString(
			List<GroupePortailDto> resultatRechercheGroupe, int nbResultatRechercheGroupe) 
    {
    	// Mirrors returnUtilisateurString: groups 5 and 8 give "nbrResultat=2/groupesID=5,8", and
    	// over TAILLE_MAX only "nbrResultat=N/".
    	String result = "nbrResultat=";
    	if(nbResultatRechercheGroupe>ConstantesApiWebDroits.TAILLE_MAX){
    		return "nbrResultat="+nbResultatRechercheGroupe+"/";
    	}
    	result += nbResultatRechercheGroupe + "/groupesID=";
    	for(GroupePortailDto groupDto : resultatRechercheGroupe)
    	{
    		result += groupDto.getGroupeId() + ",";    		
    	}
    	// The trailing comma is dropped only when a group was written, so no group gives
    	// "nbrResultat=0/groupesID=".
    	if(null !=resultatRechercheGroupe && !resultatRechercheGroupe.isEmpty()){
    		result = result.substring(0, result.length()-1);
    	}
    	return result;
    }
    
    
    /**
	 * Fonction permetant de retrouver la liste de toute ses liste de diffusion
	 * par le createur d'une list de diffusion
	 * 
	 * @param createurIdLg
	 * @param codePorteurSt
	 * @param nomListeDiffusion
	 * @return
	 */
	public Map<ListeDiffusionDto, List<UtilisateurDto>> rechercherListeDiffusionAvecUtilisateur(
			Long createurIdLg, String codePorteurSt ,String nomListeDiffusion)
			throws ServiceTechniqueException, ServiceFonctionnelleException {

		if (LOGGER.isDebugEnabled()) {
			LOGGER
					.debug("Entr\ufffde dans la m\ufffdthode rechercherListeDiffusionAvecUtilisateur dans le web service");
		}

		try {

			// A LinkedHashMap keeps the lists in the order the address book returns them, each
			// mapped to its members.
			Map<ListeDiffusionDto, List<UtilisateurDto>> utilisateursListeDiffusionDtoMap = new LinkedHashMap<ListeDiffusionDto, List<UtilisateurDto>>();
			List<UtilisateurDto> utilisateurDtoListe;
			// Récupération des listes de diffusion rechere
			List<ListeDiffusionDto> listesDiffusionDtoList = carnetAdressesPortailBusiness
					.getListeDiffusionDtoAvecUtilisateurListe(createurIdLg,
							codePorteurSt, nomListeDiffusion);

			for (ListeDiffusionDto listeDiffusionDtoIt : listesDiffusionDtoList) {
				// Each list's members are resolved through rechercherUtilisateurDeListeDiffusion,
				// with one batch person query per list.
				utilisateurDtoListe = this
						.rechercherUtilisateurDeListeDiffusion(
								listeDiffusionDtoIt, codePorteurSt);
				utilisateursListeDiffusionDtoMap.put(listeDiffusionDtoIt,
						utilisateurDtoListe);
			}

			return utilisateursListeDiffusionDtoMap;
		} catch (ServiceFonctionnelleException sfe) {
			LOGGER.info(sfe.getMessage());
			throw sfe;
		} catch (ServiceTechniqueException ste) {
			throw ste;
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw new ServiceTechniqueException(e.getMessage(), e);
		} finally {
			if (LOGGER.isDebugEnabled()) {
				LOGGER
						.debug("Sortie de la m\ufffdthode rechercherListeDiffusionAvecUtilisateur web service");
			}
		}
	}
	
	/**
	 * Fonction permetant de retrouver les users d'une liste de diffusion
	 * 
	 * @param aListeDiffusionDto
	 * @param aCodePorteurSt
	 * @return
	 */
	public List<UtilisateurDto> rechercherUtilisateurDeListeDiffusion(
			ListeDiffusionDto aListeDiffusionDto, String aCodePorteurSt)
			throws ServiceTechniqueException, ServiceFonctionnelleException {

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Entr\ufffde dans la m\ufffdthode rechercherUtilisateurDeListeDiffusion");
		}

		try {

			List<UtilisateurDto> utilisateurDtoListe = new ArrayList<UtilisateurDto>();
			// A list without relations, or with an empty relation list, yields an empty member
			// list, never null.
			if (aListeDiffusionDto.getRelListeDiffusionUtilisateurDtoList() != null
					&& !aListeDiffusionDto
							.getRelListeDiffusionUtilisateurDtoList()
							.isEmpty()) {
				List<Long> utilisateurIdListe = new ArrayList<Long>();
				for (RelListeDiffusionUtilisateurDto relListeDiffusionUtilisateurDto : aListeDiffusionDto
						.getRelListeDiffusionUtilisateurDtoList()) {
					// Relations without a user id are skipped, and if none remain no person query
					// is made.
					if (relListeDiffusionUtilisateurDto.getUtilisateurId() != null)
						utilisateurIdListe
								.add(relListeDiffusionUtilisateurDto
										.getUtilisateurId());
				}
				if (!utilisateurIdListe.isEmpty()) {
					// les users
					List<PersonneDto> personneDtoListe = personnePortailBusiness
							.getPersonneDtoList(utilisateurIdListe,
									aCodePorteurSt);

					for (PersonneDto personneDto : personneDtoListe) {

						// The member DTOs carry only id, usage name and first name, so callers
						// that need an email must load the person again.
						UtilisateurDto utilisateurDto = new UtilisateurDto();
						utilisateurDto.setUtilisateurId(personneDto
								.getPersonneId());
						utilisateurDto.setNomUsage(personneDto.getNomUsage());
						utilisateurDto.setPrenom(personneDto.getPrenom());
						utilisateurDtoListe.add(utilisateurDto);

					}

				}
			}

			return utilisateurDtoListe;
		} catch (ServiceFonctionnelleException sfe) {

			LOGGER.info(sfe.getMessage());
			throw sfe;
		} catch (ServiceTechniqueException ste) {

			throw ste;
		} catch (Exception e) {

			LOGGER.error(e.getMessage(), e);
			throw new ServiceTechniqueException(e.getMessage(), e);

		} finally {

			if (LOGGER.isDebugEnabled()) {

				LOGGER
						.debug("Sortie de la m\ufffdthode rechercherUtilisateurDeListeDiffusion");
			}
		}
	}
	
	
	/**
	 * Renvoie les adresses emails d'une liste de diffusion ou d'un groupe
	 * 
	 * @param cnListe
	 * @param porteur
	 * @return
	 * @throws ServiceFonctionnelleException
	 * @throws ServiceTechniqueException
	 */
	public String mailsfromlist(Long cnListe, String porteur)
			throws ServiceFonctionnelleException, ServiceTechniqueException {

		// Stores the porteur before any group or list lookup.
		PorteurContextHolder.setPorteur(porteur);
		// On essaie successivement groupe de scolarité, liste de diffusion
		// puis groupe administratif

		try {
			// Tries the id first as a school group. If a group is found its member emails are
			// returned, even when the group is empty and the result is "".
			GroupeScolariteDto groupeScolarite = groupeScolariteBusinessAnnuaire
					.getGroupeScolariteDtoParId(cnListe);
			if (groupeScolarite != null) {
				return this.getEmailsGroupeScolarite(groupeScolarite
						.getGroupeScolariteId(), porteur);
			}
		} catch (ServiceFonctionnelleException e) {
			LOGGER.error("Erreur lors de la r\ufffdcup\ufffdration des adresses email du groupe (id='"
					+ cnListe + "' --> " + e.getMessage());
		} catch (ServiceTechniqueException e) {
			LOGGER.error("Erreur lors de la r\ufffdcup\ufffdration des adresses email du groupe (id='"
					+ cnListe + "' --> " + e.getMessage());
		}
		try {
			ListeDiffusionDto listeDiffusion = carnetAdressesPortailBusiness
					.getListeDiffusionDtoParId(cnListe);

			// A matching list with a non-null member list ends the search with its members'
			// emails.
			if (listeDiffusion != null) {
				List<UtilisateurDto> listeDesDestinataires = rechercherUtilisateurDeListeDiffusion(
						listeDiffusion, porteur);
				if (listeDesDestinataires != null) {
					return this.getEmailsListeUtilisateurs(
							listeDesDestinataires, porteur);
				}
			}

		} catch (ServiceFonctionnelleException e) {
			LOGGER
					.error("Erreur lors de la r\ufffdcup\ufffdration des adresses email du groupe (id='"
							+ cnListe
							+ "'"
							+ "-> Il ne s'agit pas d'une liste de diffusion --> "
							+ e.getMessage());
		} catch (ServiceTechniqueException e) {
			LOGGER
					.error("Erreur lors de la r\ufffdcup\ufffdration des adresses email du groupe (id='"
							+ cnListe
							+ "'"
							+ "-> Il ne s'agit pas d'une liste de diffusion --> "
							+ e.getMessage());
		}
		try {
			Set<String> listeEmails = new HashSet<String>();
			// Last resort: the id is read as an administrative group. Members are reloaded for the
			// porteur, and any who cannot be found are skipped.
			List<PersonneDto> listeMembresGroupeAdmin = groupeAdminBusiness
					.getPersonneDtoListByGroup(cnListe);

			if (listeMembresGroupeAdmin != null
					&& !listeMembresGroupeAdmin.isEmpty()) {
				for (PersonneDto personne : listeMembresGroupeAdmin) {
					PersonneDto desti = personnePortailBusiness
							.getPersonneDto(personne.getPersonneId(), porteur);
					if (desti != null) {
						listeEmails.add(desti.getEmailEnt());
					}
				}
			}
			// An unknown id or an empty group gives "", the same as when this step fails.
			return hashSetToString(listeEmails);
		} catch (ServiceFonctionnelleException e) {
			LOGGER.error("Erreur lors de la r\ufffdcup\ufffdration des adresses email du groupe (id='"
					+ cnListe + "' --> " + e.getMessage());
		} catch (ServiceTechniqueException e) {
			LOGGER.error("Erreur lors de la r\ufffdcup\ufffdration des adresses email du groupe (id='"
					+ cnListe + "' --> " + e.getMessage());
		}
		return "";
	}

	private String getEmailsListeUtilisateurs(
			List<UtilisateurDto> listeDesDestinataires, String porteur)
			throws ServiceFonctionnelleException, ServiceTechniqueException {
		// The set removes duplicate addresses, so a person reachable twice is listed once.
		Set<String> listeEmails = new HashSet<String>();
		long idUtilisateur;

		for (UtilisateurDto destinataire : listeDesDestinataires) {
			idUtilisateur = destinataire.getUtilisateurId();
			PersonneDto desti = personnePortailBusiness.getPersonneDto(
					idUtilisateur, porteur);
			// Each recipient's email is read from the person record loaded for the porteur.
			listeEmails.add(desti.getEmailEnt());
		}
		return hashSetToString(listeEmails);
	}

	private String getEmailsGroupeScolarite(Long idGroupeScolarite,
			String porteur) throws ServiceFonctionnelleException,
			ServiceTechniqueException {
		// Members come from the school-group business bean and their emails are taken as stored,
		// with no reload per porteur.
		Set<String> listeEmails = new HashSet<String>();

		List<PersonneDto> listeUtilisateursDuGroupe = groupeScolariteBusinessAnnuaire
				.getPersonneDtoListByGroup(idGroupeScolarite);

		if (listeUtilisateursDuGroupe != null
				&& !listeUtilisateursDuGroupe.isEmpty()) {
			for (PersonneDto personne : listeUtilisateursDuGroupe) {
				listeEmails.add(personne.getEmailEnt());
			}
		}
		return hashSetToString(listeEmails);
	}

	/**
	 * Each address is followed by a newline, so {"a","b"} gives "a\nb\n" in HashSet order, and an
	 * empty set gives "".
	 */
	private String hashSetToString(Set<String> setListeEmails) {
		String listeEmails = "";
		Iterator<String> i = setListeEmails.iterator();
		while (i.hasNext()) {
			listeEmails += i.next() + "\n";
		}
		return listeEmails;
	}

	
	/**
	 * Maps each porteur code to its mail domain, as returned by etablissementBusiness. A service
	 * exception while reading the porteurs gives null instead of a map.
	 */
	private Map getPorteurDomaineMap()
	{
		// get list PorteurDto
		List<PorteurDto> porteurDtoList;
		try {
			porteurDtoList = etablissementBusiness.getListPorteurDto();
		} catch (ServiceTechniqueException e) {
			LOGGER.error("La r\ufffdcup\ufffdration des porteurs a \ufffdchou\ufffd. " + e.getMessage());
			return null;
		} catch (ServiceFonctionnelleException e) {
			LOGGER.error("La r\ufffdcup\ufffdration des porteurs a \ufffdchou\ufffd. " + e.getMessage());
			return null;
		}

		if(porteurDtoList == null)
			LOGGER.error("La liste des porteurs n'a pas pue \ufffdtre r\ufffdcup\ufffdr\ufffd sur le LDAP");

		// matching between porteur and domaine
		Map domaines = new HashMap();
		// If two porteurs share a code, the one listed later replaces the earlier domain.
		for(PorteurDto porteurDto: porteurDtoList)
		{
			domaines.put(porteurDto.getCode(), porteurDto.getDomaine());
		}
		return domaines;
	}
	
    // -------------------------------------------------------------
    // Getters / setters
    // -------------------------------------------------------------
    public PersonnePortailBusiness getPersonnePortailBusiness()
    {
        return personnePortailBusiness;
    }

    /**
     * Setter used for injection of the person business bean, which most methods here rely on.
     */
    public void setPersonnePortailBusiness(PersonnePortailBusiness personnePortailBusiness)
    {
        this.personnePortailBusiness = personnePortailBusiness;
    }

    public DroitGroupePortailBusiness getDroitGroupePortailBusiness() {
		return droitGroupePortailBusiness;
	}

	public void setDroitGroupePortailBusiness(
			DroitGroupePortailBusiness droitGroupePortailBusiness) {
		this.droitGroupePortailBusiness = droitGroupePortailBusiness;
	}

	public ConfigAppli getConfigAppli() {
		return configAppli;
	}

	public void setConfigAppli(ConfigAppli configAppli) {
		this.configAppli = configAppli;
	}

	/**
	 * Returns the live map that getGroupes adds to, not a copy.
	 */
	public LinkedHashMap<String, String> getTypeDeGroupeMap() {
		return typeDeGroupeMap;
	}

	/**
	 * Replacing the map here means later getGroupes calls write into the new map.
	 */
	public void setTypeDeGroupeMap(LinkedHashMap<String, String> typeDeGroupeMap) {
		this.typeDeGroupeMap = typeDeGroupeMap;
	}

	public DroitsEtPermissionsBusiness getDroitsEtPermissionsBusiness() {
		return droitsEtPermissionsBusiness;
	}

	public void setDroitsEtPermissionsBusiness(
			DroitsEtPermissionsBusiness droitsEtPermissionsBusiness) {
		this.droitsEtPermissionsBusiness = droitsEtPermissionsBusiness;
	}

	public ElevePortailBusiness getElevePortailBusiness() {
		return elevePortailBusiness;
	}

	public void setElevePortailBusiness(
			ElevePortailBusiness elevePortailBusiness) {
		this.elevePortailBusiness = elevePortailBusiness;
	}

	public PersEducNatBusiness getPersEducNatBusiness() {
		return persEducNatBusiness;
	}

	public void setPersEducNatBusiness(PersEducNatBusiness persEducNatBusiness) {
		this.persEducNatBusiness = persEducNatBusiness;
	}

	
	public AnnuaireUtilPortailBusiness getAnnuaireUtilPortailBusiness() {
		return annuaireUtilPortailBusiness;
	}

	public void setAnnuaireUtilPortailBusiness(
			AnnuaireUtilPortailBusiness annuaireUtilPortailBusiness) {
		this.annuaireUtilPortailBusiness = annuaireUtilPortailBusiness;
	}

	public PersRelationPortailBusiness getPersRelationPortailBusiness() {
		return persRelationPortailBusiness;
	}

	public void setPersRelationPortailBusiness(
			PersRelationPortailBusiness persRelationPortailBusiness) {
		this.persRelationPortailBusiness = persRelationPortailBusiness;
	}

	public CarnetAdressesPortailBusinessImpl getCarnetAdressesPortailBusiness() {
		return carnetAdressesPortailBusiness;
	}

	public void setCarnetAdressesPortailBusiness(
			CarnetAdressesPortailBusinessImpl carnetAdressesPortailBusiness) {
		this.carnetAdressesPortailBusiness = carnetAdressesPortailBusiness;
	}

	public GroupeScolariteBusinessImpl getGroupeScolariteBusinessAnnuaire() {
		return groupeScolariteBusinessAnnuaire;
	}

	public void setGroupeScolariteBusinessAnnuaire(
			GroupeScolariteBusinessImpl groupeScolariteBusiness) {
		this.groupeScolariteBusinessAnnuaire = groupeScolariteBusiness;
	}

	public GroupeArbreBusinessImpl getGroupeAdminBusiness() {
		return groupeAdminBusiness;
	}

	public void setGroupeAdminBusiness(
			GroupeArbreBusinessImpl groupeAdminBusiness) {
		this.groupeAdminBusiness = groupeAdminBusiness;
	}

	public EtablissementBusiness getEtablissementBusiness() {
		return etablissementBusiness;
	}

	public void setEtablissementBusiness(EtablissementBusiness etablissementBusiness) {
		this.etablissementBusiness = etablissementBusiness;
	}
	// -------------------------------------------------------------
    // Mapping Service porteur_v1
    // -------------------------------------------------------------
	public static final String SERVICE_ENUM_V1_GED = "GED";
	 
	public static final String SERVICE_ENUM_V1_BLOG = "BLOG";
	
	public static final String SERVICE_ENUM_V1_FORUM = "FORUM";
	
	public static final String SERVICE_ENUM_V1_SIGNET = "SIGNETS";
	
	public static final String SERVICE_ENUM_V1_ACTU = "ACTUALITES";
	 
	/**
	 * Maps the service codes a search type may carry to ServiceEnum values. rechercher uses the
	 * matched service to drop users without access to it, and matches keys after uppercasing, so
	 * "signets" finds SERVICE_SIGNET.
	 */
	private static final Map<String, ServiceEnum> mappingServiceLiferayV1;
	static {
        Map<String, ServiceEnum> aMap = new HashMap<String, ServiceEnum>();
        aMap.put(SERVICE_ENUM_V1_GED, ServiceEnum.SERVICE_ESPACE_TRAVAIL);
        aMap.put(SERVICE_ENUM_V1_BLOG, ServiceEnum.SERVICE_BLOG);
        aMap.put(SERVICE_ENUM_V1_FORUM, ServiceEnum.SERVICE_FORUM);
        aMap.put(SERVICE_ENUM_V1_SIGNET, ServiceEnum.SERVICE_SIGNET);
        aMap.put(SERVICE_ENUM_V1_ACTU, ServiceEnum.SERVICE_ACTUALITE);
        
        // The map is wrapped read-only once built in this static block, so any put on it at run
        // time throws UnsupportedOperationException.
        mappingServiceLiferayV1 = Collections.unmodifiableMap(aMap);
    }

}
