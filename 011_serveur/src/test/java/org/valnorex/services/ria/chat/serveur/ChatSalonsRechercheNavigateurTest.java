package org.valnorex.services.ria.chat.serveur;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openqa.selenium.By;

/**
 * Recherche de contacts et salons du chat, dans un navigateur par personne : Aline (10500), qui a
 * Bruno (10501) et Cécile (10502) dans ses contacts et sa liste de diffusion (seed de 011).
 */
public class ChatSalonsRechercheNavigateurTest {

    private static final String BRUNO = "Bruno Salonnier";

    private static final String CECILE = "Cécile Salonnier";

    private static ChatNavigateur aline;

    private static ChatNavigateur bruno;

    private static ChatNavigateur cecile;

    @BeforeClass
    public static void demarrer() throws Exception {
        ChatNavigateur.demarrer();
        aline = new ChatNavigateur(10500, "ENS", "SALONNIER Aline");
        bruno = new ChatNavigateur(10501, "ENS", "SALONNIER Bruno");
        cecile = new ChatNavigateur(10502, "ENS", "SALONNIER Cécile");
        // Bruno et Cécile dans les contacts d'Aline (le serveur XMPP garde les contacts d'un passage à l'autre)
        aline.saisir("Nom", "Salonn");
        aline.bouton("Rechercher");
        aline.attendreTexte(BRUNO);
        // demande d'ajout de qui n'est pas dans l'arbre ; acceptation des demandes nouvelles ou restées en attente
        ChatNavigateur[] contacts = {bruno, cecile};
        String[] noms = {BRUNO, CECILE};
        boolean[] ajoutes = new boolean[2];
        for (int i = 0; i < 2; i++) {
            // visible gives null when absent, so only contacts missing from the tree are selected.
            if (aline.visible(contact(noms[i])) == null) {
                // The second argument is true only when Bruno was already clicked in this loop.
                aline.cliquer(noms[i], ajoutes[0]);
                ajoutes[i] = true;
            }
        }
        // The add button is pressed only if at least one contact was selected.
        if (ajoutes[0] || ajoutes[1]) {
            aline.bouton("Ajouter contacts");
        }
        for (int i = 0; i < 2; i++) {
            // A request is accepted if it was just sent or if one was left pending by an earlier
            // run.
            if (ajoutes[i] || contacts[i].visible(By.xpath("//button[normalize-space()='Accepter']")) != null) {
                contacts[i].bouton("Accepter");
            }
        }
        aline.attendreAbsence("Invitation en attente");
        aline.attendre(contact(BRUNO));
        aline.attendre(contact(CECILE));
    }

    /** Contact accepté dans l'arbre d'Aline : "Bruno Salonnier" y est "SALONNIER Bruno". */
    private static By contact(String nom) {
        // The name is split as first name then surname; the tree shows "SALONNIER Bruno" for
        // "Bruno Salonnier". It expects exactly two words.
        String[] n = nom.split(" ");
        return By.xpath("//span[contains(@class,'x-tree3-node-text') and text()='" + n[1].toUpperCase() + " " + n[0] + "']");
    }

    @AfterClass
    public static void arreter() throws Exception {
        for (ChatNavigateur n : new ChatNavigateur[] {aline, bruno, cecile}) {
            // Setup may fail before every browser is created.
            if (n != null) {
                n.fermer();
            }
        }
        ChatNavigateur.arreter();
    }

