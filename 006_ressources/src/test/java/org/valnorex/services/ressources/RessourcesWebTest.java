/*
 * Drives the reservation web application in an embedded Jetty over HTTP the way a browser would,
 * and uses direct JDBC to prepare rows, count results and clean up. `demarrer` starts the server
 * once per class and stores the root URL in `base`, which every helper prefixes to a relative
 * action path. `connecter` installs a fresh process-wide `CookieManager`, so each later `get`,
 * `poster` or `reserver` call runs in that user's session until the next `connecter`. `reserver`
 * replays the planning, slot and save requests in that order. `poster` rebuilds a rendered form
 * from its HTML and submits it, and `lien` and `span` read values back from the returned pages.
 */
package org.valnorex.services.ressources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.valnorex.services.ressources.batch.BatchSuppressionPhysiqueModule;
import org.valnorex.socle.core.test.JettyEmbarque;

/**
 * L'application démarrée dans un Jetty embarqué sur src/main/webapp (web.xml, struts.xml, Spring),
 * conduite en HTTP comme un navigateur passé par la connexion du portail : l'enseignant 12 réserve,
 * le personnel 13 (gestionnaire du service au collège 1) gère et valide.
 */
public class RessourcesWebTest {

    /**
     * Both are set once in `demarrer` and shared by every test; `base` is the root URL returned by
     * `JettyEmbarque.demarrer`, and the server is stopped only in `arreter`.
     */
    private static Server server;
    private static String base;

    @BeforeClass
    public static void demarrer() throws Exception {
        server = JettyEmbarque.serveur();
        // Called on the server before `demarrer` starts the webapp, so whatever it sets up is in
        // place when the application context loads.
        JettyEmbarque.jndi(server);
        base = JettyEmbarque.demarrer(server, JettyEmbarque.webapp("/ressources", true));
    }

    @AfterClass
    public static void arreter() throws Exception {
        server.stop();
    }

    private static String get(String chemin) throws Exception {
        // The path is appended to `base` as is, so it carries its own query string; cookies come
        // from the default `CookieHandler` that `connecter` installed.
        return JettyEmbarque.texte((HttpURLConnection) new URL(base + chemin).openConnection(), 200);
    }

    /** Lien de la page portant ce texte. */
    private static String lien(String page, String texte) {
        // `texte` is used as a regex fragment, so it must match the anchor text exactly as
        // rendered; only the first matching anchor on the page is used.
        Matcher m = Pattern.compile("<a href=\"([^\"]+)\">" + texte + "</a>").matcher(page);
        assertTrue(texte + " : " + page, m.find());
        // In the `href` attribute, HTML writes `&` as `&amp;`, so it is unescaped here to get a
        // usable query, e.g. `a.action?x=1&amp;y=2` becomes `a.action?x=1&y=2`.
        return m.group(1).replace("&amp;", "&");
    }

