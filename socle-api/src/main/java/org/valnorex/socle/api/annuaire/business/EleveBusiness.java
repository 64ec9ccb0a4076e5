/*
 * Declares the business operations on pupils. These cover creation, lookups by id or login with
 * more or less related data, searches by establishment and name, links to classes and groups,
 * counts, updates, suspension, reactivation and logical deletion. Every method declares both
 * ServiceFonctionnelleException and ServiceTechniqueException.
 */
package org.valnorex.socle.api.annuaire.business;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.valnorex.socle.api.annuaire.dao.ldap.pojo.Eleve;
import org.valnorex.socle.api.annuaire.dto.ClasseDto;
import org.valnorex.socle.api.annuaire.dto.EleveDto;
import org.valnorex.socle.api.annuaire.dto.GroupeDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier des élèves.
 */
public interface EleveBusiness {

    void ajoutEleveDto(EleveDto eleveDto) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Same parameter list and return type as getClasseParEleveParEtablissement below, so the two
     * are distinct entry points that a caller must choose between.
     */
    List<ClasseDto> getClasseDtoListParEleveIdEtablissementId(Long personneId, Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * The batch form takes a list of pupil ids against one establishment and returns a single flat
     * list of ClasseDto.
     */
    List<ClasseDto> getClasseDtoListParListEleveIDEtablissementId(List<Long> listIdEleves, Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * This method, getEleveAvecToutesSesReferencesDto and getEleveDto all take one Long id and
     * return one EleveDto; they differ only by name.
     */
    EleveDto getEleveAvecReferencesDto(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    EleveDto getEleveAvecToutesSesReferencesDto(Long id) throws ServiceFonctionnelleException, ServiceTechniqueException;

    EleveDto getEleveDto(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    EleveDto getEleveDtoByLogin(String login) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Differs from the next method only by name, and the two share the same parameters and return
     * type.
     */
    List<EleveDto> getEleveDtoListParEtablissementEleveNom(Long etablissementId, String nomStr, boolean bln) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<EleveDto> getEleveDtoListParEtablissementEleveNomSansProfils(Long etablissementId, String nomStr, boolean bln) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<EleveDto> getEleveDtoListParEtablissementParAafFalse(Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<EleveDto> getEleveDtoListParParent(Long personneId, String codePorteur) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * The Boolean is a wrapper, so null can be passed; its reading is left to the implementation.
     */
    Integer getNombreElevesParEtablissement(Long etablissementId, Boolean bln) throws ServiceFonctionnelleException, ServiceTechniqueException;

    void majEleveDto(EleveDto pers) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Takes a boolean beyond the DTO itself, unlike majEleveDto and majGroupeEleveDto, which take
     * only the DTO.
     */
    void majEleveDtoEtReferences(EleveDto eleveDto, boolean bln) throws ServiceFonctionnelleException, ServiceTechniqueException;

    void majGroupeEleveDto(EleveDto eleveDto) throws ServiceFonctionnelleException, ServiceTechniqueException;

    void reactiverEleveDto(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    void suppLogiqueEleveDto(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    void suspendreEleveDto(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<ClasseDto> getClasseParEleveParEtablissement(Long personneId, Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Returns a Map keyed by Long to the Eleve type from the ldap pojo package, not a DTO, for the
     * ids in the given Set. A caller looks up each id in the map rather than relying on list
     * order.
     */
    Map<Long,Eleve> getListEleveParEtabIdSconet(Long etablissementId, Set<Long> listEleveScopeId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Takes a porteur code string in addition to the person id.
     */
    List<GroupeDto> getGroupeDtoListParEleve(Long personneId, String codePorteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException;

}
