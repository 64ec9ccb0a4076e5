/*
 * Builds the weekly and daily planning screens for one resource type, and handles the navigation
 * between them and toward other screens. prepare, the Preparable hook, loads the connected user's
 * rights, either from the conversationUtilisateur conversation or from DroitsBusiness. The two
 * Init methods resolve a date: first the request value, then the PARAM_CHOIX_DATE entry of the
 * planningType conversation, then today. They ask PlanningBusiness for the calendar and fill
 * neighbouring dd/MM/yyyy dates and localized labels for the view.
 * consulterPlanningTypeRessourceFin reads the user's choice, shifts the current date or fills
 * reservation and planning parameters in conversations, and returns an outcome name. The next Init
 * call then picks that date back up from the conversation.
 */
package org.valnorex.services.ressources.actions.ressources;

import com.opensymphony.xwork2.Preparable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.valnorex.services.ressources.actions.reference.Action;
import org.valnorex.services.ressources.business.ressources.DroitsBusiness;
import org.valnorex.services.ressources.business.ressources.PlanningBusiness;
import org.valnorex.services.ressources.business.ressources.ReservationBusiness;
import org.valnorex.services.ressources.business.ressources.RessourcesBusiness;
import org.valnorex.services.ressources.dto.planning.planningTypeRessource.CalendrierTypeRessourceDto;
import org.valnorex.services.ressources.dto.planning.planningTypeRessourceParJour.CalendrierJourDto;
import org.valnorex.services.ressources.dto.ressources.CriteresRechercheRessourceDto;
import org.valnorex.services.ressources.dto.ressources.EtatDto;
import org.valnorex.services.ressources.dto.ressources.ReservationDto;
import org.valnorex.services.ressources.dto.ressources.TypeRessourcesDto;
import org.valnorex.services.ressources.dto.ressources.UtilisateurDto;
import org.valnorex.services.ressources.securite.annotations.AutoriseTypeRessource;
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
 * Names the planningType, reservation and conversationUtilisateur conversations that this action
 * reads; the Fin method also writes into the creationReservation and planning conversations.
 */
@ConversationSupport(value = {"planningType","reservation","conversationUtilisateur"})
public class PlanningTypeRessourceAction extends Action implements Preparable {

    private static final long serialVersionUID = -5862053577825869673L;
    
    private static final Logger LOGGER = Logger
            .getLogger(PlanningTypeRessourceAction.class);
    
    // Injected through setPlanningBusiness; it builds the weekly calendar in the first Init method
    // and the daily calendar in the second.
    private PlanningBusiness planningBusiness;
    
    private ReservationBusiness reservationBusiness;
    
    private RessourcesBusiness ressourcesBusiness;
    
    // Used only by prepare, and only when the user conversation holds no cached UtilisateurDto
    // yet.
    private DroitsBusiness droitsBusiness;
    
    private List<ReservationDto> reservationsDtoList = new ArrayList<ReservationDto>();
    
    private PersonneDto personneDtoUtilisateur = new PersonneDto();
    
    private TypeRessourcesDto typeRessourceDto = new TypeRessourcesDto();
    
    private EtatDto etatDto = new EtatDto();
    
    private CriteresRechercheRessourceDto criteresRechercheRessourceDto = new CriteresRechercheRessourceDto();
    
    // Result of the weekly Init; each call replaces it with a new calendar built for the Monday of
    // the chosen week.
    private CalendrierTypeRessourceDto calendrierType = new CalendrierTypeRessourceDto();

    // Result of the daily Init; each call replaces it with the calendar of the single chosen day.
    private CalendrierJourDto calendrierJourBean = new CalendrierJourDto();
    
    // Filled by the weekly Init from the reservation state flagged isDemande; it stays an empty
    // EtatDto when no state has that flag.
    private EtatDto etatDemandeDto = new EtatDto();

    private EtatDto etatAccepteDto  = new EtatDto();
    
    // SimpleDateFormat is not thread-safe, so each instance of the action keeps its own formatter
    // and requests running at the same time do not share one.
    private final DateFormat DATE_FORMAT = new SimpleDateFormat(
            "dd/MM/yyyy");
    
    // Date in dd/MM/yyyy taken from the request or the conversation; both Init methods overwrite
    // it with the normalized date they actually displayed.
    private String choixDate;
    
    // In the daily view this is the next day; in the weekly view it is two days after the week's
    // Monday (see the trace in the weekly Init).
    private String choixDateSuivante;
    
    // In the daily view this is the previous day; in the weekly view it is the Sunday before the
    // week's Monday.
    private String choixDatePrecedente;
    
    // In the weekly view this is the Sunday ending the week; in the daily view it is the Monday of
    // the following week.
    private String choixDateSemaineSuivante;
    
    // Monday seven days before the Monday of the displayed day's or week's week, in both views.
    private String choixDateSemainePrecedente;
        
    // View mode; only the value semaine (ignoring case) sends the Fin method's
    // consulterPlanningTypeRessource branch to the weekly view, anything else sends it to the
    // daily view.
    private String semaineOuJour;
    
