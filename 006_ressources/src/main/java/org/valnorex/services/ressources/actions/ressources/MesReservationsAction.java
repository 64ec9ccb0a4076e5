/*
 * Serves the connected user's own reservations as three views: single reservations, periodic
 * reservations, and the occurrences of one periodic reservation, with deletion and modification
 * reached from them. prepare() first puts the user's rights object in the
 * "conversationUtilisateur" conversation. Each consult method then builds the establishment filter
 * through initListeEtablissements, loads its list from ReservationBusiness and refreshes both tab
 * counters. The request fields isAffichagePeriodique, periodiqueDetailId, reservationId and the
 * inherited treatment choice decide which view or action runs. The same fields feed
 * getEtablissementIdAAutoriser, getMaReservationId and isMaReservationPeriodique, which the
 * authorisation annotations name, and values that must outlive a request travel through the
 * "mesReservations" conversation.
 */
package org.valnorex.services.ressources.actions.ressources;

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
import org.valnorex.services.ressources.securite.annotations.AutoriseMaReservation;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.exception.AccesNonAutoriseException;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;
import org.valnorex.socle.core.web.actions.conversation.ConversationManager;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;

/**
 * The three names are the conversations used below through ConversationManager: "mesReservations"
 * for the selected establishment and the periodic id to reopen, "creationReservation" for what is
 * handed to the modification screen, and "conversationUtilisateur" for the cached user.
 */
@ConversationSupport({"mesReservations", "creationReservation", "conversationUtilisateur"})
public class MesReservationsAction extends RechercheAction implements Preparable
{

    private static final long serialVersionUID = 7989287567914589275L;

    private static final Logger LOGGER = Logger.getLogger(MesReservationsAction.class);

    // Holds single reservations in the non-periodic view and the occurrences of one periodic
    // reservation in the details view; it starts empty so a view can iterate it before any load.
    private List<ReservationSimpleDto> mesReservationsDtoList = new ArrayList<ReservationSimpleDto>();

    // Filled only by consulterMesReservationsPeriodiques.
    private List<ReservationDto> mesReservationsPeriodiquesDtoList = new ArrayList<ReservationDto>();

    private ReservationBusiness reservationBusiness;

    // Both counters are set by every consult method, one from the loaded list size and the other
    // from a separate count query, so both tabs show a number whichever view is open; they stay
    // null until a consult method succeeds.
    private Long nombreReservationNonPeriodiques;

    private Long nombreReservationPeriodiques;

    // Periodic reservation whose occurrences consulterDetailsMaReservationPeriodique shows.
    private ReservationPeriodiqueDto reservationPeriodique;

    // False selects the single-reservation view and true the periodic one; the consult methods
    // overwrite it with the view they render, and supprimerReservation,
    // consulterMesReservationsFin and isMaReservationPeriodique branch on it.
    private Boolean isAffichagePeriodique = false;

    // Id of the reservation acted on: for a row of the periodic list it is the periodic
    // reservation id, for a row of the single list or of the details it is that reservation's id.
    private Long reservationId = null;

    // Id of the periodic reservation whose details are open; null means a list view, which is how
    // the dispatching methods tell the details view apart.
    private Long periodiqueDetailId = null;

    // Only reset to false when the details view loads.
    private boolean suppressionDetailsBln = false;

    // Establishment ids that filter the queries, rebuilt on each consultation by
    // initListeEtablissements.
    private List<Long> etabSelectionneIdList = new ArrayList<Long>();


    // Struts calls prepare() before the action method when the prepare interceptor runs, so
    // getUtilisateur() is set for the methods below. The rights lookup is made once per
    // conversation: the first request queries droitsBusiness with the connected user's id, type
    // and porteur code and stores the result, and later requests reuse the stored object.
    public void prepare() throws Exception
    {
        if (ConversationManager.get("conversationUtilisateur", "utilisateurDto") != null)
        {
            setUtilisateur((UtilisateurDto) ConversationManager.get("conversationUtilisateur", "utilisateurDto"));
        }
        else
        {
            setUtilisateur(droitsBusiness.getDroitsUtilisateur(UtilisateurUtils.getUtilisateurConnecteId(),
                                                               UtilisateurUtils.getUtilisateurConnecteType(),
                                                               UtilisateurUtils.getCodePorteurConnecte()));
            ConversationManager.put("conversationUtilisateur", "utilisateurDto", getUtilisateur());
        }
    }


