package org.valnorex.services.webconf.abstractions.dto;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.valnorex.services.webconf.abstractions.dto.reference.Dto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;

/**
 * Scheduled session. Start and end are held as full Date values, and the day, hour and minute
 * accessors read and edit parts of them in the JVM default time zone.
 */
public class SessionPlanifieeDto extends Dto {

    private static final long serialVersionUID = 8066813057471895152L;

    private Long      sessionId       = null;

    private PersonneDto createurDto  = null;

    private Date      debutDate      = null;

    private Date      finDate        = null;

    private String    sessionNameStr = null;

    private List<Long> userIdListAvecParole = null;

    private List<Long> userIdListSansParole = null;

    private List<Long> etablissementIdList = null;

    private String    url = null;


    /**
     * Obtenir l'identifiant d'une session.
     *
     */
    public Long getSessionId()
    {
        return sessionId;
    }

    /**
     * Définir l'identifiant d'un session
     *
     */
    public void setSessionId( Long sessionId )
    {
        this.sessionId = sessionId;
    }

    /**
     * Définir la date de la réunion.
     *
     */
    public void setDebutDate( Date debutDate )
    {
        this.debutDate = debutDate;
    }

    /**
     * Définir le jour de la réunion (format jj/mm/aaaa) sur les dates de début et de fin.
     *
     */
    public void setJour( String date )
    {
        // Expects "dd/mm/yyyy". Input that does not split into exactly three parts is ignored. A
        // non-numeric part throws NumberFormatException.
        String[] values = date.split( "/" );

        if (values.length == 3)
        {
            String semaine = values[0];
            Integer.parseInt( semaine );
            int jour = Integer.parseInt( semaine );

            // Calendar months are zero-based, so "12" becomes 11 after the decrement.
            String mois = values[1];
            int moisInt = Integer.parseInt( mois );
            moisInt--;

            String annee = values[2];
            int anneeInt = Integer.parseInt( annee );


            // GregorianCalendar is lenient by default, so an out-of-range day rolls into the next
            // month instead of failing.
            GregorianCalendar calendar = new GregorianCalendar();

            // The hour and minute already set on the start are kept; only the day changes. When no
            // start exists yet, the current time of day is used.
            if (debutDate != null) calendar.setTime( debutDate );
            calendar.set( anneeInt, moisInt, jour );
            calendar.set( Calendar.SECOND, 0 );
            calendar.set( Calendar.MILLISECOND, 0 );
            debutDate = calendar.getTime();


            // The same calendar is reused. When there is no end yet, the end takes the start's
            // time of day, so it equals the start until an end hour is set.
            if (finDate != null) calendar.setTime( finDate );
            calendar.set( anneeInt, moisInt, jour );
            calendar.set( Calendar.SECOND, 0 );
            calendar.set( Calendar.MILLISECOND, 0 );
            finDate = calendar.getTime();
            
        }
    }

    /**
     * Obtenir la date de la réunion
     *
     */
    public String getJour()
    {
        // Requires a start date; a null start makes format throw.
        DateFormat format = new SimpleDateFormat( "dd/MM/yyyy" );

        return format.format( debutDate);
    }

    /*
     * Obtenir si une réunion est terminée ou non.
     */
    public boolean isTerminer()
    {
        // A session with no end is never finished. Otherwise it is finished only when the end is
        // strictly before now.
        if (finDate != null)
        {
            Date dateJour = new Date();
            return finDate.compareTo( dateJour )  < 0  ;
        }
        else
        {
            return false;
        }
    }

    /**
     *
     * Obtenir le jour de la semaine pour la réunion.
     *
     */
    public String getJourDeLaSemaine()
    {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which gives the order of the
        // French names below.
        GregorianCalendar calendar = new GregorianCalendar();

        calendar.setTime( debutDate );
        int jourSemaine = calendar.get( Calendar.DAY_OF_WEEK );
        switch (jourSemaine)
        {
            case 1:
                return "dimanche";
            case 2:
                return "lundi";
            case 3:
                return "mardi";
            case 4:
                return "mercredi";
            case 5:
                return "jeudi";
            case 6:
                return "vendredi";
            case 7:
                return "samedi";
        }
        // Not reached for a valid calendar. Kept so the method always returns a value.
        return "";
    }


    /**
     * Obtenir la date de début de la réunion
     *
     */
    public Date getDebutDate()
    {
        return debutDate;
    }

    /**
     * Obenir l'heure de début de la réunion
     *
     */
    public String getHeureDebut()
    {
        if (debutDate != null)
        {
            GregorianCalendar calendar = new GregorianCalendar();

            calendar.setTime( debutDate );
            // The hour is not padded: 9 o'clock gives "9", not "09".
            return String.valueOf( calendar.get( Calendar.HOUR_OF_DAY ) );
        }
        else
        {
            return null;
        }
    }

