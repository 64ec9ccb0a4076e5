package org.valnorex.services.moncompte.business.impl.preferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.valnorex.services.moncompte.business.preferences.DroitsAnnuaireBusiness;
import org.valnorex.socle.api.admin.dto.PageBlancheDto;
import org.valnorex.socle.api.annuaire.business.ReferentielBusiness;
import org.valnorex.socle.api.annuaire.dto.AcademieDto;
import org.valnorex.socle.api.annuaire.dto.CriteresRechercheAnnuaireDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.RelPersonneProfilDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.portail.business.CommunicationPortailBusiness;
import org.valnorex.socle.api.portail.business.DroitGroupePortailBusiness;
import org.valnorex.socle.api.portail.business.EtablissementPortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;

/**
 *
 * Implentation business des droits d'accès sur Annuaire
 *
 */
public class DroitsAnnuaireBusinessImpl implements DroitsAnnuaireBusiness {

  /**  Logger pour cette classe */
  private static final Logger LOGGER =
      Logger.getLogger(DroitsAnnuaireBusinessImpl.class);

  private CommunicationPortailBusiness   communicationPortailBusiness   = null;
  private DroitGroupePortailBusiness     droitGroupePortailBusiness     = null;
  private EtablissementPortailBusiness   etablissementPortailBusiness   = null;
  private ReferentielBusiness            referentielBusiness            = null;


