package org.valnorex.services.webconf;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;
import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.valnorex.socle.core.test.JettyEmbarque;

/**
 * L'application démarrée dans un Jetty embarqué sur src/main/webapp (serveur de web-conférence : la doublure),
 * parcourue en HTTP comme par un navigateur passé par la connexion du portail (enseignante 12 : gestionnaire).
 */
public class WebconfWebTest {

    private static Server server;
    private static String base;

    @BeforeClass
    public static void demarrer() throws Exception {
        server = JettyEmbarque.serveur();
        JettyEmbarque.jndi(server);
        base = JettyEmbarque.demarrer(server, JettyEmbarque.webapp("/webconf", true));
    }

    @AfterClass
    public static void arreter() throws Exception {
        server.stop();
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
        return appel("listeWebconferencesInit.action?ENT_USERID=" + id + "&ENT_USERTYPE=" + type + "&ENT_PORTEUR=P1", null);
    }

    private static String groupe(String page, String regex) {
        Matcher m = Pattern.compile(regex).matcher(page);
        assertTrue(regex + " dans " + page, m.find());
        return m.group(1);
    }

    /** Corps du formulaire de la page vers action : ses champs cachés tels que rendus, puis ces saisies (nom, valeur). */
    private static String formulaire(String page, String action, String... saisies) throws Exception {
        String form = groupe(page, "(?s)(<form action=\"" + action + "\".*?</form>)");
        StringBuilder corps = new StringBuilder();
        for (Matcher c = Pattern.compile("<input type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(form); c.find(); ) {
            corps.append(URLEncoder.encode(c.group(1), "UTF-8")).append('=')
                    .append(URLEncoder.encode(StringEscapeUtils.unescapeHtml(c.group(2)), "UTF-8")).append('&');
        }
        for (int i = 0; i < saisies.length; i += 2) {
            corps.append(URLEncoder.encode(saisies[i], "UTF-8")).append('=').append(URLEncoder.encode(saisies[i + 1], "UTF-8")).append('&');
        }
        return corps.toString();
    }

    private static String poster(String page, String action, String... saisies) throws Exception {
        return appel(action, formulaire(page, action, saisies));
    }

    /** Nom de la case à cocher de la ligne de résultat d'identifiant HTML id. */
    private static String caseResultat(String page, String id) {
        return groupe(page, "id=\"" + id + "\">\\s*<input type=\"checkbox\" name=\"([^\"]+)\"");
    }

    /** Champs de date d'une session commençant dans minutes et finissant à 23 h 59 le même jour. */
    private static String dates(int minutes) {
        Calendar debut = Calendar.getInstance();
        debut.add(Calendar.MINUTE, minutes);
        return "&sessionPlanifieeDto.jour=" + new SimpleDateFormat("dd/MM/yyyy").format(debut.getTime())
                + "&sessionPlanifieeDto.heureDebut=" + debut.get(Calendar.HOUR_OF_DAY) + "&sessionPlanifieeDto.minuteDebut="
                + debut.get(Calendar.MINUTE) + "&sessionPlanifieeDto.heureFin=23&sessionPlanifieeDto.minuteFin=59";
    }

    /** Création (lien de la salle proche du début), modification, invitation d'un personnel et d'un groupe par les pages, suppression. */
    @Test
    public void cycleDeVieDeLaSession() throws Exception {
        String page = connecter("12", "ENS");
        assertTrue(page, page.contains("id=\"creer\""));
        page = appel("creerSessionFin.action", "choixTraitementStr=enregistrerSession&sessionPlanifieeDto.sessionNameStr=Conseil" + dates(2));
        assertTrue(page, page.contains("La session a été créée."));
        String id = groupe(page, "id=\"session\">(\\d+) Conseil<");
        page = appel("listeWebconferencesInit.action", null);
        assertTrue(page, page.contains("/salle/" + id + "?participant=12&amp;nom=DURAND+Claire"));
        page = appel("salle/" + id + "?participant=12&nom=DURAND+Claire", null);
        assertTrue(page, page.contains("<h1 id=\"session\">Conseil</h1>") && page.contains("DURAND Claire (12)"));
        appel("listeWebconferencesFin.action?choixTraitementStr=modifierSession&sessionIdSelectionne=" + id, null);
        page = appel("modifierSessionFin.action", "choixTraitementStr=enregistrerSession&sessionPlanifieIdSelectionne=" + id
                + "&sessionPlanifieeDto.sessionNameStr=Conseil+bis" + dates(1440).replaceAll("heureDebut=\\d+&sessionPlanifieeDto.minuteDebut=\\d+",
                "heureDebut=9&sessionPlanifieeDto.minuteDebut=5"));
        assertTrue(page, page.contains("La session a été modifiée."));
        page = appel(groupe(page, "href=\"([^\"]+)\">Participants<").replace("&amp;", "&"), null);
        assertTrue(page, page.contains("id=\"entite\">Conseil bis<") && page.contains("id=\"u-12\""));
        page = poster(page, "rechercherUtilisateursAjax.action", "criteresRechercheUtilisateurDto.critereMotsClesCarnetStr", "Bernard");
        page = poster(page, "ajouterUtilisateursAjax.action", caseResultat(page, "r-13"), "true");
        page = poster(page, "rechercherGroupesAjax.action", "criteresRechercheGroupeDto.critereMotsClesCarnetStr", "6A");
        page = poster(page, "ajouterGroupesAjax.action", caseResultat(page, "rg-1"), "true");
        assertTrue(page, page.contains("id=\"u-13\"") && page.contains("id=\"g-1\""));
        poster(page, "modifierDroitsEtPermissionsAjax.action");
        // l'élève 10 est invité par le groupe 6A
        assertTrue(connecter("10", "ELV").contains("id=\"session-" + id + "\""));
        page = connecter("13", "PERS");
        assertTrue(page, page.contains("id=\"session-" + id + "\"") && !page.contains("id=\"creer\""));
        String flux = appel("echanges/news?utilisateurId=13&codePorteur=P1&typeUtilisateur=PERS", null);
        assertTrue(flux, flux.contains("<texte>Conseil bis</texte>") && flux.contains("sessionPlanifieIdSelectionne%3D" + id));
        // l'invité lit la session mais ne peut ni la modifier ni la supprimer
        assertTrue(appel("modifierSessionInit.action?sessionPlanifieIdSelectionne=" + id, null).contains("id=\"pasAcces\""));
        assertTrue(appel("listeWebconferencesFin.action?choixTraitementStr=supprimerSession&sessionIdSelectionne=" + id, null)
                .contains("id=\"pasAcces\""));
        connecter("12", "ENS");
        page = appel("listeWebconferencesFin.action?choixTraitementStr=afficherSession&sessionIdSelectionne=" + id, null);
        assertTrue(page, page.contains("<span id=\"debut\">09:05</span>") && page.contains("<span id=\"fin\">23:59</span>")
                && page.contains("<span id=\"createur\">DURAND Claire</span>"));
        assertTrue(appel("listeWebconferencesFin.action?choixTraitementStr=aucun", null).contains("id=\"sessions\""));
        appel("listeWebconferencesFin.action?choixTraitementStr=supprimerSession&sessionIdSelectionne=" + id, null);
        assertFalse(appel("listeWebconferencesInit.action", null).contains("id=\"session-" + id + "\""));
    }

    /** Une session ne commence pas dans le passé et finit après son début. */
    @Test
    public void sessionInvalide() throws Exception {
        connecter("12", "ENS");
        String page = appel("creerSessionFin.action", "choixTraitementStr=enregistrerSession&sessionPlanifieeDto.sessionNameStr=Hier"
                + dates(-1440).replace("heureFin=23", "heureFin=0").replace("minuteFin=59", "minuteFin=0"));
        assertTrue(page, page.contains("La session ne peut pas commencer avant maintenant.")
                && page.contains("La fin de la session doit suivre son début."));
    }
}
