package org.valnorex.services.ressources.actions.ressources;

import com.opensymphony.xwork2.Preparable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.ServletActionContext;
import org.valnorex.services.ressources.actions.reference.Action;
import org.valnorex.services.ressources.business.ressources.DroitsBusiness;
import org.valnorex.services.ressources.dto.ressources.UtilisateurDto;
import org.valnorex.services.ressources.securite.annotations.AutoriseEtablissement;
import org.valnorex.services.ressources.securite.annotations.AutoriseProfilValideur;
import org.valnorex.socle.api.annuaire.dto.FiliereDto;
import org.valnorex.socle.api.annuaire.dto.FonctionDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.portail.business.AccesGestionServicePortailBusiness;
import org.valnorex.socle.api.portail.business.CarnetAdressesPortailBusiness;
import org.valnorex.socle.api.portail.business.DroitGroupePortailBusiness;
import org.valnorex.socle.api.portail.business.PersonnePortailBusiness;
import org.valnorex.socle.api.portail.securite.annotations.AutoriseFiliereLecture;
import org.valnorex.socle.api.portail.securite.annotations.AutoriseFonctionLecture;
import org.valnorex.socle.api.webdroits.business.DroitsEtPermissionsBusiness;
import org.valnorex.socle.api.webdroits.dto.CriteresRechercheDto;
import org.valnorex.socle.api.webdroits.dto.OngletsDroitsDto;
import org.valnorex.socle.api.webdroits.dto.RelUtilisateurDto;
import org.valnorex.socle.api.webdroits.dto.ResultatRechercheDto;
import org.valnorex.socle.api.webdroits.dto.ResultatRechercheGUDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.constantes.NomAppliEnum;
import org.valnorex.socle.core.utils.exception.AccesNonAutoriseException;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;
import org.valnorex.socle.core.web.actions.conversation.ConversationManager;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;
import org.valnorex.socle.core.web.utils.ExceptionUtils;

/**
 * State shared between requests lives in these conversations, mostly "droits". Each method refills
 * the action's fields from it and writes them back.
 */
@ConversationSupport(value = {"droits","circuitValidation","gestionRessources","creationRessource","creationTypeRessource", "conversationUtilisateur"})
public class DroitsAction extends Action implements Preparable {


	private static final long serialVersionUID = 8880199326690203124L;

	//Logger
    private static final Logger LOGGER = Logger.getLogger(DroitsAction.class);
	
    // Business
	private DroitsEtPermissionsBusiness droitsEtPermissionsBusiness;
	private DroitGroupePortailBusiness droitGroupePortailBusiness;
	private PersonnePortailBusiness personnePortailBusiness;
	private DroitsBusiness droitsBusiness;
	private CarnetAdressesPortailBusiness carnetAdressesPortailBusiness;
	private AccesGestionServicePortailBusiness accesGestionServicePortailBusiness;
	
	
	//	Nom de l'entite
	private String nomDataStr = "";
	
	//Liste des onglets gérés par droitsAction
	private List<OngletsDroitsDto> ongletsDroitsDtoLst;

	//Liste des droits utilisateurs
	private List<RelUtilisateurDto> relUtilisateurDtoLst = new ArrayList<RelUtilisateurDto>();

	//Critres pour la recherche d'un utilisateur
	private CriteresRechercheDto criteresRechercheUtilisateurDto = new CriteresRechercheDto();

	//	Resultat pour la recherche d'tun utilisateur (DTO)
	private ResultatRechercheDto resultatRecherchePersonneDto;




	//	Map des libelles profils utilisateurs
	private LinkedHashMap<String,String> profilMap = new LinkedHashMap<String,String>();

	//	Map des libelles niveau utilisateurs
	private LinkedHashMap<String,String> niveauMap = new LinkedHashMap<String,String>();

	//	Map des libelles fonction utilisateurs
	private LinkedHashMap<String,String> fonctionMap= new LinkedHashMap<String,String>();


	private LinkedHashMap<String,String> dossierContactMap = new LinkedHashMap<String,String>();
	
	
	
	//	Code role pour ajout ecriture
	private String accesGestion = "ACCES_GESTION";



	// Computed in modifierDroitsInit; it decides whether the contacts tab is initialised.
	private boolean serviceCarnetAdressesAccessible = false;  

	//Map des fichesContacts
	private  Map<String, Map<Long, ResultatRechercheGUDto>> fichesContactsMap ;



	// Set by modifierDroitsInit only when at most one listed validator still has a portal account.
	private Long uniqueValideValidateur;

	// Null until initDataTypeRessourceBln reads a known typeData.
	private Boolean dataTypeRessourceBln;





	public void prepare() throws Exception {

        // The user's rights are loaded once per conversation. The first request calls
        // droitsBusiness and stores the result under conversationUtilisateur; later requests reuse
        // the stored UtilisateurDto.
        if (ConversationManager.get("conversationUtilisateur", "utilisateurDto") != null) {
            setUtilisateur((UtilisateurDto) ConversationManager.get("conversationUtilisateur", "utilisateurDto"));
        }
        else
        {
            setUtilisateur(droitsBusiness.getDroitsUtilisateur(
                    UtilisateurUtils.getUtilisateurConnecteId(),
                    UtilisateurUtils.getUtilisateurConnecteType(),
                    UtilisateurUtils.getCodePorteurConnecte()));
            ConversationManager.put("conversationUtilisateur", "utilisateurDto", this.getUtilisateur());
        }
    }

