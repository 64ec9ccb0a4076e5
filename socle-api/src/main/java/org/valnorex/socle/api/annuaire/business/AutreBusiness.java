/*
 * Declares the business operations on "autre" persons. These cover creation, lookups by id, name,
 * establishment or identity fields, counts, updates, suspension, reactivation, logical and
 * physical deletion, and links to establishments and local administration. Every method declares
 * both ServiceFonctionnelleException and ServiceTechniqueException.
 */
package org.valnorex.socle.api.annuaire.business;

import java.util.Date;
import java.util.List;

import org.valnorex.socle.api.annuaire.dto.AutreDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier des personnes « autres » (invités).
 */
public interface AutreBusiness {

    /**
     * Returns a Long, which callers can pass on to ajouterRelationEtablissementAutre to attach the
     * new person to an establishment.
     */
    Long ajouterAutreDto(AutreDto autreDto) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Argument order is establishment id first, then the person id, the same order used by
     * supprimerRelationEtablissementAutre.
     */
    void ajouterRelationEtablissementAutre(Long etablissementId, Long idAutre) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<AutreDto> getAutreDtoListParEtablissement(Long etablissementIdLong) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<AutreDto> getAutreDtoListParEtablissementParAafFalse(Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Overloaded by the next method, which inserts a folder id between the name and the
     * establishment id. Swapping two Long arguments compiles silently, so check the order.
     */
    List<AutreDto> getAutreDtoListParNomParEtablissement(String nom, Long etablissementId, boolean bln) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<AutreDto> getAutreDtoListParNomParEtablissement(String nomStr, Long dossierId, Long etablissementId, boolean bln) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Searches by name and porteur code only, with no establishment argument.
     */
    List<AutreDto> getAutreDtoListParNomSansEtablissement(String nomStr, String codePorteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Takes a name, a first name, a Date and a porteur code and returns a list, so several matches
     * are possible.
     */
    List<AutreDto> getAutreDtoListParPersonneParEtablissement(String nomStr, String prenomStr, Date dateNaissance, String codePorteur) throws ServiceFonctionnelleException, ServiceTechniqueException;

    AutreDto getAutreDtoParId(Long autreId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    AutreDto getAutreDtoParIdParEtablissement(Long personneId, Long etablissementIdLg) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Returns establishment ids as Longs rather than DTOs, giving the reverse view of
     * getAutreDtoListParEtablissement.
     */
    List<Long> getEtablissementListParIdAutre(Long id) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * The Boolean is a wrapper, so null can be passed; how null is read is left to the
     * implementation. The count is returned as an Integer.
     */
    Integer getNombreAutresParEtablissement(Long etablissementId, Boolean bln) throws ServiceFonctionnelleException, ServiceTechniqueException;

    void majAutreDto(AutreDto pers) throws ServiceFonctionnelleException, ServiceTechniqueException;

    void reactiverAutreDto(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Takes the person id and then the establishment id, the opposite order from
     * ajouterRelationEtablissementAutre.
     */
    void suppAdministrateurLocal(Long personneId, Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    void suppLogiqueInvite(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    void supprimerAutreDto(Long identifiant) throws ServiceFonctionnelleException, ServiceTechniqueException;

    void supprimerRelationEtablissementAutre(Long etablissementId, Long idAutre) throws ServiceFonctionnelleException, ServiceTechniqueException;

    void suspendreAutreDto(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Takes four arguments: the person id, the establishment id, a Boolean wrapper and the id of
     * the connected person, which is a second Long that is easy to swap with the first.
     */
    void majAdminLocal(Long personneId, Long etablissementId, Boolean isAdmin, Long personneIdConnecte) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Its argument order (name, boolean, porteur code, folder id) differs from the
     * establishment-based searches above.
     */
    List<AutreDto> getAutreDtoListParNom(String nomStr, boolean bln, String codePorteurStr, Long dossierAutreId) throws ServiceFonctionnelleException, ServiceTechniqueException;

}
