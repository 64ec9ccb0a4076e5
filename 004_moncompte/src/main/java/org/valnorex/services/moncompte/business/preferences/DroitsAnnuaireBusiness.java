/*
 * Declares annuaire access-rights queries that take a PersonneDto or ids together with a profile
 * string. Each returns either a flag or a filtered List of profiles, search criteria or
 * establishments. All four methods declare both checked service exceptions.
 */
package org.valnorex.services.moncompte.business.preferences;

import java.util.List;

import org.valnorex.socle.api.annuaire.dto.CriteresRechercheAnnuaireDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Business pour les droits Annuaire
 */
public interface DroitsAnnuaireBusiness {

  /**
   * Returns a boxed Boolean, so unboxing a null result would throw NullPointerException; check it
   * before using it in a condition.
   */
  public Boolean isPreferencesAccessibles(PersonneDto personneDto)
          throws ServiceTechniqueException, ServiceFonctionnelleException;

  /**
   * idEtablissement is a primitive long, whereas getEtablissementDtoVisiblesList takes a nullable
   * Long idPersonne.
   */
  public
  List<String> getProfilsVisiblesForEtabProfil(long idEtablissement, PersonneDto mon)
      throws ServiceTechniqueException,ServiceFonctionnelleException;

  /**
   * Takes one criteria DTO and returns a List of the same type, together with the person and a
   * profile string.
   */
  public
  List<CriteresRechercheAnnuaireDto> getCriteresRechercheAnnuaireDtoListAutorises(
      CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDto,
      PersonneDto personneDto,
      String profilLong)
      throws ServiceTechniqueException, ServiceFonctionnelleException;

  public
  List<EtablissementDto> getEtablissementDtoVisiblesList(Long idPersonne, String profilLong,
                                                         String typeEtablissement)
      throws ServiceTechniqueException, ServiceFonctionnelleException;
}
