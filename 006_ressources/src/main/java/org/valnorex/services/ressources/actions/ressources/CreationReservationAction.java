/*
 * Drives the form that creates or modifies a resource reservation, either a single slot or a
 * periodic series, and keeps its state in conversation scopes. prepare caches the connected user's
 * rights, and validate restores the resource and calendar data, then checks dates, hours and the
 * motive for the two save choices. The two init methods fill the form strings, one from a chosen
 * day and slot and the other from a stored reservation. creerReservationFin either saves through
 * CreationReservationBusiness or puts an id into another conversation and returns a navigation
 * result. After a successful save the reservation is written back to "creationReservation", where
 * the rights accessors read it.
 */
package org.valnorex.services.ressources.actions.ressources;

import com.opensymphony.xwork2.Preparable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.valnorex.services.ressources.actions.reference.Action;
import org.valnorex.services.ressources.business.ressources.CreationReservationBusiness;
import org.valnorex.services.ressources.business.ressources.DroitsBusiness;
import org.valnorex.services.ressources.business.ressources.PlanningBusiness;
import org.valnorex.services.ressources.business.ressources.ReservationBusiness;
import org.valnorex.services.ressources.business.ressources.RessourcesBusiness;
import org.valnorex.services.ressources.dto.planning.CalendrierDto;
import org.valnorex.services.ressources.dto.ressources.EtatDto;
import org.valnorex.services.ressources.dto.ressources.ReservationDto;
import org.valnorex.services.ressources.dto.ressources.ReservationPeriodiqueDto;
import org.valnorex.services.ressources.dto.ressources.RessourceDto;
import org.valnorex.services.ressources.dto.ressources.UtilisateurDto;
import org.valnorex.services.ressources.securite.annotations.AutoriseMaReservation;
import org.valnorex.services.ressources.securite.annotations.AutoriseTypeRessource;
import org.valnorex.services.ressources.utils.CalendarUtils;
import org.valnorex.services.ressources.utils.ConstantesRessources;
import org.valnorex.services.ressources.utils.UtilsHeure;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.config.ConfigAppli;
import org.valnorex.socle.core.utils.exception.AccesNonAutoriseException;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;
import org.valnorex.socle.core.web.actions.conversation.ConversationManager;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;

/**
 * Names the conversations this action reads or writes through ConversationManager.
 * "creationReservation" holds the resource, the chosen day and slot, and the edited reservation
 * with its id. "planning" and "planningType" receive ids before navigation, and
 * "conversationUtilisateur" caches the user.
 */
@ConversationSupport({ "planning", "planningType", "creationReservation", "reservation", "conversationUtilisateur" })
public class CreationReservationAction extends Action implements Preparable {

  private static final long serialVersionUID = 7185266385922758632L;


  private static final Logger LOGGER = Logger.getLogger(CreationReservationAction.class);
  // One formatter per action instance, with pattern dd/MM/yyyy. It parses the form's day strings
  // in validateDates and prepareReservation, and formats loaded dates in modifierReservationInit.
  private final DateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy");

  private ReservationBusiness reservationBusiness;
  private PlanningBusiness planningBusiness;
  private RessourcesBusiness ressourcesBusiness;
  private CreationReservationBusiness creationReservationBusiness;
  private DroitsBusiness droitsBusiness;

  private Long reservationId;
  // The hour fields hold text such as "14h05", which is the shape modifierReservationInit builds.
  // validateDates reads them through UtilsHeure.supprH, and prepareReservation reads them through
  // getHeure and getMinute.
  private String heureDebut;
  private String dateDebut;
  private String dateFinReservation;
  private String heureFinReservation;
  // Boxed flag that validateDates unboxes, so it must be set first. validate sets it from the
  // periodicity type, the init methods set it to false, and prepareReservation recomputes it.
  private Boolean periodiqueBln;
  // Last day of a periodic series. It is read only when periodiqueBln is true.
  private String dateFinPeriodique;
  private String motifReservation;
  // Becomes true only in validate, when the conversation flag is true. Nothing in this class
  // resets it to false.
  private Boolean originePlanningType = false;
  // True in modification mode, and also after a save that reported no error.
  private Boolean modificationBln = false;


  // Form-bound reservation. validate reads its typePeriodicite, and modifierReservationInit
  // replaces it with the loaded reservation or series.
  private ReservationDto reservationDto = new ReservationDto();
  private CalendrierDto calendrierBean = new CalendrierDto();

  // Periodicity choices keyed by type constant. The LinkedHashMap keeps the insertion order set in
  // chargerListe.
  private LinkedHashMap<Integer, String> periodiciteMap = new LinkedHashMap<Integer, String>();
  // Supplies the NB_MAX_RESERV_EN_CONFLIT property read on each save.
  private ConfigAppli configAppli;

  /**
   * Trie les reservations en conflit selon les reservations
   * de l'utilsiateur connecte et les autres reservations
   */
  private Map<ReservationDto, List<ReservationDto>> reservEnConflitDtoMap;


