// Stand-in for the renamed XMPP client library com.dorlador.emite / com.dorlador.suco (served by no
// registry): only the members the chat client 001_org calls, speaking XMPP over BOSH for real.
package com.dorlador.emite.im.client.roster;

import com.dorlador.emite.core.client.packet.IPacket;
import com.dorlador.emite.core.client.packet.MatcherFactory;
import com.dorlador.emite.core.client.xmpp.stanzas.Presence;
import com.dorlador.emite.core.client.xmpp.stanzas.XmppURI;

import java.util.ArrayList;
import java.util.List;

/**
 * Remplace le contact du carnet (roster) de la bibliothèque cliente XMPP d'origine (non publiée).
 */
public class RosterItem {
	private final XmppURI jid;
	private final SubscriptionState subscriptionState;
	private final String name;
	private final Presence.Type ask;
	private final List<String> groups = new ArrayList<String>();
	private Presence.Show show = Presence.Show.unknown;

	public RosterItem(final XmppURI jid, final SubscriptionState subscriptionState, final String name,
			final Presence.Type ask) {
		this.jid = jid;
		this.subscriptionState = subscriptionState;
		this.name = name;
		this.ask = ask;
	}

	/** Lit un élément item de jabber:iq:roster. */
	static RosterItem parse(final IPacket item) {
		final SubscriptionState state = "remove".equals(item.getAttribute("subscription")) ? null
				: item.getAttribute("subscription") == null ? SubscriptionState.none
						: SubscriptionState.valueOf(item.getAttribute("subscription"));
		final RosterItem rosterItem = new RosterItem(XmppURI.jid(item.getAttribute("jid")), state,
				item.getAttribute("name"), "subscribe".equals(item.getAttribute("ask")) ? Presence.Type.subscribe : null);
		for (final IPacket group : item.getChildren(MatcherFactory.byName("group"))) {
			rosterItem.groups.add(group.getText());
		}
		return rosterItem;
	}

	public XmppURI getJID() {
		return jid;
	}

	public String getName() {
		return name;
	}

	/** Null pour un contact retiré du carnet. */
	public SubscriptionState getSubscriptionState() {
		return subscriptionState;
	}

	public Presence.Type getAsk() {
		return ask;
	}

	public List<String> getGroups() {
		return groups;
	}

	public Presence.Show getShow() {
		return show;
	}

	public void setShow(final Presence.Show show) {
		this.show = show;
	}
}
