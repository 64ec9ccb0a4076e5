package org.valnorex.services.ria.chat.serveur;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openqa.selenium.By;

/**
 * Le chat dans le navigateur : connexion par le portail, perspective Chat, carnet de contacts XMPP
 * (noms de l'annuaire, présences, demandes d'ajout, catégories) et déconnexion à la fermeture.
 * L'enseignante 12 (DURAND Claire) et le personnel 13 (BERNARD Marc), chacun dans son navigateur ;
 * l'enseignante 10500 (SALONNIER Aline) pour son carnet d'adresses.
 */
public class ChatContactsNavigateurTest {

    private static final String CLAIRE = "DURAND Claire";

    private static final String MARC = "BERNARD Marc";

    /**
     * Every page opened through ouvrir is quit after each test; a page closed inside a test must
     * be removed from here first.
     */
    private final List<ChatNavigateur> ouverts = new ArrayList<ChatNavigateur>();

    @BeforeClass
    public static void demarrer() throws Exception {
        ChatNavigateur.demarrer();
    }

    @AfterClass
    public static void arreter() throws Exception {
        ChatNavigateur.arreter();
    }

    @After
    public void fermer() {
        for (ChatNavigateur n : ouverts) {
            n.fermer();
        }
    }

    /**
     * Registers the page so it is closed after the test even when an assertion fails.
     */
    private ChatNavigateur ouvrir(long id, String type) {
        ChatNavigateur n = new ChatNavigateur(id, type);
        ouverts.add(n);
        return n;
    }

    private ChatNavigateur claire() {
        return ouvrir(12, "ENS");
    }

    private ChatNavigateur marc() {
        return ouvrir(13, "PERS");
    }

    /** Sans le service chat dans son établissement, la personne voit "accès non autorisé". */
    @Test
    public void sansServiceChatVueInaccessible() {
        // This test's own description says user 10000 has no chat service in its establishment.
        ChatNavigateur n = ouvrir(10000, "ENS");
        n.attendre(By.cssSelector(".messageerreur"));
    }

    /** Connexion par le portail : l'utilisateur connecté s'affiche, sa présence est modifiable. */
    @Test
    public void connexionSsoAfficheLUtilisateurConnecte() {
        ChatNavigateur n = claire();
        n.attendreTexte(CLAIRE);
        n.attendre("présence modifiable", () -> n.champ("Disponible").isEnabled());
    }

    /** L'atelier s'ouvre sur la perspective Chat : bouton Chat enfoncé, onglets Contacts et Mes demandes. */
    @Test
    public void atelierOuvreLaPerspectiveChat() {
        ChatNavigateur n = claire();
        n.attendre(By.xpath("//button[.='Chat'][@aria-pressed='true']"));
        n.attendreTexte("Contacts");
        n.attendreTexte("Mes demandes");
    }

    /** Le carnet se charge avec les noms de l'annuaire, rangés par catégorie. */
    @Test
    public void carnetChargeAvecLesNomsDeLAnnuaire() throws Exception {
        // The roster is set before any page opens, so the contact is already filed when the carnet
        // first loads.
        ChatNavigateur.contacts(12, 13, true, "Collègues");
        claire().attendreDansCategorie(MARC, "Collègues");
    }

    /** Un contact déjà connecté apparaît disponible au chargement du carnet. */
    @Test
    public void presenceDesContacts() throws Exception {
        ChatNavigateur.contacts(12, 13, true, null);
        // Marc's page is opened and connected first, so he is online when Claire's carnet loads.
        marc().attendreTexte(CLAIRE);
        claire().attendreIcone(MARC, "chat-available.gif");
    }

    /** Le statut choisi (Absent), puis le retour à "Disponible", sont vus par le contact. */
    @Test
    public void changerSonStatut() throws Exception {
        ChatNavigateur.contacts(12, 13, true, null);
        ChatNavigateur c = claire();
        ChatNavigateur m = marc();
        c.attendreIcone(MARC, "chat-available.gif");
        // The drop-down is found by its current value, so the way back starts from "Absent".
        m.choisir("Disponible", "Absent");
        c.attendreIcone(MARC, "chat-away.gif");
        m.choisir("Absent", "Disponible");
        c.attendreIcone(MARC, "chat-available.gif");
    }

    /** Demande d'ajout par la recherche dans l'annuaire, acceptée : chacun voit l'autre dans ses contacts. */
    @Test
    public void ajoutDeContactAccepte() throws Exception {
        // With false, both rosters are only cleared, so the request below starts with no link
        // between the two.
        ChatNavigateur.contacts(12, 13, false, null);
        ChatNavigateur c = claire();
        ChatNavigateur m = demande(c);
        m.bouton("Accepter");
        c.attendreDansCategorie(MARC, "Autres contacts");
        m.attendreDansCategorie(CLAIRE, "Autres contacts");
    }

