/*
 * Struts 2 action behind the page that lists the connected user's web conference sessions. The
 * init action loads the user's sessions once through the business layer, keeps the full list in
 * the "consultationSession" conversation and shows only unfinished ones. The AJAX action then
 * rebuilds the shown list from that stored list according to the chosen filter, so it depends on
 * init having run earlier in the same conversation. The fin action dispatches on the chosen
 * treatment string to create, modify, delete, page or display, passing the selected id to other
 * conversations. A deletion sets an "afterDelete" HTTP session flag that the next init call
 * consumes to show a success message.
 */
package org.valnorex.services.webconf.actions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.struts2.ServletActionContext;
import org.valnorex.services.webconf.abstractions.dto.SessionPlanifieeDto;
import org.valnorex.services.webconf.actions.reference.Action;
import org.valnorex.services.webconf.business.DroitsWebconfBusiness;
import org.valnorex.services.webconf.business.WebconfBusiness;
import org.valnorex.services.webconf.dto.WebconferenceDto;
import org.valnorex.services.webconf.utils.ConstantesWebConference;
import org.valnorex.socle.api.admin.dto.ProfilDto;
import org.valnorex.socle.api.webdroits.securite.annotations.AutoriseEntiteEcriture;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dto.UtilisateurDto;
import org.valnorex.socle.core.utils.exception.AccesNonAutoriseException;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;
import org.valnorex.socle.core.web.actions.conversation.ConversationManager;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;
import org.valnorex.socle.core.web.utils.RedirectionServiceServlet;

/**
 * Action 'front' de consultation de la liste des sessions webconférence
 *
 */
@ConversationSupport("consultationSession")
public class ListeWebconferencesAction extends Action
{
	
	private static final long serialVersionUID = -7269663377077002855L;
	private static final Logger LOGGER = Logger.getLogger(ListeWebconferencesAction.class );
	
	/**
	 * Injected through its setter; loads the user's sessions in init and deletes them in
	 * supprimerSession.
	 */
	private WebconfBusiness webconfBusiness = null;
	/**
	 * Read only by the init action, to compute autoriseCreation.
	 */
	private DroitsWebconfBusiness droitsWebconfBusiness = null;
	
	/**
	 * List rendered by the view; each entry point assigns a new list or the stored one rather than
	 * clearing this one.
	 */
	private List<WebconferenceDto> webconferenceDtoList = new ArrayList<WebconferenceDto>();
	
