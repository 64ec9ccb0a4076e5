// Stand-in for the renamed XMPP client library com.dorlador.emite / com.dorlador.suco (served by no
// registry): only the members the chat client 001_org calls, speaking XMPP over BOSH for real.
package com.dorlador.emite.im.client.roster;

import com.dorlador.emite.core.client.packet.IPacket;
import com.dorlador.emite.core.client.packet.MatcherFactory;
import com.dorlador.emite.core.client.xmpp.session.Session;
import com.dorlador.emite.core.client.xmpp.stanzas.IQ;
import com.dorlador.emite.core.client.xmpp.stanzas.Presence;
import com.dorlador.emite.core.client.xmpp.stanzas.XmppURI;
import com.dorlador.suco.client.events.Event;
import com.dorlador.suco.client.events.Listener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Remplace le carnet de contacts (roster, jabber:iq:roster) de la bibliothèque cliente XMPP
 * d'origine (non publiée) : demandé à la connexion, tenu à jour par les envois du serveur.
 */
public class Roster {
	private static final String XMLNS = "jabber:iq:roster";

	private final Session session;
	private final Map<XmppURI, RosterItem> items = new LinkedHashMap<XmppURI, RosterItem>();
	private final Event<Collection<RosterItem>> onRosterRetrieved = new Event<Collection<RosterItem>>("roster:onRosterRetrieved");
	private final Event<RosterItem> onItemAdded = new Event<RosterItem>("roster:onItemAdded");
	private final Event<RosterItem> onItemChanged = new Event<RosterItem>("roster:onItemChanged");
	private final Event<RosterItem> onItemRemoved = new Event<RosterItem>("roster:onItemRemoved");

	public Roster(final Session session) {
		this.session = session;
		session.onStateChanged(new Listener<Session>() {
			public void onEvent(final Session changed) {
				if (changed.isLoggedIn()) {
					requestRoster();
				}
			}
		});
		session.onIQ(new Listener<IQ>() {
			public void onEvent(final IQ iq) {
				final IPacket query = iq.getFirstChild(MatcherFactory.byNameAndXMLNS("query", XMLNS));
				if (iq.getType() == IQ.Type.set && query.getName() != null) {
					for (final IPacket item : query.getChildren()) {
						pushed(RosterItem.parse(item));
					}
					final IQ result = new IQ(IQ.Type.result, null);
					result.setId(iq.getId());
					session.send(result);
				}
			}
		});
		if (session.isLoggedIn()) {
			requestRoster();
		}
	}

	private void requestRoster() {
		final IQ iq = new IQ(IQ.Type.get, null);
		iq.addQuery(XMLNS);
		session.sendIQ("roster", iq, new Listener<IPacket>() {
			public void onEvent(final IPacket result) {
				items.clear();
				for (final IPacket item : result.getFirstChild("query").getChildren()) {
					final RosterItem rosterItem = RosterItem.parse(item);
					items.put(rosterItem.getJID(), rosterItem);
				}
				onRosterRetrieved.fire(getItems());
			}
		});
	}

	private void pushed(final RosterItem item) {
		if (item.getSubscriptionState() == null) {
			if (items.remove(item.getJID()) != null) {
				onItemRemoved.fire(item);
			}
		} else if (items.put(item.getJID(), item) == null) {
			onItemAdded.fire(item);
		} else {
			onItemChanged.fire(item);
		}
	}

	public Collection<RosterItem> getItems() {
		return new ArrayList<RosterItem>(items.values());
	}

	public RosterItem getItemByJID(final XmppURI jid) {
		return items.get(jid.getJID());
	}

	/**
	 * Demande l'abonnement à la présence du contact, puis le nomme et le range : le serveur l'annonce
	 * ainsi d'emblée en attente (ask="subscribe").
	 */
	public void requestAddItem(final XmppURI jid, final String name, final String... groups) {
		session.send(new Presence(Presence.Type.subscribe, null, jid.getJID()));
		sendItem(jid, name, null, groups);
	}

	/** Renomme ou range un contact déjà présent ; un nom nul garde le nom actuel. */
	public void updateItem(final XmppURI jid, final String name, final String... groups) {
		final RosterItem item = getItemByJID(jid);
		if (item != null) {
			sendItem(jid, name != null ? name : item.getName(), null, groups);
		}
	}

	public void removeItem(final XmppURI jid) {
		sendItem(jid, null, "remove");
	}

	private void sendItem(final XmppURI jid, final String name, final String subscription, final String... groups) {
		final IQ iq = new IQ(IQ.Type.set, null);
		final IPacket item = iq.addQuery(XMLNS).addChild("item").With("jid", jid.getJID().toString())
				.With("name", name).With("subscription", subscription);
		for (final String group : groups) {
			item.addChild("group").setText(group);
		}
		session.sendIQ("roster", iq, null);
	}

	public void onRosterRetrieved(final Listener<Collection<RosterItem>> listener) {
		onRosterRetrieved.add(listener);
	}

	public void onItemAdded(final Listener<RosterItem> listener) {
		onItemAdded.add(listener);
	}

	public void onItemChanged(final Listener<RosterItem> listener) {
		onItemChanged.add(listener);
	}

	public void onItemRemoved(final Listener<RosterItem> listener) {
		onItemRemoved.add(listener);
	}
}
