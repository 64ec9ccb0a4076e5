/*
 * Runs integration tests against the administration server deployed in an embedded Jetty with its
 * Spring web context. demarrer starts the server once for the whole class, registering a GWT-RPC
 * serialization policy for permutation "0", and keeps the base URL and the Spring context in
 * static fields that every test shares; arreter stops it after the last test. Before each test,
 * connecter calls ConsoleEmbarquee.connecterAdministrateur. Most tests then take a service bean by
 * type through service, read settings, save a change and read it back. The database outlives each
 * test, so several tests put back the values they changed. The last two tests instead call the
 * server over HTTP with rpc and rpcModele.
 */
package org.valnorex.services.ria.admin.serveur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.FileInputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import com.google.gwt.user.server.rpc.SerializationPolicyLoader;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.valnorex.services.ria.admin.api.services.AccesGestionnaireService;
import org.valnorex.services.ria.admin.api.services.BrevesDuNetService;
import org.valnorex.services.ria.admin.api.services.BureauNumeriqueService;
import org.valnorex.services.ria.admin.api.services.CahierDeTextesService;
import org.valnorex.services.ria.admin.api.services.CommunicationMsgService;
import org.valnorex.services.ria.admin.api.services.CommunicationService;
import org.valnorex.services.ria.admin.api.services.PagePubliqueService;
import org.valnorex.services.ria.admin.api.services.ReservationMaterielService;
import org.valnorex.services.ria.admin.api.services.RessourceService;
import org.valnorex.services.ria.admin.api.services.VieScolaireService;
import org.valnorex.services.ria.admin.api.services.data.AbonnementData;
import org.valnorex.services.ria.admin.api.services.data.RessourceData;
import org.valnorex.services.ria.admin.api.services.data.RessourceSSOData;
import org.valnorex.services.ria.admin.api.services.ServicesCategorieService;
import org.valnorex.services.ria.admin.api.services.data.AccesGestionnaireData;
import org.valnorex.services.ria.admin.api.services.data.ConfigFluxData;
import org.valnorex.services.ria.admin.api.services.data.FTPGestionnaireData;
import org.valnorex.services.ria.admin.api.services.data.ServeurFTPData;
import org.valnorex.services.ria.admin.api.services.data.ServiceData;
import org.valnorex.services.ria.admin.api.services.dto.AnnuaireDto;
import org.valnorex.services.ria.admin.api.services.dto.CategorieDto;
import org.valnorex.services.ria.admin.api.services.dto.ChatProfilDto;
import org.valnorex.services.ria.admin.api.services.dto.ChatRoleDto;
import org.valnorex.services.ria.admin.api.services.dto.CommunicationMessagerieDto;
import org.valnorex.services.ria.admin.api.services.dto.EspaceTravailDto;
import org.valnorex.services.ria.admin.api.services.dto.GestionPagePubliqueDto;
import org.valnorex.services.ria.admin.api.services.dto.InfoReservationMaterielAdminDto;
import org.valnorex.services.ria.admin.api.services.dto.RelPagePubliqueServiceDto;
import org.valnorex.services.ria.admin.api.services.dto.ServiceDto;
import org.valnorex.socle.api.admin.business.JiraAdministrationBusiness;
import org.valnorex.socle.api.admin.business.ServicesCategorieBusiness;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.test.JettyEmbarque;

/**
 * Paramètres des services d'un établissement, sur le serveur démarré dans un Jetty embarqué : écrans lus
 * en GWT-RPC comme le client ; enregistrements par les points d'entrée pris dans le contexte Spring du
 * serveur, appelés par un administrateur du porteur P1.
 */
public class ServicesRpcWebTest {

    /**
     * Package prefix shared by every fully qualified name built here: the DTO classes listed in
     * the serialization policy and the service interfaces named in GWT-RPC calls.
     */
    private static final String API = "org.valnorex.services.ria.admin.api.services.";
    private static Server server;
    private static WebApplicationContext contexte;
    private static String base;

