/*
 * Represents a folder node with the same shape as FolderTreeModel: "name", "text", "count" and
 * optional "id" properties plus optional children. Each constructor sets the properties itself
 * instead of calling the parent's matching constructor, the child-array ones delegate to the
 * single-name one, and toString joins "name" with a non-null count.
 */
package org.valnorex.services.ria.admin.api.dto.arbre;

import com.extjs.gxt.ui.client.data.BaseTreeModel;

/**
 * Classe definissant le dossier ppl dans un arbre
 * 
 * 
 */
public class PrincipauxTreeModel extends FolderTreeModel
{

  private static final long serialVersionUID = -828909697420298058L;

  /**
   * Constructeur
   */
  public PrincipauxTreeModel () {}

  /**
   * Constructeur
   * 
   * @param name
   */
  public PrincipauxTreeModel (String name) {
    set("name", name);
    set("text", name);
    set("count", null);
  }

  public PrincipauxTreeModel (String name, int count) {
    set("name", name);
    set("text", name + " (" + count + ")");
    set("count", count);
  }

  public PrincipauxTreeModel (String name, String classeStr) {
    set("name", name);
    set("id", classeStr);
    set("text", name);
    set("count", null);
  }

  public PrincipauxTreeModel (String name, String classeStr, int count) {
    set("name", name);
    set("id", classeStr);
    set("text", name + " (" + count + ")");
    set("count", count);
  }

  public PrincipauxTreeModel (String name, boolean isChildShow,
      BaseTreeModel[] children) {
    // Reusing the single-name constructor leaves "count" null and "text" bare, so with isChildShow
    // true and 3 children only "name" reads "Principaux (3)".
    this(name);
    if (isChildShow) {
      set("name", name + " (" + children.length + ")");
    }
    for (int i = 0; i < children.length; i++) {
      this.add(children[i]);
    }
  }

  public PrincipauxTreeModel (String name, int num, BaseTreeModel[] children) {
    this(name + "(" + num + ")");
    for (int i = 0; i < children.length; i++) {
      this.add(children[i]);
    }
  }

  /**
   * "name" and "text" take the given name.
   */
  public PrincipauxTreeModel (String name, BaseTreeModel[] children) {
    // Unlike the int-taking variant, the name is stored unchanged; an empty array gives a plain
    // folder.
    this(name);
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
    Object temp = get("count");
    String count = (temp == null) ? "" : " (" + temp.toString() + ")";
    return get("name") + count;
  }

}
