// Stand-in for the renamed XMPP client library com.dorlador.emite / com.dorlador.suco (served by no
// registry): only the members the chat client 001_org calls, speaking XMPP over BOSH for real.
package com.dorlador.emite.core.client.xmpp.stanzas;

import com.dorlador.emite.core.client.packet.IPacket;
import com.dorlador.emite.core.client.packet.Packet;

/**
 * Remplace la stanza de la bibliothèque cliente XMPP d'origine (non publiée) : paquet avec
 * expéditeur, destinataire et identifiant.
 */
public abstract class Stanza extends Packet {

	protected Stanza(final String name) {
		super(name);
	}

	protected Stanza(final IPacket packet) {
		super(packet);
	}

	public XmppURI getFrom() {
		return XmppURI.uri(getAttribute("from"));
	}

	public void setFrom(final XmppURI from) {
		setAttribute("from", from == null ? null : from.toString());
	}

	public XmppURI getTo() {
		return XmppURI.uri(getAttribute("to"));
	}

	public void setTo(final XmppURI to) {
		setAttribute("to", to == null ? null : to.toString());
	}

	public String getId() {
		return getAttribute("id");
	}

	public void setId(final String id) {
		setAttribute("id", id);
	}

	/** Valeur d'énumération lue dans l'attribut type, null si absente ou inconnue. */
	protected static <E extends Enum<E>> E typeOf(final E[] values, final String name) {
		for (final E value : values) {
			if (value.name().equals(name)) {
				return value;
			}
		}
		return null;
	}
}