    @BeforeClass
    public static void demarrer() throws Exception {
        // Set up once for the whole class, so every test runs against the same server, the same
        // Spring context and the same database.
        server = JettyEmbarque.serveur();
        // politique de sérialisation de la permutation "0" : les types rendus par les écrans lus en GWT-RPC
        WebAppContext webapp = ConsoleEmbarquee.webapp("rpc-services", "0", "java.lang.Boolean", "java.lang.Integer", "java.lang.String",
                "java.util.ArrayList", "java.util.Arrays$ArrayList", "java.lang.Exception", "java.lang.Throwable", "java.lang.StackTraceElement",
                "[Ljava.lang.StackTraceElement;", "com.extjs.gxt.ui.client.data.BaseModel", "com.extjs.gxt.ui.client.data.BaseModelData",
                "com.extjs.gxt.ui.client.data.RpcMap", API + "dto.CategorieDto", API + "dto.ServiceDto",
                API + "dto.EspaceTravailDto", API + "dto.CommunicationMessagerieDto", "com.extjs.gxt.ui.client.data.BaseTreeModel",
                API + "dto.ChatProfilDto", API + "dto.ChatRoleDto");
        // Deploys the webapp and returns the base URL that rpc and rpcModele pass to AppelGwtRpc.
        base = JettyEmbarque.demarrer(server, webapp);
        // Spring's getRequiredWebApplicationContext throws IllegalStateException when no root
        // context is bound, so a failed Spring start-up stops the class here instead of in every
        // test.
        contexte = WebApplicationContextUtils.getRequiredWebApplicationContext(webapp.getServletContext());
    }

    @AfterClass
    public static void arreter() throws Exception {
        ConsoleEmbarquee.arreter(server, null);
    }

    /** Requête du portail (porteur P1) d'un administrateur connecté. */
    @Before
    public void connecter() {
        ConsoleEmbarquee.connecterAdministrateur();
    }

    /**
     * Spring's getBean by type fails when no bean, or more than one bean, has that type, so each
     * interface used below must map to exactly one bean in the server's context.
     */
    private static <T> T service(Class<T> type) {
        return contexte.getBean(type);
    }

    /**
     * Searches every category for the service id and returns its active flag. It returns null when
     * the id appears in no category, which lets callers tell "inactive" (FALSE) apart from "not
     * offered at all" (null).
     */
    private static Boolean actif(List<CategorieDto> categories, int serviceId) {
        for (CategorieDto categorie : categories) {
            for (ServiceDto serviceDto : categorie.getListeService()) {
                if (serviceDto.getIdInt() == serviceId) {
                    return serviceDto.isActif();
                }
            }
        }
        return null;
    }

    /** Services facultatifs de l'établissement : le chat fermé puis rouvert ; un service obligatoire n'est pas proposé. */
    @Test
    public void serviceFacultatifOuvertFerme() throws Exception {
        ServicesCategorieService services = service(ServicesCategorieService.class);
        // Precondition: service 21 starts active for establishment "2". The test ends by
        // reactivating it, so a later run still finds this state.
        assertEquals(Boolean.TRUE, actif(services.getListServicesParEtablissementParPorteur("2"), 21));
        services.updateServicesEtablissement("2", "P2", Arrays.asList(new ServiceData("1", "Chat", "21", null, "inactif", null)));
        List<CategorieDto> categories = services.getListServicesParEtablissementParPorteur("2");
        assertEquals(Boolean.FALSE, actif(categories, 21));
        // Service 60 must be absent from the list: actif returns null rather than FALSE.
        assertEquals(null, actif(categories, 60));
        services.updateServicesEtablissement("2", "P2", Arrays.asList(new ServiceData("1", "Chat", "21", null, "actif", null)));
        assertEquals(Boolean.TRUE, actif(services.getListServicesParEtablissementParPorteur("2"), 21));
        assertTrue(services.isServiceDisponibleSurPorteurEtablissement("2", 21L));
        // An id found in no category, 999, must come out as unavailable, not as an error.
        assertFalse(services.isServiceDisponibleSurPorteurEtablissement("2", 999L));
    }

