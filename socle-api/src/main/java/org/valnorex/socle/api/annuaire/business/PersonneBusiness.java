/*
 * Declares operations shared by all persons: login and password generation, and administrator and
 * deployment-contact lookups. It also covers account and deletion counts per establishment,
 * duplicate detection and connection-date updates. Every method declares both
 * ServiceFonctionnelleException and ServiceTechniqueException.
 */
package org.valnorex.socle.api.annuaire.business;

import java.util.Date;
import java.util.List;

import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier communs à toutes les personnes.
 */
public interface PersonneBusiness {

    /**
     * Returns one login String, whereas getLoginUnique below returns a list of them and also takes
     * a personneId.
     */
    String genereLoginUnique(String nomUsage, String prenom) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Takes no inputs; neither password generator depends on anything the caller passes.
     */
    String genereMotDePassePrincipal() throws ServiceFonctionnelleException, ServiceTechniqueException;

    String genereMotDePasseSecondaire() throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<PersonneDto> getAdministrateurListParAlias(String login, String codePorteurConnecte) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<PersonneDto> getAdministrateurListParEtablissement(Long etablissementIdLg) throws ServiceFonctionnelleException, ServiceTechniqueException;

    PersonneDto getInfoConnectionPersonneFromLogin(String login) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<String> getLoginUnique(String login, String prenom, String nomUsage, Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Both counts return Integer objects, which can be null at the type level.
     */
    Integer getNombreComptesActifsParEtablissement(Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    Integer getNombrePersonnesSupprimeesParEtablissement(Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    PersonneDto getPersonneDto(Long personneId, String codePorteur) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<PersonneDto> getPersonneDtoDoublonList(PersonneDto personneAnnuaireDto) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<PersonneDto> getPersonnesSupprimeesParEtablissement(Long etablissementIdLong) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Takes the establishment id as a String, unlike the Long ids elsewhere, and returns a
     * primitive int.
     */
    int reinitialiserUtilisateurs(String etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<PersonneDto> getAdministrateurListParLogin(String login, String codePorteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<PersonneDto> getCorrespondantDeploiementListParPorteur(String codePorteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * The caller supplies the connection moment as a java.util.Date.
     */
    void majDateConnexionPersonneId(Long personneId, Date dateConnexion) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Scoped by person, establishment and porter code; the primitive boolean result cannot be
     * null.
     */
    boolean isAdministrateurLocal(Long personneId, Long etablissementId, String codePorteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException;

}
