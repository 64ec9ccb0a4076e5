package com.dorlador.suco.client.events;

/**
 * Remplace l'écouteur d'événement de la bibliothèque cliente XMPP d'origine (non publiée).
 */
public interface Listener<T> {
	void onEvent(T parameter);
}
