/*
 * Serves reference lists to the GWT admin client. Request states, types, criticalities, severities
 * and services are read as ProfilDto from the admin ReferentielBusiness and copied into client
 * DTOs, with the numeric id turned into a string and the label kept. Administrator profiles and
 * academies depend on the roles of the connected user from GwtBaseUserManager; the first
 * recognised role decides which business call runs, and Adapter maps the result. All collaborators
 * arrive through setters and must be set before any RPC method is called; the methods never change
 * them.
 */
package org.valnorex.services.ria.admin.serveur.rpc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.valnorex.services.ria.admin.api.dto.demande.CriticiteDemande;
import org.valnorex.services.ria.admin.api.dto.demande.EtatDemande;
import org.valnorex.services.ria.admin.api.dto.demande.ServiceDemande;
import org.valnorex.services.ria.admin.api.dto.demande.SeveriteDemande;
import org.valnorex.services.ria.admin.api.dto.demande.TypeDemande;
import org.valnorex.services.ria.admin.api.services.ReferentielService;
import org.valnorex.services.ria.admin.api.services.data.AcademieData;
import org.valnorex.services.ria.admin.api.services.data.ProfilAdminData;
import org.valnorex.services.ria.admin.serveur.MethodeCommune;
import org.valnorex.services.ria.admin.serveur.aspects.GwtPorteurContext;
import org.valnorex.socle.api.admin.business.ReferentielBusiness;
import org.valnorex.socle.api.admin.dto.ProfilDto;
import org.valnorex.socle.api.annuaire.business.AdministrateurBusiness;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.annuaire.dto.AcademieDto;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;
import org.valnorex.socle.fmk.ria.serveur.util.GwtBaseUser;
import org.valnorex.socle.fmk.ria.serveur.util.GwtBaseUserManager;

@GwtRpcEndPoint
public class ReferentielServiceImpl implements ReferentielService {

  /**
   * Used only by the profile and academy lists, to map business DTOs onto the client data classes.
   */
  private Adapter adapter;

  /**
   * Used only to find the porteur code of an establishment in getListServiceDemande.
   */
  private EtablissementBusiness etablissementBusiness;

  private ReferentielBusiness referentielBusiness;

  private AdministrateurBusiness administrateurBusiness;

  /**
   * Annuaire ReferentielBusiness, distinct from the admin one with the same simple name, hence the
   * fully qualified type; it is the source of academies.
   */
  private org.valnorex.socle.api.annuaire.business.ReferentielBusiness referentielAnnuaireBusiness;

  public void setEtablissementBusiness(EtablissementBusiness etablissementBusiness) {
    this.etablissementBusiness = etablissementBusiness;
  }

  public void setAdapter(Adapter adapter) {
    this.adapter = adapter;
  }

  public void setReferentielBusiness(ReferentielBusiness referencielBusiness) {
    this.referentielBusiness = referencielBusiness;
  }

  @GwtRpcSecured
  @GwtPorteurContext
  public List<EtatDemande> getListEtatDemande() throws Exception {

    List<EtatDemande> resultatList = new ArrayList();

    List<ProfilDto> profilList = referentielBusiness.getEtatDemandeList();

    Iterator<ProfilDto> iterator = profilList.iterator();

    while (iterator.hasNext()) {
      ProfilDto profilDto = iterator.next();
      EtatDemande tmp = new EtatDemande();
      // Each ProfilDto needs a non-null id, because toString is called on it directly.
      tmp.setId(profilDto.getId().toString());
      tmp.setLabel(profilDto.getLabel());
      resultatList.add(tmp);
    }
    return resultatList;
  }

  @GwtRpcSecured
  @GwtPorteurContext
  public List<TypeDemande> getListTypeDemande() throws Exception {

    List<TypeDemande> resultatList = new ArrayList();

    List<ProfilDto> profilList = referentielBusiness.getTypeDemandeList();

    Iterator<ProfilDto> iterator = profilList.iterator();

    while (iterator.hasNext()) {
      ProfilDto profilDto = iterator.next();
      TypeDemande tmp = new TypeDemande();
      tmp.setId(profilDto.getId().toString());
      tmp.setLabel(profilDto.getLabel());
      resultatList.add(tmp);
    }

    // Tri par ID
    Collections.sort(resultatList, new Comparator<TypeDemande>() {
      public int compare(TypeDemande o1,
                         TypeDemande o2) {
        // Ids are compared as integers, so "9" comes before "10", where string order would put
        // "10" first. An id that is not a valid int throws NumberFormatException during the sort.
        if (Integer.parseInt(o1.getId()) < Integer.parseInt(o2.getId()))
          return -1;
        else if (Integer.parseInt(o1.getId()) > Integer.parseInt(o2.getId()))
          return 1;
        else
          return 0;
      }
    });

    return resultatList;
  }

  @GwtRpcSecured
  @GwtPorteurContext
  public List<CriticiteDemande> getListCriticiteDemande() throws Exception {

    List<CriticiteDemande> resultatList = new ArrayList();

    List<ProfilDto> profilList = referentielBusiness.getCriticiteDemandeList();

    Iterator<ProfilDto> iterator = profilList.iterator();

    while (iterator.hasNext()) {
      ProfilDto profilDto = iterator.next();
      CriticiteDemande tmp = new CriticiteDemande();
      tmp.setId(profilDto.getId().toString());
      tmp.setLabel(profilDto.getLabel());
      resultatList.add(tmp);
    }
    return resultatList;
  }

