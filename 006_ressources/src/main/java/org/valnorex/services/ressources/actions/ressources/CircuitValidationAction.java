/*
 * Web action that turns the validation circuit of a resource type, or of a single resource, on or
 * off. The typeData value in the circuitValidation conversation chooses the target, and its id
 * sits under paramTypeRessourceId or paramRessourceId. The init step loads the target and stores
 * it back in that conversation. The fin step dispatches on the chosen treatment to activate,
 * remove or simply navigate. prepare keeps the user's rights profile in the
 * conversationUtilisateur conversation, and access to both entry points is checked against the
 * establishment and type ids returned by the two getters named in the annotations.
 */
package org.valnorex.services.ressources.actions.ressources;

import com.opensymphony.xwork2.Preparable;

import org.valnorex.services.ressources.actions.reference.Action;
import org.valnorex.services.ressources.business.ressources.DroitsBusiness;
import org.valnorex.services.ressources.business.ressources.RessourcesBusiness;
import org.valnorex.services.ressources.dto.ressources.RessourceDto;
import org.valnorex.services.ressources.dto.ressources.TypeRessourcesDto;
import org.valnorex.services.ressources.dto.ressources.UtilisateurDto;
import org.valnorex.services.ressources.securite.annotations.AutoriseTypeRessource;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.exception.AccesNonAutoriseException;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;
import org.valnorex.socle.core.web.actions.conversation.ConversationManager;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;

/**
 * Circuit de validation des ressources
 */
@ConversationSupport({
		"gestionRessources",
		"creationTypeRessource",
		"creationRessource",
		"circuitValidation",
		"conversationUtilisateur"
					 })
public class CircuitValidationAction extends Action implements Preparable {

	private static final long serialVersionUID = 7048082057090393773L;

	private static final Logger LOGGER = Logger.getLogger(CircuitValidationAction.class);

	private RessourcesBusiness ressourcesBusiness;

	private DroitsBusiness droitsBusiness;

	private PersonneDto personneDtoUtilisateur = new PersonneDto();

	// These hold the target last loaded or updated; in a given request only the one matching
	// typeData is set.
	private TypeRessourcesDto typeRessourceDto;

	private RessourceDto ressourceDto;

	// Null until init, activation or removal recognises typeData; true for a resource type, false
	// for a single resource.
	private Boolean dataTypeRessourceBln;

	@Override
	public void prepare() throws Exception {

		// The profile is computed once from the connected user's id, type and porteur code and
		// cached in the conversation. Later requests in the same conversation reuse it, and it is
		// not reloaded here while a cached profile exists.
		if (ConversationManager.get("conversationUtilisateur", "utilisateurDto") != null) {
			setUtilisateur((UtilisateurDto) ConversationManager.get(
					"conversationUtilisateur",
					"utilisateurDto"));
		}
		else {
			setUtilisateur(droitsBusiness.getDroitsUtilisateur(UtilisateurUtils.getUtilisateurConnecteId(),
															   UtilisateurUtils.getUtilisateurConnecteType(),
															   UtilisateurUtils.getCodePorteurConnecte()));
			ConversationManager.put("conversationUtilisateur", "utilisateurDto", getUtilisateur());
		}

	}
	/**
	 *
	 * Initialise le formulaire de gestion du circuit de validation de la ressource ou du type
	 *
	 * @return la page de gestion du circuit de validation
	 */
	@ConversationSupport("droits")
	@AutoriseTypeRessource(
			methodeEtabId = "getEtablissementIdAAutoriser",
			methodeTypeRessourceId = "getTypeIdAAutoriser",
			roleATester = "ACCES_GESTION"
						  )
	public String gestionCircuitValidationInit() throws AccesNonAutoriseException {
		// Loads the target named by typeData and copies it into the conversation for the later
		// activation step. A typeData matching neither value loads nothing and still returns
		// SUCCESS, leaving dataTypeRessourceBln null. A missing id or one that is not a Long
		// reaches the catch and returns ERROR.
		LOGGER.debug("Entree gestionCircuitValidationInit");

		try {

			if ("typeRessource".equals(ConversationManager.get("circuitValidation",
																							"typeData"))) {
				dataTypeRessourceBln = true;
				typeRessourceDto = ressourcesBusiness.getTypeRessourcesDtoById(
						(Long) ConversationManager.get("circuitValidation", "paramTypeRessourceId"));
				ConversationManager.put("circuitValidation", "paramTypeRessource", typeRessourceDto);
			}
			else if ("ressource".equals(ConversationManager.get("circuitValidation",
																							"typeData"))) {
				dataTypeRessourceBln = false;
				ressourceDto = ressourcesBusiness.getRessourceDtoById(
						(Long) ConversationManager.get("circuitValidation", "paramRessourceId"));
				ConversationManager.put("circuitValidation", "paramRessource", ressourceDto);
			}

		}
		catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			return ERROR;
		}

