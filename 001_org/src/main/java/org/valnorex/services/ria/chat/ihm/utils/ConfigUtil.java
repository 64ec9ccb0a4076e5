/*
 * Holds string settings in one static map that every caller shares. loadProperties swaps in a
 * whole map, and addProperty and getProperty then work on whichever map was loaded last.
 */
package org.valnorex.services.ria.chat.ihm.utils;

import java.util.HashMap;
import java.util.Map;

public class ConfigUtil {

    private static Map<String,String> properties = new HashMap<String, String>();

    public static void addProperty(String clefStr, String valeurStr){
        if (properties != null) {
            properties.put(clefStr, valeurStr);
        }
    }

    public static String getProperty(String clefStr) {
        if (properties != null && properties.containsKey(clefStr)) {
            return properties.get(clefStr);
        }
        return null;
    }

    /**
     * The given map is kept as is, not copied, so later addProperty calls also change the caller's
     * map. After a null argument, writes are ignored and every lookup returns null.
     */
    public static void loadProperties(Map<String, String> propertiesToLoad){
        properties = propertiesToLoad;
    }

}