    /** Service de support du collège (porteur avec support) désactivé puis réactivé. */
    @Test
    public void activationSupport() throws Exception {
        ServicesCategorieService services = service(ServicesCategorieService.class);
        JiraAdministrationBusiness jira = service(JiraAdministrationBusiness.class);
        // The project identifier lookup on establishment 1 tells the two states apart: null after
        // deactivation, non-null after activation. The order leaves support active for the other
        // tests.
        services.desactiverServiceSupportParEtab("1");
        assertEquals(null, jira.getIdentifiantProjetJiraParEtab(1L));
        services.activerServiceSupportParEtab("1");
        assertTrue(jira.getIdentifiantProjetJiraParEtab(1L) != null);
    }

    /** Accès et gestion d'un service par profil, puis les serveurs FTP de l'établissement, relus tels qu'enregistrés. */
    @Test
    public void accesGestionnaireEtServeursFtp() throws Exception {
        AccesGestionnaireService acces = service(AccesGestionnaireService.class);
        // Reads the settings of service 41 for establishment 2, expecting pupils denied while
        // teachers have access and staff have management.
        AccesGestionnaireData webconf = acces.getParametragePourService(2L, 41L);
        assertFalse(webconf.isEleveAccesBln());
        assertTrue(webconf.isEnseignantAccesBln() && webconf.isPersonnelGestionBln());
        webconf.setEleveAccesBln(true);
        // The establishment and service ids are set again on the object before saving, and the
        // save is keyed on porteur "P2".
        webconf.setEtablissementId(2L);
        webconf.setServiceId(41L);
        acces.modifierParametragePourService("P2", webconf);
        assertTrue(acces.getParametragePourService(2L, 41L).isEleveAccesBln());
        webconf.setEleveAccesBln(false);
        // Puts pupil access back to false so the starting state holds for other tests and for
        // reruns.
        acces.modifierParametragePourService("P2", webconf);

        FTPGestionnaireData ftp = acces.getFTPDtoParEtablissement("2");
        // Copies the stored list into a new ArrayList so an extra server can be added whatever
        // list type the getter returns.
        List<ServeurFTPData> serveurs = new ArrayList<ServeurFTPData>(ftp.getServeurFtpList());
        ServeurFTPData serveur = new ServeurFTPData();
        serveur.setUrlFtpStr("ftp2.exemple.org");
        serveurs.add(serveur);
        ftp.setServeurFtpList(serveurs);
        // l'écran des serveurs FTP n'envoie pas la gestion : celle des personnels reste enregistrée
        ftp.setPersonnelGestionBln(false);
        acces.majFTPDto(ftp);
        FTPGestionnaireData relu = acces.getFTPDtoParEtablissement("2");
        // Although false was sent, staff management is still true after the save.
        assertTrue(relu.isPersonnelGestionBln());
        assertEquals(serveurs.size(), relu.getServeurFtpList().size());
        // The first server keeps its id after the save, so existing entries are expected to be
        // kept rather than recreated.
        assertEquals(serveurs.get(0).getServeurId(), relu.getServeurFtpList().get(0).getServeurId());
        // The added server never had a connection type set, yet it is read back as "FTP".
        assertEquals("FTP", relu.getServeurFtpList().get(serveurs.size() - 1).getTypeConnexionFtpStr());
        serveurs.remove(serveurs.size() - 1);
        // Relies on ftp still carrying the serveurs list: after the last entry is removed, saving
        // again must bring the stored count back to its starting size.
        acces.majFTPDto(ftp);
        assertEquals(serveurs.size(), acces.getFTPDtoParEtablissement("2").getServeurFtpList().size());
    }

