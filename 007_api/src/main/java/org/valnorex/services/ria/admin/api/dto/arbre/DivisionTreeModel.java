/*
 * Tree node that records a name with the grouping keys typePersonne and idMef in its property map,
 * plus filiere_id in the four-argument form; no text, id or count is set.
 */
package org.valnorex.services.ria.admin.api.dto.arbre;

public class DivisionTreeModel extends FolderTreeModel {
	private static final long serialVersionUID = -5728315046921849060L;


    public DivisionTreeModel() {
        super();
    }
    public DivisionTreeModel(String nameStr, String typeStr,String idMef) {
        super();
        set("name", nameStr);
		set("typePersonne", typeStr);
		set("idMef",idMef);
    }

	public DivisionTreeModel(String nameStr, String typeStr,String idMef,String filiereStr) {
		super();
		set("name", nameStr);
		set("typePersonne", typeStr);
		set("idMef",idMef);
		set("filiere_id",filiereStr);
	}
}
