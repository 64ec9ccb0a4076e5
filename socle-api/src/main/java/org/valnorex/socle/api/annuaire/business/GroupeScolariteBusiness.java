/*
 * Declares read operations on schooling groups and on reference DTOs such as
 * CategorieDisciplineDto, ClasseDto, FiliereDto, FonctionDto and MefDto, plus keyword searches for
 * groups and users. All methods but one return data, and every method declares both
 * ServiceFonctionnelleException and ServiceTechniqueException.
 */
package org.valnorex.socle.api.annuaire.business;

import java.util.List;

import org.valnorex.socle.api.annuaire.dto.CategorieDisciplineDto;
import org.valnorex.socle.api.annuaire.dto.ClasseDto;
import org.valnorex.socle.api.annuaire.dto.CriteresRechercheDroitDto;
import org.valnorex.socle.api.annuaire.dto.DisciplineEtablissementDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.FiliereDto;
import org.valnorex.socle.api.annuaire.dto.FonctionDto;
import org.valnorex.socle.api.annuaire.dto.GroupeScolariteDto;
import org.valnorex.socle.api.annuaire.dto.MefDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.UtilisateurRechercheDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier des groupes de scolarité.
 */
public interface GroupeScolariteBusiness {

    List<CategorieDisciplineDto> getCategorieDisciplineDtoParEtablissement(Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Takes three Long ids in a fixed order: establishment, filiere, MEF. Swapping two of them
     * still compiles, so argument order must be checked by hand.
     */
    List<ClasseDto> getClasseDtoParEtablissementParFiliereParMef(Long etablissementId, Long filiereId, Long mefId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Accepts a list of establishment ids, so one call covers several establishments.
     */
    List<FiliereDto> getFiliereDtoLstParEtablissementId(List<Long> etablissementIdLst) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<FonctionDto> getFonctionDtoListParEtablissementsId(List<Long> etablissementIdLst) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<FonctionDto> getFonctionDtoListParEtablissementsIdListUtilisateurId(Long personneId, List<Long> etablissementIdList) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<GroupeScolariteDto> getGroupeScolariteDtoParGroupeEnseignementParEtablissement(GroupeScolariteDto groupeScolariteDto) throws ServiceFonctionnelleException, ServiceTechniqueException;

    GroupeScolariteDto getGroupeScolariteDtoParId(Long idFilsLong) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Has the same parameter shape as getUtilisateurRechercheParMotClef: search text, an
     * establishment id, a list of Long ids, a porter code and an Integer named
     * maxRechercheGroupes. That Integer is an object, so null can be passed.
     */
    List<GroupeScolariteDto> getGroupeScolariteDtoParMotClef(String recherche, Long idEtab, List<Long> identifiantLongList, String codePorteurTmp, Integer maxRechercheGroupes) throws ServiceFonctionnelleException, ServiceTechniqueException;

    GroupeScolariteDto getGroupeScolariteDtoParValeurs(GroupeScolariteDto groupeScolariteDto) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<MefDto> getMefDtoParEtablissementParFiliere(Long etablissementId, Long filiereid) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<PersonneDto> getPersonneDtoListByGroup(Long idGroupeScolarite) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<PersonneDto> getPersonneDtoParEtablissementParFiliereParMefParClasseParType(Long etablissementId, Long filiereId, Long mefId, Long classeId, String typeStr) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<PersonneDto> getPersonnelParEtablissementParFonction(Long etablissementId, Long fonctionId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<UtilisateurRechercheDto> getUtilisateurRechercheParMotClef(String recherche, Long idEtab, List<Long> identifiantLongList, String codePorteurTmp, Integer maxRechercheUsers) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Returns void while taking a criteria DTO, so a result can reach the caller only through that
     * DTO or through side effects.
     */
    void rechercheGroupeScolariteDtoParCritere(CriteresRechercheDroitDto criteresRechercheDroitDto) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<Long> getEtablissementIdListParUtilisateurId(Long utilisateurId, String typeStr, String codePorteur) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * The primitive boolean result means an answer is always produced unless an exception is
     * thrown.
     */
    boolean isPersonnelWithFonctionPresentInEtab(Long etablissementIdLg, Long id) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<DisciplineEtablissementDto> getDisciplineEtablissementList(Long personneId, List<Long> etablissementIdList, String codePorteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * The role is passed as a free String, not as a ProfilEnum.
     */
    List<EtablissementDto> getEtablissementDtoListParUtilisateurId(Long personneId, String role, String codePorteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Scoped by one person, one establishment and a porter code, unlike the list-based getters
     * above.
     */
    List<GroupeScolariteDto> getGroupeScolariteListParPersonneId(Long personneId, Long etablissementId, String codePorteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException;

}
