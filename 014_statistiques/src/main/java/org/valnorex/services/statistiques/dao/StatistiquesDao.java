/*
 * Read-only contract for the statistics queries: four methods return lists of Statistiques rows
 * and one returns a single connected-user count. Four of the five take an etablissement id, while
 * getPalmaresVisitesParEtablissement filters by a string and a list of months instead.
 */
package org.valnorex.services.statistiques.dao;

import java.util.Date;
import java.util.List;

import org.valnorex.services.statistiques.dao.pojo.Statistiques;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;

public interface StatistiquesDao {

    /**
     * Rows for each month in listeMois, for one porteur and one etablissement.
     */
    public List<Statistiques> getFrequentationEtablissementParMois(String porteurIdStr,
                                                                   Long etablissementIdLg,
                                                                   List<Date> listeMois)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Same filters as above, but for the single month moisDate.
     */
    public List<Statistiques> getUtilisateursParProfil(String porteurIdStr,
                                                       Long etablissementIdLg,
                                                       Date moisDate)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * The implementation binds this string argument under the key porteurStr.
     */
    public List<Statistiques> getPalmaresVisitesParEtablissement(String listeIdEtablStr, List<Date> listeMois)
            throws DaoTechniqueException, DaoFonctionnelleException;

    public List<Statistiques> getUtilisationServices(String porteurIdStr,
                                                     Long etablissementIdLg)
            throws DaoTechniqueException, DaoFonctionnelleException;

    /**
     * Personnes connectées actuellement sur un établissement d'un porteur.
     */
    public Long getNombrePersonnesConnectees(String porteurIdStr, Long etablissementIdLg)
            throws DaoTechniqueException, DaoFonctionnelleException;
}
