// Stand-in for the renamed XMPP client library com.dorlador.emite / com.dorlador.suco (served by no
// registry): only the members the chat client 001_org calls, speaking XMPP over BOSH for real.
package com.dorlador.emite.core.client.bosh;

import com.dorlador.emite.core.client.packet.IPacket;
import com.dorlador.emite.core.client.packet.Packet;
import com.dorlador.suco.client.events.Event;
import com.dorlador.suco.client.events.Listener;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.xml.client.Element;
import com.google.gwt.xml.client.Node;
import com.google.gwt.xml.client.NodeList;
import com.google.gwt.xml.client.XMLParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Remplace la connexion BOSH (XEP-0124/0206) de la bibliothèque cliente XMPP d'origine (non
 * publiée) : requêtes HTTP POST du navigateur, au plus deux en cours, une toujours en attente
 * pour recevoir.
 */
public class BoshConnection implements Connection {
	private static final String HTTPBIND = "http://jabber.org/protocol/httpbind";

	private BoshSettings settings;
	private String sid;
	private long rid;
	private int active;
	private boolean running;
	private final List<IPacket> queue = new ArrayList<IPacket>();
	private final Event<IPacket> onStanza = new Event<IPacket>("connection:onStanza");
	private final Event<String> onError = new Event<String>("connection:onError");

	public void setSettings(final BoshSettings settings) {
		this.settings = settings;
	}

	public void connect() {
		sid = null;
		queue.clear();
		running = true;
		rid = (long) (Math.random() * 100000000) + 1000;
		post(body().With("content", "text/xml; charset=utf-8").With("hold", "1").With("wait", "60")
				.With("ver", "1.6").With("xmpp:version", "1.0"));
	}

	public void restartStream() {
		post(body().With("xmpp:restart", "true"));
	}

	public void send(final IPacket packet) {
		queue.add(packet);
		flush();
	}

	public void disconnect() {
		if (running && sid != null) {
			running = false;
			final IPacket body = body().With("type", "terminate");
			body.addChild(new Packet("presence", "jabber:client").With("type", "unavailable"));
			post(body);
		}
		running = false;
	}

	public void onStanzaReceived(final Listener<IPacket> listener) {
		onStanza.add(listener);
	}

	public void onError(final Listener<String> listener) {
		onError.add(listener);
	}

	private IPacket body() {
		return new Packet("body", HTTPBIND).With("rid", String.valueOf(rid++)).With("sid", sid)
				.With("to", settings.hostName).With("xml:lang", "fr").With("xmlns:xmpp", "urn:xmpp:xbosh");
	}

	/** Envoie les stanzas en attente, ou une requête vide pour garder une écoute ouverte. */
	private void flush() {
		if (running && sid != null && active < 2 && (active == 0 || !queue.isEmpty())) {
			final IPacket body = body();
			for (final IPacket packet : queue) {
				if (packet.getAttribute("xmlns") == null) {
					packet.setAttribute("xmlns", "jabber:client");
				}
				body.addChild(packet);
			}
			queue.clear();
			post(body);
		}
	}

	private void post(final IPacket body) {
		active++;
		final RequestBuilder builder = new RequestBuilder(RequestBuilder.POST, settings.httpBase);
		builder.setHeader("Content-Type", "text/xml; charset=utf-8");
		try {
			builder.sendRequest(body.toString(), new RequestCallback() {
				public void onResponseReceived(final Request request, final Response response) {
					active--;
					if (response.getStatusCode() == 200) {
						received(response.getText());
					} else {
						fail("HTTP " + response.getStatusCode());
					}
				}

				public void onError(final Request request, final Throwable exception) {
					active--;
					fail(exception.getMessage());
				}
			});
		} catch (final RequestException e) {
			active--;
			fail(e.getMessage());
		}
	}

	private void fail(final String message) {
		if (running) {
			running = false;
			onError.fire(message);
		}
	}

	private void received(final String text) {
		final Element body = XMLParser.parse(text).getDocumentElement();
		if (sid == null) {
			sid = body.getAttribute("sid");
		}
		final NodeList nodes = body.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
				onStanza.fire(toPacket((Element) nodes.item(i), HTTPBIND));
			}
		}
		if ("terminate".equals(body.getAttribute("type"))) {
			fail("terminate");
		}
		flush();
	}

	/** Élément DOM vers paquet ; le nom perd son préfixe (stream:features devient features). */
	private static IPacket toPacket(final Element element, final String parentNs) {
		final String name = element.getNodeName();
		final String ns = element.getNamespaceURI();
		final Packet packet = new Packet(name.substring(name.indexOf(':') + 1), ns != null && !ns.equals(parentNs) ? ns : null);
		for (int i = 0; i < element.getAttributes().getLength(); i++) {
			final Node attribute = element.getAttributes().item(i);
			if (!attribute.getNodeName().startsWith("xmlns")) {
				packet.setAttribute(attribute.getNodeName(), attribute.getNodeValue());
			}
		}
		final StringBuilder text = new StringBuilder();
		final NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			final Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				packet.addChild(toPacket((Element) node, ns));
			} else if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(node.getNodeValue());
			}
		}
		if (text.length() > 0) {
			packet.setText(text.toString());
		}
		return packet;
	}
}
