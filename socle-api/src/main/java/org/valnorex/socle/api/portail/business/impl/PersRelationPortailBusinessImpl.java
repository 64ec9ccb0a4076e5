/*
 * Reads parents found through the parent profile and maintains their links with pupils, including
 * activation codes. The three write methods send the same updateLienPersonneEleve statement and
 * differ only by the keys they place in the criteria map. Lookups go through the list, object and
 * count helpers of PortailBusiness, so any DAO error surfaces as ServiceTechniqueException.
 */
package org.valnorex.socle.api.portail.business.impl;

import java.util.List;

import org.valnorex.socle.api.annuaire.dto.CodeActivationParentDto;
import org.valnorex.socle.api.annuaire.dto.CriteresRechercheAnnuaireDto;
import org.valnorex.socle.api.annuaire.dto.EleveAvecCodeActivationDto;
import org.valnorex.socle.api.annuaire.dto.LienPersonneEleveDto;
import org.valnorex.socle.api.annuaire.dto.MonCompteDto;
import org.valnorex.socle.api.annuaire.dto.PersRelationDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.portail.business.PersRelationPortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Personnes en relation avec un élève (parents) : liens avec leurs élèves et codes d'activation.
 */
public class PersRelationPortailBusinessImpl extends PortailBusiness implements PersRelationPortailBusiness {

    public List<PersRelationDto> recherchePersRelationDtoList(CriteresRechercheAnnuaireDto criteresDto)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Only the parent profile is searched; the same criteria feed rechercheNombrePersRelation
        // below, so list and count agree.
        return liste("getPersRelationList", criteresRecherche(criteresDto, ProfilEnum.PROFIL_PARENT));
    }

    public Integer rechercheNombrePersRelation(CriteresRechercheAnnuaireDto criteresDto)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return (int) compter("countPersonne", criteresRecherche(criteresDto, ProfilEnum.PROFIL_PARENT));
    }

    public PersRelationDto getPersRelationDto(Long uid) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Returns null for an unknown id, since objet yields null when no row comes back and
        // avecProfils leaves null untouched; the null porteur is dropped from the profile criteria
        // by criteres.
        return avecProfils((PersRelationDto) objet("getPersRelationList", criteres("personneId", uid)), null);
    }

    public List<PersRelationDto> getPersRelationDtoSelectionneListParEleve(Long eleveId)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // valideBln is always true here, so only links carrying that flag are asked for.
        return liste("getPersRelationList", criteres("eleveId", eleveId, "valideBln", true));
    }

    public List<EleveAvecCodeActivationDto> getEleveAvecCodeActivationValideParParentList(Long parentId)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getEleveAvecCodeActivationList", parentId);
    }

    public void majMonComptePersRel(MonCompteDto monCompteDto) throws ServiceFonctionnelleException, ServiceTechniqueException {
        majMonCompte(monCompteDto);
    }

    /**
     * Le code d'activation du parent ne peut plus servir.
     */
    public void invaliderCodeActivation(String codeActivation, Long personneParentIdLong)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Sends codeValide false with the parent and the code; validerCodeActivation sends
        // relationValidee true instead, on the same statement.
        maj("updateLienPersonneEleve", criteres("parentId", personneParentIdLong, "codeActivation", codeActivation, "codeValide", false));
    }

    /**
     * @return les liens valides de ce code d'activation dont le parent a ces nom, prénom et code postal
     */
    public List<CodeActivationParentDto> getCodeActivationParentListParCodeActivation(String codeActivation, String nomUsage, String prenom,
            String codePostalPersonnelle) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Each of name, first name and postal code is trimmed by vide, and a blank one becomes
        // null and so leaves the map, removing that filter; for example a postal code of "  " is
        // not sent at all.
        return liste("getCodeActivationList", criteres("codeActivation", codeActivation, "nom", vide(nomUsage),
                "prenom", vide(prenom), "codePostal", vide(codePostalPersonnelle)));
    }

    /**
     * Le parent valide, par son code d'activation, sa relation avec l'élève.
     */
    public void validerCodeActivation(String codeActivation, Long parentId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        maj("updateLienPersonneEleve", criteres("parentId", parentId, "codeActivation", codeActivation, "relationValidee", true));
    }

    public void majValidationRelationPersonneEleve(Long parentId, Long personneId, boolean ajout, String codePorteurStr)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // The same statement as the activation-code updates, keyed here on the pupil instead of
        // the code; ajout false sends relationValidee false.
        maj("updateLienPersonneEleve", criteres("parentId", parentId, "eleveId", personneId, "relationValidee", ajout));
    }

    public List<LienPersonneEleveDto> getLienPersonneEleveDtoParPersonneId(Long personneId)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getLienPersonneEleveList", personneId);
    }
}
