package org.valnorex.services.ria.chat.api.services.dto;

import java.io.Serializable;

/**
 * Serializable, so whatever the fields hold goes into every serialized copy.
 */
public class UserDto implements Serializable
{

	private static final long serialVersionUID = 8913472835959474393L;
	
   private Long personneId;    //id numerique
   private String login;  	//le login de la personne
   /**
    * Holds the password exactly as supplied. This class neither encrypts nor verifies it.
    */
   private String encryptedPassword;      // le mot de passe crypte de l'utilisateur 
   private String type;  //le type de la personne
   private String nomFormate;

   /**
    * Leaves every field null.
    */
   public UserDto()
   {
	   
   }
   
   /**
    * Does not set nomFormate, which stays null until setNomFormate is called.
    */
   public UserDto(Long personneId,String login ,String encryptedPassword,String type)
   {
	   this.personneId=personneId;
	   this.login=login;
	   this.encryptedPassword=encryptedPassword;
	   this.type=type;
   }
   
   
   /**
    * Gets the login
    */
   
   public String getLogin() 
   {
		return login;
	}
	public void setLogin(String login) 
	{
		this.login = login;
	}
	

	/**
    * Sets the encryptedPassword
    */
	public void setEncryptedPassword(String encryptedPassword) 
	{
		this.encryptedPassword = encryptedPassword;
	}
	
	public String getEncryptedPassword()
	{
		return encryptedPassword;
	}
	
	
	 /**
    * Sets the type
    */
	
	public void setType(String type) 
	{
		this.type = type;
	}
	public String getType() 
	{
		return this.type;
	}
	
	
	
	  /**
    * Sets the personneId
    */	
	
	public void setPersonneId(Long personneId) 
	{
		this.personneId = personneId;
	}
	public Long getPersonneId() 
	{
		return personneId;
	}	

	
	public void setNomFormate(String nomFormate) {
		this.nomFormate = nomFormate;
	}
	public String getNomFormate() {
		return nomFormate;
	}	
}
