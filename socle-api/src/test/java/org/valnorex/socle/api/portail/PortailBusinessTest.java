/*
 * Integration tests of the portal business beans. A Spring context is built once per class from
 * two XML files, and each test fetches beans by name and checks their results against the fixture
 * rows. Several tests also write to the shared database: the link test removes its own row before
 * and after running, and the distribution-list test deletes the list it created.
 */
package org.valnorex.socle.api.portail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.valnorex.socle.api.admin.dto.DemandeDto;
import org.valnorex.socle.api.admin.dto.ServiceAutreDto;
import org.valnorex.socle.api.annuaire.business.impl.PersRelationBusinessImpl;
import org.valnorex.socle.api.annuaire.business.ldap.GroupeArbreBusinessImpl;
import org.valnorex.socle.api.annuaire.dto.CriteresRechercheAnnuaireDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.LienPersonneEleveDto;
import org.valnorex.socle.api.annuaire.dto.ListeDiffusionDto;
import org.valnorex.socle.api.annuaire.dto.PersonneBean;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.RelListeDiffusionUtilisateurDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.portail.business.AccesGestionServicePortailBusiness;
import org.valnorex.socle.api.portail.business.AnnuaireUtilPortailBusiness;
import org.valnorex.socle.api.portail.business.DemandePortailBusiness;
import org.valnorex.socle.api.portail.business.DroitGroupePortailBusiness;
import org.valnorex.socle.api.portail.business.ElevePortailBusiness;
import org.valnorex.socle.api.portail.business.PersRelationPortailBusiness;
import org.valnorex.socle.api.portail.business.PersonnePortailBusiness;
import org.valnorex.socle.api.portail.business.ServiceCategoriePortailBusiness;
import org.valnorex.socle.api.portail.business.impl.CarnetAdressesPortailBusinessImpl;
import org.valnorex.socle.api.portail.dao.impl.PortailDaoImpl;
import org.valnorex.socle.core.utils.constantes.NomAppliEnum;

/**
 * Règles du portail sur la base fraîchement chargée (bin/db-init.sh) : personnes 10 élève, 11 parent,
 * 12 enseignant, 13 personnel de direction, 15 administrateur ; établissements 1 (P1) et 2 (P2) ; classe 6A = groupe 1.
 */
public class PortailBusinessTest {

    /**
     * Shared by every test in the class, so beans and the data source live across tests; a test
     * must not rely on rows written by another, since JUnit 4 does not run them in a fixed,
     * documented order.
     */
    private static ClassPathXmlApplicationContext contexte;

    @BeforeClass
    public static void demarre() {
        // The core framework file is listed before the portal API file, so a bean defined under
        // the same name in both is taken from the portal file.
        contexte = new ClassPathXmlApplicationContext("spring/applicationContext_fmk-core-ent.xml", "spring/applicationContext_api-portail.xml");
    }

    @AfterClass
    public static void arrete() {
        // Closing after the last test destroys the singletons and runs their destroy callbacks.
        contexte.close();
    }

    @SuppressWarnings("unchecked")
    private static <T> T bean(String nomStr) {
        // The cast to T is erased, so a bean of the wrong type fails with ClassCastException at
        // the caller's assignment, not here.
        return (T) contexte.getBean(nomStr);
    }

    @Test
    public void personneProfilsEtablissementsEtGroupes() throws Exception {
        PersonnePortailBusiness personne = bean("personnePortailBusiness");
        // Person 10 is read under porteur code "P1"; the checks below use only that person's first
        // profile.
        PersonneDto eleve = personne.getPersonneDto(10L, "P1");
        assertEquals("eleve", eleve.getLogin());
        assertEquals(ProfilEnum.PROFIL_ELEVE, eleve.getRelPersonneProfilDtoList().get(0).getProfilEnum());
        assertEquals(Long.valueOf(1), eleve.getRelPersonneProfilDtoList().get(0).getEtablissementDto().getEtablissementId());

        DroitGroupePortailBusiness droits = bean("droitGroupePortailBusiness");
        // User 12 with profile code "ENS" under "P1" must see exactly one establishment, whose
        // commune label is "Valnorex".
        List<EtablissementDto> etabs = droits.getEtablissementDtoListParUtilisateurId(12L, "ENS", "P1");
        assertEquals(1, etabs.size());
        assertEquals("Valnorex", etabs.get(0).getCommuneDto().getLibelle());
        // un administrateur voit tous les établissements de son porteur, et seulement eux
        List<Long> etabsAdmin = droits.getEtablissementIdListParUtilisateurId(99L, "ADM", "P1");
        // Establishment 1 is under porteur P1 and 2 under P2, so the list must include 1 and
        // exclude 2.
        assertTrue(etabsAdmin.contains(1L));
        assertFalse(etabsAdmin.contains(2L));
        // For establishment 1, person 13 counts as direction staff and person 12 does not.
        assertTrue(droits.isPersonnelDeDirection(13L, Arrays.asList(1L), "P1"));
        assertFalse(droits.isPersonnelDeDirection(12L, Arrays.asList(1L), "P1"));

        List<Long> membres = new ArrayList<Long>();
        for (PersonneDto membre : droits.getPersonneDtoListByGroup(1L)) {
            membres.add(membre.getPersonneId());
        }
        // List equality checks order too, so the group query must return person 12 before person
        // 10.
        assertEquals(Arrays.asList(12L, 10L), membres);
        assertTrue(personne.isGroupeAccessible(12L, 1L, "P1"));
        // Person 16 with porteur "P2" must not reach group 1, which person 12 can reach under
        // "P1".
        assertFalse(personne.isGroupeAccessible(16L, 1L, "P2"));

        // l'élève et son parent
        ElevePortailBusiness eleves = bean("elevePortailBusiness");
        // Each direction is checked: parent 11's first selected pupil is 10, and pupil 10's first
        // selected relation is 11.
        assertEquals(Long.valueOf(10), eleves.getEleveDtoSelectionneListParParent(11L, "P1").get(0).getPersonneId());
        PersRelationPortailBusiness parents = bean("persRelationPortailBusiness");
        assertEquals(Long.valueOf(11), parents.getPersRelationDtoSelectionneListParEleve(10L).get(0).getPersonneId());
    }

