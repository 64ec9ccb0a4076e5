package com.dorlador.suco.client.events;

/**
 * Remplace l'écouteur à deux paramètres de la bibliothèque cliente XMPP d'origine (non publiée).
 */
public interface Listener2<A, B> {
	void onEvent(A parameter1, B parameter2);
}
