package org.valnorex.services.webboticely;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;
import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.valnorex.services.webboticely.batch.BatchSuppressionPhysiqueModule;
import org.valnorex.services.webboticely.batch.RepriseNomsFichiersBoticely;
import org.valnorex.socle.core.test.JettyEmbarque;
import org.valnorex.socle.core.utils.CryptageUtils;

/**
 * L'application démarrée dans un Jetty embarqué sur src/main/webapp, parcourue en HTTP comme par un
 * navigateur passé par la connexion du portail (enseignante 12 : gestionnaire des sites, créatrice du site 1).
 */
public class BoticelyWebTest {

    private static Server server;
    private static String base;
    private static Connection cnx;
    private static File config;

    @BeforeClass
    public static void demarrer() throws Exception {
        // section commune : fichiers des sites sous un dossier temporaire
        config = Files.createTempDirectory("boticely").toFile();
        FileOutputStream out = new FileOutputStream(new File(config, "fmk-core-ent.properties"));
        out.write(("ECHANGES_LOGIN=portail\nECHANGES_MOT_DE_PASSE=portail\nCHEMIN_FICHIERS_COMMUN=" + config.getPath() + "\n").getBytes("UTF-8"));
        out.close();
        // section de l'application : CSV du batch de suppression sous le même dossier
        out = new FileOutputStream(new File(config, "webboticely.properties"));
        out.write(("CHEMIN_FICHIERS_RELATIF_APPLI=/webboticely\nCHEMIN_CSV_SUPPRESSION_PHYSIQUE_BOTICELY=" + config.getPath() + "/\n").getBytes("UTF-8"));
        out.close();
        System.setProperty("ent.config.repertoire", config.getPath());
        server = JettyEmbarque.serveur();
        JettyEmbarque.jndi(server);
        base = JettyEmbarque.demarrer(server, JettyEmbarque.webapp("/webboticely", true));
        cnx = DriverManager.getConnection(JettyEmbarque.URL_BASE, "postgres", "");
    }

    @AfterClass
    public static void arreter() throws Exception {
        server.stop();
        cnx.close();
    }

    private static String valeur(String requete) throws Exception {
        ResultSet rs = cnx.createStatement().executeQuery(requete);
        return rs.next() ? rs.getString(1) : null;
    }

    /** GET (corps null) ou POST d'un formulaire ; rend la page (statut 200 attendu). */
    private static String appel(String chemin, String corps) throws Exception {
        HttpURLConnection cnx = (HttpURLConnection) new URL(base + chemin).openConnection();
        cnx.setRequestProperty("Authorization", "Basic cG9ydGFpbDpwb3J0YWls");
        if (corps != null) {
            cnx.setDoOutput(true);
            cnx.getOutputStream().write(corps.getBytes("UTF-8"));
        }
        return JettyEmbarque.texte(cnx, 200);
    }

    private static String connecter(String id, String type) throws Exception {
        CookieHandler.setDefault(new CookieManager());
        return appel("accueilBoticelyInit.action?ENT_USERID=" + id + "&ENT_USERTYPE=" + type + "&ENT_PORTEUR=P1", null);
    }

    private static String groupe(String page, String regex) {
        Matcher m = Pattern.compile(regex).matcher(page);
        assertTrue(regex + " dans " + page, m.find());
        return m.group(1);
    }

    /** Corps du formulaire de la page vers action, comme l'envoie un navigateur : champs cachés et cases cochées, puis ces saisies. */
    private static String poster(String page, String action, String... saisies) throws Exception {
        String form = groupe(page, "(?s)(<form action=\"" + action + "\".*?</form>)");
        StringBuilder corps = new StringBuilder();
        Matcher c = Pattern.compile("<input type=\"(hidden|checkbox)\" name=\"([^\"]+)\" value=\"([^\"]*)\"( checked)?").matcher(form);
        while (c.find()) {
            if ("hidden".equals(c.group(1)) || c.group(4) != null) {
                corps.append(URLEncoder.encode(c.group(2), "UTF-8")).append('=')
                        .append(URLEncoder.encode(StringEscapeUtils.unescapeHtml(c.group(3)), "UTF-8")).append('&');
            }
        }
        for (int i = 0; i < saisies.length; i += 2) {
            corps.append(URLEncoder.encode(saisies[i], "UTF-8")).append('=').append(URLEncoder.encode(saisies[i + 1], "UTF-8")).append('&');
        }
        return appel(action, corps.toString());
    }