    // Entry point of the screen. It dispatches on isAffichagePeriodique and periodiqueDetailId:
    // false gives the single list, true with a null id gives the periodic list, and true with an
    // id gives the details of that periodic reservation. The chosen method's result name is
    // returned as is, and any exception escaping it gives "error".
    @AutoriseEtablissement(methodeEtabId = "getEtablissementIdAAutoriser")
    public String consulterMesReservationsInit() throws AccesNonAutoriseException
    {
        LOGGER.debug("Entree consulterMesReservationsInit");

        String resultat = "error";
        try
        {
            // Only a non-null id is stored, so a request without one keeps the earlier stored
            // value, which initListeEtablissements and getEtablissementIdAAutoriser later read
            // back.
            if (getCriteresRechercheRessourceDto().getEtablissementIdLng() != null)
            {
                ConversationManager.put("mesReservations", "etablissementSelectionne", getCriteresRechercheRessourceDto().getEtablissementIdLng());
            }

            if (!isAffichagePeriodique)
            {
                resultat = consulterMesReservationsNonPeriodiques();
            }
            else
            {
                if (periodiqueDetailId == null)
                    resultat = consulterMesReservationsPeriodiques();
                else
                    resultat = consulterDetailsMaReservationPeriodique();
            }
        }
        catch (Exception e)
        {
            // Exception non prevue
            LOGGER.error(e.getMessage(), e);
            resultat = "error";
        }
        return resultat;
    }

    // Loads the user's single reservations for the selected establishments. It stamps each one
    // with the user's formatted name, passes the list to updateDemandeTraiteLu and sets the
    // counters. A functional exception shows its message and returns "input", and technical or
    // unexpected ones return "error".
    @AutoriseEtablissement(methodeEtabId = "getEtablissementIdAAutoriser")
    public String consulterMesReservationsNonPeriodiques() throws AccesNonAutoriseException
    {
        LOGGER.debug("Entree consulterMesReservationsNonPeriodiques");

        String resultat = "success";

        try
        {
            // Set before loading, so the tab flag is right even when the load fails.
            isAffichagePeriodique = false;

            initListeEtablissements();

            // Each selected id is replaced by getStructureRattachementFct() of its establishment
            // when that is non-null. For example [7, 9], where 7 has 3 there and 9 has null,
            // becomes [3, 9]. The list was rebuilt just before by initListeEtablissements, so an
            // id is never mapped twice.
            for (int i = 0; i < etabSelectionneIdList.size(); i++)
            {
                EtablissementDto etabSelect = etablissementPortailBusiness.getEtablissementDto(etabSelectionneIdList.get(i));
                if (etabSelect.getStructureRattachementFct() != null)
                    etabSelectionneIdList.set(i, etabSelect.getStructureRattachementFct());
            }

            mesReservationsDtoList = reservationBusiness.getMesReservationsDtoList(getUtilisateur().getIdLg(),
                                                                                   etabSelectionneIdList);
            // Every row gets the connected user's name, since the query is made with that user's
            // id.
            for (ReservationSimpleDto resaDto : mesReservationsDtoList)
            {
                resaDto.setUtilisateurNomStr(getUtilisateur().getPersonneDto().getNomPrenomFormates());
            }
            // Receives the user id and the list just loaded, so it must run after the load.
            reservationBusiness.updateDemandeTraiteLu(getUtilisateur().getIdLg(), mesReservationsDtoList);

            // The single count is the list size, while the periodic count comes from a count query
            // over the same mapped ids, so the inactive tab needs no full list.
            nombreReservationNonPeriodiques = new Long(mesReservationsDtoList.size());
            nombreReservationPeriodiques = reservationBusiness.getNombreMesReservationsPeriodiques(getUtilisateur()
                                                                                                           .getIdLg(),
                                                                                                   etabSelectionneIdList);
        }
        catch (ServiceFonctionnelleException sfe)
        {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return "input";
        }
        catch (ServiceTechniqueException ste)
        {
            LOGGER.error(ste.getMessage());
            return "error";
        }
        catch (Exception e)
        {
            // Exception non prevue
            LOGGER.error(e.getMessage(), e);
            return "error";
        }

        LOGGER.debug("Sortie consulterMesReservationsNonPeriodiques");
        return resultat;
    }


