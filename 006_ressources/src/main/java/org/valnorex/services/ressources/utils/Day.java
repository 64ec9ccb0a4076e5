package org.valnorex.services.ressources.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Jour du calendrier (année, mois à partir de 0 comme Calendar, jour du mois).
 */
public class Day implements Cloneable, java.io.Serializable {

  private static final long serialVersionUID = 1L;

  private Calendar calendar;

  /**
   * @param anneeInt année
   * @param moisInt mois (0 = janvier)
   * @param jourInt jour du mois
   */
  public Day(int anneeInt, int moisInt, int jourInt) {
    calendar = new GregorianCalendar(anneeInt, moisInt, jourInt);
  }

  /**
   * @param calendar calendrier dont on garde le jour
   */
  public Day(Calendar calendar) {
    this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
  }

  /**
   * @return une copie du calendrier positionné sur ce jour à minuit
   */
  public Calendar getCalendar() {
    return (Calendar) calendar.clone();
  }

  /**
   * Ajoute (ou retire si négatif) des jours.
   */
  public void addDays(int nbJourInt) {
    calendar.add(Calendar.DAY_OF_MONTH, nbJourInt);
  }

  /**
   * @return nombre de jours de ce jour jusqu'au jour donné (négatif s'il est avant)
   */
  public int daysBetween(Day day) {
    long ecart = day.calendar.getTimeInMillis() - calendar.getTimeInMillis();
    return (int) Math.round(ecart / 86400000d);
  }

  public boolean isEquals(Day day) {
    return day != null && daysBetween(day) == 0;
  }

  public boolean isBefore(Day day) {
    return daysBetween(day) > 0;
  }

  public boolean isAfter(Day day) {
    return daysBetween(day) < 0;
  }

  public int getYear() {
    return calendar.get(Calendar.YEAR);
  }

  /**
   * @return mois (0 = janvier)
   */
  public int getMonth() {
    return calendar.get(Calendar.MONTH);
  }

  public int getDayOfMonth() {
    return calendar.get(Calendar.DAY_OF_MONTH);
  }

  @Override
  public Object clone() {
    return new Day(calendar);
  }

  /**
   * @return le jour au format aaaa-mm-jj
   */
  @Override
  public String toString() {
    return String.format("%04d-%02d-%02d", getYear(), getMonth() + 1, getDayOfMonth());
  }
}