    /**
     * Listes de critères remplies par le serveur (établissements, profils, niveaux, fonctions, listes
     * de diffusion) ; recherche dans l'annuaire, restreinte par fonction, puis dans une liste d'Aline.
     */
    @Test
    public void rechercheDansLAnnuaireEtDansMesListes() throws Exception {
        assertEquals(Arrays.asList("Tous les établissements", "Collège Jean Moulin"), aline.elementsListe("Tous les établissements"));
        aline.choisir("Tous les établissements", "Collège Jean Moulin");
        aline.saisir("Salonn", "salonnier");
        aline.bouton("Rechercher");
        aline.attendreTexte(BRUNO);
        aline.attendreTexte(CECILE);
        aline.bouton("+ de critères");
        assertEquals(Arrays.asList("Enseignement", "Direction", "Documentation"), aline.elementsListe("Fonction"));
        aline.choisir("Fonction", "Enseignement");
        aline.bouton("Rechercher");
        // The "Enseignement" filter leaves out Cécile and keeps Bruno.
        aline.attendreAbsence(CECILE);
        aline.attendreTexte(BRUNO);
        assertEquals(Arrays.asList("Elève", "Parent"), aline.elementsListe("Profil"));
        aline.choisir("Profil", "Elève");
        assertEquals(Arrays.asList("Enseignement général"), aline.elementsListe("Niveau"));
        aline.bouton("- de critères");
        aline.choisir("Annuaire", "Mes groupes");
        aline.choisir("Mes groupes", "Collègues salons");
        aline.saisir("salonnier", "Céc");
        aline.bouton("Rechercher");
        aline.attendreAbsence(BRUNO);
        aline.attendreTexte(CECILE);
        // The browsers are shared by all tests, so the directory search is restored for the ones
        // that follow.
        aline.choisir("Mes groupes", "Annuaire");
    }

    /** Aline ouvre un salon avec Bruno, qui accepte l'invitation ; chacun lit le message de l'autre. */
    @Test
    public void salonInvitationEtMessages() throws Exception {
        ouvrirSalon();
        aline.saisir("", "Bonjour Bruno");
        aline.bouton("Envoyer");
        bruno.attendreTexte("Bonjour Bruno");
        bruno.saisir("", "Bonjour Aline");
        bruno.bouton("Envoyer");
        aline.attendreTexte("Bonjour Aline");
    }

    /** Aline invite Cécile depuis le salon ; Cécile accepte puis quitte le salon (fermeture de l'onglet). */
    @Test
    public void inviterDepuisLeSalonPuisQuitter() throws Exception {
        String salon = ouvrirSalon();
        aline.choisir("Inviter contact", "SALONNIER Cécile");
        aline.bouton("Inviter contact");
        accepter(cecile, salon);
        aline.attendreTexte("SALONNIER Cécile a rejoint la conversation.");
        // Cécile leaves by the close control of the tab titled with the salon name.
        cecile.clic(By.xpath("//li[.//span[text()='" + salon + "']]//a[contains(@class,'x-tab-strip-close')]"));
        aline.attendreTexte("SALONNIER Cécile a quitté la conversation.");
        bruno.attendreTexte("SALONNIER Cécile a quitté la conversation.");
    }

    /** Aline renvoie Bruno du salon : Bruno voit qui l'a retiré, Aline le voit partir. */
    @Test
    public void renvoyerUnParticipant() throws Exception {
        ouvrirSalon();
        aline.clic(By.xpath("//div[contains(@class,'x-view-item') and normalize-space()='SALONNIER Bruno']"));
        aline.bouton("Retirer de la conversation");
        aline.bouton("Oui");
        bruno.attendreTexte("SALONNIER Aline vous a retiré de la conversation");
        aline.attendreTexte("SALONNIER Bruno a quitté la conversation.");
    }

    /** Ouvre un salon neuf d'Aline avec Bruno, qui accepte ; rend le nom du salon (titre de l'onglet). */
    private static String ouvrirSalon() {
        // The XMPP server keeps state between runs, so each salon gets a new name: 1700000123456
        // gives "salon 123456".
        String salon = "salon " + System.currentTimeMillis() % 1000000;
        aline.clic(contact(BRUNO));
        aline.bouton("Commencer conversation");
        aline.saisir("", salon);
        aline.bouton("OK");
        accepter(bruno, salon);
        aline.attendreTexte("SALONNIER Bruno a rejoint la conversation.");
        return salon;
    }

    private static void accepter(ChatNavigateur invite, String salon) {
        // The invitation shows the salon name with underscores and Aline's id, for example
        // "salon_123456__10500".
        invite.attendreTexte(salon.replace(' ', '_') + "__10500");
        invite.bouton("Oui");
        invite.attendreTexte("SALONNIER Aline a rejoint la conversation.");
    }
}
