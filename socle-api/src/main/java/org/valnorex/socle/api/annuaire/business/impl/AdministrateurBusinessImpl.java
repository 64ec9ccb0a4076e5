/*
 * Manages console administrator accounts through the inherited helpers objet, liste and maj, each
 * given a statement name and a criteria map built by criteres. Every lookup passes through
 * avecPorteurs, which fills in the porter codes that authenticate checks against the connected
 * porter. saveOrUpdateAdministrateur writes the person row, then the administrator row, then
 * replaces the porter relations, reusing one identifier across all three.
 */
package org.valnorex.socle.api.annuaire.business.impl;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.valnorex.socle.api.annuaire.business.AdministrateurBusiness;
import org.valnorex.socle.api.annuaire.dto.AdminCreateurDto;
import org.valnorex.socle.api.annuaire.dto.AdministrateurDto;
import org.valnorex.socle.api.annuaire.dto.AdministrateurRechercheDto;
import org.valnorex.socle.api.annuaire.dto.ProfilAdministrateurDto;
import org.valnorex.socle.api.portail.business.impl.PortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.CryptageUtils;

/**
 * Comptes de la console d'administration (tables administrateur, profil_administrateur,
 * rel_administrateur_porteur) : connexion, recherche, création, mise à jour, suppression logique.
 */
public class AdministrateurBusinessImpl extends PortailBusiness implements AdministrateurBusiness {

