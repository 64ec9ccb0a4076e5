/*
 * Wraps an existing student DTO so that it can carry one extra value, an activation code, while
 * still being usable wherever an EleveDto is expected. Each overridden getter and setter forwards
 * to the wrapped instance, so reads return its values and writes change it; the wrapper and any
 * other holder of that source instance see the same data. The only state the wrapper keeps for
 * itself is codeActivation, and the fields it inherits from EleveDto are never filled by its
 * constructor. The intended order is to build it around a non-null source, then set the code.
 */
package org.valnorex.services.moncompte.actions.moncompte.model;

import java.util.Date;
import java.util.List;

import org.valnorex.socle.api.annuaire.dto.EleveDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.FiliereDto;
import org.valnorex.socle.api.annuaire.dto.LienPersonneEleveDto;
import org.valnorex.socle.api.annuaire.dto.MefDto;
import org.valnorex.socle.api.annuaire.dto.NiveauFormationDiplomeDto;
import org.valnorex.socle.api.annuaire.dto.NiveauFormationDto;
import org.valnorex.socle.api.annuaire.dto.RegimeDto;
import org.valnorex.socle.api.annuaire.dto.RelClasseEleveDto;
import org.valnorex.socle.api.annuaire.dto.RelDisciplineFonctionEtablissementEleveDto;
import org.valnorex.socle.api.annuaire.dto.RelGroupeEleveDto;
import org.valnorex.socle.api.annuaire.dto.RelMatiereEleveDto;
import org.valnorex.socle.api.annuaire.dto.RelPersonneProfilDto;
import org.valnorex.socle.api.annuaire.dto.SpecialiteDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;

/**
 * DTO d'élève auquel on ajoute le code d'activation
 */
public class EleveDtoAvecCodeActivation extends EleveDto {

  /**
   * Fixed serialization version for this subclass. Because eleveSource is not transient, the
   * wrapped student would be written along with the wrapper by Java serialization if the type is
   * serializable.
   */
  private static final long serialVersionUID = -4397345345318607926L;

  /**
   * Single target of every delegating override below. Any override that reads or writes student
   * data must go through this reference, not through the inherited superclass state, which nothing
   * here fills in.
   */
  private EleveDto eleveSource;


  /**
   * Only reachable from inside the class. An instance built this way has a null eleveSource, so
   * every forwarded getter, setter and hashCode on it would throw NullPointerException.
   */
  private EleveDtoAvecCodeActivation() {
  }

  /**
   * Held only by the wrapper and never passed to eleveSource, so the code is lost if callers keep
   * the source instead of this object.
   */
  private String codeActivation;


  /**
   * Stores the reference as given, with no copy and no null check; a null argument does not fail
   * here but at the first forwarded call. The implicit super() call leaves the inherited EleveDto
   * fields at their defaults, so any EleveDto method not overridden in this class works on that
   * empty state rather than on the source.
   */
  public EleveDtoAvecCodeActivation(EleveDto eleveSource) {
    this.eleveSource = eleveSource;
  }

  /**
   * Forwards straight to the source. The same pattern runs through every overridden getter, so the
   * wrapper never caches a value and always reflects later changes made to the source through
   * either object.
   */
  @Override
  public String getAdressePersonnelle() {
    return eleveSource.getAdressePersonnelle();
  }

  @Override
  public String getAlias() {
    return eleveSource.getAlias();
  }

  @Override
  public String getCivilite() {
    return eleveSource.getCivilite();
  }

  @Override
  public String getCodePostalPersonnelle() {
    return eleveSource.getCodePostalPersonnelle();
  }

  /**
   * Returns the source's Date object itself; this method makes no defensive copy, so mutating it
   * changes the date seen through the source too.
   */
  @Override
  public Date getDateConnexion() {
    return eleveSource.getDateConnexion();
  }

  @Override
  public Date getDateDerniereConnexion() {
    return eleveSource.getDateDerniereConnexion();
  }

  @Override
  public Date getDateFinBlocageCompte() {
    return eleveSource.getDateFinBlocageCompte();
  }

  @Override
  public Date getDateNaissance() {
    return eleveSource.getDateNaissance();
  }

  @Override
  public Date getDateSuppression() {
    return eleveSource.getDateSuppression();
  }

