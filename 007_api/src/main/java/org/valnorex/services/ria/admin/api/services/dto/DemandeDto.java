package org.valnorex.services.ria.admin.api.services.dto;

import com.extjs.gxt.ui.client.data.BeanModelTag;

import java.io.Serializable;
import java.sql.Time;
import java.util.Date;

import org.valnorex.services.ria.admin.api.dto.demande.CriticiteDemande;
import org.valnorex.services.ria.admin.api.dto.demande.MoyenReceptionDemande;
import org.valnorex.services.ria.admin.api.dto.demande.ServiceDemande;
import org.valnorex.services.ria.admin.api.dto.demande.SeveriteDemande;
import org.valnorex.services.ria.admin.api.dto.demande.TypeDemande;
import org.valnorex.services.ria.admin.api.services.data.PersonnesProfsData;

/**
 * Transfert des informations de la demande entre la présentation et la logique
 * métier
 * 
 * 
 */
public class DemandeDto implements BeanModelTag, Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = -632604672391060285L;

	/** id de la demande */
	private String id;
	/** établissement */
	private EtablissementBaseModel etablissementBaseModel;
	/** demande crée par ** */
	private Long creePar;
	/** demandeur */
	private PersonnesProfsData demandeur;	
	/**cheminFichierStr */
	private String cheminFichierStr;
	/** nomFichierStr */
	private String nomFichierStr;
	/** profil */
	private ProfilDto profil;
	/** Jira */
	private Boolean jira=false;
	/** telephone 1 */
	private String telephone1;
	/** telephone2 */
	private String telephone2;
	/**telephone3 */
	private String telephone3;	
	/** mail **/
	private String mail;
	/**contactMail*/
	private boolean contactMail;
	/**contactTelephone*/
	private boolean contactTelephone;
	/** date de creation */
	private Date dateCreation;
	/** date de cloture */
	private Date clotureDt;
	/** heure de cloture */
	private Time clotureTime;
	/** date de reception */
	private Date receptionDt;
	/** date de reception COMPLETE */
	private Date receptionDtFull;
	/** heure de reception */
	private Time receptionTime;	
	/**moyen reception demande */
	private MoyenReceptionDemande moyenReceptionDemande;
	/**type demande */
	private TypeDemande typeDemande;
	/**criticite demande */
	private CriticiteDemande criticiteDemande;
	/**severite demande */
	private SeveriteDemande severiteDemande;
	/** service*/
	private ServiceDemande serviceDemande;
	/** serviceDemandeStr*/
	private String serviceDemandeStr;
	/** intervenantArchive */
	private String intervenantArchive;
	/** résumé */
	private String resume;
	/** problème */
	private String probleme;
	/** solution */
	private String solution;
	/** intervenant */
	private String intervenant;
	/** date derniere action */
	private Date dateDerniereAction;
	/** etat */
	private String etat;
	/** établissement */
	private String etablissement;
	/** priorité */
	private ProfilDto priorite;
	/** resolution demande */
	private boolean resolutionBln;
	/** resolution etat demande */
	private String etatId;	
	
	
	
	/**
	 * Getters and setters store and return the same object reference. A Date, Time or DTO passed
	 * in is not copied, so changing it afterwards changes this demande too.
	 */
	public ProfilDto getProfil() {
		return profil;
	}
	public void setProfil(ProfilDto profil) {
		this.profil = profil;
	}
	public String getServiceDemandeStr() {
		return serviceDemandeStr;
	}
	public void setServiceDemandeStr(String serviceDemandeStr) {
		this.serviceDemandeStr = serviceDemandeStr;
	}
	/**
	 * resolutionBln is a primitive, so it reads false until set and can never be null, unlike the
	 * Boolean jira.
	 */
	public boolean isResolutionBln() {
		return resolutionBln;
	}
	public void setResolutionBln(boolean resolutionBln) {
		this.resolutionBln = resolutionBln;
	}
	/**
	 * The closing moment is split in two: clotureDt holds the date and clotureTime the hour.
	 * Neither setter updates the other, so callers must set both.
	 */
	public Date getClotureDt() {
		return clotureDt;
	}
	public void setClotureDt(Date clotureDt) {
		this.clotureDt = clotureDt;
	}
	/**
	 * etatId is independent of etat. Setting one leaves the other untouched, so the caller must
	 * keep both in step.
	 */
	public String getEtatId() {
		return etatId;
	}
	public void setEtatId(String etatId) {
		this.etatId = etatId;
	}
	
	/**
	 * No-argument constructor needed for serialization and bean-style creation. Every field then
	 * holds its Java default: null for objects and false for contactMail, contactTelephone and
	 * resolutionBln. jira starts false through its initializer.
	 */
	public DemandeDto() {
		
	}
	
	/**
	 * Constructeur
	 * 
	 * @param etablissement
	 */
	public DemandeDto(String etablissement) {
		// Only the etablissement label is set here. etablissementBaseModel stays null, so code
		// reading the structure model cannot rely on this constructor.
		this.etablissement = etablissement;
	}	
	
	/**
	 * @return the typeDemande
	 */
	public TypeDemande getTypeDemande() {
		return typeDemande;
	}
	/**
	 * @param typeDemande the typeDemande to set
	 */
	public void setTypeDemande(TypeDemande typeDemande) {
		this.typeDemande = typeDemande;
	}
	/**
	 * @return the criticiteDemande
	 */
	public CriticiteDemande getCriticiteDemande() {
		return criticiteDemande;
	}
	/**
	 * @param criticiteDemande the criticiteDemande to set
	 */
	public void setCriticiteDemande(CriticiteDemande criticiteDemande) {
		this.criticiteDemande = criticiteDemande;
	}
	/**
	 * @return the severiteDemande
	 */
	public SeveriteDemande getSeveriteDemande() {
		return severiteDemande;
	}
	/**
	 * @param severiteDemande the severiteDemande to set
	 */
	public void setSeveriteDemande(SeveriteDemande severiteDemande) {
		this.severiteDemande = severiteDemande;
	}
	/**
	 * @return the serviceDemande
	 */
	public ServiceDemande getServiceDemande() {
		return serviceDemande;
	}
	/**
	 * @param serviceDemande the serviceDemande to set
	 */
	public void setServiceDemande(ServiceDemande serviceDemande) {
		this.serviceDemande = serviceDemande;
	}
	/**
	 * @return the moyenReceptionDemande
	 */
	public MoyenReceptionDemande getMoyenReceptionDemande() {
		return moyenReceptionDemande;
	}
	/**
	 * @param moyenReceptionDemande the moyenReceptionDemande to set
	 */
	public void setMoyenReceptionDemande(
			MoyenReceptionDemande moyenReceptionDemande) {
		this.moyenReceptionDemande = moyenReceptionDemande;
	}
	/**
	 * @return the id
	 */
	public String getId() {
		// id is a String while creePar is a Long; no conversion between them happens here.
		return id;
	}
	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @return the etablissementBaseModel
	 */
	public EtablissementBaseModel getEtablissementBaseModel() {
		return etablissementBaseModel;
	}
	/**
	 * @param etablissementBaseModel the etablissementBaseModel to set
	 */
	public void setEtablissementBaseModel(
			EtablissementBaseModel etablissementBaseModel) {
		this.etablissementBaseModel = etablissementBaseModel;
	}	
	
	/**
	 * @return the creePar
	 */
	public Long getCreePar() {
		// Boxed Long: it is null when the creator was never set, so unboxing it directly throws
		// NullPointerException.
		return creePar;
	}
	/**
	 * @param creePar the creePar to set
	 */
	public void setCreePar(Long creePar) {
		this.creePar = creePar;
	}
	/**
	 * @return the telephone1
	 */
	public String getTelephone1() {
		return telephone1;
	}
	/**
	 * @param telephone1 the telephone1 to set
	 */
	public void setTelephone1(String telephone1) {
		this.telephone1 = telephone1;
	}
	/**
	 * @return the telephone2
	 */
	public String getTelephone2() {
		return telephone2;
	}
	/**
	 * @param telephone2 the telephone2 to set
	 */
	public void setTelephone2(String telephone2) {
		this.telephone2 = telephone2;
	}
	
	/**
	 * @return the contactMail
	 */
	public boolean isContactMail() {
		return contactMail;
	}
	/**
	 * @param contactMail the contactMail to set
	 */
	public void setContactMail(boolean contactMail) {
		this.contactMail = contactMail;
	}
	/**
	 * @return the contactTelephone
	 */
	public boolean isContactTelephone() {
		// contactMail and contactTelephone are separate flags. Both may be true or both false;
		// nothing here makes them exclusive.
		return contactTelephone;
	}
	/**
	 * @param contactTelephone the contactTelephone to set
	 */
	public void setContactTelephone(boolean contactTelephone) {
		this.contactTelephone = contactTelephone;
	}
	/**
	 * @return the dateCreation
	 */
	public Date getDateCreation() {
		return dateCreation;
	}
	/**
	 * @param dateCreation the dateCreation to set
	 */
	public void setDateCreation(Date dateCreation) {
		this.dateCreation = dateCreation;
	}
	/**
	 * @return the receptionDt
	 */
	public Date getReceptionDt() {
		// receptionDt, receptionDtFull and receptionTime are three separate fields. Setting one
		// never derives or updates the others.
		return receptionDt;
	}
	/**
	 * @param receptionDt the receptionDt to set
	 */
	public void setReceptionDt(Date receptionDt) {
		this.receptionDt = receptionDt;
	}
	/**
	 * @return the resume
	 */
	public String getResume() {
		return resume;
	}
	/**
	 * @param resume the resume to set
	 */
	public void setResume(String resume) {
		this.resume = resume;
	}
	/**
	 * @return the probleme
	 */
	public String getProbleme() {
		return probleme;
	}
	/**
	 * @param probleme the probleme to set
	 */
	public void setProbleme(String probleme) {
		this.probleme = probleme;
	}
	/**
	 * @return the solution
	 */
	public String getSolution() {
		return solution;
	}
	/**
	 * @param solution the solution to set
	 */
	public void setSolution(String solution) {
		this.solution = solution;
	}
	/**
	 * @return the intervenant
	 */
	public String getIntervenant() {
		return intervenant;
	}
	/**
	 * @param intervenant the intervenant to set
	 */
	public void setIntervenant(String intervenant) {
		this.intervenant = intervenant;
	}
	/**
	 * @return the dateDerniereAction
	 */
	public Date getDateDerniereAction() {
		return dateDerniereAction;
	}
	/**
	 * @param dateDerniereAction the dateDerniereAction to set
	 */
	public void setDateDerniereAction(Date dateDerniereAction) {
		this.dateDerniereAction = dateDerniereAction;
	}
	/**
	 * @return the priorite
	 */
	public ProfilDto getPriorite() {
		return priorite;
	}
	/**
	 * @param priorite the priorite to set
	 */
	public void setPriorite(ProfilDto priorite) {
		this.priorite = priorite;
	}
	
	/**
	 * Méthode getter de l'attribut serialVersionUID
	 * 
	 * @return serialVersionUID
	 */
	public static long getSerialVersionUID() {
		// Static accessor for the serialization version constant. It is not an instance bean
		// property.
		return serialVersionUID;
	}
	
	/**
	 * @return the etat
	 */
	public String getEtat() {
		return etat;
	}

	/**
	 * @param etat the etat to set
	 */
	public void setEtat(String etat) {
		this.etat = etat;
	}

	/**
	 * @return the etablissement
	 */
	public String getEtablissement() {
		return etablissement;
	}

	/**
	 * @param etablissement the etablissement to set
	 */
	public void setEtablissement(String etablissement) {
		this.etablissement = etablissement;
	}

	/**
	 * @return the mail
	 */
	public String getMail() {
		return mail;
	}

	/**
	 * @param mail the mail to set
	 */
	public void setMail(String mail) {
		this.mail = mail;
	}
	/**
	 * @param demandeur the demandeur to set
	 */
	public void setDemandeur(PersonnesProfsData demandeur) {
		this.demandeur = demandeur;
	}
	/**
	 * @return the demandeur
	 */
	public PersonnesProfsData getDemandeur() {
		return demandeur;
	}
	/**
	 * @param receptionDtFull the receptionDtFull to set
	 */
	public void setReceptionDtFull(Date receptionDtFull) {
		this.receptionDtFull = receptionDtFull;
	}
	/**
	 * @return the receptionDtFull
	 */
	public Date getReceptionDtFull() {
		return receptionDtFull;
	}
	/**
	 * @param cheminFichierStr the cheminFichierStr to set
	 */
	public void setCheminFichierStr(String cheminFichierStr) {
		this.cheminFichierStr = cheminFichierStr;
	}
	/**
	 * @return the cheminFichierStr
	 */
	public String getCheminFichierStr() {
		return cheminFichierStr;
	}
	/**
	 * @param nomFichierStr the nomFichierStr to set
	 */
	public void setNomFichierStr(String nomFichierStr) {
		this.nomFichierStr = nomFichierStr;
	}
	/**
	 * @return the nomFichierStr
	 */
	public String getNomFichierStr() {
		return nomFichierStr;
	}
	/**
	 * @param telephone3 the telephone3 to set
	 */
	public void setTelephone3(String telephone3) {
		this.telephone3 = telephone3;
	}
	/**
	 * @return the telephone3
	 */
	public String getTelephone3() {
		return telephone3;
	}
	/**
	 * @param jira the jira to set
	 */
	public void setJira(Boolean jira) {
		// Accepts null, which replaces the false default. getJira then returns null, and unboxing
		// it throws NullPointerException.
		this.jira = jira;
	}
	/**
	 * @return the jira
	 */
	public Boolean getJira() {
		return jira;
	}
	/**
	 * @param intervenantArchive the intervenantArchive to set
	 */
	public void setIntervenantArchive(String intervenantArchive) {
		this.intervenantArchive = intervenantArchive;
	}
	/**
	 * @return the intervenantArchive
	 */
	public String getIntervenantArchive() {
		return intervenantArchive;
	}
	/**
	 * @param clotureTime the clotureTime to set
	 */
	public void setClotureTime(Time clotureTime) {
		// java.sql.Time is a subclass of java.util.Date. It is stored as given and never combined
		// with clotureDt.
		this.clotureTime = clotureTime;
	}
	/**
	 * @return the clotureTime
	 */
	public Time getClotureTime() {
		return clotureTime;
	}
	/**
	 * @param receptionTime the receptionTime to set
	 */
	public void setReceptionTime(Time receptionTime) {
		this.receptionTime = receptionTime;
	}
	/**
	 * @return the receptionTime
	 */
	public Time getReceptionTime() {
		return receptionTime;
	}

}