	/**
	 * Action modifier les droits d'une ressource ou d'un type de ressource.
	 * @return
	 * @throws AccesNonAutoriseException
	 */
	@AutoriseEtablissement(methodeEtabId = "getEtabDroitsId", roleATester = "ACCES_GESTION")
	public String modifierDroitsInit() throws AccesNonAutoriseException {
		
		try {
			LOGGER.debug("Entr\ufffde dans la m\ufffdthode.");

			//recupere l'entite (ressource ou typeressource dont on va modifier les droits)
			Long dataId = this.getDataId();    

			// Must run before the branch on dataTypeRessourceBln below. If typeData in the
			// conversation is neither "typeRessource" nor "ressource", the field stays null and
			// unboxing it throws NullPointerException. The generic catch then returns "error".
			initDataTypeRessourceBln();
			
			// lire les datas uniquement si on va sur cette page de face (et non depuis le retour d'une action resultats
			// paginator) : dans ce cas on recupere les valeurs de la conversation 
			if(ConversationManager.get("droits","DROITS_NOM_ENTITE") != null){
				nomDataStr = (String)ConversationManager.get("droits","DROITS_NOM_ENTITE");
			}
			
			// Read as is; null when the conversation holds no tabs list.
			ongletsDroitsDtoLst = (List<OngletsDroitsDto>)ConversationManager.get("droits","DROITS_LIST_ONGLETS");				

			// When the list is already in the conversation, as on a return from paginated results,
			// it is reused as is and no portal lookup runs. On that path uniqueValideValidateur is
			// not computed and keeps its field value.
			if(ConversationManager.get("droits","relUtilisateurLst") != null){
				relUtilisateurDtoLst = (List<RelUtilisateurDto>)ConversationManager.get("droits","relUtilisateurLst");
			}
			else{

				List<Long> validateursIdList = new ArrayList<Long>();

				if (dataTypeRessourceBln){
					validateursIdList = droitsBusiness.getValidateurTypeList(dataId);
				}
				else{
					// The ressource case also needs the type id stored under paramTypeRessourceId.
					Long typeRessourceId = (Long)ConversationManager.get("droits","paramTypeRessourceId");
					validateursIdList = droitsBusiness.getValidateurRessourceList(dataId,typeRessourceId);
				}

				RelUtilisateurDto relUtilisateurDto;
				Long tmpUniqueValideValidateur = null;
				int nbrUtilisateurAbscent = 0;
				// recherche des infos de chaque utilisateur associé à cette ressource
				for (Long validateurId : validateursIdList) {
					relUtilisateurDto = new RelUtilisateurDto();
					relUtilisateurDto.setDataId(dataId);
					// Entries built here carry ecriture true; the read flag is not set here.
					relUtilisateurDto.setEcritureBln(true);
					relUtilisateurDto.setUtilisateurId(validateurId);

					// Controle dans le portail (utilisateur PAS SUPPRIME)
					PersonneDto personneDto = personnePortailBusiness.getPersonneDto(validateurId,UtilisateurUtils.getCodePorteurConnecte());

					// A null person means the validator no longer has a portal account. It stays
					// in the list with a message label so it can be removed, and it is not counted
					// as usable.
					if(null != personneDto){
						relUtilisateurDto.setLibellePrincUtilisateurStr(personneDto.getNomPrenomFormates());
						tmpUniqueValideValidateur  = relUtilisateurDto.getUtilisateurId(); // flag d'identification ssi 1 validateur pour controler version non aboutie
					}
					else{
						relUtilisateurDto.setLibellePrincUtilisateurStr("Cet utilisateur n'a plus de compte. Veuillez le retirer de la liste.");
						nbrUtilisateurAbscent++;
					}

					relUtilisateurDtoLst.add(relUtilisateurDto);					
				}
				//si le nombre de validateur utilisable is inférieur ou égal à 1, alors uniquevalidateur = utilisateur id qui est utilisé pour le controle aboutie
				if(validateursIdList.size() - nbrUtilisateurAbscent <= 1){
					uniqueValideValidateur = tmpUniqueValideValidateur;
				}
				else{
					uniqueValideValidateur = null;
				}

			}

			ConversationManager.put("droits","relUtilisateurLst",relUtilisateurDtoLst);

			//Id de l'établissement
			List<Long> etablissementIdLst = new ArrayList<Long>();
			// The search is limited to the single establishment of the rights page. The same list
			// is stored for chargerNiveauFonctionValidateursAjax and getEtabRechercheIdList.
			Long etabDroitsId = getEtabDroitsId();
			etablissementIdLst.add(etabDroitsId);
			ConversationManager.put("droits","etablissementIdLst",etablissementIdLst);
			// Must be set before initProfilLstUtilisateur, which saves
			// criteresRechercheUtilisateurDto to the conversation. The later Ajax actions copy
			// etablissementIdLst from that stored copy.
			criteresRechercheUtilisateurDto.setEtablissementIdLst(etablissementIdLst);		
			//recherche de la liste des profils utilisateurs
			initProfilLstUtilisateur(etabDroitsId);
			
            // est autorisé accès aux contacts ?
            serviceCarnetAdressesAccessible = accesGestionServicePortailBusiness.isAutoriseAccesService(
                    NomAppliEnum.WEB_CARNET_ADRESSES,
                    UtilisateurUtils.getUtilisateurConnecteId(),
                    UtilisateurUtils.getUtilisateurConnecteType(),
                    UtilisateurUtils.getCodePorteurConnecte());
            
//			Récupération des critères d'initialisation de l'onglet contact si l'utilisateur a accès aux contacts
            if (serviceCarnetAdressesAccessible) {
                // Only fills dossierContactMap, and is not reached when access to the contacts
                // service is refused.
                initOngletCarnetAdresses(UtilisateurUtils.getUtilisateurDtoConnecte());
            }

			LOGGER.debug("Sortie de la m\ufffdthode.");
            return "success";
		} catch (ServiceFonctionnelleException sfe) {
			// A functional error is shown to the user and returns "input"; technical errors return
			// "error".
			LOGGER.info(sfe.getMessage());
			addActionError(sfe.getMessage());
			return "input";
		} catch (ServiceTechniqueException ste) {
			LOGGER.error(ste.getMessage());
			return "error";
		} catch (Exception e) {
			LOGGER.error(e.getMessage(),e);
			return "error";
		}
	}


	/**
	 * Action s'executant lorsque l'on finalise la modification des droits pour une ressource.
	 * @return
	 * @throws AccesNonAutoriseException
	 */
	@AutoriseEtablissement(methodeEtabId = "getEtabDroitsId", roleATester = "ACCES_GESTION")

	public String modifierDroitsAjax() throws AccesNonAutoriseException{

		try {
			initDataTypeRessourceBln();

			LOGGER.debug("Entr\ufffde dans la m\ufffdthode.");
			//			l'action modifierDroitsAjax en validation doit passer la liste des validateurs pour cette categorie de ressources ou une ressource 


			//supprime les objets null definitivement
			List<RelUtilisateurDto> relUtilisateurDtoList = new ArrayList<RelUtilisateurDto>();

			// The list set from the request may hold null slots. Only non-null entries are passed
			// on, and a null list is sent as an empty one.
			if(relUtilisateurDtoLst != null && relUtilisateurDtoLst.size() > 0)
			{
				for (RelUtilisateurDto relUtilisateurDto : relUtilisateurDtoLst) {
					if(relUtilisateurDto != null){
						relUtilisateurDtoList.add(relUtilisateurDto);
					}
				};
			}
			//declenche la suppression et l'ajout de la liste des droits passé en parametre
			if (dataTypeRessourceBln){
				droitsBusiness.modifierDroitsUtilisateurPourTypeId(relUtilisateurDtoList,getDataId());
			}
			else{
				droitsBusiness.modifierDroitsUtilisateurPourRessourceId(relUtilisateurDtoList,getDataId());
			}


			// The conversation gets the filtered list, so later reads do not see the null slots.
			ConversationManager.put("droits","relUtilisateurLst",relUtilisateurDtoList);

			LOGGER.debug("Sortie de la m\ufffdthode.");

			return "success";

		} catch (ServiceFonctionnelleException sfe) {
			LOGGER.info(sfe.getMessage());
			addActionError(sfe.getMessage());
			return "input";
		} catch (ServiceTechniqueException ste) {
			LOGGER.error(ste.getMessage());
			return ExceptionUtils.retourneErreurAjax();
		} catch (Exception e) {
			LOGGER.error(e.getMessage(),e);
			return ExceptionUtils.retourneErreurAjax();
		}

	}