  @Override
  public Date getDateSuspension() {
    return eleveSource.getDateSuspension();
  }

  @Override
  public String getDelegueAutres() {
    return eleveSource.getDelegueAutres();
  }

  @Override
  public String getDepartementNaissance() {
    return eleveSource.getDepartementNaissance();
  }

  @Override
  public String getEmail() {
    return eleveSource.getEmail();
  }

  @Override
  public String getEmailAaf() {
    return eleveSource.getEmailAaf();
  }

  @Override
  public String getEmailEnt() {
    return eleveSource.getEmailEnt();
  }

  @Override
  public String getEmailRedirection() {
    return eleveSource.getEmailRedirection();
  }

  @Override
  public EtablissementDto getEtablissementDto() {
    return eleveSource.getEtablissementDto();
  }

  @Override
  public String getFax() {
    return eleveSource.getFax();
  }

  @Override
  public FiliereDto getFiliereDto() {
    return eleveSource.getFiliereDto();
  }

  @Override
  public Long getIdSconet() {
    return eleveSource.getIdSconet();
  }

  @Override
  public Long getJointure() {
    return eleveSource.getJointure();
  }

  /**
   * Hands back whatever list the source returns, with no copy or wrapping here, so adding or
   * removing links through the result acts on the source's own list if the source exposes it
   * directly.
   */
  @Override
  public List<LienPersonneEleveDto> getLienPersonneEleveDtoList() {
    return eleveSource.getLienPersonneEleveDtoList();
  }

  @Override
  public String getLogin() {
    return eleveSource.getLogin();
  }

  @Override
  public MefDto getMefDto() {
    return eleveSource.getMefDto();
  }

  @Override
  public String getMefRattachement() {
    return eleveSource.getMefRattachement();
  }

  @Override
  public String getMotPasse() {
    return eleveSource.getMotPasse();
  }

  @Override
  public NiveauFormationDiplomeDto getNiveauFormationDiplomeDto() {
    return eleveSource.getNiveauFormationDiplomeDto();
  }

  @Override
  public NiveauFormationDto getNiveauFormationDto() {
    return eleveSource.getNiveauFormationDto();
  }

  @Override
  public String getNomAffichage() {
    return eleveSource.getNomAffichage();
  }

  @Override
  public String getNomCanonique() {
    return eleveSource.getNomCanonique();
  }

  @Override
  public String getNomPatronymique() {
    return eleveSource.getNomPatronymique();
  }

  @Override
  public String getNomPrenomFormates() {
    return eleveSource.getNomPrenomFormates();
  }

  @Override
  public String getNomUsage() {
    return eleveSource.getNomUsage();
  }

  @Override
  public String getNumeroBureau() {
    return eleveSource.getNumeroBureau();
  }

  @Override
  public String getPaysNaissance() {
    return eleveSource.getPaysNaissance();
  }

  @Override
  public String getPaysPersonnelle() {
    return eleveSource.getPaysPersonnelle();
  }

  /**
   * The visibility settings are plain ints read from the source; this class attaches no meaning or
   * range to them, it only relays the value.
   */
  @Override
  public int getPersoDataVisibleEleve() {
    return eleveSource.getPersoDataVisibleEleve();
  }

  @Override
  public int getPersoDataVisibleEnseignant() {
    return eleveSource.getPersoDataVisibleEnseignant();
  }

  @Override
  public int getPersoDataVisibleInvite() {
    return eleveSource.getPersoDataVisibleInvite();
  }

  @Override
  public int getPersoDataVisibleNonEnseign() {
    return eleveSource.getPersoDataVisibleNonEnseign();
  }

  @Override
  public int getPersoDataVisiblePersreleleve() {
    return eleveSource.getPersoDataVisiblePersreleleve();
  }

  @Override
  public Long getPersonneId() {
    return eleveSource.getPersonneId();
  }

  @Override
  public String getPhoto() {
    return eleveSource.getPhoto();
  }

  @Override
  public String getPrenom() {
    return eleveSource.getPrenom();
  }

  @Override
  public String getPrenomsAutre() {
    return eleveSource.getPrenomsAutre();
  }

