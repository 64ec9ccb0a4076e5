// Stand-in for the renamed XMPP client library com.dorlador.emite / com.dorlador.suco (served by no
// registry): only the members the chat client 001_org calls, speaking XMPP over BOSH for real.
package com.dorlador.emite.core.client.xmpp.session;

import com.dorlador.emite.core.client.bosh.Connection;
import com.dorlador.emite.core.client.packet.IPacket;
import com.dorlador.emite.core.client.packet.Packet;
import com.dorlador.emite.core.client.xmpp.stanzas.IQ;
import com.dorlador.emite.core.client.xmpp.stanzas.Message;
import com.dorlador.emite.core.client.xmpp.stanzas.Presence;
import com.dorlador.emite.core.client.xmpp.stanzas.XmppURI;
import com.dorlador.suco.client.events.Event;
import com.dorlador.suco.client.events.Listener;

import java.util.HashMap;
import java.util.Map;

/**
 * Remplace la session XMPP de la bibliothèque cliente XMPP d'origine (non publiée) : ouverture du
 * flux, authentification SASL PLAIN, liaison de la ressource, puis distribution des stanzas
 * reçues (messages, présences, requêtes iq et leurs réponses).
 */
public class Session {

	public enum State {
		disconnected, connecting, loggedIn, error
	}

	private final Connection connection;
	private State state = State.disconnected;
	private XmppURI userURI;
	private String password;
	private XmppURI currentUser;
	private boolean authenticated;
	private int lastId;
	private final Map<String, Listener<IPacket>> pendingIQs = new HashMap<String, Listener<IPacket>>();
	private final Event<Session> onStateChanged = new Event<Session>("session:onStateChanged");
	private final Event<Presence> onPresence = new Event<Presence>("session:onPresence");
	private final Event<Message> onMessage = new Event<Message>("session:onMessage");
	private final Event<IQ> onIQ = new Event<IQ>("session:onIQ");

	public Session(final Connection connection) {
		this.connection = connection;
		connection.onStanzaReceived(new Listener<IPacket>() {
			public void onEvent(final IPacket packet) {
				received(packet);
			}
		});
		connection.onError(new Listener<String>() {
			public void onEvent(final String message) {
				currentUser = null;
				setState(state == State.connecting ? State.error : State.disconnected);
			}
		});
	}

	/**
	 * Ouvre la session ; le passage à loggedIn est annoncé par onStateChanged.
	 */
	public void login(final XmppURI uri, final String password) {
		this.userURI = uri;
		this.password = password;
		this.authenticated = false;
		setState(State.connecting);
		connection.connect();
	}

	public void logout() {
		if (state == State.loggedIn) {
			connection.disconnect();
			currentUser = null;
			setState(State.disconnected);
		}
	}

	public boolean isLoggedIn() {
		return state == State.loggedIn;
	}

	public State getState() {
		return state;
	}

	/** Adresse complète (avec ressource) attribuée par le serveur, null hors connexion. */
	public XmppURI getCurrentUser() {
		return currentUser;
	}

	/** Une requête iq envoyée sans identifiant en reçoit un (le serveur l'exige). */
	public void send(final IPacket packet) {
		if ("iq".equals(packet.getName()) && packet.getAttribute("id") == null) {
			packet.setAttribute("id", "iq_" + ++lastId);
		}
		connection.send(packet);
	}

	/**
	 * Envoie une requête iq ; le listener (facultatif) reçoit la réponse portant le même id.
	 */
	public void sendIQ(final String category, final IQ iq, final Listener<IPacket> listener) {
		final String id = category + "_" + ++lastId;
		iq.setId(id);
		if (listener != null) {
			pendingIQs.put(id, listener);
		}
		send(iq);
	}

	public void onStateChanged(final Listener<Session> listener) {
		onStateChanged.add(listener);
	}

	public void onPresence(final Listener<Presence> listener) {
		onPresence.add(listener);
	}

	public void onMessage(final Listener<Message> listener) {
		onMessage.add(listener);
	}

	/** Requêtes iq venant du serveur (get/set), par exemple les mises à jour du carnet. */
	public void onIQ(final Listener<IQ> listener) {
		onIQ.add(listener);
	}

	private void setState(final State newState) {
		if (state != newState) {
			state = newState;
			onStateChanged.fire(this);
		}
	}

	private void received(final IPacket packet) {
		final String name = packet.getName();
		if ("features".equals(name)) {
			if (!authenticated && packet.hasChild("mechanisms")) {
				final IPacket auth = new Packet("auth", "urn:ietf:params:xml:ns:xmpp-sasl").With("mechanism", "PLAIN");
				auth.setText(base64("\u0000" + userURI.getNode() + "\u0000" + password));
				send(auth);
			} else if (authenticated && packet.hasChild("bind")) {
				bind();
			}
		} else if ("success".equals(name)) {
			authenticated = true;
			connection.restartStream();
		} else if ("failure".equals(name)) {
			connection.disconnect();
			setState(State.error);
		} else if ("iq".equals(name)) {
			final Listener<IPacket> listener = pendingIQs.remove(packet.getAttribute("id"));
			if (listener != null) {
				listener.onEvent(packet);
			} else {
				onIQ.fire(new IQ(packet));
			}
		} else if ("message".equals(name)) {
			onMessage.fire(new Message(packet));
		} else if ("presence".equals(name)) {
			onPresence.fire(new Presence(packet));
		}
	}

	private void bind() {
		final IQ iq = new IQ(IQ.Type.set, null);
		iq.addChild("bind", "urn:ietf:params:xml:ns:xmpp-bind").addChild("resource").setText(userURI.getResource());
		sendIQ("bind", iq, new Listener<IPacket>() {
			public void onEvent(final IPacket result) {
				if (IQ.isSuccess(result)) {
					final IQ session = new IQ(IQ.Type.set, null);
					session.addChild("session", "urn:ietf:params:xml:ns:xmpp-session");
					final XmppURI jid = XmppURI.uri(result.getFirstChild("bind").getFirstChild("jid").getText());
					sendIQ("session", session, new Listener<IPacket>() {
						public void onEvent(final IPacket ignored) {
							currentUser = jid;
							setState(State.loggedIn);
						}
					});
				} else {
					setState(State.error);
				}
			}
		});
	}

	/** Base64 du texte codé en UTF-8. */
	static String base64(final String text) {
		final StringBuilder bytes = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			if (c < 0x80) {
				bytes.append(c);
			} else if (c < 0x800) {
				bytes.append((char) (0xC0 | c >> 6)).append((char) (0x80 | c & 0x3F));
			} else {
				bytes.append((char) (0xE0 | c >> 12)).append((char) (0x80 | c >> 6 & 0x3F)).append((char) (0x80 | c & 0x3F));
			}
		}
		final String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
		final StringBuilder out = new StringBuilder();
		for (int i = 0; i < bytes.length(); i += 3) {
			final int n = bytes.charAt(i) << 16 | (i + 1 < bytes.length() ? bytes.charAt(i + 1) << 8 : 0)
					| (i + 2 < bytes.length() ? bytes.charAt(i + 2) : 0);
			out.append(alphabet.charAt(n >> 18 & 63)).append(alphabet.charAt(n >> 12 & 63));
			out.append(i + 1 < bytes.length() ? alphabet.charAt(n >> 6 & 63) : '=');
			out.append(i + 2 < bytes.length() ? alphabet.charAt(n & 63) : '=');
		}
		return out.toString();
	}
}