	/****************************** Ajax ******************************/


	/**
	 *Ajax de suppression d'un droit 
	 * @return
	 */

	@AutoriseEtablissement(methodeEtabId = "getEtabDroitsId", roleATester = "ACCES_GESTION")


	public String supprimerDroitsAjax() throws AccesNonAutoriseException{

		try {
			LOGGER.debug("Entr\ufffde dans la m\ufffdthode AJAX.");
			// If the conversation holds no list, the loop throws and the Ajax error result is
			// returned.
			List<RelUtilisateurDto> relUtilisateurOldDtoLst = (List<RelUtilisateurDto>)ConversationManager.get("droits","relUtilisateurLst");

			// The parameter is compared with the id's decimal text, so "42" matches 42 but "042"
			// or " 42" match nothing. Every entry with that id is dropped.
			String idUtilisateurSupprimmeStr = ServletActionContext.getRequest().getParameter("utilisateurId");
			for (RelUtilisateurDto relUtilisateurDto : relUtilisateurOldDtoLst) {
				if(!relUtilisateurDto.getUtilisateurId().toString().equals(idUtilisateurSupprimmeStr)){
					// Appends to relUtilisateurDtoLst, which starts empty unless the request set
					// values on it.
					relUtilisateurDtoLst.add(relUtilisateurDto);
				}
			};

			ConversationManager.put("droits","relUtilisateurLst",relUtilisateurDtoLst);


			LOGGER.debug("Sortie de la m\ufffdthode.");

		} catch (Exception e) {
			LOGGER.error(e.getMessage(),e);
			return ExceptionUtils.retourneErreurAjax();
		}

		// Returning null makes Struts render no result, so the caller gets an empty response.
		return null;
	}


	/**
	 *Ajax de suppression des utilisateurs ayant l'autorisation lecture seulement pour une ressource ou type ressource.
	 * @return
	 */

	@AutoriseEtablissement(methodeEtabId = "getEtabDroitsId", roleATester = "ACCES_GESTION")


	public String supprimerDroitsUtilisateurListAjax() throws AccesNonAutoriseException{

		try {
			LOGGER.debug("Entr\ufffde dans la m\ufffdthode AJAX.");				


			// Works on the list set on the action for the request, not on the conversation copy. A
			// null entry is dropped, a creator is always kept, and any other entry is kept only
			// when its read flag is false. Example: [reader, writer, reader who created] becomes
			// [writer, reader who created].
			List<RelUtilisateurDto> relUtilisateurOldDtoLst = new ArrayList<RelUtilisateurDto>();
			// A null list makes addAll throw, which returns the Ajax error result.
			relUtilisateurOldDtoLst.addAll(relUtilisateurDtoLst);

			relUtilisateurDtoLst = new ArrayList<RelUtilisateurDto>();

			for (RelUtilisateurDto relUtilisateurDto : relUtilisateurOldDtoLst) {
				if(relUtilisateurDto != null && 
						(relUtilisateurDto.getLectureBln() == false  || relUtilisateurDto.getIndCreateurBln() == true))
				{
					relUtilisateurDtoLst.add(relUtilisateurDto);
				}
			}

			ConversationManager.put("droits","relUtilisateurLst",relUtilisateurDtoLst);


			LOGGER.debug("Sortie de la m\ufffdthode.");

			return Action.SUCCESS;

		} catch (Exception e) {
			LOGGER.error(e.getMessage(),e);
			return ExceptionUtils.retourneErreurAjax();
		}
	}


	/**
	 * Methode AJAX executée lors de la recherche d'un validateur.
	 * 
	 * @return nom de la chaine à retourner
	 * @throws AccesNonAutoriseException 
	 */
	@AutoriseEtablissement(methodeEtabId = "getEtabDroitsId", roleATester = "ACCES_GESTION")
	@AutoriseProfilValideur(methodeProfilList = "getProfilRechercheEnumList", methodeEtabId = "getEtabDroitsId")
	@AutoriseFonctionLecture(methodeFonctionList = "getFonctionRechercheList", methodeProfil = "getProfilStrSelectionne", methodeUtilisateurDto = "getUtilisateurDtoConnecte", methodeEtabIdList = "getEtabRechercheIdList")
	@AutoriseFiliereLecture(methodeFiliereList = "getFiliereRechercheList", methodeProfil = "getProfilStrSelectionne", methodeUtilisateurDto = "getUtilisateurDtoConnecte", methodeEtabIdList = "getEtabRechercheIdList")