  /**
   * The establishment id passes through unchanged, including null, so matching rules and null
   * handling are entirely those of the source's implementation.
   */
  @Override
  public List<ProfilEnum> getProfilListParEtab(Long etablissementId) {
    return eleveSource.getProfilListParEtab(etablissementId);
  }

  /**
   * The id list is forwarded as is; an empty or null list is interpreted by the source, not
   * checked here.
   */
  @Override
  public List<RelPersonneProfilDto> getProfilListParEtabList(List<Long> etablissementIdList) {
    return eleveSource.getProfilListParEtabList(etablissementIdList);
  }

  @Override
  public String getQuestionSecrete() {
    return eleveSource.getQuestionSecrete();
  }

  @Override
  public RegimeDto getRegimeDto() {
    return eleveSource.getRegimeDto();
  }

  @Override
  public List<RelClasseEleveDto> getRelClasseEleveDtoList() {
    return eleveSource.getRelClasseEleveDtoList();
  }

  @Override
  public List<RelDisciplineFonctionEtablissementEleveDto> getRelDisciplineFonctionEtablissementEleveDtoList() {
    return eleveSource.getRelDisciplineFonctionEtablissementEleveDtoList();
  }

  @Override
  public List<RelGroupeEleveDto> getRelGroupeEleveDtoList() {
    return eleveSource.getRelGroupeEleveDtoList();
  }

  @Override
  public List<RelMatiereEleveDto> getRelMatiereEleveDtoList() {
    return eleveSource.getRelMatiereEleveDtoList();
  }

  @Override
  public List<RelPersonneProfilDto> getRelPersonneProfilDtoList() {
    return eleveSource.getRelPersonneProfilDtoList();
  }

  @Override
  public String getReponseSecrete() {
    return eleveSource.getReponseSecrete();
  }

  @Override
  public String getSexe() {
    return eleveSource.getSexe();
  }

  @Override
  public SpecialiteDto getSpecialiteDto() {
    return eleveSource.getSpecialiteDto();
  }

  @Override
  public String getStatut() {
    return eleveSource.getStatut();
  }

  @Override
  public String getTelephonePersonnel() {
    return eleveSource.getTelephonePersonnel();
  }

  @Override
  public String getTelephonePortable() {
    return eleveSource.getTelephonePortable();
  }

  @Override
  public String getTelephoneProfessionnel() {
    return eleveSource.getTelephoneProfessionnel();
  }

  @Override
  public String getTitre() {
    return eleveSource.getTitre();
  }

  @Override
  public List<ProfilEnum> getTypeProfil() {
    return eleveSource.getTypeProfil();
  }

  @Override
  public String getVilleNaissance() {
    return eleveSource.getVilleNaissance();
  }

  @Override
  public String getVillePersonnelle() {
    return eleveSource.getVillePersonnelle();
  }

  /**
   * Uses the source's hash, so a wrapper hashes the same as the student it wraps and two wrappers
   * around one source hash alike. The activation code does not contribute, so changing it leaves
   * the hash unchanged.
   */
  @Override
  public int hashCode() {
    return eleveSource.hashCode();
  }

  /**
   * Boolean flags, like the other getters, come from the source and have no separate copy in the
   * wrapper.
   */
  @Override
  public boolean isBoursier() {
    return eleveSource.isBoursier();
  }

  @Override
  public boolean isCompteAAF() {
    return eleveSource.isCompteAAF();
  }

  @Override
  public boolean isCompteInitialise() {
    return eleveSource.isCompteInitialise();
  }

  @Override
  public boolean isDelegueClasse() {
    return eleveSource.isDelegueClasse();
  }

  @Override
  public boolean isMajeur() {
    return eleveSource.isMajeur();
  }

  @Override
  public boolean isMajeurAnticipe() {
    return eleveSource.isMajeurAnticipe();
  }

  @Override
  public boolean isMotPasseReinitialise() {
    return eleveSource.isMotPasseReinitialise();
  }

  /**
   * Both arguments are passed on unchanged; the profile check is done wholly by the wrapped
   * student.
   */
  @Override
  public boolean isProfilEtab(ProfilEnum profilEnum, Long etablissementId) {
    return eleveSource.isProfilEtab(profilEnum, etablissementId);
  }

