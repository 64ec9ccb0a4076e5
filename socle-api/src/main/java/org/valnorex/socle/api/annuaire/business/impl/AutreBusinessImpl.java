/*
 * Manages guest persons by delegating to helpers inherited from AnnuairePersonneBusiness (ajout,
 * personnes, personne, nombre, profil, suspendre, supprimer, majPersonne) or to the generic maj
 * and liste statements. Searches start from criteresProfils for the guest profile, add name,
 * folder or porteur filters, and run annuaire.getAutreList. Linking a guest to an establishment
 * grants the guest profile there before updating the porteur. Unlinking clears that profile before
 * deleting folder links for the same person and establishment. Profile strings are used where
 * profil() and the establishment-id query take a string instead of the enum.
 */
package org.valnorex.socle.api.annuaire.business.impl;

import java.util.Date;
import java.util.List;
import org.valnorex.socle.api.annuaire.business.AutreBusiness;
import org.valnorex.socle.api.annuaire.dto.AutreDto;
import java.util.Map;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Invités (autres personnes) de l'annuaire.
 */
public class AutreBusinessImpl extends AnnuairePersonneBusiness implements AutreBusiness {

    /**
     * Guest profile string, passed to profil() and to the establishment-id query, which take a
     * string rather than the enum.
     */
    private static final String INVITE = ProfilEnum.PROFIL_INVITE.getProfilStr();

