package org.valnorex.services.ria.admin.api.dto.arbre;

/**
 * Dossier « vie scolaire » de l'arbre d'un établissement.
 */
public class VieScolaireTreeModel extends FolderTreeModel {

    private static final long serialVersionUID = 1L;

    /**
     * GWT serialization needs this no-argument constructor. Name and id stay unset.
     */
    public VieScolaireTreeModel() {
    }

    /** Dossier de libellé name, dont l'id est le nom de la vue à ouvrir. */
    public VieScolaireTreeModel(String name, String texteStr) {
        super(name, texteStr);
    }
}
