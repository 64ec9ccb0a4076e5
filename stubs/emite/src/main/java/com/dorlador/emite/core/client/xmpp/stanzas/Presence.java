// Stand-in for the renamed XMPP client library com.dorlador.emite / com.dorlador.suco (served by no
// registry): only the members the chat client 001_org calls, speaking XMPP over BOSH for real.
package com.dorlador.emite.core.client.xmpp.stanzas;

import com.dorlador.emite.core.client.packet.IPacket;

/**
 * Remplace la stanza presence de la bibliothèque cliente XMPP d'origine (non publiée).
 */
public class Presence extends Stanza {

	public enum Type {
		error, probe, subscribe, subscribed, unavailable, unsubscribe, unsubscribed
	}

	public enum Show {
		notSpecified, chat, away, xa, dnd, unknown
	}

	public Presence() {
		super("presence");
	}

	public Presence(final IPacket packet) {
		super(packet);
	}

	public Presence(final Type type, final XmppURI from, final XmppURI to) {
		this();
		setType(type);
		setFrom(from);
		setTo(to);
	}

	/** Null pour une présence disponible (sans type). */
	public Type getType() {
		return typeOf(Type.values(), getAttribute("type"));
	}

	public void setType(final Type type) {
		setAttribute("type", type == null ? null : type.name());
	}

	/** notSpecified sans élément show, unknown pour une valeur inconnue. */
	public Show getShow() {
		final String show = getFirstChild("show").getText();
		if (show == null) {
			return Show.notSpecified;
		}
		final Show value = typeOf(Show.values(), show);
		return value == null ? Show.unknown : value;
	}

	public void setShow(final Show show) {
		setChildText("show", show == null || show == Show.notSpecified || show == Show.unknown ? null : show.name());
	}

	public String getStatus() {
		return getFirstChild("status").getText();
	}

	public void setPriority(final int priority) {
		setChildText("priority", String.valueOf(priority));
	}
}
