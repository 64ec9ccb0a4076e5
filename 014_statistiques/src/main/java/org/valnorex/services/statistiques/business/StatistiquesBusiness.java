package org.valnorex.services.statistiques.business;

import java.util.Date;
import java.util.List;

import org.valnorex.services.statistiques.dto.StatistiquesDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Calcul des statistiques d'utilisation de l'ENT pour les graphes.
 */
public interface StatistiquesBusiness {

    /**
     * Nombre de personnes connectées actuellement sur un établissement.
     */
    int getNombrePersonnesConnectees(String porteurStr, Long etablissementIdLg)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Visites par mois des NOMBRE_MOIS_FREQUENTATION derniers mois jusqu'à dateRef ;
     * etablissementIdLg = 0 donne la moyenne des établissements du porteur.
     */
    List<StatistiquesDto> calculerFrequentationEtablissementParMois(String porteurStr,
            Long etablissementIdLg, Date dateRef)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Utilisateurs par profil sur le mois de dateRef.
     */
    List<StatistiquesDto> calculerUtilisateursParProfil(String porteurStr, Long etablissementIdLg, Date dateRef)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Etablissements les plus visités du porteur sur les derniers mois.
     */
    List<StatistiquesDto> calculerPalmaresVisitesParEtablissement(String porteurStr, Date dateRef)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Utilisation des services de l'ENT sur un établissement.
     */
    List<StatistiquesDto> calculerUtilisationServices(String porteurStr, Long etablissementIdLg)
            throws ServiceTechniqueException, ServiceFonctionnelleException;
}