    /** Plage horaire de la réservation de matériel : sans créneau de midi. */
    @Test
    public void reservationMateriel() throws Exception {
        ReservationMaterielService resa = service(ReservationMaterielService.class);
        InfoReservationMaterielAdminDto info = resa.getInfoReservationMaterielDto(2L);
        // The midday slot starts visible. The test hides it, checks the change, and then saves it
        // visible again.
        assertTrue(info.isCreneauMidiVisible());
        resa.sauvegardeInfoReservationMaterielDto(2L, info.getHeureDebut(), info.getHeureFin(), false, null, null);
        info = resa.getInfoReservationMaterielDto(2L);
        assertFalse(info.isCreneauMidiVisible());
        // The end hour passed back unchanged must still read 18 after the save.
        assertEquals(18, info.getHeureFin().getHours());
        resa.sauvegardeInfoReservationMaterielDto(2L, info.getHeureDebut(), info.getHeureFin(), true, null, null);
    }

    /**
     * Returns the first entry whose code matches and that is visible, or null otherwise. Callers
     * dereference the result directly, so a missing or hidden entry fails the test with a
     * NullPointerException.
     */
    private static RessourceData logiciel(List<RessourceData> logiciels, String code) {
        for (RessourceData logiciel : logiciels) {
            if (code.equals(logiciel.getCodeStr()) && logiciel.isVisibleBln()) {
                return logiciel;
            }
        }
        return null;
    }

    /** Logiciel de vie scolaire choisi par le lycée (abonnement, services notes et absences) ; cahier de textes externe du collège. */
    @Test
    public void vieScolaireEtCahierDeTextes() throws Exception {
        VieScolaireService vieScolaire = service(VieScolaireService.class);
        List<RessourceData> logiciels = vieScolaire.getLogiciels("2");
        assertTrue(logiciel(logiciels, "pn2010").isSelectionneBln());
        assertFalse(logiciel(logiciels, "omt").isSelectionneBln());
        RessourceData omt = logiciel(logiciels, "omt");
        // The new subscription carries a URL and an access key. Attached to the "omt" entry and
        // saved, it makes that entry the selection in place of "pn2010".
        AbonnementData abonnement = new AbonnementData();
        abonnement.setUrlAbonnementStr("https://omt.exemple.org/0000002B");
        abonnement.setCleAccesWsStr("cle-omt");
        omt.setAbonnementDataList(Arrays.asList(abonnement));
        vieScolaire.sauvegardeLogicielVieScolaire(Arrays.asList(omt), "2");
        logiciels = vieScolaire.getLogiciels("2");
        assertFalse(logiciel(logiciels, "pn2010").isSelectionneBln());
        assertEquals("cle-omt", vieScolaire.getAbonnementParEtablissementParCode("2", "omt").getCleAccesWsStr());
        // Checks the pupil-access flag on the locally built subscription, which the test never
        // set.
        assertFalse(abonnement.isEleveAccesBln());
        // Saving "pn2010" as the selection again restores the start state. The "omt" subscription
        // must then be gone, and service 49 must still be active for establishment 2 under porteur
        // "P2".
        vieScolaire.sauvegardeLogicielVieScolaire(Arrays.asList(logiciel(logiciels, "pn2010")), "2");
        assertEquals(null, vieScolaire.getAbonnementParEtablissementParCode("2", "omt"));
        assertTrue(service(ServicesCategorieBusiness.class).isServiceActifParEtablissement(49L, 2L, "P2"));

        // The textbook service reads its entries for establishment "1" and expects "cdt" to be
        // selected.
        assertTrue(logiciel(service(CahierDeTextesService.class).getLogiciels("1"), "cdt").isSelectionneBln());
    }

