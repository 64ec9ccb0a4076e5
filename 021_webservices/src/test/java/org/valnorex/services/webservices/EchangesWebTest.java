/*
 * Starts the webservices webapp once in an embedded Jetty server and calls its /echanges/ REST
 * endpoints over plain HTTP, checking the text and JSON bodies they return. Every test shares the
 * static server and base URL that demarrer sets before any test and arreter releases after the
 * last one. Most calls go through get, which gives the porteur either as a codeporteur or porteur
 * query parameter or as the ENT_PORTEUR header. The expected values are tied to the directory data
 * the started webapp serves, such as user ids 10, 11, 12 and group ids 101 and 102.
 */
package org.valnorex.services.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.valnorex.socle.core.test.JettyEmbarque;

/**
 * Les services REST /echanges/ démarrés dans un Jetty embarqué sur src/main/webapp (web.xml, Spring, Jersey),
 * appelés en HTTP comme le font la messagerie et le carnet d'adresses.
 */
public class EchangesWebTest {

    /**
     * Shared by all tests so the webapp boots only once per class; arreter needs this reference to
     * stop it.
     */
    private static Server server;
    private static String base;

    @BeforeClass
    public static void demarrer() throws Exception {
        server = JettyEmbarque.serveur();
        // JNDI is set up on the server before demarrer, so whatever it registers already exists
        // when the webapp starts.
        JettyEmbarque.jndi(server);
        // The string returned for the started context is used as a prefix, so every path given to
        // get is relative to the echanges/ resource.
        base = JettyEmbarque.demarrer(server, JettyEmbarque.webapp("/webservices", false)) + "echanges/";
    }

    @AfterClass
    public static void arreter() throws Exception {
        // Stopping here frees the port and threads once every test has run.
        server.stop();
    }

    /** GET ; le porteur vient de la requête (codeporteur) ou de l'en-tête ENT_PORTEUR s'il est donné. */
    private static String get(String chemin, String porteurEntete) throws Exception {
        HttpURLConnection cnx = (HttpURLConnection) new URL(base + chemin).openConnection();
        // With a null header the endpoint must find the porteur elsewhere, so callers then pass it
        // as a query parameter.
        if (porteurEntete != null) {
            cnx.setRequestProperty("ENT_PORTEUR", porteurEntete);
        }
        // The expected status 200 is passed along with the connection, and the response body comes
        // back as text.
        return JettyEmbarque.texte(cnx, 200);
    }

    @Test
    public void etablissementsDeLUtilisateur() throws Exception {
        // The text endpoint takes the porteur from the query, while the JSON call below sends P2
        // only through the header.
        String texte = get("etablissements?idutilisateur=12&typeutilisateur=ENS&codeporteur=P1", null);
        assertTrue(texte, texte.startsWith("etablissements=1:Collège Jean Moulin/groupes= GROUPE_TOUS:Tous,"));
        String json = get("etablissementsjson?idutilisateur=16&typeutilisateur=ENS", "P2");
        assertTrue(json, json.contains("\"etab\":[{\"titre\":\"\",\"description\":\"Tous les &eacute;tablissements\","
                + "\"id\":\"ENSEMBLE_DES_ETABS\"},{\"titre\":\"Lycée Victor Hugo\",\"description\":\"LYC\",\"id\":2}]"));
    }

    /** Profils cibles dans l'ordre de l'énumération (JSONObjectOrder garde l'ordre d'insertion). */
    @Test
    public void profilsCibles() throws Exception {
        String json = get("profilsjson?idutilisateur=12&typeutilisateur=ENS&etablissement=ENSEMBLE_DES_ETABS&typerecherche=UTILISATEUR", "P1");
        // A prefix check is used because the profile order is part of the contract and only the
        // first entries are fixed.
        assertTrue(json, json.startsWith("{\"profils\":{\"TOUS\":\"Tous\",\"ELEVE\":\"&Eacute;l&egrave;ve\",\"PERSONNE_REL_ELEVE\":\"Parent\","));
    }

