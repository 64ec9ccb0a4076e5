/*
 * Drives the create and edit screens for planned web conference sessions. creerSessionInit hands
 * the form an empty SessionPlanifieeDto, and creerSessionFin completes it with the connected user
 * as creator and speaker, whole-minute dates and the user's establishment ids, saves it through
 * webconfBusiness and records the new id in the modificationSession conversation.
 * modifierSessionInit and modifierSessionFin find the selected id from the field, then that
 * conversation, then the droits conversation, and the latter branches on getChoixTraitementStr.
 * validate checks name and dates when the choice is enregistrerSession, and each action method
 * maps failures to the input or error results.
 */
package org.valnorex.services.webconf.actions;

import com.opensymphony.xwork2.validator.annotations.Validation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.valnorex.services.webconf.abstractions.dto.SessionPlanifieeDto;
import org.valnorex.services.webconf.actions.reference.Action;
import org.valnorex.services.webconf.business.WebconfBusiness;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.portail.business.DroitGroupePortailBusiness;
import org.valnorex.socle.api.portail.business.PersonnePortailBusiness;
import org.valnorex.socle.api.webdroits.dto.OngletsDroitsDto;
import org.valnorex.socle.api.webdroits.securite.annotations.AutoriseEntiteCreation;
import org.valnorex.socle.api.webdroits.securite.annotations.AutoriseEntiteEcriture;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dto.UtilisateurDto;
import org.valnorex.socle.core.utils.constantes.NomAppliEnum;
import org.valnorex.socle.core.utils.exception.AccesNonAutoriseException;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;
import org.valnorex.socle.core.web.actions.conversation.ConversationManager;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;

/**
 * Action des gestion des sessions
 *
 */
@Validation
@ConversationSupport(value = { "modificationSession", "droits" })
public class GestionWebconferencesAction extends Action {

    private static final long   serialVersionUID        = -7269663377077002855L;

    private static final Logger LOGGER                  = Logger.getLogger( GestionWebconferencesAction.class );

    // Injected through setWebconfBusiness; every save and reload of a session in this class goes
    // through it.
    private WebconfBusiness    webconfBusiness         = null;

    // Carries the form values in and the session shown afterwards out; creerSessionFin and
    // modifierSessionInit replace it with the stored session.
    private SessionPlanifieeDto sessionPlanifieeDto      = null;

    // Id of the session being edited; the write-check annotations name
    // getSessionPlanifieIdSelectionne as the way to read it.
    private Long                 sessionPlanifieIdSelectionne = null;

    private DroitGroupePortailBusiness droitGroupePortailBusiness = null;

    private PersonnePortailBusiness personnePortailBusiness;

    // Built lazily by getMinuteList; null until the first call or setMinuteList.
    private List<String>        minuteList              = null;

    /**
     * Initialiser la création de session
     *
     * @throws AccesNonAutoriseException
     */
    @AutoriseEntiteCreation(methodeUtilisateurDto = "getUtilisateurDto", webappStr = "web-conference")
    public String creerSessionInit() throws AccesNonAutoriseException
    {

        // A fresh DTO has every field null, so the form starts blank.
        sessionPlanifieeDto = new SessionPlanifieeDto();

        return "success";
    }

