/*
 * Renders each cell of the FTP file table as a freshly built Swing component chosen by column
 * index: a checkbox for the selection flag, a label with the system file-type icon and name, the
 * size, the formatted date, and a status image loaded from a classpath resource. The same file DTO
 * sits in columns 1 to 3 of each row. The selection and status columns therefore read column 1 to
 * spot the ".." parent entry and leave it blank. Colours follow the table's selection state for
 * both the default renderer and the extra label.
 */
package org.valnorex.services.riaftp.vue.composant.ftp.comportement;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.DefaultTableCellRenderer;

import org.valnorex.socle.core.dto.FichierFtpDto;
import org.valnorex.socle.core.utils.log.Logger;

public class TableFtpCellRenderer extends DefaultTableCellRenderer {


    private static final Logger LOGGER = Logger.getLogger(TableFtpCellRenderer.class);
    private static final long serialVersionUID = 1L;


    /**
     * {@inheritDoc }.
     */
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
        // The default rendering is kept as the fallback for columns not handled below and as the
        // style source for the checkbox.
        Component component = super.getTableCellRendererComponent(table,
                                                                  value,
                                                                  isSelected,
                                                                  hasFocus,
                                                                  row,
                                                                  column);

        // A new label is built on each call, so anything a branch leaves unset stays blank instead
        // of carrying over from another cell.
        JLabel labelIcon = new JLabel();


        labelIcon.setOpaque(true);
        setOpaque(true);

        if (isSelected) {
            setBackground(table.getSelectionBackground());
            setForeground(table.getSelectionForeground());
            labelIcon.setBackground(table.getSelectionBackground());
            labelIcon.setForeground(table.getSelectionForeground());
        } else {
            setBackground(table.getBackground());
            setForeground(table.getForeground());
            labelIcon.setBackground(table.getBackground());
            labelIcon.setForeground(table.getForeground());
        }

        // The status column holds a resource path. If the image cannot be loaded, the path itself
        // is shown as text. For the ".." row a found image is not set, which leaves the cell
        // empty.
        if (column == 4) {
            String status = (String) value;
            ImageIcon icon = createImageIcon(status, null);
            FichierFtpDto fichierDto = (FichierFtpDto) table.getValueAt(row, 1);

            if (icon == null) {
                labelIcon.setText(status);
                labelIcon.setIcon(null);
            } else {
                if (!fichierDto.getNomStr().equals("..")) {
                    labelIcon.setText("");
                    labelIcon.setIcon(icon);
                }
            }

            return labelIcon;
        }

        //Configure the component with the specified value
        if (column == 0) {
            // For the ".." row a blank label is returned instead of a checkbox, so the parent
            // entry never shows a selection box.
            FichierFtpDto fichierDto = (FichierFtpDto) table.getValueAt(row, 1);
            JCheckBox checkBox = new JCheckBox();
            checkBox.setForeground(component.getForeground());
            checkBox.setBackground(component.getBackground());
            checkBox.setFont(component.getFont());
            checkBox.setHorizontalAlignment(JLabel.CENTER);
            if (!"..".equals(fichierDto.getNomStr())) {
                checkBox.setSelected(((Boolean) value).booleanValue());
                return checkBox;
            } else {
                checkBox.setEnabled(false);

                return labelIcon;
            }
        }


        if (column == 1) {
            try {
                FichierFtpDto fichierDto = (FichierFtpDto) value;
                String extension = "";
                // The extension keeps its leading dot, e.g. "notes.txt" gives ".txt"; folders and
                // names without a dot leave it empty.
                String nomFileStr = fichierDto.getNomStr();
                //TODO à gérer les extensions
                if (!fichierDto.isDossierBln()) {
                    int debut = nomFileStr.lastIndexOf('.');
                    if (debut != -1) {
                        extension = nomFileStr.substring(debut, nomFileStr.length());
                    }
                }
                FileSystemView view = FileSystemView.getFileSystemView();

                // A temporary file lets the platform pick the icon it would show for a file. For
                // folders and symbolic links, its parent directory is asked instead so that a
                // folder icon comes back.
                File tempFile = File.createTempFile("icon", "." + extension);
                File file = tempFile;
                if (fichierDto.isDossierBln() || Boolean.TRUE.equals(fichierDto.isLienSymboliqueBln())) {
                    file = view.getParentDirectory(file);
                }

                // A link's icon gets the shortcut overlay; if that image is missing the icon
                // becomes null and only the name is shown.
                Icon icon = view.getSystemIcon(file);
                if(Boolean.TRUE.equals(fichierDto.isLienSymboliqueBln())) {
                    icon = createImageIconForSymbLink(icon);
                }

                // The temp file is removed once its icon has been read; the parent directory is
                // never deleted.
                tempFile.delete();

                if (icon == null) {
                    labelIcon.setText(fichierDto.getNomStr());
                    labelIcon.setIcon(null);
                } else {
                    labelIcon.setText(fichierDto.getNomStr());
                    labelIcon.setIcon(icon);
                }
                return labelIcon;
            } catch (IOException ioe) {
                // If the temporary file cannot be created, the error is logged at debug level only
                // and execution falls through to returning the default component.
                LOGGER.debug(ioe.getMessage());
            }
        }

        if (column == 2) {
            FichierFtpDto fichierDto = (FichierFtpDto) value;
            String taille = "";
            if (!fichierDto.isDossierBln()) {
                // Folders show an empty size; files show the raw size value with no unit
                // formatting.
                taille = fichierDto.getTailleLg().toString();
            }
            labelIcon.setText(taille);

            return labelIcon;
        }

        if (column == 3) {
            FichierFtpDto fichierDto = (FichierFtpDto) value;
            SimpleDateFormat simpleFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            String date = "";
            // The ".." entry is matched case-insensitively here and gets no date.
            if (!fichierDto.getNomStr().equalsIgnoreCase("..")) {
                date = simpleFormat.format(fichierDto.getCreationDate());
            }
            labelIcon.setText(date);
            return labelIcon;
        }
        return component;
    }

    /**
     * Permet de créer un icon à partir d'un chemin
     *
     * @param path
     * @param description
     * @return
     */
    protected ImageIcon createImageIcon(String path,
                                        String description) {
        // The path is resolved relative to this class unless it starts with a slash, as the
        // model's status value does. Null lets the caller fall back to text.
        URL imgURL = getClass().getResource(path);
        if (imgURL != null) {
            return new ImageIcon(imgURL, description);
        } else {
            LOGGER.error("Le fichier n'a pas \ufffdt\ufffd trouver : " + path);
            return null;
        }
    }

    private ImageIcon createImageIconForSymbLink(Icon iconFileLinkedTo) {
        // The composite keeps the link target icon's size. The shortcut image is painted at the
        // same top-left origin, so any part of it beyond that size is clipped.
        BufferedImage bi = new BufferedImage(iconFileLinkedTo.getIconWidth()
                , iconFileLinkedTo.getIconHeight()
                , BufferedImage.TYPE_INT_ARGB);
        Graphics g = bi.getGraphics();
        iconFileLinkedTo.paintIcon(null, g, 0, 0);
        //TODO shortcut to option
        URL imgURL = getClass().getResource("/images/shortcut.png");
        if (imgURL == null) {
            return null;
        }
        ImageIcon linkIcon = new ImageIcon(imgURL);
        linkIcon.paintIcon(null, g, 0, 0);
        return new ImageIcon(bi);
    }
}