  @GwtRpcSecured
  @GwtPorteurContext
  public List<SeveriteDemande> getListSeveriteDemande() throws Exception {

    List<SeveriteDemande> resultatList = new ArrayList();

    List<ProfilDto> profilList = referentielBusiness.getSeveriteDemandeList();

    Iterator<ProfilDto> iterator = profilList.iterator();

    while (iterator.hasNext()) {
      ProfilDto profilDto = iterator.next();
      SeveriteDemande tmp = new SeveriteDemande();
      tmp.setId(profilDto.getId().toString());
      tmp.setLabel(profilDto.getLabel());
      resultatList.add(tmp);
    }
    return resultatList;
  }

  @GwtRpcSecured
  @GwtPorteurContext
  public List<ServiceDemande> getListServiceDemande(String etablissementId) throws
                                                                            Exception {

    List<ServiceDemande> resultatList = new ArrayList();

    if (etablissementId != null && etablissementId.length() > 0) {
      // The id is parsed to Long, so a non-numeric value throws NumberFormatException. The
      // establishment and its porteur must both exist, because the chain dereferences each result.
      // The porteur code then selects the services.
      String
              codePorteur =
              etablissementBusiness
                      .getEtablissementDto(new Long(etablissementId))
                      .getPorteurDto()
                      .getCode();

      List<ProfilDto>
              profilList =
              referentielBusiness.getServiceDemandeList(codePorteur);

      Iterator<ProfilDto> iterator = profilList.iterator();

      while (iterator.hasNext()) {
        ProfilDto profilDto = iterator.next();
        ServiceDemande tmp = new ServiceDemande();
        tmp.setId(profilDto.getId().toString());
        tmp.setLabel(profilDto.getLabel());
        resultatList.add(tmp);
      }
    }

    return resultatList;
  }

  @GwtRpcSecured
  @GwtPorteurContext
  public List<ProfilAdminData> getListProfilAdministrateur(boolean visualiserBln) throws
                                                                              Exception {

    GwtBaseUser gwtBaseUser = GwtBaseUserManager.getPrincipal();

    // le premier rôle reconnu détermine la liste retournée
    String[] arrayUser = gwtBaseUser.getRoles();

    for (int i = 0; i < arrayUser.length; i++) {

      if (arrayUser[i].equals("ROLE_ADMIN")) {
        return adapter
                .mapToList(administrateurBusiness
                        .getProfilAdministrateurList(visualiserBln), ProfilAdminData.class);
      }
      if (arrayUser[i].equals("ROLE_ADMIN_ACADEMIE")) {
        return adapter
                .mapToList(administrateurBusiness
                        .getProfilAdministrateurNiveauAcademieList(visualiserBln),
                        ProfilAdminData.class);
      }
      if (arrayUser[i].equals("ROLE_ADMIN_ACCOMPAGNEMENT")) {
        return adapter
                .mapToList(administrateurBusiness
                        .getProfilAdministrateurNiveauAccompagnementList(visualiserBln),
                        ProfilAdminData.class);
      }
    }
    // No recognised role gives an empty list rather than null.
    return new ArrayList<ProfilAdminData>();
  }

  @GwtRpcSecured
  @GwtPorteurContext
  public List<AcademieData> getListAcademies() throws Exception {

    GwtBaseUser gwtBaseUser = GwtBaseUserManager.getPrincipal();

    // le premier rôle reconnu détermine la liste retournée
    String[] arrayUser = gwtBaseUser.getRoles();

    for (int i = 0; i < arrayUser.length; i++) {

      if (arrayUser[i].equals("ROLE_ADMIN")) {

        return adapter
                .mapToList(referentielAnnuaireBusiness
                        .getAcademieActivated(MethodeCommune
                                .getCodePorteurConnecte()), AcademieData.class);
      }
      if (arrayUser[i].equals("ROLE_ADMIN_ACADEMIE")
          || arrayUser[i].equals("ROLE_ADMIN_ACCOMPAGNEMENT")) {

        // The user's academieId must be non-null; its int value is wrapped in a Long for the
        // full-academy lookup.
        AcademieDto
                academieDto =
                referentielAnnuaireBusiness
                        .getAcademieCompletParId(new Long(gwtBaseUser.getAcademieId()
                                .intValue()));
        // The single academy goes into a one-element list so that mapToList returns a list of the
        // same type as the ROLE_ADMIN branch.
        List<AcademieDto> listAcademieDto = new ArrayList<AcademieDto>();
        listAcademieDto.add(academieDto);
        return adapter.mapToList(listAcademieDto, AcademieData.class);
      }
    }

    // Empty list when none of the three roles is held.
    return new ArrayList<AcademieData>();
  }

  public void setAdministrateurBusiness(AdministrateurBusiness administrateurBusiness) {
    this.administrateurBusiness = administrateurBusiness;
  }

  public void setReferentielAnnuaireBusiness(org.valnorex.socle.api.annuaire.business.ReferentielBusiness referentielAnnuaireBusiness) {
    this.referentielAnnuaireBusiness = referentielAnnuaireBusiness;
  }
}
