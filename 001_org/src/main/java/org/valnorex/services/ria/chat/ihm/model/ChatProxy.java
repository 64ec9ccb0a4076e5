/*
 * Connects the chat client to the application's MVC layer: view commands are forwarded to the
 * shared EntChatManager and EntSearchManager, and incoming XMPP events come back through the
 * listeners that seConnecter registers. Each incoming event becomes a DTO (roster, presence,
 * invitation, message, subscription), gets a display name from the personneNomMap cache or from an
 * asynchronous PersonneService lookup, and is broadcast with sendNotification. seConnecter has to
 * run first, because the receive handlers are only wired from there. The roster load is the only
 * step that fills the name cache, so names resolve without a server call only after that load has
 * succeeded.
 */
package org.valnorex.services.ria.chat.ihm.model;

import com.dorlador.emite.core.client.xmpp.stanzas.Message;
import com.dorlador.emite.core.client.xmpp.stanzas.Presence;
import com.dorlador.emite.core.client.xmpp.stanzas.XmppURI;
import com.dorlador.emite.im.client.roster.RosterItem;
import com.dorlador.emite.im.client.roster.SubscriptionState;
import com.dorlador.emite.xep.search.client.SearchResultItem;
import com.dorlador.suco.client.events.Listener;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.valnorex.services.ria.chat.api.services.DroitsServiceAsync;
import org.valnorex.services.ria.chat.api.services.PersonneServiceAsync;
import org.valnorex.services.ria.chat.api.services.dto.UserDto;
import org.valnorex.services.ria.chat.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.chat.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.chat.ihm.dto.CriteresRechercheDto;
import org.valnorex.services.ria.chat.ihm.dto.InvitationDto;
import org.valnorex.services.ria.chat.ihm.dto.MessageDto;
import org.valnorex.services.ria.chat.ihm.dto.ModificationGroupeDto;
import org.valnorex.services.ria.chat.ihm.dto.PresenceDto;
import org.valnorex.services.ria.chat.ihm.dto.RenvoiDto;
import org.valnorex.services.ria.chat.ihm.dto.RosterDto;
import org.valnorex.services.ria.chat.ihm.dto.SouscriptionDto;
import org.valnorex.services.ria.chat.ihm.notifications.NotificationConnexion;
import org.valnorex.services.ria.chat.ihm.notifications.NotificationContacts;
import org.valnorex.services.ria.chat.ihm.notifications.NotificationConversation;
import org.valnorex.services.ria.chat.ihm.services.ServiceFactory;
import org.valnorex.services.ria.chat.ihm.utils.ConfigUtil;
import org.valnorex.services.ria.chat.ihm.utils.RosterUtil;
import org.valnorex.services.ria.chat.ihm.utils.constantes.PresenceEnum;
import org.valnorex.services.ria.chat.ihm.utils.gestionchat.EntChatManager;
import org.valnorex.services.ria.chat.ihm.utils.gestionchat.EntSearchManager;
import org.valnorex.services.ria.chat.ihm.utils.gestionchat.listener.ConnexionListener;
import org.valnorex.services.ria.chat.ihm.utils.gestionchat.listener.InvitationListener;
import org.valnorex.services.ria.chat.ihm.utils.gestionchat.listener.MessageListener;
import org.valnorex.services.ria.chat.ihm.utils.gestionchat.listener.PresenceListener;
import org.valnorex.services.ria.chat.ihm.utils.gestionchat.listener.RechercheListener;
import org.valnorex.services.ria.chat.ihm.utils.gestionchat.listener.RosterListener;
import org.valnorex.services.ria.chat.ihm.utils.gestionchat.listener.SouscriptionListener;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;

/**
 * Everything this proxy produces leaves through the inherited sendNotification(name, body, type),
 * always with a null type. Each asynchronous failure in this class sends the same
 * "TechErr_LAUNCH_ACTIVITY" notification with an ErrorCause that wraps the exception.
 */
public class ChatProxy extends BaseProxy {

	/**
	 * Shared singleton, so connection state and open conversations are the same for every
	 * ChatProxy instance; several public methods check isConnecte on it before acting.
	 */
	private EntChatManager entChatManager = EntChatManager.getInstance();

	/**
	 * Used only by rechercherContact, after the code porteur has been fetched.
	 */
	private EntSearchManager entSearchManager = EntSearchManager.getInstance();