  public void prepare() throws Exception {
    // When the user is already cached, it is reused and DroitsBusiness is not called again.
    // Otherwise the rights are loaded for the connected id, type and porteur code, then stored for
    // later requests of the same conversation.
    if (ConversationManager.get("conversationUtilisateur", "utilisateurDto") != null) {
      setUtilisateur((UtilisateurDto) ConversationManager.get("conversationUtilisateur", "utilisateurDto"));
    }
    else {
      setUtilisateur(droitsBusiness.getDroitsUtilisateur(UtilisateurUtils.getUtilisateurConnecteId(),
          UtilisateurUtils.getUtilisateurConnecteType(), UtilisateurUtils.getCodePorteurConnecte()));
      ConversationManager.put("conversationUtilisateur", "utilisateurDto", getUtilisateur());
    }
  }


  /** validation des champs date. */
  private void validateDates() throws ParseException {
    // Each value stays null when its field is empty, so the ordering checks below run only when
    // all four were read. Each missing field adds its own error, so several errors can be reported
    // in one pass.
    Date dateDeb = null;
    Date dateFin = null;
    Integer heureDeb = null;
    Integer heureFin = null;

    // date début
    if (dateDebut != null && dateDebut.length() != 0) {
      // An unreadable day throws ParseException out of this method. validate catches it and adds
      // the invalid-date message.
      dateDeb = DATE_FORMAT.parse(dateDebut);
    }
    else {
      addActionError(getText("ressources.message.datedebut.obligatoire"));
    }

    // heure début
    if (heureDebut != null && heureDebut.length() != 0) {
      // Integer.valueOf throws NumberFormatException on text it cannot read, which also ends up in
      // validate's catch. The hours are compared as the integers this produces.
      heureDeb = Integer.valueOf(UtilsHeure.supprH(heureDebut));
    }
    else {
      addActionError(getText("ressources.message.heuredebut.obligatoire"));
    }

    // heure fin
    if (heureFinReservation != null && heureFinReservation.length() != 0) {
      heureFin = Integer.valueOf(UtilsHeure.supprH(heureFinReservation));
    }
    else {
      addActionError(getText("ressources.message.heurefin.obligatoire"));
    }

    // For a single reservation the end day comes from dateFinReservation. dateFinPeriodique is
    // ignored here.
    if (!periodiqueBln) {
      // date fin et heure fin
      if (dateFinReservation != null && dateFinReservation.length() != 0) {
        dateFin = DATE_FORMAT.parse(dateFinReservation);
      }
      else {
        addActionError(getText("ressources.message.datefin.obligatoire"));
      }

      // Parsed days sit at midnight, so a later end day passes whatever the hours. Only the same
      // day compares hours.
      if (dateDeb != null && heureDeb != null && dateFin != null && heureFin != null) {
        if (dateDeb.after(dateFin)) {
          addActionError(getText("ressources.message.datefin.anterieure"));
        }
        else if (dateDeb.compareTo(dateFin) == 0) {
          // On the same day the end hour must be strictly later, so equal values are rejected
          // here. The periodic check below accepts equal values.
          if (heureFin.compareTo(heureDeb) <= 0) {
            addActionError(getText("ressources.message.heurefin.anterieure"));
          }
        }
      }

    }
    else { // validations spécifiques à la réservation périodique

      // date fin et heure fin
      if (dateFinPeriodique != null && dateFinPeriodique.length() != 0) {
        // For a series the end day is the series' last day, and dateFinReservation is not checked.
        dateFin = DATE_FORMAT.parse(dateFinPeriodique);
      }
      else {
        addActionError(getText("ressources.message.dateperiodique.obligatoire"));
      }

      // The hours apply to each occurrence within one day, so the hour check runs on any valid
      // date pair. It uses strict less-than, so equal start and end values pass.
      if (dateDeb != null && heureDeb != null && dateFin != null && heureFin != null) {
        if (dateDeb.after(dateFin)) {
          addActionError(getText("ressources.message.datefinper.anterieure"));
        }
        else {
          // les heures de fin de réservation ne peuvent pas être antérieure à celles du début
          if (heureFin.compareTo(heureDeb) < 0) {
            addActionError(getText("ressources.message.heurefin.anterieure"));
          }
        }
      }

    }

  }

