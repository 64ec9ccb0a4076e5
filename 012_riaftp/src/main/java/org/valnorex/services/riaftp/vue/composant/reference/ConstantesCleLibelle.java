/*
 * Holds the keys passed to LibellesHolder.getLibelleStr to fetch the text of buttons, labels,
 * questions, titles and column headers. The private constructor keeps the class from being
 * instantiated.
 */
package org.valnorex.services.riaftp.vue.composant.reference;

public final class ConstantesCleLibelle {
    /**
     * Each value is looked up exactly as written, so it must match the label key character for
     * character. Spellings such as renomer or parcourrir are part of the key and cannot be changed
     * here alone.
     */
    public static final String BOUTON_ENREGISTRER = "bouton.enregistrer";
    public static final String BOUTON_ENVOYER = "bouton.envoyer";
    public static final String BOUTON_CREER_DOSSIER = "bouton.creer.dossier";
    public static final String BOUTON_IMPORTER_FICHIER = "bouton.importer.fichier";
    public static final String BOUTON_SUPPRIMER = "bouton.supprimer";

    public static final String LABEL_DOSSIER_CIBLE = "label.dossier.cible";
    public static final String LABEL_IMPORT_FICHIER = "label.import.fichier";
    public static final String LABEL_FICHIER = "label.fichier";
    
    public static final String QUESTION_SUPPRESSION = "question.suppression";
    public static final String TITRE_POPUP_SUPPRESSION = "titre.popup.suppression";
    public static final String LABEL_TITRE_NOUVEAU_DOSSIER = "label.titre.nouveau.dossier";
    /**
     * FormModalPanel shows this above its text field in creation mode, and
     * LABEL_CHAMP_RENOMER_DOSSIER_FICHIER otherwise.
     */
    public static final String LABEL_CHAMP_NOUVEAU_DOSSIER = "label.champ.nouveau.dossier";
    /**
     * Shown in italics after the red star on FormModalPanel's top row.
     */
    public static final String LABEL_INFORMATION_OBLIGATOIRE = "label.information.obligatoire";
    public static final String LABEL_INFORMATION_TELECHARGEMENT_EN_COURS = "label.information.telechargement.en.cours";
    public static final String LABEL_INFORMATION_TELECHARGEMENT_TERMINE = "label.information.telechargement.termine";
    public static final String LABEL_INFORMATION_TELECHARGEMENT_ECHEC = "label.information.telechargement.echec";
    public static final String LABEL_DOSSIER_OBLIGATOIRE = "label.dossier.obligatoire";
    public static final String UPLOAD_FICHIER_TERMINE = "upload.fichier.termine";
    public static final String BOUTON_ACTUALISER = "bouton.actualiser";
    public static final String LABEL_IMPORT_PARCOURRIR = "label.import.parcourrir";
    public static final String TOOLTIP_IMPORT_PARCOURRIR = "tooltip.import.parcourrir";
    /**
     * The last part of this key and the next one is a single camel-case word, unlike the
     * dot-separated lower case of the other keys.
     */
    public static final String LABEL_TITRE_RENOMER_DOSSIER_FICHIER = "label.titre.renomer.dossierFichier";
    public static final String LABEL_CHAMP_RENOMER_DOSSIER_FICHIER = "label.champ.renomer.dossierFichier";
    public static final String LABEL_COLONNE_TITRE = "label.colonne.titre";
    public static final String LABEL_COLONNE_TAILLE  = "label.colonne.taille";
    public static final String LABEL_COLONNE_DATE_MODIF  = "label.colonne.date.modification";

    private ConstantesCleLibelle() {
    }

}
