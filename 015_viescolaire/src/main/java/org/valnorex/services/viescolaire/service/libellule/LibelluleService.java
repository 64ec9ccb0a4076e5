package org.valnorex.services.viescolaire.service.libellule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.valnorex.services.viescolaire.dto.libellule.EleveLibelluleDto;
import org.valnorex.services.viescolaire.dto.libellule.FiltreEnseignantDto;
import org.valnorex.services.viescolaire.dto.libellule.NotesEnseignantDto;
import org.valnorex.services.viescolaire.service.libellule.input.ServiceEleveInput;
import org.valnorex.services.viescolaire.service.libellule.input.ServiceEnseignantInput;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Every method reports technical failures with ServiceTechniqueException and business-rule
 * failures with ServiceFonctionnelleException, so callers must handle both.
 */
public interface LibelluleService {

  /**
   * Cette méthode permet d'obtenir les informations de scolarite d'une eleve.
   *
   * @param serviceInput   le DTO contenant les attributs de l'eleve
   * @return HashMap<String,Object>  un map contenant les informations retournees par le web service libellule
   */
  public HashMap<String,Object> getInfoEleve (ServiceEleveInput serviceInput)
      throws ServiceTechniqueException,
             ServiceFonctionnelleException;


  /**
   *  Cette methode retourne la liste des periodes d'une eleve.
   *
   * @param serviceInput
   * @return Map<String,Object>[]  des maps contenant les informations retournees par le web service libellule
   */
  public Map<String, Object> [] getPeriodesEleve(ServiceEleveInput serviceInput)
      throws ServiceTechniqueException,
             ServiceFonctionnelleException;


  /**
   *  Cette methode retourne les notes d'une eleve.
   *
   * @param serviceInput
   * @return HashMap<String,Object>  un map contenant les informations retournees par le web service libellule
   */
  public HashMap<String,Object> getNoteEleve (ServiceEleveInput serviceInput)
      throws ServiceTechniqueException,
             ServiceFonctionnelleException;



  /**
   *  Cette methode retourne l'identifiant d'un enseignant.
   *
   * @param serviceInput
   * @return HashMap<String,Object>  un map contenant les informations retournees par le web service libellule
   */
  public HashMap<String,Object> getEnseignantId (ServiceEnseignantInput serviceInput)
      throws ServiceTechniqueException,
             ServiceFonctionnelleException;



  /**
   *  Cette methode retourne la liste des établissements d'un enseignant.
   *
   * @param serviceInput
   * @return HashMap<String,Object>[]  des maps contenant les informations retournees par le web service libellule
   */
  public HashMap<String,Object> [] getEtabEnseignantList (ServiceEnseignantInput serviceInput)
      throws ServiceTechniqueException,
             ServiceFonctionnelleException;



  /**
   *  Cette methode retourne les informations des établissements d'un enseignant.
   *
   * @param serviceInput
   * @return HashMap<String,Object>[]  des maps contenant les informations retournees par le web service libellule
   */
  public HashMap<String,Object> [] getInfoEtabEnseignant (ServiceEnseignantInput serviceInput)
      throws ServiceTechniqueException,
             ServiceFonctionnelleException;



  /**
   * Cette méthode retourne la liste des notes obtenues à partir de libellule.
   *
   * @param filtreEnseignantDtoList
   * @param idEnseignant
   * @return List<List<NotesEnseignantDto>>
   */
  public List<List<NotesEnseignantDto>> getNotesEnseignantDto(
      List<FiltreEnseignantDto> filtreEnseignantDtoList, String idEnseignant)
      throws ServiceTechniqueException,
             ServiceFonctionnelleException;

  /**
   * Cette méthode retourne la liste des élèves d'une classe à partir de libellule.
   *
   * @param codeClasse
   * @param idEnseignant
   * @return List<EleveLibelluleDto>
   */
  public List<EleveLibelluleDto> getListeEleve(String codeClasse, String idEnseignant) throws ServiceTechniqueException;

}
