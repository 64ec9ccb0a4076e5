/*
 * Works out what a connected user may search in the directory.
 * getCriteresRechercheAnnuaireDtoListAutorises hands the criteria to decoupeCriteres, which
 * returns a list of copies, each fixed to one profile and possibly one establishment. Teacher and
 * staff peers come first. Then, for each visible establishment in scope, the user gets the
 * criteria as entered (local administrator), all profiles (management or school-life staff), or
 * the targets that getProfilsVisiblesForEtabProfil reads from the establishment's directory
 * settings. Both portal services are injected through setters and must be set before the methods
 * that use them run.
 */
package org.valnorex.services.annuairepb.business.impl;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.annuairepb.business.DroitsAnnuaireBusiness;
import org.valnorex.services.annuairepb.business.reference.Business;
import org.valnorex.socle.api.admin.dto.PageBlancheDto;
import org.valnorex.socle.api.annuaire.dto.CriteresRechercheAnnuaireDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.RelPersonneProfilDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.portail.business.CommunicationPortailBusiness;
import org.valnorex.socle.api.portail.business.DroitGroupePortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.UtilisateurUtils;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Droits d'accès à l'annuaire : préférences, profils visibles par établissement (paramètres
 * d'annuaire de l'établissement) et découpage des critères de recherche selon ces droits.
 */
public class DroitsAnnuaireBusinessImpl extends Business implements DroitsAnnuaireBusiness {

  private static final Logger LOGGER = Logger.getLogger(DroitsAnnuaireBusinessImpl.class);

  /** profils recherchés sans restriction d'établissement par les enseignants et les personnels */
  private static final ProfilEnum[] PROFILS_PERS_EDUC_NAT = {ProfilEnum.PROFIL_ENSEIGNANT, ProfilEnum.PROFIL_PERSONNEL};

  /**
   * Read only by getProfilsVisiblesForEtabProfil; stays null until injected.
   */
  private CommunicationPortailBusiness communicationPortailBusiness = null;

  /**
   * Supplies visible establishments and the management and school-life role checks; stays null
   * until injected.
   */
  private DroitGroupePortailBusiness droitGroupePortailBusiness = null;

  /**
   * Préférences accessibles dès que l'utilisateur a au moins un profil autre qu'élève.
   */
  public Boolean isPreferencesAccessibles(PersonneDto personneDtoConnecte)
          throws ServiceTechniqueException, ServiceFonctionnelleException {
    // A null person or profile list gives FALSE, and so does an empty list. Example: [ELEVE,
    // ENSEIGNANT] returns TRUE at the second entry, while [ELEVE] alone returns FALSE.
    if (personneDtoConnecte != null && personneDtoConnecte.getRelPersonneProfilDtoList() != null) {
      for (RelPersonneProfilDto relPersonneProfilDto : personneDtoConnecte.getRelPersonneProfilDtoList()) {
        if (!ProfilEnum.PROFIL_ELEVE.equals(relPersonneProfilDto.getProfilEnum())) {
          return Boolean.TRUE;
        }
      }
    }
    return Boolean.FALSE;
  }

  /**
   * Profils cibles des paramètres d'annuaire de l'établissement dont un profil source est un
   * profil de l'utilisateur dans cet établissement.
   */
  public List<String> getProfilsVisiblesForEtabProfil(long etabId, PersonneDto personneDtoConnecte)
          throws ServiceTechniqueException, ServiceFonctionnelleException {
    List<String> profilsVisiblesStrList = new ArrayList<String>();
    // Requires a non-null personneDtoConnecte. A null right flag counts as no right. A target is
    // added once, in the order of the first matching setting.
    for (PageBlancheDto pageBlancheDto : communicationPortailBusiness.parametreAnnuaireDroitsConsultation(etabId)) {
      if (Boolean.TRUE.equals(pageBlancheDto.isDroitBln())
              && personneDtoConnecte.isProfilEtab(ProfilEnum.getProfilEnumByProfilStr(pageBlancheDto.getSource()), etabId)
              && !profilsVisiblesStrList.contains(pageBlancheDto.getCible())) {
        profilsVisiblesStrList.add(pageBlancheDto.getCible());
      }
    }
    return profilsVisiblesStrList;
  }

