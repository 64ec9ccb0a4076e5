/*
 * Represents a group folder node with the same "name", "text", "count" and "id" properties as
 * FolderTreeModel, setting them directly in each constructor rather than through the parent's.
 * Child-array constructors build the node first and then add each child in array order.
 */
package org.valnorex.services.ria.admin.api.dto.arbre;

import com.extjs.gxt.ui.client.data.BaseTreeModel;

/**
 * Classe definissant un groupe dans un arbre
 * 
 * 
 */
public class GrpTreeModel extends FolderTreeModel
{

  private static final long serialVersionUID = -828909697420298058L;

  /**
   * Constructeur
   */
  public GrpTreeModel () {}

  /**
   * Constructeur
   * 
   * @param name
   */
  public GrpTreeModel (String name) {
    set("name", name);
    set("text", name);
    set("count", null);
  }

  public GrpTreeModel (String name, int count) {
    set("name", name);
    set("count", count);
    set("text", name + " (" + count + ")");
  }

  public GrpTreeModel (String name, String texteStr) {
    set("name", name);
    set("id", texteStr);
    set("count", null);
    set("text", name);
  }

  public GrpTreeModel (String name, String texteStr, int count) {
    set("name", name);
    set("id", texteStr);
    set("count", count);
    set("text", name + " (" + count + ")");
  }

  public GrpTreeModel (String name, boolean isChildShow,
      BaseTreeModel[] children) {
    this(name);
    if (isChildShow) {
      set("name", name + " (" + children.length + ")");
    }
    for (int i = 0; i < children.length; i++) {
      this.add(children[i]);
    }
  }

  /**
   * Sets "id" through the name-and-id constructor before counting, so with "Groupes", id "G1" and
   * 2 children, "name" is "Groupes (2)" while "text" stays "Groupes".
   */
  public GrpTreeModel (String name, String texteStr, boolean isChildShow,
      BaseTreeModel[] children) {
    this(name, texteStr);
    if (isChildShow) {
      set("name", name + " (" + children.length + ")");
    }
    for (int i = 0; i < children.length; i++) {
      this.add(children[i]);
    }
  }

  public GrpTreeModel (String name, int num, BaseTreeModel[] children) {
    this(name + "(" + num + ")");
    for (int i = 0; i < children.length; i++) {
      this.add(children[i]);
    }
  }

  /**
   * Mise a jour du nombre global
   * 
   * @param count
   */
  @Override
  public void setCount (Integer count) {
    set("count", count);
  }

  @Override
  public String toString () {
    // A count set by setCount is added after any total already in "name", so a node built with 2
    // shown children and then setCount(5) prints "Groupes (2) (5)".
    Object temp = get("count");
    String count = (temp == null) ? "" : " (" + temp.toString() + ")";
    return get("name") + count;
  }

}
