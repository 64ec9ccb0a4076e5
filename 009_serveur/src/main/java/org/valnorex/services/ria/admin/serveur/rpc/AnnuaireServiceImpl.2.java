package org.valnorex.services.ria.admin.serveur.rpc;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.valnorex.services.ria.admin.api.services.AnnuaireService;
import org.valnorex.services.ria.admin.api.services.data.EleveData;
import org.valnorex.services.ria.admin.api.services.data.ParentsData;
import org.valnorex.services.ria.admin.api.services.data.PersonnesProfsData;
import org.valnorex.services.ria.admin.serveur.aspects.GwtPorteurContext;
import org.valnorex.socle.api.admin.business.PagePubliqueBusiness;
import org.valnorex.socle.api.annuaire.business.AutreBusiness;
import org.valnorex.socle.api.annuaire.business.DroitCommunicationBusiness;
import org.valnorex.socle.api.annuaire.business.EleveBusiness;
import org.valnorex.socle.api.annuaire.dto.AutreDto;
import org.valnorex.socle.api.annuaire.dto.ClasseDto;
import org.valnorex.socle.api.annuaire.dto.EleveDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;

/**
 * Un service permettant la requete sur les différent uitilisateurs d'un établissement
 */
@GwtRpcEndPoint
public class AnnuaireServiceImpl extends RemoteServiceServlet
implements AnnuaireService {

  /** Le service métier eleve */
  private EleveBusiness eleveBusiness;

  /** Le service metier Autre */
  private AutreBusiness autreBusiness;

  /**
   * Tells whether a person edits the public page of an establishment.
   */
  private PagePubliqueBusiness pagePubliqueBusiness;

  /**
   * Supplies the active profiles of a person within a list of establishments.
   */
  private DroitCommunicationBusiness droitCommunicationBusiness;



  /**
   * Lists the students of an establishment matched by nomStr, with contacts, account status,
   * public page editing and communication rights.
   */
  @GwtRpcSecured
  @GwtPorteurContext
  public List<EleveData> getElevesEtablissement(String etablissementStr, String nomStr)
  throws ServiceTechniqueException, ServiceFonctionnelleException {
    List<EleveData> resultatList = new ArrayList<EleveData>();
    // A null or non-numeric establishment id throws NumberFormatException before any lookup.
    Long etablissementId = Long.valueOf(etablissementStr);
    // The profile lookup takes a list of establishments, so the single establishment is wrapped in
    // a one-element list.
    List<Long> etabIdList = new ArrayList<Long>(1);
    etabIdList.add(etablissementId);
    List<EleveDto> eleveDtoList = eleveBusiness.getEleveDtoListParEtablissementEleveNom(etablissementId, nomStr, false);
    // A new formatter is built on each call because SimpleDateFormat is not thread-safe and one
    // servlet instance serves concurrent requests.
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    // Ids are gathered first so the classes of all listed students come back from one business
    // call instead of one call per student.
    List<Long> listIdEleves = new ArrayList<Long>();
    for (EleveDto eleveDto : eleveDtoList) {
      listIdEleves.add(eleveDto.getPersonneId());
    }
    List<ClasseDto> classe = eleveBusiness.getClasseDtoListParListEleveIDEtablissementId(listIdEleves, new Long(etablissementStr));
    String classeStr = "";
    for (Iterator iterator = classe.iterator(); iterator.hasNext();) {
      ClasseDto classeDto = (ClasseDto) iterator.next();
      classeStr = classeStr + classeDto.getCode();
    }
    for (EleveDto eleveDto : eleveDtoList) {
      String compteValide =  "inactif";
      if (eleveDto.isCompteInitialise()) {
        compteValide =  "actif";

      }
      // The checks run in rising precedence, so a later state overrides an earlier one: an
      // initialised account that is both suspended and deleted ends as "supprimer", and one only
      // suspended ends as "suspendu" even if never initialised.
      if (eleveDto.getDateSuspension() != null) {
        compteValide =  "suspendu";
      }
      if (eleveDto.getDateSuppression() != null) {
        compteValide =  "supprimer";
      }

      // One call per student, like the profile lookup below, so the cost grows with the number of
      // students matched.
      boolean editeurBln = pagePubliqueBusiness.isPersonneEditeurPagePubliqueParEtablissement(etablissementId, eleveDto.getPersonneId());
      EleveData eleveData = new EleveData();
      // Every student needs a nomUsage and a MEF; a null one throws NullPointerException and the
      // whole list fails.
      eleveData.setNom(eleveDto.getNomUsage().toUpperCase());
      eleveData.setPrenom(eleveDto.getPrenom());
      eleveData.setAge("");
      eleveData.set("CLASSE", classeStr);
      eleveData.setAlias(eleveDto.getAlias());
      eleveData.setRattachement(eleveDto.getMefDto().getLibelle());
      eleveData.setLogin(eleveDto.getLogin());
      eleveData.setAlias(eleveDto.getAlias());
      eleveData.setAdresse(eleveDto.getAdressePersonnelle());
      eleveData.setCodePostal(eleveDto.getCodePostalPersonnelle());
      eleveData.setCommune(eleveDto.getVillePersonnelle());
      eleveData.setTelephone1(eleveDto.getTelephonePersonnel());
      eleveData.setTelephone2(eleveDto.getTelephonePortable());
      eleveData.setMail(eleveDto.getEmail());
      eleveData.setProfil(eleveDto.getStatut());
      eleveData.setStatutCompte(compteValide);
      eleveData.setDateNaissance(eleveDto.getDateNaissance());
      eleveData.setCompteAAF(eleveDto.isCompteAAF());
      eleveData.setId(eleveDto.getPersonneId().toString());
      eleveData.setPagePublique(editeurBln);
      // The birth date part is "" when no date is known, so the text field never holds "null".
      eleveData.setTextField(eleveDto.getNomUsage().toUpperCase(), eleveDto.getPrenom(), eleveDto.getAlias(), eleveDto.getDateNaissance() == null ? "" : simpleDateFormat.format(eleveDto.getDateNaissance()));
      resultatList.add(eleveData);

      List<ProfilEnum> profilList = droitCommunicationBusiness.getProfilsActivePourPersonDansEtab(eleveDto.getPersonneId(), etabIdList);
      // The droit flags are set only when the person has at least one active profile here;
      // otherwise they keep whatever EleveData holds by default.
      if (! profilList.isEmpty()) {
        eleveData.setDroitEleve(profilList.contains(ProfilEnum.PROFIL_ELEVE));
        eleveData.setDroitEnseignant(profilList.contains(ProfilEnum.PROFIL_ENSEIGNANT));
        eleveData.setDroitPersonnel(profilList.contains(ProfilEnum.PROFIL_PERSONNEL));
        eleveData.setDroitParent(profilList.contains(ProfilEnum.PROFIL_PARENT));
        eleveData.setDroitInvite(profilList.contains(ProfilEnum.PROFIL_INVITE));
      }
    }
    return resultatList;
  }

  /**
   * Builds the same EleveData as getElevesEtablissement for one student, looked up by id.
   */
  @GwtRpcSecured
  @GwtPorteurContext
  public EleveData getElevesEtablissementParID(String etablissementStr, String eleveId)
  throws ServiceTechniqueException, ServiceFonctionnelleException {
    Long etablissementId = Long.valueOf(etablissementStr);
    // The student is loaded by id alone; the establishment only narrows the classes, the public
    // page check and the profiles.
    EleveDto eleveDto = eleveBusiness.getEleveDto(new Long(eleveId));
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");

    List<ClasseDto> classe = eleveBusiness.getClasseDtoListParEleveIdEtablissementId(eleveDto.getPersonneId(), etablissementId);
    String classeStr = "";
    for (Iterator iterator = classe.iterator(); iterator.hasNext();) {
      ClasseDto classeDto = (ClasseDto) iterator.next();
      classeStr = classeStr + classeDto.getCode();
    }
    String compteValide =  "inactif";
    if (eleveDto.isCompteInitialise()) {
      compteValide =  "actif";

    }
    // Same precedence as the list variant: deletion beats suspension, which beats actif/inactif,
    // so the order of these checks must be kept.
    if (eleveDto.getDateSuspension() != null) {
      compteValide =  "suspendu";
    }
    if (eleveDto.getDateSuppression() != null) {
      compteValide =  "supprimer";
    }

    boolean editeurBln = pagePubliqueBusiness.isPersonneEditeurPagePubliqueParEtablissement(etablissementId, eleveDto.getPersonneId());
    EleveData eleveData = new EleveData();
    eleveData.setNom(eleveDto.getNomUsage().toUpperCase());
    eleveData.setPrenom(eleveDto.getPrenom());
    eleveData.setAge("");
    eleveData.set("CLASSE", classeStr);
    eleveData.setAlias(eleveDto.getAlias());
    eleveData.setRattachement(eleveDto.getMefDto().getLibelle());
    eleveData.setLogin(eleveDto.getLogin());
    eleveData.setAlias(eleveDto.getAlias());
    eleveData.setAdresse(eleveDto.getAdressePersonnelle());
    eleveData.setCodePostal(eleveDto.getCodePostalPersonnelle());
    eleveData.setCommune(eleveDto.getVillePersonnelle());
    eleveData.setTelephone1(eleveDto.getTelephonePersonnel());
    eleveData.setTelephone2(eleveDto.getTelephonePortable());
    eleveData.setMail(eleveDto.getEmail());
    eleveData.setProfil(eleveDto.getStatut());
    eleveData.setStatutCompte(compteValide);
    eleveData.setDateNaissance(eleveDto.getDateNaissance());
    eleveData.setCompteAAF(eleveDto.isCompteAAF());
    eleveData.setId(eleveDto.getPersonneId().toString());
    eleveData.setPagePublique(editeurBln);
    eleveData.setTextField(eleveDto.getNomUsage().toUpperCase(), eleveDto.getPrenom(), eleveDto.getAlias(), eleveDto.getDateNaissance() == null ? "" : simpleDateFormat.format(eleveDto.getDateNaissance()));


    // One-element list, as the profile lookup expects a list of establishments.
    List<Long> etabIdList = new ArrayList<Long>(1);
    etabIdList.add(etablissementId);
    List<ProfilEnum> profilList = droitCommunicationBusiness.getProfilsActivePourPersonDansEtab(eleveDto.getPersonneId(), etabIdList);
    if (! profilList.isEmpty()) {
      eleveData.setDroitEleve(profilList.contains(ProfilEnum.PROFIL_ELEVE));
      eleveData.setDroitEnseignant(profilList.contains(ProfilEnum.PROFIL_ENSEIGNANT));
      eleveData.setDroitPersonnel(profilList.contains(ProfilEnum.PROFIL_PERSONNEL));
      eleveData.setDroitParent(profilList.contains(ProfilEnum.PROFIL_PARENT));
      eleveData.setDroitInvite(profilList.contains(ProfilEnum.PROFIL_INVITE));
    }
    return eleveData;

  }

  /**
   * Lists students matched by nomStr with identity fields only, for search results.
   */
  @GwtRpcSecured
  @GwtPorteurContext
  public List<EleveData> getElevesEtablissementRecherche(String etablissementStr, String nomStr)
  throws ServiceTechniqueException, ServiceFonctionnelleException {
    List<EleveData> resultatList = new ArrayList<EleveData>();
    Long etablissementId = Long.valueOf(etablissementStr);
    // Lighter search: one business call, with no classes, contacts, account status, public page or
    // rights filled in.
    List<EleveDto> eleveDtoList = eleveBusiness.getEleveDtoListParEtablissementEleveNomSansProfils(etablissementId, nomStr, false);
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    for (EleveDto eleveDto : eleveDtoList) {
      EleveData eleveData = new EleveData();
      eleveData.setNom(eleveDto.getNomUsage().toUpperCase());
      eleveData.setPrenom(eleveDto.getPrenom());
      eleveData.setAge("");
      eleveData.setAlias(eleveDto.getAlias());
      eleveData.setRattachement(eleveDto.getMefDto().getLibelle());
      eleveData.setLogin(eleveDto.getLogin());
      eleveData.setAlias(eleveDto.getAlias());
      eleveData.setId(eleveDto.getPersonneId().toString());
      eleveData.setTextField(eleveDto.getNomUsage().toUpperCase(), eleveDto.getPrenom(), eleveDto.getAlias(), eleveDto.getDateNaissance() == null ? "" : simpleDateFormat.format(eleveDto.getDateNaissance()));
      resultatList.add(eleveData);
    }
    return resultatList;
  }

  /**
   * Lists the persons of one profile in an establishment, mapped to the common PersonnesProfsData
   * shape.
   */
  @GwtRpcSecured
  @GwtPorteurContext
  public List<PersonnesProfsData> getPersonnesEtablissement(String profil, String etablissementStr, String nom) throws Exception {
    // With a single "y" SimpleDateFormat prints the full year, so 3 March 2009 gives "03/03/2009",
    // as with "dd/MM/yyyy".
    DateFormat dateFormat = new SimpleDateFormat("dd/MM/y");
    // A null profil throws NullPointerException here; the branches are tried in order, and a value
    // matching none of them returns null.
    if (profil.equals(ProfilEnum.PROFIL_ELEVE.getProfilStr())) {
      // Students go through the full listing, so its per-student public page and profile calls are
      // made even though their results are not copied.
      List<EleveData> result = getElevesEtablissement(etablissementStr, nom);
      List<PersonnesProfsData> listPersonnesProfsData = new ArrayList<PersonnesProfsData>();
      for (EleveData eleveData : result) {
        PersonnesProfsData personnesProfsData = new PersonnesProfsData();
        personnesProfsData.setNom(eleveData.getNom());
        personnesProfsData.setPrenom(eleveData.getPrenom());
        personnesProfsData.setRattachement(eleveData.getRattachement());
        personnesProfsData.setLogin(eleveData.getLogin());
        personnesProfsData.setAlias(eleveData.getAlias());
        personnesProfsData.setTelephone1(eleveData.getTelephone1());
        personnesProfsData.setTelephone2(eleveData.getTelephone2());
        personnesProfsData.setTelephone3("");
        // Fields with no counterpart for this profile are given fixed placeholder values.
        personnesProfsData.setAdminLocal("false");
        personnesProfsData.setPost("");
        personnesProfsData.setMail(eleveData.getMail());
        // The status is always "actif" in this view, whatever status getElevesEtablissement
        // computed.
        personnesProfsData.setStatutCompte("actif");
        personnesProfsData.setDateNaissanceStr(eleveData.getDateNaissance());
        personnesProfsData.setId(eleveData.getId());
        personnesProfsData.setMatiereEnseigneStr("");
        personnesProfsData.setDisciplines("");
        personnesProfsData.setScolariteBln(false);
        personnesProfsData.setPagePubliqueBln(false);
        personnesProfsData.setTextField(eleveData.getNom(), eleveData.getPrenom(), eleveData.getAlias());
        personnesProfsData.setTextRattachementField(eleveData.getNom(), eleveData.getPrenom(), eleveData.getAlias(), eleveData.getDateNaissance() == null ? "" : dateFormat.format(eleveData.getDateNaissance()));
        listPersonnesProfsData.add(personnesProfsData);
      }
      return listPersonnesProfsData;
    }
    if (profil.equals(ProfilEnum.PROFIL_ENSEIGNANT.getProfilStr())) {
      return getEnseignantsEtablissement(etablissementStr, nom);
    }
    if (profil.equals(ProfilEnum.PROFIL_PERSONNEL.getProfilStr())) {
      return getPersEducEtablissement(etablissementStr, nom);
    }
    if (profil.equals(ProfilEnum.PROFIL_PARENT.getProfilStr())) {
      List<ParentsData> result = getParentsEtablissement(etablissementStr, nom);
      List<PersonnesProfsData> listPersonnesProfsData = new ArrayList<PersonnesProfsData>();
      for (ParentsData parentsData : result) {
        PersonnesProfsData personnesProfsData = new PersonnesProfsData();
        personnesProfsData.setNom(parentsData.getNom());
        personnesProfsData.setPrenom(parentsData.getPrenom());
        personnesProfsData.setRattachement(parentsData.getRattachement());
        personnesProfsData.setLogin(parentsData.getLogin());
        personnesProfsData.setAlias(parentsData.getAlias());
        personnesProfsData.setTelephone1(parentsData.getTelephone1());
        personnesProfsData.setTelephone2(parentsData.getTelephone2());
        personnesProfsData.setTelephone3("");
        personnesProfsData.setAdminLocal("false");
        personnesProfsData.setPost("");
        personnesProfsData.setMail(parentsData.getMail());
        personnesProfsData.setStatutCompte("actif");
        personnesProfsData.setDateNaissanceStr(parentsData.getDateNaissance());
        personnesProfsData.setId(parentsData.getId());
        personnesProfsData.setMatiereEnseigneStr("");
        personnesProfsData.setDisciplines("");
        personnesProfsData.setScolariteBln(false);
        personnesProfsData.setPagePubliqueBln(false);
        personnesProfsData.setTextField(parentsData.getNom(), parentsData.getPrenom(), parentsData.getAlias());
        personnesProfsData.setTextRattachementField(parentsData.getNom(), parentsData.getPrenom(), parentsData.getAlias(), parentsData.getDateNaissance() == null ? "" : dateFormat.format(parentsData.getDateNaissance()));
        listPersonnesProfsData.add(personnesProfsData);
      }
      return listPersonnesProfsData;

    }
    // Invited persons come from AutreBusiness and have no rattachement, so that field is left
    // empty.
    if (profil.equals(ProfilEnum.PROFIL_INVITE.getProfilStr())) {
      List<PersonnesProfsData> listPersonnesProfsData = new ArrayList<PersonnesProfsData>();
      List<AutreDto> autreDtoList = new ArrayList<AutreDto>();
      autreDtoList = autreBusiness.getAutreDtoListParNomParEtablissement(nom, new Long(etablissementStr), false);
      for (AutreDto autreDto : autreDtoList) {
        PersonnesProfsData personnesProfsData = new PersonnesProfsData();
        // nomUsage is passed as stored, not uppercased as in the student listing.
        personnesProfsData.setNom(autreDto.getNomUsage());
        personnesProfsData.setPrenom(autreDto.getPrenom());
        personnesProfsData.setRattachement("");
        personnesProfsData.setLogin(autreDto.getLogin());
        personnesProfsData.setAlias(autreDto.getAlias());
        personnesProfsData.setTelephone1(autreDto.getTelephonePersonnel());
        personnesProfsData.setTelephone2(autreDto.getTelephonePortable());
        personnesProfsData.setTelephone3("");
        personnesProfsData.setAdminLocal("false");
        personnesProfsData.setPost("");
        personnesProfsData.setMail(autreDto.getEmail());
        personnesProfsData.setStatutCompte("actif");
        personnesProfsData.setDateNaissanceStr(autreDto.getDateNaissance());
        personnesProfsData.setId(autreDto.getPersonneId().toString());
        personnesProfsData.setMatiereEnseigneStr("");
        personnesProfsData.setDisciplines("");
        personnesProfsData.setScolariteBln(false);
        personnesProfsData.setPagePubliqueBln(false);
        personnesProfsData.setTextField(autreDto.getNomUsage(), autreDto.getPrenom(), autreDto.getAlias());
        personnesProfsData.setTextRattachementField(autreDto.getNomUsage(), autreDto.getPrenom(), autreDto.getAlias(), autreDto.getDateNaissance() == null ? "" : dateFormat.format(autreDto.getDateNaissance()));
        listPersonnesProfsData.add(personnesProfsData);
      }
      return listPersonnesProfsData;

    }
    // Callers get null, not an empty list, for an unknown profil.
    return null;
  }


  /**
   * Lists persons of a profile whose accounts were created manually; only students, teachers and
   * staff are handled.
   */
  @GwtRpcSecured
  @GwtPorteurContext
  public List<PersonnesProfsData> getPersonnesEtablissementCompteManuel(String profil, String etablissementStr, String nom) throws Exception {
    // Same formatter pattern as getPersonnesEtablissement, so birth dates print alike in both
    // views.
    DateFormat dateFormat = new SimpleDateFormat("dd/MM/y");

    Long etablissementId = new Long(etablissementStr);
    if (profil.equals(ProfilEnum.PROFIL_ELEVE.getProfilStr())) {
      // Students are selected by establishment and non-AAF account only; nom takes no part in this
      // query.
      List<EleveDto> eleveDtoList = eleveBusiness.getEleveDtoListParEtablissementParAafFalse(etablissementId);
      List<PersonnesProfsData> listPersonnesProfsData = new ArrayList<PersonnesProfsData>();
      for (EleveDto eleveDto : eleveDtoList) {
        PersonnesProfsData personnesProfsData = new PersonnesProfsData();
        personnesProfsData.setNom(eleveDto.getNomUsage());
        personnesProfsData.setPrenom(eleveDto.getPrenom());
        personnesProfsData.setLogin(eleveDto.getLogin());
        personnesProfsData.setAlias(eleveDto.getAlias());
        personnesProfsData.setDateNaissanceStr(eleveDto.getDateNaissance());
        personnesProfsData.setId(eleveDto.getPersonneId().toString());
        personnesProfsData.setMatiereEnseigneStr("");
        personnesProfsData.setDisciplines("");
        personnesProfsData.setScolariteBln(false);
        personnesProfsData.setPagePubliqueBln(false);
        personnesProfsData.setTextField(eleveDto.getNomUsage(), eleveDto.getPrenom(), eleveDto.getAlias());
        personnesProfsData.setTextRattachementField(eleveDto.getNomUsage(), eleveDto.getPrenom(), eleveDto.getAlias(), eleveDto.getDateNaissance() == null ? "" : dateFormat.format(eleveDto.getDateNaissance()));
        listPersonnesProfsData.add(personnesProfsData);
      }
      return listPersonnesProfsData;

    }
    if (profil.equals(ProfilEnum.PROFIL_ENSEIGNANT.getProfilStr())) {
      return getEnseignantsEtablissementCompteManuel(etablissementStr, nom);
    }
    if (profil.equals(ProfilEnum.PROFIL_PERSONNEL.getProfilStr())) {
      return getPersEducEtablissementCompteManuel(etablissementStr, nom);
    }

    return null;
  }


  @GwtRpcSecured
  @GwtPorteurContext
  public List<PersonnesProfsData> getPersonnesEtablissementAafFalse(String profil, String etablissementStr) throws Exception {
    // Delegates with nom set to "", so the result follows the same profile rules, including null
    // for a profile with no branch.
    return getPersonnesEtablissementCompteManuel(profil, etablissementStr, "");
  }
}