    /**
     * @return l'administrateur si le mot de passe est le bon et qu'il administre le porteur connecté
     *         (ou tous les porteurs), null sinon
     */
    public AdministrateurDto authenticate(String login, String password, String codePorteurConnecte)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // A null login skips the query entirely and leads to a null result below.
        AdministrateurDto adminDto = login == null ? null
                : avecPorteurs((AdministrateurDto) objet("getAdministrateurList", criteres("loginExact", login)));
        // The stored motPasse is compared with CryptageUtils.md5 of the given password, so the
        // table must hold that form. A missing account or a null password fails before any
        // hashing.
        if (adminDto == null || password == null || !CryptageUtils.md5(password).equals(adminDto.getMotPasse())) {
            return null;
        }
        List<String> porteurs = adminDto.getCodesPorteurs();
        // An empty porter list lets the admin act for every porter. For example, with porters [A,
        // B], connecting to C gives null and connecting to A returns the admin; a null connected
        // code skips this check.
        if (codePorteurConnecte != null && !porteurs.isEmpty() && !porteurs.contains(codePorteurConnecte)) {
            return null;
        }
        return adminDto;
    }

    /** @return qui a nommé l'administrateur local de l'établissement, et quand ; null si ce n'est pas connu */
    public AdminCreateurDto getAdminCreateurDto(Long idAdminLocal, Long etablissementId) throws ServiceTechniqueException {
        // Unlike the other lookups, this one uses a statement from the annuaire namespace and
        // declares only ServiceTechniqueException.
        return objet("annuaire.getAdminCreateur", criteres("personneId", idAdminLocal, "etablissementId", etablissementId));
    }

    public List<AdministrateurDto> getAdministrateurDtoList(AdministrateurRechercheDto rechercheDto)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Each search DTO field maps onto one criterion; the getCodePorteur value goes in as
        // codePorteurList.
        List<AdministrateurDto> liste = liste("getAdministrateurList", criteres("login", rechercheDto.getLogin(),
                "profilId", rechercheDto.getProfilId(), "academieId", rechercheDto.getAcademieId(),
                "codePorteurList", rechercheDto.getCodePorteur()));
        // Runs one porter query per administrator returned, so a list of n admins costs n extra
        // queries.
        for (AdministrateurDto adminDto : liste) {
            avecPorteurs(adminDto);
        }
        return liste;
    }

    public AdministrateurDto getAdministrateurDtoParId(String personneId)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Long.valueOf throws NumberFormatException for a null or non-numeric id before any query
        // runs.
        return avecPorteurs((AdministrateurDto) objet("getAdministrateurList", criteres("personneId", Long.valueOf(personneId))));
    }

    public AdministrateurDto getAdministrateurDtoParLogin(String login)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        AdministrateurDto adminDto = login == null ? null
                : avecPorteurs((AdministrateurDto) objet("getAdministrateurList", criteres("loginExact", login)));
        // Applies only to logins that start with admin. and are absent from the administrator
        // table; the DTO built here has no personneId.
        if (adminDto == null && login != null && login.startsWith("admin.")) {
            // administrateur local d'établissement (« admin. » + login de l'annuaire) : pas de porteur en propre
            adminDto = new AdministrateurDto();
            adminDto.setLogin(login);
            // Sets an empty rather than null porter list, so callers can iterate it without a null
            // check.
            adminDto.setCodesPorteurs(new java.util.ArrayList<String>());
        }
        return adminDto;
    }

    /** @param visualiserBln vrai pour consulter (tous les profils), faux pour attribuer (profils de la console) */
    public List<ProfilAdministrateurDto> getProfilAdministrateurList(boolean visualiserBln)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // When visualiserBln is true the visibility filter is dropped; when false, only visible
        // profiles are returned. The three level getters differ only in how many levels they pass:
        // four, three and two.
        return profils(visualiserBln, "NATIONAL", "ACCOMPAGNEMENT", "ACADEMIE", "ETABLISSEMENT");
    }

    public List<ProfilAdministrateurDto> getProfilAdministrateurNiveauAcademieList(boolean visualiserBln)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return profils(visualiserBln, "ACCOMPAGNEMENT", "ACADEMIE", "ETABLISSEMENT");
    }

    public List<ProfilAdministrateurDto> getProfilAdministrateurNiveauAccompagnementList(boolean visualiserBln)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return profils(visualiserBln, "ACCOMPAGNEMENT", "ETABLISSEMENT");
    }

    public List<ProfilAdministrateurDto> getProfilAdministrateurTousList()
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getProfilAdministrateurList", criteres());
    }

    public void reactiverAdministrateurDto(Long idAdmin) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Reactivation and logical deletion share one statement: a null dateSuppression
        // reactivates, and the current Date deletes.
        maj("updateSuppressionAdministrateur", criteres("personneId", idAdmin, "dateSuppression", null));
    }

    public void suppLogiqueAdministrateurDto(Long idAdmin) throws ServiceFonctionnelleException, ServiceTechniqueException {
        maj("updateSuppressionAdministrateur", criteres("personneId", idAdmin, "dateSuppression", new Date()));
    }

    /**
     * Crée (sans identifiant) ou met à jour l'administrateur et la liste de ses porteurs.
     * @return l'identifiant de l'administrateur
     */
    public String saveOrUpdateAdministrateur(AdministrateurDto adminDto)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // A null personneId selects creation; any non-null id selects an update of that
        // administrator.
        boolean creationBln = adminDto.getPersonneId() == null;
        Long profilId = adminDto.getProfilAdministrateurDto() == null ? null
                : adminDto.getProfilAdministrateurDto().getProfilAdministrateurId();
        if (creationBln) {
            // The profile is mandatory only on creation; an update with no profile sends profilId
            // as null.
            if (profilId == null) {
                throw new ServiceFonctionnelleException("PROFIL_OBLIGATOIRE", "Profil administrateur obligatoire");
            }
            // The id is fetched before the person insert so that the person row, the administrator
            // row and the porter links all share it.
            adminDto.setPersonneId((Long) objet("getAdministrateurIdSuivant", null));
            maj("insertPersonneAdministrateur", adminDto);
        } else {
            maj("updatePersonneAdministrateur", adminDto);
        }
        // Insert and update use the same criteria; only the statement name changes with
        // creationBln.
        maj(creationBln ? "insertAdministrateur" : "updateAdministrateur", criteres("personneId", adminDto.getPersonneId(),
                "profilId", profilId, "academieId", adminDto.getAcademieId(), "information", adminDto.getInformation(),
                "dateDerniereConnexion", adminDto.getDateDerniereConnexion()));
        // A null porter list leaves existing relations untouched, while an empty list deletes them
        // all and inserts none.
        if (adminDto.getCodesPorteurs() != null) {
            // Deleting and then reinserting replaces the whole set; each code in the list produces
            // one insert.
            maj("deleteRelAdministrateurPorteur", adminDto.getPersonneId());
            for (String codePorteur : adminDto.getCodesPorteurs()) {
                maj("insertRelAdministrateurPorteur", criteres("personneId", adminDto.getPersonneId(), "codePorteur", codePorteur));
            }
        }
        return adminDto.getPersonneId().toString();
    }

    private AdministrateurDto avecPorteurs(AdministrateurDto adminDto) throws ServiceTechniqueException {
        if (adminDto != null) {
            // A null input is returned unchanged, so callers can pass a failed lookup straight in.
            adminDto.setCodesPorteurs(this.<String>liste("getPorteurListParAdministrateur", adminDto.getPersonneId()));
        }
        return adminDto;
    }

    private List<ProfilAdministrateurDto> profils(boolean visualiserBln, String... niveaux) throws ServiceTechniqueException {
        // For example, visualiserBln false with levels ACCOMPAGNEMENT and ETABLISSEMENT gives
        // niveauList [ACCOMPAGNEMENT, ETABLISSEMENT] and visibleBln TRUE.
        return liste("getProfilAdministrateurList", criteres("niveauList", Arrays.asList(niveaux),
                "visibleBln", visualiserBln ? null : Boolean.TRUE));
    }
}
