/*
 * Tests the admin console server end to end. The server starts once per class in an embedded
 * Jetty, and the listed types make up the GWT-RPC policy named "annuaire". Most tests take service
 * beans from the webapp's Spring context and call them in-process, with the administrator that
 * connecter() opens before each test. Others reach the server over HTTP, either as GWT-RPC calls
 * or as form or multipart POSTs to servlets. Results are checked in the returned text, in database
 * rows read through the webapp's own dataSource, in mails caught by the local SMTP server, and in
 * the mailbox accounts held by the provisioning class.
 */
package org.valnorex.services.ria.admin.serveur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.valnorex.services.ria.admin.serveur.ConsoleEmbarquee.texte;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.mail.internet.MimeMessage;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.valnorex.services.ria.admin.api.services.AnnuaireService;
import org.valnorex.services.ria.admin.api.services.AutreService;
import org.valnorex.services.ria.admin.api.services.DossierAutreService;
import org.valnorex.services.ria.admin.api.services.data.AutresData;
import org.valnorex.services.ria.admin.api.services.data.DossierAutreData;
import org.valnorex.services.ria.admin.api.services.data.EleveData;
import org.valnorex.services.ria.admin.api.services.data.ParentsData;
import org.valnorex.services.ria.admin.api.services.data.PersonnesProfsData;
import org.valnorex.socle.core.test.JettyEmbarque;
import org.valnorex.socle.core.utils.config.ConfigAppli;

import com.icegreen.greenmail.util.GreenMail;

/**
 * Annuaire, invités, imports, exports, fichiers et logos : le serveur démarré dans un Jetty embarqué,
 * ses services pris dans son contexte Spring et appelés avec un administrateur connecté ; courriels
 * reçus par un SMTP local.
 */
public class AnnuaireRpcWebTest {

    /**
     * Prefix shared by the policy type names and by the interface name that rpc() builds from a
     * bare service name.
     */
    private static final String API = "org.valnorex.services.ria.admin.api.";

    /**
     * Fields are static because JUnit runs demarrer once for the class, and every test then reads
     * the same server, context and mail box.
     */
    private static Server server;
    private static String base;
    private static WebApplicationContext ctx;
    private static JdbcTemplate jdbc;
    private static GreenMail smtp;
    /**
     * Count of received messages that courriels() has already reported; it only grows, so each
     * call returns just the mails that arrived since the previous call.
     */
    private static int lus;

    @BeforeClass
    public static void demarrer() throws Exception {
        // The order matters: the webapp must be built with its type list before the start, and the
        // Spring context only exists once the server has started.
        server = JettyEmbarque.serveur();
        // "annuaire" is the policy name that rpc() also passes to AppelGwtRpc, so the types listed
        // here are all that the GWT-RPC calls of this class may send or receive.
        WebAppContext webapp = ConsoleEmbarquee.webapp("rpc-annuaire", "annuaire", "java.lang.Boolean", "java.lang.Integer", "java.lang.Long",
                "java.lang.String", "java.util.ArrayList", "java.util.Date", "java.lang.Exception", "com.extjs.gxt.ui.client.data.BaseModel",
                "com.extjs.gxt.ui.client.data.BaseModelData", "com.extjs.gxt.ui.client.data.RpcMap", API + "dto.BaseIdLabelDto",
                API + "services.dto.EtablissementBaseModel", API + "services.dto.UserDto", API + "services.data.EleveData",
                API + "services.data.AutresData", API + "services.data.DossierAutreData");
        // The returned base URL is prefixed to every path used by rpc() and octets().
        base = JettyEmbarque.demarrer(server, webapp);
        // getRequiredWebApplicationContext fails at once if the webapp did not set up its root
        // context, so a failed startup stops the class here.
        ctx = WebApplicationContextUtils.getRequiredWebApplicationContext(webapp.getServletContext());
        // The JdbcTemplate uses the webapp's own dataSource bean, so its SQL checks see exactly
        // what the services wrote.
        jdbc = new JdbcTemplate(ctx.getBean("dataSource", javax.sql.DataSource.class));
        // The SMTP server is built from the context, after it exists, so that the application's
        // mail sending reaches it.
        smtp = ConsoleEmbarquee.smtp(ctx);
    }

    @AfterClass
    public static void arreter() throws Exception {
        // Stops both the server and the SMTP server, even when tests failed.
        ConsoleEmbarquee.arreter(server, smtp);
    }

    /** Administrateur (15) connecté, porteur P1. */
    @Before
    public void connecter() {
        // Runs before each test: the direct service calls rely on this connected administrator and
        // porteur P1 for their scope.
        ConsoleEmbarquee.connecterAdministrateur("P1");
    }

    /** @return destinataires et sujets des courriels reçus depuis le dernier appel */
    private static String courriels() throws Exception {
        StringBuilder sb = new StringBuilder();
        MimeMessage[] messages = smtp.getReceivedMessages();
        // Starts at lus, so earlier messages are skipped; with no new mail the result is the empty
        // string, which one test asserts.
        for (int i = lus; i < messages.length; i++) {
            // Each line is the recipients array as printed by Arrays.toString followed by the
            // subject, so tests can search for an address with contains.
            sb.append(Arrays.toString(messages[i].getAllRecipients())).append(messages[i].getSubject()).append('\n');
        }
        // Marks all current messages as read; a test calls courriels() once before an action just
        // to discard older mails.
        lus = messages.length;
        return sb.toString();
    }

