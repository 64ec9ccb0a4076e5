/*
 * Paints a fixed greeting followed by the "nom" page parameter at (20, 20), and lets callers add
 * text panes to an inner panel that init attaches to the content pane.
 */
package org.valnorex.services.riaftp;

import java.awt.Graphics;

import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.JTextPane;

import org.valnorex.socle.core.utils.log.Logger;

public class AdlApplet
        extends JApplet{

    private static final long serialVersionUID = -5840956184606741004L;
    private String chaineStr = "";
    private String nomStr = "";

    private static final Logger LOGGER =
            Logger.getLogger(AdlApplet.class);
    private JPanel jPanel = new JPanel();



    public void init() {
        chaineStr = "Applet proto !";
        // getParameter returns null when the page gives no "nom", and the string concatenation in
        // paint then draws the greeting followed by "null".
        nomStr = getParameter("nom");
        LOGGER.debug("test de logger jdupont");

        getContentPane().add(jPanel);
    }

    public void paint(Graphics g) {
        super.paint(g);
        g.drawString(chaineStr +nomStr, 20, 20);
    }

    public void majAffichage(String affichageStr){
        // Each call adds a new text pane and never replaces the previous one, so repeated calls
        // stack panes in jPanel; revalidate and repaint make the layout show the new pane.
        JTextPane jTextPane = new JTextPane();
        jPanel.add(jTextPane);
        jPanel.revalidate();
        jPanel.repaint();
        jTextPane.setText(affichageStr+"compl\ufffdt\ufffd par java");

    }

}
