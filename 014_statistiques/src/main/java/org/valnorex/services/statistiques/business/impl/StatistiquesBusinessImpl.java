/*
 * Implements the usage statistics by asking StatistiquesDao for rows, converting them to
 * StatistiquesDto through the Adapter, and turning DAO functional and technical exceptions into
 * their service counterparts. Methods that take dateRef first convert it to month starts with
 * getDebutMois. That is either a single month or the list built by getListeMois, so the DAO gets
 * dates at midnight on the first of a month. The DAO and the adapter are shared fields, supplied
 * once through the setters before any calculation runs.
 */
package org.valnorex.services.statistiques.business.impl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.valnorex.services.statistiques.business.StatistiquesBusiness;
import org.valnorex.services.statistiques.business.reference.Business;
import org.valnorex.services.statistiques.dao.StatistiquesDao;
import org.valnorex.services.statistiques.dao.pojo.Statistiques;
import org.valnorex.services.statistiques.dto.StatistiquesDto;
import org.valnorex.services.statistiques.utils.ConstantesStatistiques;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Statistiques d'utilisation : lecture par le DAO, puis copie en DTO.
 */
public class StatistiquesBusinessImpl extends Business implements StatistiquesBusiness {

    private static final Logger LOGGER = Logger.getLogger(StatistiquesBusinessImpl.class);

    /** nombre d'établissements du palmarès */
    private static final int TAILLE_PALMARES = 10;

    /**
     * Read by every public method, so it must be set through setStatistiquesDao before any call.
     */
    private StatistiquesDao statistiquesDao;

    /**
     * Converts the DAO's Statistiques rows into StatistiquesDto lists; needed by every method
     * except getNombrePersonnesConnectees.
     */
    private Adapter adapter;

    public int getNombrePersonnesConnectees(String porteurStr, Long etablissementIdLg)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            Long nombreLg = statistiquesDao.getNombrePersonnesConnectees(porteurStr, etablissementIdLg);
            // A null count from the DAO is reported as zero connected people.
            return nombreLg == null ? 0 : nombreLg.intValue();
        } catch (DaoFonctionnelleException dfe) {
            // Functional errors keep the DAO's error code and message; the DAO exception itself is
            // not attached as the cause.
            throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe.getMessage());
        } catch (DaoTechniqueException dte) {
            // The technical failure is logged with its stack trace, then rethrown wrapped with the
            // DAO exception as its cause.
            LOGGER.error(dte.getMessage(), dte);
            throw new ServiceTechniqueException(dte.getMessage(), dte);
        }
    }

    public List<StatistiquesDto> calculerFrequentationEtablissementParMois(String porteurStr,
            Long etablissementIdLg, Date dateRef)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            // The establishment id is passed to the DAO unchanged, so the 0 (average) case is
            // resolved there.
            return adapter.mapToList(statistiquesDao.getFrequentationEtablissementParMois(porteurStr,
                    etablissementIdLg, getListeMois(dateRef)), StatistiquesDto.class);
        } catch (DaoFonctionnelleException dfe) {
            throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe.getMessage());
        } catch (DaoTechniqueException dte) {
            throw new ServiceTechniqueException(dte.getMessage(), dte);
        }
    }

    public List<StatistiquesDto> calculerUtilisateursParProfil(String porteurStr, Long etablissementIdLg,
            Date dateRef) throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            // Offset 0 gives midnight on the first day of dateRef's own month, so the DAO is asked
            // about that single month.
            return adapter.mapToList(statistiquesDao.getUtilisateursParProfil(porteurStr, etablissementIdLg,
                    getDebutMois(dateRef, 0)), StatistiquesDto.class);
        } catch (DaoFonctionnelleException dfe) {
            throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe.getMessage());
        } catch (DaoTechniqueException dte) {
            throw new ServiceTechniqueException(dte.getMessage(), dte);
        }
    }

    public List<StatistiquesDto> calculerPalmaresVisitesParEtablissement(String porteurStr, Date dateRef)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            List<Statistiques> palmares = statistiquesDao.getPalmaresVisitesParEtablissement(porteurStr,
                    getListeMois(dateRef));
            // Keeps the first TAILLE_PALMARES entries in the order the DAO returned them; a
            // shorter list, including an empty one, passes through whole.
            if (palmares.size() > TAILLE_PALMARES) {
                // subList is a view over the DAO's list, which is then handed to mapToList.
                palmares = palmares.subList(0, TAILLE_PALMARES);
            }
            return adapter.mapToList(palmares, StatistiquesDto.class);
        } catch (DaoFonctionnelleException dfe) {
            throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe.getMessage());
        } catch (DaoTechniqueException dte) {
            throw new ServiceTechniqueException(dte.getMessage(), dte);
        }
    }

    public List<StatistiquesDto> calculerUtilisationServices(String porteurStr, Long etablissementIdLg)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            return adapter.mapToList(statistiquesDao.getUtilisationServices(porteurStr, etablissementIdLg),
                    StatistiquesDto.class);
        } catch (DaoFonctionnelleException dfe) {
            throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe.getMessage());
        } catch (DaoTechniqueException dte) {
            throw new ServiceTechniqueException(dte.getMessage(), dte);
        }
    }

    /**
     * Premiers jours des NOMBRE_MOIS_FREQUENTATION mois finissant par celui de dateRef, du plus ancien
     * au plus récent.
     */
    private List<Date> getListeMois(Date dateRef) {
        List<Date> listeMois = new ArrayList<Date>();
        // i counts down so the offsets -i run from oldest to newest: with the constant at 3 and
        // dateRef in mid-March, the entries are 1 January, 1 February and 1 March.
        for (int i = ConstantesStatistiques.NOMBRE_MOIS_FREQUENTATION - 1; i >= 0; i--) {
            listeMois.add(getDebutMois(dateRef, -i));
        }
        return listeMois;
    }

    /**
     * Premier jour, à minuit, du mois de dateRef décalé de decalage mois.
     */
    private Date getDebutMois(Date dateRef, int decalage) {
        // A new Calendar per call keeps the method free of shared state; it uses the JVM's default
        // time zone, so midnight is local midnight.
        Calendar calendrier = Calendar.getInstance();
        calendrier.setTime(dateRef);
        // The day is set to 1 before the month shift, so the shift cannot land on a day the target
        // month lacks: from 31 January, moving ahead one month gives 1 February.
        calendrier.set(Calendar.DAY_OF_MONTH, 1);
        calendrier.set(Calendar.HOUR_OF_DAY, 0);
        calendrier.set(Calendar.MINUTE, 0);
        calendrier.set(Calendar.SECOND, 0);
        calendrier.set(Calendar.MILLISECOND, 0);
        // A negative shift moves back across years as needed: from 1 February, -3 gives 1 November
        // of the previous year.
        calendrier.add(Calendar.MONTH, decalage);
        return calendrier.getTime();
    }

    /**
     * Setters that supply the collaborators; both must be called before the calculation methods,
     * which use these fields directly.
     */
    public void setStatistiquesDao(StatistiquesDao statistiquesDao) {
        this.statistiquesDao = statistiquesDao;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }
}