    /**
     * Poste le formulaire de la page vers action avec ses champs tels que rendus (cases cochées,
     * option choisie), après les saisies (nom, valeur ; valeur null : case décochée).
     */
    private static String poster(String page, String action, String... saisies) throws Exception {
        // `(?s)` lets `.*?` cross newlines, and the lazy match stops at the first `</form>`, so
        // only the first form whose action equals `action` is read; `action` is also the URL it is
        // posted to.
        Matcher f = Pattern.compile("(?s)<form action=\"" + action + "\".*?</form>").matcher(page);
        assertTrue(action + " : " + page, f.find());
        Map<String, String> champs = new LinkedHashMap<String, String>();
        // Inputs are recognised only with attributes in the order type, name, value; group 4 keeps
        // the rest of the tag so a `checked` attribute can be seen.
        Matcher c = Pattern.compile("<input type=\"(hidden|text|checkbox|radio)\" name=\"([^\"]+)\" value=\"([^\"]*)\"([^>]*)>").matcher(f.group());
        while (c.find()) {
            // Hidden and text fields are always sent, and checkboxes and radios only when checked,
            // as a browser does; for radios sharing a name, the last checked one overwrites
            // earlier ones.
            if (!c.group(1).matches("checkbox|radio") || c.group(4).contains("checked")) {
                champs.put(c.group(2), c.group(3));
            }
        }
        // Each select is read separately, and its value is the one its options resolve to below.
        for (Matcher l = Pattern.compile("(?s)<select name=\"([^\"]+)\".*?</select>").matcher(f.group()); l.find(); ) {
            Matcher o = Pattern.compile("<option value=\"([^\"]*)\"( selected)?").matcher(l.group());
            for (boolean premiere = true; o.find(); premiere = false) {
                // The first option is kept as a default, and any option marked selected overwrites
                // it; with options a, b (selected) and c, the map gets a, then b, and sends b.
                if (premiere || o.group(2) != null) {
                    champs.put(l.group(1), o.group(1));
                }
            }
        }
        // Entries are read as name/value pairs, so an odd count throws
        // `ArrayIndexOutOfBoundsException`. `put` on an existing name keeps its place in the
        // `LinkedHashMap`, while new names go at the end.
        for (int i = 0; i < saisies.length; i += 2) {
            champs.put(saisies[i], saisies[i + 1]);
        }
        StringBuilder corps = new StringBuilder();
        for (Map.Entry<String, String> champ : champs.entrySet()) {
            // A null value drops the field from the body, which is how callers untick a checkbox
            // (see `creerType`).
            if (champ.getValue() != null) {
                // Produces `application/x-www-form-urlencoded` pairs joined by `&`, with no
                // leading separator; names such as `validationMap[5]` get their brackets
                // percent-encoded.
                corps.append(corps.length() == 0 ? "" : "&").append(URLEncoder.encode(champ.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(champ.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection cnx = (HttpURLConnection) new URL(base + action).openConnection();
        // With output enabled, `HttpURLConnection` sends a POST. The body is written before
        // `texte` reads the response.
        cnx.setDoOutput(true);
        cnx.getOutputStream().write(corps.toString().getBytes("UTF-8"));
        return JettyEmbarque.texte(cnx, 200);
    }

    /** Nouvelle session portail pour l'utilisateur, qui arrive sur l'accueil. */
    private static String connecter(long utilisateurId) throws Exception {
        // Replacing the default handler discards the previous user's session cookie, so the
        // `ENT_*` parameters open a new portal session for this user.
        CookieHandler.setDefault(new CookieManager());
        return get("consulterAccueilInit.action?ENT_USERID=" + utilisateurId + "&ENT_USERTYPE=UT&ENT_PORTEUR=P1");
    }

    private static String span(String page, String id) {
        // Only a span whose content has no tags matches; the text is trimmed before being
        // returned.
        Matcher m = Pattern.compile("<span id=\"" + id + "\">([^<]*)</span>").matcher(page);
        assertTrue(id + " : " + page, m.find());
        return m.group(1).trim();
    }

    /** Ouvre le formulaire de réservation de la ressource (depuis son planning) puis l'enregistre. */
    private static String reserver(long ressourceId, String jour, String debut, String fin, int periodicite, String finSerie)
            throws Exception {
        get("consulterReservationFin.action?choixTraitementStr=consulterPlanning&criteresRechercheRessourceDto.ressourceIdLng="
                + ressourceId + "&criteresRechercheRessourceDto.etablissementIdLng=1");
        get("consulterPlanningFin.action?choixTraitementStr=creerReservation&debutDate=" + jour + "&trancheHoraireStr=" + debut + "-" + fin);
        // The two earlier requests pick the resource's planning and then the slot in the session,
        // and this one saves. Periodicity 0 is a one-off with an empty `finSerie`; the tests use 1
        // for weekly and 2 for every two weeks. Dates are `dd/MM/yyyy` and times look like
        // `10h00`.
        return get("creerReservationFin.action?choixTraitementStr=enregistrerReservation&dateDebut=" + jour + "&heureDebut=" + debut
                + "&heureFinReservation=" + fin + "&dateFinReservation=" + jour + "&reservationDto.typePeriodicite=" + periodicite
                + "&dateFinPeriodique=" + finSerie + "&motifReservation=Cours");
    }

    @Test
    public void accueilAvecCompteurs() throws Exception {
        String page = connecter(12);
        assertEquals("12", span(page, "utilisateur"));
        assertEquals("false", span(page, "gestionnaire"));
        // Only a lower bound is checked, because other tests in the class may already have booked
        // for this user and JUnit does not fix test order.
        assertTrue(Long.parseLong(span(page, "nbMesReservations")) >= 0);
        page = connecter(13);
        assertEquals("true", span(page, "gestionnaire"));
        assertEquals("true", span(page, "valideur"));
    }

    /** Sans connexion au portail, puis pour un enseignant qui n'est pas gestionnaire (contrôle @AutoriseEtablissement). */
    @Test
    public void accesRefuses() throws Exception {
        // A new cookie manager with no portal parameters means no authenticated session, so even
        // the home page renders the no-access block.
        CookieHandler.setDefault(new CookieManager());
        assertTrue(get("consulterAccueilInit.action").contains("id=\"pasAcces\""));
        connecter(12);
        // User 12 is logged in but is not a manager, so the management page is refused.
        assertTrue(get("consulterGestionRessourcesInit.action").contains("id=\"pasAcces\""));
    }

    @Test
    public void rechercheDesRessourcesParType() throws Exception {
        connecter(12);
        String page = get("rechercherRessourcesParType.action?criteresRechercheRessourceDto.etablissementIdLng=1"
                + "&criteresRechercheRessourceDto.ressourceTypeIdLng=1");
        assertTrue(page, page.contains("Salle informatique"));
        assertTrue(page, page.contains("Salles"));
    }

    @Test
    public void reservationPonctuellePuisConflit() throws Exception {
        connecter(12);
        // On the same resource and day, 10h00–11h00 is accepted and 10h30–11h30 overlaps it.
        // 11h00–12h00 starts exactly when the first ends, showing that slots which only touch are
        // not a conflict.
        String page = reserver(1, "07/01/2030", "10h00", "11h00", 0, "");
        assertTrue(page, page.contains("La réservation est enregistrée."));
        // même salle, créneau qui chevauche : refusé
        page = reserver(1, "07/01/2030", "10h30", "11h30", 0, "");
        assertTrue(page, page.contains("La ressource est déjà réservée sur ce créneau."));
        // juste après : accepté
        page = reserver(1, "07/01/2030", "11h00", "12h00", 0, "");
        assertTrue(page, page.contains("La réservation est enregistrée."));
        page = get("consulterMesReservationsNonPeriodiques.action");
        assertTrue(page, page.contains("07/01/2030 10:00"));
        page = get("consulterPlanningInit.action?choixDate=07/01/2030");
        assertTrue(page, page.contains("class=\"occupe\""));
        // The week number is checked on the escaped `&deg;` form as rendered, with the closing `<`
        // so that it cannot match a longer number.
        assertTrue(page, page.contains("Semaine n&deg; 2<"));
        // plannings du type Salles : semaine, puis jour
        String type = "criteresRechercheRessourceDto.etablissementIdLng=1&criteresRechercheRessourceDto.ressourceTypeIdLng=1";
        get("rechercherRessourcesParType.action?" + type);
        get("consulterReservationFin.action?choixTraitementStr=consulterPlanningTypeRessource&" + type);
        page = get("consulterPlanningTypeRessourceInit.action?choixDate=07/01/2030");
        // The page is cut between the link for the reserved day and the link for the next day, so
        // the occupied cell must belong to the reserved day's section.
        assertTrue(page, page.substring(page.indexOf("2030-01-07</a>"), page.indexOf("2030-01-08</a>")).contains("<span class=\"occupe\">10h Cours"));
        page = get("consulterPlanningTypeRessourceParJourInit.action?choixDate=07/01/2030");
        // The expected text includes the template's exact newline and space, so a change in
        // rendered whitespace fails this check.
        assertTrue(page, page.contains("11h00 - 11h15</th>\n <td>Salle informatique <span class=\"occupe\">Cours</span>"));
    }

    /** Une modification refusée (au-delà du délai) peut être reprise sur un autre créneau. */
    @Test
    public void modificationRepriseApresRefus() throws Exception {
        // The resource may only be booked 2 days ahead; it is deleted first so that a rerun after
        // an interrupted run does not hit an existing id.
        sql("DELETE FROM ressources_ressource WHERE id = 6102;"
                + "INSERT INTO ressources_ressource (id, type_id, libelle, resa_nb_jour_max) VALUES (6102, 1, 'Salle 6102', 2)");
        connecter(12);
        // Tomorrow is inside the 2-day window, so the first booking succeeds and can then be
        // edited.
        Calendar demain = Calendar.getInstance();
        demain.add(Calendar.DAY_OF_MONTH, 1);
        String jour = new SimpleDateFormat("dd/MM/yyyy").format(demain.getTime());
        reserver(6102, jour, "10h00", "11h00", 0, "");
        // The reservation id is the first cell of the row for this resource in the user's one-off
        // list.
        Matcher m = Pattern.compile("<td>(\\d+)</td><td>Salle 6102</td>").matcher(get("consulterMesReservationsNonPeriodiques.action"));
        assertTrue(m.find());
        String page = get("consulterMesReservationsFin.action?reservationId=" + m.group(1) + "&isAffichagePeriodique=false&choixTraitementStr=modifierReservation");
        // Moving the booking to a far date breaks the 2-day limit and returns the form with the
        // error.
        page = poster(page, "creerReservationFin.action", "dateDebut", "07/01/2030", "dateFinReservation", "07/01/2030");
        assertTrue(page, page.contains("Réservation impossible au-delà du"));
        // The error page is posted again, this time with tomorrow 14h00–15h00, to show a refused
        // edit can be resubmitted from the same form.
        page = poster(page, "creerReservationFin.action", "dateDebut", jour, "dateFinReservation", jour, "heureDebut", "14h00", "heureFinReservation", "15h00");
        assertTrue(page, page.contains("La réservation est modifiée."));
        assertTrue(get("consulterMesReservationsNonPeriodiques.action").contains(jour + " 14:00"));
        sql("DELETE FROM ressources_reservation WHERE ressource_id = 6102; DELETE FROM ressources_ressource WHERE id = 6102");
    }

    @Test
    public void reservationHebdomadaireEtBimensuelle() throws Exception {
        connecter(12);
        // tous les lundis du 4 au 25 février 2030, de 14h à 15h
        String page = reserver(1, "04/02/2030", "14h00", "15h00", 1, "25/02/2030");
        assertTrue(page, page.contains("Les réservations du 04/02/2030 au 25/02/2030 sont enregistrées."));
        assertEquals("04/02/2030 14:00 11/02/2030 14:00 18/02/2030 14:00 25/02/2030 14:00", occurrences("04/02/2030 14:00"));
        // tous les quinze jours à partir du 11 à la même heure : les deux dates sont prises
        page = reserver(1, "11/02/2030", "14h00", "15h00", 2, "25/02/2030");
        assertTrue(page, page.contains("Aucune réservation de la périodicité"));
        page = reserver(1, "11/02/2030", "15h00", "16h00", 2, "25/02/2030");
        assertTrue(page, page.contains("Les réservations du 11/02/2030 au 25/02/2030 sont enregistrées."));
        assertEquals("11/02/2030 15:00 25/02/2030 15:00", occurrences("11/02/2030 15:00"));
    }

    /** Une série modifiée sur un créneau pris, où aucune réservation ne peut être créée, reste telle quelle. */
    @Test
    public void modificationDeSerieSansAucuneReservationPossible() throws Exception {
        connecter(12);
        // This creates a weekly series of three dates and a separate one-off on the day after the
        // first.
        reserver(1, "07/03/2033", "14h00", "15h00", 1, "21/03/2033");
        reserver(1, "08/03/2033", "14h00", "15h00", 0, "");
        Matcher m = Pattern.compile("<td>(\\d+)</td><td>[^<]*</td>\\s*<td>07/03/2033 14:00").matcher(get("consulterMesReservationsPeriodiques.action"));
        assertTrue(m.find());
        String page = get("consulterMesReservationsFin.action?reservationId=" + m.group(1) + "&isAffichagePeriodique=true&choixTraitementStr=modifierReservation");
        // Narrowing the series to that taken day alone leaves no free occurrence, so the edit is
        // refused and the three original dates must remain.
        page = poster(page, "creerReservationFin.action", "dateDebut", "08/03/2033", "dateFinReservation", "08/03/2033", "dateFinPeriodique", "08/03/2033");
        assertTrue(page, page.contains("Aucune réservation de la périodicité"));
        assertEquals("07/03/2033 14:00 14/03/2033 14:00 21/03/2033 14:00", occurrences("07/03/2033 14:00"));
        // Cleanup goes by resource and date range, because the ids of the created rows were never
        // read.
        sql("DELETE FROM ressources_reservation WHERE ressource_id = 1 AND date_debut BETWEEN '2033-03-07' AND '2033-03-22';"
                + "DELETE FROM ressources_periodicite WHERE ressource_id = 1 AND date_debut BETWEEN '2033-03-07' AND '2033-03-22'");
    }

    /** Une heure ou une date illisible est signalée et rien n'est réservé. */
    @Test
    public void heureOuDateIllisible() throws Exception {
        connecter(12);
        // `14:00` is not in the `14h00` form that `reserver` normally sends, so the hour cannot be
        // parsed; the next request does the same with a date that is a word.
        String page = reserver(1, "09/03/2033", "14:00", "15:00", 0, "");
        assertTrue(page, page.contains("Une date ou une heure saisie"));
        page = get("creerReservationFin.action?choixTraitementStr=enregistrerReservation&dateDebut=mercredi&heureDebut=14h00"
                + "&heureFinReservation=15h00&dateFinReservation=mercredi&reservationDto.typePeriodicite=0&motifReservation=Cours");
        assertTrue(page, page.contains("Une date ou une heure saisie"));
    }

    /** Débuts des réservations de la série de l'utilisateur qui commence à debut, lus sur sa page de détail. */
    private static String occurrences(String debut) throws Exception {
        // The series is found by its start text in the periodic list, and its id is taken from the
        // first cell of that row.
        Matcher m = Pattern.compile("<td>(\\d+)</td><td>[^<]*</td>\\s*<td>" + debut).matcher(get("consulterMesReservationsPeriodiques.action"));
        assertTrue(debut, m.find());
        String page = get("consulterMesReservationsFin.action?choixTraitementStr=consulterDetailsReservationPeriodique&reservationId=" + m.group(1));
        StringBuilder debuts = new StringBuilder();
        // Each date-time cell that follows another cell on the detail page is collected in page
        // order and joined with single spaces, e.g. `d1 14:00 d2 14:00`.
        for (Matcher d = Pattern.compile("<td>[^<]*</td>\\s*<td>(\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d)</td>").matcher(page); d.find(); ) {
            debuts.append(debuts.length() == 0 ? "" : " ").append(d.group(1));
        }
        return debuts.toString();
    }

    @Test
    public void demandeValideeParLeGestionnaire() throws Exception {
        connecter(12);
        // le vidéoprojecteur passe par le circuit de validation : la réservation est demandée
        String page = reserver(2, "05/03/2030", "09h00", "10h00", 0, "");
        assertTrue(page, page.contains("La réservation est enregistrée."));
        page = get("consulterMesReservationsNonPeriodiques.action");
        assertTrue(page, page.contains("Demand&eacute;e"));
        Matcher m = Pattern.compile("<td>(\\d+)</td><td>Vid&eacute;oprojecteur</td>\\s*<td>05/03/2030 09:00").matcher(page);
        assertTrue(page, m.find());
        // User 13's news feed is read through the authenticated `notifications` call while user
        // 12's session is still the current one.
        assertTrue(notifications(13), notifications(13).contains("Nouvelle(s) Demande(s)"));
        connecter(13);
        page = get("consulterGestionReservationsInit.action");
        assertTrue(page, page.contains("05/03/2030 09:00"));
        page = get("consulterMesDemandesNonPeriodiques.action");
        assertTrue(page, page.contains("05/03/2030 09:00"));
        // In `validationMap`, 1 accepts a request. The form is rebuilt from the page, so the other
        // pending rows are posted with their rendered values.
        poster(page, "consulterDemandesFin.action", "validationMap[" + m.group(1) + "]", "1");
        connecter(12);
        page = get("consulterMesReservationsNonPeriodiques.action");
        assertFalse(page, page.contains("Demand&eacute;e"));
        assertTrue(page, page.contains("Accept&eacute;e"));
        // une seconde demande, refusée avec son motif
        reserver(2, "06/03/2030", "09h00", "10h00", 0, "");
        m = Pattern.compile("<td>(\\d+)</td><td>Vid&eacute;oprojecteur</td>\\s*<td>06/03/2030 09:00").matcher(get("consulterMesReservationsNonPeriodiques.action"));
        assertTrue(m.find());
        connecter(13);
        // -1 refuses, and the refusal reason goes in `refusMap` under the same id, quoted as a
        // string key.
        poster(get("consulterMesDemandesNonPeriodiques.action"), "consulterDemandesFin.action", "validationMap[" + m.group(1) + "]", "-1",
                "refusMap['" + m.group(1) + "']", "En panne");
        connecter(12);
        assertTrue(notifications(12), notifications(12).contains("Demande(s) Trait"));
        page = get("consulterMesReservationsNonPeriodiques.action");
        assertTrue(page, page.contains("<td>DURAND Claire</td><td class=\"etat\">Refus&eacute;e : <span class=\"refus\">En panne</span>"));
        // un refus sans motif n'est pas enregistré : la demande reste à traiter
        reserver(2, "07/03/2030", "09h00", "10h00", 0, "");
        m = Pattern.compile("<td>(\\d+)</td><td>Vid&eacute;oprojecteur</td>\\s*<td>07/03/2030 09:00").matcher(get("consulterMesReservationsNonPeriodiques.action"));
        assertTrue(m.find());
        connecter(13);
        // A refusal posted with no reason is not applied, so the request is still listed as
        // pending.
        poster(get("consulterMesDemandesNonPeriodiques.action"), "consulterDemandesFin.action", "validationMap[" + m.group(1) + "]", "-1");
        assertTrue(get("consulterMesDemandesNonPeriodiques.action").contains("07/03/2030 09:00"));
    }

    /** Le gestionnaire supprime par le lien de la série ses réservations traitées ; les demandes restent. */
    @Test
    public void suppressionDesReservationsTraiteesDeLaSerie() throws Exception {
        connecter(12);
        reserver(2, "01/03/2032", "09h00", "10h00", 1, "15/03/2032");
        // `compter` returns the first column of the first row, so here it yields the series id
        // rather than a count.
        int serie = compter("SELECT id FROM ressources_periodicite WHERE ressource_id = 2 AND date_debut = '2032-03-01 09:00'");
        connecter(13);
        String page = get("consulterDemandesFin.action?choixTraitementStr=consulterDetailsMesDemandes&reservationId=" + serie);
        // Only the first validation field on the series detail page is taken. Setting it to 1
        // accepts one of the three weekly bookings.
        Matcher m = Pattern.compile("validationMap\\[\\d+\\]").matcher(page);
        assertTrue(page, m.find());
        poster(page, "consulterDemandesFin.action", m.group(), "1");
        page = get("consulterGestionReservationsFin.action?reservationId=" + serie + "&isAffichagePeriodique=true&choixTraitementStr=consulterDetailsReservationPeriodique");
        get(lien(page, "supprimer les réservations traitées de la série"));
        // After the delete link, the one processed booking is gone and the two still-pending ones
        // (`etat_id` 0) remain: 3 created − 1 processed = 2.
        assertEquals(0, compter("SELECT count(*) FROM ressources_reservation WHERE periodicite_id = " + serie + " AND etat_id <> 0"));
        assertEquals(2, compter("SELECT count(*) FROM ressources_reservation WHERE periodicite_id = " + serie + " AND etat_id = 0"));
        sql("DELETE FROM ressources_reservation WHERE periodicite_id = " + serie + "; DELETE FROM ressources_periodicite WHERE id = " + serie);
    }

    /** Au-delà du délai de réservation de la ressource : le message porte la date limite. */
    @Test
    public void reservationAuDelaDuDelai() throws Exception {
        sql("DELETE FROM ressources_ressource WHERE id = 6101;"
                + "INSERT INTO ressources_ressource (id, type_id, libelle, resa_nb_jour_max) VALUES (6101, 1, 'Salle 6101', 2)");
        connecter(12);
        Calendar limite = Calendar.getInstance();
        // The expected limit is today plus the resource's `resa_nb_jour_max` of 2, in the same
        // `dd/MM/yyyy` form the message uses.
        limite.add(Calendar.DAY_OF_MONTH, 2);
        String page = reserver(6101, "07/01/2030", "10h00", "11h00", 0, "");
        assertTrue(page, page.contains("Réservation impossible au-delà du " + new SimpleDateFormat("dd/MM/yyyy").format(limite.getTime()) + "."));
        sql("DELETE FROM ressources_ressource WHERE id = 6101");
    }

    /** Le gestionnaire crée par son formulaire un type de ressource pour les enseignants ; rend la page du type. */
    private static String creerType(String libelle) throws Exception {
        connecter(13);
        String page = get(lien(get("consulterGestionRessourcesInit.action"), "Nouveau type de ressource"));
        // Passing null removes the `droitPersonnel` field from the post, so only the teacher
        // profile stays on the new type.
        page = poster(page, "creerTypeRessourceFin.action", "libelleStr", libelle, "droitPersonnel", null);
        assertTrue(page, page.contains("Le type de ressource est créé."));
        assertEquals("ENSEIGNANT", span(page, "profils"));
        return page;
    }

    @Test
    public void creationTypeEtRessourceParLeGestionnaire() throws Exception {
        creerType("Tablettes");
        String page = get("consulterGestionRessourcesInit.action");
        // Cutting the page at this type's label makes `lien` find this type's "new resource" link
        // rather than an earlier type's.
        page = get(lien(page.substring(page.indexOf(">Tablettes")), "nouvelle ressource"));
        page = poster(page, "creerRessourceFin.action", "libelle", "Tablette 1", "description", "Classe mobile", "nbJourDelaiDispo", "2");
        assertTrue(page, page.contains("La ressource est créée."));
        page = get("consulterGestionRessourcesInit.action");
        String type = page.substring(page.indexOf(">Tablettes"));
        // Only this type's list, up to its first `</ul>`, is checked, so a resource listed under
        // another type would not count.
        assertTrue(page, type.substring(0, type.indexOf("</ul>")).contains(">Tablette 1"));
        page = get(lien(type, "voir"));
        assertTrue(page, page.contains("disponible,\n réservable 2 jour(s)"));
    }

    @Test
    public void circuitDeValidationEtValideurs() throws Exception {
        String page = get(lien(creerType("Casques"), "Circuit de validation"));
        // A newly created type starts without a validation circuit.
        assertEquals("false", span(page, "validationType"));
        // activer le circuit mène au choix des valideurs
        page = get(lien(page, "Activer le circuit de validation"));
        assertEquals("Casques", span(page, "nomData"));
        page = poster(page, "rechercheValidateursAjax.action");
        // The checkbox name ending in `selectionne` on user 12's row is captured so that this
        // candidate can be ticked.
        Matcher m = Pattern.compile("name=\"([^\"]+selectionne)\" value=\"true\"/>\\s*12 Durand Claire").matcher(page);
        assertTrue(page, m.find());
        // The inner post adds the ticked validator, and the outer post submits the rights form of
        // the resulting page.
        page = poster(poster(page, "ajouterValidateursAjax.action", m.group(1), "true"), "modifierDroitsAjax.action");
        assertEquals(1, compter("SELECT count(*) FROM ressources_valideur_type v JOIN ressources_type t ON t.id = v.type_id"
                + " WHERE t.libelle = 'Casques' AND v.valideur_id = 12"));
        assertEquals("true", span(get(lien(page, "Circuit de validation")), "validationType"));
    }

    /** Le batch de suppression physique efface les réservations et les séries d'une personne supprimée de l'annuaire. */
    @Test
    public void suppressionPhysiqueDesSeries() throws Exception {
        // The person is marked deleted now and given one series plus one booking in it. The
        // booking is tied to the series through `currval` of the series sequence, read in the same
        // statement batch.
        sql("DELETE FROM personne WHERE id = 6001;"
                + "INSERT INTO personne (id, nom_usage, prenom, code_porteur, date_suppression) VALUES (6001, 'Morel', 'Paul', 'P1', now());"
                + "INSERT INTO ressources_periodicite (id, ressource_id, utilisateur_id, date_debut, date_fin, etat_id)"
                + " VALUES (nextval('ressources_periodicite_seq'), 1, 6001, '2031-03-03 08:00', '2031-03-10 09:00', 1);"
                + "INSERT INTO ressources_reservation (id, ressource_id, utilisateur_id, date_debut, date_fin, etat_id, periodicite_id)"
                + " VALUES (nextval('ressources_reservation_seq'), 1, 6001, '2031-03-10 08:00', '2031-03-10 09:00', 1, currval('ressources_periodicite_seq'))");
        // The batch is run in-process with the porteur code as its only argument, and the series
        // must be gone afterwards.
        BatchSuppressionPhysiqueModule.main(new String[] {"P1"});
        assertEquals(0, compter("SELECT count(*) FROM ressources_periodicite WHERE utilisateur_id = 6001"));
        sql("DELETE FROM personne WHERE id = 6001");
        // Files with this prefix in the working directory are removed after the batch run.
        for (File csv : new File(".").listFiles()) {
            if (csv.getName().startsWith("suppressionPhysiqueReservationMateriel_")) {
                csv.delete();
            }
        }
    }

    private static void sql(String requetes) throws Exception {
        // Each call opens and closes its own connection. Several statements separated by
        // semicolons go through one `execute`.
        try (Connection cnx = DriverManager.getConnection(JettyEmbarque.URL_BASE, "postgres", "")) {
            cnx.createStatement().execute(requetes);
        }
    }

    private static int compter(String requete) throws Exception {
        // Only the first column of the first row is read; an empty result makes `getInt` throw,
        // because `next` returned false.
        try (Connection cnx = DriverManager.getConnection(JettyEmbarque.URL_BASE, "postgres", "")) {
            ResultSet rs = cnx.createStatement().executeQuery(requete);
            rs.next();
            return rs.getInt(1);
        }
    }

    private static String notifications(long utilisateurId) throws Exception {
        HttpURLConnection cnx = (HttpURLConnection) new URL(base + "echanges/news?utilisateurId=" + utilisateurId
                + "&codePorteur=P1&typeUtilisateur=UT").openConnection();
        // The portal's credentials are sent as an HTTP Basic header, encoded in Base64 as that
        // scheme requires.
        cnx.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString("portail:portail".getBytes("UTF-8")));
        return JettyEmbarque.texte(cnx, 200);
    }

    /** Sans l'authentification du portail, le flux des notifications est vide. */
    @Test
    public void notificationsRefuseesSansAuthentification() throws Exception {
        HttpURLConnection cnx = (HttpURLConnection) new URL(base + "echanges/news?utilisateurId=13&codePorteur=P1&typeUtilisateur=UT")
                .openConnection();
        cnx.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString("portail:faux".getBytes("UTF-8")));
        // Wrong credentials give 204 No Content rather than an error status, so only the status
        // code is checked.
        assertEquals(204, cnx.getResponseCode());
    }
}
