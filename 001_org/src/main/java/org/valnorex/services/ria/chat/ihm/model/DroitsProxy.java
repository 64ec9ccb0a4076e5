/*
 * Requests rights data for a user from the remote rights service: establishment lists, target
 * profile names, FiliereDto, FonctionDto and DossierDto lists, the code porteur, and whether the
 * address book and chat services are open to the user. All but the chat check return nothing to
 * the caller. On success the received value is broadcast as the body of a NotificationDroits
 * notification, so views and commands learn the answer only by listening for that name. On failure
 * those methods broadcast "TechErr_LAUNCH_ACTIVITY" with an ErrorCause built from the title
 * "Error", the erreurApplicative message and the caught exception. The chat check instead relays
 * both outcomes to the caller's callback.
 */
package org.valnorex.services.ria.chat.ihm.model;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.valnorex.services.ria.chat.api.services.DroitsServiceAsync;
import org.valnorex.services.ria.chat.api.services.dto.DossierDto;
import org.valnorex.services.ria.chat.api.services.dto.EtablissementDto;
import org.valnorex.services.ria.chat.api.services.dto.FiliereDto;
import org.valnorex.services.ria.chat.api.services.dto.FonctionDto;
import org.valnorex.services.ria.chat.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.chat.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.chat.ihm.dto.CriteresRechercheDto;
import org.valnorex.services.ria.chat.ihm.notifications.NotificationDroits;
import org.valnorex.services.ria.chat.ihm.services.ServiceFactory;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;

/**
 * Proxy permettant la gestion des droits utilisateurs.
 *
 */
public class DroitsProxy extends BaseProxy
{
  /**
   * Remote rights stub used by every request method; it is looked up once, when the proxy is
   * constructed, and each method issues exactly one asynchronous call on it.
   */
  private DroitsServiceAsync droitsService;

  /**
   * Constants bundle resolved once per class load; its erreurApplicative() text is the message of
   * every ErrorCause this proxy broadcasts.
   */
  private static final ConstantesServices MESSAGE = ConstantesProvider.getConstantes();
  
  
  
  /**
   * Obtains the rights service from the ServiceFactory singleton; on a fresh instance the field is
   * always null, so the lookup runs for every new proxy.
   */
  public DroitsProxy()
  {
    if (droitsService == null)
    {
    	droitsService = ServiceFactory.getInstance().getDroitsService();
    }

  }

