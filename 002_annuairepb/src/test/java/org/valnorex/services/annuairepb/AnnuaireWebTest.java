package org.valnorex.services.annuairepb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.valnorex.services.annuairepb.business.AnnuaireBusiness;
import org.valnorex.socle.api.annuaire.dto.CriteresRechercheAnnuaireDto;
import org.valnorex.socle.core.business.FichiersBusiness;
import org.valnorex.socle.core.test.JettyEmbarque;

/**
 * L'annuaire démarré dans un Jetty embarqué sur src/main/webapp (web.xml, struts.xml, Spring),
 * utilisé en HTTP comme le font la page d'accueil et ses appels Ajax, pour des utilisateurs de
 * profils différents passés par la connexion du portail.
 */
public class AnnuaireWebTest {

    private static final String RECHERCHE_ETAB1 = "rechercherAjax.action?rechercheInit=true&criteresRechercheAnnuaireDto.academieId=1"
            + "&criteresRechercheAnnuaireDto.communeId=1&criteresRechercheAnnuaireDto.etablissementId=1&criteresRechercheAnnuaireDto.nomStr="
            + "&criteresRechercheAnnuaireDto.profilStr=";

    /** « Toutes » / « Tous » (0) pour l'académie, la commune, l'établissement, la classe et la matière */
    private static final String RECHERCHE_TOUS = "rechercherAjax.action?rechercheInit=true&criteresRechercheAnnuaireDto.academieId=0"
            + "&criteresRechercheAnnuaireDto.communeId=0&criteresRechercheAnnuaireDto.etablissementId=0&criteresRechercheAnnuaireDto.classeId=0"
            + "&criteresRechercheAnnuaireDto.disciplineId=0&criteresRechercheAnnuaireDto.profilStr=&criteresRechercheAnnuaireDto.nomStr=";

    private static Server server;
    private static WebAppContext webapp;
    private static String base;
    private static Connection cnx;

    @BeforeClass
    public static void demarrer() throws Exception {
        cnx = DriverManager.getConnection(JettyEmbarque.URL_BASE, "postgres", "");
        server = JettyEmbarque.serveur();
        webapp = JettyEmbarque.webapp("/annuaire", true);
        base = JettyEmbarque.demarrer(server, webapp);
    }

    @AfterClass
    public static void arreter() throws Exception {
        server.stop();
        cnx.close();
    }

    private static String get(String chemin) throws Exception {
        return JettyEmbarque.texte((HttpURLConnection) new URL(base + chemin).openConnection(), 200);
    }

    /** Nouvelle session du portail pour l'utilisateur, page d'accueil de l'annuaire. */
    private static String connecter(String id, String type) throws Exception {
        CookieHandler.setDefault(new CookieManager());
        return get("afficherAccueil.action?ENT_USERID=" + id + "&ENT_USERTYPE=" + type + "&ENT_PORTEUR=P1");
    }

    /** Accueil et listes en cascade : valeurs par défaut prises de l'établissement de l'enseignant ; « Toutes » les communes. */
    @Test
    public void accueilEtListes() throws Exception {
        String page = connecter("12", "ENS");
        assertTrue(page, page.contains("<option value=\"1\" selected=\"selected\">Acad"));
        assertTrue(page, page.contains("id=\"preferences\""));
        page = get("creerListeCommuneAjax.action?criteresRechercheAnnuaireDto.academieId=1");
        assertTrue(page, page.contains("<option value=\"1\" selected=\"selected\">Valnorex</option>"));
        page = get("creerListeEtablissementAjax.action?criteresRechercheAnnuaireDto.academieId=1");
        assertTrue(page, page.contains("<option value=\"1\" selected=\"selected\">Coll"));
        assertFalse(page, page.contains("Lycée"));
        // commune « Toutes » : les établissements de l'académie
        page = get("creerListeEtablissementAjax.action?criteresRechercheAnnuaireDto.academieId=1&criteresRechercheAnnuaireDto.communeId=0");
        assertTrue(page, page.contains("<option value=\"1\">Coll"));
        assertTrue(get("creerListeClasseAjax.action?criteresRechercheAnnuaireDto.etablissementId=1").contains(">6A</option>"));
        assertTrue(get("creerListeMatiereAjax.action?criteresRechercheAnnuaireDto.etablissementId=1").contains(">Mathématiques</option>"));
    }

    /** Recherche limitée par les droits de l'enseignant, puis sélection et désélection de tous les résultats. */
    @Test
    public void rechercheEtSelection() throws Exception {
        connecter("12", "ENS");
        String page = get(RECHERCHE_ETAB1);
        assertTrue(page, page.contains("numPersonne=10\"") && page.contains("Paul Martin") && page.contains("Claire Durand"));
        assertFalse(page, page.contains("Marc Bernard") || page.contains("Julie Petit"));
        assertFalse(page, page.contains("checked"));
        get("selectionnerToutAjax.action");
        page = get("rechercherAjax.action");
        assertEquals(page, page.split("type=\"checkbox\"").length, page.split("checked=\"checked\"").length);
        get("deselectionnerToutAjax.action");
        assertFalse(get("rechercherAjax.action").contains("checked"));
    }

