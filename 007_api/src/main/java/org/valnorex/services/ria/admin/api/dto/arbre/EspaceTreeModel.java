/*
 * Tree node keeping name, text, optional id and count as property keys; the array-taking
 * constructors add child nodes in array order. toString shows the name and, if count is non-null,
 * the count in parentheses. Text is set only at construction and does not follow later changes.
 */
package org.valnorex.services.ria.admin.api.dto.arbre;

import com.extjs.gxt.ui.client.data.BaseTreeModel;

/**
 * Autres Arbre de l'arbre commun
 *
 */
public class EspaceTreeModel extends FolderTreeModel {
	private static final long serialVersionUID = -828909697420298058L;

	public EspaceTreeModel(){
		super();
	}
	
	public EspaceTreeModel(String name)
	{
		set("name", name);
		set("count", null);
		set("text",name);
	}
	
	public EspaceTreeModel(int id, String name)
	{
		set("name", name);
		set("id",id);
		set("text",name);
	}
	
	public EspaceTreeModel(String name, int count)
	{
		set("name", name);
		set("count", count);
		set("text",name + " (" + count + ")");
	}
	
	public EspaceTreeModel(String name, String texteStr)
	{
		set("name", name);
		set("id",texteStr);
		set("count", null);
		set("text",name) ;
	}
	
	public EspaceTreeModel(String name, String texteStr, int count)
	{
		set("name", name);
		set("id",texteStr);
		set("count", count);
		set("text",name + " (" + count + ")");
	}
		
	public EspaceTreeModel(String name, boolean isChildShow, BaseTreeModel[] children) {
		this(name);
		if(isChildShow){
			set("name",name + " ("+children.length+")");
		}
		// A null children array makes this loop throw NullPointerException.
		for (int i = 0; i < children.length; i++) {
			add(children[i]);
		}
	}
	
	
	public EspaceTreeModel(String name, int num, BaseTreeModel[] children) {
		this(name + "("+num+")");
		for (int i = 0; i < children.length; i++) {
			add(children[i]);
		}
	}
	
	/**
	 * "name" and "text" take the given name.
	 */
	public EspaceTreeModel(String name, BaseTreeModel[] children) {
		this(name);
		for (int i = 0; i < children.length; i++) {
			add(children[i]);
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
