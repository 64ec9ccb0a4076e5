/*
 * Tree node that records name, text, optional id and count as property keys and can hold child
 * nodes, added in array order. Its toString reads only name and count, while text is fixed when
 * the node is built. The two can therefore differ after setCount, or after a child-count suffix is
 * added to name.
 */
package org.valnorex.services.ria.admin.api.dto.arbre;

import com.extjs.gxt.ui.client.data.BaseTreeModel;

/**
 * Autres Arbre de l'arbre commun
 *
 */
public class BureauNumeriqueTreeModel extends FolderTreeModel {
	private static final long serialVersionUID = -828909697420298058L;

	public BureauNumeriqueTreeModel(){
		super();
	}
	
	public BureauNumeriqueTreeModel(String name)
	{
		set("name", name);
		set("count", null);
		set("text",name);
	}
	
	public BureauNumeriqueTreeModel(int id, String name)
	{
		set("name", name);
		set("id",id);
		set("text",name);
	}
	
	public BureauNumeriqueTreeModel(String name, int count)
	{
		set("name", name);
		set("count", count);
		set("text",name + " (" + count + ")");
	}
	
	public BureauNumeriqueTreeModel(String name, String texteStr)
	{
		set("name", name);
		set("id",texteStr);
		set("count", null);
		set("text",name) ;
	}
	
	public BureauNumeriqueTreeModel(String name, String texteStr, int count)
	{
		set("name", name);
		set("id",texteStr);
		set("count", count);
		set("text",name + " (" + count + ")");
	}
		
	public BureauNumeriqueTreeModel(String name, boolean isChildShow, BaseTreeModel[] children) {
		this(name);
		if(isChildShow){
			set("name",name + " ("+children.length+")");
		}
		for (int i = 0; i < children.length; i++) {
			add(children[i]);
		}
	}
	
	
	public BureauNumeriqueTreeModel(String name, int num, BaseTreeModel[] children) {
		// The number ends up in name and text without a space, e.g. "Bureau(2)", and count stays
		// null.
		this(name + "("+num+")");
		for (int i = 0; i < children.length; i++) {
			add(children[i]);
		}
	}
	
	/**
	 * "name" and "text" take the given name.
	 */
	public BureauNumeriqueTreeModel(String name, BaseTreeModel[] children) {
		this(name);
		for (int i = 0; i < children.length; i++) {
			add(children[i]);
		}
	}
	
	
	/**
	 * null clears the suffix that toString shows.
	 */
	public void setCount(Integer count) {
		set("count", count);
	}
	
	public String toString(){
		String count = get("count") == null ? "" :  " (" + get("count").toString() + ")";
		return get("name") + count;
	}


}