    // Same flow as the single list but for periodic reservations: it sets the periodic view,
    // filters and maps establishments the same way, loads the list and counts, and maps exceptions
    // to "input" or "error" alike. No updateDemandeTraiteLu call is made here.
    @AutoriseEtablissement(methodeEtabId = "getEtablissementIdAAutoriser")
    public String consulterMesReservationsPeriodiques() throws AccesNonAutoriseException
    {
        LOGGER.debug("Entree consulterMesReservationsPeriodiques");

        String resultat = "success";

        try
        {
            isAffichagePeriodique = true;

            initListeEtablissements();

            for (int i = 0; i < etabSelectionneIdList.size(); i++)
            {
                EtablissementDto etabSelect = etablissementPortailBusiness.getEtablissementDto(etabSelectionneIdList.get(i));
                if (etabSelect.getStructureRattachementFct() != null)
                    etabSelectionneIdList.set(i, etabSelect.getStructureRattachementFct());
            }

            mesReservationsPeriodiquesDtoList = reservationBusiness.getMesReservationsPeriodiquesDtoList(getUtilisateur()
                                                                                                                 .getIdLg(),
                                                                                                         etabSelectionneIdList);
            nombreReservationNonPeriodiques = reservationBusiness.getNombreMesReservations(getUtilisateur().getIdLg(),
                                                                                           etabSelectionneIdList);

            // The counters swap roles compared with the single view: the periodic count is the
            // list size and the single count comes from getNombreMesReservations.
            nombreReservationPeriodiques = new Long(mesReservationsPeriodiquesDtoList.size());
        }
        catch (ServiceFonctionnelleException sfe)
        {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return "input";
        }
        catch (ServiceTechniqueException ste)
        {
            LOGGER.error(ste.getMessage());
            return "error";
        }
        catch (Exception e)
        {
            // Exception non prevue
            LOGGER.error(e.getMessage(), e);
            return "error";
        }

        LOGGER.debug("Sortie consulterMesReservationsPeriodiques");
        return resultat;
    }

    // Shows the occurrences of one periodic reservation. For a plain consultation the
    // authorisation methods return the periodic id stored in the conversation and true. The
    // occurrences become mesReservationsDtoList and go through updateDemandeTraiteLu like the
    // single list.
    @AutoriseMaReservation(methodeMaReservationId = "getMaReservationId",
                           methodeReservationPeriodiqueBln = "isMaReservationPeriodique")
    public String consulterDetailsMaReservationPeriodique() throws AccesNonAutoriseException
    {
        LOGGER.debug("Entree consulterDetailsMaReservationPeriodique");

        String resultat = "success";
        try
        {
            isAffichagePeriodique = true;

            initListeEtablissements();

            // When the request has no id, it comes from "paramPeriodiqueId", which the deletion
            // methods and consulterMesReservationsFin store before sending the user here; if
            // neither is set the id stays null.
            if (periodiqueDetailId == null)
                periodiqueDetailId = (Long) ConversationManager.get("mesReservations", "paramPeriodiqueId");

            // The lookup gets the true flag and the user's porteur code; a null result makes
            // getReservationList throw, which ends in "error".
            reservationPeriodique = reservationBusiness.getReservationPeriodiqueById(periodiqueDetailId,
                                                                                     true,
                                                                                     getUtilisateur()
                                                                                             .getCodePorteurStr());
            mesReservationsDtoList = reservationPeriodique.getReservationList();
            reservationBusiness.updateDemandeTraiteLu(getUtilisateur().getIdLg(), mesReservationsDtoList);

            nombreReservationNonPeriodiques = reservationBusiness.getNombreMesReservations(getUtilisateur().getIdLg(),
                                                                                           etabSelectionneIdList);
            nombreReservationPeriodiques = reservationBusiness.getNombreMesReservationsPeriodiques(getUtilisateur()
                                                                                                           .getIdLg(),
                                                                                                   etabSelectionneIdList);

            suppressionDetailsBln = false;
        }
        catch (ServiceFonctionnelleException sfe)
        {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return "input";
        }
        catch (ServiceTechniqueException ste)
        {
            LOGGER.error(ste.getMessage());
            return "error";
        }
        catch (Exception e)
        {
            // Exception non prevue
            LOGGER.error(e.getMessage(), e);
            return "error";
        }

        LOGGER.debug("Sortie consulterDetailsMaReservationPeriodique");
        return resultat;
    }