    /**
     * Créer une session
     *
     * @return String
     * @throws AccesNonAutoriseException
     */
    @AutoriseEntiteCreation(methodeUtilisateurDto = "getUtilisateurDto", webappStr = "web-conference", listeTraitementStr = { "enregistrerSession" } )
    public String creerSessionFin() throws AccesNonAutoriseException
    {

        try {

            // En créant la session, il faut ajouter le créateur dans la liste des utilisateurs invités à la session
            PersonneDto personneDto = new PersonneDto();
            // The creator is always the connected user, whatever the form sent.
            personneDto.setPersonneId( UtilisateurUtils.getUtilisateurConnecteId() );

            sessionPlanifieeDto.setPersonneDtoCreateur(personneDto);

            List<Long> userIdListAvecParole = new ArrayList<Long>();
            // The speaking list is replaced by a new list holding only the creator's id, so any
            // list bound from the form is dropped.
            userIdListAvecParole.add( sessionPlanifieeDto.getPersonneDtoCreateur().getPersonneId() );
            sessionPlanifieeDto.setUserIdListAvecParole( userIdListAvecParole );

            GregorianCalendar calendar = new GregorianCalendar();

            // Seconds and milliseconds are cleared on both dates so they are whole minutes, e.g.
            // 14:30:27.512 is stored as 14:30:00.000; a null date makes setTime throw and the
            // generic catch returns error.
            calendar.setTime(sessionPlanifieeDto.getDebutDate());
            calendar.set( Calendar.SECOND, 0 );
            calendar.set( Calendar.MILLISECOND, 0 );
            sessionPlanifieeDto.setDebutDate( calendar.getTime() );

            calendar.setTime(sessionPlanifieeDto.getFinDate());
            calendar.set( Calendar.SECOND, 0 );
            calendar.set( Calendar.MILLISECOND, 0 );
            sessionPlanifieeDto.setFinDate( calendar.getTime() );

            // Establishment ids are looked up from the connected user's id, type and
            // getCodePorteurConnecte and attached to the new session.
            List<Long> etablissementIdList = droitGroupePortailBusiness.getEtablissementIdListParUtilisateurId( UtilisateurUtils.getUtilisateurConnecteId(), UtilisateurUtils.getUtilisateurConnecteType(), UtilisateurUtils.getCodePorteurConnecte()   );

            sessionPlanifieeDto.setEtablissementIdList( etablissementIdList );

            // Saves the session as the connected user; the null check below decides whether the
            // DTO is reloaded and a success message added.
            Long sessionId = webconfBusiness.ajouterSessionDto( sessionPlanifieeDto, UtilisateurUtils.getUtilisateurDtoConnecte() );

            // Ajout d'identifiant dans la conversation
            ConversationManager.put( "modificationSession", "sessionPlanifieId", sessionId );

                if (sessionId!=null)
                {
                sessionPlanifieeDto.setSessionId( sessionId );
                // Replaces the form DTO with the stored session read back by id, so the view shows
                // what was saved.
                sessionPlanifieeDto = webconfBusiness.recuperationSessionPlanifieDto( sessionId );

                sessionPlanifieIdSelectionne = sessionId;
                addActionMessage( getText( "session.message.success.ajout" ) );
                }

            return "success";
        } catch (ServiceFonctionnelleException sfe) {
            // Functional errors show their message and send the user back to the form with input;
            // technical errors are logged without stack trace, other exceptions with it, and both
            // return error.
            addActionError( sfe.getMessage() );
            return "input";
        } catch (ServiceTechniqueException ste) {
            LOGGER.error( ste.getMessage() );
            return "error";
        } catch (Exception e) {
            LOGGER.error( e.getMessage(), e );
            return "error";
        }
    }

    /**
     * Initialiser la modification de la session
     *
     * @return String
     */
    @AutoriseEntiteEcriture(methodeEntiteId = "getSessionPlanifieIdSelectionne", methodeUtilisateurDto = "getUtilisateurDto")
    public String modifierSessionInit() {

        try {

        	// The id is looked up in order: request field, then the modificationSession
        	// conversation filled at creation, then the droits conversation filled by
        	// modifierSessionFin before opening the rights panel.
        	if (this.sessionPlanifieIdSelectionne == null)
        	{
        		this.sessionPlanifieIdSelectionne = (Long) ConversationManager.get( "modificationSession", "sessionPlanifieId" );
        	}

        	if (this.sessionPlanifieIdSelectionne == null)
        	{
        		// Retour depuis le panneau des droits
        		this.sessionPlanifieIdSelectionne = (Long) ConversationManager.get( "droits", "DROITS_ID_ENTITE" );
        	}

            // Loads the stored session, which becomes the form's content.
            sessionPlanifieeDto = webconfBusiness.recuperationSessionPlanifieDto( sessionPlanifieIdSelectionne );


            // Ajout de cette vérification car le créateur peut être supprimé depuis.
            if (sessionPlanifieeDto.getPersonneDtoCreateur()!=null)
            {
                PersonneDto personneCreateurDto = personnePortailBusiness.getPersonneDto( sessionPlanifieeDto.getPersonneDtoCreateur().getPersonneId(), UtilisateurUtils.getCodePorteurConnecte()  );
                // A deleted creator only adds a warning; the session still loads and the method
                // returns success.
                if (personneCreateurDto.getDateSuppression()!=null) {
                    super.addActionError( getText( "ERREUR_CREATEUR_SUPPRIMER_ALERTE", new String[]{getText( "session.libelle.cetteSession" )} ) );
                }
            }

            return "success";
        } catch (ServiceFonctionnelleException sfe) {
            addActionError( sfe.getMessage() );
            return "input";
        } catch (ServiceTechniqueException ste) {
            LOGGER.error( ste.getMessage() );
            return "error";
        } catch (Exception e) {
            LOGGER.error( e.getMessage(), e );
            return "error";
        }
    }


