/*
 * Reads an establishment's material reservation settings with one named query through the
 * inherited objet helper, whose generic result is inferred as the DTO type.
 */
package org.valnorex.socle.api.portail.business.impl;

import org.valnorex.socle.api.admin.dto.InfoReservationMaterielDto;
import org.valnorex.socle.api.portail.business.GestionRessourcesPortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Paramétrage de la réservation de matériel.
 */
public class GestionRessourcesPortailBusinessImpl extends PortailBusiness implements GestionRessourcesPortailBusiness {

    public InfoReservationMaterielDto getInfoReservationMaterielDto(Long etablissementId)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return objet("getInfoReservationMateriel", etablissementId);
    }
}
