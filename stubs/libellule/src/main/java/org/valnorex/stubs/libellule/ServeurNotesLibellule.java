/*
 * Stand-in for "Libellule", the outside grade service (SOAP rpc/encoded, namespace urn:Ws_notes) that
 * the grades and absences portal calls; the real server is not rebuilt. This plain HTTP server answers
 * the operations the portal calls by looking up what each asks for in its own small data set (two pupils
 * and their parent, two teachers, two classes, two terms of grades), refusing unknown ids, in the shape
 * the real service sends (apachesoap:Map structures, SOAP-ENC arrays of maps, errors as a map with an
 * "erreur" entry). Parameters are read by position, as the portal sends them.
 */
package org.valnorex.stubs.libellule;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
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

    /** élèves : identifiant -> nom, prénom, code et libellé de la classe */
    private static final Map<String, String[]> ELEVES = new LinkedHashMap<String, String[]>();
    /** parents : identifiant -> identifiants des enfants */
    private static final Map<String, List<String>> PARENTS = new LinkedHashMap<String, List<String>>();
    /** enseignants : compte -> mot de passe, identifiant */
    private static final Map<String, String[]> COMPTES = new LinkedHashMap<String, String[]>();
    /** services : noeud, enseignant, matière, coefficient, nom de l'enseignant, ensemble d'élèves, code et libellé de la classe */
    private static final List<String[]> SERVICES = new ArrayList<String[]>();
    /** notes : élève, période, noeud, contrôle, date, note sur 20 */
    private static final List<String[]> NOTES = new ArrayList<String[]>();

    static {
        ELEVES.put("123", new String[] {"ROUX", "In\u00e8s", "6A", "6e A"});
        ELEVES.put("126", new String[] {"BLANC", "Tom", "5B", "5e B"});
        PARENTS.put("124", Arrays.asList("123", "126"));
        COMPTES.put("slefevre", new String[] {"secret", "77"});
        COMPTES.put("mmoreau", new String[] {"secret", "78"});
        SERVICES.add(new String[] {"501", "77", "Math\u00e9matiques", "3", "Mme LEF\u00c8VRE", "31", "6A", "6e A"});
        SERVICES.add(new String[] {"503", "77", "Math\u00e9matiques", "3", "Mme LEF\u00c8VRE", "32", "5B", "5e B"});
        SERVICES.add(new String[] {"502", "78", "Fran\u00e7ais", "4", "M. MOREAU", "31", "6A", "6e A"});
        NOTES.add(new String[] {"123", "1", "501", "Contr\u00f4le fractions", "02/10", "14"});
        NOTES.add(new String[] {"123", "1", "501", "Devoir maison", "09/10", "15"});
        NOTES.add(new String[] {"123", "1", "502", "Dict\u00e9e", "03/10", "12"});
        NOTES.add(new String[] {"123", "2", "501", "Contr\u00f4le g\u00e9om\u00e9trie", "08/01", "16"});
        NOTES.add(new String[] {"123", "2", "502", "R\u00e9daction", "10/01", "13"});
        NOTES.add(new String[] {"126", "1", "503", "Contr\u00f4le \u00e9quations", "02/10", "11"});
        NOTES.add(new String[] {"126", "2", "503", "Contr\u00f4le proportions", "12/01", "13"});
    }

    /**
     * Réponse d'une opération : Map, liste de Map ou texte, lue dans les données ci-dessus.
     */
    static Object repondre(String operation, List<String> p) {
        if (!CLE.equals(p.get(0))) {
            return erreur("Cle invalide");
        }
        String[] eleve = ELEVES.get(p.get(1));
        switch (operation) {
            case "get_apprenant_informations":
                return eleve == null ? erreur(AUCUN) : map("code_division", eleve[2], "libelle_division", eleve[3]);
            case "get_apprenant_periodes_evaluations":
                return eleve == null ? erreur(AUCUN) : Arrays.asList(periode("1"), periode("2"));
            case "get_apprenant_notes_pour_periode":
                return eleve == null || !PERIODES.contains(p.get(2)) ? erreur(AUCUN) : notesEleve(p.get(1), p.get(2));
            case "get_liste_apprenants":
                List<Object> enfants = new ArrayList<Object>();
                for (String id : PARENTS.getOrDefault(p.get(1), new ArrayList<String>())) {
                    enfants.add(map("id_app", id, "nom", ELEVES.get(id)[0], "prenom", ELEVES.get(id)[1]));
                }
                return enfants;
            case "get_enseignant_id":
                String[] compte = COMPTES.get(p.get(1));
                return compte != null && compte[0].equals(p.get(2)) ? map("id_ens", compte[1]) : erreur("Connexion invalide");
            case "get_enseignant_liste_uai_elementaire":
                return servicesEnseignant(p.get(1)).isEmpty() ? erreur(AUCUN)
                        : Arrays.asList(map("uaie", "0000001A", "uaie_denomination", "Coll\u00e8ge Jean Moulin"));
            case "get_enseignant_toute_liste_periode_evaluation":
                List<Object> noeuds = new ArrayList<Object>();
                for (String[] service : servicesEnseignant(p.get(1))) {
                    List<Object> periodes = new ArrayList<Object>();
                    for (String periode : PERIODES) {
                        periodes.add(map("id_periode_evaluation", periode, "libelle_periode_evaluation", "Trimestre " + periode,
                                "code_division", service[6], "libelle_division", service[7]));
                    }
                    noeuds.add(map("id_noeud", service[0], "coef_noeud", "1", "libelle_noeud_indente", service[2],
                            "id_ensemble_eleve", service[5], "code_ensemble_eleve", service[6], "libelle_ensemble_eleve", service[7],
                            "periode_evaluation", periodes));
                }
                return noeuds.isEmpty() ? erreur(AUCUN) : noeuds;
            case "get_enseignant_notes":
                List<Object> notes = new ArrayList<Object>();
                for (String[] note : NOTES) {
                    String[] service = service(note[2]);
                    if (service[5].equals(p.get(2)) && note[2].equals(p.get(3)) && note[1].equals(p.get(4))) {
                        notes.add(map("id_app", note[0], "app_nom", ELEVES.get(note[0])[0], "app_prenom", ELEVES.get(note[0])[1],
                                "libelle_ctrl", note[3], "libelle_date_ctrl", note[4], "libelle_coef_ctrl", "1",
                                "note_sur_20", note[5], "motif_absence", ""));
                    }
                }
                return notes.isEmpty() ? erreur(AUCUN) : notes;
            default:
                throw new IllegalArgumentException("Op\u00e9ration inconnue : " + operation);
        }
    }

    private static final String AUCUN = "Pas de r\u00e9sultat";
    private static final List<String> PERIODES = Arrays.asList("1", "2");

    /** Notes d'un élève pour une période : par matière, la moyenne de ses contrôles. */
    private static Map<String, Object> notesEleve(String eleveId, String periodeId) {
        List<Object> matieres = new ArrayList<Object>();
        for (String[] service : SERVICES) {
            BigDecimal somme = BigDecimal.ZERO;
            int nombre = 0;
            for (String[] note : NOTES) {
                if (note[0].equals(eleveId) && note[1].equals(periodeId) && note[2].equals(service[0])) {
                    somme = somme.add(new BigDecimal(note[5]));
                    nombre++;
                }
            }
            if (nombre > 0) {
                String moyenne = somme.divide(BigDecimal.valueOf(nombre), 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
                matieres.add(map("libelle_matiere", service[2], "coef_matiere", service[3], "liste_enseignants", service[4],
                        "note", moyenne.replace('.', ',')));
            }
        }
        return map("periode", periode(periodeId), "matiere", matieres);
    }

    private static List<String[]> servicesEnseignant(String enseignantId) {
        List<String[]> services = new ArrayList<String[]>();
        for (String[] service : SERVICES) {
            if (service[1].equals(enseignantId)) {
                services.add(service);
            }
        }
        return services;
    }

    private static String[] service(String noeudId) {
        for (String[] service : SERVICES) {
            if (service[0].equals(noeudId)) {
                return service;
            }
        }
        throw new IllegalArgumentException("Noeud inconnu : " + noeudId);
    }

    private static Map<String, Object> periode(String idStr) {
        return map("id_periode", idStr, "libelle_periode", "Trimestre " + idStr);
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
