/*
 * Serializable holder that pairs a PersonneDto with ready-made display strings: profiles, classes,
 * functions, disciplines and a title. Setters keep the reference they are given and getters hand
 * back that same object, so changes made to a returned list show up in the bean.
 */
package org.valnorex.services.annuairepb.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.valnorex.socle.api.annuaire.dto.PersonneDto;

public class PersonneBean implements Serializable {

   private static final long serialVersionUID = 6456014006330570656L;

   /**
    * Starts null, unlike the other fields, so readers of getPersonneDto must check for null.
    */
   private PersonneDto personneDto = null;

   /**
    * The lists start empty and titreStr starts as an empty string, so their getters return
    * non-null values unless a setter has been passed null.
    */
   private List<String> profilsStrList = new ArrayList<String>();
   private List<String> classesStrList = new ArrayList<String>();
   private List<String> fonctionsStrList = new ArrayList<String>();
   private List<String> disciplinesStrList = new ArrayList<String>();
   private String titreStr = "";


   public PersonneDto getPersonneDto() {
      return personneDto;
   }

   public void setPersonneDto(PersonneDto personneDto) {
      this.personneDto = personneDto;
   }

   public void setProfilsStrList(List<String> profilsStrList) {
      this.profilsStrList = profilsStrList;
   }

   public List<String> getProfilsStrList() {
      return profilsStrList;
   }

   public void setClassesStrList(List<String> classesStrList) {
      this.classesStrList = classesStrList;
   }

   public List<String> getClassesStrList() {
      return classesStrList;
   }

   public void setFonctionsStrList(List<String> fonctionsStrList) {
      this.fonctionsStrList = fonctionsStrList;
   }

   public List<String> getFonctionsStrList() {
      return fonctionsStrList;
   }

   public void setDisciplinesStrList(List<String> disciplinesStrList) {
      this.disciplinesStrList = disciplinesStrList;
   }

   public List<String> getDisciplinesStrList() {
      return disciplinesStrList;
   }

   public void setTitreStr(String titreStr) {
      this.titreStr = titreStr;
   }

   public String getTitreStr() {
      return titreStr;
   }
}
