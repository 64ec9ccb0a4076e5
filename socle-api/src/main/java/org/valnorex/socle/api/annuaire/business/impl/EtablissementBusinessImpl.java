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
 * académie, porteur).
 */
public class EtablissementBusinessImpl extends PortailBusiness implements EtablissementBusiness {

	public EtablissementDto getEtablissementAvecReferencesDto(Long etablissementId)
			throws ServiceFonctionnelleException, ServiceTechniqueException {
		// Expects at most one row for the establishment id.
		return objet("getEtablissementList", criteres("etablissementId", etablissementId));
	}

	public EtablissementDto getEtablissementDto(Long etablissementId)
			throws ServiceFonctionnelleException, ServiceTechniqueException {
		return getEtablissementAvecReferencesDto(etablissementId);
	}

	/** Ajoute l'établissement à déployer (rien s'il y est déjà). */
	public void ajoutEtablissementDeployeDto(EtablissementDeployeDto etablissementDeployeDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException {
		maj("insertEtablissementDeploye", etablissementDeployeDto);
	}

	public List<ClasseDto> getClasseListByEtablissement(Long etablissementId) throws ServiceTechniqueException {
		return liste("getClasseList", criteres("type", "CLASSE", "etablissementId", etablissementId));
	}

	public List<ClasseDto> getClasseListParFiliere(Long etablissementId, Long filiereLong) throws ServiceTechniqueException {
		return liste("getClasseList", criteres("type", "CLASSE", "etablissementId", etablissementId, "filiereId", filiereLong));
	}

	public List<DisciplineDto> getDisciplineDtoList(Long etablissemenentId) throws ServiceTechniqueException {
		return liste("annuaire.getDisciplineList", criteres("etablissementId", etablissemenentId));
	}

	public List<DisciplineDto> getDisciplineListParFonctionParEtablissement(Long fonctionId, Long etablissementId) throws ServiceTechniqueException {
		return liste("annuaire.getDisciplineList", criteres("etablissementId", etablissementId, "fonctionId", fonctionId));
	}

	/** Établissements à déployer du porteur (tous si null), par code RNE. */
	public List<EtablissementDeployeDto> getEtablissementDeployeDtoList(String codePorteurStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException {
		// A null offset, limit and search word return the whole list for the porteur.
		return rechercheEtablissementDeployeDtoList(null, null, null, codePorteurStr);
	}

	public List<EtablissementDeployeDto> getEtablissementDeployeDtoList(int offset, int limit, String codePorteurStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException {
		// The int page bounds are boxed to Integer for the shared search.
		return rechercheEtablissementDeployeDtoList(offset, limit, null, codePorteurStr);
	}

	/** @return les autres établissements du porteur qui ont des comptes manuels (hors annuaire fédérateur) */
	public List<EtablissementDto> getEtablissementDtoCompteManuelList(String codePorteur, Long etablissementId) throws ServiceTechniqueException {
		return liste("annuaire.getEtablissementCompteManuelList", criteres("codePorteur", codePorteur, "etablissementId", etablissementId));
	}

	public List<EtablissementDto> getEtablissementDtoList(String codePorteur) throws ServiceTechniqueException {
		// The same code fills both codePorteur and porteurSeul.
		return liste("getEtablissementList", criteres("codePorteur", codePorteur, "porteurSeul", codePorteur));
	}

	public List<EtablissementDto> getEtablissementDtoListByAcademieCommune(Long academieId, Long communeId, String codePorteurStr) throws ServiceTechniqueException {
		return liste("getEtablissementList", criteres("academieId", academieId, "communeId", communeId,
                "codePorteur", codePorteurStr, "porteurSeul", codePorteurStr));
	}

	public List<EtablissementDto> getEtablissementDtoListParNom(String debutNomStr, String codePorteur) throws ServiceTechniqueException {
		List<EtablissementDto> etablissementList = new ArrayList<EtablissementDto>();
        for (EtablissementDto etablissementDto : getEtablissementDtoList(codePorteur)) {
            // Filters in memory with a case-insensitive prefix match on nomCourant, using the
            // default locale. For example, "lyc" keeps "Lycée Pasteur". An empty prefix keeps
            // every establishment. A null prefix or a null nomCourant throws a
            // NullPointerException.
            if (etablissementDto.getNomCourant().toLowerCase().startsWith(debutNomStr.toLowerCase())) {
                etablissementList.add(etablissementDto);
            }
        }
        return etablissementList;
	}

	public List<FiliereDto> getFiliereListParEtablissement(Long etablissementId) throws ServiceTechniqueException {
		// The filière query takes a list of establishments, so the single id is wrapped in a
		// one-element list.
		return liste("getFiliereList", criteres("etablissementIdList", java.util.Collections.singletonList(etablissementId)));
	}

	public List<PorteurDto> getListPorteurDto() throws ServiceTechniqueException {
		return liste("getPorteurList", null);
	}

	/** @return les MEF des classes données de l'établissement */
	public List<MefDto> getListeMefsDtoParEtablissementParFiliereParClasse(String etablissementId, List<Long> lstClasseId) throws ServiceTechniqueException {
		// The establishment id arrives as a String; a non-numeric value makes Long.valueOf throw
		// NumberFormatException. A null class list becomes an empty list, so the query always
		// receives a list.
		return liste("annuaire.getMefGroupeList", criteres("etablissementId", Long.valueOf(etablissementId),
				"classeIdList", lstClasseId == null ? new ArrayList<Long>() : lstClasseId));
	}

	public List<MatiereDto> getMatiereDtoList(Long etablissementId) throws ServiceTechniqueException {
		return liste("annuaire.getMatiereList", etablissementId);
	}

	public List<MefDto> getMefListParEtablissement(Long etablissementId) throws ServiceTechniqueException {
		return liste("getMefList", criteres("etablissementId", etablissementId));
	}

	public Integer getNombreClassesEtablissement(Long etablissementId) throws ServiceTechniqueException {
		// The count is narrowed to int by the cast.
		return (int) compter("annuaire.countClasse", etablissementId);
	}

	public PorteurDto getPorteurDto(String codePorteur) throws ServiceFonctionnelleException, ServiceTechniqueException {
		return objet("getPorteur", codePorteur);
	}

	/** @return les profils des comptes manuels (hors annuaire fédérateur) de l'établissement */
	public List<String> getProfilListCompteManuel(Long etablissementId) throws ServiceTechniqueException {
		return liste("annuaire.getProfilCompteManuelList", etablissementId);
	}

	/** Met à jour le courriel, le site et l'académie ou la collectivité virtuelle de l'établissement. */
	public void majEtablissementDto(EtablissementDto etablissementDto) throws ServiceTechniqueException {
		maj("annuaire.majEtablissement", etablissementDto);
	}

	public int nombreEtablissementDeploye(String codePorteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException {
		// The count is narrowed to int by the cast.
		return (int) compter("countEtablissementDeploye", criteres("codePorteur", codePorteurStr));
	}

	/** Page (offset, limit ; tout si null) des établissements à déployer dont le RNE ou le nom contient le mot. */
	public List<EtablissementDeployeDto> rechercheEtablissementDeployeDtoList(Integer offset, Integer limit, String motRecherche,
			String codePorteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException {
		return liste("getEtablissementDeployeList", criteres("offset", offset, "limit", limit, "motRecherche", motRecherche,
				"codePorteur", codePorteurStr));
	}

	/** Renomme l'établissement à déployer (nom gardé s'il est vide). */
	public void updateEtablissementDeployeDto(EtablissementDeployeDto etablissementDeployeDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException {
		maj("updateEtablissementDeploye", etablissementDeployeDto);
	}

	public List<AcademieDto> getAcademieDtoListByEtabList(ArrayList<Long> etablissementIdList, String codePorteurStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException {
		// The porteur code is sent only when no establishment list is given. A non-null list, even
		// an empty one, drops the porteur criterion.
		return liste("getAcademieList", criteres("etablissementIdList", etablissementIdList,
				"codePorteur", etablissementIdList == null ? codePorteurStr : null));
	}

	/**
	 * @return l'établissement (structure de type ACADEMIE) de l'académie, null s'il n'y en a pas
	 */
	public EtablissementDto getEtablissementParVirtuelAcademieId(Long id) throws ServiceTechniqueException {
		return objet("annuaire.getEtablissementVirtuelAcademie", id);
	}

	/**
	 * @return l'établissement (structure de type COLLECTIVITE) de la collectivité du porteur, null s'il n'y en a pas
	 */
	public EtablissementDto getEtablissementParVirtuelCollectiviteCode(String codePorteurStr) throws ServiceTechniqueException {
		return objet("servicesGetEtablissementCollectivite", codePorteurStr);
	}

	/**
	 * @return les établissements de la cité scolaire (rattachés à la même structure)
	 */
	public List<Long> getIdsCiteScolaireById(Long structureRattachementFct) throws ServiceTechniqueException {
		return liste("servicesGetIdsCiteScolaire", structureRattachementFct);
	}

	/** @return le porteur dont le code figure dans le nom du fichier (entre séparateurs), null s'il n'y en a pas */
	public PorteurDto getPorteurDtoParRegExp(String fichier) throws ServiceTechniqueException {
		// A null file name returns null without running the query.
		return fichier == null ? null : (PorteurDto) objet("annuaire.getPorteurParFichier", fichier);
	}
}
