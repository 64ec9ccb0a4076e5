/*
 * Declares one read and two writes of a GestionPageAccueilDto, plus a boolean service check. The
 * read is keyed by idPersonne and profil, and both writes take a whole DTO, so a caller can fetch,
 * change and pass back the same object.
 */
package org.valnorex.services.moncompte.business.preferences;

import org.valnorex.socle.api.admin.dto.GestionPageAccueilDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Service de gestion de l'accueil
 */
public interface AccueilBusiness {
  public
  GestionPageAccueilDto getGestionPageAccueilDto(Long idPersonne, String profil)
      throws ServiceTechniqueException, ServiceFonctionnelleException;

  public
  void modifieGestionPageAccueilDto(GestionPageAccueilDto gestionPageAccueilDtoModif)
      throws ServiceTechniqueException, ServiceFonctionnelleException;

  public
  void ajouteGestionPageAccueilDto(GestionPageAccueilDto gestionPageAccueilDtoModif)
      throws ServiceTechniqueException, ServiceFonctionnelleException;

  /**
   * Mixes Long ids with String codes for the establishment and profile; the primitive boolean
   * result is never null.
   */
  public boolean isServiceActif(Long idPersonne,
               Long idService,
               String etabCode,
               String profilCode)
        throws ServiceTechniqueException, ServiceFonctionnelleException;

}