	/**
	 * Rebuilt by filtre() at the start of every action call.
	 */
	private List<ProfilDto> filtreList = null;
	/**
	 * Filter chosen by the user, compared as text with the toString of the filter constants; null
	 * is handled like the "all" filter.
	 */
	private String filtreId = null;
	private Long sessionIdSelectionne = null;
	/**
	 * Null unless bound from the request or restored from the conversation; the actions fall back
	 * to 10.
	 */
	private Integer pageSize = null;
	private boolean autoriseCreation = false;
	private Long utilisateurIdLg = null;
	private Long etablissementId = null;
	private boolean admin = false;
	
	
	/**
	 * Traitement des actions avant l'affichage de la page de consultation des sessions (Auto-redirection pour intérieur
	 * service, Création de la liste des sessions...)
	 */
	public String listeWebconferencesInitAction()
	{
		try
		{
			// Built first so the filter options are populated even when a later step fails and the
			// INPUT page is rendered.
			filtre();
			
			/* Valeur conservée dans la conversation */
			if( pageSize == null )
			{
				// Resolution order is request value, then the value saved by the "listerSession"
				// branch of the fin action, then 10; for example, no request value and 25 in the
				// conversation gives 25.
				pageSize = (Integer) ConversationManager.get( "consultationSession", "pageSize" );
			}
			
			/* Valeur par défaut */
			if( pageSize == null )
			{
				pageSize = 10;
			}
			
			/* Auto-redirection pour un lancement en intérieur service */
			RedirectionServiceServlet.redirigeInterneService( ServletActionContext.getRequest(), ServletActionContext.getResponse() );

			/* Récupération de l'utilisateur connecté pour l'affichage dans la JSP */
			
			UtilisateurDto utilisateurDto = UtilisateurUtils.getUtilisateurDtoConnecte();
			
			utilisateurIdLg = utilisateurDto.getId();
			
			
			admin = UtilisateurUtils.isUtilisateurConnecteAdministrateur();
			
			autoriseCreation = droitsWebconfBusiness.isAutoriseCreation(utilisateurDto);
			
			// Every session of the user is fetched, finished ones included, because the AJAX
			// filter needs archived sessions later.
			setWebconferenceDtoList(webconfBusiness.getWebconferenceDtoListParUtilisateur( utilisateurDto ));
			
			
			// Stored before the filtering below, so the conversation keeps the complete list.
			ConversationManager.put( "consultationSession", "listSession", getWebconferenceDtoList());
			
			/* La liste complète est conservée dans la conversation ; seules les sessions non terminées sont affichées */
			List<WebconferenceDto> webconferenceDtos = webconferenceDtoList;
			// A new list is assigned instead of calling clear(), which would also empty the very
			// list object just put in the conversation.
			webconferenceDtoList = new ArrayList<WebconferenceDto>();
			
			for (Iterator iterator = webconferenceDtos.iterator(); iterator.hasNext();)
			{
				WebconferenceDto webconferenceDto = (WebconferenceDto) iterator.next();
				SessionPlanifieeDto sessionPlanifieeDto =  webconferenceDto.getSessionPlanifieeDto();
				// Unfinished sessions only; a session whose getSessionPlanifieeDto() is null makes
				// this call throw, ending in the generic catch and ERROR.
				if (!sessionPlanifieeDto.isTerminer())
				{
					webconferenceDtoList.add(webconferenceDto);
				}
				
			}
			
			// Flag written by supprimerSession; it is removed before the message is added so the
			// message appears only once.
			if(ServletActionContext.getRequest().getSession().getAttribute("afterDelete") != null) {
				ServletActionContext.getRequest().getSession().removeAttribute("afterDelete");
				addActionMessage(getText( "session.message.success.suppression" ));
			}
           
            return SUCCESS;
		}
		catch( ServiceFonctionnelleException sfe )
		{
			// Functional failures are logged at info level and shown to the user, and the page is
			// redisplayed with INPUT.
			LOGGER.info( sfe.getMessage() );
			addActionError( sfe.getMessage() );
			return INPUT;
		}
		catch(ServiceTechniqueException ste)
		{
			// Technical failures are logged without a stack trace and add no action error.
			LOGGER.error(ste.getMessage());
			return ERROR;
		}
		catch( Exception e )
		{
			LOGGER.error( e.getMessage(), e );	
			return ERROR;
		}
	}
	
	/**
	 * Traitement AJAX des actions de l'utilisateur pour le filtrage de l'affichage de la liste des sessions
	 */
	public String listeWebconferencesAjaxAction()
	{
		try
		{
			filtre();
			
			// Same page size resolution as the init action: request, conversation, then 10.
			if( pageSize == null )
			{
				pageSize = (Integer) ConversationManager.get( "consultationSession", "pageSize" );
			}
			
			/* Valeur par défaut */
			if( pageSize == null )
			{
				pageSize = 10;
			}

			UtilisateurDto utilisateurDto = UtilisateurUtils.getUtilisateurDtoConnecte();
			
			utilisateurIdLg = utilisateurDto.getId();
			
			admin = UtilisateurUtils.isUtilisateurConnecteAdministrateur();
			
			// No business call here: filtering works on the list stored by init, so changes made
			// since then are not seen until init runs again.
			List<WebconferenceDto> webconferenceDtos = (List<WebconferenceDto>) ConversationManager.get( "consultationSession", "listSession" );
			
			// compareTo equal to 0 means the strings are equal; the "all" case exposes the stored
			// list object itself.
			if( filtreId == null ||  ConstantesWebConference.FILTRE_SESSION_TOUS_ID.toString().compareTo(filtreId) == 0)
			{
				webconferenceDtoList = webconferenceDtos;
			}
			
			else
			{
				webconferenceDtoList = new ArrayList<WebconferenceDto>();
				
				for (Iterator iterator = webconferenceDtos.iterator(); iterator.hasNext();)
				{
					WebconferenceDto webconferenceDto = (WebconferenceDto) iterator.next();
					SessionPlanifieeDto sessionPlanifieeDto =  webconferenceDto.getSessionPlanifieeDto();
					
					// The filter id is tested for each element; an id matching neither the active
					// nor the archived constant leaves the list empty.
					if (ConstantesWebConference.FILTRE_SESSION_ACTIVES_ID.toString().compareTo(filtreId) == 0)
					{
						if (!sessionPlanifieeDto.isTerminer())
						{
							webconferenceDtoList.add(webconferenceDto);
						}
					}
					else if (ConstantesWebConference.FILTRE_SESSION_ARCHIVES_ID.toString().compareTo(filtreId) == 0)
					{
						if (sessionPlanifieeDto.isTerminer())
						{
							webconferenceDtoList.add(webconferenceDto);
						}
					}
					
				}
			}
           
            return SUCCESS;
		}
		catch( ServiceFonctionnelleException sfe )
		{
			LOGGER.info( sfe.getMessage() );
			addActionError( sfe.getMessage() );
			return INPUT;
		}
		catch(ServiceTechniqueException ste)
		{
			LOGGER.error(ste.getMessage());
			return ERROR;
		}
		catch( Exception e )
		{
			LOGGER.error( e.getMessage(), e );	
			return ERROR;
		}
	}
	
