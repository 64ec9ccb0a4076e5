/*
 * Pairs a file resource's display name with its path in a GXT BaseModel, stored under the keys
 * "name" and "path" and set only by the constructor.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire;

import com.extjs.gxt.ui.client.data.BaseModel;

/**
 * Modèle d'une ressource de type fichier : nom ("name") et chemin ("path").
 */
public class FileIconeModel extends BaseModel {

    private static final long serialVersionUID = 1L;

    /**
     * No-argument constructor, as GWT serialization requires. It is protected, so other code
     * builds instances through the two-argument constructor.
     */
    protected FileIconeModel() {
    }

    public FileIconeModel(String name, String path) {
        set("name", name);
        set("path", path);
    }

    public String getName() {
        return get("name");
    }

    public String getPath() {
        return get("path");
    }
}