	/**
	 * Filled lazily by getCurrentUser. traitementPresenceUnavailable reads this field directly and
	 * depends on traitementPresenceRecue having called getCurrentUser just before.
	 */
	private XmppURI currentUser = null;

	/**
	 * Supplies the localized text put into every ErrorCause sent on an RPC failure.
	 */
	private final static ConstantesServices MESSAGE = ConstantesProvider
			.getConstantes();

	private DroitsServiceAsync droitsService;

	private PersonneServiceAsync personneService;

	/**
	 * Cache from user id (the JID node, equal to the person id as a string) to formatted display
	 * name. Only the roster load success callback puts entries here, and nothing in this class
	 * removes them, so later lookups fall back to the server for anyone not in the initial roster.
	 */
	private Map<String, String> personneNomMap = new HashMap<String, String>();

	/**
	 * The fields have no initializer, so both null checks pass on construction and the two RPC
	 * services are taken from the ServiceFactory singleton.
	 */
	public ChatProxy() {
		if (droitsService == null) {
			droitsService = ServiceFactory.getInstance().getDroitsService();
		}
		if (personneService == null) {
			personneService = ServiceFactory.getInstance().getPersonneService();
		}
	}

	/**
	 * ********************************************************************************
	 * Gestion de la connexion
	 * *********************************************
	 * ********************************
	 * seConnecter
	 */
	public void seConnecter(String loginStr, String passwordStr) {
		// When already connected the call does nothing, so the listeners below are registered at
		// most once per connection, and a second login attempt is silently ignored.
		if (!entChatManager.isConnecte()) {
			entChatManager.seConnecter(loginStr, passwordStr,
					new ConnexionListener() {

						@Override
						public void onUtilisateurConnecte() {

							// The roster is requested only once the connection is confirmed; its
							// three callbacks send load, single-item change and removal to the
							// private handlers below.
							entChatManager
									.recuperationRoster(new RosterListener() {

										@Override
										public void onRosterLoad(
												Collection<RosterItem> rosterItemList) {
											chargementRoster(rosterItemList);
										}

										@Override
										public void onRosterChange(
												RosterItem rosterItem) {
											modificationRoster(rosterItem);
										}

										@Override
										public void onRosterRemove(
												Collection<RosterItem> rosterItemList) {
											suppressionRoster(rosterItemList);
										}
									});

							// Issued right after the roster request, so the lookup of the user's
							// own name and the roster load each complete on their own, in whatever
							// order their callbacks arrive.
							traitementConnexionUtilisateur();
						}

						@Override
						public void onUtilisateurDeconnecte() {
							// Only notifies the views; currentUser and personneNomMap are kept as
							// they are.
							traitementDeconnexionUtilisateur();
						}
					}, new PresenceListener() {

						@Override
						public void onPresenceRecue(Presence presence) {
							traitementPresenceRecue(presence);
						}
					}, new InvitationListener() {

						@Override
						public void onInvitationRecue(String fromUserIdStr,
								XmppURI roomURI, String passwordStr) {
							receptionInvitation(fromUserIdStr, roomURI,
									passwordStr);
						}
					}, new MessageListener() {
						@Override
						public void onMessageReceived(Message message) {
							receptionMessage(message);
						}
					}, new SouscriptionListener() {
						@Override
						public void onSouscriptionRecue(String userIdStr,
								String nicknameStr) {
							traitementSouscriptionRecue(userIdStr, nicknameStr);
						}
					});

		}
	}

	/**
	 * ********************************************************************************
	 * Gestion des conversations
	 * *********************************************
	 * *************************
	 * accepterConversation
	 * 
	 * @param invitationDto
	 */
	public void accepterConversation(InvitationDto invitationDto) {

		// No connection check here, unlike ouvrirConversation. The message listener passed for the
		// joined room routes its messages through receptionMessage like any other conversation.
		entChatManager.accepterConversation(invitationDto, new MessageListener() {

			@Override
			public void onMessageReceived(Message message) {
				receptionMessage(message);
			}
		});
	}

	/**
	 * ouvrirConversation
	 *
	 * @param toUserIdStrList
	 */
	public void ouvrirConversation(List<String> toUserIdStrList,
			String nomConversation) {
		if (entChatManager.isConnecte()) {
			// When not connected, the request is dropped with no notification to the caller.
			entChatManager.ouvrirConversationAPlusieurs(toUserIdStrList,
					nomConversation, new Listener<Message>() {

						@Override
						public void onEvent(Message message) {
							receptionMessage(message);
						}
					});
		}
	}

