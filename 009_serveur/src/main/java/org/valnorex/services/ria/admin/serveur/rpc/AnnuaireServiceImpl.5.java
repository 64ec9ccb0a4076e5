package org.valnorex.services.ria.admin.serveur.rpc;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import org.valnorex.services.ria.admin.api.services.AnnuaireService;
import org.valnorex.services.ria.admin.api.services.data.EtabData;
import org.valnorex.services.ria.admin.api.services.dto.ParentsResponsableDto;
import org.valnorex.services.ria.admin.api.services.dto.PersResponsableDto;
import org.valnorex.services.ria.admin.api.services.dto.ProfsResponsableDto;
import org.valnorex.services.ria.admin.serveur.MethodeCommune;
import org.valnorex.services.ria.admin.serveur.aspects.GwtPorteurContext;
import org.valnorex.socle.api.admin.business.EtablissementAdminBusiness;
import org.valnorex.socle.api.admin.business.PagePubliqueBusiness;
import org.valnorex.socle.api.admin.business.PartenariatAdminBusiness;
import org.valnorex.socle.api.admin.business.XitiBusiness;
import org.valnorex.socle.api.admin.dto.PartenariatDto;
import org.valnorex.socle.api.annuaire.business.EleveBusiness;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.annuaire.business.GroupeScolariteBusiness;
import org.valnorex.socle.api.annuaire.business.PersEducNatBusiness;
import org.valnorex.socle.api.annuaire.business.PersRelationBusiness;
import org.valnorex.socle.api.annuaire.business.PersonneBusiness;
import org.valnorex.socle.api.annuaire.business.ReferentielBusiness;
import org.valnorex.socle.api.annuaire.dto.CommuneDto;
import org.valnorex.socle.api.annuaire.dto.DisciplineDto;
import org.valnorex.socle.api.annuaire.dto.EleveDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.FonctionDto;
import org.valnorex.socle.api.annuaire.dto.LienPersonneEleveDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.util.ProfilUtils;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;
import org.valnorex.socle.fmk.ria.serveur.util.GwtBaseUserManager;

@GwtRpcEndPoint
public class AnnuaireServiceImpl extends RemoteServiceServlet implements AnnuaireService {

    // Annuaire service
    private EtablissementBusiness            etablissementBusiness;
    private EleveBusiness                    eleveBusiness;
    private PersRelationBusiness             persRelationBusiness;
    private PersEducNatBusiness              persEducNatBusiness;
    private PersonneBusiness personneBusiness;
    private PagePubliqueBusiness             pagePubliqueBusiness;
    private XitiBusiness                     xitiBusiness;
    private EtablissementAdminBusiness       etablissementAdminBusiness;
    private GroupeScolariteBusiness          groupeScolariteBusiness;
    private PartenariatAdminBusiness         partenariatAdminBusiness;
    private ReferentielBusiness              referentielAnnuaireBusiness;

    @GwtPorteurContext
    @GwtRpcSecured
    @Override
    public List<PersResponsableDto> getListePersonnePagePubliqueParEtablissement(
            String etablissementId)throws Exception {
        EtablissementDto  etablissementDto = etablissementBusiness.getEtablissementDto(new Long(etablissementId));

        List<PersResponsableDto> listeResultat = new ArrayList<PersResponsableDto>();
        List<Long> listeIdentifiant =  pagePubliqueBusiness.getListePersonnePagePubliqueParEtablissement(new Long(etablissementId));

        for (Long identifiant : listeIdentifiant) {

            PersonneDto personne =  personneBusiness.getPersonneDto(identifiant,etablissementDto.getPorteurDto().getCode());
            if (personne!=null) {
                List <FonctionDto> listFonction = persEducNatBusiness.getFonctionParPersEduc(personne.getPersonneId(),MethodeCommune.getCodePorteurConnecte() );
                String fonctionStr =  "";
                for(FonctionDto fonctionDto : listFonction){
                    // Each long label is followed by a space, so two functions give "A B " and no
                    // function gives "".
                    fonctionStr += fonctionDto.getLibelleLong()+ " ";
                }


                listeResultat.add(new PersResponsableDto(personne.getPersonneId().toString(),
                        personne.getNomUsage()+" "+ personne.getPrenom(),
                        fonctionStr,
                        personne.getLogin()));
            }
        }
        //Tri la liste des personnes
        Collections.sort(listeResultat, new Comparator<PersResponsableDto>() {
            public int compare(PersResponsableDto o1, PersResponsableDto o2) {
                // Sorts on the value stored under "name". A DTO without that key would make
                // toString throw NullPointerException.
                return o1.get("name").toString().compareToIgnoreCase(o2.get("name").toString());
            }
        });

        return listeResultat;

    }

