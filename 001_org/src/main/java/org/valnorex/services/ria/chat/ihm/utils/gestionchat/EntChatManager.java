/*
 * Holds one shared XMPP client state for the chat screens and drives it through the emite library:
 * login over BOSH, own presence, one-to-one and multi-user rooms, invitations, the roster and
 * subscriptions. seConnecter must run first; it creates the session and fetches the subscription
 * and presence managers, and through initRoomManager the room manager, which the other methods
 * then use directly. Open conversations live in chatMap under a name, and accepterConversation,
 * ouvrirConversationAPlusieurs, envoyerMessage, envoyerInvitation and quitterConversation all read
 * or write that map. Incoming events reach the caller's listener interfaces through anonymous
 * emite listeners registered here. Contact identifiers are plain user names turned into JIDs by
 * appending "@" and the HOST property.
 */
package org.valnorex.services.ria.chat.ihm.utils.gestionchat;

import com.dorlador.emite.core.client.bosh.BoshSettings;
import com.dorlador.emite.core.client.bosh.Connection;
import com.dorlador.emite.core.client.xmpp.session.Session;
import com.dorlador.emite.core.client.xmpp.stanzas.Message;
import com.dorlador.emite.core.client.xmpp.stanzas.Presence;
import com.dorlador.emite.core.client.xmpp.stanzas.XmppURI;
import com.dorlador.emite.im.client.chat.Chat;
import com.dorlador.emite.im.client.presence.PresenceManager;
import com.dorlador.emite.im.client.roster.Roster;
import com.dorlador.emite.im.client.roster.RosterItem;
import com.dorlador.emite.im.client.roster.SubscriptionManager;
import com.dorlador.emite.im.client.roster.SubscriptionState;
import com.dorlador.emite.xep.muc.client.Room;
import com.dorlador.emite.xep.muc.client.RoomEnt;
import com.dorlador.emite.xep.muc.client.RoomInvitation;
import com.dorlador.emite.xep.muc.client.RoomInvitationEnt;
import com.dorlador.emite.xep.muc.client.RoomManagerEntImpl;
import com.dorlador.suco.client.Suco;
import com.dorlador.suco.client.events.Listener;
import com.dorlador.suco.client.events.Listener2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.valnorex.services.ria.chat.ihm.dto.InvitationDto;
import org.valnorex.services.ria.chat.ihm.utils.ConfigUtil;
import org.valnorex.services.ria.chat.ihm.utils.RosterUtil;
import org.valnorex.services.ria.chat.ihm.utils.constantes.PresenceEnum;
import org.valnorex.services.ria.chat.ihm.utils.gestionchat.listener.ConnexionListener;
import org.valnorex.services.ria.chat.ihm.utils.gestionchat.listener.InvitationListener;
import org.valnorex.services.ria.chat.ihm.utils.gestionchat.listener.MessageListener;
import org.valnorex.services.ria.chat.ihm.utils.gestionchat.listener.PresenceListener;
import org.valnorex.services.ria.chat.ihm.utils.gestionchat.listener.RosterListener;
import org.valnorex.services.ria.chat.ihm.utils.gestionchat.listener.SouscriptionListener;
import org.valnorex.services.ria.chat.ihm.utils.gestionchat.room.RoomConfiguration;
import org.valnorex.services.ria.chat.ihm.utils.gestionchat.room.RoomConfigurationEnum;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

public class EntChatManager
{

    /**
     * Set by the first seConnecter call and never cleared, so a logout keeps the same session
     * object for the next login.
     */
    private Session session = null;

    /**
     * Open conversations keyed by the name callers use: the room node in accepterConversation and
     * the conversation name in ouvrirConversationAPlusieurs; envoyerMessage, envoyerInvitation and
     * quitterConversation look up by the same key.
     */
    private Map<String, Chat> chatMap = new HashMap<String, Chat>();

    /**
     * Fetched only by recuperationRoster; the contact methods dereference it directly, so
     * recuperationRoster must run before them.
     */
    private Roster roster = null;

