/*
 * Declares the business operations on establishments and porteurs. These cover deployed
 * establishments (add, update, list, page, search, count), lookups by id, name, academy, commune
 * or porteur code, classes, disciplines, subjects, formations and MEFs of an establishment, and
 * porteur reference data. Every method declares both ServiceFonctionnelleException and
 * ServiceTechniqueException.
 */
package org.valnorex.socle.api.annuaire.business;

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

/**
 * Services métier des établissements et porteurs.
 */
public interface EtablissementBusiness {

    void ajoutEtablissementDeployeDto(EtablissementDeployeDto etablissementDeployeDto) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Lists classes for one establishment; getNombreClassesEtablissement returns the matching
     * count as an Integer.
     */
    List<ClasseDto> getClasseListByEtablissement(Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Narrows the class list by a second Long id, so the argument order (establishment, then
     * filière) matters.
     */
    List<ClasseDto> getClasseListParFiliere(Long etablissementId, Long filiereLong) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Its parameter name carries a typo but is the establishment id; the name has no effect on
     * callers.
     */
    List<DisciplineDto> getDisciplineDtoList(Long etablissemenentId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<DisciplineDto> getDisciplineListParFonctionParEtablissement(Long fonctionId, Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    EtablissementDto getEtablissementAvecReferencesDto(Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * The unpaged form takes only the porteur code; the next overload adds an int offset and limit
     * before it.
     */
    List<EtablissementDeployeDto> getEtablissementDeployeDtoList(String codePorteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Paged with primitive ints, so null is not possible. With offset 20 and limit 10, this asks
     * for the slice after the first 20 rows, with the slicing done by the implementation.
     */
    List<EtablissementDeployeDto> getEtablissementDeployeDtoList(int offset, int limit, String codePorteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException;

    EtablissementDto getEtablissementDto(Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<EtablissementDto> getEtablissementDtoCompteManuelList(String codePorteur, Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<EtablissementDto> getEtablissementDtoList(String codePorteur) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<EtablissementDto> getEtablissementDtoListByAcademieCommune(Long academieId, Long communeId, String codePorteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<EtablissementDto> getEtablissementDtoListParNom(String debutNomStr, String codePorteur) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<FiliereDto> getFiliereListParEtablissement(Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<PorteurDto> getListPorteurDto() throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * The establishment id is a String here, unlike the Long used everywhere else in this
     * interface, so a caller must convert it, for example 42L to "42".
     */
    List<MefDto> getListeMefsDtoParEtablissementParFiliereParClasse(String etablissementId, List<Long> lstClasseId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<MatiereDto> getMatiereDtoList(Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<MefDto> getMefListParEtablissement(Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    Integer getNombreClassesEtablissement(Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    PorteurDto getPorteurDto(String codePorteur) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<String> getProfilListCompteManuel(Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    void majEtablissementDto(EtablissementDto etablissementDto) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Returns a primitive int count to pair with the paged list for page totals. For example, 95
     * entries at limit 10 give 10 pages.
     */
    int nombreEtablissementDeploye(String codePorteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Offset and limit are Integer wrappers here, unlike the int overload above, so null can reach
     * the implementation.
     */
    List<EtablissementDeployeDto> rechercheEtablissementDeployeDtoList(Integer offset, Integer limit, String motRecherche, String codePorteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException;

    void updateEtablissementDeployeDto(EtablissementDeployeDto etablissementDeployeDto) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Requires an ArrayList rather than any List, so a caller holding another List type must copy
     * it first.
     */
    List<AcademieDto> getAcademieDtoListByEtabList(ArrayList<Long> etablissementIdList, String codePorteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException;

    EtablissementDto getEtablissementParVirtuelAcademieId(Long id) throws ServiceFonctionnelleException, ServiceTechniqueException;

    EtablissementDto getEtablissementParVirtuelCollectiviteCode(String codePorteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Takes one Long id and returns a list of Long ids rather than DTOs.
     */
    List<Long> getIdsCiteScolaireById(Long structureRattachementFct) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Takes a file name string and returns a single PorteurDto resolved from it.
     */
    PorteurDto getPorteurDtoParRegExp(String fichier) throws ServiceFonctionnelleException, ServiceTechniqueException;

}
