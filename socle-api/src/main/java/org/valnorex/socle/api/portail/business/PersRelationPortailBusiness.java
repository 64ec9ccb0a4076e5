package org.valnorex.socle.api.portail.business;

import java.util.List;

import org.valnorex.socle.api.annuaire.dto.CodeActivationParentDto;
import org.valnorex.socle.api.annuaire.dto.CriteresRechercheAnnuaireDto;
import org.valnorex.socle.api.annuaire.dto.EleveAvecCodeActivationDto;
import org.valnorex.socle.api.annuaire.dto.LienPersonneEleveDto;
import org.valnorex.socle.api.annuaire.dto.MonCompteDto;
import org.valnorex.socle.api.annuaire.dto.PersRelationDto;
import org.valnorex.socle.api.annuaire.dto.VisibiliteMonComptePersoDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier PersRelationPortailBusiness.
 */
public interface PersRelationPortailBusiness {

	/** Recherche pers relation dto list. */
	List<PersRelationDto> recherchePersRelationDtoList(CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Recherche nombre pers relation. */
	Integer rechercheNombrePersRelation(CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne pers relation dto. */
	PersRelationDto getPersRelationDto(Long uid)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Maj visibilite infos personnelles. */
	void majVisibiliteInfosPersonnelles(VisibiliteMonComptePersoDto visibiliteMonComptePersoDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne pers relation dto selectionne list par eleve. */
	List<PersRelationDto> getPersRelationDtoSelectionneListParEleve(Long eleveId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne eleve avec code activation valide par parent list. */
	List<EleveAvecCodeActivationDto> getEleveAvecCodeActivationValideParParentList(Long parentId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Maj mon compte pers rel. */
	void majMonComptePersRel(MonCompteDto monCompteDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Invalider code activation. */
	void invaliderCodeActivation(String codeActivation, Long personneParentIdLong)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne code activation parent list par code activation. */
	List<CodeActivationParentDto> getCodeActivationParentListParCodeActivation(String codeActivation, String nomUsage, String prenom, String codePostalPersonnelle)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Valider code activation. */
	void validerCodeActivation(String codeActivation, Long parentId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Maj validation relation personne eleve. */
	void majValidationRelationPersonneEleve(Long parentId, Long personneId, boolean ajout, String codePorteurStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne lien personne eleve dto par personne id. */
	List<LienPersonneEleveDto> getLienPersonneEleveDtoParPersonneId(Long personneId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
