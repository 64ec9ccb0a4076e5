/*
 * Holds one request as a mutable bean: plain values are kept in private fields, and related
 * records are nested as PersonnesProfsDto for the requester, EtablissementDto for the
 * establishment and ProfilDto for each id/label reference value (service, reception channel,
 * priority, type, criticality, severity). Several facts are kept twice in different forms:
 * establishment as a DTO and as a string, service as a DTO and as a string, state as an int and as
 * a string. No setter updates the other form, so whoever fills the bean must keep each pair
 * consistent. Nothing is validated, and every field except jira starts null, 0 or false.
 */
package org.valnorex.socle.api.admin.dto;

import java.sql.Time;
import java.util.Date;

import org.valnorex.socle.api.admin.dto.reference.Dto;

/**
 * DTO DemandeDto.
 */
public class DemandeDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** jira */
	private Boolean jira = Boolean.FALSE;

	/**
	 * jira is the only field initialised explicitly, so a fresh bean answers FALSE rather than
	 * null; it can still become null if setJira(null) is called.
	 */
	public Boolean getJira() {
		return jira;
	}

	public void setJira(Boolean jira) {
		this.jira = jira;
	}

	/** id */
	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/** demandeur dto */
	private PersonnesProfsDto demandeurDto;

	/**
	 * The requester is held by reference, so changes made later to the returned PersonnesProfsDto
	 * show through this request.
	 */
	public PersonnesProfsDto getDemandeurDto() {
		return demandeurDto;
	}

	public void setDemandeurDto(PersonnesProfsDto demandeurDto) {
		this.demandeurDto = demandeurDto;
	}

	/** etablissement dto */
	private EtablissementDto etablissementDto;

	public EtablissementDto getEtablissementDto() {
		return etablissementDto;
	}

	public void setEtablissementDto(EtablissementDto etablissementDto) {
		this.etablissementDto = etablissementDto;
	}

	/** établissement, sous le nom que lui donne la console (copie vers la présentation) */
	public EtablissementDto getEtablissementBaseModel() {
		// Returns the very same object as getEtablissementDto; with no setter of its own,
		// setEtablissementDto is the only way to change what both getters return.
		return etablissementDto;
	}

	/** service demande str */
	private String serviceDemandeStr;

	/**
	 * Kept apart from serviceDemandeDto; setting one leaves the other unchanged.
	 */
	public String getServiceDemandeStr() {
		return serviceDemandeStr;
	}

	public void setServiceDemandeStr(String serviceDemandeStr) {
		this.serviceDemandeStr = serviceDemandeStr;
	}

	/** service demande dto */
	private ProfilDto serviceDemandeDto;

	public ProfilDto getServiceDemandeDto() {
		return serviceDemandeDto;
	}

	public void setServiceDemandeDto(ProfilDto serviceDemandeDto) {
		this.serviceDemandeDto = serviceDemandeDto;
	}

	/** resume */
	private String resume;

	public String getResume() {
		return resume;
	}

	public void setResume(String resume) {
		this.resume = resume;
	}

	/** probleme */
	private String probleme;

	public String getProbleme() {
		return probleme;
	}

	public void setProbleme(String probleme) {
		this.probleme = probleme;
	}

	/** moyen reception demande dto */
	private ProfilDto moyenReceptionDemandeDto;

	public ProfilDto getMoyenReceptionDemandeDto() {
		return moyenReceptionDemandeDto;
	}

	public void setMoyenReceptionDemandeDto(ProfilDto moyenReceptionDemandeDto) {
		this.moyenReceptionDemandeDto = moyenReceptionDemandeDto;
	}

	/** date creation */
	private Date dateCreation;

	/**
	 * Every Date and Time field is assigned and returned without a copy, so mutating a returned
	 * instance changes this bean.
	 */
	public Date getDateCreation() {
		return dateCreation;
	}

	public void setDateCreation(Date dateCreation) {
		this.dateCreation = dateCreation;
	}

	/** reception dt */
	private Date receptionDt;

	/**
	 * receptionDt, receptionDtFull and receptionTime are three independent fields; nothing here
	 * derives one from another, so each must be set on its own.
	 */
	public Date getReceptionDt() {
		return receptionDt;
	}

	public void setReceptionDt(Date receptionDt) {
		this.receptionDt = receptionDt;
	}

	/** reception dt full */
	private Date receptionDtFull;

	public Date getReceptionDtFull() {
		return receptionDtFull;
	}

	public void setReceptionDtFull(Date receptionDtFull) {
		this.receptionDtFull = receptionDtFull;
	}

	/** reception time */
	private Time receptionTime;

	public Time getReceptionTime() {
		return receptionTime;
	}

	public void setReceptionTime(Time receptionTime) {
		this.receptionTime = receptionTime;
	}

	/** intervenant */
	private Long intervenant;

	/**
	 * intervenant and creePar are plain Long identifiers, not nested DTOs, and are null until set.
	 */
	public Long getIntervenant() {
		return intervenant;
	}

	public void setIntervenant(Long intervenant) {
		this.intervenant = intervenant;
	}

	/** priorite */
	private ProfilDto priorite;

	public ProfilDto getPriorite() {
		return priorite;
	}

	public void setPriorite(ProfilDto priorite) {
		this.priorite = priorite;
	}

	/** type demande dto */
	private ProfilDto typeDemandeDto;

	public ProfilDto getTypeDemandeDto() {
		return typeDemandeDto;
	}

	public void setTypeDemandeDto(ProfilDto typeDemandeDto) {
		this.typeDemandeDto = typeDemandeDto;
	}

	/** etablissement */
	private String etablissement;

	/**
	 * Plain-text establishment, separate from etablissementDto; neither setter updates the other.
	 */
	public String getEtablissement() {
		return etablissement;
	}

	public void setEtablissement(String etablissement) {
		this.etablissement = etablissement;
	}

	/** nom fichier str */
	private String nomFichierStr;

	public String getNomFichierStr() {
		return nomFichierStr;
	}

	public void setNomFichierStr(String nomFichierStr) {
		this.nomFichierStr = nomFichierStr;
	}

	/** criticite demande dto */
	private ProfilDto criticiteDemandeDto;

	public ProfilDto getCriticiteDemandeDto() {
		return criticiteDemandeDto;
	}

	public void setCriticiteDemandeDto(ProfilDto criticiteDemandeDto) {
		this.criticiteDemandeDto = criticiteDemandeDto;
	}

	/** etat id */
	private int etatId;

	/**
	 * Primitive int, so an unset state reads as 0 and cannot be told apart from a real state 0;
	 * the etat string is kept separately.
	 */
	public int getEtatId() {
		return etatId;
	}

	public void setEtatId(int etatId) {
		this.etatId = etatId;
	}

	/** severite demande dto */
	private ProfilDto severiteDemandeDto;

	public ProfilDto getSeveriteDemandeDto() {
		return severiteDemandeDto;
	}

	public void setSeveriteDemandeDto(ProfilDto severiteDemandeDto) {
		this.severiteDemandeDto = severiteDemandeDto;
	}

	/** cloture dt */
	private Date clotureDt;

	public Date getClotureDt() {
		return clotureDt;
	}

	public void setClotureDt(Date clotureDt) {
		this.clotureDt = clotureDt;
	}

	/** cloture time */
	private Time clotureTime;

	public Time getClotureTime() {
		return clotureTime;
	}

	public void setClotureTime(Time clotureTime) {
		this.clotureTime = clotureTime;
	}

	/** cree par */
	private Long creePar;

	public Long getCreePar() {
		return creePar;
	}

	public void setCreePar(Long creePar) {
		this.creePar = creePar;
	}

	/** contact mail */
	private boolean contactMail;

	/**
	 * contactMail and contactTelephone are primitive booleans that default to false, which is why
	 * their getters use the "is" prefix.
	 */
	public boolean isContactMail() {
		return contactMail;
	}

	public void setContactMail(boolean contactMail) {
		this.contactMail = contactMail;
	}

	/** courriel de la demande (celui enregistré, sinon celui du demandeur) */
	private String mail;

	/**
	 * Returns the stored field unchanged; this class never consults demandeurDto to supply a
	 * value.
	 */
	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	/** contact telephone */
	private boolean contactTelephone;

	public boolean isContactTelephone() {
		return contactTelephone;
	}

	public void setContactTelephone(boolean contactTelephone) {
		this.contactTelephone = contactTelephone;
	}

	/** date derniere action */
	private Date dateDerniereAction;

	public Date getDateDerniereAction() {
		return dateDerniereAction;
	}

	public void setDateDerniereAction(Date dateDerniereAction) {
		this.dateDerniereAction = dateDerniereAction;
	}

	/** etat */
	private String etat;

	public String getEtat() {
		return etat;
	}

	public void setEtat(String etat) {
		this.etat = etat;
	}

	/** resolution bln */
	private boolean resolutionBln;

	/**
	 * resolutionBln and solution are independent: a true flag does not require a solution text,
	 * and the reverse also holds.
	 */
	public boolean isResolutionBln() {
		return resolutionBln;
	}

	public void setResolutionBln(boolean resolutionBln) {
		this.resolutionBln = resolutionBln;
	}

	/** solution */
	private String solution;

	public String getSolution() {
		return solution;
	}

	public void setSolution(String solution) {
		this.solution = solution;
	}
}
