/*
 * Holds the contact, address and administrative attributes of one etablissement as a mutable,
 * serializable bean: a Long identifier plus eighteen String fields, each read and written through
 * a plain getter and setter pair with no validation, trimming or formatting. Every field starts as
 * null and stays null until its setter is called, so callers must treat any value as possibly
 * absent.
 */
package org.valnorex.services.ria.chat.api.services.dto;

import java.io.Serializable;

public class EtablissementDto implements Serializable
{

	   
   /**
    * The fixed version identifier lets Java serialization read bytes written by other builds of
    * this class; changing it makes instances serialized earlier fail to read back, with
    * InvalidClassException.
    */
   private static final long serialVersionUID = -6559328347014060156L;
   
   /**
    * Boxed Long rather than long, so an instance whose identifier was never set reports null
    * instead of zero.
    */
   private Long etablissementId; 		
   private String telephone;         	
   /**
    * Kept as a String, so a postal code such as one with leading zeros comes back exactly as it
    * was given.
    */
   private String codePostal ;        	
   private String adressePlus;    		
   private String fax ;               	
   private String boitePostale ;        	
   private String typeStructure ;        	
   private String nomCourant ;        	
   private String responsable ;       	
   /**
    * Like the telephone and fax numbers, siren is free text; nothing here checks its length or
    * that it holds only digits.
    */
   private String siren ;				
   private String email ;     			
   private String siteWeb     ;
   private String contactEnt ;         	
   private String uai ;
   private String ministereTutelle ;
   private String contrat ;			
   private String structureRattachementAdm ;
   private String structureRattachementFct ;
   /**
    * Java serialization writes every non-transient field, so a field added here is serialized
    * automatically, and adding one without changing serialVersionUID still lets older data read
    * back, with the new field left null.
    */
   private String bassinFormation ;
  
   public Long getEtablissementId() 
   {
		return etablissementId;
	}
   
	
	/**
	 * Accepts null, which clears the identifier.
	 */
	public void setEtablissementId(Long etablissementId) 
	{
		this.etablissementId = etablissementId;
	}	
	
	
   
   
    /**
    * Gets the telephone
    */

	public String getTelephone() {
		return telephone;
	}
	/**
	 * Each setter stores its argument as is and overwrites the earlier value without tracking the
	 * change, so the last call wins.
	 */
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	
	
	   /**
	    * Gets the codePostal
	    */
	public String getCodePostal() {
		return codePostal;
	}
	public void setCodePostal(String codePostal) {
		this.codePostal = codePostal;
	}
	
	   /**
	    * Gets the adressePlus
	    */
	public String getAdressePlus() {
		return adressePlus;
	}
	public void setAdressePlus(String adressePlus) {
		this.adressePlus = adressePlus;
	}
		
	   /**
	    * Gets the fax
	    */
	public String getFax() {
		return fax;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}

	   /**
	    * Gets the boitePostale
	    */
	public String getBoitePostale() {
		return boitePostale;
	}
	public void setBoitePostale(String boitePostale) {
		this.boitePostale = boitePostale;
	}
	
	   /**
	    * Gets the typeStructure
	    */
	public String getTypeStructure() {
		return typeStructure;
	}
	public void setTypeStructure(String typeStructure) {
		this.typeStructure = typeStructure;
	}
	
	   /**
	    * Gets the nomCourant
	    */
	public String getNomCourant() {
		return nomCourant;
	}
	public void setNomCourant(String nomCourant) {
		this.nomCourant = nomCourant;
	}
	
	   /**
	    * Gets the responsable
	    */
	public String getResponsable() {
		return responsable;
	}
	public void setResponsable(String responsable) {
		this.responsable = responsable;
	}
	
	   /**
	    * Gets the siren
	    */
	public String getSiren() {
		return siren;
	}
	public void setSiren(String siren) {
		this.siren = siren;
	}
	
	   /**
	    * Gets the email
	    */
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	  /**
	    * Gets the siteWeb
	    */
	 public String getSiteWeb() {
		return siteWeb;
	 }
	 public void setSiteWeb(String siteWeb) {
		this.siteWeb = siteWeb;
	  }
	 
	   /**
	    * Gets the contactEnt
	    */
		
	public String getContactEnt() {
		return contactEnt;
	}
	public void setContactEnt(String contactEnt) {
		this.contactEnt = contactEnt;
	}
	
	
	   /**
	    * Gets the uai
	    */	
	  public String getUai() {
		return uai;
	  }	  
	  public void setUai(String uai) {
			this.uai = uai;
	  }
	   /**
	    * Gets the ministereTutelle
	    */		
	   public String getMinistereTutelle() {
			
		    return ministereTutelle;
	   }
	  public void setMinistereTutelle(String ministereTutelle) {
			 this.ministereTutelle = ministereTutelle;
	  }
  
	  /**
	    * Gets the contrat
	    */			
	 public String getContrat() {
			
			    return contrat;
		}
		public void setContrat(String contrat) {
			 this.contrat = contrat;
		}	
	
   /**
    * Gets the structureRattachementAdm
    */		

	public String getStructureRattachementAdm() {
		
	    return structureRattachementAdm;
	}
	public void setStructureRattachementAdm(String structureRattachementAdm) {
		 this.structureRattachementAdm = structureRattachementAdm;
	}
	
	   /**
	    * Gets the structureRattachementFct
	    */	
		public String getStructureRattachementFct() {
		
			return structureRattachementFct;
		}
		public void setStructureRattachementFct(String structureRattachementFct) {
			 this.structureRattachementFct = structureRattachementFct;
		}
		
		
		   /**
		    * Gets the bassinFormation
		    */	
			public String getBassinFormation() {
			
				    return bassinFormation;
			}
			public void setBassinFormation(String bassinFormation) {
				 this.bassinFormation = bassinFormation;
			}
		
	
		
}