    @GwtPorteurContext
    @GwtRpcSecured
    @Override
    public List<ParentsResponsableDto> getElevesParent(
            String idStr, String etablissementIdStr)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        List<ParentsResponsableDto> resultatList = new ArrayList<ParentsResponsableDto>();

        Long idLg = Long.valueOf(idStr);
        Long etablissementId = Long.valueOf(etablissementIdStr);
        EtablissementDto  etablissementDto = etablissementBusiness.getEtablissementDto(etablissementId);

        List<EleveDto> eleveDtoList = eleveBusiness.getEleveDtoListParParent(
                idLg, etablissementDto.getPorteurDto().getCode());
        for (EleveDto eleveDto : eleveDtoList) {
            List<EtablissementDto> listEtablissementEnfant = groupeScolariteBusiness.getEtablissementDtoListParUtilisateurId(eleveDto.getPersonneId(), "UT", etablissementDto.getPorteurDto().getCode());
            List<LienPersonneEleveDto> lienPersonneEleveDtoList    = persRelationBusiness.getLienPersonneEleveDto(idLg, eleveDto.getPersonneId());
            // Becomes true as soon as any single link is validated. An empty link list leaves it
            // false, and it is sent as the string "true" or "false".
            boolean lienActiver = false;
            for(LienPersonneEleveDto lienPersonneEleveDto : lienPersonneEleveDtoList){
                if(lienPersonneEleveDto.isRelationValidee()){
                    lienActiver = true;
                    break;
                }
            }
            for(EtablissementDto etablissementDto2 : listEtablissementEnfant){
                if(etablissementId.equals(etablissementDto2.getEtablissementId())){

                    resultatList.add(new ParentsResponsableDto(
                            eleveDto.getNomUsage().toUpperCase()+" "+eleveDto.getPrenom(),
                            eleveDto.getLogin(),
                            etablissementDto2.getNomCourant(),
                            ""+lienActiver));
                }
            }

        }
        return resultatList;
    }

    @GwtPorteurContext
    @GwtRpcSecured
    @Override
    public List<ProfsResponsableDto> getDisciplineParPersEduc(String idEns, String idEtab) throws Exception {
        List<ProfsResponsableDto> resultatList = new ArrayList<ProfsResponsableDto>();
        List<DisciplineDto> mefDtoList = persEducNatBusiness.getDisciplineDtoParEtablissementParPersonne(
                new Long(idEns), new Long(idEtab));

        for(DisciplineDto matiereDto : mefDtoList){
            resultatList.add(new ProfsResponsableDto(matiereDto.getLibelle(),matiereDto.getId().toString()));
        }
        return resultatList;
    }

    @GwtPorteurContext
    @GwtRpcSecured
    @Override
    public EtabData getEtablissement(String id) throws ServiceTechniqueException, ServiceFonctionnelleException {

        Long etablissementId = Long.valueOf(id);
        EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(etablissementId);
        //Ajoute dans la table l'établissement s'il n'existe pas encore
        if (!etablissementAdminBusiness.isEtablissement(etablissementId) &&
                !etablissementAdminBusiness.isEtabInMessagerie(etablissementId ))  {
            etablissementAdminBusiness.ajouterEtablissement(etablissementId);
        }
        List<PersonneDto> directeur;
        List<PersonneDto> directeurAdjoint;
        String directeurStr = "";
        String directeurAdjointStr = "";
        List<PersResponsableDto> listPersResponsable = new ArrayList<PersResponsableDto>();

        directeur = persEducNatBusiness.getDirecteur(etablissementId);

        if(directeur != null){
            int directeurLength = directeur.size();
            // Sorting on "surname first name" with case ignored puts "dupont Anne" before "Martin
            // Paul". The string built below is then "dupont Anne, Martin Paul". A null list leaves
            // the string empty.
            Collections.sort(directeur, new Comparator<PersonneDto>() {
                public int compare(PersonneDto o1, PersonneDto o2) {
                    return (o1.getNomUsage()+" "+o1.getPrenom()).compareToIgnoreCase(o2.getNomUsage()+" "+o2.getPrenom());
                }
            });

            for (int i = 0;i<directeurLength;i++){
                directeurStr +=  directeur.get(i).getNomUsage()+ " "+ directeur.get(i).getPrenom() ;
                // The separator goes only between names, so one director gives "Name First" with
                // no trailing comma.
                if (i+1<directeurLength){
                    directeurStr += ", ";
                }
            }
        }

        directeurAdjoint = persEducNatBusiness.getDirecteurAdjoint(etablissementId);

        if(directeurAdjoint != null){
            int directeurAdjointLength = directeurAdjoint.size();
            // Uses the same ordering and joining as for the directors above.
            Collections.sort(directeurAdjoint, new Comparator<PersonneDto>() {
                public int compare(PersonneDto o1, PersonneDto o2) {
                    return (o1.getNomUsage()+" "+o1.getPrenom()).compareToIgnoreCase(o2.getNomUsage()+" "+o2.getPrenom());
                }
            });
            for (int i = 0;i<directeurAdjointLength;i++){
                directeurAdjointStr +=  directeurAdjoint.get(i).getNomUsage()+ " "+ directeurAdjoint.get(i).getPrenom() ;
                if (i+1<directeurAdjointLength){
                    directeurAdjointStr += ", ";
                }
            }
        }

        try  {

            // Reuses the public RPC method and sorts its result again here. That method returns
            // administrators in the order the business layer gives them.
            listPersResponsable = getAdministrateurParEtablissement(id);

            //Tri la liste des personnes
            Collections.sort(listPersResponsable, new Comparator<PersResponsableDto>() {
                public int compare(PersResponsableDto o1, PersResponsableDto o2) {
                    return o1.get("name").toString().compareToIgnoreCase(o2.get("name").toString());
                }
            });

        }  catch (ServiceTechniqueException e) {
            throw e;
        } catch (ServiceFonctionnelleException e) {
            throw e;
        }

        String academieStr = referentielAnnuaireBusiness.getAcademieCompletParId(
                etablissementDto.getAcademieDto().getId()).getLibelle();
        CommuneDto communeDto = referentielAnnuaireBusiness.getCommuneCompletParId(
                etablissementDto.getCommuneDto().getId());

        Long idXiti = xitiBusiness.getIdentifiantXitiParEtablissement(etablissementId);

        Long idCodeCollectivite = xitiBusiness.getCollectiviteXitiParEtablissement(etablissementId);

        String xiti = "";
        String codeCollectivite = "";

        // A null, zero or negative Xiti id is sent as an empty string. The same holds for the
        // collectivity code below.
        if (idXiti != null && idXiti > 0)
            xiti = idXiti.toString();
        if (idCodeCollectivite != null && idCodeCollectivite > 0)
            codeCollectivite = idCodeCollectivite.toString();

        EtabData etabData = new EtabData();
        etabData.setNom(etablissementDto.getNomCourant());
        etabData.setTypeEtablissementStr(etablissementDto.getTypeStructure());
        etabData.setAdresseStr(etablissementDto.getAdressePlus());
        etabData.setCommune(communeDto.getLibelle());
        etabData.setCodePostal(etablissementDto.getCodePostal());
        etabData.setAcademie(academieStr);
        etabData.setTelephone1Str(etablissementDto.getTelephone());
        etabData.setFaxStr(etablissementDto.getFax());
        etabData.setMailStr(etablissementDto.getEmail());
        etabData.setUrlStr(etablissementDto.getSiteWeb());
        etabData.setChefStr(directeurStr);
        etabData.setChefAdjStr(directeurAdjointStr);
        etabData.setAdminPersResponsableList(listPersResponsable);
        etabData.setXitiStr(xiti);
        etabData.setCodeCollectivite(codeCollectivite);
        etabData.setId(etablissementDto.getEtablissementId().toString());
        etabData.setUai(etablissementDto.getUai());

        // The virtual academy and virtual collectivity are set only when both the DTO and its id
        // or code exist. Otherwise EtabData keeps its own default.
        if (etablissementDto.getVirtuelAcademieDto() != null && etablissementDto.getVirtuelAcademieDto().getId() != null) {
            etabData.setVirtuelAcademie(etablissementDto.getVirtuelAcademieDto().getId().toString());
        }
        if (etablissementDto.getVirtuelCollectiviteDto() != null && etablissementDto.getVirtuelCollectiviteDto().getCode() != null) {
            etabData.setVirtuelCollectivite(etablissementDto.getVirtuelCollectiviteDto().getCode());
        }
        return etabData;

    }

    @GwtPorteurContext
    @GwtRpcSecured
    private void gererPartenariats(EtablissementDto etablissementDto)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        Long etablissementId = etablissementDto.getEtablissementId();
        Long personneId = GwtBaseUserManager.getPrincipal().getPersonneId();
        PartenariatDto partenariatDto = new PartenariatDto();
        partenariatDto.setDemandeurEtabId(etablissementId);
        partenariatDto.setCreateurId(personneId);
        partenariatDto.setCreationDate(new Date());
        partenariatDto.setEtatPartenariat(1L);

        if (etablissementDto.getVirtuelAcademieDto() != null && etablissementDto.getVirtuelAcademieDto().getId() != null) {
            List<EtablissementDto> etablissementDeLacademie = etablissementBusiness.getEtablissementDtoListByAcademieCommune(etablissementDto.getVirtuelAcademieDto().getId(), null, null);
            for (EtablissementDto etablissementDtoIt : etablissementDeLacademie) {
                // Only establishments that isEtablissement recognises become targets. The other
                // entries of the academy list are passed over.
                if (etablissementAdminBusiness.isEtablissement(etablissementDtoIt.getEtablissementId())) {
                    // A target gets a new partnership only when this lookup returns an empty list,
                    // so calling the method again does not add a second one for the same pair.
                    List<PartenariatDto> partenariats = partenariatAdminBusiness.getListesPartenariatsEntreDeuxEtab(etablissementId, etablissementDtoIt.getEtablissementId(), null);
                    if (partenariats.isEmpty()) {
                        // The one PartenariatDto built above is reused for every target. Only its
                        // id and target change between adds, so requester, creator, date and state
                        // are the same in every partnership created by one call.
                        partenariatDto.setPartenariatId(null);
                        partenariatDto.setCibleEtabId(etablissementDtoIt.getEtablissementId());
                        partenariatAdminBusiness.ajouterPartenariat(partenariatDto);

                    }
                }
            }
        } else if (etablissementDto.getVirtuelCollectiviteDto() != null && etablissementDto.getVirtuelCollectiviteDto().getCode() != null && !"".equals(etablissementDto.getVirtuelCollectiviteDto().getCode())) {
            List<EtablissementDto> etablissementDuPorteur = etablissementBusiness.getEtablissementDtoList(etablissementDto.getVirtuelCollectiviteDto().getCode());
            for (EtablissementDto etablissementDtoIt : etablissementDuPorteur) {
                if (etablissementAdminBusiness.isEtablissement(etablissementDtoIt.getEtablissementId())) {
                    List<PartenariatDto> partenariats = partenariatAdminBusiness.getListesPartenariatsEntreDeuxEtab(etablissementId, etablissementDtoIt.getEtablissementId(), null);
                    if (partenariats.isEmpty()) {
                        partenariatDto.setPartenariatId(null);
                        partenariatDto.setCibleEtabId(etablissementDtoIt.getEtablissementId());
                        partenariatAdminBusiness.ajouterPartenariat(partenariatDto);
                    }
                }
            }
        } else {
            //EtablissementVirtuelAcademie
            EtablissementDto virtuelAcademieDto = etablissementBusiness.getEtablissementParVirtuelAcademieId(etablissementDto.getAcademieDto().getId());

            //EtablissementVirtuelCollectivite
            EtablissementDto virtuelCollectiviteDto = etablissementBusiness.getEtablissementParVirtuelCollectiviteCode(etablissementDto.getPorteurDto().getCode());

            // Each virtual establishment is handled on its own, so one, both or neither may
            // receive a partnership.
            if (virtuelAcademieDto != null && etablissementAdminBusiness.isEtablissement(virtuelAcademieDto.getEtablissementId())) {
                List<PartenariatDto> partenariats = partenariatAdminBusiness.getListesPartenariatsEntreDeuxEtab(etablissementId, virtuelAcademieDto.getEtablissementId(), null);
                if (partenariats.isEmpty()) {
                    partenariatDto.setPartenariatId(null);
                    partenariatDto.setCibleEtabId(virtuelAcademieDto.getEtablissementId());
                    partenariatAdminBusiness.ajouterPartenariat(partenariatDto);
                }
            }
            if (virtuelCollectiviteDto != null && etablissementAdminBusiness.isEtablissement(virtuelCollectiviteDto.getEtablissementId())) {
                List<PartenariatDto> partenariats = partenariatAdminBusiness.getListesPartenariatsEntreDeuxEtab(etablissementId, virtuelCollectiviteDto.getEtablissementId(), null);
                if (partenariats.isEmpty()) {
                    partenariatDto.setPartenariatId(null);
                    partenariatDto.setCibleEtabId(virtuelCollectiviteDto.getEtablissementId());
                    partenariatAdminBusiness.ajouterPartenariat(partenariatDto);
                }
            }
        }
    }

    @GwtPorteurContext
    @GwtRpcSecured
    @Override
    public List<PersResponsableDto> getAdministrateurParEtablissement(
            String etablissementStr)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        List<PersResponsableDto> listeAdminResult = new ArrayList<PersResponsableDto>();
        List<PersonneDto> listeAdmin = personneBusiness.getAdministrateurListParEtablissement(new Long(etablissementStr));
        EtablissementDto etablissement =  etablissementBusiness.getEtablissementDto(new Long(etablissementStr));

        Iterator<PersonneDto> iterator = listeAdmin.iterator();
        while (iterator.hasNext()) {
            PersonneDto personneDto =  iterator.next();

            List <FonctionDto> fonctionList = persEducNatBusiness.getFonctionParPersEduc(personneDto.getPersonneId(), etablissement.getPorteurDto().getCode());

            String fonctionStr = "";
            // Each function label is prefixed with a space, so two functions give " A B". A null
            // or empty list uses the guest function label instead.
            if(fonctionList != null && !fonctionList.isEmpty()){
                for(FonctionDto disciplineDto : fonctionList){
                    fonctionStr += " " + disciplineDto.getLibelleLong();
                }
            }else{
                fonctionStr =  ProfilUtils.getProfilLibelleByCleLibelle("LIBELLE_FONCTION_INVITE");
            }

            listeAdminResult.add(new PersResponsableDto(personneDto.getPersonneId().toString(),
                    personneDto.getNomUsage().toUpperCase() + " " + personneDto.getPrenom(),
                    fonctionStr,
                    personneDto.getLogin()));

        }

        return listeAdminResult;
    }
}
