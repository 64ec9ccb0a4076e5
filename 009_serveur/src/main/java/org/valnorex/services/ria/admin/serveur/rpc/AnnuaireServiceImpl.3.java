package org.valnorex.services.ria.admin.serveur.rpc;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import org.valnorex.services.ria.admin.api.services.AnnuaireService;
import org.valnorex.services.ria.admin.api.services.data.LienPersonneEleveData;
import org.valnorex.services.ria.admin.api.services.data.PersonnesProfsData;
import org.valnorex.services.ria.admin.api.services.data.RelDisciplineFonctionEtablissementPersEducNatData;
import org.valnorex.services.ria.admin.api.services.dto.EleveResponsableDto;
import org.valnorex.services.ria.admin.serveur.aspects.GwtPorteurContext;
import org.valnorex.socle.api.admin.business.PagePubliqueBusiness;
import org.valnorex.socle.api.annuaire.business.DroitCommunicationBusiness;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.annuaire.business.PersEducNatBusiness;
import org.valnorex.socle.api.annuaire.business.PersRelationBusiness;
import org.valnorex.socle.api.annuaire.business.PersonneBusiness;
import org.valnorex.socle.api.annuaire.dto.DisciplineDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.FonctionDto;
import org.valnorex.socle.api.annuaire.dto.LienPersonneEleveDto;
import org.valnorex.socle.api.annuaire.dto.PersEducNatDto;
import org.valnorex.socle.api.annuaire.dto.PersRelationDto;
import org.valnorex.socle.api.annuaire.util.ApiAnnuaireUtils;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;

