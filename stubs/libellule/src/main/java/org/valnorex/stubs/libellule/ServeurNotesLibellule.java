/*
 * Stand-in for "Libellule", the outside grade service (SOAP rpc/encoded, namespace urn:Ws_notes) that
 * the grades and absences portal calls; the real server is not rebuilt. This plain HTTP server answers
 * the operations the portal calls, with a few fixed pupils, periods, teachers and grades, in the shape
 * the real service sends (apachesoap:Map structures, SOAP-ENC arrays of maps, errors as a map with an
 * "erreur" entry). Parameters are read by position, as the portal sends them.
 */
package org.valnorex.stubs.libellule;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Serveur de notes de remplacement : POST /libellule, une enveloppe SOAP par appel.
 */
public final class ServeurNotesLibellule {

    /** clé d'accès de l'établissement abonné (collège 0000001A) */
    public static final String CLE = "CLE-LIB-0000001A";

    private ServeurNotesLibellule() {
    }

    public static void main(String[] args) throws IOException {
        HttpServer serveur = demarrer(args.length > 0 ? Integer.parseInt(args[0]) : 8150);
        System.out.println("Libellule (remplacement) : http://127.0.0.1:" + serveur.getAddress().getPort() + "/libellule");
    }

    /**
     * @param port port sur 127.0.0.1 (0 : port libre)
     * @return le serveur démarré
     */
    public static HttpServer demarrer(int port) throws IOException {
        HttpServer serveur = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        serveur.createContext("/libellule", ServeurNotesLibellule::traiter);
        serveur.start();
        return serveur;
    }

    private static void traiter(HttpExchange echange) throws IOException {
        String reponse;
        int statut = 200;
        try (InputStream in = echange.getRequestBody()) {
            DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
            fabrique.setNamespaceAware(true);
            Element corps = (Element) fabrique.newDocumentBuilder().parse(in)
                    .getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
            Element appel = premierElement(corps.getFirstChild());
            List<String> parametres = new ArrayList<String>();
            for (Element p = premierElement(appel.getFirstChild()); p != null; p = premierElement(p.getNextSibling())) {
                // une valeur multiRef (href="#id0") est prise dans l'élément du corps qui porte cet id
                Element valeur = p.hasAttribute("href") ? multiRef(corps, p.getAttribute("href").substring(1)) : p;
                parametres.add(valeur.getTextContent().trim());
            }
            String operation = appel.getLocalName();
            reponse = enveloppe("<ns:" + operation + "Response xmlns:ns=\"urn:Ws_notes\">"
                    + valeur("return", repondre(operation, parametres)) + "</ns:" + operation + "Response>");
        } catch (Exception e) {
            statut = 500;
            reponse = enveloppe("<SOAP-ENV:Fault><faultcode>SOAP-ENV:Server</faultcode><faultstring>" + echapper(String.valueOf(e))
                    + "</faultstring></SOAP-ENV:Fault>");
        }
        byte[] octets = reponse.getBytes(StandardCharsets.UTF_8);
        echange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        echange.sendResponseHeaders(statut, octets.length);
        try (OutputStream out = echange.getResponseBody()) {
            out.write(octets);
        }
    }

