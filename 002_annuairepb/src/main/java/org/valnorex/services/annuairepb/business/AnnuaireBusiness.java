package org.valnorex.services.annuairepb.business;

import java.util.List;

import org.valnorex.socle.api.annuaire.dto.AcademieDto;
import org.valnorex.socle.api.annuaire.dto.CategorieDisciplineDto;
import org.valnorex.socle.api.annuaire.dto.ClasseDto;
import org.valnorex.socle.api.annuaire.dto.CommuneDto;
import org.valnorex.socle.api.annuaire.dto.CriteresRechercheAnnuaireDto;
import org.valnorex.socle.api.annuaire.dto.EleveDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.FonctionDto;
import org.valnorex.socle.api.annuaire.dto.PersEducNatDto;
import org.valnorex.socle.api.annuaire.dto.PersRelationDto;
import org.valnorex.socle.api.annuaire.dto.PersonneBean;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.VisibiliteMonComptePersoDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

public interface AnnuaireBusiness {

   //-------------------------------------------------------------------------------------------------------------------
   //--- Méthodes de recherche dans l'annuaire  ----------------------------------------------------------------------
   //-------------------------------------------------------------------------------------------------------------------

   /**
    * Rechercher des personnes et les retourner sous forme d'une liste de PersonneBean
    *
    * @param criteresRechercheAnnuaireDto
    * @return  une (sous-)liste de PersonneBean
    */
   List<PersonneBean> rechercherPersonneBeanList(CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDto)
         throws ServiceTechniqueException, ServiceFonctionnelleException;

   /**
    * Compter les personnes correspondant aux critères
    *
    * @param criteresRechercheAnnuaireDto   Critères de recherche
    * @return le nombre de personnes remontées par la recherche globale
    */
   Integer rechercherNombrePersonnes(CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDto)
         throws ServiceTechniqueException, ServiceFonctionnelleException;

   /**
    * Rechercher des élèves
    *
    * @param criteresRechercheAnnuaireDto
    * @return une sous-liste de EleveDto
    */
   List<EleveDto> rechercheEleveDtoList(CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDto)
         throws ServiceTechniqueException, ServiceFonctionnelleException;

   /**
    * Compter les élèves correspondant aux critères
    *
    * @param criteresRechercheAnnuaireDto
    * @return le nombre d'élèves remontés par la recherche
    */
   Integer rechercheNombreEleve(CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDto)
         throws ServiceTechniqueException, ServiceFonctionnelleException;

   /**
    * Compter les invités correspondant aux critères
    *
    * @param criteresRechercheAnnuaireDto
    * @return le nombre d'invités remontés par la recherche
    */
   Integer rechercheNombreInvites(CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDto)
         throws ServiceTechniqueException, ServiceFonctionnelleException;

   /**
    * Rechercher des personnels de l'éducation nationale
    *
    * @param criteresRechercheAnnuaireDto
    * @return une sous-liste de personnels de l'éducation nationale
    */
   List<PersEducNatDto> recherchePersEducNatDtoList(CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDto)
         throws ServiceTechniqueException, ServiceFonctionnelleException;

   /**
    * Compter les personnels de l'éducation nationale correspondant aux critères
    *
    * @param criteresRechercheAnnuaireDto
    * @return le nombre de personnels de l'éducation nationale remontés par la recherche
    */
   Integer rechercheNombrePersEducNat(CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDto)
         throws ServiceTechniqueException, ServiceFonctionnelleException;

   /**
    * Rechercher des personnes en relation (familles)
    *
    * @param criteresRechercheAnnuaireDto
    * @return une sous-liste de familles
    */
   List<PersRelationDto> recherchePersRelationDtoList(CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDto)
         throws ServiceTechniqueException, ServiceFonctionnelleException;

   /**
    * Compter les personnes en relation (familles) correspondant aux critères
    *
    * @param criteresRechercheAnnuaireDto
    * @return le nombre de personnels de la famille remontés par la recherche
    */
   Integer rechercheNombrePersRelation(CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDto)
         throws ServiceTechniqueException, ServiceFonctionnelleException;


   //-------------------------------------------------------------------------------------------------------------------
   //--- Méthodes de recherche de ressources  ------------------------------------------------------------------------
   //-------------------------------------------------------------------------------------------------------------------

   /**
    * Récupérer un élève à partir de son identifiant
    *
    * @param id
    * @return un EleveDto
    */
   EleveDto getEleveDto(String id)
         throws ServiceTechniqueException, ServiceFonctionnelleException;