    /**
     * Compared by identity in initRoomManager to decide whether listeners must be attached again.
     */
    private RoomManagerEntImpl roomManager = null;

    private SubscriptionManager subscriptionManager = null;

    private PresenceManager presenceManager = null;

    /**
     * Read by the subscription listener at event time, so each seConnecter call redirects
     * subscription requests to its own listener.
     */
    private SouscriptionListener souscriptionListenerCourant = null;

    /**
     * Read by the invitation listener at event time, so each initRoomManager call redirects
     * invitations even when no new listener is attached.
     */
    private InvitationListener invitationListenerCourant = null;

    private static EntChatManager instance = null;


    /**
     * Creates the instance on the first call and returns the same one on every later call; all
     * state of this class is shared through it.
     */
    public static EntChatManager getInstance()
    {
        if (instance == null)
        {
            instance = new EntChatManager();
        }
        return instance;
    }


    /**
     * Builds a presence stanza from the current user with the show value matching presenceEnum,
     * with disponible mapped to notSpecified, and hands it to the presence manager; any other enum
     * value leaves show unset. Returns null when seConnecter has never run. A non-null session
     * implies presenceManager is set, because both are assigned during the same seConnecter call.
     */
    public Presence changerPresence(PresenceEnum presenceEnum)
    {
        if (session != null)
        {
            Presence presence = new Presence();
            presence.setFrom(session.getCurrentUser());
            switch (presenceEnum)
            {
                case disponible :
                    presence.setShow(Presence.Show.notSpecified);
                    break;
                case dnd :
                    presence.setShow(Presence.Show.dnd);
                    break;
                case away :
                    presence.setShow(Presence.Show.away);
                    break;
            }
            presenceManager.changeOwnPresence(presence);
            RosterItem roosterItem = new RosterItem(session.getCurrentUser(), SubscriptionState.both, session.getCurrentUser().getNode(),
                    null);
            roosterItem.setShow(presence.getShow());
            return presence;
        }
        else
        {
            return null;
        }
    }


    /**
     * Listeners on the session are registered only once, when the session is first created. On
     * later calls the listeners passed in are ignored for state and presence events. Subscription
     * and room listeners are also registered once; later calls only replace the listeners they
     * forward to.
     */
    public void seConnecter(String loginStr, String mdp, final ConnexionListener connexionListener,
                            final PresenceListener presenceListener, final InvitationListener invitationListener,
                            final MessageListener messageListener, final SouscriptionListener souscriptionListener)
    {
        if (session == null)
        {
            // BOSH endpoint settings come from the TYPE_CONNEXION and HOST properties and are
            // applied on the connection before the session is fetched and logged in.
            Connection connection = Suco.get(Connection.class);
            connection.setSettings(new BoshSettings(ConfigUtil.getProperty("TYPE_CONNEXION"), ConfigUtil.getProperty("HOST")));

            session = Suco.get(Session.class);
            session.onStateChanged(new Listener<Session>()
            {
                @Override
                public void onEvent(Session session)
                {
                    // Only the loggedIn and disconnected states are forwarded; any other state
                    // change is ignored.
                    if (session.getState() == Session.State.loggedIn)
                    {
                        if (connexionListener != null)
                            connexionListener.onUtilisateurConnecte();
                    }
                    else if (session.getState() == Session.State.disconnected)
                    {
                        if (connexionListener != null)
                            connexionListener.onUtilisateurDeconnecte();

                    }

                }
            });

            session.onPresence(new Listener<Presence>()
            {

                @Override
                public void onEvent(Presence p)
                {
                    // The presence cache in RosterUtil is updated only when a presence listener
                    // was given in the first call, since later listeners are never registered.
                    if (presenceListener != null)
                    {
                        RosterUtil.getInstance().majPresence(p);
                        presenceListener.onPresenceRecue(p);
                    }
                }
            });

        }

        // Logs in with the URI login@HOST/NOM_RESSOURCE, so login "alice" gives node alice, the
        // HOST domain and the NOM_RESSOURCE resource. When already logged in, the credentials are
        // ignored and only a debug line is written.
        if (!session.isLoggedIn())
            session.login(XmppURI.uri(loginStr, ConfigUtil.getProperty("HOST"), ConfigUtil.getProperty("NOM_RESSOURCE")), mdp);
        else
        {
            Log.debug("L'utilisateur "+session.getCurrentUser()+ " est déjà connecté.",null);
        }
        // Assigned before the listener below exists, so the first subscription event already sees
        // it; the forwarding listener calls it without a null check, so a non-null listener is
        // expected.
        souscriptionListenerCourant = souscriptionListener;
        if (subscriptionManager == null)
        {
            subscriptionManager = Suco.get(SubscriptionManager.class);
            // Registered only on the call that fetches the manager; later calls change nothing but
            // souscriptionListenerCourant. The listener receives the requester's node and the
            // nickname.
            subscriptionManager.onSubscriptionRequested(new Listener2<XmppURI, String>()
            {
                @Override
                public void onEvent(XmppURI jid, String nickname)
                {
                    souscriptionListenerCourant.onSouscriptionRecue(jid.getNode(), nickname);
                }
            });
        }

        // Fetched again on every call, unlike the subscription manager.
        presenceManager = Suco.get(PresenceManager.class);
        
        
        // Run last so the room manager is bound to the session created above.
        initRoomManager(loginStr, invitationListener, messageListener);

    }


