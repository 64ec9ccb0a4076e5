/*
 * Serves person lookups as secured GWT RPC endpoints. Each method turns string ids into Long, asks
 * the injected PersonnePortailBusiness for person records scoped by the ENT_PORTEUR request
 * header, and copies login, id and formatted name into UserDto results. Functional exceptions are
 * logged at info, technical ones at error, and both are rethrown; anything else is wrapped in
 * ServiceTechniqueException.
 */
package org.valnorex.services.ria.chat.serveur.rpc;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.chat.api.services.PersonneService;
import org.valnorex.services.ria.chat.api.services.dto.UserDto;
import org.valnorex.services.ria.chat.serveur.aspects.GwtPorteurContext;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.portail.business.PersonnePortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;
import org.valnorex.socle.fmk.ria.serveur.util.RequestUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@GwtRpcEndPoint
public class PersonneServiceImpl implements PersonneService {

  final Logger LOGGER = LoggerFactory.getLogger(PersonneServiceImpl.class);

  /**
   * Must be injected through the setter before any call; while null, a lookup throws
   * NullPointerException, which is wrapped as ServiceTechniqueException.
   */
  private PersonnePortailBusiness personnePortailBusiness;

  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public UserDto getUserDtoParId(String userId) throws Exception {
    // Stays null when no person matches, so callers get null rather than an exception.
    UserDto userDtoRetour = null;
    try {
      // A null or non-numeric id such as "abc" makes new Long throw NumberFormatException, which
      // the generic handler wraps as ServiceTechniqueException.
      PersonneDto personneDto = personnePortailBusiness.getPersonneDto(new Long(userId), RequestUtil.getHeader("ENT_PORTEUR"));
      if (personneDto != null) {
        userDtoRetour = new UserDto();
        userDtoRetour.setLogin(personneDto.getLogin());
        // The id comes from the caller's argument, not from the returned record.
        userDtoRetour.setPersonneId(new Long(userId));
        userDtoRetour.setNomFormate(personneDto.getNomPrenomFormates());
      }
      return userDtoRetour;
    } catch (ServiceFonctionnelleException sfe) {
      LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  @GwtRpcSecured
  @GwtPorteurContext
  @Override
  public List<UserDto> getUserDtoListParIdList(List<String> userIdList) throws Exception {
    List<UserDto> userDtoListRetour = null;
    try {
      List<Long> userIdLgList = new ArrayList<Long>();
      for (String userId : userIdList) {
        // One unparsable id aborts the whole call before any lookup is made.
        userIdLgList.add(new Long(userId));
      }
      List<PersonneDto> personneDtoList = personnePortailBusiness.getPersonneDtoList(userIdLgList, RequestUtil.getHeader("ENT_PORTEUR"));
      if (personneDtoList != null) {
        userDtoListRetour = new ArrayList<UserDto>();
        for (PersonneDto personneDto : personneDtoList) {
          UserDto userDtoRetour = new UserDto();
          userDtoRetour.setLogin(personneDto.getLogin());
          // Here the id is read from the returned record, and the result follows the order of
          // personneDtoList.
          userDtoRetour.setPersonneId(personneDto.getPersonneId());
          userDtoRetour.setNomFormate(personneDto.getNomPrenomFormates());
          userDtoListRetour.add(userDtoRetour);
        }
      }
      return userDtoListRetour;
    } catch (ServiceFonctionnelleException sfe) {
      LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  public void setPersonnePortailBusiness(PersonnePortailBusiness personnePortailBusiness) {
    this.personnePortailBusiness = personnePortailBusiness;
  }

}