    /**
     * Modifier la session
     *
     * @return String
     */
    @AutoriseEntiteEcriture(methodeEntiteId = "getSessionPlanifieIdSelectionne", methodeUtilisateurDto = "getUtilisateurDto")
    public String modifierSessionFin() {

        try {

        	// Same lookup order as modifierSessionInit; for enregistrerSession, validate has
        	// already set the field from the modificationSession conversation.
        	if (this.sessionPlanifieIdSelectionne == null)
        	{
        		this.sessionPlanifieIdSelectionne = (Long) ConversationManager.get( "modificationSession", "sessionPlanifieId" );
        	}

        	if (this.sessionPlanifieIdSelectionne == null)
        	{
        		// Retour depuis le panneau des droits
        		this.sessionPlanifieIdSelectionne = (Long) ConversationManager.get( "droits", "DROITS_ID_ENTITE" );
        	}

            // The stored session is loaded first so the save branch can copy only name and dates
            // onto it, keeping the stored invited lists, establishment ids and creator.
            SessionPlanifieeDto sessionPlanifieeDtoModif = webconfBusiness.recuperationSessionPlanifieDto( this.sessionPlanifieIdSelectionne );
            // getChoixTraitementStr picks the branch; any other value just returns success.
            if (getChoixTraitementStr().equalsIgnoreCase( "droitSession" )) {
                // Préparation du panneau des droits pour cette session
                ConversationManager.put("droits", "DROITS_ID_ENTITE", this.sessionPlanifieIdSelectionne);
                // The establishment id is put explicitly as null for this entity.
                ConversationManager.put("droits", "ETABLISSEMENT_ID", null);
                ConversationManager.put("droits", "DROITS_NOM_ENTITE", sessionPlanifieeDtoModif.getSessionNameStr());
                ConversationManager.put("droits", "DROITS_ACCEDER_CONTENU_URL", "consulterSessionInit.action");
                ConversationManager.put("droits", "DROITS_NOM_APPLI_ENUM", NomAppliEnum.WEB_CONFERENCE);

                // The rights panel gets a single tab, labelled with session.lien.general, leading
                // back to modifierSessionInit.action.
                OngletsDroitsDto ongletsContenu = new OngletsDroitsDto();
                ongletsContenu.setLibelleOnglet( getText( "session.lien.general" ));
                ongletsContenu.setUrlOnglet("modifierSessionInit.action" );

                List<OngletsDroitsDto> ongletsDroitsDtoLst = new ArrayList<OngletsDroitsDto>(1);
                ongletsDroitsDtoLst.add( ongletsContenu );

                ConversationManager.put("droits", "DROITS_LIST_ONGLETS", ongletsDroitsDtoLst );

                return "droitSession";
            } else if (getChoixTraitementStr().equalsIgnoreCase( "enregistrerSession" )) {
                // Same whole-minute truncation as creerSessionFin, applied to the form DTO before
                // its dates are copied.
                GregorianCalendar calendar = new GregorianCalendar();

                calendar.setTime( sessionPlanifieeDto.getDebutDate() );
                calendar.set( Calendar.SECOND, 0 );
                calendar.set( Calendar.MILLISECOND, 0 );
                sessionPlanifieeDto.setDebutDate( calendar.getTime() );

                calendar.setTime( sessionPlanifieeDto.getFinDate() );
                calendar.set( Calendar.SECOND, 0 );
                calendar.set( Calendar.MILLISECOND, 0 );
                sessionPlanifieeDto.setFinDate( calendar.getTime() );

                sessionPlanifieeDtoModif.setSessionNameStr( sessionPlanifieeDto.getSessionNameStr() );
                sessionPlanifieeDtoModif.setDebutDate( sessionPlanifieeDto.getDebutDate() );
                sessionPlanifieeDtoModif.setFinDate( sessionPlanifieeDto.getFinDate() );

                // Saves the merged stored DTO, not the form DTO, as the connected user.
                webconfBusiness.modifierSessionDto( sessionPlanifieeDtoModif, UtilisateurUtils.getUtilisateurDtoConnecte(), null );

                addActionMessage( getText( "session.message.success.modif" ));
                      return "success";

            } else if (getChoixTraitementStr().equalsIgnoreCase( "afficherSession" )) {


                // Ajout d'identifiant dans la conversation
                ConversationManager.put( "consultationSession", "sessionPlanifieId", this.sessionPlanifieIdSelectionne );

                // The id was put under the consultationSession conversation just above, for the
                // view behind the afficherSession result.
                return "afficherSession";

            }else{
                return "success";
            }

        } catch (ServiceFonctionnelleException sfe) {
            addActionError( sfe.getMessage() );
            return "input";
        } catch (ServiceTechniqueException ste) {
            LOGGER.error( ste.getMessage() );
            return "error";
        } catch (Exception e) {
            LOGGER.error( e.getMessage(), e );
            return "error";
        }
    }