@GwtRpcEndPoint
public class AnnuaireServiceImpl
      extends RemoteServiceServlet
      implements AnnuaireService
{

    private EtablissementBusiness etablissementBusiness;

    private PersRelationBusiness persRelationBusiness;

    private PersEducNatBusiness persEducNatBusiness;

    private PersonneBusiness personneBusiness;

    private PagePubliqueBusiness pagePubliqueBusiness;

    private Adapter adapter;

    private static final Logger LOGGER = Logger.getLogger(AnnuaireServiceImpl.class);

    private DroitCommunicationBusiness droitCommunicationBusiness;

    /**
     * Builds the teacher view of a person for one etablissement: fonctions, disciplines, account
     * status, local admin flag and public page editor flag. It returns null when the person lacks
     * PROFIL_ENSEIGNANT there, and callers must check for that.
     */
    private PersonnesProfsData convertirPersEducNatDtoEnPersonnesProfsDataCasEnseignant(
          PersEducNatDto enseignantDto,
          Long etablissementId)
          throws Exception
    {
        // Formatted as day/month/full year, e.g. 05/03/2004. A single "y" prints the year as a
        // number rather than truncating it to two digits. SimpleDateFormat is not thread-safe, so
        // a new instance is made per call.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/y");
        //Ajout poste
        String posteStr = "";
        List<FonctionDto> listFonction = persEducNatBusiness.getFonctionDtoListParPersEducEtab(enseignantDto.getPersonneId(),
                                                                                               etablissementId);
        // Builds "a, b, c" with no trailing separator: the comma is skipped only at the last
        // index. An empty list gives totalList -1, the loop never runs, and posteStr stays "".
        int totalList = listFonction.size() - 1;
        int indexList = 0;
        for (FonctionDto fonctionDto : listFonction) {
            if (indexList == totalList) {
                posteStr = posteStr + fonctionDto.getLibelleLong();
            }
            else {
                posteStr = posteStr + fonctionDto.getLibelleLong() + ", ";
            }
            indexList++;
        }
        //Ajout disciplines
        String disciplineStr = "";
        List<DisciplineDto> discipline = persEducNatBusiness.getDisciplineDtoParEtablissementParPersonne(enseignantDto.getPersonneId(),
                                                                                                         etablissementId);
        // Same joining rule as for the fonctions: disciplines become "x, y", and no discipline
        // gives "".
        totalList = discipline.size() - 1;
        indexList = 0;
        for (DisciplineDto disciplineDto : discipline) {
            if (indexList == totalList) {
                disciplineStr = disciplineStr + disciplineDto.getLibelle();
            }
            else {
                disciplineStr = disciplineStr + disciplineDto.getLibelle() + ", ";
            }
            indexList++;
        }

        // Unlike the fonctions and disciplines, this list is looked up by person id alone. It is
        // not narrowed to etablissementId.
        List<RelDisciplineFonctionEtablissementPersEducNatData> relDisciplineFonctionEtablissementPersEducNatDatas =
              adapter.mapToList(persEducNatBusiness.getRelDisciplineFonctionEtablissementPersEducNatParPersonneId(
                    enseignantDto.getPersonneId()),
                                RelDisciplineFonctionEtablissementPersEducNatData.class);

        // Status precedence follows the order of these checks: a deletion date beats a suspension
        // date, which beats an initialised account. For example, an initialised account with a
        // suspension date gives "suspendu". Only an account with neither date and not initialised
        // stays "inactif".
        String compteValide = "inactif";
        if (enseignantDto.isCompteInitialise()) {
            compteValide = "actif";
        }
        if (enseignantDto.getDateSuspension() != null) {
            compteValide = "suspendu";
        }
        if (enseignantDto.getDateSuppression() != null) {
            compteValide = "supprimer";
        }

        // The porteur code of the etablissement is required by the local admin check below.
        EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(etablissementId);
        Boolean isAdminLocal = personneBusiness.isAdministrateurLocal(enseignantDto.getPersonneId(),
                                                                      etablissementId,
                                                                      etablissementDto.getPorteurDto().getCode());
        boolean editeurBln = pagePubliqueBusiness.isPersonneEditeurPagePubliqueParEtablissement(etablissementId,
                                                                                                enseignantDto.getPersonneId());

        // Every lookup above runs before this profile check. A person without the enseignant
        // profile in this etablissement still costs those calls, and any failure in them
        // propagates; only afterwards does the method return null.
        if (enseignantDto.isProfilEtab(ProfilEnum.PROFIL_ENSEIGNANT,
                                       etablissementId)) {

            PersonnesProfsData personnesProfsData = new PersonnesProfsData();

            personnesProfsData.setNom(enseignantDto.getNomUsage().toUpperCase());
            personnesProfsData.setPrenom(enseignantDto.getPrenom());
            personnesProfsData.setRattachement(enseignantDto.getEtablissementDto().getNomCourant());
            personnesProfsData.setAlias(enseignantDto.getAlias());
            personnesProfsData.setCompteAAF(enseignantDto.isCompteAAF());
            personnesProfsData.setLogin(enseignantDto.getLogin());
            personnesProfsData.setTelephone1(enseignantDto.getTelephonePersonnel());
            personnesProfsData.setTelephone2(enseignantDto.getTelephonePortable());
            personnesProfsData.setTelephone3(enseignantDto.getTelephoneProfessionnel());
            // The local admin flag is sent to the client as the text "true" or "false".
            personnesProfsData.setAdminLocal(isAdminLocal.toString());
            personnesProfsData.setPost(posteStr);
            personnesProfsData.setMail(enseignantDto.getEmail());
            personnesProfsData.setStatutCompte(compteValide);
            personnesProfsData.setDateNaissanceStr(enseignantDto.getDateNaissance());
            personnesProfsData.setId(enseignantDto.getPersonneId().toString());
            personnesProfsData.setMatiereEnseigneStr(disciplineStr);
            // The same joined discipline text fills both the matiere and the disciplines fields.
            personnesProfsData.setDisciplines(disciplineStr);
            // This flag is set to true on every record built by the enseignant conversion.
            personnesProfsData.setScolariteBln(true);
            personnesProfsData.setPagePubliqueBln(editeurBln);
            personnesProfsData.setTextField(enseignantDto.getNomUsage(),
                                            enseignantDto.getPrenom(),
                                            enseignantDto.getAlias());
            personnesProfsData
                  .setTextRattachementField(enseignantDto.getNomUsage(),
                                            enseignantDto.getPrenom(),
                                            enseignantDto.getAlias(),
                                            enseignantDto.getDateNaissance() == null
                                            ? ""
                                            : dateFormat.format(enseignantDto.getDateNaissance()));
            personnesProfsData.setRelDisciplineFonctionEtablissementPersEducNatDataList(relDisciplineFonctionEtablissementPersEducNatDatas);

            return personnesProfsData;
        }

        return null;
    }

    private List<PersonnesProfsData> getEnseignantsEtablissementCompteManuel(String etablissementStr, String nomStr)
          throws Exception
    {

        try {
            List<PersonnesProfsData> personnesDataList = new ArrayList<PersonnesProfsData>();
            // A non-numeric etablissementStr throws NumberFormatException here. It is logged and
            // rethrown unchanged by the catch below.
            Long etablissementId = Long.valueOf(etablissementStr);

            List<PersEducNatDto> enseignantList =
                  persEducNatBusiness.getPersEducNatDtoListParEtablissementNom(etablissementId,
                                                                               nomStr,
                                                                               ProfilEnum.PROFIL_ENSEIGNANT,
                                                                               false);
            for (PersEducNatDto enseignantDto : enseignantList) {
                // Keeps only accounts not coming from AAF. The conversion may still drop a person,
                // so both filters apply.
                if (!enseignantDto.isCompteAAF()) {
                    PersonnesProfsData personnesProfsData =
                          convertirPersEducNatDtoEnPersonnesProfsDataCasEnseignant(enseignantDto, etablissementId);
                    if (personnesProfsData != null) {
                        personnesDataList.add(personnesProfsData);
                    }
                }
            }

            return personnesDataList;
        }
        catch (Exception e) {
            LOGGER.error(e.getMessage(), e.fillInStackTrace());
            throw e;
        }

    }

    @GwtRpcSecured
    @GwtPorteurContext
    @Override
    public List<PersonnesProfsData> getEnseignantsEtablissement(String etablissementStr, String nomStr)
          throws Exception
    {

        // Errors are logged and then rethrown as they are, so callers see the original exception
        // type, not a wrapped one.
        try {
            List<PersonnesProfsData> personnesDataList = new ArrayList<PersonnesProfsData>();
            Long etablissementId = Long.valueOf(etablissementStr);

            // The droit lookup takes a list of etablissement ids, so the single id is wrapped in a
            // one-element list.
            List<Long> etabIdList = new ArrayList<Long>(1);
            etabIdList.add(etablissementId);

            List<PersEducNatDto> enseignantList =
                  persEducNatBusiness.getPersEducNatDtoListParEtablissementNom(etablissementId,
                                                                               nomStr,
                                                                               ProfilEnum.PROFIL_ENSEIGNANT,
                                                                               false);
            for (PersEducNatDto enseignantDto : enseignantList) {
                PersonnesProfsData personnesProfsData = convertirPersEducNatDtoEnPersonnesProfsDataCasEnseignant(
                      enseignantDto, etablissementId);
                if (personnesProfsData != null) {
                    personnesDataList.add(personnesProfsData);

                    List<ProfilEnum> profilList =
                          droitCommunicationBusiness.getProfilsActivePourPersonDansEtab(enseignantDto.getPersonneId(),
                                                                                        etabIdList);
                    // Droits are set only when at least one active profile comes back. With an
                    // empty list, the record keeps whatever the droit fields already hold.
                    if (!profilList.isEmpty()) {
                        personnesProfsData.setDroitEleve(profilList.contains(ProfilEnum.PROFIL_ELEVE));
                        personnesProfsData.setDroitEnseignant(profilList.contains(ProfilEnum.PROFIL_ENSEIGNANT));
                        personnesProfsData.setDroitPersonnel(profilList.contains(ProfilEnum.PROFIL_PERSONNEL));
                        personnesProfsData.setDroitParent(profilList.contains(ProfilEnum.PROFIL_PARENT));
                        personnesProfsData.setDroitInvite(profilList.contains(ProfilEnum.PROFIL_INVITE));
                    }
                }
            }

            return personnesDataList;
        }
        catch (Exception e) {
            LOGGER.error(e.getMessage(), e.fillInStackTrace());
            throw e;
        }

    }

    @GwtRpcSecured
    @GwtPorteurContext
    @Override
    public List<PersonnesProfsData> getEnseignantsEtablissementRecherche(String etablissementStr, String nomStr)
          throws Exception
    {
        try {
            List<PersonnesProfsData> personnesDataList = new ArrayList<PersonnesProfsData>();
            Long etablissementId = Long.valueOf(etablissementStr);

            // The "SansRelation" lookup feeds a light search result: identity fields only, with no
            // status, droits, fonctions or disciplines.
            List<PersEducNatDto> enseignantList =
                  persEducNatBusiness.getPersEducNatDtoListParEtablissementNomSansRelation(
                        etablissementId,
                        nomStr,
                        ProfilEnum.PROFIL_ENSEIGNANT,
                        false);
            for (PersEducNatDto enseignantDto : enseignantList) {
                PersonnesProfsData personnesProfsData = new PersonnesProfsData();
                personnesProfsData.setNom(enseignantDto.getNomUsage().toUpperCase());
                personnesProfsData.setPrenom(enseignantDto.getPrenom());
                personnesProfsData.setRattachement(enseignantDto.getEtablissementDto().getNomCourant());
                personnesProfsData.setLogin(enseignantDto.getLogin());
                personnesProfsData.setAlias(enseignantDto.getAlias());
                personnesProfsData.setId(enseignantDto.getPersonneId().toString());
                personnesProfsData.setTextField(enseignantDto.getNomUsage(),
                                                enseignantDto.getPrenom(),
                                                enseignantDto.getAlias());
                personnesDataList.add(personnesProfsData);
            }
            // Sorting happens once the whole list is built, by the "nom" field, which already
            // holds the upper-cased nom.
            ApiAnnuaireUtils.orderBy(personnesDataList, "nom", 0);
            return personnesDataList;
        }
        catch (Exception e) {
            LOGGER.error(e.getMessage(), e.fillInStackTrace());
            throw e;
        }
    }

    @GwtRpcSecured
    @GwtPorteurContext
    @Override
    public List<EleveResponsableDto> getParentsEleve(String idEleveStr)
          throws ServiceTechniqueException, ServiceFonctionnelleException
    {

        List<EleveResponsableDto> parentsDataList = new ArrayList<EleveResponsableDto>();
        // No try block in this method: a non-numeric id raises NumberFormatException unwrapped to
        // the caller, unlike the other methods that wrap errors.
        Long eleveId = Long.valueOf(idEleveStr);
        List<PersRelationDto> parentsDtoList = persRelationBusiness.getParentListParEleve(eleveId);
        for (PersRelationDto parentDto : parentsDtoList) {
            List<LienPersonneEleveDto> lienPersonneEleveDtoList =
                  persRelationBusiness.getLienPersonneEleveDto(parentDto.getPersonneId(), eleveId);
            Boolean lienValidee = false;
            Integer responsableLegal = 0;
            Integer codeRelation = LienPersonneEleveData.AUTRE_CAS;
            for (LienPersonneEleveDto lienPersonneEleveDto : lienPersonneEleveDtoList) {
                // Only the first link whose person matches this parent is used, and break ignores
                // any later ones. With no matching link, the defaults stay: not validated,
                // responsableLegal 0, code AUTRE_CAS.
                if (parentDto.getPersonneId().equals(lienPersonneEleveDto.getPersRelationDto().getPersonneId())) {
                    if (lienPersonneEleveDto.isRelationValidee()) {
                        lienValidee = true;
                    }
                    responsableLegal = lienPersonneEleveDto.getResponsableLegal();
                    codeRelation = lienPersonneEleveDto.getCodeRelation();
                    break;
                }
            }
            // The display label is the nom in upper case, a space, then the prenom. The validation
            // flag and responsableLegal are passed as strings here, and responsableLegal is also
            // stored below as an Integer.
            EleveResponsableDto eleveResponsableDto = new EleveResponsableDto(parentDto.getNomUsage().toUpperCase() + " " +
                                                                              parentDto.getPrenom(),
                                                                              parentDto.getAlias(),
                                                                              Boolean.toString(lienValidee),
                                                                              responsableLegal.toString());
            eleveResponsableDto.set("PARENT_ID", parentDto.getPersonneId().toString());
            eleveResponsableDto.set("responsableLegal", responsableLegal);
            eleveResponsableDto.set("CODE_RELATION", codeRelation);
            parentsDataList.add(eleveResponsableDto);
        }

        // Ordering uses String.compareTo on the "name" entry, so it is case-sensitive and goes by
        // character code, not by locale collation.
        Collections.sort(parentsDataList, new Comparator<EleveResponsableDto>() {

            @Override
            public int compare(EleveResponsableDto eleveResponsableDto1, EleveResponsableDto eleveResponsableDto2)
            {
                return eleveResponsableDto1.get("name").toString().compareTo(eleveResponsableDto2.get("name").toString());
            }
        });

        return parentsDataList;
    }

    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public PersonnesProfsData getPersEducEtablissementParPersonneID(String etablissementStr, String personneId)
          throws ServiceTechniqueException, ServiceFonctionnelleException
    {

        try {
            Long etabIdLg = new Long(etablissementStr);
            Long personneIdLg = new Long(personneId);
            EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(etabIdLg);
            PersEducNatDto persEducNatDto = persEducNatBusiness.getPersEducNatDto(personneIdLg, null);

            PersonnesProfsData personnesProfsData;

            // The enseignant profile in this etablissement decides the conversion. Because it is
            // checked here, the enseignant branch cannot hit its own null return. Everyone else
            // goes through the personnel conversion.
            if (persEducNatDto.isProfilEtab(ProfilEnum.PROFIL_ENSEIGNANT, etabIdLg)) {
                personnesProfsData = convertirPersEducNatDtoEnPersonnesProfsDataCasEnseignant(persEducNatDto,
                                                                                              etablissementDto.getEtablissementId());
            }
            else {
                personnesProfsData =
                      convertirPersEducNatDtoEnPersonnesProfsDataCasPersonnel(persEducNatDto, etablissementDto);
            }
            List<Long> etabIdList = new ArrayList<Long>(1);
            etabIdList.add(etabIdLg);
            // Droit communication
            List<ProfilEnum> profilList =
                  droitCommunicationBusiness.getProfilsActivePourPersonDansEtab(personneIdLg, etabIdList);
            // Same rule as in the list methods: droits are written only when the active profile
            // list is non-empty.
            if (!profilList.isEmpty()) {
                personnesProfsData.setDroitEleve(profilList.contains(ProfilEnum.PROFIL_ELEVE));
                personnesProfsData.setDroitEnseignant(profilList.contains(ProfilEnum.PROFIL_ENSEIGNANT));
                personnesProfsData.setDroitPersonnel(profilList.contains(ProfilEnum.PROFIL_PERSONNEL));
                personnesProfsData.setDroitParent(profilList.contains(ProfilEnum.PROFIL_PARENT));
                personnesProfsData.setDroitInvite(profilList.contains(ProfilEnum.PROFIL_INVITE));
            }

            return personnesProfsData;
        }
        catch (Exception e) {
            // Every failure, including a non-numeric id, reaches the client as
            // ServiceTechniqueException, so only the declared exception types leave this method.
            throw new ServiceTechniqueException(e.getMessage(), e.fillInStackTrace());

        }
    }

    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public List<PersonnesProfsData> getPersEducEtablissement(String etablissementStr, String nomStr)
          throws ServiceTechniqueException, ServiceFonctionnelleException
    {

        try {
            final EtablissementDto etablissementDto =
                  etablissementBusiness.getEtablissementDto(new Long(etablissementStr));
            List<PersonnesProfsData> personnesProfsDataList = new ArrayList<PersonnesProfsData>();
            Long etablissementId = new Long(etablissementStr);
            List<Long> etabIdList = new ArrayList<Long>(1);
            etabIdList.add(etablissementId);

            List<PersEducNatDto> persEducList = persEducNatBusiness.getPersEducNatDtoListParEtablissementNom(
                  etablissementId,
                  nomStr,
                  ProfilEnum.PROFIL_PERSONNEL,
                  false);
            // Each personnel is converted against the etablissement fetched once above, not looked
            // up again per person.
            for (PersEducNatDto persEducNatDto : persEducList) {

                PersonnesProfsData personnesProfsData =
                      convertirPersEducNatDtoEnPersonnesProfsDataCasPersonnel(persEducNatDto,
                                                                              etablissementDto);
                // The conversion may return null. Such persons are left out of the result and get
                // no droit lookup.
                if (personnesProfsData != null) {
                    personnesProfsDataList.add(personnesProfsData);
                    // Droit communication
                    List<ProfilEnum> profilList =
                          droitCommunicationBusiness.getProfilsActivePourPersonDansEtab(persEducNatDto.getPersonneId(),
                                                                                        etabIdList);
                    if (!profilList.isEmpty()) {
                        personnesProfsData.setDroitEleve(profilList.contains(ProfilEnum.PROFIL_ELEVE));
                        personnesProfsData.setDroitEnseignant(profilList.contains(ProfilEnum.PROFIL_ENSEIGNANT));
                        personnesProfsData.setDroitPersonnel(profilList.contains(ProfilEnum.PROFIL_PERSONNEL));
                        personnesProfsData.setDroitParent(profilList.contains(ProfilEnum.PROFIL_PARENT));
                        personnesProfsData.setDroitInvite(profilList.contains(ProfilEnum.PROFIL_INVITE));
                    }
                }
            }

            return personnesProfsDataList;

        }
        catch (Exception e) {
            // Any failure, including a bad etablissementStr or a failed etablissement lookup, is
            // wrapped in ServiceTechniqueException.
            throw new ServiceTechniqueException(e.getMessage(), e.fillInStackTrace());

        }
    }

    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public List<PersonnesProfsData> getPersEducEtablissementRecherche(String etablissementStr, String nomStr)
          throws ServiceTechniqueException, ServiceFonctionnelleException
    {
        try {
            List<PersonnesProfsData> personnesProfsDataList = new ArrayList<PersonnesProfsData>();
            List<PersEducNatDto> persEducList =
                  persEducNatBusiness.getPersEducNatDtoListParEtablissementNomSansRelation(new Long(etablissementStr),
                                                                                           nomStr,
                                                                                           ProfilEnum.PROFIL_PERSONNEL,
                                                                                           false);

            for (PersEducNatDto persEducNatDto : persEducList) {
                PersonnesProfsData personnesProfsData = new PersonnesProfsData();
                personnesProfsData.setNom(persEducNatDto.getNomUsage().toUpperCase());
                personnesProfsData.setPrenom(persEducNatDto.getPrenom());
                personnesProfsData.setRattachement(persEducNatDto.getEtablissementDto().getNomCourant());
                personnesProfsData.setLogin(persEducNatDto.getLogin());
                personnesProfsData.setAlias(persEducNatDto.getAlias());
                personnesProfsData.setCompteAAF(persEducNatDto.isCompteAAF());
                personnesProfsData.setId(persEducNatDto.getPersonneId().toString());
                personnesProfsData.setTextField(persEducNatDto.getNomUsage(),
                                                persEducNatDto.getPrenom(),
                                                persEducNatDto.getAlias());

                // A new formatter per record, for the same thread-safety reason as in the
                // enseignant conversion.
                DateFormat dateFormat = new SimpleDateFormat("dd/MM/y");
                personnesProfsData
                      .setTextRattachementField(personnesProfsData.getNom(),
                                                personnesProfsData.getPrenom(),
                                                personnesProfsData.getAlias(),
                                                personnesProfsData.getDateNaissanceStr() == null
                                                ? ""
                                                : dateFormat.format(personnesProfsData.getDateNaissanceStr()));

                personnesProfsDataList.add(personnesProfsData);
            }
            // Same final sort by "nom" as the enseignant search, applied after all records are
            // added.
            ApiAnnuaireUtils.orderBy(personnesProfsDataList, "nom", 0);
            return personnesProfsDataList;

        }
        catch (Exception e) {
            throw new ServiceTechniqueException(e.getMessage(), e.fillInStackTrace());

        }
    }

}