    /** Adresses GIBII et BCDI du lycée (abonnement créé à la première lecture), lien SSO avec logo ajouté, modifié, retiré. */
    @Test
    public void ressourcesGibiiBcdiEtSso() throws Exception {
        RessourceService ressources = service(RessourceService.class);
        // The value from this first read is not asserted. Only the value read back after
        // sauvegardeGibii is checked.
        ressources.getAbonnementGibii("2");
        // The timestamp makes the URL differ from anything saved by an earlier run, so the
        // equality below proves this save took effect.
        String url = "https://gibii.exemple.org/" + System.currentTimeMillis();
        ressources.sauvegardeGibii(url, "2");
        assertEquals(url, ressources.getAbonnementGibii("2"));
        ressources.getAbonnementBcdi("2");

        RessourceSSOData sso = new RessourceSSOData();
        sso.setEtablissementId(2L);
        sso.setNomStr("A atlas");
        sso.setUrlStr("https://atlas.exemple.org/");
        sso.setLogoStr("atlas.png");
        sso.setUrlParamUAIBln(true);
        // The count is taken before the save so the check also holds when links already exist.
        int avant = ressources.getRessourceSSODataListParEtablissement(2L).size();
        // An empty resource list and a null argument are passed so that only the SSO link is
        // saved.
        ressources.sauvegardeRessource("2", new ArrayList<RessourceData>(), null, sso);
        List<RessourceSSOData> liens = ressources.getRessourceSSODataListParEtablissement(2L);
        assertEquals(avant + 1, liens.size());
        // The test expects the new link at index 0. The following steps work on that entry, using
        // the id the server assigned.
        sso = liens.get(0);
        assertEquals("atlas.png", sso.getLogoStr());
        assertTrue(sso.getUrlParamUAIBln() && sso.getActifBln());
        sso.setActifBln(false);
        ressources.modifierRessourceSSOData(sso);
        assertFalse(ressources.getRessourceSSODataListParEtablissement(2L).get(0).getActifBln());
        // le lycée n'a aucun administrateur à prévenir : l'avis échoue, le lien est déjà retiré
        try {
            ressources.supprimerRessourceSSOParId("2", sso.getRessourceId(), "Atlas", sso.getUrlStr());
            fail();
        } catch (ServiceTechniqueException e) {
            assertTrue(e.getMessage().contains("courriel"));
        }
        // Back at the starting count, even though the call threw.
        assertEquals(avant, ressources.getRessourceSSODataListParEtablissement(2L).size());
    }

    /** Brèves du net : un flux ajouté au collège puis retiré de la liste enregistrée (l'autre flux reste). */
    @Test
    public void brevesDuNet() throws Exception {
        BrevesDuNetService breves = service(BrevesDuNetService.class);
        List<ConfigFluxData> flux = breves.getConfigFluxDataListParEtab("1");
        int avant = flux.size();
        ConfigFluxData nouveau = new ConfigFluxData();
        nouveau.setEtablissementId(1L);
        nouveau.setUrlStr("https://breves.exemple.org/rss.xml");
        nouveau.setTitreStr("Brèves");
        nouveau.setOrdreInt(9);
        nouveau.setVisibleBln(true);
        // The whole list is saved, not a single entry, so the existing feeds are copied in along
        // with the new one.
        List<ConfigFluxData> liste = new ArrayList<ConfigFluxData>(flux);
        liste.add(nouveau);
        breves.sauvegardeConfigFluxDataList(liste, "1");
        flux = breves.getConfigFluxDataListParEtab("1");
        assertEquals(avant + 1, flux.size());
        // The new feed is expected last in the list that is read back, and its id is filled in by
        // the server.
        ConfigFluxData relu = flux.get(flux.size() - 1);
        assertEquals("Brèves", relu.getTitreStr());
        assertTrue(relu.isVisibleBln() && relu.getConfigFluxId() != null);
        // Removing the entry from the list and saving the rest must delete that feed on the server
        // and keep the others.
        flux.remove(relu);
        breves.sauvegardeConfigFluxDataList(flux, "1");
        assertEquals(avant, breves.getConfigFluxDataListParEtab("1").size());
    }