	/**
	 * envoyerInvitation
	 * 
	 * @param userIdInviteStrList
	 */
	public void envoyerInvitation(List<String> userIdInviteStrList,
			String nomConversation) {
		if (entChatManager.isConnecte()) {
			// One invitation per user, all for the same conversation name and with a null
			// password; an empty list sends nothing.
			for (String userIdInviteStr : userIdInviteStrList) {
				entChatManager.envoyerInvitation(nomConversation,
						userIdInviteStr, null);
			}
		}
	}

	/**
	 * quitterConversation
	 * 
	 * @param nomConversationStr
	 */
	public void quitterConversation(String nomConversationStr) {
		if (entChatManager.isConnecte()) {
			entChatManager.quitterConversation(nomConversationStr);
		}
	}

	/**
	 * envoyerMessage
	 * 
	 * @param messageStr
	 * @param nomConversationStr
	 */
	public void envoyerMessage(String messageStr, String nomConversationStr) {
		// Note the argument order: the manager takes the conversation name first, then the text.
		// There is no connection check here.
		entChatManager.envoyerMessage(nomConversationStr, messageStr);
	}

	/**
	 * ************************************************************
	 * Gestion des contacts ************************************************
	 * supprimerContact
	 * 
	 * @param userIdStrList
	 */
	public void supprimerContact(List<String> userIdStrList) {
		entChatManager.supprimerContact(userIdStrList);
	}

	/**
	 * rechercherContact
	 * 
	 * @param criteresRechercheDto
	 */
	public void rechercherContact(final CriteresRechercheDto criteresRechercheDto, final String typeUtilisateurStr) {
		// The search runs in two steps: the code porteur is fetched asynchronously, then written
		// into the caller's criteria DTO together with the role, and only then is the search
		// started.
		droitsService.getCodePorteur(new AsyncCallback<String>() {

			@Override
			public void onFailure(Throwable caught) {
				// On failure the search is never started and the views only get the generic
				// technical error.
				sendNotification(
						"TechErr_LAUNCH_ACTIVITY",
						new ErrorCause("Error", MESSAGE.erreurApplicative(),
								caught), null);
			}

			@Override
			public void onSuccess(String result) {
				criteresRechercheDto.setCodePorteurStr(result);
				criteresRechercheDto.setRoleStr(typeUtilisateurStr);
				entSearchManager.search(criteresRechercheDto,
						new RechercheListener() {

							@Override
							public void onResultatsRecus(
									List<SearchResultItem> resultats) {
								// Raw SearchResultItem objects are forwarded with no display name
								// resolution, unlike roster and presence events.
								sendNotification(
										NotificationContacts.RESULTATS_RECHERCHE_RECUS,
										resultats, null);
							}
						});

			}
		});
	}

	/**
	 * ajouterContact
	 * 
	 * @param rosterDto
	 */
	public void ajouterContact(RosterDto rosterDto) {
		// Only the first group is sent to the manager. For example, ["Amis", "Travail"] gives
		// "Amis", and a null or empty list gives a null group.
		String groupeStr = null;
		if (rosterDto.getGroupeStrList() != null
				&& rosterDto.getGroupeStrList().size() > 0) {
			groupeStr = rosterDto.getGroupeStrList().get(0);
		}
		entChatManager.ajouterContact(rosterDto.getUserId(),
				rosterDto.getNomAffichageStr(), groupeStr);

		// The views get this single-element list through the same LOAD_ROSTER notification as the
		// full roster load, straight after the manager call, without waiting for any roster
		// callback.
		List<RosterDto> rosterDtoList = new ArrayList<RosterDto>();
		rosterDtoList.add(rosterDto);
		sendNotification(NotificationContacts.LOAD_ROSTER, rosterDtoList, null);
	}

	/**
	 * validerContact
	 * 
	 * @param userIdContactStr
	 */
	public void validerContact(String userIdContactStr) {
		entChatManager.validerContact(userIdContactStr);
	}

	/**
	 * refuserContact
	 * 
	 * @param userIdContactStr
	 */
	public void refuserContact(String userIdContactStr) {
		entChatManager.refuserContact(userIdContactStr);
	}

