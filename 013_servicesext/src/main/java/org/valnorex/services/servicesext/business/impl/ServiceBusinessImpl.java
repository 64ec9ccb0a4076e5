/*
 * Implements ServiceBusiness by delegating each operation to one of three injected platform
 * businesses: droit-groupe queries for a user's establishments and roles, resource queries, and
 * orientation link and message reads and writes. Only the two accessible-resource listings add
 * work of their own, copying the matching establishment's name and UAI onto each subscription of
 * the returned resources; the first of them reuses getEtabUserDtoList to find the establishments.
 * Each method wraps its call in the same catch chain, so any Exception reaching a caller is one of
 * the two declared service exceptions. The three setters must have run before any business method
 * is called.
 */
package org.valnorex.services.servicesext.business.impl;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.servicesext.business.ServiceBusiness;
import org.valnorex.services.servicesext.business.reference.Business;
import org.valnorex.socle.api.admin.dto.AbonnementDto;
import org.valnorex.socle.api.admin.dto.OrientationLienDto;
import org.valnorex.socle.api.admin.dto.OrientationMessageDto;
import org.valnorex.socle.api.admin.dto.RessourceDto;
import org.valnorex.socle.api.admin.dto.RessourceSSODto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.portail.business.DroitGroupePortailBusiness;
import org.valnorex.socle.api.portail.business.OrientationPortailBusiness;
import org.valnorex.socle.api.portail.business.RessourcePortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dto.UtilisateurDto;
import org.valnorex.socle.core.utils.UtilisateurUtils;

public class ServiceBusinessImpl extends Business implements ServiceBusiness
{
    /**
     * Source of a user's establishments and of the documentalist, orientation staff and management
     * role checks. It stays null until setDroitGroupePortailBusiness runs; a call made before that
     * fails with a NullPointerException that the catch chain turns into a
     * ServiceTechniqueException.
     */
    private DroitGroupePortailBusiness droitGroupePortailBusiness;

    /**
     * Platform resource service behind every resource and SSO listing here; injected by
     * setRessourcePortailBusiness.
     */
    private RessourcePortailBusiness ressourcePortailBusiness;

    /**
     * Platform orientation service that every orientation link and message method forwards to
     * unchanged; injected by setOrientationPortailBusiness.
     */
    private OrientationPortailBusiness orientationPortailBusiness;

    /**
     * Returns the platform's establishment list for the user's id, type and porteur code as it is;
     * a null utilisateurDto fails on getId() and comes back as a ServiceTechniqueException.
     */
    public List<EtablissementDto> getEtabUserDtoList(UtilisateurDto utilisateurDto)
	    throws ServiceTechniqueException, ServiceFonctionnelleException
    {
	try
	{
	    // Charge tous les etab de l'utilisateur
	    return droitGroupePortailBusiness.getEtablissementDtoListParUtilisateurId(
		    utilisateurDto.getId(), utilisateurDto.getTypeStr(),
		    utilisateurDto.getCodePorteurStr());

	}
	catch (ServiceFonctionnelleException sfe)
	{
	    // Functional failures are expected business outcomes, so they are logged at info without a
	    // stack trace and rethrown unchanged.
	    logger.info(sfe.getMessage());
	    throw sfe;
	}
	catch (ServiceTechniqueException ste)
	{
	    // Technical failures are logged at error and rethrown as they are, keeping the original
	    // exception for the caller.
	    logger.error(ste.getMessage());
	    throw ste;
	}
	catch (Exception e)
	{
	    // Catch-all for anything else, such as a NullPointerException: the stack trace is logged
	    // here before wrapping. This clause must stay last so the two specific clauses above keep
	    // their own handling.
	    logger.error(e.getMessage(), e);
	    throw new ServiceTechniqueException(e.getMessage(), e);
	}
    }

