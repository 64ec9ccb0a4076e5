package com.dorlador.emite.im.client.roster;

/**
 * Remplace l'état d'abonnement d'un contact de la bibliothèque cliente XMPP d'origine (non
 * publiée).
 */
public enum SubscriptionState {
	none, to, from, both
}
