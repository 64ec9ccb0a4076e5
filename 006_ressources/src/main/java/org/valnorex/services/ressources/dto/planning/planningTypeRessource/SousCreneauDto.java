/*
 * Holds one sub-slot of a planning, with a start and end Time, the reservations that fall in it
 * and three flags, and turns those times into display strings. Every formatting method reads
 * debutTime or finTime through the getters, so both must be set before any of them is called, or
 * the call ends in a NullPointerException. The list starts empty and the flags start false, but
 * the setters may replace them with anything, null included.
 */
package org.valnorex.services.ressources.dto.planning.planningTypeRessource;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ressources.dto.reference.Dto;
import org.valnorex.services.ressources.dto.ressources.ReservationDto;
import org.valnorex.services.ressources.utils.Time;

public class SousCreneauDto extends Dto
{
  private static final long serialVersionUID = 1L;
  private Time          debutTime;
  private Time          finTime;
  private List<ReservationDto> reservationDtoList;
  private Boolean isIndisponibleBln;
  private Boolean isHorsServiceBln;
  private Boolean isHorsPlageBln;


  /**
   * New instances get an empty, modifiable list, and all three flags start false, so the Boolean
   * getters return false rather than null until a setter says otherwise.
   */
  public SousCreneauDto()
  {
    reservationDtoList = new ArrayList<>();
    isIndisponibleBln = false;
    isHorsServiceBln = false;
    isHorsPlageBln = false;
  }

  public Time getDebutTime()
  {
    return debutTime;
  }

  public void setDebutTime( Time debutTimeP )
  {
    this.debutTime = debutTimeP;
  }


  public Time getFinTime()
  {
    return finTime;
  }

  public void setFinTime( Time finTimeP )
  {
    this.finTime = finTimeP;
  }

  /**
   * Pads hours and minutes to two digits each, so a sub-slot from 8:05 to 9:30 gives "08h05 -
   * 09h30".
   */
  public String getTrancheHoraire()
  {
    StringBuffer string = new StringBuffer();

    if ( this.getDebutTime().getHours() < 10 )
      string.append( '0' );
    string.append( this.getDebutTime().getHours() );
    string.append( "h" );
    if ( this.getDebutTime().getMinutes() < 10 )
      string.append( '0' );
    string.append( this.getDebutTime().getMinutes() );


    string.append( " - " );

    if ( this.getFinTime().getHours() < 10 )
      string.append( '0' );
    string.append( this.getFinTime().getHours() );
    string.append( "h" );
    if ( this.getFinTime().getMinutes() < 10 )
      string.append( '0' );
    string.append( this.getFinTime().getMinutes() );

    return string.toString();
  }

  /**
   * The start drops to the half hour it lies in: 8:45 gives "08h30" and 8:10 gives "08h00".
   */
  public String getTrancheHoraireParTrente()
  {
    StringBuffer string = new StringBuffer();

    if ( this.getDebutTime().getHours() < 10 )
      string.append( '0' );
    string.append( this.getDebutTime().getHours() );
    string.append( "h" );
    if ( this.getDebutTime().getMinutes() < 30 )
      string.append( "00" );
    else
      string.append( "30" );


    string.append( " - " );
    // The zero pad is skipped for 9:31 to 9:59, because those end times print as the next hour,
    // "10h00", which already has two digits.
    if ( ( this.getFinTime().getHours() < 10 ) && !( ( this.getFinTime().getHours() == 9 ) && ( this.getFinTime().getMinutes() > 30 ) ) )
      string.append( '0' );
    // End minutes above 30 move to the next whole hour, those from 1 to 30 show ":30" and a whole
    // hour stays; e.g. 14:40 gives "15h00", 14:30 gives "14h30", 14:00 gives "14h00".
    if ( this.getFinTime().getMinutes() > 30 )
      string.append( this.getFinTime().getHours() + 1 );
    else
      string.append( this.getFinTime().getHours() );
    string.append( "h" );
    if ( ( this.getFinTime().getMinutes() > 30 ) || ( this.getFinTime().getMinutes() == 0 ) )
      string.append( "00" );
    else
      string.append( "30" );

    return string.toString();
  }

  /**
   * Uses the same padding as getTrancheHoraire, but only for the start and with a colon: 8:05
   * gives "08:05".
   */
  public String getDebutTrancheHoraire()
  {
    StringBuffer string = new StringBuffer();

    if ( this.getDebutTime().getHours() < 10 )
      string.append( '0' );
    string.append( this.getDebutTime().getHours() );
    string.append( ":" );
    if ( this.getDebutTime().getMinutes() < 10 )
      string.append( '0' );
    string.append( this.getDebutTime().getMinutes() );

    return string.toString();
  }

  /**
   * Gives only the padded start hour and ignores the minutes: 8:45 gives "08h".
   */
  public String getHeureDebut()
  {
    StringBuffer string = new StringBuffer();

    if ( this.getDebutTime().getHours() < 10 )
      string.append( '0' );
    string.append( this.getDebutTime().getHours() );
    string.append( "h" );

    return string.toString();
  }

  /**
   * Adds one to the end hour before padding, so an end at 8:xx gives "H09" and one at 14:xx gives
   * "H15". Minutes play no part.
   */
  public String getHeureFinHStr()
  {
    StringBuffer heureFinHStrBuf = new StringBuffer();

    heureFinHStrBuf.append( "H" );
    int nombreHeure = this.getFinTime().getHours() + 1;
    if ( nombreHeure < 10 )
      heureFinHStrBuf.append( "0" );
    heureFinHStrBuf.append( nombreHeure );

    return heureFinHStrBuf.toString();
  }

  /**
   * Also adds one to the start hour, so a start at 8:00 gives "H09", the same string
   * getHeureFinHStr gives for an end at 8:xx.
   */
  public String getHeureDebHStr()
  {
    StringBuffer heureDebHStrBuf = new StringBuffer();

    heureDebHStrBuf.append( "H" );
    int nombreHeure = this.getDebutTime().getHours() + 1;
    if ( nombreHeure < 10 )
      heureDebHStrBuf.append( "0" );
    heureDebHStrBuf.append( nombreHeure );

    return heureDebHStrBuf.toString();
  }
  // GETTEUR - SETTEUR //////////////////////////////////////////////////////////////////////////////////////////////////////////////

  public void setReservationDtoList( List<ReservationDto> reservationDtoListP )
  {
    this.reservationDtoList = reservationDtoListP;
  }

  public List<ReservationDto> getReservationDtoList()
  {
    return reservationDtoList;
  }

  /**
   * Takes a Boolean, so null can be stored, and getIsIndisponibleBln then returns null.
   */
  public void setIsIndisponibleBln( Boolean isIndisponibleBlnP )
  {
    this.isIndisponibleBln = isIndisponibleBlnP;
  }

  public Boolean getIsIndisponibleBln()
  {
    return isIndisponibleBln;
  }

  /**
   * Takes a primitive, so this flag, unlike the other two, can never hold null, and
   * isHorsServiceBln() never meets a null when it unboxes the field.
   */
  public void setHorsServiceBln( boolean isHorsServiceBlnP )
  {
    this.isHorsServiceBln = isHorsServiceBlnP;
  }

  public boolean isHorsServiceBln()
  {
    return this.isHorsServiceBln;
  }

  public void setIsHorsPlageBln( Boolean isHorsPlageBlnP )
  {
    this.isHorsPlageBln = isHorsPlageBlnP;
  }

  public Boolean getIsHorsPlageBln()
  {
    return this.isHorsPlageBln;
  }
}
