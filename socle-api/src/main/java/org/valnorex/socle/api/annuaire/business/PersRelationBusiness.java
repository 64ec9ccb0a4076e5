/*
 * Declares the operations on persons linked to a pupil: creation, and lookups by id, login, name,
 * pupil or establishment. It also declares counts, updates and account state changes. Every method
 * declares both ServiceFonctionnelleException and ServiceTechniqueException.
 */
package org.valnorex.socle.api.annuaire.business;

import java.util.List;

import org.valnorex.socle.api.annuaire.dao.ldap.pojo.Eleve;
import org.valnorex.socle.api.annuaire.dto.LienPersonneEleveDto;
import org.valnorex.socle.api.annuaire.dto.PersRelationDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier des personnes en relation avec un élève (parents).
 */
public interface PersRelationBusiness {

    void ajoutPersRelationDto(PersRelationDto persRelationDto) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<LienPersonneEleveDto> getLienPersonneEleveDtoParPersonneId(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Returns the count as an Integer object and takes a Boolean filter; both can be null at the
     * type level.
     */
    Integer getNombreParentsParEtablissement(Long etablissementId, Boolean bln) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<PersRelationDto> getParentListParEleve(Long eleveId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * This method and the two name searches below take a primitive boolean, so unlike
     * getNombreParentsParEtablissement their flag can never be null.
     */
    List<PersRelationDto> getParentListParEtablissementAafFalse(Long etablissementId, boolean bln) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<PersRelationDto> getParentListParEtablissementNom(Long etablissementId, String nomStr, boolean bln) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<PersRelationDto> getParentListParNom(String nomStr, boolean bln) throws ServiceFonctionnelleException, ServiceTechniqueException;

    PersRelationDto getPersRelationDto(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    PersRelationDto getPersRelationDtoByLogin(String login) throws ServiceFonctionnelleException, ServiceTechniqueException;

    void majPersRelationDto(PersRelationDto pers) throws ServiceFonctionnelleException, ServiceTechniqueException;

    void reactiverPersRelationDto(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    void suppLogiquePersRelationDto(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    void suspendrePersRelationDto(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Takes both a person id and a pupil id, whereas getLienPersonneEleveDtoParPersonneId takes
     * only the person.
     */
    List<LienPersonneEleveDto> getLienPersonneEleveDto(Long personneId, Long eleveId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * The only method here that takes an LDAP pojo, Eleve from dao.ldap.pojo, together with a dn
     * string and a name pair; it returns a Long.
     */
    Long getParentIdByEleveStructRattachId(String dn, Eleve eleve, String nom, String prenom) throws ServiceFonctionnelleException, ServiceTechniqueException;

}
