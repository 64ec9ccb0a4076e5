/*
 * Manages rooms opened with a password and a configuration list, and turns invitation messages
 * into invitation events. open reuses a known chat, or builds a RoomEnt through createChat,
 * registers it and fires the created event; it fires the opened event in both cases. eventMessage
 * passes groupchat messages to the superclass and checks every other message for a muc#user
 * invite. It then fires onInvitationReceived with a RoomInvitationEnt when a password element sits
 * next to the invite, and with a plain RoomInvitation otherwise.
 */
package com.dorlador.emite.xep.muc.client;

import com.dorlador.emite.core.client.packet.IPacket;
import com.dorlador.emite.core.client.packet.MatcherFactory;
import com.dorlador.emite.core.client.packet.NoPacket;
import com.dorlador.emite.core.client.packet.PacketMatcher;
import com.dorlador.emite.core.client.xmpp.session.Session;
import com.dorlador.emite.core.client.xmpp.stanzas.BasicStanza;
import com.dorlador.emite.core.client.xmpp.stanzas.Message;
import com.dorlador.emite.core.client.xmpp.stanzas.Stanza;
import com.dorlador.emite.core.client.xmpp.stanzas.XmppURI;
import com.dorlador.emite.im.client.chat.Chat;
import com.dorlador.suco.client.events.Event;
import com.dorlador.suco.client.events.Listener;

import java.util.List;

import org.valnorex.services.ria.chat.ihm.utils.gestionchat.room.RoomConfiguration;

public class RoomManagerEntImpl extends RoomManagerImpl {

	private static RoomManagerEntImpl instance = null;
	private final Event<RoomInvitation> onInvitationReceived = new Event<RoomInvitation>(
			"roomManager:onInvitationReceived");
	private static final PacketMatcher FILTER_X = MatcherFactory.byNameAndXMLNS("x",
			"http://jabber.org/protocol/muc#user");
	private static final PacketMatcher FILTER_INVITE = MatcherFactory.byName("invite");
	private static final PacketMatcher FILTER_PASSWORD = MatcherFactory.byName("password");

	/**
	 * Creates the shared instance lazily on the first call, and later calls ignore their session
	 * argument. The constructor stays public, so other instances can still be created.
	 */
	public static RoomManagerEntImpl getInstance(final Session session) {
		if (instance == null) {
			instance = new RoomManagerEntImpl(session);
		}
		return instance;
	}

	/**
	 * Constructor
	 */
	public RoomManagerEntImpl(final Session session) {
		super(session);
	}

	/**
	 * Opens a room, creating it if it is not known yet
	 * 
	 * @param uri
	 *            the uri of the room
	 * @param roomConfigurationList
	 *            la configuration spécifique de la room
	 * @param passwordStr
	 *            mot de passe
	 */
	public Chat open(final XmppURI uri, final List<RoomConfiguration> roomConfigurationList, final String passwordStr) {
		// A room that is already known is returned as it is, so the configuration list and
		// password passed here are not applied to it again.
		Chat chat = findChat(uri);
		if (chat == null) {
			chat = createChat(uri, getSession().getCurrentUser(), roomConfigurationList, passwordStr);
			addChat(chat);
			fireChatCreated(chat);
		}
		fireChatOpened(chat);
		return chat;
	}

	protected Chat createChat(final XmppURI roomURI, final XmppURI starterURI,
			final List<RoomConfiguration> roomConfigurationList, final String passwordStr) {
		return new RoomEnt(getSession(), roomURI, starterURI, roomConfigurationList, passwordStr);
	}

	/**
	 * The reason text comes from the invite's reason child, and the invitor is the invite's from
	 * attribute, read through the BasicStanza wrapper.
	 */
	private void handleRoomInvitation(final XmppURI roomURI, final Stanza invitation, final String passwordStr) {
		if (passwordStr != null) {
			onInvitationReceived.fire(new RoomInvitationEnt(invitation.getFrom(), roomURI, invitation.getFirstChild(
					"reason").getText(), passwordStr));
		} else {
			onInvitationReceived.fire(new RoomInvitation(invitation.getFrom(), roomURI, invitation.getFirstChild(
					"reason").getText()));
		}
	}

	public void onInvitationReceived(final Listener<RoomInvitation> listener) {
		onInvitationReceived.add(listener);
	}

	@Override
	protected void eventMessage(final Message message) {
		if (message.getType() == Message.Type.groupchat) {
			super.eventMessage(message);
		} else {
			IPacket child;
			// The invite is looked up inside the muc#user x element; a non-groupchat message
			// without one fires no event.
			if ((child = message.getFirstChild(FILTER_X).getFirstChild(FILTER_INVITE)) != NoPacket.INSTANCE) {
				// The password is looked up as a sibling of invite in the same x element, not as a
				// child of invite.
				final IPacket password = message.getFirstChild(FILTER_X).getFirstChild(FILTER_PASSWORD);
				if (password != NoPacket.INSTANCE) {
					final String passwordStr = password.getText();
					// The message sender is used as the room URI, because the invitation is
					// relayed by the room.
					handleRoomInvitation(message.getFrom(), new BasicStanza(child), passwordStr);
				} else {
					handleRoomInvitation(message.getFrom(), new BasicStanza(child), null);
				}
			}
		}
	}
}
