package com.dorlador.emite.core.client.packet;

/**
 * Remplace la fabrique de filtres de la bibliothèque cliente XMPP d'origine (non publiée).
 */
public class MatcherFactory {

	public static PacketMatcher byName(final String name) {
		return new PacketMatcher() {
			public boolean matches(final IPacket packet) {
				return name.equals(packet.getName());
			}
		};
	}

	public static PacketMatcher byNameAndXMLNS(final String name, final String xmlns) {
		return new PacketMatcher() {
			public boolean matches(final IPacket packet) {
				return name.equals(packet.getName()) && xmlns.equals(packet.getAttribute("xmlns"));
			}
		};
	}
}
