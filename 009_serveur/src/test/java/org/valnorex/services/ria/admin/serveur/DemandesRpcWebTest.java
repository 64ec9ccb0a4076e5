/*
 * Exercises the assistance-request, issue-tracker, journal and deployment-tracking services of the
 * admin web application against one embedded Jetty server, started once for the whole class. Most
 * calls go straight to service beans taken from the server's Spring context. Attachment upload and
 * CSV import/export instead go over HTTP to the running servlets through envoyer. Outgoing mail
 * lands in a local GreenMail server so tests can read it back. The tests rely on seeded rows
 * (request 9001, establishments 1 and 2) and share the server, database and mailbox, so later
 * tests can see rows that earlier ones created.
 */
package org.valnorex.services.ria.admin.serveur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.mail.internet.MimeMessage;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.valnorex.services.ria.admin.api.dto.demande.DemandeSearchCriteria;
import org.valnorex.services.ria.admin.api.dto.demande.MoyenReceptionDemande;
import org.valnorex.services.ria.admin.api.dto.demande.ServiceDemande;
import org.valnorex.services.ria.admin.api.services.DemandeService;
import org.valnorex.services.ria.admin.api.services.DeploiementService;
import org.valnorex.services.ria.admin.api.services.JournalService;
import org.valnorex.services.ria.admin.api.services.data.EtabDeploiementData;
import org.valnorex.services.ria.admin.api.services.data.PersonnesProfsData;
import org.valnorex.services.ria.admin.api.services.dto.DemandeDto;
import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.api.services.dto.JournalBaseModel;
import org.valnorex.services.ria.admin.api.services.dto.SuiviObservationsDto;
import org.valnorex.services.ria.admin.api.services.dto.SuiviStatutsDto;
import org.valnorex.socle.api.admin.business.JiraAdministrationBusiness;
import org.valnorex.socle.api.jira.business.JiraBusiness;
import org.valnorex.socle.api.jira.dto.CommentaireDto;
import org.valnorex.socle.api.jira.dto.NamedObjectDto;
import org.valnorex.socle.api.jira.dto.PieceJointeDto;
import org.valnorex.socle.api.jira.reference.ActionRef;
import org.valnorex.socle.core.test.JettyEmbarque;

import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.icegreen.greenmail.util.GreenMail;

/**
 * Demandes d'assistance, support JIRA (serveur JIRA de remplacement), journal et pilotage : les points d'entrée
 * de la console pris dans le contexte Spring du serveur démarré dans un Jetty embarqué, appelés par
 * l'administrateur Alain Admin (personne 15) du porteur P1 ; les courriels partent vers un serveur SMTP local.
 */
public class DemandesRpcWebTest {

    private static Server server;
    /**
     * Ends with "admin/", so envoyer builds servlet URLs such as base + "UploadServlet.upl" under
     * the client module path.
     */
    private static String base;
    private static WebApplicationContext contexte;
    /**
     * Captures every message sent during the class; courrielDeReponse scans it, so messages from
     * other tests are present too.
     */
    private static GreenMail smtp;
    private static DemandeService demandes;

    @BeforeClass
    public static void demarrer() throws Exception {
        server = JettyEmbarque.serveur();
        WebAppContext webapp = JettyEmbarque.webapp("/ria-admin", false);
        // The "admin/" suffix is appended to the address returned by JettyEmbarque.demarrer; the
        // servlets are reached relative to it.
        base = JettyEmbarque.demarrer(server, webapp) + "admin/";
        contexte = WebApplicationContextUtils.getRequiredWebApplicationContext(webapp.getServletContext());
        // Tests call this bean directly rather than through RPC, so no HTTP session is involved in
        // these calls.
        demandes = contexte.getBean(DemandeService.class);
        // le serveur JIRA de remplacement démarre vide : l'administrateur n'y a pas encore de compte
        new org.springframework.jdbc.core.JdbcTemplate(contexte.getBean(javax.sql.DataSource.class))
                .update("DELETE FROM jira_utilisateur WHERE personne_id = 15");
        // Set up after the tracker account cleanup above; the handle is kept both for mailbox
        // assertions and for shutdown.
        smtp = ConsoleEmbarquee.smtp(contexte);
    }

