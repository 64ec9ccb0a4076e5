// Stand-in for the renamed XMPP client library com.dorlador.emite / com.dorlador.suco (served by no
// registry): only the members the chat client 001_org calls, speaking XMPP over BOSH for real.
package com.dorlador.emite.core.client.xmpp.stanzas;

import com.dorlador.emite.core.client.packet.IPacket;

/**
 * Remplace la stanza message de la bibliothèque cliente XMPP d'origine (non publiée).
 */
public class Message extends Stanza {

	public enum Type {
		chat, error, groupchat, headline, normal
	}

	public Message(final String body) {
		super("message");
		setChildText("body", body);
	}

	public Message(final IPacket packet) {
		super(packet);
	}

	public String getBody() {
		return getFirstChild("body").getText();
	}

	/** Sans attribut type, le message est "normal". */
	public Type getType() {
		final Type type = typeOf(Type.values(), getAttribute("type"));
		return type == null ? Type.normal : type;
	}

	public void setType(final Type type) {
		setAttribute("type", type.name());
	}
}
