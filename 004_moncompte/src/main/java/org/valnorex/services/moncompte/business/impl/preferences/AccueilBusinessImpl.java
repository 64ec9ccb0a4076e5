/*
 * Serves a user's home-page settings and checks whether a service is active for them. It does both
 * by delegating to three portal business collaborators, which are injected through setters.
 * getGestionPageAccueilDto reads the per-person settings; when none exist, it copies the default
 * fetched with a null person id to this person and saves it, so a first read also writes. Every
 * public method logs functional exceptions at info and technical ones at error, then rethrows
 * them. Any other exception is wrapped in a ServiceTechniqueException, so callers only see the two
 * declared types.
 */
package org.valnorex.services.moncompte.business.impl.preferences;

import java.util.List;

import org.valnorex.services.moncompte.business.preferences.AccueilBusiness;
import org.valnorex.socle.api.admin.dto.GestionPageAccueilDto;
import org.valnorex.socle.api.admin.dto.ServiceAutreDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.portail.business.DroitGroupePortailBusiness;
import org.valnorex.socle.api.portail.business.PageAccueilPortailBusiness;
import org.valnorex.socle.api.portail.business.ServiceCategoriePortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;

public class AccueilBusinessImpl implements AccueilBusiness
{
  private static final Logger LOGGER = Logger.getLogger(AnnuaireBusinessImpl.class);
   private PageAccueilPortailBusiness pageAccueilPortailBusiness = null;
   private ServiceCategoriePortailBusiness serviceCategoriePortailBusiness = null;
   private DroitGroupePortailBusiness droitGroupePortailBusiness = null;

  public GestionPageAccueilDto getGestionPageAccueilDto(Long utilisteurId,String codePorteurStr) throws ServiceTechniqueException,ServiceFonctionnelleException
  {
    try
    {
      GestionPageAccueilDto gestionPageAccueilDto = pageAccueilPortailBusiness.getGestionPageAccueilDtoParPersonneEtPorteur( utilisteurId, codePorteurStr);
      if(gestionPageAccueilDto == null)
      {
          // There is no per-person record, so a lookup with a null person id yields the default
          // for this codePorteurStr. That default is given the user's id and stored, and the next
          // call finds it at the first lookup. If the default is also null, setPersonneId throws,
          // and the generic catch reports it as a ServiceTechniqueException.
          gestionPageAccueilDto = pageAccueilPortailBusiness.getGestionPageAccueilDtoParPersonneEtPorteur( null, codePorteurStr);
          gestionPageAccueilDto.setPersonneId(utilisteurId);
          pageAccueilPortailBusiness.ajouteGestionPageAccueil(gestionPageAccueilDto);
      }
      return gestionPageAccueilDto;
    }
    catch(ServiceFonctionnelleException sfe)
     {
       // Functional errors are logged at info level without a stack trace and rethrown as is.
       LOGGER.info(sfe.getMessage());
       throw sfe;
     }
     catch(ServiceTechniqueException ste)
     {
       LOGGER.error(ste.getMessage());
       throw ste;
     }
     catch(Exception e)
     {
       // Anything else, including runtime exceptions from a null collaborator, is logged with its
       // stack trace and wrapped so that the method keeps its declared exceptions.
       LOGGER.error(e.getMessage(),e);
       throw new ServiceTechniqueException(e.getMessage(),e);
     }
  }

  public void modifieGestionPageAccueilDto(GestionPageAccueilDto gestionPageAccueilDto)
    throws ServiceTechniqueException,ServiceFonctionnelleException
  {
    try
    {
       pageAccueilPortailBusiness.modifieGestionPageAccueilParPersonneEtPorteur(gestionPageAccueilDto);
    }
    catch(ServiceFonctionnelleException sfe)
    {
      LOGGER.info(sfe.getMessage());
      throw sfe;
    }
    catch(ServiceTechniqueException ste)
    {
      LOGGER.error(ste.getMessage());
      throw ste;
    }
    catch(Exception e)
    {
      LOGGER.error(e.getMessage(),e);
      throw new ServiceTechniqueException(e.getMessage(),e);
    }
  }

  public void ajouteGestionPageAccueilDto(GestionPageAccueilDto gestionPageAccueilDto)
          throws ServiceTechniqueException, ServiceFonctionnelleException
  {
    try
    {
      pageAccueilPortailBusiness.ajouteGestionPageAccueil(gestionPageAccueilDto);
    }
    catch(ServiceFonctionnelleException sfe)
    {
      LOGGER.info(sfe.getMessage());
      throw sfe;
    }
    catch(ServiceTechniqueException ste)
    {
      LOGGER.error(ste.getMessage());
      throw ste;
    }
    catch(Exception e)
    {
      LOGGER.error(e.getMessage(),e);
      throw new ServiceTechniqueException(e.getMessage(),e);
    }
  }

  /**
   * Returns true when serviceId matches an active service of at least one establishment the user
   * holds under roleStr and codePorteurStr. A null or empty establishment list, or empty service
   * lists, yields false.
   */
  public boolean isServiceActif(Long serviceId,Long utilisateurId,String roleStr,String codePorteurStr) throws ServiceTechniqueException,ServiceFonctionnelleException
  {
    try
    {
      boolean serviceActif =false;
      List<EtablissementDto> etablissementDtoListUtilisateur = droitGroupePortailBusiness.getEtablissementDtoListParUtilisateurId(utilisateurId, roleStr, codePorteurStr);
      if (null!=etablissementDtoListUtilisateur && etablissementDtoListUtilisateur.size() >0)
      {
        for(EtablissementDto etablissementDto :etablissementDtoListUtilisateur)
        {
         List<ServiceAutreDto> serviceAutreDtoList= serviceCategoriePortailBusiness.getListServiceActifParEtablissement(etablissementDto.getEtablissementId().toString(), codePorteurStr);
         if(null!=serviceAutreDtoList && serviceAutreDtoList.size()>0)
         {
          for(ServiceAutreDto serviceAutreDto: serviceAutreDtoList)
           {
            // The int id is boxed to Long so that equals compares values: a serviceId of 42 and a
            // getIdInt of 42 match. The break leaves only the inner loop, so the remaining
            // establishments are still queried, but serviceActif never returns to false.
            if(serviceId.equals(new Long(serviceAutreDto.getIdInt())))
            {
             serviceActif = true;
             break;
            }
           }
         }
         }

       }

      return serviceActif;
    }
    catch(ServiceFonctionnelleException sfe)
    {
      LOGGER.info(sfe.getMessage());
      throw sfe;
    }
    catch(ServiceTechniqueException ste)
    {
      LOGGER.error(ste.getMessage());
      throw ste;
    }
    catch(Exception e)
    {
      LOGGER.error(e.getMessage(),e);
      throw new ServiceTechniqueException(e.getMessage(),e);
    }
  }

  /**
   * This setter and the two below must run before any business method. Otherwise the null field
   * throws inside the try, and the error surfaces as a ServiceTechniqueException.
   */
  public void setPageAccueilPortailBusiness(PageAccueilPortailBusiness pageAccueilPortailBusiness)
  {
    this.pageAccueilPortailBusiness = pageAccueilPortailBusiness;
  }

  public void setServiceCategoriePortailBusiness(ServiceCategoriePortailBusiness serviceCategoriePortailBusiness)
  {
    this.serviceCategoriePortailBusiness = serviceCategoriePortailBusiness;
  }

  public void setDroitGroupePortailBusiness(DroitGroupePortailBusiness droitGroupePortailBusiness)
  {
    this.droitGroupePortailBusiness = droitGroupePortailBusiness;
  }
}
