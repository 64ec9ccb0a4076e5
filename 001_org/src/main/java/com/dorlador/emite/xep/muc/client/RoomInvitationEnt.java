/*
 * Extends a room invitation with the password taken from the invite message; it is set once at
 * construction and read through getPassword.
 */
package com.dorlador.emite.xep.muc.client;

import com.dorlador.emite.core.client.xmpp.stanzas.XmppURI;

public class RoomInvitationEnt extends RoomInvitation {
	private final String password;

	public RoomInvitationEnt(final XmppURI invitor, final XmppURI roomURI, final String reason, final String password) {
		super(invitor, roomURI, reason);
		this.password = password;
	}

	public String getPassword() {
		return password;
	}
}
