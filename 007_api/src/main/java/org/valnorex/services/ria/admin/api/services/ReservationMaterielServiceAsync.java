package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.Date;
import org.valnorex.services.ria.admin.api.services.dto.InfoReservationMaterielAdminDto;

/**
 * Jumeau asynchrone de {@link ReservationMaterielService} : même nom et mêmes paramètres, la réponse arrive par le
 * dernier paramètre.
 */
public interface ReservationMaterielServiceAsync {

    void getInfoReservationMaterielDto(Long idEtablissement, AsyncCallback<InfoReservationMaterielAdminDto> callback);

    /**
     * The six values come in the synchronous order, then the callback. Four are same-typed Dates,
     * so an order mistake still compiles.
     */
    void sauvegardeInfoReservationMaterielDto(Long idEtablissement, Date heureDebut, Date heureFin, boolean creneauMidiVisible, Date heureMidiDebut, Date heureMidiFin, AsyncCallback<Object> callback);
}
