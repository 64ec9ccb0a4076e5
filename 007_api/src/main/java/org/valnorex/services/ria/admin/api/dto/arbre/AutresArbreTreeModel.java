/*
 * Tree node that stores a name and an optional id as property keys; its toString shows the name
 * followed by any count in parentheses.
 */
package org.valnorex.services.ria.admin.api.dto.arbre;

public class AutresArbreTreeModel extends FolderTreeModel {

	private static final long serialVersionUID = -828909697420298058L;

	public AutresArbreTreeModel() {
		super();
	}
	
	public AutresArbreTreeModel(String name) {
		set("name", name);
	}
	
	public AutresArbreTreeModel(String name, String id) {
		set("name", name);
		set("id", id);
	}
	
	public String toString(){
		// With name "Docs" and count 5 this gives "Docs (5)". With no count it gives the name
		// alone, and "null" if no name was ever set.
		String count = get("count") == null ? "" :  " (" + get("count").toString() + ")";
		return get("name") + count;
	}

}
