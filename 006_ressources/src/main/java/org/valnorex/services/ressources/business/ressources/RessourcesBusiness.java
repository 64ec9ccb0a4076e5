/*
 * Declares the storage and lookup operations for resources and resource types. They read by id, by
 * establishment, by type, by profile or by last validator, and create, modify or delete each kind.
 * Plain creation returns the new id as a Long, while modification and deletion return void. Two
 * Factorise variants carry profile lists and user or establishment ids alongside the type in one
 * call, and they return void.
 */
package org.valnorex.services.ressources.business.ressources;

import java.util.List;

import org.valnorex.services.ressources.dto.ressources.RessourceDto;
import org.valnorex.services.ressources.dto.ressources.TypeRessourcesDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

public interface RessourcesBusiness
{

    /**
     * Returns the same DTO type that enregistrerRessource and modifierRessource accept.
     */
    RessourceDto getRessourceDtoById(Long ressourceId) throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * sauvegarde d'une ressource
     *
     * @param ressourcesDto
     * @param utilisateurId
     * @return l'id de la ressource
     * @throws ServiceFonctionnelleException
     * @throws ServiceTechniqueException
     */
    Long enregistrerRessource(RessourceDto ressourcesDto, Long utilisateurId)
            throws ServiceFonctionnelleException, ServiceTechniqueException;

    void modifierRessource(RessourceDto ressourcesDto)
            throws ServiceFonctionnelleException, ServiceTechniqueException;



    /**
     * Looks up resources by a user id taken as the last validator;
     * getTypeRessourcesByDernierValidateurId below does the same for types.
     */
    List<RessourceDto> getRessourcesByDernierValidateurId(Long utilisateurId)
            throws ServiceFonctionnelleException, ServiceTechniqueException;

    void supprimerRessource(Long ressourceId)
            throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<RessourceDto> getRessourcesDtoListByEtablissement(Long etablissementId)
            throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<RessourceDto> getRessourcesDtoListByType(Long typeId)
            throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Filters by an establishment and ProfilEnum values, not the String profile names the
     * Factorise methods take.
     */
    List<TypeRessourcesDto> getTypesRessourcesDtoListByProfil(Long etablissementId, List<ProfilEnum> profilEnumList)
            throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<TypeRessourcesDto> getTypesRessourcesDtoListByEtablissement(Long etablissementId)
            throws ServiceFonctionnelleException, ServiceTechniqueException;

    TypeRessourcesDto getTypeRessourcesDtoById(Long typeRessourceId)
            throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Returns the new id as a Long, like enregistrerRessource, whereas
     * enregistrerTypeRessourceFactorise returns nothing.
     */
    Long enregistrerTypeRessource(TypeRessourcesDto typeRessource)
            throws ServiceFonctionnelleException, ServiceTechniqueException;

    void modifierTypeRessource(TypeRessourcesDto typeRessource)
            throws ServiceFonctionnelleException, ServiceTechniqueException;



    void supprimerTypeRessource(Long typeRessourceId)
            throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Takes profiles as Strings plus establishment and user ids. Because it returns void, no new
     * type id comes back from this variant.
     */
    void enregistrerTypeRessourceFactorise(TypeRessourcesDto typeRessource, List<String> profils, Long etablissementId, Long utilisateurId)
            throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Unlike the creation variant, it takes no establishment id, only the type, a
     * management-profile String list and the user id.
     */
    void modifierTypeRessourceFactorise(TypeRessourcesDto typeRessources, List<String> profilsGestionModif, Long utilisateurId)
            throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Type counterpart of getRessourcesByDernierValidateurId, taking the same single user id.
     */
    List<TypeRessourcesDto> getTypeRessourcesByDernierValidateurId(Long utilisateurId)
            throws ServiceFonctionnelleException, ServiceTechniqueException;
}
