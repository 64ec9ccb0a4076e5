/*
 * Represents a person, or a folder of people, as a GXT tree node. None of its constructors set
 * "text"; the data lives in "name", "count", "id", "typePersonne" and "nouveau", and toString
 * builds the label from "name" plus a non-null count.
 */
package org.valnorex.services.ria.admin.api.dto.arbre;

import com.extjs.gxt.ui.client.data.BaseTreeModel;

/**
 * Classe definissant une personne dans un arbre
 * 
 * 
 */
public class PersonneTreeModel extends FolderTreeModel
{

  private static final long serialVersionUID = -828909697420298058L;

  /**
   * Constructeur
   */
  public PersonneTreeModel () {}

  /**
   * Constructeur
   * 
   * @param name
   */
  public PersonneTreeModel (String name) {
    set("name", name);
    set("count", null);
  }

  /**
   * "id" is stored as a boxed Integer here but as a String by the constructors taking texteStr, so
   * readers of "id" must handle both.
   */
  public PersonneTreeModel (int id, String name) {
    set("name", name);
    set("id", id);
  }

  public PersonneTreeModel (int id, String name, String typeStr) {
    set("name", name);
    set("typePersonne", typeStr);
  }

  public PersonneTreeModel (String name, int count) {
    set("name", name);
    set("count", count);
  }

  public PersonneTreeModel (String name, String texteStr) {
    set("name", name);
    set("id", texteStr);
    set("count", null);
  }

  /**
   * Stores the flag under "nouveau" without setting "count", so toString shows the name alone.
   */
  public PersonneTreeModel (String name, String texteStr, boolean newBln) {
    set("name", name);
    set("id", texteStr);
    set("nouveau", newBln);
  }

  public PersonneTreeModel (String name, String texteStr, int count) {
    set("name", name);
    set("id", texteStr);
    set("count", count);
  }

  public PersonneTreeModel (String name, boolean isChildShow,
      BaseTreeModel[] children) {
    // Only "name" is changed by the child total, e.g. "Eleves" with 5 children gives "Eleves (5)";
    // the children are then added in array order.
    this(name);
    if (isChildShow) {
      set("name", name + " (" + children.length + ")");
    }
    for (int i = 0; i < children.length; i++) {
      this.add(children[i]);
    }
  }

  public PersonneTreeModel (String name, int num, BaseTreeModel[] children) {
    this(name + "(" + num + ")");
    for (int i = 0; i < children.length; i++) {
      this.add(children[i]);
    }
  }

  /**
   * "name" takes the given name.
   */
  public PersonneTreeModel (String name, BaseTreeModel[] children) {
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