    /** Lien d'une personne avec un élève : le sien seulement, pas celui d'un autre responsable de l'élève. */
    @Test
    public void lienDUnResponsableAvecLEleve() throws Exception {
        // The fixture is written with plain SQL on the same data source the DAO uses.
        JdbcTemplate jdbc = new JdbcTemplate((DataSource) bean("dataSource"));
        // Deleting first means a row left by an interrupted run cannot make the list size 2.
        jdbc.update("DELETE FROM lien_personne_eleve WHERE parent_id = 13 AND eleve_id = 10");
        // Person 13 is added as a second, unvalidated responsible of pupil 10, alongside parent
        // 11.
        jdbc.update("INSERT INTO lien_personne_eleve (parent_id, eleve_id, relation_validee) VALUES (13, 10, FALSE)");
        try {
            // The business is built by hand and given only the portal DAO through its setter.
            PersRelationBusinessImpl persRelation = new PersRelationBusinessImpl();
            persRelation.setPortailDao((PortailDaoImpl) bean("portailDao"));
            List<LienPersonneEleveDto> liens = persRelation.getLienPersonneEleveDto(13L, 10L);
            // Exactly one link, and an unvalidated one, shows that the result is person 13's new
            // row and not parent 11's link with the same pupil.
            assertEquals(1, liens.size());
            assertFalse(liens.get(0).isRelationValidee());
        } finally {
            // The cleanup sits in finally so that the row is removed even when an assertion fails.
            jdbc.update("DELETE FROM lien_personne_eleve WHERE parent_id = 13 AND eleve_id = 10");
        }
    }

    @Test
    public void rechercheAnnuaireEtLogins() throws Exception {
        PersonnePortailBusiness personne = bean("personnePortailBusiness");
        CriteresRechercheAnnuaireDto criteres = new CriteresRechercheAnnuaireDto();
        criteres.setNomStr("mar");
        criteres.setEtablissementId(1L);
        // The search passes null as its second argument and profile "ENS", and "mar" within
        // establishment 1 must match exactly two people.
        List<PersonneBean> beans = personne.recherchePersonAnnuaire(criteres, null, "ENS");
        assertEquals(2, beans.size());
        // The result order is not assumed; whichever bean holds person 10 is taken.
        PersonneBean lea = beans.get(0).getPersonneDto().getPersonneId() == 10L ? beans.get(0) : beans.get(1);
        assertEquals(Arrays.asList("6A"), lea.getClassesStrList());
        assertEquals(Arrays.asList("ELEVE"), lea.getProfilsStrList());

        // An unused login with no person id gives an empty result.
        assertTrue(personne.getLoginUnique("nouvel.alias", "Léa", "Martin", null).isEmpty());
        // The same login "enseignant" gives a result containing "lmartin" for person 10 but an
        // empty one for person 12.
        assertTrue(personne.getLoginUnique("enseignant", "Léa", "Martin", 10L).contains("lmartin"));
        assertTrue(personne.getLoginUnique("enseignant", "Claire", "Durand", 12L).isEmpty());
    }

