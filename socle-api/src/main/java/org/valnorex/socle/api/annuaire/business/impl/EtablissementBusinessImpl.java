package org.valnorex.socle.api.annuaire.business.impl;

import java.util.ArrayList;
import java.util.List;
import org.valnorex.socle.api.annuaire.dto.AcademieDto;
import org.valnorex.socle.api.annuaire.dto.ClasseDto;
import org.valnorex.socle.api.annuaire.dto.DisciplineDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDeployeDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.FiliereDto;
import org.valnorex.socle.api.annuaire.dto.MatiereDto;
import org.valnorex.socle.api.annuaire.dto.MefDto;
import org.valnorex.socle.api.annuaire.dto.PorteurDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.portail.business.impl.PortailBusiness;

/**
 * Établissements de l'annuaire, lus dans la base du portail avec leurs références (commune,
 * académie, porteur). Les autres méthodes ne sont pas encore disponibles.
 */
public class EtablissementBusinessImpl extends PortailBusiness implements EtablissementBusiness {

	public EtablissementDto getEtablissementAvecReferencesDto(Long etablissementId)
			throws ServiceFonctionnelleException, ServiceTechniqueException {
		return objet("getEtablissementList", criteres("etablissementId", etablissementId));
	}

	public EtablissementDto getEtablissementDto(Long etablissementId)
			throws ServiceFonctionnelleException, ServiceTechniqueException {
		return getEtablissementAvecReferencesDto(etablissementId);
	}

	public void ajoutEtablissementDeployeDto(EtablissementDeployeDto etablissementDeployeDto) {
		throw new UnsupportedOperationException("ajoutEtablissementDeployeDto");
	}

	public List<ClasseDto> getClasseListByEtablissement(Long etablissementId) {
		throw new UnsupportedOperationException("getClasseListByEtablissement");
	}

	public List<ClasseDto> getClasseListParFiliere(Long etablissementId, Long filiereLong) {
		throw new UnsupportedOperationException("getClasseListParFiliere");
	}

	public List<DisciplineDto> getDisciplineDtoList(Long etablissemenentId) {
		throw new UnsupportedOperationException("getDisciplineDtoList");
	}

	public List<DisciplineDto> getDisciplineListParFonctionParEtablissement(Long fonctionId, Long etablissementId) {
		throw new UnsupportedOperationException("getDisciplineListParFonctionParEtablissement");
	}

	public List<EtablissementDeployeDto> getEtablissementDeployeDtoList(String codePorteurStr) {
		throw new UnsupportedOperationException("getEtablissementDeployeDtoList");
	}

	public List<EtablissementDeployeDto> getEtablissementDeployeDtoList(int offset, int limit, String codePorteurStr) {
		throw new UnsupportedOperationException("getEtablissementDeployeDtoList");
	}

	public List<EtablissementDto> getEtablissementDtoCompteManuelList(String codePorteur, Long etablissementId) {
		throw new UnsupportedOperationException("getEtablissementDtoCompteManuelList");
	}

	public List<EtablissementDto> getEtablissementDtoList(String codePorteur) {
		throw new UnsupportedOperationException("getEtablissementDtoList");
	}

	public List<EtablissementDto> getEtablissementDtoListByAcademieCommune(Long academieId, Long communeId, String codePorteurStr) {
		throw new UnsupportedOperationException("getEtablissementDtoListByAcademieCommune");
	}

	public List<EtablissementDto> getEtablissementDtoListParNom(String debutNomStr, String codePorteur) {
		throw new UnsupportedOperationException("getEtablissementDtoListParNom");
	}

	public List<FiliereDto> getFiliereListParEtablissement(Long etablissementId) {
		throw new UnsupportedOperationException("getFiliereListParEtablissement");
	}

	public List<PorteurDto> getListPorteurDto() throws ServiceTechniqueException {
		return liste("getPorteurList", null);
	}

	public List<MefDto> getListeMefsDtoParEtablissementParFiliereParClasse(String etablissementId, List<Long> lstClasseId) {
		throw new UnsupportedOperationException("getListeMefsDtoParEtablissementParFiliereParClasse");
	}

	public List<MatiereDto> getMatiereDtoList(Long etablissementId) {
		throw new UnsupportedOperationException("getMatiereDtoList");
	}

	public List<MefDto> getMefListParEtablissement(Long etablissementId) {
		throw new UnsupportedOperationException("getMefListParEtablissement");
	}

	public Integer getNombreClassesEtablissement(Long etablissementId) {
		throw new UnsupportedOperationException("getNombreClassesEtablissement");
	}

	public PorteurDto getPorteurDto(String codePorteur) throws ServiceFonctionnelleException, ServiceTechniqueException {
		return objet("getPorteur", codePorteur);
	}

	public List<String> getProfilListCompteManuel(Long etablissementId) {
		throw new UnsupportedOperationException("getProfilListCompteManuel");
	}

	public void majEtablissementDto(EtablissementDto etablissementDto) {
		throw new UnsupportedOperationException("majEtablissementDto");
	}

	public int nombreEtablissementDeploye(String codePorteurStr) {
		throw new UnsupportedOperationException("nombreEtablissementDeploye");
	}

	public List<EtablissementDeployeDto> rechercheEtablissementDeployeDtoList(Integer offset, Integer limit, String motRecherche, String codePorteurStr) {
		throw new UnsupportedOperationException("rechercheEtablissementDeployeDtoList");
	}

	public void updateEtablissementDeployeDto(EtablissementDeployeDto etablissementDeployeDto) {
		throw new UnsupportedOperationException("updateEtablissementDeployeDto");
	}

	public List<AcademieDto> getAcademieDtoListByEtabList(ArrayList<Long> etablissementIdList, String codePorteurStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException {
		return liste("getAcademieList", criteres("etablissementIdList", etablissementIdList,
				"codePorteur", etablissementIdList == null ? codePorteurStr : null));
	}

	public EtablissementDto getEtablissementParVirtuelAcademieId(Long id) {
		throw new UnsupportedOperationException("getEtablissementParVirtuelAcademieId");
	}

	public EtablissementDto getEtablissementParVirtuelCollectiviteCode(String codePorteurStr) {
		throw new UnsupportedOperationException("getEtablissementParVirtuelCollectiviteCode");
	}

	public List<Long> getIdsCiteScolaireById(Long structureRattachementFct) {
		throw new UnsupportedOperationException("getIdsCiteScolaireById");
	}

	public PorteurDto getPorteurDtoParRegExp(String fichier) {
		throw new UnsupportedOperationException("getPorteurDtoParRegExp");
	}
}
