/*
 * Builds a one-week resource planning screen in two steps. consulterPlanningInit assembles the
 * week's calendar and reservations for the view. consulterPlanningFin reads the user's choice and
 * returns a result name that routes to the next screen. State passes between requests through
 * named conversations: "conversationUtilisateur" caches the user rights loaded by prepare,
 * "planning" carries the selected establishment, resource id and chosen date, and
 * "creationReservation" receives what is needed to start a reservation. prepare has to run before
 * consulterPlanningInit, because the reservation-limit rule there reads getUtilisateur().
 * getEtablissementIdRessource and getTypeIdRessource supply the ids named in the access annotation
 * on consulterPlanningInit.
 */
package org.valnorex.services.ressources.actions.ressources;

import com.opensymphony.xwork2.Preparable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.valnorex.services.ressources.actions.reference.Action;
import org.valnorex.services.ressources.business.ressources.DroitsBusiness;
import org.valnorex.services.ressources.business.ressources.PlanningBusiness;
import org.valnorex.services.ressources.business.ressources.ReservationBusiness;
import org.valnorex.services.ressources.business.ressources.RessourcesBusiness;
import org.valnorex.services.ressources.dto.planning.CalendrierDto;
import org.valnorex.services.ressources.dto.ressources.CriteresRechercheRessourceDto;
import org.valnorex.services.ressources.dto.ressources.EtatDto;
import org.valnorex.services.ressources.dto.ressources.RessourceDto;
import org.valnorex.services.ressources.dto.ressources.UtilisateurDto;
import org.valnorex.services.ressources.securite.annotations.AutoriseTypeRessource;
import org.valnorex.services.ressources.utils.CalendarUtils;
import org.valnorex.services.ressources.utils.ConstantesConversations;
import org.valnorex.services.ressources.utils.Day;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.exception.AccesNonAutoriseException;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;
import org.valnorex.socle.core.web.actions.conversation.ConversationManager;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;

/**
 * Gestion du planning, obligatoire pour selectionner une ressource et/ou correspondant au numero de la semaine
 * et/ou les jours de la semaine
 *
 */
