package org.valnorex.services.incident.business;

import org.valnorex.services.incident.dto.GestionIncidentDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Permet de gérer l'ensemble des incidents
 *
 */
public interface GestionIncidentBusiness {
    /**
     * Remplit le gestionIncidentDto à partir de l'identifiant de l'utilisateur
     *
     * @param idUtilisateurLong
     */
    public GestionIncidentDto ajoutIncident(Long idUtilisateurLong, String codePorteurStr)
            throws ServiceFonctionnelleException,
            ServiceTechniqueException;

    /**
     * enregistre l'incident sous forme de demande.
     */

    public void envoyerIncident(GestionIncidentDto gestionIncidentDto, String roleStr, String codePorteurStr)
            throws ServiceFonctionnelleException,
            ServiceTechniqueException;
}
