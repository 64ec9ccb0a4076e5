// Stand-in for the renamed XMPP client library com.dorlador.emite / com.dorlador.suco (served by no
// registry): only the members the chat client 001_org calls, speaking XMPP over BOSH for real.
package com.dorlador.suco.client.events;

import java.util.ArrayList;
import java.util.List;

/**
 * Remplace l'événement de la bibliothèque cliente XMPP d'origine (non publiée) : une liste
 * d'écouteurs prévenus dans l'ordre d'inscription.
 */
public class Event<T> {
	private final String id;
	private final List<Listener<T>> listeners = new ArrayList<Listener<T>>();

	public Event(final String id) {
		this.id = id;
	}

	public void add(final Listener<T> listener) {
		listeners.add(listener);
	}

	/**
	 * Parcourt une copie : un écouteur peut en inscrire un autre pendant l'envoi.
	 */
	public void fire(final T parameter) {
		for (final Listener<T> listener : new ArrayList<Listener<T>>(listeners)) {
			listener.onEvent(parameter);
		}
	}

	@Override
	public String toString() {
		return id;
	}
}
