package org.valnorex.services.webservices.business.services;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.valnorex.services.webservices.utils.JSONObjectOrder;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.ListeDiffusionDto;
import org.valnorex.socle.api.annuaire.dto.UtilisateurDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Business operations behind the web services. Results come back as text, json-simple objects, DTO
 * lists or maps. getListsGroupesParents is the exception: it returns a Jettison JSONArray, which
 * cannot be used where a json-simple JSONArray is expected. getListsProfils returns a
 * LinkedHashMap, so callers iterate in the order the implementation inserted the entries.
 * getListsEtablissement declares NumberFormatException even though it is unchecked, so callers are
 * warned that some text input may fail to parse as a number.
 */
public interface ServicesBusiness
{
	
	/**
	 * <pre> Service qui retourne si un groupe est fils d'un groupe parent</pre>
	 * @param groupeFils
	 * @param groupesParents
	 * @return
	 * @throws ServiceFonctionnelleException 
	 * @throws ServiceTechniqueException 
	 */
	boolean grpFilsAppartientGrpParent(String groupeFils, List<String> groupesParents) 
		throws ServiceFonctionnelleException, ServiceTechniqueException;
	
	/**
	 * Service qui permet de savoir si on a le droit d'envoyer un mail à un groupes
	 * 
	 * @param senderEmail
	 * @param idOuCode
	 * @return true si pas besoin d'autorisation ou si autorisation, false sinon
	 */
	public String mailAutorise(String senderEmail, String idOuCode);
	
	/**
	 * <p>Service qui retourne la liste des établissement en fonction des paramètres</p>
	 * @param academie
	 * @param typeEtab
	 * @param commune
	 * @return
	 * @throws NumberFormatException
	 * @throws ServiceTechniqueException
	 * @throws ServiceFonctionnelleException
	 */
	List<EtablissementDto> getListsEtablissement(String academie, String typeEtab, String commune)
	throws NumberFormatException, ServiceTechniqueException, ServiceFonctionnelleException;	
	
	
	/**
	 * <pre> Service qui retourne la liste des groupe fils d'une structure administrative parent</pre>
	 * @param idGroupeAdmin
	 * @param codeGroupeAdmin
	 * @return
	 * @throws ServiceFonctionnelleException 
	 * @throws ServiceTechniqueException 
	 */
	JSONArray getGroupesFilsParGroupeAdminParent(Long idGroupeAdmin, String codeGroupeAdmin) 
		throws ServiceFonctionnelleException, ServiceTechniqueException;	
	
	/**
	 * Service qui retourne la liste des administration 
	 * @param idGroupe
	 * @param codeGroupe
	 * @return
	 * @throws ServiceFonctionnelleException 
	 * @throws ServiceTechniqueException 
	 */
	org.codehaus.jettison.json.JSONArray getListsGroupesParents(Long idGroupe, String codeGroupe)
	throws ServiceFonctionnelleException, ServiceTechniqueException;
	
	
	/**
	 * Service qui permet de récupérer les groupes sous forme json
	 * @return
	 */
	String getGroupes();
	
	/**
	 * Returns a json-simple JSONObject rather than the String that getGroupes returns.
	 */
	JSONObject getGroupesJSON();
	
	/**
	 * <p>Service qui retourne la liste des profils en fonction du paramètres idEtablissement
	 * et retour une hashMap</p>
	 * 
	 * @param idEtablissement
	 * @return
	 */
	LinkedHashMap<String, String> getListsProfils(Long idEtablissement, String filtre, final List<Long> centrale, String regexeClasses, String matieres);
	
	/**
	 * <p>Service qui retourne la liste des niveaux de fonctions organisé à partir du code de profil</p>
	 * <ul>
	 * <li>Niveau 1</li>
	 * <li>Niveau 2</li>
	 * <li>Niveau 3</li>
	 * </ul>
	 *  en poassant un paramètres idEtablissement comme en entrée
	 * @param idEtablissement
	 * @return
	 */
	String getlistsNiveauFonction(long idEtablissement, final List<Long> centrale, String filtreN, String filtreC, String niveau);
	
	/**
	 * Declared as Object, so callers must check the runtime type before using the result. max is a
	 * primitive long, and the three flags are plain booleans, so none of them can be null.
	 */
	Object rechercher(long idEtablissement, final List<Long> centrale, String nom, String prenom, String profil, String codeFonction, String matiere, String regexeClasse, String mail, String tel, long max, boolean bon, boolean mauvais, boolean mail_entrant);
	/**
	 * Declares plain Exception, so callers must handle any checked exception, not only the service
	 * exceptions declared elsewhere in this interface.
	 */
	JSONArray getListNiveauEnJson(long idEtablissement, final List<Long> centrale, String filtre, String filtreC, String niveau)
			throws Exception;
	/**
	 * Returns the module's own JSONObjectOrder type instead of a json-simple JSONObject.
	 */
	JSONObjectOrder getListFonctionEnJson(long idEtablissement, final List<Long> centrale, String profil) throws ServiceTechniqueException, ServiceFonctionnelleException;
	/**
	 * @param centrale
	 * @param max
	 * @param ordre
	 * @return
	 * @throws ServiceTechniqueException
	 * @throws ServiceFonctionnelleException
	 */
	JSONObject importEnJson(final List<Long> centrale, Long max, String ordre)throws ServiceTechniqueException, ServiceFonctionnelleException;
	
	
	
	/**
	 * Service pour retourner la liste des listes de diffusion dans un etablissement
	 * @param idEtablissement
	 * @param regexe
	 * @return
	 * @throws ServiceTechniqueException 
	 * @throws ServiceFonctionnelleException 
	 */
	Map<ListeDiffusionDto, List<UtilisateurDto>> rechercherListeDiffusionAvecUtilisateur(Long idEtablissement, String regexe, String centrale)
	throws ServiceTechniqueException, ServiceFonctionnelleException;
	
	/**
	 * Service pour retourner la liste des listes de diffusion dans un etablissement
	 * @param idEtablissement
	 * @param regexe
	 * @return
	 * @throws ServiceTechniqueException 
	 * @throws ServiceFonctionnelleException 
	 */
	JSONObject rechercherListeDiffusionAvecUtilisateurEnJson(Long idEtablissement, String regexe, String centrale)
	throws ServiceTechniqueException, ServiceFonctionnelleException;
	
	/**
	 * Service pour retourner la liste des mail des utilisateur dans une liatedediffusion
	 * @param idListe
	 * @param codeEtab
	 * @return
	 * @throws ServiceTechniqueException 
	 * @throws ServiceFonctionnelleException 
	 */
	String mailsfromlist(Long idListe, String codeEtab) throws ServiceFonctionnelleException, ServiceTechniqueException ;
}