    /** Nom de la case à cocher (droit ou résultat de recherche) de la ligne d'identifiant HTML id. */
    private static String caseDe(String page, String id, String champ) {
        return groupe(groupe(page, "(?s)(<li id=\"" + id + "\">.*?</li>)"), "<input type=\"checkbox\" name=\"([^\"]*" + champ + ")\"");
    }

    /** Le formulaire de la page qui porte ces champs cachés (nom=valeur), celui du bouton choisi. */
    private static String formulaire(String page, String... champs) {
        Matcher f = Pattern.compile("(?s)<form .*?</form>").matcher(page);
        while (f.find()) {
            boolean trouve = true;
            for (String champ : champs) {
                trouve &= f.group().contains("name=\"" + champ.replace("=", "\" value=\"") + "\"");
            }
            if (trouve) {
                return f.group();
            }
        }
        throw new AssertionError(String.join(", ", champs) + " dans " + page);
    }

    /** Création (droits du créateur, passage aux droits), publication, modification et suppression d'un site. */
    @Test
    public void cycleDeVieDuSite() throws Exception {
        String page = connecter("12", "ENS");
        assertTrue(page, page.contains("Club sciences") && page.contains("id=\"creer\""));
        page = appel("creationSiteFin.action", "choixTraitementStr=creationSite&siteDto.titreStr=Atelier&siteDto.descriptionStr=Essai");
        assertTrue(page, page.contains("Modification du site Atelier"));
        String id = groupe(page, "<span id=\"entiteId\">(\\d+)</span>");
        assertTrue(appel("accueilBoticelyInit.action", null).matches("(?s).*id=\"site-" + id + "\">.*?class=\"actif\">false<.*"));
        appel("accueilBoticelyFin.action?choixTraitementStr=publicationSite&siteDto.idLg=" + id, null);
        assertTrue(appel("accueilBoticelyInit.action", null).matches("(?s).*id=\"site-" + id + "\">.*?class=\"actif\">true<.*"));
        appel("accueilBoticelyFin.action?choixTraitementStr=modificationSite&siteDto.idLg=" + id, null);
        page = appel("modificationSiteFin.action", "choixTraitementStr=modificationSite&siteDto.idLg=" + id
                + "&siteDto.titreStr=Atelier+bis&siteDto.descriptionStr=Essai&siteDto.positionMenuStr=GAUCHE");
        assertTrue(page, page.contains(id + " Atelier bis (true)"));
        assertEquals("t", valeur("SELECT publication_date IS NOT NULL FROM boticely_site WHERE id = " + id));
        appel("accueilBoticelyFin.action?choixTraitementStr=suppressionSite&siteDto.idLg=" + id, null);
        assertFalse(appel("accueilBoticelyInit.action", null).contains("id=\"site-" + id + "\""));
    }

    /** Sans titre ni description, le site n'est pas créé et les erreurs sont affichées. */
    @Test
    public void siteInvalide() throws Exception {
        connecter("12", "ENS");
        String page = appel("creationSiteFin.action", "choixTraitementStr=creationSite&siteDto.titreStr=");
        assertTrue(page, page.contains("Le titre est obligatoire.") && page.contains("La description est obligatoire."));
    }

