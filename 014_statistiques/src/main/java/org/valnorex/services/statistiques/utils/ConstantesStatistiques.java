/*
 * Constants for drawing statistics graphs: dotted keys for titles, axis labels and legends, seven
 * service codes, and the colour palette and fonts. The class extends the core
 * ConstantesConversations directly rather than this module's subclass of the same name, so it also
 * exposes every inherited constant.
 */
package org.valnorex.services.statistiques.utils;

import java.awt.Color;
import java.awt.Font;

public class ConstantesStatistiques extends org.valnorex.socle.core.web.utils.ConstantesConversations {

    public static final int NOMBRE_MOIS_FREQUENTATION = 13;

    public static final String LIBELLE_AXE_VIDE = "libelle.axe.vide";


    public static final String TITRE_GRAPHE_FREQUENTATION = "titre.graphe.presentation";

    public static final String LIBELLE_COURBE_MOYENNE = "libelle.courbe.moyenne";

    public static final String LIBELLE_COURBE_FREQUENTATION = "libelle.courbe.frequentation";

    public static final String LIBELLE_AXEY_FREQUENTATION = "libelle.axey.frequentation";

    public static final String TITRE_GRAPHE_UTILISATEURS = "titre.graphe.utilisateurs";

    public static final String LABEL_ELEVES = "label.eleves";

    public static final String LABEL_ENSEIGNANTS = "label.enseignants";

    public static final String LABEL_PARENTS = "label.parents";

    public static final String LABEL_PERSONNELS = "label.personnels";

    public static final String LABEL_AUTRES = "label.autres";

    public static final String TITRE_GRAPHE_PALMARES = "titre.graphe.palmares";

    public static final String LIBELLE_AXEY_PALMARES = "libelle.axey.palmares";

    public static final String TITRE_GRAPHE_SERVICES = "titre.graphe.services";

    public static final String LABEL_CDT = "label.cdt";

    public static final String LABEL_MESSAGERIE = "label.messagerie";

    public static final String LABEL_ACTUALITES = "label.actualites";

    public static final String LABEL_BLOG = "label.blog";

    public static final String LABEL_FORUM = "label.forum";

    public static final String LABEL_BILLETS = "label.billets";

    public static final String LABEL_MESSAGES = "label.messages";

    //pas de statistiques disponibles
    public static final String MESSAGE_NO_DATA = "message.noData";

    /**
     * Service codes, each with a matching LABEL_ key above, seven pairs in all. The code for
     * MESSAGERIE is EMAIL, so comparisons must use the value, not the constant name.
     */
    public static final String CDT = "CDT";

    public static final String MESSAGERIE = "EMAIL";

    public static final String ACTUALITES = "ACTUALITES";

    public static final String BLOG = "BLOG";

    public static final String FORUM = "FORUM";

    public static final String BILLETS = "BILLETS";

    public static final String MESSAGES = "MESSAGES";


    /**
     * RGB components range from 0 to 255; java.awt.Color is immutable, so every graph can reuse
     * these shared static instances.
     */
    public static final Color COULEUR_ROUGE_VALNOREX = new Color(228, 2, 7);

    public static final Color COULEUR_BLEU_VALNOREX = new Color(21, 157, 217);

    public static final Color COULEUR_VERT_PALE = new Color(192, 207, 3);

    public static final Color COULEUR_JAUNE = new Color(255, 235, 20);

    public static final Color COULEUR_ROSE = new Color(227, 0, 114);

    public static final Color COULEUR_BLEU_CLAIR = new Color(106, 199, 241);

    public static final Color COULEUR_ROSE_FONCE = new Color(191, 0, 129);

    public static final Color COULEUR_GRIS = new Color(188, 182, 180);

    public static final Color COULEUR_ORANGE = new Color(234, 99, 2);

    public static final Color COULEUR_VERT_KAKI = new Color(96, 173, 33);

    public static final Color COULEUR_TITRE_BLEU = new Color(36, 74, 146);

    /**
     * Point sizes are 16, 10 and 12. If a named family is missing at runtime, AWT falls back to a
     * default font, so rendering can differ between hosts.
     */
    public static final Font POLICE_TITRE = new Font("Lucida Grande", Font.BOLD, 16);

    public static final Font POLICE_LEGENDE = new Font("Tahoma", Font.PLAIN, 10);

    public static final Font POLICE_LIBELLE_AXE_PALMARES = new Font("Tahoma", Font.BOLD, 12);


    /**
     * Unlike the dotted keys around it, this value is literal French display text, with é written
     * as a Unicode escape.
     */
    public static final String MESSAGE_NOTIFICATION_UTILISATEURS_CONNECTES = "utilisateur(s) connect\u00e9(s) actuellement";

    public static final String MESSAGE_NOMBRE_PERSONNE_CONNECTE = "message.nombre.personne.connecte";


}
