package org.valnorex.services.ria.admin.api.dto.arbre;

/**
 * Classe definissant un groupe d'enseignant dans un arbre
 * 
 * 
 */
public class GrpEnseignantTreeModel extends FolderTreeModel
{

  /**
   * Same key layout as the other group models: the name is also copied into "nameID", and the type
   * goes under "typeClasse".
   */
  private static final long serialVersionUID = -828909697420298058L;

  /**
   * Constructeur
   */
  public GrpEnseignantTreeModel () {}

  /**
   * Constructeur
   * 
   * @param name
   * @param texteStr
   * @param type
   */

  public GrpEnseignantTreeModel (String name, String texteStr, String type) {
    set("name", name);
    set("id", texteStr);
    set("typeClasse", type);
    set("nameID", name);
  }

}