    // Deletes according to the open view and returns the view to show next. The single view
    // deletes reservation reservationId, and the periodic list deletes periodic reservation
    // reservationId. The details view deletes one occurrence and then, with periodiqueDetailId 40,
    // either deletes periodic 40 when 0 occurrences remain and returns to the periodic list, or
    // stores 40 and reopens its details. Errors set "input" or "error" rather than returning
    // early.
    public String supprimerReservation()
    {
        LOGGER.debug("Entree supprimerReservation");
        String resultat = "success";
        try
        {
            if (!isAffichagePeriodique)
            {
                reservationBusiness.supprimerReservation(reservationId);
                resultat = "consulterReservationsNonPeriodiques";
            }
            else if (periodiqueDetailId == null)
            {
                reservationBusiness.supprimerReservationPeriodique(reservationId);
                resultat = "consulterReservationsPeriodiques";
            }
            else
            {
                reservationBusiness.supprimerReservation(reservationId);

                // The count is taken after the deletion, so 0 means the occurrence just removed
                // was the last one.
                if (reservationBusiness.getNombreDetailsReservationPeriodique(periodiqueDetailId,
                                                                              false).longValue() == 0L)
                {
                    // cas ou il ne reste plus aucun details de réservation
                    // on supprime donc la rpériodique
                    reservationBusiness.supprimerReservationPeriodique(periodiqueDetailId);
                    resultat = "consulterReservationsPeriodiques";
                }
                else
                {
                    // Stored because the next request would otherwise not carry
                    // periodiqueDetailId; consulterDetailsMaReservationPeriodique reads it back.
                    ConversationManager.put("mesReservations", "paramPeriodiqueId", periodiqueDetailId);
                    resultat = "consulterDetailsReservationPeriodique";
                }
            }
        }
        catch (ServiceFonctionnelleException sfe)
        {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            resultat = "input";
        }
        catch (ServiceTechniqueException ste)
        {
            LOGGER.error(ste.getMessage());
            resultat = "error";
        }
        catch (Exception e)
        {
            // Exception non prevue
            LOGGER.error(e.getMessage(), e);
            resultat = "error";
        }
        return resultat;
    }

    // Deletes the occurrences of periodic reservation periodiqueDetailId with one business call
    // that returns how many remain. A count of 0 also removes the periodic reservation and leads
    // to the periodic list; any other count reopens its details through the conversation id. It is
    // still reached from consulterMesReservationsFin.
    @Deprecated
    public String supprimerDetailsReservationPeriodique()
    {
        LOGGER.debug("Entree supprimerDetailsReservationPeriodique");
        String resultat = "success";
        try
        {
            Long detailsRestantsLg = reservationBusiness.supprimerDetailsReservationPeriodique(periodiqueDetailId);

            if (detailsRestantsLg.longValue() == 0L)
            {
                reservationBusiness.supprimerReservationPeriodique(periodiqueDetailId);
                resultat = "consulterReservationsPeriodiques";
            }
            else
            {
                ConversationManager.put("mesReservations", "paramPeriodiqueId", periodiqueDetailId);
                resultat = "consulterDetailsReservationPeriodique";
            }
        }
        catch (ServiceFonctionnelleException sfe)
        {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            resultat = "input";
        }
        catch (ServiceTechniqueException ste)
        {
            LOGGER.error(ste.getMessage());
            resultat = "error";
        }
        catch (Exception e)
        {
            // Exception non prevue
            LOGGER.error(e.getMessage(), e);
            resultat = "error";
        }
        return resultat;
    }

