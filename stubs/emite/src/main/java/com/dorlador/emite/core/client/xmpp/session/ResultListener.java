// Stand-in for the renamed XMPP client library com.dorlador.emite / com.dorlador.suco (served by no
// registry): only the members the chat client 001_org calls, speaking XMPP over BOSH for real.
package com.dorlador.emite.core.client.xmpp.session;

/**
 * Remplace le retour asynchrone de la bibliothèque cliente XMPP d'origine (non publiée).
 */
public interface ResultListener<T> {
	void onSuccess(T result);

	void onFailure(String message);
}
