/*
 * Implements the statistics queries over iBATIS. Each method packs its arguments into a HashMap
 * keyed by name and runs a statement from the statistiques namespace through the inherited
 * sqlMapClient, so the map keys are the contract with the mapped statements. Any exception from
 * building the map or running the query is logged at error level and rethrown as
 * DaoTechniqueException with the original as its cause, so these methods do not throw
 * DaoFonctionnelleException although it is declared.
 */
package org.valnorex.services.statistiques.dao.impl;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.valnorex.services.statistiques.dao.StatistiquesDao;
import org.valnorex.services.statistiques.dao.pojo.Statistiques;
import org.valnorex.services.statistiques.dao.reference.IbatisDaoImpl;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;

public class StatistiquesDaoImpl
        extends IbatisDaoImpl
        implements StatistiquesDao {

    private static final Logger LOGGER = Logger
            .getLogger(StatistiquesDaoImpl.class);

    /**
     * The month list is put into the map as one value, so the mapped statement receives the whole
     * list and decides how to iterate it; a null or empty list is passed through unchanged.
     */
    public List<Statistiques> getFrequentationEtablissementParMois(String porteurStr,
                                                                   Long etablissementIdLg,
                                                                   List<Date> listeMois)
            throws DaoTechniqueException, DaoFonctionnelleException {
        try {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode");
            Map<String, Object> paramMap = new HashMap<String, Object>();

            // Key names must match the names the statement reads; renaming a key here without
            // changing the statement breaks the binding.
            paramMap.put("porteurStr", porteurStr);
            paramMap.put("etablissementIdLg", etablissementIdLg);
            paramMap.put("listeMois", listeMois);
            // queryForList returns a raw List, so element types are not checked here; they depend
            // on the statement's result mapping producing Statistiques objects.
            return sqlMapClient.queryForList("statistiques.getFrequentationEtablissementParMois", paramMap);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Same binding pattern, with one month date under moisDate instead of a list.
     */
    public List<Statistiques> getUtilisateursParProfil(String porteurStr,
                                                       Long etablissementIdLg, Date moisDate)
            throws DaoTechniqueException, DaoFonctionnelleException {

        LOGGER.debug("Entr\ufffde dans la m\ufffdthode");
        try {
            Map<String, Object> paramMap = new HashMap<String, Object>();

            paramMap.put("porteurStr", porteurStr);
            paramMap.put("etablissementIdLg", etablissementIdLg);
            paramMap.put("moisDate", moisDate);
            return sqlMapClient.queryForList("statistiques.getUtilisateursParProfil", paramMap);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * The first argument, named listeIdEtablStr in the interface, is bound under the key
     * porteurStr, and no etablissement id is passed.
     */
    public List<Statistiques> getPalmaresVisitesParEtablissement(String porteurStr,
                                                                 List<Date> listeMois)
            throws DaoTechniqueException, DaoFonctionnelleException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode");
        try {
            Map<String, Object> paramMap = new HashMap<String, Object>();

            paramMap.put("porteurStr", porteurStr);
            paramMap.put("listeMois", listeMois);

            return sqlMapClient.queryForList("statistiques.getPalmaresVisitesParEtablissement", paramMap);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }

    public List<Statistiques> getUtilisationServices(String porteurStr,
                                                     Long etablissementIdLg)
            throws DaoTechniqueException, DaoFonctionnelleException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode");
        try {
            Map<String, Object> paramMap = new HashMap<String, Object>();

            paramMap.put("porteurStr", porteurStr);
            paramMap.put("etablissementIdLg", etablissementIdLg);

            return sqlMapClient.queryForList("statistiques.getUtilisationServices", paramMap);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }


    /**
     * Unlike the list queries, this method writes no entry debug line. queryForObject yields one
     * value that is cast to Long; a non-Long result raises ClassCastException, which the catch
     * below wraps like any other failure.
     */
    public Long getNombrePersonnesConnectees(String porteurStr, Long etablissementIdLg)
            throws DaoTechniqueException, DaoFonctionnelleException {
        try {
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("porteurStr", porteurStr);
            paramMap.put("etablissementIdLg", etablissementIdLg);
            return (Long) sqlMapClient.queryForObject("statistiques.getNombrePersonnesConnectees", paramMap);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }
}
