/*
 * Declares the business operations of the external services layer: loading a user's
 * establishments, deciding whether a user may edit orientation content for an establishment,
 * listing resources and SSO resources, and reading, saving and deleting orientation links and
 * messages. Every operation may fail with either a technical or a functional service exception, so
 * callers must handle both.
 */
package org.valnorex.services.servicesext.business;

import java.util.List;

import org.valnorex.socle.api.admin.dto.OrientationLienDto;
import org.valnorex.socle.api.admin.dto.OrientationMessageDto;
import org.valnorex.socle.api.admin.dto.RessourceDto;
import org.valnorex.socle.api.admin.dto.RessourceSSODto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dto.UtilisateurDto;

public interface ServiceBusiness
{
    /**
     * Establishments the user is attached to; the implementation also uses this list to find which
     * resources the user can reach.
     */
    List<EtablissementDto> getEtabUserDtoList(UtilisateurDto utilisateurDto)
	    throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * True when the user may change orientation content for the given establishment id.
     */
    boolean isAutoriseModifOrientaiton(UtilisateurDto userDto, Long etabId)
	    throws ServiceTechniqueException, ServiceFonctionnelleException;

    List<RessourceDto> getRessourceDtoList(String typeRessourceStr, String codePorteurStr)
	    throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Resolves accessible resources through the user's own establishments, not through an explicit
     * establishment.
     */
    List<RessourceDto> getRessourceAccessibleDtoList(String typeRessourceStr,
	    UtilisateurDto utilisateurDto) throws ServiceTechniqueException,
	    ServiceFonctionnelleException;

    /**
     * Narrows the same accessible-resource lookup to the one establishment passed in.
     */
    List<RessourceDto> getRessourceAccessibleDtoParEtabList(String typeRessourceStr,
	    UtilisateurDto utilisateurDto, EtablissementDto etablissementDto)
	    throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Links are filtered by type, establishment, porteur code and academy label, while the
     * single-link read and the delete work by link id.
     */
    List<OrientationLienDto> getOrientationLienDtoList(String typeStr, Long etabIdLg,
	    String codePorteurStr, String academieLibelleStr) throws ServiceTechniqueException,
	    ServiceFonctionnelleException;

    OrientationLienDto getOrientationLienDto(Long idLg) throws ServiceTechniqueException,
	    ServiceFonctionnelleException;

    OrientationMessageDto getOrientationMessageDto(Long etabIdLg, String codePorteurStr)
	    throws ServiceTechniqueException, ServiceFonctionnelleException;

    void enregistrerOrientationLienDto(OrientationLienDto orientationLienDto)
	    throws ServiceTechniqueException, ServiceFonctionnelleException;

    void enregistrerOrientationMessageDto(OrientationMessageDto orientationMessageDto)
	    throws ServiceTechniqueException, ServiceFonctionnelleException;

    void supprimerOrientationLien(Long idLg) throws ServiceTechniqueException,
	    ServiceFonctionnelleException;

    void supprimerOrientationMessage(Long idLg) throws ServiceTechniqueException,
	    ServiceFonctionnelleException;

    /**
     * Both SSO listings key on one establishment id; the second is the variant named for active
     * resources.
     */
    List<RessourceSSODto> getRessourceSSODtoListParEtablissement(final Long etablissementId)
	    throws ServiceTechniqueException, ServiceFonctionnelleException;

    List<RessourceSSODto> getRessourceSSOActifDtoListParEtablissement(final Long etablissementId)
	    throws ServiceTechniqueException, ServiceFonctionnelleException;
}
