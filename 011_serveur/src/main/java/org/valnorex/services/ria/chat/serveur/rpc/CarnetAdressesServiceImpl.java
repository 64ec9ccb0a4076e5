package org.valnorex.services.ria.chat.serveur.rpc;

import java.util.List;

import org.valnorex.services.ria.chat.api.services.CarnetAdressesService;
import org.valnorex.services.ria.chat.api.services.dto.FicheDto;
import org.valnorex.services.ria.chat.serveur.aspects.GwtPorteurContext;
import org.valnorex.socle.api.portail.business.CarnetAdressesPortailBusiness;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;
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
    return null;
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