    public void seDeconnecter()
    {
        if (session != null)
        {
            session.logout();
        }
    }


    public boolean isConnecte()
    {
        if (session != null)
        {
            return session.isLoggedIn();
        }

        return false;
    }


    /**
     * The room manager is fetched per session. Listeners are added only when the room manager
     * instance changes; later calls only replace the invitation listener they forward to.
     */
    public void initRoomManager(String loginStr, final InvitationListener invitationListener, final MessageListener messageListener)
    {
        // Set before the identity check so a repeated call still redirects invitations even when
        // it returns early.
        invitationListenerCourant = invitationListener;
        RoomManagerEntImpl roomManagerCourant = RoomManagerEntImpl.getInstance(session);
        // The same instance as before already has its listeners; returning here keeps them from
        // being attached twice.
        if (roomManagerCourant == roomManager)
        {
            return;
        }
        roomManager = roomManagerCourant;
        // Opened-chat events are only logged.
        roomManager.onChatOpened(new Listener<Chat>()
        {

            @Override
            public void onEvent(Chat chat)
            {
                Log.debug("enfin ouvert");
            }
        });

        roomManager.onInvitationReceived(new Listener<RoomInvitation>()
        {
            @Override
            public void onEvent(RoomInvitation roomInvitation)
            {
                // Only the RoomInvitationEnt subtype carries a password; other invitations are
                // forwarded with a null password.
                String passwordStr = null;
                if (roomInvitation instanceof RoomInvitationEnt)
                {
                    passwordStr = ((RoomInvitationEnt) roomInvitation).getPassword();
                }
                // Invitations without an invitor are dropped; the listener receives the invitor's
                // node, the room URI and the password.
                if (roomInvitation.getInvitor() != null)
                {
                    Log.debug("je suis invité");
                    Log.debug("roomInvitation = " + roomInvitation);
                    Log.debug("RoomURI = " + roomInvitation.getRoomURI());
                    if (invitationListenerCourant != null) {
                        invitationListenerCourant.onInvitationRecue(roomInvitation.getInvitor().getJID().getNode(), roomInvitation.getRoomURI(), passwordStr);
                    }

                }
            }
        });
    }