	/**
	 * modifierGroupe
	 * 
	 * @param modificationGroupeDto
	 */
	public void modifierGroupe(ModificationGroupeDto modificationGroupeDto) {
		// Renames a group from its old name to its new name; the views get no notification from
		// this method.
		entChatManager.modifierGroupe(modificationGroupeDto.getAncienNomStr(),
				modificationGroupeDto.getNouveauNomStr());
	}

	/**
	 * modifierGroupeContact
	 * 
	 * @param rosterDto
	 */
	public void modifierGroupeContact(RosterDto rosterDto) {
		// Same first-group rule as ajouterContact: extra groups are ignored and an empty or null
		// list sends a null group.
		String groupeStr = null;
		if (rosterDto.getGroupeStrList() != null
				&& rosterDto.getGroupeStrList().size() > 0) {
			groupeStr = rosterDto.getGroupeStrList().get(0);
		}
		entChatManager.modifierGroupeContact(rosterDto.getUserId(), groupeStr);
	}

	/**
	 * ************************************************************
	 * Gestion des participants
	 * ************************************
	 * *****************************
	 * renvoyerParticipant
	 * 
	 * @param renvoiDto
	 */
	public void renvoyerParticipant(RenvoiDto renvoiDto) {
		// The manager takes the participant id first and the conversation name second, in the
		// order read from the RenvoiDto.
		entChatManager.renvoyerParticipant(renvoiDto.getUserIdParticipantStr(),
				renvoiDto.getNomConversationStr());
	}

	/**
	 * ************************************************************
	 * Gestion des présences
	 * ************************************
	 * *****************************
	 * changerPresence
	 * 
	 * @param presenceEnum
	 */
	public void changerPresence(PresenceEnum presenceEnum) {
		// The Presence returned by the manager updates the local RosterUtil first, then goes to
		// the views as UPDATE_PRESENCE_ONLINE whatever PresenceEnum value was chosen.
		Presence presence = entChatManager.changerPresence(presenceEnum);
		RosterUtil.getInstance().majPresence(presence);
		PresenceDto presenceDto = new PresenceDto(presence, true);
		sendNotification(NotificationContacts.UPDATE_PRESENCE_ONLINE,
				presenceDto, null);
	}

	/**
	 * **************************************************************
	 * Getter/Setter
	 * **********************************************
	 * ****************** getCurrentUser
	 */
	public XmppURI getCurrentUser() {
		// Fetched from the manager on first use, then the same instance is returned on every later
		// call.
		if(currentUser == null){
			currentUser = entChatManager.getCurrentUser();
		}
		return currentUser;
	}

	/**
	 * ************************************************************
	 * Gestion des réceptions
	 * ************************************
	 * *****************************
	 * chargementRoster
	 * 
	 * @param rosterItemList
	 */
	private void chargementRoster(Collection<RosterItem> rosterItemList) {
		// A null or empty roster gives no RPC and no LOAD_ROSTER notification at all.
		if (rosterItemList != null && rosterItemList.size() > 0) {
			// Récupération des infos utilisateurs de la base
			List<String> userIdList = new ArrayList<String>();
			final Map<String, RosterItem> rosterItemMap = new HashMap<String, RosterItem>();
			for (RosterItem rosterItem : rosterItemList) {
				// Both the id list and the map are keyed by JID node. The success callback looks
				// items up by getPersonneId().toString(), so a node "1234" matches only a person
				// whose id is 1234.
				userIdList.add(rosterItem.getJID().getNode());
				rosterItemMap.put(rosterItem.getJID().getNode(), rosterItem);
			}
			personneService.getUserDtoListParIdList(userIdList,
					new AsyncCallback<List<UserDto>>() {

						@Override
						public void onFailure(Throwable caught) {
							sendNotification(
									"TechErr_LAUNCH_ACTIVITY",
									new ErrorCause("Error",
											MESSAGE.erreurApplicative(), caught),
									null);
						}

						@Override
						public void onSuccess(List<UserDto> result) {
							List<RosterDto> rosterDtoList = new ArrayList<RosterDto>();
							// DTOs are built only for users the service returns, so a roster item
							// whose person is not returned gets no entry in the LOAD_ROSTER list.
							for (UserDto userDto : result) {
								RosterItem rosterItem = rosterItemMap
										.get(userDto.getPersonneId().toString());
								RosterDto rosterDto = new RosterDto(rosterItem);
								rosterDto.setNomAffichageStr(userDto
										.getNomFormate());
								rosterDtoList.add(rosterDto);

								RosterUtil.getInstance().majItem(rosterDto);
								// The only place the name cache is filled; later handlers use it
								// to skip the per-user RPC.
								personneNomMap.put(userDto.getPersonneId()
										.toString(), userDto.getNomFormate());
							}
							// A single LOAD_ROSTER notification carries the whole list once all
							// names are known.
							sendNotification(NotificationContacts.LOAD_ROSTER,
									rosterDtoList, null);
						}
					});
		}
	}

