// Stand-in for the renamed XMPP client library com.dorlador.emite / com.dorlador.suco (served by no
// registry): only the members the chat client 001_org calls, speaking XMPP over BOSH for real.
package com.dorlador.emite.xep.search.client;

import com.dorlador.emite.core.client.packet.IPacket;
import com.dorlador.emite.core.client.xmpp.stanzas.XmppURI;

/**
 * Remplace un résultat de recherche d'utilisateurs (jabber:iq:search) de la bibliothèque cliente
 * XMPP d'origine (non publiée).
 */
public class SearchResultItem {
	private final XmppURI jid;
	private final String first;
	private final String last;
	private final String nick;
	private final String email;

	SearchResultItem(final IPacket item) {
		jid = XmppURI.jid(item.getAttribute("jid"));
		first = item.getFirstChild("first").getText();
		last = item.getFirstChild("last").getText();
		nick = item.getFirstChild("nick").getText();
		email = item.getFirstChild("email").getText();
	}

	public XmppURI getJid() {
		return jid;
	}

	public String getFirst() {
		return first;
	}

	public String getLast() {
		return last;
	}

	public String getNick() {
		return nick;
	}

	public String getEmail() {
		return email;
	}
}
