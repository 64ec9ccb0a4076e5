/*
 * Carries one person's contact details as plain strings: name, profile, functions, subjects,
 * classes, email, three phone numbers, school, academy, commune, school type and a photo. Every
 * field starts null and is only read or written through its getter and setter. Nothing is checked,
 * trimmed or derived here.
 */
package org.valnorex.services.webservices.dto;

	public class PersonneEntRattacheContactDto extends Dto
	{
	 /** serialVersionUID*/
	 private static final long serialVersionUID = 3851150527373545631L;
		
	 /**
	  * Stored exactly as given; this class applies no name formatting.
	  */
	 private String nomPrenomFormates;
	 private String profilEnt;
	 /**
	  * Functions, subjects and classes are each one string, so several values must be joined
	  * before being set.
	  */
	 private String fonctionsEnt;
	 private String matieresEnt;
	 private String classesEnt;
	 private String adresseMailEnt;
	 /**
	  * Home, mobile and internal numbers sit in three separate fields, none required; each stays
	  * null if never set.
	  */
	 private String telephoneDomicileEnt;
	 private String telephonePortableEnt; 
	 private String telephoneInterneEnt; 
	 private String etablissementEnt;
	 private String academieEnt;
	 private String communeDeEtablissement;
	 /**
	  * Kept as a string rather than bytes; its encoding is whatever the caller sets.
	  */
	 private String photoStr;
	 private String typeEtablissement;

	
	
		/**
		 * Getters return the stored reference, null when the matching setter was never called.
		 */
		public String getNomPrenomFormates() {
			return nomPrenomFormates;
		}	
		public void setNomPrenomFormates(String nomPrenomFormates) {
			this.nomPrenomFormates = nomPrenomFormates;
		}
		
		public String getProfilEnt() {
			return profilEnt;
		}
		public void setProfilEnt(String profilEnt) {
			this.profilEnt = profilEnt;
		}
		
		public String getFonctionsEnt() {
			return fonctionsEnt;
		}
		public void setFonctionsEnt(String fonctionsEnt) {
			this.fonctionsEnt = fonctionsEnt;
		}
		public String getMatieresEnt() {
			return matieresEnt;
		}
		public void setMatieresEnt(String matieresEnt) {
			this.matieresEnt = matieresEnt;
		}
		public String getClassesEnt() {
			return classesEnt;
		}
		public void setClassesEnt(String classesEnt) {
			this.classesEnt = classesEnt;
		}		
		public String getAdresseMailEnt() {
			return adresseMailEnt;
		}
		public void setAdresseMailEnt(String adresseMailEnt) {
			this.adresseMailEnt = adresseMailEnt;
		}
		public String getTelephoneDomicileEnt() {
			return telephoneDomicileEnt;
		}		
		public void setTelephoneDomicileEnt(String telephoneDomicileEnt) {
			this.telephoneDomicileEnt = telephoneDomicileEnt;
		}		
		public String getTelephonePortableEnt() {
			return telephonePortableEnt;
		}
		public void setTelephonePortableEnt(String telephonePortableEnt) {
			this.telephonePortableEnt = telephonePortableEnt;
		}
		public String getTelephoneInterneEnt() {
			return telephoneInterneEnt;
		}
		public void setTelephoneInterneEnt(String telephoneInterneEnt) {
			this.telephoneInterneEnt = telephoneInterneEnt;
		}
		public String getEtablissementEnt() {
			return etablissementEnt;
		}
		public void setEtablissementEnt(String etablissementEnt) {
			this.etablissementEnt = etablissementEnt;
		}
		public String getAcademieEnt() {
			return academieEnt;
		}
		public void setAcademieEnt(String academieEnt) {
			this.academieEnt = academieEnt;
		}
		public String getCommuneDeEtablissement() {
			return communeDeEtablissement;
		}
		public void setCommuneDeEtablissement(String communeDeEtablissement) {
			this.communeDeEtablissement = communeDeEtablissement;
		}
		public String getPhotoStr() {
			return photoStr;
		}
		public void setPhotoStr(String photoStr) {
			this.photoStr = photoStr;
		}
		public String getTypeEtablissement() {
			return typeEtablissement;
		}
		public void setTypeEtablissement(String typeEtablissement) {
			this.typeEtablissement = typeEtablissement;
		}
	
}