    /**
     * Grants the right at once when the user's type is local administrator, without any role
     * query. Otherwise the user must be documentalist, orientation staff or management in the
     * single establishment etabId. The || chain short-circuits: a documentalist costs one platform
     * query, and a user with none of the roles costs three.
     */
    public boolean isAutoriseModifOrientaiton(UtilisateurDto userDto, Long etabId)
	    throws ServiceTechniqueException, ServiceFonctionnelleException
    {
	try
	{

	    if (UtilisateurUtils.isUtilisateurConnecteAdministrateurLocal(userDto.getTypeStr()))
	    {
		return true;
	    }

	    // The role checks take a list of establishment ids, so the one id is wrapped in a
	    // single-element list.
	    List<Long> etabIdList = new ArrayList<Long>();
	    etabIdList.add(etabId);

	    if (droitGroupePortailBusiness.isDocumentaliste(userDto.getId(), etabIdList, userDto
		    .getCodePorteurStr())
		    || droitGroupePortailBusiness.isPersonnelOrientation(userDto.getId(),
			    etabIdList, userDto.getCodePorteurStr())
		    || droitGroupePortailBusiness.isPersonnelDeDirection(userDto.getId(),
			    etabIdList, userDto.getCodePorteurStr()))
	    {
		return true;
	    }
	    else
	    {
		return false;
	    }

	}
	catch (ServiceFonctionnelleException sfe)
	{
	    logger.info(sfe.getMessage());
	    throw sfe;
	}
	catch (ServiceTechniqueException ste)
	{
	    logger.error(ste.getMessage());
	    throw ste;
	}
	catch (Exception e)
	{
	    logger.error(e.getMessage(), e);
	    throw new ServiceTechniqueException(e.getMessage(), e);
	}

    }

    /**
     * Lists resources of the given type for a porteur code with no per-user filtering; the result
     * comes straight from the platform.
     */
    public List<RessourceDto> getRessourceDtoList(String typeRessourceStr, String codePorteurStr)
	    throws ServiceTechniqueException, ServiceFonctionnelleException
    {
	logger.info("Entree dans la methode getRessourceDtoList.");

	try
	{
	    // Charge les ressources pour le porteur.
	    return ressourcePortailBusiness.getRessourcePortailDtoList(typeRessourceStr,
		    codePorteurStr);

	}
	catch (ServiceFonctionnelleException sfe)
	{
	    logger.info(sfe.getMessage());
	    throw sfe;
	}
	catch (ServiceTechniqueException ste)
	{
	    logger.error(ste.getMessage());
	    throw ste;
	}
	catch (Exception e)
	{
	    logger.error(e.getMessage(), e);
	    throw new ServiceTechniqueException(e.getMessage(), e);
	}
    }

    public List<RessourceDto> getRessourceAccessibleDtoList(String typeRessourceStr,
	    UtilisateurDto utilisateurDto) throws ServiceTechniqueException,
	    ServiceFonctionnelleException
    {
	logger.info("Entr\ufffde dans la m\ufffdthode getRessourceAccessibleDtoList.");

	try
	{
	    // Starts empty so that a user with no establishments gets an empty list and the platform
	    // is never asked.
	    List<RessourceDto> ressourcesAccessiblesDtoList = new ArrayList<RessourceDto>();

	    // Charge tous les etab de l'utilisateur
	    List<EtablissementDto> etablissementDtoList = getEtabUserDtoList(utilisateurDto);

	    if (etablissementDtoList.size() > 0)
	    {
		// On liste les ids
		List<Long> etablissementIdList = new ArrayList<Long>();

		// Collects only the ids, which is all the platform query takes; the full DTOs are kept for
		// the enrichment below.
		for (EtablissementDto etablissementDto : etablissementDtoList)
		{
		    etablissementIdList.add(etablissementDto.getEtablissementId());
		}

		// Appel avec la plateforme
		ressourcesAccessiblesDtoList = ressourcePortailBusiness
			.getRessourceAccessiblePortailDtoList(typeRessourceStr,
				etablissementIdList, utilisateurDto.getCodePorteurStr());
		// Adaptation des DTO pour ajout des infos
		for (RessourceDto ressourceDto : ressourcesAccessiblesDtoList)
		{
		    // Enriches each subscription in place by scanning the user's establishments for the
		    // one with the same id, which supplies its current name and UAI. Example: with
		    // establishments 10 and 20 and a resource subscribed by 20 and 30, the subscription
		    // for 20 gets establishment 20's name and UAI, and the one for 30 is left as returned.
		    // Cost grows as resources times subscriptions times establishments.
		    for (AbonnementDto aboDto : ressourceDto.getAbonnementDtoList())
		    {
			for (EtablissementDto etablissementDto : etablissementDtoList)
			{
			    // Compares Long values with equals rather than ==, so ids outside the boxed cache
			    // range still match; a null establishment id throws here and surfaces as a
			    // ServiceTechniqueException.
			    if (etablissementDto.getEtablissementId()
				    .equals(aboDto.getIdEtablissementLg()))
			    {
				aboDto.setLibelleEtablissementStr(etablissementDto
					.getNomCourant());
				aboDto.setCodeRneStr(etablissementDto.getUai());
			    }
			}

		    }

		}

	    }

	    // Returns the platform's own list with its subscription DTOs modified in place, or the
	    // empty list built above.
	    return ressourcesAccessiblesDtoList;

	}
	catch (ServiceFonctionnelleException sfe)
	{
	    logger.info(sfe.getMessage());
	    throw sfe;
	}
	catch (ServiceTechniqueException ste)
	{
	    logger.error(ste.getMessage());
	    throw ste;
	}
	catch (Exception e)
	{
	    logger.error(e.getMessage(), e);
	    throw new ServiceTechniqueException(e.getMessage(), e);
	}
    }

