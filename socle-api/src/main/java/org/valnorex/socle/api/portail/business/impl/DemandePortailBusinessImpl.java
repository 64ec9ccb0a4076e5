package org.valnorex.socle.api.portail.business.impl;

import org.valnorex.socle.api.admin.dto.DemandeDto;
import org.valnorex.socle.api.portail.business.DemandePortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Demandes d'assistance : numérotation et enregistrement.
 */
public class DemandePortailBusinessImpl extends PortailBusiness implements DemandePortailBusiness {

    /**
     * @return le numéro de la prochaine demande (chaque appel en réserve un nouveau)
     */
    public long getDemandeIdSuivant() throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Each call takes a new value from the sequence, so a number read and then not used is
        // lost.
        return ((Long) objet("getDemandeIdSuivant", null)).longValue();
    }

    /**
     * Enregistre la demande, numérotée ici si elle ne l'est pas encore, ouverte (état 1) si elle n'a pas d'état.
     */
    public void saveDemandeDto(DemandeDto demandeDto) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // A demande numbered by the caller keeps its number. Only a null id draws from the
        // sequence.
        if (demandeDto.getId() == null) {
            demandeDto.setId(getDemandeIdSuivant());
        }
        // An etatId of 0 is read as "no state yet".
        if (demandeDto.getEtatId() == 0) {
            demandeDto.setEtatId(1);
        }
        maj("insertDemande", demandeDto);
    }
}
