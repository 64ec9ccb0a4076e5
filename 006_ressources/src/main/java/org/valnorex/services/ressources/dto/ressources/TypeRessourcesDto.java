package org.valnorex.services.ressources.dto.ressources;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.valnorex.services.ressources.dto.reference.Dto;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Objet de transfert contenant les informations relatives d'un type
 * de ressources "configurable" sur un établissement
 * - liste des profils de droits possibles
 * - liste des ressources de ce type
 */
public class TypeRessourcesDto extends Dto implements Comparable<TypeRessourcesDto>, Cloneable {
  /**
   * Identity, equality and hashing all depend on idLng alone. The ordering depends on libelleStr
   * alone.
   */
  private static final long serialVersionUID = 1214861155559708869L;
  private static final Logger LOGGER         = Logger.getLogger(TypeRessourcesDto.class);
  private Long         idLng;
  private String       libelleStr = new String();
  private List<RessourceDto> ressourceList = new ArrayList<RessourceDto>();
  private List<String> profilList = new ArrayList<String>();
  private Long        etablissementIdLng;
  private String      nomEtablissementStr;
  /**
   * Both flags default to false, not null, so they can be unboxed safely before they are set.
   */
  private Boolean     isValidationBln = false;
  private Boolean     isCiteScolaireBln = false;
  /**
   * HashCode override. Retourne l'id du type de ressource.
   * Utilisé pour la nécessité d'éléments uniques au sein des Set.
   */
  @Override
  public int hashCode() {
      if (getIdLng() != null) {
        // Truncates the long id to an int, so distinct ids can collide. For example, 1 and
        // 4294967297 both hash to 1.
        return getIdLng().intValue();
      } else {
        // Every type without an id hashes to 0.
        return 0;
      }
  }

  /**
   * Equals override. Permet de comparer deux objets TypeRessourcesDto.
   * On compare directement l'id des types de ressource.
   * @param object object
   * @return vrai si les deux objets TypeRessourcesDto sont identiques
   */
  @Override
  public boolean equals(final Object object) {
    if (!(object instanceof TypeRessourcesDto)) {
      return false;
    }
      // Two types that both have a null id count as equal, so a Set keeps only one of them.
      return Objects.equals(getIdLng(), ((TypeRessourcesDto) object).getIdLng());
  }

  /**
   * Classe en fonction du libelle
   */
  public int compareTo(TypeRessourcesDto autreTypeRessources) {
      // Ordering by label is not consistent with equals: two types with the same label but
      // different ids compare as 0. A null label on either side throws NullPointerException.
      return this.getLibelleStr().compareTo(autreTypeRessources.getLibelleStr());
  }

  @Override
  public Object clone() {

      TypeRessourcesDto typeRessourcesClone = null;

      try {

          typeRessourcesClone = (TypeRessourcesDto) super.clone();

          //Clone type ressource et ainsi que toutes les ressources
          //correspondantes
          List<RessourceDto> newRessourceList = new ArrayList<RessourceDto>(ressourceList.size());
          typeRessourcesClone.setRessourceList(newRessourceList);

          Iterator<RessourceDto> it = ressourceList.iterator();

          while(it.hasNext()) {

              RessourceDto ressourceDto    = it.next();
              // This can return null when cloning a resource fails, and a null then goes into the
              // new list.
              RessourceDto newUneRessource = (RessourceDto) ressourceDto.clone();

              // Each copied resource is pointed back at the cloned type, not at the original, so
              // the copied tree links to itself.
              newUneRessource.setTypeRessources(typeRessourcesClone);
              newRessourceList.add(newUneRessource);

          }

      } catch (CloneNotSupportedException cnse) {
          // On failure, null is returned, or a clone whose resource list has only been partly
          // filled.
          LOGGER.warn(cnse + " a provoqu\ufffd une exception");
      }

      return typeRessourcesClone;

  }
  /**
   * @return Retourne libelleStr.
   */
  public String getLibelleStr() {
      return libelleStr;
  }
  /**
   * @param libelle libelleStr à définir.
   */
  public void setLibelleStr(String libelle) {
      this.libelleStr = libelle;
  }
  /**
   * @return Retourne ressourceList.
   */
  public List<RessourceDto> getRessourceList() {
      return ressourceList;
  }
  /**
   * @param ressources ressourceList à définir.
   */
  public void setRessourceList(List<RessourceDto> ressources) {
      this.ressourceList = ressources;
  }


    public void setNomEtablissementStr(String nomEtablissementStr) {
        this.nomEtablissementStr = nomEtablissementStr;
    }


    public String getNomEtablissementStr() {
        return nomEtablissementStr;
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


    public void setProfilList(List<String> profils) {
        this.profilList = profils;
    }

    /**
     * @return Retourne isValidationBln.
     */
    public Boolean getIsValidationBln() {
        return isValidationBln;
    }
    /**
     * @param isValidationBln isValidationBln à définir.
     */
    public void setIsValidationBln(Boolean isValidationBln) {
        this.isValidationBln = isValidationBln;
    }

    /**
     * @param isCiteScolaireBln isCiteScolaireBln à définir.
     */
    public void setIsCiteScolaireBln(Boolean isCiteScolaireBln) {
        this.isCiteScolaireBln = isCiteScolaireBln;
    }

    /**
     * @return Retourne isCiteScolaireBln.
     */
    public Boolean getIsCiteScolaireBln() {
        return isCiteScolaireBln;
    }
}
