/*
 * Joins a multi-user chat room and tracks it. The constructor first registers a presence listener
 * filtered to the room's bare address, then sends the join presence carrying the password.
 * handlePresence gets each room presence and either removes a departing occupant or records its
 * affiliation and role. When the server reports the room as just created (status 201), it submits
 * an owner form: an empty one for an instant room, or one built from the RoomConfiguration list.
 * The chat becomes ready once that IQ succeeds. kick sends an admin request that sets an
 * occupant's role to none.
 */
package com.dorlador.emite.xep.muc.client;

import com.dorlador.emite.core.client.packet.IPacket;
import com.dorlador.emite.core.client.packet.MatcherFactory;
import com.dorlador.emite.core.client.packet.PacketMatcher;
import com.dorlador.emite.core.client.xmpp.session.Session;
import com.dorlador.emite.core.client.xmpp.stanzas.IQ;
import com.dorlador.emite.core.client.xmpp.stanzas.Presence;
import com.dorlador.emite.core.client.xmpp.stanzas.XmppURI;
import com.dorlador.emite.im.client.chat.Chat;
import com.dorlador.suco.client.events.Listener;

import java.util.List;

import org.valnorex.services.ria.chat.ihm.utils.gestionchat.room.RoomConfiguration;

public class RoomEnt extends Room {

	private final Session sessionEnt;
	/**
	 * Matches the muc#user extension that the room adds to occupant presences; its item child
	 * carries affiliation and role, and its status children carry the codes checked by isNewRoom.
	 */
	private static final PacketMatcher ROOM_CREATED = MatcherFactory.byNameAndXMLNS("x", "http://jabber.org/protocol/muc#user");

	public RoomEnt(final Session session, final XmppURI roomURI, final XmppURI starter,
			final List<RoomConfiguration> roomConfigurationList, final String passwordStr) {
		super(session, roomURI, starter);
		session.onPresence(new Listener<Presence>() {
			public void onEvent(final Presence presence) {
				final XmppURI occupantURI = presence.getFrom();
				// equalsNoResource compares only the room part, so presences from every occupant
				// of this room pass and presences from other rooms are ignored.
				if (roomURI.equalsNoResource(occupantURI)) {
					handlePresence(occupantURI, presence, roomConfigurationList, passwordStr);
				}
			}
		});
		this.sessionEnt = session;
		// The listener is registered before this join presence is sent, so the room's reply
		// presences reach handlePresence.
		final Presence presence = new Presence(null, null, roomURI);
		// The password element is added inside the muc join extension on every join, with
		// passwordStr as its text.
		presence.addChild("x", "http://jabber.org/protocol/muc").addChild("password", null).setText(passwordStr);
		presence.setPriority(0);
		session.send(presence);
	}

	private void handlePresence(final XmppURI occupantURI, final Presence presence,
			final List<RoomConfiguration> roomConfigurationList, final String passwordStr) {
		if (presence.hasAttribute("type", "unavailable")) {
			removeOccupant(occupantURI);
		} else {
			final List<? extends IPacket> children = presence.getChildren(ROOM_CREATED);
			for (final IPacket child : children) {
				final IPacket item = child.getFirstChild("item");
				final String affiliation = item.getAttribute("affiliation");
				final String role = item.getAttribute("role");
				setOccupantPresence(occupantURI, affiliation, role, presence.getShow(), presence.getStatus());
				// A null configuration list selects the instant path; any list, even an empty one,
				// selects the reserved path.
				if (isNewRoom(child)) {
					if (roomConfigurationList == null) {
						requestCreateInstantRoom();
					} else {
						requestCreateReservedRoom(roomConfigurationList);
					}
				} else {
					// For an existing room, any available presence with the extension marks the
					// chat ready; the check avoids calling setState again when it is already
					// ready.
					if (state != Chat.State.ready) {
						setState(Chat.State.ready);
					}
				}
			}
		}
	}

	/**
	 * Returns true when any status child has code 201, which XEP-0045 uses for a newly created
	 * room; status children with no code attribute are skipped.
	 */
	private boolean isNewRoom(final IPacket xtension) {
		for (final IPacket status : xtension.getChildren(MatcherFactory.byName("status"))) {
			final String code = status.getAttribute("code");
			if (code != null && code.equals("201")) {
				return true;
			}
		}
		return false;
	}

	private void requestCreateInstantRoom() {
		final IQ iq = new IQ(IQ.Type.set, getURI().getJID());
		// Under XEP-0045, a submitted form with no fields accepts the server's default room
		// configuration.
		iq.addQuery("http://jabber.org/protocol/muc#owner").addChild("x", "jabber:x:data").With("type", "submit");
		sessionEnt.sendIQ("rooms", iq, new Listener<IPacket>() {
			public void onEvent(final IPacket received) {
				if (IQ.isSuccess(received)) {
					setState(Chat.State.ready);
				}
			}
		});
	}

	private void requestCreateReservedRoom(final List<RoomConfiguration> roomConfigurationList) {
                final IQ iq = new IQ(IQ.Type.set, getURI().getJID());
                IPacket query = iq.addQuery("http://jabber.org/protocol/muc#owner");
		final IPacket x = query.addChild("x", "jabber:x:data").With("type", "submit");
		// Each configuration becomes one field named by its enum parameter string, and its values
		// become value children in list order; a null or empty value list leaves the field without
		// values.
		for (RoomConfiguration roomConfiguration : roomConfigurationList) {
			final IPacket field = x.addChild("field", null).With("var",
					roomConfiguration.getRoomConfigurationEnum().getParametreStr());
			if (roomConfiguration.getValeurStrList() != null && roomConfiguration.getValeurStrList().size() > 0) {
				for (String valeurParametreStr : roomConfiguration.getValeurStrList()) {
					final IPacket valeur = field.addChild("value");
					valeur.setText(valeurParametreStr);
				}
			}
		}
		// As on the instant path, the chat becomes ready only on a successful IQ result, and a
		// failure leaves the state unchanged.
		sessionEnt.sendIQ("rooms", iq, new Listener<IPacket>() {
			public void onEvent(final IPacket received) {
				if (IQ.isSuccess(received)) {
					setState(Chat.State.ready);
				}
			}
		});
	}

	/**
	 * Asks the room to remove the occupant whose nick is occupantStr by setting its role to none;
	 * no reply is awaited.
	 */
	public void kick(String occupantStr) {
		final IQ iq = new IQ(IQ.Type.set, getURI().getJID());
		IPacket query = iq.addQuery("http://jabber.org/protocol/muc#admin");
		query.addChild("item").With("nick", occupantStr).With("role", "none");
		sessionEnt.send(iq);
	}
}
