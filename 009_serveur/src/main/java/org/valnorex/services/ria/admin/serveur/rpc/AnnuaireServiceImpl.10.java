package org.valnorex.services.ria.admin.serveur.rpc;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import org.valnorex.services.ria.admin.api.services.AnnuaireService;
import org.valnorex.services.ria.admin.api.services.data.PersonneSupprimeeData;
import org.valnorex.services.ria.admin.api.services.data.PersonnesProfsData;
import org.valnorex.services.ria.admin.api.services.data.RelDisciplineFonctionEtablissementPersEducNatData;
import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;
import org.valnorex.services.ria.admin.serveur.MethodeCommune;
import org.valnorex.services.ria.admin.serveur.aspects.GwtPorteurContext;
import org.valnorex.socle.api.admin.business.EtablissementAdminBusiness;
import org.valnorex.socle.api.admin.business.PagePubliqueBusiness;
import org.valnorex.socle.api.admin.business.XitiBusiness;
import org.valnorex.socle.api.annuaire.business.AutreBusiness;
import org.valnorex.socle.api.annuaire.business.EleveBusiness;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.annuaire.business.PersEducNatBusiness;
import org.valnorex.socle.api.annuaire.business.PersRelationBusiness;
import org.valnorex.socle.api.annuaire.business.PersonneBusiness;
import org.valnorex.socle.api.annuaire.business.ReferentielBusiness;
import org.valnorex.socle.api.annuaire.dto.AutreDto;
import org.valnorex.socle.api.annuaire.dto.ClasseDto;
import org.valnorex.socle.api.annuaire.dto.DisciplineDto;
import org.valnorex.socle.api.annuaire.dto.EleveDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.FiliereDto;
import org.valnorex.socle.api.annuaire.dto.FonctionDto;
import org.valnorex.socle.api.annuaire.dto.PersEducNatDto;
import org.valnorex.socle.api.annuaire.dto.PersRelationDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;

@GwtRpcEndPoint
public class AnnuaireServiceImpl extends RemoteServiceServlet implements AnnuaireService {


