/*
 * Holds the reservations of one resource within one time slot. CalendrierJourDto.mettreReservation
 * picks this entry by the id of its RessourceDto and appends to the list returned by
 * getReservationDtoList.
 */
package org.valnorex.services.ressources.dto.planning.planningTypeRessourceParJour;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ressources.dto.reference.Dto;
import org.valnorex.services.ressources.dto.ressources.ReservationDto;
import org.valnorex.services.ressources.dto.ressources.RessourceDto;

public class RessourceReservationCalendrierDto extends Dto
{
  private static final long     serialVersionUID          = -4540147894150194082L;

  /**
   * Starts as an empty ArrayList. Any list passed to setReservationDtoList must accept add, since
   * mettreReservation appends to whichever list is held.
   */
  private List<ReservationDto>     reservationDtoList          = new ArrayList<ReservationDto> ();    
  private RessourceDto          ressourceDto;                                                     

  public RessourceReservationCalendrierDto ()
  {
    ressourceDto = new RessourceDto ();
  }

  public RessourceDto getRessourceDto ()
  {
    return ressourceDto;
  }

  public void setRessourceDto ( RessourceDto ressourceDtoP )
  {
    this.ressourceDto = ressourceDtoP;
  }

  public void setReservationDtoList ( List<ReservationDto> reservationDtoListP )
  {
    this.reservationDtoList = reservationDtoListP;
  }

  public List<ReservationDto> getReservationDtoList ()
  {
    return reservationDtoList;
  }
}