    /**
     * Same lookup and enrichment as getRessourceAccessibleDtoList, but for the establishment
     * passed in, without loading the user's establishments; only the porteur code of
     * utilisateurDto is used.
     */
    public List<RessourceDto> getRessourceAccessibleDtoParEtabList(String typeRessourceStr,
	    UtilisateurDto utilisateurDto, EtablissementDto etablissementDto)
	    throws ServiceTechniqueException, ServiceFonctionnelleException
    {
	logger.info("Entr\ufffde dans la m\ufffdthode getRessourceAccessibleDtoParEtabList.");

	try
	{
	    // Appel Plateforme
	    List<Long> etablissementIdList = new ArrayList<Long>();
	    // No empty check is needed because the list holds exactly this one id; a null
	    // etablissementDto fails on this line and is wrapped as a technical exception.
	    etablissementIdList.add(etablissementDto.getEtablissementId());

	    List<RessourceDto> ressourcesAccessiblesDtoList =
		    ressourcePortailBusiness.getRessourceAccessiblePortailDtoList(
			    typeRessourceStr, etablissementIdList, utilisateurDto
				    .getCodePorteurStr());

	    for (RessourceDto ressourceDto : ressourcesAccessiblesDtoList)
	    {
		for (AbonnementDto aboDto : ressourceDto.getAbonnementDtoList())
		{
		    // Subscriptions belonging to other establishments keep the name and UAI the platform
		    // returned.
		    if (etablissementDto.getEtablissementId().equals(aboDto.getIdEtablissementLg()))
		    {
			aboDto.setLibelleEtablissementStr(etablissementDto.getNomCourant());
			aboDto.setCodeRneStr(etablissementDto.getUai());
		    }
		}

	    }
	    return ressourcesAccessiblesDtoList;

	}
	catch (ServiceFonctionnelleException sfe)
	{
	    logger.info(sfe.getMessage());
	    throw sfe;
	}
	catch (ServiceTechniqueException ste)
	{
	    logger.error(ste.getMessage());
	    throw ste;
	}
	catch (Exception e)
	{
	    logger.error(e.getMessage(), e);
	    throw new ServiceTechniqueException(e.getMessage(), e);
	}
    }

