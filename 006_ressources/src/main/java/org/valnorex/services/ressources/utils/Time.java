/*
 * Holds a time of day inside a Calendar whose date defaults to today, so that two instants can be
 * compared or shifted across midnight. Constructors set the hour, minute and second and zero the
 * milliseconds. set and setDay change only the date. Comparisons and minutesBetween use the full
 * instant, so two equal clock times on different days differ.
 */
package org.valnorex.services.ressources.utils;

import java.util.Calendar;

/**
 * Horaire d'une journée (heures, minutes, secondes), porté par un jour pour pouvoir comparer
 * deux instants ; par défaut le jour courant.
 */
public class Time implements Cloneable, java.io.Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Calendar.getInstance gives the current instant in the default time zone, which provides
   * today's date.
   */
  private Calendar calendar = Calendar.getInstance();

  /**
   * Aujourd'hui à 0h00.
   */
  public Time() {
    this(0, 0, 0);
  }

  public Time(int heureInt, int minuteInt) {
    this(heureInt, minuteInt, 0);
  }

  public Time(int heureInt, int minuteInt, int secondeInt) {
    calendar.set(Calendar.HOUR_OF_DAY, heureInt);
    calendar.set(Calendar.MINUTE, minuteInt);
    calendar.set(Calendar.SECOND, secondeInt);
    // Milliseconds are zeroed so two Times built from the same fields compare equal in isEquals.
    calendar.set(Calendar.MILLISECOND, 0);
  }

  /**
   * Positionne le jour (mois à partir de 0), l'horaire reste inchangé.
   */
  public void set(int anneeInt, int moisInt, int jourInt) {
    // Calendar.set(year, month, day) leaves the hour, minute and second fields as they are.
    calendar.set(anneeInt, moisInt, jourInt);
  }

  public void setDay(Day day) {
    set(day.getYear(), day.getMonth(), day.getDayOfMonth());
  }

  public int getHours() {
    return calendar.get(Calendar.HOUR_OF_DAY);
  }

  public int getMinutes() {
    return calendar.get(Calendar.MINUTE);
  }

  public int getSeconds() {
    return calendar.get(Calendar.SECOND);
  }

  public void setHours(int heureInt) {
    calendar.set(Calendar.HOUR_OF_DAY, heureInt);
  }

  public void setMinutes(int minuteInt) {
    calendar.set(Calendar.MINUTE, minuteInt);
  }

  public void setMilliSeconds(int milliInt) {
    calendar.set(Calendar.MILLISECOND, milliInt);
  }

  /**
   * The addition carries into the date; 23h00 plus 2 hours gives 01h00 on the next day.
   */
  public void addHours(int nbInt) {
    calendar.add(Calendar.HOUR_OF_DAY, nbInt);
  }

  public void addMinutes(int nbInt) {
    calendar.add(Calendar.MINUTE, nbInt);
  }

  public void addSeconds(int nbInt) {
    calendar.add(Calendar.SECOND, nbInt);
  }

  /**
   * @return nombre de minutes séparant les deux horaires (toujours positif)
   */
  public long minutesBetween(Time time) {
    // Integer division truncates: 90 seconds apart gives 1, and 59 seconds gives 0.
    return Math.abs(time.calendar.getTimeInMillis() - calendar.getTimeInMillis()) / 60000L;
  }

  public boolean isEquals(Time time) {
    // Also compares the date, so 08h00 today differs from 08h00 tomorrow.
    return time != null && calendar.getTimeInMillis() == time.calendar.getTimeInMillis();
  }

  public boolean isBefore(Time time) {
    return calendar.getTimeInMillis() < time.calendar.getTimeInMillis();
  }

  public boolean isAfter(Time time) {
    return calendar.getTimeInMillis() > time.calendar.getTimeInMillis();
  }

  /**
   * @return l'horaire au format 08h30
   */
  public String getFormatHeureMinute() {
    return String.format("%02dh%02d", getHours(), getMinutes());
  }

  @Override
  public Object clone() {
    // The calendar is copied so the clone and the original never share the same mutable Calendar.
    Time time = new Time();
    time.calendar = (Calendar) calendar.clone();
    return time;
  }

  @Override
  public String toString() {
    return getFormatHeureMinute();
  }
}
