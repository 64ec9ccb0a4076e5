package org.valnorex.socle.api.annuaire.business.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.RelPersonneProfilDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.portail.business.impl.PortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.StringUtilsENT;

/**
 * Base des services de l'annuaire par profil (élèves, personnels, parents, invités) : lectures par
 * établissement, état du compte et mises à jour, par les requêtes "annuaire.*".
 */
public abstract class AnnuairePersonneBusiness extends PortailBusiness {

    /**
     * @return les critères d'une recherche de personnes ayant l'un des profils
     */
    protected static Map<String, Object> criteresProfils(Long etablissementId, ProfilEnum... profils) {
        // Keeps the profiles in the order given.
        List<String> profilList = new ArrayList<String>();
        for (ProfilEnum profil : profils) {
            profilList.add(profil.getProfilStr());
        }
        return criteres("etablissementId", etablissementId, "profilList", profilList);
    }

    /**
     * @param requeteStr getEleveList, getPersEducNatList...
     * @return les personnes de l'établissement ayant l'un des profils, dont le nom commence par nomStr (tous si vide)
     */
    protected <T extends PersonneDto> List<T> personnes(String requeteStr, Long etablissementId, String nomStr, Boolean aafBln,
            ProfilEnum... profils) throws ServiceTechniqueException {
        Map<String, Object> criteres = criteresProfils(etablissementId, profils);
        // A blank or whitespace-only name adds no name key; otherwise the name is trimmed first.
        if (nomStr != null && nomStr.trim().length() > 0) {
            criteres.put("nom", nomStr.trim());
        }
        // Null leaves the AAF key out; TRUE and FALSE are both sent.
        if (aafBln != null) {
            criteres.put("aafBln", aafBln);
        }
        return personnes(requeteStr, criteres);
    }

    /**
     * @param requeteStr getEleveList, getPersEducNatList...
     * @return les personnes trouvées par la requête "annuaire.*", chacune avec ses profils
     */
    protected <T extends PersonneDto> List<T> personnes(String requeteStr, Map<String, Object> criteres) throws ServiceTechniqueException {
        // Callers pass the bare query name; the "annuaire." prefix is added here. Profiles are
        // filled one person at a time after the list query.
        List<T> liste = liste("annuaire." + requeteStr, criteres);
        for (T personneDto : liste) {
            avecProfils(personneDto, null);
        }
        return liste;
    }

    /**
     * @return la personne (avec ses profils) si elle a l'un des profils, null sinon
     */
    protected <T extends PersonneDto> T personne(String requeteStr, Map<String, Object> criteres, ProfilEnum... profils)
            throws ServiceTechniqueException {
        // Writes into the caller's map. Any etablissementId or profilList key it held is
        // overwritten, etablissementId with null.
        criteres.putAll(criteresProfils(null, profils));
        // Logically deleted persons are still found by this lookup.
        criteres.put("avecSupprimeesBln", Boolean.TRUE);
        T personneDto = avecProfils(this.<T>objet("annuaire." + requeteStr, criteres), null);
        if (personneDto != null) {
            // établissements où la personne a un profil
            List<EtablissementDto> etablissementList = new ArrayList<EtablissementDto>();
            // Keeps each establishment once, by identifier, in order of first appearance. Every
            // rel must carry an establishment, or getEtablissementId throws.
            for (RelPersonneProfilDto rel : personneDto.getRelPersonneProfilDtoList()) {
                boolean existe = false;
                for (EtablissementDto etablissementDto : etablissementList) {
                    existe |= etablissementDto.getEtablissementId().equals(rel.getEtablissementDto().getEtablissementId());
                }
                if (!existe) {
                    etablissementList.add(rel.getEtablissementDto());
                }
            }
            personneDto.setEtablissementAccessibleList(etablissementList);
        }
        return personneDto;
    }

