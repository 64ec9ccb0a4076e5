/*
 * Reads establishment and person records and manages the visibility of a person's personal data,
 * each method delegating to one of seven portal business collaborators injected through setters.
 * majVisibiliteInfosPersonnelles chooses the collaborator from the profile of the first
 * person-profile relation. The two code methods pass an int visibility code and a data code to the
 * annuaire utility collaborator. Functional exceptions are logged at info and rethrown, and
 * technical ones are logged at error and rethrown. Any other exception is logged with its stack
 * trace and wrapped in a ServiceTechniqueException.
 */
package org.valnorex.services.moncompte.business.impl.preferences;

import org.valnorex.services.moncompte.business.preferences.AnnuaireBusiness;
import org.valnorex.services.moncompte.business.reference.Business;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.RelPersonneProfilDto;
import org.valnorex.socle.api.annuaire.dto.VisibiliteMonComptePersoDto;
import org.valnorex.socle.api.portail.business.AnnuaireUtilPortailBusiness;
import org.valnorex.socle.api.portail.business.AutrePortailBusiness;
import org.valnorex.socle.api.portail.business.ElevePortailBusiness;
import org.valnorex.socle.api.portail.business.EtablissementPortailBusiness;
import org.valnorex.socle.api.portail.business.PersEducNatPortailBusiness;
import org.valnorex.socle.api.portail.business.PersRelationPortailBusiness;
import org.valnorex.socle.api.portail.business.PersonnePortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;

public class AnnuaireBusinessImpl extends Business
implements AnnuaireBusiness
{
  private static final Logger LOGGER = Logger.getLogger(AnnuaireBusinessImpl.class);
  private ElevePortailBusiness elevePortailBusiness = null;
  private PersEducNatPortailBusiness persEducNatPortailBusiness = null;
  private PersRelationPortailBusiness persRelationPortailBusiness = null;
  private AutrePortailBusiness autrePortailBusiness = null;
  private EtablissementPortailBusiness etablissementPortailBusiness = null;
  private PersonnePortailBusiness personnePortailBusiness = null;
  private AnnuaireUtilPortailBusiness annuaireUtilPortailBusiness = null;

  /**
   * Boxes the primitive id for the portal lookup and returns that lookup's result as is, null
   * included.
   */
  public EtablissementDto getEtablissementDto(long id) throws ServiceTechniqueException,ServiceFonctionnelleException
  {
    EtablissementDto etablissementDto = new EtablissementDto();
    try
    {
      etablissementDto = etablissementPortailBusiness.getEtablissementDto(new Long (id));
      return etablissementDto;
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
   * Returns the portal's PersonneDto for this person and codePorteurStr without change, null
   * included.
   */
  public PersonneDto getPersonneDto (Long personneId,String codePorteurStr)   throws ServiceTechniqueException,ServiceFonctionnelleException
  {
    PersonneDto personneDto  = null;
    try
      {
       personneDto =  personnePortailBusiness.getPersonneDto(personneId,codePorteurStr);
       return personneDto;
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

  public void majVisibiliteInfosPersonnelles(VisibiliteMonComptePersoDto visibiliteMonComptePersoDto) throws ServiceTechniqueException,ServiceFonctionnelleException
  {
    try
  {
   // A null DTO, a null relation list or an empty one makes the update a no-op, and nothing is
   // thrown.
   if(null !=visibiliteMonComptePersoDto && null!= visibiliteMonComptePersoDto.getRelPersonneProfilDtoList() && visibiliteMonComptePersoDto.getRelPersonneProfilDtoList().size() > 0)
      {
       // Only the first relation's profile selects the target, so any further relations in the
       // list are ignored. A null profile makes the switch throw a NullPointerException, which
       // reaches the caller as a ServiceTechniqueException.
       switch(((RelPersonneProfilDto) visibiliteMonComptePersoDto.getRelPersonneProfilDtoList().get(0)).getProfilEnum())
          {
           case PROFIL_ELEVE :
            elevePortailBusiness.majVisibiliteInfosPersonnelles(visibiliteMonComptePersoDto);
            break;
           // Through the fall-through from PROFIL_ENSEIGNANT, both of these profiles go to the
           // same collaborator.
           case PROFIL_ENSEIGNANT:
           case PROFIL_PERSONNEL:
             persEducNatPortailBusiness.majVisibiliteInfosPersonnelles(visibiliteMonComptePersoDto);
             break;
           case PROFIL_PARENT :
             persRelationPortailBusiness.majVisibiliteInfosPersonnelles(visibiliteMonComptePersoDto);
             break;
           case PROFIL_INVITE :
             autrePortailBusiness.majVisibiliteInfosPersonnelles(visibiliteMonComptePersoDto);
             break;
           // Any other profile leaves visibility unchanged and raises no error.
           default: break;
          }
    }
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
   * Reports whether codeVisibilite marks the data identified by codeDonnee as visible, as decided
   * by the annuaire utility collaborator.
   */
  public boolean isDonneePersonnelleVisible(int codeVisibilite,int codeDonnee) throws ServiceTechniqueException,ServiceFonctionnelleException
  {
    try
    {
        return annuaireUtilPortailBusiness.isDonneePersonnelleVisible(codeVisibilite,codeDonnee);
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
   * Returns the int code that the annuaire utility computes from codeVisibilite, codeDonnee and
   * isDonneeCachee. This method stores nothing, so the caller must keep the returned value.
   */
  public int setVisibiliteDonnneePersonnelle(int codeVisibilite,int codeDonnee,boolean isDonneeCachee) throws ServiceTechniqueException,ServiceFonctionnelleException
  {
    try
    {
     return  annuaireUtilPortailBusiness.setVisibiliteDonnneePersonnelle(codeVisibilite,codeDonnee,isDonneeCachee);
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
   * Each collaborator stays null until its setter runs. A business method called first throws a
   * NullPointerException inside its try, which is reported as a ServiceTechniqueException.
   */
  public void setEtablissementPortailBusiness(EtablissementPortailBusiness etablissementPortailBusiness)
  {
    this.etablissementPortailBusiness = etablissementPortailBusiness;
  }

  public void setPersonnePortailBusiness(PersonnePortailBusiness personnePortailBusiness)
  {
    this.personnePortailBusiness = personnePortailBusiness;
  }

  public void setAnnuaireUtilPortailBusiness(AnnuaireUtilPortailBusiness annuaireUtilPortailBusiness)
  {
    this.annuaireUtilPortailBusiness = annuaireUtilPortailBusiness;
  }

  public void setElevePortailBusiness(ElevePortailBusiness elevePortailBusiness)
  {
    this.elevePortailBusiness = elevePortailBusiness;
  }

  public void setPersEducNatPortailBusiness(PersEducNatPortailBusiness persEducNatPortailBusiness)
  {
    this.persEducNatPortailBusiness = persEducNatPortailBusiness;
  }

  public void setPersRelationPortailBusiness(PersRelationPortailBusiness persRelationPortailBusiness)
  {
    this.persRelationPortailBusiness = persRelationPortailBusiness;
  }

  public void setAutrePortailBusiness(AutrePortailBusiness autrePortailBusiness)
  {
    this.autrePortailBusiness = autrePortailBusiness;
  }
}
