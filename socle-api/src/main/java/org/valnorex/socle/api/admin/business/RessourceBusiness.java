package org.valnorex.socle.api.admin.business;

import java.util.List;

import org.valnorex.socle.api.admin.dto.AbonnementDto;
import org.valnorex.socle.api.admin.dto.RessourceDto;
import org.valnorex.socle.api.admin.dto.RessourceSSODto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier RessourceBusiness.
 */
public interface RessourceBusiness {

	/** Retourne ressource dto list. */
	List<RessourceDto> getRessourceDtoList(String typeRessourceStr, String codePorteurStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Sauvegarder abonements. */
	void sauvegarderAbonements(String typeRessourceStr, Long etablissementId, List<RessourceDto> ressourceVSList)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne abonnement dto. */
	AbonnementDto getAbonnementDto(Long etablissementId, String code)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne ressource s s o dto list par etablissement. */
	List<RessourceSSODto> getRessourceSSODtoListParEtablissement(Long etablissementId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne ressource s s o dto list par etablissement list. */
	List<RessourceSSODto> getRessourceSSODtoListParEtablissementList(List<Long> etablissementIdList)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Supprimer ressource s s o par id. */
	void supprimerRessourceSSOParId(Long ressourceId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Modifier ressource s s o. */
	void modifierRessourceSSO(RessourceSSODto ressourceSSODto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Ajouter ressource s s o dto. */
	void ajouterRessourceSSODto(RessourceSSODto ressourceSSODto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Ajouter abonnement. */
	void ajouterAbonnement(AbonnementDto abonnement)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Maj abonnement. */
	void majAbonnement(AbonnementDto abonnement)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne profils exportables par ressource. */
	List<String> getProfilsExportablesParRessource(String codeRessourceStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne next ressource s s o id. */
	String getNextRessourceSSOId()
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne ressource dto par code ressource. */
	RessourceDto getRessourceDtoParCodeRessource(String codeRessourceStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne ressource dto accessible list. */
	List<RessourceDto> getRessourceDtoAccessibleList(String typeRessourceStr, List<Long> etablissementIdList, String codePorteurStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne clef etablissement libellule. */
	String getClefEtablissementLibellule(Long etabIdLg, String codePorteurStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