	public String rechercheValidateursAjax() throws AccesNonAutoriseException { 

		// The annotations above call getProfilRechercheEnumList, getFonctionRechercheList,
		// getFiliereRechercheList, getProfilStrSelectionne and getEtabRechercheIdList on this
		// action. These read the criteria saved in the conversation, merged with the form values.
		try { 
			LOGGER.debug("Entr\ufffde dans la m\ufffdthode AJAX.");

			//	Recuperation des criteres de recherche via une copie entre le form et la conversation
			CriteresRechercheDto criteresDtoTmp = (CriteresRechercheDto)ConversationManager.get("droits","criteresRechercheUtilisateurDto");

			//	Si modification sur tous
			if (criteresRechercheUtilisateurDto.getTousBln()) { 
				// With tousBln, the form's values are replaced by a clone of the stored criteria,
				// with tousBln set back to true. Otherwise the form's values stay, and only the
				// three lists and the group type come from the conversation.
				criteresRechercheUtilisateurDto = (CriteresRechercheDto)criteresDtoTmp.clone();
				criteresRechercheUtilisateurDto.setTousBln(true);
			}
			else {

				criteresRechercheUtilisateurDto.setEtablissementIdLst(criteresDtoTmp.getEtablissementIdLst());
				criteresRechercheUtilisateurDto.setFonctionsCiblesStrLst(criteresDtoTmp.getFonctionsCiblesStrLst());
				criteresRechercheUtilisateurDto.setProfilEnumCiblesLst(criteresDtoTmp.getProfilEnumCiblesLst());
				criteresRechercheUtilisateurDto.setTypeDeGroupeStr("GROUPE_SCOLARITE");	
			}
			// True only when an extent is stored and it is not "ENSEMBLE_DES_ETABS"; a null extent
			// gives false.
			Boolean etablissementSelectionne =  criteresDtoTmp.getEtendueRechercheStr() != null && !criteresDtoTmp.getEtendueRechercheStr().equals("ENSEMBLE_DES_ETABS");
			criteresRechercheUtilisateurDto.setEtablissementSelectionne(etablissementSelectionne);

			// Reloaded from the conversation so the search gets the current rights list.
			relUtilisateurDtoLst = (List<RelUtilisateurDto>) ConversationManager.get("droits","relUtilisateurLst");

			//	Remplissage des resultats
			resultatRecherchePersonneDto = droitsEtPermissionsBusiness.getUtilisateursParCritere(UtilisateurUtils.getUtilisateurDtoConnecte(),criteresRechercheUtilisateurDto, relUtilisateurDtoLst,getDataId());
			// Kept server side; ajouterValidateursAjax adds only ids found in this stored result.
			ConversationManager.put("droits","resultatRechercheAutorise",resultatRecherchePersonneDto);

			//	Sauvegarde des modifications d'etat de l'objet
			ConversationManager.put("droits","criteresRechercheUtilisateurDto",criteresRechercheUtilisateurDto);

			LOGGER.debug("Sortie de la m\ufffdthode AJAX.");

			return Action.SUCCESS; 
		} catch (ServiceFonctionnelleException sfe) {
			LOGGER.info(sfe.getMessage());
			addActionError(sfe.getMessage());
			return "input";
		} catch (ServiceTechniqueException ste) {
			LOGGER.error(ste.getMessage());
			return ExceptionUtils.retourneErreurAjax();
		} catch (Exception e) {
			LOGGER.error(e.getMessage(),e);
			return ExceptionUtils.retourneErreurAjax();
		}
	} 

	/**
	 * Ajout d'un droit, Ajout d'un validateur.
	 * 
	 * @return
	 * @throws AccesNonAutoriseException
	 */
	@AutoriseEtablissement(methodeEtabId = "getEtabDroitsId", roleATester = "ACCES_GESTION")

	public String ajouterValidateursAjax() throws AccesNonAutoriseException{ 

		try { 
			LOGGER.debug("Entr\ufffde dans la m\ufffdthode AJAX.");

			// The conversation list must already exist, as stored by modifierDroitsInit. If it is
			// null, the add below throws and the Ajax error result is returned.
			relUtilisateurDtoLst = (List<RelUtilisateurDto>)ConversationManager.get("droits","relUtilisateurLst");
			Long dataId = getDataId();

			//identifiants issus de la derniere recherche effectuee cote serveur
			List<Object> identifiantsAutorisesLst = new ArrayList<Object>();
			ResultatRechercheDto resultatAutoriseDto = (ResultatRechercheDto)ConversationManager.get("droits","resultatRechercheAutorise");
			if (resultatAutoriseDto != null && resultatAutoriseDto.getResultatRechercheGUDtoList() != null) {
				for (ResultatRechercheGUDto resultatAutoriseGUDto : resultatAutoriseDto.getResultatRechercheGUDtoList()) {
					identifiantsAutorisesLst.add(resultatAutoriseGUDto.getIdentifiant());
				}
			}

			// resultatRecherchePersonneDto is the value set on this action for the request and
			// carries the selection flags. When it is null this loop throws and the Ajax error
			// result is returned.
			for (ResultatRechercheGUDto resultatRechercheGUDto : resultatRecherchePersonneDto.getResultatRechercheGUDtoList()) {
				//si l'utilisateur est selectionné dans la liste des resultats
				if(resultatRechercheGUDto.getSelectionne() && identifiantsAutorisesLst.contains(resultatRechercheGUDto.getIdentifiant())){	

					// Nothing here compares against entries already in relUtilisateurDtoLst, so
					// selecting a user who is already listed adds a second entry for the same id.
					RelUtilisateurDto relUtilisateurDto = new RelUtilisateurDto();
					//creation d'un nouvel objet lie a la ressource courante 
					relUtilisateurDto.setDataId(dataId);

					// New entries carry ecriture true and lecture false, so
					// supprimerDroitsUtilisateurListAjax keeps them.
					relUtilisateurDto.setEcritureBln(true);  
					relUtilisateurDto.setLectureBln(false); 

					relUtilisateurDto.setUtilisateurId(resultatRechercheGUDto.getIdentifiant());
					relUtilisateurDto.setLibellePrincUtilisateurStr(resultatRechercheGUDto.getLibellePrincStr());

					//ajoute a la liste de sortie
					relUtilisateurDtoLst.add(relUtilisateurDto);
				}
			}

			//on vide la liste des resultats de la recherche
			resultatRecherchePersonneDto.setNbResultat(0);
			// Only this action's result is emptied. The stored resultatRechercheAutorise stays in
			// the conversation, so its ids are still accepted by a later call.
			resultatRecherchePersonneDto.setResultatRechercheGUDtoList(new ArrayList<ResultatRechercheGUDto>());

			ConversationManager.put("droits","relUtilisateurLst",relUtilisateurDtoLst);

			LOGGER.debug("Sortie de la m\ufffdthode AJAX.");

			return Action.SUCCESS; 
		} catch (Exception e) {
			LOGGER.error(e.getMessage(),e);
			return ExceptionUtils.retourneErreurAjax();
		}
	} 

