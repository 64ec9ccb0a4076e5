package org.valnorex.services.ria.admin.serveur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.mail.internet.MimeMessage;
import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;
import org.springframework.jdbc.core.JdbcTemplate;

import com.icegreen.greenmail.util.GreenMail;

/**
 * Perspectives Demandes, Groupes et Pilotage de la console, dans le navigateur, pour l'administrateur national
 * (données : demande 4500 reçue le 2 mars 2020, groupe étendu 4500 « Réseau des collèges »).
 */
public class ConsoleDemandesGroupesNavigateurTest {

    /**
     * One browser for the whole class, started once.
     */
    private static ConsoleNavigateur nav;

    @BeforeClass
    public static void demarrer() throws Exception {
        nav = new ConsoleNavigateur();
        nav.demarrer();
    }

    @AfterClass
    public static void arreter() throws Exception {
        nav.arreter();
    }

    @Before
    public void connecter() {
        // Every test starts from a fresh login and waits for the tree to show the college.
        nav.login("adm.national", "Admin5000");
        nav.attendreTexte("Collège Jean Moulin");
    }

    /**
     * Recherche des demandes reçues du 1er au 3 mars 2020 : la demande 4500 dans la liste, ouverte d'un double clic ;
     * son onglet Description montre sa sévérité et sa criticité.
     */
    @Test
    public void rechercheEtOuvertureDUneDemande() {
        nav.cliquerBouton("Demandes");
        // Reception range from 1 to 3 March 2020, around request 4500.
        nav.saisir(By.id("receptionAu-input"), "01/03/2020");
        nav.saisir(By.name("dateAu"), "03/03/2020");
        nav.attendre(By.cssSelector("#form_search button")).click();
        nav.attendreTexte("DURAND Claire");
        nav.doubleCliquerTexte("Fiche annuaire incomplète");
        nav.attendre(By.xpath("//span[contains(@class,'x-tab-strip-text') and contains(text(),'4500')]"));
        // Compared in upper case, so the check does not depend on the case shown.
        assertEquals("DURAND", nav.attendre(By.name("demandeur")).getAttribute("value").toUpperCase());
        nav.attendre(By.xpath("//span[contains(@class,'x-tab-strip-text') and normalize-space(.)='Description']")).click();
        // Severity appears only once the tab is loaded, so the test waits for its value.
        nav.attendre(() -> "Moyenne".equals(nav.attendre(By.name("severiteDemande")).getAttribute("value")) ? Boolean.TRUE : null);
        assertEquals("Mineure", nav.attendre(By.name("criticiteDemande")).getAttribute("value"));
    }

    /** Les groupes étendus dans l'arbre ; un groupe choisi montre ses groupes rattachés et ses membres. */
    @Test
    public void groupesEtMembres() {
        nav.cliquerBouton("Groupes");
        nav.attendreTexte("Réseau des établissements");
        nav.cliquerTexte("Réseau des collèges");
        nav.attendreTexte("DURAND Claire");
        nav.attendreTexte("6A");
    }

    /** L'arbre du déploiement, déplié, puis la liste des établissements déployés. */
    @Test
    public void arbreDuDeploiement() {
        nav.cliquerBouton("Pilotage");
        new Actions(nav.getDriver()).doubleClick(nav.attendre(By.cssSelector(".x-tree3-node-text"))).perform();
        // racine dépliée : ses deux feuilles (resoumission, établissements) sont dessinées
        nav.attendre(By.xpath("(//span[contains(@class,'x-tree3-node-text')])[3]")).click();
        nav.attendreTexte("0000002B");
        nav.attendreTexte("Lycée Victor Hugo");
    }

    private static JdbcTemplate base() {
        // A new JdbcTemplate on each call, on the application's own dataSource bean, so queries
        // see what the screen saved.
        return new JdbcTemplate(nav.contexte().getBean("dataSource", DataSource.class));
    }

    /** Choisit dans la liste déroulante du champ (ouverte par son bouton) l'élément qui a ce texte. */
    private static void choisir(String champ, String element) {
        WebElement bouton = nav.attendre(By.xpath("//input[@name='" + champ + "']/following-sibling::*[contains(@class,'x-form-trigger')]"));
        By item = By.xpath("//div[contains(@class,'x-combo-list-item')][.='" + element + "']");
        // Only a visible item counts. While none is visible, the trigger is clicked again and null
        // keeps the wait going, which reopens a list that closed or was still loading.
        nav.attendre(() -> {
            for (WebElement e : nav.getDriver().findElements(item)) {
                if (e.isDisplayed()) {
                    return e;
                }
            }
            bouton.click();
            return null;
        }).click();
    }