	/**
	 * suppressionRoster
	 * 
	 * @param rosterItemList
	 */
	private void suppressionRoster(Collection<RosterItem> rosterItemList) {
		// Each removed item is converted, taken out of RosterUtil, and the views get one
		// DELETE_ROSTER notification for the whole batch. An empty collection still sends it, with
		// an empty list.
		List<RosterDto> rosterDtoList = new ArrayList<RosterDto>();
		for (RosterItem rosterItem : rosterItemList) {
			RosterDto rosterDto = new RosterDto(rosterItem);
			rosterDtoList.add(rosterDto);
			RosterUtil.getInstance().removeItem(rosterDto);
		}
		sendNotification(NotificationContacts.DELETE_ROSTER, rosterDtoList,
				null);
	}

	/**
	 * modificationRoster
	 * 
	 * @param rosterItem
	 */
	private void modificationRoster(RosterItem rosterItem) {
		// Only items where the user receives the contact's presence (subscription "both" or "to")
		// are handled; any other state ends the method with no notification.
		if (SubscriptionState.both.equals(rosterItem.getSubscriptionState())
				|| SubscriptionState.to.equals(rosterItem.getSubscriptionState())) {
			// A cache hit notifies at once. On a miss the name comes from the server and is used
			// for this notification only, so it is not put into personneNomMap.
			if (personneNomMap.containsKey(rosterItem.getJID().getNode())) {
				RosterDto rosterDto = new RosterDto(rosterItem);
				rosterDto.setNomAffichageStr(personneNomMap.get(rosterItem
						.getJID().getNode()));
				RosterUtil.getInstance().majItem(rosterDto);
				sendNotification(NotificationContacts.UPDATE_ROSTER, rosterDto,
						null);
			} else {
				personneService.getUserDtoParId(rosterItem.getJID().getNode(),
						new AsyncCallback<UserDto>() {

							@Override
							public void onFailure(Throwable caught) {
								sendNotification(
										"TechErr_LAUNCH_ACTIVITY",
										new ErrorCause("Error",
												MESSAGE.erreurApplicative(),
												caught), null);
							}

							@Override
							public void onSuccess(UserDto result) {
								RosterDto rosterDto = new RosterDto(rosterItem);
								rosterDto.setNomAffichageStr(result
										.getNomFormate());
								RosterUtil.getInstance().majItem(rosterDto);
								sendNotification(
										NotificationContacts.UPDATE_ROSTER,
										rosterDto, null);
							}
						});
			}
		}
	}

	/**
	 * traitementPresenceRecue
	 * 
	 * @param presence
	 */
	private void traitementPresenceRecue(Presence presence) {

		// On ne traite pas les présences de l'utilisateur
		XmppURI from = XmppURI.uri(presence.getFrom().getNode(), presence
				.getFrom().getHost(), null);
		// Both URIs are rebuilt without a resource, so two resources of the same node@host compare
		// equal and none of the user's own presences are handled. Calling getCurrentUser here also
		// fills the currentUser field that the unavailable handler reads.
		XmppURI currentUser = XmppURI.uri(this.getCurrentUser()
				.getNode(), this.getCurrentUser().getHost(), null);
		if (!from.equals(currentUser)) {
			// A presence with no type is an available presence and goes to
			// traitementPresenceAvailable; typed ones go through the switch.
			if (presence.getType() != null) {
				PresenceDto presenceDto;
				switch (presence.getType()) {
				// The contact accepted a subscription request the user sent; "unsubscribed" below
				// is the refusal.
				case subscribed:
					presenceDto = new PresenceDto(presence, true);
					sendNotification(
							NotificationContacts.SOUSCRIPTION_EMISE_VALIDEE,
							presenceDto, null);
					break;
				case unsubscribed:
					presenceDto = new PresenceDto(presence, true);
					sendNotification(
							NotificationContacts.SOUSCRIPTION_EMISE_REFUSEE,
							presenceDto, null);
					break;
				case unavailable:
					traitementPresenceUnavailable(presence);
					break;
				// Any other presence type is dropped without notification.
				default:
					break;
				}
			} else {
				traitementPresenceAvailable(presence);
			}
		}
	}

