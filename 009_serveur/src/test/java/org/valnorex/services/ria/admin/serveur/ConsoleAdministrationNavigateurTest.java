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
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;

import com.icegreen.greenmail.util.GreenMail;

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

    /**
     * Changer d'établissement : la réponse à la recherche « Coll », retardée jusqu'après celle de « Vict » qui l'a
     * suivie, ne remplace pas la liste de « Vict » (vide).
     */
    @Test
    public void changerEtablissementGardeLaDerniereRecherche() throws Exception {
        console.login("adm.national", MDP);
        ((JavascriptExecutor) console.getDriver()).executeScript("var envoyer = XMLHttpRequest.prototype.send;"
                + "XMLHttpRequest.prototype.send = function (corps) { var xhr = this;"
                + " if (corps && corps.indexOf('|Coll|') < 0) { return envoyer.call(xhr, corps); }"
                + " xhr.addEventListener('loadend', function () { window.rechercheRetardee = true; });"
                + " setTimeout(function () { envoyer.call(xhr, corps); }, 3000); };");
        console.cliquerBouton("Changer d'établissement");
        console.attendreTexte("Lycée Victor Hugo");
        By lignes = By.xpath("//div[contains(@class,'x-window')]//div[contains(@class,'x-grid3-row')]");
        WebElement champ = console.attendre(By.xpath("//div[contains(@class,'x-window')]//input[@type='text']"));
        champ.sendKeys("Coll");
        champ.clear();
        champ.sendKeys("Vict");
        console.attendre(() -> console.getDriver().findElements(lignes).isEmpty() ? Boolean.TRUE : null);
        console.attendre(() -> ((JavascriptExecutor) console.getDriver()).executeScript("return window.rechercheRetardee || null"));
        assertEquals(0, console.getDriver().findElements(lignes).size());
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

    /** Ouvre une fiche d'enseignant en création (menu du nœud Enseignants, « Ajouter un utilisateur »). */
    private static void nouvelleFicheEnseignant() {
        console.login("adm.national", MDP);
        new Actions(console.getDriver()).contextClick(console.attendre(By.xpath("//*[starts-with(normalize-space(text()),'Enseignants (')]"))).perform();
        console.cliquerTexte("Ajouter un utilisateur");
    }

    /** Un enseignant de l'annuaire (né le 23/09/1978) enregistré avec un nouveau téléphone et son poste interne vidé. */
    @Test
    public void enseignantEnregistre() throws Exception {
        ouvrirFiche("Enseignants", "Dur", "Claire");
        console.saisir(By.name("telephone_personnel"), "01 23 45 67 12");
        console.saisir(By.name("telephone_professionnel"), "");
        enregistrer();
        assertEquals("01 23 45 67 12|", ConsoleEmbarquee.enBase("SELECT telephone_personnel || '|' || COALESCE(telephone_professionnel, '') FROM personne WHERE id = 12"));
        assertEquals("", console.erreursJs());
    }

    /** Un enseignant créé à la main, sa date de naissance vidée : l'enregistrement la signale manquante. */
    @Test
    public void enseignantSansDateDeNaissanceSignale() throws Exception {
        ouvrirFiche("Enseignants", "Dur", "Claire");
        console.saisir(By.name("dateNaissance"), "");
        console.cliquerBouton("Enregistrer");
        console.attendre(By.xpath("//span[contains(@class,'ext-mb-text')][contains(.,'Date de naissance')]"));
        console.cliquerBouton("OK");
        assertEquals("1978-09-23", ConsoleEmbarquee.enBase("SELECT date_naissance FROM personne WHERE id = 12"));
        assertEquals("", console.erreursJs());
    }

    /** Un enseignant créé à la main refusé pour un identifiant déjà pris : l'identifiant corrigé, il s'enregistre. */
    @Test
    public void enseignantRefusePourSonIdentifiantPuisEnregistre() throws Exception {
        ouvrirFiche("Enseignants", "Dur", "Claire");
        console.saisir(By.name("alias"), "personnel");
        console.cliquerBouton("Enregistrer");
        console.attendre(By.cssSelector("input[name='alias'].x-form-invalid"));
        console.saisir(By.name("alias"), "enseignant");
        enregistrer();
        assertEquals("enseignant", ConsoleEmbarquee.enBase("SELECT alias FROM personne WHERE id = 12"));
        assertEquals("", console.erreursJs());
    }

    /** Un personnel enregistré avec un nouveau téléphone garde son poste interne. */
    @Test
    public void personnelEnregistreGardeSonPosteInterne() throws Exception {
        ouvrirFiche("Personnels", "Bern", "Marc");
        String poste = ConsoleEmbarquee.enBase("SELECT telephone_professionnel FROM personne WHERE id = 13");
        console.saisir(By.name("telephone_personnel"), "01 98 76 54 13");
        enregistrer();
        assertEquals("01 98 76 54 13|" + poste, ConsoleEmbarquee.enBase("SELECT telephone_personnel || '|' || telephone_professionnel FROM personne WHERE id = 13"));
        assertEquals("", console.erreursJs());
    }

    /** Un personnel enregistré avec un nouveau poste interne le garde en base. */
    @Test
    public void personnelEnregistreAvecUnNouveauPosteInterne() throws Exception {
        ouvrirFiche("Personnels", "Bern", "Marc");
        console.saisir(By.name("telephone_professionnel"), "01 98 76 54 31");
        enregistrer();
        assertEquals("01 98 76 54 31", ConsoleEmbarquee.enBase("SELECT telephone_professionnel FROM personne WHERE id = 13"));
        assertEquals("", console.erreursJs());
    }

    /** Un courriel ou un poste interne invalide arrête l'enregistrement d'un enseignant ou d'un personnel créé à la main. */
    @Test
    public void enseignantEtPersonnelAuxCoordonneesInvalidesRefuses() throws Exception {
        String requete = "SELECT email || '|' || COALESCE(telephone_professionnel, '') FROM personne WHERE id = ";
        String enseignant = ConsoleEmbarquee.enBase(requete + 12);
        ouvrirFiche("Enseignants", "Dur", "Claire");
        console.saisir(By.name("mail"), "pas-un-courriel");
        console.saisir(By.name("telephone_professionnel"), "abc");
        console.cliquerBouton("Enregistrer");
        console.attendre(By.xpath("//span[contains(@class,'ext-mb-text')][contains(.,'Téléphone 3')][contains(.,'Adresse de courriel invalide')]"));
        console.cliquerBouton("OK");
        assertEquals(enseignant, ConsoleEmbarquee.enBase(requete + 12));
        String personnel = ConsoleEmbarquee.enBase(requete + 13);
        ouvrirFiche("Personnels", "Bern", "Marc");
        console.saisir(By.name("telephone_professionnel"), "abc");
        console.cliquerBouton("Enregistrer");
        console.attendre(By.xpath("//span[contains(@class,'ext-mb-text')][contains(.,'Téléphone 3')]"));
        console.cliquerBouton("OK");
        assertEquals(personnel, ConsoleEmbarquee.enBase(requete + 13));
        assertEquals("", console.erreursJs());
    }

    /** Une fiche d'enseignant en création, dont seul le nom est saisi, est signalée modifiée quand on quitte le nœud. */
    @Test
    public void ficheEnCreationSignaleeModifiee() throws Exception {
        nouvelleFicheEnseignant();
        console.saisir(By.name("nom"), "Nouveau");
        console.attendre(By.xpath("//*[starts-with(normalize-space(text()),'Parents (')]")).click();
        console.attendreTexte("Fiche modifiée");
        assertEquals("", console.erreursJs());
    }

    /** Un nouvel enseignant, sa fonction et sa discipline ajoutées dans l'onglet Scolarité, s'enregistre avec elles. */
    @Test
    public void nouvelEnseignantAvecFonctionEtDiscipline() throws Exception {
        nouvelleFicheEnseignant();
        console.saisir(By.name("nom"), "Fabre");
        console.saisir(By.name("prenom"), "Lucie");
        console.saisir(By.name("dateNaissance"), "14/03/1985");
        console.saisir(By.name("mail"), "lucie.fabre@exemple.org");
        console.cliquerTexte("Scolarité");
        console.attendre(By.xpath("//*[normalize-space(text())='Ajouter Discipline']/ancestor::tr[1]//*[contains(@class,'app-icon-add22')]")).click();
        console.attendre(By.xpath("//*[@id='COMBO_ID']//img[contains(@class,'x-form-trigger')]")).click();
        console.attendre(By.xpath("//div[contains(@class,'x-combo-list-item')][normalize-space(.)='Enseignement']")).click();
        console.doubleCliquerTexte("Mathématiques");
        enregistrer();
        assertEquals("ENSEIGNANT 1 1 1", ConsoleEmbarquee.enBase("SELECT string_agg(pp.profil || ' ' || pp.etablissement_id || ' ' || f.fonction_id || ' ' || f.discipline_id, ',') "
                + "FROM personne p JOIN rel_personne_profil pp ON pp.personne_id = p.id JOIN rel_personne_fonction f ON f.personne_id = p.id WHERE p.nom_usage = 'FABRE'"));
        assertEquals("", console.erreursJs());
    }

    /** Page publique : l'adresse vidée rend la fiche modifiée quand on quitte le nœud. */
    @Test
    public void pagePubliqueAdresseVideeSignaleeModifiee() throws Exception {
        console.login("adm.national", MDP);
        console.cliquerTexte("Classes");
        By url = By.xpath("//legend[normalize-space(.)='Adresse']/..//input[not(@disabled)]");
        console.attendre(() -> "college-jean-moulin".equals(console.getDriver().findElement(url).getAttribute("value")) ? Boolean.TRUE : null);
        console.getDriver().findElement(url).clear();
        console.attendre(By.xpath("//*[starts-with(normalize-space(text()),'Parents (')]")).click();
        console.attendreTexte("Fiche modifiée");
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

    /** Autres : BCDI et e-sidoc, ressources aux comptes exportables du collège, sont proposés à l'export. */
    @Test
    public void exportsBcdiEtEsidocProposes() throws Exception {
        ouvrirService("Ressources", "Autres");
        console.attendre(By.xpath("//legend[normalize-space(.)='Ressources']/..//img[contains(@class,'x-form-trigger')]")).click();
        console.attendreTexte("e-sidoc");
        assertTrue(console.voitTexte("Catalogue du CDI"));
        assertEquals("", console.erreursJs());
    }

    /** Pilotage, ressoumission : les fichiers d'alimentation listés avec leur porteur ; un fichier décoché ou coché, enregistré. */
    @Test
    public void ressoumissionFichierDeploiement() throws Exception {
        console.login("adm.national", MDP);
        console.cliquerBouton("Pilotage");
        console.doubleCliquerTexte("Alimentation");
        console.cliquerTexte("Ressoumission");
        String fichier = "ENT_P1_0000001A_20250901.xml";
        By ligne = By.xpath("//div[contains(@class,'x-grid3-row')][.//*[normalize-space(text())='" + fichier + "']]");
        assertTrue(console.attendre(ligne).getText().contains("Porteur 1"));
        String requete = "SELECT charge FROM fichier_deploiement WHERE fichier = '" + fichier + "'";
        String avant = ConsoleEmbarquee.enBase(requete);
        console.getDriver().findElement(ligne).findElement(By.xpath(".//input[@type='checkbox']")).click();
        enregistrer();
        assertEquals("t".equals(avant) ? "f" : "t", ConsoleEmbarquee.enBase(requete));
        assertEquals("", console.erreursJs());
    }

    /**
     * Nouvel administrateur : un identifiant de trois lettres et un courriel malformé arrêtent l'enregistrement ;
     * corrigés, il est créé et son courriel part à la bonne adresse.
     */
    @Test
    public void nouvelAdministrateurAuxChampsInvalides() throws Exception {
        GreenMail smtp = ConsoleEmbarquee.smtp(console.contexte());
        try {
            console.login("adm.national", MDP);
            console.cliquerTexte("Administrateurs");
            String champ = "//legend[normalize-space(.)='Identité']/..//input[@name='%s']";
            console.saisir(By.xpath(String.format(champ, "nom")), "Lemaire");
            console.saisir(By.xpath(String.format(champ, "prenom")), "Inès");
            console.attendre(By.xpath(String.format(champ, "profil") + "/following-sibling::*[contains(@class,'x-form-trigger')]")).click();
            console.cliquerTexte("Accompagnement");
            console.saisir(By.xpath(String.format(champ, "alias")), "ile");
            console.saisir(By.xpath(String.format(champ, "mail")), "pas-un-courriel");
            console.cliquerBouton("Enregistrer");
            console.attendre(By.cssSelector("input[name='mail'].x-form-invalid"));
            console.saisir(By.xpath(String.format(champ, "alias")), "ines.lemaire");
            console.saisir(By.xpath(String.format(champ, "mail")), "ines.lemaire@exemple.org");
            enregistrer();
            assertEquals("ines.lemaire ines.lemaire@exemple.org", ConsoleEmbarquee.enBase("SELECT string_agg(p.login || ' ' || p.email, ',') "
                    + "FROM personne p JOIN administrateur a ON a.personne_id = p.id WHERE p.nom_usage = 'Lemaire'"));
            assertEquals(1, smtp.getReceivedMessages().length);
            assertEquals("[ines.lemaire@exemple.org]", Arrays.toString(smtp.getReceivedMessages()[0].getAllRecipients()));
            assertEquals("", console.erreursJs());
        } finally {
            smtp.stop();
        }
    }

    /**
     * Cahier de textes enregistré tel qu'il s'affiche : l'agenda, qu'il ne montre pas, et l'adresse du cahier de textes
     * gardés, les services 25 et 54 ouverts ; passé à Non, il perd son abonnement, l'agenda et les services restent ;
     * remis à Oui, il revient ; à la réouverture, l'écran est toujours dans l'arbre.
     */
    @Test
    public void cahierDeTextesGardeCeQuIlNeMontrePas() throws Exception {
        ouvrirService("Vie scolaire", "Cahier de textes externe");
        console.attendreTexte("Accès au cahier de textes");
        enregistrer();
        String requete = "SELECT string_agg(r.code || '=' || COALESCE(a.url_abonnement, ''), ' ' ORDER BY r.code) "
                + "|| ' ' || (SELECT string_agg(actif::text, ' ' ORDER BY service_id) FROM service_etablissement "
                + "WHERE etablissement_id = 1 AND service_id IN (25, 54)) "
                + "FROM ressource_abonnement a JOIN ressource r ON r.id = a.ressource_id WHERE a.etablissement_id = 1 AND r.type = 'CDT'";
        assertEquals("agenda=https://agenda.exemple.org/ent cdt=https://cdt.exemple.org/0000001A true true", ConsoleEmbarquee.enBase(requete));
        console.cliquerTexte("Non");
        enregistrer();
        assertEquals("agenda=https://agenda.exemple.org/ent true true", ConsoleEmbarquee.enBase(requete));
        console.cliquerTexte("Oui");
        enregistrer();
        assertEquals("agenda=https://agenda.exemple.org/ent cdt= true true", ConsoleEmbarquee.enBase(requete));
        ouvrirService("Vie scolaire", "Cahier de textes externe");
        console.attendreTexte("Accès au cahier de textes");
        assertEquals("", console.erreursJs());
    }

    /**
     * Vie scolaire : Absences à Non et logiciel externe Aucun retirent leurs abonnements, leurs services restent ouverts ;
     * enregistré de nouveau, ils le restent.
     */
    @Test
    public void vieScolaireAbsencesEtLogicielExterneRetires() throws Exception {
        ouvrirService("Vie scolaire", "Notes et absences");
        console.attendreTexte("Accès aux absences");
        console.attendre(By.xpath("//*[normalize-space(text())='Absences']/ancestor::tr[1]//label[normalize-space(.)='Non']")).click();
        console.cliquerTexte("Aucun");
        enregistrer();
        String requete = "SELECT string_agg(r.code, ' ' ORDER BY r.code) || ' ' || (SELECT actif FROM service_etablissement "
                + "WHERE etablissement_id = 1 AND service_id = 49) FROM ressource_abonnement a JOIN ressource r ON r.id = a.ressource_id "
                + "WHERE a.etablissement_id = 1 AND r.type = 'VS'";
        assertEquals("elt true", ConsoleEmbarquee.enBase(requete));
        enregistrer();
        assertEquals("elt true", ConsoleEmbarquee.enBase(requete));
        assertEquals("", console.erreursJs());
    }

    /** Ouvre l'espace du collège (brèves du net). */
    private static void ouvrirEspace() {
        console.login("adm.national", MDP);
        console.cliquerTexte("Collège Jean Moulin");
        console.cliquerTexte("Espace établissement");
    }

    /** Brèves du net : un flux ajouté et le flux du collège supprimé dans le même enregistrement, relus à la réouverture. */
    @Test
    public void fluxAjouteEtFluxSupprime() throws Exception {
        ouvrirEspace();
        console.cliquerBouton("Ajouter un flux");
        String champ = "//div[contains(@class,'x-window')][.//*[normalize-space(text())='Nom']]//input[@type='text']";
        console.saisir(By.xpath("(" + champ + ")[1]"), "https://sport.exemple.org/rss");
        console.saisir(By.xpath("(" + champ + ")[2]"), "Sport au collège");
        console.cliquerBouton("OK");
        console.attendre(By.xpath("//div[contains(@class,'x-grid3-row')][contains(.,'actu.exemple.org')]//button[normalize-space(.)='Supprimer']")).click();
        // la vue rend compte de chacun de ses enregistrements (service, nombre de flux, flux) : relue à la réouverture
        console.cliquerBouton("Enregistrer");
        console.attendreTexte("Enregistrement réussi");
        ouvrirEspace();
        console.attendreTexte("https://sport.exemple.org/rss");
        assertFalse(console.voitTexte("https://actu.exemple.org/rss.xml"));
        assertEquals("Sport au collège", ConsoleEmbarquee.enBase("SELECT string_agg(titre, ',') FROM config_flux WHERE etablissement_id = 1"));
        assertEquals("", console.erreursJs());
    }
}