  // Runs for every choice, because the resource, the calendar and the periodicity list are needed
  // to redisplay the form. The date and motive checks run only for enregistrerReservation and
  // modifierReservation.
  public void validate() {
    LOGGER.debug("Entree validate");
    try {

      // initialisation de la ressource
      if (ConversationManager.get("creationReservation", "paramRessource") != null) {
        RessourceDto ressourceDto = (RessourceDto) ConversationManager.get("creationReservation", "paramRessource");
        getReservationDto().setRessource((ressourceDto));
      }

      // The conversation key is read as it is spelled. A missing or false value leaves the field
      // unchanged.
      if ((ConversationManager.get("creationReservation", "orginePlanningType") != null) &&
          ((Boolean) ConversationManager.get("creationReservation", "orginePlanningType"))) {
        originePlanningType = true;
      }

      // chargement de la liste de périodicité
      chargerListe(reservationDto.getRessource().getTypeRessources().getEtablissementIdLng());


      // The flag is set before the checks, so it holds even when they add errors.
      if (getChoixTraitementStr().equals("modifierReservation")) {
        setModificationBln(true);

      }
      // validation du formulaire
      if ("enregistrerReservation".equals(getChoixTraitementStr()) || getChoixTraitementStr().equals("modifierReservation")) {
        // A series means a non-null type other than TYPE_PERIODICITE_AUCUN, so a null type counts
        // as a single reservation. This must precede validateDates, which unboxes the flag.
        setPeriodiqueBln(!ConstantesRessources.TYPE_PERIODICITE_AUCUN.equals(reservationDto.getTypePeriodicite()) &&
            reservationDto.getTypePeriodicite() != null);

        validateDates();


        // validation du motif
        if (motifReservation != null && motifReservation.length() >= 200) {
          // A motive of 200 characters or more is rejected, so 199 is the longest accepted. A null
          // motive passes.
          addActionError(getText("ressources.message.motif.trop.long"));
        }

      }

    }
    catch (Exception e) {
      // Catches failures from the resource and calendar loading as well as from parsing.
      LOGGER.error(e.getMessage(), e);
      // A date or hour of a saved form that cannot be read stops the save with a message.
      if ("enregistrerReservation".equals(getChoixTraitementStr()) || "modifierReservation".equals(getChoixTraitementStr())) {
        addActionError(getText("ressources.message.date.invalide"));
      }
    }

  }


  /**
   * Méthode initialiseant la page <i>creationReservation.jsp</i>
   *
   * @return sucess si ok error si non
   * @throws AccesNonAutoriseException
   */
  @AutoriseTypeRessource(
      methodeEtabId = "getEtablissementIdRessource",
      methodeTypeRessourceId = "getTypeIdRessource"
  )
  public String creerReservationInit()
      throws AccesNonAutoriseException {
    // The annotation names getEtablissementIdRessource and getTypeIdRessource. Both read the
    // resource from "creationReservation" and return null when none is stored.
    LOGGER.debug("Entree creerReservationInit");
    try {
      // The chosen day fills both start and end days, so a new reservation starts as a single-day
      // slot.
      if (ConversationManager.get("creationReservation", "paramDateDebut") != null) {
        setDateDebut((String) ConversationManager.get("creationReservation", "paramDateDebut"));
        setDateFinReservation((String) ConversationManager.get("creationReservation", "paramDateDebut"));
      }

      if (ConversationManager.get("creationReservation", "paramTrancheHoraire") != null) {
        // The slot text is split on "-": the first part gives the start hour and the last part the
        // end hour. For example, "08h00 - 10h00" gives "08h00" and "10h00" after trim, and text
        // with no dash gives the same value to both. A lone "-" splits into an empty array, so
        // both hours stay unset.
        String[] horairesStr = ((String) ConversationManager.get("creationReservation", "paramTrancheHoraire")).split("-");
        if (horairesStr.length > 0) {
          setHeureDebut(horairesStr[0].trim());
          setHeureFinReservation(horairesStr[horairesStr.length - 1].trim());
        }
      }

      // A new reservation starts as single, and its type is set to match.
      setPeriodiqueBln(false);
      reservationDto.setTypePeriodicite(ConstantesRessources.TYPE_PERIODICITE_AUCUN);


    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      // Any failure here yields the "error" result instead of the form.
      return "error";
    }
    LOGGER.debug("Sortie consulterReservationInit");
    return "success";
  }