    /** Serveur SMTP où partent les courriels de l'application, démarré au premier besoin. */
    private static GreenMail smtp;

    /**
     * Started on first need, so only the tests that send mail start it. Later calls return the
     * same server.
     */
    private static GreenMail courriels() throws Exception {
        if (smtp == null) {
            smtp = ConsoleEmbarquee.smtp(nav.contexte());
        }
        return smtp;
    }

    @AfterClass
    public static void arreterCourriels() {
        if (smtp != null) {
            smtp.stop();
        }
    }

    /**
     * La barre d'outils suit la perspective : dans Demandes (atteinte depuis Administrateurs, le formulaire a ses types
     * de demande), l'« Enregistrer » qui enregistre une demande saisie, à l'heure de réception proposée (avec ses
     * secondes) ; dans Administrateurs, « Nouvel administrateur ».
     */
    @Test
    public void barreDOutilsDesPerspectivesEtDemandeEnregistree() {
        nav.cliquerBouton("Administrateurs");
        nav.attendre(By.xpath("//button[normalize-space(.)='Nouvel administrateur']"));
        nav.cliquerBouton("Demandes");
        saisirDemande("Imprimante du CDI hors service");
        // The proposed time, with its seconds, is read before saving. reception_time::text gives
        // the same "HH:MM:SS" form.
        String heure = nav.attendre(By.name("receptionTime")).getAttribute("value");
        nav.cliquerBouton("Enregistrer");
        nav.attendreTexte("Enregistrement réussi");
        assertEquals(heure, base().queryForObject("SELECT reception_time::text FROM demande WHERE resume = ?", String.class,
                "Imprimante du CDI hors service"));
        nav.cliquerBouton("OK");
        nav.cliquerBouton("Administrateurs");
        nav.attendre(By.xpath("//button[normalize-space(.)='Nouvel administrateur']"));
    }

    /** Saisit dans Demandes la demande d'un enseignant du collège (annuaire, anomalie, reçue par formulaire) de ce résumé. */
    private static void saisirDemande(String resume) {
        // Types a prefix, then picks the college from the suggestions.
        nav.saisir(By.name("etablissementBaseModel"), "Coll");
        nav.cliquerTexte("Collège Jean Moulin -");
        choisir("profil", "Enseignant");
        nav.saisir(By.name("demandeur"), "Dur");
        nav.attendre(By.xpath("//div[contains(@class,'x-combo-list-item')][.='DURAND']")).click();
        choisir("serviceDemande", "Annuaire");
        choisir("typeDemande", "Anomalie");
        nav.attendre(By.xpath("//input[@name='moyenReceptionDemande']/following-sibling::label[.='Formulaire']")).click();
        nav.saisir(By.name("resume"), resume);
        nav.saisir(By.name("probleme"), "Plus aucune impression depuis lundi");
    }

    /** Une heure de réception que le formulaire ne lit pas (« 9h05 ») est refusée et rien n'est enregistré ; « 09:05:00 » l'est. */
    @Test
    public void heureDeReceptionSaisie() {
        nav.cliquerBouton("Demandes");
        saisirDemande("Scanner de la salle 12 bloqué");
        nav.saisir(By.name("receptionTime"), "9h05");
        nav.cliquerBouton("Enregistrer");
        nav.attendre(By.cssSelector("input[name='receptionTime'].x-form-invalid"));
        nav.saisir(By.name("receptionTime"), "09:05:00");
        nav.cliquerBouton("Enregistrer");
        nav.attendreTexte("Enregistrement réussi");
        nav.cliquerBouton("OK");
        assertEquals(Arrays.asList("09:05:00"), base().queryForList("SELECT reception_time::text FROM demande WHERE resume = ?",
                String.class, "Scanner de la salle 12 bloqué"));
    }

