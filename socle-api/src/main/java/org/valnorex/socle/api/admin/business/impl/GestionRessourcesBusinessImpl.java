package org.valnorex.socle.api.admin.business.impl;

import org.valnorex.socle.api.admin.business.GestionRessourcesBusiness;
import org.valnorex.socle.api.admin.dto.InfoReservationMaterielDto;
import org.valnorex.socle.api.portail.business.impl.PortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Plage horaire de la réservation de matériel d'un établissement.
 */
public class GestionRessourcesBusinessImpl extends PortailBusiness implements GestionRessourcesBusiness {

    /**
     * Enregistre la plage horaire (créée si l'établissement n'en a pas).
     */
    public void sauvergardeInfoReservationMaterielDto(InfoReservationMaterielDto infoReservationMaterielDto)
            throws ServiceTechniqueException {
        // Despite the statement name, this both creates and replaces the establishment's time
        // range, so it also serves updates.
        maj("insertInfoReservationMateriel", infoReservationMaterielDto);
    }

    /**
     * @return la plage horaire de l'établissement, null s'il n'en a pas
     */
    public InfoReservationMaterielDto getInfoReservationMaterielDto(Long idEtablissement) throws ServiceTechniqueException {
        // Returns null when the establishment has no time range, so callers must handle null.
        return objet("getInfoReservationMateriel", idEtablissement);
    }
}
