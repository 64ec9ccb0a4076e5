package org.valnorex.socle.api.annuaire.business.impl;

import java.util.Date;
import java.util.List;

import org.valnorex.socle.api.annuaire.business.PersonneBusiness;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.portail.business.impl.PortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Personnes de l'annuaire, lues dans la base du portail avec leurs profils par établissement. Les
 * autres méthodes ne sont pas encore disponibles.
 */
public class PersonneBusinessImpl extends PortailBusiness implements PersonneBusiness {

    public PersonneDto getPersonneDto(Long personneId, String codePorteur)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        PersonneDto personneDto = objet("getPersonneList", criteres("personneId", personneId));
        if (personneDto == null) {
            // personne supprimée de l'annuaire, en attente de suppression physique
            personneDto = objet("getPersonneList", criteres("personneId", personneId, "supprimeeBln", Boolean.TRUE));
        }
        return avecProfils(personneDto, null);
    }

    public String genereLoginUnique(String nomUsage, String prenom) {
        throw new UnsupportedOperationException("genereLoginUnique");
    }

    public String genereMotDePassePrincipal() {
        throw new UnsupportedOperationException("genereMotDePassePrincipal");
    }

    public String genereMotDePasseSecondaire() {
        throw new UnsupportedOperationException("genereMotDePasseSecondaire");
    }

    public List<PersonneDto> getAdministrateurListParAlias(String login, String codePorteurConnecte) {
        throw new UnsupportedOperationException("getAdministrateurListParAlias");
    }

    public List<PersonneDto> getAdministrateurListParEtablissement(Long etablissementIdLg) {
        throw new UnsupportedOperationException("getAdministrateurListParEtablissement");
    }

    public PersonneDto getInfoConnectionPersonneFromLogin(String login) {
        throw new UnsupportedOperationException("getInfoConnectionPersonneFromLogin");
    }

    public List<String> getLoginUnique(String login, String prenom, String nomUsage, Long personneId) {
        throw new UnsupportedOperationException("getLoginUnique");
    }

    public Integer getNombreComptesActifsParEtablissement(Long etablissementId) {
        throw new UnsupportedOperationException("getNombreComptesActifsParEtablissement");
    }

    public Integer getNombrePersonnesSupprimeesParEtablissement(Long etablissementId) {
        throw new UnsupportedOperationException("getNombrePersonnesSupprimeesParEtablissement");
    }

    public List<PersonneDto> getPersonneDtoDoublonList(PersonneDto personneAnnuaireDto) {
        throw new UnsupportedOperationException("getPersonneDtoDoublonList");
    }

    public List<PersonneDto> getPersonnesSupprimeesParEtablissement(Long etablissementIdLong) {
        throw new UnsupportedOperationException("getPersonnesSupprimeesParEtablissement");
    }

    public int reinitialiserUtilisateurs(String etablissementId) {
        throw new UnsupportedOperationException("reinitialiserUtilisateurs");
    }

    public List<PersonneDto> getAdministrateurListParLogin(String login, String codePorteurStr) {
        throw new UnsupportedOperationException("getAdministrateurListParLogin");
    }

    public List<PersonneDto> getCorrespondantDeploiementListParPorteur(String codePorteurStr) {
        throw new UnsupportedOperationException("getCorrespondantDeploiementListParPorteur");
    }

    public void majDateConnexionPersonneId(Long personneId, Date dateConnexion) {
        throw new UnsupportedOperationException("majDateConnexionPersonneId");
    }

    public boolean isAdministrateurLocal(Long personneId, Long etablissementId, String codePorteurStr) {
        throw new UnsupportedOperationException("isAdministrateurLocal");
    }
}
