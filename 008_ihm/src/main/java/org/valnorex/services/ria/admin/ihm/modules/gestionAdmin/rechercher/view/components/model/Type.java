/*
 * Id and label pair for a request type, built entirely by its IdLabelModel parent.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.rechercher.view.components.model;

import org.valnorex.services.ria.admin.ihm.modules.demandes.view.model.IdLabelModel;

public class Type extends IdLabelModel {

    public Type(String id, String label) {
        super(id, label);
    }

    private static final long serialVersionUID = -4193850636209172754L;
}
