/*
 * Launches AdlApplet through LanceurApplet with a "nom" parameter and checks its paint pixel by
 * pixel against an expected picture. The expected picture is the root pane's normal Swing painting
 * with the fixed text and the parameter value drawn on top at (20, 20).
 */
package org.valnorex.services.riaftp;

import static org.junit.Assert.assertArrayEquals;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.function.Consumer;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * AdlApplet, lancée comme par la page avec le paramètre "nom".
 */
public class AdlAppletTest {

    @Test
    public void afficheSonTexteEtLeParametreNom() throws Exception {
        JFrame fenetre = LanceurApplet.lancer(new AdlApplet(), Collections.singletonMap("nom", "Dupont"));
        try {
            AdlApplet applet = (AdlApplet) fenetre.getContentPane().getComponent(0);
            // The root pane paints on a child Graphics, so any colour or clip it sets is dropped
            // before the string is drawn with g's original state, as the applet's own paint must
            // do.
            assertArrayEquals(image(g -> {
                Graphics panneau = g.create();
                applet.getRootPane().paint(panneau);
                panneau.dispose();
                g.drawString("Applet proto !Dupont", 20, 20);
            }), image(applet::paint));
        } finally {
            // Runs in finally on the event thread, so the window closes even when the assertion
            // fails, and its close handler calls stop and destroy.
            SwingUtilities.invokeAndWait(fenetre::dispose);
        }
    }

    /**
     * Paints into a 300 × 40 RGB buffer and returns all 12000 pixels row by row with scansize 300,
     * so assertArrayEquals compares every pixel.
     */
    private static int[] image(Consumer<Graphics> dessin) {
        BufferedImage image = new BufferedImage(300, 40, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        dessin.accept(graphics);
        graphics.dispose();
        return image.getRGB(0, 0, 300, 40, null, 0, 300);
    }
}