	/**
	 * Methode de chargement du select des niveaux ou fonction (working d'un critère ou de plusieurs)
	 * 
	 * Methode AJAX executé lors du chargement de la liste de recherche.
	 * @return
	 * @throws Exception
	 */
	public String chargerNiveauFonctionValidateursAjax() throws Exception {
		// Returns the result name from initNiveauFonctionUtilisateur. That is "niveau", "fonction"
		// or "none" depending on the selected profile, or "input" or the Ajax error result when it
		// failed.
		try {
			LOGGER.debug("Entr\ufffde dans la m\ufffdthode AJAX.");

			//récupere etablissement id (liste + actuel si pas de sélection)
			List<Long> etablissementIdLst = (List<Long>)ConversationManager.get("droits","etablissementIdLst");
			//recuperation des criteres de recherche
			CriteresRechercheDto criteresDtoTmp = (CriteresRechercheDto)ConversationManager.get("droits","criteresRechercheUtilisateurDto");
			//Copie par reference des 3 criteres qui nous interesse
			criteresRechercheUtilisateurDto.setEtablissementIdLst(criteresDtoTmp.getEtablissementIdLst());
			// The form's profilStr is kept, and only the three lists come from the conversation.
			// For PERSONNEL_NON_ENSEIGNANT the call below replaces fonctionsCiblesStrLst before
			// the criteria are saved back.
			criteresRechercheUtilisateurDto.setFonctionsCiblesStrLst(criteresDtoTmp.getFonctionsCiblesStrLst());
			criteresRechercheUtilisateurDto.setProfilEnumCiblesLst(criteresDtoTmp.getProfilEnumCiblesLst());

			//recuperer la valeur de retour de l'appel de methode
			String niveauFonction = initNiveauFonctionUtilisateur(UtilisateurUtils.getUtilisateurConnecteId(),criteresRechercheUtilisateurDto.getProfilStr(),etablissementIdLst);

			//mise a jour de la conversation avec les criteres sélectionnés dans le formulaire 
			ConversationManager.put("droits","criteresRechercheUtilisateurDto",criteresRechercheUtilisateurDto);

			LOGGER.debug("Sortie de la m\ufffdthode AJAX.");

			return niveauFonction;
		} catch (ServiceFonctionnelleException sfe) {
			LOGGER.info(sfe.getMessage());
			addActionError(sfe.getMessage());
			return "input";
		} catch (ServiceTechniqueException ste) {
			LOGGER.error(ste.getMessage());
			return ExceptionUtils.retourneErreurAjax();
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			return ExceptionUtils.retourneErreurAjax();
		}
	}

    public String chargerArborescenceContactsAjax() throws Exception {
		try {
			//On recuperer la liste des droits car elle a pu être mis a jour precedemment
			relUtilisateurDtoLst =(List<RelUtilisateurDto>)ConversationManager.get("droits","relUtilisateurLst");
			//recuperation des criteres de recherche
			CriteresRechercheDto criteresDtoTmp = (CriteresRechercheDto)ConversationManager.get("droits","criteresRechercheUtilisateurDto");
			
			//recherche sur l'ensemble des dossiers de contacts
			criteresRechercheUtilisateurDto = new CriteresRechercheDto();

			// Fresh criteria: a carnet search over all folders with tousBln, keeping only the
			// establishment, function and profile lists. They are not saved back, so the stored
			// criteria stay those of the last validator search.
			criteresRechercheUtilisateurDto.setCritereMotsClesCarnetStr(null);
			criteresRechercheUtilisateurDto.setEtendueRechercheContactsStr("ENSEMBLE_DES_DOSSIERS");
			criteresRechercheUtilisateurDto.setTypeRechercheStr("carnet");
			criteresRechercheUtilisateurDto.setTousBln(new Boolean(true));
			criteresRechercheUtilisateurDto.setEtablissementIdLst(criteresDtoTmp.getEtablissementIdLst());
			criteresRechercheUtilisateurDto.setFonctionsCiblesStrLst(criteresDtoTmp.getFonctionsCiblesStrLst());
			criteresRechercheUtilisateurDto.setProfilEnumCiblesLst(criteresDtoTmp.getProfilEnumCiblesLst());
			
            resultatRecherchePersonneDto = droitsEtPermissionsBusiness.getUtilisateursParCritere(
                    getUtilisateurDtoConnecte(),criteresRechercheUtilisateurDto,relUtilisateurDtoLst,this.getDataId());
            
            // Stored as resultatRechercheAutorise so contacts picked in the tree can be added by
            // ajouterValidateursAjax. This replaces the previous search's accepted ids.
            ConversationManager.put("droits","resultatRechercheAutorise",resultatRecherchePersonneDto);
            miseEnFormeContactListPourArborescence(resultatRecherchePersonneDto);

		
			return SUCCESS;
		} catch (ServiceFonctionnelleException sfe) {
			LOGGER.info(sfe.getMessage());
			addActionError(sfe.getMessage());
			return "input";
		} catch (ServiceTechniqueException ste) {
			LOGGER.error(ste.getMessage());
			return ExceptionUtils.retourneErreurAjax();
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			return ExceptionUtils.retourneErreurAjax();
		}
    }
    
	/****************************** private ******************************/


	/**
	 * Initialisation de la liste des profils possibles pour l'établissement donné.
	 */
	private void initProfilLstUtilisateur(Long etabId) throws ServiceTechniqueException, ServiceFonctionnelleException{
		// "TOUS" is put first so that, with insertion order kept, it heads the select.
		try {
			LOGGER.debug("Entr\ufffde dans la m\ufffdthode.");

			// Initialisation de la valeur affichée dans le select profil 
			profilMap.put("TOUS",this.getText("droits.critere.profil.tous"));


			//recupere la liste des profils par établissement
			List<ProfilEnum> profilsCiblesEnumLst = droitsBusiness.getProfilValideurWebAppListByEtablissement(etabId);


			//ajout des profils recuperés a la map (token, libelle)			
			for (ProfilEnum profilCibleEnum : profilsCiblesEnumLst) {
				// Key is the profile token, value its localized label.
				profilMap.put(profilCibleEnum.getProfilStr(), this.getText(profilCibleEnum.getClefLibelleStr()));
			}

			//sauve la liste
			criteresRechercheUtilisateurDto.setProfilEnumCiblesLst(profilsCiblesEnumLst);
			// profilStr is reset to "TOUS", which the getters below treat as no profile filter.
			criteresRechercheUtilisateurDto.setProfilStr("TOUS");
			//sauvegarde de la conversation
			ConversationManager.put("droits","criteresRechercheUtilisateurDto",criteresRechercheUtilisateurDto);



			LOGGER.debug("Sortie de la m\ufffdthode.");
		} catch (ServiceFonctionnelleException sfe) {
			LOGGER.info(sfe.getMessage());
			throw sfe;
		} catch (ServiceTechniqueException ste) {
			LOGGER.error(ste.getMessage());
			throw ste;
		} catch (Exception e) {
			LOGGER.error(e.getMessage(),e);
			// Any other exception is rethrown as ServiceTechniqueException with the same message.
			throw new ServiceTechniqueException(e.getMessage());
		}
	}