  private EtablissementBusiness etablissementBusiness;
  private EleveBusiness eleveBusiness;
  private PersRelationBusiness persRelationBusiness;
  private PersEducNatBusiness persEducNatBusiness;
  private PersonneBusiness personneBusiness;
  private AutreBusiness autreBusiness;
  private PagePubliqueBusiness pagePubliqueBusiness;
  private XitiBusiness xitiBusiness;
  private EtablissementAdminBusiness etablissementAdminBusiness;
  private Adapter adapter;
  private ReferentielBusiness referentielAnnuaireBusiness;

  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public List<ProfilDto> getNiveauList(String etablissementId) throws Exception {
    // Each filiere becomes a ProfilDto holding its id as a string and its libelle as the label, in
    // the order the business layer returns them.
    List<ProfilDto> listProfil = new ArrayList<>();
    List<FiliereDto> listFiliere = etablissementBusiness.getFiliereListParEtablissement(new Long(etablissementId));
    for (FiliereDto filiereDto : listFiliere) {
      ProfilDto profilDto = new ProfilDto();
      profilDto.setId(filiereDto.getId().toString());
      profilDto.setLabel(filiereDto.getLibelle());
      listProfil.add(profilDto);
    }
    return listProfil;
  }

  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public void renouvellementMotPasse(String etablissement) throws Exception {
    Long etablissementId = new Long(etablissement);
    List<PersEducNatDto> listEnseignant = persEducNatBusiness.
        getPersEducNatDtoListParEtablissementNom(etablissementId,
                                                 "",
                                                 ProfilEnum.PROFIL_ENSEIGNANT, false);
    // Only accounts that are already initialised get a new password. Teachers and staff pass
    // different second arguments (3 and 4), so keep each value with its profile.
    for (PersEducNatDto enseignantDto : listEnseignant) {
      if (enseignantDto.isCompteInitialise()) {
        MethodeCommune.genereNouveauMotDePasse(enseignantDto.getPersonneId().toString(), 3, true, etablissement);
      }
    }
    List<PersEducNatDto> listPersEduc = persEducNatBusiness.
        getPersEducNatDtoListParEtablissement(etablissementId, ProfilEnum.PROFIL_PERSONNEL);
    for (PersEducNatDto persEducNatDto : listPersEduc) {
      if (persEducNatDto.isCompteInitialise()) {
        MethodeCommune.genereNouveauMotDePasse(persEducNatDto.getPersonneId().toString(), 4, true, etablissement);
      }
    }
  }

  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public int reinitialiserUtilisateurs(String etablissementId) throws Exception {
    return personneBusiness.reinitialiserUtilisateurs(etablissementId);
  }

  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public void supprimerAdminLocal(String personneIdStr, String etablissement)
      throws Exception {
    Long personneId = Long.valueOf(personneIdStr);
    Long etablissementId = Long.valueOf(etablissement);
    String codePorteurStr
        = etablissementBusiness.getEtablissementDto(etablissementId).getPorteurDto().getCode();
    // The PersEducNat lookup wins. The Autre removal runs only when no PersEducNat exists for this
    // porteur code. If neither is found, nothing is removed and no error is raised.
    if (persEducNatBusiness.getPersEducNatDto(personneId, codePorteurStr) != null) {
      persEducNatBusiness.suppAdministrateurLocal(personneId,
                                                  etablissementId);
    }
    else if (autreBusiness.getAutreDtoParIdParEtablissement(personneId,
                                                            etablissementId)
        != null) {
      autreBusiness.suppAdministrateurLocal(personneId,
                                            etablissementId);
    }
  }

  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public void supprimerEditeurPagePublique(String login, String etablissement) throws Exception {
    PersonneDto personneDto = personneBusiness.getInfoConnectionPersonneFromLogin(login);
    // The page publique entry is removed before the editor flag is updated for the same person and
    // establishment.
    pagePubliqueBusiness.supprimerPersonnePagePublique(personneDto.getPersonneId(), new Long(etablissement));
    majIsEditeurPagePublique(etablissementBusiness.getEtablissementDto(new Long(etablissement)).getPorteurDto().getCode(), false, personneDto.getPersonneId(), new Long(etablissement));
  }

  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public List<ProfilDto> getClasseList(String etablissementIdStr, String filiere) throws Exception {
    Long etablissementId = Long.valueOf(etablissementIdStr);
    List<ProfilDto> profilList = new ArrayList<>();
    if (filiere != null && filiere.length() > 0) {
      List<ClasseDto> classeList = etablissementBusiness.getClasseListParFiliere(etablissementId, new Long(filiere));
      for (ClasseDto classeDto : classeList) {
        // A class id is added only once, even if the business call returns it several times.
        boolean presentDansListe = false;
        for (ProfilDto profilDtoTmp : profilList) {
          if (profilDtoTmp.getId().equals(classeDto.getClasseId().toString())) {
            presentDansListe = true;
            break;
          }
        }
        if (!presentDansListe) {
          ProfilDto profilDto = new ProfilDto();
          profilDto.setId(classeDto.getClasseId().toString());
          profilDto.setLabel(classeDto.getCode());
          profilList.add(profilDto);
          String classeName = classeDto.getCode();
          // Numeric suffix is zero-padded so that classes sort in numeric order
          if (classeName != null && !"".equals(classeName)
              && Character.isDigit(classeName.charAt(classeName.length() - 1))) {
            // Scan left from the second-to-last character while it is a digit. The loop stops on
            // the first non-digit or at -1, and the increment then points at the start of the
            // numeric suffix. An all-digit name gives index 0 and an empty prefix.
            int indexStart = classeName.length() - 2;
            for (; indexStart >= 0 && Character.isDigit(classeName.charAt(indexStart)); indexStart--) {}
            indexStart++;
            // The trailing digits are zero-padded to nine places so that a plain string comparison
            // orders them by value. For example, "6e3" becomes "6e000000003" and "6e12" becomes
            // "6e000000012", so 3 sorts before 12. A suffix too large for an int makes
            // Integer.valueOf throw NumberFormatException.
            String newClasseName = classeName.substring(0, indexStart) + String.format("%09d", Integer.valueOf(classeName.substring(indexStart)));
            profilDto.set("classeNameToOrder", newClasseName);
          } else {
            // With a null code the sort key is null, and the comparator puts such classes first.
            profilDto.set("classeNameToOrder", classeName);
          }
        }
      }
    }
    // On ordonne les classes
    Collections.sort(profilList, new Comparator<ProfilDto>() {

      // Null entries and entries without a sort key come before all others. The remaining ones
      // compare case-sensitively on the padded key.
      public int compare(ProfilDto o1, ProfilDto o2) {
        if (o1 == o2) {
          return 0;
        } else if (o1 == null) {
          return -1;
        } else if (o2 == null) {
          return 1;
        } else if (o1.get("classeNameToOrder") == null) {
          return -1;
        } else if (o2.get("classeNameToOrder") == null) {
          return 1;
        } else {
          return o1.get("classeNameToOrder").toString().compareTo(o2.get("classeNameToOrder").toString());
        }
      }
    });
    return profilList;
  }

