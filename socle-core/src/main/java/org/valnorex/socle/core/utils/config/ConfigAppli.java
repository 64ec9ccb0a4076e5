package org.valnorex.socle.core.utils.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.valnorex.socle.core.utils.PorteurContextHolder;

/**
 * Paramètres des applications : un fichier de propriétés par section (application), nommé
 * &lt;section&gt;.properties, lu dans un répertoire (fichier disque, sinon classpath).
 * La section de l'application courante est nomAppliStr ; la section commune du socle est
 * "fmk-core-ent". Une clé préfixée par le porteur courant ("P1.CLE") l'emporte sur "CLE".
 */
public class ConfigAppli {

    /** section commune à toutes les applications */
    public static final String SECTION_COMMUNE = "fmk-core-ent";

    /** dernière configuration créée, pour les classes utilitaires statiques */
    private static ConfigAppli instance;

    /** répertoire des fichiers de paramètres */
    private String repertoireStr = "config";

    /** section de l'application */
    private String nomAppliStr;

    private final Map<String, Properties> sections = new HashMap<String, Properties>();

    public ConfigAppli() {
        // Every new instance replaces the static one, so getInstance returns the last one created.
        instance = this;
    }

    /**
     * @return la configuration de l'application (dernière créée)
     */
    public static ConfigAppli getInstance() {
        if (instance == null) {
            // The constructor assigns instance itself.
            new ConfigAppli();
        }
        return instance;
    }

    /**
     * Valeur d'une clé de l'application, sinon de la section commune.
     * @param clefStr clé
     * @return la valeur, null si absente
     */
    public String getProprieteStr(String clefStr) {
        String valeurStr = lire(getProprietes(null), clefStr);
        // The application section is read first, then the common one. With no application name
        // set, both lookups read the common section.
        return valeurStr != null ? valeurStr : lire(getProprietes(SECTION_COMMUNE), clefStr);
    }

    /**
     * Valeur d'une clé d'une section donnée.
     * @param clefStr clé
     * @param appliStr section (application)
     * @param defautStr valeur si la clé est absente
     * @return la valeur
     */
    public String getProprieteStr(String clefStr, String appliStr, String defautStr) {
        // Only the given section is read, with no fallback to the common one. A null section means
        // the application section.
        String valeurStr = lire(getProprietes(appliStr), clefStr);
        return valeurStr != null ? valeurStr : defautStr;
    }

    /**
     * @param appliStr section, null pour l'application courante
     * @return toutes les propriétés de la section (vides si aucun fichier)
     */
    public synchronized Properties getProprietes(String appliStr) {
        // Each section is loaded once and cached, so later changes to its file are not seen.
        String sectionStr = appliStr != null ? appliStr : (nomAppliStr != null ? nomAppliStr : SECTION_COMMUNE);
        Properties proprietes = sections.get(sectionStr);
        if (proprietes == null) {
            proprietes = charger(sectionStr);
            sections.put(sectionStr, proprietes);
        }
        return proprietes;
    }

    private String lire(Properties proprietes, String clefStr) {
        String porteurStr = PorteurContextHolder.getPorteurStr();
        // A key prefixed by the porteur wins: with porteur "P1", "P1.CLE" is tried before "CLE".
        // Values are trimmed.
        String valeurStr = porteurStr != null ? proprietes.getProperty(porteurStr + "." + clefStr) : null;
        valeurStr = valeurStr != null ? valeurStr : proprietes.getProperty(clefStr);
        return valeurStr != null ? valeurStr.trim() : null;
    }

    private Properties charger(String sectionStr) {
        Properties proprietes = new Properties();
        String nomStr = repertoireStr + "/" + sectionStr + ".properties";
        try {
            File fichier = new File(nomStr);
            // A file on disk takes precedence over a classpath resource with the same relative
            // path. If neither exists, the section is empty.
            InputStream in = fichier.isFile() ? new FileInputStream(fichier)
                    : ConfigAppli.class.getClassLoader().getResourceAsStream(nomStr);
            if (in != null) {
                try {
                    // Read as UTF-8 through a Reader rather than the ISO-8859-1 that
                    // Properties.load(InputStream) uses.
                    proprietes.load(new java.io.InputStreamReader(in, "UTF-8"));
                } finally {
                    in.close();
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Lecture impossible de " + nomStr, e);
        }
        return proprietes;
    }

    /**
     * Only affects sections that are not cached yet.
     */
    public void setRepertoireStr(String repertoireStr) {
        this.repertoireStr = repertoireStr;
    }

    public void setNomAppliStr(String nomAppliStr) {
        this.nomAppliStr = nomAppliStr;
    }
}
