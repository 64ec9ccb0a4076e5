/*
 * Represents a folder node for a GXT tree, keeping its data as BaseTreeModel properties "name",
 * "text", "count" and, for some constructors, "id". Constructors fill those properties and may
 * append an array of children, and toString rebuilds the label from "name" and "count". The
 * constants are shared string keys and type tags; GrpEleveTreeModel stores under the same strings
 * as TYPE_PERSONNE_STR and TYPE_CLASSE_STR.
 */
package org.valnorex.services.ria.admin.api.dto.arbre;

import com.extjs.gxt.ui.client.data.BaseTreeModel;

/**
 * Classe definissant un dossier dans un arbre
 * 
 * 
 */
public class FolderTreeModel extends BaseTreeModel
{

  private static final long serialVersionUID = -828909697420298058L;

  public final static String TYPE_PERSONNE_STR = "typePersonne";
  public final static String TYPE_CLASSE_STR = "typeClasse";
  public final static String TYPE_CLASSE_FILIERE_STR = "typeClasseFILIERE";
  public final static String TYPE_CLASSE_MEF_STR = "typeClasseMEF";
  public final static String TYPE_CLASSE_CLASSE_STR = "typeClasseCLASSE";
  public final static String TYPE_ID_MEF_STR = "idMef";
  public final static String TYPE_ID_CLASSE_STR = "TYPE_ID_CLASSE_STR";
  public final static String TYPE_ID_GROUPE_SCO_STR = "TYPE_ID_GROUPE_SCO_STR";
  public final static String TYPE_ID_GROUPE_ENSEIGNEMENT_STR = "TYPE_ID_GROUPE_ENSEIGNEMENT_STR";
  public final static String TYPE_ELEVES_STR = "typeEleve";
  public final static String TYPE_PROFS_STR = "typeProfs";
  public final static String TYPE_PARENTS_STR = "typeParents";
  public final static String TYPE_FILIERE_ID = "filiere_id";
  public final static String TYPE_FILIERE_STR = "FILIERE_STR";
  public final static String TYPE_MEF_STR = "MEF_STR";

  /**
   * Constructeur
   */
  public FolderTreeModel () {}

  /**
   * Constructeur
   * 
   * @param name
   */
  public FolderTreeModel (String name) {
    set("name", name);
    set("text", name);
    set("count", null);
  }

  /**
   * The count goes into "text" but not into "name"; with "Eleves" and 12, text is "Eleves (12)"
   * and toString rebuilds the same label from name and count.
   */
  public FolderTreeModel (String name, int count) {
    set("name", name);
    set("text", name + " (" + count + ")");
    set("count", count);
  }

  public FolderTreeModel (String name, String classeStr) {
    set("name", name);
    set("id", classeStr);
    set("text", name);
    set("count", null);
  }

  public FolderTreeModel (String name, String classeStr, int count) {
    set("name", name);
    set("id", classeStr);
    set("text", name + " (" + count + ")");
    set("count", count);
  }

  public FolderTreeModel (String name, boolean isChildShow,
      BaseTreeModel[] children) {
    // Delegating here leaves "text" as the bare name and "count" null, so only "name" gets the
    // child total; 3 children under "Classes" give name "Classes (3)". A null array fails at
    // children.length.
    this(name);
    if (isChildShow) {
      set("name", name + " (" + children.length + ")");
    }
    for (int i = 0; i < children.length; i++) {
      this.add(children[i]);
    }
  }

  public FolderTreeModel (String name, int num, BaseTreeModel[] children) {
    // No space is inserted: "Docs" with num 4 gives name and text "Docs(4)", and toString adds
    // nothing since count stays null.
    this(name + "(" + num + ")");
    for (int i = 0; i < children.length; i++) {
      this.add(children[i]);
    }
  }

  /**
   * "name" and "text" take the given name.
   */
  public FolderTreeModel (String name, BaseTreeModel[] children) {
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
