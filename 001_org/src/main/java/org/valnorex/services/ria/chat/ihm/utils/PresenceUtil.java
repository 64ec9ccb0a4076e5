/*
 * Reduces an XMPP presence's show and type to one status word. A non-null type alone decides
 * between unavailable and available. With no type, the show value decides, and a missing or
 * unspecified show counts as available.
 */
package org.valnorex.services.ria.chat.ihm.utils;

import com.dorlador.emite.core.client.xmpp.stanzas.Presence;

public class PresenceUtil {

    private static final String DEFAULT_STATUS = "available";
    private static final String UNAVAILABLE = "unavailable";

    public static String getPresence(Presence.Show show, Presence.Type type){
        if(type==null){
            if(show==null ||Presence.Show.notSpecified.equals(show)){
                return DEFAULT_STATUS;
            }
            if(Presence.Show.unknown.equals(show)){
                return UNAVAILABLE;
            }
            // Any other show value is returned as its toString text.
            return show.toString();
        }else{
            if(Presence.Type.unavailable.equals(type)){
                return UNAVAILABLE;
            }
            return DEFAULT_STATUS;
        }
    }
}