   /**
    * Récupérer un parent à partir de son identifiant
    *
    * @param id
    * @return un PersRelationDto
    */
   PersRelationDto getPersRelationDto(String id)
         throws ServiceTechniqueException, ServiceFonctionnelleException;

   /**
    * Récupérer un personnel de l'éducation nationale à partir de son identifiant
    * et de celui de l'établissement
    *
    * @param persId
    * @param etabId
    * @return un PersEducNatDto
    */
   PersEducNatDto getPersEducNatDto(String persId, String etabId)
         throws ServiceTechniqueException, ServiceFonctionnelleException;

   /**
    * Récupérer un établissement via son id
    *
    * @param idEtab      identifiant de l'établissement
    * @return            le EtablissementDto correspondant
    */
   EtablissementDto getEtablissementDto(long idEtab)
         throws ServiceTechniqueException, ServiceFonctionnelleException;


   //-------------------------------------------------------------------------------------------------------------------
   //--- Méthodes de téléchargement des listes d'établissements / communes / académies -------------------------------
   //------------------           pour les formulaires de saisie des critères de recherche           ------------------
   //-------------------------------------------------------------------------------------------------------------------

   /**
    * Retourner une liste d'EtablissementDto en fonction d'un identifiant
    * d'académie, d'un identifiant de commune, et d'une liste d'identifiants d'Établissements munie d'un filtre
    *
    * @param academieId                identifiant de l'académie
    * @param communeId                 identifiant de la commune
    * @param idEtablissementDtoList    liste d'identifiants d'établissements
    * @param filtre
    * @return   Une liste d'établissements EtablissementDto
    */
   List<EtablissementDto> getEtablissementDtoListByAcademieCommune(Long academieId, Long communeId,
                                                                   List<Long> idEtablissementDtoList, String filtre)
         throws ServiceTechniqueException, ServiceFonctionnelleException;


   /**
    * Retourner une liste de CommuneDto en fonction d'un identifiant
    * d'académie, d'une liste d'identifiants d'établissements munie d'un filtre
    *
    * @param academieId                identifiant de l'académie
    * @param idEtablissementDtoList    liste d'identifiants d'établissements
    * @param filtre
    * @return   Une liste de communes CommuneDto
    */
   List<CommuneDto> getCommunesEtablissementDtoListByAcademie(Long academieId, List<Long> idEtablissementDtoList,
                                                              String filtre)
         throws ServiceTechniqueException, ServiceFonctionnelleException;


    /**
    * Retourner une liste d'AcademieDto en fonction
    * d'une liste d'identifiants d'établissements munie d'un filtre
    *
    * @param etablissementDtoList      une liste d'identifiants d'établissements
    * @param filtre                    critères de filtrage
    * @return   Une liste d'académies AcademieDto
    */
   List<AcademieDto> getAcademieDtoListByEtabList(List<Long> etablissementDtoList, String filtre)
         throws ServiceTechniqueException, ServiceFonctionnelleException;


   /**
    * Retourner la liste des classes d'un établissement
    *
    * @param etabId identifiant d'établissement
    *
    * @return   La liste de classes de l'établissement
    */
   List<ClasseDto> getClasseListByEtablissement(Long etabId)
         throws ServiceTechniqueException, ServiceFonctionnelleException;

   /**
    * Retourner une liste de CategorieDisciplineDto en fonction de l'identifiant d'un établissement
    *
    * @param     etabId l'identifiant de l'établissement
    * @return    une liste de CategorieDisciplineDto
    */
   List<CategorieDisciplineDto> getDisciplineList(Long etabId)
         throws ServiceTechniqueException, ServiceFonctionnelleException;


   //-------------------------------------------------------------------------------------------------------------------
   //--- Méthodes communes au module Annuaire (carnet d'adresses) et au module Mon Compte (fiche personnelle) ---------
   //-------------------------------------------------------------------------------------------------------------------

   /**
    * Retourner un PersonneDto en fonction de :<br>
    * - l'id de la personne concernée<br>
    * - le type d'id (ENT);<br>
    * = l'id + le type permettent de déterminer un individu<br>
    *
    * @param id    id de la personne concernée
    * @param type  type d'id (ENT)
    * @return      un PersonneDto
    */
   PersonneDto getPersonneDto(Long id, String type)    // Récupérer une PersonneDto à partir de son idEnt et son idType
         throws ServiceTechniqueException, ServiceFonctionnelleException;

