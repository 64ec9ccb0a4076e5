package org.valnorex.services.ressources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.valnorex.socle.core.test.JettyEmbarque;

/**
 * L'application démarrée dans un Jetty embarqué sur src/main/webapp (web.xml, struts.xml, Spring),
 * conduite en HTTP comme un navigateur passé par la connexion du portail : l'enseignant 12 réserve,
 * le personnel 13 (gestionnaire du service au collège 1) gère et valide.
 */
public class RessourcesWebTest {

    private static Server server;
    private static String base;

    @BeforeClass
    public static void demarrer() throws Exception {
        server = JettyEmbarque.serveur();
        JettyEmbarque.jndi(server);
        base = JettyEmbarque.demarrer(server, JettyEmbarque.webapp("/ressources", true));
    }

    @AfterClass
    public static void arreter() throws Exception {
        server.stop();
    }

    private static String get(String chemin) throws Exception {
        return JettyEmbarque.texte((HttpURLConnection) new URL(base + chemin).openConnection(), 200);
    }

    /** Nouvelle session portail pour l'utilisateur, qui arrive sur l'accueil. */
    private static String connecter(long utilisateurId) throws Exception {
        CookieHandler.setDefault(new CookieManager());
        return get("consulterAccueilInit.action?ENT_USERID=" + utilisateurId + "&ENT_USERTYPE=UT&ENT_PORTEUR=P1");
    }

    private static String span(String page, String id) {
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
        return get("creerReservationFin.action?choixTraitementStr=enregistrerReservation&dateDebut=" + jour + "&heureDebut=" + debut
                + "&heureFinReservation=" + fin + "&dateFinReservation=" + jour + "&reservationDto.typePeriodicite=" + periodicite
                + "&dateFinPeriodique=" + finSerie + "&motifReservation=Cours");
    }

    @Test
    public void accueilAvecCompteurs() throws Exception {
        String page = connecter(12);
        assertEquals("12", span(page, "utilisateur"));
        assertEquals("false", span(page, "gestionnaire"));
        assertTrue(Long.parseLong(span(page, "nbMesReservations")) >= 0);
        page = connecter(13);
        assertEquals("true", span(page, "gestionnaire"));
        assertEquals("true", span(page, "valideur"));
    }