	/**
	 * traitementPresenceUnavailable
	 * 
	 * @param presence
	 */
	private void traitementPresenceUnavailable(Presence presence) {
		PresenceDto presenceDto;
		// A sender host equal to the configured SERVICE_ROOM value, compared case-insensitively,
		// marks an occupant presence inside a conversation. The DTO is then built with false
		// instead of true.
		if (ConfigUtil.getProperty("SERVICE_ROOM").equalsIgnoreCase(
				presence.getFrom().getHost())) {
			presenceDto = new PresenceDto(presence, false);
			// On recherche le status 307 (kick)
			// <x xmlns='http://jabber.org/protocol/muc#user'><status
			// code='307' xmlns='' /><item affiliation='none' role='none' jid=
			// 'user1@chat.example/resource' nick='pseudo' xmlns=''>
			// <actor jid='user2@chat.example' xmlns=''/></item></x>
			String status = null;
			String actor = null;
			// Reads the status code and the actor of the first "x" child only; each part that is
			// missing leaves its variable null.
			if (presence.hasChild("x")) {
				if (presence.getFirstChild("x").hasChild("status")) {
					status = presence.getFirstChild("x").getFirstChild("status")
							.getAttribute("code");
				}
				if (presence.getFirstChild("x").hasChild("item")
						&& presence.getFirstChild("x").getFirstChild("item")
								.hasChild("actor")) {
					actor = presence.getFirstChild("x").getFirstChild("item")
							.getFirstChild("actor").getAttribute("jid");
					// The actor jid is cut down to its node so that it can be looked up in
					// personneNomMap, which is keyed by user id.
					// Without a jid (the server may send only the nick, which is the user id here),
					// the nick is kept as it is.
					actor = actor != null ? XmppURI.jid(actor).getNode() : presence.getFirstChild("x")
							.getFirstChild("item").getFirstChild("actor").getAttribute("nick");
				}
			}
			// Kick details are kept only when the unavailable occupant is the current user and the
			// status is "307". The actor's name is set only if that actor is in personneNomMap;
			// otherwise the DTO carries the status without an actor.
			if (presenceDto.getUserIdStr().equals(currentUser
					.getJID().getNode())) {
				if (status != null && status.equals("307")) {
					presenceDto.setStatus(status);
					if (actor != null
							&& personneNomMap.containsKey(actor)) {
						presenceDto.setActor(personneNomMap.get(actor));
					}
				}
			}
		} else {
			presenceDto = new PresenceDto(presence, true);
		}
		// A non-null conversation name sends the ROOM_OFFLINE variant, otherwise the plain OFFLINE
		// one. The same rule applies after an RPC lookup below.
		if (personneNomMap.containsKey(presenceDto.getUserIdStr())) {
			presenceDto.setNomAffichageStr(personneNomMap.get(presenceDto
					.getUserIdStr()));
			if (presenceDto.getNomConversationStr() != null) {
				sendNotification(
						NotificationContacts.UPDATE_PRESENCE_ROOM_OFFLINE,
						presenceDto, null);
			} else {
				sendNotification(NotificationContacts.UPDATE_PRESENCE_OFFLINE,
						presenceDto, null);
			}
		} else {
			// On a cache miss the notification is sent only when the RPC returns, so it may arrive
			// after notifications for later events. The fetched name is not cached.
			personneService.getUserDtoParId(presenceDto.getUserIdStr(),
					new AsyncCallback<UserDto>() {

						@Override
						public void onFailure(Throwable caught) {
							sendNotification(
									"TechErr_LAUNCH_ACTIVITY",
									new ErrorCause("Error",
											MESSAGE.erreurApplicative(), caught),
									null);
						}

						@Override
						public void onSuccess(UserDto result) {
							presenceDto.setNomAffichageStr(result
									.getNomFormate());
							if(presenceDto.getNomConversationStr() != null){
								sendNotification(
										NotificationContacts.UPDATE_PRESENCE_ROOM_OFFLINE,
										presenceDto, null);
							}else{
								sendNotification(
										NotificationContacts.UPDATE_PRESENCE_OFFLINE,
										presenceDto, null);
							}
						}
					});
		}
	}