	/**
	 * Initialisation du niveau/fonction
	 * 
	 * @param userId
	 * @param profilCibleStr
	 * @param etablissementIdLst
	 * @return
	 * @throws ServiceFonctionnelleException
	 * @throws ServiceTechniqueException
	 */
	private String initNiveauFonctionUtilisateur(Long userId, String profilCibleStr, List<Long> etablissementIdLst) 
	throws ServiceFonctionnelleException, ServiceTechniqueException
	{

		// Despite the throws clause, failures are caught here and turned into result names
		// ("input" or the Ajax error result), which the caller returns as they are. A null or
		// unlisted profile gives "none".
		try {
			LOGGER.debug("Entr\ufffde dans la m\ufffdthode.");
			String codePorteur = UtilisateurUtils.getCodePorteurConnecte();
			List<FiliereDto> filiereDtoLst;
			ProfilEnum profilCibleEnum;

			//si l'utilisateur selectionné est un profil élève ou professeur ou relatif
			if("ELEVE".equals(profilCibleStr)||"ENSEIGNANT".equals(profilCibleStr)||"PERSONNE_REL_ELEVE".equals(profilCibleStr)){

				//TODO voir pour ajouter le tous dans droitgroupePA 

				//récupere le ProfilEnum selectionné par l'utilisateur
				profilCibleEnum = ProfilEnum.getProfilEnumByProfilStr(profilCibleStr);
				//recherche de la liste des filieres liees a un UtilisateurId et a un Code
				filiereDtoLst = 
					droitGroupePortailBusiness.getFiliereDtoLstParEtablissementId(userId,etablissementIdLst,profilCibleEnum,codePorteur);

				//recuperation des filieres recuperees
				niveauMap = new LinkedHashMap<String,String>(filiereDtoLst.size());
				//+ initialisation valeur affichee dans le select niveau (niveau_tous)
				niveauMap.put("NIVEAU_TOUS",this.getText("droits.critere.niveau.tous"));

				// Filieres are keyed and labelled by their libelle, so two with the same libelle
				// collapse into one entry.
				for (FiliereDto filiereDto : filiereDtoLst) {
					// TODO relier le libelle au libelle client
					niveauMap.put(filiereDto.getLibelle(), filiereDto.getLibelle());
				}

				LOGGER.debug("Sortie de la m\ufffdthode.");
				return "niveau";
			}
			//si l'utilisateur selectionné est un profil personnel non enseignant
			else if("PERSONNEL_NON_ENSEIGNANT".equals(profilCibleStr)){
				List<FonctionDto> fonctionDtoLst = 
					droitGroupePortailBusiness.getFonctionDtoListVisibleParPersonneIdEtablissementIdList(userId,etablissementIdLst,codePorteur);

				//initialisation
				fonctionMap = new LinkedHashMap<String,String>(fonctionDtoLst.size());
				//+ initialisation valeur affichee dans le select fonction (fonction_tous)
				fonctionMap.put("FONCTION_TOUS",this.getText("droits.critere.fonction.tous"));

				// fonctionCibleLst keeps every libelleCourt, duplicates included, while
				// fonctionMap keeps one entry per libelleCourt. The list is what
				// getFonctionRechercheList returns when "FONCTION_TOUS" is selected.
				List<String> fonctionCibleLst = new ArrayList<String>(fonctionDtoLst.size());

				for (FonctionDto fonctionDto : fonctionDtoLst) {

					fonctionMap.put(fonctionDto.getLibelleCourt(),fonctionDto.getLibelleLong()); // TODO relier le libelle au libelle client
					fonctionCibleLst.add(fonctionDto.getLibelleCourt());
				}


				criteresRechercheUtilisateurDto.setFonctionsCiblesStrLst(fonctionCibleLst);

				LOGGER.debug("Sortie de la m\ufffdthode.");
				return "fonction";

			}else{
				LOGGER.debug("Sortie de la m\ufffdthode.");
				return "none";
			}

		} catch (ServiceFonctionnelleException sfe) {
			LOGGER.info(sfe.getMessage());
			addActionError(sfe.getMessage());
			return "input";
		} catch (ServiceTechniqueException ste) {
			LOGGER.error(ste.getMessage());
			return ExceptionUtils.retourneErreurAjax();
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			return ExceptionUtils.retourneErreurAjax();
		}

	}




	/**
	 * Initialisation de la Map d'onglets contact
	 * @param userDto
	 * @throws ServiceTechniqueException
	 * @throws ServiceFonctionnelleException
	 */
	private void initOngletCarnetAdresses(org.valnorex.socle.core.dto.UtilisateurDto userDto) throws ServiceTechniqueException, ServiceFonctionnelleException
	{
		try {

			// Filled only when empty, so a map already set on the action is kept as is.
			if (dossierContactMap.size() == 0) {

				dossierContactMap.put("ENSEMBLE_DES_DOSSIERS",this.getText("droits.critere.etendue.tousMesContacts"));
			}
		} catch (Exception e) {
			LOGGER.error(e.getMessage(),e);
			throw new ServiceTechniqueException(e.getMessage());
		}


	}



	/** 
	 * Regroupe les resultats de recherche par libelle secondaire, chaque entree etant indexee par sa position.
	 * 
	 * @param resultatRecherchePersonneDto 
	 * @throws Exception 
	 */
	private void miseEnFormeContactListPourArborescence(
            ResultatRechercheDto resultatRecherchePersonneDto) throws Exception {
		// Rebuilt on each call and left empty when there are no results. Entries are grouped by
		// libelleSecondStr and keyed by their position in the whole result list, not in the group.
		// Example: [A(x), B(y), C(x)] gives {x: {0: A, 2: C}, y: {1: B}}. Both levels are
		// HashMaps, so iteration does not follow result order, and a null libelleSecondStr forms
		// its own group.
		fichesContactsMap = new HashMap<String, Map<Long, ResultatRechercheGUDto>>();
		if(resultatRecherchePersonneDto!=null && resultatRecherchePersonneDto.getResultatRechercheGUDtoList()!=null
				&& resultatRecherchePersonneDto.getResultatRechercheGUDtoList().size()>0){		

			Long index = new Long(0);
			for(ResultatRechercheGUDto resultatRechercheGUDto:resultatRecherchePersonneDto.getResultatRechercheGUDtoList()){
				
				//Si la clef existe on ajoute dans la map déjà présente

				if(fichesContactsMap.containsKey(resultatRechercheGUDto.getLibelleSecondStr())){
					fichesContactsMap.get(resultatRechercheGUDto.getLibelleSecondStr()).put(index, resultatRechercheGUDto);
				}else{
					//sinon on crée une nouvelle map et on l'initialise
					
					Map<Long,ResultatRechercheGUDto> tmp = new HashMap<Long,ResultatRechercheGUDto>();
					tmp.put(index, resultatRechercheGUDto);
					fichesContactsMap.put(resultatRechercheGUDto.getLibelleSecondStr(), tmp );
					
				}

				index++;

			}

		}
	}



	/**
	 * @param droitsEtPermissionsBusiness the droitsEtPermissionsBusiness to set
	 */
	public void setDroitsEtPermissionsBusiness(
			DroitsEtPermissionsBusiness droitsEtPermissionsBusiness) {
		this.droitsEtPermissionsBusiness = droitsEtPermissionsBusiness;
	}





