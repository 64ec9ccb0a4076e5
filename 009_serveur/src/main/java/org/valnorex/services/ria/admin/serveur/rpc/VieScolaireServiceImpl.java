/*
 * Serves the GWT RPC calls that list, save and look up the "VS" (vie scolaire) software
 * subscriptions of one establishment. getLogiciels merges three resource lists from
 * RessourceBusiness into RessourceData items that carry selected and visible flags.
 * sauvegardeLogicielVieScolaire turns the codes sent back by the client into three service states,
 * then stores the subscriptions. getAbonnementParEtablissementParCode maps a single subscription.
 * The four collaborators are injected through setters, and each RPC method uses them without null
 * checks.
 */
package org.valnorex.services.ria.admin.serveur.rpc;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.VieScolaireService;
import org.valnorex.services.ria.admin.api.services.data.AbonnementData;
import org.valnorex.services.ria.admin.api.services.data.RessourceData;
import org.valnorex.services.ria.admin.serveur.aspects.GwtPorteurContext;
import org.valnorex.socle.api.admin.business.RessourceBusiness;
import org.valnorex.socle.api.admin.business.ServicesCategorieBusiness;
import org.valnorex.socle.api.admin.dto.RessourceDto;
import org.valnorex.socle.api.admin.dto.ServiceDto;
import org.valnorex.socle.api.admin.utils.ServiceEnum;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;

@GwtRpcEndPoint
public class VieScolaireServiceImpl extends RemoteServiceServlet implements VieScolaireService {
  private static final long serialVersionUID = 3150854984423845912L;

  private RessourceBusiness ressourceBusiness;

  private ServicesCategorieBusiness servicesCategorieBusiness;

  private Adapter adapter;

  private EtablissementBusiness etablissementBusiness;

  /**
   * Restitue la liste des logiciels Vie scolaire associe a un etablissement
   *
   * @param etablissementId
   * @return une liste de logiciel selectionne
   * @throws Exception
   */
  @GwtRpcSecured
  @GwtPorteurContext
  public List<RessourceData> getLogiciels(String etablissementId) throws Exception {

    // etablissementId must parse as a Long, or a NumberFormatException reaches the caller, and
    // this happens for a null id too. The porteur code of the DTO is read several times below with
    // no null check.
    EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(new Long(etablissementId));

    List<RessourceData> ressourceDataList = new ArrayList<RessourceData>();

    List<Long> etablissementIdList = new ArrayList<Long>();
    etablissementIdList.add(new Long(etablissementId));

    // Three lists feed the merge: every VS resource with no porteur filter, the VS resources of
    // the establishment's porteur, and the VS resources this single establishment can already
    // access.
    List<RessourceDto> listTotal = ressourceBusiness.getRessourceDtoList(
            "VS", null);

    List<RessourceDto> listTotalCodePorteur = ressourceBusiness.getRessourceDtoList(
            "VS", etablissementDto.getPorteurDto().getCode());

    List<RessourceDto> listAccessible = ressourceBusiness.getRessourceDtoAccessibleList(
            "VS", etablissementIdList, null);

    // Example: the establishment's porteur is "A", listTotal holds X (porteur A) and Y (porteur
    // B), and listAccessible holds X. The output is X, selected and visible with porteur A, then
    // Y, unselected and hidden with porteur B.
    for (RessourceDto ressourceDto : listTotal) {
      // The porteur codes are compared ignoring case. A resource with a null porteur code takes
      // the else branch and comes out hidden.
      if (ressourceDto.getCodePorteurStr() != null && ressourceDto.getCodePorteurStr().compareToIgnoreCase(etablissementDto.getPorteurDto().getCode()) == 0) {
        // The item is mapped from the porteur-specific entry, not from the listTotal entry, so it
        // carries that list's data. A code that is missing from listTotalCodePorteur produces no
        // item at all.
        for (RessourceDto ressourceDtoCodePorteur : listTotalCodePorteur) {
          if (ressourceDtoCodePorteur.getCodeStr().equals(ressourceDto.getCodeStr())) {
            boolean isAccessible = false;
            // Each matching accessible entry adds its own selected item, so a code that appears
            // twice in listAccessible gives two items.
            for (RessourceDto ressourceDtoAccessible : listAccessible) {
              if (ressourceDtoCodePorteur.getCodeStr().equals(ressourceDtoAccessible.getCodeStr())) {
                RessourceData ressourceData = (RessourceData) adapter.map(ressourceDtoCodePorteur, RessourceData.class);
                ressourceData.setSelectionneBln(true);
                ressourceData.setCodePorteurStr(etablissementDto.getPorteurDto().getCode());
                ressourceData.setVisibleBln(true);
                ressourceDataList.add(ressourceData);
                isAccessible = true;
              }
            }
            // The resource belongs to the porteur but the establishment has no access to it, so it
            // is sent visible and unselected.
            if (isAccessible == false) {
              RessourceData ressourceData = (RessourceData) adapter.map(ressourceDtoCodePorteur, RessourceData.class);
              ressourceData.setSelectionneBln(false);
              ressourceData.setCodePorteurStr(etablissementDto.getPorteurDto().getCode());
              ressourceData.setVisibleBln(true);
              ressourceDataList.add(ressourceData);
            }
          }
        }
      } else {
        RessourceData ressourceData = (RessourceData) adapter.map(ressourceDto, RessourceData.class);
        ressourceData.setSelectionneBln(false);
        ressourceData.setCodePorteurStr(etablissementDto.getPorteurDto().getCode());
        ressourceData.setVisibleBln(false);
        // This overrides the value set two lines above, so the hidden item ends up with the
        // resource's own porteur code, which may be null.
        ressourceData.setCodePorteurStr(ressourceDto.getCodePorteurStr());
        ressourceDataList.add(ressourceData);
      }
    }

    return ressourceDataList;
  }

