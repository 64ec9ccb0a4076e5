/*
 * Tree node that records a name and typePersonne in its property map, plus filiere_id in the
 * three-argument form; text, id and count are not set.
 */
package org.valnorex.services.ria.admin.api.dto.arbre;

public class FiliereTreeModel extends FolderTreeModel {
	private static final long serialVersionUID = -5728315046921849060L;


    public FiliereTreeModel() {
        super();
    }
    public FiliereTreeModel(String nameStr, String typeStr) {
        super();
        set("name", nameStr);
		set("typePersonne", typeStr);
    }

	public FiliereTreeModel(String nameStr, String typeStr, String filiereId) {
		super();
		set("name", nameStr);
		set("typePersonne", typeStr);
		set("filiere_id", filiereId);
	}

}
