package org.valnorex.socle.api.portail.business.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.valnorex.socle.api.annuaire.dto.CriteresRechercheAnnuaireDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.MonCompteDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.RelPersonneProfilDto;
import org.valnorex.socle.api.annuaire.dto.VisibiliteMonComptePersoDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.portail.dao.impl.PortailDaoImpl;
import org.valnorex.socle.core.business.Business;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;

/**
 * Base des services métier du portail : lectures et mises à jour par le DAO du portail,
 * erreurs techniques remontées en ServiceTechniqueException.
 */
public abstract class PortailBusiness extends Business {

    /**
     * Set through setPortailDao. Every helper below uses it, so any call before it is set throws
     * NullPointerException.
     */
    protected PortailDaoImpl portailDao;

    public void setPortailDao(PortailDaoImpl portailDao) {
        this.portailDao = portailDao;
    }

    /**
     * Takes alternating keys and values, as PortailDaoImpl.criteres does. Null values are left out
     * of the map, so a null filter is not sent at all.
     */
    protected static Map<String, Object> criteres(Object... clesValeurs) {
        return PortailDaoImpl.criteres(clesValeurs);
    }

    /**
     * This helper and the three below only turn DaoTechniqueException into
     * ServiceTechniqueException, keeping its message and cause.
     */
    protected <T> List<T> liste(String requeteStr, Object parametre) throws ServiceTechniqueException {
        try {
            return portailDao.getListe(requeteStr, parametre);
        } catch (DaoTechniqueException e) {
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    protected <T> T objet(String requeteStr, Object parametre) throws ServiceTechniqueException {
        try {
            return portailDao.getObjet(requeteStr, parametre);
        } catch (DaoTechniqueException e) {
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    protected long compter(String requeteStr, Object parametre) throws ServiceTechniqueException {
        try {
            return portailDao.compter(requeteStr, parametre);
        } catch (DaoTechniqueException e) {
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    protected int maj(String requeteStr, Object parametre) throws ServiceTechniqueException {
        try {
            return portailDao.maj(requeteStr, parametre);
        } catch (DaoTechniqueException e) {
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Complète la personne de ses profils par établissement (rien si la personne est null).
     */
    protected <T extends PersonneDto> T avecProfils(T personneDto, String codePorteurStr) throws ServiceTechniqueException {
        if (personneDto != null) {
            List<RelPersonneProfilDto> relList = new ArrayList<RelPersonneProfilDto>();
            // Returns one row per establishment and profile of the person within the porteur. A
            // person with no rows gets an empty list, not null.
            List<Map<String, Object>> lignes = liste("getProfilList",
                    criteres("personneId", personneDto.getPersonneId(), "codePorteur", codePorteurStr));
            for (Map<String, Object> ligne : lignes) {
                EtablissementDto etablissementDto = new EtablissementDto();
                // Every row needs an etablissementId; calling longValue on a null throws
                // NullPointerException.
                etablissementDto.setEtablissementId(((Number) ligne.get("etablissementId")).longValue());
                etablissementDto.setNomCourant((String) ligne.get("nomCourant"));
                RelPersonneProfilDto rel = new RelPersonneProfilDto();
                rel.setEtablissementDto(etablissementDto);
                rel.setProfilEnum(ProfilEnum.getProfilEnumByProfilStr((String) ligne.get("profil")));
                relList.add(rel);
                // The first row's establishment becomes the default only when the person has none,
                // so an establishment already set is kept.
                if (personneDto.getEtablissementDto() == null) {
                    personneDto.setEtablissementDto(etablissementDto);
                }
            }
            personneDto.setRelPersonneProfilDtoList(relList);
        }
        return personneDto;
    }

    /**
     * @return vrai si la personne a l'un des profils (dans l'un des établissements s'ils sont donnés)
     */
    protected boolean aProfil(Long personneId, List<Long> etablissementIdList, String codePorteurStr, ProfilEnum... profils)
            throws ServiceTechniqueException {
        // With no profils this list is empty but is still sent, because criteres only drops null
        // values.
        List<String> profilList = new ArrayList<String>();
        for (ProfilEnum profil : profils) {
            profilList.add(profil.getProfilStr());
        }
        return compter("countPersonne", criteres("personneId", personneId, "profilList", profilList,
                "etablissementIdList", etablissementIdList, "codePorteur", codePorteurStr)) > 0;
    }

    /**
     * @return vrai si la personne exerce l'une des fonctions (libellés courts) dans l'un des établissements
     */
    protected boolean aFonction(Long personneId, List<Long> etablissementIdList, String... fonctions)
            throws ServiceTechniqueException {
        List<String> fonctionList = new ArrayList<String>();
        for (String fonction : fonctions) {
            fonctionList.add(fonction);
        }
        // Only teacher and staff profiles are counted, whatever the person's other profiles.
        return compter("countPersonne", criteres("personneId", personneId, "fonctionList", fonctionList,
                "profilList", profilsPersonnel(), "etablissementIdList", etablissementIdList)) > 0;
    }

    /**
     * @return les critères d'une recherche de l'annuaire parmi les personnes des profils donnés ;
     * l'identifiant 0 (« Toutes », « Tous ») d'une académie, commune, établissement, classe ou matière ne filtre pas :
     * la recherche porte alors sur tout le porteur des critères
     */
    protected static Map<String, Object> criteresRecherche(CriteresRechercheAnnuaireDto criteresDto, ProfilEnum... profils) {
        List<String> profilList = new ArrayList<String>();
        for (ProfilEnum profil : profils) {
            profilList.add(profil.getProfilStr());
        }
        List<Long> etablissementIdList = null;
        // An id of 0 or null leaves the list null, so no etablissementIdList key is sent.
        if (filtre(criteresDto.getEtablissementId()) != null) {
            etablissementIdList = new ArrayList<Long>();
            etablissementIdList.add(criteresDto.getEtablissementId());
        }
        return criteres("profilList", profilList, "etablissementIdList", etablissementIdList,
                "academieId", filtre(criteresDto.getAcademieId()), "communeId", filtre(criteresDto.getCommuneId()),
                "classeId", filtre(criteresDto.getClasseId()), "disciplineId", filtre(criteresDto.getDisciplineId()),
                "nom", vide(criteresDto.getNomStr()), "prenom", vide(criteresDto.getPrenomStr()), "codePorteur", criteresDto.getCodePorteur());
    }

    /**
     * @return l'identifiant choisi, null pour 0 (aucun filtre)
     */
    private static Long filtre(Long id) {
        // For example, 0 gives null, 42 gives 42, and null stays null.
        return id == null || id.longValue() == 0 ? null : id;
    }

    /**
     * @return la valeur sans espaces autour, null si elle est vide
     */
    protected static String vide(String valeurStr) {
        // For example, "  Dupont " gives "Dupont" and "   " gives null.
        return valeurStr == null || valeurStr.trim().length() == 0 ? null : valeurStr.trim();
    }

    /**
     * Enregistre la visibilité des données personnelles de la personne pour chaque profil.
     */
    public void majVisibiliteInfosPersonnelles(VisibiliteMonComptePersoDto visibiliteMonComptePersoDto)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // The number of rows touched is not checked, so updating no row raises no error.
        maj("updateVisibilite", visibiliteMonComptePersoDto);
    }

    /**
     * Enregistre les données de "mon compte" données (non null) de la personne.
     */
    protected void majMonCompte(MonCompteDto monCompteDto) throws ServiceTechniqueException {
        maj("updateMonCompte", monCompteDto);
    }

    /**
     * Builds the teacher and staff profile strings used by aFonction, as a new list on each call.
     */
    private static List<String> profilsPersonnel() {
        List<String> profilList = new ArrayList<String>();
        profilList.add(ProfilEnum.PROFIL_ENSEIGNANT.getProfilStr());
        profilList.add(ProfilEnum.PROFIL_PERSONNEL.getProfilStr());
        return profilList;
    }
}
