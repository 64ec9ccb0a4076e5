/*
 * Directory search and lookup facade that hands each request to one of the injected portal
 * business objects and applies one logging and exception policy around the call. Person searches
 * take a criteria DTO whose profile string picks which populations are queried: pupils, parents,
 * staff, invited users, or all four. List results are then turned into PersonneBean objects by
 * fusionnerRecherche, and count results are summed. The detail, establishment, visibility and file
 * methods are straight delegations. The collaborators sit in fields filled through the setters, so
 * those setters must run before any other method. Every public method except
 * recherchePersonneAnnuaire, getPersonne and the setters logs failures and rethrows only
 * ServiceFonctionnelleException or ServiceTechniqueException.
 */
package org.valnorex.services.annuairepb.business.impl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.valnorex.services.annuairepb.business.AnnuaireBusiness;
import org.valnorex.services.annuairepb.business.reference.Business;
import org.valnorex.socle.api.annuaire.dto.AcademieDto;
import org.valnorex.socle.api.annuaire.dto.AutreDto;
import org.valnorex.socle.api.annuaire.dto.CategorieDisciplineDto;
import org.valnorex.socle.api.annuaire.dto.ClasseDto;
import org.valnorex.socle.api.annuaire.dto.CommuneDto;
import org.valnorex.socle.api.annuaire.dto.CriteresRechercheAnnuaireDto;
import org.valnorex.socle.api.annuaire.dto.EleveDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.FonctionDto;
import org.valnorex.socle.api.annuaire.dto.PersEducNatDto;
import org.valnorex.socle.api.annuaire.dto.PersRelationDto;
import org.valnorex.socle.api.annuaire.dto.PersonneBean;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.RelClasseEleveDto;
import org.valnorex.socle.api.annuaire.dto.RelDisciplineFonctionEtablissementPersEducNatDto;
import org.valnorex.socle.api.annuaire.dto.RelPersonneProfilDto;
import org.valnorex.socle.api.annuaire.dto.VisibiliteMonComptePersoDto;
import org.valnorex.socle.api.portail.business.AnnuaireUtilPortailBusiness;
import org.valnorex.socle.api.portail.business.AutrePortailBusiness;
import org.valnorex.socle.api.portail.business.ElevePortailBusiness;
import org.valnorex.socle.api.portail.business.EtablissementPortailBusiness;
import org.valnorex.socle.api.portail.business.PersEducNatPortailBusiness;
import org.valnorex.socle.api.portail.business.PersRelationPortailBusiness;
import org.valnorex.socle.api.portail.business.PersonnePortailBusiness;
import org.valnorex.socle.core.business.FichiersBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.PorteurContextHolder;
import org.valnorex.socle.core.utils.log.Logger;

/**
 *
 * Recherche dans l'annuaire
 *
 * Délègue les recherches aux business du portail et fusionne les
 * résultats sous forme de PersonneBean.
 *
 */