		LOGGER.debug("Sortie creerTypeRessourceInit");
		return SUCCESS;
	}
	/**
	 * Methode permettant d'activer le circuit de validation de la ressource ou du type
	 *
	 *
	 * @return la page de modification des droits et permissions
	 */
	private String activerCircuitValidation() {
		// Works on the DTO stored by gestionCircuitValidationInit, not on a fresh read, so init
		// must have run earlier in the conversation. Without it the null DTO fails and the generic
		// catch returns ERROR. The modifierDroitsPermissions outcome is returned even when
		// typeData matches neither value.
		try {

			if ("typeRessource".equals(ConversationManager.get("circuitValidation",
																	"typeData"))) {
				dataTypeRessourceBln = true;
				typeRessourceDto = (TypeRessourcesDto) ConversationManager.get("circuitValidation",
																			   "paramTypeRessource");
				typeRessourceDto.setIsValidationBln(true);
				ressourcesBusiness.modifierTypeRessource(typeRessourceDto);
			}
			else if ("ressource".equals(ConversationManager.get("circuitValidation",
																	 "typeData"))) {
				dataTypeRessourceBln = false;
				ressourceDto = (RessourceDto) ConversationManager.get("circuitValidation",
																			  "paramRessource");
				ressourceDto.setValidationBln(true);
				ressourcesBusiness.modifierRessource(ressourceDto);
			}
			// Activation leads to the rights and permissions page, while removal returns to the
			// circuit management page.
			return "modifierDroitsPermissions";
		}

		catch (ServiceFonctionnelleException sfe) {
			// A functional exception carries a message key: it is translated, logged and shown as
			// an action error, and INPUT sends the user back to the form. Technical exceptions are
			// logged without a stack trace.
			LOGGER.info(getText(sfe.getMessage()));
			addActionError(getText(sfe.getMessage()));
			return INPUT;
		}
		catch (ServiceTechniqueException ste) {
			LOGGER.error(ste.getMessage());
			return ERROR;
		}
		catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			return ERROR;
		}
	}
	/**
	 * Methode permettant de supprimer le circuit de validation de la ressource ou du type
	 *
	 *
	 * @return la page de gestion du circuit de validation
	 */
	private String supprimerCircuitValidation() {
		// Unlike activation, the target is reloaded from the business layer by its id before its
		// flag is cleared, so removal does not depend on the stored DTO.
		try {

			if ("typeRessource".equals(ConversationManager.get("circuitValidation",
																					"typeData"))) {
				dataTypeRessourceBln = true;
				typeRessourceDto = ressourcesBusiness.getTypeRessourcesDtoById(
					(Long)ConversationManager.get("circuitValidation","paramTypeRessourceId"));
				typeRessourceDto.setIsValidationBln(false);
				ressourcesBusiness.modifierTypeRessource(typeRessourceDto);
			}
			else if ("ressource".equals(ConversationManager.get("circuitValidation",
																					"typeData"))) {
				dataTypeRessourceBln = false;
				ressourceDto = ressourcesBusiness.getRessourceDtoById(
					(Long)ConversationManager.get("circuitValidation","paramRessourceId"));
				ressourceDto.setValidationBln(false);
				ressourcesBusiness.modifierRessource(ressourceDto);
			}
			return "gestionCircuitValidation";
		}

		catch (ServiceFonctionnelleException sfe) {
			LOGGER.info(getText(sfe.getMessage()));
			addActionError(getText(sfe.getMessage()));
			return INPUT;
		}
		catch (ServiceTechniqueException ste) {
			LOGGER.error(ste.getMessage());
			return ERROR;
		}
		catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			return ERROR;
		}
	}
	/**
	 *
	 * Fin du formulaire de gestion du circuit de validation
	 *
	 * @return la page correspondant au traitement choisi
	 */
	@ConversationSupport("droits")
	@AutoriseTypeRessource(
			methodeEtabId = "getEtablissementIdAAutoriser",
			methodeTypeRessourceId = "getTypeIdAAutoriser",
			roleATester = "ACCES_GESTION",
			listeTraitementStr = {
					"activerCircuitValidation",
					"supprimerCircuitValidation"
								 }
						  )
	public String gestionCircuitValidationFin() throws AccesNonAutoriseException {
		// Dispatches on the chosen treatment string. The two circuit treatments run their private
		// method, the five consulter values are returned unchanged as navigation outcomes, and any
		// other value falls through to SUCCESS. A null choice throws inside the try and returns
		// ERROR.
		LOGGER.debug("Entree gestionCircuitValidationFin");

		try {
			if (getChoixTraitementStr().equals("activerCircuitValidation")) {
				return activerCircuitValidation();
			}
			else if (getChoixTraitementStr().equals("supprimerCircuitValidation")) {
				return supprimerCircuitValidation();
			}
			else if (getChoixTraitementStr().equals("consulterReservation")) {
				return "consulterReservation";
			}
			else if (getChoixTraitementStr().equals("consulterMesReservations")) {
				return "consulterMesReservations";
			}
			else if (getChoixTraitementStr().equals("consulterDemandes")) {
				return "consulterDemandes";
			}
			else if (getChoixTraitementStr().equals("consulterGestionReservations")) {
				return "consulterGestionReservations";
			}
			else if (getChoixTraitementStr().equals("consulterGestionRessources")) {
				return "consulterGestionRessources";
			}
		}
		catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			return ERROR;
		}

		LOGGER.debug("Sortie gestionCircuitValidationFin");
		return SUCCESS;
	}

    // l'autorisation est donnee sur l'etablissement passe en conversation
    public Long getEtablissementIdAAutoriser() throws Exception {
        // Both getters are referenced by name in the AutoriseTypeRessource annotations, so
        // renaming them means updating those strings. They return null when the conversation holds
        // no value.
        Long etabId = (Long) ConversationManager.get("circuitValidation", "etablissementSelectionne");
        return etabId;
    }

    // le type de ressource a autoriser est celui passe en conversation
    public Long getTypeIdAAutoriser() throws Exception {
        // Read even when typeData is ressource, so the type id checked is whatever the
        // conversation holds under paramTypeRessourceId.
        Long typeRessourceId = (Long) ConversationManager.get("circuitValidation", "paramTypeRessourceId");
        return typeRessourceId;
    }

	public void setRessourcesBusiness(RessourcesBusiness ressourcesBusiness) {
		this.ressourcesBusiness = ressourcesBusiness;
	}

	public void setDroitsBusiness(DroitsBusiness droitsBusiness) {
		this.droitsBusiness = droitsBusiness;
	}

	public PersonneDto getPersonneDtoUtilisateur() {
		return personneDtoUtilisateur;
	}

	public void setPersonneDtoUtilisateur(PersonneDto personneDtoUtilisateur) {
		this.personneDtoUtilisateur = personneDtoUtilisateur;
	}

	public TypeRessourcesDto getTypeRessourceDto() {
		return typeRessourceDto;
	}

	public void setTypeRessourceDto(TypeRessourcesDto typeRessourceDto) {
		this.typeRessourceDto = typeRessourceDto;
	}


	public RessourceDto getRessourceDto() {
		return ressourceDto;
	}

	public void setRessourceDto(RessourceDto ressourceDto) {
		this.ressourceDto = ressourceDto;
	}

	public Boolean getDataTypeRessourceBln() {
		return dataTypeRessourceBln;
	}

	public void setDataTypeRessourceBln(Boolean dataTypeRessourceBln) {
		this.dataTypeRessourceBln = dataTypeRessourceBln;
	}

}
