// Stand-in for the renamed XMPP client library com.dorlador.emite / com.dorlador.suco (served by no
// registry): only the members the chat client 001_org calls, speaking XMPP over BOSH for real.
package com.dorlador.emite.xep.muc.client;

import com.dorlador.emite.core.client.packet.IPacket;
import com.dorlador.emite.core.client.xmpp.session.Session;
import com.dorlador.emite.core.client.xmpp.stanzas.Message;
import com.dorlador.emite.core.client.xmpp.stanzas.Presence;
import com.dorlador.emite.core.client.xmpp.stanzas.XmppURI;
import com.dorlador.emite.im.client.chat.Chat;
import com.dorlador.suco.client.events.Event;
import com.dorlador.suco.client.events.Listener;

import java.util.HashMap;
import java.util.Map;

/**
 * Remplace le salon de discussion à plusieurs (XEP-0045) de la bibliothèque cliente XMPP
 * d'origine (non publiée). L'adresse du salon porte en ressource le pseudo de l'utilisateur.
 */
public class Room implements Chat {
	static final String MUC_USER = "http://jabber.org/protocol/muc#user";

	protected State state = State.locked;
	private final Session session;
	private final XmppURI uri;
	private final Map<XmppURI, String> occupantRoles = new HashMap<XmppURI, String>();
	private final Event<Message> onMessageReceived = new Event<Message>("room:onMessageReceived");
	private final Event<State> onStateChanged = new Event<State>("room:onStateChanged");

	public Room(final Session session, final XmppURI roomURI, final XmppURI starter) {
		this.session = session;
		this.uri = roomURI;
	}

	/** Entre dans un salon existant (sans mot de passe). */
	void join() {
		session.onPresence(new Listener<Presence>() {
			public void onEvent(final Presence presence) {
				if (uri.equalsNoResource(presence.getFrom())) {
					if (presence.getType() == Presence.Type.unavailable) {
						removeOccupant(presence.getFrom());
					} else {
						final IPacket item = presence.getFirstChild("x").getFirstChild("item");
						setOccupantPresence(presence.getFrom(), item.getAttribute("affiliation"), item.getAttribute("role"),
								presence.getShow(), presence.getStatus());
						setState(State.ready);
					}
				}
			}
		});
		final Presence presence = new Presence(null, null, uri);
		presence.addChild("x", "http://jabber.org/protocol/muc");
		session.send(presence);
	}

	public XmppURI getURI() {
		return uri;
	}

	public State getState() {
		return state;
	}

	protected void setState(final State newState) {
		if (state != newState) {
			state = newState;
			onStateChanged.fire(newState);
		}
	}

	public void send(final Message message) {
		message.setTo(uri.getJID());
		message.setType(Message.Type.groupchat);
		session.send(message);
	}

	void receive(final Message message) {
		onMessageReceived.fire(message);
	}

	public void onMessageReceived(final Listener<Message> listener) {
		onMessageReceived.add(listener);
	}

	public void onStateChanged(final Listener<State> listener) {
		onStateChanged.add(listener);
	}

	protected void setOccupantPresence(final XmppURI occupantURI, final String affiliation, final String role,
			final Presence.Show show, final String status) {
		occupantRoles.put(occupantURI, role);
	}

	protected void removeOccupant(final XmppURI occupantURI) {
		occupantRoles.remove(occupantURI);
	}

	/** Invitation relayée par le salon (le serveur y joint le mot de passe du salon). */
	public void sendInvitationTo(final String userJid, final String reason) {
		final Message message = new Message((String) null);
		message.setTo(uri.getJID());
		final IPacket invite = message.addChild("x", MUC_USER).addChild("invite").With("to", userJid);
		if (reason != null) {
			invite.addChild("reason").setText(reason);
		}
		session.send(message);
	}

	/** Quitte le salon. */
	void close() {
		session.send(new Presence(Presence.Type.unavailable, null, uri));
	}
}