  /**
   * Same forwarding as the single-establishment check, with the list handed over without any
   * filtering or copying.
   */
  @Override
  public boolean isProfilEtabList(ProfilEnum profilEnum, List<Long> etablissementIdList) {
    return eleveSource.isProfilEtabList(profilEnum, etablissementIdList);
  }

  /**
   * Whether the profile exists for at least one establishment is decided by the source; the
   * wrapper adds nothing.
   */
  @Override
  public boolean isProfilPourAuMoinsUnEtab(ProfilEnum profilEnum) {
    return eleveSource.isProfilPourAuMoinsUnEtab(profilEnum);
  }

  @Override
  public boolean isTransport() {
    return eleveSource.isTransport();
  }

  /**
   * Writes go to the source, not to inherited fields. This holds for every overridden setter, so a
   * value set through the wrapper is immediately visible to other code holding the original
   * EleveDto.
   */
  @Override
  public void setAdressePersonnelle(String adressePersonnelle) {
    eleveSource.setAdressePersonnelle(adressePersonnelle);
  }

  @Override
  public void setAlias(String alias) {
    eleveSource.setAlias(alias);
  }

  @Override
  public void setBoursier(boolean boursier) {
    eleveSource.setBoursier(boursier);
  }

  @Override
  public void setCivilite(String civilite) {
    eleveSource.setCivilite(civilite);
  }

  @Override
  public void setCodePostalPersonnelle(String codePostalPersonnelle) {
    eleveSource.setCodePostalPersonnelle(codePostalPersonnelle);
  }

  @Override
  public void setCompteAAF(boolean compteAAF) {
    eleveSource.setCompteAAF(compteAAF);
  }

  @Override
  public void setCompteInitialise(boolean compteInitialise) {
    eleveSource.setCompteInitialise(compteInitialise);
  }

  /**
   * The given Date reference is stored by the source as passed from here; later changes the caller
   * makes to that Date may show through both objects.
   */
  @Override
  public void setDateConnexion(Date dateConnexion) {
    eleveSource.setDateConnexion(dateConnexion);
  }

  @Override
  public void setDateDerniereConnexion(Date dateDerniereConnexion) {
    eleveSource.setDateDerniereConnexion(dateDerniereConnexion);
  }

  @Override
  public void setDateFinBlocageCompte(Date dateFinBlocageCompte) {
    eleveSource.setDateFinBlocageCompte(dateFinBlocageCompte);
  }

  @Override
  public void setDateNaissance(Date dateNaissance) {
    eleveSource.setDateNaissance(dateNaissance);
  }

  @Override
  public void setDateSuppression(Date dateSuppression) {
    eleveSource.setDateSuppression(dateSuppression);
  }

  @Override
  public void setDateSuspension(Date dateSuspension) {
    eleveSource.setDateSuspension(dateSuspension);
  }

  @Override
  public void setDelegueAutres(String delegueAutres) {
    eleveSource.setDelegueAutres(delegueAutres);
  }

  @Override
  public void setDelegueClasse(boolean delegueClasse) {
    eleveSource.setDelegueClasse(delegueClasse);
  }

  @Override
  public void setDepartementNaissance(String departementNaissance) {
    eleveSource.setDepartementNaissance(departementNaissance);
  }

  @Override
  public void setEmail(String email) {
    eleveSource.setEmail(email);
  }

  @Override
  public void setEmailAaf(String emailAaf) {
    eleveSource.setEmailAaf(emailAaf);
  }

  @Override
  public void setEmailEnt(String emailEnt) {
    eleveSource.setEmailEnt(emailEnt);
  }

  @Override
  public void setEmailRedirection(String emailRedirection) {
    eleveSource.setEmailRedirection(emailRedirection);
  }

  @Override
  public void setEtablissementDto(EtablissementDto etablissementDto) {
    eleveSource.setEtablissementDto(etablissementDto);
  }

  @Override
  public void setFax(String fax) {
    eleveSource.setFax(fax);
  }

  @Override
  public void setFiliereDto(FiliereDto filiereDto) {
    eleveSource.setFiliereDto(filiereDto);
  }

  @Override
  public void setIdSconet(Long idSconet) {
    eleveSource.setIdSconet(idSconet);
  }

