package org.valnorex.services.ria.admin.serveur.rpc;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.BrevesDuNetService;
import org.valnorex.services.ria.admin.api.services.data.ConfigFluxData;
import org.valnorex.services.ria.admin.serveur.aspects.GwtPorteurContext;
import org.valnorex.socle.api.admin.business.BrevesDuNetAdminBusiness;
import org.valnorex.socle.api.admin.dto.ConfigFluxDto;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;

/**
 * Implementation GWT du service des breves du net
 */
@GwtRpcEndPoint
public class BrevesDuNetServiceImpl
    extends RemoteServiceServlet
    implements BrevesDuNetService {

  /**
   * Serialization id of the servlet class.
   */
  private static final long serialVersionUID = -7955044318741509483L;

  private Adapter                   adapter;

  private BrevesDuNetAdminBusiness  brevesDuNetAdminBusiness;

  @GwtRpcSecured
  @GwtPorteurContext
  @Override
  public void sauvegardeConfigFluxDataList(List<ConfigFluxData> configFluxDataList,
                                           String etablissementStr)
                                                                   throws Exception {

    // The establishment id arrives as text; new Long throws NumberFormatException on null or
    // non-numeric input, before any row is written.
    Long etablissementId = new Long(etablissementStr);

    List<ConfigFluxDto> configFluxDtoList = adapter.mapToList(configFluxDataList,
                                                              ConfigFluxDto.class);

    // Liste des flux en base, lue avant les ajouts
    List<ConfigFluxDto> listConfigFluxDtoEnBase = brevesDuNetAdminBusiness.getListConfigFluxDtoParEtab(etablissementId);

    // Insertion du le nouveau ou MAJ
    for(ConfigFluxDto configFluxDto : configFluxDtoList) {
      // A null id marks an entry not yet stored, so it is inserted; any other id is updated in
      // place.
      if(configFluxDto.getConfigFluxDtoId() == null) {
        // ajout
        brevesDuNetAdminBusiness.ajoutConfigFluxDto(configFluxDto);
      }
      else {
        // maj
        brevesDuNetAdminBusiness.majConfigFluxDto(configFluxDto);
      }
    }

    // On parcours la liste des flux en base
    // si une config n'est pas dans la liste que l'on vient de recuperer
    // c'est a dire que l'on doit le supprimer
    boolean aSupprimer = true;
    // Synchronisation pass: every stored config whose id is absent from the submitted list is
    // deleted, so the client list is the full desired state.
    for(ConfigFluxDto configFluxDtoEnBase : listConfigFluxDtoEnBase) {
      aSupprimer = true;
      for(ConfigFluxDto configFluxDto : configFluxDtoList) {
        // An empty submitted list deletes all stored rows.
        if(configFluxDtoEnBase.getConfigFluxDtoId()
                                      .equals(configFluxDto.getConfigFluxDtoId())) {
          aSupprimer = false;
        }
      }
      // The stored list is read before the inserts, so rows inserted just above are kept.
      if(aSupprimer) {
        brevesDuNetAdminBusiness.supConfigFluxDto(configFluxDtoEnBase);
      }

    }

  }

  @GwtRpcSecured
  @GwtPorteurContext
  @Override
  public List<ConfigFluxData> getConfigFluxDataListParEtab(String etablissementId)
                                                                                  throws Exception {
    // recuperation de la liste de config dto
    List<ConfigFluxDto> listConfigFluxDTO = brevesDuNetAdminBusiness.getListConfigFluxDtoParEtab(new Long(etablissementId));
    // Adaptation de la liste
    List<ConfigFluxData> listResult = adapter.mapToList(listConfigFluxDTO,
                                                        ConfigFluxData.class);

    return listResult;
  }

  /**
   * @return l'{@link #adapter}
   */
  public Adapter getAdapter() {
    return adapter;
  }

  /**
   * @param adapter
   *          l'{@link #adapter} à injecter
   */
  public void setAdapter(Adapter adapter) {
    this.adapter = adapter;
  }

  /**
   * @return l'{@link #brevesDuNetAdminBusiness}
   */
  public BrevesDuNetAdminBusiness getBrevesDuNetAdminBusiness() {
    return brevesDuNetAdminBusiness;
  }

  /**
   * @param brevesDuNetAdminBusiness
   *          l'{@link #brevesDuNetAdminBusiness} à injecter
   */
  public void setBrevesDuNetAdminBusiness(BrevesDuNetAdminBusiness brevesDuNetAdminBusiness) {
    this.brevesDuNetAdminBusiness = brevesDuNetAdminBusiness;
  }

}