    // Routes the screens' buttons by mapping the inherited treatment choice to a result name,
    // first running a deletion or preparing a modification when asked. The three listed treatments
    // are the ones for which getMaReservationId reads reservationId. A null choice throws on
    // equals and gives "error", and an unknown choice gives "success".
    @AutoriseMaReservation(methodeMaReservationId = "getMaReservationId",
                           methodeReservationPeriodiqueBln = "isMaReservationPeriodique",
                           listeTraitementStr = {"supprimerReservation", "supprimerDetailsReservationPeriodique", "modifierReservation"})
    public String consulterMesReservationsFin()
            throws AccesNonAutoriseException
    {
        LOGGER.debug("Entree consulterMesReservationsFin");

        String resultat = "success";

        try
        {

            if (this.getChoixTraitementStr().equals("consulterReservationsNonPeriodiques"))
            {
                return "consulterReservationsNonPeriodiques";
            }
            else if (this.getChoixTraitementStr().equals("consulterReservationsPeriodiques"))
            {
                return "consulterReservationsPeriodiques";
            }
            else if (this.getChoixTraitementStr().equals("consulterDetailsReservationPeriodique"))
            {
                // Here reservationId is the periodic reservation picked on the list; storing it
                // under "paramPeriodiqueId" lets the details method load it on the next request.
                ConversationManager.put("mesReservations", "paramPeriodiqueId", reservationId);
                return "consulterDetailsReservationPeriodique";
            }
            else if (this.getChoixTraitementStr().equals("supprimerReservation"))
            {
                // Returns the deletion's own result name, so the next view follows
                // supprimerReservation's branches.
                return supprimerReservation();
            }
            else if (this.getChoixTraitementStr().equals("supprimerDetailsReservationPeriodique"))
            {
                return supprimerDetailsReservationPeriodique();
            }
            else if (this.getChoixTraitementStr().equals("modifierReservation"))
            {
                // The modification screen takes its input from the "creationReservation"
                // conversation: the id, whether it is periodic, and the reserved resource. The
                // resource is fetched from the periodic or the single reservation according to
                // isAffichagePeriodique; the two tests below exclude each other, so exactly one
                // lookup runs.
                ConversationManager.put("creationReservation", "reservationId", reservationId);
                ConversationManager.put("creationReservation", "periodiciteSelectionnee", isAffichagePeriodique);

                if (isAffichagePeriodique)
                {
                    // Loaded with the false flag, where the details view passes true.
                    ReservationPeriodiqueDto resaPeriodique = reservationBusiness.getReservationPeriodiqueById(reservationId,
                                                                                                               false,
                                                                                                               getUtilisateur()
                                                                                                                       .getCodePorteurStr());

                    ConversationManager.put("creationReservation",
                                            "paramRessource",
                                            resaPeriodique.getRessource());
                }

                if (!isAffichagePeriodique)
                {
                    ReservationSimpleDto resaSimple = reservationBusiness.getReservationDtoById(reservationId);
                    ConversationManager.put("creationReservation",
                                            "paramRessource",
                                            resaSimple.getRessource());
                }

                return "modifierReservation";
            }
            else if (this.getChoixTraitementStr().equals("consulterReservation"))
            {
                return "consulterReservation";
            }
            else if (this.getChoixTraitementStr().equals("consulterDemandes"))
            {
                return "consulterDemandes";
            }
            else if (this.getChoixTraitementStr().equals("consulterGestionReservations"))
            {
                return "consulterGestionReservations";
            }
            else if (this.getChoixTraitementStr().equals("consulterGestionRessources"))
            {
                return "consulterGestionRessources";
            }
        }
        catch (Exception e)
        {
            // Exception non prevue
            LOGGER.error(e.getMessage(), e);
            return "error";
        }


        LOGGER.debug("Sortie consulterMesReservationsFin");
        return resultat;
    }