	/**
	 * Traitements des actions de l'utilisateur sur la page de consultation des sessions (consultation, modification,
	 * suppression mais aussi création avec prise en charge des différents cas possibles)
	 */
	@AutoriseEntiteEcriture(methodeEntiteId = "getSessionIdSelectionne", methodeUtilisateurDto = "getUtilisateurDto", listeTraitementStr = "supprimerSession")
	public String listeWebconferencesFinAction() throws AccesNonAutoriseException
	{
		try
		{
			// getSessionIdSelectionne and getUtilisateurDto are named as strings in the annotation
			// on this method, so renaming them breaks that reference.
			filtre();
			
			UtilisateurDto utilisateurDto = UtilisateurUtils.getUtilisateurDtoConnecte();
			
			utilisateurIdLg = utilisateurDto.getId();
			
			
			admin = UtilisateurUtils.isUtilisateurConnecteAdministrateur();
			
			/* Traitements possibles depuis cette page */
			
			if( getChoixTraitementStr().equalsIgnoreCase( "creerSession" ) )
			{
				return "creerSession";
			}
			
			if( getChoixTraitementStr().equalsIgnoreCase( "modifierSession" ) )
			{
				// The selected id is handed to the "modificationSession" conversation for the edit
				// page.
				ConversationManager.put( "modificationSession", "sessionPlanifieId", sessionIdSelectionne );
				return "modifierSession";
			}
			
			if( getChoixTraitementStr().equalsIgnoreCase( "supprimerSession" ) )
			{
				// Its result is returned as is, "listerSession" on success.
				return supprimerSession();
			}
			
			if( getChoixTraitementStr().equalsIgnoreCase( "listerSession" ) )
			{
				// Saved so later init and AJAX calls that get no page size from the request
				// restore it.
				ConversationManager.put( "consultationSession", "pageSize", pageSize );
				return "listerSession";
			}
			
			if( getChoixTraitementStr().equalsIgnoreCase( "afficherSession" ) )
			{
				// The display page reads the id from the "consultationSession" conversation.
				ConversationManager.put( "consultationSession", "sessionPlanifieId", sessionIdSelectionne );
				return "afficherSession";
			}
           
			
            return SUCCESS;
		}
		catch( ServiceFonctionnelleException sfe )
		{
			LOGGER.info( sfe.getMessage() );
			addActionError( sfe.getMessage() );
			return INPUT;
		}
		catch(ServiceTechniqueException ste)
		{
			LOGGER.error(ste.getMessage());
			return ERROR;
		}
		catch( Exception e )
		{
			LOGGER.error( e.getMessage(), e );	
			return ERROR;
		}
	}
	
	/**
	 * Méthode pour la suppression
	 */
	private String supprimerSession()
	{
		try
		{
			// If the deletion throws, no flag is set and the error result is returned instead of
			// "listerSession".
			webconfBusiness.supprimerSessionDto(sessionIdSelectionne);
			
			// Kept in the HTTP session rather than the conversation; the next init call reads and
			// removes it.
			ServletActionContext.getRequest().getSession().setAttribute("afterDelete", Boolean.TRUE);
			
			return "listerSession";
		}
		catch( ServiceFonctionnelleException sfe )
		{
			LOGGER.info( sfe.getMessage() );
			addActionError( sfe.getMessage() );
			return INPUT;
		}
		catch(ServiceTechniqueException ste)
		{
			LOGGER.error(ste.getMessage());
			return ERROR;
		}
		catch( Exception e )
		{
			LOGGER.error( e.getMessage(), e );	
			return ERROR;
		}
	}
	
	
	

	
	/**
	 * Builds the three filter options in the order all, active, archived, using ProfilDto as an id
	 * and label pair with labels taken from the resource keys.
	 */
	private void filtre()
	{
		ArrayList<ProfilDto> filtreArrayList = new ArrayList<ProfilDto>();

		ProfilDto filtreSessionTous = new ProfilDto();
        filtreSessionTous.setId( ConstantesWebConference.FILTRE_SESSION_TOUS_ID);
        filtreSessionTous.setLabel( getText( "filtre.session.tous" ) );
		
		ProfilDto filtreSessionActives = new ProfilDto();
        filtreSessionActives.setId( ConstantesWebConference.FILTRE_SESSION_ACTIVES_ID);
        filtreSessionActives.setLabel( getText( "filtre.session.actives" ) );
        
        ProfilDto filtreSessionArchives = new ProfilDto();
        filtreSessionArchives.setId( ConstantesWebConference.FILTRE_SESSION_ARCHIVES_ID);
        filtreSessionArchives.setLabel( getText( "filtre.session.archives" ) );

        /* Ajout de tous les filtres à la liste des filtres possibles */
        filtreArrayList.add( filtreSessionTous );
        filtreArrayList.add( filtreSessionActives );    
        filtreArrayList.add( filtreSessionArchives );
		
        // Replaces the previous list, so repeated calls never add duplicate options.
        filtreList = filtreArrayList;
	}
	

