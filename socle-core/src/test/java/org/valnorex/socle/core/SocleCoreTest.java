/*
 * JUnit checks of socle rules through Adapter, ConfigAppli and FichiersBusinessImpl. The nested
 * Pojo and Dto classes form pairs with matching property names but differing types, so the adapter
 * tests show how values are converted while being copied. The configuration test depends on the
 * sections ConfigAppli reads for appli-test and on the porteur set in PorteurContextHolder. The
 * file test points a ConfigAppli subclass at a temporary directory.
 */
package org.valnorex.socle.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.impl.FichiersBusinessImpl;
import org.valnorex.socle.core.dao.pojo.Pojo;
import org.valnorex.socle.core.dto.Dto;
import org.valnorex.socle.core.utils.CryptageUtils;
import org.valnorex.socle.core.utils.PorteurContextHolder;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.core.utils.config.ConfigAppli;

/**
 * Règles du socle : copie POJO/DTO, paramètres par section et porteur, dépôt de fichiers.
 */
public class SocleCoreTest {

    /**
     * actifBln is read through isActifBln, which returns a Boolean. java.beans introspection
     * recognizes an is-prefixed getter only for primitive boolean, so copying this field tests the
     * Adapter's own getter lookup.
     */
    public static class EnfantPojo extends Pojo {
        private String nomStr;
        private Boolean actifBln;
        public Boolean isActifBln() { return actifBln; }
        public void setActifBln(Boolean actifBln) { this.actifBln = actifBln; }
        public String getNomStr() { return nomStr; }
        public void setNomStr(String nomStr) { this.nomStr = nomStr; }
    }

    public static class EnfantDto extends Dto {
        private String nomStr;
        private Boolean actifBln;
        public Boolean isActifBln() { return actifBln; }
        public void setActifBln(Boolean actifBln) { this.actifBln = actifBln; }
        public String getNomStr() { return nomStr; }
        public void setNomStr(String nomStr) { this.nomStr = nomStr; }
    }

    /**
     * id is a Long here but a primitive long in ParentDto, and the list starts empty here but null
     * in ParentDto.
     */
    public static class ParentPojo extends Pojo {
        private Long id;
        private EnfantPojo aine;
        private List<EnfantPojo> enfantList = new ArrayList<EnfantPojo>();
        public Long getId() { return id; }
        public void setId(Long id) { this.id = id; }
        public EnfantPojo getAine() { return aine; }
        public void setAine(EnfantPojo aine) { this.aine = aine; }
        public List<EnfantPojo> getEnfantList() { return enfantList; }
        public void setEnfantList(List<EnfantPojo> enfantList) { this.enfantList = enfantList; }
    }

    public static class ParentDto extends Dto {
        private long id;
        private EnfantDto aine;
        private List<EnfantDto> enfantList;
        public long getId() { return id; }
        public void setId(long id) { this.id = id; }
        public EnfantDto getAine() { return aine; }
        public void setAine(EnfantDto aine) { this.aine = aine; }
        public List<EnfantDto> getEnfantList() { return enfantList; }
        public void setEnfantList(List<EnfantDto> enfantList) { this.enfantList = enfantList; }
    }

    /**
     * Has only a String id, whereas EtablissementDto has only a Long etablissementId.
     */
    public static class ModeleEtablissement extends Pojo {
        private String id;
        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
    }

    public static class EtablissementDto extends Dto {
        private Long etablissementId;
        public Long getEtablissementId() { return etablissementId; }
        public void setEtablissementId(Long etablissementId) { this.etablissementId = etablissementId; }
    }

    /** L'« id » texte d'un modèle de la présentation devient l'identifiant nommé du DTO. */
    @Test
    public void adapterIdVersIdentifiantNomme() {
        ModeleEtablissement modele = new ModeleEtablissement();
        modele.setId("5");
        // "5" must arrive as 5L, although neither the property name nor the type matches.
        assertEquals(Long.valueOf(5), new Adapter().map(modele, EtablissementDto.class).getEtablissementId());
    }

