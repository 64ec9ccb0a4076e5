package org.valnorex.services.webcarnetadresses.business;

import java.util.List;
import java.util.Map;

import org.valnorex.socle.api.annuaire.dto.ListeDiffusionDto;
import org.valnorex.socle.api.annuaire.dto.UtilisateurDto;
import org.valnorex.socle.api.webdroits.dto.RelUtilisateurDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier des listes de diffusion de l'utilisateur.
 */
public interface ListeDiffusionBusiness {

    /** Indique si une autre liste du créateur porte déjà ce nom. */
    boolean verifierNomListeDiffusionExistant(Long createurIdLg, String codePorteurSt, String nomListeDiffusion, Long listeDiffusionId)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /** Retourne les listes du créateur, filtrées par nom. */
    List<ListeDiffusionDto> rechercherListeDiffusion(Long createurIdLg, String codePorteurSt, String nomListeDiffusion)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /** Retourne les listes du créateur avec leurs membres. */
    Map<ListeDiffusionDto, List<UtilisateurDto>> rechercherListeDiffusionAvecUtilisateur(Long createurIdLg, String codePorteurSt,
            String nomListeDiffusion) throws ServiceTechniqueException, ServiceFonctionnelleException;

    /** Retourne les membres d'une liste. */
    List<UtilisateurDto> rechercherUtilisateurDeListeDiffusion(ListeDiffusionDto aListeDiffusionDto, String aCodePorteurSt)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /** Crée une liste avec ses membres. */
    void ajouterListeDiffusion(ListeDiffusionDto listeDiffusionDto, Long[] utilisateursIdList)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /** Modifie une liste et ses membres. */
    void modifierListeDiffusion(ListeDiffusionDto listeDiffusionDto, Long[] utilisateursIdList)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /** Supprime des listes. */
    void supprimerListeDiffusionParId(List<Long> listeDiffusionDtoIdList)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /** Retourne une liste avec ses membres. */
    ListeDiffusionDto getListeDiffusionDtoAvecUtilisateurParId(Long listeId)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /** Retourne les membres d'une liste sous forme de relations utilisateur. */
    List<RelUtilisateurDto> getRelUtilisateurDtoParDataId(Long dataId, String codePorteurStr)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /** Duplique une liste sous un nouveau nom. */
    void dupliquerListeDiffusion(Long listeDiffusionADupliquerId, String nomListeDiffusion, Long createurId, String codePorteur)
            throws ServiceTechniqueException, ServiceFonctionnelleException;
}
