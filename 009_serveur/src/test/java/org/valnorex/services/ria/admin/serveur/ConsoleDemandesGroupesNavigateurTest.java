package org.valnorex.services.ria.admin.serveur;

import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.interactions.Actions;

/**
 * Perspectives Demandes, Groupes et Pilotage de la console, dans le navigateur, pour l'administrateur national
 * (données : demande 4500 reçue le 2 mars 2020, groupe étendu 4500 « Réseau des collèges »).
 */
public class ConsoleDemandesGroupesNavigateurTest {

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
        nav.login("adm.national", "Admin5000");
        nav.attendreTexte("Collège Jean Moulin");
    }

    /** Recherche des demandes reçues du 1er au 3 mars 2020 : la demande 4500 dans la liste, ouverte d'un double clic. */
    @Test
    public void rechercheEtOuvertureDUneDemande() {
        nav.cliquerBouton("Demandes");
        nav.saisir(By.id("receptionAu-input"), "01/03/2020");
        nav.saisir(By.name("dateAu"), "03/03/2020");
        nav.attendre(By.cssSelector("#form_search button")).click();
        nav.attendreTexte("DURAND Claire");
        nav.doubleCliquerTexte("Fiche annuaire incomplète");
        nav.attendre(By.xpath("//span[contains(@class,'x-tab-strip-text') and contains(text(),'4500')]"));
        assertEquals("Durand", nav.attendre(By.name("demandeur")).getAttribute("value"));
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
}