    /**
     * Effectue les validations pré créations et pré modifications.
     *
     */
    public void validate()
    {
        // Checks run only when saving; all three run, so several errors can be reported at once.
        if ( (getChoixTraitementStr().equalsIgnoreCase( "enregistrerSession" ))  )
        {
            // Replaces any id bound from the request with the one held in the modificationSession
            // conversation.
            sessionPlanifieIdSelectionne = (Long) ConversationManager.get( "modificationSession", "sessionPlanifieId" );
            // A name of only spaces, e.g. "   ", trims to empty and is rejected.
            if (StringUtils.isEmpty(sessionPlanifieeDto.getSessionNameStr().trim()))
            {
                addActionError( getText( "session.error.obligatoire"  ) );
            }


            // Compared before truncation, so a start in the past, even by seconds, is rejected.
            if (sessionPlanifieeDto.getDebutDate().compareTo( new Date() ) <0)
            {
                addActionError( getText( "session.error.datejour" ) );
            }

            // The end must be strictly after the start: start 10:00 and end 10:00 gives compareTo
            // 0 and is rejected.
            if ( sessionPlanifieeDto.getDebutDate().compareTo( sessionPlanifieeDto.getFinDate()) >= 0 )
            {
                addActionError( getText( "session.error.dateavant" ) );
            }

        }

    }

    /* Méthodes autres */

    public UtilisateurDto getUtilisateurDto()
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // The security annotations name this method in methodeUtilisateurDto, so renaming it
        // breaks their lookup.
        try {
            return UtilisateurUtils.getUtilisateurDtoConnecte();
        } catch (ServiceFonctionnelleException sfe) {
            // A functional error is also shown to the user before being rethrown; unknown
            // exceptions are logged and wrapped in a ServiceTechniqueException carrying only their
            // message.
            addActionError( sfe.getMessage() );
            throw sfe;
        } catch (ServiceTechniqueException ste) {
            throw ste;
        } catch (Exception e) {
            LOGGER.error( e.getMessage(), e );
            throw new ServiceTechniqueException( e.getMessage() );
        }
    }

    /**
     * @return webconfBusiness
     */
    public WebconfBusiness getWebconfBusiness() {
        return webconfBusiness;
    }

    /**
     * @param webconfBusiness
     *            le webconfBusiness à définir
     */
    public void setWebconfBusiness(WebconfBusiness webconfBusiness) {
        this.webconfBusiness = webconfBusiness;
    }


    /**
     * Obtenir la session
     *
     * @return
     */
    public SessionPlanifieeDto getSessionPlanifieeDto() {
        return sessionPlanifieeDto;
    }

    /**
     * Définir la session
     *
     */
    public void setSessionPlanifieeDto(SessionPlanifieeDto sessionPlanifieeDto) {
        this.sessionPlanifieeDto = sessionPlanifieeDto;
    }

    /**
     * Obtenir l'identifiant de la session sélectionnée
     *
     * @return
     */
    public Long getSessionPlanifieIdSelectionne() {
        // Named by methodeEntiteId in the write-check annotations, so its name must stay in step
        // with them.
        return sessionPlanifieIdSelectionne;
    }

    /**
     * Définir l'identifiant de la session sélectionnée
     *
     */
    public void setSessionPlanifieIdSelectionne(Long sessionPlanifieIdSelectionne) {
        this.sessionPlanifieIdSelectionne = sessionPlanifieIdSelectionne;
    }

    /**
     * Obtenir la liste des minutes proposées
     *
     * @return
     */
    public List<String> getMinuteList() {


        // Built once per action instance with quarter-hour values as plain integer strings, which
        // SessionPlanifieeDto.setMinuteDebut and setMinuteFin can parse with Integer.parseInt.
        if (minuteList == null) {
            minuteList = new ArrayList<String>();

            minuteList.add( "0" );
            minuteList.add( "15" );
            minuteList.add( "30" );
            minuteList.add( "45" );

        }

        return minuteList;
    }

    /**
     * Définir la liste des minutes proposées
     *
     * @param minuteList
     */
    public void setMinuteList(List<String> minuteList) {
        // A list set here is returned as is; getMinuteList builds its default only while the field
        // is null.
        this.minuteList = minuteList;
    }

    // Used only by creerSessionFin to find the user's establishments; no getter is exposed.
    public void setDroitGroupePortailBusiness( DroitGroupePortailBusiness droitGroupePortailBusiness ) {
        this.droitGroupePortailBusiness = droitGroupePortailBusiness;
    }

    // Used only by modifierSessionInit to check whether the creator was deleted.
    public void setPersonnePortailBusiness( PersonnePortailBusiness personnePortailBusiness ) {
        this.personnePortailBusiness = personnePortailBusiness;
    }
}