    /** Sans connexion au portail, puis pour un enseignant qui n'est pas gestionnaire (contrôle @AutoriseEtablissement). */
    @Test
    public void accesRefuses() throws Exception {
        CookieHandler.setDefault(new CookieManager());
        assertTrue(get("consulterAccueilInit.action").contains("id=\"pasAcces\""));
        connecter(12);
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
        // plannings du type Salles : semaine, puis jour
        String type = "criteresRechercheRessourceDto.etablissementIdLng=1&criteresRechercheRessourceDto.ressourceTypeIdLng=1";
        get("rechercherRessourcesParType.action?" + type);
        get("consulterReservationFin.action?choixTraitementStr=consulterPlanningTypeRessource&" + type);
        page = get("consulterPlanningTypeRessourceInit.action?choixDate=07/01/2030");
        assertTrue(page, page.contains("2030-01-07 <span class=\"occupe\">10h"));
        page = get("consulterPlanningTypeRessourceParJourInit.action?choixDate=07/01/2030");
        assertTrue(page, page.contains("11h00 - 11h15</th>\n <td>Salle informatique <span class=\"occupe\">Cours</span>"));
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

    /** Débuts des réservations de la série de l'utilisateur qui commence à debut, lus sur sa page de détail. */
    private static String occurrences(String debut) throws Exception {
        Matcher m = Pattern.compile("<td>(\\d+)</td><td>[^<]*</td>\\s*<td>" + debut).matcher(get("consulterMesReservationsPeriodiques.action"));
        assertTrue(debut, m.find());
        String page = get("consulterMesReservationsFin.action?choixTraitementStr=consulterDetailsReservationPeriodique&reservationId=" + m.group(1));
        StringBuilder debuts = new StringBuilder();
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
        assertTrue(notifications(13), notifications(13).contains("Nouvelle(s) Demande(s)"));
        connecter(13);
        page = get("consulterGestionReservationsInit.action");
        assertTrue(page, page.contains("05/03/2030 09:00"));
        page = get("consulterMesDemandesNonPeriodiques.action");
        assertTrue(page, page.contains("05/03/2030 09:00"));
        get("valider.action?validationMap[" + m.group(1) + "]=1");
        connecter(12);
        page = get("consulterMesReservationsNonPeriodiques.action");
        assertFalse(page, page.contains("Demand&eacute;e"));
        assertTrue(page, page.contains("Accept&eacute;e"));
        // une seconde demande, refusée avec son motif
        reserver(2, "06/03/2030", "09h00", "10h00", 0, "");
        m = Pattern.compile("<td>(\\d+)</td><td>Vid&eacute;oprojecteur</td>\\s*<td>06/03/2030 09:00").matcher(get("consulterMesReservationsNonPeriodiques.action"));
        assertTrue(m.find());
        connecter(13);
        get("consulterMesDemandesNonPeriodiques.action");
        get("valider.action?validationMap[" + m.group(1) + "]=-1&refusMap['" + m.group(1) + "']=En+panne");
        connecter(12);
        assertTrue(notifications(12), notifications(12).contains("Demande(s) Trait"));
        page = get("consulterMesReservationsNonPeriodiques.action");
        assertTrue(page, page.contains("Refus&eacute;e"));
    }

    /** Le gestionnaire crée un type de ressource pour les enseignants ; rend son identifiant. */
    private static String creerType(String libelle) throws Exception {
        connecter(13);
        get("consulterGestionRessourcesFin.action?choixTraitementStr=creerTypeRessource&criteresRechercheRessourceDto.etablissementIdLng=1");
        String page = get("creerTypeRessourceFin.action?choixTraitementStr=enregistrerTypeRessource&libelleStr=" + libelle + "&droitEnseignant=true");
        assertTrue(page, page.contains("Le type de ressource est créé."));
        assertEquals("ENSEIGNANT", span(page, "profils"));
        Matcher m = Pattern.compile("id=\"type(\\d+)\">" + libelle).matcher(get("consulterGestionRessourcesInit.action"));
        assertTrue(libelle, m.find());
        return m.group(1);
    }

    @Test
    public void creationTypeEtRessourceParLeGestionnaire() throws Exception {
        String typeId = creerType("Tablettes");
        get("consulterGestionRessourcesFin.action?choixTraitementStr=creerRessource&criteresRechercheRessourceDto.ressourceTypeIdLng=" + typeId);
        String page = get("creerRessourceFin.action?choixTraitementStr=enregistrerRessource&libelle=Tablette+1&description=Classe+mobile"
                + "&etat=Disponible&nbJourDelaiDispo=0");
        assertTrue(page, page.contains("La ressource est créée."));
        page = get("consulterGestionRessourcesInit.action");
        assertTrue(page, page.matches("(?s).*Tablettes\\s*<ul><li class=\"ressource\">Tablette 1</li>.*"));
    }

    @Test
    public void circuitDeValidationEtValideurs() throws Exception {
        String typeId = creerType("Casques");
        get("consulterGestionRessourcesFin.action?choixTraitementStr=modifierTypeRessource&criteresRechercheRessourceDto.ressourceTypeIdLng=" + typeId);
        get("creerTypeRessourceFin.action?choixTraitementStr=gestionCircuitValidation");
        assertEquals("false", span(get("gestionCircuitValidationInit.action"), "validationType"));
        // activer le circuit mène au choix des valideurs
        String page = get("gestionCircuitValidationFin.action?choixTraitementStr=activerCircuitValidation");
        assertEquals("Casques", span(page, "nomData"));
        page = get("rechercheValidateursAjax.action?criteresRechercheUtilisateurDto.tousBln=true");
        assertTrue(page, page.contains("12 Durand Claire"));
        get("modifierDroitsAjax.action?relUtilisateurDtoLst[0].utilisateurId=12&relUtilisateurDtoLst[0].ecritureBln=true");
        page = get("modifierDroitsInit.action");
        assertTrue(page, page.contains("<li class=\"valideur\">12 "));
        get("creerTypeRessourceFin.action?choixTraitementStr=gestionCircuitValidation");
        assertEquals("true", span(get("gestionCircuitValidationInit.action"), "validationType"));
    }

    private static String notifications(long utilisateurId) throws Exception {
        HttpURLConnection cnx = (HttpURLConnection) new URL(base + "echanges/news?utilisateurId=" + utilisateurId
                + "&codePorteur=P1&typeUtilisateur=UT").openConnection();
        cnx.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString("portail:portail".getBytes("UTF-8")));
        return JettyEmbarque.texte(cnx, 200);
    }

    /** Sans l'authentification du portail, le flux des notifications est vide. */
    @Test
    public void notificationsRefuseesSansAuthentification() throws Exception {
        HttpURLConnection cnx = (HttpURLConnection) new URL(base + "echanges/news?utilisateurId=13&codePorteur=P1&typeUtilisateur=UT")
                .openConnection();
        cnx.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString("portail:faux".getBytes("UTF-8")));
        assertEquals(204, cnx.getResponseCode());
    }
}