    @Test
    public void niveauxEtFonctions() throws Exception {
        assertEquals("niveau= Enseignement général",
                get("niveaufonction?idutilisateur=12&etablissement=1&typeutilisateur=ENS&codeporteur=P1&typeusercible=ELEVE", null));
        String json = get("niveaufonctionjson?idutilisateur=12&etablissement=1&typeutilisateur=ENS&typeusercible=ENSEIGNANT", "P1");
        // Exact equality also pins the order of the two levels in the array.
        assertEquals("{\"niveau\":[\"Ind&eacute;termin&eacute;\",\"Enseignement général\"]}", json);
    }

    /** Groupes ENT : parents de l'utilisateur, fils d'un parent, appartenance d'un fils à ses parents. */
    @Test
    public void arborescenceDesGroupesEnt() throws Exception {
        String json = get("groupeparentjson?idutilisateur=12&codeporteur=P1", null);
        assertTrue(json, json.contains("{\"idGroupePere\":101,\"libelle\":\"Équipe pédagogique\"}"));
        json = get("arborescencegroupesjson?cnGroupeParent=101&codeporteur=P1", null);
        assertTrue(json, json.contains("\"listeGroupeFils\":[{\"libellesGroupeFils\":[\"Professeurs de 6e\",\"\"],\"idGroupeFils\":102}]"));
        // Group 102 is a child of 101, so the answer is true; with 103 as the candidate parent it
        // turns false.
        assertEquals("{\"retour\":true}", get("grpfilsappartientgrpparentjson?cnGroupe=102&listCnGrpParent=101&codeporteur=P1", null));
        assertEquals("{\"retour\":false}", get("grpfilsappartientgrpparentjson?cnGroupe=102&listCnGrpParent=103&codeporteur=P1", null));
    }

    /** Recherche de personnes (texte, puis JSON avec profils, adresse ENT et classe) et de groupes. */
    @Test
    public void recherche() throws Exception {
        String texte = get("search?idutilisateur=12&etablissement=1&typeutilisateur=ENS&codeporteur=P1&motcles=martin"
                + "&typerecherche=UTILISATEUR&taillimite=10&tousbln=false", null);
        // The pattern wants a count, then comma-separated ids in which 10 precedes 11, allowing
        // other ids and trailing whitespace; for example "nbrResultat=2/usersID=10,11\n" matches.
        assertTrue(texte, texte.matches("nbrResultat=\\d+/usersID=(\\d+,)*10,(\\d+,)*11(,\\d+)*\\s*"));
        String json = get("searchjson?idutilisateur=12&etablissement=ENSEMBLE_DES_ETABS&typeutilisateur=ENS&motcles=martin"
                + "&typerecherche=UTILISATEUR&taillimite=10&tousbln=false", "P1");
        assertTrue(json, json.contains("{\"deuxiemeLigne\":\"Mathématiques 6e A\",\"profils\":[\"&Eacute;l&egrave;ve\"],"
                + "\"idUtilisateur\":\"10\",\"nom\":\"MARTIN\",\"prenom\":\"LÉA\",\"email\":\"eleve@p1.ent.exemple.org\"}"));
        json = get("searchjson?idutilisateur=12&etablissement=1&typeutilisateur=ENS&motcles=6A&typerecherche=GROUPE"
                + "&taillimite=10&tousbln=false", "P1");
        assertTrue(json, json.contains("{\"titre\":\"6A\",\"description\":\"Classe de 6e A\",\"id\":\"1\",\"email\":\"1@lists.p1.ent.exemple.org\"}"));
    }