    /** Demande d'ajout refusée : le contact quitte les invitations en attente. */
    @Test
    public void ajoutDeContactRefuse() throws Exception {
        ChatNavigateur.contacts(12, 13, false, null);
        ChatNavigateur c = claire();
        demande(c).bouton("Refuser");
        c.attendreAbsence(MARC);
    }

    /**
     * Marc ouvre sa page, Claire le cherche dans l'annuaire et l'ajoute ; la demande est en attente
     * chez l'une et arrive chez l'autre. Rend la page de Marc.
     */
    private ChatNavigateur demande(ChatNavigateur c) {
        ChatNavigateur m = marc();
        // Waits for Claire's page to show her name before searching the directory.
        c.attendreTexte(CLAIRE);
        c.saisir("Nom", "Bernard");
        c.cliquer("Rechercher");
        // nom tel que l'annuaire le garde, que d'autres tests réécrivent en capitales
        c.clic(By.xpath("//*[translate(normalize-space(text()),"
                + "'abcdefghijklmnopqrstuvwxyz','ABCDEFGHIJKLMNOPQRSTUVWXYZ')='MARC BERNARD']"));
        c.cliquer("Ajouter contacts");
        c.attendreDansCategorie(MARC, "Invitation en attente");
        m.attendreTexte(CLAIRE);
        return m;
    }

    /** Suppression d'un contact, après confirmation. */
    @Test
    public void supprimerUnContact() throws Exception {
        ChatNavigateur.contacts(12, 13, true, null);
        ChatNavigateur c = claire();
        c.choisir(MARC);
        c.cliquer("Supprimer contact");
        c.bouton("Oui");
        c.attendreAbsence(MARC);
    }

    /** Catégorie renommée, puis supprimée : son contact passe dans "Autres contacts". */
    @Test
    public void renommerPuisSupprimerUneCategorie() throws Exception {
        ChatNavigateur.contacts(12, 13, true, "Collègues");
        ChatNavigateur c = claire();
        categorie(c, "Collègues", "Renommer catégorie", "Équipe");
        c.choisir("Équipe");
        c.bouton("Supprimer catégorie");
        c.bouton("Oui");
        c.attendreDansCategorie(MARC, "Autres contacts");
    }

    /** Contact rangé dans une nouvelle catégorie. */
    @Test
    public void deplacerUnContactDansUneCategorie() throws Exception {
        ChatNavigateur.contacts(12, 13, true, null);
        ChatNavigateur c = claire();
        categorie(c, MARC, "Créer catégorie", "Direction");
    }

    /** Contact rangé dans une catégorie qui existe déjà : Aline y range Cécile, auprès de Bruno. */
    @Test
    public void deplacerUnContactDansUneCategorieExistante() throws Exception {
        // Bruno is filed in "Collègues" and Cécile has no category, so "Collègues" already exists
        // when Cécile is moved.
        ChatNavigateur.contacts(10500, 10501, true, "Collègues");
        ChatNavigateur.contacts(10500, 10502, true, null);
        ChatNavigateur a = ouvrir(10500, "ENS");
        a.attendreDansCategorie("SALONNIER Bruno", "Collègues");
        a.choisir("SALONNIER Cécile");
        a.bouton("Créer catégorie");
        // The empty string targets the dialog's input box, whose value is still empty.
        a.saisir("", "Collègues");
        a.bouton("OK");
        a.attendreDansCategorie("SALONNIER Cécile", "Collègues");
    }

    /** "Tous mes contacts" liste les membres des listes du carnet d'adresses d'Aline. */
    @Test
    public void tousMesContactsDuCarnetDAdresses() {
        ChatNavigateur a = ouvrir(10500, "ENS");
        // bouton actif une fois le droit au carnet d'adresses reçu
        a.attendre(By.xpath("//button[.='Tous mes contacts'][not(ancestor::table[contains(@class,'x-item-disabled')])]"));
        a.bouton("Tous mes contacts");
        a.attendreTexte("Bruno Salonnier");
        a.attendreTexte("Cécile Salonnier");
    }

    /** Action de la barre des contacts sur ce nœud, nom saisi dans la boîte : Marc se range dans cette catégorie. */
    private static void categorie(ChatNavigateur c, String noeud, String action, String nom) {
        // The node may be a contact or a category, but the final check is always on Marc, so it
        // only fits actions that end with Marc filed under the given name.
        c.choisir(noeud);
        c.bouton(action);
        c.saisir("", nom);
        c.bouton("OK");
        c.attendreDansCategorie(MARC, nom);
    }

    /** Fermer la fenêtre déconnecte du serveur XMPP : le contact le voit hors ligne. */
    @Test
    public void deconnexionALaFermetureDeLaFenetre() throws Exception {
        ChatNavigateur.contacts(12, 13, true, null);
        ChatNavigateur c = claire();
        ChatNavigateur m = marc();
        c.attendreIcone(MARC, "chat-available.gif");
        m.fermer();
        // The page is removed so the closing step after the test does not quit it a second time;
        // the assertion checks that it had been registered.
        assertTrue(ouverts.remove(m));
        c.attendreIcone(MARC, "chat-unavailable.gif");
    }
}
