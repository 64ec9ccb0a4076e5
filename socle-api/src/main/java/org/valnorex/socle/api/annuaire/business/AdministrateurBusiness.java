/*
 * Declares the business operations on administrators. These cover authentication, lookup by id, by
 * login or by search criteria, profile lists at several levels, saving, logical deletion and
 * reactivation. Every method declares both ServiceFonctionnelleException and
 * ServiceTechniqueException, so callers must catch or rethrow both checked types.
 */
package org.valnorex.socle.api.annuaire.business;

import java.util.List;

import org.valnorex.socle.api.annuaire.dto.AdminCreateurDto;
import org.valnorex.socle.api.annuaire.dto.AdministrateurDto;
import org.valnorex.socle.api.annuaire.dto.AdministrateurRechercheDto;
import org.valnorex.socle.api.annuaire.dto.ProfilAdministrateurDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier des administrateurs.
 */
public interface AdministrateurBusiness {

    /**
     * Takes a login, a password and a porteur code for the connected context, and returns an
     * AdministrateurDto. The outcome of a failed match is left to the implementation.
     */
    AdministrateurDto authenticate(String login, String password, String codePorteurConnecte) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Takes two Long ids, a local administrator and an establishment, and returns a single
     * AdminCreateurDto.
     */
    AdminCreateurDto getAdminCreateurDto(Long idAdminLocal, Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<AdministrateurDto> getAdministrateurDtoList(AdministrateurRechercheDto administrateurRechercheDto) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * The person id is a String here, while reactivation and logical deletion take a Long id. A
     * caller moving between them must convert, for example "42" to 42L.
     */
    AdministrateurDto getAdministrateurDtoParId(String personneId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    AdministrateurDto getAdministrateurDtoParLogin(String login) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * The boolean is passed straight through to the implementation. This method and the two
     * level-specific variants share the same shape, while the "tous" variant takes no argument.
     */
    List<ProfilAdministrateurDto> getProfilAdministrateurList(boolean visualiserBln) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<ProfilAdministrateurDto> getProfilAdministrateurNiveauAcademieList(boolean visualiserBln) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<ProfilAdministrateurDto> getProfilAdministrateurNiveauAccompagnementList(boolean visualiserBln) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<ProfilAdministrateurDto> getProfilAdministrateurTousList() throws ServiceFonctionnelleException, ServiceTechniqueException;

    void reactiverAdministrateurDto(Long idAdmin) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Returns a String rather than the saved DTO; its content is defined by the implementation.
     */
    String saveOrUpdateAdministrateur(AdministrateurDto adminDto) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Counterpart of reactiverAdministrateurDto, and both identify the administrator by the same
     * Long id.
     */
    void suppLogiqueAdministrateurDto(Long idAdmin) throws ServiceFonctionnelleException, ServiceTechniqueException;

}