    /**
     * Réponse d'une opération : Map, liste de Map ou texte.
     */
    static Object repondre(String operation, List<String> p) {
        if (!CLE.equals(p.get(0))) {
            return erreur("Cle invalide");
        }
        boolean eleveConnu = p.size() > 1 && "123".equals(p.get(1));
        switch (operation) {
            case "get_apprenant_informations":
                return eleveConnu ? map("code_division", "6A", "libelle_division", "6e A") : erreur("Pas de r\u00e9sultat");
            case "get_apprenant_periodes_evaluations":
                return eleveConnu ? Arrays.asList(periode("1"), periode("2")) : erreur("Pas de r\u00e9sultat");
            case "get_apprenant_notes_pour_periode":
                return eleveConnu ? map("periode", periode(p.get(2)), "matiere", Arrays.asList(
                        map("libelle_matiere", "Math\u00e9matiques", "coef_matiere", "3", "liste_enseignants", "Mme LEF\u00c8VRE",
                                "note", "1".equals(p.get(2)) ? "14,5" : "15"),
                        map("libelle_matiere", "Fran\u00e7ais", "coef_matiere", "4", "liste_enseignants", "M. MOREAU",
                                "note", "1".equals(p.get(2)) ? "12" : "13")))
                        : erreur("Pas de r\u00e9sultat");
            case "get_liste_apprenants":
                return "124".equals(p.get(1)) ? Arrays.asList(map("id_app", "123", "nom", "ROUX", "prenom", "In\u00e8s"))
                        : new ArrayList<Object>();
            case "get_enseignant_id":
                return "slefevre".equals(p.get(1)) && "secret".equals(p.get(2)) ? map("id_ens", "77")
                        : erreur("Connexion invalide");
            case "get_enseignant_liste_uai_elementaire":
                return "77".equals(p.get(1)) ? Arrays.asList(map("uaie", "0000001A", "uaie_denomination", "Coll\u00e8ge Jean Moulin"))
                        : erreur("Pas de r\u00e9sultat");
            case "get_enseignant_toute_liste_periode_evaluation":
                return Arrays.asList(map("id_noeud", "501", "coef_noeud", "1", "libelle_noeud_indente", "Math\u00e9matiques",
                        "id_ensemble_eleve", "31", "code_ensemble_eleve", "6A", "libelle_ensemble_eleve", "6e A",
                        "periode_evaluation", Arrays.asList(map("id_periode_evaluation", "1", "libelle_periode_evaluation",
                                "Trimestre 1", "code_division", "6A", "libelle_division", "6e A"))));
            case "get_enseignant_notes":
                return "501".equals(p.get(3)) ? Arrays.asList(
                        note("123", "ROUX", "In\u00e8s", "Contr\u00f4le fractions", "14"),
                        note("123", "ROUX", "In\u00e8s", "Devoir maison", "16"),
                        note("126", "BLANC", "Tom", "Contr\u00f4le fractions", "11"))
                        : erreur("Pas de r\u00e9sultat");
            default:
                throw new IllegalArgumentException("Op\u00e9ration inconnue : " + operation);
        }
    }

    private static Map<String, Object> periode(String idStr) {
        return map("id_periode", idStr, "libelle_periode", "Trimestre " + idStr);
    }

    private static Map<String, Object> note(String id, String nom, String prenom, String controle, String note) {
        return map("id_app", id, "app_nom", nom, "app_prenom", prenom, "libelle_ctrl", controle,
                "libelle_date_ctrl", "02/10", "libelle_coef_ctrl", "1", "note_sur_20", note, "motif_absence", "");
    }

    private static Map<String, Object> erreur(String message) {
        return map("erreur", message);
    }

    private static Map<String, Object> map(Object... clesValeurs) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < clesValeurs.length; i += 2) {
            map.put((String) clesValeurs[i], clesValeurs[i + 1]);
        }
        return map;
    }

    /**
     * Valeur SOAP encodée : texte (xsd:string), Map (apachesoap:Map), liste de Map (tableau SOAP-ENC).
     */
    private static String valeur(String balise, Object objet) {
        StringBuilder xml = new StringBuilder("<").append(balise);
        if (objet instanceof Map) {
            xml.append(" xsi:type=\"apachesoap:Map\">");
            for (Map.Entry<?, ?> entree : ((Map<?, ?>) objet).entrySet()) {
                xml.append("<item>").append(valeur("key", entree.getKey())).append(valeur("value", entree.getValue())).append("</item>");
            }
        } else if (objet instanceof List) {
            List<?> liste = (List<?>) objet;
            xml.append(" xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"apachesoap:Map[").append(liste.size()).append("]\">");
            for (Object element : liste) {
                xml.append(valeur("item", element));
            }
        } else {
            xml.append(" xsi:type=\"xsd:string\">").append(echapper(String.valueOf(objet)));
        }
        return xml.append("</").append(balise).append(">").toString();
    }

    private static String enveloppe(String contenu) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:apachesoap=\"http://xml.apache.org/xml-soap\""
                + " SOAP-ENV:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><SOAP-ENV:Body>"
                + contenu + "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
    }

    private static Element multiRef(Element corps, String id) {
        for (Element e = premierElement(corps.getFirstChild()); e != null; e = premierElement(e.getNextSibling())) {
            if (id.equals(e.getAttribute("id"))) {
                return e;
            }
        }
        throw new IllegalArgumentException("multiRef absent : " + id);
    }

    private static Element premierElement(Node noeud) {
        while (noeud != null && noeud.getNodeType() != Node.ELEMENT_NODE) {
            noeud = noeud.getNextSibling();
        }
        return (Element) noeud;
    }

    private static String echapper(String texte) {
        return texte.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
