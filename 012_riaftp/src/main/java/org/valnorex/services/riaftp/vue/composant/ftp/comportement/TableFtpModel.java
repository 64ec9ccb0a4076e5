package org.valnorex.services.riaftp.vue.composant.ftp.comportement;

import java.util.List;

import javax.swing.JButton;
import javax.swing.table.DefaultTableModel;

import org.valnorex.socle.core.dto.FichierFtpDto;
import org.valnorex.socle.core.utils.constantes.LibellesHolder;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Il redéfinit la classe DefaultTableModel afin de jouer sur l'édition et d'y
 * ajouter des données par défaut
 */
public class TableFtpModel extends DefaultTableModel {

    private static final long serialVersionUID = 6049941323860321860L;

    /**
     * Instance du logger
     */
    private static final Logger LOGGER = Logger.getLogger(TableFtpModel.class);
    /**
     * Nom des colonnes
     */
    private String[] columnNames = {"", LibellesHolder.getInstance().getLibelleStr("label.colonne.titre"), LibellesHolder.getInstance().getLibelleStr("label.colonne.taille"), LibellesHolder.getInstance().getLibelleStr("label.colonne.date.modification"), ""};
    /**
     * Permet de savoir si la colonne name est éditable
     */
    private boolean isColNameEdit = false;

    /**
     * Le nombre de colonne de la table
     */
    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * Retourne le nom des colonnes
     */
    public String getColumnName(int col) {
        return columnNames[col];
    }


    /**
     * Permet de définir les données de la table
     *
     * @param listData
     */
    public void setData(List<FichierFtpDto> listData) {
        for (FichierFtpDto fichierDto : listData) {
            // The current directory "." is never listed; ".." stays and gets special handling
            // elsewhere.
            if (!fichierDto.getNomStr().equalsIgnoreCase(".")) {
                addRow(new Object[]{new Boolean(false), fichierDto, fichierDto, fichierDto, "/images/update.gif"});
            }
        }
    }


    /**
     * Retourne le type des données
     */
    public Class<?> getColumnClass(int c) {
        // Column 4 is reported as JButton whatever it holds.
        if (c == 4) {
            return JButton.class;
        }

        // On an empty table no sample value exists, so String is used; otherwise the class of the
        // row 0 value decides.
        if (getRowCount() == 0) {
            return String.class;
        }
        return getValueAt(0, c).getClass();
    }

    /**
     * Permet de savoir si la cellule sur laquelle on s'est positionné est éditable <br>
     * <p/>
     * - La colonne de selection de dossier/fichier est éditable par défaut
     * - En mode renommage la colonne name est éditable
     *
     * @param row
     * @param col
     */
    public boolean isCellEditable(int row, int col) {
        LOGGER.debug("isColNameEdit : " + isColNameEdit + " - Result : " + ((col == 0) || (isColNameEdit && (col == 1))));
        // Only row 0 is checked for "..", which relies on the parent entry being first in model
        // order.
        if ((col == 0) && (row == 0)) {
            FichierFtpDto fichierFtpDto = (FichierFtpDto) getValueAt(row, 1);
            return !"..".equals(fichierFtpDto.getNomStr());
        }
        // The checkbox column is always editable; the name only in rename mode.
        return ((col == 0) || (isColNameEdit && (col == 1)));
    }

    /**
     * Permet de définir la colonne nom comme éditable, ie mode "Renommage"
     */
    public void setColNameEditable() {
        isColNameEdit = true;
    }

    /**
     * Permet de définir la colonne nom comme NON éditable
     */
    public void removeColNameEditable() {
        isColNameEdit = false;
    }

    public String[] getColumnNames() {
        return columnNames;
    }

    /**
     * The array is kept as given, so its length sets the column count.
     */
    public void setColumnNames(String[] columnNames) {
        this.columnNames = columnNames;
    }
}
