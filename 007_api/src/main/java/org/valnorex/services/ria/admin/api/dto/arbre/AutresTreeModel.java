/*
 * Tree node storing name, text, id and count as property keys, and toString appends any count in
 * parentheses. Some constructors join a name and a first name, and others attach child nodes.
 * Constructors with children first delegate to a simpler one, so count and text are set before the
 * children are added.
 */
package org.valnorex.services.ria.admin.api.dto.arbre;

import com.extjs.gxt.ui.client.data.BaseTreeModel;

/**
 * Autres Arbre de l'arbre commun
 *
 */
public class AutresTreeModel extends FolderTreeModel {

	private static final long serialVersionUID = -828909697420298058L;

	public AutresTreeModel(){
		super();
	}
	
	public AutresTreeModel(String name)
	{
		set("name", name);
		set("count", null);
		set("text",name);
	}
	
	public AutresTreeModel(String name, String prenom, String id)
	{
		set("name", name + " " + prenom);
		set("id",id);
		set("text",name + " " + prenom);
	}
	
	public AutresTreeModel(String name, String texteStr)
	{
		set("name", name);
		set("id",texteStr);
		set("count", null);
		set("text",name) ;
	}
	public AutresTreeModel(String name, String texteStr,int count)
	{
		set("name", name);
		set("id",texteStr);
		set("count",count);
		set("text",name + " (" + count + ")") ;
	}
		
	public AutresTreeModel(String name, boolean isChildShow, BaseTreeModel[] children) {
		this(name);
		if(isChildShow){
			set("name",name + " ("+children.length+")");
		}
		for (int i = 0; i < children.length; i++) {
			add(children[i]);
		}
	}
	
	
	public AutresTreeModel(String name, int num, BaseTreeModel[] children) {
		this(name + "("+num+")");
		for (int i = 0; i < children.length; i++) {
			add(children[i]);
		}
	}
	
	public AutresTreeModel(String name,String texteStr,boolean isChildShow,AutresTreeModel[] treeItem){
		// Here texteStr becomes the id. When isChildShow is true, only name gets the item count,
		// e.g. "Eleves (3)" for three items.
		this(name, texteStr);
		if(isChildShow) set("name", name + " ("+treeItem.length+")");
		for (int i = 0; i < treeItem.length; i++) {
			add(treeItem[i]);
		}
		
	}

	public void setCount(Integer count) {
		set("count", count);
	}
	
	public String toString(){
		String count = get("count") == null ? "" :  " (" + get("count").toString() + ")";
		return get("name") + count;
	}

}