  /**
   * Preferences are accessible as soon as the user holds at least one profile that is not
   * PROFIL_ELEVE. A null user, a null profile list or an empty profile list all give false. A user
   * whose only profiles are PROFIL_ELEVE also gets false.
   */
  public Boolean isPreferencesAccessibles(
          PersonneDto utilisateur)
          throws ServiceTechniqueException, ServiceFonctionnelleException {
    // Any failure here, including a ServiceFonctionnelleException raised further down, is logged
    // and rethrown as a ServiceTechniqueException.
    try {

      Boolean isPreferencesAccessibles = new Boolean(false);

      // accessible dès que l'utilisateur a au moins un profil autre qu'élève
      if (utilisateur!=null && utilisateur.getRelPersonneProfilDtoList()!=null){
        for (Iterator iterator = utilisateur.getRelPersonneProfilDtoList().iterator(); iterator.hasNext();){
          RelPersonneProfilDto relPersonneProfilDto = (RelPersonneProfilDto)iterator.next();
          // A relation with a null profile enum still counts as "not student", because equals is
          // called on the constant. Such a relation therefore makes the preferences accessible.
          if (!ProfilEnum.PROFIL_ELEVE.equals(relPersonneProfilDto.getProfilEnum())){
            // One qualifying profile is enough, so the loop stops at the first match.
            isPreferencesAccessibles = new Boolean(true);
            break;
          }
        }
      }
      return isPreferencesAccessibles;
    } catch (Exception e){
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Retourne les profils visibles dans un établissement pour un utilisateur connecté.
   * @param etablissementId
   * @param personneDto
   * @return List<String>
   * @throws ServiceTechniqueException
   * @throws ServiceFonctionnelleException
   */
  public List<String> getProfilsVisiblesForEtabProfil(long etablissementId, PersonneDto personneDto)
                                                    throws ServiceTechniqueException, ServiceFonctionnelleException {
     // Returns the target profiles ("cible") that the connected person may see in this
     // establishment. Each source profile of a rule has to be one of the person's profiles in that
     // same establishment.
     try {
       List<String> profilsVisiblesStrList = new ArrayList();

       // Each row pairs a viewer profile ("source") with a visible profile ("cible"). Only rows
       // with droitBln set grant anything.
       List<PageBlancheDto> pageBlancheDtoList = communicationPortailBusiness.parametreAnnuaireDroitsConsultation(etablissementId);
       for (PageBlancheDto pageBlancheDto : pageBlancheDtoList) {
         if (pageBlancheDto.isDroitBln()) {
           // The source string is turned back into a ProfilEnum before the check. The check is
           // scoped to etablissementId, not to any establishment of the person.
           if (personneDto.isProfilEtab(ProfilEnum.getProfilEnumByProfilStr(pageBlancheDto.getSource()), etablissementId)) {
             // No deduplication is done. If two source profiles of the person both grant the same
             // target, that target appears twice.
             profilsVisiblesStrList.add(pageBlancheDto.getCible());
           }
         }
       }

       return profilsVisiblesStrList;
     }catch (ServiceFonctionnelleException sfe){
       LOGGER.info(sfe.getMessage());
       throw sfe;
     } catch (ServiceTechniqueException ste){
       LOGGER.error(ste.getMessage());
       throw ste;
     } catch (Exception e)  {
       LOGGER.error(e.getMessage(), e);
       throw new ServiceTechniqueException(e.getMessage(), e);
     }
   }


  /**
   * Thin delegate. It exposes the establishments the user can see for the given role and project
   * carrier code.
   */
  public List<EtablissementDto> getEtablissementDtoVisiblesList(Long personneId, String role, String codePorteurProjetStr)
                                                                throws ServiceTechniqueException, ServiceFonctionnelleException {
    try {
      return droitGroupePortailBusiness.getEtablissementDtoListParUtilisateurId(personneId, role, codePorteurProjetStr);
    }catch (ServiceFonctionnelleException sfe){
      LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste){
      LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e)  {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }


  /**
   * Retourne la liste des critères autorisés pour un utilisateur
   * @param criteresRechercheAnnuaireDto critères fixés dans l'IHM
   * @param personneDto utilisateur connecté
   * @param role
   * @return List<CriteresRechercheAnnuaireDto>
   * @throws ServiceTechniqueException
   * @throws ServiceFonctionnelleException
   */
  public List<CriteresRechercheAnnuaireDto> getCriteresRechercheAnnuaireDtoListAutorises(CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDto,
                                                                                         PersonneDto personneDto, String role)
                                                                                         throws ServiceTechniqueException, ServiceFonctionnelleException {
    // Splits the IHM criteria into a list of narrower criteria, each one allowed for the connected
    // user. A null result is different from an empty list. Null means the user or the criteria
    // were missing, or the visible establishments could not be obtained. Empty means nothing is
    // allowed.
    try {
      List<CriteresRechercheAnnuaireDto> criteresRechercheAnnuaireDtoAutorisesList = new ArrayList<>();
      if (personneDto == null || criteresRechercheAnnuaireDto == null){
        return null;
      }

      // critères Eatb
      if (criteresRechercheAnnuaireDto.getEtablissementId() != null && criteresRechercheAnnuaireDto.getEtablissementId() != 0)  {
        criteresRechercheAnnuaireDtoAutorisesList = getCriteresListAutorisesForEtab(criteresRechercheAnnuaireDto, personneDto, role);
      }
      // critères commune
      else if ((criteresRechercheAnnuaireDto.getCommuneId() != null && criteresRechercheAnnuaireDto.getCommuneId() != 0)) {
        criteresRechercheAnnuaireDtoAutorisesList = getCriteresListAutorisesForCommune(criteresRechercheAnnuaireDto, personneDto, role);
      }
      // critères académie
      else if ((criteresRechercheAnnuaireDto.getAcademieId() != null && criteresRechercheAnnuaireDto.getAcademieId() != 0)) {
        criteresRechercheAnnuaireDtoAutorisesList = getCriteresListAutorisesForAcademie(criteresRechercheAnnuaireDto, personneDto, role);
      }
      // critères région (si pas d'académie ou d'etab ou de comune, c'est forcément une region));
      else {
        // The region branch receives every request that has no establishment, commune or academy
        // id, including one where all of them are null or 0.
        criteresRechercheAnnuaireDtoAutorisesList = getCriteresListAutorisesForRegion(criteresRechercheAnnuaireDto, personneDto, role);
      }

      return criteresRechercheAnnuaireDtoAutorisesList;
    }catch (ServiceFonctionnelleException sfe){
      LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste){
      LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e)  {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Filtrage des critères autorisés pour les critères Région
   * @param criteresRechercheAnnuaireDto
   * @param personneDto
   * @param role
   * @return List<CriteresRechercheAnnuaireDto>
   * @throws ServiceTechniqueException
   * @throws ServiceFonctionnelleException
   */
  private List<CriteresRechercheAnnuaireDto> getCriteresListAutorisesForRegion(CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDto,
                                                                                PersonneDto personneDto, String role)
                                                                                throws ServiceTechniqueException, ServiceFonctionnelleException {
    // Region scope produces one or more criteria for each visible establishment, in the following
    // order. First, teacher and staff criteria that carry no establishment of their own. Then, for
    // each establishment, the criteria allowed by the user's role there.
    try {
      List<CriteresRechercheAnnuaireDto> criteresRechercheAnnuaireDtoAutorisesList = new ArrayList<>();

      List<EtablissementDto> etablissementDtoVisibleList = null;

      etablissementDtoVisibleList = droitGroupePortailBusiness.getEtablissementDtoListParUtilisateurId(personneDto.getPersonneId(),
                                                                                                       role, criteresRechercheAnnuaireDto.getCodePorteur());
      // When the visible establishments cannot be obtained, null is returned rather than an empty
      // list. The callers pass this null straight through.
      if (etablissementDtoVisibleList == null){
        return null;
      }

      // Holds the profiles already emitted by the teacher/staff step. The per-establishment loop
      // skips these profiles, so each profile is emitted either once without an establishment
      // filter or once per establishment, never both ways.
      List<String> criteresTraitesProfils = new ArrayList<>();

      // traitement des critères enseignants et personnels (uniquement si l'utilisateur est enseignant ou personnel)
      if ((personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_ENSEIGNANT) ||
          personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PERSONNEL)) &&
          criteresRechercheAnnuaireDto.getProfilStr() != null){

        // si le profil n'est pas spécifié, on duplique pour les enseignants et les personnels
        if ("".equals(criteresRechercheAnnuaireDto.getProfilStr())) {
          if (personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_ENSEIGNANT)) {
            // The copy keeps the establishment id of the original criteria and is not narrowed to
            // one establishment. The teacher can therefore search teachers across the whole scope.
            CriteresRechercheAnnuaireDto sousCriteresRechercheAnnuaireDto = dupliqueCriteresRechercheAnnuaireDto(criteresRechercheAnnuaireDto);
            sousCriteresRechercheAnnuaireDto.setProfilStr(ProfilEnum.PROFIL_ENSEIGNANT.getProfilStr());
            criteresRechercheAnnuaireDtoAutorisesList.add(sousCriteresRechercheAnnuaireDto);
            criteresTraitesProfils.add(ProfilEnum.PROFIL_ENSEIGNANT.getProfilStr());
          }
          if (personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PERSONNEL)) {
            CriteresRechercheAnnuaireDto sousCriteresRechercheAnnuaireDto = dupliqueCriteresRechercheAnnuaireDto(criteresRechercheAnnuaireDto);
            sousCriteresRechercheAnnuaireDto.setProfilStr(ProfilEnum.PROFIL_PERSONNEL.getProfilStr());
            criteresRechercheAnnuaireDtoAutorisesList.add(sousCriteresRechercheAnnuaireDto);
            criteresTraitesProfils.add(ProfilEnum.PROFIL_PERSONNEL.getProfilStr());
          }
        }
        // si le profil est spécifié et est enseignant, on ne retient que le critère enseignant
        else if (criteresRechercheAnnuaireDto.getProfilStr().equals(ProfilEnum.PROFIL_ENSEIGNANT.getProfilStr())) {
          if (personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_ENSEIGNANT)) {
            CriteresRechercheAnnuaireDto sousCriteresRechercheAnnuaireDto = dupliqueCriteresRechercheAnnuaireDto(criteresRechercheAnnuaireDto);
            sousCriteresRechercheAnnuaireDto.setProfilStr(ProfilEnum.PROFIL_ENSEIGNANT.getProfilStr());
            criteresRechercheAnnuaireDtoAutorisesList.add(sousCriteresRechercheAnnuaireDto);
            criteresTraitesProfils.add(ProfilEnum.PROFIL_ENSEIGNANT.getProfilStr());
          }
        }
        // si le profil est spécifié et est personnel, on ne retient que le critère personnel
        else {
          // Any specified profile other than teacher or staff falls into this else branch. Nothing
          // is added for it here; only the per-establishment loop below can allow it.
          if (criteresRechercheAnnuaireDto.getProfilStr().equals(ProfilEnum.PROFIL_PERSONNEL.getProfilStr()) &&
              personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PERSONNEL)) {
            CriteresRechercheAnnuaireDto sousCriteresRechercheAnnuaireDto = dupliqueCriteresRechercheAnnuaireDto(criteresRechercheAnnuaireDto);
            sousCriteresRechercheAnnuaireDto.setProfilStr(ProfilEnum.PROFIL_PERSONNEL.getProfilStr());
            criteresRechercheAnnuaireDtoAutorisesList.add(sousCriteresRechercheAnnuaireDto);
            criteresTraitesProfils.add(ProfilEnum.PROFIL_PERSONNEL.getProfilStr());
          }
        }

      }

      // recherche dans tous les etab visibles
      for (EtablissementDto etablissementDto : etablissementDtoVisibleList) {

        // si l'utilisateur est administrateur local, il voit tout
        if (UtilisateurUtils.isUtilisateurConnecteAdministrateurLocal(role))   {
          CriteresRechercheAnnuaireDto sousCriteresRechercheAnnuaireDto = dupliqueCriteresRechercheAnnuaireDto(criteresRechercheAnnuaireDto);
          sousCriteresRechercheAnnuaireDto.setEtablissementId(etablissementDto.getEtablissementId());
          criteresRechercheAnnuaireDtoAutorisesList.add(sousCriteresRechercheAnnuaireDto);
        }
        // si non
        else  {
            List<Long> etablissementIdList = new ArrayList<>();
            // The role checks take a list, so a single-element list is built to test only this
            // establishment.
            etablissementIdList.add(etablissementDto.getEtablissementId());
            // si c'est du personnel de direction ou de vie scolaire, il voit tout
            if (droitGroupePortailBusiness.isPersonnelDeDirection(personneDto.getPersonneId(), etablissementIdList, criteresRechercheAnnuaireDto.getCodePorteur()) ||
                droitGroupePortailBusiness.isPersonnelVieScolaire(personneDto.getPersonneId(), etablissementIdList, criteresRechercheAnnuaireDto.getCodePorteur()))   {
              // si le profil est spécifié
              if (criteresRechercheAnnuaireDto.getProfilStr() != null && !"".equals(criteresRechercheAnnuaireDto.getProfilStr())) {
                // On ajoute le critère s'il n'a pas encore été traité
                if (!criteresTraitesProfils.contains(criteresRechercheAnnuaireDto.getProfilStr())) {
                  CriteresRechercheAnnuaireDto sousCriteresRechercheAnnuaireDto = dupliqueCriteresRechercheAnnuaireDto(criteresRechercheAnnuaireDto);
                  sousCriteresRechercheAnnuaireDto.setEtablissementId(etablissementDto.getEtablissementId());
                  criteresRechercheAnnuaireDtoAutorisesList.add(sousCriteresRechercheAnnuaireDto);
                }
              }
              // si le profil n'est pas spécifié : on duplique pour tous les autres profil
              else {
                // Example: a staff member who is also in vie scolaire searches with an empty
                // profile. PROFIL_PERSONNEL was emitted in the step above, so here every other
                // ProfilEnum value is emitted with this establishment's id.
                for (ProfilEnum profil : ProfilEnum.values()) {
                  if (!criteresTraitesProfils.contains(profil.getProfilStr())) {
                    CriteresRechercheAnnuaireDto sousCriteresRechercheAnnuaireDto = dupliqueCriteresRechercheAnnuaireDto(criteresRechercheAnnuaireDto);
                    sousCriteresRechercheAnnuaireDto.setProfilStr(profil.getProfilStr());
                    sousCriteresRechercheAnnuaireDto.setEtablissementId(etablissementDto.getEtablissementId());
                    criteresRechercheAnnuaireDtoAutorisesList.add(sousCriteresRechercheAnnuaireDto);
                  }
                }
              }
            }
            // si c'est un autre utilisateur ( sans role speciale), il ne voit que les utilisateur de l'etab visible dans les paramètres d'annaire
            // récupération des profils autorisés
            else  {
              // Ordinary users are limited to the targets configured in the directory parameters
              // of this establishment. That list may differ from one establishment to the next.
              List<String> profilsVisiblesStrList = getProfilsVisiblesForEtabProfil(etablissementDto.getEtablissementId(), personneDto);

              // si le profil spécifié est autorisé et n'est pas déjà traité ci-dessus, on l'ajoute aux critères autorisés
              if (criteresRechercheAnnuaireDto.getProfilStr() != null && !"".equals(criteresRechercheAnnuaireDto.getProfilStr())) {
                if (profilsVisiblesStrList.contains(criteresRechercheAnnuaireDto.getProfilStr()) &&
                    !criteresTraitesProfils.contains(criteresRechercheAnnuaireDto.getProfilStr())) {
                  CriteresRechercheAnnuaireDto sousCriteresRechercheAnnuaireDto = dupliqueCriteresRechercheAnnuaireDto(criteresRechercheAnnuaireDto);
                  sousCriteresRechercheAnnuaireDto.setEtablissementId(etablissementDto.getEtablissementId());
                  criteresRechercheAnnuaireDtoAutorisesList.add(sousCriteresRechercheAnnuaireDto);
                }
              }
              // si le profil n'est pas spécifié, on duplique pour les profils visibles
              else {
                // Worked case: a teacher searches with an empty profile over two establishments,
                // and both allow [ELEVE, ENSEIGNANT]. The result is ENSEIGNANT once without an
                // establishment filter, plus ELEVE for establishment 1 and ELEVE for establishment
                // 2, giving 3 criteria.
                for (String profilVisibleStr : profilsVisiblesStrList) {
                  if (!criteresTraitesProfils.contains(profilVisibleStr)) {
                    CriteresRechercheAnnuaireDto sousCriteresRechercheAnnuaireDto = dupliqueCriteresRechercheAnnuaireDto(criteresRechercheAnnuaireDto);
                    sousCriteresRechercheAnnuaireDto.setEtablissementId(etablissementDto.getEtablissementId());
                    sousCriteresRechercheAnnuaireDto.setProfilStr(profilVisibleStr);
                    criteresRechercheAnnuaireDtoAutorisesList.add(sousCriteresRechercheAnnuaireDto);
                  }
                }
              }
            }
        }

      }
      return criteresRechercheAnnuaireDtoAutorisesList;
    }catch (ServiceFonctionnelleException sfe){
      LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste){
      LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e)  {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }


  /**
   * Filtrage des critères autorisés pour les critères Académie
   * @param criteresRechercheAnnuaireDto
   * @param personneDto
   * @param role
   * @return List<CriteresRechercheAnnuaireDto>
   * @throws ServiceTechniqueException
   * @throws ServiceFonctionnelleException
   */
  private List<CriteresRechercheAnnuaireDto> getCriteresListAutorisesForAcademie(CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDto,
                                                                                 PersonneDto personneDto, String role)
                                                                                 throws ServiceTechniqueException, ServiceFonctionnelleException {
    // Academy scope works the same way as region scope, but only keeps visible establishments
    // whose academy equals the requested academieId.
    try {
      List<CriteresRechercheAnnuaireDto> criteresRechercheAnnuaireDtoAutorisesList = new ArrayList<>();

      List<EtablissementDto> etablissementDtoVisibleList = null;

      etablissementDtoVisibleList = droitGroupePortailBusiness.getEtablissementDtoListParUtilisateurId(personneDto.getPersonneId(),
                                                                                                       role, criteresRechercheAnnuaireDto.getCodePorteur());
      if (etablissementDtoVisibleList == null){
        return null;
      }

      List<String> criteresTraitesProfils = new ArrayList<>();

      // traitement des critères enseignants et personnels (uniquement si l'utilisateur est enseignant ou personnel)
      if ((personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_ENSEIGNANT) ||
           personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PERSONNEL)) &&
           criteresRechercheAnnuaireDto.getProfilStr() != null){

        // si le profil n'est pas spécifié, on duplique pour les enseignants et les personnels
        if ("".equals(criteresRechercheAnnuaireDto.getProfilStr())) {
          if (personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_ENSEIGNANT)) {
            CriteresRechercheAnnuaireDto sousCriteresRechercheAnnuaireDto = dupliqueCriteresRechercheAnnuaireDto(criteresRechercheAnnuaireDto);
            sousCriteresRechercheAnnuaireDto.setProfilStr(ProfilEnum.PROFIL_ENSEIGNANT.getProfilStr());
            criteresRechercheAnnuaireDtoAutorisesList.add(sousCriteresRechercheAnnuaireDto);
            criteresTraitesProfils.add(ProfilEnum.PROFIL_ENSEIGNANT.getProfilStr());
          }
          if (personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PERSONNEL)) {
            CriteresRechercheAnnuaireDto sousCriteresRechercheAnnuaireDto = dupliqueCriteresRechercheAnnuaireDto(criteresRechercheAnnuaireDto);
            sousCriteresRechercheAnnuaireDto.setProfilStr(ProfilEnum.PROFIL_PERSONNEL.getProfilStr());
            criteresRechercheAnnuaireDtoAutorisesList.add(sousCriteresRechercheAnnuaireDto);
            criteresTraitesProfils.add(ProfilEnum.PROFIL_PERSONNEL.getProfilStr());
          }
        }
        // si le profil est spécifié et est enseignant, on ne retient que le critère enseignant
        else if (criteresRechercheAnnuaireDto.getProfilStr().equals(ProfilEnum.PROFIL_ENSEIGNANT.getProfilStr())) {
          if (personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_ENSEIGNANT)) {
            CriteresRechercheAnnuaireDto sousCriteresRechercheAnnuaireDto = dupliqueCriteresRechercheAnnuaireDto(criteresRechercheAnnuaireDto);
            sousCriteresRechercheAnnuaireDto.setProfilStr(ProfilEnum.PROFIL_ENSEIGNANT.getProfilStr());
            criteresRechercheAnnuaireDtoAutorisesList.add(sousCriteresRechercheAnnuaireDto);
            criteresTraitesProfils.add(ProfilEnum.PROFIL_ENSEIGNANT.getProfilStr());
          }
        }
        // si le profil est spécifié et est personnel, on ne retient que le critère personnel
        else {
          if (criteresRechercheAnnuaireDto.getProfilStr().equals(ProfilEnum.PROFIL_PERSONNEL.getProfilStr()) &&
              personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PERSONNEL)) {
            CriteresRechercheAnnuaireDto sousCriteresRechercheAnnuaireDto = dupliqueCriteresRechercheAnnuaireDto(criteresRechercheAnnuaireDto);
            sousCriteresRechercheAnnuaireDto.setProfilStr(ProfilEnum.PROFIL_PERSONNEL.getProfilStr());
            criteresRechercheAnnuaireDtoAutorisesList.add(sousCriteresRechercheAnnuaireDto);
            criteresTraitesProfils.add(ProfilEnum.PROFIL_PERSONNEL.getProfilStr());
          }
        }

      }

      // recherche dans tous les etab visibles
      for (EtablissementDto etablissementDto : etablissementDtoVisibleList) {

        // The guard checks the commune, but the lookup below reads getAcademieDto(). An
        // establishment without a commune is skipped even if it has an academy.
        if (etablissementDto.getCommuneDto()!=null&& etablissementDto.getCommuneDto().getId()!=null)  {

          // Récupération académie des etablissements de l'utilisateur
          AcademieDto academieEtablissement =
              referentielBusiness.getAcademieCompletParId(etablissementDto.getAcademieDto().getId());

          // filtre sur établissement appartenant à l'academie recherchée
          if (academieEtablissement!=null &&
              criteresRechercheAnnuaireDto.getAcademieId().equals(academieEtablissement.getId())){

            // si l'utilisateur est administrateur local, il voit tout
            if (UtilisateurUtils.isUtilisateurConnecteAdministrateurLocal(role))   {
              CriteresRechercheAnnuaireDto sousCriteresRechercheAnnuaireDto = dupliqueCriteresRechercheAnnuaireDto(criteresRechercheAnnuaireDto);
              sousCriteresRechercheAnnuaireDto.setEtablissementId(etablissementDto.getEtablissementId());
              criteresRechercheAnnuaireDtoAutorisesList.add(sousCriteresRechercheAnnuaireDto);
            }
            // si non
            else  {
              List<Long> etablissementIdList = new ArrayList<>();
              etablissementIdList.add(etablissementDto.getEtablissementId());
              // si c'est du personnel de direction ou de vie scolaire, il voit tout
              if (droitGroupePortailBusiness.isPersonnelDeDirection(personneDto.getPersonneId(), etablissementIdList, criteresRechercheAnnuaireDto.getCodePorteur()) ||
                  droitGroupePortailBusiness.isPersonnelVieScolaire(personneDto.getPersonneId(), etablissementIdList, criteresRechercheAnnuaireDto.getCodePorteur()))   {
                // si le profil est spécifié
                if (criteresRechercheAnnuaireDto.getProfilStr() != null && !"".equals(criteresRechercheAnnuaireDto.getProfilStr())) {
                  // On ajoute le critère s'il n'a pas encore été traité
                  if (!criteresTraitesProfils.contains(criteresRechercheAnnuaireDto.getProfilStr())) {
                    CriteresRechercheAnnuaireDto sousCriteresRechercheAnnuaireDto = dupliqueCriteresRechercheAnnuaireDto(criteresRechercheAnnuaireDto);
                    sousCriteresRechercheAnnuaireDto.setEtablissementId(etablissementDto.getEtablissementId());
                    criteresRechercheAnnuaireDtoAutorisesList.add(sousCriteresRechercheAnnuaireDto);
                  }
                }
                // si le profil n'est pas spécifié : on duplique pour tous les autres profil
                else {
                  for (ProfilEnum profil : ProfilEnum.values()) {
                    if (!criteresTraitesProfils.contains(profil.getProfilStr())) {
                      CriteresRechercheAnnuaireDto sousCriteresRechercheAnnuaireDto = dupliqueCriteresRechercheAnnuaireDto(criteresRechercheAnnuaireDto);
                      sousCriteresRechercheAnnuaireDto.setProfilStr(profil.getProfilStr());
                      sousCriteresRechercheAnnuaireDto.setEtablissementId(etablissementDto.getEtablissementId());
                      criteresRechercheAnnuaireDtoAutorisesList.add(sousCriteresRechercheAnnuaireDto);
                    }
                  }
                }
              }
              // si c'est un autre utilisateur ( sans role speciale), il ne voit que les utilisateur de l'etab visible dans les paramètres d'annaire
              // récupération des profils autorisés
              else  {
                // The visible targets are fetched per establishment, so the number of service
                // calls grows with the number of matching establishments.
                List<String> profilsVisiblesStrList = getProfilsVisiblesForEtabProfil(etablissementDto.getEtablissementId(), personneDto);

                // si le profil spécifié est autorisé et n'est pas déjà traité ci-dessus, on l'ajoute aux critères autorisés
                if (criteresRechercheAnnuaireDto.getProfilStr() != null && !"".equals(criteresRechercheAnnuaireDto.getProfilStr())) {
                  if (profilsVisiblesStrList.contains(criteresRechercheAnnuaireDto.getProfilStr()) &&
                      !criteresTraitesProfils.contains(criteresRechercheAnnuaireDto.getProfilStr())) {
                    CriteresRechercheAnnuaireDto sousCriteresRechercheAnnuaireDto = dupliqueCriteresRechercheAnnuaireDto(criteresRechercheAnnuaireDto);
                    sousCriteresRechercheAnnuaireDto.setEtablissementId(etablissementDto.getEtablissementId());
                    criteresRechercheAnnuaireDtoAutorisesList.add(sousCriteresRechercheAnnuaireDto);
                  }
                }
                // si le profil n'est pas spécifié, on duplique pour les profils visibles
                else {
                  for (String profilVisibleStr : profilsVisiblesStrList) {
                    if (!criteresTraitesProfils.contains(profilVisibleStr)) {
                      CriteresRechercheAnnuaireDto sousCriteresRechercheAnnuaireDto = dupliqueCriteresRechercheAnnuaireDto(criteresRechercheAnnuaireDto);
                      sousCriteresRechercheAnnuaireDto.setEtablissementId(etablissementDto.getEtablissementId());
                      sousCriteresRechercheAnnuaireDto.setProfilStr(profilVisibleStr);
                      criteresRechercheAnnuaireDtoAutorisesList.add(sousCriteresRechercheAnnuaireDto);
                    }
                  }
                }
              }
            }
          }
        }
      }
      return criteresRechercheAnnuaireDtoAutorisesList;
    }catch (ServiceFonctionnelleException sfe){
      LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste){
      LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e)  {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }


  /**
   * Filtrage des critères autorisés pour les critères Commune
   * @param criteresRechercheAnnuaireDto
   * @param personneDto
   * @param role
   * @return List<CriteresRechercheAnnuaireDto>
   * @throws ServiceTechniqueException
   * @throws ServiceFonctionnelleException
   */
  private List<CriteresRechercheAnnuaireDto> getCriteresListAutorisesForCommune(CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDto,
                                                                                PersonneDto personneDto, String role)
                                                                                throws ServiceTechniqueException, ServiceFonctionnelleException {
    // Commune scope works like region scope, but is restricted to visible establishments located
    // in the requested commune.
    try {
      List<CriteresRechercheAnnuaireDto> criteresRechercheAnnuaireDtoAutorisesList = new ArrayList<>();

      List<EtablissementDto> etablissementDtoVisibleList = null;

      etablissementDtoVisibleList = droitGroupePortailBusiness.getEtablissementDtoListParUtilisateurId(personneDto.getPersonneId(),
                                                                                                       role, criteresRechercheAnnuaireDto.getCodePorteur());
      if (etablissementDtoVisibleList == null){
        return null;
      }

      List<String> criteresTraitesProfils = new ArrayList<>();

      // traitement des critères enseignants et personnels (uniquement si l'utilisateur est enseignant ou personnel)
      if ((personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_ENSEIGNANT) ||
           personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PERSONNEL)) &&
           criteresRechercheAnnuaireDto.getProfilStr() != null){

        // si le profil n'est pas spécifié, on duplique pour les enseignants et les personnels
        if ("".equals(criteresRechercheAnnuaireDto.getProfilStr())) {
          if (personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_ENSEIGNANT)) {
            CriteresRechercheAnnuaireDto sousCriteresRechercheAnnuaireDto = dupliqueCriteresRechercheAnnuaireDto(criteresRechercheAnnuaireDto);
            sousCriteresRechercheAnnuaireDto.setProfilStr(ProfilEnum.PROFIL_ENSEIGNANT.getProfilStr());
            criteresRechercheAnnuaireDtoAutorisesList.add(sousCriteresRechercheAnnuaireDto);
            criteresTraitesProfils.add(ProfilEnum.PROFIL_ENSEIGNANT.getProfilStr());
          }
          if (personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PERSONNEL)) {
            CriteresRechercheAnnuaireDto sousCriteresRechercheAnnuaireDto = dupliqueCriteresRechercheAnnuaireDto(criteresRechercheAnnuaireDto);
            sousCriteresRechercheAnnuaireDto.setProfilStr(ProfilEnum.PROFIL_PERSONNEL.getProfilStr());
            criteresRechercheAnnuaireDtoAutorisesList.add(sousCriteresRechercheAnnuaireDto);
            criteresTraitesProfils.add(ProfilEnum.PROFIL_PERSONNEL.getProfilStr());
          }
        }
        // si le profil est spécifié et est enseignant, on ne retient que le critère enseignant
        else if (criteresRechercheAnnuaireDto.getProfilStr().equals(ProfilEnum.PROFIL_ENSEIGNANT.getProfilStr())) {
          if (personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_ENSEIGNANT)) {
            CriteresRechercheAnnuaireDto sousCriteresRechercheAnnuaireDto = dupliqueCriteresRechercheAnnuaireDto(criteresRechercheAnnuaireDto);
            sousCriteresRechercheAnnuaireDto.setProfilStr(ProfilEnum.PROFIL_ENSEIGNANT.getProfilStr());
            criteresRechercheAnnuaireDtoAutorisesList.add(sousCriteresRechercheAnnuaireDto);
            criteresTraitesProfils.add(ProfilEnum.PROFIL_ENSEIGNANT.getProfilStr());
          }
        }
        // si le profil est spécifié et est personnel, on ne retient que le critère personnel
        else {
          if (criteresRechercheAnnuaireDto.getProfilStr().equals(ProfilEnum.PROFIL_PERSONNEL.getProfilStr()) &&
              personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PERSONNEL)) {
            CriteresRechercheAnnuaireDto sousCriteresRechercheAnnuaireDto = dupliqueCriteresRechercheAnnuaireDto(criteresRechercheAnnuaireDto);
            sousCriteresRechercheAnnuaireDto.setProfilStr(ProfilEnum.PROFIL_PERSONNEL.getProfilStr());
            criteresRechercheAnnuaireDtoAutorisesList.add(sousCriteresRechercheAnnuaireDto);
            criteresTraitesProfils.add(ProfilEnum.PROFIL_PERSONNEL.getProfilStr());
          }
        }

      }

      // recherche dans tous les etab visibles
      for (EtablissementDto etablissementDto : etablissementDtoVisibleList) {

        if (etablissementDto.getCommuneDto()!=null &&
            criteresRechercheAnnuaireDto.getCommuneId().equals(etablissementDto.getCommuneDto().getId()))  {
          // si l'utilisateur est administrateur local, il voit tout
          if (UtilisateurUtils.isUtilisateurConnecteAdministrateurLocal(role))   {
            CriteresRechercheAnnuaireDto sousCriteresRechercheAnnuaireDto = dupliqueCriteresRechercheAnnuaireDto(criteresRechercheAnnuaireDto);
            sousCriteresRechercheAnnuaireDto.setEtablissementId(etablissementDto.getEtablissementId());
            criteresRechercheAnnuaireDtoAutorisesList.add(sousCriteresRechercheAnnuaireDto);
          }
          // si non
          else  {
            List<Long> etablissementIdList = new ArrayList<>();
            etablissementIdList.add(etablissementDto.getEtablissementId());
            // si c'est du personnel de direction ou de vie scolaire, il voit tout
            if (droitGroupePortailBusiness.isPersonnelDeDirection(personneDto.getPersonneId(), etablissementIdList, criteresRechercheAnnuaireDto.getCodePorteur()) ||
                droitGroupePortailBusiness.isPersonnelVieScolaire(personneDto.getPersonneId(), etablissementIdList, criteresRechercheAnnuaireDto.getCodePorteur()))   {
              // si le profil est spécifié
              if (criteresRechercheAnnuaireDto.getProfilStr() != null && !"".equals(criteresRechercheAnnuaireDto.getProfilStr())) {
                // On ajoute le critère s'il n'a pas encore été traité
                if (!criteresTraitesProfils.contains(criteresRechercheAnnuaireDto.getProfilStr())) {
                  CriteresRechercheAnnuaireDto sousCriteresRechercheAnnuaireDto = dupliqueCriteresRechercheAnnuaireDto(criteresRechercheAnnuaireDto);
                  sousCriteresRechercheAnnuaireDto.setEtablissementId(etablissementDto.getEtablissementId());
                  criteresRechercheAnnuaireDtoAutorisesList.add(sousCriteresRechercheAnnuaireDto);
                }
              }
              // si le profil n'est pas spécifié : on duplique pour tous les autres profil
              else {
                for (ProfilEnum profil : ProfilEnum.values()) {
                  if (!criteresTraitesProfils.contains(profil.getProfilStr())) {
                    CriteresRechercheAnnuaireDto sousCriteresRechercheAnnuaireDto = dupliqueCriteresRechercheAnnuaireDto(criteresRechercheAnnuaireDto);
                    sousCriteresRechercheAnnuaireDto.setProfilStr(profil.getProfilStr());
                    sousCriteresRechercheAnnuaireDto.setEtablissementId(etablissementDto.getEtablissementId());
                    criteresRechercheAnnuaireDtoAutorisesList.add(sousCriteresRechercheAnnuaireDto);
                  }
                }
              }
            }
            // si c'est un autre utilisateur ( sans role speciale), il ne voit que les utilisateur de l'etab visible dans les paramètres d'annaire
            // récupération des profils autorisés
            else  {
              List<String> profilsVisiblesStrList = getProfilsVisiblesForEtabProfil(etablissementDto.getEtablissementId(), personneDto);

              // si le profil spécifié est autorisé et n'est pas déjà traité ci-dessus, on l'ajoute aux critères autorisés
              if (criteresRechercheAnnuaireDto.getProfilStr() != null && !"".equals(criteresRechercheAnnuaireDto.getProfilStr())) {
                if (profilsVisiblesStrList.contains(criteresRechercheAnnuaireDto.getProfilStr()) &&
                    !criteresTraitesProfils.contains(criteresRechercheAnnuaireDto.getProfilStr())) {
                  CriteresRechercheAnnuaireDto sousCriteresRechercheAnnuaireDto = dupliqueCriteresRechercheAnnuaireDto(criteresRechercheAnnuaireDto);
                  sousCriteresRechercheAnnuaireDto.setEtablissementId(etablissementDto.getEtablissementId());
                  criteresRechercheAnnuaireDtoAutorisesList.add(sousCriteresRechercheAnnuaireDto);
                }
              }
              // si le profil n'est pas spécifié, on duplique pour les profils visibles
              else {
                for (String profilVisibleStr : profilsVisiblesStrList) {
                  if (!criteresTraitesProfils.contains(profilVisibleStr)) {
                    CriteresRechercheAnnuaireDto sousCriteresRechercheAnnuaireDto = dupliqueCriteresRechercheAnnuaireDto(criteresRechercheAnnuaireDto);
                    sousCriteresRechercheAnnuaireDto.setEtablissementId(etablissementDto.getEtablissementId());
                    sousCriteresRechercheAnnuaireDto.setProfilStr(profilVisibleStr);
                    criteresRechercheAnnuaireDtoAutorisesList.add(sousCriteresRechercheAnnuaireDto);
                  }
                }
              }
            }
          }
        }
      }
      return criteresRechercheAnnuaireDtoAutorisesList;
    }catch (ServiceFonctionnelleException sfe){
      LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste){
      LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e)  {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Filtrage des critères autorisés pour les critères Etablissement
   * @param criteresRechercheAnnuaireDto
   * @param personneDto
   * @param role
   * @return  List<CriteresRechercheAnnuaireDto>
   * @throws ServiceTechniqueException
   * @throws ServiceFonctionnelleException
   */
  private List<CriteresRechercheAnnuaireDto> getCriteresListAutorisesForEtab(CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDto,
                                                                              PersonneDto personneDto, String role)
                                                                              throws ServiceTechniqueException, ServiceFonctionnelleException {
    // Establishment scope works on the single requested establishment. It only adds
    // establishment-specific criteria when that establishment is among the user's visible ones.
    // Otherwise only the teacher/staff criteria from the first step are returned.
    try {
      List<CriteresRechercheAnnuaireDto> criteresRechercheAnnuaireDtoAutorisesList = new ArrayList<>();

      List<EtablissementDto> etablissementDtoVisibleList = null;
      // This list holds the visible ids, so the requested id can be checked with contains(). Both
      // sides are Long, so matching goes through equals.
      List<Long> etablissementIdVisibleList = new ArrayList();

      etablissementDtoVisibleList = droitGroupePortailBusiness.getEtablissementDtoListParUtilisateurId(personneDto.getPersonneId(),
                                                                          role, criteresRechercheAnnuaireDto.getCodePorteur());

      if (etablissementDtoVisibleList==null){
        return null;
      }

      List<String> criteresTraitesProfils = new ArrayList<>();

      // traitement des critères enseignants et personnels (uniquement si l'utilisateur est enseignant ou personnel)
      if ((personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_ENSEIGNANT) ||
           personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PERSONNEL)) &&
           criteresRechercheAnnuaireDto.getProfilStr() != null){

        // si le profil n'est pas spécifié, on duplique pour les enseignants et les personnels
        if ("".equals(criteresRechercheAnnuaireDto.getProfilStr())) {
          if (personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_ENSEIGNANT)) {
            CriteresRechercheAnnuaireDto sousCriteresRechercheAnnuaireDto = dupliqueCriteresRechercheAnnuaireDto(criteresRechercheAnnuaireDto);
            sousCriteresRechercheAnnuaireDto.setProfilStr(ProfilEnum.PROFIL_ENSEIGNANT.getProfilStr());
            criteresRechercheAnnuaireDtoAutorisesList.add(sousCriteresRechercheAnnuaireDto);
            criteresTraitesProfils.add(ProfilEnum.PROFIL_ENSEIGNANT.getProfilStr());
          }
          if (personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PERSONNEL)) {
            CriteresRechercheAnnuaireDto sousCriteresRechercheAnnuaireDto = dupliqueCriteresRechercheAnnuaireDto(criteresRechercheAnnuaireDto);
            sousCriteresRechercheAnnuaireDto.setProfilStr(ProfilEnum.PROFIL_PERSONNEL.getProfilStr());
            criteresRechercheAnnuaireDtoAutorisesList.add(sousCriteresRechercheAnnuaireDto);
            criteresTraitesProfils.add(ProfilEnum.PROFIL_PERSONNEL.getProfilStr());
          }
        }
        // si le profil est spécifié et est enseignant, on ne retient que le critère enseignant
        else if (criteresRechercheAnnuaireDto.getProfilStr().equals(ProfilEnum.PROFIL_ENSEIGNANT.getProfilStr())) {
          if (personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_ENSEIGNANT)) {
            CriteresRechercheAnnuaireDto sousCriteresRechercheAnnuaireDto = dupliqueCriteresRechercheAnnuaireDto(criteresRechercheAnnuaireDto);
            sousCriteresRechercheAnnuaireDto.setProfilStr(ProfilEnum.PROFIL_ENSEIGNANT.getProfilStr());
            criteresRechercheAnnuaireDtoAutorisesList.add(sousCriteresRechercheAnnuaireDto);
            criteresTraitesProfils.add(ProfilEnum.PROFIL_ENSEIGNANT.getProfilStr());
          }
        }
        // si le profil est spécifié et est personnel, on ne retient que le critère personnel
        else {
          if (criteresRechercheAnnuaireDto.getProfilStr().equals(ProfilEnum.PROFIL_PERSONNEL.getProfilStr()) &&
              personneDto.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PERSONNEL)) {
            CriteresRechercheAnnuaireDto sousCriteresRechercheAnnuaireDto = dupliqueCriteresRechercheAnnuaireDto(criteresRechercheAnnuaireDto);
            sousCriteresRechercheAnnuaireDto.setProfilStr(ProfilEnum.PROFIL_PERSONNEL.getProfilStr());
            criteresRechercheAnnuaireDtoAutorisesList.add(sousCriteresRechercheAnnuaireDto);
            criteresTraitesProfils.add(ProfilEnum.PROFIL_PERSONNEL.getProfilStr());
          }
        }

      }

    for (EtablissementDto etablissementDto : etablissementDtoVisibleList) {
      etablissementIdVisibleList.add(etablissementDto.getEtablissementId());
    }

    // When the requested establishment is not visible, nothing specific to it is added.
    if (etablissementIdVisibleList.contains(criteresRechercheAnnuaireDto.getEtablissementId())) {
      // si l'utilisateur est administrateur local, il voit tout
      if (UtilisateurUtils.isUtilisateurConnecteAdministrateurLocal(role)) {
        // For a local administrator, the caller's own criteria object is added as is, not a copy.
        // It sits next to any teacher/staff copies already in the list.
        criteresRechercheAnnuaireDtoAutorisesList.add(criteresRechercheAnnuaireDto);
      }

      // si c'est du personnel de direction ou de vie scolaire, il voit tout
      else {
        List<Long> etablissementIdList = new ArrayList<>();
        etablissementIdList.add(criteresRechercheAnnuaireDto.getEtablissementId());
        // Direction and vie scolaire staff see every profile in this establishment.
        if (droitGroupePortailBusiness.isPersonnelDeDirection(personneDto.getPersonneId(), etablissementIdList, criteresRechercheAnnuaireDto.getCodePorteur()) ||
            droitGroupePortailBusiness.isPersonnelVieScolaire(personneDto.getPersonneId(), etablissementIdList, criteresRechercheAnnuaireDto.getCodePorteur())) {
          // les critères déjà retenus sont remplacés
          criteresRechercheAnnuaireDtoAutorisesList.clear();
          // si le profil est spécifié, on retient le critère tel quel
          if (criteresRechercheAnnuaireDto.getProfilStr() != null && !"".equals(criteresRechercheAnnuaireDto.getProfilStr())) {
            // The caller's own object is added, not a copy. Any later change to the returned entry
            // also changes the input criteria.
            criteresRechercheAnnuaireDtoAutorisesList.add(criteresRechercheAnnuaireDto);
          }
          // si le profil n'est pas spécifié : on duplique pour tous les profils
          else {
            // No skip on criteriaTraitesProfils here: the list was cleared, so every ProfilEnum
            // value is emitted exactly once.
            for (ProfilEnum profil : ProfilEnum.values()) {
              CriteresRechercheAnnuaireDto sousCriteresRechercheAnnuaireDto = dupliqueCriteresRechercheAnnuaireDto(criteresRechercheAnnuaireDto);
              sousCriteresRechercheAnnuaireDto.setProfilStr(profil.getProfilStr());
              criteresRechercheAnnuaireDtoAutorisesList.add(sousCriteresRechercheAnnuaireDto);
            }
          }
        }
        // si c'est un autre utilisateur ( sans role spéciale), il ne voit que les utilisateur de l'etab visible dans les paramètres d'annaire
        // récupération des profils autorisés
        else {
          // Ordinary users are limited to the targets configured for the requested establishment.
          List<String> profilsVisiblesStrList = getProfilsVisiblesForEtabProfil(criteresRechercheAnnuaireDto.getEtablissementId(), personneDto);

          // si le profil spécifié est autorisé et n'est pas déjà traité ci-dessus, on l'ajoute aux critères autorisés
          if (criteresRechercheAnnuaireDto.getProfilStr() != null && !"".equals(criteresRechercheAnnuaireDto.getProfilStr())) {
            if (profilsVisiblesStrList.contains(criteresRechercheAnnuaireDto.getProfilStr()) &&
                !criteresTraitesProfils.contains(criteresRechercheAnnuaireDto.getProfilStr())) {
              // The original object is added here as well. This only happens when the profile is
              // visible and was not already emitted by the teacher/staff step.
              criteresRechercheAnnuaireDtoAutorisesList.add(criteresRechercheAnnuaireDto);
            }
          }
          // si le profil n'est pas spécifié, on duplique pour les profils visibles
          else {
            for (String profilVisibleStr : profilsVisiblesStrList) {
              if (!criteresTraitesProfils.contains(profilVisibleStr)) {
                CriteresRechercheAnnuaireDto sousCriteresRechercheAnnuaireDto = dupliqueCriteresRechercheAnnuaireDto(criteresRechercheAnnuaireDto);
                // The establishment id is inherited from the original, so it needs no setting in
                // this branch.
                sousCriteresRechercheAnnuaireDto.setProfilStr(profilVisibleStr);
                criteresRechercheAnnuaireDtoAutorisesList.add(sousCriteresRechercheAnnuaireDto);
              }
            }
          }
        }
      }
    }
   return criteresRechercheAnnuaireDtoAutorisesList;
   }
     catch (ServiceFonctionnelleException sfe){
       LOGGER.info(sfe.getMessage());
       throw sfe;
     } catch (ServiceTechniqueException ste){
       LOGGER.error(ste.getMessage());
       throw ste;
     } catch (Exception e)  {
       LOGGER.error(e.getMessage(), e);
       throw new ServiceTechniqueException(e.getMessage(), e);
   }
  }

  /**
   * Duplique les critères de recherche initiaux
   * @param criteresRechercheAnnuaireDto
   * @return CriteresRechercheAnnuaireDto
   * @throws ServiceTechniqueException
   * @throws ServiceFonctionnelleException
   */
  private CriteresRechercheAnnuaireDto dupliqueCriteresRechercheAnnuaireDto(CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDto)
                                                                            throws ServiceTechniqueException, ServiceFonctionnelleException {
    // Copies the search fields that are listed below into a new object. Any field of
    // CriteresRechercheAnnuaireDto not listed here is left at its default in the copy. A null
    // input raises an error, which is wrapped in a ServiceTechniqueException.
    try {
      CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDtoRetour = new CriteresRechercheAnnuaireDto();

      criteresRechercheAnnuaireDtoRetour.setAcademieId(criteresRechercheAnnuaireDto.getAcademieId());
      criteresRechercheAnnuaireDtoRetour.setClasseId(criteresRechercheAnnuaireDto.getClasseId());
      criteresRechercheAnnuaireDtoRetour.setCommuneId(criteresRechercheAnnuaireDto.getCommuneId());
      criteresRechercheAnnuaireDtoRetour.setDisciplineId(criteresRechercheAnnuaireDto.getDisciplineId());
      criteresRechercheAnnuaireDtoRetour.setEtablissementId(criteresRechercheAnnuaireDto.getEtablissementId());
      criteresRechercheAnnuaireDtoRetour.setNomStr(criteresRechercheAnnuaireDto.getNomStr());
      criteresRechercheAnnuaireDtoRetour.setPrenomStr(criteresRechercheAnnuaireDto.getPrenomStr());
      criteresRechercheAnnuaireDtoRetour.setProfilStr(criteresRechercheAnnuaireDto.getProfilStr());
      criteresRechercheAnnuaireDtoRetour.setCodePorteur(criteresRechercheAnnuaireDto.getCodePorteur());

      return criteresRechercheAnnuaireDtoRetour;
    }catch (Exception e)  {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }

  }


  /**
   * The collaborators are set through these setters after construction. Every public method
   * dereferences droitGroupePortailBusiness or communicationPortailBusiness, so both must be set
   * before use.
   */
  public void setCommunicationPortailBusiness(CommunicationPortailBusiness communicationPortailBusiness) {
    this.communicationPortailBusiness = communicationPortailBusiness;
  }

  public void setDroitGroupePortailBusiness(DroitGroupePortailBusiness droitGroupePortailBusiness) {
    this.droitGroupePortailBusiness = droitGroupePortailBusiness;
  }

  public void setEtablissementPortailBusiness(EtablissementPortailBusiness etablissementPortailBusiness) {
    this.etablissementPortailBusiness = etablissementPortailBusiness;
  }
  /**
   * Only the academy scope uses referentielBusiness.
   */
  public void setReferentielBusiness(ReferentielBusiness referentielBusiness) {
    this.referentielBusiness = referentielBusiness;
  }
}