	/**
	 * recuperation de l'id de l'entite (ressource ou typeressource)
	 * @return
	 */
	public Long getDataId(){

		// Id of the ressource or type de ressource whose rights are edited; null when the
		// conversation has none.
		return (Long)ConversationManager.get("droits","DROITS_ID_ENTITE");

	}

	// Any other typeData leaves the field unchanged, so this returns null unless a value was set
	// earlier.
	public Boolean initDataTypeRessourceBln(){
		if("typeRessource".equals(ConversationManager.get("droits","typeData"))){
			dataTypeRessourceBln = true;
		}
		else if("ressource".equals(ConversationManager.get("droits","typeData"))){
			dataTypeRessourceBln = false;
		}

		return dataTypeRessourceBln;
	}

	public Long getEtabDroitsId(){

		// Named by methodeEtabId in the @AutoriseEtablissement checks of this action.
		return (Long)ConversationManager.get("droits","ETABLISSEMENT_ID");
	}

	public List<Long> getEtabRechercheIdList(){
		return (List<Long>)ConversationManager.get("droits","etablissementIdLst");
	}

	// Copies a non-empty form profilStr onto the criteria read from the conversation, then returns
	// it. An empty value or "TOUS" gives null. Throws when the conversation holds no criteria.
	public String getProfilStrSelectionne(){

		//	Recuperation des criteres de recherche
		CriteresRechercheDto criteresDtoTmp = (CriteresRechercheDto)ConversationManager.get("droits","criteresRechercheUtilisateurDto");

		//cas où le profil est déjà selectionné
		if(StringUtils.isNotEmpty(criteresRechercheUtilisateurDto.getProfilStr())){
			criteresDtoTmp.setProfilStr(criteresRechercheUtilisateurDto.getProfilStr());
		}	

		if (StringUtils.isNotEmpty(criteresDtoTmp.getProfilStr()) && ! "TOUS".equals(criteresDtoTmp.getProfilStr()))
		{			
			return criteresDtoTmp.getProfilStr();			
		}
		else{
			return null;
		}

	}

	// A specific profile gives a one-element list with its ProfilEnum; otherwise every target
	// profile stored in the criteria is returned.
	public List<ProfilEnum> getProfilRechercheEnumList(){

		//	Recuperation des criteres de recherche
		CriteresRechercheDto criteresDtoTmp = (CriteresRechercheDto)ConversationManager.get("droits","criteresRechercheUtilisateurDto");


		//cas où le profil est déjà selectionné
		if(StringUtils.isNotEmpty(criteresRechercheUtilisateurDto.getProfilStr())){
			criteresDtoTmp.setProfilStr(criteresRechercheUtilisateurDto.getProfilStr());
		}	

		//si le profil est selectionné (différent de tous)
		if (StringUtils.isNotEmpty(criteresDtoTmp.getProfilStr()) && ! "TOUS".equals(criteresDtoTmp.getProfilStr()))
		{
			List<ProfilEnum> profilEnumList = new ArrayList<ProfilEnum>(1);
			profilEnumList.add(ProfilEnum.getProfilEnumByProfilStr(criteresDtoTmp.getProfilStr()));

			return profilEnumList;
		}
		else{
			return criteresDtoTmp.getProfilEnumCiblesLst();
		}

	}		

	// Returns null when no specific profile is chosen. A specific function other than
	// "FONCTION_TOUS" gives a one-element list; otherwise every target function is returned.
	public List<String> getFonctionRechercheList(){

		//	Recuperation des criteres de recherche
		CriteresRechercheDto criteresDtoTmp = (CriteresRechercheDto)ConversationManager.get("droits","criteresRechercheUtilisateurDto");

		//cas où le profil est déjà selectionné
		if(StringUtils.isNotEmpty(criteresRechercheUtilisateurDto.getProfilStr())){
			criteresDtoTmp.setProfilStr(criteresRechercheUtilisateurDto.getProfilStr());
		}		
		//si le profil est selectionné et que ce n'est pas Tous
		if (StringUtils.isNotEmpty(criteresDtoTmp.getProfilStr()) && ! "TOUS".equals(criteresDtoTmp.getProfilStr()))
		{				
			//si la fonction est selectionnée dans le formulaire
			if(StringUtils.isNotEmpty(criteresRechercheUtilisateurDto.getFonctionStr())){
				criteresDtoTmp.setFonctionStr(criteresRechercheUtilisateurDto.getFonctionStr());
			}

			//si la fonction est selectionnee et que ce n'est pas "Tous"
			if(StringUtils.isNotEmpty(criteresDtoTmp.getFonctionStr()) && ! "FONCTION_TOUS".equals(criteresDtoTmp.getFonctionStr()) ){
				List<String> fonctionList = new ArrayList<String>(1);
				fonctionList.add(criteresDtoTmp.getFonctionStr());

				return fonctionList;
			}else{
				return criteresDtoTmp.getFonctionsCiblesStrLst();
			}
		}
		else{
			return null;
		}

	}			

	// Returns a one-element list only when a specific profile and a niveau other than
	// "NIVEAU_TOUS" are chosen; every other case gives null.
	public List<String> getFiliereRechercheList(){

		//	Recuperation des criteres de recherche
		CriteresRechercheDto criteresDtoTmp = (CriteresRechercheDto)ConversationManager.get("droits","criteresRechercheUtilisateurDto");

		//cas où le profil est déjà selectionné
		if(StringUtils.isNotEmpty(criteresRechercheUtilisateurDto.getProfilStr())){
			criteresDtoTmp.setProfilStr(criteresRechercheUtilisateurDto.getProfilStr());
		}
		//si le profil est selectionné et que ce n'est pas Tous
		if (StringUtils.isNotEmpty(criteresDtoTmp.getProfilStr()) && ! "TOUS".equals(criteresDtoTmp.getProfilStr()))
		{				
			//si le niveau du nouveau critère (future recherche) sélectionné est remplie
			if(StringUtils.isNotEmpty(criteresRechercheUtilisateurDto.getNiveauStr())){
				criteresDtoTmp.setNiveauStr(criteresRechercheUtilisateurDto.getNiveauStr());
			}

			//si le niveau sélectionné est différent de "Tous"
			if(StringUtils.isNotEmpty(criteresDtoTmp.getNiveauStr()) && ! "NIVEAU_TOUS".equals(criteresDtoTmp.getNiveauStr()) ){
				List<String> niveauList = new ArrayList<String>(1);
				niveauList.add(criteresDtoTmp.getNiveauStr());

				return niveauList;
			}
		}
		return null;
	}							