    /**
     * Partenariats du collège : l'école, trouvée par la boîte d'ajout, demandée puis la demande annulée ; chaque
     * enregistrement écrit la base et prévient les établissements par courriel.
     */
    @Test
    public void demandeDePartenariatAjouteePuisAnnulee() throws Exception {
        // The server is shared across tests, so the count is taken first. waitForIncomingEmail
        // counts every message received.
        int avant = courriels().getReceivedMessages().length;
        nav.cliquerTexte("Groupes étendus (1)");
        nav.cliquerBouton("Ajouter");
        nav.cliquerTexte("École Les Tilleuls");
        nav.attendre(By.xpath("//div[contains(@class,'x-window')]//button[.='Ajouter']")).click();
        nav.cliquerBouton("Enregistrer");
        nav.attendreTexte("Enregistrement réussi");
        nav.cliquerBouton("OK");
        // One matching row after the request, none after the cancellation.
        String etat = "SELECT count(*) FROM partenariat WHERE demandeur_etab_id = 1 AND cible_etab_id = 7001 AND etat = 0";
        assertEquals(Integer.valueOf(1), base().queryForObject(etat, Integer.class));
        // The request sends two messages, the cancellation one more, hence avant + 2, then avant +
        // 3.
        assertTrue(smtp.waitForIncomingEmail(10000, avant + 2));

        nav.cliquerTexte("École Les Tilleuls");
        nav.cliquerBouton("Annuler la demande");
        nav.cliquerBouton("Enregistrer");
        nav.attendreTexte("Enregistrement réussi");
        assertEquals(Integer.valueOf(0), base().queryForObject(etat, Integer.class));
        assertTrue(smtp.waitForIncomingEmail(10000, avant + 3));
        StringBuilder sujets = new StringBuilder();
        // Subjects of every message received, including those of other tests. Only containment is
        // checked.
        for (MimeMessage m : smtp.getReceivedMessages()) {
            sujets.append(m.getSubject()).append('\n');
        }
        assertTrue(sujets.toString(), sujets.toString().contains("Demande de partenariat")
                && sujets.toString().contains("Annulation de partenariat"));
    }

    /** Après « Changer d'établissement », l'onglet des partenariats montre les listes de l'école ouverte, sans partenaire. */
    @Test
    public void partenariatsDeLEtablissementOuvert() {
        nav.cliquerTexte("Groupes étendus (1)");
        nav.attendreTexte("Lycée Victor Hugo");
        nav.cliquerBouton("Changer d'établissement");
        nav.doubleCliquerTexte("École Les Tilleuls");
        nav.attendreTexte("Groupes étendus (0)");
        // Waits until the other school's partner is no longer shown.
        nav.attendre(() -> nav.voitTexte("Lycée Victor Hugo") ? null : Boolean.TRUE);
    }

    /** Élément visible d'un arbre des groupes étendus portant ce texte. */
    private static WebElement noeud(String texte) {
        return nav.attendre(By.xpath("//td[contains(@class,'my-tree-item-text')]/span[.='" + texte + "']"));
    }

    /** Glisse les enseignants du collège sur le groupe étendu de l'onglet donné, et enregistre. */
    private static void glisserTousLesEnseignants(String onglet) {
        nav.cliquerTexte(onglet);
        for (String racine : Arrays.asList("Groupes", "Collège Jean Moulin")) {
            // Expands Groupes, then the college, by their joints, so that the Enseignants node is
            // shown.
            noeud(racine).findElement(By.xpath("ancestor::tr[1]/td[contains(@class,'my-tree-joint')]")).click();
        }
        // The drag goes from the Enseignants node to the Réseau des établissements node, through a
        // few short moves.
        new Actions(nav.getDriver()).clickAndHold(noeud("Enseignants")).moveByOffset(5, 5).moveByOffset(-40, 0)
                .moveToElement(noeud("Réseau des établissements")).moveByOffset(2, 2).release().perform();
        // noeud waits for the node, so this line checks that the college-wide group was attached.
        noeud("Tous les enseignants (Collège Jean Moulin)");
        nav.cliquerBouton("Enregistrer");
        nav.attendreTexte("Enregistrement réussi");
        nav.cliquerBouton("OK");
    }

    /**
     * Le groupe étendu du collège ouvert puis peuplé de tous les enseignants du collège : c'est le groupe de tout le
     * collège qui est rattaché, pas la première classe.
     */
    @Test
    public void groupeEtenduOuvertEtPeupleDeTousLesEnseignants() throws Exception {
        // Starts the mail server before the saves, which send mail.
        courriels();
        nav.cliquerTexte("Groupes étendus (1)");
        glisserTousLesEnseignants("Groupes étendus");
        glisserTousLesEnseignants("Membres");
        // Group 103 must hold the college teachers' group both as a partner and not as one, and no
        // class.
        List<String> types = base().queryForList("SELECT g.type || ' ' || r.partenaire FROM rel_groupe_admin_scolarite r"
                + " JOIN groupe_scolarite g ON g.id = r.groupe_scolarite_id WHERE r.groupe_admin_id = 103 AND g.etablissement_id = 1", String.class);
        assertTrue(types.toString(), types.contains("GRP_ENSEIGNANT true") && types.contains("GRP_ENSEIGNANT false")
                && !types.toString().contains("CLASSE"));
    }
}
