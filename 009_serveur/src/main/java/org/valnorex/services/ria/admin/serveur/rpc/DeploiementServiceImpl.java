/*
 * Provides paged GWT RPC views of deployed schools and their deployment files, and applies the
 * edits the client sends back. Each page method runs one query for the rows and a second one for
 * the total, and wraps both in a BasePagingLoadResult for the GXT paging grid. File rows are
 * enriched with a carrier name, matched from the file name, and an academy label taken from the
 * reference data. The update methods build a fresh business DTO per edited item and save it with
 * one business call each.
 */
package org.valnorex.services.ria.admin.serveur.rpc;

import com.extjs.gxt.ui.client.data.BasePagingLoadResult;
import com.extjs.gxt.ui.client.data.PagingLoadResult;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.DeploiementService;
import org.valnorex.services.ria.admin.api.services.data.EtabDeploiementData;
import org.valnorex.services.ria.admin.api.services.data.FichierDeploiementData;
import org.valnorex.services.ria.admin.serveur.aspects.GwtPorteurContext;
import org.valnorex.socle.api.admin.business.FichierDeploiementBusiness;
import org.valnorex.socle.api.admin.dto.FichierDeploiementDto;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.annuaire.business.ReferentielBusiness;
import org.valnorex.socle.api.annuaire.dto.EtablissementDeployeDto;
import org.valnorex.socle.api.annuaire.dto.PorteurDto;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;

@GwtRpcEndPoint
public class DeploiementServiceImpl implements DeploiementService
{
  private static final long serialVersionUID = -8668114731714492136L;

  private EtablissementBusiness etablissementBusiness;

  private FichierDeploiementBusiness fichierDeploiementBusiness;

  private ReferentielBusiness referentielAnnuaireBusiness;

  @GwtRpcSecured
  @GwtPorteurContext
  @Override
  public PagingLoadResult<EtabDeploiementData> getEtablissementDeploiementDataList(
          int offset, int limit, String motRecherche) throws Exception
  {
    List<EtablissementDeployeDto> listeEtablissementDto = null;
    if (motRecherche == null || motRecherche.trim().equalsIgnoreCase(""))
    {
      listeEtablissementDto = etablissementBusiness
              .getEtablissementDeployeDtoList(offset, limit, null);
    }
    else
    {
      listeEtablissementDto = etablissementBusiness
              .rechercheEtablissementDeployeDtoList(offset, limit,
                      motRecherche, null);
    }
    List<EtabDeploiementData> listResultat = new ArrayList<EtabDeploiementData>();
    for (EtablissementDeployeDto etablissementDeploiementDto : listeEtablissementDto)
    {
      listResultat.add(new EtabDeploiementData(etablissementDeploiementDto
              .getEtablissementRne(), etablissementDeploiementDto
              .getEtablissementNom(), etablissementDeploiementDto
              .getDateMiseProduction(), etablissementDeploiementDto
              .getDateMaj(), etablissementDeploiementDto
              .getDateValidation(), etablissementDeploiementDto.getCodePorteur()));
    }
    PagingLoadResult<EtabDeploiementData> pagingLoadResult = null;
    List<EtablissementDeployeDto> listeEtablissementTotalDto = null;
    // The total follows the same branch as the page query. Without a search it comes from the
    // count method. With a search it is the size of the same search run with null offset and
    // limit, which loads every match only to count them.
    if (motRecherche == null || motRecherche.trim().equalsIgnoreCase(""))
    {
      pagingLoadResult = new BasePagingLoadResult<EtabDeploiementData>(
              listResultat, offset, etablissementBusiness
                      .nombreEtablissementDeploye(null));
    }
    else
    {
      listeEtablissementTotalDto = etablissementBusiness
              .rechercheEtablissementDeployeDtoList(null, null, motRecherche,
                      null);
      pagingLoadResult = new BasePagingLoadResult<EtabDeploiementData>(
              listResultat, offset, listeEtablissementTotalDto.size());
    }
    return pagingLoadResult;
  }