    /** Les POJO imbriqués et les listes deviennent des DTO ; un Long nul ne casse pas un long ; un Boolean isXxx() est copié. */
    @Test
    public void adapterCopieImbriqueeEtListes() {
        EnfantPojo enfant = new EnfantPojo();
        enfant.setNomStr("Léa");
        enfant.setActifBln(Boolean.TRUE);
        ParentPojo parent = new ParentPojo();
        parent.setId(7L);
        parent.setAine(enfant);
        parent.setEnfantList(Arrays.asList(enfant));
        // The second source is a fresh ParentPojo with a null id, a null aine and an empty list.
        List<ParentDto> dtoList = new Adapter().mapToList(Arrays.asList(parent, new ParentPojo()), ParentDto.class);
        assertEquals(7L, dtoList.get(0).getId());
        assertEquals("Léa", dtoList.get(0).getAine().getNomStr());
        assertEquals(Boolean.TRUE, dtoList.get(0).getAine().isActifBln());
        assertEquals("Léa", dtoList.get(0).getEnfantList().get(0).getNomStr());
        // Generics are erased at runtime, so only this instanceof shows that the list elements
        // were converted rather than the EnfantPojo being copied as is.
        assertTrue(dtoList.get(0).getEnfantList().get(0) instanceof EnfantDto);
        // A null Long becomes the primitive default 0 rather than causing an error.
        assertEquals(0L, dtoList.get(1).getId());
        assertNull(dtoList.get(1).getAine());
    }

    /** Section de l'application, puis section commune ; la clé du porteur courant l'emporte. */
    @Test
    public void configParSectionEtPorteur() {
        ConfigAppli config = new ConfigAppli();
        config.setNomAppliStr("appli-test");
        // CLE is expected from the appli-test section; SMTP_HOTE, absent there, comes from the
        // common section.
        assertEquals("valeur appli", config.getProprieteStr("CLE"));
        assertEquals("127.0.0.1", config.getProprieteStr("SMTP_HOTE"));
        // The three-argument form returns the given default when the key is in neither section.
        assertEquals("defaut", config.getProprieteStr("ABSENTE", "appli-test", "defaut"));
        PorteurContextHolder.setPorteur("P2");
        try {
            // With porteur P2 set, the same key now gives the P2-specific value.
            assertEquals("valeur du porteur P2", config.getProprieteStr("CLE"));
        } finally {
            // Reset in finally so that P2 does not stay set for later code, even when the
            // assertion fails.
            PorteurContextHolder.setPorteur(null);
        }
    }

    /** Dépôt, URL chiffrée, relecture par l'URL ; un chemin chiffré hors du dépôt est refusé. */
    @Test
    public void fichiersDeposesEtRelusParUrl() throws Exception {
        File racine = Files.createTempDirectory("depot").toFile();
        File source = File.createTempFile("source", ".txt");
        Files.write(source.toPath(), "contenu".getBytes("UTF-8"));
        // The anonymous subclass answers CHEMIN_FICHIERS_COMMUN with the temporary root and every
        // other key with its default. The store location therefore comes from no configuration
        // file. racine is captured as an effectively final local.
        ConfigAppli config = new ConfigAppli() {
            @Override
            public String getProprieteStr(String clefStr, String appliStr, String defautStr) {
                return "CHEMIN_FICHIERS_COMMUN".equals(clefStr) ? racine.getPath() : defautStr;
            }
        };
        config.setNomAppliStr("appli-test");
        FichiersBusinessImpl fichiers = new FichiersBusinessImpl();
        fichiers.setConfigAppli(config);
        // Uses id 42 and a name with a space and an accented letter, to check that both survive
        // the URL round trip.
        fichiers.uploadFichier(42L, "compte rendu é.txt", source);
        String urlStr = fichiers.getUrlFichier(42L, "compte rendu é.txt");
        // Everything after the first '=' of the URL is the encrypted path that getFichier takes
        // back.
        File relu = fichiers.getFichier(urlStr.substring(urlStr.indexOf('=') + 1));
        assertEquals("contenu", new String(Files.readAllBytes(relu.toPath()), "UTF-8"));
        assertEquals("compte rendu é.txt", fichiers.getInfosFichierParUrl(urlStr).getNomFichierStr());
        assertEquals(Long.valueOf(42L), fichiers.getInfosFichierParUrl(urlStr).getIdDonnee());
        try {
            // Both temporary items sit in the default temporary directory, so root + "/../" +
            // source name designates the real source file. The expected refusal shows that a path
            // escaping the store is rejected even though the file exists.
            fichiers.getFichier(CryptageUtils.encrypte(racine.getPath() + "/../" + source.getName()));
            fail("chemin hors du dépôt");
        } catch (ServiceFonctionnelleException sfe) {
            // The escape is reported with the same code as a missing file.
            assertEquals(FichiersBusinessImpl.CODE_ERREUR_FICHIER_ABSENT, sfe.getErrorCode());
        }
    }
}
