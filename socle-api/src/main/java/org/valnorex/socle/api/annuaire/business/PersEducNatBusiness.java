/*
 * Declares the operations on education staff records. These cover adding and reading records by
 * id, login or establishment, and updating them with or without their references. They also cover
 * suspending, reactivating and logically deleting records, and managing local administrators.
 * Profile filters use ProfilEnum, and every method declares both ServiceFonctionnelleException and
 * ServiceTechniqueException.
 */
package org.valnorex.socle.api.annuaire.business;

import java.util.List;

import org.valnorex.socle.api.annuaire.dto.ClasseDto;
import org.valnorex.socle.api.annuaire.dto.DisciplineDto;
import org.valnorex.socle.api.annuaire.dto.FiliereDto;
import org.valnorex.socle.api.annuaire.dto.FonctionDto;
import org.valnorex.socle.api.annuaire.dto.GroupeDto;
import org.valnorex.socle.api.annuaire.dto.MatiereDto;
import org.valnorex.socle.api.annuaire.dto.MefDto;
import org.valnorex.socle.api.annuaire.dto.PersEducNatDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.RelDisciplineFonctionEtablissementPersEducNatDto;
import org.valnorex.socle.api.annuaire.dto.RelGroupeEnseignantDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier des personnels de l'éducation nationale.
 */
public interface PersEducNatBusiness {

    /**
     * Declared void, so no identifier comes back from this add; callers that need it must look the
     * record up afterwards.
     */
    void ajoutPersEducNatDtoSansTransactionnel(PersEducNatDto persEducNatDto) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Two Boolean flags follow the two ids; both are objects, so the signature accepts null, and
     * their meaning lies in the implementation.
     */
    List<ClasseDto> getClasseDtoListParEnseignantIdEtablissementId(Long personneId, Long etablissementId, Boolean bln, Boolean bln2) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<PersonneDto> getDirecteur(Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<PersonneDto> getDirecteurAdjoint(Long educId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<DisciplineDto> getDisciplineDtoParEtablissementParPersonne(Long personneId, Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Four Long ids of the same type come in a row, so the compiler cannot catch them being passed
     * in the wrong order.
     */
    List<PersEducNatDto> getEnseignantsPrincipauxParEtablissement(Long educId, Long filiereId, Long mefId, Long classeId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Takes a whole PersEducNatDto and returns only Long ids, not DTOs.
     */
    List<Long> getEtablissementIdListPourPersEducNatDto(PersEducNatDto persEducNatDto) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<FonctionDto> getFonctionDtoListParPersEducEtab(Long personneId, Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<FonctionDto> getFonctionParEtablissement(Long etablissement) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<FonctionDto> getFonctionParPersEduc(Long personneId, String codePorteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Has the same parameters as getRelGroupeDtoListParEnseignant; this one returns GroupeDto and
     * that one returns RelGroupeEnseignantDto.
     */
    List<GroupeDto> getGroupeDtoListParEnseignant(Long personneId, String codePorteur) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<MatiereDto> getMatieresParEnseignant(Long personneId, Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<MefDto> getMefDtoList(Long personneId, Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Looks a record up by personneId and porter code; the next method does the same by login.
     */
    PersEducNatDto getPersEducNatDto(Long personneId, String codePorteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException;

    PersEducNatDto getPersEducNatDtoByLogin(String login, String codePorteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException;

    PersEducNatDto getPersEducNatDtoEtReferences(Long personneId, String codePorteur) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Has the same signature as getPersEducNatDtoListParEtablissementNomSansRelation below, so the
     * two can be told apart only by name at the call site.
     */
    List<PersEducNatDto> getPersEducNatDtoListParEtablissementNom(Long etablissementId, String nomStr, ProfilEnum profilEnum, boolean bln) throws ServiceFonctionnelleException, ServiceTechniqueException;

    PersEducNatDto getPersEducNatDtoParId(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<RelDisciplineFonctionEtablissementPersEducNatDto> getRelDisciplineFonctionEtablissementPersEducNatParPersonneId(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<RelGroupeEnseignantDto> getRelGroupeDtoListParEnseignant(Long personneId, String codePorteur) throws ServiceFonctionnelleException, ServiceTechniqueException;

    void majGroupePersEducNatDto(PersEducNatDto persEducNatDto) throws ServiceFonctionnelleException, ServiceTechniqueException;

    void majPersEducNatDto(PersEducNatDto pers) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Has the same parameters as the SansTransactional variant that follows; choosing between the
     * two is left to the caller.
     */
    void majPersEducNatDtoEtReferences(PersEducNatDto pers, boolean bln) throws ServiceFonctionnelleException, ServiceTechniqueException;

    void majPersEducNatDtoEtReferencesSansTransactional(PersEducNatDto enseignantDto, boolean bln) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Reactivation, logical deletion and suspension below all take only a personneId and return
     * void.
     */
    void reactiverPersEducNatDto(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    void suppAdministrateurLocal(Long personneId, Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    void suppLogiquePersEducNatDto(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    void suspendrePersEducNatDto(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<FiliereDto> getFiliereDtoParEtablissementParClasseParPersonne(Long etablissementId, Long classeId, Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Returns an Integer object, so a null result is possible at the type level and should be
     * checked before unboxing.
     */
    Integer getNombrePersEducNatEtablissement(Long etablissementId, ProfilEnum profilEnum, Boolean bln) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<PersEducNatDto> getPersEducNatDtoListParEtablissement(Long etablissementId, ProfilEnum profilEnum) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * The discipline is given as a String, not as an id.
     */
    List<PersEducNatDto> getPersEducNatDtoListParEtablissementDisciplineLibelle(String disciplineStr, Long etablissementId, ProfilEnum profilEnum) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<PersEducNatDto> getPersEducNatDtoListParEtablissementNomSansRelation(Long etablissementId, String nomStr, ProfilEnum profilEnum, boolean bln) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Takes three Long ids in the order person, class, establishment; the primitive boolean result
     * cannot be null.
     */
    boolean isEnseignantClassePrincipal(Long personneId, Long classeId, Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Takes a third Long, personneIdConnecte, which the matching suppAdministrateurLocal does not
     * take.
     */
    void ajoutAdministrateurLocal(Long personneId, Long etablissementId, Long personneIdConnecte) throws ServiceFonctionnelleException, ServiceTechniqueException;

}