    public Long ajouterAutreDto(AutreDto autreDto) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return ajout(autreDto, ProfilEnum.PROFIL_INVITE);
    }

    public void ajouterRelationEtablissementAutre(Long etablissementId, Long idAutre) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // The guest profile is granted before annuaire.majPorteur runs for the same person and
        // establishment.
        profil(idAutre, etablissementId, INVITE, true);
        maj("annuaire.majPorteur", criteres("personneId", idAutre, "etablissementId", etablissementId));
    }

    public List<AutreDto> getAutreDtoListParEtablissement(Long etablissementIdLong) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return personnes("getAutreList", etablissementIdLong, null, null, ProfilEnum.PROFIL_INVITE);
    }

    public List<AutreDto> getAutreDtoListParEtablissementParAafFalse(Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Passes Boolean.FALSE as the fourth argument where getAutreDtoListParEtablissement passes
        // null; the unprefixed statement name is given to personnes, while direct liste calls here
        // use annuaire.getAutreList.
        return personnes("getAutreList", etablissementId, null, Boolean.FALSE, ProfilEnum.PROFIL_INVITE);
    }

    /**
     * The boolean argument is not read; only the name and the establishment reach personnes.
     */
    public List<AutreDto> getAutreDtoListParNomParEtablissement(String nom, Long etablissementId, boolean bln) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return personnes("getAutreList", etablissementId, nom, null, ProfilEnum.PROFIL_INVITE);
    }

    public List<AutreDto> getAutreDtoListParNomParEtablissement(String nomStr, Long dossierId, Long etablissementId, boolean bln) throws ServiceFonctionnelleException, ServiceTechniqueException {
        Map<String, Object> criteres = criteresProfils(etablissementId, ProfilEnum.PROFIL_INVITE);
        // An empty name is turned into null, so empty and null names are sent alike; the folder id
        // is added as given and the boolean argument is not read.
        criteres.putAll(criteres("nom", nomStr == null || nomStr.length() == 0 ? null : nomStr, "dossierId", dossierId));
        return liste("annuaire.getAutreList", criteres);
    }

    public List<AutreDto> getAutreDtoListParNomSansEtablissement(String nomStr, String codePorteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // No folder id is passed, and the false flag is not read by getAutreDtoListParNom.
        return getAutreDtoListParNom(nomStr, false, codePorteurStr, null);
    }

    public List<AutreDto> getAutreDtoListParPersonneParEtablissement(String nomStr, String prenomStr, Date dateNaissance, String codePorteur) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // criteresProfils gets a null establishment; name, first name, birth date and porteur code
        // are added as given, with no empty-to-null conversion.
        Map<String, Object> criteres = criteresProfils(null, ProfilEnum.PROFIL_INVITE);
        criteres.putAll(criteres("nom", nomStr, "prenom", prenomStr, "dateNaissance", dateNaissance, "codePorteur", codePorteur));
        return liste("annuaire.getAutreList", criteres);
    }

    public AutreDto getAutreDtoParId(Long autreId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // sansProfilBln=TRUE is sent with the id; getAutreDtoParIdParEtablissement then checks the
        // establishment profile on the returned DTO itself.
        return personne("getAutreList", criteres("personneId", autreId, "sansProfilBln", Boolean.TRUE), ProfilEnum.PROFIL_INVITE);
    }

    public AutreDto getAutreDtoParIdParEtablissement(Long personneId, Long etablissementIdLg) throws ServiceFonctionnelleException, ServiceTechniqueException {
        AutreDto autreDto = getAutreDtoParId(personneId);
        // Returns null both when no guest has this id and when the guest lacks the guest profile
        // in that establishment.
        return autreDto != null && autreDto.isProfilEtab(ProfilEnum.PROFIL_INVITE, etablissementIdLg) ? autreDto : null;
    }

    public List<Long> getEtablissementListParIdAutre(Long id) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Ids of the establishments in which the person holds the guest profile string.
        return liste("annuaire.getEtablissementIdList", criteres("personneId", id, "profil", INVITE));
    }

    public Integer getNombreAutresParEtablissement(Long etablissementId, Boolean bln) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return nombre(etablissementId, bln, ProfilEnum.PROFIL_INVITE);
    }

    public void majAutreDto(AutreDto pers) throws ServiceFonctionnelleException, ServiceTechniqueException {
        majPersonne(pers);
    }

    public void reactiverAutreDto(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Reactivation is suspendre with false; suspendreAutreDto uses the same helper with true.
        suspendre(personneId, false);
    }

    public void suppAdministrateurLocal(Long personneId, Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Removes the local-admin profile, whose string comes from PersEducNatBusinessImpl, for
        // this establishment only.
        profil(personneId, etablissementId, PersEducNatBusinessImpl.ADMIN_LOCAL, false);
    }

    public void suppLogiqueInvite(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Goes through the inherited supprimer helper, whereas supprimerAutreDto runs
        // annuaire.deletePersonne with the bare id.
        supprimer(personneId);
    }

    public void supprimerAutreDto(Long identifiant) throws ServiceFonctionnelleException, ServiceTechniqueException {
        maj("annuaire.deletePersonne", identifiant);
    }

    public void supprimerRelationEtablissementAutre(Long etablissementId, Long idAutre) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // The profile is cleared first; the folder-link delete that follows is keyed by person and
        // establishment, with no folder id.
        profil(idAutre, etablissementId, INVITE, false);
        maj("annuaire.deleteRelDossierAutre", criteres("personneId", idAutre, "etablissementId", etablissementId));
    }

    public void suspendreAutreDto(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        suspendre(personneId, true);
    }

    public void majAdminLocal(Long personneId, Long etablissementId, Boolean isAdmin, Long personneIdConnecte) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Boolean.TRUE.equals maps a null isAdmin to removal, so only an explicit TRUE grants the
        // profile; personneIdConnecte is not read.
        profil(personneId, etablissementId, PersEducNatBusinessImpl.ADMIN_LOCAL, Boolean.TRUE.equals(isAdmin));
    }

    public List<AutreDto> getAutreDtoListParNom(String nomStr, boolean bln, String codePorteurStr, Long dossierAutreId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        Map<String, Object> criteres = criteresProfils(null, ProfilEnum.PROFIL_INVITE);
        // An empty name becomes null, while the porteur code and folder id are added as given; the
        // boolean argument is not read.
        criteres.putAll(criteres("nom", nomStr == null || nomStr.length() == 0 ? null : nomStr, "codePorteur", codePorteurStr, "dossierId", dossierAutreId));
        return liste("annuaire.getAutreList", criteres);
    }
}