    // This label and the ones below start empty and are filled by the Init methods through getText
    // with formatted date or week-number arguments.
    private String labelSemaineSuivante = "";
    
    private String labelSemainePrecedente = "";
    
    private String labelSemaine = "";
    
    private String labelJour = "";
    
    private String labelJourSuivant = "";
    
    private String labelJourPrecedent= "";
    
    private String labelSemaineNumero = "";
    
    private String labelSemaineNumeroSuivant = "";
    
    private String labelSemaineNumeroPrecedent ="";
    
    // Day picked on the planning; the Fin method parses it only in its
    // consulterPlanningTypeRessourceParJour branch.
    private String jourDate;
    private String labelAfficherSemaine;
    
    
    // Captured when the action instance is created, not at each use.
    private Date todayDate = new Date();
    
    
    private int indiceRessourcePlanningInt;
    
    // Resolves the user before any action method runs, so both Init methods can pass
    // getUtilisateur() to PlanningBusiness.
    @Override
	public void prepare() throws Exception {
		// A user already cached in the conversation is reused, which saves a rights lookup on
		// every request of the conversation.
		if (ConversationManager.get("conversationUtilisateur", "utilisateurDto") != null) {
			setUtilisateur((UtilisateurDto)ConversationManager.get("conversationUtilisateur", "utilisateurDto"));
		}
		else {			
			// Rights are computed from the connected user's id, type and carrier code, then cached
			// so later requests take the branch above.
			setUtilisateur( droitsBusiness.getDroitsUtilisateur(UtilisateurUtils.getUtilisateurConnecteId(),UtilisateurUtils.getUtilisateurConnecteType(), UtilisateurUtils.getCodePorteurConnecte()));
			ConversationManager.put("conversationUtilisateur", "utilisateurDto", getUtilisateur());
		}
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

	// Start date forwarded unchanged as paramDateDebut when the user chooses to create a
	// reservation.
	private String debutDate;
	
	// Date currently displayed: the week's Monday in the weekly view, the day itself in the daily
	// view. The Fin method shifts it by plus or minus 7 or 1.
	private String couranteDate;
	
	// Time slot forwarded unchanged as paramTrancheHoraire when a reservation is created.
	private String trancheHoraireStr;
	
	// Resource chosen on the planning; the Fin method resolves it into a full DTO for reservation
	// creation and passes it to the single-resource planning.
	private Long ressourceId;

    /**
     * Constructeur.
     */
    public PlanningTypeRessourceAction()
    {
        super();
    }
    
    /**
     * Action d'initialisation du planning hebdomadaire d'un type de ressource.
     * 
     * @return resultat d'execution
     */
    @AutoriseTypeRessource( methodeEtabId = "getEtablissementIdRessource",
            methodeTypeRessourceId = "getTypeIdRessource" )
    public String consulterPlanningTypeRessourceInit() throws AccesNonAutoriseException
    {
        LOGGER.debug( "Entree consulterPlanningTypeRessourceInit" );
        try
        {
        	// The type is reloaded only when the conversation holds its id; otherwise the current
        	// typeRessourceDto is used, which may be the empty DTO set at construction.
        	if (ConversationManager.get("planningType", "paramTypeRessourceId") != null)
        	{
        		 //recherche du type de ressource selectionne
                typeRessourceDto = ressourcesBusiness.getTypeRessourcesDtoById((Long) ConversationManager
                        .get("planningType", "paramTypeRessourceId"));
                // recherche de la liste des ressources pour ce type de ressource 
                typeRessourceDto.setRessourceList(ressourcesBusiness.getRessourcesDtoListByType(typeRessourceDto.getIdLng()));
	            // Stores the type together with its resource list in the conversation.
	            ConversationManager.put("planningType", "paramTypeRessource",typeRessourceDto);
        	}
        	// initalisation de la date passee en parametre
        	if (choixDate == null)            	
            	choixDate = (String) ConversationManager.get("planningType", ConstantesConversations.PARAM_CHOIX_DATE);	            	
            
        	// Date precedence: request value, then conversation value; a null or empty result
        	// leaves the calendar on the current date and time.
        	Calendar cal = Calendar.getInstance();
        	if (getChoixDate() != null && getChoixDate().length() != 0)
        		 cal.setTime( DATE_FORMAT.parse(getChoixDate()) );
        	 // on se place en debut de semaine
        	cal.set(Calendar.DAY_OF_WEEK,  Calendar.MONDAY);
         	// The fields below are read after the calendar has been moved to Monday, so semaineInt
         	// and the calendar bean both describe the start of the week whatever weekday was
         	// chosen. The month is Calendar's zero-based MONTH, passed to Day as is.
         	int anneeInt = cal.get( Calendar.YEAR );
        	int moisInt = cal.get( Calendar.MONTH);
        	int jourInt = cal.get( Calendar.DATE );
        	int semaineInt = cal.get( Calendar.WEEK_OF_YEAR );
          	
        	Day choixDay = new Day(anneeInt,moisInt,jourInt);
        	
        	// The establishment comes from the loaded type, not from the conversation, so the type
        	// must be resolved before this call.
        	calendrierType =  planningBusiness.getCalendrierTypeBean(typeRessourceDto. getEtablissementIdLng(), choixDay,typeRessourceDto,getUtilisateur());
        	           
        	
            // recuperation des etats possibles d'une reservation
        	List<EtatDto> etatDtoList = reservationBusiness.getListeEtats();
            // Each state is checked against both flags; if several states carry the same flag, the
            // last one in the list wins.
            Iterator<EtatDto> it = etatDtoList.iterator();
            while ( it.hasNext() )
            {
            	EtatDto etatDto = it.next();
            	if (etatDto.isAccepte())
            		setEtatAccepteDto(etatDto);
            	if (etatDto.isDemande())
            		setEtatDemandeDto(etatDto);
            }
            
            
            // calcul des dates et des numeros de semaine
            //traitement de la date en cour de planning
            choixDate = DATE_FORMAT.format( cal.getTime() );        	
            // couranteDate keeps the Monday, so the Fin method's week navigation by plus or minus
            // 7 lands on the Monday of the adjacent week.
            couranteDate = choixDate;
            
            
            // With M the Monday, the calendar moves to M+6, the Sunday that ends the week; its
            // week number and date are read from there.
            cal.add(Calendar.DAY_OF_MONTH, 6);
            int semaineSuivInt = cal.get( Calendar.WEEK_OF_YEAR );
            
            choixDateSemaineSuivante = DATE_FORMAT.format( cal.getTime() );
            // Minus 13 from M+6 gives M-7, the previous Monday.
            cal.add(Calendar.DAY_OF_MONTH, -13);
            int semainePrecInt = cal.get( Calendar.WEEK_OF_YEAR );
            choixDateSemainePrecedente = DATE_FORMAT.format( cal.getTime() );

            // dates des jours precedent et suivant
            cal.add(Calendar.DAY_OF_MONTH, 6);
            // The calendar is now at M-1, the Sunday before the week.
            choixDatePrecedente = DATE_FORMAT.format( cal.getTime() );
            // Plus 3 from M-1 gives M+2.
            cal.add(Calendar.DAY_OF_MONTH, 3);
            choixDateSuivante =   DATE_FORMAT.format( cal.getTime() );
            // Plus 13 from M+2 gives M+15, used only as the end date of the next-week label.
            cal.add(Calendar.DAY_OF_MONTH, 13);
            String choixDateApresSuivant =   DATE_FORMAT.format( cal.getTime() );
            
            //initialisation du type d'affichage
        	semaineOuJour = "semaine";
            // The view mode has just been set to semaine, so a later
            // consulterPlanningTypeRessource choice returns to this weekly view. The day labels
            // use M, M-1 and M+2 respectively.
            String[] messageArgumentJour = new String[1];
    		messageArgumentJour[0] = choixDate;
			labelJour = getText("ressources.planning.jour",messageArgumentJour);
			messageArgumentJour[0] = choixDatePrecedente;
			labelJourPrecedent = getText("ressources.planning.jour",messageArgumentJour);
			messageArgumentJour[0] = choixDateSuivante;
			labelJourSuivant = getText("ressources.planning.jour",messageArgumentJour);
			// Week labels take two dates each: the current week is (M, M+6), the previous one
			// (M-7, M) and the next one (M+6, M+15).
			String[] messageArgumentSemaine = new String[2];
    		messageArgumentSemaine[0] = choixDate;
    		messageArgumentSemaine[1] = choixDateSemaineSuivante;
			labelSemaine = getText("ressources.planning.semainedu",messageArgumentSemaine);
			messageArgumentSemaine[0] = choixDateSemainePrecedente;
			messageArgumentSemaine[1] = choixDate;
			labelSemainePrecedente = getText("ressources.planning.semainedu",messageArgumentSemaine);
			messageArgumentSemaine[0] = choixDateSemaineSuivante;
			messageArgumentSemaine[1] = choixDateApresSuivant;
			labelSemaineSuivante = getText("ressources.planning.semainedu",messageArgumentSemaine);

			
			// Week numbers come from M, M+6 and M-7. They follow WEEK_OF_YEAR, so they depend on
			// the default locale's week rules.
			String[] messageArgumentNumeroSemaine = new String[1];
    		messageArgumentNumeroSemaine[0] = String.valueOf(semaineInt);
			labelSemaineNumero = getText("ressources.planning.numerosemaine",messageArgumentNumeroSemaine);
			messageArgumentNumeroSemaine[0] = String.valueOf(semaineSuivInt);
			labelSemaineNumeroSuivant = getText("ressources.planning.numerosemaine",messageArgumentNumeroSemaine);
			messageArgumentNumeroSemaine[0] = String.valueOf(semainePrecInt);
			labelSemaineNumeroPrecedent = getText("ressources.planning.numerosemaine",messageArgumentNumeroSemaine);
			// Same week number as labelSemaineNumero, formatted with a different message key.
			labelAfficherSemaine = getText("ressources.planning.lasemaine", new String[] { String.valueOf(semaineInt)});

		}
        catch ( ServiceFonctionnelleException sfe )
        {
            // Business errors are shown to the user as action errors, and the INPUT result is
            // returned.
            LOGGER.info( sfe.getMessage() );
            addActionError( sfe.getMessage() );
            return INPUT;
        }
        catch ( ServiceTechniqueException ste )
        {
            // Technical errors are logged without a stack trace and end in ERROR.
            LOGGER.error( ste.getMessage() );
            return ERROR;
        }
        catch ( Exception e )
        {
            // Anything else ends here with a stack trace and ERROR, including a ParseException
            // from a date that is not in dd/MM/yyyy.
            LOGGER.error( e.getMessage(), e );
            return ERROR;
        }
        LOGGER.debug( "Sortie consulterPlanningTypeRessourceInit" );
        return SUCCESS;
    }
    

    
	// Routes the user's choice to an outcome name. Date-navigation branches compute the new date,
	// store it as PARAM_CHOIX_DATE in the planningType conversation and return the weekly or daily
	// outcome, so the matching Init method reloads from that date.
	public String consulterPlanningTypeRessourceFin()
    {
        LOGGER.debug( "Entree consulterPlanningTypeRessourceFin" );
        try
        {
			// getChoixTraitementStr is compared by exact, case-sensitive equality; a null value
			// raises a NullPointerException, which the catch below turns into ERROR.
			if (getChoixTraitementStr().equals( "creerReservation"))
			{
				// The origin flag and the raw start date and time slot are handed to the
				// reservation-creation conversation.
				ConversationManager.put("creationReservation", "orginePlanningType",new Boolean(true) );
				ConversationManager.put("creationReservation", "paramDateDebut",getDebutDate() );
				ConversationManager.put("creationReservation", "paramTrancheHoraire", getTrancheHoraireStr());
				// The resource is loaded here by ressourceId, so the creation screen receives a
				// full DTO; a failing lookup ends in ERROR.
				ConversationManager.put("creationReservation", "paramRessource",ressourcesBusiness.getRessourceDtoById(getRessourceId()) );
				return "creerReservation";
			}
			else
			if (getChoixTraitementStr().equals( "consulterPlanningTypeRessource"))
			{

				// choixDate is stored as received, with no parsing; the Init method reads it back
				// and normalizes it.
				ConversationManager.put("planningType", ConstantesConversations.PARAM_CHOIX_DATE,choixDate);
				// The comparison ignores case; a null or any other mode value leads to the daily
				// view.
				if ("semaine".equalsIgnoreCase(semaineOuJour))
					return "consulterPlanningTypeRessource";
				else
					return "consulterPlanningTypeRessourceParJour";
			}
        	else
        		if (getChoixTraitementStr().equals( "consulterPlanningTypeRessourceParJour"))
        		{        			
                    // The date defaults to today. The presence of couranteDate decides whether
                    // jourDate is parsed, and parsing jourDate while it is null raises an
                    // exception that ends in ERROR.
                    Calendar cal = Calendar.getInstance();
                    if (getCouranteDate() != null && getCouranteDate().length() != 0)
                    {
                        cal.setTime(DATE_FORMAT.parse(getJourDate()));
                    }                    
                    choixDate =  DATE_FORMAT.format( cal.getTime() );    				
    				ConversationManager.put("planningType", ConstantesConversations.PARAM_CHOIX_DATE,choixDate);
					return "consulterPlanningTypeRessourceParJour";
        		}		
        		else
        		if (getChoixTraitementStr().equals( "consulterPlanningTypeRessourceSemainePrecedente"))
        		{
                    // Without a couranteDate the new date is today, with no shift; otherwise it is
                    // the displayed Monday minus 7 days, formatted back to dd/MM/yyyy.
                    Calendar cal = Calendar.getInstance();
                    if (getCouranteDate() != null && getCouranteDate().length() != 0)
                    {
                        cal.setTime(DATE_FORMAT.parse(getCouranteDate()));
                        cal.add(Calendar.DAY_OF_MONTH, -7);
                    }            			                    
					choixDate =  DATE_FORMAT.format( cal.getTime() );    				
					ConversationManager.put("planningType", ConstantesConversations.PARAM_CHOIX_DATE,choixDate);
					return "consulterPlanningTypeRessource";
        		}	
        		else
        		if (getChoixTraitementStr().equals( "consulterPlanningTypeRessourceSemaineSuivante"))
        		{
        			// Same as the previous-week branch but plus 7 days; the weekly Init realigns
        			// the result to Monday anyway.
        			Calendar cal = Calendar.getInstance();
                    if (getCouranteDate() != null && getCouranteDate().length() != 0)
                    {
                        cal.setTime(DATE_FORMAT.parse(getCouranteDate()));
                        cal.add(Calendar.DAY_OF_MONTH, 7);
                    }  			   					
					choixDate =  DATE_FORMAT.format( cal.getTime() );    				
					ConversationManager.put("planningType", ConstantesConversations.PARAM_CHOIX_DATE,choixDate);
					return "consulterPlanningTypeRessource";
        		}		
        		else
        		if (getChoixTraitementStr().equals( "consulterPlanning"))
        		{
        			// Hands the chosen resource, the establishment and the current date to the
        			// planning conversation of a single resource.
        			ConversationManager.put("planning", "paramRessourceId",getRessourceId());
        			// The establishment is copied from the planningType conversation, so it must
        			// already be stored there.
        			ConversationManager.put("planning", "etablissementSelectionne", ConversationManager.get("planningType", "etablissementSelectionne"));
	                ConversationManager.put("planning", ConstantesConversations.PARAM_CHOIX_DATE,choixDate);
					return "consulterPlanning";
        		}	
        		else
            		if (getChoixTraitementStr().equals( "consulterPlanningTypeRessourceJourPrecedent"))
            		{
            			// Day navigation shifts couranteDate by one day; with no couranteDate it
            			// falls back to today.
            			Calendar cal = Calendar.getInstance();
                        if (getCouranteDate() != null && getCouranteDate().length() != 0)
                        {
                            cal.setTime(DATE_FORMAT.parse(getCouranteDate()));
                            cal.add(Calendar.DAY_OF_MONTH, -1);
                        }  			   					
                        choixDate =  DATE_FORMAT.format( cal.getTime() );    				
    					ConversationManager.put("planningType", ConstantesConversations.PARAM_CHOIX_DATE,choixDate);
    					return "consulterPlanningTypeRessourceParJour";
            		}	
            		else
            		if (getChoixTraitementStr().equals( "consulterPlanningTypeRessourceJourSuivant"))
            		{
            			// Plus one day from the displayed day, for example from D to D+1, then the
            			// daily outcome is returned.
            			Calendar cal = Calendar.getInstance();
                        if (getCouranteDate() != null && getCouranteDate().length() != 0)
                        {
                            cal.setTime(DATE_FORMAT.parse(getCouranteDate()));
                            cal.add(Calendar.DAY_OF_MONTH, 1);
                        }  			   					
                        choixDate =  DATE_FORMAT.format( cal.getTime() );	            
						ConversationManager.put("planningType", ConstantesConversations.PARAM_CHOIX_DATE,choixDate);
						return "consulterPlanningTypeRessourceParJour";
            		}		
            		else
            			if (getChoixTraitementStr().equals( "consulterPlanningTypeRessourceParJour"))
                		{
            				
                			Calendar cal = Calendar.getInstance();
	                        if (getCouranteDate() != null && getCouranteDate().length() != 0)
	                        {	                        	
	                        	cal = Calendar.getInstance();
	                            cal.setTime(DATE_FORMAT.parse(getChoixDate()));
	                        }
	                        choixDate =  DATE_FORMAT.format( cal.getTime() );    
    						ConversationManager.put("planningType", ConstantesConversations.PARAM_CHOIX_DATE,choixDate);
    						return "consulterPlanningTypeRessourceParJour";
                		}	
            			else
            				if (getChoixTraitementStr().equals( "consulterReservation"))
                    		{
            					// The remaining branches only return the choice itself as the
            					// outcome name, with no conversation update.
            					return "consulterReservation";
                    		}
            				else
            				if (getChoixTraitementStr().equals( "consulterMesReservations"))
                    		{
            					return "consulterMesReservations";
                    		}
            				else
                			if (getChoixTraitementStr().equals( "consulterDemandes"))
                    		{
                				return "consulterDemandes";
                    		}
                			else
                    			if (getChoixTraitementStr().equals( "consulterGestionReservations"))
                        		{
                    				return "consulterGestionReservations";
                        		}
                    			else
                        			if (getChoixTraitementStr().equals( "consulterGestionRessources"))
                            		{
                        				return "consulterGestionRessources";
                            		}
        }
        catch ( Exception e )
        {
            // Every failure, including date parsing and service lookups, is logged with its stack
            // trace and mapped to ERROR.
            LOGGER.error( e.getMessage(), e );
            return ERROR;
        }
        LOGGER.debug( "Entree consulterPlanningTypeRessourceFin" );
        // A choice that matches no branch falls through to SUCCESS.
        return SUCCESS;
    }
    
    /**
     * Action d'initialisation du planning journalier d'un type de ressource.
     * 
     * @return resultat d'execution
     */
    @AutoriseTypeRessource( methodeEtabId = "getEtablissementIdRessource",
            methodeTypeRessourceId = "getTypeIdRessource" )
    public String consulterPlanningTypeRessourceParJourInit()
    {
        LOGGER.debug( "Entree consulterPlanningTypeRessourceParJourInit" );
        try
        {
        	// The daily view takes the type id from the reservation conversation under
        	// typeRessourceSelectionne, but stores the loaded type in the planningType
        	// conversation like the weekly view does.
        	if (ConversationManager.get("reservation", "typeRessourceSelectionne") != null)
        	{
        		 //recherche du type de ressource selectionne
                typeRessourceDto = ressourcesBusiness.getTypeRessourcesDtoById((Long) ConversationManager
                        .get("reservation", "typeRessourceSelectionne"));
                // recherche de la liste des ressources pour ce type de ressource 
                typeRessourceDto.setRessourceList(ressourcesBusiness.getRessourcesDtoListByType(typeRessourceDto.getIdLng()));
	            ConversationManager.put("planningType", "paramTypeRessource",typeRessourceDto);
        	}
        	// initalisation de la date passee en parametre
        	if (choixDate == null)            	
            	choixDate = (String) ConversationManager.get("planningType", ConstantesConversations.PARAM_CHOIX_DATE);	            	
            
        	// The date is not moved to Monday here; D is the chosen date, or now when none is
        	// given.
        	Calendar cal = Calendar.getInstance();
        	if (getChoixDate() != null && getChoixDate().length() != 0)
        		cal.setTime(DATE_FORMAT.parse(getChoixDate()));
        	
         	int anneeInt = cal.get( Calendar.YEAR );
        	int moisInt = cal.get( Calendar.MONTH);
        	int jourInt = cal.get( Calendar.DATE );
        	Day day = new Day(anneeInt,moisInt,jourInt);
        	// The day calendar is built for D using the type's establishment and the user resolved
        	// in prepare.
        	calendrierJourBean = planningBusiness.getCalendrierJourBean(typeRessourceDto. getEtablissementIdLng(), day,typeRessourceDto,getUtilisateur());        	
            
            // calcul des dates et des numeros de semaine            
            choixDate = DATE_FORMAT.format( cal.getTime() );
            // couranteDate holds D, so the Fin method's day navigation gives D-1 or D+1.
            couranteDate = choixDate;
            // The week number is read from D itself.
            int semaineInt = cal.get( Calendar.WEEK_OF_YEAR );
            // D+1 gives the next day.
            cal.add(Calendar.DAY_OF_MONTH, 1);
            choixDateSuivante = DATE_FORMAT.format( cal.getTime() );

            // Minus 2 from D+1 gives D-1, the previous day.
            cal.add(Calendar.DAY_OF_MONTH, -2);
            choixDatePrecedente = DATE_FORMAT.format( cal.getTime() );
            
            // The calendar returns to D, is aligned to the Monday M of D's week, then moves on 7
            // days to M+7. Adding to DAY_OF_WEEK shifts by whole days.
            cal.add(Calendar.DAY_OF_MONTH, 1);
            cal.set( Calendar.DAY_OF_WEEK, Calendar.MONDAY ); 
            cal.add(Calendar.DAY_OF_WEEK, 7);
            choixDateSemaineSuivante = DATE_FORMAT.format( cal.getTime() );
            int semaineSuivInt = cal.get( Calendar.WEEK_OF_YEAR );
            // Minus 14 from M+7 gives M-7, the previous week's Monday.
            cal.add(Calendar.DAY_OF_WEEK, -14);
            choixDateSemainePrecedente = DATE_FORMAT.format( cal.getTime() );
          	int semainePrecInt = cal.get( Calendar.WEEK_OF_YEAR );
          	 // Plus 21 from M-7 gives M+14, used only as the end of the next-week label.
          	 cal.add(Calendar.DAY_OF_WEEK, 21);
          	 String choixDateApresSuivant = DATE_FORMAT.format( cal.getTime() );
          	 
            
            // Labels use D, D-1 and D+1 for the days, and (D, M+7), (M-7, D) and (M+7, M+14) for
            // the current, previous and next weeks.
            String[] messageArgumentJour = new String[1];
            String[] messageArgumentNumeroSemaine = new String[1];
       		String[] messageArgumentSemaine = new String[2];

       		messageArgumentJour[0] = choixDate;
			labelJour = getText("ressources.planning.jour",messageArgumentJour);
			messageArgumentJour[0] = choixDatePrecedente;
			labelJourPrecedent = getText("ressources.planning.jour",messageArgumentJour);
			messageArgumentJour[0] = choixDateSuivante;
			labelJourSuivant = getText("ressources.planning.jour",messageArgumentJour);
			messageArgumentSemaine[0] = choixDate;
    		messageArgumentSemaine[1] = choixDateSemaineSuivante;
			labelSemaine = getText("ressources.planning.semainedu",messageArgumentSemaine);
			messageArgumentSemaine[0] = choixDateSemainePrecedente;
			messageArgumentSemaine[1] = choixDate;
			labelSemainePrecedente = getText("ressources.planning.semainedu",messageArgumentSemaine);
			messageArgumentSemaine[0] = choixDateSemaineSuivante;
			messageArgumentSemaine[1] = choixDateApresSuivant;
			labelSemaineSuivante = getText("ressources.planning.semainedu",messageArgumentSemaine);

			
			
    		// Week numbers come from D, M+7 and M-7, following the default locale's WEEK_OF_YEAR
    		// rules.
    		messageArgumentNumeroSemaine[0] = String.valueOf(semaineInt);
			labelSemaineNumero = getText("ressources.planning.numerosemaine",messageArgumentNumeroSemaine);
			messageArgumentNumeroSemaine[0] = String.valueOf(semaineSuivInt);
			labelSemaineNumeroSuivant = getText("ressources.planning.numerosemaine",messageArgumentNumeroSemaine);
			messageArgumentNumeroSemaine[0] = String.valueOf(semainePrecInt);
			labelSemaineNumeroPrecedent = getText("ressources.planning.numerosemaine",messageArgumentNumeroSemaine);
			labelAfficherSemaine = getText("ressources.planning.lasemaine", new String[] { String.valueOf(semaineInt)});
		}
        catch ( ServiceFonctionnelleException sfe )
        {
            // Error handling matches the weekly Init: INPUT with an action error for business
            // errors, ERROR otherwise.
            LOGGER.info( sfe.getMessage() );
            addActionError( sfe.getMessage() );
            return INPUT;
        }
        catch ( ServiceTechniqueException ste )
        {
            LOGGER.error( ste.getMessage() );
            return ERROR;
        }
        catch ( Exception e )
        {
            LOGGER.error( e.getMessage(), e );
            return ERROR;
        }
        LOGGER.debug( "Sortie consulterPlanningTypeRessourceParJourInit" );
        return SUCCESS;
    }

    // Named by string in the AutoriseTypeRessource annotations of both Init methods; it reads the
    // establishment id stored in the planningType conversation and returns null when none is
    // stored.
    public Long getEtablissementIdRessource() {
		return  (Long) ConversationManager.get("planningType", "etablissementSelectionne");
	}
    
    // Also named by string in those annotations; it reads paramTypeRessourceId from the
    // planningType conversation, the same key the weekly Init uses to load the type.
    public Long getTypeIdRessource() throws Exception {
		return (Long) ConversationManager.get("planningType", "paramTypeRessourceId"); 
	}

    /**
     * @param planningBusiness the planningBusiness to set
     */
    public void setPlanningBusiness( PlanningBusiness planningBusiness )
    {
        this.planningBusiness = planningBusiness;
    }

    public PersonneDto getPersonneDtoUtilisateur() {
		return personneDtoUtilisateur;
	}

	public void setPersonneDtoUtilisateur(PersonneDto personneDtoUtilisateur) {
		this.personneDtoUtilisateur = personneDtoUtilisateur;
	}

	/**
	 * @return the criteresRechercheRessourceDto
	 */
	public CriteresRechercheRessourceDto getCriteresRechercheRessourceDto() {
		return criteresRechercheRessourceDto;
	}

	/**
	 * @param criteresRechercheRessourceDto the criteresRechercheRessourceDto to set
	 */
	public void setCriteresRechercheRessourceDto(
			CriteresRechercheRessourceDto criteresRechercheRessourceDto) {
		this.criteresRechercheRessourceDto = criteresRechercheRessourceDto;
	}

	public List<ReservationDto> getReservationsDtoList() {
		return reservationsDtoList;
	}

	public void setReservationsDtoList(List<ReservationDto> reservationsDtoList) {
		this.reservationsDtoList = reservationsDtoList;
	}

	public void setReservationBusiness(ReservationBusiness reservationBusiness) {
		this.reservationBusiness = reservationBusiness;
	}
	
	public EtatDto getEtatDemandeDto() {
		return etatDemandeDto;
	}

	public void setEtatDemandeDto(EtatDto etatDemandeDto) {
		this.etatDemandeDto = etatDemandeDto;
	}

	public EtatDto getEtatAccepteDto() {
		return etatAccepteDto;
	}

	public void setEtatAccepteDto(EtatDto etatAccepteDto) {
		this.etatAccepteDto = etatAccepteDto;
	}

	public String getChoixDatePrecedente() {
		return choixDatePrecedente;
	}

	public String getChoixDateSuivante() {
		return choixDateSuivante;
	}

	// Both Init methods read the date through this getter after possibly replacing a null value
	// with the conversation value.
	public String getChoixDate() {
		return choixDate;
	}

	public void setChoixDate(String choixDate) {
		this.choixDate = choixDate;
	}

	public Date getTodayDate() {
		return todayDate;
	}

	public void setTodayDate(Date todayDate) {
		this.todayDate = todayDate;
	}

	/**
	 * @return the indiceRessourcePlanningInt
	 */
	public int getIndiceRessourcePlanningInt() {
		return indiceRessourcePlanningInt;
	}

	/**
	 * @param indiceRessourcePlanningInt the indiceRessourcePlanningInt to set
	 */
	public void setIndiceRessourcePlanningInt(int indiceRessourcePlanningInt) {
		this.indiceRessourcePlanningInt = indiceRessourcePlanningInt;
	}

	public EtatDto getEtatDto() {
		return etatDto;
	}

	public void setEtatDto(EtatDto etatDto) {
		this.etatDto = etatDto;
	}

	/**
	 * @param droitsBusiness the droitsBusiness to set
	 */
	public void setDroitsBusiness(DroitsBusiness droitsBusiness) {
		this.droitsBusiness = droitsBusiness;
	}

	public void setRessourcesBusiness(RessourcesBusiness ressourcesBusiness) {
		this.ressourcesBusiness = ressourcesBusiness;
	}

	public TypeRessourcesDto getTypeRessourceDto() {
		return typeRessourceDto;
	}

	public void setTypeRessourceDto(TypeRessourcesDto typeRessourceDto) {
		this.typeRessourceDto = typeRessourceDto;
	}

	public CalendrierTypeRessourceDto getCalendrierType() {
		return calendrierType;
	}

	public void setCalendrierType(CalendrierTypeRessourceDto calendrierType) {
		this.calendrierType = calendrierType;
	}

	public Long getRessourceId() {
		return ressourceId;
	}

	public void setRessourceId(Long ressourceId) {
		this.ressourceId = ressourceId;
	}

	// Read by every shifting branch of the Fin method; a null or empty value makes those branches
	// start from today.
	public String getCouranteDate() {
		return couranteDate;
	}

	public void setCouranteDate(String couranteDate) {
		this.couranteDate = couranteDate;
	}

	public CalendrierJourDto getCalendrierJourBean() {
		return calendrierJourBean;
	}

	public void setCalendrierJourBean(CalendrierJourDto calendrierJourBean) {
		this.calendrierJourBean = calendrierJourBean;
	}

	// Only the Fin method's day-selection branch reads this value.
	public String getJourDate() {
		return jourDate;
	}

	public void setJourDate(String jourDate) {
		this.jourDate = jourDate;
	}

	public void setChoixDateSuivante(String choixDateSuivante) {
		this.choixDateSuivante = choixDateSuivante;
	}

	public void setChoixDatePrecedente(String choixDatePrecedente) {
		this.choixDatePrecedente = choixDatePrecedente;
	}

	public String getChoixDateSemaineSuivante() {
		return choixDateSemaineSuivante;
	}

	public void setChoixDateSemaineSuivante(String choixDateSemaineSuivante) {
		this.choixDateSemaineSuivante = choixDateSemaineSuivante;
	}

	public String getChoixDateSemainePrecedente() {
		return choixDateSemainePrecedente;
	}

	public void setChoixDateSemainePrecedente(String choixDateSemainePrecedente) {
		this.choixDateSemainePrecedente = choixDateSemainePrecedente;
	}

	// Set to semaine by the weekly Init; the daily Init leaves it unchanged.
	public String getSemaineOuJour() {
		return semaineOuJour;
	}

	public void setSemaineOuJour(String semaineOuJour) {
		this.semaineOuJour = semaineOuJour;
	}

	public String getLabelSemaineSuivante() {
		return labelSemaineSuivante;
	}

	public void setLabelSemaineSuivante(String labelSemaineSuivante) {
		this.labelSemaineSuivante = labelSemaineSuivante;
	}

	public String getLabelSemainePrecedente() {
		return labelSemainePrecedente;
	}

	public void setLabelSemainePrecedente(String labelSemainePrecedente) {
		this.labelSemainePrecedente = labelSemainePrecedente;
	}

	public String getLabelSemaine() {
		return labelSemaine;
	}

	public void setLabelSemaine(String labelSemaine) {
		this.labelSemaine = labelSemaine;
	}

	public String getLabelJour() {
		return labelJour;
	}

	public void setLabelJour(String labelJour) {
		this.labelJour = labelJour;
	}

	public String getLabelJourSuivant() {
		return labelJourSuivant;
	}

	public void setLabelJourSuivant(String labelJourSuivant) {
		this.labelJourSuivant = labelJourSuivant;
	}

	public String getLabelJourPrecedent() {
		return labelJourPrecedent;
	}

	public void setLabelJourPrecedent(String labelJourPrecedent) {
		this.labelJourPrecedent = labelJourPrecedent;
	}

	public String getLabelSemaineNumero() {
		return labelSemaineNumero;
	}

	public void setLabelSemaineNumero(String labelSemaineNumero) {
		this.labelSemaineNumero = labelSemaineNumero;
	}

	public String getLabelSemaineNumeroSuivant() {
		return labelSemaineNumeroSuivant;
	}

	public void setLabelSemaineNumeroSuivant(String labelSemaineNumeroSuivant) {
		this.labelSemaineNumeroSuivant = labelSemaineNumeroSuivant;
	}

	public String getLabelSemaineNumeroPrecedent() {
		return labelSemaineNumeroPrecedent;
	}

	public void setLabelSemaineNumeroPrecedent(String labelSemaineNumeroPrecedent) {
		this.labelSemaineNumeroPrecedent = labelSemaineNumeroPrecedent;
	}

	public String getLabelAfficherSemaine() {
		return labelAfficherSemaine;
	}

	public void setLabelAfficherSemaine(String labelAfficherSemaine) {
		this.labelAfficherSemaine = labelAfficherSemaine;
	}
	
}
