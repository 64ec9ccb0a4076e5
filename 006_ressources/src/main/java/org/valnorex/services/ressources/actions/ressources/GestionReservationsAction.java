/*
 * Struts back-office action that lists the reservations a manager may see across one or all of
 * their establishments, shows the occurrences of one periodic reservation, and hides or deletes
 * reservations. prepare loads the user's rights, consulterGestionReservationsInit picks a view
 * from isAffichagePeriodique and periodiqueDetailId, and consulterGestionReservationsFin routes on
 * the inherited choixTraitementStr. The hide and delete methods return the name of the view to
 * redisplay. Two conversation scopes carry state between requests: "gestionReservations" holds the
 * selected establishment and the periodic id to reopen, and "conversationUtilisateur" caches the
 * user DTO. The establishment checked by @AutoriseEtablissement comes from
 * getEtablissementIdAAutoriser or getEtablissementIdReservation.
 */
package org.valnorex.services.ressources.actions.ressources;

import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.Preparable;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ressources.actions.reference.RechercheAction;
import org.valnorex.services.ressources.business.ressources.ReservationBusiness;
import org.valnorex.services.ressources.dto.ressources.ReservationDto;
import org.valnorex.services.ressources.dto.ressources.ReservationPeriodiqueDto;
import org.valnorex.services.ressources.dto.ressources.ReservationSimpleDto;
import org.valnorex.services.ressources.dto.ressources.UtilisateurDto;
import org.valnorex.services.ressources.securite.annotations.AutoriseEtablissement;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.exception.AccesNonAutoriseException;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;
import org.valnorex.socle.core.web.actions.conversation.ConversationManager;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;
import org.valnorex.socle.core.web.utils.ExceptionUtils;

/**
 * Names the two conversations that the methods below read and write through ConversationManager.
 */
@ConversationSupport(
        {
                "gestionReservations",
                "conversationUtilisateur"
        })
/**
 * Action de consultation du back office.
 */