    /**
     * Pass-through to the orientation service, with the four filters forwarded as given.
     */
    public List<OrientationLienDto> getOrientationLienDtoList(String typeStr, Long etabIdLg,
	    String codePorteurStr, String academieLibelleStr) throws ServiceTechniqueException,
	    ServiceFonctionnelleException
    {
	logger.debug("Entr\ufffde dans la m\ufffdthode getOrientationLienDtoList.");

	try
	{
	    return orientationPortailBusiness.getOrientationLienDtoList(typeStr, etabIdLg,
		    codePorteurStr, academieLibelleStr);

	}
	catch (ServiceFonctionnelleException sfe)
	{
	    logger.info(sfe.getMessage());
	    throw sfe;
	}
	catch (ServiceTechniqueException ste)
	{
	    logger.error(ste.getMessage());
	    throw ste;
	}
	catch (Exception e)
	{
	    logger.error(e.getMessage(), e);
	    throw new ServiceTechniqueException(e.getMessage(), e);
	}

    }

    public OrientationLienDto getOrientationLienDto(Long idLg) throws ServiceTechniqueException,
	    ServiceFonctionnelleException
    {
	logger.debug("Entr\ufffde dans la m\ufffdthode getOrientationLienDto.");

	try
	{
	    return orientationPortailBusiness.getOrientationLienDto(idLg);

	}
	catch (ServiceFonctionnelleException sfe)
	{
	    logger.info(sfe.getMessage());
	    throw sfe;
	}
	catch (ServiceTechniqueException ste)
	{
	    logger.error(ste.getMessage());
	    throw ste;
	}
	catch (Exception e)
	{
	    logger.error(e.getMessage(), e);
	    throw new ServiceTechniqueException(e.getMessage(), e);
	}

    }

    /**
     * Fetches the message for one establishment and porteur code directly from the orientation
     * service.
     */
    public OrientationMessageDto getOrientationMessageDto(Long etabIdLg, String codePorteurStr)
	    throws ServiceTechniqueException, ServiceFonctionnelleException
    {
	logger.debug("Entr\ufffde dans la m\ufffdthode getOrientationMessageDto.");

	try
	{

	    return orientationPortailBusiness.getOrientationMessageDto(etabIdLg, codePorteurStr);

	}
	catch (ServiceFonctionnelleException sfe)
	{
	    logger.info(sfe.getMessage());
	    throw sfe;
	}
	catch (ServiceTechniqueException ste)
	{
	    logger.error(ste.getMessage());
	    throw ste;
	}
	catch (Exception e)
	{
	    logger.error(e.getMessage(), e);
	    throw new ServiceTechniqueException(e.getMessage(), e);
	}

    }

    /**
     * Saving is done entirely by the orientation service; its functional exceptions reach the
     * caller unchanged.
     */
    public void enregistrerOrientationLienDto(OrientationLienDto orientationLienDto)
	    throws ServiceTechniqueException, ServiceFonctionnelleException
    {
	logger.debug("Entr\ufffde dans la m\ufffdthode enregistrerOrientationLienDto.");

	try
	{

	    orientationPortailBusiness.enregistrerOrientationLienDto(orientationLienDto);

	}
	catch (ServiceFonctionnelleException sfe)
	{
	    logger.info(sfe.getMessage());
	    throw sfe;
	}
	catch (ServiceTechniqueException ste)
	{
	    logger.error(ste.getMessage());
	    throw ste;
	}
	catch (Exception e)
	{
	    logger.error(e.getMessage(), e);
	    throw new ServiceTechniqueException(e.getMessage(), e);
	}

    }

    public void enregistrerOrientationMessageDto(OrientationMessageDto orientationMessageDto)
	    throws ServiceTechniqueException, ServiceFonctionnelleException
    {
	logger.debug("Entr\ufffde dans la m\ufffdthode enregistrerOrientationMessageDto.");

	try
	{

	    orientationPortailBusiness
		    .enregistrerOrientationMessageDto(orientationMessageDto);

	}
	catch (ServiceFonctionnelleException sfe)
	{
	    logger.info(sfe.getMessage());
	    throw sfe;
	}
	catch (ServiceTechniqueException ste)
	{
	    logger.error(ste.getMessage());
	    throw ste;
	}
	catch (Exception e)
	{
	    logger.error(e.getMessage(), e);
	    throw new ServiceTechniqueException(e.getMessage(), e);
	}

    }