    /**
     * Page à deux colonnes ajoutée au menu ; par les formulaires de la page, textes ajoutés à ses zones, modifié, déplacé et
     * supprimé, en-tête et pied du site ; un élève lecteur les lit, sans formulaires.
     */
    @Test
    public void pagesEtContenus() throws Exception {
        connecter("12", "ENS");
        String page = appel("accueilBoticelyFin.action?choixTraitementStr=affichageSite&siteDto.idLg=1", null);
        assertTrue(page, page.contains("<span id=\"droitEcriture\">true</span>") && page.contains("Bienvenue au club sciences"));
        page = appel("creationPageFin.action", "choixTraitementStr=creationPage&pageDto.siteDto.idLg=1&pageDto.titreStr=Agenda&pageDto.modeleDto.idLg=2");
        assertTrue(page, page.contains("La page a été créée.") && page.matches("(?s).*id=\"page\">\\d+ Agenda<.*"));
        String id = groupe(page, "id=\"page\">(\\d+) Agenda<");
        page = appel("affichagePageFin.action?choixTraitementStr=affichagePage&pageDto.idLg=" + id, null);
        assertTrue(page, page.contains(">Agenda</a>"));
        for (String[] texte : new String[][] {{"2", "Sortie"}, {"2", "Atelier"}, {"3", "Expo"}}) {
            poster(formulaire(page, "choixTraitementStr=creationContenu", "contenuDto.zoneDto.idLg=" + texte[0]), "gererContenuAjax.action",
                    "contenuDto.contenuStr", texte[1]);
        }
        // chaque envoi réaffiche la page
        page = appel("affichagePageInit.action?pageDto.idLg=" + id, null);
        String sortie = groupe(page, "id=\"contenu-(\\d+)\">Sortie<"), atelier = groupe(page, "id=\"contenu-(\\d+)\">Atelier<");
        poster(formulaire(page, "choixTraitementStr=modificationContenu", "contenuDto.idLg=" + sortie), "gererContenuAjax.action",
                "contenuDto.contenuStr", "Sortie au parc");
        poster(formulaire(page, "choixTraitementStr=ordonnancementContenu", "contenuDto.idLg=" + atelier), "gererContenuAjax.action");
        poster(formulaire(page, "provenanceStr=entete"), "modifierEnteteOuPiedAjax.action", "siteDto.contenuHeaderStr", "Club du mercredi");
        poster(formulaire(page, "provenanceStr=pied"), "modifierEnteteOuPiedAjax.action", "siteDto.contenuFooterStr", "Fin du club");
        page = appel("affichagePageInit.action?pageDto.idLg=" + id, null);
        assertTrue(page, page.matches("(?s).*id=\"entete\">Club du mercredi<.*zone-2.*>Atelier<.*>Sortie au parc<.*zone-3.*>Expo<.*id=\"pied\">Fin du club<.*"));
        poster(formulaire(page, "choixTraitementStr=suppressionContenu", "contenuDto.idLg=" + atelier), "gererContenuAjax.action");
        assertEquals("Expo,Sortie au parc", valeur("SELECT string_agg(contenu, ',' ORDER BY contenu) FROM boticely_contenu WHERE page_id = " + id));
        connecter("10", "ELV");
        appel("accueilBoticelyFin.action?choixTraitementStr=affichageSite&siteDto.idLg=1", null);
        page = appel("affichagePageFin.action?choixTraitementStr=affichagePage&pageDto.idLg=" + id, null);
        assertTrue(page, page.matches("(?s).*Club du mercredi.*Sortie au parc.*Expo.*Fin du club.*") && !page.contains("<form"));
    }

    /**
     * Écran des droits d'un site : une enseignante rédactrice, le groupe 6A lecteur puis retiré, l'ouverture aux visiteurs
     * de la page publique du collège.
     */
    @Test
    public void droitsDuSite() throws Exception {
        connecter("12", "ENS");
        String page = appel("creationSiteFin.action", "choixTraitementStr=creationSite&siteDto.titreStr=Chorale&siteDto.descriptionStr=Essai");
        String id = groupe(page, "<span id=\"entiteId\">(\\d+)</span>");
        page = poster(page, "rechercherUtilisateursAjax.action", "criteresRechercheUtilisateurDto.critereMotsClesCarnetStr", "Salonnier");
        page = poster(page, "ajouterUtilisateursAjax.action", caseDe(page, "r-10500", "selectionne"), "true");
        page = poster(page, "rechercherGroupesAjax.action", "criteresRechercheGroupeDto.critereMotsClesCarnetStr", "6A");
        page = poster(page, "ajouterGroupesAjax.action", caseDe(page, "rg-1", "selectionne"), "true");
        poster(page, "modifierDroitsEtPermissionsAjax.action", caseDe(page, "u-10500", "ecritureBln"), "true");
        assertEquals("2", valeur("SELECT count(*) FROM droit_entite WHERE entite_id = " + id + " AND ((type_cible = 'U' AND cible_id = 10500"
                + " AND ecriture) OR (type_cible = 'G' AND cible_id = 1 AND lecture AND NOT ecriture))"));
        connecter("10500", "ENS");
        appel("modificationSiteFin.action", "choixTraitementStr=modificationSite&siteDto.idLg=" + id + "&siteDto.titreStr=Chorale+bis&siteDto.descriptionStr=Essai");
        assertEquals("10500", valeur("SELECT modificateur_id FROM boticely_site WHERE id = " + id));
        appel("accueilBoticelyFin.action?choixTraitementStr=publicationSite&siteDto.idLg=" + id, null);
        assertTrue(connecter("10", "ELV").contains("id=\"site-" + id + "\""));
        connecter("12", "ENS");
        page = poster(appel("accueilBoticelyFin.action?choixTraitementStr=modificationSite&siteDto.idLg=" + id, null), "modificationSiteFin.action");
        page = appel(groupe(page, "href=\"(supprimerDroitsAjax.action\\?groupeId=1)\""), null);
        page = poster(page, "modifierDroitsEtPermissionsAjax.action");
        assertFalse(connecter("10", "ELV").contains("id=\"site-" + id + "\""));
        connecter("12", "ENS");
        page = poster(appel("accueilBoticelyFin.action?choixTraitementStr=modificationSite&siteDto.idLg=" + id, null), "modificationSiteFin.action");
        poster(poster(page, "ajouterGroupesPagePubliqueAjax.action", "etablissementId", "1"), "modifierDroitsEtPermissionsAjax.action");
        CookieHandler.setDefault(new CookieManager());
        assertTrue(appel("accueilBoticelyInit.action?etabPubliqueId=1", null).contains("id=\"site-" + id + "\""));
    }

