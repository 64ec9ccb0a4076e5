/*
 * A ReservationDto that also holds a list of ReservationSimpleDto entries, starting empty. The
 * setter replaces the list reference, so passing null makes getReservationList return null.
 */
package org.valnorex.services.ressources.dto.ressources;

import java.util.ArrayList;
import java.util.List;

public class ReservationPeriodiqueDto extends ReservationDto {


    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = 6940166279435560819L;

    private List<ReservationSimpleDto> reservationList = new ArrayList<ReservationSimpleDto>();

    public List<ReservationSimpleDto> getReservationList() {
        return reservationList;
    }


    public void setReservationList(List<ReservationSimpleDto> reservationList) {
        this.reservationList = reservationList;
    }


}
