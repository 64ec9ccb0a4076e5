package org.valnorex.services.ria.admin.serveur;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.valnorex.socle.core.test.JettyEmbarque;

/**
 * Appel GWT-RPC de la console écrit comme le fait le client, en POST sur admin/gwtrpc/XxxService : table des
 * chaînes, puis point d'entrée, politique de sérialisation, interface, méthode, types et valeurs des paramètres.
 * Paramètres String (null compris) ou Boolean ; une sous-classe écrit les autres types (type, valeur).
 */
class AppelGwtRpc {

    static final String STR = "java.lang.String/2004016611";

    private final String base;
    private final String politique;
    private final List<String> table = new ArrayList<String>();
    private final StringBuilder jetons = new StringBuilder();

    /**
     * @param base adresse de l'application, "http://127.0.0.1:port/ria-admin/"
     * @param politique nom de la politique de sérialisation (admin/politique.gwt.rpc)
     */
    AppelGwtRpc(String base, String politique) {
        this.base = base;
        this.politique = politique;
    }

    /** Envoie itf.methode(params) sur admin/gwtrpc/ suivi du chemin (service, requête) ; rend la connexion, sa réponse à lire. */
    HttpURLConnection envoyer(String chemin, String itf, String methode, Object... params) throws IOException {
        chaine(base + "admin/");
        chaine(politique);
        chaine(itf);
        chaine(methode);
        jeton(params.length);
        for (Object p : params) {
            chaine(type(p));
        }
        for (Object p : params) {
            valeur(p);
        }
        StringBuilder message = new StringBuilder("7|0|" + table.size() + "|");
        for (String s : table) {
            message.append(s.replace("\\", "\\\\").replace("|", "\\!")).append('|');
        }
        message.append(jetons);
        HttpURLConnection cnx = (HttpURLConnection) new URL(base + "admin/gwtrpc/" + chemin).openConnection();
        cnx.setDoOutput(true);
        cnx.setRequestProperty("Content-Type", "text/x-gwt-rpc; charset=utf-8");
        cnx.setRequestProperty("X-GWT-Permutation", "0");
        OutputStream out = cnx.getOutputStream();
        out.write(message.toString().getBytes("UTF-8"));
        out.close();
        return cnx;
    }

    /** @return le statut de la réponse suivi de son corps */
    static String statutEtCorps(HttpURLConnection cnx) throws IOException {
        int statut = cnx.getResponseCode();
        return statut + JettyEmbarque.texte(cnx, statut);
    }

    /** Signature du type du paramètre : Z pour Boolean, String sinon. */
    protected String type(Object param) {
        return param instanceof Boolean ? "Z" : STR;
    }

    /** Valeur du paramètre : 1 ou 0 pour Boolean, rang de la chaîne sinon. */
    protected void valeur(Object param) {
        if (param instanceof Boolean) {
            jeton((Boolean) param ? 1 : 0);
        } else {
            chaine((String) param);
        }
    }

    /** Rang de la chaîne dans la table, où elle est ajoutée la première fois ; 0 pour null. */
    protected final void chaine(String s) {
        if (s == null) {
            jeton(0);
            return;
        }
        if (!table.contains(s)) {
            table.add(s);
        }
        jeton(table.indexOf(s) + 1);
    }

    /** Jeton écrit tel quel (entier, taille, booléen en 1 ou 0). */
    protected final void jeton(Object valeur) {
        jetons.append(valeur).append('|');
    }
}
