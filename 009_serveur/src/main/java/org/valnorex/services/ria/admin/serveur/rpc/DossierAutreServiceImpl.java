/*
 * Exposes over GWT RPC the management of a school's custom folders and of the links between those
 * folders and other entries. Read methods fetch business DTOs and convert them to client data
 * classes with the injected Adapter. Write methods build a business DTO holding only the fields
 * their operation needs, or pass ids straight through.
 */
package org.valnorex.services.ria.admin.serveur.rpc;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.DossierAutreService;
import org.valnorex.services.ria.admin.api.services.data.AutresData;
import org.valnorex.services.ria.admin.api.services.data.DossierAutreData;
import org.valnorex.services.ria.admin.serveur.aspects.GwtPorteurContext;
import org.valnorex.socle.api.annuaire.business.DossierAutreBusiness;
import org.valnorex.socle.api.annuaire.dto.DossierAutreDto;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;

@GwtRpcEndPoint
public class DossierAutreServiceImpl implements DossierAutreService
{

  private Adapter adapter;

  private DossierAutreBusiness dossierAutreBusiness;

  @GwtRpcSecured
  @GwtPorteurContext
  @Override
  public List<DossierAutreData> getDossierAutreDataListParEtablissement(
          Long etablissementId) throws Exception
  {
    // The Adapter maps each DossierAutreDto of the school to a DossierAutreData, keeping the list
    // order of the business result.
    return adapter.mapToList(dossierAutreBusiness
            .getDossierAutreDtoListParEtablissement(etablissementId),
            DossierAutreData.class);
  }

  @GwtRpcSecured
  @GwtPorteurContext
  @Override
  public List<AutresData> getAutreDataListParDossierAutre(
          Long dossierAutreId) throws Exception
  {
    return adapter.mapToList(dossierAutreBusiness
            .getAutreDtoListParDossierAutre(dossierAutreId), AutresData.class);
  }

  @GwtRpcSecured
  @GwtPorteurContext
  @Override
  public void creerDossierAutreData(DossierAutreData dossierAutreData)
          throws Exception
  {
    // Only the school id and the folder name are set, and no folder id, so the business layer must
    // create the record and assign its id.
    DossierAutreDto dossierAutreDto = new DossierAutreDto();
    dossierAutreDto.setEtablissementId(dossierAutreData.getEtablissementId());
    dossierAutreDto.setNomDossier(dossierAutreData.getNomDossier());
    dossierAutreBusiness.creerDossierAutreDto(dossierAutreDto);

  }

  @GwtRpcSecured
  @GwtPorteurContext
  @Override
  public void modifierNomDossierAutreData(DossierAutreData dossierAutreData)
          throws Exception
  {
    // Only the folder id and the new name are set, which limits the change to renaming an existing
    // folder.
    DossierAutreDto dossierAutreDto = new DossierAutreDto();
    dossierAutreDto.setDossierId(dossierAutreData.getDossierId());
    dossierAutreDto.setNomDossier(dossierAutreData.getNomDossier());
    dossierAutreBusiness.modifierNomDossierAutreDto(dossierAutreDto);

  }

  @GwtRpcSecured
  @GwtPorteurContext
  @Override
  public void ajouterRelationDossierAutreAutre(Long dossierAutreId,
          Long autreId) throws Exception
  {
    dossierAutreBusiness.ajouterRelationDossierAutreAutre(dossierAutreId,
            autreId);

  }

  @GwtRpcSecured
  @GwtPorteurContext
  @Override
  public void supprimerDossierAutre(List<Long> dossierAutreIdList)
          throws Exception
  {
    dossierAutreBusiness.supprimerDossierAutre(dossierAutreIdList);

  }

  @GwtRpcSecured
  @GwtPorteurContext
  @Override
  public void supprimerRelationDossierAutreAutre(Long dossierAutreId,
          Long autreId) throws Exception
  {
    dossierAutreBusiness.supprimerRelationDossierAutreAutre(dossierAutreId,
            autreId);
  }

  @GwtRpcSecured
  @GwtPorteurContext
  @Override
  public List<DossierAutreData> getDossierAutreDataListAvecNombre(
          String etablissementIdStr) throws Exception
  {
    // Unlike getDossierAutreDataListParEtablissement, this method takes the school id as text and
    // converts it to Long, throwing NumberFormatException if the text is not numeric.
    return adapter.mapToList(dossierAutreBusiness
            .getDossierAutreDtoListAvecNombre(new Long(etablissementIdStr)),
            DossierAutreData.class);
  }

  public Adapter getAdapter()
  {
    return adapter;
  }

  public void setAdapter(Adapter adapter)
  {
    this.adapter = adapter;
  }

  public DossierAutreBusiness getDossierAutreBusiness()
  {
    return dossierAutreBusiness;
  }

  public void setDossierAutreBusiness(
          DossierAutreBusiness dossierAutreBusiness)
  {
    this.dossierAutreBusiness = dossierAutreBusiness;
  }

}
