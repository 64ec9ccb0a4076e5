/*
 * Represents a folder node for the public page, holding "name", "text", "count" and optional "id"
 * properties on BaseTreeModel plus optional child nodes. Each constructor sets those properties
 * directly, the child-array ones delegate to the single-name constructor before adding children in
 * order, and toString appends a non-null count to the name.
 */
package org.valnorex.services.ria.admin.api.dto.arbre;

import com.extjs.gxt.ui.client.data.BaseTreeModel;

/**
 * Classe definissant un dossier pour la page publique
 * 
 * 
 */
public class PagePubliqueTreeModel extends FolderTreeModel
{

  private static final long serialVersionUID = -828909697420298058L;

  /**
   * Constructeur
   */
  public PagePubliqueTreeModel () {}

  /**
   * Constructeur
   * 
   * @param name
   */
  public PagePubliqueTreeModel (String name) {
    set("name", name);
    set("count", null);
    set("text", name);
  }

  /**
   * "count" holds the int as a boxed value and "text" shows it, e.g. "Actualites" with 7 gives
   * text "Actualites (7)"; "name" stays bare, so toString yields the same label.
   */
  public PagePubliqueTreeModel (String name, int count) {
    set("name", name);
    set("count", count);
    set("text", name + " (" + count + ")");
  }

  public PagePubliqueTreeModel (String name, String texteStr) {
    set("name", name);
    set("id", texteStr);
    set("count", null);
    set("text", name);
  }

  public PagePubliqueTreeModel (String name, String texteStr, int count) {
    set("name", name);
    set("id", texteStr);
    set("count", count);
    set("text", name + " (" + count + ")");
  }

  public PagePubliqueTreeModel (String name, boolean isChildShow,
      BaseTreeModel[] children) {
    this(name);
    if (isChildShow) {
      set("name", name + " (" + children.length + ")");
    }
    for (int i = 0; i < children.length; i++) {
      this.add(children[i]);
    }
  }

  public PagePubliqueTreeModel (String name, int num, BaseTreeModel[] children) {
    this(name + "(" + num + ")");
    for (int i = 0; i < children.length; i++) {
      this.add(children[i]);
    }
  }

  /**
   * "name" and "text" take the given name.
   */
  public PagePubliqueTreeModel (String name, BaseTreeModel[] children) {
    // A zero-length array adds nothing and leaves an ordinary named folder; a null array throws at
    // children.length.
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