    /**
     * @return le nombre de personnes de l'établissement ayant l'un des profils (actives seules si actifBln)
     */
    protected Integer nombre(Long etablissementId, Boolean actifBln, ProfilEnum... profils) throws ServiceTechniqueException {
        Map<String, Object> criteres = criteresProfils(etablissementId, profils);
        // Only TRUE adds the filter; FALSE and null both count everyone.
        if (Boolean.TRUE.equals(actifBln)) {
            criteres.put("actifBln", actifBln);
        }
        return (int) compter("annuaire.countPersonne", criteres);
    }

    /**
     * Suspend le compte (ou le réactive).
     */
    protected void suspendre(Long personneId, boolean suspensionBln) throws ServiceTechniqueException {
        // Suspension stamps the current time; reactivation writes null.
        maj("annuaire.majSuspension", criteres("personneId", personneId, "dateSuspension", suspensionBln ? new Date() : null));
    }

    /**
     * Suppression logique : la personne reste pour les applications, avec sa date de suppression.
     */
    protected void supprimer(Long personneId) throws ServiceTechniqueException {
        maj("annuaire.suppLogique", personneId);
    }

    /**
     * Met à jour l'identité, les coordonnées et le mot de passe de la personne.
     */
    protected void majPersonne(PersonneDto personneDto) throws ServiceTechniqueException {
        maj("annuaire.majPersonne", personneDto);
    }

    /**
     * Crée la personne (identifiant pris dans personne_seq) avec son profil dans son établissement s'il est donné.
     *
     * @return l'identifiant de la personne créée
     */
    protected Long ajout(PersonneDto personneDto, ProfilEnum profil) throws ServiceTechniqueException {
        // A login is generated only when it is null or blank; a given login is kept as is.
        if (personneDto.getLogin() == null || personneDto.getLogin().trim().length() == 0) {
            String base = loginBase(personneDto.getNomUsage(), personneDto.getPrenom());
            // Example: with jean.dupont and jean.dupont1 taken, the login becomes jean.dupont2.
            personneDto.setLogin(loginLibre(base, this.<String>liste("getLoginList", criteres("login", base, "personneId", -1L))));
        }
        // The identifier is taken before the insert so the profile row below can reference it.
        Long personneId = objet("annuaire.getPersonneIdSuivant", null);
        personneDto.setPersonneId(personneId);
        EtablissementDto etablissementDto = personneDto.getEtablissementDto();
        // The establishment and its porteur are both optional; the person is inserted either way.
        maj("annuaire.insertPersonne", criteres("personne", personneDto, "etablissementId", etablissementDto == null ? null
                : etablissementDto.getEtablissementId(), "codePorteur", etablissementDto == null || etablissementDto.getPorteurDto() == null
                ? null : etablissementDto.getPorteurDto().getCode()));
        // Without an establishment, no profile is created.
        if (etablissementDto != null) {
            profil(personneId, etablissementDto.getEtablissementId(), profil.getProfilStr(), true);
        }
        return personneId;
    }

    /**
     * Ajoute (ou retire) un profil de la personne dans l'établissement (tous si etablissementId est null, en retrait).
     */
    protected void profil(Long personneId, Long etablissementId, String profilStr, boolean ajoutBln) throws ServiceTechniqueException {
        maj(ajoutBln ? "annuaire.insertProfil" : "annuaire.deleteProfil",
                criteres("personneId", personneId, "etablissementId", etablissementId, "profil", profilStr));
    }

    /** @return le login de base prenom.nom, sans accents */
    static String loginBase(String nomUsage, String prenom) {
        // Characters outside a to z and the dot are dropped after lowercasing. Example: Jean and
        // "De La Tour" give jean.delatour.
        return StringUtilsENT.supprimeAccent((prenom + "." + nomUsage).toLowerCase()).replaceAll("[^a-z.]", "");
    }

    /** @return le premier login libre parmi base, base1, base2... */
    static String loginLibre(String base, List<String> prisList) {
        String login = base;
        // The base is tried first, then suffixes from 1 upward.
        for (int i = 1; prisList.contains(login); i++) {
            login = base + i;
        }
        return login;
    }
}