  @GwtRpcSecured
  @GwtPorteurContext
  @Override
  public PagingLoadResult<FichierDeploiementData> getFichierDeploiementDataList(
          int offset, int limit, String etablissement)
          throws Exception
  {
    List<FichierDeploiementDto> listFichierDeploiementDto = fichierDeploiementBusiness
            .getFichierDeploiementDto(offset, limit, etablissement);
    List<FichierDeploiementData> listeResultat = new ArrayList<FichierDeploiementData>();

    for (FichierDeploiementDto fichierDeploiementDto : listFichierDeploiementDto)
    {
      String codePorteur = "";
      // The carrier is looked up from the file name, and a file with no matching carrier shows an
      // empty carrier code.
      PorteurDto porteurDto = etablissementBusiness.getPorteurDtoParRegExp(
              fichierDeploiementDto.getFichier());
      if (porteurDto != null)
      {
        codePorteur = porteurDto.getNom();
      }
      // The academy label is fetched for each row. The lookup result is dereferenced without a
      // null check, so every file's academy id must resolve.
      String academieStr = referentielAnnuaireBusiness
              .getAcademieCompletParId(fichierDeploiementDto.getAcademie())
              .getLibelle();
      listeResultat.add(new FichierDeploiementData(fichierDeploiementDto
              .getIdentifiant().toString(), fichierDeploiementDto
              .getFichier(), fichierDeploiementDto.getCharge(), 
              academieStr,fichierDeploiementDto.getEtablissement(), codePorteur));
    }

    // The total counts the deployment files of the given school only, read without paging.
    PagingLoadResult<FichierDeploiementData> pagingLoadResult = new BasePagingLoadResult<FichierDeploiementData>(
            listeResultat, offset, fichierDeploiementBusiness
                    .getFichierDeploiementDto(0, Integer.MAX_VALUE, etablissement)
                    .size());
    return pagingLoadResult;
  }

  @GwtRpcSecured
  @GwtPorteurContext
  @Override
  public void updateEtablissementDeploiementData(
          List<EtabDeploiementData> liste) throws Exception
  {
    for (EtabDeploiementData etablissementDeploiementData : liste)
    {
      EtablissementDeployeDto etablissementDeployeDto = new EtablissementDeployeDto();
      // A blank or missing name is left unset on the DTO, and a present name is trimmed. The RNE
      // is always copied, since it identifies the school to update.
      if (etablissementDeploiementData.getNom() != null
          && !"".equals(etablissementDeploiementData.getNom().trim()))
      {
        etablissementDeployeDto
                .setEtablissementNom(etablissementDeploiementData.getNom()
                        .trim());
      }
      etablissementDeployeDto
              .setEtablissementRne(etablissementDeploiementData
                      .getEtablissementRne());
      etablissementBusiness
              .updateEtablissementDeployeDto(etablissementDeployeDto);
    }

  }

  @GwtRpcSecured
  @GwtPorteurContext
  @Override
  public void updateFichierDeploiementData(List<FichierDeploiementData> liste)
          throws Exception
  {
    for (FichierDeploiementData fichierDeploiementData : liste)
    {
      FichierDeploiementDto fichierDeploiementDto = new FichierDeploiementDto();
      // Only the loaded flag ("valeur") and the id are sent. The id arrives as a numeric string
      // and is converted to Long.
      fichierDeploiementDto.setCharge((Boolean)fichierDeploiementData
              .get("valeur"));
      fichierDeploiementDto.setIdentifiant(new Long(
              (String)fichierDeploiementData.get("id")));
      fichierDeploiementBusiness.majFichierDeploiementDto(fichierDeploiementDto);
    }
  }

  public void setEtablissementBusiness(
          EtablissementBusiness etablissementBusiness)
  {
    this.etablissementBusiness = etablissementBusiness;
  }

  public void setFichierDeploiementBusiness(
          FichierDeploiementBusiness fichierDeploiementBusiness)
  {
    this.fichierDeploiementBusiness = fichierDeploiementBusiness;
  }

  public void setReferentielAnnuaireBusiness(
          ReferentielBusiness referentielAnnuaireBusiness)
  {
    this.referentielAnnuaireBusiness = referentielAnnuaireBusiness;
  }

}
