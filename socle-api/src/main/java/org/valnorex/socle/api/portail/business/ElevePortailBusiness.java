package org.valnorex.socle.api.portail.business;

import java.util.List;

import org.valnorex.socle.api.annuaire.dto.ClasseDto;
import org.valnorex.socle.api.annuaire.dto.CriteresRechercheAnnuaireDto;
import org.valnorex.socle.api.annuaire.dto.EleveDto;
import org.valnorex.socle.api.annuaire.dto.MonCompteDto;
import org.valnorex.socle.api.annuaire.dto.VisibiliteMonComptePersoDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier ElevePortailBusiness.
 */
public interface ElevePortailBusiness {

	/** Recherche eleve dto list. */
	List<EleveDto> rechercheEleveDtoList(CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Recherche nombre eleve. */
	Integer rechercheNombreEleve(CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne eleve dto. */
	EleveDto getEleveDto(Long uid)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Maj visibilite infos personnelles. */
	void majVisibiliteInfosPersonnelles(VisibiliteMonComptePersoDto visibiliteMonComptePersoDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne eleve dto selectionne list par parent. */
	List<EleveDto> getEleveDtoSelectionneListParParent(Long parentId, String codePorteurProjetStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Maj mon compte eleve. */
	void majMonCompteEleve(MonCompteDto monCompteDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne eleve dto list par parent. */
	List<EleveDto> getEleveDtoListParParent(Long id, String codePorteurStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne classe par eleve. */
	List<ClasseDto> getClasseParEleve(Long personneId, String codePorteurStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