	/**
	 * Méthode service utilisée par l'aspect et qui récupère l'utilisateur connecté courant
	 * 
	 * @throws ServiceFonctionnelleException
	 * @throws ServiceTechniqueException
	 */
	public UtilisateurDto getUtilisateurDto()
	throws ServiceFonctionnelleException, ServiceTechniqueException
	{
		try
		{
			// Called for the annotation check as well as by callers; functional failures also
			// become action errors before being rethrown.
			UtilisateurDto utilisateurDto = UtilisateurUtils.getUtilisateurDtoConnecte();
			
			return utilisateurDto;
		}
		catch(ServiceFonctionnelleException sfe)
		{
			addActionError(sfe.getMessage());
			throw sfe; 
		}
		catch(ServiceTechniqueException ste)
		{
			throw ste;
		}
		catch(Exception e)
		{
			LOGGER.error( e.getMessage(), e );
			// Logged with its stack trace first, since the wrapping exception carries only the
			// message.
			throw new ServiceTechniqueException(e.getMessage());
		}
	}
	
	/**
	 * Injection point; the actions use webconfBusiness without checking for null.
	 */
	public void setWebconfBusiness( WebconfBusiness webconfBusiness )
	{
		this.webconfBusiness = webconfBusiness;
	}
	
	public void setWebconferenceDtoList( List<WebconferenceDto> webconferenceDtoList )
	{
		this.webconferenceDtoList = webconferenceDtoList;
	}

	public List<WebconferenceDto> getWebconferenceDtoList()
	{
		return webconferenceDtoList;
	}

	public List<ProfilDto> getFiltreList()
	{
		return filtreList;
	}

	public void setFiltreList( List<ProfilDto> filtreList )
	{
		this.filtreList = filtreList;
	}

	public String getFiltreId()
	{
		return filtreId;
	}

	public void setFiltreId( String filtreId )
	{
		this.filtreId = filtreId;
	}

	public Long getSessionIdSelectionne()
	{
		return sessionIdSelectionne;
	}

	public void setSessionIdSelectionne( Long sessionIdSelectionne )
	{
		this.sessionIdSelectionne = sessionIdSelectionne;
	}

	public Integer getPageSize()
	{
		return pageSize;
	}

	public void setPageSize( Integer pageSize )
	{
		this.pageSize = pageSize;
	}

	/**
	 * Set only by the init action; the AJAX and fin actions leave it false.
	 */
	public boolean isAutoriseCreation()
	{
		return autoriseCreation;
	}

	public void setAutoriseCreation( boolean isAutoriseCreation )
	{
		this.autoriseCreation = isAutoriseCreation;
	}

	public Long getUtilisateurIdLg()
	{
		return utilisateurIdLg;
	}

	public void setUtilisateurIdLg( Long utilisateurIdLg )
	{
		this.utilisateurIdLg = utilisateurIdLg;
	}

	/**
	 * Refreshed from the connected user on each of the three actions.
	 */
	public boolean isAdmin()
	{
		return admin;
	}

	public void setAdmin( boolean admin )
	{
		this.admin = admin;
	}

	public Long getEtablissementId()
	{
		return etablissementId;
	}

	public void setEtablissementId( Long etablissementId )
	{
		this.etablissementId = etablissementId;
	}
	
	/**
	 * Injection point for the rights check used by the init action.
	 */
	public void setDroitsWebconfBusiness( DroitsWebconfBusiness droitsWebconfBusiness )
	{
		this.droitsWebconfBusiness = droitsWebconfBusiness;
	}


}
