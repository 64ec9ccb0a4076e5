/*
 * Represents a teaching-related folder node in a GXT tree, storing "name", "text", "count" and
 * "id" as BaseTreeModel properties and optionally holding child nodes. Constructors set the
 * properties directly or reuse the single-name constructor before adding children in array order;
 * toString appends a non-null count to the name.
 */
package org.valnorex.services.ria.admin.api.dto.arbre;

import com.extjs.gxt.ui.client.data.BaseTreeModel;

/**
 * Classe definissant un dossier pedagogique dans un arbre
 * 
 * 
 */
public class PedagogieTreeModel extends FolderTreeModel
{

  private static final long serialVersionUID = -828909697420298058L;

  /**
   * Constructeur
   */
  public PedagogieTreeModel () {}

  /**
   * Constructeur
   * 
   * @param name
   */
  public PedagogieTreeModel (String name) {
    set("name", name);
    set("count", null);
    set("text", name);
  }

  /**
   * Here "id" holds a boxed Integer, while the String constructors store a String under the same
   * key, so code reading "id" has to accept both types.
   */
  public PedagogieTreeModel (int id, String name) {
    set("name", name);
    set("id", id);
    set("text", name);
  }

  public PedagogieTreeModel (String name, int count) {
    set("name", name);
    set("count", count);
    set("text", name + " (" + count + ")");
  }

  public PedagogieTreeModel (String name, String texteStr) {
    set("name", name);
    set("id", texteStr);
    set("count", null);
    set("text", name);
  }

  public PedagogieTreeModel (String name, String texteStr, int count) {
    set("name", name);
    set("id", texteStr);
    set("count", count);
    set("text", name + " (" + count + ")");
  }

  public PedagogieTreeModel (String name, boolean isChildShow,
      BaseTreeModel[] children) {
    // Only "name" gains the child total; "text" keeps the bare name, so "Matieres" with 4 children
    // shows "Matieres (4)" through toString but "Matieres" as text.
    this(name);
    if (isChildShow) {
      set("name", name + " (" + children.length + ")");
    }
    for (int i = 0; i < children.length; i++) {
      this.add(children[i]);
    }
  }

  public PedagogieTreeModel (String name, int num, BaseTreeModel[] children) {
    this(name + "(" + num + ")");
    for (int i = 0; i < children.length; i++) {
      this.add(children[i]);
    }
  }

  /**
   * "name" and "text" take the given name.
   */
  public PedagogieTreeModel (String name, BaseTreeModel[] children) {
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
