/*
 * Declares annuaire lookups and personal-data visibility settings. Lookups return EtablissementDto
 * or PersonneDto, and visibility is read and written per pair of int ids. Every method declares
 * both checked service exceptions.
 */
package org.valnorex.services.moncompte.business.preferences;

import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.VisibiliteMonComptePersoDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Business pour l'annuaire
 */
public interface AnnuaireBusiness {

  /**
   * Takes a primitive long, so unlike getPersonneDto's Long parameter, a null id cannot be passed
   * here.
   */
  public
  EtablissementDto getEtablissementDto(long idEtablissement)
      throws ServiceTechniqueException, ServiceFonctionnelleException;

  public
  PersonneDto getPersonneDto(Long idPersonne, String profil)
      throws ServiceTechniqueException, ServiceFonctionnelleException;

  /**
   * Visibility uses int ids rather than the Long ids of getPersonneDto, so callers holding Long
   * values must narrow them.
   */
  public boolean isDonneePersonnelleVisible(int idPersonnneDonnnePersonnelle, int idProfil) throws ServiceTechniqueException, ServiceFonctionnelleException;

  /**
   * Returns an int rather than void, unlike majVisibiliteInfosPersonnelles, which applies a whole
   * DTO.
   */
  public int setVisibiliteDonnneePersonnelle(int idPersonnneDonnnePersonnelle, int idProfil, boolean estVisible) throws ServiceTechniqueException, ServiceFonctionnelleException;

  public
  void majVisibiliteInfosPersonnelles(VisibiliteMonComptePersoDto visibiliteMonComptePersoDto)
      throws ServiceTechniqueException, ServiceFonctionnelleException;
}
