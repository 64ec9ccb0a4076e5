/*
 * Represents a folder of deleted people, or one deleted person, as a GXT tree node with "name",
 * "text", "count" and "id" properties. It overrides setCount but not toString, so its label comes
 * from FolderTreeModel.toString, which appends a non-null count to "name".
 */
package org.valnorex.services.ria.admin.api.dto.arbre;

import com.extjs.gxt.ui.client.data.BaseTreeModel;

/**
 * Classe definissant un dossier pour de personnes supprimées dans un arbre
 * 
 * 
 */
public class PersonneSupprimeeTreeModel extends FolderTreeModel
{

  private static final long serialVersionUID = -828909697420298058L;

  /**
   * Constructeur
   */
  public PersonneSupprimeeTreeModel () {}

  /**
   * Constructeur
   * 
   * @param name
   */
  public PersonneSupprimeeTreeModel (String name) {
    set("name", name);
    set("count", null);
    set("text", name);
  }

  /**
   * Joins the two names with one space into both "name" and "text", e.g. "Nom" and "Prenom" give
   * "Nom Prenom"; count is left unset, so toString prints just that.
   */
  public PersonneSupprimeeTreeModel (String name, String prenom, String id) {
    set("name", name + " " + prenom);
    set("id", id);
    set("text", name + " " + prenom);
  }

  public PersonneSupprimeeTreeModel (String name, String texteStr) {
    set("name", name);
    set("id", texteStr);
    set("count", null);
    set("text", name);
  }

  public PersonneSupprimeeTreeModel (String name, String texteStr, int count) {
    set("name", name);
    set("id", texteStr);
    set("count", count);
    set("text", name + " (" + count + ")");
  }

  public PersonneSupprimeeTreeModel (String name, boolean isChildShow,
      BaseTreeModel[] children) {
    this(name);
    if (isChildShow) {
      set("name", name + " (" + children.length + ")");
    }
    for (int i = 0; i < children.length; i++) {
      this.add(children[i]);
    }
  }

  public PersonneSupprimeeTreeModel (String name, int num,
      BaseTreeModel[] children) {
    // No space goes before the number: "Supprimes" and 6 give "Supprimes(6)".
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

}
