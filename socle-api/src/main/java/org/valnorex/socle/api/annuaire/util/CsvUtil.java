package org.valnorex.socle.api.annuaire.util;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.io.CsvMapWriter;
import org.supercsv.io.ICsvMapWriter;
import org.supercsv.prefs.CsvPreference;

/**
 * Ecriture d'un fichier CSV ligne à ligne, avec en-tête et processeurs de cellules.
 */
public class CsvUtil {

    private final String[] header;

    private final CellProcessor[] processors;

    private final ICsvMapWriter writer;

    public CsvUtil(String nomFichier, String[] header, CellProcessor[] processors) throws IOException {
        this.header = header;
        this.processors = processors;
        // Opening the writer creates or truncates the file at once. The preference uses ';' as the
        // delimiter. Output is only complete after closeWriter().
        this.writer = new CsvMapWriter(new FileWriter(nomFichier), CsvPreference.EXCEL_NORTH_EUROPE_PREFERENCE);
    }

    public String[] getHeader() {
        return header;
    }

    public void writeHeader() throws IOException {
        writer.writeHeader(header);
    }

    /**
     * Ecrit une ligne : les valeurs sont lues dans la map par les noms de l'en-tête.
     */
    public void write(Map<String, ?> ligne) throws IOException {
        // Each header name picks its value from the map. The processors apply by position, one per
        // header column.
        writer.write(ligne, header, processors);
    }

    /**
     * Ferme le fichier ; une erreur de fermeture est ignorée.
     */
    public void closeWriter() {
        try {
            writer.close();
        } catch (IOException e) {
            // fichier déjà fermé ou inaccessible : rien de plus à faire
        }
    }
}
