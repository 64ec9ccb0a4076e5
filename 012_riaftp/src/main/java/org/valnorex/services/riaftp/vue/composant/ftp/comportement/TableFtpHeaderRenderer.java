/*
 * Shows a check box as a table column header and turns clicks on that column's header into clicks
 * on the box, which fire the ItemListener given to the constructor. Swing header renderers only
 * paint and never receive events, so the first render for a given JTableHeader attaches a mouse
 * listener to the header itself. The header field records which header is already listened to, so
 * later repaints add nothing.
 */
package org.valnorex.services.riaftp.vue.composant.ftp.comportement;

import java.awt.Component;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * En-tête de la colonne de sélection : une case à cocher qui, cliquée, coche ou décoche toutes
 * les lignes par le listener donné.
 */
public class TableFtpHeaderRenderer extends JCheckBox implements TableCellRenderer {

    private static final long serialVersionUID = 1L;

    /** en-tête déjà écouté */
    private JTableHeader header;

    public TableFtpHeaderRenderer(ItemListener itemListener) {
        setHorizontalAlignment(CENTER);
        addItemListener(itemListener);
    }

    /**
     * {@inheritDoc}
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column) {
        // The renderer is called on every header repaint, so this test keeps it to one mouse
        // listener per header; a new header gets its own listener.
        if (table != null && table.getTableHeader() != header) {
            header = table.getTableHeader();
            // The column index from that first call is fixed into the listener and compared with
            // the column under each click.
            final int colonne = column;
            header.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    JTableHeader source = (JTableHeader) e.getSource();
                    int index = source.getColumnModel().getColumnIndexAtX(e.getX());
                    // Both the column index and the column's current renderer must match, so
                    // clicks on other columns, or after this renderer is replaced, do nothing.
                    if (index == colonne && source.getColumnModel().getColumn(index).getHeaderRenderer() == TableFtpHeaderRenderer.this) {
                        // doClick toggles the selection and fires the item event that reaches the
                        // listener passed at construction.
                        doClick();
                        // The header shows a painted image of the box rather than a live
                        // component, so without a repaint the new state would not appear.
                        source.repaint();
                    }
                }
            });
        }
        return this;
    }
}
