package org.valnorex.socle.api.admin.business.impl;

import java.util.List;

import org.valnorex.socle.api.admin.business.RessourceBusiness;
import org.valnorex.socle.api.admin.dto.AbonnementDto;
import org.valnorex.socle.api.admin.dto.RessourceDto;
import org.valnorex.socle.api.admin.dto.RessourceSSODto;
import org.valnorex.socle.api.portail.business.impl.PortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Ressources externes, abonnements des établissements et liens SSO.
 */
public class RessourceBusinessImpl extends PortailBusiness implements RessourceBusiness {

    public List<RessourceDto> getRessourceDtoList(String typeRessourceStr, String codePorteurStr)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // A null type or porteur is passed to the query as is.
        return liste("getRessourceList", criteres("type", typeRessourceStr, "codePorteur", codePorteurStr));
    }

    public List<RessourceSSODto> getRessourceSSODtoListParEtablissement(Long etablissementId)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getRessourceSSOList", criteres("etablissementId", etablissementId));
    }

    /**
     * @return la ressource du code, avec tous ses abonnements ; null si le code est inconnu
     */
    public RessourceDto getRessourceDtoParCodeRessource(String codeRessourceStr)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // A null code returns null without a query. The result comes from the same list query used
        // for listings, filtered by code.
        return codeRessourceStr == null ? null : (RessourceDto) objet("getRessourceList", criteres("code", codeRessourceStr));
    }

    /**
     * Ressources d'un type auxquelles l'un des établissements est abonné (abonnements de ces établissements).
     */
    public List<RessourceDto> getRessourceDtoAccessibleList(String typeRessourceStr, List<Long> etablissementIdList,
            String codePorteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // abonnesSeuls limits the rows to resources that one of the listed establishments
        // subscribes to.
        return liste("getRessourceList", criteres("type", typeRessourceStr, "codePorteur", codePorteurStr,
                "etablissementIdList", etablissementIdList, "abonnesSeuls", Boolean.TRUE));
    }

    /**
     * @param codeRessourceStr code de la ressource Libellule
     * @return la clé d'accès de l'établissement au service, null s'il n'est pas abonné
     */
    public String getClefEtablissementLibellule(Long etabIdLg, String codeRessourceStr)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Subscriptions are looked up by ressource code plus establishment.
        return objet("getCleAbonnement", criteres("code", codeRessourceStr, "etablissementId", etabIdLg));
    }

    /**
     * Enregistre les abonnements de l'établissement aux ressources données (abonnement de la ressource s'il est fourni,
     * sinon celui qu'il a déjà, sinon ouvert à tous les profils) ; l'adresse ou la clé que l'écran n'envoie pas est gardée.
     * Les abonnements aux ressources du type que l'écran montre (celles du porteur de l'établissement) et n'envoie pas
     * sont supprimés ; ceux qu'il ne montre pas sont gardés : l'écran du cahier de textes ne montre pas les logiciels
     * externes quand le cahier de textes interne ("cdt") est choisi.
     */
    public void sauvegarderAbonements(String typeRessourceStr, Long etablissementId, List<RessourceDto> ressourceVSList)
            throws ServiceTechniqueException {
        List<String> codeList = new java.util.ArrayList<String>();
        for (RessourceDto ressourceDto : ressourceVSList) {
            // The stored subscription is read for each resource even when one is supplied, so the
            // missing URL and key can be taken from it.
            AbonnementDto enBase = getAbonnementDto(etablissementId, ressourceDto.getCodeStr());
            codeList.add(ressourceDto.getCodeStr());
            // A supplied subscription wins, but only its first element is used.
            AbonnementDto abonnement = ressourceDto.getAbonnementDtoList() == null || ressourceDto.getAbonnementDtoList().isEmpty()
                    ? enBase : ressourceDto.getAbonnementDtoList().get(0);
            // Neither a supplied nor a stored subscription exists, so the resource opens to all
            // five profiles.
            if (abonnement == null) {
                abonnement = new AbonnementDto();
                abonnement.setEleveAccesBln(true);
                abonnement.setEnseignantAccesBln(true);
                abonnement.setPersonnelAccesBln(true);
                abonnement.setParentAccesBln(true);
                abonnement.setAutreAccesBln(true);
            } else if (enBase != null) {
                if (abonnement.getUrlAbonnementStr() == null) {
                    abonnement.setUrlAbonnementStr(enBase.getUrlAbonnementStr());
                }
                if (abonnement.getCleAccesWsStr() == null) {
                    abonnement.setCleAccesWsStr(enBase.getCleAccesWsStr());
                }
            }
            // The establishment and code are always overwritten, so a supplied subscription cannot
            // point at another establishment or resource.
            abonnement.setIdEtablissementLg(etablissementId);
            abonnement.setCodeRessourceStr(ressourceDto.getCodeStr());
            majAbonnement(abonnement);
        }
        // For example, type "CDT" with codes ["cdt"] deletes nothing and keeps the external
        // software subscriptions. Type "CDT" with ["x"] deletes that type's subscriptions whose
        // code is not "x".
        if (!("CDT".equals(typeRessourceStr) && codeList.contains("cdt"))) {
            maj("deleteAbonnementsTypeNonEnvoyes", criteres("type", typeRessourceStr, "etablissementId", etablissementId,
                    "codeList", codeList));
        }
    }

    /**
     * @return l'abonnement de l'établissement à la ressource du code, null s'il n'est pas abonné
     */
    public AbonnementDto getAbonnementDto(Long etablissementId, String code) throws ServiceTechniqueException {
        // The ressource code, not an id, identifies the resource.
        return objet("getAbonnement", criteres("etablissementId", etablissementId, "code", code));
    }

    public List<RessourceSSODto> getRessourceSSODtoListParEtablissementList(List<Long> etablissementIdList)
            throws ServiceTechniqueException {
        return liste("getRessourceSSOList", criteres("etablissementIdList", etablissementIdList));
    }

    public void supprimerRessourceSSOParId(Long ressourceId) throws ServiceTechniqueException {
        maj("deleteRessourceSSO", ressourceId);
    }

    public void modifierRessourceSSO(RessourceSSODto ressourceSSODto) throws ServiceTechniqueException {
        maj("updateRessourceSSO", ressourceSSODto);
    }

    /**
     * Ajoute le lien SSO (sous l'identifiant déjà réservé pour son logo s'il en a un).
     */
    public void ajouterRessourceSSODto(RessourceSSODto ressourceSSODto) throws ServiceTechniqueException {
        if (ressourceSSODto.getRessourceId() == null) {
            // ajouterRessourceSSODto parses this text back with Long.valueOf. An id already set,
            // such as one reserved for the logo, is kept.
            ressourceSSODto.setRessourceId(Long.valueOf(getNextRessourceSSOId()));
        }
        maj("insertRessourceSSO", ressourceSSODto);
    }

    public void ajouterAbonnement(AbonnementDto abonnement) throws ServiceTechniqueException {
        majAbonnement(abonnement);
    }

    /**
     * Enregistre l'abonnement (créé s'il n'existe pas).
     */
    public void majAbonnement(AbonnementDto abonnement) throws ServiceTechniqueException {
        // The single "majAbonnement" statement serves both creation and update.
        maj("majAbonnement", abonnement);
    }

    /**
     * @return les profils (ELEVE, ENSEIGNANT...) admis par l'un au moins des abonnements à la ressource
     */
    public List<String> getProfilsExportablesParRessource(String codeRessourceStr) throws ServiceTechniqueException {
        List<String> profilList = new java.util.ArrayList<String>();
        java.util.Map<String, Object> ligne = objet("getProfilsRessource", codeRessourceStr);
        // The result follows this fixed order. For example, the row {ELEVE: true, INVITE: null}
        // gives ["ELEVE"].
        for (String profil : new String[] {"ELEVE", "ENSEIGNANT", "PERSONNEL_NON_ENSEIGNANT", "PERSONNE_REL_ELEVE", "INVITE"}) {
            // Only Boolean.TRUE counts; a null or missing column excludes the profile. A null row
            // gives an empty list.
            if (ligne != null && Boolean.TRUE.equals(ligne.get(profil))) {
                profilList.add(profil);
            }
        }
        return profilList;
    }

    /**
     * @return un identifiant de lien SSO libre (réservé pour le logo envoyé avant l'enregistrement du lien)
     */
    public String getNextRessourceSSOId() throws ServiceTechniqueException {
        // The value is returned as text so the logo can be stored under it before the link exists.
        return String.valueOf(this.<Long>objet("getNextRessourceSSOId", null));
    }
}