  /**
   * Action de sauvegarde des logiciels Vie scolaire pour un etablissement
   *
   * @param etablissementId
   * @param dataList liste des logiciels a sauvegarder
   * @throws Exception
   */
  @GwtRpcSecured
  @GwtPorteurContext
  public void sauvegardeLogicielVieScolaire(List<RessourceData> dataList,
                                     String etablissementId)
          throws Exception {

    /* Abonnement pour les services */
    List<RessourceDto> ressourceVSList = adapter.mapToList(dataList,
            RessourceDto.class);

    // Three flags collect which services the submitted codes call for. A null code string matches
    // nothing, because equalsIgnoreCase(null) returns false.
    List<ServiceDto> servicesList = new ArrayList<ServiceDto>();
    boolean isServiceNotesAbsencesActivable = false;
    boolean isNotesActivable = false;
    boolean isAbsencesActivable = false;

    for (RessourceDto ressourceDto : ressourceVSList) {
      if ("abs".equalsIgnoreCase(ressourceDto.getCodeStr())) {
        isAbsencesActivable = true;
      }
      if ("elt".equalsIgnoreCase(ressourceDto.getCodeStr())) {
        isNotesActivable = true;
      }
      // Any one of these five codes, matched ignoring case, turns on the combined
      // notes-and-absences service.
      if ( "libl".equalsIgnoreCase(ressourceDto.getCodeStr()) ||
           "omt".equalsIgnoreCase(ressourceDto.getCodeStr()) ||
           "vsfr".equalsIgnoreCase(ressourceDto.getCodeStr()) ||
           "pn".equalsIgnoreCase(ressourceDto.getCodeStr()) ||
           "pn2010".equalsIgnoreCase(ressourceDto.getCodeStr()) ) {
        isServiceNotesAbsencesActivable = true;
      }
    }

    // All three services are always sent. State "actif" is set only when flagged, and otherwise
    // the state is left unset. Example: the codes "ABS" and "pn" make absences and notes-absences
    // actif and leave notes without a state. An empty list sends all three without a state.
    ServiceDto serviceAbsences = new ServiceDto();
    serviceAbsences.setServiceId(ServiceEnum.SERVICE_ABSENCES.getServiceId()
            .toString());
    if (isAbsencesActivable) {
      serviceAbsences.setEtat("actif");
    }
    servicesList.add(serviceAbsences);

    ServiceDto serviceNotes = new ServiceDto();
    serviceNotes.setServiceId(ServiceEnum.SERVICE_NOTES.getServiceId()
            .toString());
    if (isNotesActivable) {
      serviceNotes.setEtat("actif");
    }
    servicesList.add(serviceNotes);

    ServiceDto serviceNotesAbsences = new ServiceDto();
    serviceNotesAbsences.setServiceId(ServiceEnum.SERVICE_NOTES_ABSENCES
            .getServiceId().toString());
    if (isServiceNotesAbsencesActivable) {
      serviceNotesAbsences.setEtat("actif");
    }
    servicesList.add(serviceNotesAbsences);

    // Services are updated before the subscriptions are saved, so if this call throws,
    // sauvegarderAbonements is never reached.
    servicesCategorieBusiness.updateServicesEtablissement(etablissementId,
            servicesList);

    // The same mapped list is stored as the establishment's VS subscriptions. etablissementId must
    // parse as a Long here too.
    ressourceBusiness.sauvegarderAbonements("VS",
            new Long(etablissementId), ressourceVSList);

  }

  @GwtRpcSecured
  @GwtPorteurContext
  public AbonnementData getAbonnementParEtablissementParCode(String etablissementId, String code)
          throws Exception {
    // The subscription is looked up by establishment id and resource code, and the result is
    // mapped to the client-side AbonnementData type.
    return (AbonnementData) adapter.map(ressourceBusiness.getAbonnementDto(new Long(etablissementId), code),
            AbonnementData.class);
  }

  /**
   * These setters are injection points, and each field must be set before any RPC method is
   * called.
   */
  public void setRessourceBusiness(RessourceBusiness ressourceBusiness) {
    this.ressourceBusiness = ressourceBusiness;
  }

  public void setAdapter(Adapter adapter) {
    this.adapter = adapter;
  }

  public void setEtablissementBusiness(EtablissementBusiness etablissementBusiness) {
    this.etablissementBusiness = etablissementBusiness;
  }

  public void setServicesCategorieBusiness(ServicesCategorieBusiness servicesCategorieBusiness) {
    this.servicesCategorieBusiness = servicesCategorieBusiness;
  }

}
