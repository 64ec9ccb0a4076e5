/*
 * Keeps one shared, lazily created list of roster entries and updates it in place, matching
 * entries by user id. majItem replaces all entries that have the user id of the given one,
 * removeItem drops the given entry or all entries with its id, and majPresence copies show and
 * status from an incoming presence. getRosterDtoList hands out the live list rather than a copy,
 * so callers see every later change.
 */
package org.valnorex.services.ria.chat.ihm.utils;

import com.dorlador.emite.core.client.xmpp.stanzas.Presence;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.chat.ihm.dto.RosterDto;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

public class RosterUtil {

    private static RosterUtil instance;

    private List<RosterDto> rosterDtoList = new ArrayList<RosterDto>();

    /**
     * Creates the single instance on the first call and returns that same object afterwards.
     */
    public static RosterUtil getInstance() {
        if (instance == null) {
            instance = new RosterUtil();
        }
        return instance;
    }

    public List<RosterDto> getRosterDtoList() {
        return rosterDtoList;
    }

    public void removeItem(RosterDto rosterDto) {
        if (rosterDtoList.contains(rosterDto)) {
            rosterDtoList.remove(rosterDto);
            Log.debug("REMOVE ITEM 1 > " + rosterDto.getUserId());
            return;
        }
        // Reached only when the exact object is not in the list by equals. It then falls back to
        // every entry whose user id equals the given one. Matches are gathered first because
        // removing from the list while iterating over it would throw
        // ConcurrentModificationException.
        List<RosterDto> itemASupprimer = new ArrayList<RosterDto>();
        for (RosterDto rosterDtoExistant : rosterDtoList) {
            if (rosterDtoExistant.getUserId().equals(rosterDto.getUserId())) {
                itemASupprimer.add(rosterDtoExistant);
            }
        }
        for (RosterDto rosterDtoASupprimer : itemASupprimer) {
            rosterDtoList.remove(rosterDtoASupprimer);
            Log.debug("REMOVE ITEM 2 > " + rosterDtoASupprimer.getUserId());
        }
    }

    public void majItem(RosterDto rosterDto) {
        List<RosterDto> itemASupprimer = new ArrayList<RosterDto>();
        for (RosterDto rosterDtoExistant : rosterDtoList) {
            if (rosterDtoExistant.getUserId().equals(rosterDto.getUserId())) {
                itemASupprimer.add(rosterDtoExistant);
            }
        }
        for (RosterDto rosterDtoASupprimer : itemASupprimer) {
            rosterDtoList.remove(rosterDtoASupprimer);
        }
        // The new entry is appended at the end, so an update also moves that user to the end of
        // the list.
        rosterDtoList.add(rosterDto);
    }

    public void majPresence(Presence presence) {
        for (RosterDto rosterDtoExistant : rosterDtoList) {
            // Compares the entry's user id, as text, with the node part of the sender's JID, the
            // part before the @. Every entry that matches is updated, not only the first.
            if (rosterDtoExistant.getUserId().toString().equals(presence.getFrom().getJID().getNode())) {
                // An unavailable presence sets show to unknown, which PresenceUtil.getPresence
                // (with no type) turns back into unavailable.
                if (Presence.Type.unavailable.equals(presence.getType())) {
                    rosterDtoExistant.setShow(Presence.Show.unknown);
                    rosterDtoExistant.setStatus(presence.getStatus());
                } else {
                    rosterDtoExistant.setShow(presence.getShow());
                    rosterDtoExistant.setStatus(presence.getStatus());
                }
            }
        }
    }

}