    // Builds etabSelectionneIdList after creerListeEtablissements runs. When the request brings no
    // establishment, the one stored in the conversation is put back into the criteria. A missing
    // id or 0 means every establishment the user can access: criteria 0 with access [12, 15] gives
    // [12, 15], and criteria 7 gives [7]. A new list is made each time, so ids mapped by an
    // earlier call are not kept.
    private void initListeEtablissements()
    {
        creerListeEtablissements();

        if (getCriteresRechercheRessourceDto().getEtablissementIdLng() == null)
        {
            if (ConversationManager.get("mesReservations", "etablissementSelectionne") != null)
            {
                getCriteresRechercheRessourceDto().setEtablissementIdLng((Long) ConversationManager.get(
                        "mesReservations",
                        "etablissementSelectionne"));
            }
        }

        etabSelectionneIdList = new ArrayList<Long>();

        if (getCriteresRechercheRessourceDto().getEtablissementIdLng() != null && !getCriteresRechercheRessourceDto().getEtablissementIdLng()
                                                                                                                    .equals(new Long(
                                                                                                                                    0L)))
        {
            etabSelectionneIdList.add(getCriteresRechercheRessourceDto().getEtablissementIdLng());
        }
        else
        {
            etabSelectionneIdList.addAll(getUtilisateur().getEtabAccesIdList());
        }
    }

    // Supplies the id named by @AutoriseEtablissement: the request's criteria value first, then
    // the value stored in "mesReservations", else null. A value of 0 is returned unchanged.
    public Long getEtablissementIdAAutoriser()
    {
        Long etabId = null;

        if (getCriteresRechercheRessourceDto().getEtablissementIdLng() != null)
        {
            etabId = getCriteresRechercheRessourceDto().getEtablissementIdLng();
        }
        else if (ConversationManager.get("mesReservations", "etablissementSelectionne") != null)
        {
            etabId = (Long) ConversationManager.get("mesReservations", "etablissementSelectionne");
        }

        return etabId;
    }


    // Supplies the id named by @AutoriseMaReservation. For deletion and modification it is
    // reservationId from the request. For any other choice, including a plain details
    // consultation, it is the periodic id stored under "paramPeriodiqueId", which is null when
    // nothing was stored.
    public Long getMaReservationId()
    {
        Long maReservationId = null;

        if ("supprimerReservation".equals(getChoixTraitementStr()) || ("supprimerDetailsReservationPeriodique".equals(
                getChoixTraitementStr())) || "modifierReservation".equals(getChoixTraitementStr()))
        {
            maReservationId = reservationId;
        }
        else
        {
            maReservationId = (Long) ConversationManager.get("mesReservations", "paramPeriodiqueId");
        }

        return maReservationId;
    }


    // Tells @AutoriseMaReservation whether the id from getMaReservationId is a periodic
    // reservation. No choice gives true, the details case, and the periodic view with no details
    // open gives true, a periodic row. "modifierReservation" follows the view flag, and a deletion
    // inside the details gives false, one occurrence. For example, "supprimerReservation" with
    // periodiqueDetailId 40 returns false, while with null in the periodic view it returns true;
    // any other choice keeps the default true.
    public Boolean isMaReservationPeriodique()
    {
        boolean isMaResaPeriodique = true;

        if (getChoixTraitementStr() == null || getChoixTraitementStr().equals(""))
        {
            isMaResaPeriodique = true;
        }
        else
        {
            if (Boolean.TRUE.equals(isAffichagePeriodique) && periodiqueDetailId == null)
            {
                isMaResaPeriodique = true;
            }
            else if ("modifierReservation".equals(getChoixTraitementStr()))
            {
                isMaResaPeriodique = Boolean.TRUE.equals(isAffichagePeriodique);
            }
            else if ("supprimerReservation".equals(getChoixTraitementStr()) || (
                                                                                  "supprimerDetailsReservationPeriodique".equals(
                                                                                          getChoixTraitementStr())))
            {
                isMaResaPeriodique = false;
            }
        }

        return isMaResaPeriodique;
    }