    /**
     * Deletion by id is forwarded as is, and the outcome for an unknown id is whatever the
     * orientation service reports through the catch chain below.
     */
    public void supprimerOrientationLien(Long idLg) throws ServiceTechniqueException,
	    ServiceFonctionnelleException
    {
	logger.debug("Entr\ufffde dans la m\ufffdthode supprimerOrientationLien.");

	try
	{

	    orientationPortailBusiness.supprimerOrientationLien(idLg);

	}
	catch (ServiceFonctionnelleException sfe)
	{
	    logger.info(sfe.getMessage());
	    throw sfe;
	}
	catch (ServiceTechniqueException ste)
	{
	    logger.error(ste.getMessage());
	    throw ste;
	}
	catch (Exception e)
	{
	    logger.error(e.getMessage(), e);
	    throw new ServiceTechniqueException(e.getMessage(), e);
	}

    }

    public void supprimerOrientationMessage(Long idLg) throws ServiceTechniqueException,
	    ServiceFonctionnelleException
    {
	logger.debug("Entr\ufffde dans la m\ufffdthode supprimerOrientationMessage.");

	try
	{

	    orientationPortailBusiness.supprimerOrientationMessage(idLg);

	}
	catch (ServiceFonctionnelleException sfe)
	{
	    logger.info(sfe.getMessage());
	    throw sfe;
	}
	catch (ServiceTechniqueException ste)
	{
	    logger.error(ste.getMessage());
	    throw ste;
	}
	catch (Exception e)
	{
	    logger.error(e.getMessage(), e);
	    throw new ServiceTechniqueException(e.getMessage(), e);
	}

    }

    /**
     * Forwards the establishment id to the resource service and returns its SSO resource list
     * untouched.
     */
    public List<RessourceSSODto> getRessourceSSODtoListParEtablissement(final Long etablissementId)
	    throws ServiceTechniqueException, ServiceFonctionnelleException
    {

	try
	{
	    return ressourcePortailBusiness.getRessourceSSODtoListParEtablissement(etablissementId);

	}
	catch (ServiceFonctionnelleException sfe)
	{
	    logger.info(sfe.getMessage());
	    throw sfe;
	}
	catch (ServiceTechniqueException ste)
	{
	    logger.error(ste.getMessage());
	    throw ste;
	}
	catch (Exception e)
	{
	    logger.error(e.getMessage(), e);
	    throw new ServiceTechniqueException(e.getMessage(), e);
	}
    }

    /**
     * Same pass-through as the method above, calling the resource service's active-SSO variant
     * instead.
     */
    public List<RessourceSSODto> getRessourceSSOActifDtoListParEtablissement(final Long etablissementId)
            throws ServiceTechniqueException, ServiceFonctionnelleException
    {

      try
      {
        return ressourcePortailBusiness.getRessourceSSOActifDtoListParEtablissement(etablissementId);

      }
      catch (ServiceFonctionnelleException sfe)
      {
        logger.info(sfe.getMessage());
        throw sfe;
      }
      catch (ServiceTechniqueException ste)
      {
        logger.error(ste.getMessage());
        throw ste;
      }
      catch (Exception e)
      {
        logger.error(e.getMessage(), e);
        throw new ServiceTechniqueException(e.getMessage(), e);
      }
    }

    /**
     * Permet d'injecter la classe de la business couche droitGroupePortail.
     * 
     * @param droitGroupePortailBusiness
     */
    public void setDroitGroupePortailBusiness(
	    DroitGroupePortailBusiness droitGroupePortailBusiness)
    {
	// Nothing in these setters checks for null, so a missing wiring only shows up at the first
	// business call that uses the field.
	this.droitGroupePortailBusiness = droitGroupePortailBusiness;
    }

    public void setRessourcePortailBusiness(
	    RessourcePortailBusiness ressourcePortailBusiness)
    {
	this.ressourcePortailBusiness = ressourcePortailBusiness;
    }

    public void setOrientationPortailBusiness(
	    OrientationPortailBusiness orientationPortailBusiness)
    {
	this.orientationPortailBusiness = orientationPortailBusiness;
    }

}
