/*
 * Tree node whose label, stored under name, appends either the id or a code in parentheses. nameID
 * keeps the bare name and id holds texteStr.
 */
package org.valnorex.services.ria.admin.api.dto.arbre;

public class DisciplineTreeModel extends FolderTreeModel {
	private static final long serialVersionUID = -5728315046921849060L;
		
		public DisciplineTreeModel() {
			super();
		}
		public DisciplineTreeModel(String name,String  texteStr) {
			set("name", name+" ("+texteStr+")");
			set("nameID", name);
			set("id", texteStr);
		}
		
		public DisciplineTreeModel(String name,String  texteStr,String code) {
			set("name", name+"("+code+")");
			set("nameID", name);
			set("id", texteStr);
		}
}
