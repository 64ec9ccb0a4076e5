// Stand-in for the renamed XMPP client library com.dorlador.emite / com.dorlador.suco (served by no
// registry): only the members the chat client 001_org calls, speaking XMPP over BOSH for real.
package com.dorlador.emite.core.client.packet;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Remplace l'élément XML de la bibliothèque cliente XMPP d'origine (non publiée) : nom,
 * attributs, texte et fils, écrit en XML par toString.
 */
public class Packet implements IPacket {
	private final String name;
	private final Map<String, String> attributes;
	private final List<IPacket> children;
	private String text;

	public Packet(final String name) {
		this(name, null);
	}

	public Packet(final String name, final String xmlns) {
		this.name = name;
		this.attributes = new LinkedHashMap<String, String>();
		this.children = new ArrayList<IPacket>();
		setAttribute("xmlns", xmlns);
	}

	/**
	 * Vue sur un paquet existant : attributs et fils sont partagés avec lui.
	 */
	protected Packet(final IPacket source) {
		final Packet packet = source instanceof Packet ? (Packet) source : new Packet(source.getName());
		this.name = packet.name;
		this.attributes = packet.attributes;
		this.children = packet.children;
		this.text = packet.text;
	}

	public IPacket addChild(final String childName, final String xmlns) {
		final Packet child = new Packet(childName, xmlns);
		children.add(child);
		return child;
	}

	public IPacket addChild(final String childName) {
		return addChild(childName, null);
	}

	public void addChild(final IPacket child) {
		children.add(child);
	}

	public IPacket With(final String attributeName, final String value) {
		setAttribute(attributeName, value);
		return this;
	}

	public void setAttribute(final String attributeName, final String value) {
		if (value == null) {
			attributes.remove(attributeName);
		} else {
			attributes.put(attributeName, value);
		}
	}

	public String getAttribute(final String attributeName) {
		return attributes.get(attributeName);
	}

	public boolean hasAttribute(final String attributeName, final String value) {
		return value != null && value.equals(attributes.get(attributeName));
	}

	public String getName() {
		return name;
	}

	public String getText() {
		return text;
	}

	public void setText(final String text) {
		this.text = text;
	}

	public IPacket getFirstChild(final String childName) {
		return getFirstChild(MatcherFactory.byName(childName));
	}

	public IPacket getFirstChild(final PacketMatcher matcher) {
		for (final IPacket child : children) {
			if (matcher.matches(child)) {
				return child;
			}
		}
		return NoPacket.INSTANCE;
	}

	public boolean hasChild(final String childName) {
		return getFirstChild(childName) != NoPacket.INSTANCE;
	}

	public List<IPacket> getChildren() {
		return children;
	}

	public List<IPacket> getChildren(final PacketMatcher matcher) {
		final List<IPacket> list = new ArrayList<IPacket>();
		for (final IPacket child : children) {
			if (matcher.matches(child)) {
				list.add(child);
			}
		}
		return list;
	}

	/**
	 * Remplace le texte du premier fils de ce nom ; un texte nul retire le fils.
	 */
	protected void setChildText(final String childName, final String childText) {
		final IPacket child = getFirstChild(childName);
		if (childText == null) {
			children.remove(child);
		} else if (child == NoPacket.INSTANCE) {
			addChild(childName).setText(childText);
		} else {
			child.setText(childText);
		}
	}

	@Override
	public String toString() {
		final StringBuilder xml = new StringBuilder("<").append(name);
		for (final Map.Entry<String, String> attribute : attributes.entrySet()) {
			xml.append(' ').append(attribute.getKey()).append("=\"").append(escape(attribute.getValue())).append('"');
		}
		if (text == null && children.isEmpty()) {
			return xml.append("/>").toString();
		}
		xml.append('>');
		if (text != null) {
			xml.append(escape(text));
		}
		for (final IPacket child : children) {
			xml.append(child.toString());
		}
		return xml.append("</").append(name).append('>').toString();
	}

	private static String escape(final String value) {
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}
}