    @Test
    public void servicesEtAcces() throws Exception {
        ServiceCategoriePortailBusiness services = bean("serviceCategoriePortailBusiness");
        List<Integer> serviceIds = new ArrayList<Integer>();
        // The establishment id is passed as the string "1".
        for (ServiceAutreDto service : services.getListServiceActifParEtablissement("1", "P1")) {
            serviceIds.add(service.getIdInt());
        }
        assertTrue(serviceIds.contains(18));
        AccesGestionServicePortailBusiness acces = bean("accesGestionServicePortailBusiness");
        // la webconférence est fermée aux élèves, ouverte aux enseignants ; rien hors du porteur
        assertFalse(acces.isAutoriseAccesService(NomAppliEnum.WEB_CONFERENCE, 10L, "ELV", "P1"));
        // WEB_CONFERENCE is refused to pupil 10 ("ELV") and allowed to teacher 12 ("ENS") under
        // P1, but refused to the same teacher under P2.
        assertTrue(acces.isAutoriseAccesService(NomAppliEnum.WEB_CONFERENCE, 12L, "ENS", "P1"));
        assertFalse(acces.isAutoriseAccesService(NomAppliEnum.WEB_CONFERENCE, 12L, "ENS", "P2"));
        // The settings for establishment 1 and service 18 must flag management staff.
        assertTrue(acces.getParametragePourService(1L, 18L).isPersonnelGestionBln());

        AnnuaireUtilPortailBusiness visibilite = bean("annuaireUtilPortailBusiness");
        // Trace: from 0, positions 3 and 5 are made visible, then position 3 is hidden again;
        // afterwards 3 reads hidden and 5 visible, so each position changes without touching the
        // other.
        int code = visibilite.setVisibiliteDonnneePersonnelle(visibilite.setVisibiliteDonnneePersonnelle(0, 3, true), 5, true);
        code = visibilite.setVisibiliteDonnneePersonnelle(code, 3, false);
        assertFalse(visibilite.isDonneePersonnelleVisible(code, 3));
        assertTrue(visibilite.isDonneePersonnelleVisible(code, 5));
    }

    @Test
    public void demandeNumeroteeEtEnregistree() throws Exception {
        DemandePortailBusiness demandes = bean("demandePortailBusiness");
        // The number is read before the save so that the id assigned afterwards can be compared
        // with it.
        long numero = demandes.getDemandeIdSuivant();
        DemandeDto demande = new DemandeDto();
        demande.setResume("Imprimante en panne");
        demande.setProbleme("Salle B12");
        // The save writes the new id back into the DTO passed in, since the next lines read
        // demande.getId().
        demandes.saveDemandeDto(demande);
        assertTrue(demande.getId() > numero);
        JdbcTemplate jdbc = new JdbcTemplate((DataSource) bean("dataSource"));
        // The stored summary is read back by SQL to check the row outside the business layer.
        assertEquals("Imprimante en panne", jdbc.queryForObject("SELECT resume FROM demande WHERE id = ?", String.class, demande.getId()));
    }

    @Test
    public void listeDiffusionEtArbreDesGroupes() throws Exception {
        CarnetAdressesPortailBusinessImpl carnet = bean("carnetAdressesPortailBusiness");
        ListeDiffusionDto liste = new ListeDiffusionDto();
        // The nanoTime suffix makes the label unique, so the search by label finds only this list
        // even when lists from earlier runs remain.
        String libelleStr = "Conseil " + System.nanoTime();
        liste.setLibelleStr(libelleStr);
        liste.setCreateurId(12L);
        liste.setCodePorteurStr("P1");
        List<RelListeDiffusionUtilisateurDto> rels = new ArrayList<RelListeDiffusionUtilisateurDto>();
        // Person 13 is given twice, so the count of 2 members below shows that the duplicate is
        // stored once.
        for (long id : new long[] {13L, 11L, 13L}) {
            RelListeDiffusionUtilisateurDto rel = new RelListeDiffusionUtilisateurDto();
            rel.setUtilisateurId(id);
            rels.add(rel);
        }
        liste.setRelListeDiffusionUtilisateurDtoList(rels);
        Long listeId = carnet.ajouterListeDiffusionDto(liste);
        assertEquals(2, carnet.getListeDiffusionDtoAvecUtilisateurParId(listeId).getMembreList().size());
        assertEquals(1, carnet.getListeDiffusionDtoListe(12L, "P1", libelleStr).size());
        // Once deleted, the lookup by id must return null rather than throw.
        carnet.supprimerListeDiffusionParId(listeId);
        assertEquals(null, carnet.getListeDiffusionDtoAvecUtilisateurParId(listeId));

        // The bean named "groupeAdminBusiness" is used here as a GroupeArbreBusinessImpl.
        GroupeArbreBusinessImpl arbre = bean("groupeAdminBusiness");
        assertTrue(arbre.grpFilsAppartientGrpParent("102", Arrays.asList("101")));
        assertFalse(arbre.grpFilsAppartientGrpParent("102", Arrays.asList("103")));
        // The result is a map keyed by the parent group id, holding a map keyed by child id, so
        // group 102 is found under 101.
        assertNotNull(arbre.getListeGroupesParGroupeAdminParent(101L).get(101L).get(102L));
    }
}
