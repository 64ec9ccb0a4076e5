/*
 * Represents the teachers folder, or a teacher entry, as a GXT tree node whose data sits in
 * "name", "text", "count", "id" and "typePersonne" properties. Constructors set these directly or
 * start from the single-name constructor and then add each child, and toString appends a non-null
 * count to "name".
 */
package org.valnorex.services.ria.admin.api.dto.arbre;

import com.extjs.gxt.ui.client.data.BaseTreeModel;

/**
 * Classe definissant le dossier profs dans un arbre
 * 
 * 
 */
public class ProfsTreeModel extends FolderTreeModel
{

  private static final long serialVersionUID = -828909697420298058L;

  /**
   * Constructeur
   */
  public ProfsTreeModel () {}

  /**
   * Constructeur
   * 
   * @param name
   */
  public ProfsTreeModel (String name) {
    set("name", name);
    set("count", null);
    set("text", name);
  }

  public ProfsTreeModel (String name, int count) {
    set("name", name);
    set("count", count);
    set("text", name + " (" + count + ")");
  }

  /**
   * A teacher entry tagged through "typePersonne", the key string of
   * FolderTreeModel.TYPE_PERSONNE_STR; with no count set, toString returns the bare name.
   */
  public ProfsTreeModel (int id, String name, String typeStr) {
    set("name", name);
    set("typePersonne", typeStr);
    set("text", name);
  }

  public ProfsTreeModel (String name, String texteStr) {
    set("name", name);
    set("id", texteStr);
    set("count", null);
    set("text", name);
  }

  public ProfsTreeModel (String name, String texteStr, int count) {
    set("name", name);
    set("id", texteStr);
    set("count", count);
    set("text", name + " (" + count + ")");
  }

  public ProfsTreeModel (String name, boolean isChildShow,
      BaseTreeModel[] children) {
    this(name);
    if (isChildShow) {
      set("name", name + " (" + children.length + ")");
    }
    for (int i = 0; i < children.length; i++) {
      this.add(children[i]);
    }
  }

  public ProfsTreeModel (String name, int num, BaseTreeModel[] children) {
    // The number is glued on without a space: "Profs" with 3 gives "Profs(3)" for name and text,
    // and the count stays null.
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
    Object temp = get("count");
    String count = (temp == null) ? "" : " (" + temp.toString() + ")";
    return get("name") + count;
  }

}
