// Stand-in for the renamed XMPP client library com.dorlador.emite / com.dorlador.suco (served by no
// registry): only the members the chat client 001_org calls, speaking XMPP over BOSH for real.
package com.dorlador.emite.im.client.roster;

import com.dorlador.emite.core.client.xmpp.session.Session;
import com.dorlador.emite.core.client.xmpp.stanzas.Presence;
import com.dorlador.emite.core.client.xmpp.stanzas.XmppURI;
import com.dorlador.suco.client.events.Listener;
import com.dorlador.suco.client.events.Listener2;

import java.util.ArrayList;
import java.util.List;

/**
 * Remplace le gestionnaire d'abonnements de la bibliothèque cliente XMPP d'origine (non publiée) :
 * une demande venant d'un contact que l'on suit déjà (ou à qui on l'a demandé) est acceptée
 * d'office, les autres sont remises aux écouteurs.
 */
public class SubscriptionManager {
	private final Session session;
	private final Roster roster;
	private final List<Listener2<XmppURI, String>> onRequested = new ArrayList<Listener2<XmppURI, String>>();

	public SubscriptionManager(final Session session, final Roster roster) {
		this.session = session;
		this.roster = roster;
		session.onPresence(new Listener<Presence>() {
			public void onEvent(final Presence presence) {
				if (presence.getType() == Presence.Type.subscribe) {
					final XmppURI jid = presence.getFrom().getJID();
					final RosterItem item = roster.getItemByJID(jid);
					if (item != null && (item.getAsk() == Presence.Type.subscribe
							|| item.getSubscriptionState() == SubscriptionState.to)) {
						send(Presence.Type.subscribed, jid);
					} else {
						for (final Listener2<XmppURI, String> listener : new ArrayList<Listener2<XmppURI, String>>(onRequested)) {
							listener.onEvent(jid, presence.getFirstChild("nick").getText());
						}
					}
				}
			}
		});
	}

	public void onSubscriptionRequested(final Listener2<XmppURI, String> listener) {
		onRequested.add(listener);
	}

	public void requestSubscribe(final XmppURI jid) {
		send(Presence.Type.subscribe, jid);
	}

	/** Accepte et demande l'abonnement en retour (le contact entre au carnet s'il n'y est pas). */
	public void approveSubscriptionRequest(final XmppURI jid, final String nick) {
		send(Presence.Type.subscribed, jid);
		final RosterItem item = roster.getItemByJID(jid);
		if (item == null) {
			roster.requestAddItem(jid, nick);
		} else if (item.getSubscriptionState() == SubscriptionState.none || item.getSubscriptionState() == SubscriptionState.from) {
			requestSubscribe(jid);
		}
	}

	public void refuseSubscriptionRequest(final XmppURI jid) {
		send(Presence.Type.unsubscribed, jid);
	}

	private void send(final Presence.Type type, final XmppURI jid) {
		session.send(new Presence(type, null, jid.getJID()));
	}
}