    @AfterClass
    public static void arreter() throws Exception {
        // Stops the Jetty server and the SMTP server together.
        ConsoleEmbarquee.arreter(server, smtp);
    }

    @Before
    public void connecter() {
        // Runs before each test; the direct service calls below depend on whatever caller context
        // this establishes.
        ConsoleEmbarquee.connecterAdministrateur();
    }

    /**
     * Builds search criteria for one establishment, a state id, an offset and a page length. The
     * tests use state "0" for all states and "1" for open ones. For example, criteres("1", "0", 0,
     * 10) asks for the first ten requests of establishment 1 in any state.
     */
    private static DemandeSearchCriteria criteres(String etablissementId, String etat, int offset, int taille) {
        DemandeSearchCriteria criteres = new DemandeSearchCriteria();
        EtablissementBaseModel etablissement = new EtablissementBaseModel();
        etablissement.setIdInt(etablissementId);
        criteres.setEtablissement(etablissement);
        criteres.setIdEtat(etat);
        criteres.setOffset(offset);
        criteres.setLength(taille);
        return criteres;
    }

    /** Demande du collège (établissement 1) par l'enseignante Claire Durand (12), service Annuaire (5001). */
    private static DemandeDto nouvelleDemande(String resume, boolean jira) throws Exception {
        DemandeDto demande = new DemandeDto();
        // The id is reserved before saving so the attachment can be uploaded under it first.
        // creerVoirModifierAvecPieceJointe checks that the save keeps this id.
        demande.setId(demandes.getDemandeIdSuivant());
        EtablissementBaseModel etablissement = new EtablissementBaseModel();
        etablissement.setIdInt("1");
        demande.setEtablissementBaseModel(etablissement);
        demande.setEtablissement("1");
        PersonnesProfsData demandeur = new PersonnesProfsData();
        demandeur.setId("12");
        demande.setDemandeur(demandeur);
        // Reception means and service are each a code/label pair; later updates show only the code
        // is needed, since the label may be null.
        demande.setMoyenReceptionDemande(new MoyenReceptionDemande("contactMail", "Courriel"));
        demande.setServiceDemande(new ServiceDemande("5001", "Annuaire"));
        demande.setServiceDemandeStr("Annuaire");
        demande.setResume(resume);
        demande.setProbleme("Fiche introuvable dans l'annuaire");
        // When true, the save forwards the request to the tracker, as demandeTransmiseAJira
        // checks; false keeps the request local.
        demande.setJira(jira);
        return demande;
    }

    /** Dépôt de la pièce jointe comme le formulaire du client (UploadServlet.upl, champs id et uploadFile). */
    private static void deposer(String demandeId, String nom, String contenu) throws Exception {
        // Hand-built multipart body with boundary "l": one part "id" carries the request id and
        // one part "uploadFile" carries the file. Parts are separated by "--l" lines and the body
        // ends with "--l--". CRLF line ends are required by the multipart format. The file name is
        // inserted unescaped into a quoted header, so it must not contain a double quote.
        String corps = "--l\r\nContent-Disposition: form-data; name=\"id\"\r\n\r\n" + demandeId
                + "\r\n--l\r\nContent-Disposition: form-data; name=\"uploadFile\"; filename=\"" + nom + "\"\r\n\r\n"
                + contenu + "\r\n--l--\r\n";
        // The upload servlet's whole response body, decoded as UTF-8, must be exactly "OK".
        assertEquals("OK", envoyer("UploadServlet.upl", "multipart/form-data; boundary=l", corps, "UTF-8"));
    }