    /** Quotas de stockage du bureau numérique par profil. */
    @Test
    public void bureauNumerique() throws Exception {
        BureauNumeriqueService bureau = service(BureauNumeriqueService.class);
        EspaceTravailDto espace = bureau.getEspaceStockage("2");
        assertEquals(100, espace.getEleveTaille());
        // Raises the pupil quota from 100 to 200. After the check it is set back to 100, the value
        // this test expects at the start.
        espace.setEleveTaille(200);
        bureau.majEspaceStockage(espace);
        assertEquals(200, bureau.getEspaceStockage("2").getEleveTaille());
        espace.setEleveTaille(100);
        bureau.majEspaceStockage(espace);
    }

    /**
     * Finds the grid row whose "id" property equals the given id, or returns null. The value is
     * cast to Integer and unboxed, so a row without an id throws a NullPointerException.
     */
    private static AnnuaireDto ligne(List<AnnuaireDto> grille, int id) {
        for (AnnuaireDto ligne : grille) {
            if (((Integer) ligne.get("id")) == id) {
                return ligne;
            }
        }
        return null;
    }

    /** Grille de l'annuaire (les élèves voient les enseignants, pas les parents) puis droits du chat du lycée. */
    @Test
    public void communicationAnnuaireEtChat() throws Exception {
        CommunicationService communication = service(CommunicationService.class);
        List<AnnuaireDto> grille = communication.parametreAnnuaireDroitsConsultation("2");
        // The grid must hold exactly 5 rows. Row 0 is checked to allow teachers and deny parents.
        assertEquals(5, grille.size());
        AnnuaireDto eleves = ligne(grille, 0);
        assertEquals(Boolean.TRUE, eleves.get("PROF"));
        assertEquals(Boolean.FALSE, eleves.get("PARENT"));
        eleves.set("PARENT", Boolean.TRUE);
        communication.sauvegardeAnnuaireDtoDroitsConsultation(grille, "2");
        grille = communication.parametreAnnuaireDroitsConsultation("2");
        assertEquals(Boolean.TRUE, ligne(grille, 0).get("PARENT"));
        // Denies parents again and saves, so the grid is back to where it started.
        ligne(grille, 0).set("PARENT", Boolean.FALSE);
        communication.sauvegardeAnnuaireDtoDroitsConsultation(grille, "2");

        ChatRoleDto chat = communication.getChatRoleDtoParEtablissement("2");
        // The cast to Boolean lets ! apply to the generically typed getter result. The flag is
        // flipped from whatever is stored, so the test holds for either starting value.
        chat.set("ELEVE", !((Boolean) chat.get("ELEVE")));
        communication.sauvegarderChatRoleDto(chat);
        // Casting to Object picks the assertEquals(Object, Object) overload for the generically
        // typed getter result.
        assertEquals((Object) chat.get("ELEVE"), communication.getChatRoleDtoParEtablissement("2").get("ELEVE"));
    }

    /** Paramètres de la messagerie du lycée (durée de conservation). */
    @Test
    public void communicationMessagerie() throws Exception {
        CommunicationMsgService messagerie = service(CommunicationMsgService.class);
        CommunicationMessagerieDto parametres = messagerie.parametreMessagerieEtablissement("2");
        // Adds 30 to the stored duration, so the value grows by 30 on every run. The test only
        // checks that the value read back matches the one sent.
        parametres.setDureeConvInt(parametres.getDureeConvInt() + 30);
        messagerie.sauvegardeCommunicationMessagerieDto(parametres);
        assertEquals(parametres.getDureeConvInt(), messagerie.parametreMessagerieEtablissement("2").getDureeConvInt());
        // The id of the settings read for establishment "2" must be 2.
        assertEquals(2, parametres.getIdInt());
    }

