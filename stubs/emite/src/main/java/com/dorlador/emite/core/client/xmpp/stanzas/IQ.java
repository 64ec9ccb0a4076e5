// Stand-in for the renamed XMPP client library com.dorlador.emite / com.dorlador.suco (served by no
// registry): only the members the chat client 001_org calls, speaking XMPP over BOSH for real.
package com.dorlador.emite.core.client.xmpp.stanzas;

import com.dorlador.emite.core.client.packet.IPacket;

/**
 * Remplace la stanza iq (requête/réponse) de la bibliothèque cliente XMPP d'origine (non publiée).
 */
public class IQ extends Stanza {

	public enum Type {
		get, set, result, error
	}

	public IQ(final Type type, final XmppURI to) {
		super("iq");
		setAttribute("type", type.name());
		setTo(to);
	}

	public IQ(final IPacket packet) {
		super(packet);
	}

	public static boolean isSuccess(final IPacket packet) {
		return packet != null && "result".equals(packet.getAttribute("type"));
	}

	public Type getType() {
		return typeOf(Type.values(), getAttribute("type"));
	}

	public IPacket addQuery(final String xmlns) {
		return addChild("query", xmlns);
	}
}