  /**
   * Découpe les critères saisis en critères autorisés, établissement par établissement visible
   * dans la portée demandée (établissement, sinon commune, sinon académie, sinon région).
   *
   * @return null si l'utilisateur, les critères ou ses établissements visibles manquent
   */
  public List<CriteresRechercheAnnuaireDto> getCriteresRechercheAnnuaireDtoListAutorises(
          CriteresRechercheAnnuaireDto criteres, PersonneDto personneDtoConnecte, String profil)
          throws ServiceTechniqueException, ServiceFonctionnelleException {
    // Returns null rather than an empty list, so callers can tell "no answer" apart from "nothing
    // allowed".
    if (personneDtoConnecte == null || criteres == null) {
      return null;
    }
    // Any unchecked exception is logged and rethrown as ServiceTechniqueException with the same
    // message and cause; checked service exceptions pass through unchanged.
    try {
      return decoupeCriteres(criteres, personneDtoConnecte, profil);
    } catch (RuntimeException e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  private List<CriteresRechercheAnnuaireDto> decoupeCriteres(
          CriteresRechercheAnnuaireDto criteres, PersonneDto personneDtoConnecte, String profil)
          throws ServiceTechniqueException, ServiceFonctionnelleException {
    // A null answer ends the whole computation with null, while an empty list still lets the peer
    // entries below through.
    List<EtablissementDto> etablissementDtoVisibleList = droitGroupePortailBusiness
            .getEtablissementDtoListParUtilisateurId(personneDtoConnecte.getPersonneId(), profil, criteres.getCodePorteur());
    if (etablissementDtoVisibleList == null) {
      return null;
    }
    List<CriteresRechercheAnnuaireDto> autorisesList = new ArrayList<CriteresRechercheAnnuaireDto>();
    // Profiles already granted as peers; the establishment loop skips them so the same profile is
    // not added again.
    List<String> profilsTraitesList = new ArrayList<String>();

    // enseignants et personnels : leurs pairs, sans restriction d'établissement
    for (ProfilEnum profilEnum : PROFILS_PERS_EDUC_NAT) {
      // An empty profile criterion means any profile. Example: a teacher searching with "" gets
      // one copy for PROFIL_ENSEIGNANT that keeps the entered establishment (null passed to
      // duplique). If the teacher is also staff somewhere, a second copy for PROFIL_PERSONNEL
      // follows.
      if (personneDtoConnecte.isProfilPourAuMoinsUnEtab(profilEnum)
              && ("".equals(criteres.getProfilStr()) || profilEnum.getProfilStr().equals(criteres.getProfilStr()))) {
        autorisesList.add(duplique(criteres, null, profilEnum.getProfilStr()));
        profilsTraitesList.add(profilEnum.getProfilStr());
      }
    }

    // True only for one precise establishment; 0 counts as none, like the "all" choice.
    boolean etablissementBln = criteres.getEtablissementId() != null && criteres.getEtablissementId() != 0;
    List<Long> etablissementTraiteIdList = new ArrayList<Long>();
    for (EtablissementDto etablissementDto : etablissementDtoVisibleList) {
      Long etablissementId = etablissementDto.getEtablissementId();
      // Skips a repeated establishment id and any establishment outside the entered scope.
      if (etablissementTraiteIdList.contains(etablissementId) || !isDansPortee(criteres, etablissementDto)) {
        continue;
      }
      etablissementTraiteIdList.add(etablissementId);
      List<String> profilsAutorisesList = new ArrayList<String>();
      // The local administrator check depends only on the role string, so every establishment in
      // scope gets one copy with the profile as entered. The peer entries already added are kept.
      if (UtilisateurUtils.isUtilisateurConnecteAdministrateurLocal(profil)) {
        // l'administrateur local voit tout, tel que saisi
        autorisesList.add(duplique(criteres, etablissementId, criteres.getProfilStr()));
        continue;
      }
      // The role checks take a list, so the single establishment is wrapped in one.
      List<Long> etablissementIdList = new ArrayList<Long>();
      etablissementIdList.add(etablissementId);
      if (droitGroupePortailBusiness.isPersonnelDeDirection(personneDtoConnecte.getPersonneId(), etablissementIdList, criteres.getCodePorteur())
              || droitGroupePortailBusiness.isPersonnelVieScolaire(personneDtoConnecte.getPersonneId(), etablissementIdList, criteres.getCodePorteur())) {
        // direction et vie scolaire voient tous les profils ; dans leur établissement, sans autre critère
        if (etablissementBln) {
          // A precise establishment lets only itself through the scope check, so at this point the
          // list holds only peer entries. Clearing them lets the full profile list replace them,
          // restricted to that establishment.
          autorisesList.clear();
          profilsTraitesList.clear();
        }
        // Every ProfilEnum value is allowed here, still filtered below by the entered profile.
        for (ProfilEnum profilEnum : ProfilEnum.values()) {
          profilsAutorisesList.add(profilEnum.getProfilStr());
        }
      } else {
        profilsAutorisesList = getProfilsVisiblesForEtabProfil(etablissementId, personneDtoConnecte);
      }
      // Example: a teacher with "" in establishment 1 whose settings grant the ENSEIGNANT and
      // ELEVE targets gets only ELEVE for establishment 1, because ENSEIGNANT was already granted
      // as a peer.
      for (String profilAutoriseStr : profilsAutorisesList) {
        if (!profilsTraitesList.contains(profilAutoriseStr)
                && ("".equals(criteres.getProfilStr()) || profilAutoriseStr.equals(criteres.getProfilStr()))) {
          autorisesList.add(duplique(criteres, etablissementId, profilAutoriseStr));
        }
      }
    }
    // Empty when nothing is allowed; never null at this point.
    return autorisesList;
  }

  /**
   * Établissements visibles par l'utilisateur.
   *
   * @param filtre code du porteur
   */
  public List<EtablissementDto> getEtablissementDtoVisiblesList(Long personneId, String profil, String filtre)
          throws ServiceTechniqueException, ServiceFonctionnelleException {
    return droitGroupePortailBusiness.getEtablissementDtoListParUtilisateurId(personneId, profil, filtre);
  }

  /**
   * L'établissement est-il dans la portée des critères (établissement, commune, académie ou région) ?
   */
  private boolean isDansPortee(CriteresRechercheAnnuaireDto criteres, EtablissementDto etablissementDto) {
    // Only the most precise criterion is checked: establishment, then commune, then academy. Null
    // and 0 both mean the criterion is not set, and with none set every establishment passes.
    if (criteres.getEtablissementId() != null && criteres.getEtablissementId() != 0) {
      return criteres.getEtablissementId().equals(etablissementDto.getEtablissementId());
    }
    if (criteres.getCommuneId() != null && criteres.getCommuneId() != 0) {
      // An establishment without commune data never matches a commune filter; the same holds for
      // academy below.
      return etablissementDto.getCommuneDto() != null
              && criteres.getCommuneId().equals(etablissementDto.getCommuneDto().getId());
    }
    if (criteres.getAcademieId() != null && criteres.getAcademieId() != 0) {
      return etablissementDto.getAcademieDto() != null
              && criteres.getAcademieId().equals(etablissementDto.getAcademieDto().getId());
    }
    return true;
  }

  /**
   * Copie des critères saisis pour un établissement (null : celui saisi) et un profil.
   */
  private CriteresRechercheAnnuaireDto duplique(CriteresRechercheAnnuaireDto criteres, Long etablissementId, String profilStr) {
    // Only these nine fields are carried over to the new object.
    CriteresRechercheAnnuaireDto copie = new CriteresRechercheAnnuaireDto();
    copie.setAcademieId(criteres.getAcademieId());
    copie.setClasseId(criteres.getClasseId());
    copie.setCommuneId(criteres.getCommuneId());
    copie.setDisciplineId(criteres.getDisciplineId());
    // Null keeps the entered establishment, which may itself be null or 0; this is how the peer
    // entries avoid a per-establishment restriction.
    copie.setEtablissementId(etablissementId != null ? etablissementId : criteres.getEtablissementId());
    copie.setNomStr(criteres.getNomStr());
    copie.setPrenomStr(criteres.getPrenomStr());
    copie.setProfilStr(profilStr);
    copie.setCodePorteur(criteres.getCodePorteur());
    return copie;
  }

  public void setCommunicationPortailBusiness(CommunicationPortailBusiness communicationPortailBusiness) {
    this.communicationPortailBusiness = communicationPortailBusiness;
  }

  public void setDroitGroupePortailBusiness(DroitGroupePortailBusiness droitGroupePortailBusiness) {
    this.droitGroupePortailBusiness = droitGroupePortailBusiness;
  }
}
