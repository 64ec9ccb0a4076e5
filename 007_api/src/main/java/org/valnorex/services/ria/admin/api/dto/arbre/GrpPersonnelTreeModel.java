package org.valnorex.services.ria.admin.api.dto.arbre;

/**
 * Classe definissant un groupe de personnes dans un arbre
 * 
 * 
 */
public class GrpPersonnelTreeModel extends FolderTreeModel
{

  /**
   * Count starts null so toString shows the bare name until setCount is called.
   */
  private static final long serialVersionUID = -828909697420298058L;

  /**
   * Constructeur
   */
  public GrpPersonnelTreeModel () {}

  /**
   * Constructeur
   * 
   * @param name
   * @param texteStr
   */

  public GrpPersonnelTreeModel (String name, String texteStr) {
    set("name", name);
    set("id", texteStr);
    set("count", null);
    set("nameID", name);
  }

}
