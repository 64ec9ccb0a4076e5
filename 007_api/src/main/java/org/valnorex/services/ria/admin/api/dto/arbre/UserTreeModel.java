package org.valnorex.services.ria.admin.api.dto.arbre;

import com.extjs.gxt.ui.client.data.BaseTreeModel;

/**
 * Dossier « utilisateurs » de l'arbre d'un établissement, qui regroupe les dossiers de
 * personnes (élèves, enseignants, parents...).
 */
public class UserTreeModel extends FolderTreeModel {

    private static final long serialVersionUID = 1L;

    /**
     * GWT serialization needs this no-argument constructor. It leaves the label, the id and the
     * children unset.
     */
    public UserTreeModel() {
    }

    /**
     * Dossier de libellé name, d'id texteStr (la vue à ouvrir) et de sous-dossiers children ; avec
     * isChildShow, le nombre de sous-dossiers suit le nom.
     */
    public UserTreeModel(String name, String texteStr, boolean isChildShow, BaseTreeModel[] children) {
        super(name, texteStr);
        // children must not be null, since the loop and, with isChildShow, the count both read it.
        // Example: "Élèves" with 3 children is shown as "Élèves (3)".
        if (isChildShow) {
            set("name", name + " (" + children.length + ")");
        }
        for (BaseTreeModel child : children) {
            add(child);
        }
    }
}