	/**
	 * traitementPresenceAvailable
	 * 
	 * @param presence
	 */
	private void traitementPresenceAvailable(Presence presence) {
		PresenceDto presenceDto;
		// Same room-host test as the unavailable handler, but without any status or actor parsing.
		if (ConfigUtil.getProperty("SERVICE_ROOM").equalsIgnoreCase(
				presence.getFrom().getHost())) {
			presenceDto = new PresenceDto(presence, false);
		} else {
			presenceDto = new PresenceDto(presence, true);
		}
		// The routing matches the offline case: ROOM_ONLINE when the DTO has a conversation name,
		// ONLINE otherwise.
		if (personneNomMap.containsKey(presenceDto.getUserIdStr())) {
			presenceDto.setNomAffichageStr(personneNomMap.get(presenceDto
					.getUserIdStr()));
			if (presenceDto.getNomConversationStr() != null) {
				sendNotification(
						NotificationContacts.UPDATE_PRESENCE_ROOM_ONLINE,
						presenceDto, null);
			} else {
				sendNotification(NotificationContacts.UPDATE_PRESENCE_ONLINE,
						presenceDto, null);
			}
		} else {
			personneService.getUserDtoParId(presenceDto.getUserIdStr(),
					new AsyncCallback<UserDto>() {

						@Override
						public void onFailure(Throwable caught) {
							sendNotification(
									"TechErr_LAUNCH_ACTIVITY",
									new ErrorCause("Error",
											MESSAGE.erreurApplicative(), caught),
									null);
						}

						@Override
						public void onSuccess(UserDto result) {
							presenceDto.setNomAffichageStr(result
									.getNomFormate());
							if (presenceDto.getNomConversationStr() != null) {
								sendNotification(
										NotificationContacts.UPDATE_PRESENCE_ROOM_ONLINE,
										presenceDto, null);
							} else {
								sendNotification(
										NotificationContacts.UPDATE_PRESENCE_ONLINE,
										presenceDto, null);
							}
						}
					});
		}

	}

	/**
	 * receptionInvitation
	 * 
	 * @param fromUserIdStr
	 * @param roomURI
	 * @param passwordStr
	 */
	private void receptionInvitation(final String fromUserIdStr,
			final XmppURI roomURI, final String passwordStr) {
		// The inviter's name comes from the cache when present, otherwise from an RPC. The
		// invitation itself is only shown to the views, and accepting it goes through
		// accepterConversation.
		if (personneNomMap.containsKey(fromUserIdStr)) {
			InvitationDto invitationDto = new InvitationDto();
			invitationDto.setFromUserIdStr(fromUserIdStr);
			invitationDto.setFromNomAffichageStr(personneNomMap
					.get(fromUserIdStr));
			invitationDto.setRoomURI(roomURI);
			invitationDto.setPasswordStr(passwordStr);
			sendNotification(NotificationConversation.INVITATION_RECUE,
					invitationDto, null);
		} else {
			// A failed lookup sends only the technical error, so the views never see this
			// invitation.
			personneService.getUserDtoParId(fromUserIdStr,
					new AsyncCallback<UserDto>() {

						@Override
						public void onFailure(Throwable caught) {
							sendNotification(
									"TechErr_LAUNCH_ACTIVITY",
									new ErrorCause("Error",
											MESSAGE.erreurApplicative(), caught),
									null);
						}

						@Override
						public void onSuccess(UserDto result) {
							InvitationDto invitationDto = new InvitationDto();
							invitationDto.setFromUserIdStr(fromUserIdStr);
							invitationDto.setFromNomAffichageStr(result
									.getNomFormate());
							invitationDto.setRoomURI(roomURI);
							invitationDto.setPasswordStr(passwordStr);
							sendNotification(
									NotificationConversation.INVITATION_RECUE,
									invitationDto, null);
						}
					});
		}
	}

