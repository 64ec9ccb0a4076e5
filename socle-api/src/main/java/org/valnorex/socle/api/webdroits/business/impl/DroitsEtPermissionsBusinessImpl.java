/*
 * Stores and checks per-entity rights for users ("U"), groups ("G") and establishments ("E")
 * through named iBATIS statements in the webdroits namespace. Every query goes through liste,
 * compter or maj, which add the namespace prefix and rethrow any failure as
 * ServiceTechniqueException. Query parameters are built by criteres, which drops null values, so
 * the SQL map gets no key at all rather than a null one. User and group searches are passed to
 * DroitGroupePortailBusiness with criteria from criteresPortail, and each hit is marked as
 * selected when it already holds a right on the entity. Both collaborators are injected through
 * setters and must be set before any call.
 */
package org.valnorex.socle.api.webdroits.business.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.valnorex.socle.api.admin.utils.ServiceEnum;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.portail.business.DroitGroupePortailBusiness;
import org.valnorex.socle.api.portail.dto.CriteresPortailRechercheDroitDto;
import org.valnorex.socle.api.portail.dto.GroupePortailDto;
import org.valnorex.socle.api.webdroits.business.DroitsEtPermissionsBusiness;
import org.valnorex.socle.api.webdroits.dto.CriteresRechercheDto;
import org.valnorex.socle.api.webdroits.dto.GestionDroitsDto;
import org.valnorex.socle.api.webdroits.dto.RelEtablissementDto;
import org.valnorex.socle.api.webdroits.dto.RelGroupeDto;
import org.valnorex.socle.api.webdroits.dto.RelUtilisateurDto;
import org.valnorex.socle.api.webdroits.dto.ResultatRechercheDto;
import org.valnorex.socle.api.webdroits.dto.ResultatRechercheGUDto;
import org.valnorex.socle.api.webdroits.utils.ConstantesApiWebDroits;
import org.valnorex.socle.core.business.Business;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dto.UtilisateurDto;
import org.valnorex.socle.core.utils.UtilisateurUtils;
import org.valnorex.socle.core.utils.constantes.NomAppliEnum;

import com.ibatis.sqlmap.client.SqlMapClient;

/**
 * Droits des utilisateurs, groupes et établissements sur les entités des applications (site,
 * session de web-conférence…), table droit_entite (requêtes webdroits.*). Le créateur d'une entité
 * la lit et la modifie ; un administrateur lit et modifie toutes les entités.
 */
@SuppressWarnings("unchecked")
public class DroitsEtPermissionsBusinessImpl extends Business implements DroitsEtPermissionsBusiness {

	/**
	 * Injected by setSqlMapClient; every statement of this class runs through it.
	 */
	private SqlMapClient sqlMapClient;

	/**
	 * Portal search service for group and user lookups; injected by its setter.
	 */
	private DroitGroupePortailBusiness droitGroupePortailBusiness;

	/**
	 * Runs supprimeDroitsEntite with the bare entity id as its parameter; the returned row count
	 * is discarded.
	 */
	public void supprimeDroitSurEntite(Long entiteId) throws ServiceFonctionnelleException, ServiceTechniqueException {
		maj("supprimeDroitsEntite", entiteId);
	}

	/**
	 * Write access is false, with no database call, when the page is public or no user id is
	 * given; otherwise it comes from isAutoriseEcriture, so an administrator type yields true.
	 */
	public GestionDroitsDto getGestionDroitsDto(UtilisateurDto utilisateurDto, String typeUserStr, Long utilisateurId,
			List<Long> groupeIdList, Long entiteId, boolean pagePubliqueBln)
			throws ServiceFonctionnelleException, ServiceTechniqueException {
		GestionDroitsDto gestionDroitsDto = new GestionDroitsDto();
		gestionDroitsDto.setAutoriseEcriture(!pagePubliqueBln && utilisateurId != null
				&& isAutoriseEcriture(null, typeUserStr, utilisateurId, groupeIdList, entiteId));
		return gestionDroitsDto;
	}

	/** Supprime l'historique des droits des groupes de l'année donnée. */
	public void supprimerHistoGroupeParAnnee(int annee) throws ServiceFonctionnelleException, ServiceTechniqueException {
		maj("supprimerHistoGroupe", annee);
	}

