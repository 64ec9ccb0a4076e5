/*
 * Reads and saves an establishment's equipment-reservation settings (opening hours and optional
 * midday slot) for the GWT admin client. Reading maps the InfoReservationMaterielDto from
 * GestionRessourcesBusiness onto the admin DTO through Adapter. Saving does the reverse: it builds
 * the admin DTO from separate parameters, then maps it back to the business type. The business
 * object and the adapter are injected by setters and must be set before either RPC call.
 */
package org.valnorex.services.ria.admin.serveur.rpc;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.util.Date;

import org.valnorex.services.ria.admin.api.services.ReservationMaterielService;
import org.valnorex.services.ria.admin.api.services.dto.InfoReservationMaterielAdminDto;
import org.valnorex.services.ria.admin.serveur.aspects.GwtPorteurContext;
import org.valnorex.socle.api.admin.business.GestionRessourcesBusiness;
import org.valnorex.socle.api.admin.dto.InfoReservationMaterielDto;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;

@GwtRpcEndPoint
public class ReservationMaterielServiceImpl
        extends RemoteServiceServlet
        implements ReservationMaterielService {

  private GestionRessourcesBusiness gestionRessourcesBusiness;
  private Adapter adapter;
  /**
   * Needed because RemoteServiceServlet, as a servlet, is Serializable.
   */
  private static final long serialVersionUID = -3362307187046582652L;

  @GwtRpcSecured
  @GwtPorteurContext
  public InfoReservationMaterielAdminDto getInfoReservationMaterielDto(Long idEtablissement)
          throws Exception {

    InfoReservationMaterielAdminDto
    infoReservationMaterielDto =
            (InfoReservationMaterielAdminDto)
            adapter
                    .map(gestionRessourcesBusiness
                            .getInfoReservationMaterielDto(idEtablissement),
                            InfoReservationMaterielAdminDto.class);
    return infoReservationMaterielDto;
  }

  @GwtRpcSecured
  @GwtPorteurContext
  public void sauvegardeInfoReservationMaterielDto(Long idEtablissement,
                                                   Date heureDebut,
                                                   Date heureFin,
                                                   boolean creneauMidiVisible,
                                                   Date heureMidiDebut,
                                                   Date heureMidiFin) throws Exception {

    InfoReservationMaterielAdminDto
    infoResaMaterielAdmin =
    new InfoReservationMaterielAdminDto();

    infoResaMaterielAdmin.setEtablissementId(idEtablissement);
    infoResaMaterielAdmin.setHeureDebut(heureDebut);
    infoResaMaterielAdmin.setHeureFin(heureFin);
    infoResaMaterielAdmin.setCreneauMidiVisible(creneauMidiVisible);
    infoResaMaterielAdmin.setHeureMidiDebut(heureMidiDebut);
    infoResaMaterielAdmin.setHeureMidiFin(heureMidiFin);

    // The admin DTO is mapped to the business DTO, because the save method of
    // GestionRessourcesBusiness takes that type.
    gestionRessourcesBusiness
            .sauvergardeInfoReservationMaterielDto(
                    (InfoReservationMaterielDto)
                    adapter.map(infoResaMaterielAdmin,
                            InfoReservationMaterielDto.class));
  }

  /**
   * These accessors only expose the injected collaborators; neither RPC method uses them.
   */
  public GestionRessourcesBusiness getGestionRessourcesBusiness() {
    return gestionRessourcesBusiness;
  }

  public void setGestionRessourcesBusiness(GestionRessourcesBusiness gestionRessourcesBusiness) {
    this.gestionRessourcesBusiness = gestionRessourcesBusiness;
  }

  public Adapter getAdapter() {
    return adapter;
  }

  public void setAdapter(Adapter adapter) {
    this.adapter = adapter;
  }
}