    /** Après un site ouvert, un autre créé : son écran des droits mène à son contenu, où une page créée lui revient. */
    @Test
    public void contenuDuSiteCree() throws Exception {
        connecter("12", "ENS");
        appel("accueilBoticelyFin.action?choixTraitementStr=affichageSite&siteDto.idLg=1", null);
        appel("affichagePageFin.action?choixTraitementStr=accueil", null);
        String page = appel("creationSiteFin.action", "choixTraitementStr=creationSite&siteDto.titreStr=Journal&siteDto.descriptionStr=Essai");
        String id = groupe(page, "<span id=\"entiteId\">(\\d+)</span>");
        page = appel(groupe(page, "id=\"retour\" href=\"([^\"]+)\""), null);
        assertTrue(page, page.contains("<h1 id=\"site\">Journal</h1>"));
        // sa créatrice gère les droits de la page d'accueil créée avec le site
        page = poster(appel(groupe(page, "id=\"modifierPage\" href=\"([^\"]+)\"").replace("&amp;", "&"), null), "modificationPageFin.action");
        assertEquals(valeur("SELECT id FROM boticely_page WHERE site_id = " + id), groupe(page, "<span id=\"entiteId\">(\\d+)</span>"));
        page = appel(groupe(page, "id=\"retour\" href=\"([^\"]+)\""), null);
        page = appel(groupe(page, "id=\"creerPage\" href=\"([^\"]+)\"").replace("&amp;", "&"), null);
        page = appel("creationPageFin.action", "choixTraitementStr=creationPage&pageDto.titreStr=Une&pageDto.modeleDto.idLg=1&pageDto.siteDto.idLg="
                + groupe(page, "name=\"pageDto.siteDto.idLg\" value=\"(\\d+)\""));
        assertEquals(id, valeur("SELECT site_id FROM boticely_page WHERE titre = 'Une' ORDER BY id DESC"));
        // le choix "Droits" de la page créée ouvre l'écran des droits sur elle, pour sa créatrice ; ses liens mènent à cette page
        // dans son site et au formulaire du site
        String pageId = groupe(page, "name=\"pageDto.idLg\" value=\"(\\d+)\"");
        String droits = poster(page, "modificationPageFin.action");
        assertTrue(droits, droits.contains("<span id=\"entiteId\">" + pageId + "</span>"));
        page = appel(groupe(droits, "id=\"retour\" href=\"([^\"]+)\""), null);
        assertTrue(page, page.contains("<h1 id=\"site\">Journal</h1>") && page.contains("<h2 id=\"page\">Une</h2>"));
        page = appel(groupe(droits, "id=\"onglets\"><a href=\"([^\"]+)\""), null);
        assertTrue(page, page.contains("<p id=\"site\">" + id + " Journal"));
    }