  /**
   * Méthode initialisant la page <i>modificationReservation.jsp</i>
   *
   * @return sucess si ok error si non
   * @throws AccesNonAutoriseException
   */
  @AutoriseMaReservation(
      methodeMaReservationId = "getModifReservationId",
      methodeReservationPeriodiqueBln = "isModifPeriodiqueBln"
  )
  public String modifierReservationInit()
      throws AccesNonAutoriseException {
    // The annotation reads the id and periodic flag from the conversation through
    // getModifReservationId and isModifPeriodiqueBln. The caller stores both under "reservationId"
    // and "periodiciteSelectionnee".
    try {
      // Hour and minute are formatted separately and joined with 'h'. For example, a start at
      // 14:05 becomes "14h05".
      SimpleDateFormat formatHeure = new SimpleDateFormat("HH");
      SimpleDateFormat formatMinute = new SimpleDateFormat("mm");
      LOGGER.debug("Entree modifierReservationInit");

      // The flag is unboxed just below, so a missing value throws there, and the catch turns that
      // into "error".
      Boolean localPeriodiqueBln = (Boolean) ConversationManager.get("creationReservation", "periodiciteSelectionnee");
      Long modifReservationId = (Long) ConversationManager.get("creationReservation", "reservationId");

      // on distingue le cas d'une réservation périodique de celui d'une réservation simple qui a
      // été modifiée
      if (!localPeriodiqueBln) {

        // Single case: the stored id is a reservation id, and its start and end fill the four date
        // and hour fields directly.
        ReservationDto reservationTemp = reservationBusiness.getReservationDtoById(modifReservationId);
        setDateDebut(DATE_FORMAT.format(reservationTemp.getDateDebut()));
        setDateFinReservation(DATE_FORMAT.format(reservationTemp.getDateFin()));
        setHeureDebut(formatHeure.format(reservationTemp.getDateDebut()) + 'h' + formatMinute.format(reservationTemp.getDateDebut()));
        setHeureFinReservation(formatHeure.format(reservationTemp.getDateFin()) + 'h' + formatMinute.format(reservationTemp.getDateFin()));

        ConversationManager
            .put("creationReservation", "paramRessource", ressourcesBusiness.getRessourceDtoById(reservationTemp.getRessource().getIdLng()));

        reservationDto = reservationTemp;
        motifReservation = reservationTemp.getMotifStr();

      }
      else {
        // Periodic case: the same stored id is looked up as a series id, together with the
        // connected porteur code.
        ReservationPeriodiqueDto reservationPeriodique = reservationBusiness.getReservationPeriodiqueById(modifReservationId, true,
            UtilisateurUtils.getCodePorteurConnecte());

        setDateDebut(DATE_FORMAT.format(reservationPeriodique.getDateDebut()));
        // Both the start and end days take the series start day, so the form describes the first
        // occurrence. The series' end supplies dateFinPeriodique and the end hour of each
        // occurrence.
        setDateFinReservation(DATE_FORMAT.format(reservationPeriodique.getDateDebut()));
        setDateFinPeriodique(DATE_FORMAT.format(reservationPeriodique.getDateFin()));
        setHeureDebut(formatHeure.format(reservationPeriodique.getDateDebut()) + 'h' +
            formatMinute.format(reservationPeriodique.getDateDebut()));
        setHeureFinReservation(formatHeure.format(reservationPeriodique.getDateFin()) + 'h' +
            formatMinute.format(reservationPeriodique.getDateFin()));

        // The series replaces the form's reservationDto. Its motive comes from its first
        // occurrence, so an empty list throws and the catch turns that into "error".
        reservationDto = reservationPeriodique;
        motifReservation = reservationPeriodique.getReservationList().get(0).getMotifStr();
      }

      // The resource is stored again from whichever DTO is now reservationDto. In the single case
      // this overwrites the value just put above.
      ConversationManager
          .put("creationReservation", "paramRessource", ressourcesBusiness.getRessourceDtoById(reservationDto.getRessource().getIdLng()));

      setModificationBln(true);

      // This stored value is what enregistrerReservation passes as the previous reservation and
      // what getMaReservationId reads.
      ConversationManager.put("creationReservation", "paramReservation", reservationDto);


      return "success";
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      return "error";
    }
  }


