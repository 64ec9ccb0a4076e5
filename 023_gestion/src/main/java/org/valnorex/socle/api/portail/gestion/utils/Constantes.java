/*
 * Holds the API name and a derived context file path, which resolves to
 * spring/applicationContext_api-portail-gestion.xml.
 */
package org.valnorex.socle.api.portail.gestion.utils;

public class Constantes {

    public static final String NOM_API = "api-portail-gestion";

    public static final String FICHIER_APPLICATION_CONTEXT = "spring/applicationContext_" +
                                                             Constantes.NOM_API + ".xml";

}
