package org.valnorex.services.ria.admin.serveur;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.valnorex.socle.core.test.JettyEmbarque;

import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.BaseTreeModel;
import com.extjs.gxt.ui.client.data.RpcMap;
import com.google.gwt.user.server.rpc.SerializationPolicy;
import com.google.gwt.user.server.rpc.impl.SerializabilityUtil;

/**
 * Appel GWT-RPC de la console écrit comme le fait le client, en POST sur admin/gwtrpc/XxxService : table des
 * chaînes, puis point d'entrée, politique de sérialisation, interface, méthode, types et valeurs des paramètres.
 * Paramètres String (null compris) ou Boolean ; avec la politique de sérialisation lue, aussi des objets (modèles GXT,
 * listes, entiers), qu'une sous-classe peut écrire autrement (objet).
 */
class AppelGwtRpc {

    /**
     * Signature written for every String or null parameter. It is fixed, so string and Boolean
     * calls need no serialization policy.
     */
    static final String STR = "java.lang.String/2004016611";

    private final String base;
    private final String politique;
    private final SerializationPolicy types;
    private final List<String> table = new ArrayList<String>();
    private final StringBuilder jetons = new StringBuilder();

    /**
     * @param base adresse de l'application, "http://127.0.0.1:port/ria-admin/"
     * @param politique nom de la politique de sérialisation (admin/politique.gwt.rpc)
     */
    AppelGwtRpc(String base, String politique) {
        // Without a policy, pass only String, null or Boolean parameters: only those are written
        // without going through signature.
        this(base, politique, null);
    }

    /** @param types la politique de sérialisation lue, qui donne la signature des types des objets écrits */
    AppelGwtRpc(String base, String politique, SerializationPolicy types) {
        this.base = base;
        this.politique = politique;
        this.types = types;
    }

    /** Envoie itf.methode(params) sur admin/gwtrpc/ suivi du chemin (service, requête) ; rend la connexion, sa réponse à lire. */
    HttpURLConnection envoyer(String chemin, String itf, String methode, Object... params) throws IOException {
        // The table and tokens of the instance are never emptied, so an instance sends a single
        // call. On a new instance these four strings take ranks 1 to 4 in this order.
        chaine(base + "admin/");
        chaine(politique);
        chaine(itf);
        chaine(methode);
        // The parameter count comes first, then every type signature, then every value. The server
        // reads all the types before any value.
        jeton(params.length);
        for (Object p : params) {
            chaine(type(p));
        }
        for (Object p : params) {
            valeur(p);
        }
        // Header: version 7, flags 0, then the number of strings in the table. Backslashes are
        // doubled before "|" becomes "\!", so the backslash added for "|" is not doubled in turn.
        // For example, "a|b" is sent as "a\!b", and two strings "a" and "b" give "7|0|2|a|b|"
        // followed by the tokens.
        StringBuilder message = new StringBuilder("7|0|" + table.size() + "|");
        for (String s : table) {
            message.append(s.replace("\\", "\\\\").replace("|", "\\!")).append('|');
        }
        message.append(jetons);
        HttpURLConnection cnx = (HttpURLConnection) new URL(base + "admin/gwtrpc/" + chemin).openConnection();
        cnx.setDoOutput(true);
        cnx.setRequestProperty("Content-Type", "text/x-gwt-rpc; charset=utf-8");
        // The GWT servlet refuses a request that lacks this header.
        cnx.setRequestProperty("X-GWT-Permutation", "0");
        OutputStream out = cnx.getOutputStream();
        out.write(message.toString().getBytes("UTF-8"));
        // Closing the stream sends the body. The caller reads the response from the returned
        // connection, for instance with statutEtCorps.
        out.close();
        return cnx;
    }

    /** @return le statut de la réponse suivi de son corps */
    static String statutEtCorps(HttpURLConnection cnx) throws IOException {
        int statut = cnx.getResponseCode();
        // No separator: a status of 200 and a body "//OK[...]" give "200//OK[...]".
        return statut + JettyEmbarque.texte(cnx, statut);
    }

    /** Signature du type du paramètre : Z pour Boolean, String pour une chaîne ou null, celle de son type sinon. */
    protected String type(Object param) {
        // Boolean is tested first. null is written as a String because it carries no type of its
        // own.
        return param instanceof Boolean ? "Z" : param == null || param instanceof String ? STR : signature(param.getClass());
    }

    /** Valeur du paramètre : 1 ou 0 pour Boolean, rang de la chaîne pour une chaîne ou null, l'objet sinon. */
    protected void valeur(Object param) {
        if (param instanceof Boolean) {
            jeton((Boolean) param ? 1 : 0);
        } else if (param == null || param instanceof String) {
            chaine((String) param);
        } else {
            objet(param);
        }
    }

    /** @return la signature du type selon la politique de sérialisation */
    protected final String signature(Class<?> type) {
        return type.getName() + "/" + SerializabilityUtil.getSerializationSignature(type, types);
    }

    /**
     * Objet écrit comme le client GWT : 0 pour null, sinon signature du type puis valeur ; une liste, sa taille puis
     * ses éléments (comme une ArrayList) ; un modèle, ses champs déclarés (champs) puis allowNestedValues et sa map (RpcMap : nombre de
     * propriétés, puis clé et valeur de chacune).
     */
    protected void objet(Object o) {
        if (o == null) {
            jeton(0);
            return;
        }
        // Every List is written under the ArrayList signature, whatever its class.
        chaine(signature(o instanceof List ? ArrayList.class : o.getClass()));
        if (o instanceof String) {
            chaine((String) o);
        } else if (o instanceof Boolean) {
            jeton((Boolean) o ? 1 : 0);
        } else if (o instanceof List) {
            jeton(((List<?>) o).size());
            for (Object e : (List<?>) o) {
                objet(e);
            }
        } else if (o instanceof BaseModelData) {
            // The declared fields come before allowNestedValues, which is always written as 1, and
            // before the map.
            champs(o);
            jeton(1);
            chaine(signature(RpcMap.class));
            Map<String, Object> proprietes = ((BaseModelData) o).getProperties();
            // The property count, then each key and value in the map's iteration order. Values go
            // through objet, so nested models and lists are written the same way.
            jeton(proprietes.size());
            for (Map.Entry<String, Object> p : proprietes.entrySet()) {
                chaine(p.getKey());
                objet(p.getValue());
            }
        } else {
            // Any other object is written through its toString, so an Integer 5 gives the token
            // "5".
            jeton(o);
        }
    }

    /** Champs déclarés du modèle, du type puis de ses parents par ordre alphabétique : children, parent (nuls) d'un arbre. */
    protected void champs(Object modele) {
        // Only a tree model writes declared fields: children and parent, in that alphabetical
        // order, both null. Other models write none.
        if (modele instanceof BaseTreeModel) {
            jeton(0);
            jeton(0);
        }
    }

    /** Rang de la chaîne dans la table, où elle est ajoutée la première fois ; 0 pour null. */
    protected final void chaine(String s) {
        if (s == null) {
            jeton(0);
            return;
        }
        // A string enters the table once. Ranks start at 1 because 0 stands for null: chaine("a"),
        // chaine("b"), chaine("a") give 1|2|1|.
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
