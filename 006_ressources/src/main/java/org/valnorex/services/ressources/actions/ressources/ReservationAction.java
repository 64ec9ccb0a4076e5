/*
 * Struts2 action that lets the connected user pick an establishment and a resource type, lists
 * that type's resources, and builds either a weekly planning for one resource or a weekly planning
 * for the whole type. Request values arrive through the setters into the inherited search criteria
 * and the fields. Selections that must survive between requests are kept in the conversation
 * scopes named in @ConversationSupport. prepare loads or reuses the user's rights before any
 * action method runs, and the action methods read them through getUtilisateur.
 * consulterReservationInit and creerListeTypesRessourcesAjax rebuild the type list and restore the
 * stored selection, while rechercherRessourcesParType stores the selection and then calls one of
 * the two planning builders. consulterReservationFin stores the chosen ids in the target
 * conversation and returns a navigation result named after the choice.
 */
package org.valnorex.services.ressources.actions.ressources;

import com.opensymphony.xwork2.Preparable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import org.apache.struts2.ServletActionContext;
import org.valnorex.services.ressources.actions.reference.RechercheAction;
import org.valnorex.services.ressources.business.ressources.DroitsBusiness;
import org.valnorex.services.ressources.business.ressources.PlanningBusiness;
import org.valnorex.services.ressources.business.ressources.ReservationBusiness;
import org.valnorex.services.ressources.business.ressources.RessourcesBusiness;
import org.valnorex.services.ressources.dto.planning.CalendrierDto;
import org.valnorex.services.ressources.dto.planning.planningTypeRessource.CalendrierTypeRessourceDto;
import org.valnorex.services.ressources.dto.planning.planningTypeRessourceParJour.CalendrierJourDto;
import org.valnorex.services.ressources.dto.ressources.EtatDto;
import org.valnorex.services.ressources.dto.ressources.ReservationDto;
import org.valnorex.services.ressources.dto.ressources.RessourceDto;
import org.valnorex.services.ressources.dto.ressources.TypeRessourcesDto;
import org.valnorex.services.ressources.dto.ressources.UtilisateurDto;
import org.valnorex.services.ressources.securite.annotations.AutoriseEtablissement;
import org.valnorex.services.ressources.securite.annotations.AutoriseTypeRessource;
import org.valnorex.services.ressources.utils.CalendarUtils;
import org.valnorex.services.ressources.utils.ConstantesConversations;
import org.valnorex.services.ressources.utils.Day;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.exception.AccesNonAutoriseException;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;
import org.valnorex.socle.core.web.actions.conversation.ConversationManager;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;
import org.valnorex.socle.core.web.utils.ExceptionUtils;
import org.valnorex.socle.core.web.utils.RedirectionServiceServlet;

/**
 * Action Struts2 permettant de g?rer l'activit? "R?servation" de l'utilisateur.
 */

