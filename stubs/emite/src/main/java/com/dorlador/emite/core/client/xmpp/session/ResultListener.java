package com.dorlador.emite.core.client.xmpp.session;

/**
 * Remplace le retour asynchrone de la bibliothèque cliente XMPP d'origine (non publiée).
 */
public interface ResultListener<T> {
	void onSuccess(T result);

	void onFailure(String message);
}
