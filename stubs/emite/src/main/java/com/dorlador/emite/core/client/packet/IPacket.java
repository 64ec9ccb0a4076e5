// Stand-in for the renamed XMPP client library com.dorlador.emite / com.dorlador.suco (served by no
// registry): only the members the chat client 001_org calls, speaking XMPP over BOSH for real.
package com.dorlador.emite.core.client.packet;

import java.util.List;

/**
 * Remplace l'élément XML (stanza) de la bibliothèque cliente XMPP d'origine (non publiée).
 */
public interface IPacket {
	IPacket addChild(String name, String xmlns);

	IPacket addChild(String name);

	void addChild(IPacket child);

	/** Pose un attribut (une valeur nulle le retire) et renvoie ce paquet. */
	IPacket With(String name, String value);

	void setAttribute(String name, String value);

	String getAttribute(String name);

	boolean hasAttribute(String name, String value);

	String getName();

	String getText();

	void setText(String text);

	/** Premier fils de ce nom, ou NoPacket.INSTANCE. */
	IPacket getFirstChild(String name);

	IPacket getFirstChild(PacketMatcher matcher);

	boolean hasChild(String name);

	List<IPacket> getChildren();

	List<IPacket> getChildren(PacketMatcher matcher);
}
