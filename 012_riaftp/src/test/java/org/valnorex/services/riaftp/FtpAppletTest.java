/*
 * Drives FtpApplet end to end against an in-process FTP server that is started once on a free port
 * over a temporary root. Before each test the root is emptied and refilled with a folder docs
 * holding cours.txt and a file lisezmoi.txt, then the applet is opened through LanceurApplet and
 * the controller singleton and its form are taken. Tests either fill form fields and call
 * controller methods directly or send Swing events to FtpListener, then check both the files on
 * disk and the form's listing and messages. Every window opened is kept and disposed after the
 * test.
 */
package org.valnorex.services.riaftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.apache.ftpserver.FtpServer;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.valnorex.services.riaftp.ctrl.action.ftpList.FtpListCtrl;
import org.valnorex.services.riaftp.ctrl.form.ftp.FtpForm;
import org.valnorex.services.riaftp.ctrl.reference.Message;
import org.valnorex.services.riaftp.vue.composant.ftp.FtpVue;
import org.valnorex.services.riaftp.vue.composant.ftp.dialog.ImportFichierDialog;
import org.valnorex.services.riaftp.vue.listener.ftp.FtpListener;
import org.valnorex.socle.core.dto.FichierFtpDto;
import org.valnorex.socle.core.utils.constantes.LibellesHolder;

/**
 * Travaux de l'applet FTP, lancée comme par la page, contre un serveur FTP local.
 */
public class FtpAppletTest {

    /**
     * Shared by all tests: started in demarrerServeur and stopped in arreterServeur.
     */
    private static FtpServer serveur;
    private static int port;
    private static File racine;
    /**
     * Local folder for files to upload and for download copies; unlike the server root it is never
     * emptied between tests.
     */
    private static File local;

    /**
     * Windows opened during one test; unMauvaisMotDePasseAfficheSonMessage relies on its second
     * applet landing at index 1.
     */
    private final List<JFrame> fenetres = new ArrayList<JFrame>();
    private FtpListCtrl ctrl;
    private FtpForm form;

    @BeforeClass
    public static void demarrerServeur() throws Exception {
        racine = Files.createTempDirectory("ftp-home").toFile();
        local = Files.createTempDirectory("ftp-local").toFile();
        // Port 0 makes the system pick a free port; the socket is closed before the server binds
        // that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // téléchargements limités à 200 Ko/s, pour pouvoir en annuler un
        serveur = ServeurFtpLocal.demarrer(port, racine, "eleve", "secret", 200 * 1024);
    }

    @AfterClass
    public static void arreterServeur() {
        serveur.stop();
    }

    @Before
    public void ouvrirApplet() throws Exception {
        // Emptying the root first keeps folders and files created by earlier tests out of the
        // listing.
        FileUtils.cleanDirectory(racine);
        ecrire(new File(racine, "docs/cours.txt"), "Cours");
        ecrire(new File(racine, "lisezmoi.txt"), "Bienvenue");
        ouvrir("secret");
        // Read only after ouvrir, so the form already holds the root listing that the tests check.
        ctrl = FtpListCtrl.getInstance();
        form = (FtpForm) ctrl.getForm();
    }

