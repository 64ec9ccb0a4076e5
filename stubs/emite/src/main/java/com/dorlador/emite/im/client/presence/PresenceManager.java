// Stand-in for the renamed XMPP client library com.dorlador.emite / com.dorlador.suco (served by no
// registry): only the members the chat client 001_org calls, speaking XMPP over BOSH for real.
package com.dorlador.emite.im.client.presence;

import com.dorlador.emite.core.client.xmpp.session.Session;
import com.dorlador.emite.core.client.xmpp.stanzas.Presence;
import com.dorlador.emite.im.client.roster.Roster;
import com.dorlador.emite.im.client.roster.RosterItem;
import com.dorlador.suco.client.events.Listener;

import java.util.Collection;

/**
 * Remplace le gestionnaire de présence de la bibliothèque cliente XMPP d'origine (non publiée) :
 * annonce la présence initiale une fois le carnet reçu, puis chaque changement.
 */
public class PresenceManager {
	private final Session session;

	public PresenceManager(final Session session, final Roster roster) {
		this.session = session;
		roster.onRosterRetrieved(new Listener<Collection<RosterItem>>() {
			public void onEvent(final Collection<RosterItem> items) {
				session.send(new Presence());
			}
		});
	}

	public void changeOwnPresence(final Presence presence) {
		session.send(presence);
	}
}
