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
