// Stand-in for the renamed XMPP client library com.dorlador.emite / com.dorlador.suco (served by no
// registry): only the members the chat client 001_org calls, speaking XMPP over BOSH for real.
package com.dorlador.emite.core.client.xmpp.stanzas;

/**
 * Remplace l'adresse XMPP de la bibliothèque cliente XMPP d'origine (non publiée) :
 * node@host/resource.
 */
public class XmppURI {
	private final String node;
	private final String host;
	private final String resource;

	/** Comme le serveur, node et host sont ramenés en minuscules ; la ressource est gardée. */
	private XmppURI(final String node, final String host, final String resource) {
		this.node = node == null ? null : node.toLowerCase();
		this.host = host == null ? null : host.toLowerCase();
		this.resource = resource;
	}

	public static XmppURI uri(final String node, final String host, final String resource) {
		return new XmppURI(node, host, resource);
	}

	/**
	 * Lit "node@host/resource" (node et resource facultatifs) ; null pour une adresse nulle.
	 */
	public static XmppURI uri(final String uri) {
		if (uri == null) {
			return null;
		}
		String rest = uri.startsWith("xmpp:") ? uri.substring(5) : uri;
		String resource = null;
		final int slash = rest.indexOf('/');
		if (slash >= 0) {
			resource = rest.substring(slash + 1);
			rest = rest.substring(0, slash);
		}
		final int at = rest.indexOf('@');
		return new XmppURI(at >= 0 ? rest.substring(0, at) : null, rest.substring(at + 1), resource);
	}

	public static XmppURI jid(final String uri) {
		return uri(uri).getJID();
	}

	public String getNode() {
		return node;
	}

	public String getHost() {
		return host;
	}

	public String getResource() {
		return resource;
	}

	/** L'adresse sans ressource. */
	public XmppURI getJID() {
		return new XmppURI(node, host, null);
	}

	public boolean equalsNoResource(final XmppURI other) {
		return other != null && same(node, other.node) && same(host, other.host);
	}

	@Override
	public boolean equals(final Object other) {
		return other instanceof XmppURI && equalsNoResource((XmppURI) other)
				&& same(resource, ((XmppURI) other).resource);
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public String toString() {
		return (node != null ? node + "@" : "") + host + (resource != null ? "/" + resource : "");
	}

	private static boolean same(final String a, final String b) {
		return a == null ? b == null : a.equals(b);
	}
}
