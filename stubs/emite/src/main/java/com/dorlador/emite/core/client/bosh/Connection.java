// Stand-in for the renamed XMPP client library com.dorlador.emite / com.dorlador.suco (served by no
// registry): only the members the chat client 001_org calls, speaking XMPP over BOSH for real.
package com.dorlador.emite.core.client.bosh;

import com.dorlador.emite.core.client.packet.IPacket;
import com.dorlador.suco.client.events.Listener;

/**
 * Remplace la connexion au serveur XMPP de la bibliothèque cliente XMPP d'origine (non publiée).
 */
public interface Connection {
	void setSettings(BoshSettings settings);

	/** Ouvre le flux XMPP ; les réponses arrivent par onStanzaReceived. */
	void connect();

	/** Redémarre le flux après l'authentification. */
	void restartStream();

	void send(IPacket packet);

	void disconnect();

	void onStanzaReceived(Listener<IPacket> listener);

	/** Prévenu quand le serveur coupe la session ou ne répond plus. */
	void onError(Listener<String> listener);
}
