/*
 * Reads and updates guest persons, always scoped by the guest profile code. Searches, counts,
 * single lookups and profile inserts or deletes each pass ProfilEnum.PROFIL_INVITE in their
 * criteria. The list search and the count build their criteria the same way from the same DTO, so
 * a count is taken over the same filter as the list it goes with.
 */
package org.valnorex.socle.api.portail.business.impl;

import java.util.List;

import org.valnorex.socle.api.annuaire.dto.AutreDto;
import org.valnorex.socle.api.annuaire.dto.CriteresRechercheAnnuaireDto;
import org.valnorex.socle.api.annuaire.dto.MonCompteDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.portail.business.AutrePortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Invités (autres personnes) et leurs établissements.
 */
public class AutrePortailBusinessImpl extends PortailBusiness implements AutrePortailBusiness {

    public List<AutreDto> rechercheInviteDtoList(CriteresRechercheAnnuaireDto criteresDto)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getAutreList", criteresRecherche(criteresDto, ProfilEnum.PROFIL_INVITE));
    }

    public Integer rechercheNombreInvite(CriteresRechercheAnnuaireDto criteresDto)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // The cast turns the count into an int before it is boxed into the Integer result.
        return (int) compter("countPersonne", criteresRecherche(criteresDto, ProfilEnum.PROFIL_INVITE));
    }

    public AutreDto getAutreDtoParId(Long uid) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Reuses the list statement, narrowed by personneId and a one-element profile list, and
        // passes the single row through avecProfils before returning it.
        return avecProfils((AutreDto) objet("getAutreList", criteres("personneId", uid,
                "profilList", java.util.Arrays.asList(ProfilEnum.PROFIL_INVITE.getProfilStr()))), null);
    }

    public void majMonCompteInvite(MonCompteDto monCompteDto) throws ServiceFonctionnelleException, ServiceTechniqueException {
        majMonCompte(monCompteDto);
    }

    public void ajoutInviteEtab(Long personneId, Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Guest membership of an establishment is stored as a profile row keyed by person,
        // establishment and profile code.
        maj("insertProfil", criteres("personneId", personneId, "etablissementId", etablissementId,
                "profil", ProfilEnum.PROFIL_INVITE.getProfilStr()));
    }

    public void suppInviteEtab(Long personneId, Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Uses the same three criteria keys as ajoutInviteEtab, so it removes exactly the row that
        // method adds.
        maj("deleteProfil", criteres("personneId", personneId, "etablissementId", etablissementId,
                "profil", ProfilEnum.PROFIL_INVITE.getProfilStr()));
    }
}
