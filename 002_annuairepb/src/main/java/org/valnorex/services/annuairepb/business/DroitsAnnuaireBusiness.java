package org.valnorex.services.annuairepb.business;

import java.util.List;

import org.valnorex.socle.api.annuaire.dto.CriteresRechercheAnnuaireDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Access rights for the directory, decided from the connected PersonneDto and the session profile.
 * isPreferencesAccessibles returns a boxed Boolean, so unboxing it directly throws
 * NullPointerException if null comes back. getProfilsVisiblesForEtabProfil takes a primitive long
 * establishment id, so a null Long from a caller cannot be passed without unboxing it first.
 */
public interface DroitsAnnuaireBusiness {

   /**
    * Autoriser ou non l'accès au bouton Préférences
    *
    * @param personneDtoConnecte   l'utilisateur connecté
    * @return                      oui ou non l'accès aux préférences est autorisé
    */
   Boolean isPreferencesAccessibles(PersonneDto personneDtoConnecte)
            throws ServiceTechniqueException, ServiceFonctionnelleException;

   /**
    * Pour un utilisateur connecté, déterminer la liste de profils que cet utilisateur a l'autorisation de voir,
    * en fonction du profil avec lequel il s'est connecté
    *
    * @param etabId                 id de l'établissement concerné
    * @param personneDtoConnecte    l'utilisateur connecté
    * @return                       une liste de chaînes des profils autorisés
    */
   List<String> getProfilsVisiblesForEtabProfil(long etabId, PersonneDto personneDtoConnecte)
                                              throws ServiceTechniqueException, ServiceFonctionnelleException;



   /**
    * Pour tous les critères de recherches (paramètres saisis dans les formulaires d'annuaire),
    * on vérifie si l'utilisateur connecté a le droit de les utiliser
    *
    * @param criteresRechercheAnnuaireDtoAChercher   critères de recherche saisis dans le formulaire
    * @param personneDtoConnecte                     utilisateur connecté
    * @param profil                                  profil de la session de l'utilisateur connecté
    * @return                                        une liste de CriteresRechercheAnnuaireDto autorisés
    */
   List<CriteresRechercheAnnuaireDto> getCriteresRechercheAnnuaireDtoListAutorises(
         CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDtoAChercher,
         PersonneDto personneDtoConnecte, String profil)
      throws ServiceTechniqueException, ServiceFonctionnelleException;

   /**
    * Lister les établissements que voit un utilisateur donné
    *
    * @param personneId       identifiant ENT de l'utilisateur
    * @param profil           profil de la session de l'utilisateur connecté
    * @param filtre           filtre de recherche
    * @return                 une liste d'EtablissementDto
    */
   List<EtablissementDto> getEtablissementDtoVisiblesList(Long personneId, String profil, String filtre)
         throws ServiceTechniqueException, ServiceFonctionnelleException;

}