  @Override
  @GwtRpcSecured
  public String getConstantesProfilInvite() throws Exception {
    return ProfilEnum.PROFIL_INVITE.getProfilStr();
  }

  @Override
  @GwtRpcSecured
  public String getConstantesProfilPersonnel() throws Exception {
    return ProfilEnum.PROFIL_PERSONNEL.getProfilStr();
  }

  public void setPersonneBusiness(PersonneBusiness personneBusiness) {
    this.personneBusiness = personneBusiness;
  }

  public void setReferentielAnnuaireBusiness(ReferentielBusiness referentielAnnuaireBusiness) {
    this.referentielAnnuaireBusiness = referentielAnnuaireBusiness;
  }

  public void setAutreBusiness(AutreBusiness autreBusiness) {
    this.autreBusiness = autreBusiness;
  }

  public void setPagePubliqueBusiness(PagePubliqueBusiness pagePubliqueBusiness) {
    this.pagePubliqueBusiness = pagePubliqueBusiness;
  }

  public void setXitiBusiness(XitiBusiness xitiBusiness) {
    this.xitiBusiness = xitiBusiness;
  }

  public void setEtablissementAdminBusiness(EtablissementAdminBusiness etablissementAdminBusiness) {
    this.etablissementAdminBusiness = etablissementAdminBusiness;
  }

  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public List<PersonneSupprimeeData> getPersonneSupprimeeListParEtablissement(String etabId, String nom)
      throws Exception {

    List<PersonneSupprimeeData> resultat = new ArrayList<>();
    List<PersonneDto> listPersonnes = new ArrayList<>();
    listPersonnes.addAll(personneBusiness.getPersonnesSupprimeesParEtablissement(new Long(etabId)));
    // A new formatter is made on each call. SimpleDateFormat keeps mutable state, so it is not
    // shared between requests.
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");

    for (PersonneDto personneDto : listPersonnes) {
      String compteValide = "inactif";
      if (personneDto.isCompteInitialise()) {
        compteValide = "actif";
      }
      // Later checks override earlier ones, so deletion beats suspension, which beats active or
      // inactive. An initialised but suspended account reports "suspendu".
      if (personneDto.getDateSuspension() != null) {
        compteValide = "suspendu";
      }
      if (personneDto.getDateSuppression() != null) {
        compteValide = "supprimer";
      }
      personneDto.getProfilListParEtab(new Long(etabId));
      String profilStr = "";
      PersonneSupprimeeData pers = new PersonneSupprimeeData();

      pers.setNom(personneDto.getNomUsage().toUpperCase());
      pers.setPrenom(personneDto.getPrenom());
      pers.setAge("" );
      pers.setLogin(personneDto.getLogin());
      pers.setAdresse(personneDto.getAdressePersonnelle());
      pers.setCommune(personneDto.getVillePersonnelle());
      pers.setCodePostal(personneDto.getCodePostalPersonnelle());
      pers.setTelephone1(personneDto.getTelephonePersonnel());
      pers.setTelephone2(personneDto.getTelephonePortable());
      pers.setMail(personneDto.getEmail());
      pers.setProfil(profilStr);
      pers.setStatutCompte(compteValide);
      pers.setDateNaissance(personneDto.getDateNaissance());
      pers.setId(personneDto.getPersonneId().toString());
      // The text field is built from the upper-cased name, the first name and the dd/MM/yyyy birth
      // date, or an empty string when there is none. The sort below uses it.
      pers.setTextField(personneDto.getNomUsage().toUpperCase(), personneDto.getPrenom(),
                        personneDto.getDateNaissance() == null ? "" : simpleDateFormat.format(personneDto.getDateNaissance()));
      resultat.add(pers);

    }
    // On ordonne les personnes
    Collections.sort(resultat, new Comparator<PersonneSupprimeeData>() {
      public int compare(PersonneSupprimeeData o1, PersonneSupprimeeData o2) {
        // Sorting is case-insensitive on the text field set just above.
        return o1.get("text").toString().compareToIgnoreCase(o2.get("text").toString());
      }
    });
    return resultat;
  }

  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public Integer getNombrePersonneSupprimeeParEtablissement(String etabId) throws Exception {
    Long etablissement = new Long(etabId);
    List<PersonneDto> listPersonnes = new ArrayList<>();
    List<EleveDto> listPersonne = eleveBusiness.getEleveDtoListParEtablissementEleveNom(etablissement, "", true);
    List<PersRelationDto> listParents = persRelationBusiness.getParentListParEtablissementNom(etablissement, "", true);
    List<PersEducNatDto> listPersEducNatDto = persEducNatBusiness.getPersEducNatDtoListParEtablissementNom(etablissement, "", null, true);
    List<AutreDto> listAutreDto = autreBusiness.getAutreDtoListParNomParEtablissement("", etablissement, true);
    // The four lists are concatenated without de-duplication. A person returned by two of them is
    // counted twice.
    listPersonnes.addAll(listParents);
    listPersonnes.addAll(listPersonne);
    listPersonnes.addAll(listPersEducNatDto);
    listPersonnes.addAll(listAutreDto);
    return listPersonnes.size();
  }

  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public PersonnesProfsData getPersEducParPersonneIdParEtablissement(String personneId, String etablissementId) throws Exception {
    EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(new Long(etablissementId));
    PersEducNatDto persEducNatDto = persEducNatBusiness.getPersEducNatDto(new Long(personneId), etablissementDto.getPorteurDto().getCode());
    // The helper reads the establishment from the DTO, so it must be set before the call.
    persEducNatDto.setEtablissementDto(etablissementDto);
    PersonnesProfsData personneData = new PersonnesProfsData();
    // When the person has no personnel profile in this establishment, an empty PersonnesProfsData
    // is returned instead of null.
    if (persEducNatDto.isProfilEtab(ProfilEnum.PROFIL_PERSONNEL, etablissementDto.getEtablissementId())) {
      personneData = getPersonnesProfsDataParPersEducNatDto(persEducNatDto);
    }
    return personneData;
  }

  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public PersonnesProfsData getPersEducParPersonneId(String personneId) throws Exception {
    // The helper dereferences getEtablissementDto(), so the DTO returned here must already carry
    // its establishment.
    PersEducNatDto persEducNatDto = persEducNatBusiness.getPersEducNatDtoParId(new Long(personneId));
    return getPersonnesProfsDataParPersEducNatDto(persEducNatDto);
  }