    /** Recherche des demandes du collège, tous états, page de 10 : la demande 9001 de Claire Durand. */
    @Test
    public void rechercheParCriteresEtPage() throws Exception {
        // Criteria: establishment 1, all states, first page of 10; the loop keeps the seeded
        // request 9001 if it is on that page.
        PagingLoadResult<DemandeDto> page = demandes.getDemandes(criteres("1", "0", 0, 10));
        DemandeDto trouvee = null;
        for (DemandeDto demande : page.getData()) {
            if ("9001".equals(demande.getId())) {
                trouvee = demande;
            }
        }
        assertNotNull(trouvee);
        assertEquals("Durand", trouvee.getDemandeur().getNom());
        assertEquals("Collège Jean Moulin", trouvee.getEtablissementBaseModel().get("name"));
        assertEquals("Messagerie inaccessible", trouvee.getResume());
        // The count query and the page's total length must agree for the same criteria.
        assertEquals(page.getTotalLength(), demandes.getNumberOfHits(criteres("1", "0", 0, 10)).intValue());
        // A page length of 1 trims the data to a single row.
        assertEquals(1, demandes.getDemandes(criteres("1", "0", 0, 1)).getData().size());
        // état 1 (ouverte) ne contient pas les demandes résolues ; le lycée (porteur P2) n'a pas la demande
        for (DemandeDto demande : demandes.getDemandes(criteres("1", "1", 0, 50)).getData()) {
            // Every request returned for state "1" must carry the label "Ouverte".
            assertEquals("Ouverte", demande.getEtat());
        }
        // Establishment 2 has no hits at all.
        assertEquals(0, demandes.getNumberOfHits(criteres("2", "0", 0, 10)).intValue());
    }

    /** Création avec pièce jointe, lecture, réponse et résolution, observation et suivi. */
    @Test
    public void creerVoirModifierAvecPieceJointe() throws Exception {
        // jira=false, so this request stays local to the console.
        DemandeDto demande = nouvelleDemande("Fiche absente", false);
        // Uploaded before saving, under the reserved id, mirroring the client, which sends the
        // file before the form.
        deposer(demande.getId(), "capture.txt", "écran vide");
        demande.setNomFichierStr("capture.txt");
        String id = demandes.saveDemandeDto(demande);
        assertEquals(demande.getId(), id);

        DemandeDto lue = demandes.getDemande(id, "1");
        assertEquals("Fiche absente", lue.getResume());
        assertEquals("Durand", lue.getDemandeur().getNom());
        assertEquals("Ouverte", lue.getEtat());
        // The stored attachment is exposed as a relative download URL that starts with this
        // prefix.
        assertTrue(lue.getCheminFichierStr(), lue.getCheminFichierStr().startsWith("recuperationFichier.dl?cheminStr="));

        lue.setSolution("Fiche recréée");
        lue.setEtatId("4");
        // Only the reception code is set here; the label is left null.
        lue.setMoyenReceptionDemande(new MoyenReceptionDemande("contactMail", null));
        demandes.saveDemandeDto(lue);
        assertEquals("Fiche recréée", demandes.getDemande(id, "1").getSolution());
        // Reread twice so that both the solution and the new state id "4" are checked against
        // stored data.
        assertEquals("4", demandes.getDemande(id, "1").getEtatId());

        SuiviObservationsDto observation = new SuiviObservationsDto();
        observation.setDemandeId(id);
        observation.setAuteur("Alain Admin");
        observation.setMessage("Rappelée le matin");
        demandes.setObservationDto(observation);
        List<SuiviObservationsDto> observations = demandes.getListObservations(id);
        // The request is new, so its single observation is the one just added.
        assertEquals(1, observations.size());
        assertEquals("Rappelée le matin", observations.get(0).getMessage());

        SuiviStatutsDto suivi = new SuiviStatutsDto();
        suivi.setDemandeId(id);
        suivi.setOrdre("1");
        suivi.setGestionnaire("Alain Admin");
        // First status entry, with order "1". It is then read back, given an assignee and saved
        // again.
        demandes.setSuiviStatus(suivi);
        SuiviStatutsDto enregistre = demandes.getListSuiviStatuts(id).get(0);
        enregistre.setAssigneA("Support");
        demandes.setSuiviStatus(enregistre);
        List<SuiviStatutsDto> suivis = demandes.getListSuiviStatuts(id);
        // Still one entry after the second save, so saving a read-back entry updates it instead of
        // appending a new one.
        assertEquals(1, suivis.size());
        assertEquals("Support", suivis.get(0).getAssigneA());

        demandes.supprimerFichierDemande(id, "capture.txt");
        // Removing the file clears the download path, which reads back as null.
        assertEquals(null, demandes.getDemande(id, "1").getCheminFichierStr());
    }