    /**
     * Joins the room named in an invitation, using the current user's node as nickname, and stores
     * it in chatMap under the room's node. Requires a connected user, since getCurrentUser returns
     * null otherwise and the getNode call would fail. For room URI salle@<service> and node bob it
     * opens salle@<service>/bob and stores it under salle.
     */
    public void accepterConversation(InvitationDto invitationDto, final MessageListener messageListener)
    {
        Log.debug("Room = " + XmppURI.uri(invitationDto.getRoomURI() + "/" + getCurrentUser().getNode()));
        // A room already stored under that node is closed and removed first, so re-accepting
        // rejoins instead of keeping a stale entry.
        if (chatMap.containsKey(invitationDto.getRoomURI().getNode()))
        {
            quitterConversation(invitationDto.getRoomURI().getNode());
        }
        Room room = null;
        // Without a password the one-argument open is used; otherwise the three-argument form with
        // a null configuration and the invitation's password.
        if (invitationDto.getPasswordStr() == null)
        {
            room = (Room) roomManager.open(XmppURI.uri(invitationDto.getRoomURI() + "/" + getCurrentUser().getNode()));
        }
        else
        {
            room = (Room) roomManager.open(XmppURI.uri(invitationDto.getRoomURI() + "/" + getCurrentUser().getNode()), null,
                invitationDto.getPasswordStr());
        }

        // The key is only the room's node, so two rooms with the same node on different services
        // share one entry.
        chatMap.put(invitationDto.getRoomURI().getNode(), room);
        Log.debug("ROOM CREEE = " + room.getURI() + " > " + room.getState());
        // Messages of this room go to messageListener, which is called without a null check.
        room.onMessageReceived(new Listener<Message>()
        {

            @Override
            public void onEvent(Message message)
            {
                Log.debug(">>>> message recu" + message.getBody());
                messageListener.onMessageReceived(message);

            }
        });

    }


    /**
     * Creates a room named nomConversationStr on the SERVICE_ROOM domain, configured by
     * getRoomConfiguration, and invites each listed user once the room reports ready. Does nothing
     * when a conversation with that name is already in chatMap.
     */
    public void ouvrirConversationAPlusieurs(final List<String> userIdAAinviteStrList, final String nomConversationStr,
                                             Listener<Message> listener)
    {

        if (!chatMap.containsKey(nomConversationStr))
        {
            Log.debug("ouvrir room",null);
            Room room = null;
            // The room JID is name@SERVICE_ROOM/node; for name "projet" and node "bob" the
            // resource part bob is the nickname.
            room = (Room) roomManager.open(XmppURI.uri(nomConversationStr + "@" + ConfigUtil.getProperty("SERVICE_ROOM") + "/" + getCurrentUser().getNode()), getRoomConfiguration(), null);
            Log.debug("roomName = " + nomConversationStr);
            Log.debug("room = " + room);
            
            // Stored before any state event so envoyerInvitation, called from the ready handler,
            // finds the room under the same name.
            chatMap.put(nomConversationStr, room);
            room.onMessageReceived(listener);
            room.onStateChanged(new Listener<Chat.State>()
            {

                @Override
                public void onEvent(Chat.State state)
                {
                    // The state is compared through its string form; invitations go out with a
                    // fixed reason text each time the state becomes ready.
                    if ("ready".equals(state.toString()))
                    {
                        for (String userIdAInviteStr : userIdAAinviteStrList)
                        {
                            envoyerInvitation(nomConversationStr, userIdAInviteStr, "une raison");
                        }
                    }
                }
            });
        }

    }


