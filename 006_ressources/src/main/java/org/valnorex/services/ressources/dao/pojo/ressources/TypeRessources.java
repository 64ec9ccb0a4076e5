package org.valnorex.services.ressources.dao.pojo.ressources;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.valnorex.services.ressources.dao.reference.Pojo;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * TypeRessources associée à une ressource
 * Eléments invariables (ne possibles de changer d'avec la gestion des gestionnaires):
 * Libellé des ressources
 * Etablissement des ressources
 *
 */
public class TypeRessources extends Pojo
    implements Comparable<TypeRessources>, Cloneable {

  private static final long serialVersionUID = 1214861155559708869L;

  private static final Logger LOGGER = Logger.getLogger(TypeRessources.class);

  private Long idLng;

  private String libelleStr = new String();

  private Long etablissementIdLng;

  private String nomEtablissementStr;

  /**
   * Each resource here is expected to point back to this type; clone keeps that link on the
   * copies.
   */
  private List<Ressource> ressourceList = new ArrayList<Ressource>();

  /**
   * Liste des profils autorisées à réserver ces ressources
   */
  private List<String> profilList = new ArrayList<String>();

  /**
   * Starts false; as with isCiteScolaireBln, the getter returns the wrapper, which may be null
   * after an explicit set.
   */
  private Boolean isValidationBln = false;

  /**
   * Indique si le type de ressources est une cité scolaire
   */
  private Boolean isCiteScolaireBln = false;

  /**
   * Hash is the id truncated to int, so it agrees with equals: equal ids give equal hashes. Every
   * type without an id hashes to 0, and distinct ids can collide after truncation, which is
   * allowed.
   */
  @Override
  public int hashCode() {
    if (this.getIdLng() != null) {
      return this.getIdLng().intValue();
    }
    else {
      return 0;
    }
  }

  @Override
  public boolean equals(Object object) {
    if (!(object instanceof TypeRessources)) {
      return false;
    }

    return Objects.equals(this.getIdLng(), ((TypeRessources) object).getIdLng());
  }

  /**
   * Orders by label, not by id, so the ordering is not consistent with equals: two types with the
   * same label but different ids compare as 0 yet are not equal. A null label on either side
   * throws a NullPointerException.
   */
  public int compareTo(TypeRessources autreTypeRessources) {
    return this.getLibelleStr()
               .compareTo(autreTypeRessources.getLibelleStr());
  }

  @Override
  public Object clone() {
    TypeRessources typeRessourcesClone = null;
    try {
      typeRessourcesClone = (TypeRessources) super.clone();

      // clonage de la liste des ressources
      List<Ressource> newRessourceList =
          new ArrayList<Ressource>(this.ressourceList.size());
      // The new list is attached before filling it; filling afterwards still works because the
      // clone holds the same list reference.
      typeRessourcesClone.setRessourceList(newRessourceList);
      for (Ressource ressource : this.ressourceList) {
        Ressource newUneRessource = (Ressource) ressource.clone();
        // mise à jour de l'association inverse sur le groupe
        newUneRessource.setTypeRessources(typeRessourcesClone);
        newRessourceList.add(newUneRessource);
      }
    }
    catch (CloneNotSupportedException cnse) {
      // On failure the warning is logged and null is returned instead of a partial copy.
      LOGGER.warn(cnse + " a provoqu\ufffd une exception");
    }

    return typeRessourcesClone;
  }

  /**
   * Récupère le libellé du Type de Ressource
   *
   * @return libelleStr
   */
  public String getLibelleStr() {
    return libelleStr;
  }

  /**
   * Affecte le libellé du Type de Ressource
   *
   * @param libelleStr Libellé du Type de Ressource
   */
  public void setLibelleStr(String libelleStr) {
    this.libelleStr = libelleStr;
  }

  /**
   * Récupère la liste des Ressources associées au Type de Ressource
   *
   * @return Liste des Ressources associées au Type de Ressource
   */
  public List<Ressource> getRessourceList() {
    return ressourceList;
  }

  /**
   * Affecte la liste des Ressources associées au Type de Ressource
   *
   * @param ressourceList Liste des Ressources associées au Type de Ressource
   */
  public void setRessourceList(List<Ressource> ressourceList) {
    this.ressourceList = ressourceList;
  }

  /**
   * Récupère le Nom de l'établissement du Type de Ressource
   *
   * @return nomEtablissementStr
   */
  public String getNomEtablissementStr() {
    return nomEtablissementStr;
  }

  /**
   * Affecte le Nom de l'établissement du Type de Ressource
   *
   * @param nomEtablissementStr Nom de l'établissement
   */
  public void setNomEtablissementStr(String nomEtablissementStr) {
    this.nomEtablissementStr = nomEtablissementStr;
  }

  public Long getIdLng() {
    return idLng;
  }

  public void setIdLng(Long idLng) {
    this.idLng = idLng;
  }

  public Long getEtablissementIdLng() {
    return etablissementIdLng;
  }

  public void setEtablissementIdLng(Long etablissementIdLng) {
    this.etablissementIdLng = etablissementIdLng;
  }

  public List<String> getProfilList() {
    return profilList;
  }

  public void setProfilList(List<String> profilList) {
    this.profilList = profilList;
  }

  public Boolean getIsValidationBln() {
    return isValidationBln;
  }

  public void setIsValidationBln(Boolean isValidationBln) {
    this.isValidationBln = isValidationBln;
  }

  /**
   * Affecte l'indicateur indiquant si le type de ressources est une cité scolaire
   *
   * @param isCiteScolaireBln true si la ressource est une cité scolaire
   */
  public void setIsCiteScolaireBln(Boolean isCiteScolaireBln) {
    this.isCiteScolaireBln = isCiteScolaireBln;
  }

  /**
   * Retourne si le type de ressources est une cité scolaire
   *
   * @return true si la ressource est une cité scolaire
   */
  public Boolean getIsCiteScolaireBln() {
    return this.isCiteScolaireBln;
  }
}
