/*
 * Declares the rights operations. They read a user's rights for a web application and write
 * profile-based rights onto a resource type or a single resource. They also list validator ids and
 * profile names by type or establishment, and answer yes/no questions about a user's role.
 * Profiles travel as String lists in most members but as ProfilEnum values in the
 * validator-profile query, so callers may have to convert between the two. Every method declares
 * both ServiceTechniqueException and ServiceFonctionnelleException.
 */
package org.valnorex.services.ressources.business.ressources;

import java.util.List;

import org.valnorex.services.ressources.dto.ressources.RessourceDto;
import org.valnorex.services.ressources.dto.ressources.TypeRessourcesDto;
import org.valnorex.services.ressources.dto.ressources.UtilisateurDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.webdroits.dto.RelUtilisateurDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

public interface DroitsBusiness
{

    /**
     * Needs both a web-application code and a full web-application name string, and returns the
     * rights wrapped in a UtilisateurDto rather than as a separate list.
     */
    UtilisateurDto getDroitsUtilisateur(Long utilisateurId, String codeWebApp, String nomCompletWebApps)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Same RelUtilisateurDto list shape as the resource-level variant below, but aimed at a
     * resource type id. It returns void, so failure shows only as one of the two exceptions.
     */
    void modifierDroitsUtilisateurPourTypeId(List<RelUtilisateurDto> droitsVersUtilisateursDtoParProfils,
                                             Long typeRessourceId)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    void modifierDroitsUtilisateurPourRessourceId(List<RelUtilisateurDto> droitsVersUtilisateursDtoParProfils,
                                                  Long ressourceId)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    List<Long> getValidateurTypeList(Long typeId) throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Unlike getValidateurTypeList, the resource-level lookup also needs an establishment id. Both
     * return List<Long>, which is the parameter type isValideur expects.
     */
    List<Long> getValidateurRessourceList(Long ressourceId, Long etabId)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    boolean isValideur(Long utilisateurId, List<Long> validateurIdList)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    List<String> getProfilAccesWebAppListByEtablissement(Long etablissementId)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    List<String> getProfilGestionWebAppListByEtablissement(Long etablissementId)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Returns ProfilEnum values, whereas the access and management variants just above return
     * profile names as Strings.
     */
    List<ProfilEnum> getProfilValideurWebAppListByEtablissement(Long etablissementId)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    List<String> getProfilDroitTypeListByTypeRessource(Long typeRessourceId)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Same query as getProfilDroitTypeListByTypeRessource, narrowed by an establishment id.
     */
    List<String> getProfilDroitTypeListByTypeRessourceEtablissementId(Long typeRessourceId, Long etablissementId)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Writes one String profile list for a type within one establishment.
     * modifierDroitsTypeRessPourProfils below takes several lists at once.
     */
    void modifierDroitType(TypeRessourcesDto typeRessourcesDto, List<String> profils, Long etablissementId)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    void ajouterCreateurTypeRessource(TypeRessourcesDto ressourcesDto, Long utilisateurId)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    void ajouterCreateurRessource(RessourceDto ressourcesDto, Long utilisateurId)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    boolean isGestionnaireService(UtilisateurDto utilisateur, Long etablissementId)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    boolean isTypeAutorisePourUtilisateur(UtilisateurDto utilisateur, TypeRessourcesDto typeRessources)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Takes establishment ids and five separate List<String> profile arguments, one per kind of
     * right. Since the five share a type and are matched only by position, the compiler cannot
     * catch two of them being swapped.
     */
    void modifierDroitsTypeRessPourProfils(TypeRessourcesDto typeRessource,
                                           List<Long> etabDeDroits,
                                           List<String> profilsAutresDroits,
                                           List<String> profilsAcces,
                                           List<String> profilsGestion,
                                           List<String> profilsValideur,
                                           List<String> profilsCreateur)
            throws ServiceTechniqueException, ServiceFonctionnelleException;
}
