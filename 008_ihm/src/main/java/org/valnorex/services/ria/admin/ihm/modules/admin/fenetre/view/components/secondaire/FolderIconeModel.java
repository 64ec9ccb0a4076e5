package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire;

/**
 * Modèle pour le composant représentant une ressource de type Folder
 */

public class FolderIconeModel
        extends FileIconeModel {

    private static final long serialVersionUID = 5493979136866558062L;

    /**
     * Constructeur protégé
     */
    protected FolderIconeModel() {
    }

    /**
     * Constructeur
     *
     * @param name nom de la ressource
     * @param path chemin
     */
    public FolderIconeModel(String name, String path) {
        // Name and path are passed unchanged to the FileIconeModel constructor.
        super(name, path);
    }
}