    /** Un élève voit le site publié de son collège, pas le site non publié d'un autre, et ne peut pas créer. */
    @Test
    public void eleveSansDroitDeCreation() throws Exception {
        connecter("12", "ENS");
        appel("creationSiteFin.action", "choixTraitementStr=creationSite&siteDto.titreStr=Brouillon&siteDto.descriptionStr=Essai");
        String page = connecter("10", "ELV");
        assertTrue(page, page.contains("Club sciences") && !page.contains("Brouillon") && !page.contains("id=\"creer\""));
    }

    /** Derniers sites pour le portail : flux des sites lisibles, authentification des échanges exigée. */
    @Test
    public void echangesPortail() throws Exception {
        String flux = appel("echanges/boticely?utilisateurId=10&codePorteur=P1&typeUtilisateur=ELV&etablissementPublicId=1&publiqueBln=false", null);
        assertTrue(flux, flux.startsWith("<feed>") && flux.contains("<siteId>1</siteId>") && flux.contains("DURAND Claire"));
        HttpURLConnection cnx = (HttpURLConnection) new URL(base + "echanges/boticely?utilisateurId=10&codePorteur=P1"
                + "&etablissementPublicId=1&publiqueBln=false").openConnection();
        assertEquals(204, cnx.getResponseCode());
    }

    /**
     * Un visiteur non connecté parcourt les sites publics d'un établissement, et rien d'autre : ni un site non publié
     * ni sa page, ni un site ouvert à un autre établissement.
     */
    @Test
    public void visiteurSurLesSitesPublics() throws Exception {
        connecter("12", "ENS");
        String prive = groupe(appel("creationSiteFin.action", "choixTraitementStr=creationSite&siteDto.titreStr=Prive&siteDto.descriptionStr=Essai"),
                "<span id=\"entiteId\">(\\d+)</span>");
        String pagePrivee = groupe(appel("affichagePageInit.action", null), "pageDto.idLg=(\\d+)\"");
        CookieHandler.setDefault(new CookieManager());
        String page = appel("accueilBoticelyInit.action?etabPubliqueId=1", null);
        assertTrue(page, page.contains("href=\"affichagePageInit.action?etabPubliqueId=1&amp;siteIdLg=1\"") && !page.contains("modifier"));
        page = appel("affichagePageInit.action?etabPubliqueId=1&siteIdLg=1", null);
        assertTrue(page, page.contains("Bienvenue au club sciences") && page.contains("<span id=\"droitEcriture\">false</span>"));
        assertTrue(appel("creationSiteInit.action?etabPubliqueId=1", null).contains("id=\"pasAcces\""));
        assertTrue(appel("affichagePageInit.action?etabPubliqueId=1&siteIdLg=" + prive, null).contains("id=\"pasAcces\""));
        assertTrue(appel("affichagePageInit.action?etabPubliqueId=1&siteIdLg=1&pageDto.idLg=" + pagePrivee, null).contains("id=\"pasAcces\""));
        assertTrue(appel("affichagePageInit.action?etabPubliqueId=2&siteIdLg=1", null).contains("id=\"pasAcces\""));
    }

    /**
     * Après la page d'un site ouverte depuis son menu, le lien "voir" d'un autre site montre la page de cet autre site, pour
     * l'utilisateur comme pour le visiteur, revenu ou non à la liste par le retour arrière du navigateur.
     */
    @Test
    public void voirUnAutreSite() throws Exception {
        connecter("12", "ENS");
        String page = appel("creationSiteFin.action", "choixTraitementStr=creationSite&siteDto.titreStr=Gazette&siteDto.descriptionStr=Essai");
        String id = groupe(page, "<span id=\"entiteId\">(\\d+)</span>");
        poster(poster(page, "ajouterGroupesPagePubliqueAjax.action", "etablissementId", "1"), "modifierDroitsEtPermissionsAjax.action");
        appel("accueilBoticelyFin.action?choixTraitementStr=publicationSite&siteDto.idLg=" + id, null);
        String pageId = groupe(appel("accueilBoticelyFin.action?choixTraitementStr=affichageSite&siteDto.idLg=" + id, null), "pageDto.idLg=(\\d+)\"");
        appel("affichagePageFin.action?choixTraitementStr=affichagePage&pageDto.idLg=" + pageId, null);
        appel("affichagePageFin.action?choixTraitementStr=accueil", null);
        assertTrue(appel("accueilBoticelyFin.action?choixTraitementStr=affichageSite&siteDto.idLg=1", null).contains("Bienvenue au club sciences"));
        CookieHandler.setDefault(new CookieManager());
        appel("affichagePageInit.action?etabPubliqueId=1&siteIdLg=" + id + "&pageDto.idLg=" + pageId, null);
        appel("accueilBoticelyInit.action?etabPubliqueId=1", null);
        assertTrue(appel("affichagePageInit.action?etabPubliqueId=1&siteIdLg=1", null).contains("Bienvenue au club sciences"));
        // retour arrière du navigateur, de la page du site à la liste gardée en cache : la liste n'est pas redemandée
        appel("affichagePageInit.action?etabPubliqueId=1&siteIdLg=" + id + "&pageDto.idLg=" + pageId, null);
        page = appel("affichagePageInit.action?etabPubliqueId=1&siteIdLg=1", null);
        assertTrue(page, page.contains("Bienvenue au club sciences"));
    }

