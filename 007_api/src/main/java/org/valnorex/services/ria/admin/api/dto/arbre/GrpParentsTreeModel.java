package org.valnorex.services.ria.admin.api.dto.arbre;

/**
 * Classe definissant un groupe de parents dans un arbre
 * 
 * 
 */
public class GrpParentsTreeModel extends FolderTreeModel
{

  /**
   * Same key layout as the other group models: the name is also copied into "nameID", and the type
   * goes under "typeClasse".
   */
  private static final long serialVersionUID = -828909697420298058L;

  /**
   * Constructeur
   */
  public GrpParentsTreeModel () {}

  /**
   * Constructeur
   * 
   * @param name
   * @param texteStr
   * @param type
   */

  public GrpParentsTreeModel (String name, String texteStr, String type) {
    set("name", name);
    set("id", texteStr);
    set("typeClasse", type);
    set("nameID", name);
  }

}