    /**
     * Returns five room options in this order: public, persistent, password protected, password
     * and maximum users; each value is a one-element string list.
     */
    private List<RoomConfiguration> getRoomConfiguration()
    {
        List<RoomConfiguration> roomConfigurationList = new ArrayList<RoomConfiguration>();

        // Public/Non publique
        RoomConfiguration roomNonPubliqueConfiguration = new RoomConfiguration();
        roomNonPubliqueConfiguration.setRoomConfigurationEnum(RoomConfigurationEnum.roomPublic);
        List<String> roomNonPubliqueStrList = new ArrayList<String>();
        roomNonPubliqueStrList.add("0");
        roomNonPubliqueConfiguration.setValeurStrList(roomNonPubliqueStrList);
        roomConfigurationList.add(roomNonPubliqueConfiguration);

        // Persistente/Non Persistente
        RoomConfiguration roomNonPersistenteConfiguration = new RoomConfiguration();
        roomNonPersistenteConfiguration.setRoomConfigurationEnum(RoomConfigurationEnum.roomPersistent);
        List<String> roomNonPersistenteStrList = new ArrayList<String>();
        roomNonPersistenteStrList.add("0");
        roomNonPersistenteConfiguration.setValeurStrList(roomNonPersistenteStrList);
        roomConfigurationList.add(roomNonPersistenteConfiguration);

        // PasswordProtected
        RoomConfiguration roomProtegeeConfiguration = new RoomConfiguration();
        roomProtegeeConfiguration.setRoomConfigurationEnum(RoomConfigurationEnum.roomPasswordProtected);
        List<String> roomProtegeeStrList = new ArrayList<String>();
        roomProtegeeStrList.add("1");
        roomProtegeeConfiguration.setValeurStrList(roomProtegeeStrList);
        roomConfigurationList.add(roomProtegeeConfiguration);

        // Room Password Pour l'instant mot de passe généré aléatoirement
        if (!"1".equals("0"))
        {
            RoomConfiguration roomPasswordConfiguration = new RoomConfiguration();
            roomPasswordConfiguration.setRoomConfigurationEnum(RoomConfigurationEnum.roomPassword);
            List<String> roomPasswordStrList = new ArrayList<String>();
            // Any int, negative ones included, becomes the password text; for instance -42 gives
            // "-42".
            String passwordStr = Integer.toString(entierAleatoire());
            roomPasswordStrList.add(passwordStr);
            roomPasswordConfiguration.setValeurStrList(roomPasswordStrList);
            roomConfigurationList.add(roomPasswordConfiguration);
        }

        // Nbre de Users Max

        RoomConfiguration roomMaxUsersConfiguration = new RoomConfiguration();
        roomMaxUsersConfiguration.setRoomConfigurationEnum(RoomConfigurationEnum.roomMaxUsers);
        List<String> roomMaxUsersStrList = new ArrayList<String>();
        // Valeur du nombre max des users dans un chat multi utilisateurs
        roomMaxUsersStrList.add(ConfigUtil.getProperty("ROOM_MAX_USER"));
        roomMaxUsersConfiguration.setValeurStrList(roomMaxUsersStrList);
        roomConfigurationList.add(roomMaxUsersConfiguration);

        return roomConfigurationList;
    }


    /**
     * JSNI method run in the browser: fills a one-element Int32Array from
     * window.crypto.getRandomValues and returns it, so the result spans the whole signed 32-bit
     * range.
     */
    private static native int entierAleatoire()
    /*-{
        var tableau = new Int32Array(1);
        $wnd.crypto.getRandomValues(tableau);
        return tableau[0];
    }-*/;


    /**
     * The lookup key is whatever name the conversation was stored under in chatMap. Nothing is
     * sent, only logged, when no conversation has that key.
     */
    public void envoyerMessage(String loginStr, String messageStr)
    {
        Chat chat = chatMap.get(loginStr);
        Log.debug(""+ chatMap.values());
        if (chat != null)
        {
            Log.debug("chat ouvert",null);
            chat.send(new Message(messageStr));
        }
        else
        {
            Log.debug("Il faut ouvrir une conversation avant d'envoyer un message.");
        }
    }


    /**
     * Only a stored Room can invite; the invitee JID is userId@HOST and raisonStr is sent as the
     * reason. Missing or non-room entries are only logged.
     */
    public void envoyerInvitation(String roomName, String userIdStr, String raisonStr)
    {
        Chat room = chatMap.get(roomName);
        if (room != null && room instanceof Room)
        {
            Log.debug("room ouverte",null);
            ((RoomEnt) room).sendInvitationTo(userIdStr + "@" + ConfigUtil.getProperty("HOST"), raisonStr);
        }
        else
        {
            Log.debug("Il faut ouvrir la conversation avant d'y inviter quelqu'un.");
        }

    }


