package org.valnorex.services.ria.admin.serveur.rpc;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.valnorex.services.ria.admin.api.dto.BaseIdLabelDto;
import org.valnorex.services.ria.admin.api.services.AnnuaireService;
import org.valnorex.services.ria.admin.api.services.data.EleveData;
import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;
import org.valnorex.services.ria.admin.serveur.MethodeCommune;
import org.valnorex.services.ria.admin.serveur.aspects.GwtPorteurContext;
import org.valnorex.services.ria.admin.serveur.rpc.wsZimbra.CompteManuelZimbra;
import org.valnorex.socle.api.admin.business.EtablissementAdminBusiness;
import org.valnorex.socle.api.admin.business.PagePubliqueBusiness;
import org.valnorex.socle.api.admin.business.PartenariatAdminBusiness;
import org.valnorex.socle.api.admin.business.XitiBusiness;
import org.valnorex.socle.api.annuaire.business.AnnuaireUtilBusiness;
import org.valnorex.socle.api.annuaire.business.AutreBusiness;
import org.valnorex.socle.api.annuaire.business.DroitCommunicationBusiness;
import org.valnorex.socle.api.annuaire.business.EleveBusiness;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.annuaire.business.GroupeArbreBusiness;
import org.valnorex.socle.api.annuaire.business.GroupeScolariteBusiness;
import org.valnorex.socle.api.annuaire.business.PersEducNatBusiness;
import org.valnorex.socle.api.annuaire.business.PersRelationBusiness;
import org.valnorex.socle.api.annuaire.business.PersonneBusiness;
import org.valnorex.socle.api.annuaire.business.ReferentielBusiness;
import org.valnorex.socle.api.annuaire.dto.AutreDto;
import org.valnorex.socle.api.annuaire.dto.CommuneDto;
import org.valnorex.socle.api.annuaire.dto.EleveDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.PersEducNatDto;
import org.valnorex.socle.api.annuaire.dto.PersRelationDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.PorteurDto;
import org.valnorex.socle.api.portail.business.WebServicesPortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.EmailApplicatifUtils;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.core.utils.config.ConfigAppli;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;
import org.valnorex.socle.fmk.ria.serveur.util.GwtBaseUserManager;

/**
 * GWT RPC implementation of the annuaire service.
 */
