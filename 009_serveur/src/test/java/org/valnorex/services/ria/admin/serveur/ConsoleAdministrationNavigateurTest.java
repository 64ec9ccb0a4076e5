package org.valnorex.services.ria.admin.serveur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openqa.selenium.By;

/**
 * Console d'administration dans le navigateur : connexion et perspectives selon le profil, arbre de l'établissement
 * et ses vues, recherche des administrateurs.
 */
public class ConsoleAdministrationNavigateurTest {

    private static final String MDP = "Admin5000";

    private static final ConsoleNavigateur console = new ConsoleNavigateur();

    @BeforeClass
    public static void demarrer() throws Exception {
        console.demarrer();
    }

    @AfterClass
    public static void arreter() throws Exception {
        console.arreter();
    }

    /** Profil 1 : les cinq perspectives, chacune montre ses vues ; profil 8 : ni administrateurs, ni groupes, ni pilotage. */
    @Test
    public void connexionEtPerspectivesSelonLeProfil() throws Exception {
        console.login("adm.national", MDP);
        console.attendreTexte("Établissement");
        assertTrue(console.boutons().containsAll(Arrays.asList("Administration", "Demandes", "Administrateurs", "Groupes", "Pilotage")));
        console.cliquerTexte("Administrateurs");
        console.attendreTexte("Recherche");
        console.cliquerTexte("Demandes");
        console.attendreTexte("Créer demande");
        assertEquals("", console.erreursJs());

        console.login("adm.etab", MDP);
        console.attendreTexte("Établissement");
        List<String> boutons = console.boutons();
        assertTrue(boutons.toString(), boutons.containsAll(Arrays.asList("Administration", "Demandes")));
        assertFalse(boutons.toString(), boutons.contains("Administrateurs") || boutons.contains("Groupes") || boutons.contains("Pilotage"));
        assertEquals("", console.erreursJs());
    }

    /** L'arbre de l'établissement 1 se charge ; son nœud ouvre la fiche remplie, celui des élèves leur liste. */
    @Test
    public void arbreEtablissementEtVuesDesNoeuds() throws Exception {
        console.login("adm.national", MDP);
        console.cliquerTexte("Collège Jean Moulin");
        console.attendre(() -> console.getDriver().findElement(By.cssSelector("#nom input")).getAttribute("value")
                .contains("Collège Jean Moulin") ? Boolean.TRUE : null);
        assertEquals("0000001A", console.getDriver().findElement(By.cssSelector("#uai input")).getAttribute("value").trim());
        // le compte d'élèves suit les personnes que les autres tests ajoutent
        console.attendre(() -> console.getDriver().findElement(By.xpath("//*[starts-with(normalize-space(text()),'Élèves (')]"))).click();
        console.attendreTexte("Scolarité");
        assertEquals("", console.erreursJs());
    }

    /** La recherche sans critère liste les administrateurs par profil ; l'identifiant la restreint. */
    @Test
    public void rechercheDesAdministrateurs() throws Exception {
        console.login("adm.national", MDP);
        console.cliquerTexte("Administrateurs");
        console.cliquerTexte("Rechercher");
        console.attendreTexte("adm.academie");
        assertTrue(console.voitTexte("Académie de Valnorex"));
        assertTrue(console.voitTexte("adm.support"));
        console.saisir("Identifiant", "adm.support");
        console.cliquerTexte("Rechercher");
        console.attendre(() -> console.voitTexte("adm.academie") ? null : Boolean.TRUE);
        assertTrue(console.voitTexte("adm.support"));
        assertEquals("", console.erreursJs());
    }
}