  @GwtRpcSecured
  @GwtPorteurContext
  private PersonnesProfsData getPersonnesProfsDataParPersEducNatDto(PersEducNatDto persEducNatDto)
      throws ServiceFonctionnelleException, ServiceTechniqueException {
    try {
      PersonnesProfsData persEducNatData = null;
      Long etablissementId = persEducNatDto.getEtablissementDto().getEtablissementId();
      Long personneId = persEducNatDto.getPersonneId();
      EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(etablissementId);
      // les relations fonction/etablissement-discipline de la personne
      List<RelDisciplineFonctionEtablissementPersEducNatData> relDisciplineFonctionEtablissementPersEducNatDataList = adapter.mapToList(persEducNatBusiness.getRelDisciplineFonctionEtablissementPersEducNatParPersonneId(personneId), RelDisciplineFonctionEtablissementPersEducNatData.class);
      List<FonctionDto> listeFonction = persEducNatBusiness.getFonctionParPersEduc(persEducNatDto.getPersonneId(), etablissementDto.getPorteurDto().getCode());
      boolean scolariteBln = false;
      for (Iterator<FonctionDto> iterator = listeFonction.iterator(); iterator.hasNext();) {
        FonctionDto fonctionDto = iterator.next();
        String libCourt = fonctionDto.getLibelleCourt();
        // The flag is set if any function has one of these short labels. There is no break, so the
        // order of the list has no effect.
        if (libCourt.equals("ADF") || libCourt.equals("DIR") || libCourt.equals("SUR") || libCourt.equals("AED") || libCourt.equals("CTR") || libCourt.equals("CPD") || libCourt.equals("COR") || libCourt.equals("EDU") || libCourt.equals("COL")) {
          scolariteBln = true;
        }
      }
      String posteStr = "";
      List<FonctionDto> listFonction = persEducNatBusiness
          .getFonctionDtoListParPersEducEtab(persEducNatDto.getPersonneId(),
                                             etablissementDto.getEtablissementId());
      // Joins the long labels with ", " and puts no separator after the last one. For example,
      // ["A", "B"] gives "A, B". An empty list gives -1 here, which never matches an index, so the
      // result is "".
      int totalList = listFonction.size() - 1;
      int indexList = 0;
      for (FonctionDto fonctionDto : listFonction) {
        if (indexList == totalList) {
          posteStr += fonctionDto.getLibelleLong();
        }
        else {
          posteStr += fonctionDto.getLibelleLong() + ", ";
        }
        indexList++;
      }

      String disciplineStr = "";

      List<DisciplineDto> discipline = persEducNatBusiness.getDisciplineDtoParEtablissementParPersonne(personneId, etablissementId);
      // Same joining rule as for the functions, here applied to the discipline labels.
      totalList = discipline.size() - 1;
      indexList = 0;
      for (DisciplineDto disciplineDto : discipline) {
        if (indexList == totalList) {
          disciplineStr += disciplineDto.getLibelle();
        }
        else {
          disciplineStr += disciplineDto.getLibelle() + ", ";
        }
        indexList++;
      }
      String compteValide = "inactif";
      if (persEducNatDto.isCompteInitialise()) {
        compteValide = "actif";
      }
      // Same precedence as for deleted persons: deletion, then suspension, then initialisation.
      if (persEducNatDto.getDateSuspension() != null) {
        compteValide = "suspendu";
      }
      if (persEducNatDto.getDateSuppression() != null) {
        compteValide = "supprimer";
      }
      Boolean isAdminLocal = personneBusiness
          .isAdministrateurLocal(personneId,
                                 etablissementId,
                                 persEducNatDto.getEtablissementDto().getPorteurDto().getCode());
      boolean editeurBln
          = pagePubliqueBusiness
              .isPersonneEditeurPagePubliqueParEtablissement(etablissementId,
                                                             personneId);
      persEducNatData = new PersonnesProfsData();
      persEducNatData.setCompteAAF(persEducNatDto.isCompteAAF());
      persEducNatData.setNom(persEducNatDto.getNomUsage().toUpperCase());
      persEducNatData.setPrenom(persEducNatDto.getPrenom());
      persEducNatData.setRattachement(persEducNatDto.getEtablissementDto().getNomCourant());
      persEducNatData.setLogin(persEducNatDto.getLogin());
      persEducNatData.setAlias(persEducNatDto.getAlias());
      persEducNatData.setTelephone1(persEducNatDto.getTelephonePersonnel());
      persEducNatData.setTelephone2(persEducNatDto.getTelephonePortable());
      persEducNatData.setTelephone3(persEducNatDto.getTelephoneProfessionnel());
      persEducNatData.setAdminLocal(isAdminLocal.toString());
      persEducNatData.setPost(posteStr);
      persEducNatData.setMail(persEducNatDto.getEmail());
      persEducNatData.setStatutCompte(compteValide);
      persEducNatData.setDateNaissanceStr(persEducNatDto.getDateNaissance());
      persEducNatData.setId(persEducNatDto.getPersonneId().toString());
      persEducNatData.setMatiereEnseigneStr(disciplineStr);
      // The same joined string fills both the taught-subject and the discipline fields.
      persEducNatData.setDisciplines(disciplineStr);
      persEducNatData.setScolariteBln(scolariteBln);
      persEducNatData.setPagePubliqueBln(editeurBln);
      persEducNatData.setTextField(persEducNatDto.getNomUsage(), persEducNatDto.getPrenom(), persEducNatDto.getAlias());
      persEducNatData.setRelDisciplineFonctionEtablissementPersEducNatDataList(relDisciplineFonctionEtablissementPersEducNatDataList);
      return persEducNatData;
    }
    catch (ServiceFonctionnelleException sfe) {
      throw sfe;
    }
    catch (ServiceTechniqueException ste) {
      throw ste;
    }
    catch (Exception e) {
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }
}
