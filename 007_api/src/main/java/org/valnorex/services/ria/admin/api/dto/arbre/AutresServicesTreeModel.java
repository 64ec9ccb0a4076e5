/*
 * Tree node whose constructors fill the property keys name, text, id and count in various
 * combinations and may attach children. toString builds the label from name and count only. Text
 * is written only by constructors, so setCount leaves it unchanged.
 */
package org.valnorex.services.ria.admin.api.dto.arbre;

import com.extjs.gxt.ui.client.data.BaseTreeModel;

/**
 * Autres Arbre de l'arbre commun
 *
 */
public class AutresServicesTreeModel extends FolderTreeModel {
	private static final long serialVersionUID = -828909697420298058L;

	public AutresServicesTreeModel(){
		super();
	}
	
	public AutresServicesTreeModel(String name)
	{
		set("name", name);
		set("count", null);
		set("text",name);
	}
	
	public AutresServicesTreeModel(int id, String name)
	{
		set("name", name);
		set("id",id);
		set("text",name);
	}
	
	public AutresServicesTreeModel(String name, int count)
	{
		set("name", name);
		set("count", count);
		set("text",name + " (" + count + ")");
	}
	
	public AutresServicesTreeModel(String name, String texteStr)
	{
		set("name", name);
		set("id",texteStr);
		set("count", null);
		set("text",name) ;
	}
	
	public AutresServicesTreeModel(String name, String texteStr, int count)
	{
		set("name", name);
		set("id",texteStr);
		set("count", count);
		set("text",name + " (" + count + ")");
	}
		
	public AutresServicesTreeModel(String name, boolean isChildShow, BaseTreeModel[] children) {
		this(name);
		// Only name gets the child count and text stays the bare name, so two children under
		// "Services" give name "Services (2)" and text "Services".
		if(isChildShow){
			set("name",name + " ("+children.length+")");
		}
		for (int i = 0; i < children.length; i++) {
			add(children[i]);
		}
	}
	
	
	public AutresServicesTreeModel(String name, int num, BaseTreeModel[] children) {
		// num is appended without a space and is not kept in count, so ("Services", 4, …) yields
		// "Services(4)".
		this(name + "("+num+")");
		for (int i = 0; i < children.length; i++) {
			add(children[i]);
		}
	}
	
	/**
	 * "name" and "text" take the given name.
	 */
	public AutresServicesTreeModel(String name, BaseTreeModel[] children) {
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
