// Stand-in for the renamed XMPP client library com.dorlador.emite / com.dorlador.suco (served by no
// registry): only the members the chat client 001_org calls, speaking XMPP over BOSH for real.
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
