// Stand-in for the renamed XMPP client library com.dorlador.emite / com.dorlador.suco (served by no
// registry): only the members the chat client 001_org calls, speaking XMPP over BOSH for real.
package com.dorlador.emite.core.client.xmpp.stanzas;

import com.dorlador.emite.core.client.packet.IPacket;

/**
 * Remplace la stanza générique de la bibliothèque cliente XMPP d'origine (non publiée) : lit un
 * paquet quelconque comme une stanza.
 */
public class BasicStanza extends Stanza {

	public BasicStanza(final IPacket packet) {
		super(packet);
	}
}