  /**
   * Récupère la liste des etablissements pour un utilisateur
   * 
   * @param userIdLg
   * @param roleStr
   */
  public void getEtablissementDtoListParUtilisateurId(final Long userIdLg,
                                                      final String roleStr)
  {
  	// Sends only the user id and role string; unlike the methods below it reads no
  	// CriteresRechercheDto, and the call returns at once, before any answer arrives.
  	droitsService.getEtablissementDtoListParUtilisateurId(userIdLg,
  	                                                          roleStr,
  	                                                          new AsyncCallback<List<EtablissementDto>>()
  	                                                          {

  		                                                          // Errors are not rethrown or given to the caller:
  		                                                          // they become the technical-error notification, with
  		                                                          // null as the notification type, and the failing
  		                                                          // request is not retried.
  		                                                          public void onFailure(Throwable caught)
  		                                                          {
  			                                                          sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error",
  			                                                        		  																																				 MESSAGE
  			                                                        		  																																				 .erreurApplicative(),
  			                                                        		  																																				 caught), null);
  		                                                          }

  		                                                          // Runs after the server replies, by which time the
  		                                                          // caller has already returned; anything that needs
  		                                                          // the list must listen for the notification.
  		                                                          public void onSuccess(
                                                                        List<EtablissementDto> result)
  		                                                          {
                                                                        // The list is sent as received, empty or not, as the
                                                                        // notification body; nothing is cached in this
                                                                        // proxy, so a later caller must ask again.
                                                                        sendNotification(NotificationDroits.ETABLISSEMENT_LIST_PAR_UTILISATEUR_RECUE,
                                                                                         result, null);
  		                                                          }
  	                                                          });
  }

  /**
   * Récupère la liste des profils cibles pour un utilisateur, un établissement
   * @param userIdLg
   * @param criteresRechercheDto
   * @param roleStr
   */
  public void getProfilCibleLst(final Long userIdLg,
                                      final CriteresRechercheDto criteresRechercheDto,
                                      final String roleStr)
  {
  	// Reads only the selected establishment id from the criteria; any profile already selected
  	// there is ignored. A null criteria object throws a NullPointerException here, before the
  	// request is sent, rather than reaching the failure callback.
  	droitsService.getProfilCibleLst(userIdLg,
                                            criteresRechercheDto.getEtablissementSelectionneId(),
                                            roleStr,
                                            new AsyncCallback<List<String>>()
  	                                                          {
  		
                                                                public void onFailure(
                                                                              Throwable caught)
  		                                                          {
  			                                                          // Same technical-error path as every other notifying
  			                                                          // method, so listeners cannot tell from the
  			                                                          // notification name which request failed; only the
  			                                                          // wrapped exception differs.
  			                                                          sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error",
  			                                                        		  																																				 MESSAGE
  			                                                        		  																																				 .erreurApplicative(),
  			                                                        		  																																				 caught), null);
  		                                                          }
  		
                                                                // Runs once per reply; two overlapping profile
                                                                // requests each produce their own notification, in
                                                                // whatever order the replies arrive.
                                                                public void onSuccess(
                                                                              List<String> result)
  		                                                          {
                                                                        // Profiles arrive as plain strings rather than DTOs;
                                                                        // listeners receive the List<String> as the
                                                                        // notification body.
                                                                        sendNotification(NotificationDroits.PROFIL_LIST_PAR_UTILISATEUR_RECUE,
                                                                                         result, null);
  		                                                          }
  	                                                          });
  		
  }

  /**
   * Récupère la liste des filières pour un utilisateur, un établissement et un
   * profil
   * @param userIdLg
   * @param criteresRechercheDto
   * @param roleStr
   */
  public void getFiliereDtoLstParEtablissementId(final Long userIdLg,
                                          final CriteresRechercheDto criteresRechercheDto,
                                          final String roleStr)
  {
  	// Sends both the selected establishment id and the selected profile from the criteria, so both
  	// must be set there before the call; whatever values they hold, null included, are passed to
  	// the service as read.
  	droitsService.getFiliereDtoLstParEtablissementId(userIdLg,
                                                              criteresRechercheDto.getEtablissementSelectionneId(),
                                                              criteresRechercheDto.getProfilSelectionneStr(),
                                                              roleStr,
                                                              new AsyncCallback<List<FiliereDto>>()
  	                                                          {
		
                                                            // A failure here leaves the criteria object
                                                            // untouched, so the same call can be made again with
                                                            // the same selections.
                                                            public void onFailure(
                                                                          Throwable caught)
		                                                    {
                                                                sendNotification("TechErr_LAUNCH_ACTIVITY",
                                                                                 new ErrorCause("Error",
                                                                                                MESSAGE
				                                                        				    																																				 .erreurApplicative(),
                                                                                                caught), null);
		                                                    }
		
                                                            // Because the values were read from the criteria
                                                            // when the request was sent, a listener that changed
                                                            // the selection since then receives a list for the
                                                            // earlier establishment and profile.
                                                            public void onSuccess(
                                                                          List<FiliereDto> result)
		                                                    {
                                                                sendNotification(NotificationDroits.FILIERE_LIST_PAR_UTILISATEUR_RECUE,
                                                                                 result, null);
		                                                    }
  	                                                          });
		
  }

  /**
   * Récupère la liste des fonctions d'un utilisateur dans un établissement
   * @param userIdLg
   * @param criteresRechercheDto
   * @param roleStr
   */
  public void getFonctionDtoLstParUtilisateurIdEtablissementId(final Long userIdLg,
                                      final CriteresRechercheDto criteresRechercheDto,
                                      final String roleStr)
  {
  	// Like the profile request, takes the establishment id from the criteria and ignores the
  	// selected profile, so the answer depends on user, establishment and role only.
  	droitsService.getFonctionDtoLstParUtilisateurIdEtablissementId(userIdLg,
                                                                            criteresRechercheDto.getEtablissementSelectionneId(),
                                                                            roleStr,
                                                                            new AsyncCallback<List<FonctionDto>>()
  	                                                          {
		
                                                                public void onFailure(
                                                                              Throwable caught)
		                                                          {
                                                                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                                                                                         new ErrorCause("Error",
	                                                        		  																																				 MESSAGE
                                                                                    																																				 .erreurApplicative(),
                                                                                                        caught), null);
		                                                          }
		
                                                                // As with every list here, the order and content of
                                                                // the FonctionDto list are exactly what the service
                                                                // returned.
                                                                public void onSuccess(
                                                                              List<FonctionDto> result)
		                                                          {
                                                                        sendNotification(NotificationDroits.FONCTION_LIST_PAR_UTILISATEUR_RECUE,
                                                                                         result, null);
		                                                          }
  	                                                          });
		
  }

  /**
   * Récupère la liste des dossiers d'un utilisateur
   * @param userIdLg
   */
  public void getDossierDtoLstParUtilisateurId(Long userIdLg)
  {
  	// Needs neither role nor criteria; the parameter is not final because the anonymous callback
  	// never reads it.
  	droitsService.getDossierDtoLstParUtilisateurId(userIdLg,
  	                                               new AsyncCallback<List<DossierDto>>()
  	                                               {


  		                                               public void onFailure(Throwable caught)
  		                                               {
  			                                               sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error",
  			                                             		  																																				 MESSAGE
  			                                             		  																																				 .erreurApplicative(),
  			                                             		  																																				 caught), null);
  		                                               }

  		                                               public void onSuccess(
  		                                            		   							  List<DossierDto> result)
  		                                               {
  	                                            		   	                                    // Listeners of DOSSIER_LIST_PAR_UTILISATEUR_RECUE
  	                                            		   	                                    // get the DossierDto list as body and null as type,
  	                                            		   	                                    // the same shape as the other list notifications.
  	                                            		   	                                    sendNotification(NotificationDroits.DOSSIER_LIST_PAR_UTILISATEUR_RECUE,
                                                                                                             result, null);
  		                                               }
  	                                               });
  }

  /**
   * Récupère le code porteur
   */
  public void getCodePorteur()
  {
  	// Takes no user, role or criteria: the service answers with one string, broadcast as
  	// CODE_PORTEUR_RECU.
  	droitsService.getCodePorteur(new AsyncCallback<String>()
  	{


  		public void onFailure(Throwable caught)
  		{
  			sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error",
  			                                                                        MESSAGE
  			                                                                                                                                                                                                 .erreurApplicative(),
  			                                                                        caught), null);
  		}

  		// The code string is the notification body; a null answer is broadcast as such, not
  		// treated as an error.
  		public void onSuccess(String result)
  		{
                sendNotification(NotificationDroits.CODE_PORTEUR_RECU,
                                 result, null);
  		}
  	});
  }
  
  
  /**
   * Teste l'accessibilité au service carnet d'adresses
   * 
   * @param userIdLg
   * @param roleStr
   */
  public void isServiceCarnetAdressesAccessible(final Long userIdLg,
                                                final String roleStr)
  {
  	// The Boolean answer is broadcast, not returned, under ETAT_SERVICE_CARNET_ADRESSES_RECU,
  	// while the chat check below hands its Boolean straight to a callback; a failure here raises
  	// the technical-error notification instead, so listeners never receive a false answer for an
  	// error.
  	droitsService.isServiceCarnetAdressesAccessible(userIdLg,
                                                                roleStr,
                                                                new AsyncCallback<Boolean>()
  	                                                                                            {


                                                                                                      // A caller waiting on
                                                                                                      // ETAT_SERVICE_CARNET_ADRESSES_RECU receives nothing
                                                                                                      // under that name when the check fails.
                                                                                                      public void onFailure(
                                                                                                                    Throwable caught)
  	                                                                                            {
  		                                                                                            sendNotification("TechErr_LAUNCH_ACTIVITY",
                                                                                                                             new ErrorCause("Error",
  		                                                                                                                                            MESSAGE
  		                                                                                                                                            .erreurApplicative(),
  		                                                                                                                                            caught), null);
  	                                                                                            }


                                                                                                      public void onSuccess(
                                                                                                                    Boolean result)
  	                                                                                            {
                                                                                                          sendNotification(NotificationDroits.ETAT_SERVICE_CARNET_ADRESSES_RECU,
                                                                                                                           result, null);
  	                                                                                            }
  	                                                                                            });
  }
  
  /**
   * Takes an extra callback and sends no notification: the service's Boolean and any failure go to
   * emitterCallBack, and no technical-error notification is raised, so the caller must handle
   * errors itself.
   */
  public void isServiceChatAccessible(final Long userIdLg,
			final String roleStr,final AsyncCallback<Boolean> emitterCallBack)
  {
	  droitsService.isServiceChatAccessible(userIdLg,
                roleStr, new AsyncCallback<Boolean>()
                                                     {

			// The failure is passed on as is, without logging.
			public void onFailure(Throwable caught) {
				emitterCallBack.onFailure(caught);
			}

			public void onSuccess(Boolean result) {
				// The answer is forwarded as received, so a null Boolean reaches the caller
				// unchanged.
				emitterCallBack.onSuccess(result);
				
			}
		});
  }
  

}
