/*
 * Serves person records for the portal: single and bulk reads, directory search, access checks and
 * login suggestions. Directory search builds criteria with criteresRecherche, caps them with a
 * limit, then expands each returned person through construirePersonneBean, which loads profiles
 * when missing plus groups and functions. The access checks combine profile lookups and counts on
 * countPersonne, all through PortailBusiness helpers that turn DAO errors into
 * ServiceTechniqueException. configAppli is optional: without it the search uses the built-in
 * maximum.
 */
package org.valnorex.socle.api.portail.business.impl;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.valnorex.socle.api.annuaire.dto.CriteresRechercheAnnuaireDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.FonctionDto;
import org.valnorex.socle.api.annuaire.dto.GroupeScolariteDto;
import org.valnorex.socle.api.annuaire.dto.PersonneBean;
import org.valnorex.socle.api.annuaire.dto.PersonneDonneesPersoDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.PersonneSupprimeeDto;
import org.valnorex.socle.api.annuaire.dto.RelPersonneProfilDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.portail.business.PersonnePortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.UtilisateurUtils;
import org.valnorex.socle.core.utils.config.ConfigAppli;

/**
 * Personnes du portail : fiche, profils, recherche dans l'annuaire, règles d'accès.
 */
public class PersonnePortailBusinessImpl extends PortailBusiness implements PersonnePortailBusiness {

    /** nombre maximal de personnes d'une recherche de l'annuaire, à défaut du paramètre NOMBRE_RESULTAT.MAXIMUM de l'application */
    private static final int MAX_RECHERCHE = 200;

    /** nombre de logins proposés quand l'alias demandé est pris */
    private static final int NB_LOGINS_PROPOSES = 3;

    /**
     * Set through setConfigAppli; when never set, recherchePersonAnnuaire falls back to
     * MAX_RECHERCHE.
     */
    private ConfigAppli configAppli;

    public void setConfigAppli(ConfigAppli configAppli) {
        this.configAppli = configAppli;
    }