    /** Page publique du lycée créée, modifiée puis retirée ; seul le porteur 1 a le site public. */
    @Test
    public void pagePublique() throws Exception {
        PagePubliqueService page = service(PagePubliqueService.class);
        assertTrue(page.isEcolyceePorteur("P1"));
        assertFalse(page.isEcolyceePorteur("P2"));
        // Precondition: establishment 2 has no public page yet. The test deletes the page at the
        // end, so the precondition holds again on the next run.
        assertEquals(null, page.getGestionPagePubliqueEtablissement(2L));
        GestionPagePubliqueDto gestion = new GestionPagePubliqueDto();
        gestion.setEtablissementId(2L);
        gestion.setURLpersonaliseeStr("lycee-victor-hugo");
        RelPagePubliqueServiceDto chat = new RelPagePubliqueServiceDto();
        chat.setServiceId(21L);
        gestion.setRelPagePubliqueServiceDtoList(Arrays.asList(chat));
        page.ajouteGestionPagePubliqueEtablissement("P2", gestion);
        // The style id is set only after the page is created, so the read-back also proves that an
        // update is applied to an existing page.
        gestion.setCharteGraphiqueId(2L);
        page.majGestionPagePubliqueEtablissement(gestion, "P2");
        GestionPagePubliqueDto relue = page.getGestionPagePubliqueEtablissement(2L);
        assertEquals("lycee-victor-hugo", relue.getURLpersonaliseeStr());
        assertEquals(Long.valueOf(2), relue.getCharteGraphiqueId());
        assertEquals(Long.valueOf(21), relue.getRelPagePubliqueServiceDtoList().get(0).getServiceId());
        page.supprimeGestionPagePubliqueEtablissement("P2", 2L);
        assertEquals(null, page.getGestionPagePubliqueEtablissement(2L));
    }

    /** Appel GWT-RPC comme le client : interface, méthode, paramètres String ; rend la réponse. */
    private static String rpc(String service, int statutAttendu, String methode, String... params) throws Exception {
        // Builds a call for permutation "0" and sends the short service name, the fully qualified
        // interface, the method and the arguments. The (Object[]) cast hands the String array over
        // as the argument array itself. The expected HTTP status is passed to JettyEmbarque.texte
        // along with the response.
        return JettyEmbarque.texte(new AppelGwtRpc(base, "0").envoyer(service, API + service, methode, (Object[]) params), statutAttendu);
    }

    /** Les écrans lus par le client en GWT-RPC : refusés sans connexion, servis à l'administrateur national connecté. */
    @Test
    public void ecransEnGwtRpc() throws Exception {
        // Installs a fresh CookieManager as the JVM's default cookie handler, so calls made
        // through it share the session that authenticate opens. The handler is set back to null at
        // the end.
        CookieHandler.setDefault(new CookieManager());
        // With no session yet, the call must be refused with status 401.
        rpc("ServicesCategorieService", 401, "getListServicesParEtablissementParPorteur", "1");
        // GWT-RPC success responses begin with "//OK".
        assertTrue(rpc("AuthenticationService", 200, "authenticate", "adm.national", "Admin5000").startsWith("//OK[1,1,"));
        String rep = rpc("ServicesCategorieService", 200, "getListServicesParEtablissementParPorteur", "1");
        // rep is the assertion message, so a failure shows the whole response body.
        assertTrue(rep, rep.startsWith("//OK") && rep.contains("Chat") && rep.contains("Communication") && !rep.contains("Annuaire"));
        rep = rpc("BureauNumeriqueService", 200, "getEspaceStockage", "1");
        assertTrue(rep, rep.startsWith("//OK") && rep.contains("EspaceTravailDto"));
        rep = rpc("CommunicationMsgService", 200, "parametreMessagerieEtablissement", "1");
        assertTrue(rep, rep.startsWith("//OK") && rep.contains("CommunicationMessagerieDto"));
        // The read result is checked against the address the test expects for establishment "1".
        assertTrue(rpc("RessourceService", 200, "getAbonnementBcdi", "1").contains("https://bcdi.exemple.org/0000001A"));
        CookieHandler.setDefault(null);
    }

