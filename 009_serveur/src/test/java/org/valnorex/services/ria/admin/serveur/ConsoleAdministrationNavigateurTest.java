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

    /** Ouvre l'écran d'un service du collège depuis l'arbre (Services, puis sa catégorie). */
    private static void ouvrirService(String categorie, String service) {
        console.login("adm.national", MDP);
        console.cliquerTexte("Collège Jean Moulin");
        console.doubleCliquerTexte("Services");
        console.doubleCliquerTexte(categorie);
        console.cliquerTexte(service);
    }

    private static void enregistrer() {
        console.cliquerBouton("Enregistrer");
        console.attendreTexte("Enregistrement réussi");
        console.cliquerBouton("OK");
    }

    /** Ouvre la fiche d'une personne du collège, choisie dans la recherche du nœud (Enseignants, Personnels). */
    private static void ouvrirFiche(String noeud, String recherche, String prenom) {
        console.login("adm.national", MDP);
        console.attendre(By.xpath("//*[starts-with(normalize-space(text()),'" + noeud + " (')]")).click();
        console.saisir(By.xpath("//input[@type='text' and not(@name) and not(@disabled)]"), recherche);
        console.attendre(By.xpath("//div[contains(@class,'x-combo-list-item')][contains(.,' " + prenom + " ')]")).click();
        console.attendre(() -> console.getDriver().findElement(By.name("prenom")).getAttribute("value").isEmpty() ? null : Boolean.TRUE);
    }

    /** Un enseignant de l'annuaire (né le 23/09/1978) enregistré avec un nouveau téléphone. */
    @Test
    public void enseignantEnregistre() throws Exception {
        ouvrirFiche("Enseignants", "Dur", "Claire");
        console.saisir(By.name("telephone_personnel"), "01 23 45 67 12");
        enregistrer();
        assertEquals("01 23 45 67 12", ConsoleEmbarquee.enBase("SELECT telephone_personnel FROM personne WHERE id = 12"));
        assertEquals("", console.erreursJs());
    }

    /** Un personnel enregistré avec un nouveau téléphone garde son poste interne, que sa fiche n'envoie pas. */
    @Test
    public void personnelEnregistreGardeSonPosteInterne() throws Exception {
        ouvrirFiche("Personnels", "Bern", "Marc");
        String poste = ConsoleEmbarquee.enBase("SELECT telephone_professionnel FROM personne WHERE id = 13");
        console.saisir(By.name("telephone_personnel"), "01 98 76 54 13");
        enregistrer();
        assertEquals("01 98 76 54 13|" + poste, ConsoleEmbarquee.enBase("SELECT telephone_personnel || '|' || telephone_professionnel FROM personne WHERE id = 13"));
        assertEquals("", console.erreursJs());
    }

    /** Réservation de matériel : horaires et fonction gestionnaire lus ; la fonction retirée puis remise, le créneau de midi gardé. */
    @Test
    public void reservationDeMateriel() throws Exception {
        ouvrirService("Ressources", "Réservation de matériel");
        By debut = By.xpath("//div[normalize-space(.)='Début']/following::input[1]");
        console.attendre(() -> "08:00".equals(console.getDriver().findElement(debut).getAttribute("value")) ? Boolean.TRUE : null);
        By direction = By.xpath("//div[normalize-space(.)='Direction']/ancestor::td[1]/following-sibling::td[1]//input");
        assertTrue(console.attendre(direction).isSelected());
        console.attendre(direction).click();
        enregistrer();
        String requete = "SELECT personnel_gestion || '|' || COALESCE((SELECT string_agg(fonction, ',') FROM acces_gestion_service_fonction "
                + "WHERE etablissement_id = 1 AND service_id = 18), '') || '|' || (SELECT heure_midi_debut FROM info_reservation_materiel "
                + "WHERE etablissement_id = 1) FROM acces_gestion_service WHERE etablissement_id = 1 AND service_id = 18";
        assertEquals("false||12:00:00", ConsoleEmbarquee.enBase(requete));
        console.attendre(direction).click();
        enregistrer();
        assertEquals("true|DIR|12:00:00", ConsoleEmbarquee.enBase(requete));
        assertEquals("", console.erreursJs());
    }

    /** BCDI : l'adresse enregistrée s'affiche, une adresse saisie est enregistrée. */
    @Test
    public void adresseBcdi() throws Exception {
        ouvrirService("Pédagogie", "BCDI");
        String adresse = "https://bcdi.exemple.org/0000001A/catalogue";
        By champ = By.xpath("//legend[normalize-space(.)='BCDI']/..//input");
        console.attendre(() -> console.getDriver().findElement(champ).getAttribute("value").startsWith("https://bcdi") ? Boolean.TRUE : null);
        console.saisir(champ, adresse);
        enregistrer();
        assertEquals(adresse, ConsoleEmbarquee.enBase("SELECT url_abonnement FROM ressource_abonnement WHERE ressource_id = 1307 AND etablissement_id = 1"));
        assertEquals("", console.erreursJs());
    }
}