    /////////////////////////////
    // GETTER ET SETTER
    /////////////////////////////


    public List<ReservationSimpleDto> getMesReservationsDtoList()
    {
        return mesReservationsDtoList;
    }


    public void setMesReservationsDtoList(List<ReservationSimpleDto> mesReservationsDtoList)
    {
        this.mesReservationsDtoList = mesReservationsDtoList;
    }


    // Every consultation and deletion calls this service, so it must be set before an action
    // method runs.
    public void setReservationBusiness(ReservationBusiness reservationBusiness)
    {
        this.reservationBusiness = reservationBusiness;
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


    public Long getReservationId()
    {
        return reservationId;
    }


    public void setReservationId(Long reservationId)
    {
        this.reservationId = reservationId;
    }


    public ReservationPeriodiqueDto getReservationPeriodique()
    {
        return reservationPeriodique;
    }


    public void setReservationPeriodique(ReservationPeriodiqueDto reservationPeriodique)
    {
        this.reservationPeriodique = reservationPeriodique;
    }


    public List<ReservationDto> getMesReservationsPeriodiquesDtoList()
    {
        return mesReservationsPeriodiquesDtoList;
    }


    public void setMesReservationsPeriodiquesDtoList(List<ReservationDto> mesReservationsPeriodiquesDtoList)
    {
        this.mesReservationsPeriodiquesDtoList = mesReservationsPeriodiquesDtoList;
    }


    public Long getPeriodiqueDetailId()
    {
        return periodiqueDetailId;
    }


    public void setPeriodiqueDetailId(Long periodiqueDetailId)
    {
        this.periodiqueDetailId = periodiqueDetailId;
    }


    // Returns the flag unboxed; getIsAffichagePeriodique returns the same field as a Boolean.
    public boolean isAffichagePeriodique()
    {
        return isAffichagePeriodique;
    }


    // Under Struts property naming, a request parameter named isAffichagePeriodique binds to this
    // setter.
    public void setIsAffichagePeriodique(Boolean periodiqueBln)
    {
        this.isAffichagePeriodique = periodiqueBln;
    }


    public boolean isSuppressionDetailsBln()
    {
        return suppressionDetailsBln;
    }


    public void setSuppressionDetailsBln(boolean suppressionDetailsBln)
    {
        this.suppressionDetailsBln = suppressionDetailsBln;
    }


    // Returns the ids as left by the last consultation, after any getStructureRattachementFct
    // mapping.
    public List<Long> getEtabSelectionneIdList()
    {
        return etabSelectionneIdList;
    }


    public void setEtabSelectionneIdList(List<Long> etabSelectionneIdList)
    {
        this.etabSelectionneIdList = etabSelectionneIdList;
    }


    public Boolean getIsAffichagePeriodique()
    {
        return isAffichagePeriodique;
    }

    // Returns the existing reservations found by getReservExistantesSurMemeTranche for
    // reservationDto. When that call throws, the caller gets null instead of an exception, so a
    // null result must be handled.
    public List<ReservationDto> getReservEnConflitList(ReservationDto reservationDto)
    {
        List<ReservationDto> conflitReservList = null;
        try
        {
            conflitReservList = reservationBusiness.getReservExistantesSurMemeTranche(reservationDto);
        }
        catch (Exception e)
        {
            // en cas d'erreur, aucune liste n'est renvoyee
        }
        return conflitReservList;
    }
}
