/*
 * Sorts the FTP file table with custom orders for the size and date columns and turns off sorting
 * on the selection and status columns. Those two sortable columns hold the whole file DTO, so the
 * comparators classify each entry as folder or file. They also keep the ".." parent entry ahead of
 * all others in ascending order.
 */
package org.valnorex.services.riaftp.vue.composant.ftp.comportement;

import java.util.Comparator;

import javax.swing.table.TableRowSorter;

import org.valnorex.socle.core.dto.FichierFtpDto;

public class TableFtpRowSorter extends TableRowSorter<TableFtpModel> {

    public TableFtpRowSorter(TableFtpModel tableFtpModel) {
        super(tableFtpModel);
    }

    public Comparator<?> getComparator(int column) {
        // Columns 2 and 3 get DTO comparators; every other column keeps the default sorter
        // comparator.
        if (column == 3) {
            return new TriDateString();
        } else if (column == 2) {
            return new TriTailleString();
        }

        return super.getComparator(column);
    }

    @Override
    protected boolean useToString(int column) {
        // Size and date comparators are given the row's DTO, not its display text.
        return column != 2 && column != 3 && super.useToString(column);
    }

    @Override
    public void toggleSortOrder(int column) {
        // Header clicks on the checkbox column 0 and the status column 4 are ignored, so those
        // columns are never sorted.
        if (column != 0 && column != 4) {
            super.toggleSortOrder(column);
        }
    }

    public class TriDateString implements Comparator<FichierFtpDto> {

        /**
         * Order is ".." first, then folders before files, then creation date within each kind. A
         * folder against a file gives -1 whatever their dates. A descending sort reverses every
         * result, so folders and ".." then come last.
         */
        public int compare(FichierFtpDto elementDto1, FichierFtpDto elementDto2) {

            FichierFtpDto fichier1Dto = null;
            FichierFtpDto fichier2Dto = null;

            FichierFtpDto dossier1Dto = null;
            FichierFtpDto dossier2Dto = null;

            if (elementDto1.isDossierBln()) {
                dossier1Dto = elementDto1;
            } else {
                fichier1Dto = elementDto1;
            }

            if (elementDto2.isDossierBln()) {
                dossier2Dto = elementDto2;
            } else {
                fichier2Dto = elementDto2;
            }

            // ".." sorts ahead of every other entry and is equal only to itself.
            boolean parent1 = elementDto1.getNomStr().equalsIgnoreCase("..");
            boolean parent2 = elementDto2.getNomStr().equalsIgnoreCase("..");
            if (parent1 || parent2) {
                return parent1 == parent2 ? 0 : (parent1 ? -1 : 1);
            }

            if (dossier1Dto != null && dossier2Dto != null) {
                // Both creation dates must be non-null here, since compareTo is called on them.
                return dossier1Dto.getCreationDate().compareTo(dossier2Dto.getCreationDate());
            } else if (fichier1Dto != null && fichier2Dto != null) {
                return fichier1Dto.getCreationDate().compareTo(fichier2Dto.getCreationDate());
            } else if (dossier1Dto != null && fichier2Dto != null) {
                return -1;
            } else if (fichier1Dto != null && dossier2Dto != null) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Size order with the same rules: folders first, ".." ahead of everything.
     */
    public class TriTailleString implements Comparator<FichierFtpDto> {

        /**
         * Same ordering as the date comparator, but entries of the same kind are compared by size,
         * e.g. files of 200 and 1500 bytes give a negative result.
         */
        public int compare(FichierFtpDto elementDto1, FichierFtpDto elementDto2) {

            FichierFtpDto fichier1Dto = null;
            FichierFtpDto fichier2Dto = null;

            FichierFtpDto dossier1Dto = null;
            FichierFtpDto dossier2Dto = null;

            if (elementDto1.isDossierBln()) {
                dossier1Dto = elementDto1;
            } else {
                fichier1Dto = elementDto1;
            }

            if (elementDto2.isDossierBln()) {
                dossier2Dto = elementDto2;
            } else {
                fichier2Dto = elementDto2;
            }

            boolean parent1 = elementDto1.getNomStr().equalsIgnoreCase("..");
            boolean parent2 = elementDto2.getNomStr().equalsIgnoreCase("..");
            if (parent1 || parent2) {
                return parent1 == parent2 ? 0 : (parent1 ? -1 : 1);
            }

            if (dossier1Dto != null && dossier2Dto != null) {
                // Folder sizes are compared too, so they must be non-null even though the renderer
                // does not display them.
                return dossier1Dto.getTailleLg().compareTo(dossier2Dto.getTailleLg());
            } else if (fichier1Dto != null && fichier2Dto != null) {
                return fichier1Dto.getTailleLg().compareTo(fichier2Dto.getTailleLg());
            } else if (dossier1Dto != null && fichier2Dto != null) {
                return -1;
            } else if (fichier1Dto != null && dossier2Dto != null) {
                return 1;
            } else {
                return 0;
            }
        }
    }

}
