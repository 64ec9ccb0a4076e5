/*
 * Represents a folder of staff as a GXT tree node holding "name", "text", "count" and optional
 * "id" properties and optional children. Constructors either set these properties directly or
 * build on the single-name constructor before adding children in array order, and toString shows
 * "name" followed by a non-null count in parentheses.
 */
package org.valnorex.services.ria.admin.api.dto.arbre;

import com.extjs.gxt.ui.client.data.BaseTreeModel;

/**
 * Classe definissant un dossier de personnels dans un arbre
 * 
 * 
 */
public class PersonnelsTreeModel extends FolderTreeModel
{

  private static final long serialVersionUID = -828909697420298058L;

  /**
   * Constructeur
   */
  public PersonnelsTreeModel () {}

  /**
   * Constructeur
   * 
   * @param name
   */
  public PersonnelsTreeModel (String name) {
    set("name", name);
    set("count", null);
    set("text", name);
  }

  /**
   * Both the count property and the label carry the number: "Personnels" with 9 gives text
   * "Personnels (9)" and toString "Personnels (9)".
   */
  public PersonnelsTreeModel (String name, int count) {
    set("name", name);
    set("count", count);
    set("text", name + " (" + count + ")");
  }

  public PersonnelsTreeModel (String name, String texteStr) {
    set("name", name);
    set("id", texteStr);
    set("count", null);
    set("text", name);
  }

  public PersonnelsTreeModel (String name, String texteStr, int count) {
    set("name", name);
    set("id", texteStr);
    set("count", count);
    set("text", name + " (" + count + ")");
  }

  public PersonnelsTreeModel (String name, boolean isChildShow,
      BaseTreeModel[] children) {
    this(name);
    if (isChildShow) {
      set("name", name + " (" + children.length + ")");
    }
    for (int i = 0; i < children.length; i++) {
      this.add(children[i]);
    }
  }

  public PersonnelsTreeModel (String name, int num, BaseTreeModel[] children) {
    // The number is appended with no space, e.g. "Personnels(9)", and "count" stays null.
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
