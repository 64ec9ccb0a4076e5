// Stand-in for the renamed XMPP client library com.dorlador.emite / com.dorlador.suco (served by no
// registry): only the members the chat client 001_org calls, speaking XMPP over BOSH for real.
package com.dorlador.suco.client;

import com.dorlador.emite.core.client.bosh.BoshConnection;
import com.dorlador.emite.core.client.bosh.Connection;
import com.dorlador.emite.core.client.xmpp.session.Session;
import com.dorlador.emite.im.client.presence.PresenceManager;
import com.dorlador.emite.im.client.roster.Roster;
import com.dorlador.emite.im.client.roster.SubscriptionManager;
import com.dorlador.emite.xep.search.client.SearchManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Remplace le conteneur de composants de la bibliothèque cliente XMPP d'origine (non publiée) :
 * chaque composant est créé au premier appel puis partagé.
 */
public class Suco {
	private static final Map<Class<?>, Object> COMPONENTS = new HashMap<Class<?>, Object>();

	@SuppressWarnings("unchecked")
	public static <T> T get(final Class<T> type) {
		Object component = COMPONENTS.get(type);
		if (component == null) {
			component = create(type);
			COMPONENTS.put(type, component);
		}
		return (T) component;
	}

	private static Object create(final Class<?> type) {
		if (type == Connection.class) {
			return new BoshConnection();
		} else if (type == Session.class) {
			return new Session(get(Connection.class));
		} else if (type == Roster.class) {
			return new Roster(get(Session.class));
		} else if (type == SubscriptionManager.class) {
			return new SubscriptionManager(get(Session.class), get(Roster.class));
		} else if (type == PresenceManager.class) {
			return new PresenceManager(get(Session.class), get(Roster.class));
		} else if (type == SearchManager.class) {
			return new SearchManager(get(Session.class));
		}
		throw new IllegalArgumentException("Composant inconnu : " + type.getName());
	}
}