   /**
    * Vérifier si une donnée personnelle donnée (Donnees Personnelles, autre téléphone, etc...)
    * est visible pour un utilisateur donné
    *
    * @param     personId    identifiant ENT dans la base de données de l'individu à tester
    * @param     donneeId    identifiant de la donnée personnelle
    * @return    boolean     visibilité ou non de la donnée pour l'objet testé
    */
   boolean isDonneePersonnelleVisible(int personId, int donneeId)
         throws ServiceTechniqueException, ServiceFonctionnelleException;

   /**
    *  Spécifier la visibilité d'une donnée personnelle donnée
    *  (Donnees Personnelles, autre téléphone, etc...)
    *
    * @param personId                 identifiant ENT dans la base de données de l'individu à tester
    * @param donneeId                 la donnée personnelle dont on doit modifier la visibilité
    * @param isDonneePersonnelleVisible   visibilité à donner à la donnée personnelle
    * @return code de confirmation de l'action
    */
   int setVisibiliteDonnneePersonnelle(int personId, int donneeId, boolean isDonneePersonnelleVisible)
         throws ServiceTechniqueException, ServiceFonctionnelleException;

   /**
    * Mettre à jour les critères de visibilité des informations personnelles de l'objet doté de l'idType
    * et de l'idENT indiqués
    *
    * @param visibilite   Paramètres renseignés dans la page Mon Compte
    */
   void majVisibiliteInfosPersonnelles(VisibiliteMonComptePersoDto visibilite) throws ServiceTechniqueException,
         ServiceFonctionnelleException;

   /**
    * Récupère les élèves sélectionnés par un parent
    *
    * @param personId   identifiant de la personne
    * @param type       type d'id
    * @return           liste d'élèves
    */
   List<EleveDto> getEleveDtoSelectionneListParParent(Long personId, String type)
         throws ServiceTechniqueException, ServiceFonctionnelleException;


   /**
    * Récupérer la liste de PersRelationDto sélectionnés par un élève
    *
    * @param eleveId
    * @return   une liste de PersRelationDto
    */
   List<PersRelationDto>  getPersRelationDtoSelectionneListParEleve(Long eleveId)
         throws ServiceTechniqueException, ServiceFonctionnelleException;

   /**
    * Retourner une liste d'académies en fonction d'un identifiant de commune
    *
    * @param communeId         un identifiant de commune
    * @return une liste d'AcademieDto
    */
   List<AcademieDto> getAcademieByCommuneId(Long communeId)
                                                                 throws ServiceTechniqueException, ServiceFonctionnelleException;

   /**
    * Retourner un CommuneDto en fonction d'un identifiant de commune
    *
    * @param communeId         un identifiant de commune
    * @return un CommuneDto
    */
   CommuneDto getCommuneDtoById(Long communeId)
                                                                 throws ServiceTechniqueException, ServiceFonctionnelleException;


   /**
    * Retourner l'url absolue d'un fichier
    *
    * @param personId l'identifiant valnorex de la personne
    * @param destination   la destination du fichier (photo...)
    * @return    chaine de caractères contenant l'url du fichier
    */
   String getUrlFichier(Long personId, String destination)        // Retourner l'url du fichier photo
         throws ServiceTechniqueException, ServiceFonctionnelleException;

   /**
    * Retourner la liste de fonctions
    * d'un personnel de l'éducation nationale dans un établissement
    *
    * @param personId
    * @param etabId
    * @return   une liste de FonctionDto
    */
   List<FonctionDto> getFonctionDtoListParPersEducEtab(Long personId, Long etabId)
         throws ServiceTechniqueException, ServiceFonctionnelleException;

   /**
    * Searches the directory for the given criteria on behalf of the person in dto, using the
    * session profile. It takes the same triple of criteria, connected person and profile as
    * DroitsAnnuaireBusiness.getCriteresRechercheAnnuaireDtoListAutorises, so both can be fed from
    * the same request values. Returns socle PersonneBean objects.
    */
   List<PersonneBean> recherchePersonneAnnuaire(CriteresRechercheAnnuaireDto criteres, PersonneDto dto, String profil)
         throws ServiceTechniqueException, ServiceFonctionnelleException;


   /**
    * Takes a single person id but returns a list, so callers must handle zero or several entries
    * for one id under the given profile.
    */
   List<PersonneBean> getPersonne(Long personId, String profil)
         throws ServiceTechniqueException, ServiceFonctionnelleException;
}
