/*
 * Integration tests that load one Spring test context, then drive the issue business object
 * through creation, comments, attachments, workflow moves, user creation and error cases. Both
 * beans live in static fields, so all tests share one context and one server state; the issue
 * tests each create the issues they check. The admin bean is the nested in-memory class, so the
 * user test can read what was recorded per person.
 */
package org.valnorex.socle.api.jira.business.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.valnorex.socle.api.admin.business.JiraAdministrationBusiness;
import org.valnorex.socle.api.admin.dto.UserJiraDto;
import org.valnorex.socle.api.jira.business.JiraBusiness;
import org.valnorex.socle.api.jira.dto.CommentaireDto;
import org.valnorex.socle.api.jira.dto.DemandeDto;
import org.valnorex.socle.api.jira.dto.NamedObjectDto;
import org.valnorex.socle.api.jira.dto.PieceJointeDto;
import org.valnorex.socle.api.jira.dto.UtilisateurDto;
import org.valnorex.socle.api.jira.reference.ActionRef;
import org.valnorex.socle.api.jira.reference.DeclarationDemandeRef;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.CryptageUtils;

/**
 * Demandes JIRA par l'objet métier du contexte Spring de l'API, face au serveur JIRA de remplacement.
 */
public class JiraBusinessImplTest {

    private static JiraBusiness jiraBusiness;

    private static LoginsJira loginsJira;

    @BeforeClass
    public static void demarrer() {
        // The XML must declare the jiraAdministrationBusiness bean as LoginsJira, or the typed
        // getBean call below fails with a Spring bean-type exception and no test runs.
        ClassPathXmlApplicationContext contexte = new ClassPathXmlApplicationContext("spring/applicationContext_test-jira.xml");
        jiraBusiness = contexte.getBean("jiraBusiness", JiraBusiness.class);
        loginsJira = contexte.getBean("jiraAdministrationBusiness", LoginsJira.class);
    }

    /**
     * A fresh temporary directory per call lets the file keep exactly the given name, which the
     * tests compare with the name read back; UTF-8 keeps accented content intact.
     */
    private static File fichier(String nom, String contenu) throws Exception {
        File fichier = new File(Files.createTempDirectory("pj").toFile(), nom);
        Files.write(fichier.toPath(), contenu.getBytes(StandardCharsets.UTF_8));
        return fichier;
    }

    @Test
    public void creerCommenterJoindreRelire() throws Exception {
        File capture = fichier("capture-test.txt", "écran de connexion");
        // Creation with an attachment path as last argument; the checks below show a new issue
        // gets status 1, priority 5, the assignee passed second, and the file's bare name rather
        // than its full path.
        DemandeDto demande = jiraBusiness.creationDemandeAvecPiecesJointesBase64("ENT", "support", "Connexion impossible",
                "Message d'erreur au login", "Messagerie", DeclarationDemandeRef.MAIL.getLabel(), "Jean Dupont",
                capture.getPath());
        assertTrue(demande.getKey().startsWith("ENT-"));
        assertEquals("1", demande.getStatus());
        assertEquals("support", demande.getAssignee());
        assertEquals("5", demande.getPriority());
        assertArrayEquals(new String[] {"capture-test.txt"}, demande.getAttachmentNames());

        assertTrue(jiraBusiness.ajoutCommentaire(demande.getKey(), "Relancé par téléphone"));
        assertTrue(jiraBusiness.ajoutPieceJointePourDemande(demande.getKey(), fichier("journal-test.log", "ligne 1").getPath()));

        CommentaireDto[] commentaires = jiraBusiness.getCommentaires(demande.getKey());
        assertEquals(1, commentaires.length);
        assertEquals("Relancé par téléphone", commentaires[0].getBody());
        // The author is the login the business object connects with, not the assignee support.
        assertEquals("ent-portail", commentaires[0].getAuthor());

        PieceJointeDto[] piecesJointes = jiraBusiness.getPiecesJointesDemande(demande.getKey());
        // Two attachments: the one sent at creation, then the log file; indexes 0 and 1 rely on
        // this order.
        assertEquals(2, piecesJointes.length);
        try {
            assertEquals("capture-test.txt", piecesJointes[0].getFilename());
            assertEquals("écran de connexion", new String(Files.readAllBytes(piecesJointes[0].getFile().toPath()), StandardCharsets.UTF_8));
            assertEquals("ligne 1", new String(Files.readAllBytes(piecesJointes[1].getFile().toPath()), StandardCharsets.UTF_8));
        } finally {
            for (PieceJointeDto pieceJointe : piecesJointes) {
                pieceJointe.getFile().delete();
            }
        }

        assertEquals(2, jiraBusiness.getDemande(demande.getKey()).getAttachmentNames().length);
        List<String> cles = new ArrayList<String>();
        // The issue must appear among those listed for the login support, to whom it was assigned
        // at creation.
        for (DemandeDto demandeUtilisateur : jiraBusiness.getDemandeUtilisateur("support")) {
            cles.add(demandeUtilisateur.getKey());
        }
        assertTrue(cles.contains(demande.getKey()));
    }

