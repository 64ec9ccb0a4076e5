/*
 * Runs the address book webapp in an embedded Jetty server that all tests share, and drives it
 * over HTTP by reading rendered pages with regular expressions. Before each test a fresh default
 * CookieManager is installed, and a first request carries the portal user parameters, so later
 * HttpURLConnection requests send that session cookie. Helpers fetch pages, rebuild and post a
 * form from its rendered inputs, find a list id by name, and upload a multipart vCard; one test
 * drives headless Chromium instead. Lists created under nanoTime-based names are deleted within
 * their test, so list 1 "Famille Martin" keeps the two members the tests expect.
 */
package org.valnorex.services.webcarnetadresses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;
import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.Keys;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;
import org.valnorex.socle.core.test.JettyEmbarque;

/**
 * Le carnet d'adresses démarré dans un Jetty embarqué sur src/main/webapp (web.xml, struts.xml, Spring),
 * utilisé en HTTP comme le ferait un navigateur passé par la connexion du portail.
 */
public class CarnetAdressesWebTest {

    /**
     * Started once in demarrer and stopped in arreter, so every test hits the same running webapp.
     */
    private static Server server;
    /**
     * URL returned when the webapp starts; helpers append action names straight onto it, e.g. base
     * + "exporterContact.action".
     */
    private static String base;

    /**
     * Builds the server, registers JNDI on it, and only then deploys and starts the webapp under
     * /carnetadresses.
     */
    @BeforeClass
    public static void demarrer() throws Exception {
        server = JettyEmbarque.serveur();
        JettyEmbarque.jndi(server);
        base = JettyEmbarque.demarrer(server, JettyEmbarque.webapp("/carnetadresses", true));
    }

    @AfterClass
    public static void arreter() throws Exception {
        server.stop();
    }

    /** Chaque test : nouvelle session, l'enseignant 12 du porteur P1 connecté par le portail. */
    @Before
    public void connexion() throws Exception {
        // Drops the previous test's session cookie; the next request then opens a new session as
        // user 12, type ENS, porteur P1.
        CookieHandler.setDefault(new CookieManager());
        get("accueilMesListeDiffusionInit.action?ENT_USERID=12&ENT_USERTYPE=ENS&ENT_PORTEUR=P1");
    }

    /**
     * JettyEmbarque.texte is given 200 as the expected status and returns the response body.
     */
    private static String get(String chemin) throws Exception {
        return JettyEmbarque.texte((HttpURLConnection) new URL(base + chemin).openConnection(), 200);
    }

    /**
     * UTF-8 form encoding: a space becomes + and é becomes %C3%A9.
     */
    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    /** Identifiant de la liste de ce nom dans la page des listes, null si absente. */
    private static String idListe(String page, String nom) {
        // Matches text such as "] 7 : Liste 42 :" and returns the digits. The " :" after the
        // quoted name keeps "Liste 4" from matching "Liste 42 :", and only the first match counts.
        Matcher m = Pattern.compile("\\] (\\d+) : " + Pattern.quote(nom) + " :").matcher(page);
        return m.find() ? m.group(1) : null;
    }

