/*
 * Group node that stores the group's name under "name" plus a type tag under "typePersonne" or
 * "typeClasse"; toString returns the name alone, without any count.
 */
package org.valnorex.services.ria.admin.api.dto.arbre;

public class GrpEleveTreeModel extends FolderTreeModel
{

  private static final long serialVersionUID = -828909697420298058L;

  /**
   * Constructeur
   */
  public GrpEleveTreeModel () {}

  public GrpEleveTreeModel (int id, String name, String typeStr) {
    set("name", name);
    set("typePersonne", typeStr);
  }

  @Override
  public String toString () {
    return (String) get("name");
  }

  public GrpEleveTreeModel (String name, String texteStr, String type) {
    set("name", name);
    set("id", texteStr);
    set("typeClasse", type);
    set("nameID", name);

  }

}
