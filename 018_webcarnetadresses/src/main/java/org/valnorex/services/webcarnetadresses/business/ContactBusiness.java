package org.valnorex.services.webcarnetadresses.business;

import org.valnorex.services.webcarnetadresses.dto.PersonneEntRattacheContactDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier des fiches de contact.
 */
public interface ContactBusiness {

    /** Supprime le lien entre une fiche de contact et une personne de l'ENT. */
    void supprimerLienUtilisateurEntFiche(Long ficheId, Long personneId)
            throws ServiceFonctionnelleException, ServiceTechniqueException;

    /** Indique si une donnée de la personne est visible par l'utilisateur selon son poids. */
    boolean isDonneePersonnelleVisible(Long personneId, Long utilisateurId, int donneePoids)
            throws ServiceFonctionnelleException, ServiceTechniqueException;

    /** Retourne l'url de la photo d'une fiche de contact. */
    String getPhotoUrlContactParFicheContact(Long ficheId, String photoStr)
            throws ServiceFonctionnelleException, ServiceTechniqueException;

    /** Retourne l'url de la photo ENT de la personne rattachée. */
    String getPhotoUrlContactEntParPersonneRattache(Long personneId, String photoStr)
            throws ServiceFonctionnelleException, ServiceTechniqueException;

    /** Retourne les données ENT de la personne rattachée à un contact. */
    PersonneEntRattacheContactDto getPersonneRattacheEnt(Long personneId, String codePorteurStr)
            throws ServiceFonctionnelleException, ServiceTechniqueException;
}
