/*
 * Builds a user's address book from the members of the diffusion lists returned for that user and
 * the current porteur header, keeping each person only once. Each member is mapped to a FicheDto
 * through the injected Adapter, then stamped with the requesting user as creator and with the
 * porteur code of its list. Both collaborators come in through setters and must be set before the
 * RPC method is called.
 */
package org.valnorex.services.ria.chat.serveur.rpc;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.chat.api.services.CarnetAdressesService;
import org.valnorex.services.ria.chat.api.services.dto.FicheDto;
import org.valnorex.services.ria.chat.serveur.aspects.GwtPorteurContext;
import org.valnorex.socle.api.annuaire.dto.ListeDiffusionDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.portail.business.CarnetAdressesPortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;
import org.valnorex.socle.fmk.ria.serveur.util.RequestUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@GwtRpcEndPoint
public class CarnetAdressesServiceImpl implements CarnetAdressesService {

  final Logger LOGGER = LoggerFactory.getLogger(CarnetAdressesServiceImpl.class);

  private CarnetAdressesPortailBusiness carnetAdressesPortailBusiness;

  private Adapter adapter;

  @GwtRpcSecured
  @GwtPorteurContext
  public List<FicheDto> getTousContactsCarnetAdressesLies(final Long userIdLg) throws Exception {
    List<FicheDto> ficheDtoListRetour = new ArrayList<FicheDto>();
    try {
      // les membres des listes de diffusion de l'utilisateur, chacun une seule fois
      List<Long> personneIdList = new ArrayList<Long>();
      for (ListeDiffusionDto listeDiffusionDto : carnetAdressesPortailBusiness.getListeDiffusionDtoAvecUtilisateurListe(userIdLg,
          RequestUtil.getHeader("ENT_PORTEUR"), null)) {
        for (PersonneDto membre : listeDiffusionDto.getMembreList()) {
          // Example: lists A with members 1 and 2 and B with members 2 and 3 give fiches for 1 and
          // 2 taken from A, then 3 from B.
          if (!personneIdList.contains(membre.getPersonneId())) {
            personneIdList.add(membre.getPersonneId());
            FicheDto ficheDto = adapter.map(membre, FicheDto.class);
            ficheDto.setCreateurId(userIdLg);
            ficheDto.setCodePorteurStr(listeDiffusionDto.getCodePorteurStr());
            // Name and first name are set after mapping from nomUsage and prenom, replacing
            // whatever the adapter put in these fields.
            ficheDto.setNomStr(membre.getNomUsage());
            ficheDto.setPrenomStr(membre.getPrenom());
            ficheDtoListRetour.add(ficheDto);
          }
        }
      }
    } catch (ServiceFonctionnelleException sfe) {
      // On any failure the partly built list is dropped and only the exception reaches the caller.
      LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
    return ficheDtoListRetour;
  }

  /**
   * Setter.
   *
   * @param carnetAdressesPortailBusiness carnetAdressesPortailBusiness
   */
  public void setCarnetAdressesPortailBusiness(final CarnetAdressesPortailBusiness carnetAdressesPortailBusiness) {
    this.carnetAdressesPortailBusiness = carnetAdressesPortailBusiness;
  }

  /**
   * Setter.
   *
   * @param adapter adapter
   */
  public void setAdapter(Adapter adapter) {
    this.adapter = adapter;
  }
}