  /**
   * Methode appelee à la validation de
   * <i>creationReservation.jsp</i>. Cree la reservation.
   *
   * @return success si ok erreur si non traite
   */
  private String enregistrerReservation() {
    try {
      boolean error = false;

      // The limit is read on each save. A missing or non-numeric property makes Integer.valueOf
      // throw, and the generic catch turns that into "error".
      int MAX_RESER_EN_CONFLIT = Integer.valueOf(configAppli.getProprieteStr("NB_MAX_RESERV_EN_CONFLIT"));

      RessourceDto ressourceDto = (RessourceDto) ConversationManager.get("creationReservation", "paramRessource");

      // Besides building the DTO, prepareReservation recomputes periodiqueBln, which chooses the
      // branch below.
      ReservationDto reservation = prepareReservation(ressourceDto);
      ReservationDto ancienneReservation = null;

      // The previous reservation is passed only in modification mode. On creation it stays null.
      if (getChoixTraitementStr().equals("modifierReservation")) {
        ancienneReservation = (ReservationDto) ConversationManager.get("creationReservation", "paramReservation");
      }

      Map<String, Object> returnMap;
      if (!periodiqueBln) {
        returnMap =
            creationReservationBusiness.enregistrerReservationNonPeriodique(reservation, ancienneReservation, ressourceDto, getUtilisateur(),
                getChoixTraitementStr());

        // For non-periodic saves, an "erreur" key marks failure. Its message key is then read from
        // "codeErreur", and the message's arguments, if any, from "argsErreur".
        if (returnMap.containsKey("erreur")) {
          addActionError(getText(returnMap.get("codeErreur").toString(), (String[]) returnMap.get("argsErreur")));
          error = true;
        }
      }
      else {
        reservation.setTypePeriodicite(reservationDto.getTypePeriodicite());
        returnMap = creationReservationBusiness.enregistrerReservationPeriodique(reservation, ancienneReservation, getUtilisateur(),
            getChoixTraitementStr());

        // Periodic result: an empty map means full success, and two known keys mark total failure
        // or a resource out of service. Any other content counts as success, with details in the
        // keys checked below.
        if (returnMap.isEmpty()) {
          addActionMessage(getText("ressources.message.periodique.ok",
              new String[] { CalendarUtils.formatDate(reservation.getDateDebut()), CalendarUtils.formatDate(reservation.getDatePeriodicite()) }));
          setModificationBln(true);
        }
        else if (returnMap.containsKey("ressources.message.periodique.ko.total")) {
          addActionError(getText("ressources.message.periodique.ko.total"));
          error = true;
        }
        /*
         * Cas où erreur de réservation périodique sur ressource hors service
         */
        else if (returnMap.containsKey("ressources.message.ressource.hors.service")) {
          addActionError(getText("ressources.message.ressource.hors.service"));
          error = true;
        }
        else {
          // The presence of a conflict list chooses the partial-success message over the full one.
          if (returnMap.get("LISTE_CONFLIT_RESERV") == null) {
            addActionMessage(getText("ressources.message.periodique.ok",
                new String[] { CalendarUtils.formatDate(reservation.getDateDebut()), CalendarUtils.formatDate(reservation.getDatePeriodicite()) }));
          }
          else {
            addActionMessage(getText("ressources.message.periodique.ok.partiel",
                new String[] { CalendarUtils.formatDate(reservation.getDateDebut()), CalendarUtils.formatDate(reservation.getDatePeriodicite()) }));
          }
          setModificationBln(true);

          // The limit shown is today plus getResaNbJourMax days. For example, with 30 the message
          // shows the day 30 days ahead, and Calendar rolls the month and year as needed.
          if (returnMap.containsKey("ressources.message.periodique.horsdelai")) {
            Calendar maxDateGregCal = Calendar.getInstance();
            maxDateGregCal.add(Calendar.DAY_OF_MONTH, ressourceDto.getResaNbJourMax());
            addActionMessage(getText("ressources.message.datemaxresa.depasse",
                new String[] { CalendarUtils.formatDate(maxDateGregCal.getTime()) }));
          }

        }
      }

      // The conflict map can come from either branch and is null when the key is absent.
      Map<ReservationDto, List<ReservationDto>> reservEnConflitDtoMap =
          (Map<ReservationDto, List<ReservationDto>>) returnMap.get("LISTE_CONFLIT_RESERV");
      if (reservEnConflitDtoMap != null && !reservEnConflitDtoMap.isEmpty()) {

        // Conflicts always block a resource whose access needs no validation at either the
        // resource or the type level. Boolean.TRUE.equals treats a null flag as false.
        if (!Boolean.TRUE.equals(ressourceDto.isValidationBln()) && !Boolean.TRUE.equals(ressourceDto.getTypeRessources().getIsValidationBln())) {

          addActionError(getText("reservation.message.enconflit"));
          error = true;
        }
        else if (!periodiqueBln) {

          /**
           * Règles de gestion lors de la réservation d'une ressource avec mode d'accès
           * 'Validation des demandes'
           *
           * - Si toutes les réservations en conflit sont à l'état refusé,
           *   alors on autorise la réservation
           * - Si au moins une des réservations en conflit est à l'état accepte,
           *   alors on interdit la réservation
           * - Si le nombre de réservations en conflit dépasse la propriété de
           *   config NB_MAX_RESERV_EN_CONFLIT, alors on interdit la réservation
           *
           */
          if (ConstantesRessources.ETAT_ACCEPTE.equals(reservEnConflitDtoMap.get(null).get(0).getEtat().getIdLng())) {
            // Reached when the first entry of the list stored under the null key is in the
            // accepted state. The rest of that list is not inspected.
            addActionError(getText("reservation.accepte.message.enconflit"));
            error = true;
          }
          else if (reservEnConflitDtoMap.get(null).size() >= MAX_RESER_EN_CONFLIT) {
            // Reached when that first entry isn't accepted and the list holds at least
            // MAX_RESER_EN_CONFLIT entries. For example, with the property at 3, three conflicts
            // refuse the save while two pass. A periodic save on a validated resource skips both
            // checks.
            addActionError(getText("reservation.message.nbrconflit.depasse", new String[] { String.valueOf(MAX_RESER_EN_CONFLIT) }));
            error = true;
          }
        }
      }

      // When no error was reported, a key stored under "erreur" is shown as an information message
      // unless it is the literal "erreur", and so is any key under "codeErreur". A single save
      // that carried "erreur" already set error, so it never gets here.
      if (!error) {
        String erreurCleText = (String) returnMap.get("erreur");
        if (erreurCleText != null && !"erreur".equals(erreurCleText)) {
          addActionMessage(getText(erreurCleText));
        }
        String msgCleText = (String) returnMap.get("codeErreur");
        if (msgCleText != null) {
          addActionMessage(getText(msgCleText));
        }
      }

      // The local map is copied to the field so that getReservEnConflitDtoMap can return it. It
      // stays null when no conflict list came back.
      this.reservEnConflitDtoMap = reservEnConflitDtoMap;

      // si ajout d'une réservation, l'utilisateur peut accéder à
      // "modifierReservationInit" sans être bloqué par la sécurité qui se base
      // sur la réservation parametrée dans la conversation.
      setModificationBln(getChoixTraitementStr().equals("modifierReservation") || !error);
      // These are overwritten only when no error was reported. Later rights checks
      // (getMaReservationId, getModifReservationId) then work on this latest saved reservation.
      if (!error) {
        ConversationManager.put("creationReservation", "reservationId", reservation.getIdLng());
        ConversationManager.put("creationReservation", "paramReservation", reservation);
      }

      // SUCCESS is returned even when errors were added above. Only exceptions lead to INPUT or an
      // error result.
      return SUCCESS;

    }
    catch (ServiceFonctionnelleException sfe) {
      // The exception message is used as a message key, both for the log and for the error shown.
      LOGGER.info(getText(sfe.getMessage()));
      addActionError(getText(sfe.getMessage()));
      return INPUT;
    }
    catch (ServiceTechniqueException ste) {
      // Only the message is logged here, without the stack trace.
      LOGGER.error(ste.getMessage());
      return ERROR;
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      return "error";
    }
  }


