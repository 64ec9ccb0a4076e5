/*
 * Declares parent–pupil link operations, each taking a profil string and returning a List of
 * EleveDto. The two reads are keyed by idParent, while the two writes receive a list and return a
 * list.
 */
package org.valnorex.services.moncompte.business.moncompte;

import java.util.List;

import org.valnorex.socle.api.annuaire.dto.EleveDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Service de gestion des liens entre parents et élèves
 */
public interface SelectionEleveBusiness {

  public
  List<EleveDto> getEleveDtoListParParent(Long idParent, String profil)
          throws ServiceTechniqueException,
          ServiceFonctionnelleException;

  public
  List<EleveDto> getEleveDtoSelectionneListParParent(Long idParent,String profil)
          throws ServiceTechniqueException,
          ServiceFonctionnelleException;

  /**
   * idEtabOrigine is a String while idPersonne is a Long, so the establishment id crosses this
   * boundary as text.
   */
  public
  List<EleveDto> ajouterLienEleveParent(List<EleveDto> elevesDto, String profil, Long idPersonne, String idEtabOrigine)
          throws ServiceTechniqueException, ServiceFonctionnelleException;

  /**
   * Besides the list, this takes a motif and an idEleve, both as Strings.
   */
  public
  List<EleveDto> supprimerLienEleveParent(List<EleveDto> eleveList, String profil, Long idPersonne, String motif, String idEleve)
        throws ServiceTechniqueException, ServiceFonctionnelleException;

}
