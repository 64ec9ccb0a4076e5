// Stand-in for the renamed XMPP client library com.dorlador.emite / com.dorlador.suco (served by no
// registry): only the members the chat client 001_org calls, speaking XMPP over BOSH for real.
package com.dorlador.emite.xep.muc.client;

import com.dorlador.emite.core.client.xmpp.stanzas.XmppURI;

/**
 * Remplace l'invitation à un salon (XEP-0045) de la bibliothèque cliente XMPP d'origine (non
 * publiée).
 */
public class RoomInvitation {
	private final XmppURI invitor;
	private final XmppURI roomURI;
	private final String reason;

	public RoomInvitation(final XmppURI invitor, final XmppURI roomURI, final String reason) {
		this.invitor = invitor;
		this.roomURI = roomURI;
		this.reason = reason;
	}

	public XmppURI getInvitor() {
		return invitor;
	}

	public XmppURI getRoomURI() {
		return roomURI;
	}

	@Override
	public String toString() {
		return invitor + " -> " + roomURI + " (" + reason + ")";
	}
}
