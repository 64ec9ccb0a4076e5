/*
 * Daily rolling log file that deletes old dated copies after each roll-over, keeping only
 * maxBackupIndex of them. It sits in log4j's package because rollOver is package-private and can
 * only be overridden from there.
 */
package org.apache.log4j;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Journal fichier changé chaque jour (DailyRollingFileAppender) qui ne garde que les
 * maxBackupIndex derniers fichiers datés.
 */
public class BackupDailyRollingFileAppender extends DailyRollingFileAppender {

    /** nombre de fichiers datés gardés */
    private int maxBackupIndex = 1;

    public int getMaxBackupIndex() {
        return maxBackupIndex;
    }

    public void setMaxBackupIndex(int maxBackupIndex) {
        this.maxBackupIndex = maxBackupIndex;
    }

    @Override
    void rollOver() throws IOException {
        super.rollOver();
        if (fileName == null) {
            return;
        }
        final File courant = new File(fileName).getAbsoluteFile();
        // Files sharing the log's name as a prefix, minus the live file, are the dated copies;
        // listFiles returns null if the folder cannot be read.
        File[] anciens = courant.getParentFile().listFiles(f -> f.getName().startsWith(courant.getName())
                && !f.getName().equals(courant.getName()));
        if (anciens == null || anciens.length <= maxBackupIndex) {
            return;
        }
        // Newest first, so with maxBackupIndex 2 and five copies, indices 2 to 4 are deleted.
        Arrays.sort(anciens, Comparator.comparingLong(File::lastModified).reversed());
        for (int i = maxBackupIndex; i < anciens.length; i++) {
            anciens[i].delete();
        }
    }
}
