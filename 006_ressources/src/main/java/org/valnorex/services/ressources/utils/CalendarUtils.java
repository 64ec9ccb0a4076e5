package org.valnorex.services.ressources.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Classe d'utilitaires dédiés au calendar
 * <p/>Modalite 'int' du jour semaine
 * dimanche : 1, ..., samedi : 7
 */
public final class CalendarUtils {

    /**
     * This is the separator between day, month and year in formatDate. Changing it changes every
     * string formatDate returns, but it does not change the "dd/MM/yyyy HH:mm" pattern of
     * formatCompleteDate.
     */
    public static final String DATE_SEPARATOR = "/";

    /**
     * The constructor is private so this holder of static helpers cannot be instantiated.
     */
    private CalendarUtils() {

    }

    /**
     * Reformate la date passée en parametre, sous forme de
     * chaine et dans le format suivant dd/mm/yyyy
     *
     * @param date la date à formater
     * @return la date en chaine formate   à utiliser
     */
    public static String formatDate(Date date) {

        // Extraction de l'annee, du mois et du jour
        // à partir de la date passee en parametre
        Calendar inputCalendar = Calendar.getInstance();
        // A new Calendar is built on each call with the default time zone and locale, so the day
        // and month read below depend on the JVM default zone. A null date makes setTime throw
        // before anything is formatted.
        inputCalendar.setTime(date);

        // DAY_OF_MONTH ranges from 1 to 31, so the result is one or two digits long.
        String dayStr = String.valueOf(inputCalendar.get(Calendar.DAY_OF_MONTH));
        // Single-digit days get a leading zero, so a day of 5 becomes "05" and the day part always
        // takes two characters.
        if (dayStr != null && dayStr.length() == 1) {
            dayStr = "0" + dayStr;
        }

        // Calendar.MONTH starts at zero, so January is 0; adding 1 gives the usual 1 to 12. For
        // example, index 2 becomes "3".
        String monthStr = String.valueOf(inputCalendar.get(Calendar.MONTH) + 1);
        // Single-digit months are padded the same way as the day, so "3" becomes "03".
        if (monthStr != null && monthStr.length() == 1) {
            monthStr = "0" + monthStr;
        }

        // The year is appended as an unpadded number. For day 5 and month index 2 the result
        // starts with "05/03/", followed by the year.
        return (dayStr + DATE_SEPARATOR + monthStr + DATE_SEPARATOR + inputCalendar.get(Calendar.YEAR));
    }



    /**
     * This is one instance shared by every call to formatCompleteDate. It uses 24-hour time (HH)
     * and the default time zone and locale.
     */
    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat(
            "dd/MM/yyyy HH:mm");

   /**
    * This formats the date with its time to the minute, for example "05/03/" followed by the year
    * and a time such as " 14:07". Seconds are dropped.
    */
   public static String formatCompleteDate(Date date)
   {
     // A null date is not checked here; it goes straight to SimpleDateFormat.format.
     synchronized (SIMPLE_DATE_FORMAT) {
       return SIMPLE_DATE_FORMAT.format(date);
     }
   }


}