    @Test
    public void importDeFichesPourLeCarnet() throws Exception {
        // Repeating listIds sends both ids 10 and 11 in one request.
        String json = get("importjson?listIds=10&listIds=11&idutilisateur=12", "P1");
        assertTrue(json, json.contains("\"classe\":\"6A\""));
        assertTrue(json, json.contains("\"profil\":\"Parent\""));
        assertTrue(json, json.contains("\"etablissement\":\"Collège Jean Moulin\""));
        // l'adresse de 11 n'est visible que des enseignants : 21001, enseignant et parent, la voit
        json = get("importjson?listIds=11&idutilisateur=21001", "P1");
        assertTrue(json, json.contains("\"villePersonnelle\":\"Valnorex\""));
    }

    @Test
    public void mesListesDeDiffusion() throws Exception {
        String json = get("mesgroupesjson?idutilisateur=12", "P1");
        assertTrue(json, json.contains("{\"nomGroupe\":\"Famille Martin\",\"nbrResultat\":2,\"membres\":[{\"idutilisateur\":\"10\","
                + "\"nom\":\"Martin\",\"prenom\":\"Léa\",\"email\":\"eleve@p1.ent.exemple.org\"}"));
        assertTrue(json, json.contains("\"email\":\"1@lists.p1.ent.exemple.org\""));
    }

    /** Adresses d'un groupe de scolarité, sinon d'une liste de diffusion, sinon d'un groupe ENT. */
    @Test
    public void adressesDUneListe() throws Exception {
        // Lines are sorted first because the endpoint's line order is not relied on; cn=2 resolves
        // as a schooling group and cn=101 as an ENT group.
        assertEquals("eleve@p1.ent.exemple.org\nenseignant@p1.ent.exemple.org\n", sorted(get("mailsfromlist?cn=2&porteur=P1", null)));
        assertEquals("enseignant@p1.ent.exemple.org\npersonnel@p1.ent.exemple.org\n", sorted(get("mailsfromlist?cn=101&porteur=P1", null)));
    }

    private static String sorted(String lignes) {
        // split drops trailing empty strings, so the final newline does not leave an empty entry;
        // "b\na\n" becomes ["b","a"] and then "a\nb\n".
        String[] t = lignes.split("\n");
        java.util.Arrays.sort(t);
        // The closing newline is added back so results compare with the endpoint's
        // newline-terminated format; an empty body gives "\n".
        return String.join("\n", t) + "\n";
    }

    /** Envoi autorisé : adresse invalide, à soi-même, autre porteur, expéditeur inconnu ; GET et POST. */
    @Test
    public void mailAutorise() throws Exception {
        // Each refusal starts with its own code: 002 for a malformed sender here, 004 for a
        // recipient on another porteur, 003 for an unknown sender.
        assertTrue(get("mailAutorise?sender=invalide&recipient=eleve@p1.ent.exemple.org", null).startsWith("KO;002"));
        assertEquals("OK;", get("mailAutorise?sender=eleve@p1.ent.exemple.org&recipient=eleve@p1.ent.exemple.org", null));
        assertEquals("OK;", get("mailAutorise?sender=enseignant@p1.ent.exemple.org&recipient=parent@p1.ent.exemple.org", null));
        assertTrue(get("mailAutorise?sender=eleve@p1.ent.exemple.org&recipient=enseignant2@p2.ent.exemple.org", null).startsWith("KO;004"));
        HttpURLConnection cnx = (HttpURLConnection) new URL(base + "mailAutorise").openConnection();
        // Enabling output makes HttpURLConnection send a POST, so the same check is exercised with
        // form parameters instead of a query string.
        cnx.setDoOutput(true);
        cnx.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The body must be fully written and the stream closed before texte reads the response.
        try (OutputStream out = cnx.getOutputStream()) {
            out.write("sender=inconnu@p1.ent.exemple.org&recipient=eleve@p1.ent.exemple.org".getBytes("UTF-8"));
        }
        assertTrue(JettyEmbarque.texte(cnx, 200).startsWith("KO;003"));
    }
}