    /**
     * Définir l'heure du début de la réunion
     *
     */
    public void setHeureDebut( String debutHeure )
    {
        // Takes a 0 to 23 hour string. A non-numeric value throws, and leniency rolls 24 or more
        // into the next day.
        GregorianCalendar calendar = new GregorianCalendar();

        // Without a start date, today's date and current minutes and seconds are the base. Seconds
        // are cleared later by the action before saving.
        if (debutDate == null) debutDate = new Date();
        calendar.setTime( debutDate );
        calendar.set( Calendar.HOUR_OF_DAY, Integer.parseInt( debutHeure ) );
        debutDate = calendar.getTime();
    }

    /**
     * Obenir l'heure de la fin de la réunion
     *
     */
    public String getHeureFin()
    {
        if (finDate != null)
        {
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTime( finDate );
            return String.valueOf( calendar.get( Calendar.HOUR_OF_DAY ) );
        }
        else
        {
            return null;
        }
    }

    /**
     * Définir l'heure de la fin de la réunion
     *
     */
    public void setHeureFin( String finHeure )
    {
        // Same rules as setHeureDebut, applied to the end date.
        GregorianCalendar calendar = new GregorianCalendar();

        if (finDate == null) finDate = new Date();
        calendar.setTime( finDate );
        calendar.set( Calendar.HOUR_OF_DAY, Integer.parseInt( finHeure ) );
        finDate = calendar.getTime();
    }

    /**
     * Obtenir la minute du début de la réunion
     *
     */
    public String getMinuteDebut()
    {
        if (debutDate != null)
        {
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTime( debutDate );
            // Unpadded, so it matches the entries of the action's minute list such as "0" and
            // "15".
            return String.valueOf( calendar.get( Calendar.MINUTE ) );
        }
        else
        {
            return null;
        }
    }

    /**
     * Définir la minute du début de la réunion
     *
     */
    public void setMinuteDebut( String minuteDebut )
    {
        // A non-numeric value throws. Leniency turns 60 or more into extra hours.
        GregorianCalendar calendar = new GregorianCalendar();

        if (debutDate == null) debutDate = new Date();
        calendar.setTime( debutDate );
        calendar.set( Calendar.MINUTE, Integer.parseInt( minuteDebut ) );
        debutDate = calendar.getTime();
    }

    /**
     * Obtenir la minute de la fin de la réunion
     *
     */
    public String getMinuteFin()
    {
        if (finDate != null)
        {
            GregorianCalendar calendar = new GregorianCalendar();

            calendar.setTime( finDate );
            return String.valueOf( calendar.get( Calendar.MINUTE ) );
        }
        else
        {
            return null;
        }

    }

    /**
     * Définir la minute de la fin de la réunion
     *
     */
    public void setMinuteFin( String minuteFin )
    {
        // Same rules as setMinuteDebut, applied to the end date.
        GregorianCalendar calendar = new GregorianCalendar();

        if (finDate == null) finDate = new Date();
        calendar.setTime( finDate );
        calendar.set( Calendar.MINUTE, Integer.parseInt( minuteFin ) );
        finDate = calendar.getTime();
    }

    /**
     * définir la date de la fin de la réunion
     *
     */
    public void setFinDate( Date finDate )
    {
        this.finDate = finDate;
    }

    /**
     * Obtenir la date de la fin de la réunion
     *
     */
    public Date getFinDate()
    {
        return finDate;
    }

    /**
     * Définir le nom de la session
     *
     * @param str
     */
    public void setSessionNameStr( String str )
    {
        sessionNameStr = str;
    }

    /**
     * Obtenir le nom de la session
     *
     * @return
     */
    public String getSessionNameStr()
    {
        return sessionNameStr;
    }

    /**
     * Définir la liste des utilisateurs invités à la session avec parole
     */
    public void setUserIdListAvecParole( List<Long> userIdListAvecParole )
    {
        this.userIdListAvecParole = userIdListAvecParole;
    }


    /**
     * Obtenir la liste des utilisateurs invités à la session avec parole
     */
    public List<Long> getUserIdListAvecParole()
    {
        return userIdListAvecParole;
    }


    /**
     * Définir la liste des utilisateurs  invités à la session sans parole
     */
    public void setUserIdListSansParole( List<Long> userIdListSansParole )
    {
        this.userIdListSansParole = userIdListSansParole;
    }


    /**
     * Obtenir la liste des utilisateurs  invités à la session sans parole
     */
    public List<Long> getUserIdListSansParole()
    {
        return userIdListSansParole;
    }

    /**
     * The creator may carry only an identifier, as set by the creation action.
     */
    public PersonneDto getPersonneDtoCreateur() {
        return createurDto;
    }

    public void setPersonneDtoCreateur(PersonneDto createurDto) {
        this.createurDto = createurDto;
    }

    public List<Long> getEtablissementIdList()
    {
        return etablissementIdList;
    }

    public void setEtablissementIdList( List<Long> etablissementIdList )
    {
        this.etablissementIdList = etablissementIdList;
    }

    public String getUrl() { return url; }

    public void setUrl( String url ) { this.url = url; }


}