    /** @return les comptes de messagerie créés par le serveur de messagerie de remplacement */
    private static String zimbra() throws Exception {
        // The accounts live in a static field of the provisioning class, so it is read by
        // reflection: setAccessible lifts the access check and get(null) reads the static value.
        java.lang.reflect.Field comptes = com.zimbra.cs.account.soap.SoapProvisioning.class.getDeclaredField("COMPTES");
        comptes.setAccessible(true);
        // The value's toString is what tests search, for text such as "Account(" followed by the
        // login and "@".
        return comptes.get(null).toString();
    }

    /** Appel GWT-RPC comme le client : service, méthode, paramètres (String) ; @return la réponse */
    private static String rpc(String service, String methode, String... params) throws Exception {
        // A new AppelGwtRpc per call. The service name serves both as the URL path and as the
        // interface name under API + "services.". The cast passes the String array as the varargs
        // array, not as one element. The result carries the status before the body, as in
        // "200//OK[...]" or a leading "401".
        return AppelGwtRpc.statutEtCorps(new AppelGwtRpc(base, "annuaire").envoyer(service, API + "services." + service, methode, (Object[]) params));
    }

    /** @return la réponse (texte) d'un POST des paramètres de l'adresse, ou d'un POST multipart des champs et fichiers (nom, contenu) */
    private static String http(String url, Object... champsFichiers) throws Exception {
        // The response bytes are decoded as UTF-8.
        return new String(octets(url, champsFichiers), "UTF-8");
    }

