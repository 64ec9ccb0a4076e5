// Stand-in for the renamed XMPP client library com.dorlador.emite / com.dorlador.suco (served by no
// registry): only the members the chat client 001_org calls, speaking XMPP over BOSH for real.
package com.dorlador.emite.core.client.packet;

import java.util.ArrayList;
import java.util.List;

/**
 * Remplace le paquet vide de la bibliothèque cliente XMPP d'origine (non publiée) : renvoyé à la
 * place de null, toute lecture y donne null ou lui-même.
 */
public class NoPacket implements IPacket {
	public static final NoPacket INSTANCE = new NoPacket();

	private NoPacket() {
	}

	public IPacket addChild(final String name, final String xmlns) {
		return this;
	}

	public IPacket addChild(final String name) {
		return this;
	}

	public void addChild(final IPacket child) {
	}

	public IPacket With(final String name, final String value) {
		return this;
	}

	public void setAttribute(final String name, final String value) {
	}

	public String getAttribute(final String name) {
		return null;
	}

	public boolean hasAttribute(final String name, final String value) {
		return false;
	}

	public String getName() {
		return null;
	}

	public String getText() {
		return null;
	}

	public void setText(final String text) {
	}

	public IPacket getFirstChild(final String name) {
		return this;
	}

	public IPacket getFirstChild(final PacketMatcher matcher) {
		return this;
	}

	public boolean hasChild(final String name) {
		return false;
	}

	public List<IPacket> getChildren() {
		return new ArrayList<IPacket>();
	}

	public List<IPacket> getChildren(final PacketMatcher matcher) {
		return new ArrayList<IPacket>();
	}
}