  @Override
  public void setJointure(Long jointure) {
    eleveSource.setJointure(jointure);
  }

  /**
   * The list reference goes straight to the source, so the caller and the source may end up
   * sharing one list.
   */
  @Override
  public void setLienPersonneEleveDtoList(List<LienPersonneEleveDto> lienPersonneEleveDtoList) {
    eleveSource.setLienPersonneEleveDtoList(lienPersonneEleveDtoList);
  }

  @Override
  public void setLogin(String login) {
    eleveSource.setLogin(login);
  }

  /**
   * Majority flags are set directly on the source; nothing here derives them from the birth date
   * or keeps them consistent with it.
   */
  @Override
  public void setMajeur(boolean majeur) {
    eleveSource.setMajeur(majeur);
  }

  @Override
  public void setMajeurAnticipe(boolean majeurAnticipe) {
    eleveSource.setMajeurAnticipe(majeurAnticipe);
  }

  @Override
  public void setMefDto(MefDto mefDto) {
    eleveSource.setMefDto(mefDto);
  }

  @Override
  public void setMefRattachement(String mefRattachement) {
    eleveSource.setMefRattachement(mefRattachement);
  }

  /**
   * Forwarded like every other setter; the wrapper keeps no copy of the value and does no
   * transformation on it.
   */
  @Override
  public void setMotPasse(String motPasse) {
    eleveSource.setMotPasse(motPasse);
  }

  @Override
  public void setMotPasseReinitialise(boolean motPasseReinitialise) {
    eleveSource.setMotPasseReinitialise(motPasseReinitialise);
  }

  @Override
  public void setNiveauFormationDiplomeDto(NiveauFormationDiplomeDto niveauFormationDiplomeDto) {
    eleveSource.setNiveauFormationDiplomeDto(niveauFormationDiplomeDto);
  }

  @Override
  public void setNiveauFormationDto(NiveauFormationDto niveauFormationDto) {
    eleveSource.setNiveauFormationDto(niveauFormationDto);
  }

  @Override
  public void setNomAffichage(String nomAffichage) {
    eleveSource.setNomAffichage(nomAffichage);
  }

  @Override
  public void setNomCanonique(String nomCanonique) {
    eleveSource.setNomCanonique(nomCanonique);
  }

  @Override
  public void setNomPatronymique(String nomPatronymique) {
    eleveSource.setNomPatronymique(nomPatronymique);
  }

  @Override
  public void setNomUsage(String nomUsage) {
    eleveSource.setNomUsage(nomUsage);
  }

  @Override
  public void setNumeroBureau(String numeroBureau) {
    eleveSource.setNumeroBureau(numeroBureau);
  }

  @Override
  public void setPaysNaissance(String paysNaissance) {
    eleveSource.setPaysNaissance(paysNaissance);
  }

  @Override
  public void setPaysPersonnelle(String paysPersonnelle) {
    eleveSource.setPaysPersonnelle(paysPersonnelle);
  }

  /**
   * Visibility ints are forwarded with no range check in this class, so any int reaches the
   * source.
   */
  @Override
  public void setPersoDataVisibleEleve(int persoDataVisibleEleve) {
    eleveSource.setPersoDataVisibleEleve(persoDataVisibleEleve);
  }

  @Override
  public void setPersoDataVisibleEnseignant(int persoDataVisibleEnseignant) {
    eleveSource.setPersoDataVisibleEnseignant(persoDataVisibleEnseignant);
  }

  @Override
  public void setPersoDataVisibleInvite(int persoDataVisibleInvite) {
    eleveSource.setPersoDataVisibleInvite(persoDataVisibleInvite);
  }

  @Override
  public void setPersoDataVisibleNonEnseign(int persoDataVisibleNonEnseign) {
    eleveSource.setPersoDataVisibleNonEnseign(persoDataVisibleNonEnseign);
  }

  @Override
  public void setPersoDataVisiblePersreleleve(int persoDataVisiblePersreleleve) {
    eleveSource.setPersoDataVisiblePersreleleve(persoDataVisiblePersreleleve);
  }

  /**
   * Changing the person id through the wrapper changes it on the source; since hashCode also
   * delegates, the wrapper's hash follows whatever the source computes after the change.
   */
  @Override
  public void setPersonneId(Long personneId) {
    eleveSource.setPersonneId(personneId);
  }

