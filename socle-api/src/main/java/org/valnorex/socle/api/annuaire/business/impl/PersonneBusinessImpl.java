package org.valnorex.socle.api.annuaire.business.impl;

import java.util.Date;
import java.util.List;

import org.valnorex.socle.api.annuaire.business.PersonneBusiness;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.portail.business.impl.PortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Personnes de l'annuaire, lues dans la base du portail avec leurs profils par établissement.
 */
public class PersonneBusinessImpl extends PortailBusiness implements PersonneBusiness {

    public PersonneDto getPersonneDto(Long personneId, String codePorteur)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Non-deleted persons are looked up first; a deleted one is found only by the second
        // lookup.
        PersonneDto personneDto = objet("getPersonneList", criteres("personneId", personneId));
        if (personneDto == null) {
            // personne supprimée de l'annuaire, en attente de suppression physique
            personneDto = objet("getPersonneList", criteres("personneId", personneId, "supprimeeBln", Boolean.TRUE));
        }
        if (personneDto != null && personneDto.getAlias() == null) {
            // sans alias, la personne se connecte par son login
            personneDto.setAlias(personneDto.getLogin());
        }
        // Profiles are attached to whatever was found, which may be null.
        return avecProfils(personneDto, null);
    }

    public String genereLoginUnique(String nomUsage, String prenom) throws ServiceTechniqueException {
        String base = AnnuairePersonneBusiness.loginBase(nomUsage, prenom);
        // -1 matches no person, so no existing login is excluded from the taken ones.
        return AnnuairePersonneBusiness.loginLibre(base, this.<String>liste("getLoginList", criteres("login", base, "personneId", -1L)));
    }

    /** @return un mot de passe de 8 caractères (lettres et chiffres sans ambiguïté) */
    public String genereMotDePassePrincipal() {
        // 55 characters: lowercase without i, l, o (23), uppercase without I, O (24), digits 2 to
        // 9 (8). Eight draws give 55^8, about 8.4e13, roughly 46 bits.
        String caracteres = "abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder motDePasse = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            // SecureRandom.nextInt with the alphabet length as bound draws each character
            // uniformly.
            motDePasse.append(caracteres.charAt(ALEA.nextInt(caracteres.length())));
        }
        return motDePasse.toString();
    }

    private static final java.security.SecureRandom ALEA = new java.security.SecureRandom();

    public String genereMotDePasseSecondaire() {
        // Same alphabet and length as the main password.
        return genereMotDePassePrincipal();
    }

    /** @return les administrateurs d'établissement du porteur connus par cet alias (ou « admin. » + login) */
    public List<PersonneDto> getAdministrateurListParAlias(String login, String codePorteurConnecte) throws ServiceTechniqueException {
        // A null or empty login returns an empty list without querying.
        return login == null || login.length() == 0 ? new java.util.ArrayList<PersonneDto>()
                : this.<PersonneDto>liste("getAdministrateurEtabList", criteres("alias", login, "codePorteur", codePorteurConnecte));
    }

    /**
     * @return les administrateurs locaux de l'établissement
     */
    public List<PersonneDto> getAdministrateurListParEtablissement(Long etablissementIdLg) throws ServiceTechniqueException {
        return liste("getPersonneList", criteres("etablissementIdList", java.util.Collections.singletonList(etablissementIdLg),
                "profilList", java.util.Collections.singletonList(org.valnorex.socle.api.annuaire.util.ProfilEnum.PROFIL_UTILISATEUR_ADMINISTRATEUR.getProfilStr())));
    }

    /** @return la personne (non supprimée) de ce login, null s'il n'y en a pas */
    public PersonneDto getInfoConnectionPersonneFromLogin(String login) throws ServiceTechniqueException {
        return login == null ? null : (PersonneDto) objet("getPersonneList", criteres("login", login));
    }

    /** @return les logins déjà pris par une autre personne (vide si le login est libre) */
    public List<String> getLoginUnique(String login, String prenom, String nomUsage, Long personneId) throws ServiceTechniqueException {
        // A null login is sent as an empty string.
        return liste("getLoginUtiliseList", criteres("login", login == null ? "" : login, "personneId", personneId));
    }

    public Integer getNombreComptesActifsParEtablissement(Long etablissementId) throws ServiceTechniqueException {
        // The count is narrowed to int.
        return (int) compter("annuaire.countComptesActifs", etablissementId);
    }

    public Integer getNombrePersonnesSupprimeesParEtablissement(Long etablissementId) throws ServiceTechniqueException {
        return (int) compter("annuaire.countSupprimees", etablissementId);
    }

    /**
     * @return les personnes de l'établissement (s'il est donné) de même nom et même prénom ou même date de naissance,
     *         autres que la personne elle-même (si elle a un identifiant)
     */
    public List<PersonneDto> getPersonneDtoDoublonList(PersonneDto personneAnnuaireDto) throws ServiceTechniqueException {
        // Every criterion is sent even when null. The establishment is used only when the DTO
        // carries one.
        return liste("annuaire.getPersonneList", criteres("doublonNom", personneAnnuaireDto.getNomUsage(), "doublonPrenom",
                personneAnnuaireDto.getPrenom(), "doublonNaissance", personneAnnuaireDto.getDateNaissance(),
                "doublonPersonneId", personneAnnuaireDto.getPersonneId(), "doublonEtablissementId",
                personneAnnuaireDto.getEtablissementDto() == null ? null : personneAnnuaireDto.getEtablissementDto().getEtablissementId()));
    }

    public List<PersonneDto> getPersonnesSupprimeesParEtablissement(Long etablissementIdLong) throws ServiceTechniqueException {
        return liste("annuaire.getPersonneList", criteres("etablissementId", etablissementIdLong, "supprimeeBln", Boolean.TRUE,
                "profilList", java.util.Arrays.asList("ELEVE", "PERSONNE_REL_ELEVE", "ENSEIGNANT", "PERSONNEL_NON_ENSEIGNANT", "INVITE")));
    }

    /**
     * Remet à l'état non initialisé les comptes des utilisateurs de l'établissement (les administrateurs locaux gardent le leur).
     *
     * @return le nombre de comptes réinitialisés
     */
    public int reinitialiserUtilisateurs(String etablissementId) throws ServiceTechniqueException {
        // etablissementId must be a decimal number, or Long.valueOf throws NumberFormatException.
        return maj("annuaire.reinitialiserComptes", Long.valueOf(etablissementId));
    }

    /** @return les administrateurs d'établissement du porteur dont le login commence ainsi (tous si vide) */
    public List<PersonneDto> getAdministrateurListParLogin(String login, String codePorteurStr) throws ServiceTechniqueException {
        return liste("getAdministrateurEtabList", criteres("login", login, "codePorteur", codePorteurStr));
    }

    /** @return les correspondants du déploiement du porteur : ses administrateurs d'accompagnement actifs qui ont un courriel */
    public List<PersonneDto> getCorrespondantDeploiementListParPorteur(String codePorteurStr) throws ServiceTechniqueException {
        return liste("annuaire.getCorrespondantDeploiementList", codePorteurStr);
    }

    /** Enregistre la date de connexion (maintenant) ; dateConnexion est la précédente. */
    public void majDateConnexionPersonneId(Long personneId, Date dateConnexion) throws ServiceTechniqueException {
        // The stored date is the current time, taken at the call.
        maj("updateDateConnexionPersonne", criteres("personneId", personneId, "dateConnexion", new Date()));
    }

    public boolean isAdministrateurLocal(Long personneId, Long etablissementId, String codePorteurStr) throws ServiceTechniqueException {
        // Same profile string that PersEducNatBusinessImpl grants and removes for local
        // administrators.
        return compter("annuaire.countProfil", criteres("personneId", personneId, "etablissementId", etablissementId,
                "profil", PersEducNatBusinessImpl.ADMIN_LOCAL)) > 0;
    }
}