@ConversationSupport(
        {
            "reservation",
            "planning",
            "planningType", "conversationUtilisateur"
        }
)
@SuppressWarnings("unchecked")
public class ReservationAction
    extends RechercheAction
    implements Preparable
{

    /**
     * UID
     */

    private static final long serialVersionUID = 7185266385922758632L;

    // Class logger. Debug messages mark entry and exit of the action methods, functional errors
    // are logged at info level and technical or unexpected ones at error level.
    private static final Logger LOGGER =
        Logger.getLogger(ReservationAction.class);

    // Supplies the list of reservation states that both planning builders scan for the accepted
    // and requested states. It must be set before either builder runs.
    private ReservationBusiness reservationBusiness;

    // Loads resource types by establishment or by profile, resources by type, and single resources
    // or types by id. Every list shown by this action goes through it.
    private RessourcesBusiness ressourcesBusiness;

    // Builds the type calendar, the establishment calendar for one resource, and the copy of that
    // calendar filled with reservations.
    private PlanningBusiness planningBusiness;

    // Person bound to the page. Both setPersonneDto and setPersonneDtoUtilisateur write this same
    // field.
    private PersonneDto personneDtoUtilisateur =
        new PersonneDto();

    // Resource whose planning is shown. construirePlanningRessource replaces it only when a
    // resource id is stored under "planning"/"paramRessourceId"; otherwise it keeps its current
    // value.
    private RessourceDto ressourceDto =
        new RessourceDto();


    private EtablissementDto etablissementDto =
        new EtablissementDto();
    // Set to true by rechercherRessourcesParType when it builds the type planning instead of a
    // single-resource planning.
    private boolean montrerCalendrierType = false;
    // Set to true at the very start of construirePlanningRessource, before any service call, so it
    // stays true even when building then fails.
    private boolean montrerCalendrierRessource = false;
    // Type whose planning is built. It is loaded by id and given its resource list in
    // constuirePlanningTypeRessource, then stored under "planningType"/"paramTypeRessource".
    private TypeRessourcesDto typeRessourceDto = new TypeRessourcesDto();
    // Weekly calendar of one resource. It is fetched per establishment, given a Monday start and
    // seven days, and limited for out-of-service or booking horizon. It is then replaced by the
    // copy returned with the reservations.
    private CalendrierDto calendrierBean =
        new CalendrierDto();

    private List<ReservationDto> reservationsDtoList =
        new ArrayList<ReservationDto>();
    // Types offered in the selector. Its content depends on the user's admin and cité scolaire
    // flags, following the rules in consulterReservationInit.
    private List<TypeRessourcesDto> typesRessourcesDtoList =
        new ArrayList<TypeRessourcesDto>();

    private ReservationDto reservationDto =
        new ReservationDto();

    // Resources of the selected type. consulterReservationInit sets it to null when no type is
    // stored, so readers must handle null as well as an empty list.
    private List<RessourceDto> ressourcesDtoList =
        new ArrayList<RessourceDto>();

    // String flag for the resource selector. It starts as "true", becomes "disabled" when there is
    // one establishment, a stored type or a non-zero establishment id, and becomes "" once
    // rechercherRessourcesParType has an establishment.
    private String desactiveRessources = "true";

    private int nbResultatsParPage;

    // Type planning returned by PlanningBusiness.getCalendrierTypeBean for the Monday of the
    // chosen week.
    private CalendrierTypeRessourceDto calendrierType =
        new CalendrierTypeRessourceDto();

    private CalendrierJourDto calendrierJourBean =
        new CalendrierJourDto();

    // State flagged as requested (isDemande) in the list from getListeEtats. It stays a blank
    // EtatDto when no state carries that flag.
    private EtatDto etatDemandeDto = new EtatDto();
    // State flagged as accepted (isAccepte). It is chosen the same way and has the same blank
    // default.
    private EtatDto etatAccepteDto = new EtatDto();

    // Resource requested for the single-resource planning. When not submitted,
    // rechercherRessourcesParType reads it back from "planning"/"paramRessourceId".
    private Long ressourceIdLng;

    // Chosen date as dd/MM/yyyy text. After either planning build it is rewritten to the Monday of
    // the shown week.
    private String choixDate;
    // Day navigation targets written by constuirePlanningTypeRessource. With M the Monday of the
    // shown week, the previous day is M-1 and the next day is M+2.
    private String choixDateSuivante;
    private String choixDatePrecedente;

    // Week navigation targets. constuirePlanningTypeRessource sets them to M+6 and M-7;
    // construirePlanningRessource sets only the next one, to M+6.
    private String choixDateSemaineSuivante;
    private String choixDateSemainePrecedente;

    // Display mode. constuirePlanningTypeRessource sets it to "semaine".
    private String semaineOuJour;

    // Label de la semaine suivante
    private String labelSemaineSuivante = "";

    // Label de la semaine pr?c?dente
    private String labelSemainePrecedente = "";

    // Label de la semaine
    private String labelSemaine = "";

    // Label du jour 
    private String labelJour = "";

    // Next-day label, built from choixDateSuivante with key ressources.planning.jour.
    private String labelJourSuivant = "";

    // Previous-day label, built from choixDatePrecedente with the same key.
    private String labelJourPrecedent = "";

    // Label du numero de la semaine
    private String labelSemaineNumero = "";

    // Week numbers (WEEK_OF_YEAR) of M+6 and M-7, formatted with key
    // ressources.planning.numerosemaine.
    private String labelSemaineNumeroSuivant = "";
    private String labelSemaineNumeroPrecedent = "";

    private String jourDate;


    // Label built from key ressources.planning.lasemaine with the current week number as its
    // single argument.
    private String labelAfficherSemaine;

    // Instant at which this action object was created, exposed to the page.
    private Date todayDate = new Date();

    private int indiceRessourcePlanningInt;

    private String debutDate;

    // Set equal to choixDate, the Monday of the shown week, after each planning build.
    private String couranteDate;

    private String trancheHoraireStr;


    // Resource id exposed only through its getter and setter. It is distinct from ressourceIdLng,
    // which is the field that selects the planning.
    private Long ressourceId;

    // Day/month/four-digit-year format used for every date exchanged with the page. Each action
    // instance holds its own formatter. SimpleDateFormat is lenient by default, so a day such as
    // 32 rolls into the next month instead of failing.
    private final DateFormat DATE_FORMAT =
        new SimpleDateFormat("dd/MM/yyyy");



    /**
     * @see Preparable#prepare()
     */

    public void prepare()
        throws Exception
    {

        // Rights cached by an earlier request of the same conversation.
        UtilisateurDto utilisateurDto =
            (UtilisateurDto) ConversationManager.get(
                "conversationUtilisateur",
                "utilisateurDto"
            );
        // Cached rights are reused only when they belong to the currently connected user. If
        // another user is connected in the same conversation, the rights are recomputed.
        if (utilisateurDto != null
            && utilisateurDto.getIdLg().equals(
                UtilisateurUtils.getUtilisateurConnecteId()
            ))
        {

            setUtilisateur(utilisateurDto);

        }
        else
        {
            // Rights are computed from the connected user's id, type and porteur code.
            utilisateurDto =
                getDroitsBusiness()
                    .getDroitsUtilisateur(
                        UtilisateurUtils.getUtilisateurConnecteId(),
                        UtilisateurUtils.getUtilisateurConnecteType(),
                        UtilisateurUtils.getCodePorteurConnecte()
                    );
            setUtilisateur(utilisateurDto);
            // Caches the fresh rights so that later requests of this conversation take the reuse
            // branch.
            ConversationManager.put(
                "conversationUtilisateur",
                "utilisateurDto",
                utilisateurDto
            );

        }

    } // end prepare

    /**
     * Action d'initialisation de la page de recherche.
     * 
     * @return "success" en cas de succ?s, "input" si l'utilisateur a saisi une
     *         entr?e incorrecte, "error" dans les autres cas.
     */

    @AutoriseTypeRessource(
        methodeEtabId = "getEtablissementIdAAutoriser",
        methodeTypeRessourceId = "getTypeIdAAutoriser"
    )
    public String consulterReservationInit()
        throws AccesNonAutoriseException
    {

        LOGGER.debug("Entree consulterReservationInit");

        try
        {

            // Fills the list returned by getEtablissementDtoList; this must happen before its size
            // and emptiness are tested below.
            creerListeEtablissements();

            // With a single establishment there is nothing to choose, so the resource selector is
            // disabled.
            if (getEtablissementDtoList().size() == 1)
            {
                desactiveRessources = "disabled";
            }

            // Establishment chosen in an earlier request. It replaces the submitted one only when
            // the establishment list is not empty.
            Long etabIdSelected = (Long) ConversationManager.get(
                "reservation",
                "etablissementSelectionne"
            );
            if (!getEtablissementDtoList().isEmpty() && etabIdSelected != null)
            {
                getCriteresRechercheRessourceDto().setEtablissementIdLng(
                    etabIdSelected
                );
            }
            if (getCriteresRechercheRessourceDto()
                .getEtablissementIdLng() != null)
            {

                // When the establishment is attached to a parent structure, the criteria id is
                // replaced by the parent id. Types and resources are then looked up on the parent.
                Long idPere =
                    etablissementPortailBusiness.getEtablissementDto(
                        getCriteresRechercheRessourceDto()
                            .getEtablissementIdLng()
                    ).getStructureRattachementFct();
                if (idPere != null)
                {
                    getCriteresRechercheRessourceDto().setEtablissementIdLng(
                        idPere
                    );
                }

                // Admins get every type of the establishment (outer else branch). Other users get
                // types filtered by their profiles.
                if (!getUtilisateur().getAdminBln())
                {

                    // For a cité scolaire user, the list is the union of types over every
                    // establishment of the user that has at least one profile, not only the
                    // selected establishment.
                    if (getUtilisateur().getCiteScolaireBln())
                    {
                        for (int i = 0; i < getUtilisateur()
                            .getEtabDtoList()
                            .size(); i++)
                        {
                            // Establishments where the user has no profile are skipped, so the
                            // profile query is never made with an empty profile list.
                            if (getUtilisateur()
                                .getPersonneDto()
                                .getProfilListParEtab(
                                    getUtilisateur().getEtabDtoList()
                                        .get(i)
                                        .getEtablissementId()
                                ).size() != 0)
                            {
                                List<TypeRessourcesDto> typesRessourcesDtoListEtablissement =
                                    ressourcesBusiness
                                        .getTypesRessourcesDtoListByProfil(
                                            getUtilisateur()
                                                .getEtabDtoList()
                                                .get(i)
                                                .getEtablissementId(),
                                            getUtilisateur()
                                                .getPersonneDto()
                                                .getProfilListParEtab(
                                                    getUtilisateur()
                                                        .getEtabDtoList()
                                                        .get(i)
                                                        .getEtablissementId()
                                                )
                                        );

                                // contains compares with TypeRessourcesDto.equals. A type returned
                                // for two establishments is therefore added once only if equals
                                // treats the two copies as equal.
                                for (TypeRessourcesDto typeRessource : typesRessourcesDtoListEtablissement)
                                {
                                    if (!typesRessourcesDtoList
                                        .contains(typeRessource))
                                    {
                                        typesRessourcesDtoList.add(typeRessource);
                                    }
                                }
                            }

                        }

                        // Removes cité scolaire types the user is not authorised for. The index
                        // advances only when an element is kept, because remove shifts the next
                        // element into slot i. Example: for [A refused, B kept], A is removed at
                        // i=0, B is then tested at i=0, and the loop ends at i=1.
                        for (int i = 0; i < typesRessourcesDtoList.size();)
                        {
                            if (typesRessourcesDtoList.get(i)
                                .getIsCiteScolaireBln())
                            {
                                if (!getDroitsBusiness()
                                    .isTypeAutorisePourUtilisateur(
                                        getUtilisateur(),
                                        typesRessourcesDtoList.get(i)
                                    ))
                                {
                                    typesRessourcesDtoList.remove(i);
                                }
                                else
                                {
                                    i++;
                                }
                            }
                            else
                            {
                                i++;
                            }
                        }

                    }
                    else
                    {
                        // For a user outside cité scolaire, only types matching the user's
                        // profiles in the selected (possibly parent) establishment are kept.
                        typesRessourcesDtoList =
                            ressourcesBusiness
                                .getTypesRessourcesDtoListByProfil(
                                    getCriteresRechercheRessourceDto()
                                        .getEtablissementIdLng(),
                                    getUtilisateur()
                                        .getPersonneDto()
                                        .getProfilListParEtab(
                                            getCriteresRechercheRessourceDto()
                                                .getEtablissementIdLng()
                                        )
                                );
                    }
                }
                else
                {

                    // Admin: every type of the establishment, with no profile filter.
                    typesRessourcesDtoList =
                        ressourcesBusiness
                            .getTypesRessourcesDtoListByEtablissement(
                                getCriteresRechercheRessourceDto()
                                    .getEtablissementIdLng()
                            );
                }

            }

            // The type always comes from the conversation here and replaces any submitted value;
            // it is null when none has been stored.
            getCriteresRechercheRessourceDto().setRessourceTypeIdLng(
                (Long) ConversationManager.get(
                    "reservation",
                    "typeRessourceSelectionne"
                )
            );
            if (getCriteresRechercheRessourceDto().getRessourceTypeIdLng() != null)
            {
                // Resources of the stored type. rechercherRessourcesParType, called just after,
                // reloads them and builds the planning.
                ressourcesDtoList =
                    ressourcesBusiness
                        .getRessourcesDtoListByType(
                            getCriteresRechercheRessourceDto()
                                .getRessourceTypeIdLng()
                        );
                desactiveRessources = "disabled";
                // This direct call runs in the same request. It overwrites typesRessourcesDtoList,
                // desactiveRessources and ressourcesDtoList with its own results.
                rechercherRessourcesParType();

            }
            else
            {
                // With no type selected, null tells the page that there is no resource list.
                ressourcesDtoList = null;
            }

        }
        catch (ServiceFonctionnelleException sfe)
        {
            // Functional failures show their message on the page and return INPUT. Technical and
            // unexpected ones are only logged and return ERROR.
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return INPUT;
        }
        catch (ServiceTechniqueException ste)
        {
            LOGGER.error(ste.getMessage());
            return ERROR;
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        }

        LOGGER.debug("Sortie consulterReservationInit");

        return SUCCESS;

    } // end consulterReservationInit
    
    /**
     * Liste des types de ressource en fonction de l'etablissement selectionne.
     */

    @AutoriseEtablissement(
        methodeEtabId = "getEtablissementIdAAutoriser"
    )
    public String creerListeTypesRessourcesAjax()
        throws AccesNonAutoriseException
    {

        try
        {
            // Applies the same type-list rules as consulterReservationInit, but to the submitted
            // establishment id as it is: there is no parent-structure substitution. The cité
            // scolaire union starts from whatever the list already holds.
            if (!getUtilisateur().getAdminBln())
            {

                if (getUtilisateur().getCiteScolaireBln())
                {
                    for (int i = 0; i < getUtilisateur()
                        .getEtabDtoList()
                        .size(); i++)
                    {
                        if (getUtilisateur()
                            .getPersonneDto()
                            .getProfilListParEtab(
                                getUtilisateur().getEtabDtoList()
                                    .get(i)
                                    .getEtablissementId()
                            ).size() != 0)
                        {
                            List<TypeRessourcesDto> typesRessourcesDtoListEtablissement =
                                ressourcesBusiness
                                    .getTypesRessourcesDtoListByProfil(
                                        getUtilisateur()
                                            .getEtabDtoList()
                                            .get(i)
                                            .getEtablissementId(),
                                        getUtilisateur()
                                            .getPersonneDto()
                                            .getProfilListParEtab(
                                                getUtilisateur()
                                                    .getEtabDtoList()
                                                    .get(i)
                                                    .getEtablissementId()
                                            )
                                    );

                            for (TypeRessourcesDto typeRessource : typesRessourcesDtoListEtablissement)
                            {
                                if (!typesRessourcesDtoList
                                    .contains(typeRessource))
                                {
                                    typesRessourcesDtoList.add(typeRessource);
                                }
                            }
                        }

                    }

                    for (int i = 0; i < typesRessourcesDtoList.size();)
                    {
                        if (typesRessourcesDtoList.get(i)
                            .getIsCiteScolaireBln())
                        {
                            if (!getDroitsBusiness()
                                .isTypeAutorisePourUtilisateur(
                                    getUtilisateur(),
                                    typesRessourcesDtoList.get(i)
                                ))
                            {
                                typesRessourcesDtoList.remove(i);
                            }
                            else
                            {
                                i++;
                            }
                        }
                        else
                        {
                            i++;
                        }
                    }

                }
                else
                {
                    // For a user outside cité scolaire: types of the submitted establishment
                    // matching the user's profiles there.
                    typesRessourcesDtoList =
                        ressourcesBusiness
                            .getTypesRessourcesDtoListByProfil(
                                getCriteresRechercheRessourceDto()
                                    .getEtablissementIdLng(),
                                getUtilisateur()
                                    .getPersonneDto()
                                    .getProfilListParEtab(
                                        getCriteresRechercheRessourceDto()
                                            .getEtablissementIdLng()
                                    )
                            );
                }

            }
            else
            {

                // Admin: every type of the submitted establishment.
                typesRessourcesDtoList =
                    ressourcesBusiness
                        .getTypesRessourcesDtoListByEtablissement(
                            getCriteresRechercheRessourceDto()
                                .getEtablissementIdLng()
                        );
            }

            // V?rfication de l'?tablissement s?lectionn?
            Long etabSelectionneId =
                (Long) ConversationManager.get(
                    "reservation",
                    "etablissementSelectionne"
                );
            // Choosing another establishment invalidates the stored type, so it is cleared before
            // being read back below.
            if (etabSelectionneId != null
                && !etabSelectionneId.equals(getCriteresRechercheRessourceDto()
                    .getEtablissementIdLng()))
            {
                // R?initialisation du type de ressource s?lectionn?
                ConversationManager.put(
                    "reservation",
                    "typeRessourceSelectionne",
                    null
                );

            }

            // Reads the stored type, which is now null if the establishment changed.
            getCriteresRechercheRessourceDto().setRessourceTypeIdLng(
                (Long) ConversationManager.get(
                    "reservation",
                    "typeRessourceSelectionne"
                )
            );
            if (getCriteresRechercheRessourceDto().getRessourceTypeIdLng() != null)
            {
                ressourcesDtoList =
                    ressourcesBusiness
                        .getRessourcesDtoListByType(
                            getCriteresRechercheRessourceDto()
                                .getRessourceTypeIdLng()
                        );
                desactiveRessources = "disabled";

            }

            // The Long is unboxed and compared with 0, so any other id disables the selector. A
            // null id throws NullPointerException on unboxing, and the generic catch turns it into
            // the Ajax error result.
            if (getCriteresRechercheRessourceDto().getEtablissementIdLng() != 0L)
            {
                desactiveRessources = "disabled";
            }

        }
        catch (ServiceFonctionnelleException sfe)
        {
            // Functional failures return INPUT with the message. Other failures return the Ajax
            // error result from ExceptionUtils.retourneErreurAjax.
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return INPUT;
        }
        catch (ServiceTechniqueException ste)
        {
            LOGGER.error(ste.getMessage());
            return ExceptionUtils.retourneErreurAjax();
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            return ExceptionUtils.retourneErreurAjax();
        }

        return SUCCESS;
    }

    /**
     * Recherche des ressources d'un type et construction du planning associ?.
     * 
     * @return "success" en cas de succ?s, "input" en cas d'erreur fonctionnelle,
     *         le r?sultat d'erreur Ajax dans les autres cas
     * @throws AccesNonAutoriseException
     */

    @AutoriseTypeRessource(
        methodeEtabId = "getEtablissementIdAAutoriser",
        methodeTypeRessourceId = "getTypeIdAAutoriser"
    )
    public String rechercherRessourcesParType()
        throws AccesNonAutoriseException
    {

        try
        {
            // Starting from a fresh list means the cité scolaire union never keeps types from an
            // earlier build, for instance the one made by consulterReservationInit before it calls
            // this method.
            typesRessourcesDtoList = new ArrayList<TypeRessourcesDto>();
            creerListeEtablissements();

            // Falls back to the stored establishment when none was submitted.
            if (getCriteresRechercheRessourceDto().getEtablissementIdLng() == null)
            {
                getCriteresRechercheRessourceDto().setEtablissementIdLng(
                    (Long) ConversationManager.get(
                        "reservation",
                        "etablissementSelectionne"
                    )
                );
            }

            // Same parent-structure substitution as in consulterReservationInit. It happens before
            // the lists are built and before the id is stored, so the conversation keeps the
            // parent id.
            Long idPere =
                etablissementPortailBusiness.getEtablissementDto(
                    getCriteresRechercheRessourceDto()
                        .getEtablissementIdLng()
                ).getStructureRattachementFct();
            if (idPere != null)
            {
                getCriteresRechercheRessourceDto().setEtablissementIdLng(
                    idPere
                );
            }

            if (!getUtilisateur().getAdminBln())
            {

                if (getUtilisateur().getCiteScolaireBln())
                {
                    for (int i = 0; i < getUtilisateur()
                        .getEtabDtoList()
                        .size(); i++)
                    {
                        if (getUtilisateur()
                            .getPersonneDto()
                            .getProfilListParEtab(
                                getUtilisateur().getEtabDtoList()
                                    .get(i)
                                    .getEtablissementId()
                            ).size() != 0)
                        {
                            List<TypeRessourcesDto> typesRessourcesDtoListEtablissement =
                                ressourcesBusiness
                                    .getTypesRessourcesDtoListByProfil(
                                        getUtilisateur()
                                            .getEtabDtoList()
                                            .get(i)
                                            .getEtablissementId(),
                                        getUtilisateur()
                                            .getPersonneDto()
                                            .getProfilListParEtab(
                                                getUtilisateur()
                                                    .getEtabDtoList()
                                                    .get(i)
                                                    .getEtablissementId()
                                            )
                                    );

                            for (TypeRessourcesDto typeRessource : typesRessourcesDtoListEtablissement)
                            {
                                if (!typesRessourcesDtoList
                                    .contains(typeRessource))
                                {
                                    typesRessourcesDtoList.add(typeRessource);
                                }
                            }
                        }

                    }

                    for (int i = 0; i < typesRessourcesDtoList.size();)
                    {
                        if (typesRessourcesDtoList.get(i)
                            .getIsCiteScolaireBln())
                        {
                            if (!getDroitsBusiness()
                                .isTypeAutorisePourUtilisateur(
                                    getUtilisateur(),
                                    typesRessourcesDtoList.get(i)
                                ))
                            {
                                typesRessourcesDtoList.remove(i);
                            }
                            else
                            {
                                i++;
                            }
                        }
                        else
                        {
                            i++;
                        }
                    }

                }
                else
                {
                    typesRessourcesDtoList =
                        ressourcesBusiness
                            .getTypesRessourcesDtoListByProfil(
                                getCriteresRechercheRessourceDto()
                                    .getEtablissementIdLng(),
                                getUtilisateur()
                                    .getPersonneDto()
                                    .getProfilListParEtab(
                                        getCriteresRechercheRessourceDto()
                                            .getEtablissementIdLng()
                                    )
                            );
                }

            }
            else
            {

                typesRessourcesDtoList =
                    ressourcesBusiness
                        .getTypesRessourcesDtoListByEtablissement(
                            getCriteresRechercheRessourceDto()
                                .getEtablissementIdLng()
                        );
            }

            // Once an establishment is known, the selector is enabled by setting the flag to "".
            if (getCriteresRechercheRessourceDto().getEtablissementIdLng() != null)
            {
                desactiveRessources = "";
            }

            // A submitted type takes precedence over the stored one.
            if (getCriteresRechercheRessourceDto().getRessourceTypeIdLng() == null)
            {
                getCriteresRechercheRessourceDto().setRessourceTypeIdLng(
                    (Long) ConversationManager.get(
                        "reservation",
                        "typeRessourceSelectionne"
                    )
                );
            }

            // A submitted resource takes precedence over the one stored for the planning.
            if (ressourceIdLng == null)
            {

                ressourceIdLng =
                    (Long) ConversationManager.get(
                        "planning",
                        "paramRessourceId"
                    );
            }

            // The selection is stored and a planning built only when there is a type; without one,
            // only the type list is returned.
            if (getCriteresRechercheRessourceDto().getRessourceTypeIdLng() != null)
            {
                // These stored values let later requests, including getEtablissementIdAAutoriser
                // and getTypeIdAAutoriser, restore the selection.
                ConversationManager.put(
                    "reservation",
                    "typeRessourceSelectionne",
                    getCriteresRechercheRessourceDto()
                        .getRessourceTypeIdLng()
                );
                ConversationManager.put(
                    "reservation",
                    "etablissementSelectionne",
                    getCriteresRechercheRessourceDto().getEtablissementIdLng()
                );
                ressourcesDtoList =
                    ressourcesBusiness
                        .getRessourcesDtoListByType(
                            getCriteresRechercheRessourceDto()
                                .getRessourceTypeIdLng()
                        );

                // Ids of the type's resources, used to check that the requested resource belongs
                // to the selected type.
                List<Long> ressourceIdList = new ArrayList<Long>();
                for (int i = 0; i < ressourcesDtoList.size(); i++)
                {

                    ressourceIdList.add(ressourcesDtoList.get(i).getIdLng());

                }

                // A resource id that is null, equal to 0 or belongs to another type is ignored.
                // Example: with resources 4 and 9 loaded, id 4 gives the single-resource planning,
                // while id 7 falls through to the type planning.
                if (ressourceIdLng != null
                    && ressourceIdLng != 0L
                    && ressourceIdList.contains(ressourceIdLng))
                {

                    // construirePlanningRessource reads both values back from "planning", so they
                    // must be stored before the call.
                    ConversationManager.put(
                        "planning",
                        "paramRessourceId",
                        ressourceIdLng
                    );
                    ConversationManager.put(
                        "planning",
                        "etablissementSelectionne",
                        getCriteresRechercheRessourceDto()
                            .getEtablissementIdLng()
                    );
                    construirePlanningRessource();
                }
                else if (ressourcesDtoList.size() > 0)
                {
                    // The type planning is built only when the type has at least one resource; an
                    // empty type shows no calendar.
                    montrerCalendrierType = true;
                    constuirePlanningTypeRessource();
                }
            }

        }

        catch (ServiceFonctionnelleException sfe)
        {
            // Both planning builders catch their own failures. Exceptions reaching these handlers
            // therefore come from loading the lists or from the establishment lookup.
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return INPUT;
        }
        catch (ServiceTechniqueException ste)
        {
            LOGGER.error(ste.getMessage());
            return ExceptionUtils.retourneErreurAjax();
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            return ExceptionUtils.retourneErreurAjax();
        }

        return SUCCESS;

    }

    public String consulterReservationFin()
        throws AccesNonAutoriseException
    {

        LOGGER.debug("Entree consulterReservationFin");

        try
        {

            // Dispatches on the submitted processing choice, and each known choice is returned
            // unchanged as the result name. A null choice throws NullPointerException, which the
            // catch below turns into ERROR. An unknown choice falls through to SUCCESS.
            if (getChoixTraitementStr().equals("consulterPlanning"))
            {
                // Stores the resource and establishment under "planning" for the single-resource
                // planning page.
                ConversationManager.put(
                    "planning",
                    "paramRessourceId",
                    getCriteresRechercheRessourceDto().getRessourceIdLng()
                );
                ConversationManager.put(
                    "planning",
                    "etablissementSelectionne",
                    getCriteresRechercheRessourceDto().getEtablissementIdLng()
                );
                return "consulterPlanning";
            }
            else if (getChoixTraitementStr()
                .equals("consulterPlanningTypeRessource"))
            {
                // Stores the type and establishment under "planningType" for the type planning
                // page.
                ConversationManager.put(
                    "planningType",
                    "paramTypeRessourceId",
                    getCriteresRechercheRessourceDto()
                        .getRessourceTypeIdLng()
                );
                ConversationManager.put(
                    "planningType",
                    "etablissementSelectionne",
                    getCriteresRechercheRessourceDto().getEtablissementIdLng()
                );
                return "consulterPlanningTypeRessource";
            }
            else if (getChoixTraitementStr().equals("voirRessource"))
            {
                // Passes control to the "creationRessource" conversation with the resource id, the
                // choice, and a true marker telling that the visit starts from reservation.
                ConversationManager.put(
                    "creationRessource",
                    "ressourceSelectionnee",
                    getCriteresRechercheRessourceDto().getRessourceIdLng()
                );
                ConversationManager.put(
                    "creationRessource",
                    "choixTraitement",
                    getChoixTraitementStr()
                );
                ConversationManager.put(
                    "creationRessource",
                    "orgine_creation_reservation",
                    true
                );
                return "voirRessource";
            }
            else if (getChoixTraitementStr().equals("consulterMesReservations"))
            {
                // The remaining choices store nothing and only select the next page.
                return "consulterMesReservations";
            }
            else if (getChoixTraitementStr().equals("consulterDemandes"))
            {
                return "consulterDemandes";

            }
            else if (getChoixTraitementStr()
                .equals("consulterGestionReservations"))
            {
                return "consulterGestionReservations";
            }
            else if (getChoixTraitementStr()
                .equals("consulterGestionRessources"))
            {
                return "consulterGestionRessources";
            }

        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        }

        LOGGER.debug("Entree consulterReservationFin");

        return SUCCESS;

    } // end consulterReservationFin

    /**
     * M?thode utilis?e pour inteceptor.
     * 
     * @return L'id de l'?tablissement ? autoriser.
     */

    public Long getEtablissementIdAAutoriser()
        throws Exception
    {

        Long etabId = null;

        // Returns the submitted establishment first, then the stored one, and null when neither
        // exists.
        if (getCriteresRechercheRessourceDto().getEtablissementIdLng() != null)
        {
            etabId = getCriteresRechercheRessourceDto().getEtablissementIdLng();
        }
        else if (ConversationManager.get(
            "reservation",
            "etablissementSelectionne"
        ) != null)
        {
            etabId =
                (Long) ConversationManager.get(
                    "reservation",
                    "etablissementSelectionne"
                );
        }

        return etabId;
    } // end getEtablissementIdAAutoriser

    /**
     * @return L'id du Type de ressource ? autoriser.
     */

    public Long getTypeIdAAutoriser()
        throws Exception
    {

        Long typeRessourceId = null;

        // The source is chosen by the establishment, not by the type. With a submitted
        // establishment, the submitted type is returned even if null. Otherwise the stored type is
        // returned only when a stored establishment exists, else null.
        if (getCriteresRechercheRessourceDto().getEtablissementIdLng() != null)
        {
            typeRessourceId =
                getCriteresRechercheRessourceDto().getRessourceTypeIdLng();
        }
        else if (ConversationManager.get(
            "reservation",
            "etablissementSelectionne"
        ) != null)
        {
            typeRessourceId =
                (Long) ConversationManager.get(
                    "reservation",
                    "typeRessourceSelectionne"
                );
        }

        return typeRessourceId;

    } // end getTypeIdAAutoriser

    // Builds the week planning for all resources of the selected type, plus the day and week
    // navigation dates and labels. Exceptions are logged, functional ones are also added as action
    // errors, and none are rethrown, so the caller goes on to return its own result.
    @AutoriseTypeRessource(
        methodeEtabId = "getEtablissementIdRessource",
        methodeTypeRessourceId = "getTypeIdRessource"
    )
    public void constuirePlanningTypeRessource()
        throws AccesNonAutoriseException
    {

        LOGGER.debug("Entree consulterPlanningTypeRessourceInit");

        try
        {
            // The type is loaded by the criteria type id and then given its current resources, so
            // the planning covers every one of them.
            typeRessourceDto =
                ressourcesBusiness.getTypeRessourcesDtoById(
                    getCriteresRechercheRessourceDto()
                        .getRessourceTypeIdLng()
                );
            typeRessourceDto.setRessourceList(ressourcesBusiness.getRessourcesDtoListByType(typeRessourceDto.getIdLng()));

            // Stored under "planningType" so that later requests of that conversation can read it.
            ConversationManager.put(
                "planningType",
                "paramTypeRessource",
                typeRessourceDto
            );
            // A null choixDate falls back to the date stored under PARAM_CHOIX_DATE in
            // "planningType".
            if (choixDate == null)
            {
                choixDate =
                    (String) ConversationManager.get(
                        "planningType",
                        ConstantesConversations.PARAM_CHOIX_DATE
                    );
            }
            
            
            // The default is the current instant. A non-empty choixDate replaces it with the
            // parsed day at midnight. Unparseable text raises ParseException, which the generic
            // catch logs, and the planning is then not built.
            Calendar cal = new GregorianCalendar();

            if (getChoixDate() != null && getChoixDate().length() != 0)
            {
                cal = Calendar.getInstance();
                cal.setTime(DATE_FORMAT.parse(getChoixDate()));
            }


            // Moves to the Monday of the same calendar week. Week bounds and WEEK_OF_YEAR follow
            // the default locale's first day of week, so in a Sunday-first locale a Sunday input
            // moves forward by one day.
            cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

            int anneeInt = cal.get(Calendar.YEAR);
            int moisInt = cal.get(Calendar.MONTH);
            int jourInt = cal.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH is zero-based (January is 0) and is passed to Day unchanged.
            int semaineInt = cal.get(Calendar.WEEK_OF_YEAR);
            Day choixDay = new Day(anneeInt, moisInt, jourInt);

            
            // Type calendar for that Monday, built for the (possibly parent) establishment and for
            // the user's rights.
            this.setCalendrierType(planningBusiness.getCalendrierTypeBean(
                getCriteresRechercheRessourceDto().getEtablissementIdLng(),
                choixDay,
                typeRessourceDto,
                getUtilisateur()
            ));

            // R?cup?ration des ?tats
            List<EtatDto> etatDtoList =
                reservationBusiness.getListeEtats();
            // If several states carry the same flag, the last one in the list wins. If none does,
            // the blank default stays.
            Iterator<EtatDto> it = etatDtoList.iterator();
            while (it.hasNext())
            {
                EtatDto etatDto = it.next();
                if (etatDto.isAccepte())
                {
                    setEtatAccepteDto(etatDto);
                }
                if (etatDto.isDemande())
                {
                    setEtatDemandeDto(etatDto);
                }
            }
            // choixDate now holds the Monday M, whatever day of the week was chosen.
            choixDate = DATE_FORMAT.format(cal.getTime());
            couranteDate = choixDate;

            // Initialisation des labels semaines
            cal.add(Calendar.DAY_OF_MONTH, 6);
            // After adding 6 days the calendar is on M+6, the last day of the shown week.
            int semaineSuivInt = cal.get(Calendar.WEEK_OF_YEAR);
            choixDateSemaineSuivante =
                DATE_FORMAT.format(cal.getTime());
            // Subtracting 13 days from M+6 lands on M-7, the previous Monday.
            cal.add(Calendar.DAY_OF_MONTH, -13);
            int semainePrecInt = cal.get(Calendar.WEEK_OF_YEAR);
            choixDateSemainePrecedente =
                DATE_FORMAT.format(cal.getTime());
            // Adding 6 days to M-7 gives M-1, used as the previous day.
            cal.add(Calendar.DAY_OF_MONTH, 6);

            // Initialisation des labels jours
            choixDatePrecedente = DATE_FORMAT.format(cal.getTime());
            // Adding 3 days to M-1 gives M+2, used as the next day.
            cal.add(Calendar.DAY_OF_MONTH, 3);
            choixDateSuivante =
                DATE_FORMAT.format(cal.getTime());
            // Adding 13 days to M+2 gives M+15, which the next-week label pairs with M+6.
            cal.add(Calendar.DAY_OF_MONTH, 13);
            String choixDateApresSuivant =
                DATE_FORMAT.format(cal.getTime());
            setSemaineOuJour("semaine");
            String messageArgumentJour[] =
                new String[1];
            messageArgumentJour[0] = choixDate;
            // Each day label comes from key ressources.planning.jour with one date argument: M,
            // then M-1, then M+2.
            setLabelJour(getText(
                "ressources.planning.jour",
                messageArgumentJour
            ));
            messageArgumentJour[0] = choixDatePrecedente;
            labelJourPrecedent = getText(
                "ressources.planning.jour",
                messageArgumentJour
            );
            messageArgumentJour[0] = choixDateSuivante;
            labelJourSuivant = getText(
                "ressources.planning.jour",
                messageArgumentJour
            );

            // Week labels come from ressources.planning.semainedu with a start and an end: current
            // M..M+6, previous M-7..M, next M+6..M+15. The argument array is reused, so each
            // getText call must run before its slots are overwritten.
            String messageArgumentSemaine[] =
                new String[2];
            messageArgumentSemaine[0] = choixDate;
            messageArgumentSemaine[1] = choixDateSemaineSuivante;
            setLabelSemaine(getText(
                "ressources.planning.semainedu",
                messageArgumentSemaine
            ));

            messageArgumentSemaine[0] = choixDateSemainePrecedente;
            messageArgumentSemaine[1] = choixDate;
            setLabelSemainePrecedente(getText(
                "ressources.planning.semainedu",
                messageArgumentSemaine
            ));

            messageArgumentSemaine[0] = choixDateSemaineSuivante;
            messageArgumentSemaine[1] = choixDateApresSuivant;
            setLabelSemaineSuivante(getText(
                "ressources.planning.semainedu",
                messageArgumentSemaine
            ));
            // Num?ros semaine
            String messageArgumentNumeroSemaine[] =
                new String[1];
            // Week numbers are taken from M for the current week, M+6 for the next and M-7 for the
            // previous.
            messageArgumentNumeroSemaine[0] =
                String.valueOf(semaineInt);
            labelSemaineNumero = getText(
                "ressources.planning.numerosemaine",
                messageArgumentNumeroSemaine
            );

            messageArgumentNumeroSemaine[0] =
                String.valueOf(semaineSuivInt);
            labelSemaineNumeroSuivant = getText(
                "ressources.planning.numerosemaine",
                messageArgumentNumeroSemaine
            );
            messageArgumentNumeroSemaine[0] =
                String.valueOf(semainePrecInt);
            labelSemaineNumeroPrecedent =
                getText(
                    "ressources.planning.numerosemaine",
                    messageArgumentNumeroSemaine
                );

            // Same current week number as labelSemaineNumero, under a different message key.
            labelAfficherSemaine =
                getText(
                    "ressources.planning.lasemaine",
                    new String[] { String.valueOf(semaineInt) }
                );

        }
        catch (ServiceFonctionnelleException sfe)
        {
            // Failures are logged and functional messages added to the page. Since the method is
            // void, the caller cannot see that the planning was not built.
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
        }
        catch (ServiceTechniqueException ste)
        {
            LOGGER.error(ste.getMessage());
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
        }
        LOGGER.debug("Sortie consulterPlanningTypeRessourceInit");

    }

    // Builds the seven-day planning of one resource from the resource and establishment stored in
    // the "planning" conversation. It blocks the calendar for out-of-service resources or beyond
    // the booking horizon, then adds reservations, states and the week labels. Exceptions are
    // logged and not rethrown.
    @AutoriseTypeRessource(
        methodeEtabId = "getEtablissementIdRessource",
        methodeTypeRessourceId = "getTypeIdRessource"
    )
    public void construirePlanningRessource()
        throws AccesNonAutoriseException
    {

        LOGGER.debug("Entree construirePlanningRessource");


        try
        {
            montrerCalendrierRessource = true;
            // Establishment stored by rechercherRessourcesParType or consulterReservationFin. It
            // can differ from the criteria establishment.
            Long etabSelectionneIdLg =
                (Long) ConversationManager.get(
                    "planning",
                    "etablissementSelectionne"
                );

            // With a stored id the resource is reloaded and cached under "paramRessource". Without
            // one, ressourceDto keeps its current value.
            if (ConversationManager.get(
                "planning",
                "paramRessourceId"
            ) != null)
            {
                getCriteresRechercheRessourceDto().setRessourceIdLng(
                    (Long) ConversationManager.get(
                        "planning",
                        "paramRessourceId"
                    )
                );

                ressourceDto =
                    ressourcesBusiness.getRessourceDtoById((Long) ConversationManager.get(
                        "planning",
                        "paramRessourceId"
                    ));
                ConversationManager.put(
                    "planning",
                    "paramRessource",
                    ressourceDto
                );
            }
            // Same date fallback as in the type planning, read from the "planning" scope.
            if (choixDate == null)
            {
                choixDate =
                    (String) ConversationManager.get(
                        "planning",
                        ConstantesConversations.PARAM_CHOIX_DATE
                    );
            }

            // The calendar comes from the stored establishment, otherwise from the establishment
            // of the resource's type.
            if (etabSelectionneIdLg != null)
            {

                calendrierBean =
                    planningBusiness.getCalendrier(etabSelectionneIdLg);

            }
            else
            {
                calendrierBean =
                    planningBusiness.getCalendrier(ressourceDto.getTypeRessources()
                        .getEtablissementIdLng());
            }
            // Today is kept when choixDate is null or empty. When choixDate is null it first falls
            // back to the stored date just above.
            Calendar cal = Calendar.getInstance();
            if (getChoixDate() != null && getChoixDate().length() != 0)
            {
                cal.setTime(DATE_FORMAT.parse(getChoixDate()));
            }
            cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            int anneeInt = cal.get(Calendar.YEAR);
            int moisInt = cal.get(Calendar.MONTH);
            int jourInt = cal.get(Calendar.DAY_OF_MONTH);
            int semaineInt = cal.get(Calendar.WEEK_OF_YEAR);
            // The Monday is captured before the calendar is moved further, so the choixDate
            // written below uses it.
            Date date = cal.getTime();
            Day debutDay = new Day(anneeInt, moisInt, jourInt);
            calendrierBean.setDebutDay(debutDay);
            // The calendar always spans seven days, starting at debutDay.
            calendrierBean.setNbreJourInt(7);


            

            // Ressource hors service, ou limite de r?servation ? partir du nombre de jours max
            if (ressourceDto.getHorsService())
            {
                // Out-of-service resources are blocked from the stored date, hour and minute
                // onward. This branch takes precedence over the booking horizon.
                calendrierBean.setHorsServiceDebutTime(CalendarUtils.formatDate(ressourceDto.getHsDate()),
                    ressourceDto.getHsHeure(),
                    ressourceDto.getHsMinute()
                );
            }
            else if (ressourceDto.getResaNbJourMax() > 0
                && !getUtilisateur().getAdminBln()
                && !droitsBusiness.isGestionnaireService(
                    getUtilisateur(),
                    etabSelectionneIdLg
                ))
            {
                // The horizon applies only when the maximum is positive and the user is neither an
                // admin nor a service manager of the stored establishment. The calendar is blocked
                // from 00:00 of today plus max+1 days. Example: with max 7, today and the next 7
                // days stay bookable.
                Calendar dateLimiteGCal = Calendar.getInstance();
                dateLimiteGCal.add(
                    Calendar.DAY_OF_MONTH,
                    (ressourceDto.getResaNbJourMax() + 1)
                );

                Date dateLimiteBorneSuperieure =
                    dateLimiteGCal.getTime();
                calendrierBean.setIndisponibleDebutTime(CalendarUtils.formatDate(dateLimiteBorneSuperieure),
                    0,
                    0
                );

            }
            // R?cup?ration du planning de la semaine
            planningBusiness.create(
                calendrierBean,
                ressourceDto.getTypeRessources()
            );
            // Ajout des r?servations
            calendrierBean =
                planningBusiness.getReservationParCalendrier(
                    calendrierBean,
                    ressourceDto,
                    UtilisateurUtils.getCodePorteurConnecte()
                );

            // R?cup?ration des ?tats
            List<EtatDto> etatDtoList =
                reservationBusiness.getListeEtats();
            // Same state scan as in the type planning: the last flagged state wins and the blank
            // default stays when none is flagged.
            Iterator<EtatDto> it = etatDtoList.iterator();
            while (it.hasNext())
            {
                EtatDto etatDto = it.next();
                if (etatDto.isAccepte())
                {
                    setEtatAccepteDto(etatDto);
                }
                if (etatDto.isDemande())
                {
                    setEtatDemandeDto(etatDto);
                }
            }
            // choixDate becomes the captured Monday, not the date the calendar has been moved to.
            choixDate = DATE_FORMAT.format(date);
            couranteDate = choixDate;
            
            // Initialisation des labels semaines
            cal.add(Calendar.DAY_OF_MONTH, 6);
            // Only the next-week date is computed here, as M+6. The other navigation fields keep
            // the values they already had.
            choixDateSemaineSuivante =
                DATE_FORMAT.format(cal.getTime());
            
            // Only the current week number label is built for this planning.
            String messageArgumentNumeroSemaine[] =
                new String[1];
            messageArgumentNumeroSemaine[0] =
                String.valueOf(semaineInt);
            labelSemaineNumero = getText(
                "ressources.planning.numerosemaine",
                messageArgumentNumeroSemaine
            );

        }
        catch (ServiceFonctionnelleException sfe)
        {
            // Failures are logged and functional messages added to the page;
            // montrerCalendrierRessource nevertheless stays true.
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
        }
        catch (ServiceTechniqueException ste)
        {
            LOGGER.error(ste.getMessage());
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
        }
        LOGGER.debug("Sortie consulterPlanningInit");

    }


    /**
     * Page d'accueil de la r?servation de ressources.
     */

    public String consulterAccueilInit()
        throws AccesNonAutoriseException
    {

        LOGGER.debug("Entree consulterAccueilInit");

        try
        {
            // When redirigeInterneService returns true, the response is treated as handled, and
            // returning null makes Struts execute no result.
            if (RedirectionServiceServlet.redirigeInterneService(
                ServletActionContext.getRequest(),
                ServletActionContext.getResponse()
            ))
            {
                return null;
            }
            // Rights are always reloaded here, unlike prepare which may reuse cached ones, and are
            // then cached below.
            setUtilisateur(droitsBusiness.getDroitsUtilisateur(
                UtilisateurUtils.getUtilisateurConnecteId(),
                UtilisateurUtils.getUtilisateurConnecteType(),
                UtilisateurUtils.getCodePorteurConnecte()
            ));

            // A user with a null or empty establishment list gets the "sansEtab" result, and the
            // rights are then not cached.
            if (getUtilisateur().getEtabDtoList() == null
                || getUtilisateur().getEtabDtoList().size() == 0)
            {
                return "sansEtab";
            }

            // Caches the rights so that prepare can reuse them for the same connected user.
            ConversationManager.put(
                "conversationUtilisateur",
                "utilisateurDto",
                getUtilisateur()
            );

        }

        catch (ServiceFonctionnelleException sfe)
        {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return INPUT;
        }
        catch (ServiceTechniqueException ste)
        {
            LOGGER.error(ste.getMessage());
            return ERROR;
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        }

        LOGGER.debug("Sortie consulterAccueilInit");

        return SUCCESS;

    } // end consulterAccueilInit


    public PersonneDto getPersonneDtoUtilisateur()
    {
        return personneDtoUtilisateur;
    }


    // Writes the same field as setPersonneDtoUtilisateur, so either name can bind it.
    public void setPersonneDto(PersonneDto personneDtoUtilisateur)
    {
        this.personneDtoUtilisateur = personneDtoUtilisateur;
    }
 
    public RessourceDto getRessourceDto()
    {
        return ressourceDto;
    }


    public void setRessourceDto(RessourceDto ressourceDto)
    {
        this.ressourceDto = ressourceDto;
    }




    public ReservationBusiness getReservationBusiness()
    {
        return reservationBusiness;
    }


    // Injection point for the reservation service used by both planning builders.
    public void setReservationBusiness(ReservationBusiness reservationBusiness)
    {
        this.reservationBusiness = reservationBusiness;
    }


    public List<ReservationDto> getReservationsDtoList()
    {
        return reservationsDtoList;
    }

    public void setReservationsDtoList(
        List<ReservationDto> reservationsDtoList
    )
    {
        this.reservationsDtoList = reservationsDtoList;
    }


    public ReservationDto getReservationDto()
    {
        return reservationDto;
    }


    public void setReservationDto(ReservationDto reservationDto)
    {
        this.reservationDto = reservationDto;
    }


    public int getNbResultatsParPage()
    {
        return nbResultatsParPage;
    }


    public void setNbResultatsParPage(int nbResultatsParPage)
    {
        this.nbResultatsParPage = nbResultatsParPage;
    }


    public EtablissementDto getEtablissementDto()
    {
        return etablissementDto;
    }


    public void setEtablissementDto(EtablissementDto etablissementDto)
    {
        this.etablissementDto = etablissementDto;
    }


    public List<TypeRessourcesDto> getTypesRessourcesDtoList()
    {
        return typesRessourcesDtoList;
    }


    // A list set here is the starting point of the cité scolaire union in
    // creerListeTypesRessourcesAjax. rechercherRessourcesParType discards it and starts from an
    // empty list.
    public void setTypesRessourcesDtoList(
        List<TypeRessourcesDto> typesRessourcesDtoList
    )
    {
        this.typesRessourcesDtoList = typesRessourcesDtoList;
    }


    public List<RessourceDto> getRessourcesDtoList()
    {
        return ressourcesDtoList;
    }


    // The list may be null after consulterReservationInit when no type is stored.
    public void setRessourcesDtoList(List<RessourceDto> ressourcesDtoList)
    {
        this.ressourcesDtoList = ressourcesDtoList;
    }


    // Values written by the action methods are "disabled" and "", on top of the initial "true".
    public void setDesactiveRessources(String desactiveRessources)
    {
        this.desactiveRessources = desactiveRessources;
    }


    public String getDesactiveRessources()
    {
        return desactiveRessources;
    }


    public void setRessourcesBusiness(RessourcesBusiness ressourcesBusiness)
    {
        this.ressourcesBusiness = ressourcesBusiness;
    }


    public void setPersonneDtoUtilisateur(
        PersonneDto personneDtoUtilisateur
    )
    {
        this.personneDtoUtilisateur = personneDtoUtilisateur;
    }


    // Rights service used by prepare, by the cité scolaire type filters and by
    // getDroitsUtilisateur calls.
    public DroitsBusiness getDroitsBusiness()
    {
        return droitsBusiness;
    }


    // Overrides the inherited setter and writes the droitsBusiness field that
    // construirePlanningRessource and consulterAccueilInit read directly.
    @Override
    public void setDroitsBusiness(DroitsBusiness droitsBusiness)
    {
        this.droitsBusiness = droitsBusiness;
    }


    public boolean isMontrerCalendrierType()
    {
        return montrerCalendrierType;
    }


    public void setMontrerCalendrierType(boolean montrerCalendrierType)
    {
        this.montrerCalendrierType = montrerCalendrierType;
    }


    public TypeRessourcesDto getTypeRessourceDto()
    {
        return typeRessourceDto;
    }


    public void setTypeRessourceDto(TypeRessourcesDto typeRessourceDto)
    {
        this.typeRessourceDto = typeRessourceDto;
    }


    public String getChoixDate()
    {
        return choixDate;
    }


    // Expects dd/MM/yyyy text. A null value makes the planning builders use the date stored in
    // their conversation, while an empty string goes straight to today.
    public void setChoixDate(String choixDate)
    {
        this.choixDate = choixDate;
    }


    public String getChoixDateSuivante()
    {
        return choixDateSuivante;
    }


    public void setChoixDateSuivante(String choixDateSuivante)
    {
        this.choixDateSuivante = choixDateSuivante;
    }


    public String getChoixDatePrecedente()
    {
        return choixDatePrecedente;
    }


    public void setChoixDatePrecedente(String choixDatePrecedente)
    {
        this.choixDatePrecedente = choixDatePrecedente;
    }


    public String getChoixDateSemaineSuivante()
    {
        return choixDateSemaineSuivante;
    }


    public void setChoixDateSemaineSuivante(
        String choixDateSemaineSuivante
    )
    {
        this.choixDateSemaineSuivante = choixDateSemaineSuivante;
    }


    public String getChoixDateSemainePrecedente()
    {
        return choixDateSemainePrecedente;
    }


    public void setChoixDateSemainePrecedente(
        String choixDateSemainePrecedente
    )
    {
        this.choixDateSemainePrecedente = choixDateSemainePrecedente;
    }


    // Written by constuirePlanningTypeRessource with the calendar returned by
    // getCalendrierTypeBean.
    public void setCalendrierType(CalendrierTypeRessourceDto calendrierType)
    {
        this.calendrierType = calendrierType;
    }


    public CalendrierTypeRessourceDto getCalendrierType()
    {
        return calendrierType;
    }


    public void setCalendrierJourBean(CalendrierJourDto calendrierJourBean)
    {
        this.calendrierJourBean = calendrierJourBean;
    }


    public CalendrierJourDto getCalendrierJourBean()
    {
        return calendrierJourBean;
    }


    // Called by the state scans for each state flagged as requested, so the last flagged state
    // stays.
    public void setEtatDemandeDto(EtatDto etatDemandeDto)
    {
        this.etatDemandeDto = etatDemandeDto;
    }


    public EtatDto getEtatDemandeDto()
    {
        return etatDemandeDto;
    }


    // Called by the state scans for each state flagged as accepted, so the last flagged state
    // stays.
    public void setEtatAccepteDto(EtatDto etatAccepteDto)
    {
        this.etatAccepteDto = etatAccepteDto;
    }


    public EtatDto getEtatAccepteDto()
    {
        return etatAccepteDto;
    }


    public PlanningBusiness getPlanningBusiness()
    {
        return planningBusiness;
    }


    public void setPlanningBusiness(PlanningBusiness planningBusiness)
    {
        this.planningBusiness = planningBusiness;
    }


    // constuirePlanningTypeRessource writes "semaine" here.
    public void setSemaineOuJour(String semaineOuJour)
    {
        this.semaineOuJour = semaineOuJour;
    }


    public String getSemaineOuJour()
    {
        return semaineOuJour;
    }


    public void setLabelSemaineSuivante(String labelSemaineSuivante)
    {
        this.labelSemaineSuivante = labelSemaineSuivante;
    }


    public String getLabelSemaineSuivante()
    {
        return labelSemaineSuivante;
    }


    public void setLabelSemainePrecedente(String labelSemainePrecedente)
    {
        this.labelSemainePrecedente = labelSemainePrecedente;
    }


    public String getLabelSemainePrecedente()
    {
        return labelSemainePrecedente;
    }


    public void setLabelSemaine(String labelSemaine)
    {
        this.labelSemaine = labelSemaine;
    }


    public String getLabelSemaine()
    {
        return labelSemaine;
    }


    public void setLabelJour(String labelJour)
    {
        this.labelJour = labelJour;
    }


    public String getLabelJour()
    {
        return labelJour;
    }


    public String getLabelJourSuivant()
    {
        return labelJourSuivant;
    }


    public void setLabelJourSuivant(String labelJourSuivant)
    {
        this.labelJourSuivant = labelJourSuivant;
    }


    public String getLabelJourPrecedent()
    {
        return labelJourPrecedent;
    }


    public void setLabelJourPrecedent(String labelJourPrecedent)
    {
        this.labelJourPrecedent = labelJourPrecedent;
    }


    public String getLabelSemaineNumero()
    {
        return labelSemaineNumero;
    }


    public void setLabelSemaineNumero(String labelSemaineNumero)
    {
        this.labelSemaineNumero = labelSemaineNumero;
    }


    public String getLabelSemaineNumeroSuivant()
    {
        return labelSemaineNumeroSuivant;
    }


    public void setLabelSemaineNumeroSuivant(
        String labelSemaineNumeroSuivant
    )
    {
        this.labelSemaineNumeroSuivant = labelSemaineNumeroSuivant;
    }


    public String getLabelSemaineNumeroPrecedent()
    {
        return labelSemaineNumeroPrecedent;
    }


    public void setLabelSemaineNumeroPrecedent(
        String labelSemaineNumeroPrecedent
    )
    {
        this.labelSemaineNumeroPrecedent = labelSemaineNumeroPrecedent;
    }


    public String getJourDate()
    {
        return jourDate;
    }


    public void setJourDate(String jourDate)
    {
        this.jourDate = jourDate;
    }


    public String getLabelAfficherSemaine()
    {
        return labelAfficherSemaine;
    }


    public void setLabelAfficherSemaine(String labelAfficherSemaine)
    {
        this.labelAfficherSemaine = labelAfficherSemaine;
    }


    public Date getTodayDate()
    {
        return todayDate;
    }


    // Overrides the creation instant exposed to the page; the planning builders do not read it.
    public void setTodayDate(Date todayDate)
    {
        this.todayDate = todayDate;
    }


    public int getIndiceRessourcePlanningInt()
    {
        return indiceRessourcePlanningInt;
    }


    public void setIndiceRessourcePlanningInt(
        int indiceRessourcePlanningInt
    )
    {
        this.indiceRessourcePlanningInt = indiceRessourcePlanningInt;
    }


    public String getDebutDate()
    {
        return debutDate;
    }


    public void setDebutDate(String debutDate)
    {
        this.debutDate = debutDate;
    }


    public String getCouranteDate()
    {
        return couranteDate;
    }


    public void setCouranteDate(String couranteDate)
    {
        this.couranteDate = couranteDate;
    }


    public String getTrancheHoraireStr()
    {
        return trancheHoraireStr;
    }


    public void setTrancheHoraireStr(String trancheHoraireStr)
    {
        this.trancheHoraireStr = trancheHoraireStr;
    }


    public Long getRessourceId()
    {
        return ressourceId;
    }


    public void setRessourceId(Long ressourceId)
    {
        this.ressourceId = ressourceId;
    }

    // A submitted resource takes precedence over the stored one in rechercherRessourcesParType. It
    // must belong to the selected type to get the single-resource planning.
    public void setRessourceIdLng(Long ressourceIdLng)
    {
        this.ressourceIdLng = ressourceIdLng;
    }


    public Long getRessourceIdLng()
    {
        return ressourceIdLng;
    }


    // construirePlanningRessource sets this to true on entry, whatever value was set here.
    public void setMontrerCalendrierRessource(
        boolean montrerCalendrierRessource
    )
    {
        this.montrerCalendrierRessource = montrerCalendrierRessource;
    }


    public boolean isMontrerCalendrierRessource()
    {
        return montrerCalendrierRessource;
    }


    public CalendrierDto getCalendrierBean()
    {
        return calendrierBean;
    }


    // construirePlanningRessource replaces the calendar entirely, so a value set here matters only
    // when no single-resource planning is built.
    public void setCalendrierBean(CalendrierDto calendrierBean)
    {
        this.calendrierBean = calendrierBean;
    }
}
