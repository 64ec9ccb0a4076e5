// Stand-in for the renamed XMPP client library com.dorlador.emite / com.dorlador.suco (served by no
// registry): only the members the chat client 001_org calls, speaking XMPP over BOSH for real.
package com.dorlador.suco.client.events;

/**
 * Remplace l'écouteur à deux paramètres de la bibliothèque cliente XMPP d'origine (non publiée).
 */
public interface Listener2<A, B> {
	void onEvent(A parameter1, B parameter2);
}