    @After
    public void fermerApplet() throws Exception {
        for (final JFrame fenetre : fenetres) {
            SwingUtilities.invokeAndWait(fenetre::dispose);
        }
        // An empty task queued last returns only after the event thread has handled what the
        // disposals queued, including the close handler's stop and destroy.
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    public void listeLeDossierEntreDansUnSousDossierEtEnRessort() throws Exception {
        // At the root the order is not checked, so sets are compared; inside a folder the exact
        // order, with ".." first, is asserted.
        assertEquals(new TreeSet<String>(Arrays.asList("docs", "lisezmoi.txt")), new TreeSet<String>(noms()));
        doubleClic("docs");
        assertEquals(Arrays.asList("..", "cours.txt"), noms());
        // The first message's arguments carry the path of the folder now shown.
        assertEquals(Arrays.asList("/docs"), form.getMessageList().get(0).getArgumentStrList());
        doubleClic("..");
        assertEquals(new TreeSet<String>(Arrays.asList("docs", "lisezmoi.txt")), new TreeSet<String>(noms()));
    }

    @Test
    public void entreDansLeDossierCliqueEtNonDansUnAutreQuiCommencePareil() throws Exception {
        // "Docs anciens" differs from "docs" only by case and a suffix; the refresh puts it in the
        // table so the double click must pick the exact name.
        ecrire(new File(racine, "Docs anciens/vieux.txt"), "Vieux");
        ctrl.refresh(ctrl.getVue());
        doubleClic("docs");
        assertEquals(Arrays.asList("..", "cours.txt"), noms());
    }

    @Test
    public void trieParTailleSousLeDossierParent() throws Exception {
        ecrire(new File(racine, "docs/annexe.txt"), "Annexe du cours");
        doubleClic("docs");
        final List<String> affiches = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            JTable table = ((FtpVue) ctrl.getVue()).getTable();
            // Sorts column 2, the size column, ascending: cours.txt (5 bytes) comes before
            // annexe.txt (15 bytes), and ".." stays on top. Column 1 holds the FichierFtpDto.
            table.getRowSorter().toggleSortOrder(2);
            for (int ligne = 0; ligne < table.getRowCount(); ligne++) {
                affiches.add(((FichierFtpDto) table.getValueAt(ligne, 1)).getNomStr());
            }
        });
        assertEquals(Arrays.asList("..", "cours.txt", "annexe.txt"), affiches);
    }

    @Test
    public void creeUnDossier() {
        creerDossier("projets");
        assertTrue(new File(racine, "projets").isDirectory());
        assertTrue(noms().contains("projets"));
    }

    @Test
    public void creerUnDossierExistantDonneSonMessage() {
        creerDossier("docs");
        assertEquals("erreur.nom.dossier.existant", form.getMessageList().get(0).getCleStr());
    }

    @Test
    public void renommeUnFichier() {
        renommer("lisezmoi.txt", "notes.txt");
        assertTrue(new File(racine, "notes.txt").isFile());
        assertFalse(new File(racine, "lisezmoi.txt").exists());
        assertTrue(noms().contains("notes.txt"));
    }

    @Test
    public void renommerSurUnNomExistantDonneSonMessage() {
        renommer("lisezmoi.txt", "docs");
        assertEquals("erreur.renommer.fichier.existe", form.getMessageList().get(0).getCleStr());
        assertTrue(new File(racine, "lisezmoi.txt").isFile());
    }

    @Test
    public void supprimeUnFichierEtUnDossierNonVide() {
        // The listing is empty after deletion because the root shows no ".." entry.
        form.setListFichierDtoASupprimer(Arrays.asList(element("lisezmoi.txt"), element("docs")));
        ctrl.supprimerFichiers(ctrl.getVue());
        assertEquals(0, racine.list().length);
        assertTrue(noms().isEmpty());
    }

    @Test
    public void envoieDeuxFichiers() throws Exception {
        final File un = ecrire(new File(local, "un.txt"), "premier");
        final File deux = ecrire(new File(local, "deux.txt"), "second");
        // invokeLater returns at once, so the test thread keeps going and polls until the view
        // reports the import dialog.
        SwingUtilities.invokeLater(() -> ctrl.afficherDialogImport(ctrl.getVue()));
        attendre(() -> ctrl.getVue().getDialogVueModuleEnCours() instanceof ImportFichierDialog);
        SwingUtilities.invokeAndWait(() -> {
            // Fills the upload list, shows it in the dialog, then fires the import action exactly
            // as its button would.
            ctrl.addFiles(new File[] {un, deux}, form.getListFilesUpload());
            ((ImportFichierDialog) ctrl.getVue().getDialogVueModuleEnCours()).updateList(form.getListFilesUpload());
            new FtpListener(ctrl.getVue()).actionPerformed(new ActionEvent(this, 0, "EVENT_IMPORTER_FICHIER"));
        });
        // The upload runs asynchronously; get waits up to 20 s and rethrows any failure.
        ctrl.getUploadAsyncCtrlModule().get(20, TimeUnit.SECONDS);
        assertEquals("premier", lire(new File(racine, "un.txt")));
        assertEquals("second", lire(new File(racine, "deux.txt")));
        assertTrue(noms().containsAll(Arrays.asList("un.txt", "deux.txt")));
        attendre(() -> ctrl.getVue().getDialogVueModuleEnCours() == null);
    }

    @Test
    public void telechargeUnFichierPuisRevientAuDossier() throws Exception {
        File copie = new File(local, "copie.txt");
        form.setFichierDtoSelectionnee(element("lisezmoi.txt"));
        form.setFichierATelecharger(copie);
        // true means success; afterwards the form's selection points back at the folder "/".
        assertTrue(ctrl.telechargerFichier());
        assertEquals("Bienvenue", lire(copie));
        assertEquals("/", form.getFichierDtoSelectionnee().getCheminStr());
    }

    @Test
    public void annuleUnTelechargementEtGardeLaSession() throws Exception {
        // 4 MiB = 4194304 bytes at the server's 204800 bytes/s takes about 20 s, which leaves time
        // to stop the download once the first bytes arrive.
        Files.write(new File(racine, "gros.bin").toPath(), new byte[4 * 1024 * 1024]);
        ctrl.refresh(ctrl.getVue());
        final File copie = new File(local, "gros.bin");
        form.setFichierDtoSelectionnee(element("gros.bin"));
        form.setFichierATelecharger(copie);
        // Runs on its own thread so that this thread can stop the download while it is still in
        // progress.
        FutureTask<Boolean> transfert = new FutureTask<Boolean>(ctrl::telechargerFichier);
        new Thread(transfert).start();
        attendre(() -> copie.length() > 0);
        ctrl.stopTelechargement(ctrl.getVue());
        // A stopped download returns false within 5 s and leaves no partial copy.
        assertFalse(transfert.get(5, TimeUnit.SECONDS));
        assertFalse(copie.exists());
        // Listing again checks that the same FTP session still works after the stop.
        ctrl.listerDossier(ctrl.getVue());
        assertEquals("label.dossier.courant", form.getMessageList().get(0).getCleStr());
        assertTrue(noms().contains("gros.bin"));
    }

    @Test
    public void unMauvaisMotDePasseAfficheSonMessage() {
        // Opens a second applet with the wrong password; the assertions still read the form taken
        // in ouvrirApplet.
        ouvrir("mauvais");
        Message message = form.getMessageList().get(0);
        assertEquals("erreur.connexion.login", message.getCleStr());
        String libelle = LibellesHolder.getInstance().getLibelleStr("erreur.connexion.login");
        // The error label must also appear in the second window, found by walking its components.
        assertTrue(textes(fenetres.get(1).getContentPane()).contains(libelle));
    }

    private void ouvrir(String motDePasse) {
        // parametresFtp encrypts the password as the page does.
        fenetres.add(LanceurApplet.lancer(new FtpApplet(), LanceurApplet.parametresFtp("127.0.0.1",
                String.valueOf(port), "FTP", "eleve", motDePasse, "Collège Test")));
    }

    private void creerDossier(String nom) {
        // The form's choice is set to the new-folder event before the controller call, as the
        // dialog sets it.
        form.setChoixTraitementStr("EVENT_NOUVEAU_DOSSIER");
        form.setNomNouveauDossier(nom);
        ctrl.ajouterNouveauDossier(ctrl.getVue());
    }

    private void renommer(String nom, String nouveauNom) {
        form.setNouveauNomfichier(nouveauNom);
        form.setFichierDtoARennomer(element(nom));
        ctrl.rennomerFichier(ctrl.getVue());
    }

    /**
     * Double clic de l'utilisateur sur le nom d'une ligne du tableau.
     */
    private void doubleClic(final String nom) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTable table = ((FtpVue) ctrl.getVue()).getTable();
            for (int ligne = 0; ligne < table.getRowCount(); ligne++) {
                if (nom.equals(((FichierFtpDto) table.getValueAt(ligne, 1)).getNomStr())) {
                    table.setRowSelectionInterval(ligne, ligne);
                    Rectangle cellule = table.getCellRect(ligne, 1, true);
                    new FtpListener(ctrl.getVue()).mouseClicked(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0,
                            cellule.x + 5, cellule.y + 5, 2, false));
                }
            }
        });
    }

    /**
     * Reads the form's list, which is the data behind the table and not its sorted view.
     */
    private List<String> noms() {
        List<String> noms = new ArrayList<String>();
        for (FichierFtpDto fichierDto : form.getListFichierDtoTable()) {
            noms.add(fichierDto.getNomStr());
        }
        return noms;
    }

    /**
     * Fails the test with an AssertionError when the name is not in the current listing.
     */
    private FichierFtpDto element(String nom) {
        for (FichierFtpDto fichierDto : form.getListFichierDtoTable()) {
            if (nom.equals(fichierDto.getNomStr())) {
                return fichierDto;
            }
        }
        throw new AssertionError(nom + " absent de la liste");
    }

    /**
     * Concatenates the texts of all JLabels found by walking nested containers depth first.
     */
    private static String textes(Container conteneur) {
        StringBuilder textes = new StringBuilder();
        for (Component composant : conteneur.getComponents()) {
            if (composant instanceof JLabel) {
                textes.append(((JLabel) composant).getText());
            } else if (composant instanceof Container) {
                textes.append(textes((Container) composant));
            }
        }
        return textes.toString();
    }

    /**
     * Polls at most 100 times, 100 ms apart (about 10 s), and then fails if the condition is still
     * false.
     */
    private static void attendre(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static File ecrire(File fichier, String contenu) throws Exception {
        // Creates missing parent folders, for nested paths such as docs/cours.txt.
        fichier.getParentFile().mkdirs();
        Files.write(fichier.toPath(), contenu.getBytes(StandardCharsets.UTF_8));
        return fichier;
    }

    private static String lire(File fichier) throws Exception {
        return new String(Files.readAllBytes(fichier.toPath()), StandardCharsets.UTF_8);
    }
}