public class AnnuaireBusinessImpl extends Business
  implements AnnuaireBusiness {

  /**
   * Shared by every catch block in the class. Functional exceptions are logged at info level by
   * message only. Technical exceptions are logged at error level by message only. Any other
   * exception is logged at error level with its stack trace.
   */
  private static final Logger LOGGER = Logger
    .getLogger(AnnuaireBusinessImpl.class);

  // ------------------------------------------------------------------------
  // Déclaration des business
  // ------------------------------------------------------------------------

  private ElevePortailBusiness elevePortailBusiness = null;

  /**
   * Staff backend, used by the staff searches and counts, the staff detail, the function lookup
   * and visibility updates for teacher or staff profiles. Like every collaborator field, it stays
   * null until its setter runs. A call made before that fails with a NullPointerException, which
   * the generic catch in most methods turns into a ServiceTechniqueException.
   */
  private PersEducNatPortailBusiness persEducNatPortailBusiness = null;

  /**
   * Parent backend, used by the parent searches and counts, the parent detail, the
   * parents-of-a-pupil lookup and visibility updates for the parent profile. It is also the last
   * fallback tried by getPersonne.
   */
  private PersRelationPortailBusiness persRelationPortailBusiness = null;

  /**
   * Invited-user backend, used by the invited searches and counts and visibility updates for the
   * invited profile. It is the first lookup tried by getPersonne, ahead of the other three
   * populations.
   */
  private AutrePortailBusiness autrePortailBusiness = null;

  /**
   * Establishment backend behind the establishment, commune, academy, class and discipline
   * lookups. None of the person searches or counts go through it.
   */
  private EtablissementPortailBusiness etablissementPortailBusiness = null;

  /**
   * Person backend, used for the single-person detail, for recherchePersonneAnnuaire and for
   * building the PersonneBean from whichever DTO getPersonne finds.
   */
  private PersonnePortailBusiness personnePortailBusiness = null;

  /**
   * Used only by the two visibility-code methods, which pass their integer codes to it unchanged.
   */
  private AnnuaireUtilPortailBusiness annuaireUtilPortailBusiness = null;

  /**
   * Used only by getUrlFichier.
   */
  private FichiersBusiness fichiersBusiness = null;


  // ------------------------------------------------------------------------
  // Implémentation de l'interface AnnuaireBusiness
  // ------------------------------------------------------------------------

  // ------------------------------------------------------------------------
  // Récupération d'une PersonneBeanList à partir des critères de recherche
  // ------------------------------------------------------------------------

  /**
   * On fait les recherches séparément pour chaque type d'utilisateurs recherché, puis on fusionne les résultats.
   * Une recherche globale (profil vide) interroge les élèves, les parents, le personnel et les invités.
   *
   * Un paramètre null retourne une liste vide.
   */
  public List<PersonneBean> rechercherPersonneBeanList(
    CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDto)
    throws ServiceTechniqueException, ServiceFonctionnelleException {

    // si paramètre null
    if (criteresRechercheAnnuaireDto == null) {
      // A null criteria object returns here before any backend is touched. Nothing is logged, and
      // the caller gets a new, modifiable empty list rather than null.
      return new ArrayList<>();
    }

    // appel des méthodes de recherches correspondantes aux type d'utilisateurs
    // séléctionnés dans les critères de recherches
    List<PersonneBean> personneBeanListResultats = null;
    // Each list stays null unless its population is queried, and fusionnerRecherche skips null
    // lists. A pupil-only profile therefore produces beans from the pupil list alone.
    List<EleveDto> eleveDtoListResultats = null;
    List<PersRelationDto> persRelationDtoListResultats = null;
    List<PersEducNatDto> persEducNatDtoListResultats = null;
    List<AutreDto> autreDtoListResultats = null;

    // Dispatch on the profile string: at most one branch runs, chosen by exact, case-sensitive
    // equality. A null or unrecognised profile, for example "eleve" in lower case, matches no
    // branch. In that case all four lists stay null and the result is an empty list, not a global
    // search.
    try {

      // SI recherche uniquement sur les élèves
      if ("ELEVE"
        .equals(criteresRechercheAnnuaireDto.getProfilStr())) {
        // The search goes through this class's own rechercheEleveDtoList. A failure there is
        // logged by that method, then logged again by this method's catch blocks before being
        // rethrown. The same holds for the other three search calls.
        eleveDtoListResultats = this.rechercheEleveDtoList(
          criteresRechercheAnnuaireDto);
      }
      // SINON si recherche uniquement sur les parents
      else if ("PERSONNE_REL_ELEVE"
        .equals(criteresRechercheAnnuaireDto.getProfilStr())) {

        // Parent-only search. Its result fills only the parent part of the merge.
        persRelationDtoListResultats = this.recherchePersRelationDtoList(
          criteresRechercheAnnuaireDto);
      }
      // SINON si recherche uniquement sur le personnel
      else if ("PERSONNEL_NON_ENSEIGNANT"
        .equals(criteresRechercheAnnuaireDto.getProfilStr()) ||
        "ENSEIGNANT"
          .equals(criteresRechercheAnnuaireDto.getProfilStr())) {

        // Both staff profile strings lead to the same staff search. The whole criteria object,
        // profile included, is passed on, so any split between teachers and other staff is left to
        // the backend.
        persEducNatDtoListResultats = this.recherchePersEducNatDtoList(
          criteresRechercheAnnuaireDto);
      }
      // SINON si recherche uniquement sur les invités
      else if ("INVITE"
        .equals(criteresRechercheAnnuaireDto.getProfilStr())) {

        // Invited-only search. Its result is the only list that gives beans a title.
        autreDtoListResultats = this.rechercheInviteDtoList(
          criteresRechercheAnnuaireDto);
      }
      // SINON si recherche globale
      else if ("".equals(criteresRechercheAnnuaireDto.getProfilStr())) {
        // An empty profile means a global search. It queries pupils, parents, staff and invited
        // users in that order, and that order is kept in the merged list.
        eleveDtoListResultats = this.rechercheEleveDtoList(
          criteresRechercheAnnuaireDto);
        // The four searches run one after another with the same criteria. If one throws, the later
        // ones do not run and no partial result is returned.
        persRelationDtoListResultats = this.recherchePersRelationDtoList(
          criteresRechercheAnnuaireDto);
        persEducNatDtoListResultats = this.recherchePersEducNatDtoList(
          criteresRechercheAnnuaireDto);
        autreDtoListResultats = this.rechercheInviteDtoList(
          criteresRechercheAnnuaireDto);
      }

      // fusion des résultats de recherche dans une PersonneBean pour chaque
      // utilisateur
      personneBeanListResultats = this.fusionnerRecherche(
        eleveDtoListResultats,
        persEducNatDtoListResultats,
        persRelationDtoListResultats,
        autreDtoListResultats
      );

      // The merged order is pupils, then staff, then parents, then invited users. This follows the
      // fixed pass order inside fusionnerRecherche, not the order in which the searches ran.
      return personneBeanListResultats;
    } catch (ServiceFonctionnelleException sfe) {
      // Functional errors are expected outcomes. They are logged at info level without a stack
      // trace and rethrown unchanged, so callers can still tell them from technical failures.
      AnnuaireBusinessImpl.LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      // Technical errors keep their type and are rethrown as they are, after an error-level log of
      // their message.
      AnnuaireBusinessImpl.LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e) {
      // Any other exception, such as a NullPointerException from an uninjected backend or from the
      // merge, is logged with its stack trace. It is then wrapped so the caller only ever sees the
      // two declared exception types, with the original kept as the cause.
      AnnuaireBusinessImpl.LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(),
        e);
    }
  }

  // ------------------------------------------------------------------------
  // Récupération du nombre total de résulats "rechercherPersonneBeanList"
  // ------------------------------------------------------------------------

  /**
   * Retourne le nombre total de personnes correspondant aux critères, tous types d'utilisateurs recherchés confondus.
   */
  public Integer rechercherNombrePersonnes(
    CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDto)
    throws ServiceTechniqueException, ServiceFonctionnelleException {

    // si paramètre null
    if (criteresRechercheAnnuaireDto == null) {
      // Null criteria return 0 directly, matching the empty list that rechercherPersonneBeanList
      // returns for the same input.
      return 0;
    }

    // appel des méthodes de recherches correspondantes aux type d'utilisateurs
    // séléctionnés dans les critères de recherches
    Integer nbPersonnesInt = new Integer(0);
    // Each count starts at 0, so the final sum ignores any population the profile did not select.
    Integer nbElevesInt = new Integer(0);
    Integer nbParentsInt = new Integer(0);
    Integer nbPersonnelInt = new Integer(0);
    Integer nbInvitesInt = new Integer(0);

    // Uses the same dispatch as rechercherPersonneBeanList, so for any criteria this count covers
    // the same populations whose lists that method would merge. A null or unrecognised profile
    // leaves every count at 0, and the method returns 0.
    try {

      // SI recherche uniquement sur les élèves
      if ("ELEVE"
        .equals(criteresRechercheAnnuaireDto.getProfilStr())) {
        nbElevesInt = this.rechercheNombreEleve(criteresRechercheAnnuaireDto);
      }
      // SINON si recherche uniquement sur les parents
      else if ("PERSONNE_REL_ELEVE"
        .equals(criteresRechercheAnnuaireDto.getProfilStr())) {
        nbParentsInt = this
          .rechercheNombrePersRelation(criteresRechercheAnnuaireDto);
      }
      // SINON si recherche uniquement sur le personnel
      else if ("PERSONNEL_NON_ENSEIGNANT"
        .equals(criteresRechercheAnnuaireDto.getProfilStr()) ||
        "ENSEIGNANT"
          .equals(criteresRechercheAnnuaireDto.getProfilStr())) {
        nbPersonnelInt = this
          .rechercheNombrePersEducNat(criteresRechercheAnnuaireDto);
      }
      // SINON si recherche uniquement sur les invités
      else if ("INVITE"
        .equals(criteresRechercheAnnuaireDto.getProfilStr())) {
        nbInvitesInt = this.rechercheNombreInvites(criteresRechercheAnnuaireDto);
      }
      // SINON si recherche globale
      else if ("".equals(criteresRechercheAnnuaireDto.getProfilStr())) {
        // Global count: each backend returns its own total for the same criteria. The totals are
        // added without any cross-check, so an id returned by two backends counts once in each.
        nbElevesInt = this.rechercheNombreEleve(criteresRechercheAnnuaireDto);
        nbParentsInt = this
          .rechercheNombrePersRelation(criteresRechercheAnnuaireDto);
        nbPersonnelInt = this
          .rechercheNombrePersEducNat(criteresRechercheAnnuaireDto);
        nbInvitesInt = this.rechercheNombreInvites(criteresRechercheAnnuaireDto);
      }


      // somme des décomptes de chaque type d'utilisateur
      nbPersonnesInt = nbElevesInt.intValue() + nbParentsInt.intValue()
        + nbPersonnelInt.intValue() + nbInvitesInt.intValue();

      // The total is added in int and boxed on return. For example, 12 pupils, 30 parents, 0 staff
      // and 2 invited users give 44. If a backend returns a null count, intValue throws a
      // NullPointerException, which the generic catch below wraps into a
      // ServiceTechniqueException.
      return nbPersonnesInt;
    } catch (ServiceFonctionnelleException sfe) {
      AnnuaireBusinessImpl.LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      AnnuaireBusinessImpl.LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e) {
      AnnuaireBusinessImpl.LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(),
        e);
    }
  }


  // ----------------------------------------------
  // RECHERCHE Eleve(s)
  // ----------------------------------------------

  /**
   * Retourne la liste des élèves correspondant aux critères de recherche.
   */
  public List<EleveDto> rechercheEleveDtoList(
    CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDto)
    throws ServiceTechniqueException, ServiceFonctionnelleException {

    // Thin wrapper over the pupil backend. The list is returned exactly as the backend produced
    // it: no sorting, filtering or copying happens here.
    List<EleveDto> eleveDtoList = null;

    try {
      // si paramètre null
      if (criteresRechercheAnnuaireDto == null) {
        // The null check sits inside the try, but a plain return never enters the catch blocks, so
        // this case is not logged.
        return new ArrayList<>();
      }
      // appel de la méthode de recherche adaptée
      eleveDtoList = elevePortailBusiness
        .rechercheEleveDtoList(criteresRechercheAnnuaireDto);

      // Only the null-criteria path above is known to give a non-null list here. Otherwise the
      // list is whatever the pupil backend returned.
      return eleveDtoList;
    } catch (ServiceFonctionnelleException sfe) {
      AnnuaireBusinessImpl.LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      AnnuaireBusinessImpl.LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e) {
      AnnuaireBusinessImpl.LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(),
        e);
    }
  }

  /**
   * @return Retourne le nombre d'élèves correspondant aux critères
   */
  public Integer rechercheNombreEleve(
    CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDto)
    throws ServiceTechniqueException, ServiceFonctionnelleException {
    try {
      // si paramètre null
      if (criteresRechercheAnnuaireDto == null) {
        // Null criteria count as zero matches, the same result the global count relies on when it
        // adds this value.
        return 0;
      }
      Integer nbElevesInt = elevePortailBusiness
        .rechercheNombreEleve(criteresRechercheAnnuaireDto);
      // The backend's Integer is returned unchanged, and rechercherNombrePersonnes unboxes it when
      // summing.
      return nbElevesInt;
    } catch (ServiceFonctionnelleException sfe) {
      AnnuaireBusinessImpl.LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      AnnuaireBusinessImpl.LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e) {
      AnnuaireBusinessImpl.LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(),
        e);
    }
  }

  // ----------------------------------------------
  // RECHERCHE Invite(s)
  // ----------------------------------------------

  /**
   * Retourne la liste des invités correspondant aux critères de recherche.
   */
  public List<AutreDto> rechercheInviteDtoList(
    CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDto)
    throws ServiceTechniqueException, ServiceFonctionnelleException {

    List<AutreDto> autreDtoList = null;

    try {
      // si paramètre null
      if (criteresRechercheAnnuaireDto == null) {
        // Same null rule as the pupil search: an empty modifiable list, with no backend call and
        // no logging.
        return new ArrayList<>();
      }
      // appel de la méthode de recherche adaptée
      autreDtoList = autrePortailBusiness
        .rechercheInviteDtoList(criteresRechercheAnnuaireDto);


      // Invited users come from the backend for "autre" people. fusionnerRecherche later copies
      // their title onto each bean.
      return autreDtoList;
    } catch (ServiceFonctionnelleException sfe) {
      AnnuaireBusinessImpl.LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      AnnuaireBusinessImpl.LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e) {
      AnnuaireBusinessImpl.LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(),
        e);
    }
  }

  /**
   * @return Retourne le nombre d'invités correspondant aux critères
   */
  public Integer rechercheNombreInvites(
    CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDto)
    throws ServiceTechniqueException, ServiceFonctionnelleException {
    try {
      // si paramètre null
      if (criteresRechercheAnnuaireDto == null) {
        // Null criteria count as zero invited users.
        return 0;
      }
      // Delegates to the backend's rechercheNombreInvite, the singular name, and returns its
      // Integer unchanged.
      Integer nbInvitesInt = autrePortailBusiness
        .rechercheNombreInvite(criteresRechercheAnnuaireDto);
      return nbInvitesInt;
    } catch (ServiceFonctionnelleException sfe) {
      AnnuaireBusinessImpl.LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      AnnuaireBusinessImpl.LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e) {
      AnnuaireBusinessImpl.LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(),
        e);
    }
  }

  // ----------------------------------------------
  // RECHERCHE PersEducNat(s)
  // ----------------------------------------------

  /**
   * Retourne la liste des personnels de l'éducation nationale correspondant aux critères de recherche.
   */
  public List<PersEducNatDto> recherchePersEducNatDtoList(
    CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDto)
    throws ServiceTechniqueException, ServiceFonctionnelleException {

    List<PersEducNatDto> persEducNatDtoList = null;


    try {
      // si paramètre null
      if (criteresRechercheAnnuaireDto == null) {
        // Null criteria give an empty staff list, so the global search can pass it to the merge
        // like any other list.
        return new ArrayList<>();
      }
      // appel de la méthode de recherche adaptée
      persEducNatDtoList = persEducNatPortailBusiness
        .recherchePersEducNatDtoList(criteresRechercheAnnuaireDto);

      // The staff DTOs carry the discipline, function and profile relations that
      // fusionnerRecherche reads to fill the bean's filter lists.
      return persEducNatDtoList;
    } catch (ServiceFonctionnelleException sfe) {
      AnnuaireBusinessImpl.LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      AnnuaireBusinessImpl.LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e) {
      AnnuaireBusinessImpl.LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(),
        e);
    }
  }


  /**
   * @return Retourne le nombre de personnels correspondant aux critères
   */
  public Integer rechercheNombrePersEducNat(
    CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDto)
    throws ServiceTechniqueException, ServiceFonctionnelleException {

    Integer nbPersonnelInt = null;

    try {

      // si paramètre null
      if (criteresRechercheAnnuaireDto == null) {
        // Null criteria count as zero staff.
        return 0;
      }

      nbPersonnelInt = persEducNatPortailBusiness
        .rechercheNombrePersEducNat(criteresRechercheAnnuaireDto);
      // Returned unchanged. The backend receives the criteria with their profile string,
      // ENSEIGNANT or PERSONNEL_NON_ENSEIGNANT, and decides what that profile means for the count.
      return nbPersonnelInt;
    } catch (ServiceFonctionnelleException sfe) {
      AnnuaireBusinessImpl.LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      AnnuaireBusinessImpl.LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e) {
      AnnuaireBusinessImpl.LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(),
        e);
    }
  }


  // ----------------------------------------------
  // RECHERCHE PersRelation(s)
  // ----------------------------------------------

  /**
   * Retourne une liste de parents correspondant aux critères de recherche.
   */
  public List<PersRelationDto> recherchePersRelationDtoList(
    CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDto)
    throws ServiceTechniqueException, ServiceFonctionnelleException {

    List<PersRelationDto> persRelationDtoList = null;

    try {
      // si paramètre null
      if (criteresRechercheAnnuaireDto == null) {
        // Null criteria give an empty parent list.
        return new ArrayList<>();
      }
      // appel de la méthode de recherche adaptée
      persRelationDtoList = persRelationPortailBusiness
        .recherchePersRelationDtoList(criteresRechercheAnnuaireDto);

      // Parent DTOs are used by the merge only for the person data and their profile relations.
      return persRelationDtoList;
    } catch (ServiceFonctionnelleException sfe) {
      AnnuaireBusinessImpl.LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      AnnuaireBusinessImpl.LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e) {
      AnnuaireBusinessImpl.LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(),
        e);
    }
  }

  /**
   * @return Retourne le nombre de parents correspondant aux critères
   */
  public Integer rechercheNombrePersRelation(
    CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDto)
    throws ServiceTechniqueException, ServiceFonctionnelleException {

    Integer nbParentsInt = null;

    try {
      // si paramètre null
      if (criteresRechercheAnnuaireDto == null) {
        // Null criteria count as zero parents.
        return 0;
      }
      nbParentsInt = persRelationPortailBusiness
        .rechercheNombrePersRelation(criteresRechercheAnnuaireDto);
      // Returned unchanged, to be unboxed by rechercherNombrePersonnes.
      return nbParentsInt;
    } catch (ServiceFonctionnelleException sfe) {
      AnnuaireBusinessImpl.LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      AnnuaireBusinessImpl.LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e) {
      AnnuaireBusinessImpl.LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(),
        e);
    }
  }



  // ----------------------------------------------
  // RECHERCHE Détail d'un Eleve
  // ----------------------------------------------

  /**
   *
   * @see org.valnorex.services.annuairepb.business.AnnuaireBusiness#getEleveDto(java.lang.String)
   */
  public EleveDto getEleveDto(String id)
    throws ServiceTechniqueException, ServiceFonctionnelleException {

    EleveDto eleveDto = new EleveDto();

    try {
      // The String id is parsed with new Long(id). A null id or a non-numeric one such as "12a"
      // throws NumberFormatException. That exception reaches the generic catch and surfaces as a
      // ServiceTechniqueException.
      eleveDto = elevePortailBusiness.getEleveDto(new Long(id));
      return eleveDto;
    } catch (ServiceFonctionnelleException sfe) {
      AnnuaireBusinessImpl.LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      AnnuaireBusinessImpl.LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e) {
      AnnuaireBusinessImpl.LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(),
        e);
    }
  }

  // ----------------------------------------------
  // RECHERCHE Détail d'un PersRelation
  // ----------------------------------------------

  /**
   * @see org.valnorex.services.annuairepb.business.AnnuaireBusiness#getPersRelationDto(java.lang.String)
   */
  public PersRelationDto getPersRelationDto(String id)
    throws ServiceTechniqueException, ServiceFonctionnelleException {

    PersRelationDto persRelationDto = new PersRelationDto();

    try {
      // Follows the same String-to-Long parsing rule as getEleveDto, so a malformed id also ends
      // up as a ServiceTechniqueException.
      persRelationDto = persRelationPortailBusiness
        .getPersRelationDto(new Long(id));
      return persRelationDto;
    } catch (ServiceFonctionnelleException sfe) {
      AnnuaireBusinessImpl.LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      AnnuaireBusinessImpl.LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e) {
      AnnuaireBusinessImpl.LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(),
        e);
    }
  }

  // ----------------------------------------------
  // RECHERCHE Détail d'un PersEducNat
  // ----------------------------------------------

  /**
   * @see org.valnorex.services.annuairepb.business.AnnuaireBusiness#getPersEducNatDto(java.lang.String, java.lang.String)
   */
  public PersEducNatDto getPersEducNatDto(String id, String codePorteurStr)
    throws ServiceTechniqueException, ServiceFonctionnelleException {

    PersEducNatDto persEducNatDto = new PersEducNatDto();

    try {
      // The parsed id and the caller's porteur code are passed to the staff backend together. The
      // porteur code is not checked here.
      persEducNatDto =
        persEducNatPortailBusiness.getPersEducNatDto(new Long(id), codePorteurStr);
      return persEducNatDto;
    } catch (ServiceFonctionnelleException sfe) {
      AnnuaireBusinessImpl.LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      AnnuaireBusinessImpl.LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e) {
      AnnuaireBusinessImpl.LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(),
        e);
    }
  }

  // ----------------------------------------------
  // RECHERCHE Détail d'un Etablissement
  // ----------------------------------------------

  /**
   * @see org.valnorex.services.annuairepb.business.AnnuaireBusiness#getEtablissementDto(long)
   */
  public EtablissementDto getEtablissementDto(long id)
    throws ServiceTechniqueException, ServiceFonctionnelleException {

    EtablissementDto etablissementDto = new EtablissementDto();

    try {
      // The primitive id is boxed for the backend. A long can never be null, so unlike the
      // String-id lookups this one has no parsing failure.
      etablissementDto = etablissementPortailBusiness
        .getEtablissementDto(new Long(id));
      return etablissementDto;
    } catch (ServiceFonctionnelleException sfe) {
      AnnuaireBusinessImpl.LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      AnnuaireBusinessImpl.LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e) {
      AnnuaireBusinessImpl.LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(),
        e);
    }
  }

  // ----------------------------------------------
  // RECHERCHE Etablissements par académie et commune
  // ----------------------------------------------

  /**
   * @see org.valnorex.services.annuairepb.business.AnnuaireBusiness#getEtablissementDtoListByAcademieCommune(Long,
   * Long, List<Long>, String)
   */
  public List<EtablissementDto> getEtablissementDtoListByAcademieCommune(
    Long academieId, Long communeId, List<Long> etablissementIdList, String codePorteurProjetStr
  )
    throws ServiceTechniqueException, ServiceFonctionnelleException {

    List<EtablissementDto> etablissementDtoList = null;

    try {
      // All four filters are passed on unchanged. How a null academy, a null commune or a null or
      // empty establishment id list is handled is up to the establishment backend.
      etablissementDtoList =
        etablissementPortailBusiness.getEtablissementDtoListByAcademieCommune(
          academieId, communeId, etablissementIdList, codePorteurProjetStr
        );
      return etablissementDtoList;
    } catch (ServiceFonctionnelleException sfe) {
      AnnuaireBusinessImpl.LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      AnnuaireBusinessImpl.LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e) {
      AnnuaireBusinessImpl.LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(),
        e);
    }
  }

  // ----------------------------------------------
  // RECHERCHE Communes des établissements par académie
  // ----------------------------------------------

  /**
   * @see org.valnorex.services.annuairepb.business.AnnuaireBusiness#
   * getCommunesEtablissementDtoListByAcademie(Long , List<Long> , String)
   */
  public List<CommuneDto> getCommunesEtablissementDtoListByAcademie(
    Long academieId, List<Long> etablissementIdList, String codePorteurProjetStr
  )
    throws ServiceTechniqueException, ServiceFonctionnelleException {

    List<CommuneDto> communeDtoList = null;

    try {
      // Communes of the establishments in one academy, narrowed by the id list and the porteur
      // code exactly as the backend applies them.
      communeDtoList = etablissementPortailBusiness
        .getCommunesEtablissementDtoListByAcademie(academieId,
          etablissementIdList, codePorteurProjetStr);
      return communeDtoList;
    } catch (ServiceFonctionnelleException sfe) {
      AnnuaireBusinessImpl.LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      AnnuaireBusinessImpl.LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e) {
      AnnuaireBusinessImpl.LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(),
        e);
    }
  }

  // ----------------------------------------------
  // RECHERCHE Classes d'un établissement
  // ----------------------------------------------

  /**
   * @see org.valnorex.services.annuairepb.business.AnnuaireBusiness#getClasseListByEtablissement(java.lang.Long)
   */
  public List<ClasseDto> getClasseListByEtablissement(Long etablissementId)
    throws ServiceTechniqueException, ServiceFonctionnelleException {

    List<ClasseDto> classeDtoList = null;

    try {
      // Classes of one establishment. The id is passed as a Long with no null check here.
      classeDtoList = etablissementPortailBusiness.getClasseListByEtablissement(
        etablissementId
      );
      return classeDtoList;
    } catch (ServiceFonctionnelleException sfe) {
      AnnuaireBusinessImpl.LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      AnnuaireBusinessImpl.LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e) {
      AnnuaireBusinessImpl.LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(),
        e);
    }
  }

  // ----------------------------------------------
  // RECHERCHE Disciplines d'un établissement
  // ----------------------------------------------

  /**
   * @see org.valnorex.services.annuairepb.business.AnnuaireBusiness#getDisciplineList(java.lang.Long)
   */
  public List<CategorieDisciplineDto> getDisciplineList(Long etablissementId)
    throws ServiceTechniqueException, ServiceFonctionnelleException {

    List<CategorieDisciplineDto> categorieDisciplineDtoList = null;

    try {
      // The wrapper is named getDisciplineList, but it calls the backend's getDisciplineDtoList
      // and returns discipline categories for the establishment.
      categorieDisciplineDtoList = etablissementPortailBusiness
        .getDisciplineDtoList(etablissementId);
      return categorieDisciplineDtoList;
    } catch (ServiceFonctionnelleException sfe) {
      AnnuaireBusinessImpl.LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      AnnuaireBusinessImpl.LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e) {
      AnnuaireBusinessImpl.LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(),
        e);
    }
  }

  // ----------------------------------------------
  // RECHERCHE Détail d'une Personne
  // ----------------------------------------------

  /**
   * @see org.valnorex.services.annuairepb.business.AnnuaireBusiness#getPersonneDto(java.lang.Long, java.lang.String)
   */
  public PersonneDto getPersonneDto(Long personneId, String codePorteurStr)
    throws ServiceTechniqueException, ServiceFonctionnelleException {

    PersonneDto personneDto = null;

    try {
      // Single-person detail by numeric id and porteur code. Unlike the pupil and parent lookups,
      // there is no string parsing.
      personneDto = personnePortailBusiness.getPersonneDto(personneId, codePorteurStr);
      return personneDto;
    } catch (ServiceFonctionnelleException sfe) {
      AnnuaireBusinessImpl.LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      AnnuaireBusinessImpl.LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e) {
      AnnuaireBusinessImpl.LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(),
        e);
    }
  }


  // ------------------------------------------------------------------------
  // Méthodes privées servant au bon fonctionnement du service
  // ------------------------------------------------------------------------

  /**
   * Construit une PersonneBean pour chaque élève, personnel, parent et invité trouvé, en y ajoutant les classes,
   * fonctions, disciplines et profils sans doublon.
   */
  private List<PersonneBean> fusionnerRecherche(final List<EleveDto> eleveDtoList
    , final List<PersEducNatDto> persEducNatDtoList
    , final List<PersRelationDto> persRelationDtoList
    , final List<AutreDto> autreDtoList) {

    // The result is built in four passes in a fixed order: pupils, staff, parents, invited users.
    // Each DTO in each non-null list gives exactly one new PersonneBean, so the result size is the
    // sum of the input sizes. Nothing is merged across lists, so someone returned both as staff
    // and as parent gets two beans.
    List<PersonneBean> personneBeanList = new ArrayList<>();

    // ajout des Eleve(s)
    if (eleveDtoList != null) {
      Iterator<EleveDto> eleveIt = eleveDtoList.iterator();
      while (eleveIt.hasNext()) {
        // Each pupil bean wraps the EleveDto as its person and then receives the pupil's class
        // codes and profile.
        EleveDto eleveDto = eleveIt.next();
        PersonneBean personneBean = new PersonneBean();
        personneBean.setPersonneDto(eleveDto);

        // ajout des classes de l'eleve pour le filtre
        if (eleveDto.getRelClasseEleveDtoList() != null) {
          // Class codes are collected in a HashSet to drop duplicates. Relations for classes 6A,
          // 6A and 5B give the two codes 6A and 5B. Relations without a ClasseDto are skipped.
          Set<String> listeClassesStrSansDoublon = new HashSet<>();
          Iterator<RelClasseEleveDto> itRelClasseEleveDtoList =
            eleveDto.getRelClasseEleveDtoList().iterator();
          while (itRelClasseEleveDtoList.hasNext()) {
            RelClasseEleveDto relClasseEleveDto = itRelClasseEleveDtoList.next();
            if (relClasseEleveDto.getClasseDto() != null) {
              listeClassesStrSansDoublon.add(
                          relClasseEleveDto.getClasseDto().getCode()
              );
            }
          }

          Iterator<String> itListeClassesStrSansDoublon =
            listeClassesStrSansDoublon.iterator();
          while (itListeClassesStrSansDoublon.hasNext()) {
            // The set is copied into the list the bean already holds, in HashSet iteration order,
            // so the codes need not follow relation order. This copy needs getClassesStrList to
            // return a non-null list.
            personneBean.getClassesStrList().add(
                        itListeClassesStrSansDoublon.next());
          }
        }

        // ajout du profil utilisateur "ELEVE"
        personneBean.getProfilsStrList().add("ELEVE");

        // Every pupil bean gets the fixed profile ELEVE, whatever profile relations the DTO holds.
        // The bean is added even when the pupil has no class relation.
        personneBeanList.add(personneBean);
      }
    }

    // ajout des PersEducNat(s)
    if (persEducNatDtoList != null) {
      Iterator<PersEducNatDto> personnelIt = persEducNatDtoList.iterator();
      while (personnelIt.hasNext()) {
        PersEducNatDto persEducNatDto = personnelIt.next();
        PersonneBean personneBean = new PersonneBean();
        // Staff beans wrap the PersEducNatDto and receive functions, disciplines and the DTO's own
        // profiles. Unlike pupils, they get no fixed profile.
        personneBean.setPersonneDto(persEducNatDto);

        // ajout des fonctions et disciplines du personnel EN pour le filtre
        if (persEducNatDto.getRelDisciplineFonctionEtablissementPersEducNatDtoList() != null) {
          // There is one set per target list, so a label that appears on several establishment
          // rows is kept once in each list.
          Set<String> listeFonctionStrSansDoublon = new HashSet<>();
          Set<String> listeDisciplineStrSansDoublon = new HashSet<>();

          Iterator<RelDisciplineFonctionEtablissementPersEducNatDto>
            itRelDisciplineFonctionEtablissementPersEducNatDtoList =
            persEducNatDto.getRelDisciplineFonctionEtablissementPersEducNatDtoList().iterator();
          while (itRelDisciplineFonctionEtablissementPersEducNatDtoList.hasNext()) {

            RelDisciplineFonctionEtablissementPersEducNatDto relDisciplineFonctionEtablissementPersEducNatDto =
              itRelDisciplineFonctionEtablissementPersEducNatDtoList.next();

            // Rows without a discipline add nothing. For the other rows, the function's short
            // label picks the target set: rows whose function is ENS feed the disciplines set, and
            // every other row feeds the functions set.
            if (relDisciplineFonctionEtablissementPersEducNatDto.getDisciplineDto() != null) {
              if ("ENS".equals(relDisciplineFonctionEtablissementPersEducNatDto.getFonctionDto().getLibelleCourt())) {
                listeDisciplineStrSansDoublon.add(
                  relDisciplineFonctionEtablissementPersEducNatDto.getDisciplineDto().getLibelle());
              } else {
                listeFonctionStrSansDoublon.add(
                  relDisciplineFonctionEtablissementPersEducNatDto.getDisciplineDto().getLibelle());
              }
            }
          }

          // Both sets are copied in HashSet order, functions first and then disciplines. When the
          // relation list is null, both bean lists stay as PersonneBean created them.
          Iterator<String> itListeFonctionStrSansDoublon =
            listeFonctionStrSansDoublon.iterator();
          while (itListeFonctionStrSansDoublon.hasNext()) {
            personneBean.getFonctionsStrList().add(
              itListeFonctionStrSansDoublon.next());
          }

          Iterator<String> itListeDisciplineStrSansDoublon =
            listeDisciplineStrSansDoublon.iterator();
          while (itListeDisciplineStrSansDoublon.hasNext()) {
            personneBean.getDisciplinesStrList().add(
              itListeDisciplineStrSansDoublon.next());
          }
        }

        // ajout du ou des profils PE
        if (persEducNatDto.getRelPersonneProfilDtoList() != null) {
          // Profiles come from the DTO's own profile relations. The List.contains check keeps the
          // first occurrence of each profile string and drops repeats, so two relations with the
          // same profile give one entry and the order stays as first seen.
          Iterator<RelPersonneProfilDto> relPersonneProfilDtoListIt =
            persEducNatDto.getRelPersonneProfilDtoList().iterator();
          while (relPersonneProfilDtoListIt.hasNext()) {
            String profilStr =
              relPersonneProfilDtoListIt.next().getProfilEnum().getProfilStr();
            if (!personneBean.getProfilsStrList().contains(profilStr)) {
              personneBean.getProfilsStrList().add(profilStr);
            }
          }
        }
        // Staff beans are added even when both their relation list and their profile list are
        // null.
        personneBeanList.add(personneBean);
      }
    }

    // ajout des PersRelation(s)
    if (persRelationDtoList != null) {
      Iterator<PersRelationDto> parentIt = persRelationDtoList.iterator();
      while (parentIt.hasNext()) {
        PersRelationDto persRelationDto = parentIt.next();
        PersonneBean personneBean = new PersonneBean();
        // Parent beans carry only the person DTO and its deduplicated profiles. No class, function
        // or discipline filter data is added for them.
        personneBean.setPersonneDto(persRelationDto);

        // ajout des profils PR
        if (persRelationDto.getRelPersonneProfilDtoList() != null) {
          // Same first-occurrence deduplication as for staff: repeated profile strings across
          // relations are stored once.
          Iterator<RelPersonneProfilDto> relPersonneProfilDtoListIt =
            persRelationDto.getRelPersonneProfilDtoList().iterator();
          while (relPersonneProfilDtoListIt.hasNext()) {
            String profilStr =
              relPersonneProfilDtoListIt.next().getProfilEnum().getProfilStr();
            if (!personneBean.getProfilsStrList().contains(profilStr)) {
              personneBean.getProfilsStrList().add(profilStr);
            }
          }
        }
        personneBeanList.add(personneBean);
      }
    }

    // ajout des Autre(s)
    if (autreDtoList != null) {
      Iterator<AutreDto> autreIt = autreDtoList.iterator();
      while (autreIt.hasNext()) {
        AutreDto autreDto = autreIt.next();
        PersonneBean personneBean = new PersonneBean();
        // Invited beans wrap the AutreDto and also receive its title, which no other population
        // sets.
        personneBean.setPersonneDto(autreDto);
        // ajout du titre de l'invité
        personneBean.setTitreStr(autreDto.getTitre());

        // ajout des profils PA
        if (autreDto.getRelPersonneProfilDtoList() != null) {
          // Profiles are deduplicated with the same contains check as for staff and parents.
          Iterator<RelPersonneProfilDto> relPersonneProfilDtoListIt =
            autreDto.getRelPersonneProfilDtoList().iterator();
          while (relPersonneProfilDtoListIt.hasNext()) {
            String profilStr =
              relPersonneProfilDtoListIt.next().getProfilEnum().getProfilStr();
            if (!personneBean.getProfilsStrList().contains(profilStr)) {
              personneBean.getProfilsStrList().add(profilStr);
            }
          }
        }
        personneBeanList.add(personneBean);
      }
    }

    // When all four inputs are null or empty, this returns an empty list rather than null, which
    // callers can iterate without a check.
    return personneBeanList;
  }

  // ------------------------------------------------------------------------
  // MAJ des informations visibles
  // ------------------------------------------------------------------------

  /**
   * @see org.valnorex.services.annuairepb.business.AnnuaireBusiness#majVisibiliteInfosPersonnelles(VisibiliteMonComptePersoDto)
   */
  public void majVisibiliteInfosPersonnelles(
    VisibiliteMonComptePersoDto visibiliteMonComptePersoDto)
    throws ServiceTechniqueException, ServiceFonctionnelleException {

    // A null DTO, or a null or empty profile list, makes the update a silent no-op: nothing is
    // written and nothing is thrown.
    try {

      // SI paramètre non null
      if (visibiliteMonComptePersoDto != null) {
        // si le type de compte n'est pas nul
        if (visibiliteMonComptePersoDto.getRelPersonneProfilDtoList() != null
          && visibiliteMonComptePersoDto.getRelPersonneProfilDtoList().size() > 0
        ) {
          // le premier profil détermine le business à mettre à jour
          switch (visibiliteMonComptePersoDto.getRelPersonneProfilDtoList().get(0).getProfilEnum()) {
            // Only the first profile relation picks the backend that stores the visibility, and
            // later relations are not read. A null profile enum in that first entry makes the
            // switch throw a NullPointerException, which is wrapped below as a
            // ServiceTechniqueException.
            case PROFIL_ELEVE : elevePortailBusiness
                                  .majVisibiliteInfosPersonnelles(visibiliteMonComptePersoDto
                                );break;
            // The empty case falls through, so teacher and staff profiles share the staff backend.
            case PROFIL_ENSEIGNANT:
            case PROFIL_PERSONNEL :  persEducNatPortailBusiness
                                  .majVisibiliteInfosPersonnelles(visibiliteMonComptePersoDto
                                  );break;
            case PROFIL_PARENT :  persRelationPortailBusiness
                                  .majVisibiliteInfosPersonnelles(visibiliteMonComptePersoDto
                                  );break;
            case PROFIL_INVITE : autrePortailBusiness
                                  .majVisibiliteInfosPersonnelles(visibiliteMonComptePersoDto
                                  );break;
            // Any other profile value is ignored without an error or a log entry.
            default : break;
          }

        }
      }
    } catch (ServiceFonctionnelleException sfe) {
      AnnuaireBusinessImpl.LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      AnnuaireBusinessImpl.LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e) {
      AnnuaireBusinessImpl.LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(),
        e);
    }
  }


  /**
   * The util backend's answer for the two codes is returned unchanged. This class does not
   * interpret either code.
   */
  public boolean isDonneePersonnelleVisible(int codeVisibilite, int codeDonnee)
    throws ServiceTechniqueException, ServiceFonctionnelleException {
    try {
      // Only the generic catch adds behaviour here: an unexpected exception from the backend
      // becomes a ServiceTechniqueException carrying the original as its cause.
      return annuaireUtilPortailBusiness.isDonneePersonnelleVisible(
        codeVisibilite, codeDonnee);
    } catch (ServiceFonctionnelleException sfe) {
      AnnuaireBusinessImpl.LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      AnnuaireBusinessImpl.LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e) {
      AnnuaireBusinessImpl.LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(),
        e);
    }
  }

  /**
   * The util backend's int result for the visibility code, data code and hidden flag is returned
   * unchanged. Any encoding of the codes belongs to that backend.
   */
  public int setVisibiliteDonnneePersonnelle(int codeVisibilite, int codeDonnee,
                      boolean isDonneeCachee) throws ServiceTechniqueException,
    ServiceFonctionnelleException {
    try {
      return annuaireUtilPortailBusiness.setVisibiliteDonnneePersonnelle(
        codeVisibilite, codeDonnee, isDonneeCachee);
    } catch (ServiceFonctionnelleException sfe) {
      AnnuaireBusinessImpl.LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      AnnuaireBusinessImpl.LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e) {
      AnnuaireBusinessImpl.LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(),
        e);
    }
  }

  // Get une liste d'eleveDto sélectionnés par parentId
  public
      List<EleveDto> getEleveDtoSelectionneListParParent(Long parentId,
                                          String codePorteurProjetStr)
                  throws ServiceTechniqueException, ServiceFonctionnelleException {

    try {
      // Pupils linked to a parent, narrowed by the porteur code, are passed through from the pupil
      // backend.
      return elevePortailBusiness.getEleveDtoSelectionneListParParent(parentId,
                                    codePorteurProjetStr);
    } catch (ServiceFonctionnelleException sfe) {
      AnnuaireBusinessImpl.LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      AnnuaireBusinessImpl.LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e) {
      AnnuaireBusinessImpl.LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(),
                                          e);
    }

  }

  // Get une liste de persRelationDto sélectionnés par eleveId
  public
      List<PersRelationDto> getPersRelationDtoSelectionneListParEleve(Long eleveId)
                    throws ServiceTechniqueException, ServiceFonctionnelleException {

    try {
      // Parents linked to a pupil. Unlike the parent-to-pupils lookup, this one takes no porteur
      // code.
      return persRelationPortailBusiness.getPersRelationDtoSelectionneListParEleve(eleveId);
    } catch (ServiceFonctionnelleException sfe) {
      AnnuaireBusinessImpl.LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      AnnuaireBusinessImpl.LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e) {
      AnnuaireBusinessImpl.LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(),
                                          e);
    }

  }

  // -------------------------------------------------------------

  public List<AcademieDto> getAcademieDtoListByEtabList(List<Long> etablissementIdList, String codePorteurProjetStr)
    throws ServiceTechniqueException, ServiceFonctionnelleException {

    try {
      // Academies for a list of establishments and a porteur code, passed through from the
      // establishment backend.
      return etablissementPortailBusiness.getAcademieDtoListByEtabList(etablissementIdList, codePorteurProjetStr);
    } catch (ServiceFonctionnelleException sfe) {
      AnnuaireBusinessImpl.LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      AnnuaireBusinessImpl.LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e) {
      AnnuaireBusinessImpl.LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  // -------------------------------------------------------------

  public List<AcademieDto> getAcademieByCommuneId(Long communeId)
    throws ServiceTechniqueException, ServiceFonctionnelleException {

    try {
      // Academies for a commune id. The result is a list, passed through unchanged.
      return etablissementPortailBusiness.getAcademieByCommuneId(communeId);
    } catch (ServiceFonctionnelleException sfe) {
      AnnuaireBusinessImpl.LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      AnnuaireBusinessImpl.LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e) {
      AnnuaireBusinessImpl.LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  public CommuneDto getCommuneDtoById(Long communeId)
    throws ServiceTechniqueException, ServiceFonctionnelleException {

    try {
      // Delegates to the backend's getCommuneDtoParId, and only the wrapper uses the ById name. A
      // single CommuneDto is returned as the backend gives it.
      return etablissementPortailBusiness.getCommuneDtoParId(communeId);
    } catch (ServiceFonctionnelleException sfe) {
      AnnuaireBusinessImpl.LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      AnnuaireBusinessImpl.LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e) {
      AnnuaireBusinessImpl.LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  // -------------------------------------------------------------

  public String getUrlFichier(Long idDonnee, String nomFichier)
    throws ServiceTechniqueException, ServiceFonctionnelleException {

    try {
      // No URL is built here: the string comes from the files business for the given data id and
      // file name.
      return fichiersBusiness.getUrlFichier(idDonnee, nomFichier);
    } catch (ServiceFonctionnelleException sfe) {
      AnnuaireBusinessImpl.LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      AnnuaireBusinessImpl.LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e) {
      AnnuaireBusinessImpl.LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  public List<FonctionDto> getFonctionDtoListParPersEducEtab(Long persEducId, Long etablissementId)
    throws ServiceTechniqueException, ServiceFonctionnelleException {

    try {
      // Functions held by one staff member in one establishment, passed through from the staff
      // backend.
      return persEducNatPortailBusiness.getFonctionDtoListParPersEducEtab(persEducId,
                                                                  etablissementId);
    } catch (ServiceFonctionnelleException sfe) {
      AnnuaireBusinessImpl.LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      AnnuaireBusinessImpl.LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e) {
      AnnuaireBusinessImpl.LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }

  }

  public List<PersonneBean> recherchePersonneAnnuaire(
                                    CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDto,
                                    PersonneDto personneDtoUtilisateur,
                                    String utilisateurConnecteType)
    throws ServiceTechniqueException, ServiceFonctionnelleException {

    // Unlike the other public lookups, this call has no try/catch. Backend exceptions, unchecked
    // ones included, reach the caller without being logged or wrapped. The connected user's DTO
    // and type string are passed on together with the criteria.
    return personnePortailBusiness.recherchePersonAnnuaire(criteresRechercheAnnuaireDto,
                                             personneDtoUtilisateur,
                                             utilisateurConnecteType);
  }

  // ------------------------------------------------------------------------
  // Setters des business
  // ------------------------------------------------------------------------

  public void setElevePortailBusiness(ElevePortailBusiness elevePortailBusiness) {
    // Setter injection: each collaborator is stored as given, with no null check. Passing null
    // leaves the methods that use it failing at call time.
    this.elevePortailBusiness = elevePortailBusiness;
  }

  public void setPersEducNatPortailBusiness(PersEducNatPortailBusiness persEducNatPortailBusiness) {
    // The staff backend is wired here and serves the searches, details, functions and visibility
    // updates listed on its field.
    this.persEducNatPortailBusiness = persEducNatPortailBusiness;
  }

  public void setPersRelationPortailBusiness(PersRelationPortailBusiness persRelationPortailBusiness) {
    this.persRelationPortailBusiness = persRelationPortailBusiness;
  }

  public void setEtablissementPortailBusiness(EtablissementPortailBusiness etablissementPortailBusiness) {
    // The establishment backend is wired here. Without it, every establishment, commune, academy,
    // class and discipline lookup fails.
    this.etablissementPortailBusiness = etablissementPortailBusiness;
  }

  public void setPersonnePortailBusiness(PersonnePortailBusiness personnePortailBusiness) {
    // The person backend is wired here. It is needed by getPersonneDto, recherchePersonneAnnuaire
    // and, through construirePersonneBean, by getPersonne.
    this.personnePortailBusiness = personnePortailBusiness;
  }

  public void setAnnuaireUtilPortailBusiness(AnnuaireUtilPortailBusiness annuaireUtilPortailBusiness) {
    this.annuaireUtilPortailBusiness = annuaireUtilPortailBusiness;
  }

  public void setFichiersBusiness(FichiersBusiness fichiersBusiness) {
    this.fichiersBusiness = fichiersBusiness;
  }

  public void setAutrePortailBusiness(AutrePortailBusiness autrePortailBusiness) {
    this.autrePortailBusiness = autrePortailBusiness;
  }

  /**
   * Retourne une personneBean en fonction de son id, en cherchant successivement parmi les invités, les élèves,
   * le personnel puis les parents
   */
  public List<PersonneBean> getPersonne(Long uid, String porteurStr)
    throws ServiceTechniqueException, ServiceFonctionnelleException {

    // Lookups run in a fixed order: invited user, pupil, staff, parent. They stop at the first
    // non-null result, so an id known in several populations is shown as the earliest one; an id
    // found both as pupil and as parent gives the pupil bean. There is no try/catch, so backend
    // exceptions reach the caller directly.
    Object personne = null;
    personne = autrePortailBusiness.getAutreDtoParId(uid);
    if (personne == null) {
      personne = elevePortailBusiness.getEleveDto(uid);
      if (personne == null) {
        // The porteur code for the staff lookup is read from PorteurContextHolder for the current
        // context.
        personne = persEducNatPortailBusiness.getPersEducNatDto(uid, PorteurContextHolder.getPorteurStr());
        if (personne == null) {
          personne = persRelationPortailBusiness.getPersRelationDto(uid);

          // Each cast matches the lookup that produced the object, so the cast itself cannot fail
          // on a non-null value.
          return this.construirePersonneBean((PersRelationDto) personne);
        }
        return this.construirePersonneBean((PersEducNatDto) personne);
      }
      return this.construirePersonneBean((EleveDto) personne);
    }
    return this.construirePersonneBean((AutreDto) personne);
  }

  /**
   * All four casts in getPersonne end up in this single Object-typed helper, so they select no
   * different overload. The person backend's construirePersonneBean receives the object typed as
   * Object and returns the list given back to getPersonne's caller.
   */
  private List<PersonneBean> construirePersonneBean(Object personne)
    throws ServiceTechniqueException, ServiceFonctionnelleException {
    return personnePortailBusiness.construirePersonneBean(personne);
  }

}
