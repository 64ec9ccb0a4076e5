package com.dorlador.emite.core.client.xmpp.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorlador.emite.core.client.bosh.BoshSettings;
import com.dorlador.emite.core.client.bosh.Connection;
import com.dorlador.emite.core.client.packet.IPacket;
import com.dorlador.emite.core.client.packet.Packet;
import com.dorlador.emite.core.client.xmpp.stanzas.XmppURI;
import com.dorlador.emite.im.client.roster.Roster;
import com.dorlador.emite.im.client.roster.RosterItem;
import com.dorlador.suco.client.events.Event;
import com.dorlador.suco.client.events.Listener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.List;

import org.junit.Test;

/**
 * Ouverture de session XMPP (SASL PLAIN, liaison) et tenue du carnet, sur une connexion simulée.
 */
public class SessionTest {

	/** Connexion simulée : garde les paquets envoyés, rejoue les réponses du serveur. */
	static class FakeConnection implements Connection {
		final List<IPacket> sent = new ArrayList<IPacket>();
		final Event<IPacket> received = new Event<IPacket>("received");
		int restarts;

		public void setSettings(BoshSettings settings) {
		}

		public void connect() {
		}

		public void restartStream() {
			restarts++;
		}

		public void send(IPacket packet) {
			sent.add(packet);
		}

		public void disconnect() {
		}

		public void onStanzaReceived(Listener<IPacket> listener) {
			received.add(listener);
		}

		public void onError(Listener<String> listener) {
		}

		IPacket last() {
			return sent.get(sent.size() - 1);
		}

		/** Réponse "result" à la dernière requête iq envoyée. */
		IPacket result() {
			return new Packet("iq").With("type", "result").With("id", last().getAttribute("id"));
		}
	}

	private static Session connecte(FakeConnection connection) {
		Session session = new Session(connection);
		session.login(XmppURI.uri("12", "localhost", "chat"), "mdpé");
		connection.received.fire(features("mechanisms", "urn:ietf:params:xml:ns:xmpp-sasl"));
		connection.received.fire(new Packet("success"));
		connection.received.fire(features("bind", "urn:ietf:params:xml:ns:xmpp-bind"));
		IPacket bound = connection.result();
		bound.addChild("bind", "urn:ietf:params:xml:ns:xmpp-bind").addChild("jid").setText("12@localhost/chat");
		connection.received.fire(bound);
		connection.received.fire(connection.result());
		return session;
	}

	private static IPacket features(String name, String xmlns) {
		IPacket features = new Packet("features");
		features.addChild(name, xmlns);
		return features;
	}

	@Test
	public void loginAuthentifieLieLaRessourceEtOuvreLaSession() {
		FakeConnection connection = new FakeConnection();
		Session session = connecte(connection);

		IPacket auth = connection.sent.get(0);
		assertEquals("<auth xmlns=\"urn:ietf:params:xml:ns:xmpp-sasl\" mechanism=\"PLAIN\">"
				+ Base64.getEncoder().encodeToString("\u000012\u0000mdpé".getBytes(StandardCharsets.UTF_8)) + "</auth>", auth.toString());
		assertEquals(1, connection.restarts);
		assertEquals("chat", connection.sent.get(1).getFirstChild("bind").getFirstChild("resource").getText());
		assertTrue(connection.last().hasChild("session"));
		assertTrue(session.isLoggedIn());
		assertEquals(XmppURI.uri("12", "localhost", "chat"), session.getCurrentUser());
	}

	@Test
	public void echecDAuthentificationLaisseLaSessionEnErreur() {
		FakeConnection connection = new FakeConnection();
		Session session = new Session(connection);
		session.login(XmppURI.uri("12", "localhost", "chat"), "faux");
		connection.received.fire(features("mechanisms", "urn:ietf:params:xml:ns:xmpp-sasl"));
		connection.received.fire(new Packet("failure"));
		assertEquals(Session.State.error, session.getState());
		assertNull(session.getCurrentUser());
	}

	@Test
	public void carnetChargeALaConnexionPuisTenuAJourParLeServeur() {
		FakeConnection connection = new FakeConnection();
		Roster roster = new Roster(connecte(connection));
		final List<Collection<RosterItem>> charges = new ArrayList<Collection<RosterItem>>();
		final List<RosterItem> retires = new ArrayList<RosterItem>();
		roster.onRosterRetrieved(new Listener<Collection<RosterItem>>() {
			public void onEvent(Collection<RosterItem> items) {
				charges.add(items);
			}
		});
		roster.onItemRemoved(new Listener<RosterItem>() {
			public void onEvent(RosterItem item) {
				retires.add(item);
			}
		});

		assertEquals("get", connection.last().getAttribute("type"));
		IPacket reponse = connection.result();
		reponse.addChild("query", "jabber:iq:roster").addChild("item").With("jid", "13@localhost").With("subscription", "both")
				.addChild("group").setText("Amis");
		connection.received.fire(reponse);
		RosterItem item = charges.get(0).iterator().next();
		assertEquals("Amis", item.getGroups().get(0));
		assertEquals(item, roster.getItemByJID(XmppURI.uri("13@localhost/chat")));

		IPacket push = new Packet("iq").With("type", "set").With("id", "push1");
		push.addChild("query", "jabber:iq:roster").addChild("item").With("jid", "13@localhost").With("subscription", "remove");
		connection.received.fire(push);
		assertEquals(1, retires.size());
		assertNull(roster.getItemByJID(XmppURI.jid("13@localhost")));
		assertEquals("<iq type=\"result\" id=\"push1\"/>", connection.last().toString());
	}
}