    /**
     * Suppression physique d'un créateur : son site passe au rédacteur restant, sa web-conférence garde ses droits
     * (créateur compris, pour le batch des web-conférences).
     */
    @Test
    public void batchSuppressionPhysiqueCreateur() throws Exception {
        cnx.createStatement().execute("DELETE FROM droit_entite WHERE entite_id IN (16901, 16951); DELETE FROM boticely_site WHERE id = 16901;"
                + "DELETE FROM webconf_session WHERE id = 16951; DELETE FROM personne WHERE id IN (16901, 16902);"
                + "INSERT INTO personne (id, nom_usage, prenom, code_porteur, date_suppression) VALUES (16901, 'Purge', 'Paul', 'P1', now()),"
                + " (16902, 'Relais', 'Rita', 'P1', NULL);"
                + "INSERT INTO boticely_site (id, titre, contenu_header, contenu_footer, createur_id) VALUES (16901, 'Purge', '', '', 16901);"
                + "INSERT INTO webconf_session VALUES (16951, 'Conf', now(), now(), 16901);"
                + "INSERT INTO droit_entite (entite_id, type_cible, cible_id, ecriture, createur) VALUES (16901, 'U', 16901, TRUE, TRUE),"
                + " (16901, 'U', 16902, TRUE, FALSE), (16951, 'U', 16901, TRUE, TRUE), (16951, 'U', 16902, TRUE, FALSE)");
        BatchSuppressionPhysiqueModule.main(new String[] {"P1"});
        assertEquals("16902", valeur("SELECT createur_id FROM boticely_site WHERE id = 16901"));
        assertEquals("t", valeur("SELECT createur FROM droit_entite WHERE entite_id = 16901 AND cible_id = 16902"));
        assertEquals("f", valeur("SELECT createur FROM droit_entite WHERE entite_id = 16951 AND cible_id = 16902"));
        assertEquals("t", valeur("SELECT createur FROM droit_entite WHERE entite_id = 16951 AND cible_id = 16901"));
    }

    /** Reprise des liens de fichiers : le chemin chiffré est réécrit vers le dossier des fichiers de l'application. */
    @Test
    public void repriseNomsFichiers() throws Exception {
        cnx.createStatement().execute("DELETE FROM boticely_site WHERE id = 16903; INSERT INTO boticely_site (id, titre, contenu_header,"
                + " contenu_footer) VALUES (16903, 'Reprise', '', '<a href=\"recuperationFichier.action?cheminStr="
                + CryptageUtils.encrypte("/ancien/16903/plan.pdf") + "\">plan</a>')");
        RepriseNomsFichiersBoticely.main(new String[] {"P1"});
        String chemin = CryptageUtils.decrypte(groupe(valeur("SELECT contenu_footer FROM boticely_site WHERE id = 16903"), "cheminStr=(\\w+)\""));
        assertEquals(config.getPath() + "/webboticely/16903/plan.pdf", chemin);
    }

    /** Reprise avec un site sans en-tête ni pied de page : elle va à son terme. */
    @Test
    public void repriseSiteSansEnTete() throws Exception {
        cnx.createStatement().execute("DELETE FROM boticely_site WHERE id = 16904; INSERT INTO boticely_site (id, titre) VALUES (16904, 'Vide')");
        RepriseNomsFichiersBoticely.main(new String[] {"P1"});
        assertEquals("Vide", valeur("SELECT titre FROM boticely_site WHERE id = 16904 AND contenu_header IS NULL"));
    }
}
