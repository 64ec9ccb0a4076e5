package com.dorlador.emite.core.client.packet;

/**
 * Remplace le filtre de paquets de la bibliothèque cliente XMPP d'origine (non publiée).
 */
public interface PacketMatcher {
	boolean matches(IPacket packet);
}
