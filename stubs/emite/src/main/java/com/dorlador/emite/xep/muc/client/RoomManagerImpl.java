// Stand-in for the renamed XMPP client library com.dorlador.emite / com.dorlador.suco (served by no
// registry): only the members the chat client 001_org calls, speaking XMPP over BOSH for real.
package com.dorlador.emite.xep.muc.client;

import com.dorlador.emite.core.client.xmpp.session.Session;
import com.dorlador.emite.core.client.xmpp.stanzas.Message;
import com.dorlador.emite.core.client.xmpp.stanzas.XmppURI;
import com.dorlador.emite.im.client.chat.Chat;
import com.dorlador.suco.client.events.Event;
import com.dorlador.suco.client.events.Listener;

import java.util.ArrayList;
import java.util.List;

/**
 * Remplace le gestionnaire de salons (XEP-0045) de la bibliothèque cliente XMPP d'origine (non
 * publiée) : ouvre et ferme les salons et leur remet les messages de groupe reçus.
 */
public class RoomManagerImpl {
	private final Session session;
	private final List<Chat> chats = new ArrayList<Chat>();
	private final Event<Chat> onChatOpened = new Event<Chat>("roomManager:onChatOpened");

	public RoomManagerImpl(final Session session) {
		this.session = session;
		session.onMessage(new Listener<Message>() {
			public void onEvent(final Message message) {
				eventMessage(message);
			}
		});
	}

	protected Session getSession() {
		return session;
	}

	/** Salon ouvert à cette adresse, ressource (pseudo) ignorée. */
	protected Chat findChat(final XmppURI uri) {
		for (final Chat chat : chats) {
			if (chat.getURI().equalsNoResource(uri)) {
				return chat;
			}
		}
		return null;
	}

	protected void addChat(final Chat chat) {
		chats.add(chat);
	}

	/** Point d'extension ; aucun écouteur de création dans ce remplaçant. */
	protected void fireChatCreated(final Chat chat) {
	}

	protected void fireChatOpened(final Chat chat) {
		onChatOpened.fire(chat);
	}

	public Chat open(final XmppURI uri) {
		Chat chat = findChat(uri);
		if (chat == null) {
			chat = createChat(uri, session.getCurrentUser());
			addChat(chat);
			fireChatCreated(chat);
		}
		fireChatOpened(chat);
		return chat;
	}

	protected Chat createChat(final XmppURI roomURI, final XmppURI starterURI) {
		final Room room = new Room(session, roomURI, starterURI);
		room.join();
		return room;
	}

	public void close(final Chat chat) {
		if (chats.remove(chat)) {
			((Room) chat).close();
		}
	}

	public void onChatOpened(final Listener<Chat> listener) {
		onChatOpened.add(listener);
	}

	protected void eventMessage(final Message message) {
		if (message.getType() == Message.Type.groupchat) {
			final Chat chat = findChat(message.getFrom());
			if (chat instanceof Room) {
				((Room) chat).receive(message);
			}
		}
	}
}