    /** Le courriel de réponse part vers l'adresse du demandeur, depuis l'adresse du projet du porteur. */
    @Test
    public void courrielDeReponse() throws Exception {
        // Sends the reply for request 9001 of establishment 1; the service returns true on
        // success.
        assertTrue(demandes.envoyerMailReponseDemande("9001", "1"));
        MimeMessage recu = null;
        // The mailbox is shared, so all messages are scanned and the last one whose subject
        // mentions 9001 is kept.
        for (MimeMessage message : smtp.getReceivedMessages()) {
            if (message.getSubject().contains("9001")) {
                recu = message;
            }
        }
        assertNotNull(recu);
        assertEquals("claire.durand@exemple.org", recu.getAllRecipients()[0].toString());
    }

    /** Demande transmise à JIRA avec sa pièce jointe : compte JIRA de l'administrateur créé puis réutilisé,
     *  demande relue, commentée et résolue dans JIRA. */
    @Test
    public void demandeTransmiseAJira() throws Exception {
        assertTrue(demandes.isProjetAutorisePourJira("1"));
        assertFalse(demandes.isProjetAutorisePourJira("2"));
        // System.nanoTime makes the summary unique, so the later lookup by summary among the
        // user's issues matches only this run's issue.
        DemandeDto demande = nouvelleDemande("Annuaire vide " + System.nanoTime(), true);
        deposer(demande.getId(), "liste.csv", "nom;prenom");
        demande.setNomFichierStr("liste.csv");
        demandes.saveDemandeDto(demande);
        // The tracker flag survives the save and reread.
        assertTrue(demandes.getDemande(demande.getId(), "1").getJira());

        // @BeforeClass deleted person 15's tracker account, so the save must have created it.
        // getJiraUser must return that same login.
        String login = contexte.getBean(JiraAdministrationBusiness.class).getUserParIdentifiant(15L).getLogin();
        assertEquals(login, demandes.getJiraUser().getLogin());
        JiraBusiness jira = contexte.getBean(JiraBusiness.class);
        String cle = null;
        for (org.valnorex.socle.api.jira.dto.DemandeDto issue : jira.getDemandeUtilisateur(login)) {
            if (demande.getResume().equals(issue.getSummary())) {
                cle = issue.getKey();
            }
        }
        assertNotNull(cle);
        // Keys issued for this project start with "ENT-".
        assertTrue(cle.startsWith("ENT-"));
        PieceJointeDto[] piecesJointes = jira.getPiecesJointesDemande(cle);
        assertEquals("liste.csv", piecesJointes[0].getFilename());
        // The attachment is fetched as a local file and deleted after the check so the test leaves
        // no file behind.
        piecesJointes[0].getFile().delete();

        assertTrue(jira.ajoutCommentaire(cle, "Pris en charge"));
        CommentaireDto[] commentaires = jira.getCommentaires(cle);
        // The newest comment is last in the array, so it must be the one just added.
        assertEquals("Pris en charge", commentaires[commentaires.length - 1].getBody());
        boolean resolvable = false;
        // The resolve action has to be offered for this issue before the transition is attempted.
        for (NamedObjectDto action : jira.getActionsDisponibles(cle)) {
            resolvable |= ActionRef.RESOLVE_ISSUE.getId().equals(action.getId());
        }
        assertTrue(resolvable);
        assertTrue(jira.evolutionFluxTravail(cle, ActionRef.RESOLVE_ISSUE.getId()));
        // After the transition, the issue's status reads back as the id "5".
        assertEquals("5", jira.getDemande(cle).getStatus());
        assertEquals(login, jira.getUtilisateur(login).getName());
    }

    /** Journal : tous les traitements, les imports des mobiles des parents, la synthèse des demandes. */
    @Test
    public void journalDesImports() throws Exception {
        JournalService journal = contexte.getBean(JournalService.class);
        boolean importAnnuel = false;
        for (JournalBaseModel ligne : journal.getJournalList()) {
            // At least one journal line must be the seeded "Import annuel".
            importAnnuel |= "Import annuel".equals(ligne.getResumeJournalStr());
        }
        assertTrue(importAnnuel);
        // Parent-mobile imports of establishment 1 are non-empty, and every line has type id "2".
        List<JournalBaseModel> mobiles = journal.getJournalListForImportMobileParent("1");
        assertFalse(mobiles.isEmpty());
        for (JournalBaseModel ligne : mobiles) {
            assertEquals("2", ligne.getTypeJournalId());
        }
        // synthèse des demandes du collège : ouvertes et en cours
        JournalBaseModel synthese = journal.getJournalList("1").get(0);
        assertEquals("Demandes d'assistance", synthese.getTypeJournalStr());
        // The regex needs a nonzero open count followed by any in-progress count. "3 ouvertes, 0
        // en cours" matches, while "0 ouvertes, 2 en cours" does not.
        assertTrue(synthese.getDescriptionJournalStr(), synthese.getDescriptionJournalStr().matches("[1-9]\\d* ouvertes, \\d+ en cours"));
    }

