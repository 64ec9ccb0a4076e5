package org.valnorex.socle.fmk.ria.ihm.rpc;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.ServiceDefTarget;

/**
 * Adresse des services GWT-RPC. Le mandataire du service XxxService (interface
 * synchrone) appelle {@code GWT.getModuleBaseURL() + "gwtrpc/XxxService"} ; le serveur
 * sert chaque service à cette adresse.
 */
public final class GwtRpcEndpointUtils {

    /** Préfixe des adresses de services, relatif à la base du module. */
    public static final String PREFIXE = "gwtrpc/";

    private GwtRpcEndpointUtils() {
    }

    /**
     * Fixe l'adresse du mandataire créé par GWT.create(XxxService.class).
     */
    public static void setRpcEndPointUrl(Object proxy) {
        // Throws ClassCastException if the object is not a ServiceDefTarget.
        ServiceDefTarget cible = (ServiceDefTarget) proxy;
        cible.setServiceEntryPoint(GWT.getModuleBaseURL() + getNomService(proxy));
    }

    /**
     * Chemin relatif du service : "gwtrpc/" + nom simple de l'interface synchrone. Le mandataire
     * généré s'appelle XxxService_Proxy (ou XxxServiceAsync_Proxy selon la version de GWT).
     */
    public static String getNomService(Object proxy) {
        String nom = proxy.getClass().getName();
        // Example: a.b.ClientServiceAsync_Proxy gives ClientServiceAsync, then ClientService, so
        // the path is "gwtrpc/ClientService".
        nom = nom.substring(nom.lastIndexOf('.') + 1);
        int fin = nom.indexOf("_Proxy");
        // Greater than zero, not zero or more, so a simple name that starts with "_Proxy" is kept
        // whole.
        if (fin > 0) {
            nom = nom.substring(0, fin);
        }
        if (nom.endsWith("Async")) {
            nom = nom.substring(0, nom.length() - "Async".length());
        }
        return PREFIXE + nom;
    }
}