public class GestionReservationsAction
        extends RechercheAction
        implements Preparable
{

    private static final long serialVersionUID = -5566744817153154956L;
    private final static Logger LOGGER = Logger.getLogger(GestionReservationsAction.class);

    // Injections des BUSINESS
    private ReservationBusiness reservationBusiness;

    /**
     * Liste des reservations à afficher
     */
    private List<ReservationSimpleDto> reservationsDtoList = new ArrayList<ReservationSimpleDto>();

    /**
     * Liste des reservations périodiques à afficher
     */
    private List<ReservationPeriodiqueDto> reservationsPeriodiquesDtoList =
            new ArrayList<ReservationPeriodiqueDto>();

    /**
     * Etablissements sélectionnés
     */
    private List<Long> etabSelectionneIdList = new ArrayList<Long>();

    /**
     * Nombre de reservations (simples)
     */
    private Long nombreReservationNonPeriodiques;

    /**
     * Nombre de reservations (périodiques)
     */
    private Long nombreReservationPeriodiques;

    /**
     * reservation periodique en cours de detail
     */
    private ReservationPeriodiqueDto reservationPeriodique;

    /**
     * l'affichage en cours est il celui des reservations périodiques
     */
    private Boolean isAffichagePeriodique = false;

    /**
     * identifiant de la réservation ciblée
     */
    private Long reservationId = null;

    /**
     * afficher le détail d'un periodique spécifique
     */
    private Long periodiqueDetailId = null;

    /**
     * suppression des détails possible
     */
    private boolean suppressionDetailsBln = false;


    // Runs before the action method through the Preparable contract, so getUtilisateur() is filled
    // before any method below uses the user's id, admin flag or carrier code. The rights are
    // looked up only once per conversation and are reused from conversationUtilisateur afterwards.
    public void prepare() throws Exception
    {
        if (ConversationManager.get("conversationUtilisateur", "utilisateurDto") != null)
        {
            setUtilisateur((UtilisateurDto) ConversationManager.get("conversationUtilisateur", "utilisateurDto"));
        }
        else
        {
            // droitsBusiness is inherited. The lookup is keyed on the connected user's id, type
            // and carrier code, and its result is cached right after.
            setUtilisateur(droitsBusiness.getDroitsUtilisateur(UtilisateurUtils.getUtilisateurConnecteId(),
                    UtilisateurUtils.getUtilisateurConnecteType(), UtilisateurUtils.getCodePorteurConnecte()));
            ConversationManager.put("conversationUtilisateur", "utilisateurDto", getUtilisateur());
        }
    }

    /**
     * action d'entrée dans la gestion des réservations
     */

    @AutoriseEtablissement(
            methodeEtabId = "getEtablissementIdAAutoriser",
            roleATester = "ACCES_GESTION"
    )
    public String consulterGestionReservationsInit() throws AccesNonAutoriseException
    {
        LOGGER.debug("Entree consulterGestionReservationsInit");
        try
        {
            // Saves an establishment chosen in the search criteria, so later requests that arrive
            // without one reuse it through initListeEtablissements and
            // getEtablissementIdAAutoriser.
            if (getCriteresRechercheRessourceDto().getEtablissementIdLng() != null)
            {
                ConversationManager.put("gestionReservations", "etablissementSelectionne", getCriteresRechercheRessourceDto().getEtablissementIdLng());
            }

            // Same three-way choice as in the hide and delete methods: not periodic gives the
            // simple list, periodic without a detail id gives the periodic list, and periodic with
            // a detail id gives the occurrences of that periodic reservation.
            if (!isAffichagePeriodique)
            {
                return consulterReservationsNonPeriodiques();

            } else if (periodiqueDetailId == null)
            {
                return consulterReservationsPeriodiques();

            } else
            {
                return consulterDetailsReservationPeriodique();
            }
        }

        catch (Exception ex)
        {
            // The called methods catch their own exceptions and turn them into result names, so
            // this catch only sees what escapes them.
            LOGGER.error(ex.getMessage(), ex);
            return ActionSupport.ERROR;
        }

    }

    /**
     * action de consultation des réservations non périodiques
     */

    @AutoriseEtablissement(
            methodeEtabId = "getEtablissementIdAAutoriser",
            roleATester = "ACCES_GESTION"
    )
    public String consulterReservationsNonPeriodiques() throws AccesNonAutoriseException
    {
        LOGGER.debug("Entree consulterReservationsNonPeriodiques");
        try
        {
            // Records which list is shown, so the page sends the mode back and the next hide or
            // delete request picks the matching branch.
            isAffichagePeriodique = false;
            // Must run before the business calls, because it rebuilds etabSelectionneIdList, which
            // scopes every query below.
            initListeEtablissements();

            reservationsDtoList = reservationBusiness.getReservationsVisibles(getUtilisateur().getIdLg(), etabSelectionneIdList, getUtilisateur().getAdminBln(), UtilisateurUtils.getCodePorteurConnecte());

            // The simple count is the size of the list just loaded, for example 12 rows gives 12.
            // The periodic count needs its own count query, because that list is not loaded in
            // this view.
            nombreReservationNonPeriodiques = new Long(reservationsDtoList.size());

            nombreReservationPeriodiques = reservationBusiness.getNombreReservationsVisiblesPeriodiques(getUtilisateur().getIdLg(), etabSelectionneIdList, getUtilisateur().getAdminBln());
        }

        catch (ServiceFonctionnelleException sfe)
        {
            // Functional errors are shown to the user and return INPUT. Technical errors are
            // logged without a stack trace and return ERROR. Any other exception is logged with
            // its trace.
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return ActionSupport.INPUT;
        }

        catch (ServiceTechniqueException ste)
        {
            LOGGER.error(ste.getMessage());
            return ActionSupport.ERROR;
        }

        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            return ActionSupport.ERROR;
        }

        LOGGER.debug("Sortie consulterReservationsNonPeriodiques");

        return ActionSupport.SUCCESS;
    }


    /**
     * action de consultation des réservations périodiques
     */

    @AutoriseEtablissement(
            methodeEtabId = "getEtablissementIdAAutoriser",
            roleATester = "ACCES_GESTION"
    )
    public String consulterReservationsPeriodiques() throws AccesNonAutoriseException
    {
        LOGGER.debug("Entree consulterReservationsPeriodiques");
        try
        {
            // Mirror of the simple view: the periodic list is loaded and gives its own count,
            // while the simple count comes from a count query.
            isAffichagePeriodique = true;
            initListeEtablissements();

            reservationsPeriodiquesDtoList = reservationBusiness.getReservationsVisiblesPeriodiques(getUtilisateur().getIdLg(), etabSelectionneIdList, getUtilisateur().getAdminBln(), UtilisateurUtils.getCodePorteurConnecte());

            nombreReservationNonPeriodiques = reservationBusiness.getNombreReservationsVisibles(getUtilisateur().getIdLg(), etabSelectionneIdList, getUtilisateur().getAdminBln());

            nombreReservationPeriodiques = new Long(reservationsPeriodiquesDtoList.size());
        }

        catch (ServiceFonctionnelleException sfe)
        {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return ActionSupport.INPUT;
        }

        catch (ServiceTechniqueException ste)
        {
            LOGGER.error(ste.getMessage());
            return ActionSupport.ERROR;
        }

        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            return ActionSupport.ERROR;
        }

        LOGGER.debug("Sortie consulterReservationsPeriodiques");

        return ActionSupport.SUCCESS;
    }

    @AutoriseEtablissement(
            methodeEtabId = "getEtablissementIdReservation",
            roleATester = "ACCES_GESTION"
    )
    public String consulterDetailsReservationPeriodique() throws AccesNonAutoriseException
    {
        // Authorised through getEtablissementIdReservation, which resolves the establishment of
        // the periodic reservation being opened rather than the search criteria.
        LOGGER.debug("Entree consulterDetailsReservationPeriodique");
        try
        {
            isAffichagePeriodique = true;
            initListeEtablissements();

            // When this view is reached as the result of a hide, delete or routing request, the id
            // arrives through the conversation key paramPeriodiqueId that those methods store.
            if (periodiqueDetailId == null)
            {
                periodiqueDetailId = (Long) ConversationManager.get("gestionReservations", "paramPeriodiqueId");
            }

            reservationPeriodique = reservationBusiness.getReservationVisiblePeriodiqueById(periodiqueDetailId, UtilisateurUtils.getCodePorteurConnecte());

            // The occurrences of the periodic reservation fill the simple list, so neither count
            // can be read from a list size and both come from count queries.
            reservationsDtoList = reservationPeriodique.getReservationList();

            nombreReservationNonPeriodiques = reservationBusiness.getNombreReservationsVisibles(getUtilisateur().getIdLg(), etabSelectionneIdList, getUtilisateur().getAdminBln());

            nombreReservationPeriodiques = reservationBusiness.getNombreReservationsVisiblesPeriodiques(getUtilisateur().getIdLg(), etabSelectionneIdList, getUtilisateur().getAdminBln());

            //S'il n'y a pas que des demandes, on peut supprimer les détails de la réservation périodique
            suppressionDetailsBln = false;
            // suppressionDetailsBln becomes true at the first occurrence whose state is not a
            // request. For example, states [request, request, other] give true at the third entry,
            // and an empty list leaves it false.
            for (ReservationSimpleDto reservationDto : reservationsDtoList)
            {
                if (!reservationDto.getEtat().isDemande())
                {
                    suppressionDetailsBln = true;
                    break;
                }
            }

        }

        catch (ServiceFonctionnelleException sfe)
        {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return ActionSupport.INPUT;
        }

        catch (ServiceTechniqueException ste)
        {
            LOGGER.error(ste.getMessage());
            return ActionSupport.ERROR;
        }

        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            return ActionSupport.ERROR;
        }

        return ActionSupport.SUCCESS;
    }

    // Hides one reservation and names the view to redisplay. In list modes reservationId is a
    // simple or a periodic reservation; in detail mode it is one occurrence of periodiqueDetailId.
    public String masquerReservation()
    {
        LOGGER.debug("Entree masquerReservation");
        try
        {
            if (!isAffichagePeriodique)
            {
                reservationBusiness.rendreNonVisibleReservation(reservationId);

                return "consulterReservationsNonPeriodiques";

            } else if (periodiqueDetailId == null)
            {
                reservationBusiness.rendreNonVisibleReservationPeriodique(reservationId);

                return "consulterReservationsPeriodiques";

            } else
            {
                // In detail mode the establishment check was made on the periodic reservation (see
                // getEtablissementIdReservation). This check ensures the occurrence belongs to the
                // same establishment before it is touched.
                if (!isReservationMemeEtablissement(reservationId, periodiqueDetailId))
                {
                    return ActionSupport.ERROR;
                }
                reservationBusiness.rendreNonVisibleReservation(reservationId);

                // Si le nombre restant de réservations est 0, on masque la periodique detaillee
                Long nombreDetailsRestants = reservationBusiness.getNombreDetailsReservationPeriodique(periodiqueDetailId, true);
                // Example: hiding the last visible occurrence leaves 0, so the periodic
                // reservation is hidden too and the periodic list is shown. With 3 left, the id is
                // stored and the detail view reopens it.
                if (nombreDetailsRestants.longValue() == 0)
                {
                    reservationBusiness.rendreNonVisibleReservationPeriodique(periodiqueDetailId);

                    return "consulterReservationsPeriodiques";
                }

                // Read back by consulterDetailsReservationPeriodique when it is invoked without
                // periodiqueDetailId.
                ConversationManager.put("gestionReservations", "paramPeriodiqueId", periodiqueDetailId);
                return "consulterDetailsReservationPeriodique";
            }
        }

        catch (ServiceFonctionnelleException sfe)
        {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return ActionSupport.INPUT;
        }

        catch (ServiceTechniqueException ste)
        {
            LOGGER.error(ste.getMessage());
            return ActionSupport.ERROR;
        }

        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            return ActionSupport.ERROR;
        }
    }

    // Hides every occurrence of the periodic reservation in one business call, which returns how
    // many remain. If none remain, the periodic reservation itself is hidden.
    public String masquerDetailsReservationPeriodique()
    {
        LOGGER.debug("Entree masquerDetailsReservationPeriodique");
        try
        {
            Long reservationsRestantesLg = reservationBusiness.rendreNonVisibleDetailsReservationPeriodique(periodiqueDetailId);

            if (reservationsRestantesLg.longValue() == 0)
            {
                reservationBusiness.rendreNonVisibleReservationPeriodique(periodiqueDetailId);

                return "consulterReservationsPeriodiques";
            }

            ConversationManager.put("gestionReservations", "paramPeriodiqueId", periodiqueDetailId);
            return "consulterDetailsReservationPeriodique";
        }

        catch (ServiceFonctionnelleException sfe)
        {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return ActionSupport.INPUT;
        }

        catch (ServiceTechniqueException ste)
        {
            // Unlike the other methods, technical and unexpected errors here return the result
            // given by ExceptionUtils.retourneErreurAjax() instead of ERROR.
            LOGGER.error(ste.getMessage());
            return ExceptionUtils.retourneErreurAjax();
        }

        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            return ExceptionUtils.retourneErreurAjax();
        }
    }

    // Same branching as masquerReservation, but it deletes instead of hiding, and reservationId
    // has the same meaning in each mode.
    public String supprimerReservation()
    {
        LOGGER.debug("Entree supprimerReservation");
        try
        {
            if (!isAffichagePeriodique)
            {
                reservationBusiness.supprimerReservation(reservationId);

                return "consulterReservationsNonPeriodiques";

            } else if (periodiqueDetailId == null)
            {
                reservationBusiness.supprimerReservationPeriodique(reservationId);

                return "consulterReservationsPeriodiques";

            } else
            {
                // Same establishment guard as in masquerReservation, because authorisation in
                // detail mode was checked against the periodic reservation.
                if (!isReservationMemeEtablissement(reservationId, periodiqueDetailId))
                {
                    return ActionSupport.ERROR;
                }
                reservationBusiness.supprimerReservation(reservationId);

                // Si le nombre restant de réservations est 0, on supprime la periodique detaillee
                Long nombreDetailsRestants = reservationBusiness.getNombreDetailsReservationPeriodique(periodiqueDetailId, false);
                // Deleting the last occurrence deletes the periodic reservation as well; otherwise
                // the detail view is reopened through the conversation.
                if (nombreDetailsRestants.longValue() == 0)
                {
                    reservationBusiness.supprimerReservationPeriodique(periodiqueDetailId);
                    return "consulterReservationsPeriodiques";
                }

                ConversationManager.put("gestionReservations", "paramPeriodiqueId", periodiqueDetailId);
                return "consulterDetailsReservationPeriodique";
            }
        }

        catch (ServiceFonctionnelleException sfe)
        {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return ActionSupport.INPUT;
        }

        catch (ServiceTechniqueException ste)
        {
            LOGGER.error(ste.getMessage());
            return ActionSupport.ERROR;
        }

        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            return ActionSupport.ERROR;
        }
    }

    /**
     * aiguillage vers le traitement choisi dans la gestion des réservations
     */

    @AutoriseEtablissement(
            methodeEtabId = "getEtablissementIdReservation",
            roleATester = "ACCES_GESTION",
            listeTraitementStr = {
                    "supprimerReservation",
                    "supprimerDetailsReservationPeriodique",
                    "masquerReservation",
                    "masquerDetailsReservationPeriodique"
            }
    )
    public String consulterGestionReservationsFin() throws AccesNonAutoriseException
    {
        // The four names in the annotation are the same four choices for which
        // getEtablissementIdReservation looks up the targeted reservation. The other choices are
        // plain navigation.
        LOGGER.debug("Entree consulterGestionReservationsFin");
        try
        {
            // For navigation choices the result name equals the choice string, and the action
            // mapping takes it from there.
            if (getChoixTraitementStr().equals("consulterReservationsNonPeriodiques"))
            {
                return "consulterReservationsNonPeriodiques";
            } else if (getChoixTraitementStr().equals("consulterReservationsPeriodiques"))
            {
                return "consulterReservationsPeriodiques";
            } else if (getChoixTraitementStr().equals("consulterDetailsReservationPeriodique"))
            {
                // From the periodic list the selected periodic id is posted as reservationId, and
                // it is stored here for the detail view to read.
                ConversationManager.put("gestionReservations", "paramPeriodiqueId", reservationId);
                return "consulterDetailsReservationPeriodique";
            }

            // Masquer une réservation ou periodique detaillee
            else if (getChoixTraitementStr().equals("masquerReservation"))
            {
                return masquerReservation();
            } else if (getChoixTraitementStr().equals("masquerDetailsReservationPeriodique"))
            {
                return masquerDetailsReservationPeriodique();
            }

            // Détruire une réservation
            else if (getChoixTraitementStr().equals("supprimerReservation"))
            {
                return supprimerReservation();
            } else if (getChoixTraitementStr().equals("supprimerDetailsReservationPeriodique"))
            {
                // Si aucune demande ne reste, on supprime la periodique detaillee
                if (reservationBusiness.supprimerDetailsReservationPeriodique(periodiqueDetailId).longValue() == 0)
                {
                    // The count returned by supprimerDetailsReservationPeriodique is the number of
                    // occurrences left. At 0 the periodic reservation is deleted and the list is
                    // shown.
                    reservationBusiness.supprimerReservationPeriodique(periodiqueDetailId);
                    return "consulterReservationsPeriodiques";
                }
                ConversationManager.put("gestionReservations", "paramPeriodiqueId", periodiqueDetailId);
                return "consulterDetailsReservationPeriodique";
            }

            // Navigation
            else if (getChoixTraitementStr().equals("consulterReservation"))
            {
                return "consulterReservation";
            } else if (getChoixTraitementStr().equals("consulterMesReservations"))
            {
                return "consulterMesReservations";
            } else if (getChoixTraitementStr().equals("consulterDemandes"))
            {
                return "consulterDemandes";
            } else if (getChoixTraitementStr().equals("consulterGestionRessources"))
            {
                return "consulterGestionRessources";
            }
        } catch (Exception e)
        {
            // Exceptions of every kind end here as ERROR. The delegated hide and delete methods
            // already map their own exceptions to INPUT or ERROR.
            LOGGER.error(e.getMessage(), e);
            return ActionSupport.ERROR;
        }
        // Reached only when choixTraitementStr matches none of the names above.
        LOGGER.debug("Sortie consulterGestionReservationsFin");
        return ActionSupport.SUCCESS;
    }

    // Compares the establishment reached through each reservation's resource type. It is false
    // when either reservation is not found or the first has no establishment. For example, 7 and 7
    // gives true, and null and 7 gives false.
    private boolean isReservationMemeEtablissement(Long reservationIdLg, Long periodiqueIdLg) throws Exception
    {
        ReservationDto reservationDto = reservationBusiness.getReservationDtoById(reservationIdLg);
        ReservationDto periodiqueDto = reservationBusiness.getReservationPeriodiqueById(periodiqueIdLg, false, getUtilisateur().getCodePorteurStr());
        if (reservationDto == null || periodiqueDto == null)
        {
            return false;
        }
        Long etabId = reservationDto.getRessource().getTypeRessources().getEtablissementIdLng();
        return etabId != null && etabId.equals(periodiqueDto.getRessource().getTypeRessources().getEtablissementIdLng());
    }

    /**
     * Calcul la liste des etablissements d'un choix
     */
    private void initListeEtablissements()
    {

        // Inherited call, made before the establishment list is read by the fallback loop below.
        creerListeEtablissementsGestionnaire();

        // A request without an establishment falls back to the one saved in the conversation by
        // consulterGestionReservationsInit.
        if ((getCriteresRechercheRessourceDto().getEtablissementIdLng() == null) && (ConversationManager.get("gestionReservations", "etablissementSelectionne") != null))
        {
            getCriteresRechercheRessourceDto().setEtablissementIdLng((Long) ConversationManager.get("gestionReservations", "etablissementSelectionne"));
        }

        // A new list on each call keeps ids from an earlier selection from building up.
        etabSelectionneIdList = new ArrayList<Long>();

        // A real id restricts the queries to that establishment. Null or 0 means every
        // establishment in getEtablissementDtoList(). For example, with 0 and establishments 3 and
        // 5 the list is [3, 5]; with 5 it is [5].
        if ((getCriteresRechercheRessourceDto().getEtablissementIdLng() != null) && (!getCriteresRechercheRessourceDto().getEtablissementIdLng().equals(new Long(0))))
        {
            etabSelectionneIdList.add(getCriteresRechercheRessourceDto().getEtablissementIdLng());
        } else
        {

            for (EtablissementDto etablissementDto : getEtablissementDtoList())
            {
                etabSelectionneIdList.add(etablissementDto.getEtablissementId());
            }

        }

    }

    // Named by methodeEtabId in the list annotations. The criteria value wins, then the
    // conversation value, and otherwise it returns null.
    public Long getEtablissementIdAAutoriser() throws Exception
    {
        Long etabId = null;

        if (getCriteresRechercheRessourceDto().getEtablissementIdLng() != null)
        {
            etabId = getCriteresRechercheRessourceDto().getEtablissementIdLng();
        } else if (ConversationManager.get("gestionReservations", "etablissementSelectionne") != null)
        {
            etabId = (Long) ConversationManager.get("gestionReservations", "etablissementSelectionne");
        }

        return etabId;
    }

    // Named by methodeEtabId for the detail view and the routing method. It finds the reservation
    // being acted on and returns its establishment, or null if none is found.
    public Long getEtablissementIdReservation() throws Exception
    {
        Long etabId = null;

        ReservationDto reservationDto = null;

        if ("supprimerReservation".equals(getChoixTraitementStr()) ||
                "supprimerDetailsReservationPeriodique".equals(getChoixTraitementStr()) ||
                "masquerReservation".equals(getChoixTraitementStr()) ||
                "masquerDetailsReservationPeriodique".equals(getChoixTraitementStr()))
        {
            // The two "Details" choices always act on a periodic reservation, so only a single
            // hide or delete from the simple list looks up a simple reservation.
            if (!isAffichagePeriodique && !"supprimerDetailsReservationPeriodique".equals(getChoixTraitementStr())
                    && !"masquerDetailsReservationPeriodique".equals(getChoixTraitementStr()))
            {
                reservationDto = reservationBusiness.getReservationDtoById(reservationId);
            } else if (periodiqueDetailId != null)
            {
                reservationDto = reservationBusiness.getReservationPeriodiqueById(periodiqueDetailId, false, getUtilisateur().getCodePorteurStr());
            } else
            { // Cas d'une réservation périodique de la liste des périodiques
                // In the periodic list mode, reservationId carries the id of the periodic
                // reservation.
                reservationDto = reservationBusiness.getReservationPeriodiqueById(reservationId, false, getUtilisateur().getCodePorteurStr());
            }
        } else
        {
            // Opening a detail view or navigating uses the periodic id from the request, or else
            // the one stored in the conversation.
            Long periodiqueIdLg = (periodiqueDetailId != null) ? periodiqueDetailId : (Long) ConversationManager.get("gestionReservations", "paramPeriodiqueId");
            reservationDto = reservationBusiness.getReservationPeriodiqueById(periodiqueIdLg, false, getUtilisateur().getCodePorteurStr());
        }

        if (reservationDto != null)
        {
            // The establishment is read through the resource type, the same path used by
            // isReservationMemeEtablissement.
            etabId = reservationDto.getRessource().getTypeRessources().getEtablissementIdLng();
        }

        return etabId;
    }

    public ReservationBusiness getReservationBusiness()
    {
        return reservationBusiness;
    }

    public void setReservationBusiness(ReservationBusiness reservationBusiness)
    {
        this.reservationBusiness = reservationBusiness;
    }

    public List<ReservationSimpleDto> getReservationsDtoList()
    {
        return reservationsDtoList;
    }

    public void setReservationsDtoList(List<ReservationSimpleDto> reservationsDtoList)
    {
        this.reservationsDtoList = reservationsDtoList;
    }

    public List<ReservationPeriodiqueDto> getReservationsPeriodiquesDtoList()
    {
        return reservationsPeriodiquesDtoList;
    }

    public void setReservationsPeriodiquesDtoList(List<ReservationPeriodiqueDto> reservationsPeriodiquesDtoList)
    {
        this.reservationsPeriodiquesDtoList = reservationsPeriodiquesDtoList;
    }

    public List<Long> getEtabSelectionneIdList()
    {
        return etabSelectionneIdList;
    }

    public void setEtabSelectionneIdList(List<Long> etabSelectionneIdList)
    {
        this.etabSelectionneIdList = etabSelectionneIdList;
    }

    public Long getNombreReservationNonPeriodiques()
    {
        return nombreReservationNonPeriodiques;
    }

    public void setNombreReservationNonPeriodiques(Long nombreReservationNonPeriodiques)
    {
        this.nombreReservationNonPeriodiques = nombreReservationNonPeriodiques;
    }

    public Long getNombreReservationPeriodiques()
    {
        return nombreReservationPeriodiques;
    }

    public void setNombreReservationPeriodiques(Long nombreReservationPeriodiques)
    {
        this.nombreReservationPeriodiques = nombreReservationPeriodiques;
    }

    public ReservationPeriodiqueDto getReservationPeriodique()
    {
        return reservationPeriodique;
    }

    public void setReservationPeriodique(ReservationPeriodiqueDto reservationPeriodique)
    {
        this.reservationPeriodique = reservationPeriodique;
    }

    public Boolean getIsAffichagePeriodique()
    {
        return isAffichagePeriodique;
    }

    // Set from the request. Together with periodiqueDetailId it decides which branch the hide,
    // delete and Init methods take.
    public void setIsAffichagePeriodique(Boolean periodiqueBln)
    {
        this.isAffichagePeriodique = periodiqueBln;
    }

    public Long getReservationId()
    {
        return reservationId;
    }

    // Depending on the mode, holds a simple reservation, a periodic reservation or an occurrence
    // id; see masquerReservation.
    public void setReservationId(Long reservationId)
    {
        this.reservationId = reservationId;
    }

    public Long getPeriodiqueDetailId()
    {
        return periodiqueDetailId;
    }

    // A non-null value in periodic mode selects the detail branch everywhere.
    public void setPeriodiqueDetailId(Long periodiqueDetailId)
    {
        this.periodiqueDetailId = periodiqueDetailId;
    }

    // True once consulterDetailsReservationPeriodique finds an occurrence that is not a request.
    public boolean isSuppressionDetailsBln()
    {
        return suppressionDetailsBln;
    }

    public void setSuppressionDetailsBln(boolean suppressionDetailsBln)
    {
        this.suppressionDetailsBln = suppressionDetailsBln;
    }
}