    /** @return la réponse (octets) ; un fichier (nom avec un point) est envoyé en image si son contenu est en octets */
    private static byte[] octets(String url, Object... champsFichiers) throws Exception {
        // With a query string, its text after '?' becomes the POST body and any champsFichiers are
        // ignored. Without one, the body is multipart, built from name and value pairs.
        String[] adresse = url.split("\\?");
        java.net.HttpURLConnection cnx = (java.net.HttpURLConnection) new java.net.URL(base + adresse[0]).openConnection();
        // setDoOutput lets the request carry a body, which HttpURLConnection then sends as a POST.
        cnx.setDoOutput(true);
        java.io.ByteArrayOutputStream corps = new java.io.ByteArrayOutputStream();
        if (adresse.length > 1) {
            corps.write(adresse[1].getBytes("UTF-8"));
        } else {
            // Boundary made unique per call with nanoTime, so it cannot appear inside the CSV or
            // image content.
            String limite = "----limite" + System.nanoTime();
            cnx.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + limite);
            // Walks the arguments two at a time; an odd last argument has no value and is skipped.
            for (int i = 0; i + 1 < champsFichiers.length; i += 2) {
                String nom = (String) champsFichiers[i];
                Object valeur = champsFichiers[i + 1];
                // A name containing a dot is a file: the part is named "fichier", with that
                // filename, and typed image/png for bytes or text/csv otherwise; any other name is
                // a plain field. For example ("etablissement", "1", "invites.csv", csv) sends
                // field etablissement=1 and a text/csv file part named invites.csv.
                corps.write(("--" + limite + "\r\nContent-Disposition: form-data; name=\"" + (nom.contains(".") ? "fichier\"; filename=\"" + nom
                        + "\"\r\nContent-Type: " + (valeur instanceof byte[] ? "image/png" : "text/csv") : nom + "\"") + "\r\n\r\n").getBytes("UTF-8"));
                // Byte arrays are written raw; anything else goes through toString and UTF-8.
                corps.write(valeur instanceof byte[] ? (byte[]) valeur : valeur.toString().getBytes("UTF-8"));
                corps.write("\r\n".getBytes("UTF-8"));
            }
            // The closing boundary ends with "--", as multipart requires.
            corps.write(("--" + limite + "--\r\n").getBytes("UTF-8"));
        }
        cnx.getOutputStream().write(corps.toByteArray());
        // 200 is the expected HTTP status handed to JettyEmbarque.octets together with the
        // connection.
        return JettyEmbarque.octets(cnx, 200);
    }

    /** @return une image PNG de cette taille */
    private static byte[] png(int largeur, int hauteur) throws Exception {
        java.io.ByteArrayOutputStream sortie = new java.io.ByteArrayOutputStream();
        // A new TYPE_INT_RGB image starts with all pixels black; only its size matters to the
        // upload and resize checks.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(largeur, hauteur, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", sortie);
        return sortie.toByteArray();
    }

    /** Les écrans de l'annuaire et des invités en GWT-RPC : refusés sans connexion, servis à l'administrateur connecté. */
    @Test
    public void ecransEnGwtRpc() throws Exception {
        // A fresh CookieManager keeps the session cookie from authenticate, so later RPC calls run
        // as the connected user.
        java.net.CookieHandler.setDefault(new java.net.CookieManager());
        try {
            // Before any authentication in this cookie store, the service answers 401.
            assertTrue(rpc("AnnuaireService", "getEtablissements").startsWith("401"));
            // The login is checked directly, with no portal call before it; a reply starting
            // "//OK[1,1," is the accepted result.
            assertTrue(rpc("AuthenticationService", "authenticate", "adm.national", "Admin5000").startsWith("200//OK[1,1,"));
            String rep = rpc("AnnuaireService", "getEtablissements");
            assertTrue(rep, rep.startsWith("200//OK") && rep.contains("Collège Jean Moulin"));
            // "1" is the establishment id and "" the name filter.
            rep = rpc("AnnuaireService", "getElevesEtablissement", "1", "");
            assertTrue(rep, rep.startsWith("200//OK") && rep.contains("MARTIN") && rep.contains("6EME"));
            rep = rpc("AutreService", "getAutreDataParIdParEtablissement", "14", "1");
            assertTrue(rep, rep.startsWith("200//OK") && rep.contains("Petit"));
            rep = rpc("DossierAutreService", "getDossierAutreDataListAvecNombre", "1");
            assertTrue(rep, rep.startsWith("200//OK") && rep.contains("Intervenants"));
        } finally {
            // The default handler is global to the JVM, so it is cleared to keep this session out
            // of the HttpURLConnection calls of other tests.
            java.net.CookieHandler.setDefault(null);
        }
    }

    /** Établissements du porteur, personnes du collège par profil et leurs nombres, établissement enregistré, référentiel de l'établissement. */
    @Test
    public void annuaireDuCollege() throws Exception {
        AnnuaireService annuaire = ctx.getBean("annuaireServiceImpl", AnnuaireService.class);
        // texte, statically imported from ConsoleEmbarquee, turns the results into text to search;
        // the services run under the administrator opened by connecter().
        String etabs = texte(annuaire.getEtablissements());
        // Only establishments of porteur P1 are listed, so the lycée, which the first list leaves
        // out, must be absent.
        assertTrue(etabs, etabs.contains("Collège Jean Moulin") && !etabs.contains("Lycée Victor Hugo"));
        String eleves = texte(annuaire.getElevesEtablissement("1", ""));
        assertTrue(eleves, eleves.contains("MARTIN") && eleves.contains("6EME"));
        String profs = texte(annuaire.getEnseignantsEtablissement("1", "Dur"));
        assertTrue(profs, profs.contains("DURAND") && profs.contains("Mathématiques"));
        String personnels = texte(annuaire.getPersEducEtablissement("1", null));
        assertTrue(personnels, personnels.contains("BERNARD"));
        String parents = texte(annuaire.getParentsEtablissement("1", ""));
        assertTrue(parents, parents.contains("Paul"));
        // Each count, asked for with a null filter, must equal the size of the list asked for with
        // an empty filter.
        assertEquals(annuaire.getElevesEtablissement("1", "").size(), annuaire.getNombreElevesParEtablissement("1", null).intValue());
        assertEquals(annuaire.getEnseignantsEtablissement("1", "").size(), annuaire.getNombreEnseignantsParEtablissement("1", null).intValue());
        assertEquals(annuaire.getParentsEtablissement("1", "").size(), annuaire.getNombreParentsParEtablissement("1", null).intValue());
        assertTrue(annuaire.getNombrePersonnelParEtablissement("1", null) > 0);
        // The arguments are the mail, web site, establishment id and tracking id; the SQL below
        // checks the site and that "123" is stored as the number 123.
        annuaire.sauvegarderEtablissement("ce.0000001A@exemple.org", "https://college.exemple.org", "1", "123", null, null, null);
        assertEquals("https://college.exemple.org", jdbc.queryForObject("SELECT site_web FROM etablissement WHERE id = 1", String.class));
        assertEquals(Long.valueOf(123), jdbc.queryForObject("SELECT xiti_identifiant FROM etablissement WHERE id = 1", Long.class));
        assertTrue(texte(annuaire.getClasseListByEtablissement("1")).contains("6A"));
        assertTrue(texte(annuaire.getMefListParEtablissement("1")).contains("6EME"));
        assertTrue(texte(annuaire.getFiliereListParEtablissement("1")).contains("Enseignement général"));
        // Both lists are joined so one assert checks a label from either and that no label prints
        // as "null".
        String disciplines = texte(annuaire.getDisciplineList("1")) + texte(annuaire.getMatiereListParEtablissement("1"));
        assertTrue(disciplines, disciplines.contains("Français") && !disciplines.contains("null"));
    }

    /** Suspension puis réactivation d'un personnel (courriel à la personne), nouveau mot de passe, doublons. */
    @Test
    public void compteSuspenduMotDePasseDoublons() throws Exception {
        AnnuaireService annuaire = ctx.getBean("annuaireServiceImpl", AnnuaireService.class);
        // Clears older mails so that the next check sees only the mail sent on suspension.
        courriels();
        // Here the return value is false when suspending and true when reactivating person 13, as
        // the two asserts state.
        assertFalse(annuaire.suspensionParPersonne(true, "13"));
        assertTrue(courriels().contains("marc.bernard@exemple.org"));
        assertTrue(texte(annuaire.getPersEducEtablissement("1", "Bern")).contains("suspendu"));
        assertTrue(annuaire.suspensionParPersonne(false, "13"));
        assertTrue(texte(annuaire.getPersEducEtablissement("1", "Bern")).contains("statutCompte=actif"));
        // Reactivation sends no mail, so nothing arrived since the previous call.
        assertEquals("", courriels());

        // coalesce turns a null password into "", so the comparison below works even for a person
        // who had none.
        String avant = jdbc.queryForObject("SELECT coalesce(mot_passe, '') FROM personne WHERE id = 12", String.class);
        annuaire.genererNouveauMotDePassePersonne("12", 3, "1");
        assertTrue(courriels().contains("claire.durand@exemple.org"));
        String apres = jdbc.queryForObject("SELECT mot_passe FROM personne WHERE id = 12", String.class);
        // The stored value must be 32 characters long and differ from the one before.
        assertTrue(apres, apres.length() == 32 && !apres.equals(avant));

        org.valnorex.services.ria.admin.api.services.dto.PersonneDto cherche = new org.valnorex.services.ria.admin.api.services.dto.PersonneDto();
        // The search is given in lower case and must still find exactly person 12 in establishment
        // 1.
        cherche.setNomUsage("durand");
        cherche.setPrenom("claire");
        cherche.getEtablissementData().setId("1");
        List<org.valnorex.services.ria.admin.api.services.dto.PersonneDto> doublons = annuaire.getPersonneDtoDoublonList(cherche);
        assertEquals(1, doublons.size());
        assertEquals(Long.valueOf(12), doublons.get(0).getPersonneId());
    }

    /** Élève créé dans l'établissement 1, compte hors AAF, avec les droits élève et enseignant. */
    private static EleveData nouvelEleve(AnnuaireService annuaire, String nom, String prenom, String mail) throws Exception {
        EleveData eleve = new EleveData();
        eleve.setNom(nom);
        eleve.setPrenom(prenom);
        eleve.setMail(mail);
        // This second phone number is checked later in the telephone_portable column.
        eleve.setTelephone2("06 00 00 00 99");
        eleve.setCompteAAF(false);
        eleve.setDroitEleve(true);
        eleve.setDroitEnseignant(true);
        eleve.setDroitInvite(false);
        eleve.setDroitParent(false);
        eleve.setDroitPersonnel(false);
        // Saves into establishment "1"; the returned student carries the new id used by the
        // callers' SQL and deletion.
        return annuaire.sauvegarderEleve(eleve, true, false, "1", null);
    }

    /** Création d'un élève dans la classe 6A : login prenom.nom, boîte de messagerie créée, élève listé, puis supprimé. */
    @Test
    public void nouvelEleveSupprime() throws Exception {
        AnnuaireService annuaire = ctx.getBean("annuaireServiceImpl", AnnuaireService.class);
        EleveData cree = nouvelEleve(annuaire, "Lefèvre", "Zoé", "zoe.lefevre@exemple.org");
        // The id comes from the service itself and is concatenated into the query.
        String login = jdbc.queryForObject("SELECT login FROM personne WHERE id = " + cree.getId(), String.class);
        assertTrue(login, login.startsWith("zoe.lefevre"));
        assertEquals("06 00 00 00 99", jdbc.queryForObject("SELECT telephone_portable FROM personne WHERE id = " + cree.getId(), String.class));
        // A mailbox account must exist whose address starts with the login and "@p1.".
        assertTrue(login, zimbra().contains("Account(" + login + "@p1."));
        assertTrue(texte(annuaire.getElevesEtablissement("1", "LEF")).contains(login));
        // The deletion reports true, and its mail to the student's address is checked just after.
        assertTrue(annuaire.supprimerPersonne(Long.valueOf(cree.getId())));
        assertTrue(courriels().contains("zoe.lefevre@exemple.org"));
        assertFalse(texte(annuaire.getElevesEtablissement("1", "LEF")).contains(login));
    }

    /** Élève sans classe : listé sans la classe d'un autre élève. */
    @Test
    public void eleveSansClasse() throws Exception {
        AnnuaireService annuaire = ctx.getBean("annuaireServiceImpl", AnnuaireService.class);
        EleveData cree = nouvelEleve(annuaire, "Sansclasse", "Hugo", "hugo.sansclasse@exemple.org");
        try {
            for (EleveData liste : annuaire.getElevesEtablissement("1", "")) {
                // Only two students are compared: the created one must show no class, and student
                // 10 must show "6A"; all others are skipped.
                if (liste.getId().equals(cree.getId()) || liste.getId().equals("10")) {
                    assertEquals(liste.getId().equals("10") ? "6A" : "", liste.get("CLASSE"));
                }
            }
        } finally {
            // Deleted in finally, so a failed assertion still does not leave the student in later
            // lists.
            annuaire.supprimerPersonne(Long.valueOf(cree.getId()));
        }
    }

    /** Invité créé dans un dossier du collège (mot de passe envoyé, boîte créée), relu, administrateur local, déplacé, supprimé ; dossiers. */
    @Test
    public void invitesEtDossiers() throws Exception {
        AutreService autres = ctx.getBean("autreServiceImpl", AutreService.class);
        DossierAutreService dossiers = ctx.getBean("dossierAutreServiceImpl", DossierAutreService.class);
        AutresData invite = new AutresData();
        invite.setNomStr("Girard");
        invite.setPrenomStr("Inès");
        // The nanoTime suffix keeps the alias new when the tests are run again on the same
        // database.
        invite.setAliasStr("ines.girard" + System.nanoTime() % 100000);
        invite.setEmailStr("ines.girard@exemple.org");
        invite.setDateNaissance(new java.util.Date(0));
        invite.setAdminLocal(Boolean.FALSE);
        invite.setDroitEleve(false);
        invite.setDroitEnseignant(true);
        invite.setDroitInvite(false);
        invite.setDroitParent(false);
        invite.setDroitPersonnel(true);
        // Clears older mails so the check after creation sees the invitation mail.
        courriels();
        // Returns the new invitee's id as text; 6000L is the value the name search below is also
        // given.
        String id = autres.ajouterAutreData(invite, "1", 6000L, null, false, new ArrayList<String>(), new ArrayList<String>());
        assertTrue(courriels().contains("ines.girard@exemple.org"));
        assertTrue(zimbra().contains(invite.getAliasStr() + "@p1."));
        // Adding the same invitee again returns null instead of creating a second one.
        assertNull(autres.ajouterAutreData(invite, "1", null, null, false, new ArrayList<String>(), new ArrayList<String>()));
        autres.majAdminLocal(id, "1", Boolean.TRUE);
        AutresData lu = autres.getAutreDataParIdParEtablissement(id, "1");
        assertEquals("Girard", lu.getNomStr());
        assertTrue(lu.isAdminLocal());
        assertTrue(lu.isDroitEnseignant() && !lu.isDroitEleve());
        assertTrue(texte(autres.getAutreDataListParNomParEtablissement("gir", 6000L, "1")).contains("Inès"));

        DossierAutreData dossier = new DossierAutreData();
        dossier.setEtablissementId(1L);
        dossier.setNomDossier("Parents délégués");
        dossiers.creerDossierAutreData(dossier);
        DossierAutreData cree = null;
        // After the loop, cree holds the last folder with that name, with the id that the server
        // assigned.
        for (DossierAutreData d : dossiers.getDossierAutreDataListAvecNombre("1")) {
            cree = "Parents délégués".equals(d.getNomDossier()) ? d : cree;
        }
        cree.setNomDossier("Délégués");
        dossiers.modifierNomDossierAutreData(cree);
        // The invitee's text id is converted to Long to link it to the renamed folder, which must
        // then hold exactly one person.
        dossiers.ajouterRelationDossierAutreAutre(cree.getDossierId(), Long.valueOf(id));
        assertEquals(1, dossiers.getAutreDataListParDossierAutre(cree.getDossierId()).size());
        assertTrue(texte(dossiers.getDossierAutreDataListParEtablissement(1L)).contains("Délégués"));
        dossiers.supprimerDossierAutre(Collections.singletonList(cree.getDossierId()));

        autres.supprimerAutreData(Collections.singletonList(id));
        // After deletion, the lookup by id in establishment 1 returns null.
        assertNull(autres.getAutreDataParIdParEtablissement(id, "1"));
    }

    /** Import CSV d'invités : un ajouté, un doublon (compté sans être ajouté), une ligne incomplète en erreur ; adresse refusée à l'envoi : ligne en erreur, personne non gardée. */
    @Test
    public void importCsvInvites() throws Exception {
        // The first line is complete, the second repeats the same person with fewer fields, and
        // the third has only three fields; the suffix keeps the name new across runs.
        String nom = "Roux" + System.nanoTime() % 100000;
        String csv = nom + ";Léo;M.;leo.roux@exemple.org;02/03/1980;1 rue Haute;75001;Valnorex\n"
                + nom + ";Léo;M.;leo.roux@exemple.org;02/03/1980\n" + "Incomplet;Jean;M.\n";
        String rep = http("admin/UploadAutres.uplAutre", "etablissement", "1", "invites.csv", csv);
        // The reply names the incomplete line in an ERREUR element and gives 1 added in OK out of
        // 3 lines in valeur.
        assertTrue(rep, rep.contains("<ERREUR>Incomplet") && rep.contains("<OK>1<OK><valeur>3<valeur>"));
        // The name is stored in upper case, and only one INVITE profile exists in establishment 1
        // for it, so the duplicate line added nobody.
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("SELECT count(*) FROM personne p JOIN rel_personne_profil r ON r.personne_id = p.id"
                + " WHERE p.nom_usage = ? AND r.profil = 'INVITE' AND r.etablissement_id = 1", Integer.class, nom.toUpperCase()));
        assertTrue(courriels().contains("leo.roux@exemple.org"));
        // A file with a .txt name is not imported: the reply has an empty ERREUR element.
        assertTrue(http("admin/UploadAutres.uplAutre", "etablissement", "1", "invites.txt", csv).contains("<ERREUR></ERREUR>"));
        // The address with two "@" is refused at send time: that line is in error, 0 of 1 added,
        // and the next query finds no person with that name.
        rep = http("admin/UploadAutres.uplAutre", "etablissement", "1", "invites.csv", "Faure" + nom + ";Zoé;Mme;zoe@@exemple.org;04/05/1981\n");
        assertTrue(rep, rep.contains("<ERREUR>Faure" + nom) && rep.contains("<OK>0<OK><valeur>1<valeur>"));
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("SELECT count(*) FROM personne WHERE nom_usage = ?", Integer.class, ("Faure" + nom).toUpperCase()));
    }

    /** Exports CSV des invités et des personnels, export XML (JDOM) des enseignants. */
    @Test
    public void exports() throws Exception {
        // The query becomes the POST body, so the export parameters reach the servlet as form
        // fields.
        String csv = http("admin/ExportServlet.exp?profil=INVITE&etablissement=1");
        assertTrue(csv, csv.contains("Petit"));
        csv = http("admin/ExportServlet.exp?profil=PERSONNEL_NON_ENSEIGNANT&etablissement=1&etat=actif");
        assertTrue(csv, csv.contains("marc.bernard@exemple.org") && csv.contains("Direction"));
        // id=bcdi selects the XML export with the FICHES_XML root instead of CSV.
        String xml = http("admin/ExportServlet.exp?profil=ENSEIGNANT&etablissement=1&id=bcdi");
        assertTrue(xml, xml.contains("<FICHES_XML>") && xml.contains("Durand"));
        // CLASSE=1 restricts the student export to class 1; fields are quoted and separated by
        // ';'.
        csv = http("admin/ExportServlet.exp?profil=ELEVE&etablissement=1&CLASSE=1");
        assertTrue(csv, csv.contains("\"10\";\"6010\"") && csv.contains("\"6EME\";\"6A\""));
        xml = http("admin/ExportServlet.exp?profil=ELEVE&etablissement=1&id=esidoc");
        assertTrue(xml, xml.contains("<CLASSE_M>6A</CLASSE_M>"));
    }

    /** Logo déposé puis relu par son adresse ; logo de ressource SSO ramené à 800 px de large puis 120 px de haut ; logo en base relu. */
    @Test
    public void logosDeposesEtRelus() throws Exception {
        byte[] image = png(50, 30);
        String rep = http("admin/logo.uplLogo", "logo.png", image);
        assertTrue(rep, rep.contains("<nom>logo.png</nom>") && rep.contains("<LARGEUR>50</LARGEUR><HAUTEUR>30</HAUTEUR>"));
        // The link is the text between <url> and </url>; the 5 skips the length of "<url>".
        String adresse = rep.substring(rep.indexOf("<url>") + 5, rep.indexOf("</url>"));
        // The stored path is everything after the first '=' of the link, for example X in
        // "recuperationFichier.dl?cheminStr=X".
        String chemin = adresse.substring(adresse.indexOf('=') + 1);
        // The path is URL-encoded back into the body; the bytes read must equal those uploaded.
        assertTrue(Arrays.equals(image, octets("admin/recuperationFichier.dl?cheminStr=" + java.net.URLEncoder.encode(chemin, "UTF-8"))));
        // Text content under an image name is refused, and the reply carries the
        // "UploadLogoServlet<id>" marker.
        assertTrue(http("admin/logo.uplLogo", "logo.txt", "pas une image").contains("UploadLogoServlet<id>"));

        // PNG bytes under a .gif name: the reply and the stored file both use the name
        // bandeau.png.
        rep = http("admin/UploadLogoRessourceSSOServlet.uplSSOLogo", "id", "6900", "bandeau.gif", png(1600, 400));
        assertTrue(rep, rep.contains("<nom>bandeau.png</nom><id>6900</id>"));
        ConfigAppli config = ctx.getBean("configAppli", ConfigAppli.class);
        // The storage root comes from CHEMIN_FICHIERS_COMMUN, with a default under the system temp
        // directory; the logo sits under its id, 6900.
        java.io.File depot = new java.io.File(config.getProprieteStr("CHEMIN_FICHIERS_COMMUN", ConfigAppli.SECTION_COMMUNE,
                new java.io.File(System.getProperty("java.io.tmpdir"), "ent-fichiers").getPath()), "ria-admin/logos-sso/6900/bandeau.png");
        java.awt.image.BufferedImage reduite = javax.imageio.ImageIO.read(depot);
        // 1600 x 400 brought to 800 wide gives 800 x 200 (factor 0.5); then brought to 120 high
        // gives 480 x 120 (factor 0.6).
        assertEquals(480, reduite.getWidth());
        assertEquals(120, reduite.getHeight());

        org.valnorex.socle.api.admin.dto.LogoDto logo = new org.valnorex.socle.api.admin.dto.LogoDto();
        logo.setEtablissementId(1L);
        logo.setFichierBlob(image);
        ctx.getBean("logoBusiness", org.valnorex.socle.api.admin.business.LogoBusiness.class).ajoutLogoDto(logo, "LOGO_PAGE_ACCUEIL");
        // The highest logo id is taken to be the one just added.
        Long id = jdbc.queryForObject("SELECT max(id) FROM logo", Long.class);
        // The download takes the id encrypted with CryptageUtils, not the raw number.
        String identifiant = org.valnorex.socle.core.utils.CryptageUtils.encrypte(id.toString());
        assertTrue(Arrays.equals(image, octets("admin/recuperationLogo.dlLogo?identifiant=" + java.net.URLEncoder.encode(identifiant, "UTF-8"))));
    }

    /** Import des mobiles des parents (ZIP d'un XML) : fichier LDIF du parent reconnu, compte rendu CSV téléchargé par son journal. */
    @Test
    public void importMobilesParents() throws Exception {
        ConfigAppli config = ctx.getBean("configAppli", ConfigAppli.class);
        // The LDIF and CSV upload folders come from the config and are created first, so the
        // import has somewhere to write.
        java.io.File ldif = new java.io.File(config.getProprieteStr("PATH_UPLOAD_LDIF_FILE"));
        ldif.mkdirs();
        new java.io.File(config.getProprieteStr("PATH_UPLOAD_CSV_FILE")).mkdirs();
        // Two parents of student 6010: 900 with a valid mobile who accepts SMS, and 901 with the
        // number "12" who does not.
        String xml = "<IMPORT><PARAMETRES><UAJ>0000001A</UAJ></PARAMETRES><PERSONNES>"
                + "<PERSONNE PERSONNE_ID='900'><NOM>Martin</NOM><PRENOM>Paul</PRENOM><TEL_PORTABLE>0612345678</TEL_PORTABLE><ACCEPTE_SMS>1</ACCEPTE_SMS></PERSONNE>"
                + "<PERSONNE PERSONNE_ID='901'><NOM>Martin</NOM><PRENOM>Zoé</PRENOM><TEL_PORTABLE>12</TEL_PORTABLE><ACCEPTE_SMS>0</ACCEPTE_SMS></PERSONNE>"
                + "</PERSONNES><RESPONSABLE_ELEVE><PERSONNE_ID>900</PERSONNE_ID><ELEVE_ID>6010</ELEVE_ID></RESPONSABLE_ELEVE>"
                + "<RESPONSABLE_ELEVE><PERSONNE_ID>901</PERSONNE_ID><ELEVE_ID>6010</ELEVE_ID></RESPONSABLE_ELEVE></IMPORT>";
        java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
        java.util.zip.ZipOutputStream zos = new java.util.zip.ZipOutputStream(zip);
        zos.putNextEntry(new java.util.zip.ZipEntry("import.xml"));
        zos.write(xml.getBytes("UTF-8"));
        // close finishes the ZIP entry and writes the archive end before its bytes are read.
        zos.close();
        // One second earlier than now, so LDIF files written by the import still pass the
        // lastModified test if the file system rounds times to whole seconds.
        long avant = System.currentTimeMillis() - 1000;
        // The upload answers "0", trimmed of surrounding whitespace, for this import.
        assertEquals("0", http("admin/UploadFileImportNumeroMobile.uplMobile", "hiddenCodePorteur", "P1", "hiddenFieldIDEtab", "1",
                "import.zip", zip.toByteArray()).trim());
        String lignes = "";
        for (java.io.File f : ldif.listFiles()) {
            // Only LDIF files for UAJ 0000001A written since the start of this test are read, so
            // files from earlier runs are ignored.
            if (f.getName().startsWith("LDIF_0000001A_") && f.lastModified() >= avant) {
                lignes += new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8");
            }
        }
        // The entry for uid 11 must carry the valid number, and no "mobile: 12" line may appear.
        assertTrue(lignes, lignes.contains("dn: uid=11, ou=personnes, ou=P1") && lignes.contains("0612345678") && !lignes.contains("\nmobile: 12"));
        // The report is read through the newest journal of type 3, its id cast to text for the
        // query string.
        String journal = jdbc.queryForObject("SELECT CAST(max(id) AS VARCHAR) FROM journal WHERE type_journal_id = 3", String.class);
        String rapport = http("admin/UploadFileImportNumeroMobile.uplMobile?journalIdStr=" + journal);
        assertTrue(rapport, rapport.contains("Parent;Martin;Paul;") && rapport.contains("Zoé;;;;12;"));
    }

    /** Page de consultation d'une personne (toto.donnee) : formulaire de connexion sans le bon compte, fiche avec. */
    @Test
    public void pageDonnee() throws Exception {
        // With a wrong password the page must not show the personnel's data.
        assertFalse(http("toto.donnee?loginAdmin=admin&mdpAdmin=faux&id=13").contains("marc.bernard"));
        String page = http("toto.donnee?loginAdmin=admin&mdpAdmin=admin&id=13");
        assertTrue(page, page.contains("login personnel") && page.contains("Email:marc.bernard@exemple.org"));
    }

    /**
     * Sets the five right flags and compteAAF to an explicit Boolean.FALSE on any model, and
     * returns the same instance so it can be used in a declaration.
     */
    private static <T extends com.extjs.gxt.ui.client.data.BaseModel> T droits(T personne) {
        for (String droit : new String[] {"droitEleve", "droitEnseignant", "droitInvite", "droitParent", "droitPersonnel"}) {
            personne.set(droit, Boolean.FALSE);
        }
        personne.set("compteAAF", Boolean.FALSE);
        return personne;
    }

    /** Élève et enseignant de 6A : scolarité (classe, MEF, filière, professeur principal) lue comme leurs vues, puis élève enregistré. */
    @Test
    public void eleveEtEnseignantDe6A() throws Exception {
        org.valnorex.services.ria.admin.api.services.ArbresService arbres =
                ctx.getBean("arbresServiceImpl", org.valnorex.services.ria.admin.api.services.ArbresService.class);
        // "10" is the student id and "1" the establishment; teacher 12 is read the same way below.
        String scolarite = texte(arbres.getListeInfosParEleve("10", "1"));
        assertTrue(scolarite, scolarite.contains("6A") && scolarite.contains("6EME") && scolarite.contains("Enseignement général"));
        String groupes = texte(arbres.getListeGroupesParEnseignant("12", "1"));
        assertTrue(groupes, groupes.contains("PROFESSEURS_PRINCIPAL") && groupes.contains("Professeurs de 6e"));
        assertTrue(texte(arbres.getListeInfosParEnseignant("12", "1")).contains("6A"));
        AnnuaireService annuaire = ctx.getBean("annuaireServiceImpl", AnnuaireService.class);
        // The first student matching "MAR" is taken; the SQL checks below expect that to be person
        // 10.
        EleveData eleve = annuaire.getElevesEtablissement("1", "MAR").get(0);
        eleve.setMail("lea.martin.6a@exemple.org");
        org.valnorex.services.ria.admin.api.services.data.RelClasseEleveData sixiemeA = new org.valnorex.services.ria.admin.api.services.data.RelClasseEleveData();
        sixiemeA.getClasseData().setClasseId(1L);
        sixiemeA.getEtablissementData().setId("1");
        // One class link, to class id 1 in establishment 1, replaces the student's list before
        // saving.
        eleve.setRelClasseEleveDataList(Collections.singletonList(sixiemeA));
        annuaire.sauvegarderEleve(eleve, true, false, "1", null);
        assertEquals("lea.martin.6a@exemple.org", jdbc.queryForObject("SELECT email FROM personne WHERE id = 10", String.class));
        // The save must leave person 10 in group 1 exactly once.
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("SELECT count(*) FROM rel_groupe_personne WHERE personne_id = 10 AND groupe_id = 1", Integer.class));
    }

    /** Création d'un enseignant et d'un parent (login, profil, boîte de messagerie), mise à jour d'un personnel. */
    @Test
    public void enseignantParentPersonnelEnregistres() throws Exception {
        AnnuaireService annuaire = ctx.getBean("annuaireServiceImpl", AnnuaireService.class);
        PersonnesProfsData prof = droits(new PersonnesProfsData());
        prof.setNom("Leroy");
        prof.setPrenom("Hugo");
        prof.setMail("hugo.leroy@exemple.org");
        // Returns the created teacher; its id is used to read the login held under the ENSEIGNANT
        // profile.
        PersonnesProfsData cree = annuaire.sauvegarderEnseignant(prof, true, false, "1", false, null);
        String sql = "SELECT p.login FROM personne p JOIN rel_personne_profil r ON r.personne_id = p.id AND r.profil = ? WHERE p.id = ?";
        String login = jdbc.queryForObject(sql, String.class, "ENSEIGNANT", Long.valueOf(cree.getId()));
        assertTrue(login, login.startsWith("hugo.leroy") && zimbra().contains("Account(" + login + "@"));

        ParentsData parent = droits(new ParentsData());
        parent.setNom("Dupont");
        parent.setPrenom("Marie");
        parent.setMail("marie.dupont@exemple.org");
        parent.setTelephone3("01 00 00 00 98");
        // The return value is not used: the id is read back from the same parent object after the
        // call.
        annuaire.sauvegarderParent(parent, true, false, "1");
        login = jdbc.queryForObject(sql, String.class, "PERSONNE_REL_ELEVE", Long.valueOf(parent.getId()));
        assertTrue(login, login.startsWith("marie.dupont") && zimbra().contains("Account(" + login + "@"));

        PersonnesProfsData personnel = droits(new PersonnesProfsData());
        personnel.setId("13");
        personnel.setNom("Bernard");
        personnel.setPrenom("Marc");
        personnel.setAlias("personnel");
        personnel.setMail("marc.bernard@exemple.org");
        personnel.setDateNaissanceStr(java.sql.Date.valueOf("1971-02-08"));
        // The work phone is set under its raw model key "telephone_professionnel"; the SQL after
        // saving checks that column.
        personnel.set("telephone_professionnel", "01 00 00 00 99");
        org.valnorex.services.ria.admin.api.services.data.RelDisciplineFonctionEtablissementPersEducNatData direction =
                new org.valnorex.services.ria.admin.api.services.data.RelDisciplineFonctionEtablissementPersEducNatData();
        direction.setEtablissementData(new org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel());
        direction.getEtablissementData().setId("1");
        personnel.setRelDisciplineFonctionEtablissementPersEducNatDataList(Collections.singletonList(direction));
        // Person 13 already exists, so this call updates it rather than creating one.
        annuaire.sauvegarderPersonnel(personnel, true, "1", false, false, null);
        assertEquals("01 00 00 00 99", jdbc.queryForObject("SELECT telephone_professionnel FROM personne WHERE id = 13", String.class));
        assertTrue(texte(annuaire.getPersEducEtablissement("1", "Bern")).contains("Direction"));
        // For the parent, telephone3 ends up in telephone_professionnel.
        assertEquals("01 00 00 00 98", jdbc.queryForObject("SELECT telephone_professionnel FROM personne WHERE id = " + parent.getId(), String.class));
    }

    /** Nouveau personnel de direction, par l'appel de la console (celui des enseignants) puis par sauvegarderPersonnel : profil personnel. */
    @Test
    public void nouveauPersonnel() throws Exception {
        AnnuaireService annuaire = ctx.getBean("annuaireServiceImpl", AnnuaireService.class);
        assertTrue(annuaire.getEtablissement("1").getChefStr().contains("BERNARD"));
        String sql = "SELECT count(*) FROM rel_personne_profil WHERE profil = 'PERSONNEL_NON_ENSEIGNANT' AND etablissement_id = 1 AND personne_id = ?";
        // Pass 0 saves through sauvegarderEnseignant and pass 1 through sauvegarderPersonnel; both
        // must give one PERSONNEL_NON_ENSEIGNANT profile in establishment 1.
        for (int i = 0; i < 2; i++) {
            PersonnesProfsData personnel = droits(new PersonnesProfsData());
            personnel.setNom("Blanc");
            personnel.setPrenom("Eva");
            personnel.setTelephone1("01 00 00 00 5" + i);
            personnel.setTelephone3("01 00 00 00 7" + i);
            org.valnorex.services.ria.admin.api.services.data.RelDisciplineFonctionEtablissementPersEducNatData direction =
                    new org.valnorex.services.ria.admin.api.services.data.RelDisciplineFonctionEtablissementPersEducNatData();
            // Function 2 with short label "DIR" is the direction function put on the new
            // personnel.
            direction.getFonctionData().setId(2L);
            direction.getFonctionData().setLibelleCourt("DIR");
            direction.getEtablissementData().setId("1");
            personnel.setRelDisciplineFonctionEtablissementPersEducNatDataList(Collections.singletonList(direction));
            PersonnesProfsData cree = i == 0 ? annuaire.sauvegarderEnseignant(personnel, true, false, "1", false, null)
                    : annuaire.sauvegarderPersonnel(personnel, true, "1", false, false, null);
            assertEquals(Integer.valueOf(1), jdbc.queryForObject(sql, Integer.class, Long.valueOf(cree.getId())));
            // telephone1 goes to telephone_personnel and telephone3 to telephone_professionnel;
            // for pass 0 the joined value is "01 00 00 00 50|01 00 00 00 70".
            assertEquals("01 00 00 00 5" + i + "|01 00 00 00 7" + i, jdbc.queryForObject("SELECT telephone_personnel || '|' || telephone_professionnel "
                    + "FROM personne WHERE id = ?", String.class, Long.valueOf(cree.getId())));
        }
    }
}
