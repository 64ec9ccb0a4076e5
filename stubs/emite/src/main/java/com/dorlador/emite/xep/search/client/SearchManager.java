// Stand-in for the renamed XMPP client library com.dorlador.emite / com.dorlador.suco (served by no
// registry): only the members the chat client 001_org calls, speaking XMPP over BOSH for real.
package com.dorlador.emite.xep.search.client;

import com.dorlador.emite.core.client.packet.IPacket;
import com.dorlador.emite.core.client.packet.MatcherFactory;
import com.dorlador.emite.core.client.xmpp.session.ResultListener;
import com.dorlador.emite.core.client.xmpp.session.Session;
import com.dorlador.emite.core.client.xmpp.stanzas.IQ;
import com.dorlador.emite.core.client.xmpp.stanzas.XmppURI;
import com.dorlador.suco.client.events.Listener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Remplace la recherche d'utilisateurs (XEP-0055, jabber:iq:search) de la bibliothèque cliente
 * XMPP d'origine (non publiée) : chaque critère devient un champ de la requête.
 */
public class SearchManager {
	private static final String XMLNS = "jabber:iq:search";

	private final Session session;
	private XmppURI host;

	public SearchManager(final Session session) {
		this.session = session;
	}

	public void setHost(final XmppURI host) {
		this.host = host;
	}

	public void search(final Map<String, String> query, final ResultListener<List<SearchResultItem>> listener) {
		final IQ iq = new IQ(IQ.Type.set, host);
		final IPacket fields = iq.addQuery(XMLNS);
		for (final Map.Entry<String, String> field : query.entrySet()) {
			fields.addChild(field.getKey()).setText(field.getValue());
		}
		session.sendIQ("search", iq, new Listener<IPacket>() {
			public void onEvent(final IPacket response) {
				if (IQ.isSuccess(response)) {
					final List<SearchResultItem> items = new ArrayList<SearchResultItem>();
					for (final IPacket item : response.getFirstChild("query").getChildren(MatcherFactory.byName("item"))) {
						items.add(new SearchResultItem(item));
					}
					listener.onSuccess(items);
				} else {
					listener.onFailure(String.valueOf(response.getFirstChild("error").getChildren()));
				}
			}
		});
	}
}
