package org.valnorex.services.ria.admin.api.dto.arbre;

/**
 * Classe definissant le dossier fonctions personnel dans un arbre
 * 
 * 
 */
public class FonctionsPersonnelTreeModel extends FolderTreeModel
{

  private static final long serialVersionUID = -828909697420298058L;

  /**
   * Constructeur
   */
  public FonctionsPersonnelTreeModel () {}

  /**
   * Constructeur
   * 
   * @param name
   */
  public FonctionsPersonnelTreeModel (String name) {
    set("name", name);
    set("nameID", name);
  }

  /**
   * The code is shown in the name and reused as "nameID", e.g. nom "Agent", code "A1" gives "Agent
   * (A1)".
   */
  public FonctionsPersonnelTreeModel (String nom, String id, String code) {
    set("name", nom + " (" + code + ")");
    set("nameID", code);
    set("id", id);
  }

}