    public boolean isConversationOuverte(String nomConversationStr)
    {
        // True only when chatMap holds a non-null entry for the name.
        return chatMap.get(nomConversationStr) != null ? true : false;
    }


    /**
     * Attaches four roster listeners that forward to rosterListener: the retrieved roster and
     * single added items go to onRosterLoad, removed items to onRosterRemove as one-element lists,
     * and changed items to onRosterChange. Listeners are added on every call, not replaced.
     */
    public void recuperationRoster(final RosterListener rosterListener)
    {

        Log.debug("RECUPERATION ROSTER");
        if (roster == null)
        {
            // Fetched once and kept; later calls reuse it.
            roster = Suco.get(Roster.class);
        }
        
        
        roster.onRosterRetrieved(new Listener<Collection<RosterItem>>()
        {
            public void onEvent(Collection<RosterItem> items)
            {
                Log.debug("We have the roster");
                rosterListener.onRosterLoad(items);
            }
        });

        roster.onItemRemoved(new Listener<RosterItem>()
        {
            public void onEvent(RosterItem item)
            {
                // Wrapped in a one-element list to fit the list-based listener method.
                List<RosterItem> items = new ArrayList<RosterItem>();
                items.add(item);
                rosterListener.onRosterRemove(items);
            }
        });

       
        
        
        roster.onItemAdded(new Listener<RosterItem>()
        {
            public void onEvent(RosterItem item)
            {
                List<RosterItem> items = new ArrayList<RosterItem>();
                items.add(item);
                rosterListener.onRosterLoad(items);
                Log.debug("Contacts added : " + item.getName() + item.getSubscriptionState().toString());
            }
        });

        roster.onItemChanged(new Listener<RosterItem>()
        {
            public void onEvent(RosterItem rosterItem)
            {
                Log.debug("Contact modifie : " + rosterItem.getName() + rosterItem.getSubscriptionState().toString());
                rosterListener.onRosterChange(rosterItem);
            }
        });
    }


    /**
     * Ajoute un contact dans le roster. Si le contact est déjà présent dans le roster alors sont groupe est modifié.
     * 
     * @param loginContactStr
     * @param groupeStr
     *            Si null alors aucun groupe
     */
    public void ajouterContact(String loginContactStr, String nomContactStr, String groupeStr)
    {
        Log.debug("EntChatManager --> groupeStr = " + groupeStr);
        // The contact JID is login@HOST. A new contact is requested with the group when one is
        // given; a known one has its group replaced, or updateItem is called without a group when
        // groupeStr is null, and a subscription is requested again. Requires recuperationRoster to
        // have run, since roster is used directly.
        if (roster.getItemByJID(XmppURI.uri(loginContactStr + "@" + ConfigUtil.getProperty("HOST"))) == null)
        {
            if (groupeStr != null)
                roster.requestAddItem(XmppURI.uri(loginContactStr + "@" + ConfigUtil.getProperty("HOST")), nomContactStr, groupeStr);
            else
            {
                roster.requestAddItem(XmppURI.uri(loginContactStr + "@" + ConfigUtil.getProperty("HOST")), nomContactStr);
            }
        }
        else
        {
            if (groupeStr != null)
                roster.updateItem(XmppURI.uri(loginContactStr + "@" + ConfigUtil.getProperty("HOST")), null, groupeStr);
            else
            {
                roster.updateItem(XmppURI.uri(loginContactStr + "@" + ConfigUtil.getProperty("HOST")), null);
            }
            subscriptionManager.requestSubscribe(XmppURI.uri(loginContactStr + "@" + ConfigUtil.getProperty("HOST")));
        }

    }


