// Stand-in for the renamed XMPP client library com.dorlador.emite / com.dorlador.suco (served by no
// registry): only the members the chat client 001_org calls, speaking XMPP over BOSH for real.
package com.dorlador.emite.im.client.chat;

import com.dorlador.emite.core.client.xmpp.stanzas.Message;
import com.dorlador.emite.core.client.xmpp.stanzas.XmppURI;
import com.dorlador.suco.client.events.Listener;

/**
 * Remplace la conversation de la bibliothèque cliente XMPP d'origine (non publiée).
 */
public interface Chat {

	public enum State {
		ready, locked
	}

	XmppURI getURI();

	State getState();

	void send(Message message);

	void onMessageReceived(Listener<Message> listener);

	void onStateChanged(Listener<State> listener);
}
