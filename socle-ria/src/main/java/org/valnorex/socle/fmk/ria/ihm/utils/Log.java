/*
 * Static client logger. Each level method prefixes its message, adding the origin in brackets when
 * one is given, and hands it to one writer. That writer prints to the browser console when
 * GWT.isClient() is true, and always to GWT's log.
 */
package org.valnorex.socle.fmk.ria.ihm.utils;

import com.google.gwt.core.client.GWT;

/**
 * Journal du client : écrit dans le journal GWT (mode développement) et la console du navigateur.
 */
public final class Log {

    private Log() {
    }

    public static void debug(String message) {
        ecrire("DEBUG " + message, null);
    }

    public static void debug(String message, Throwable t) {
        ecrire("DEBUG " + message, t);
    }

    public static void error(String message) {
        ecrire("ERROR " + message, null);
    }

    public static void error(String message, Throwable t) {
        ecrire("ERROR " + message, t);
    }

    public static void error(String message, Throwable t, String origine) {
        ecrire("ERROR [" + origine + "] " + message, t);
    }

    private static void ecrire(String message, Throwable t) {
        if (GWT.isClient()) {
            // The console line carries the throwable only through its toString, with no stack
            // trace.
            console(t == null ? message : message + " : " + t);
        }
        GWT.log(message, t);
    }

    private static native void console(String message) /*-{
        if ($wnd.console && $wnd.console.log) { $wnd.console.log(message); }
    }-*/;
}
