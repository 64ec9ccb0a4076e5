/*
 * Declares the profile contract of the account service. Six of its methods take a Long tokenId
 * followed by a String serviceKey, so callers pass the same pair to each. Every method except
 * traiterNomFichier declares both ServiceTechniqueException and ServiceFonctionnelleException,
 * which callers must catch or propagate.
 */
package org.valnorex.services.moncompte.business.moncompte;

import java.io.File;

import org.valnorex.socle.api.annuaire.dto.MonCompteDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Service de gestion du profil de la personne connectée
 */
public interface MonProfilBusiness {
  PersonneDto getPersonneDto(Long tokenId, String serviceKey)
      throws ServiceTechniqueException, ServiceFonctionnelleException;

  MonCompteDto getMonCompteDto(Long tokenId, String serviceKey)
      throws ServiceTechniqueException, ServiceFonctionnelleException;

  String uploadPhoto(Long tokenId, String serviceKey, File file1)
      throws ServiceTechniqueException, ServiceFonctionnelleException;

  boolean supprimerPhoto(Long tokenId, String serviceKey, boolean confirm)
      throws ServiceTechniqueException, ServiceFonctionnelleException;

  String changerPhoto(Long tokenId, String serviceKey, String avatar)
      throws ServiceTechniqueException, ServiceFonctionnelleException;

  /**
   * Unlike the other writes, this takes no tokenId or serviceKey, so everything it needs must
   * travel inside the MonCompteDto.
   */
  void majMonProfil(MonCompteDto monCompteDto)
      throws ServiceTechniqueException, ServiceFonctionnelleException;

  String enregistrerMonProfil(Long tokenId, String serviceKey, MonCompteDto monCompteDto, String changerAvatar, String selectCategorie, String monAutresCat)
          throws ServiceTechniqueException, ServiceFonctionnelleException;

  /**
   * This is the only method here that declares no checked exception, so it can be called without a
   * try block.
   */
  String traiterNomFichier(String nomFichier);

  /**
   * Takes a pieceJointeId where the others take a tokenId, alongside the same serviceKey.
   */
  public
  String getUrlFichier(Long pieceJointeId, String serviceKey)
      throws ServiceTechniqueException, ServiceFonctionnelleException;

}