    /** Appel GWT-RPC dont les paramètres peuvent être des modèles GXT (propriétés String, Boolean ou Integer). */
    private static String rpcModele(String service, String methode, Object... params) throws Exception {
        // Loads the policy file that demarrer registered under the same name and permutation, so
        // GXT models can be serialized as arguments. Unlike rpc, this helper always expects status
        // 200.
        AppelGwtRpc appel = new AppelGwtRpc(base, "0", SerializationPolicyLoader.loadFromStream(
                new FileInputStream(ConsoleEmbarquee.politique("rpc-services", "0")), null));
        return JettyEmbarque.texte(appel.envoyer(service, API + service, methode, params), 200);
    }

    /** Droits du chat par profil et par rôle, paramètres de la messagerie du lycée : lus puis enregistrés en GWT-RPC, relus en base. */
    @Test
    public void chatEtMessagerieEnGwtRpc() throws Exception {
        CookieHandler.setDefault(new CookieManager());
        assertTrue(rpc("AuthenticationService", 200, "authenticate", "adm.national", "Admin5000").startsWith("//OK"));
        assertTrue(rpc("CommunicationService", 200, "getChatProfilDtoParEtablissement", "2").startsWith("//OK"));
        assertTrue(rpcModele("CommunicationService", "sauvegarderChatProfilDto",
                new ChatProfilDto(null, "LECTURE", "ECRITURE", "AUCUN", "ECRITURE", "AUCUN", "2")).startsWith("//OK"));
        // Reads the stored pupil and parent rights joined by '|', checking in the database what
        // the RPC save wrote.
        assertEquals("LECTURE|AUCUN", ConsoleEmbarquee.enBase("SELECT eleve_droit || '|' || parent_droit FROM chat_profil WHERE etablissement_id = 2"));

        assertTrue(rpc("CommunicationService", 200, "getChatRoleDtoParEtablissement", "2").startsWith("//OK"));
        assertTrue(rpcModele("CommunicationService", "sauvegarderChatRoleDto",
                new ChatRoleDto(null, true, true, false, true, false, "2")).startsWith("//OK"));
        // The same check for roles: the stored flags come back as the text "true" and "false".
        assertEquals("true|false", ConsoleEmbarquee.enBase("SELECT eleve_droit || '|' || parent_droit FROM chat_role WHERE etablissement_id = 2"));

        CommunicationMessagerieDto messagerie = new CommunicationMessagerieDto();
        // The id 2 matches the establishment that the SQL query below reads.
        messagerie.setIdInt(2);
        messagerie.setRestreint(1);
        messagerie.setEtendu(0);
        messagerie.setBloque(0);
        messagerie.setDureeConvInt(45);
        messagerie.setAccesParentsInt(1);
        messagerie.setAccesElevesInt(0);
        messagerie.setAccesEnseignantsInt(1);
        messagerie.setAccesPersonnelsEducInt(1);
        assertTrue(rpcModele("CommunicationMsgService", "sauvegardeCommunicationMessagerieDto", messagerie).startsWith("//OK"));
        // Checks the saved duration of 45 and the restriction flag of 1 directly in the database.
        assertEquals("45|1", ConsoleEmbarquee.enBase("SELECT duree_conv || '|' || restreint FROM messagerie_etablissement WHERE etablissement_id = 2"));
        assertTrue(rpc("CommunicationMsgService", 200, "parametreMessagerieEtablissement", "2").contains("CommunicationMessagerieDto"));
        CookieHandler.setDefault(null);
    }
}
