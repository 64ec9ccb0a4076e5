/*
 * Serves the directory operations on people linked to a pupil, such as parents, as thin
 * delegations to helpers inherited from AnnuairePersonneBusiness. Creation, counts, name lookups
 * and single-person lookups pass ProfilEnum.PROFIL_PARENT to those helpers. Reads choose a named
 * query (getPersRelationList, getLienPersonneEleveList and others) with a criteria map built by
 * criteres. Suspension and reactivation share suspendre and differ only in its boolean. Only
 * getLienPersonneEleveDto and getParentIdByEleveStructRattachId add logic of their own: one
 * filters links in memory and the other turns a missing parent id into 0.
 */
package org.valnorex.socle.api.annuaire.business.impl;

import java.util.List;
import org.valnorex.socle.api.annuaire.business.PersRelationBusiness;
import org.valnorex.socle.api.annuaire.dao.ldap.pojo.Eleve;
import org.valnorex.socle.api.annuaire.dto.LienPersonneEleveDto;
import org.valnorex.socle.api.annuaire.dto.PersRelationDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Personnes en relation avec un élève (parents, responsables) de l'annuaire.
 */
public class PersRelationBusinessImpl extends AnnuairePersonneBusiness implements PersRelationBusiness {

    public void ajoutPersRelationDto(PersRelationDto persRelationDto) throws ServiceFonctionnelleException, ServiceTechniqueException {
        ajout(persRelationDto, ProfilEnum.PROFIL_PARENT);
    }

    public List<LienPersonneEleveDto> getLienPersonneEleveDtoParPersonneId(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getLienPersonneEleveList", personneId);
    }

    public Integer getNombreParentsParEtablissement(Long etablissementId, Boolean bln) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return nombre(etablissementId, bln, ProfilEnum.PROFIL_PARENT);
    }

    public List<PersRelationDto> getParentListParEleve(Long eleveId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("annuaire.getPersRelationList", criteres("eleveId", eleveId));
    }

    public List<PersRelationDto> getParentListParEtablissementAafFalse(Long etablissementId, boolean bln) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Filters on the establishment with no name, and passes Boolean.FALSE as the flag argument
        // of personnes, where the name lookups below pass null.
        return personnes("getPersRelationList", etablissementId, null, Boolean.FALSE, ProfilEnum.PROFIL_PARENT);
    }

    public List<PersRelationDto> getParentListParEtablissementNom(Long etablissementId, String nomStr, boolean bln) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return personnes("getPersRelationList", etablissementId, nomStr, null, ProfilEnum.PROFIL_PARENT);
    }

    public List<PersRelationDto> getParentListParNom(String nomStr, boolean bln) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return personnes("getPersRelationList", null, nomStr, null, ProfilEnum.PROFIL_PARENT);
    }

    public PersRelationDto getPersRelationDto(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return personne("getPersRelationList", criteres("personneId", personneId), ProfilEnum.PROFIL_PARENT);
    }

    public PersRelationDto getPersRelationDtoByLogin(String login) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return personne("getPersRelationList", criteres("login", login), ProfilEnum.PROFIL_PARENT);
    }

    public void majPersRelationDto(PersRelationDto pers) throws ServiceFonctionnelleException, ServiceTechniqueException {
        majPersonne(pers);
    }

    public void reactiverPersRelationDto(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        suspendre(personneId, false);
    }

    public void suppLogiquePersRelationDto(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        supprimer(personneId);
    }

    public void suspendrePersRelationDto(Long personneId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        suspendre(personneId, true);
    }

    public List<LienPersonneEleveDto> getLienPersonneEleveDto(Long personneId, Long eleveId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // With a pupil id, the links are read for that pupil and then narrowed to one person;
        // without one, the person id itself is the query argument and nothing is filtered.
        List<LienPersonneEleveDto> lienList = liste("getLienPersonneEleveList", eleveId != null ? eleveId : personneId);
        if (eleveId != null) {
            // Keeps only the links whose related person has this personneId, so with eleveId set
            // the result holds the links between that pupil and that person; removeIf needs the
            // list returned by liste to be modifiable.
            lienList.removeIf(lien -> !personneId.equals(lien.getPersRelationDto().getPersonneId()));
        }
        return lienList;
    }

    public Long getParentIdByEleveStructRattachId(String dn, Eleve eleve, String nom, String prenom) throws ServiceFonctionnelleException, ServiceTechniqueException {
        Long parentId = objet("annuaire.getParentIdParEleve", criteres("eleveId", eleve.getPersonneId(), "nom", nom, "prenom", prenom));
        // No matching parent gives 0L rather than null, so callers always get a number; the lookup
        // keys are the pupil's personneId together with nom and prenom.
        return parentId == null ? 0L : parentId;
    }
}