	/**
	 * @return the accesGestion
	 */
	public String getAccesGestion() {
		return accesGestion;
	}


	/**
	 * @return the relUtilisateurDtoLst
	 */
	public List<RelUtilisateurDto> getRelUtilisateurDtoLst() {
		return relUtilisateurDtoLst;
	}



	/**
	 * @param relUtilisateurDtoLst the relUtilisateurDtoLst to set
	 */
	public void setRelUtilisateurDtoLst(List<RelUtilisateurDto> relUtilisateurDtoLst) {
		this.relUtilisateurDtoLst = relUtilisateurDtoLst;
	}



	/**
	 * @return the criteresRechercheUtilisateurDto
	 */
	public CriteresRechercheDto getCriteresRechercheUtilisateurDto() {
		return criteresRechercheUtilisateurDto;
	}



	/**
	 * @param criteresRechercheUtilisateurDto the criteresRechercheUtilisateurDto to set
	 */
	public void setCriteresRechercheUtilisateurDto(
			CriteresRechercheDto criteresRechercheUtilisateurDto) {
		this.criteresRechercheUtilisateurDto = criteresRechercheUtilisateurDto;
	}



	/**
	 * @return the resultatRecherchePersonneDto
	 */
	public ResultatRechercheDto getResultatRecherchePersonneDto() {
		return resultatRecherchePersonneDto;
	}



	/**
	 * @param resultatRecherchePersonneDto the resultatRecherchePersonneDto to set
	 */
	public void setResultatRecherchePersonneDto(
            ResultatRechercheDto resultatRecherchePersonneDto) {
		this.resultatRecherchePersonneDto = resultatRecherchePersonneDto;
	}







	/**
	 * @return the profilMap
	 */
	public LinkedHashMap<String, String> getProfilMap() {
		return profilMap;
	}



	/**
	 * @param profilMap the profilMap to set
	 */
	public void setProfilMap(LinkedHashMap<String, String> profilMap) {
		this.profilMap = profilMap;
	}



	/**
	 * @return the niveauMap
	 */
	public LinkedHashMap<String, String> getNiveauMap() {
		return niveauMap;
	}



	/**
	 * @param niveauMap the niveauMap to set
	 */
	public void setNiveauMap(LinkedHashMap<String, String> niveauMap) {
		this.niveauMap = niveauMap;
	}




	/**
	 * @return the fonctionMap
	 */
	public LinkedHashMap<String, String> getFonctionMap() {
		return fonctionMap;
	}



	/**
	 * @param fonctionMap the fonctionMap to set
	 */
	public void setFonctionMap(LinkedHashMap<String, String> fonctionMap) {
		this.fonctionMap = fonctionMap;
	}



	/**
	 * @return the ongletsDroitsDtoLst
	 */
	public List<OngletsDroitsDto> getOngletsDroitsDtoLst() {
		return ongletsDroitsDtoLst;
	}



	/**
	 * @param ongletsDroitsDtoLst the ongletsDroitsDtoLst to set
	 */
	public void setOngletsDroitsDtoLst(List<OngletsDroitsDto> ongletsDroitsDtoLst) {
		this.ongletsDroitsDtoLst = ongletsDroitsDtoLst;
	}




	public void setDroitsBusiness(DroitsBusiness droitsBusiness) {
		this.droitsBusiness = droitsBusiness;
	}




	/**
	 * @return the nomDataStr
	 */
	public String getNomDataStr() {
		return nomDataStr;
	}
	/**
	 * @param nomDataStr the nomDataStr to set
	 */
	public void setNomDataStr(String nomDataStr) {
		this.nomDataStr = nomDataStr;
	}
	/**
	 * @param droitGroupePortailBusiness the droitGroupePortailBusiness to set
	 */
	public void setDroitGroupePortailBusiness(
			DroitGroupePortailBusiness droitGroupePortailBusiness) {
		this.droitGroupePortailBusiness = droitGroupePortailBusiness;
	}







	/**
	 * @param personnePortailBusiness the personnePortailBusiness to set
	 */
	public void setPersonnePortailBusiness(
			PersonnePortailBusiness personnePortailBusiness) {
		this.personnePortailBusiness = personnePortailBusiness;
	}


	/**
	 * @param dossierContactMap
	 */
	public void setDossierContactMap(LinkedHashMap<String, String> dossierContactMap) {
		this.dossierContactMap = dossierContactMap;
	}








	/**
	 * @return the dossierContactMap
	 */
	public LinkedHashMap<String, String> getDossierContactMap() {
		return dossierContactMap;
	}

	/**
	 * @param carnetAdressesPortailBusiness the carnetAdressesPortailBusiness to set
	 */
	public void setCarnetAdressesPortailBusiness(
			CarnetAdressesPortailBusiness carnetAdressesPortailBusiness) {
		this.carnetAdressesPortailBusiness = carnetAdressesPortailBusiness;
	}



	public void setAccesGestionServicePortailBusiness(
			AccesGestionServicePortailBusiness accesGestionServicePortailBusiness) {
		this.accesGestionServicePortailBusiness = accesGestionServicePortailBusiness;
	}

	/**
	 * @return the serviceCarnetAdressesAccessible
	 */
	public boolean isServiceCarnetAdressesAccessible() {
		return serviceCarnetAdressesAccessible;
	}

	/**
	 * @param serviceCarnetAdressesAccessible the serviceCarnetAdressesAccessible to set
	 */
	public void setServiceCarnetAdressesAccessible(
			boolean serviceCarnetAdressesAccessible) {
		this.serviceCarnetAdressesAccessible = serviceCarnetAdressesAccessible;
	}




	/**
	 * @return the fichesContactsMap
	 */
	public Map<String, Map<Long, ResultatRechercheGUDto>> getFichesContactsMap() {
		return fichesContactsMap;
	}

	/**
	 * @param fichesContactsMap the fichesContactsMap to set
	 */
	public void setFichesContactsMap(
            Map<String, Map<Long, ResultatRechercheGUDto>> fichesContactsMap) {

		this.fichesContactsMap = fichesContactsMap;
	}


	/**
	 * @return the dataTypeRessourceBln
	 */
	public Boolean getDataTypeRessourceBln() {
		return dataTypeRessourceBln;
	}

	/**
	 * @param dataTypeRessourceBln the dataTypeRessourceBln to set
	 */
	public void setDataTypeRessourceBln(Boolean dataTypeRessourceBln) {
		this.dataTypeRessourceBln = dataTypeRessourceBln;
	}




	/**
	 * @return the uniqueValideValidateur
	 */
	public Long getUniqueValideValidateur() {
		return uniqueValideValidateur;
	}




}