    /**
     * POSTs the body (setDoOutput switches HttpURLConnection to POST) to base + url. The body is
     * always encoded as UTF-8, while the response is decoded with the charset given in jeu.
     */
    private static String envoyer(String url, String typeContenu, String corps, String jeu) throws Exception {
        HttpURLConnection cnx = (HttpURLConnection) new URL(base + url).openConnection();
        cnx.setDoOutput(true);
        cnx.setRequestProperty("Content-Type", typeContenu);
        OutputStream out = cnx.getOutputStream();
        out.write(corps.getBytes("UTF-8"));
        out.close();
        return new String(JettyEmbarque.octets(cnx, 200), jeu);
    }

    /** Pilotage : import CSV d'un établissement à déployer (une seule fois), liste paginée et recherche,
     *  renommage, export CSV. */
    @Test
    public void pilotageDesEtablissementsADeployer() throws Exception {
        // "T" followed by up to nine digits gives a code that is unique for each run.
        String rne = "T" + System.nanoTime() % 1000000000L;
        // One CSV record, semicolon separated: code, empty field, name, holder P1, two empty
        // fields; Content-Type declares UTF-8 for this part.
        String csv = "--l\r\nContent-Disposition: form-data; name=\"fichier\"; filename=\"etab.csv\"\r\nContent-Type: text/csv; charset=UTF-8\r\n\r\n"
                + rne + ";;Collège d'essai;P1;;\r\n--l--\r\n";
        // The first import reports one establishment added.
        assertTrue(envoyer("etab.uplEtab", "multipart/form-data; boundary=l", csv, "UTF-8").contains("<AJOUT_NOMBRE_ETAB>1<"));
        // The identical second import reports zero, so a code that is already present is not added
        // again.
        assertTrue(envoyer("etab.uplEtab", "multipart/form-data; boundary=l", csv, "UTF-8").contains("<AJOUT_NOMBRE_ETAB>0<"));

        DeploiementService deploiement = contexte.getBean(DeploiementService.class);
        // Offset 0 and size 1 return a single row, while the total still counts every
        // establishment (at least three).
        PagingLoadResult<EtabDeploiementData> page = deploiement.getEtablissementDeploiementDataList(0, 1, null);
        assertEquals(1, page.getData().size());
        assertTrue(page.getTotalLength() >= 3);
        // The filter is given the code in lower case and still finds exactly one match, so
        // matching ignores case for this code.
        List<EtabDeploiementData> trouves = deploiement.getEtablissementDeploiementDataList(0, 10, rne.toLowerCase()).getData();
        assertEquals(1, trouves.size());
        assertEquals("Collège d'essai", trouves.get(0).getNom());
        trouves.get(0).setNom("Collège Louise Michel");
        // Sends back the edited list so the new name is stored.
        deploiement.updateEtablissementDeploiementData(trouves);

        // export écrit en ISO-8859-1 (jeu par défaut de la réponse)
        String export = envoyer("etab.etablissementExport", "text/plain", "", "ISO-8859-1");
        // The export line must show the code with the new name and holder.
        assertTrue(export, export.contains(rne + ";;Collège Louise Michel;P1;"));
    }

    /** Une demande inconnue est une erreur technique. */
    @Test
    public void demandeInconnue() throws Exception {
        try {
            // 8999 does not exist, so reading it must throw ServiceTechniqueException and never
            // reach fail().
            demandes.getDemande("8999", "1");
            fail("demande inconnue");
        } catch (org.valnorex.socle.core.business.exception.ServiceTechniqueException e) {
            assertNotNull(e);
        }
    }
}
