// Stand-in for the renamed XMPP client library com.dorlador.emite / com.dorlador.suco (served by no
// registry): only the members the chat client 001_org calls, speaking XMPP over BOSH for real.
package com.dorlador.emite.core.client.bosh;

/**
 * Remplace les réglages BOSH de la bibliothèque cliente XMPP d'origine (non publiée) : adresse
 * HTTP du service BOSH et domaine XMPP.
 */
public class BoshSettings {
	final String httpBase;
	final String hostName;

	public BoshSettings(final String httpBase, final String hostName) {
		this.httpBase = httpBase;
		this.hostName = hostName;
	}
}