  /**
   * Méthode appelée à la validation de <i>creationReservation.jsp</i> .
   *
   * @return selon le traitement choisi : success -> cree la reservation error si erreur technique input -> si erreur fonctionnelle
   */
  @AutoriseTypeRessource(
      methodeEtabId = "getEtablissementIdRessource",
      methodeTypeRessourceId = "getTypeIdRessource",
      listeTraitementStr = "enregistrerReservation"
  )
  @AutoriseMaReservation(
      methodeMaReservationId = "getMaReservationId",
      methodeReservationPeriodiqueBln = "isMaReservationPeriodique",
      listeTraitementStr = "modifierReservation"
  )
  public String creerReservationFin()
      throws AccesNonAutoriseException {
    // The type-rights check applies to enregistrerReservation and the ownership check to
    // modifierReservation. The ownership check reads paramReservation through getMaReservationId
    // and isMaReservationPeriodique.
    LOGGER.debug("Entree creationReservationFin");
    try {

      // Both save choices share one path. Each navigation choice returns a result named after it,
      // and the two planning choices first put an id into the target conversation.
      if (getChoixTraitementStr().equals("enregistrerReservation") || getChoixTraitementStr().equals("modifierReservation")) {
        return enregistrerReservation();
      }
      else if (getChoixTraitementStr().equals("consulterPlanning")) {
        // With no resource stored, this cast and call throw, and the catch turns that into
        // "error".
        Long ressourceId = ((RessourceDto) ConversationManager.get("creationReservation", "paramRessource")).getIdLng();
        ConversationManager.put("planning", "paramRessourceId", ressourceId);
        return "consulterPlanning";
      }
      else if (getChoixTraitementStr().equals("consulterPlanningTypeRessource")) {
        Long typeId = ((RessourceDto) ConversationManager.get("creationReservation", "paramRessource")).getTypeRessources().getIdLng();
        ConversationManager.put("planningType", "paramTypeRessourceId", typeId);
        return "consulterPlanningTypeRessource";
      }
      else if (getChoixTraitementStr().equals("consulterReservation")) {
        return "consulterReservation";
      }
      else if (getChoixTraitementStr().equals("consulterMesReservations")) {
        return "consulterMesReservations";
      }
      else if (getChoixTraitementStr().equals("consulterDemandes")) {
        return "consulterDemandes";
      }
      else if (getChoixTraitementStr().equals("consulterGestionReservations")) {
        return "consulterGestionReservations";
      }
      else if (getChoixTraitementStr().equals("consulterGestionRessources")) {
        return "consulterGestionRessources";
      }
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      return "error";
    }
    LOGGER.debug("Sortie consulterReservationFin");
    // Reached by a choice that matches none of the names above.
    return "success";
  }


  /**
   * Charge le calendrier de l'établissement de la ressource
   *
   * @param etablissementId
   * @throws ServiceFonctionnelleException
   * @throws ServiceTechniqueException
   */
  private void chargerListe(Long etablissementId)
      throws ServiceFonctionnelleException, ServiceTechniqueException {
    // The establishment's calendar and a freshly built three-entry periodicity map replace the
    // previous values on every call, with labels taken from the resource texts.
    setCalendrierBean(planningBusiness.getCalendrier(etablissementId));
    LinkedHashMap<Integer, String> periodMap = new LinkedHashMap<Integer, String>();
    periodMap.put(ConstantesRessources.TYPE_PERIODICITE_AUCUN, getText("ressources.label.periodicite.aucune"));
    periodMap.put(ConstantesRessources.TYPE_PERIODICITE_SEMAINE, getText("ressources.label.periodicite.semaine"));
    periodMap.put(ConstantesRessources.TYPE_PERIODICITE_BIMENSUEL, getText("ressources.label.periodicite.bimensuel"));
    setPeriodiciteMap(periodMap);
  }

