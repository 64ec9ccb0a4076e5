package org.valnorex.socle.core.utils.constantes;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.List;
import java.util.Properties;

import org.valnorex.socle.core.utils.log.Logger;

/**
 * Libellés d'un client riche, lus une fois dans le fichier libelles.properties (UTF-8) du
 * classpath ; les arguments remplacent {0}, {1}... du libellé.
 */
public final class LibellesHolder {

    private static final Logger LOGGER = Logger.getLogger(LibellesHolder.class);

    /** fichier des libellés, à la racine du classpath */
    private static final String FICHIER_LIBELLES = "/libelles.properties";

    private static LibellesHolder instance;

    private final Properties libelles = new Properties();

    private LibellesHolder() {
        // A missing file or a read error is only logged. Every lookup then returns the key itself.
        try (InputStream is = LibellesHolder.class.getResourceAsStream(FICHIER_LIBELLES)) {
            if (is == null) {
                LOGGER.error("Fichier de libellés absent : " + FICHIER_LIBELLES);
            } else {
                libelles.load(new InputStreamReader(is, StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }
    }

    /**
     * Created lazily. The lock ensures concurrent first calls build only one instance.
     */
    public static synchronized LibellesHolder getInstance() {
        if (instance == null) {
            instance = new LibellesHolder();
        }
        return instance;
    }

    /**
     * @param cleStr clé du libellé
     * @return le libellé, ou la clé elle-même si elle est inconnue
     */
    public String getLibelleStr(String cleStr) {
        return libelles.getProperty(cleStr, cleStr);
    }

    /**
     * @param cleStr clé du libellé
     * @param argumentStrList valeurs de {0}, {1}...
     * @return le libellé complété
     */
    public String getLibelleStr(String cleStr, List<String> argumentStrList) {
        // Without arguments the label is returned raw, with its apostrophes and braces as written.
        if (argumentStrList == null || argumentStrList.isEmpty()) {
            return getLibelleStr(cleStr);
        }
        // MessageFormat treats a single quote as the start of quoted text. A label that takes
        // arguments must therefore write an apostrophe as '' for its placeholders to be replaced.
        return MessageFormat.format(getLibelleStr(cleStr), argumentStrList.toArray());
    }
}