@GwtRpcEndPoint
public class AnnuaireServiceImpl
extends RemoteServiceServlet
implements AnnuaireService
{

    private static final long serialVersionUID = 8733594001152714625L;

    private EtablissementBusiness etablissementBusiness;

    private EleveBusiness eleveBusiness;

    private PersRelationBusiness persRelationBusiness;

    private PersEducNatBusiness persEducNatBusiness;

    private PersonneBusiness personneBusiness;

    private AutreBusiness autreBusiness;

    private PagePubliqueBusiness pagePubliqueBusiness;

    private XitiBusiness xitiBusiness;

    private EtablissementAdminBusiness etablissementAdminBusiness;

    private ConfigAppli configAppli;

    private GroupeScolariteBusiness groupeScolariteBusiness;

    private GroupeArbreBusiness groupeBusiness;

    private Adapter adapter;

    private PartenariatAdminBusiness partenariatAdminBusiness;

    private AnnuaireUtilBusiness annuaireUtilBusiness;

    private static final  Logger LOGGER =
    Logger.getLogger(AnnuaireServiceImpl.class);

    private CompteManuelZimbra compteManuelZimbra;

    private WebServicesPortailBusiness webServicesPortailBusiness;

    private DroitCommunicationBusiness droitCommunicationBusiness;

    private EmailApplicatifUtils emailApplicatifUtils;

    private ReferentielBusiness referentielAnnuaireBusiness;

    /**
     * @param compteManuelZimbra
     *            the compteManuelZimbra to set
     */
    public void setCompteManuelZimbra(final CompteManuelZimbra compteManuelZimbra)
    {
        this.compteManuelZimbra = compteManuelZimbra;
    }

    public void setGroupeScolariteBusiness(
        final GroupeScolariteBusiness groupeScolariteBusiness)
    {
        this.groupeScolariteBusiness = groupeScolariteBusiness;
    }

    public void setConfigAppli(final ConfigAppli configAppli)
    {
        this.configAppli = configAppli;
    }

    /**
     * Nombre d'eleves d'un lycee
     *
     * @param etablissementStr
     * @return
     * @throws ServiceTechniqueException
     * @throws ServiceFonctionnelleException
     */
    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public Integer nombreElevesLycee(String etablissementStr)
        throws ServiceTechniqueException, ServiceFonctionnelleException
    {
        return eleveBusiness.getNombreElevesParEtablissement(new Long(
            etablissementStr),
            null);
    }

    /**
     * Retourne la liste des etablissements du user connecte
     *
     * @return
     * @throws ServiceTechniqueException
     * @throws ServiceFonctionnelleException
     */

    @GwtRpcSecured
    @GwtPorteurContext
    public List<EtablissementBaseModel> getEtablissements()
        throws ServiceTechniqueException, ServiceFonctionnelleException
    {
        List<EtablissementDto> listEtablissement =
            MethodeCommune.getEtablissementParUser("");

        List<EtablissementBaseModel> lyceeList =
            new ArrayList<>();
        Iterator<EtablissementDto> iterator = listEtablissement.iterator();

        while (iterator.hasNext())
        {

            EtablissementDto etablissementDto = iterator.next();

            CommuneDto communeDto =
                referentielAnnuaireBusiness.getCommuneCompletParId(etablissementDto.getCommuneDto().getId());

            EtablissementBaseModel etablissementModel =
                new EtablissementBaseModel(etablissementDto.getNomCourant(),
                etablissementDto.getAdressePlus(), communeDto.getLibelle(),
                etablissementDto.getEtablissementId().toString(),
                etablissementDto.getPorteurDto().getCode());

            if (etablissementDto.getVirtuelAcademieDto() != null && etablissementDto.getVirtuelAcademieDto().getId() != null)
            {
                etablissementModel.setVirtuelAcademie(etablissementDto.getVirtuelAcademieDto().getId().toString());
            }
            else if (etablissementDto.getVirtuelCollectiviteDto() != null && etablissementDto.getVirtuelCollectiviteDto().getCode() != null)
            {
                etablissementModel.setVirtuelCollectivite(etablissementDto.getVirtuelCollectiviteDto().getCode());
            }

            String url =
                (etablissementBusiness.getPorteurDto(etablissementDto.getPorteurDto().getCode())).getUrlAccesEnt();
            url =
                url + "/" + configAppli.getProprieteStr("CHEMIN_LOGO");

            // Getion des logos
            etablissementModel.set("information",
                url);
            lyceeList.add(etablissementModel);
        }

        Collections.sort(lyceeList, new Comparator<EtablissementBaseModel>()
        {
            @Override
            public int compare(
                EtablissementBaseModel o1,
                EtablissementBaseModel o2)
            {
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });

        return lyceeList;

    }

    /**
     * Retourne la liste des etablissements du meme porteur que l'etablissement donne
     *
     * @param debutNomStr
     * @param etablissementId
     * @return
     * @throws ServiceTechniqueException
     * @throws ServiceFonctionnelleException
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public List<EtablissementBaseModel> getEtablissementsEtendus(
        String debutNomStr,
        String etablissementId)
        throws ServiceTechniqueException, ServiceFonctionnelleException
    {

        String code =
            (etablissementBusiness.getEtablissementDto(new Long(etablissementId))).getPorteurDto().getCode();

        List<EtablissementDto> listEtablissement =
            new ArrayList<>();
        List<EtablissementDto> tmpList =
            MethodeCommune.getEtablissementParNom(debutNomStr);
        for (EtablissementDto etablissementDto : tmpList)
        {
            if (etablissementDto.getPorteurDto().getCode().equals(code))
            {
                listEtablissement.add(etablissementDto);
            }
        }

        List<EtablissementBaseModel> lyceeList =
            new ArrayList<>();
        Iterator<EtablissementDto> iterator = listEtablissement.iterator();

        while (iterator.hasNext())
        {

            EtablissementDto etablissementDto = iterator.next();

            CommuneDto communeDto =
                referentielAnnuaireBusiness.getCommuneCompletParId(etablissementDto.getCommuneDto().getId());

            EtablissementBaseModel etablissementModel =
                new EtablissementBaseModel(etablissementDto.getNomCourant(),
                    etablissementDto.getAdressePlus(), communeDto.getLibelle(),
                    etablissementDto.getEtablissementId().toString(),
                    etablissementDto.getPorteurDto().getCode());

            if (etablissementDto.getVirtuelAcademieDto() != null && etablissementDto.getVirtuelAcademieDto().getId() != null)
            {
                etablissementModel.setVirtuelAcademie(etablissementDto.getVirtuelAcademieDto().getId().toString());
            }
            else if (etablissementDto.getVirtuelCollectiviteDto() != null && etablissementDto.getVirtuelCollectiviteDto().getCode() != null)
            {
                etablissementModel.setVirtuelCollectivite(etablissementDto.getVirtuelCollectiviteDto().getCode());
            }
            lyceeList.add(etablissementModel);

        }

        Collections.sort(lyceeList, new Comparator<EtablissementBaseModel>()
        {
            @Override
            public int compare(
                EtablissementBaseModel o1,
                EtablissementBaseModel o2)
            {
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });

        return lyceeList;

    }

    /**
     * Retourne la liste des etablissements du user connecte
     *
     * @param debutNomStr
     * @return
     * @throws ServiceTechniqueException
     * @throws ServiceFonctionnelleException
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public List<EtablissementBaseModel> getEtablissements(String debutNomStr)
        throws ServiceTechniqueException, ServiceFonctionnelleException
    {

        if (debutNomStr == null)
        {
            debutNomStr = " ";
        }

        List<EtablissementDto> listEtablissement =
            MethodeCommune.getEtablissementParUser(debutNomStr);
        List<EtablissementBaseModel> lyceeList =
            new ArrayList<>();
        Iterator<EtablissementDto> iterator = listEtablissement.iterator();

        while (iterator.hasNext())
        {

            EtablissementDto etablissementDto = iterator.next();

            if (etablissementDto.getNomCourant().toLowerCase().indexOf(debutNomStr.toLowerCase()) >= 0)
            {

                CommuneDto communeDto =
                    referentielAnnuaireBusiness.getCommuneCompletParId(etablissementDto.getCommuneDto().getId());

                EtablissementBaseModel etablissementModel =
                    new EtablissementBaseModel(etablissementDto.getNomCourant(),
                        etablissementDto.getAdressePlus(), communeDto.getLibelle(),
                        etablissementDto.getEtablissementId().toString(),
                        etablissementDto.getPorteurDto().getCode());

                if (etablissementDto.getVirtuelAcademieDto() != null && etablissementDto.getVirtuelAcademieDto().getId() != null)
                {
                    etablissementModel.setVirtuelAcademie(etablissementDto.getVirtuelAcademieDto().getId().toString());
                }
                else if (etablissementDto.getVirtuelCollectiviteDto() != null && etablissementDto.getVirtuelCollectiviteDto().getCode() != null)
                {
                    etablissementModel.setVirtuelCollectivite(etablissementDto.getVirtuelCollectiviteDto().getCode());
                }

                String url =
                    (etablissementBusiness.getPorteurDto(etablissementDto.getPorteurDto().getCode())).getUrlAccesEnt();
                url =
                    url + "/" + configAppli.getProprieteStr("CHEMIN_LOGO");

                // Getion des logos
                etablissementModel.set("information",
                    url);
                lyceeList.add(etablissementModel);
            }

        }

        return lyceeList;

    }

    /**
     * Bloquer / debloquer une personne
     *
     * @param suspension
     * @param personneId
     * @return
     * @throws Exception
     */

    @GwtRpcSecured
    @GwtPorteurContext
    public boolean suspensionParPersonne(
        boolean suspension,
        String personneId)
        throws Exception
    {

        EleveDto eleve = eleveBusiness.getEleveDto(new Long(personneId));
        PersonneDto persDto = eleve;

        // si ce n'est pas un eleve
        if (eleve == null)
        {
            PersEducNatDto persEducNat =
                persEducNatBusiness.getPersEducNatDto(new Long(personneId),
                    null);
            persDto = persEducNat;
            // si ce n'est pas un employe
            if (persEducNat == null)
            {
                PersRelationDto persRelation =
                    persRelationBusiness.getPersRelationDto(new Long(personneId));
                persDto = persRelation;
                // si c'est un parent
                if (persRelation != null)
                {
                    if (suspension)
                    {
                        persRelationBusiness.suspendrePersRelationDto(new Long(
                            personneId));
                    }
                    else
                    {
                        persRelationBusiness.reactiverPersRelationDto(new Long(
                            personneId));
                    }
                }
                else
                {
                    // si c'est un autre personnel
                    AutreDto autreDto =
                        autreBusiness.getAutreDtoParId(new Long(personneId));
                    persDto = autreDto;
                    if (autreDto != null)
                    {
                        if (suspension)
                        {
                            autreBusiness.suspendreAutreDto(new Long(personneId));
                        }
                        else
                        {
                            autreBusiness.reactiverAutreDto(new Long(personneId));
                        }
                    }
                }
            }
            else
            { //employe
                if (suspension)
                {
                    persEducNatBusiness.suspendrePersEducNatDto(new Long(
                        personneId));
                }
                else
                {
                    persEducNatBusiness.reactiverPersEducNatDto(new Long(
                        personneId));
                }
            }
        }
        else
        { // eleve
            if (suspension)
            {
                eleveBusiness.suspendreEleveDto(new Long(personneId));
            }
            else
            {
                eleveBusiness.reactiverEleveDto(new Long(personneId));
            }

        }

        if (suspension && persDto != null)
        {
            PorteurDto porteurDto =
                etablissementBusiness.getPorteurDto(MethodeCommune.getCodePorteurConnecte());
            emailApplicatifUtils.envoyerMailSuspenssionPersonne(

                Arrays.asList(persDto.getEmail()),
                porteurDto.getEmailProjet(),
                porteurDto.getNom(),
                persDto.getAlias());
        }

        return !suspension;

    }

    @GwtRpcSecured
    @GwtPorteurContext
    public List<EtablissementBaseModel> getEtablissements(
        String codePorteur,
        String debutNomStr)
        throws ServiceTechniqueException, ServiceFonctionnelleException
    {

        if (debutNomStr == null)
        {
            debutNomStr = " ";
        }

        List<EtablissementDto> listEtablissement =
            new ArrayList<>();
        if (codePorteur != null && codePorteur.length() > 0)
        {
            listEtablissement =
                etablissementBusiness.getEtablissementDtoListParNom(debutNomStr,
                    codePorteur);

        }
        else
        {
            List<String> codePorteurList =
                GwtBaseUserManager.getPrincipal().getCodesPorteurs();
            if (codePorteurList != null && codePorteurList.size() > 0)
            {
                for (String code : codePorteurList)
                {
                    listEtablissement.addAll(etablissementBusiness.getEtablissementDtoListParNom(
                        debutNomStr,
                        code));
                }
            }
            else
            {
                listEtablissement =
                    etablissementBusiness.getEtablissementDtoListParNom(debutNomStr,
                        codePorteur);
            }

        }

        List<EtablissementBaseModel> lyceeList =
            new ArrayList<>();
        Iterator<EtablissementDto> iterator = listEtablissement.iterator();

        while (iterator.hasNext())
        {

            EtablissementDto etablissementDto = iterator.next();

            if (etablissementDto.getNomCourant().toLowerCase().indexOf(debutNomStr.toLowerCase()) >= 0)
            {
                CommuneDto communeDto =
                    referentielAnnuaireBusiness.getCommuneCompletParId(etablissementDto.getCommuneDto().getId());

                EtablissementBaseModel etablissementModel =
                    new EtablissementBaseModel(etablissementDto.getNomCourant(),
                        etablissementDto.getAdressePlus(), communeDto.getLibelle(),
                        etablissementDto.getEtablissementId().toString(),
                        etablissementDto.getPorteurDto().getCode());

                if (etablissementDto.getVirtuelAcademieDto() != null && etablissementDto.getVirtuelAcademieDto().getId() != null)
                {
                    etablissementModel.setVirtuelAcademie(etablissementDto.getVirtuelAcademieDto().getId().toString());
                }
                else if (etablissementDto.getVirtuelCollectiviteDto() != null && etablissementDto.getVirtuelCollectiviteDto().getCode() != null)
                {
                    etablissementModel.setVirtuelCollectivite(etablissementDto.getVirtuelCollectiviteDto().getCode());
                }

                String url =
                    (etablissementBusiness.getPorteurDto(etablissementDto.getPorteurDto().getCode())).getUrlAccesEnt();
                url =
                    url + "/" + configAppli.getProprieteStr("CHEMIN_LOGO");

                // Getion des logos
                etablissementModel.set("information",
                    url);
                lyceeList.add(etablissementModel);
            }

        }

        return lyceeList;

    }

    @GwtRpcSecured
    @GwtPorteurContext
    public List<BaseIdLabelDto> getEtablissementsCompteManuel(
        String codePorteur,
        String etablissementIdStr)
        throws ServiceTechniqueException, ServiceFonctionnelleException
    {

        List<EtablissementDto> listEtablissement =
            new ArrayList<>();

        listEtablissement.addAll(etablissementBusiness.getEtablissementDtoCompteManuelList(
            codePorteur,
            new Long(etablissementIdStr)));

        List<BaseIdLabelDto> lyceeList =
            new ArrayList<>();
        Iterator<EtablissementDto> iterator = listEtablissement.iterator();

        while (iterator.hasNext())
        {

            EtablissementDto etablissementDto = iterator.next();

            BaseIdLabelDto baseIdLabelDto =
                new BaseIdLabelDto(etablissementDto.getEtablissementId().toString(),
                    etablissementDto.getNomCourant());
            lyceeList.add(baseIdLabelDto);
        }

        return lyceeList;

    }

    @GwtRpcSecured
    @GwtPorteurContext
    public List<BaseIdLabelDto> getTypePersonneRattachementParEtab(String etablissementIdStr)
        throws ServiceTechniqueException, ServiceFonctionnelleException
    {

        List<ProfilDto> profilListDto = MethodeCommune.getListeProfil();
        List<String> profilStrList = etablissementBusiness.getProfilListCompteManuel(new Long(etablissementIdStr));

        List<BaseIdLabelDto> baseIdLabelDtoList = new ArrayList<BaseIdLabelDto>();
        BaseIdLabelDto baseIdLabelDto;

        for (ProfilDto profilDto : profilListDto)
        {
            for (String profilStr : profilStrList)
            {
                if ((profilDto.getId()).trim().equalsIgnoreCase(profilStr.trim()))
                {
                    baseIdLabelDto = new BaseIdLabelDto();
                    baseIdLabelDto.setId(profilDto.getId());
                    baseIdLabelDto.setLabel(profilDto.getLabel());
                    baseIdLabelDtoList.add(baseIdLabelDto);
                }
            }
        }

        return baseIdLabelDtoList;

    }

    /**
     * Les donnees du eleve
     *
     * @param eleveId
     * @return
     * @throws ServiceTechniqueException
     * @throws ServiceFonctionnelleException
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public EleveData getEleveData(String eleveId)
        throws ServiceTechniqueException, ServiceFonctionnelleException
    {

        EleveData eleveData = new EleveData();

        EleveDto eleveDto = eleveBusiness.getEleveDto(new Long(eleveId));
        eleveData = (EleveData) adapter.map(eleveDto, EleveData.class);

        return eleveData;
    }

}