  /**
   * Renvoie une reservation à partir des informations contenues dans le formulaire.
   *
   * @param ressourceDto ressource de la reservation
   * @return
   * @throws Exception
   */
  private ReservationDto prepareReservation(final RessourceDto ressourceDto)
      throws Exception {
    LOGGER.debug("entree dans methode prepareReservation");
    try {
      // One Calendar is reused for each computed date: each step sets the day and then overwrites
      // the hour and minute. For example, a start day with "14h05" gives that day at 14:05, with
      // seconds at zero from the parse.
      Calendar reservationCalendar = Calendar.getInstance();

      // Initialisation d'un objet réservation en lui associant le candidat et
      // la ressource et la date de la recterche
      ReservationDto tmpReservation = new ReservationDto();
      tmpReservation.setIdUserLng(getUtilisateur().getIdLg());
      tmpReservation.setRessource(ressourceDto);

      // date de début
      reservationCalendar.setTime(DATE_FORMAT.parse(dateDebut));
      reservationCalendar.set(Calendar.HOUR_OF_DAY, UtilsHeure.getHeure(heureDebut));
      reservationCalendar.set(Calendar.MINUTE, UtilsHeure.getMinute(heureDebut));
      tmpReservation.setDateDebut(reservationCalendar.getTime());

      // Date de fin
      if (dateFinReservation != null && (!dateFinReservation.trim().equals(""))) {
        reservationCalendar.setTime(DATE_FORMAT.parse(getDateFinReservation()));
      }
      else {
        reservationCalendar.setTime(new Date());
      }
      reservationCalendar.set(Calendar.HOUR_OF_DAY, UtilsHeure.getHeure(heureFinReservation));
      reservationCalendar.set(Calendar.MINUTE, UtilsHeure.getMinute(heureFinReservation));
      tmpReservation.setDateFin(reservationCalendar.getTime());

      tmpReservation.setTypePeriodicite(reservationDto.getTypePeriodicite());

      // s'il s'agit d'une réservation périodique
      periodiqueBln = (!ConstantesRessources.TYPE_PERIODICITE_AUCUN.equals(tmpReservation.getTypePeriodicite())) &&
          (tmpReservation.getTypePeriodicite() != null);

      if (periodiqueBln) {

        // date de périodicité
        reservationCalendar.setTime(DATE_FORMAT.parse(dateFinPeriodique));
        reservationCalendar.set(Calendar.HOUR_OF_DAY, UtilsHeure.getHeure(heureFinReservation));
        reservationCalendar.set(Calendar.MINUTE, UtilsHeure.getMinute(heureFinReservation));
        tmpReservation.setDatePeriodicite(reservationCalendar.getTime());

        // date de fin de la première occurrence
        reservationCalendar.setTime(DATE_FORMAT.parse(dateDebut));
        reservationCalendar.set(Calendar.HOUR_OF_DAY, UtilsHeure.getHeure(heureFinReservation));
        reservationCalendar.set(Calendar.MINUTE, UtilsHeure.getMinute(heureFinReservation));
        tmpReservation.setDateFin(reservationCalendar.getTime());
      }

      tmpReservation.setMotifStr(motifReservation);
      tmpReservation.setDateDemande(new Date());


      EtatDto etatDto = new EtatDto();
      // si la ressource n'a pas de validation d'accès, la demmande de partage est acceptée ;
      // sinon elle est à l'état demandée
      if (!ressourceDto.getTypeRessources().getIsValidationBln() && !Boolean.TRUE.equals(ressourceDto.isValidationBln())) {
        etatDto.setIdLng(ConstantesRessources.ETAT_ACCEPTE);
      }
      else {
        etatDto.setIdLng(ConstantesRessources.ETAT_DEMANDE);
      }
      tmpReservation.setEtat(etatDto);


      LOGGER.debug("sortie de methode prepareReservation");
      return tmpReservation;

    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      // The exception is logged and rethrown, so the catches in enregistrerReservation choose the
      // result.
      throw e;
    }
  }


  /**
   * Accesseur de l'identifiant de l'établissement de la ressource, utilisée lors de la vérification
   * des droits
   *
   * @return l'identifiant de l'établissement de la ressource,
   */
  public Long getEtablissementIdRessource() {
    // Returns null when no resource is stored in "creationReservation".
    Long etablissementId = null;
    RessourceDto ressourceDto = (RessourceDto) ConversationManager.get("creationReservation", "paramRessource");
    if (ressourceDto != null) {
      etablissementId = ressourceDto.getTypeRessources().getEtablissementIdLng();
    }
    return etablissementId;
  }


  /**
   * Accesseur du type de ressource, utilisée lors de la vérification des droits
   * @return l'identifiant du type de la ressource
   */
  public Long getTypeIdRessource() {
    // Same lookup as above, giving the resource's type id instead of its establishment id.
    Long typeRessourceId = null;
    RessourceDto ressourceDto = (RessourceDto) ConversationManager.get("creationReservation", "paramRessource");
    if (ressourceDto != null) {
      typeRessourceId = ressourceDto.getTypeRessources().getIdLng();
    }
    return typeRessourceId;
  }

  /**
   * Accesseur de l'identifiant de 'ma réservation', utilisée dans la vérification des droits
   *
   * @return l'identifiant de la réservation ou null
   */
  public Long getMaReservationId() {
    // For a reservation that belongs to a series this returns the series id, otherwise its own id.
    // It returns null when nothing is stored. isMaReservationPeriodique applies the same test, so
    // the id and the flag always agree.
    Long maReservationId = null;
    ReservationDto reservationDto = (ReservationDto) ConversationManager.get("creationReservation", "paramReservation");
    if (reservationDto != null && reservationDto.getPeriodiciteIdLng() == null) {
      maReservationId = reservationDto.getIdLng();
    }
    else if (reservationDto != null && reservationDto.getPeriodiciteIdLng() != null) {
      maReservationId = reservationDto.getPeriodiciteIdLng();
    }
    return maReservationId;
  }