    /** Pièce jointe dont le nom porte une espace : relue telle qu'envoyée. */
    @Test
    public void pieceJointeAuNomAvecEspace() throws Exception {
        String cle = jiraBusiness.creationDemande("ENT", "support", "Compte rendu illisible", "Fichier joint", "Messagerie",
                DeclarationDemandeRef.MAIL.getLabel(), null).getKey();
        assertTrue(jiraBusiness.ajoutPieceJointePourDemande(cle, fichier("compte rendu.txt", "réunion du lundi").getPath()));
        PieceJointeDto[] piecesJointes = jiraBusiness.getPiecesJointesDemande(cle);
        try {
            // Reading the content proves the file name with a space was neither rejected nor
            // altered on the way in or out.
            assertEquals("réunion du lundi", new String(Files.readAllBytes(piecesJointes[0].getFile().toPath()), StandardCharsets.UTF_8));
        } finally {
            piecesJointes[0].getFile().delete();
        }
    }

    @Test
    public void evolutionFluxTravail() throws Exception {
        String cle = jiraBusiness.creationDemande("ENT", "support", "Quota FTP", "Espace plein", "Serveur de fichiers",
                DeclarationDemandeRef.TELEPHONE.getLabel(), null).getKey();
        List<String> actions = new ArrayList<String>();
        for (NamedObjectDto action : jiraBusiness.getActionsDisponibles(cle)) {
            actions.add(action.getId());
        }
        assertTrue(actions.contains(ActionRef.RESOLVE_ISSUE.getId()));
        // A freshly created issue offers resolve but not close, so close is not available from the
        // initial status.
        assertFalse(actions.contains(ActionRef.CLOSE_ISSUE.getId()));

        assertTrue(jiraBusiness.evolutionFluxTravail(cle, ActionRef.RESOLVE_ISSUE.getId()));
        assertEquals("5", jiraBusiness.getDemande(cle).getStatus());
        try {
            // A qualify move from the resolved status must throw ServiceTechniqueException, and
            // the catch checks the status stayed 5, so a rejected move leaves the issue untouched.
            jiraBusiness.evolutionFluxTravail(cle, ActionRef.QUALIFY_ISSUE.getId());
            fail("action interdite depuis une demande résolue");
        } catch (ServiceTechniqueException e) {
            assertEquals("5", jiraBusiness.getDemande(cle).getStatus());
        }
    }

    @Test
    public void creationUtilisateurLoginPrisSuffixe() throws Exception {
        // The Long argument is the person id under which the admin bean records the login and
        // encrypted password; the test assumes login dupont is still free on the server.
        UtilisateurDto premier = jiraBusiness.creationUtilisateur("dupont", "mdp1", "Jean Dupont", "jd@ent.fr", 11L, "jira-users");
        UtilisateurDto second = jiraBusiness.creationUtilisateur("dupont", "mdp2", "Jeanne Dupont", "jd2@ent.fr", 12L, "jira-users");
        assertEquals("dupont", premier.getName());
        // A second request for a taken login gets a numeric suffix, here dupont1, and the suffixed
        // login is what gets recorded and can connect.
        assertEquals("dupont1", second.getName());
        assertEquals("mdp2", second.getPassword());
        assertEquals("dupont1", loginsJira.logins.get(12L));
        // The password is stored encrypted: only decrypting it with CryptageUtils gives back mdp2.
        assertEquals("mdp2", CryptageUtils.decrypte(loginsJira.motsDePasse.get(12L)));
        assertTrue(jiraBusiness.isConnexionOk("dupont1", "mdp2"));
        // An unknown login yields null rather than an exception, and this also checks that no
        // dupont2 account was created.
        assertNull(jiraBusiness.getUtilisateur("dupont2"));
    }

    @Test
    public void demandeInconnueOuMauvaisMotDePasse() throws Exception {
        try {
            // Unknown keys make both reads and writes throw ServiceTechniqueException with a
            // message, unlike a bad password below, which only yields false.
            jiraBusiness.getDemande("ENT-999");
            fail("demande inconnue");
        } catch (ServiceTechniqueException e) {
            assertNotNull(e.getMessage());
        }
        try {
            jiraBusiness.ajoutCommentaire("ENT-999", "texte");
            fail("demande inconnue");
        } catch (ServiceTechniqueException e) {
            assertNotNull(e.getMessage());
        }
        assertFalse(jiraBusiness.isConnexionOk("support", "faux"));
    }

    /**
     * Logins JIRA des personnes, gardés en mémoire (la base du portail n'est pas utilisée ici).
     */
    public static class LoginsJira implements JiraAdministrationBusiness {

        /**
         * Package-visible so the tests read the maps directly; keyed by person id, so a second
         * call for the same id replaces both entries.
         */
        final Map<Long, String> logins = new HashMap<Long, String>();

        final Map<Long, String> motsDePasse = new HashMap<Long, String>();

        public void ajouterLoginJiraParIdentifiant(Long userId, String login, String passwordCrypte) {
            logins.put(userId, login);
            motsDePasse.put(userId, passwordCrypte);
        }

        /**
         * Every lookup here returns null and the service toggles do nothing; only the login
         * recording above is needed by the tests.
         */
        public UserJiraDto getUserParIdentifiant(Long personneId) {
            return null;
        }

        public String getGroupJiraParPorteur(String codePorteur) {
            return null;
        }

        public String getIdentifiantProjetJiraParEtab(Long etabId) {
            return null;
        }

        public String getIdentifiantProjetJiraParPorteur(String codePorteur) {
            return null;
        }

        public String getIdentifiantServiceJiraParIdentifiantService(Long idLg) {
            return null;
        }

        public void activerServiceParEtab(Long etabLong, String valeurStr) {
        }

        public void desactiverServiceParEtab(Long etabLong, String valeurStr) {
        }
    }
}