    public PersonneDto getPersonneDto(Long personneId, String codePorteurStr)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        PersonneDto personneDto = objet("getPersonneList", criteres("personneId", personneId));
        // avecProfils receives a null porteur, which criteres drops, so no porteur criterion
        // reaches the profile query; an unknown id returns null.
        return avecProfils(personneDto, null);
    }

    public List<PersonneBean> recherchePersonAnnuaire(CriteresRechercheAnnuaireDto criteresDto, PersonneDto personneDtoUtilisateur,
            String utilisateurConnecteType) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // When the criteria's profile string maps to no ProfilEnum, the search covers every
        // ProfilEnum value instead of one.
        ProfilEnum profil = ProfilEnum.getProfilEnumByProfilStr(criteresDto.getProfilStr());
        Map<String, Object> criteres = criteresRecherche(criteresDto, profil == null ? ProfilEnum.values() : new ProfilEnum[] {profil});
        // une personne de plus que le maximum : l'appelant voit que la recherche en compte davantage
        String maximumStr = configAppli == null ? null : configAppli.getProprieteStr("NOMBRE_RESULTAT.MAXIMUM");
        // The limit is the configured maximum plus one: a NOMBRE_RESULTAT.MAXIMUM of "50" gives
        // 51, no property gives 201; a non-numeric property throws NumberFormatException.
        criteres.put("limite", (maximumStr == null ? MAX_RECHERCHE : Integer.parseInt(maximumStr)) + 1);
        List<PersonneDto> personneList = liste("getPersonneList", criteres);
        List<PersonneBean> beanList = new ArrayList<PersonneBean>();
        // Each person triggers its own group and function queries, plus a profile query when its
        // list is unset, so a full result of 201 people costs at least 402 extra queries.
        for (PersonneDto personneDto : personneList) {
            beanList.addAll(construirePersonneBean(personneDto));
        }
        return beanList;
    }

    /**
     * Returns an empty list for null and otherwise exactly one bean; the Object parameter is cast
     * to PersonneDto, so any other type throws ClassCastException.
     */
    public List<PersonneBean> construirePersonneBean(Object personne)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        List<PersonneBean> beanList = new ArrayList<PersonneBean>();
        if (personne == null) {
            return beanList;
        }
        PersonneDto personneDto = (PersonneDto) personne;
        // Profiles are loaded only when absent, so a person already passed through avecProfils is
        // not queried again.
        if (personneDto.getRelPersonneProfilDtoList() == null) {
            avecProfils(personneDto, null);
        }
        PersonneBean bean = new PersonneBean();
        bean.setPersonneDto(personneDto);
        bean.setTitreStr(personneDto.getTitre());
        List<String> profilsStrList = new ArrayList<String>();
        for (RelPersonneProfilDto rel : personneDto.getRelPersonneProfilDtoList()) {
            // Profiles are kept once each by string, so a teacher profile held in two
            // establishments appears once.
            if (rel.getProfilEnum() != null && !profilsStrList.contains(rel.getProfilEnum().getProfilStr())) {
                profilsStrList.add(rel.getProfilEnum().getProfilStr());
            }
        }
        bean.setProfilsStrList(profilsStrList);
        List<String> classesStrList = new ArrayList<String>();
        List<String> disciplinesStrList = new ArrayList<String>();
        List<GroupeScolariteDto> groupeList = liste("getGroupeScolariteList", criteres("personneId", personneDto.getPersonneId()));
        for (GroupeScolariteDto groupe : groupeList) {
            // Groups of type CLASSE give their title to the class list, without removing repeats;
            // every other group gives only its discipline, skipped when null or already listed.
            if ("CLASSE".equals(groupe.getType())) {
                classesStrList.add(groupe.getTitre());
            } else if (groupe.getDiscipline() != null && !disciplinesStrList.contains(groupe.getDiscipline())) {
                disciplinesStrList.add(groupe.getDiscipline());
            }
        }
        List<String> fonctionsStrList = new ArrayList<String>();
        List<FonctionDto> fonctionList = liste("getFonctionList", criteres("personneId", personneDto.getPersonneId()));
        for (FonctionDto fonction : fonctionList) {
            fonctionsStrList.add(fonction.getLibelleLong());
        }
        bean.setClassesStrList(classesStrList);
        bean.setDisciplinesStrList(disciplinesStrList);
        bean.setFonctionsStrList(fonctionsStrList);
        beanList.add(bean);
        return beanList;
    }

    public PersonneSupprimeeDto getPersonneSupprimeeFromId(Long utilisateurIdLg)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Returns null unless the count of this id with supprimeeBln true is non-zero.
        if (compter("countPersonne", criteres("personneId", utilisateurIdLg, "supprimeeBln", true)) == 0) {
            return null;
        }
        // profils de la personne supprimée, par établissement
        Map<Long, List<String>> mapProfils = new HashMap<Long, List<String>>();
        List<Map<String, Object>> lignes = liste("getProfilList", criteres("personneId", utilisateurIdLg));
        for (Map<String, Object> ligne : lignes) {
            // Each profile row must carry a numeric etablissementId; rows with the same
            // establishment append to one list, in query order.
            Long etablissementId = ((Number) ligne.get("etablissementId")).longValue();
            if (!mapProfils.containsKey(etablissementId)) {
                mapProfils.put(etablissementId, new ArrayList<String>());
            }
            mapProfils.get(etablissementId).add((String) ligne.get("profil"));
        }
        PersonneSupprimeeDto personneSupprimeeDto = new PersonneSupprimeeDto();
        personneSupprimeeDto.setMapProfils(mapProfils);
        return personneSupprimeeDto;
    }

    public boolean isPersonnePresente(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // A null id returns false without querying.
        return personneId != null && compter("countPersonne", criteres("personneId", personneId)) > 0;
    }

    public List<PersonneDto> getPersonneDtoList(List<Long> utilisateurIdListe, String aCodePorteurSt)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getPersonneList", criteres("personneIdList", utilisateurIdListe));
    }

    public PersonneDonneesPersoDto getDonneesPersoById(long personneId)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return objet("getEmailRedirection", criteres("personneId", personneId));
    }

    public PersonneDonneesPersoDto getDonneesPersoByLogin(String id) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return objet("getEmailRedirection", criteres("login", id));
    }

    public boolean isAdministrateurLocal(long utilisateurId, String codePorteur)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // True when at least one row comes back for the administrator profile on that porteur.
        return !liste("getProfilList", criteres("personneId", utilisateurId, "codePorteur", codePorteur,
                "profil", ProfilEnum.PROFIL_UTILISATEUR_ADMINISTRATEUR.getProfilStr())).isEmpty();
    }

    public EtablissementDto getEtablissementDtoRattachement(Long personneId)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Looks first for the establishment linked by rattachementPersonneId; only a null there
        // triggers the second query on the person's profile establishments, taking its first row.
        EtablissementDto etablissementDto = objet("getEtablissementList", criteres("rattachementPersonneId", personneId));
        // à défaut, le premier établissement où la personne a un profil
        return etablissementDto != null ? etablissementDto
                : (EtablissementDto) objet("getEtablissementList", criteres("personneId", personneId));
    }

    public boolean isPersonneAutoriseeSurPorteur(Long personneId, String typeStr, String codePorteurStr)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // The administrator type short-circuits, so no query is run; otherwise any profile row on
        // the porteur grants access.
        return UtilisateurUtils.isUtilisateurConnecteAdministrateur(typeStr)
                || !liste("getProfilList", criteres("personneId", personneId, "codePorteur", codePorteurStr)).isEmpty();
    }

    /**
     * @return vide si l'alias est libre ou non saisi ; sinon quelques logins libres proposés à la place
     */
    public List<String> getLoginUnique(String alias, String prenom, String nomUsage, Long personneIdLong)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        List<String> proposes = new ArrayList<String>();
        // A null id becomes -1 so the personneId key stays in the map, which criteres would
        // otherwise drop.
        Long personneId = personneIdLong == null ? Long.valueOf(-1) : personneIdLong;
        List<String> pris = liste("getLoginList", criteres("login", alias, "personneId", personneId));
        // A blank alias (after trimming) or one absent from the taken logins returns the empty
        // list.
        if (vide(alias) == null || !pris.contains(alias)) {
            return proposes;
        }
        // Builds the base from the first letter of the first name and the usage name, lowercased,
        // split by NFD and stripped of every character outside a-z and 0-9: first name "Éva" and
        // name "Du Pont" give "édu pont", then "edupont".
        String baseStr = Normalizer.normalize(((prenom == null || prenom.isEmpty() ? "" : prenom.substring(0, 1))
                + (nomUsage == null ? "" : nomUsage)).toLowerCase(), Normalizer.Form.NFD).replaceAll("[^a-z0-9]", "");
        pris = liste("getLoginList", criteres("login", baseStr, "personneId", personneId));
        // Tries the base, then base1, base2 and so on, keeping the first three not in the taken
        // list: with "edupont" taken the proposals are "edupont1", "edupont2", "edupont3".
        for (int i = 0; proposes.size() < NB_LOGINS_PROPOSES; i++) {
            String loginStr = i == 0 ? baseStr : baseStr + i;
            if (!pris.contains(loginStr)) {
                proposes.add(loginStr);
            }
        }
        return proposes;
    }

    public boolean isGroupeAccessible(Long personneId, Long groupeId, String porteur)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // le groupe est dans l'un des établissements de la personne
        List<Long> groupeIdList = new ArrayList<Long>();
        groupeIdList.add(groupeId);
        // The group's establishments come from one query; an empty result returns false without
        // running the count, otherwise the person must be counted in one of them.
        List<Long> etablissementGroupeList = liste("getEtablissementIdListParGroupeOuPersonne", criteres("groupeIdList", groupeIdList));
        return !etablissementGroupeList.isEmpty()
                && compter("countPersonne", criteres("personneId", personneId, "etablissementIdList", etablissementGroupeList)) > 0;
    }

    public boolean isPersonneAccessible(Long personneId, Long personneCibleId, String porteur)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // les deux personnes ont un profil dans un même établissement
        List<Long> personneIdList = new ArrayList<Long>();
        personneIdList.add(personneCibleId);
        // Same pattern as isGroupeAccessible, starting from the target person's establishments: an
        // empty list returns false, otherwise the user must be counted in one of them.
        List<Long> etablissementCibleList = liste("getEtablissementIdListParGroupeOuPersonne", criteres("personneIdList", personneIdList));
        return !etablissementCibleList.isEmpty()
                && compter("countPersonne", criteres("personneId", personneId, "etablissementIdList", etablissementCibleList)) > 0;
    }
}