@ConversationSupport({"planning", "reservation", "conversationUtilisateur"})
public class PlanningAction
        extends Action
        implements Preparable
{

    private static final long serialVersionUID = -5862053577825869673L;

    /**
     * Logger
     */
    private final static Logger LOGGER = Logger.getLogger(PlanningAction.class);

    /**
     * accès aux données du planning
     */
    private PlanningBusiness planningBusiness;

    /**
     * accès aux données des réservations
     */
    private ReservationBusiness reservationBusiness;

    /**
     * accès aux données des ressources
     */
    private RessourcesBusiness ressourcesBusiness;

    /**
     * droits de l'utilisateur sur les ressources
     */
    private DroitsBusiness droitsBusiness;

    /**
     * la personne correspndant à l'user connecté
     */
    private PersonneDto personneDtoUtilisateur = new PersonneDto();

    /*
      * la ressource en cours
      */
    private RessourceDto ressourceDto = new RessourceDto();

    /**
     * etat
     */
    private EtatDto etatDto = new EtatDto();

    /**
     * liste des critères de recherche d'une ressource
     */
    private CriteresRechercheRessourceDto criteresRechercheRessourceDto
            = new CriteresRechercheRessourceDto();

    /**
     * le calendrier
     */
    private CalendrierDto calendrierBean = new CalendrierDto();

    /**
     * Etat demande
     */
    private EtatDto etatDemandeDto = new EtatDto();

    /**
     * Etat accepte
     */
    private EtatDto etatAccepteDto = new EtatDto();

    /**
     * date afficher par la vue
     */
    private String choixDate;

    /**
     * afficher le date de la semaine suivante par la vue
     */
    private String choixDateSemaineSuivante;

    /**
     * le numero de la semaine affiché par la vue
     */
    private String labelSemaineNumero = "";

    /**
     * Date Du  jour
     */
    private Date todayDate = new Date();

    /**
     * indice de la ressource dans le planning
     */
    private int indiceRessourcePlanningInt;

    // Holds the Monday of the displayed week, formatted dd/MM/yyyy by consulterPlanningInit and
    // sent back by the view, so consulterPlanningFin can step a week forward or back from it.
    private String couranteDate;

    /**
     * la date de début d'une réservation
     */
    private String debutDate;

    /**
     * la tranche horaire d'une réservation
     */
    private String trancheHoraireStr;

    /**
     * Format de Date
     */
    private final DateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy");

    public void prepare() throws Exception {
        // Rights are loaded from droitsBusiness only once per conversation; later requests reuse
        // the cached UtilisateurDto, so rights changed in the meantime are not seen until the
        // conversation ends.
        if (ConversationManager.get("conversationUtilisateur", "utilisateurDto") != null) {
            setUtilisateur((UtilisateurDto) ConversationManager.get("conversationUtilisateur", "utilisateurDto"));
        } else {
            // The connected user's id, type and carrier code together identify whose rights are
            // fetched; the result is stored at once so the next request takes the cached branch.
            setUtilisateur(droitsBusiness.getDroitsUtilisateur(UtilisateurUtils.getUtilisateurConnecteId(),
                                                               UtilisateurUtils.getUtilisateurConnecteType(),
                                                               UtilisateurUtils.getCodePorteurConnecte()));
            ConversationManager.put("conversationUtilisateur",
                                    "utilisateurDto", getUtilisateur());
        }
    }

    /**
     * Permet d'afficher un planning sur une semaine.<br/>
     *
     * @return success, input ou error
     */
    @AutoriseTypeRessource(methodeEtabId = "getEtablissementIdRessource", methodeTypeRessourceId = "getTypeIdRessource")
    public String consulterPlanningInit()
            throws AccesNonAutoriseException
    {

        LOGGER.debug("Entree consulterPlanningInit");

        try {

            // May be null; in that case the calendar is taken from the establishment of the
            // resource's type instead.
            Long etabSelectionneIdLg = (Long) ConversationManager.get("planning", "etablissementSelectionne");
            // The resource is loaded only when the planning conversation holds an id, and it is
            // saved as "paramRessource" so consulterPlanningFin can hand it to reservation
            // creation.
            if (ConversationManager.get("planning", "paramRessourceId") != null) {
                criteresRechercheRessourceDto
                        .setRessourceIdLng((Long) ConversationManager.get("planning", "paramRessourceId"));
                ressourceDto = ressourcesBusiness
                        .getRessourceDtoById((Long) ConversationManager.get("planning", "paramRessourceId"));
                ConversationManager.put("planning", "paramRessource", ressourceDto);
            }

            //  la date choisie par l'utilisateur
            if (choixDate == null) {
                choixDate = (String) ConversationManager.get("planning", ConstantesConversations.PARAM_CHOIX_DATE);
            }

            // le calendrier pour l'etablissement concerne
            if (etabSelectionneIdLg != null) {
                calendrierBean = planningBusiness.getCalendrier(etabSelectionneIdLg);
            } else {
                calendrierBean = planningBusiness.getCalendrier(ressourceDto.getTypeRessources().getEtablissementIdLng());
            }

            Calendar cal = Calendar.getInstance();
            // With no usable date, cal stays at the current time, so the current week is shown; a
            // string not in dd/MM/yyyy form throws from parse and ends in the generic catch,
            // returning ERROR.
            if (getChoixDate() != null && getChoixDate().length() != 0) {
                cal.setTime(DATE_FORMAT.parse(getChoixDate()));
            }
            // Moves to the Monday of the same calendar week, as the default locale defines that
            // week; for a Wednesday this goes back two days. Year, month, day and week number are
            // all read after this move.
            cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            int anneeInt = cal.get(Calendar.YEAR);
            int moisInt = cal.get(Calendar.MONTH);
            int jourInt = cal.get(Calendar.DAY_OF_MONTH);
            int semaineInt = cal.get(Calendar.WEEK_OF_YEAR);
            Date date = cal.getTime();

            // Day receives the zero-based month from Calendar, so a Monday in March is passed with
            // month 2.
            Day debutDay = new Day(anneeInt, moisInt, jourInt);
            calendrierBean.setDebutDay(debutDay);

            // planning sur une semaine
            calendrierBean.setNbreJourInt(7);

            // ressource hors service, ou nombre de jours de réservation limité pour un simple utilisateur
            if (ressourceDto.getHorsService()) {
                calendrierBean.setHorsServiceDebutTime(CalendarUtils.formatDate(ressourceDto.getHsDate()),
                                                       ressourceDto.getHsHeure(),
                                                       ressourceDto.getHsMinute());
            }
            else if ((ressourceDto.getResaNbJourMax().intValue() > 0)
                     && !getUtilisateur().getAdminBln()
                     && !droitsBusiness.isGestionnaireService(getUtilisateur(), etabSelectionneIdLg)) {
                Calendar dateLimiteGCal = Calendar.getInstance();
                // Counts from today, not from the displayed week: with a limit of 3 days the
                // unavailable period is set to start four days after today, at hour 0 and minute
                // 0.
                dateLimiteGCal.add(Calendar.DAY_OF_MONTH, ressourceDto.getResaNbJourMax().intValue() + 1);
                calendrierBean.setIndisponibleDebutTime(CalendarUtils.formatDate(dateLimiteGCal.getTime()), 0, 0);
            }

            // construction du calendrier pour le type de la ressource
            planningBusiness.create(calendrierBean, ressourceDto.getTypeRessources());

            // récupère les reservations de la ressource sur le calendrier
            calendrierBean = planningBusiness.getReservationParCalendrier(
                    calendrierBean, ressourceDto, UtilisateurUtils.getCodePorteurConnecte());

            // récupère la liste des états de réservation
            List<EtatDto> etatDtoList = reservationBusiness.getListeEtats();

            // positionne l'état correspondant à la validation ou à la demande de réservation (statut)
            Iterator<EtatDto> it = etatDtoList.iterator();
            // Each state is checked against both flags; if several states carry the same flag, the
            // last one in the list is kept.
            while (it.hasNext()) {
                EtatDto etatDto = it.next();
                if (etatDto.isAccepte()) {
                    setEtatAccepteDto(etatDto);
                }
                if (etatDto.isDemande()) {
                    setEtatDemandeDto(etatDto);
                }
            }

            // choixDate and couranteDate are rewritten to the Monday, so the view and later
            // navigation work from the week start rather than the date first chosen.
            choixDate = DATE_FORMAT.format(date);
            couranteDate = choixDate;

            // définit la date de la semaine suivante
            cal.add(Calendar.DAY_OF_MONTH, 6);
            choixDateSemaineSuivante = DATE_FORMAT.format(cal.getTime());

            // numero de la semaine avec l'intitulé
            String[] messageArgumentNumeroSemaine = new String[1];
            messageArgumentNumeroSemaine[0] = String.valueOf(semaineInt);
            // The week number from the Monday is the single argument of the message
            // "ressources.planning.numerosemaine".
            labelSemaineNumero = getText("ressources.planning.numerosemaine",
                                         messageArgumentNumeroSemaine);
        } 
        catch (ServiceFonctionnelleException sfe) {
            // Business errors are logged at info level and shown to the user, and the form is
            // redisplayed through INPUT.
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return INPUT;
        }
        catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return ERROR;
        }
        catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        }

        LOGGER.debug("Sortie consulterPlanningInit");
        return SUCCESS;
    }


    /**
     * Détermine l'action à réalier
     * - création d'une réservation
     * - navigation dans le calendrier
     *
     * @return le résultat correspondant au traitement choisi, success ou error
     */
    public String consulterPlanningFin() {
        LOGGER.debug("Entree consulterPlanningFin");
        try {
            // Any exception, including a couranteDate that fails to parse, ends in the catch below
            // and returns "error".
            if (getChoixTraitementStr().equals("creerReservation")) {
                // The start date, time slot and resource stored by consulterPlanningInit are
                // copied into the "creationReservation" conversation before routing to the
                // reservation screen.
                ConversationManager.put("creationReservation", "paramDateDebut", getDebutDate());
                ConversationManager.put("creationReservation", "paramTrancheHoraire", getTrancheHoraireStr());
                ConversationManager.put("creationReservation", "paramRessource", ConversationManager.get("planning", "paramRessource"));
                return "creerReservation";

            } else if (getChoixTraitementStr().equals("consulterPlanningSemainePrecedente")) {

                // With no current date, cal stays at the current time and is not shifted, so the
                // current week is shown instead of the previous one.
                Calendar cal = Calendar.getInstance();
                if (getCouranteDate() != null && getCouranteDate().length() != 0) {
                    cal.setTime(DATE_FORMAT.parse(getCouranteDate()));
                    // Going back seven days from the Monday gives the previous Monday, which
                    // consulterPlanningInit then keeps as the week start.
                    cal.add(Calendar.DAY_OF_MONTH, -7);
                }
                choixDate = DATE_FORMAT.format(cal.getTime());
                // Storing the date in the "planning" conversation lets consulterPlanningInit pick
                // it up when the view does not send choixDate.
                ConversationManager.put("planning", ConstantesConversations.PARAM_CHOIX_DATE, choixDate);
                return "consulterPlanning";
            } else if (getChoixTraitementStr().equals("consulterPlanningSemaineSuivante")) {

                Calendar cal = Calendar.getInstance();
                if (getCouranteDate() != null && getCouranteDate().length() != 0) {
                    cal.setTime(DATE_FORMAT.parse(getCouranteDate()));
                    // Going forward seven days from the Monday gives the next week's Monday; with
                    // no current date the current week is shown, as above.
                    cal.add(Calendar.DAY_OF_MONTH, 7);
                }
                choixDate = DATE_FORMAT.format(cal.getTime());
                ConversationManager.put("planning", ConstantesConversations.PARAM_CHOIX_DATE, choixDate);
                return "consulterPlanning";
            } else if (getChoixTraitementStr().equals("consulterPlanning")) {
                // Stores the date as submitted by the view, unnormalised; consulterPlanningInit
                // moves it to that week's Monday.
                ConversationManager.put("planning", ConstantesConversations.PARAM_CHOIX_DATE, choixDate);
                return "consulterPlanning";
            } else if (getChoixTraitementStr().equals("consulterReservation")) {
                // The remaining choices route without touching any conversation state.
                return "consulterReservation";
            } else if (getChoixTraitementStr().equals("consulterMesReservations")) {
                return "consulterMesReservations";
            } else if (getChoixTraitementStr().equals("consulterDemandes")) {
                return "consulterDemandes";
            } else if (getChoixTraitementStr().equals("consulterGestionReservations")) {
                return "consulterGestionReservations";
            } else if (getChoixTraitementStr().equals("consulterGestionRessources")) {
                    return "consulterGestionRessources";
            }
        }
        catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return "error";
        }

        LOGGER.debug("Entree consulterPlanningFin");
        // Reached only when the choice matches none of the names above.
        return SUCCESS;
    }


    /**
     * retourne la valeur de l'établissement pour la ressource
     *
     * @return l'identifiant de l'établissement
     */
    public Long getEtablissementIdRessource() {

        // Reads the establishment selected for the planning conversation; the result is null when
        // none is selected.
        return (Long) ConversationManager.get("planning", "etablissementSelectionne");

    }

    /**
     * retourne le type de la ressource à consulter
     *
     * @return l'identifiant du type de la ressource
     */
    public Long getTypeIdRessource()
            throws Exception {
        // Stays null when the conversation holds no resource id, holds 0, or the resource is not
        // found.
        Long typeRessourceId = null;
        Long ressourceId = (Long) ConversationManager.get("planning", "paramRessourceId");
        if ((ressourceId != null) && (ressourceId.longValue() != 0)) {
            RessourceDto ressourceDto = ressourcesBusiness.getRessourceDtoById(ressourceId);
            if (ressourceDto != null) {
                typeRessourceId = ressourceDto.getTypeRessources().getIdLng();
            }
        }

        return typeRessourceId;
    }

    /**
     * rajoute un test sur l'établissement et la ressources pour consulter le planning.
     *
     * @deprecated le contrôle d'accès est fait par l'mplémentation de l'action {@link AutoriseTypeRessource}
     */
    @Deprecated
    public boolean isConsultationPlaningAutorisee()
            throws Exception
    {

        // Access starts granted and is withdrawn by either check: an establishment selected
        // outside the user's accessible list, or a resource whose type belongs to such an
        // establishment.
        boolean autorise = true;

        Long etabId = (Long) ConversationManager.get("planning", "etablissementSelectionne");

        // A null or zero establishment id skips this check, leaving the decision to the resource
        // check.
        if ((etabId != null) && (etabId.longValue() != 0)) {
            if (!getUtilisateur().getEtabAccesIdList().contains(etabId)) {
                autorise = false;
            }
        }

        Long ressourceId = (Long) ConversationManager.get("planning", "paramRessourceId");
        if ((ressourceId != null) && (ressourceId.longValue() != 0)) {
            RessourceDto ressourceDto = ressourcesBusiness.getRessourceDtoById(ressourceId);
            if (ressourceDto != null &&
                !getUtilisateur().getEtabAccesIdList().contains(ressourceDto.getTypeRessources().getEtablissementIdLng())) {
                autorise = false;
            }
        }

        return autorise;

    }

    /**
     * Injecte le service du planning
     *
     * @param planningBusiness le service du planning
     */
    public void setPlanningBusiness(PlanningBusiness planningBusiness) {
        this.planningBusiness = planningBusiness;
    }

    // Starts as an empty PersonneDto.
    public PersonneDto getPersonneDtoUtilisateur() {
        return personneDtoUtilisateur;
    }

    public void setPersonneDtoUtilisateur(PersonneDto personneDtoUtilisateur) {
        this.personneDtoUtilisateur = personneDtoUtilisateur;
    }

    // Starts as an empty RessourceDto and is replaced in consulterPlanningInit only when the
    // conversation holds a resource id.
    public RessourceDto getRessourceDto() {
        return ressourceDto;
    }

    public void setRessourceDto(RessourceDto ressourceDto) {
        this.ressourceDto = ressourceDto;
    }

    public String getDebutDate() {
        return debutDate;
    }

    public void setDebutDate(String debutDate) {
        this.debutDate = debutDate;
    }

    public String getTrancheHoraireStr() {
        return trancheHoraireStr;
    }

    public void setTrancheHoraireStr(String trancheHoraireStr) {
        this.trancheHoraireStr = trancheHoraireStr;
    }

    public CriteresRechercheRessourceDto getCriteresRechercheRessourceDto() {
        return criteresRechercheRessourceDto;
    }

    public void setCriteresRechercheRessourceDto(CriteresRechercheRessourceDto criteresRechercheRessourceDto) {
        this.criteresRechercheRessourceDto = criteresRechercheRessourceDto;
    }

    public void setReservationBusiness(ReservationBusiness reservationBusiness) {
        this.reservationBusiness = reservationBusiness;
    }

    // Returns the calendar rebuilt by consulterPlanningInit, with start day, seven days and
    // reservations set.
    public CalendrierDto getCalendrierBean() {
        return calendrierBean;
    }

    // Set from the state list in consulterPlanningInit; stays an empty EtatDto if no state has the
    // demand flag.
    public EtatDto getEtatDemandeDto() {
        return etatDemandeDto;
    }

    public void setEtatDemandeDto(EtatDto etatDemandeDto) {
        this.etatDemandeDto = etatDemandeDto;
    }

    // Set from the state list in consulterPlanningInit; stays an empty EtatDto if no state has the
    // accepted flag.
    public EtatDto getEtatAccepteDto() {
        return etatAccepteDto;
    }

    public void setEtatAccepteDto(EtatDto etatAccepteDto) {
        this.etatAccepteDto = etatAccepteDto;
    }

    // After consulterPlanningInit this holds the Monday of the displayed week in dd/MM/yyyy.
    public String getChoixDate() {
        return choixDate;
    }

    public void setChoixDate(String choixDate) {
        this.choixDate = choixDate;
    }

    // Set once, when the action is created, to the current time.
    public Date getTodayDate() {
        return todayDate;
    }


    public void setTodayDate(Date todayDate) {
        this.todayDate = todayDate;
    }


    public int getIndiceRessourcePlanningInt() {
        return indiceRessourcePlanningInt;
    }


    public void setIndiceRessourcePlanningInt(int indiceRessourcePlanningInt) {
        this.indiceRessourcePlanningInt = indiceRessourcePlanningInt;
    }


    // Any calendar set here is replaced when consulterPlanningInit builds a new one.
    public void setCalendrierBean(CalendrierDto calendrierBean) {
        this.calendrierBean = calendrierBean;
    }

    public EtatDto getEtatDto() {
        return etatDto;
    }

    public void setEtatDto(EtatDto etatDto) {
        this.etatDto = etatDto;
    }

    public void setDroitsBusiness(DroitsBusiness droitsBusiness) {
        this.droitsBusiness = droitsBusiness;
    }

    public void setRessourcesBusiness(RessourcesBusiness ressourcesBusiness) {
        this.ressourcesBusiness = ressourcesBusiness;
    }

    // Empty or null values make consulterPlanningFin fall back to the current week.
    public String getCouranteDate() {
        return couranteDate;
    }

    public void setCouranteDate(String couranteDate) {
        this.couranteDate = couranteDate;
    }


    // Holds the Sunday of the displayed week in dd/MM/yyyy, set by consulterPlanningInit.
    public String getChoixDateSemaineSuivante() {
        return choixDateSemaineSuivante;
    }


    public void setChoixDateSemaineSuivante(String choixDateSemaineSuivante) {
        this.choixDateSemaineSuivante = choixDateSemaineSuivante;
    }


    // Empty until consulterPlanningInit builds the label from the week number.
    public String getLabelSemaineNumero() {
        return labelSemaineNumero;
    }


    public void setLabelSemaineNumero(String labelSemaineNumero) {
        this.labelSemaineNumero = labelSemaineNumero;
    }

}