	/**
	 * receptionMessage
	 * 
	 * @param message
	 */
	private void receptionMessage(final Message message) {
		// The sender's resource is the key for the name lookup, the same key used in
		// personneNomMap.
		if (message.getFrom().getResource() != null) {
			if (personneNomMap.containsKey(message.getFrom().getResource())) {
				MessageDto messageDto = new MessageDto(message);
				messageDto.setFromNomAffichageStr(personneNomMap.get(message
						.getFrom().getResource()));
				// The notification name is MESSAGE_RECU followed by the conversation name, so each
				// conversation view gets only its own messages. For example, conversation "salon1"
				// gives MESSAGE_RECU + "salon1".
				sendNotification(NotificationConversation.MESSAGE_RECU
						+ messageDto.getNomConversationStr(), messageDto, null);
			} else {
				personneService.getUserDtoParId(message.getFrom()
						.getResource(), new AsyncCallback<UserDto>() {

					@Override
					public void onFailure(Throwable caught) {
						sendNotification(
								"TechErr_LAUNCH_ACTIVITY",
								new ErrorCause("Error",
										MESSAGE.erreurApplicative(), caught),
								null);
					}

					@Override
					public void onSuccess(UserDto result) {
						MessageDto messageDto = new MessageDto(message);
						messageDto.setFromNomAffichageStr(result
								.getNomFormate());
						sendNotification(
								NotificationConversation.MESSAGE_RECU
										+ messageDto.getNomConversationStr(),
								messageDto, null);
					}
				});
			}
		} else {
			// With no resource there is no id to look up, so the message is sent without a sender
			// display name.
			MessageDto messageDto = new MessageDto(message);
			sendNotification(NotificationConversation.MESSAGE_RECU
					+ messageDto.getNomConversationStr(), messageDto, null);
		}
	}

	/**
	 * traitementSouscriptionRecue
	 * 
	 * @param userIdStr
	 * @param nicknameStr
	 */
	private void traitementSouscriptionRecue(final String userIdStr,
			final String nicknameStr) {
		// Same cache-then-RPC pattern as the invitation handler; the nickname sent by the
		// requester is passed on unchanged next to the resolved name.
		if (personneNomMap.containsKey(userIdStr)) {
			SouscriptionDto souscriptionDto = new SouscriptionDto();
			souscriptionDto.setUserIdStr(userIdStr);
			souscriptionDto.setNicknameStr(nicknameStr);
			souscriptionDto.setNomAffichageStr(personneNomMap.get(userIdStr));
			sendNotification(NotificationContacts.SOUSCRIPTION_RECUE,
					souscriptionDto, null);
		} else {
			personneService.getUserDtoParId(userIdStr,
					new AsyncCallback<UserDto>() {

						@Override
						public void onFailure(Throwable caught) {
							sendNotification(
									"TechErr_LAUNCH_ACTIVITY",
									new ErrorCause("Error",
											MESSAGE.erreurApplicative(), caught),
									null);
						}

						@Override
						public void onSuccess(UserDto result) {
							SouscriptionDto souscriptionDto = new SouscriptionDto();
							souscriptionDto.setUserIdStr(userIdStr);
							souscriptionDto.setNicknameStr(nicknameStr);
							souscriptionDto.setNomAffichageStr(result
									.getNomFormate());
							sendNotification(
									NotificationContacts.SOUSCRIPTION_RECUE,
									souscriptionDto, null);
						}
					});
		}
	}

	/**
	 * traitementConnexionUtilisateur
	 */
	private void traitementConnexionUtilisateur() {
		// The user id is the node of the JID held by the manager right after connection. It is
		// read directly from the manager and does not go through getCurrentUser, so the
		// currentUser field is not filled here.
		final String userIdStr = entChatManager.getCurrentUser().getJID().getNode();
		personneService.getUserDtoParId(userIdStr,
				new AsyncCallback<UserDto>() {

					@Override
					public void onFailure(Throwable caught) {
						sendNotification(
								"TechErr_LAUNCH_ACTIVITY",
								new ErrorCause("Error",
										MESSAGE.erreurApplicative(), caught),
								null);
					}

					@Override
					public void onSuccess(UserDto result) {
						// The user's own entry goes into RosterUtil under the user's id, but not
						// into personneNomMap. The views then get the full UserDto in
						// UTILISATEUR_CONNECTE, not this RosterDto.
						RosterDto rosterDto = new RosterDto();
						rosterDto.setUserId(userIdStr);
						rosterDto.setNomAffichageStr(result.getNomFormate());

						RosterUtil.getInstance().majItem(rosterDto);
						sendNotification(
								NotificationConnexion.UTILISATEUR_CONNECTE,
								result, null);
					}
				});
	}

	/**
	 * traitementDeconnexionUtilisateur
	 */
	private void traitementDeconnexionUtilisateur() {
		// Carries no body; listeners only learn that the connection ended.
		sendNotification(NotificationConnexion.UTILISATEUR_DECONNECTE, null,
				null);
	}

}
