package org.valnorex.socle.api.portail.business;

import java.util.List;

import org.valnorex.socle.api.annuaire.dto.AcademieDto;
import org.valnorex.socle.api.annuaire.dto.CategorieDisciplineDto;
import org.valnorex.socle.api.annuaire.dto.ClasseDto;
import org.valnorex.socle.api.annuaire.dto.CommuneDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier EtablissementPortailBusiness.
 */
public interface EtablissementPortailBusiness {

	/** Retourne etablissement dto. */
	EtablissementDto getEtablissementDto(Long etablissementId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne etablissement dto list by academie commune. */
	List<EtablissementDto> getEtablissementDtoListByAcademieCommune(Long academieId, Long communeId, List<Long> etablissementIdList, String codePorteurProjetStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne communes etablissement dto list by academie. */
	List<CommuneDto> getCommunesEtablissementDtoListByAcademie(Long academieId, List<Long> etablissementIdList, String codePorteurProjetStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne classe list by etablissement. */
	List<ClasseDto> getClasseListByEtablissement(Long etablissementId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne discipline dto list. */
	List<CategorieDisciplineDto> getDisciplineDtoList(Long etablissementId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne academie dto list by etab list. */
	List<AcademieDto> getAcademieDtoListByEtabList(List<Long> etablissementIdList, String codePorteurProjetStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne academie by commune id. */
	List<AcademieDto> getAcademieByCommuneId(Long communeId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne commune dto par id. */
	CommuneDto getCommuneDtoParId(Long communeId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne ids cite scolaire by id. */
	List<Long> getIdsCiteScolaireById(Long etablissementId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

}