  @Override
  public void setPhoto(String photo) {
    eleveSource.setPhoto(photo);
  }

  @Override
  public void setPrenom(String prenom) {
    eleveSource.setPrenom(prenom);
  }

  @Override
  public void setPrenomsAutre(String prenomsAutre) {
    eleveSource.setPrenomsAutre(prenomsAutre);
  }

  @Override
  public void setQuestionSecrete(String questionSecrete) {
    eleveSource.setQuestionSecrete(questionSecrete);
  }

  @Override
  public void setRegimeDto(RegimeDto regimeDto) {
    eleveSource.setRegimeDto(regimeDto);
  }

  /**
   * Class membership list is handed to the source as given, sharing the reference with the caller.
   */
  @Override
  public void setRelClasseEleveDtoList(List<RelClasseEleveDto> relClasseEleveDtoList) {
    eleveSource.setRelClasseEleveDtoList(relClasseEleveDtoList);
  }

  @Override
  public void setRelDisciplineFonctionEtablissementEleveDtoList(List<RelDisciplineFonctionEtablissementEleveDto> relDisciplineFonctionEtablissementEleveDtoList) {
    eleveSource.setRelDisciplineFonctionEtablissementEleveDtoList(relDisciplineFonctionEtablissementEleveDtoList);
  }

  @Override
  public void setRelGroupeEleveDtoList(List<RelGroupeEleveDto> relGroupeEleveDtoList) {
    eleveSource.setRelGroupeEleveDtoList(relGroupeEleveDtoList);
  }

  @Override
  public void setRelMatiereEleveDtoList(List<RelMatiereEleveDto> relMatiereEleveDtoList) {
    eleveSource.setRelMatiereEleveDtoList(relMatiereEleveDtoList);
  }

  @Override
  public void setRelPersonneProfilDtoList(List<RelPersonneProfilDto> relPersonneProfilDtoList) {
    eleveSource.setRelPersonneProfilDtoList(relPersonneProfilDtoList);
  }

  @Override
  public void setReponseSecrete(String reponseSecrete) {
    eleveSource.setReponseSecrete(reponseSecrete);
  }

  @Override
  public void setSexe(String sexe) {
    eleveSource.setSexe(sexe);
  }

  @Override
  public void setSpecialiteDto(SpecialiteDto specialiteDto) {
    eleveSource.setSpecialiteDto(specialiteDto);
  }

  @Override
  public void setStatut(String statut) {
    eleveSource.setStatut(statut);
  }

  @Override
  public void setTelephonePersonnel(String telephonePersonnel) {
    eleveSource.setTelephonePersonnel(telephonePersonnel);
  }

  @Override
  public void setTelephonePortable(String telephonePortable) {
    eleveSource.setTelephonePortable(telephonePortable);
  }

  @Override
  public void setTelephoneProfessionnel(String telephoneProfessionnel) {
    eleveSource.setTelephoneProfessionnel(telephoneProfessionnel);
  }

  @Override
  public void setTitre(String titre) {
    eleveSource.setTitre(titre);
  }

  /**
   * Boolean setters follow the same write-through rule as the string and date setters above.
   */
  @Override
  public void setTransport(boolean transport) {
    eleveSource.setTransport(transport);
  }

  @Override
  public void setVilleNaissance(String villeNaissance) {
    eleveSource.setVilleNaissance(villeNaissance);
  }

  /**
   * Last of the forwarded setters. Any setter that EleveDto may gain and that is not overridden
   * here would write only to the wrapper's inherited fields, out of reach of the forwarded
   * getters.
   */
  @Override
  public void setVillePersonnelle(String villePersonnelle) {
    eleveSource.setVillePersonnelle(villePersonnelle);
  }


  // === getters setters

  public String getCodeActivation() {
    // Read from the wrapper's own field; null until setCodeActivation is called.
    return codeActivation;
  }

  /**
   * Stores the code only on the wrapper. It neither validates the value nor touches eleveSource,
   * so it can be called before or after any forwarded setter and can be overwritten freely.
   */
  public void setCodeActivation(String codeActivation) {
    this.codeActivation = codeActivation;
  }
}