    /** Fiche d'un élève vue par un enseignant : données personnelles masquées, classe et parents affichés. */
    @Test
    public void ficheMasquee() throws Exception {
        connecter("12", "ENS");
        String page = get("afficherDetailAjax.action?numPersonne=10");
        assertTrue(page, page.contains("a Martin</h2>") && page.contains("ve (6A) - Coll"));
        assertTrue(page, page.contains("Paul Martin"));
        assertFalse(page, page.contains("id=\"email\"") || page.contains("id=\"photo\""));
    }

    /** Le personnel de direction voit tous les profils et les données personnelles. */
    @Test
    public void personnelDeDirection() throws Exception {
        connecter("13", "PERS");
        String page = get(RECHERCHE_ETAB1);
        assertTrue(page, page.contains("Julie Petit") && page.contains("Paul Martin") && page.contains("Marc Bernard"));
        page = get("afficherDetailAjax.action?numPersonne=10");
        assertTrue(page, page.contains("lea.martin@exemple.org"));
    }

    /** « Toutes » / « Tous » partout : toutes les personnes visibles du porteur, sans autre filtre. */
    @Test
    public void criteresTous() throws Exception {
        connecter("12", "ENS");
        String page = get(RECHERCHE_TOUS);
        assertTrue(page, page.contains("Paul Martin") && page.contains("Claire Durand"));
        assertFalse(page, page.contains("Hugo Moreau"));
    }

    /** Plus de personnes que NOMBRE_RESULTAT.MAXIMUM (200) : le message de limite au lieu de la liste. */
    @Test
    public void limiteResultats() throws Exception {
        cnx.createStatement().execute("INSERT INTO personne (id, nom_usage, prenom, code_porteur) SELECT 202910 + g, 'Zeblimite', 'P' || g, 'P1'"
                + " FROM generate_series(0, 200) g; INSERT INTO rel_personne_profil SELECT 202910 + g, 1, 'ELEVE' FROM generate_series(0, 200) g");
        try {
            connecter("13", "PERS");
            String page = get(RECHERCHE_TOUS + "Zeblimite");
            assertTrue(page, page.contains("La recherche renvoie plus de 200 personnes"));
        } finally {
            cnx.createStatement().execute("DELETE FROM personne WHERE id BETWEEN 202910 AND 203110");
        }
    }

    /** La photo de la fiche est servie par son lien. */
    @Test
    public void photoDeLaFiche() throws Exception {
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 2, 9};
        FichiersBusiness fichiers = (FichiersBusiness) WebApplicationContextUtils
                .getRequiredWebApplicationContext(webapp.getServletContext()).getBean("fichiersBusiness");
        File fichier = new File(fichiers.getCheminFichier(202901L, "moi.png"));
        fichier.getParentFile().mkdirs();
        Files.write(fichier.toPath(), photo);
        cnx.createStatement().execute("DELETE FROM personne WHERE id = 202901; INSERT INTO personne (id, nom_usage, prenom, code_porteur, photo)"
                + " VALUES (202901, 'Quillard', 'Ninon', 'P1', 'moi.png'); INSERT INTO rel_personne_profil VALUES (202901, 1, 'ELEVE')");
        connecter("13", "PERS");
        Matcher m = Pattern.compile("<img id=\"photo\" src=\"([^\"]+)\"").matcher(get("afficherDetailAjax.action?numPersonne=202901"));
        assertTrue(m.find());
        assertArrayEquals(photo, JettyEmbarque.octets((HttpURLConnection) new URL(base + m.group(1)).openConnection(), 200));
        cnx.createStatement().execute("DELETE FROM personne WHERE id = 202901");
    }

    /** Un élève ne voit pas les parents et n'a pas accès aux préférences. */
    @Test
    public void eleve() throws Exception {
        String page = connecter("10", "ELV");
        assertFalse(page, page.contains("id=\"preferences\""));
        page = get(RECHERCHE_ETAB1 + "PERSONNE_REL_ELEVE");
        assertTrue(page, page.contains("id=\"aucunResultat\""));
    }

    /** Recherche globale (profil vide) : la liste rend les personnes que compte le décompte, l'invitée Julie Petit comprise. */
    @Test
    public void rechercheGlobaleListeEtNombre() throws Exception {
        AnnuaireBusiness annuaire = (AnnuaireBusiness) WebApplicationContextUtils
                .getRequiredWebApplicationContext(webapp.getServletContext()).getBean("annuaireBusiness");
        CriteresRechercheAnnuaireDto criteres = new CriteresRechercheAnnuaireDto();
        criteres.setCodePorteur("P1");
        criteres.setEtablissementId(1L);
        criteres.setNomStr("Petit");
        criteres.setProfilStr("");
        assertEquals(1, annuaire.rechercherNombrePersonnes(criteres).intValue());
        assertEquals(1, annuaire.rechercherPersonneBeanList(criteres).size());
    }
}
