// Stand-in for the renamed XMPP client library com.dorlador.emite / com.dorlador.suco (served by no
// registry): only the members the chat client 001_org calls, speaking XMPP over BOSH for real.
package com.dorlador.emite.im.client.roster;

/**
 * Remplace l'état d'abonnement d'un contact de la bibliothèque cliente XMPP d'origine (non
 * publiée).
 */
public enum SubscriptionState {
	none, to, from, both
}