    /**
     * Accepte la souscription d'un contact.
     * 
     * @param userIdContactStr
     */
    public void validerContact(String userIdContactStr)
    {
        Log.debug("Validation du contact : " + userIdContactStr);
        // Requires seConnecter to have run, which sets subscriptionManager; the user id is also
        // passed as the second argument.
        subscriptionManager.approveSubscriptionRequest(XmppURI.uri(userIdContactStr + "@" + ConfigUtil.getProperty("HOST")),
            userIdContactStr);
    }


    /**
     * Refuse la souscription d'un contact.
     * 
     * @param userIdContactStr
     */
    public void refuserContact(String userIdContactStr)
    {
        Log.debug("Refus du contact : " + userIdContactStr);
        // The JID is built as userId@HOST, the same rule as in validerContact.
        subscriptionManager.refuseSubscriptionRequest(XmppURI.uri(userIdContactStr + "@" + ConfigUtil.getProperty("HOST")));
    }


    public void supprimerContact(List<String> userIdStrList)
    {
        // Each user id becomes userId@HOST and is removed in turn; an empty list does nothing.
        for (String userIdStr : userIdStrList)
        {
            roster.removeItem(XmppURI.uri(userIdStr + "@" + ConfigUtil.getProperty("HOST")));
        }
    }


    /**
     * Renames a group by updating every roster item whose first group equals ancienNomStr; other
     * groups of an item are not compared. A null nouveauNomStr calls updateItem without a group.
     * ancienNomStr must be non-null because equals is called on it.
     */
    public void modifierGroupe(String ancienNomStr, String nouveauNomStr)
    {
        Collection<RosterItem> rosterItemList = roster.getItems();
        for (RosterItem rosterItem : rosterItemList)
        {
            // Items with no group list or an empty one are skipped.
            if (rosterItem.getGroups() != null)
            {
                if (rosterItem.getGroups().size() > 0)
                {
                    if (ancienNomStr.equals(rosterItem.getGroups().get(0)))
                    {
                        if (nouveauNomStr != null)
                            roster.updateItem(rosterItem.getJID(), null, nouveauNomStr);
                        else
                        {
                            roster.updateItem(rosterItem.getJID(), null);
                        }
                    }
                }
            }

        }
    }


    public void modifierGroupeContact(String userIdStr, String groupeStr)
    {
        // Same group rule as ajouterContact uses for a known contact, but without a subscription
        // request.
        if (groupeStr != null)
            roster.updateItem(XmppURI.uri(userIdStr + "@" + ConfigUtil.getProperty("HOST")), null, groupeStr);
        else
        {
            roster.updateItem(XmppURI.uri(userIdStr + "@" + ConfigUtil.getProperty("HOST")), null);
        }

    }


    public void quitterConversation(String nomConversationStr)
    {
        // Closes the chat through the room manager before dropping its entry; unknown names are
        // ignored.
        if (chatMap != null &&  chatMap.containsKey(nomConversationStr))
        {
            Log.debug("Conversation " + nomConversationStr + " quittée !!");
            roomManager.close(chatMap.get(nomConversationStr));
            chatMap.remove(nomConversationStr);
        }

    }


    public RosterItem getRosterItemByLogin(String loginStr)
    {
        // Looks up login@HOST in the roster fetched by recuperationRoster.
        return roster.getItemByJID(XmppURI.uri(loginStr + "@" + ConfigUtil.getProperty("HOST")));
    }


    public void renvoyerParticipant(String userIdParticipantStr, String nomConversationStr)
    {
        // The conversation must be an open room stored under nomConversationStr; the participant
        // id is passed to kick as given, without the HOST suffix used elsewhere.
        Room room = (Room) chatMap.get(nomConversationStr);
        ((RoomEnt) room).kick(userIdParticipantStr);
    }


    public XmppURI getCurrentUser()
    {
        // Returns the session user's JID only while logged in, otherwise null; callers that build
        // room JIDs from it need a connected session.
        if (isConnecte())
        {
            return session.getCurrentUser().getJID();
        }
        return null;
    }
}