  /**
   * Accesseur renvoyant <code>true</code>si la réservation de l'utilisateur connecté est
   * périodique,<code>false</code> si non
   *
   * @return <code>true</code>si la réservation de l'utilisateur connecté est périodique,
   * <code>false</code> si non
   */
  public Boolean isMaReservationPeriodique() {
    // True exactly when the stored reservation carries a series id, matching the choice made in
    // getMaReservationId.
    boolean isMaResaPeriodique = false;
    ReservationDto reservationDto = (ReservationDto) ConversationManager.get("creationReservation", "paramReservation");
    if (reservationDto != null && reservationDto.getPeriodiciteIdLng() != null) {
      isMaResaPeriodique = true;
    }

    return isMaResaPeriodique;
  }


  public Long getModifReservationId() {
    // Set by the caller, and overwritten by a successful save with the new reservation's id.
    return (Long) ConversationManager.get("creationReservation", "reservationId");
  }


  public Boolean isModifPeriodiqueBln() {
    // Returns the stored Boolean as is, so it can be null.
    return (Boolean) ConversationManager.get("creationReservation", "periodiciteSelectionnee");
  }


  // accesseurs -----


  public void setReservationBusiness(ReservationBusiness reservationBusiness) {
    this.reservationBusiness = reservationBusiness;
  }


  public ReservationDto getReservationDto() {
    return reservationDto;
  }

  public void setReservationDto(ReservationDto reservationDto) {
    this.reservationDto = reservationDto;
  }

  public String getDateDebut() {
    return dateDebut;
  }

  public void setDateDebut(String dateDebut) {
    this.dateDebut = dateDebut;
  }

  public String getHeureDebut() {
    return heureDebut;
  }


  public void setHeureDebut(String heureDebut) {
    this.heureDebut = heureDebut;
  }


  public String getDateFinReservation() {
    return dateFinReservation;
  }

  public void setDateFinReservation(String dateFinReservation) {
    this.dateFinReservation = dateFinReservation;
  }

  public String getHeureFinReservation() {
    return heureFinReservation;
  }

  public void setHeureFinReservation(String heureFinReservation) {
    this.heureFinReservation = heureFinReservation;
  }

  public Boolean getPeriodiqueBln() {
    // Null until validate, an init method or prepareReservation sets it.
    return periodiqueBln;
  }

  public void setPeriodiqueBln(Boolean periodique) {
    periodiqueBln = periodique;
  }

  public String getDateFinPeriodique() {
    return dateFinPeriodique;
  }

  public void setDateFinPeriodique(String dateFinPeriodique) {
    this.dateFinPeriodique = dateFinPeriodique;
  }

  public String getMotifReservation() {
    return motifReservation;
  }

  public void setMotifReservation(String motifReservation) {
    this.motifReservation = motifReservation;
  }

  public void setCreationReservationBusiness(CreationReservationBusiness creationReservationBusiness) {
    this.creationReservationBusiness = creationReservationBusiness;
  }


  public LinkedHashMap<Integer, String> getPeriodiciteMap() {
    return periodiciteMap;
  }

  public void setPeriodiciteMap(LinkedHashMap<Integer, String> periodiciteMap) {
    this.periodiciteMap = periodiciteMap;
  }


  public CalendrierDto getCalendrierBean() {
    return calendrierBean;
  }

  public void setCalendrierBean(CalendrierDto calendrierBean) {
    this.calendrierBean = calendrierBean;
  }

  public void setPlanningBusiness(PlanningBusiness planningBusiness) {
    this.planningBusiness = planningBusiness;
  }


  public void setDroitsBusiness(DroitsBusiness droitsBusiness) {
    this.droitsBusiness = droitsBusiness;
  }


  public void setRessourcesBusiness(RessourcesBusiness ressourcesBusiness) {
    this.ressourcesBusiness = ressourcesBusiness;
  }

  public boolean isOriginePlanningType() {
    // Unboxes the field, which starts as false.
    return originePlanningType;
  }

  public void setOriginePlanningType(Boolean originePlanningType) {
    this.originePlanningType = originePlanningType;
  }


  public void setReservationId(Long reservationId) {
    // This field is only set and read through these accessors. The conversation's "reservationId"
    // is a separate value.
    this.reservationId = reservationId;
  }

  public Long getReservationId() {
    return reservationId;
  }

  public void setModificationBln(Boolean isModificationBln) {
    modificationBln = isModificationBln;
  }

  public Boolean isModificationBln() {
    // Returns the boxed flag used by the view and set during validation and save.
    return modificationBln;
  }


  public void setConfigAppli(ConfigAppli configAppli) {
    this.configAppli = configAppli;
  }


  public Map<ReservationDto, List<ReservationDto>> getReservEnConflitDtoMap() {
    // Conflict map from the last save. It is null before any save or when the business result held
    // none.
    return reservEnConflitDtoMap;
  }

}