    /** Poste le formulaire de la page vers action avec ses champs rendus, cases décochées, puis ces saisies (nom, valeur). */
    private static String poster(String page, String action, String... saisies) throws Exception {
        // Takes the first form whose action attribute ends with the given action, lazily up to its
        // closing tag; (?s) lets the match span lines. If no such form exists, the test fails and
        // shows the page.
        Matcher f = Pattern.compile("(?s)<form[^>]* action=\"[^\"]*" + action + "\".*?</form>").matcher(page);
        assertTrue(action + " : " + page, f.find());
        // Keeps the fields in page order and lets a later put replace a rendered value with a
        // typed one.
        Map<String, String> champs = new LinkedHashMap<>();
        // Picks up only inputs whose type, name and value attributes are rendered in exactly that
        // order.
        for (Matcher c = Pattern.compile("<input type=\"(\\w+)\" name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(f.group()); c.find(); ) {
            // Leaves checkboxes out, so every box is posted unchecked unless a caller passes its
            // name with "true".
            if (!"checkbox".equals(c.group(1))) {
                // Unescapes the value so that &eacute; is sent as é rather than as entity text.
                champs.put(c.group(2), StringEscapeUtils.unescapeHtml(c.group(3)));
            }
        }
        // Reads saisies as name, value pairs, so it must hold an even count.
        for (int i = 0; i < saisies.length; i += 2) {
            champs.put(saisies[i], saisies[i + 1]);
        }
        // Builds a form-urlencoded body; a trailing & is left after the last pair.
        StringBuilder corps = new StringBuilder();
        for (Map.Entry<String, String> champ : champs.entrySet()) {
            corps.append(enc(champ.getKey())).append('=').append(enc(champ.getValue())).append('&');
        }
        HttpURLConnection cnx = (HttpURLConnection) new URL(base + action).openConnection();
        // With output enabled, HttpURLConnection sends the body as a POST.
        cnx.setDoOutput(true);
        cnx.getOutputStream().write(corps.toString().getBytes("UTF-8"));
        return JettyEmbarque.texte(cnx, 200);
    }

    /** Nom de la case à cocher rendue devant la personne de cet identifiant dans les résultats. */
    private static String caseResultat(String page, String identifiant) {
        // Finds the checkbox named "...selectionne" that is directly followed by a hidden input
        // whose value is the identifiant, e.g. "13". The test fails if that person is not among
        // the results.
        Matcher m = Pattern.compile("name=\"([^\"]+selectionne)\" value=\"true\"/>\\s*<input type=\"hidden\" name=\"[^\"]+\" value=\""
                + identifiant + "\"").matcher(page);
        assertTrue(identifiant + " : " + page, m.find());
        return m.group(1);
    }

    @Test
    public void mesListesAvecLeursMembres() throws Exception {
        // Relies on list 1 "Famille Martin" with members 10 and 11; the é is compared in the
        // entity form the page renders.
        String page = get("accueilMesListeDiffusionInit.action");
        assertTrue(page, page.contains("1 : Famille Martin :"));
        assertTrue(page, page.contains("10 Martin L&eacute;a; 11 Martin Paul;"));
    }

    /** Création par les pages : lien +, recherche, deux personnes cochées et ajoutées, nom, enregistrement ; puis suppression. */
    @Test
    public void creationPuisSuppressionDUneListe() throws Exception {
        // nanoTime gives a name that no other list has, so idListe finds only this new list.
        String nom = "Liste " + System.nanoTime();
        // Follows the href of the link with id creer instead of building the creation URL.
        Matcher creer = Pattern.compile("id=\"creer\" href=\"([^\"]+)\"").matcher(get("accueilMesListeDiffusionInit.action"));
        assertTrue(creer.find());
        String page = get(creer.group(1));
        assertTrue(page, page.contains("1=Coll&egrave;ge Jean Moulin"));
        // Posting the search form with its default fields returns the results page used to pick
        // people.
        page = poster(page, "rechercherUtilisateursAjax.action");
        // Checks the result rows of persons 13 and 10 and adds both; the returned page lists them
        // as members.
        page = poster(page, "ajouterUtilisateursAjax.action", caseResultat(page, "13"), "true", caseResultat(page, "10"), "true");
        assertTrue(page, page.contains("<li>13 Bernard Marc\n") && page.contains("<li>10 Martin L&eacute;a\n"));
        // Saves with the typed name in libelleListeStr; the result is checked on the list page
        // that follows.
        poster(page, "modifierDroitsEtPermissionsAjax.action", "libelleListeStr", nom);
        page = get("accueilMesListeDiffusionInit.action");
        String id = idListe(page, nom);
        // Members appear in the order they were added, 13 before 10.
        assertTrue(page, page.contains(id + " : " + nom + " :\n 13 Bernard Marc; 10 Martin L&eacute;a; \n"));

        // Posts the home page's own form with the new list selected and the deletion choice.
        page = poster(page, "accueilMesListeDiffusionFin.action", "idListeDiffusionSelectionne", id, "choixTraitementStr", "suppressionListeDiffusion");
        assertEquals(null, idListe(page, nom));
        // Only the new list is gone; list 1 is still there.
        assertTrue(page, page.contains("Famille Martin"));
    }

    /** Écran des membres : le profil, puis la fonction, choisis dans la recherche filtrent les personnes trouvées. */
    @Test
    public void rechercheParProfilEtFonction() throws Exception {
        get("accueilMesListeDiffusionFin.action?choixTraitementStr=creationListeDiffusion");
        // Every search sends tousBln=false, and the profile value is appended to the end of this
        // prefix.
        String c = "rechercherUtilisateursAjax.action?criteresRechercheUtilisateurDto.tousBln=false&criteresRechercheUtilisateurDto.profilStr=";
        String page = get(c + "ELEVE");
        assertTrue(page, page.contains(" 10 Martin L&eacute;a</li>") && !page.contains(" 13 Bernard Marc</li>"));
        // Adding the level on top of ELEVE keeps student 10 and shows no Roux.
        page = get(c + "ELEVE&criteresRechercheUtilisateurDto.niveauStr=" + enc("Enseignement g\u00e9n\u00e9ral"));
        assertTrue(page, page.contains(" 10 Martin L&eacute;a</li>") && !page.contains("Roux"));
        page = get(c + "PERSONNEL_NON_ENSEIGNANT&criteresRechercheUtilisateurDto.fonctionStr=DIR");
        // DIR finds only 13, which is the last item before the list closes.
        assertTrue(page, page.contains(" 13 Bernard Marc</li></ul>") && !page.contains(" 10 Martin"));
        page = get(c + "PERSONNEL_NON_ENSEIGNANT&criteresRechercheUtilisateurDto.fonctionStr=EDU");
        // EDU matches nobody, so the results list renders empty.
        assertTrue(page, page.contains("<ul id=\"resultats\"></ul>"));
    }

    /** La copie garde les membres de la liste d'origine, qui reste telle quelle. */
    @Test
    public void duplicationDUneListe() throws Exception {
        String nom = "Copie " + System.nanoTime();
        // A single GET duplicates list 1 under the encoded new name.
        String page = get("accueilMesListeDiffusionFin.action?choixTraitementStr=duplicationListeDiffusion"
                + "&idListeDiffusionSelectionne=1&listeDiffusionDtoAModifier.libelleStr=" + enc(nom));
        String id = idListe(page, nom);
        assertTrue(page, page.contains(id + " : " + nom + " :\n 10 Martin L&eacute;a; 11 Martin Paul; \n"));
        // The original keeps the same two members.
        assertTrue(page, page.contains("1 : Famille Martin :\n 10 Martin L&eacute;a; 11 Martin Paul; \n"));
        get("accueilMesListeDiffusionFin.action?choixTraitementStr=suppressionListeDiffusion&idListeDiffusionSelectionne=" + id);
    }

    /**
     * Polls up to 200 times at 100 ms, about 20 seconds, then asserts the condition once more so
     * that a timeout fails the test.
     */
    private static void attendre(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Dans Chromium, Entrée dans le champ du nom fait ce que fait son bouton « Dupliquer » : nom pris, message et rien
     * de supprimé ; nom libre, copie de la liste cochée. Le bouton de suppression supprime la liste cochée.
     */
    @Test
    public void entreeDansLeNomDeCopie() throws Exception {
        // Headless Chromium and chromedriver are taken from fixed /usr/bin paths.
        ChromeOptions o = new ChromeOptions();
        o.setBinary("/usr/bin/chromium");
        o.addArguments("--headless", "--no-sandbox", "--disable-gpu", "--no-first-run");
        WebDriver d = new ChromeDriver(new ChromeDriverService.Builder().usingDriverExecutable(new File("/usr/bin/chromedriver")).build(), o);
        try {
            // The browser has its own cookies, so it signs in through the portal parameters rather
            // than reusing the test's session.
            d.get(base + "accueilMesListeDiffusionInit.action?ENT_USERID=12&ENT_USERTYPE=ENS&ENT_PORTEUR=P1");
            d.findElement(By.cssSelector("input[name=idListeDiffusionSelectionne][value='1']")).click();
            // This name differs from list 1's only in case, so pressing Enter should show the
            // nomPris message instead of copying.
            d.findElement(By.name("listeDiffusionDtoAModifier.libelleStr")).sendKeys("famille MARTIN" + Keys.ENTER);
            attendre(() -> d.findElement(By.id("nomPris")).isDisplayed());
            // Checked through the HTTP session: list 1 is unchanged.
            assertTrue(get("accueilMesListeDiffusionInit.action").contains("1 : Famille Martin :"));

            String nom = "Copie " + System.nanoTime();
            // Clears the field first; otherwise the new name would be appended to the refused one.
            d.findElement(By.name("listeDiffusionDtoAModifier.libelleStr")).clear();
            d.findElement(By.name("listeDiffusionDtoAModifier.libelleStr")).sendKeys(nom + Keys.ENTER);
            // Waits until the copy shows up in the browser's page.
            attendre(() -> d.getPageSource().contains(nom));
            String id = idListe(d.getPageSource(), nom);
            assertTrue(d.getPageSource().contains("1 : Famille Martin :"));

            d.findElement(By.cssSelector("input[name=idListeDiffusionSelectionne][value='" + id + "']")).click();
            // Deletes the copy through the deletion button, with the copy checked.
            d.findElement(By.cssSelector("button[value=suppressionListeDiffusion]")).click();
            attendre(() -> !d.getPageSource().contains(nom));
            assertTrue(d.getPageSource().contains("1 : Famille Martin :"));
        } finally {
            // Quits in finally, so the browser process ends even when an assertion fails.
            d.quit();
        }
    }

    /** Mes groupes : la modification d'une liste ouvre l'écran de ses membres. */
    @Test
    public void mesGroupesModificationDUneListe() throws Exception {
        String page = get("accueilMesGroupesInit.action");
        // Captures the bracketed number in front of list 1; that number, not the id, is what
        // numListeDiffusionAModifier takes.
        Matcher m = Pattern.compile("\\[(\\d+)\\] 1 : Famille Martin").matcher(page);
        assertTrue(page, m.find());
        page = get("accueilMesGroupesFin.action?choixTraitementStr=modificationListeDiffusion&numListeDiffusionAModifier=" + m.group(1));
        assertTrue(page, page.contains("<h1 id=\"liste\">Famille Martin</h1>"));
        // This screen shows surnames in upper case.
        assertTrue(page, page.contains("<li>10 MARTIN L&eacute;a\n") && page.contains("<li>11 MARTIN Paul\n"));
    }

    /** Réponse de l'action que le bouton de cette valeur appelle (fetch de son onclick) pour ce nom avant d'envoyer son formulaire. */
    private static String verifierNom(String page, String bouton, String nom) throws Exception {
        // Takes the URL that the button's onclick passes to fetch before encodeURIComponent, then
        // requests it with the name appended as the script would.
        Matcher m = Pattern.compile("value=\"" + Pattern.quote(bouton) + "\" onclick=\"[^\"]*fetch\\('([^']+)'\\+encodeURIComponent").matcher(page);
        assertTrue(page, m.find());
        // Unescapes because the attribute renders & as &amp;.
        return get(StringEscapeUtils.unescapeHtml(m.group(1)) + enc(nom));
    }

    /**
     * Un nom déjà pris par une autre liste (casse ignorée) : la duplication et l'enregistrement le refusent avec le message
     * de la page ; un nom libre est enregistré, et la liste garde le sien.
     */
    @Test
    public void nomDeListeDejaPris() throws Exception {
        String page = get("accueilMesListeDiffusionInit.action");
        // The page renders the "name taken" message hidden by default.
        assertTrue(page, page.contains("<p id=\"nomPris\" hidden>Une autre de vos listes porte déjà ce nom.</p>"));
        // "true" means the name is taken; here it differs from "Famille Martin" only in case.
        assertEquals("true", verifierNom(page, "duplicationListeDiffusion", "FAMILLE martin"));

        String nom = "Liste " + System.nanoTime();
        page = get("accueilMesListeDiffusionFin.action?choixTraitementStr=creationListeDiffusion");
        assertTrue(page, page.contains("<p id=\"nomPris\" hidden>"));
        assertEquals("true", verifierNom(page, "Enregistrer la liste", "FAMILLE martin"));
        // A new name is reported free ("false").
        assertEquals("false", verifierNom(page, "Enregistrer la liste", nom));
        page = poster(page, "modifierDroitsEtPermissionsAjax.action", "libelleListeStr", nom);
        // After saving, the same name in upper case is still free on this list's own page, since
        // only other lists count.
        assertEquals("false", verifierNom(page, "Enregistrer la liste", nom.toUpperCase()));
        String id = idListe(get("accueilMesListeDiffusionInit.action"), nom);
        get("accueilMesListeDiffusionFin.action?choixTraitementStr=suppressionListeDiffusion&idListeDiffusionSelectionne=" + id);
    }

    /**
     * Hand-builds a multipart body with boundary XyZ: a choixTraitementStr part set to
     * importContact, and a fichierImport file part with the given filename and type text/vcard.
     */
    private static String importer(String nomFichier, String contenu) throws Exception {
        HttpURLConnection cnx = (HttpURLConnection) new URL(base + "importerFichier.action").openConnection();
        cnx.setDoOutput(true);
        cnx.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        String corps = "--XyZ\r\nContent-Disposition: form-data; name=\"choixTraitementStr\"\r\n\r\nimportContact\r\n"
                + "--XyZ\r\nContent-Disposition: form-data; name=\"fichierImport\"; filename=\"" + nomFichier + "\"\r\n"
                + "Content-Type: text/vcard\r\n\r\n" + contenu + "\r\n--XyZ--\r\n";
        // The stream is closed before texte reads the response.
        try (OutputStream out = cnx.getOutputStream()) {
            out.write(corps.getBytes("UTF-8"));
        }
        return JettyEmbarque.texte(cnx, 200);
    }

    /** Import vCard : fiches lues (numéros, courriels, adresses) ; autre extension refusée ; carte sans N en erreur. */
    @Test
    public void importDeFichesVCard() throws Exception {
        // A vCard 3.0 card with CRLF lines, holding a name, phone numbers, an email address and an
        // address.
        String vcf = "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Dupont;Jean;;;\r\nFN:Jean Dupont\r\nTITLE:Professeur\r\n"
                + "TEL;TYPE=WORK:01 23 45 67 89\r\nTEL;HOME:01 98 76 54 32\r\nEMAIL;TYPE=HOME:jean.dupont@exemple.org\r\n"
                + "ADR;TYPE=HOME:;;1 rue de la Paix;Valnorex;;75001;France\r\nEND:VCARD\r\n";
        String page = importer("contacts.vcf", vcf);
        assertTrue(page, page.contains("Les contacts ont été importés."));
        // The same content in a .txt file is refused on its extension alone.
        page = importer("contacts.txt", vcf);
        assertTrue(page, page.contains("Le fichier doit être au format vCard (.vcf)."));
        assertFalse(page, page.contains("importés"));
        // A card without an N line is not imported.
        page = importer("sansnom.vcf", "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Sans Nom\r\nEND:VCARD\r\n");
        assertFalse(page, page.contains("importés"));
    }

    /** Import d'une carte dont la photo n'a pas de type. */
    @Test
    public void importDUneFicheAvecPhotoSansType() throws Exception {
        // The PHOTO line has ENCODING=b but no TYPE parameter.
        String page = importer("photo.vcf", "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Martin;Anne;;;\r\nFN:Anne Martin\r\n"
                + "PHOTO;ENCODING=b:iVBORw0KGgo=\r\nEND:VCARD\r\n");
        assertTrue(page, page.contains("Les contacts ont été importés."));
    }

    /** Export sans fiche choisie : retour à l'accueil. */
    @Test
    public void exportSansSelection() throws Exception {
        // With no contact ids, the export sends the user back to the home page.
        String page = get("exporterContact.action");
        assertTrue(page, page.contains("Mes listes de diffusion"));
    }

    /** Sans utilisateur connecté, l'intercepteur d'accès renvoie la page pasAcces. */
    @Test
    public void accesRefuseSansConnexion() throws Exception {
        // Uses a fresh cookie store and skips the portal sign-in, so the request carries no
        // session.
        CookieHandler.setDefault(new CookieManager());
        String page = get("accueilMesListeDiffusionInit.action");
        assertTrue(page, page.contains("id=\"pasAcces\""));
    }
}
