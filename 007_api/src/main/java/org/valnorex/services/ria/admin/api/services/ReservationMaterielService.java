package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.RemoteService;

import java.util.Date;
import org.valnorex.services.ria.admin.api.services.dto.InfoReservationMaterielAdminDto;

/**
 * Service GWT-RPC synchrone. Chaque méthode déclare throws Exception : l'erreur serveur
 * parvient à l'appelant asynchrone par onFailure.
 */
public interface ReservationMaterielService extends RemoteService {

    InfoReservationMaterielAdminDto getInfoReservationMaterielDto(Long idEtablissement) throws Exception;

    /**
     * Each Date carries a full instant, so the hour read from it depends on the time zone where it
     * is read. The midday values are sent whatever creneauMidiVisible holds.
     */
    void sauvegardeInfoReservationMaterielDto(Long idEtablissement, Date heureDebut, Date heureFin, boolean creneauMidiVisible, Date heureMidiDebut, Date heureMidiFin) throws Exception;
}