	/** Entités ayant au moins un droit pour le porteur. */
	public List<Long> getEntiteIdListParPorteur(String codePorteurStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException {
		return liste("getEntiteIdListParPorteur", codePorteurStr);
	}

	/** Garde dans l'historique de l'année les droits des groupes sur l'entité. */
	public void historiserGroupesEntite(Long entiteIdATraiter, String codePorteurStr, int anneeEnCours)
			throws ServiceFonctionnelleException, ServiceTechniqueException {
		// Only the entity id and the year go into the parameter map; a null entity id is left out
		// by criteres.
		maj("historiserGroupesEntite", criteres("entiteId", entiteIdATraiter, "annee", anneeEnCours));
	}

	public List<RelGroupeDto> getRelGroupeDtoParDataId(Long dataId) throws ServiceFonctionnelleException, ServiceTechniqueException {
		return liste("getRelGroupeList", dataId);
	}

	public List<RelUtilisateurDto> getRelUtilisateurDtoParDataId(Long dataId)
			throws ServiceFonctionnelleException, ServiceTechniqueException {
		return liste("getRelUtilisateurList", dataId);
	}

	public List<RelEtablissementDto> getRelEtablissementDtoParDataId(Long dataId)
			throws ServiceFonctionnelleException, ServiceTechniqueException {
		return liste("getRelEtablissementList", dataId);
	}

	/** Ajoute en lecture les groupes de l'établissement absents de la liste (page publique). */
	public List<RelGroupeDto> ajouteDroitGroupePourPagePublic(Long etablissementId, List<RelGroupeDto> relGroupeDtoLst, Long entiteId)
			throws ServiceFonctionnelleException, ServiceTechniqueException {
		// A non-null list is extended in place and returned, so the caller's own list gains the
		// new groups; null starts a fresh list.
		List<RelGroupeDto> resultat = relGroupeDtoLst == null ? new ArrayList<RelGroupeDto>() : relGroupeDtoLst;
		List<Long> etabIdList = new ArrayList<Long>();
		etabIdList.add(etablissementId);
		CriteresPortailRechercheDroitDto criteresDto = new CriteresPortailRechercheDroitDto();
		criteresDto.setEtablissementIdList(etabIdList);
		// Portal groups of the single establishment. A group already in the list by groupe id is
		// left untouched, so it keeps its own flags. Example: the list holds group 7 with write,
		// and the portal returns 7 and 9; only 9 is appended, with lecture true and ecriture
		// false.
		for (GroupePortailDto groupeDto : droitGroupePortailBusiness.rechercheGroupePortailDtoParCritere(criteresDto)) {
			if (indexGroupe(resultat, groupeDto.getGroupeId()) < 0) {
				RelGroupeDto relGroupeDto = new RelGroupeDto();
				relGroupeDto.setGroupeId(groupeDto.getGroupeId());
				relGroupeDto.setDataId(entiteId);
				relGroupeDto.setLibellePrincGroupeStr(groupeDto.getTitre());
				relGroupeDto.setLectureBln(true);
				resultat.add(relGroupeDto);
			}
		}
		return resultat;
	}

	/**
	 * Remplace les droits de l'entité par ceux des listes données (une liste null laisse les droits
	 * de ce type tels quels) ; le créateur garde toujours ses droits.
	 */
	public void modifierDroitsEtPermissionsParDataId(Long dataId, List<RelUtilisateurDto> relUtilisateurDtoList,
			List<RelGroupeDto> relGroupeDtoList, List<RelEtablissementDto> relEtablissementDtoList, String prefixeIndexationStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException {
		// A type is replaced only when its list is non-null. All rows of that type are deleted
		// first, then one row is inserted per element. An empty list therefore removes every right
		// of the type, while null leaves that type untouched.
		if (relUtilisateurDtoList != null) {
			maj("supprimeDroitsType", criteres("entiteId", dataId, "type", "U"));
			for (RelUtilisateurDto rel : relUtilisateurDtoList) {
				// Write implies read: lecture false with ecriture true is saved as lecture true
				// and ecriture true. Both flags false still saves a row that has neither right.
				ajouteDroit(dataId, "U", rel.getUtilisateurId(), rel.getLectureBln() || rel.getEcritureBln(), rel.getEcritureBln(), false);
			}
		}
		if (relGroupeDtoList != null) {
			maj("supprimeDroitsType", criteres("entiteId", dataId, "type", "G"));
			for (RelGroupeDto rel : relGroupeDtoList) {
				ajouteDroit(dataId, "G", rel.getGroupeId(), rel.isLectureBln() || rel.isEcritureBln(), rel.isEcritureBln(), false);
			}
		}
		if (relEtablissementDtoList != null) {
			maj("supprimeDroitsType", criteres("entiteId", dataId, "type", "E"));
			for (RelEtablissementDto rel : relEtablissementDtoList) {
				// Establishment rights are always saved as readable and never writable; only the
				// public-page flag comes from the element.
				ajouteDroit(dataId, "E", rel.getEtablissementId(), true, false, rel.isPagePubliqueBln());
			}
		}
	}

	/** Entités de l'application signalées par le portail pour suppression physique. */
	public List<Long> getEntiteIdListEnAttenteSuppression(NomAppliEnum nomAppliEnum)
			throws ServiceFonctionnelleException, ServiceTechniqueException {
		// The enum's name string is the query parameter; a null enum throws NullPointerException
		// before any query runs.
		return liste("getEntiteIdListEnAttenteSuppression", nomAppliEnum.getNomStr());
	}

	/** Personnes supprimées de l'annuaire. */
	public List<Long> getPersonneIdListEnAttenteSuppression() throws ServiceFonctionnelleException, ServiceTechniqueException {
		// Runs with a null parameter, so the statement gets no criteria.
		return liste("getPersonneIdListEnAttenteSuppression", null);
	}

	/**
	 * Pour chaque entité de l'application créée par la personne : le plus ancien autre utilisateur ayant le droit
	 * d'écriture, qui en devient le créateur (l'entité sans autre rédacteur n'est pas rendue).
	 */
	public Map<Long, Long> getNouveauCreateurParEntite(NomAppliEnum nomAppliEnum, Long personneIdLg)
			throws ServiceFonctionnelleException, ServiceTechniqueException {
		Map<Long, Long> nouveauCreateurParEntite = new LinkedHashMap<Long, Long>();
		// Each row carries entiteId and nouveauId. Both are read as Number, so any numeric column
		// type the driver returns is accepted.
		for (Map<String, Object> ligne : this.<Map<String, Object>>liste("getNouveauCreateurList",
				criteres("personneId", personneIdLg, "appli", nomAppliEnum.getNomStr()))) {
			Long entiteId = ((Number) ligne.get("entiteId")).longValue();
			Long nouveauId = ((Number) ligne.get("nouveauId")).longValue();
			nouveauCreateurParEntite.put(entiteId, nouveauId);
			// The passeCreateur update for each entity runs inside the loop, right after its map
			// entry is added. The LinkedHashMap keeps the row order of the query.
			maj("passeCreateur", criteres("entiteId", entiteId, "personneId", nouveauId));
		}
		return nouveauCreateurParEntite;
	}

	/** Supprime les droits de la personne sur les entités de l'application (site web, session de web-conférence). */
	public void supprimeDroitsPersonne(NomAppliEnum nomAppliEnum, Long personneIdLg)
			throws ServiceFonctionnelleException, ServiceTechniqueException {
		maj("supprimeDroitsPersonne", criteres("personneId", personneIdLg, "appli", nomAppliEnum.getNomStr()));
	}

	/** Utilisateurs des établissements et profils cherchés ; ceux qui ont déjà un droit sont cochés. */
	public ResultatRechercheDto getUtilisateursParCritere(UtilisateurDto utilisateurDtoConnecte, CriteresRechercheDto criteresDto,
			List<RelUtilisateurDto> relUtilisateurDtoLst, Long entiteId) throws ServiceFonctionnelleException, ServiceTechniqueException {
		// Ids that already hold a right on the entity; a null list means no hit is preselected.
		List<Long> dejaList = new ArrayList<Long>();
		if (relUtilisateurDtoLst != null) {
			for (RelUtilisateurDto rel : relUtilisateurDtoLst) {
				dejaList.add(rel.getUtilisateurId());
			}
		}
		List<ResultatRechercheGUDto> guList = new ArrayList<ResultatRechercheGUDto>();
		for (org.valnorex.socle.api.annuaire.dto.UtilisateurDto u : droitGroupePortailBusiness
				.rechercheUtilisateurPortailDtoParCritere(criteresPortail(utilisateurDtoConnecte, criteresDto))) {
			// The label is the usage name, a space, then the first name; a null part is printed as
			// the text null. User hits have no secondary label.
			guList.add(resultat(u.getUtilisateurId(), u.getNomUsage() + " " + u.getPrenom(), null, dejaList));
		}
		return resultat(guList);
	}

	/** Droits du créateur sur sa nouvelle entité : lecture, écriture. */
	public void ajouteDroitsPourCreationEntite(Long entiteId, Long utilisateurId, String typeStr, String codePorteurStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException {
		// The only insert that sets createur to true and passes the porteur code; other inserts go
		// through ajouteDroit with createur false.
		maj("ajouteDroit", criteres("entiteId", entiteId, "type", "U", "cibleId", utilisateurId, "lecture", Boolean.TRUE,
				"ecriture", Boolean.TRUE, "createur", Boolean.TRUE, "pagePublique", Boolean.FALSE, "codePorteur", codePorteurStr));
	}

	/** Profils que l'on peut chercher : tous ceux de l'annuaire, sauf l'administrateur pour un non-administrateur. */
	public List<ProfilEnum> getProfilCibleLst(boolean profilUtilisateurBln, Long id, List<Long> etabSelectionneIdList,
			String typeRechercheStr, String codePorteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException {
		List<ProfilEnum> profilList = new ArrayList<ProfilEnum>();
		// Only profilUtilisateurBln decides the result. Example: false yields every ProfilEnum
		// value except PROFIL_UTILISATEUR_ADMINISTRATEUR, in declaration order.
		for (ProfilEnum profil : ProfilEnum.values()) {
			if (profilUtilisateurBln || profil != ProfilEnum.PROFIL_UTILISATEUR_ADMINISTRATEUR) {
				profilList.add(profil);
			}
		}
		return profilList;
	}

	/** Groupes des établissements cherchés ; ceux qui ont déjà un droit sont cochés. */
	public ResultatRechercheDto getGroupesParCritere(UtilisateurDto utilisateurDto, CriteresRechercheDto criteresDto,
			List<RelGroupeDto> relGroupeDtoLst, Long entiteId) throws ServiceFonctionnelleException, ServiceTechniqueException {
		List<Long> dejaList = new ArrayList<Long>();
		if (relGroupeDtoLst != null) {
			for (RelGroupeDto rel : relGroupeDtoLst) {
				dejaList.add(rel.getGroupeId());
			}
		}
		List<ResultatRechercheGUDto> guList = new ArrayList<ResultatRechercheGUDto>();
		// A group hit uses the title as its main label and the description as its second label.
		for (GroupePortailDto g : droitGroupePortailBusiness.rechercheGroupePortailDtoParCritere(criteresPortail(utilisateurDto, criteresDto))) {
			guList.add(resultat(g.getGroupeId(), g.getTitre(), g.getDescription(), dejaList));
		}
		return resultat(guList);
	}

	/** Un administrateur, ou un gestionnaire déclaré de l'application dans l'un de ses établissements. */
	public boolean isAutoriseCreation(String typeUserStr, Long utilisateurId, String webappStr, String codePorteurStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException {
		// An administrator type returns true at once, so countGestionnaire runs only for other
		// users; any count above zero grants creation.
		return UtilisateurUtils.isUtilisateurConnecteAdministrateur(typeUserStr)
				|| compter("countGestionnaire", criteres("personneId", utilisateurId, "appli", webappStr)) > 0;
	}

	public boolean isAutoriseLecture(NomAppliEnum nomAppliEnum, String typeUserStr, Long utilisateurId, List<Long> groupeIdList,
			Long entiteId) throws ServiceFonctionnelleException, ServiceTechniqueException {
		// The application argument is not passed on. The null write criterion is dropped by
		// criteres, so no ecriture key reaches countDroit.
		return isAutorise(null, typeUserStr, utilisateurId, groupeIdList, entiteId);
	}

	public boolean isAutoriseEcriture(NomAppliEnum nomAppliEnum, String typeUserStr, Long utilisateurId, List<Long> groupeIdList,
			Long entiteId) throws ServiceFonctionnelleException, ServiceTechniqueException {
		// Same count query as for reading, with ecriture set to TRUE.
		return isAutorise(Boolean.TRUE, typeUserStr, utilisateurId, groupeIdList, entiteId);
	}

	/** Garde les personnes à qui le service est ouvert (profil et établissement). */
	public List<org.valnorex.socle.api.annuaire.dto.UtilisateurDto> retirerPersonnesSansAccesService(
			List<org.valnorex.socle.api.annuaire.dto.UtilisateurDto> utilisateurList, ServiceEnum serviceEnum,
			List<Long> etablissementIdList, String codePorteur) throws ServiceFonctionnelleException, ServiceTechniqueException {
		List<org.valnorex.socle.api.annuaire.dto.UtilisateurDto> resultat = new ArrayList<org.valnorex.socle.api.annuaire.dto.UtilisateurDto>();
		// Runs one countAccesService query per person and keeps the input order. A null or empty
		// establishment list removes that criterion from the map.
		for (org.valnorex.socle.api.annuaire.dto.UtilisateurDto u : utilisateurList) {
			if (compter("countAccesService", criteres("personneId", u.getUtilisateurId(), "serviceId", serviceEnum.getServiceId(),
					"etablissementIdList", vide(etablissementIdList))) > 0) {
				resultat.add(u);
			}
		}
		return resultat;
	}

	// ------------------------------------------------------------------

	/** ecriture : TRUE pour le droit d'écriture, null pour la lecture. */
	private boolean isAutorise(Boolean ecriture, String typeUserStr, Long utilisateurId, List<Long> groupeIdList, Long entiteId)
			throws ServiceTechniqueException {
		// An administrator type returns true before any query, whatever the entity.
		if (UtilisateurUtils.isUtilisateurConnecteAdministrateur(typeUserStr)) {
			return true;
		}
		// A null user id returns false without a query. An empty group list becomes null through
		// vide, and criteres then leaves it out, as it does a null ecriture. Any count above zero
		// grants the right.
		return utilisateurId != null && compter("countDroit", criteres("entiteId", entiteId, "personneId", utilisateurId,
				"groupeIdList", vide(groupeIdList), "ecriture", ecriture)) > 0;
	}

	private void ajouteDroit(Long entiteId, String type, Long cibleId, boolean lecture, boolean ecriture, boolean pagePublique)
			throws ServiceTechniqueException {
		// Every right added here is a non-creator right and carries no porteur code.
		maj("ajouteDroit", criteres("entiteId", entiteId, "type", type, "cibleId", cibleId, "lecture", lecture,
				"ecriture", ecriture, "createur", Boolean.FALSE, "pagePublique", pagePublique));
	}

	/**
	 * Builds the portal query from the search form. The keyword and the establishment list are
	 * passed through, with an empty list turned into null.
	 */
	private CriteresPortailRechercheDroitDto criteresPortail(UtilisateurDto utilisateurDto, CriteresRechercheDto criteresDto) {
		CriteresPortailRechercheDroitDto criteresPortailDto = new CriteresPortailRechercheDroitDto();
		criteresPortailDto.setMotClef(criteresDto.getCritereMotsClesCarnetStr());
		criteresPortailDto.setEtablissementIdList(vide(criteresDto.getEtablissementIdLst()));
		// profil, niveau et fonction choisis dans le formulaire de recherche ; sinon tous les profils et fonctions cibles
		String profilStr = criteresDto.getProfilStr();
		// Null, empty or TOUS means no choice was made, so the form's target profile list is used.
		// Any other value selects the one profile its string resolves to. Example: TOUS with
		// targets [A, B] searches A and B.
		criteresPortailDto.setProfilEnumCibleList(profilStr == null || "".equals(profilStr) || "TOUS".equals(profilStr)
				? criteresDto.getProfilEnumCiblesLst() : Collections.singletonList(ProfilEnum.getProfilEnumByProfilStr(profilStr)));
		String niveauStr = criteresDto.getNiveauStr();
		// The filiere list is set only for a specific niveau; NIVEAU_TOUS, empty or null leaves it
		// at the DTO's default.
		if (niveauStr != null && !"".equals(niveauStr) && !"NIVEAU_TOUS".equals(niveauStr)) {
			criteresPortailDto.setFiliereList(Collections.singletonList(niveauStr));
		}
		String fonctionStr = criteresDto.getFonctionStr();
		// Same rule as for profiles, with FONCTION_TOUS as the no-choice value and the target
		// function list as the fallback.
		criteresPortailDto.setFonctionList(fonctionStr == null || "".equals(fonctionStr) || "FONCTION_TOUS".equals(fonctionStr)
				? criteresDto.getFonctionsCiblesStrLst() : Collections.singletonList(fonctionStr));
		criteresPortailDto.setTypeDeGroupeRecherche(criteresDto.getTypeDeGroupeStr());
		// Caps the number of portal results at ConstantesApiWebDroits.TAILLE_MAX.
		criteresPortailDto.setNbResultatLimite(ConstantesApiWebDroits.TAILLE_MAX);
		// The porteur code is filled in only when a connected user is given.
		if (utilisateurDto != null) {
			criteresPortailDto.setCodePorteurProjetStr(utilisateurDto.getCodePorteurStr());
		}
		return criteresPortailDto;
	}

	/**
	 * selectionne is true when the id is already in dejaList, checked by a linear contains on Long
	 * equality.
	 */
	private static ResultatRechercheGUDto resultat(Long id, String libellePrinc, String libelleSecond, List<Long> dejaList) {
		ResultatRechercheGUDto gu = new ResultatRechercheGUDto();
		gu.setIdentifiant(id);
		gu.setLibellePrincStr(libellePrinc);
		gu.setLibelleSecondStr(libelleSecond);
		gu.setSelectionne(dejaList.contains(id));
		return gu;
	}

	private static ResultatRechercheDto resultat(List<ResultatRechercheGUDto> guList) {
		ResultatRechercheDto resultatDto = new ResultatRechercheDto();
		resultatDto.setResultatRechercheGUDtoList(guList);
		// The count equals the list size, since this method pages nothing.
		resultatDto.setNbResultat(guList.size());
		return resultatDto;
	}

	/**
	 * Linear search by groupe id that returns -1 when the id is absent. groupeId must not be null,
	 * since equals is called on it.
	 */
	private static int indexGroupe(List<RelGroupeDto> relGroupeDtoLst, Long groupeId) {
		for (int i = 0; i < relGroupeDtoLst.size(); i++) {
			if (groupeId.equals(relGroupeDtoLst.get(i).getGroupeId())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Maps both null and empty lists to null so that criteres omits the key; a non-empty list is
	 * returned as the same object.
	 */
	private static <T> List<T> vide(List<T> liste) {
		return liste == null || liste.isEmpty() ? null : liste;
	}

	/**
	 * Takes keys and values in alternating order. Pairs with a null value are skipped, and an
	 * unpaired trailing key is ignored. Example: ("entiteId", 5L, "ecriture", null, "x") gives
	 * {entiteId=5}. Keys must be Strings, or the cast fails.
	 */
	private static Map<String, Object> criteres(Object... clesValeurs) {
		Map<String, Object> criteres = new HashMap<String, Object>();
		for (int i = 0; i + 1 < clesValeurs.length; i += 2) {
			if (clesValeurs[i + 1] != null) {
				criteres.put((String) clesValeurs[i], clesValeurs[i + 1]);
			}
		}
		return criteres;
	}

	private <T> List<T> liste(String requeteStr, Object parametre) throws ServiceTechniqueException {
		try {
			// Adds the webdroits namespace prefix to the statement name; any exception is rethrown
			// as ServiceTechniqueException, keeping its message and cause.
			return sqlMapClient.queryForList("webdroits." + requeteStr, parametre);
		} catch (Exception e) {
			throw new ServiceTechniqueException(e.getMessage(), e);
		}
	}

	private long compter(String requeteStr, Object parametre) throws ServiceTechniqueException {
		List<Number> liste = liste(requeteStr, parametre);
		// Returns the first value of the first row, or 0 when the result is empty or that value is
		// null.
		return liste.isEmpty() || liste.get(0) == null ? 0 : liste.get(0).longValue();
	}

	private int maj(String requeteStr, Object parametre) throws ServiceTechniqueException {
		try {
			// Returns the number of affected rows, which every caller in this class discards.
			return sqlMapClient.update("webdroits." + requeteStr, parametre);
		} catch (Exception e) {
			throw new ServiceTechniqueException(e.getMessage(), e);
		}
	}

	public void setSqlMapClient(SqlMapClient sqlMapClient) {
		this.sqlMapClient = sqlMapClient;
	}

	public void setDroitGroupePortailBusiness(DroitGroupePortailBusiness droitGroupePortailBusiness) {
		this.droitGroupePortailBusiness = droitGroupePortailBusiness;
	}
}
