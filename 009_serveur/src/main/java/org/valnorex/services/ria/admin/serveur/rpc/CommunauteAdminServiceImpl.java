/*
 * Serves the GWT admin screens that build and edit administrative group trees. Read calls turn
 * business-layer group and user DTOs into FolderTreeModel nodes that carry an establishment name,
 * a porteur name and sometimes a type. They drop any node whose establishment porteur is not among
 * the current principal's porteur codes, unless the principal has no codes at all.
 * getListeGroupesFils(String, String) assembles the children of one admin group, and both search
 * methods reuse its result to restrict their keyword search. sauvegarder writes client edits back:
 * it updates or creates admin groups, removes and then adds their links to school groups or users,
 * and deletes groups last. Business collaborators and config arrive through setters and are
 * dereferenced without null checks, so they must be set before any call.
 */
package org.valnorex.services.ria.admin.serveur.rpc;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.valnorex.services.ria.admin.api.dto.arbre.AutresTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.EleveArbreTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.FolderTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.GrpEnseignantTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.ParentsTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.PersonnelsTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.ProfsTreeModel;
import org.valnorex.services.ria.admin.api.services.CommunauteAdminService;
import org.valnorex.services.ria.admin.api.services.dto.ArbresGroupesDto;
import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.serveur.MethodeCommune;
import org.valnorex.services.ria.admin.serveur.aspects.GwtPorteurContext;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.annuaire.business.GroupeArbreBusiness;
import org.valnorex.socle.api.annuaire.business.GroupeScolariteBusiness;
import org.valnorex.socle.api.annuaire.business.PersonneBusiness;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.GroupeAdminDto;
import org.valnorex.socle.api.annuaire.dto.GroupeScolariteDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.PorteurDto;
import org.valnorex.socle.api.annuaire.dto.RelGroupeAdminUtilisateurDto;
import org.valnorex.socle.api.annuaire.dto.RelGroupeScolariteAdminDto;
import org.valnorex.socle.api.annuaire.dto.RelPersonneProfilDto;
import org.valnorex.socle.api.annuaire.dto.UtilisateurDto;
import org.valnorex.socle.api.annuaire.dto.UtilisateurRechercheDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.core.utils.config.ConfigAppli;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;
import org.valnorex.socle.fmk.ria.serveur.util.GwtBaseUserManager;

/**
 * Holds no per-request state. Every call reads the principal's porteur codes afresh through
 * GwtBaseUserManager and works only on locals, so the injected collaborators are the only fields
 * shared between calls.
 */
@GwtRpcEndPoint
public class CommunauteAdminServiceImpl  extends RemoteServiceServlet implements CommunauteAdminService  {
	
	
	private static final Logger LOGGER = Logger.getLogger(CommunauteAdminServiceImpl.class);

    
    /**
     * Maps business DTOs to client DTOs. It builds the root-group list and turns user search hits
     * into UtilisateurDto so their profiles can be read.
     */
    private Adapter adapter;
    
    /**
     * Source of the NOMBRE_RESULTATS_MAX_RECHERCHE_GROUPES and
     * NOMBRE_RESULTATS_MAX_RECHERCHE_USERS limits. Both are parsed as integers, so a missing or
     * non-numeric value makes the searches throw.
     */
    private ConfigAppli configAppli;
    
    /**
     * Reads and writes admin groups and their links to school groups and users; most tree and save
     * calls go through it.
     */
    private GroupeArbreBusiness groupeBusiness;
    
    /**
     * Looks up school groups by id or keyword and lists their members. In sauvegarder, a null
     * result from the id lookup is what marks a child id as a user.
     */
    private GroupeScolariteBusiness groupeScolariteBusiness;
    
    /**
     * Resolves establishments and their porteur. It is called once or twice per node built, so
     * large trees cost that many lookups.
     */
    private EtablissementBusiness etablissementBusiness;
    
    private PersonneBusiness personneBusiness;

    
    private static final long serialVersionUID = 4257740621937838587L;

    /**
	 * @param adapter the adapter to set
	 */
	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
	}
	
	
	public void setPersonneBusiness(PersonneBusiness personneBusiness) {
		this.personneBusiness = personneBusiness;
	}


	/**
	 * Builds the top level of the tree: one node per root admin group. Each node's "fils" list
	 * holds first its porteur-filtered child school groups, then its porteur-filtered users. Child
	 * groups for all roots come from one batched call, while users are fetched per root. A root
	 * with neither gets "fils" set to null, not an empty list, and each node starts with "DIRTY"
	 * set to false.
	 */
	@GwtRpcSecured
	@GwtPorteurContext
	public List<FolderTreeModel> getListeGroupesRacine(String etablissementId) throws Exception {
		
		// Root admin groups are mapped to ArbresGroupesDto so their ids arrive as strings; each id
		// must parse as a Long further down.
		List<ArbresGroupesDto> listeDto = adapter.mapToList(groupeBusiness.getListeGroupesRacine(null, false),ArbresGroupesDto.class);
				
		FolderTreeModel folder = new FolderTreeModel();
		
		// Porteur codes of the logged-in principal. A null or empty list disables the porteur
		// filter in the loop below.
		List<String> listPorteur = GwtBaseUserManager.getPrincipal().getCodesPorteurs();
		// Keyed by root id as a Long, which is why the lookup below converts getIdString() the
		// same way. Roots with no kept child group have no entry.
		Map<Long, List<FolderTreeModel>> mapGroupesFils = this.getListeGroupesFils(listeDto, etablissementId);
		List<FolderTreeModel> listeGroupeFilsEtUtilisateurs = new ArrayList<FolderTreeModel>();
		for (ArbresGroupesDto groupesDto : listeDto) {
			// May be null. When present, it is the very list stored in the map, so users added
			// below extend it in place.
			List<FolderTreeModel> lsiteGroupeFilsTree = mapGroupesFils.get(Long.valueOf(groupesDto.getIdString()));
			// One business call per root, so n roots cost n user queries on top of the single
			// batched group query.
			List<UtilisateurRechercheDto> listeUtilisateurs = this.getListeUtilisateur(groupesDto.getIdString(), etablissementId);
			PorteurDto porteurDto = null;
			for (UtilisateurRechercheDto utilisateurDto : listeUtilisateurs) {
				ArbresGroupesDto arbre = new ArbresGroupesDto();
				arbre.setIdString(utilisateurDto.getUtilisateurId().toString());
				// The label is the usage name upper-cased, a space, then the first name: usage
				// name "abc" and first name "Def" give "ABC Def".
				arbre.setLibelleStr(utilisateurDto.getNomUsage().toUpperCase()+" "+utilisateurDto.getPrenom());		
				FolderTreeModel personne = new FolderTreeModel(arbre.getLibelleStr(), arbre.getIdString());
				// Each user triggers an establishment lookup and a porteur lookup. A null usage
				// name or a failing establishment lookup throws and aborts the whole call.
				EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(utilisateurDto.getEtablissementId());
				personne.set("etablissementName", etablissementDto.getNomCourant());
				// Every user node is typed "ELEVE" whatever its profile; elsewhere a non-null type
				// is how user nodes are told apart from group nodes.
				personne.set("type", "ELEVE");
				porteurDto = etablissementBusiness.getPorteurDto(etablissementDto.getPorteurDto().getCode());
				personne.set("porteur", porteurDto.getNom());
				boolean porteurOk = false;
				// Keeps the node only when its establishment's porteur code matches one of the
				// principal's codes. With codes ["A","B"], porteur "B" passes and porteur "C" is
				// dropped.
				if (listPorteur != null && listPorteur.size() > 0) {
					for (String codePorteur : listPorteur) {
						if (porteurDto.getCode().equals(codePorteur)) {
							porteurOk = true;
							break;
						}
					}
				} else {
					porteurOk = true;
				}
				if (porteurOk) {
					// Created lazily so that a root with no kept child group still gets a list
					// once one of its users passes the filter.
					if (lsiteGroupeFilsTree == null) {
						lsiteGroupeFilsTree = new ArrayList<FolderTreeModel>();
					}
					lsiteGroupeFilsTree.add(personne);
				}
			}
			// The folder created before the loop is replaced here for each root; only these
			// per-root nodes reach the result.
			folder = new FolderTreeModel(groupesDto.getLibelleStr(), groupesDto.getIdString());
			folder.set("fils", lsiteGroupeFilsTree);
			folder.set("DIRTY", false);
			listeGroupeFilsEtUtilisateurs.add(folder);
		}
		return listeGroupeFilsEtUtilisateurs;
	}
		
	
	/**
	 * Recuperer la liste de tous les groupes fils correspondant à la liste des groupes racine
	 * @param listeGroupesRacineDto
	 * @param etablissementId
	 * @return
	 * @throws Exception
	 */
	@GwtRpcSecured
	@GwtPorteurContext
	private Map<Long, List<FolderTreeModel>> getListeGroupesFils(List<ArbresGroupesDto> listeGroupesRacineDto, String etablissementId) throws Exception {	
		// Fixes the six profiles whose school groups count as children of a root, then delegates
		// to the three-argument overload with the principal's porteur codes.
		List<String> listPorteur = GwtBaseUserManager.getPrincipal().getCodesPorteurs();
		PorteurDto porteurDto = null;
		List<FolderTreeModel> listeGroupeFils = new ArrayList<FolderTreeModel>();
		List<String> listProfils = new ArrayList<String>();	
		// This list decides which kinds of school group appear under roots at the top level.
		// getListeGroupesFils(String, String) queries each profile separately, so it is not
		// affected by this list.
		listProfils.add("ELEVE");		
		listProfils.add("PERSONNE_REL_ELEVE");
		listProfils.add("ENSEIGNANT");
		listProfils.add("PERSONNEL_NON_ENSEIGNANT");
		listProfils.add("INVITE");
		listProfils.add("UTILISATEUR_ADMINISTRATEUR");
		Map<Long, List<FolderTreeModel>> mapGroupesFils = this.getListeGroupesFils(listeGroupesRacineDto, listPorteur, listProfils);
		return mapGroupesFils;
	}
	
	/**
	 * Recuperer la liste des groupes fils correspondant aux profils passé en paramètre
	 * @param listeGroupesRacineDto
	 * @param listPorteur
	 * @param listProfils
	 * @return
	 * @throws Exception
	 */
	@GwtRpcSecured
	@GwtPorteurContext
	private Map<Long, List<FolderTreeModel>> getListeGroupesFils(List<ArbresGroupesDto> listeGroupesRacineDto, List<String> listPorteur, List<String> listProfils) throws Exception {	
		// Turns one batched lookup into a map from root group id to child nodes. All root ids and
		// profiles go to the business layer together, and it returns school groups keyed by root
		// id. Each group is labelled by construireLibelleFolderTreeModel, enriched with
		// establishment and porteur, and kept only if the porteur filter passes. A root whose
		// groups are all skipped or filtered never gets a key.
		PorteurDto porteurDto = null;
		List<Long> listeIdsGroupeAdmin = new ArrayList<Long>();
		 for(ArbresGroupesDto arbresGroupesDto : listeGroupesRacineDto) {
			 // Ids must be numeric strings; Long.valueOf throws NumberFormatException otherwise
			 // and the call fails.
			 listeIdsGroupeAdmin.add(Long.valueOf(arbresGroupesDto.getIdString()));
		 }		
		 Map<Long, List<GroupeScolariteDto>> map2Dto = groupeBusiness.getListeGroupesScolariteParGroupeAdminEtProfils(listeIdsGroupeAdmin, listProfils);
		 Map<Long, List<FolderTreeModel>> mapGroupesFils = new HashMap<Long, List<FolderTreeModel>>(); 
		 // Order within each child list follows the list the business map holds for that key.
		 for(Iterator<Long> iterator = map2Dto.keySet().iterator(); iterator.hasNext();) {
			 Long key = iterator.next();
			 for (GroupeScolariteDto groupesDto : map2Dto.get(key)) {
					EtablissementDto etablissementDto;
					String libelleStr = "";
					Long etabId = groupesDto.getEtablissementDto().getEtablissementId();
					// An establishment that cannot be loaded skips only this group. The failure is
					// logged at debug level and the loop moves on to the next group.
					try {
						etablissementDto = etablissementBusiness.getEtablissementDto(groupesDto.getEtablissementDto().getEtablissementId());
					} catch (Exception e) {
						LOGGER.debug("L'etablissement avec l'id="+etabId+" n'a pas pu etre recupere");
						LOGGER.debug("Il s'agit surement d'un etablissement de type objectClass=ENTServAc (etabs non geres actuellement dans l'ENT");	
						LOGGER.debug(e.getMessage());
						continue;
					}
					// The label depends on the group's type; an unrecognised type gives an empty
					// label.
					libelleStr = construireLibelleFolderTreeModel(groupesDto);
					FolderTreeModel grpEleve = new FolderTreeModel(libelleStr, groupesDto.getGroupeScolariteId().toString());
					grpEleve.set("etablissementName", etablissementDto.getNomCourant());
					grpEleve.set("etablissement", etablissementDto.getEtablissementId().toString());
					porteurDto = etablissementBusiness.getPorteurDto(etablissementDto.getPorteurDto().getCode());
					grpEleve.set("porteur", porteurDto.getNom());
					boolean porteurOk = false;
					if (listPorteur != null && listPorteur.size() > 0) {
						for (String codePorteur : listPorteur) {
							if (porteurDto.getCode().equals(codePorteur)) {
								porteurOk = true;
								break;
							}
						}
					} else {
						porteurOk = true;
					}
					if (porteurOk) {		
						// The business map key is the parent root id, so each child lands under
						// the root it was returned for.
						Long idGroupePEre = key;
						// The first kept child of a root creates its list; later children append
						// to that same list.
						if (mapGroupesFils.containsKey(idGroupePEre)) {
							List<FolderTreeModel> listeFils = mapGroupesFils.get(idGroupePEre);
							listeFils.add(grpEleve);
							mapGroupesFils.put(idGroupePEre, listeFils);
						} else { 
							List<FolderTreeModel> listeFils = new ArrayList<FolderTreeModel>();
							listeFils.add(grpEleve);
							mapGroupesFils.put(idGroupePEre, listeFils);
						}
					}
				}
		 }
		return mapGroupesFils;
	}


	/**
	 * Construire le libelle du folderTreeModel associé à un groupe de scolarite 
	 * @param groupesDto
	 * @return
	 */
	private String construireLibelleFolderTreeModel(GroupeScolariteDto groupesDto) {
		// Chooses the label by group type. Teacher, pupil and parent types use the title, then " /
		// " and the MEF when the group has a non-empty classe. Title "6A" with classe "6A" and MEF
		// "6EME" gives "6A / 6EME". GRP_PERSONNEL uses the title alone. Invite, admin and
		// GRP_CITE_ types use the title only when it is non-empty. Any other type yields "".
		String libelleStr;
		libelleStr="";
		// getType() must not be null, since equals is called on it directly.
		String typeGroupe = groupesDto.getType();
		if (typeGroupe.equals("GRP_ENSEIGNANT") || typeGroupe.equals("GRP_DISC_ENS") 
				|| typeGroupe.equals("GRP_GROUPE_ENS") || typeGroupe.equals("GRP_PRINCIPAUX_ENS")) {
			libelleStr = groupesDto.getTitre();
			// The suffix is added only when classe is non-null and non-empty, and the text
			// appended is the MEF value.
			if (groupesDto.getClasse()!=null && groupesDto.getClasse().length()>0) {
				libelleStr = groupesDto.getTitre()+" / "+groupesDto.getMef();
			}
		} else if (typeGroupe.equals("GRP_PERSONNEL")) {
			libelleStr = groupesDto.getTitre();
		} else if (typeGroupe.equals("GRP_ELEVE") || typeGroupe.equals("GRP_GROUPE_ELEVE")) {
			libelleStr = groupesDto.getTitre();
			if (groupesDto.getClasse() != null && groupesDto.getClasse().length() > 0) {
				libelleStr = groupesDto.getTitre()+" / "+groupesDto.getMef();
			}
		} else if (typeGroupe.equals("GRP_PARENT") || typeGroupe.equals("GRP_GROUPE_PARENT")) {
			libelleStr = groupesDto.getTitre();
			if (groupesDto.getClasse() != null && groupesDto.getClasse().length() > 0) {
				libelleStr = groupesDto.getTitre()+" / "+groupesDto.getMef();
			}
		} else if (typeGroupe.equals("GRP_INVITE") || typeGroupe.equals("GRP_ADMIN") 
				|| typeGroupe.equals("GRP_CITE_ELEVE") || typeGroupe.equals("GRP_CITE_ENSEIGNANT")
				|| typeGroupe.equals("GRP_CITE_INVITE") || typeGroupe.equals("GRP_CITE_PARENT")
				|| typeGroupe.equals("GRP_CITE_PERSONNEL")
				) {
			// A null or empty title leaves the label as "", so these types never produce a null
			// label.
			if (groupesDto.getTitre() != null && groupesDto.getTitre().length() > 0) {
				libelleStr = groupesDto.getTitre();
			}
		}
		return libelleStr;
	}
	

	/**
	 * Recuperer la liste des groupes fils correspondant aux eleves
	 * @return
	 * @throws Exception 
	 */
	@GwtRpcSecured
	@GwtPorteurContext
	private List<FolderTreeModel> getListeGroupesFilsGrpEleve(GroupeAdminDto groupeAdminNoeudReference, List<String> listPorteur) throws Exception {	
		// Lists the ELEVE-profile school groups linked to one admin group as porteur-filtered
		// nodes with establishment name, id and porteur name. The label is the title, plus " / "
		// and the MEF when a classe is set. A group whose establishment cannot be loaded is
		// skipped with a debug log rather than failing the call.
		PorteurDto porteurDto = null;
		List<FolderTreeModel> listeGroupeFils = new ArrayList<FolderTreeModel>();
		// 1- Les groupes eleves
		List<GroupeScolariteDto> liste2Dto = groupeBusiness.getListeGroupesScolariteParGroupeAdmin(groupeAdminNoeudReference, "ELEVE");
		for (GroupeScolariteDto groupesDto : liste2Dto) {
			EtablissementDto etablissementDto;
			String libelleStr = "";
			Long etabId = groupesDto.getEtablissementDto().getEtablissementId();
			try {
				etablissementDto = etablissementBusiness.getEtablissementDto(etabId);
			} catch (Exception e) {
				LOGGER.debug("L'etablissement avec l'id="+etabId+" n'a pas pu etre recupere");
				LOGGER.debug("Il s'agit surement d'un etablissement de type objectClass=ENTServAc (etabs non geres actuellement dans l'ENT");	
				LOGGER.debug(e.getMessage());
				continue;
			}
			libelleStr = groupesDto.getTitre();
			if (groupesDto.getClasse() != null && groupesDto.getClasse().length() > 0) {
				libelleStr = groupesDto.getTitre()+" / "+groupesDto.getMef();
			}
			FolderTreeModel grpEleve = new FolderTreeModel(libelleStr, groupesDto.getGroupeScolariteId().toString());
			grpEleve.set("etablissementName", etablissementDto.getNomCourant());
			grpEleve.set("etablissement", etablissementDto.getEtablissementId().toString());
			// The porteur is reloaded by code from the establishment's porteur, and its name is
			// what the node shows.
			porteurDto = etablissementBusiness.getPorteurDto(etablissementDto.getPorteurDto().getCode());
			grpEleve.set("porteur", porteurDto.getNom());
			boolean porteurOk = false;
			if (listPorteur != null && listPorteur.size() > 0) {
				for (String codePorteur : listPorteur) {
					if (porteurDto.getCode().equals(codePorteur)) {
						porteurOk = true;
						break;
					}
				}
			} else {
				porteurOk = true;
			}
			if (porteurOk) {
				listeGroupeFils.add(grpEleve); 
			}
		}
		return listeGroupeFils;
	}
	
	
	/**
	 * Recuperer la liste des groupes fils correspondant aux parents
	 * @return
	 * @throws Exception 
	 */
	@GwtRpcSecured
	@GwtPorteurContext
	private List<FolderTreeModel> getListeGroupesFilsParents(GroupeAdminDto groupeAdminNoeudReference, List<String> listPorteur) throws Exception {	
		// Same build as the pupil variant, for PERSONNE_REL_ELEVE groups. Here the establishment
		// lookup is not wrapped, so a failure on any one group aborts the whole call.
		PorteurDto porteurDto = null;
		List<FolderTreeModel> listeGroupeFils = new ArrayList<FolderTreeModel>();
		List<GroupeScolariteDto> liste2Dto = groupeBusiness.getListeGroupesScolariteParGroupeAdmin(groupeAdminNoeudReference, "PERSONNE_REL_ELEVE");
		for (GroupeScolariteDto groupesDto : liste2Dto) {
			String libelleStr = "";
			EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(groupesDto.getEtablissementDto().getEtablissementId());
			libelleStr = groupesDto.getTitre();
			if (groupesDto.getClasse() != null && groupesDto.getClasse().length() > 0) {
				libelleStr = groupesDto.getTitre()+" / "+groupesDto.getMef();
			}
			FolderTreeModel grpParent = new FolderTreeModel(libelleStr, groupesDto.getGroupeScolariteId().toString());
			grpParent.set("etablissementName", etablissementDto.getNomCourant());
			grpParent.set("etablissement", etablissementDto.getEtablissementId().toString());
			porteurDto = etablissementBusiness.getPorteurDto(etablissementDto.getPorteurDto().getCode());
			grpParent.set("porteur", porteurDto.getNom());
			boolean porteurOk = false;
			if (listPorteur != null && listPorteur.size() > 0) {
				for (String codePorteur : listPorteur) {
					if (porteurDto.getCode().equals(codePorteur)) {
						porteurOk = true;
						break;
					}
				}
			} else {
				porteurOk = true;
			}
			if (porteurOk) {
				listeGroupeFils.add(grpParent); 
			}
		}
		return listeGroupeFils;
	}
	
	
	/**
	 * Recuperer la liste des groupes fils correspondant aux profs
	 * @return
	 * @throws Exception 
	 */
	@GwtRpcSecured
	@GwtPorteurContext
	private List<FolderTreeModel> getListeGroupesFilsProfs(GroupeAdminDto groupeAdminNoeudReference, List<String> listPorteur) throws Exception {	
		// Teacher groups become GrpEnseignantTreeModel nodes built with the fixed third argument
		// "typeClasseCLASSE", unlike the plain FolderTreeModel nodes of the other kinds.
		// Establishment failures propagate to the caller.
		PorteurDto porteurDto = null;
		List<FolderTreeModel> listeGroupeFils = new ArrayList<FolderTreeModel>();
		List<GroupeScolariteDto> liste2Dto = groupeBusiness.getListeGroupesScolariteParGroupeAdmin(groupeAdminNoeudReference, "ENSEIGNANT");
		for (GroupeScolariteDto groupesDto : liste2Dto) {
			EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(groupesDto.getEtablissementDto().getEtablissementId());
			String libelleStr = "";
			libelleStr = groupesDto.getTitre();
			if (groupesDto.getClasse() != null && groupesDto.getClasse().length() > 0) {
				libelleStr = groupesDto.getTitre()+" / "+groupesDto.getMef();
			}
			GrpEnseignantTreeModel grpEnseignant = new GrpEnseignantTreeModel(libelleStr, groupesDto.getGroupeScolariteId().toString(), "typeClasseCLASSE");
			grpEnseignant.set("etablissementName", etablissementDto.getNomCourant());
			grpEnseignant.set("etablissement", etablissementDto.getEtablissementId().toString());
			porteurDto = etablissementBusiness.getPorteurDto(etablissementDto.getPorteurDto().getCode());
			grpEnseignant.set("porteur", porteurDto.getNom());
			boolean porteurOk = false;
			if (listPorteur != null && listPorteur.size() > 0) {
				for (String codePorteur : listPorteur) {
					if (porteurDto.getCode().equals(codePorteur)) {
						porteurOk = true;
						break;
					}
				}
			} else {
				porteurOk = true;
			}
			if (porteurOk) {
				listeGroupeFils.add(grpEnseignant); 
			}
		}
		return listeGroupeFils;
	}
	
	/**
	 * Recuperer la liste des groupes fils correspondant aux personnels
	 * @return
	 * @throws Exception 
	 */
	@GwtRpcSecured
	@GwtPorteurContext
	private List<FolderTreeModel> getListeGroupesFilsPersonnels(GroupeAdminDto groupeAdminNoeudReference, List<String> listPorteur) throws Exception {	
		// Non-teaching staff groups are labelled by title alone and never get a MEF suffix.
		PorteurDto porteurDto = null;
		List<FolderTreeModel> listeGroupeFils = new ArrayList<FolderTreeModel>();
		List<GroupeScolariteDto> liste2Dto = groupeBusiness.getListeGroupesScolariteParGroupeAdmin(groupeAdminNoeudReference, "PERSONNEL_NON_ENSEIGNANT");
		for (GroupeScolariteDto groupesDto : liste2Dto) {
			EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(groupesDto.getEtablissementDto().getEtablissementId());
			String libelleStr = groupesDto.getTitre();
			FolderTreeModel grp = new FolderTreeModel(libelleStr, groupesDto.getGroupeScolariteId().toString());
			grp.set("etablissementName", etablissementDto.getNomCourant());
			grp.set("etablissement", etablissementDto.getEtablissementId().toString());
			porteurDto = etablissementBusiness.getPorteurDto(etablissementDto.getPorteurDto().getCode());
			grp.set("porteur", porteurDto.getNom());
			boolean porteurOk = false;
			if (listPorteur != null && listPorteur.size() > 0) {
				for (String codePorteur : listPorteur) {
					if (porteurDto.getCode().equals(codePorteur)) {
						porteurOk = true;
						break;
					}
				}
			} else {
				porteurOk = true;
			}
			if (porteurOk) {
				listeGroupeFils.add(grp); 
			}
		}
		return listeGroupeFils;
	}
	
	
	/**
	 * Recuperer la liste des groupes fils correspondant aux autres
	 * @return
	 * @throws Exception 
	 */
	@GwtRpcSecured
	@GwtPorteurContext
	private List<FolderTreeModel> getListeGroupesFilsAutre(GroupeAdminDto groupeAdminNoeudReference, List<String> listPorteur) throws Exception {	
		// INVITE-profile groups. The label falls back to "" for a null or empty title, and the
		// group id is also stored under "id" explicitly.
		PorteurDto porteurDto = null;
		List<FolderTreeModel> listeGroupeFils = new ArrayList<FolderTreeModel>();
		List<GroupeScolariteDto> liste2Dto = groupeBusiness.getListeGroupesScolariteParGroupeAdmin(groupeAdminNoeudReference, "INVITE");
		for (GroupeScolariteDto groupesDto : liste2Dto) {
			EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(groupesDto.getEtablissementDto().getEtablissementId());
			String libelleStr = "";
			if (groupesDto.getTitre() != null && groupesDto.getTitre().length() > 0) {
				libelleStr = groupesDto.getTitre();
			}
			FolderTreeModel grp = new FolderTreeModel(libelleStr, groupesDto.getGroupeScolariteId().toString());
			grp.set("id", groupesDto.getGroupeScolariteId().toString());
			grp.set("etablissementName", etablissementDto.getNomCourant());
			grp.set("etablissement", etablissementDto.getEtablissementId().toString());
			porteurDto = etablissementBusiness.getPorteurDto(etablissementDto.getPorteurDto().getCode());
			grp.set("porteur", porteurDto.getNom());
			boolean porteurOk = false;
			if (listPorteur != null && listPorteur.size() > 0) {
				for (String codePorteur : listPorteur) {
					if (porteurDto.getCode().equals(codePorteur)) {
						porteurOk = true;
						break;
					}
				}
			} else {
				porteurOk = true;
			}
			if (porteurOk) {
				listeGroupeFils.add(grp); 
			}
		}
		return listeGroupeFils;
	}
	
	/**
	 * Recuperer la liste des groupes fils correspondant aux administrateurs
	 * @return
	 * @throws Exception 
	 */
	@GwtRpcSecured
	@GwtPorteurContext
	private List<FolderTreeModel> getListeGroupesFilsAdmin(GroupeAdminDto groupeAdminNoeudReference, List<String> listPorteur) throws Exception {	
		// Same build as the invite variant, for UTILISATEUR_ADMINISTRATEUR groups.
		PorteurDto porteurDto = null;
		List<FolderTreeModel> listeGroupeFils = new ArrayList<FolderTreeModel>();
		List<GroupeScolariteDto> liste2Dto = groupeBusiness.getListeGroupesScolariteParGroupeAdmin(groupeAdminNoeudReference, "UTILISATEUR_ADMINISTRATEUR");
		for (GroupeScolariteDto groupesDto : liste2Dto) {
			EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(groupesDto.getEtablissementDto().getEtablissementId());
			String libelleStr = "";
			if (groupesDto.getTitre() != null && groupesDto.getTitre().length() > 0) {
				libelleStr = groupesDto.getTitre();
			}
			FolderTreeModel grp = new FolderTreeModel(libelleStr, groupesDto.getGroupeScolariteId().toString());
			grp.set("id", groupesDto.getGroupeScolariteId().toString());
			grp.set("etablissementName", etablissementDto.getNomCourant());
			grp.set("etablissement", etablissementDto.getEtablissementId().toString());
			porteurDto = etablissementBusiness.getPorteurDto(etablissementDto.getPorteurDto().getCode());
			grp.set("porteur", porteurDto.getNom());
			boolean porteurOk = false;
			if (listPorteur != null && listPorteur.size() > 0) {
				for (String codePorteur : listPorteur) {
					if (porteurDto.getCode().equals(codePorteur)) {
						porteurOk = true;
						break;
					}
				}
			} else {
				porteurOk = true;
			}
			if (porteurOk) {
				listeGroupeFils.add(grp); 
			}
		}
		return listeGroupeFils;
	}
	
	
	/**
	 * Recuperer la liste des groupes fils correspondant à un groupe pere
	 * @param idGroupePereStr
	 * @return
	 * @throws Exception 
	 */
	@GwtRpcSecured
	@GwtPorteurContext
	public List<FolderTreeModel> getListeGroupesFils(String idGroupePereStr, String etablissementId) throws Exception  {	
		
		// Returns the children of one admin group in a fixed order: its users first, then pupil,
		// parent, teacher, staff, invite and administrator school groups, each porteur-filtered.
		// User nodes carry type "ELEVE" and group nodes carry none. getRechercheGroupe and
		// getRechercheUtilisateur rely on that difference to split the ids. A null id gives an
		// empty list; a non-numeric id throws NumberFormatException.
		List<String> listPorteur = GwtBaseUserManager.getPrincipal().getCodesPorteurs();
		PorteurDto porteurDto = null;
	
		if (idGroupePereStr == null) {
			return new ArrayList<FolderTreeModel>();
		}
		
		Long idGroupePere = new Long(idGroupePereStr);
		
		List<FolderTreeModel> listeGroupeFils = new ArrayList<FolderTreeModel>();
		// Only the id is set on this DTO; it serves as the lookup key for every business call
		// below.
		GroupeAdminDto groupeAdminNoeudReference = new GroupeAdminDto();
		groupeAdminNoeudReference.setGroupeAdminId(idGroupePere);

		List<UtilisateurRechercheDto> listeTmp = groupeBusiness.getListeUtilisateursNoeudAvecEtablissement(groupeAdminNoeudReference, null);
		
		for (UtilisateurRechercheDto utilisateurDto : listeTmp) {
			ArbresGroupesDto arbre = new ArbresGroupesDto();
			arbre.setIdString(utilisateurDto.getUtilisateurId().toString());
			arbre.setLibelleStr(utilisateurDto.getNomUsage().toUpperCase()+" "+utilisateurDto.getPrenom());		
			FolderTreeModel personne = new FolderTreeModel(arbre.getLibelleStr(), arbre.getIdString());
			EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(utilisateurDto.getEtablissementId());
			personne.set("etablissementName", etablissementDto.getNomCourant());
			personne.set("type", "ELEVE");
			porteurDto = etablissementBusiness.getPorteurDto(etablissementDto.getPorteurDto().getCode());
			personne.set("porteur", porteurDto.getNom());
			boolean porteurOk = false;
			if (listPorteur != null && listPorteur.size() > 0) {
				for (String codePorteur : listPorteur) {
					if (porteurDto.getCode().equals(codePorteur)) {
						porteurOk = true;
						break;
					}
				}
			} else {
				porteurOk = true;
			}
			if (porteurOk) {
				listeGroupeFils.add(personne);
			}
		}
		
		// The order of these calls fixes the order of the returned children. Each helper queries
		// its own profile, adding six business calls per request.
		listeGroupeFils.addAll(this.getListeGroupesFilsGrpEleve(groupeAdminNoeudReference, listPorteur));
		listeGroupeFils.addAll(this.getListeGroupesFilsParents(groupeAdminNoeudReference, listPorteur));
		listeGroupeFils.addAll(this.getListeGroupesFilsProfs(groupeAdminNoeudReference, listPorteur));
		listeGroupeFils.addAll(this.getListeGroupesFilsPersonnels(groupeAdminNoeudReference, listPorteur));
		listeGroupeFils.addAll(this.getListeGroupesFilsAutre(groupeAdminNoeudReference, listPorteur));
		listeGroupeFils.addAll(this.getListeGroupesFilsAdmin(groupeAdminNoeudReference, listPorteur));
		return listeGroupeFils;
	}
	
	
	
	
	/**
	 * Recuperer la liste des utilisateurs rattaches à un groupe pere
	 * @param idGroupePereStr
	 * @return
	 * @throws Exception 
	 */
	@GwtRpcSecured
	@GwtPorteurContext
	private List<UtilisateurRechercheDto> getListeUtilisateur(String idGroupePereStr, String etablissementId) throws Exception  {	
	
		// Returns the users attached to one admin group, without porteur filtering, which the
		// caller applies. A null id returns an empty list.
		if (idGroupePereStr == null) {
			return new ArrayList<UtilisateurRechercheDto>();
		}
		
		Long idGroupePere = new Long(idGroupePereStr);
		
		GroupeAdminDto groupeAdminNoeudReference = new GroupeAdminDto();
		groupeAdminNoeudReference.setGroupeAdminId(idGroupePere);		
		
		return  groupeBusiness.getListeUtilisateursNoeudAvecEtablissement(groupeAdminNoeudReference, null);
	}
	
	
	/**
	 * Persists the client's edited tree. A node with a non-empty "id" is an existing admin group:
	 * its label is updated, the links listed under "supprimer" are removed, then those under
	 * "PERS" are added. A node without an id is created first, so its new id exists before the
	 * links under "fils" are added. Groups in supprimerIdList, which must not be null, are deleted
	 * only after every node is processed.
	 */
	@GwtRpcSecured
	@GwtPorteurContext
	public void sauvegarder(List<FolderTreeModel> listGroupeAdmin, List<String> supprimerIdList) throws Exception {
		
		for (FolderTreeModel folderTreeModel : listGroupeAdmin) {		
			String id = (String) folderTreeModel.get("id");
			if (id != null && id.length()> 0) {
				// Modification d'un groupe admin
				GroupeAdminDto groupeAdminDto = new GroupeAdminDto();
				groupeAdminDto.setLibelle((String) folderTreeModel.get("name"));
				groupeAdminDto.setGroupeAdminId(new Long((String) folderTreeModel.get("id")));
				// Saved groups are always marked non-local, both on update and on creation.
				groupeAdminDto.setGroupeLocal(false);
				groupeBusiness.majGroupeAdminDto(groupeAdminDto);
			
				List<FolderTreeModel> listFils =(List<FolderTreeModel>) folderTreeModel.get("supprimer");
				if (listFils != null) {
					for (FolderTreeModel supprimerItem : listFils) {
						// Each child id is first looked up as a school group; only a null result
						// makes it a user id. An id that matches a school group is therefore
						// always linked as a group.
						Long idFilsLong = new Long((String) supprimerItem.get("id"));
						GroupeScolariteDto groupeScolariteDto = groupeScolariteBusiness.getGroupeScolariteDtoParId(idFilsLong);
						if (groupeScolariteDto == null) {
							// Utilisateur
							UtilisateurDto utilisateurDto = new UtilisateurDto();
							utilisateurDto.setUtilisateurId(idFilsLong);
							RelGroupeAdminUtilisateurDto relGroupeAdminUtilisateurDto = new RelGroupeAdminUtilisateurDto();
							relGroupeAdminUtilisateurDto.setGroupeAdminDto(groupeAdminDto);
							relGroupeAdminUtilisateurDto.setUtilisateurDto(utilisateurDto);
							groupeBusiness.supprimerRelationGrpAdminUtilisateurParUtilisateur(relGroupeAdminUtilisateurDto);
						} else {
							RelGroupeScolariteAdminDto relGroupeScolariteAdminDto = new RelGroupeScolariteAdminDto();
							relGroupeScolariteAdminDto.setGroupeAdminDto(groupeAdminDto);
							relGroupeScolariteAdminDto.setGroupeScolariteDto(groupeScolariteDto);
							groupeBusiness.supprimerRelationGrpScolariteAdminParGroupeScolarite(relGroupeScolariteAdminDto);
						}
					}
				}

				// Additions run after removals, so a child listed under both "supprimer" and
				// "PERS" ends up linked.
				listFils =(List<FolderTreeModel>) folderTreeModel.get("PERS");
				if (listFils != null) {
					for (FolderTreeModel folderTreeModelFils : listFils) {
						Long idFilsLong = new Long((String) folderTreeModelFils.get("id"));
						GroupeScolariteDto groupeScolariteDto = groupeScolariteBusiness.getGroupeScolariteDtoParId(idFilsLong);
						if (groupeScolariteDto == null) {
							// Utilisateur
							UtilisateurDto utilisateurDto = new UtilisateurDto();
							utilisateurDto.setUtilisateurId(idFilsLong);			
							RelGroupeAdminUtilisateurDto relGroupeAdminUtilisateurDto = new RelGroupeAdminUtilisateurDto();
							relGroupeAdminUtilisateurDto.setGroupeAdminDto(groupeAdminDto);
							relGroupeAdminUtilisateurDto.setUtilisateurDto(utilisateurDto);
							groupeBusiness.ajouterRelationGrpAdminUtilisateur(relGroupeAdminUtilisateurDto);
						} else {
							RelGroupeScolariteAdminDto relGroupeScolariteAdminDto = new RelGroupeScolariteAdminDto();
							relGroupeScolariteAdminDto.setGroupeAdminDto(groupeAdminDto);
							relGroupeScolariteAdminDto.setGroupeScolariteDto(groupeScolariteDto);
							groupeBusiness.ajouterRelationGrpScolariteAdmin(relGroupeScolariteAdminDto);
						}
					}
				}
			} else {
				// C'est un nouvel groupe admin
				GroupeAdminDto groupeAdminDto = new GroupeAdminDto();
				groupeAdminDto.setGroupeLocal(false);
				groupeAdminDto.setLibelle((String) folderTreeModel.get("name"));
				// The id returned by creation is set back on the DTO so that the link DTOs below
				// reference the new group.
				groupeAdminDto.setGroupeAdminId(groupeBusiness.ajouterGroupeAdminDto(groupeAdminDto));
				List<FolderTreeModel> listFils =(List<FolderTreeModel>) folderTreeModel.get("fils");
				if (listFils != null) {
					for (FolderTreeModel folderTreeModelFils : listFils) {
						Long idFilsLong = new Long((String) folderTreeModelFils.get("id"));
						GroupeScolariteDto groupeScolariteDto = groupeScolariteBusiness.getGroupeScolariteDtoParId(idFilsLong);
						if (groupeScolariteDto == null) {
							// Utilisateur
							UtilisateurDto utilisateurDto = new UtilisateurDto();
							utilisateurDto.setUtilisateurId(idFilsLong);			
							RelGroupeAdminUtilisateurDto relGroupeAdminUtilisateurDto = new RelGroupeAdminUtilisateurDto();
							relGroupeAdminUtilisateurDto.setUtilisateurDto(utilisateurDto);
							relGroupeAdminUtilisateurDto.setGroupeAdminDto(groupeAdminDto);
							groupeBusiness.ajouterRelationGrpAdminUtilisateur(relGroupeAdminUtilisateurDto);
						} else {
							RelGroupeScolariteAdminDto relGroupeScolariteAdminDto = new RelGroupeScolariteAdminDto();
							relGroupeScolariteAdminDto.setGroupeAdminDto(groupeAdminDto);
							relGroupeScolariteAdminDto.setGroupeScolariteDto(groupeScolariteDto);
							groupeBusiness.ajouterRelationGrpScolariteAdmin(relGroupeScolariteAdminDto);
						}
					}
				}
			}
		}
		
		// Deletion runs after all updates and link changes; a non-numeric id throws and stops the
		// remaining deletions.
		for (String id : supprimerIdList) {
			GroupeAdminDto groupeAdminDto = new GroupeAdminDto();
			groupeAdminDto.setGroupeLocal(false);
			groupeAdminDto.setGroupeAdminId(new Long(id));
			groupeBusiness.supprimerGroupeAdminDto(groupeAdminDto);
		}
	}

	@GwtRpcSecured
	@GwtPorteurContext
	public List<? extends FolderTreeModel> getRechercheGroupe(String recherche, String etablissementId, String codePorteur, String identifiantGroupe) throws Exception {	
		// Keyword search for school groups. With an establishment, the search is restricted to the
		// ids of the group nodes under identifiantGroupe, and the establishment is loaded. The
		// porteur list is the given code; when neither a code nor an establishment is given, it is
		// the principal's codes. The business search runs once per porteur, or once with a null
		// porteur when the list is empty. Each hit becomes a "GROUPE_RECHERCHE" node labelled
		// "title / MEF".
		List<FolderTreeModel> listResultat = new ArrayList<FolderTreeModel>();
		List<Long> identifiantLongList = null;
		Long idEtab = null;
		if (etablissementId != null) {
			idEtab = new Long(etablissementId);
			// recuperer les identifiants autorisés 
			List<FolderTreeModel> identifiantList = this.getListeGroupesFils(identifiantGroupe, etablissementId);
			// If the children list is empty, identifiantLongList stays null rather than becoming
			// an empty list.
			if (identifiantList != null && identifiantList.size() > 0) {
				identifiantLongList = new ArrayList<Long>();
				for (FolderTreeModel identifiant : identifiantList) {
					// Group nodes have no "type" while user nodes carry "ELEVE", so only group ids
					// restrict this search. Children user "12" and group "40" give [40].
					if (identifiant.get("type") == null) {
						identifiantLongList.add(new Long((String)identifiant.get("id")));
					}
				}
			}
		}
		
		EtablissementDto etablissementDto = null;
		if (etablissementId != null) {
			etablissementDto =  etablissementBusiness.getEtablissementDto(new Long(etablissementId));
		}
		List<String> listCodePorteur = new ArrayList<String> ();
		if (codePorteur == null) {
			if (etablissementDto != null) {
				codePorteur = etablissementDto.getPorteurDto().getCode();
			} else {
				listCodePorteur.addAll(GwtBaseUserManager.getPrincipal().getCodesPorteurs());
			}
		} else {
			listCodePorteur.add(codePorteur);
		}
		
		List<GroupeScolariteDto> listGroupeScolarite  = new ArrayList<GroupeScolariteDto>();
		
		if (listCodePorteur != null && listCodePorteur.size() > 0) {
			for (String codePorteurTmp : listCodePorteur) {
				// The cap is read and parsed from configuration on every porteur iteration. Each
				// call is capped separately, and results from several porteurs are appended one
				// after another.
				listGroupeScolarite.addAll( groupeScolariteBusiness.getGroupeScolariteDtoParMotClef(recherche, idEtab, identifiantLongList, codePorteurTmp, Integer.valueOf(Integer.parseInt(configAppli.getProprieteStr("NOMBRE_RESULTATS_MAX_RECHERCHE_GROUPES")))));				
			}
		} else {
			listGroupeScolarite.addAll( groupeScolariteBusiness.getGroupeScolariteDtoParMotClef(recherche, idEtab, identifiantLongList, null, Integer.valueOf(Integer.parseInt(configAppli.getProprieteStr("NOMBRE_RESULTATS_MAX_RECHERCHE_GROUPES")))));
		}
		
		for (GroupeScolariteDto groupeScolariteDto : listGroupeScolarite) {
			String libelle = groupeScolariteDto.getTitre()+" / "+groupeScolariteDto.getMef();
			EtablissementDto etabDto = etablissementBusiness.getEtablissementDto(groupeScolariteDto.getEtablissementDto().getEtablissementId());
			PorteurDto porteurDto = etablissementBusiness.getPorteurDto(etabDto.getPorteurDto().getCode());
			FolderTreeModel folder = new FolderTreeModel(libelle, groupeScolariteDto.getGroupeScolariteId().toString());
			// The establishment name comes from the group's own establishment DTO; the freshly
			// loaded etabDto is used only to resolve the porteur.
			folder.set("etablissementName", groupeScolariteDto.getEtablissementDto().getNomCourant());
			folder.set("type", "");
			folder.set("type", "GROUPE_RECHERCHE");
			folder.set("porteur", porteurDto.getNom());
			listResultat.add(folder);
		}
		
		return listResultat;
	}
	
	@GwtRpcSecured
	@GwtPorteurContext
	public List<? extends FolderTreeModel> getRechercheUtilisateur(String recherche, String etablissementId, String codePorteur, String identifiantGroupe) throws Exception {	
		
		// Keyword search for people, in two passes. First, direct user matches each become a node
		// whose class follows the user's first profile; users with no profile are dropped. Then
		// groups matching the keyword are expanded into their members, skipping anyone whose id
		// already appears in the results. Both limits come from configuration and are parsed once
		// per call.
		Integer maxRechercheGroupes = Integer.valueOf(configAppli.getProprieteStr("NOMBRE_RESULTATS_MAX_RECHERCHE_GROUPES"));
		Integer maxRechercheUsers = Integer.valueOf(configAppli.getProprieteStr("NOMBRE_RESULTATS_MAX_RECHERCHE_USERS"));

		
		List<FolderTreeModel> listResultat = new ArrayList<FolderTreeModel>();
		Long idEtab = null;
		List<Long> identifiantLongList = null;
		if (etablissementId != null) {
			idEtab = new Long(etablissementId);
			// recuperer les identifiants autorisés 
			List<FolderTreeModel> identifiantList = this.getListeGroupesFils(identifiantGroupe, etablissementId);
			if (identifiantList != null && identifiantList.size() > 0) {
				identifiantLongList = new ArrayList<Long>();
				for (FolderTreeModel identifiant : identifiantList) {
					// This is the opposite of getRechercheGroupe: only typed nodes, that is users,
					// restrict this search. Children user "12" and group "40" give [12].
					if (identifiant.get("type") != null) {
						identifiantLongList.add(new Long((String)identifiant.get("id")));
					}
				}
			}
		}
		EtablissementDto etablissementDto = null;
		if (idEtab != null) {
			etablissementDto =  etablissementBusiness.getEtablissementDto(new Long(etablissementId));
		}
		
		List<String> listCodePorteur = new ArrayList<String> ();
		if (codePorteur == null) {
			if (etablissementDto != null) {
				codePorteur = etablissementDto.getPorteurDto().getCode();
			} else {
				// Here the principal's own list replaces the local one and may be null. The null
				// check below then falls back to a single search with no porteur.
				listCodePorteur = GwtBaseUserManager.getPrincipal().getCodesPorteurs();
			}
		} else {
			listCodePorteur.add(codePorteur);
		}
		
		List<UtilisateurRechercheDto> listGroupeScolarite = new ArrayList<UtilisateurRechercheDto>();
		
		if (listCodePorteur != null && listCodePorteur.size() > 0) {
			for (String codePorteurTmp : listCodePorteur) {			
				listGroupeScolarite.addAll(groupeScolariteBusiness.getUtilisateurRechercheParMotClef(recherche, idEtab, identifiantLongList, codePorteurTmp, maxRechercheUsers));
			}
		} else {
			listGroupeScolarite.addAll(groupeScolariteBusiness.getUtilisateurRechercheParMotClef(recherche, idEtab, identifiantLongList, null, maxRechercheUsers));
		}
		
		for (UtilisateurRechercheDto utilisateurRechercheDto : listGroupeScolarite) {
			EtablissementDto etabDto = null;
			PorteurDto porteurDto = null;
			// Establishment and porteur are looked up only when an establishment was given, so
			// without one the pupil nodes carry neither name.
			if (etablissementId != null) {
				etabDto = etablissementBusiness.getEtablissementDto(utilisateurRechercheDto.getEtablissementId());
				porteurDto = etablissementBusiness.getPorteurDto(etabDto.getPorteurDto().getCode());
			}
			ArbresGroupesDto arbre = new ArbresGroupesDto();
			arbre.setIdString(utilisateurRechercheDto.getUtilisateurId().toString());
			arbre.setLibelleStr(utilisateurRechercheDto.getNomUsage().toUpperCase()+" "+utilisateurRechercheDto.getPrenom());
			// Mapped to UtilisateurDto only to read its profiles.
			UtilisateurDto utilisateurDto = (UtilisateurDto) adapter.map(utilisateurRechercheDto, UtilisateurDto.class);
			List<ProfilEnum> profilEnums = new ArrayList<ProfilEnum>();
			// With an establishment, only the profiles held there count; without one, every
			// profile linked to the person counts.
			if (etablissementId != null) {
				profilEnums = utilisateurDto.getProfilListParEtab(new Long(etablissementId));
			} else {
				if (utilisateurDto.getRelPersonneProfilDtoList() != null && utilisateurDto.getRelPersonneProfilDtoList().size() > 0) {
					for (RelPersonneProfilDto relPersonneProfilDto : utilisateurDto.getRelPersonneProfilDtoList()) {
						profilEnums.add(relPersonneProfilDto.getProfilEnum());
					}
				}
			}
			if (profilEnums != null && profilEnums.size() > 0) {
				// Only the first profile decides the node class. PROFIL_ELEVE gives
				// EleveArbreTreeModel; the teacher, parent and staff profiles get their own
				// models; anything else gives AutresTreeModel.
				ProfilEnum profilEnum = profilEnums.get(0);
				if (profilEnum.equals(ProfilEnum.PROFIL_ELEVE)) {
					EleveArbreTreeModel eleveArbreTreeModel = new EleveArbreTreeModel(arbre.getLibelleStr(), arbre.getIdString() );				
					if (etabDto != null) {
						eleveArbreTreeModel.set("etablissementName", etabDto.getNomCourant());
					}
					eleveArbreTreeModel.set("type", "");
					if (porteurDto != null) {
						eleveArbreTreeModel.set("porteur", porteurDto.getNom());
					}
					listResultat.add(eleveArbreTreeModel);
				} else if (profilEnum.equals(ProfilEnum.PROFIL_ENSEIGNANT)) {
					listResultat.add( new ProfsTreeModel(arbre.getLibelleStr(), arbre.getIdString()));
				} else if (profilEnum.equals(ProfilEnum.PROFIL_PARENT)) {
					listResultat.add(new ParentsTreeModel(arbre.getLibelleStr(), arbre.getIdString()));
				} else if (profilEnum.equals(ProfilEnum.PROFIL_PERSONNEL)) {
					listResultat.add(new PersonnelsTreeModel(arbre.getLibelleStr(), arbre.getIdString()));
				} else {
					listResultat.add(new AutresTreeModel(arbre.getLibelleStr(), arbre.getIdString()) );
				}
			}

		}
		List<GroupeScolariteDto> listGroupe = new ArrayList<GroupeScolariteDto>();
		if (listCodePorteur != null && listCodePorteur.size() > 0) {
			for (String codePorteurTmp : listCodePorteur) {
				listGroupe.addAll(groupeScolariteBusiness.getGroupeScolariteDtoParMotClef(recherche, idEtab, identifiantLongList, codePorteurTmp, maxRechercheGroupes));
			}
		} else {
			listGroupe.addAll(groupeScolariteBusiness.getGroupeScolariteDtoParMotClef(recherche, idEtab, identifiantLongList, null, maxRechercheGroupes));
		}
		// Caches establishments by id for this call, so that members of groups in the same
		// establishment trigger one lookup. A WeakHashMap may drop entries whose keys are no
		// longer strongly reachable, which only costs a repeat lookup.
		Map<Long, EtablissementDto> etablissementsMap = new WeakHashMap<Long, EtablissementDto>();
		for (GroupeScolariteDto groupeScolariteDto : listGroupe) {
			// One member query per matching group.
			List<PersonneDto> listPersonne = groupeScolariteBusiness.getPersonneDtoListByGroup(groupeScolariteDto.getGroupeScolariteId());
			for (PersonneDto personneDto : listPersonne) {
				boolean dejaAjouter = false;
				// Scans every result so far, so a person found directly or through an earlier
				// group is added only once. The cost grows with results times members. The "id"
				// values are compared as strings.
				for (FolderTreeModel folderTreeModel : listResultat) {
					if (folderTreeModel.get("id").toString().equals(personneDto.getPersonneId().toString())) {
						dejaAjouter = true;
					}
				}
				if (dejaAjouter) {
					continue;
				}
				String login = personneDto.getLogin();
				// The label is usage name, first name and login separated by spaces, without the
				// upper-casing used for direct matches.
				FolderTreeModel folder = new FolderTreeModel(personneDto.getNomUsage()+" "+personneDto.getPrenom()+" "+login, personneDto.getPersonneId().toString());
				EtablissementDto etabDto = etablissementsMap.get(groupeScolariteDto.getEtablissementDto().getEtablissementId());
				if (etabDto == null) {
					etabDto = etablissementBusiness.getEtablissementDto(groupeScolariteDto.getEtablissementDto().getEtablissementId());
					etablissementsMap.put(groupeScolariteDto.getEtablissementDto().getEtablissementId(), etabDto);
				} 
				folder.set("etablissementName", etabDto.getNomCourant());
				folder.set("type", "");
				PorteurDto porteurDto = etablissementBusiness.getPorteurDto(etabDto.getPorteurDto().getCode());
				folder.set("porteur", porteurDto.getNom());
				listResultat.add(folder);
			}
		}
		
		return listResultat;
	}
	
	
	
	@GwtRpcSecured
	@GwtPorteurContext
	public List<EtablissementBaseModel> getEtablissementParNom(String nom) throws Exception {	
		// Returns the establishments matching a name, capped at the first 75 in the order
		// returned; 100 matches keep indexes 0 to 74. Each becomes an EtablissementBaseModel with
		// name, structure type, address, id and porteur code. A virtual academy id takes
		// precedence; the virtual collectivity code is set only when no academy id is present.
		List<EtablissementBaseModel> modelDataList = new ArrayList<EtablissementBaseModel>();
		List<EtablissementDto> list = MethodeCommune.getEtablissementParNom(nom);
		if (list.size() > 75) {
			// subList gives a view of the returned list, which is only read afterwards.
			list = list.subList(0, 75);
		}
		for (EtablissementDto etablissementDto  : list) {
			EtablissementBaseModel etablissementBaseModel = new EtablissementBaseModel(etablissementDto.getNomCourant(),
					etablissementDto.getTypeStructure(), etablissementDto.getAdressePlus(), etablissementDto.getEtablissementId().toString(), etablissementDto.getPorteurDto().getCode());		
			if (etablissementDto.getVirtuelAcademieDto() != null && etablissementDto.getVirtuelAcademieDto().getId() != null) {
				etablissementBaseModel.setVirtuelAcademie(etablissementDto.getVirtuelAcademieDto().getId().toString());
			} else if (etablissementDto.getVirtuelCollectiviteDto() != null && etablissementDto.getVirtuelCollectiviteDto().getCode() != null) {
				etablissementBaseModel.setVirtuelCollectivite(etablissementDto.getVirtuelCollectiviteDto().getCode());
			}
			modelDataList.add(etablissementBaseModel);
		}
		return modelDataList;
	}


	/**
	 * @param groupeBusiness the groupeBusiness to set
	 */
	public void setGroupeBusiness(GroupeArbreBusiness groupeBusiness) {
		this.groupeBusiness = groupeBusiness;
	}


	/**
	 * @param etablissementBusiness the etablissementBusiness to set
	 */
	public void setEtablissementBusiness(EtablissementBusiness etablissementBusiness) {
		this.etablissementBusiness = etablissementBusiness;
	}


	/**
	 * @param groupeScolariteBusiness the groupeScolariteBusiness to set
	 */
	public void setGroupeScolariteBusiness(
			GroupeScolariteBusiness groupeScolariteBusiness) {
		this.groupeScolariteBusiness = groupeScolariteBusiness;
	}


	/**
	 * @param configAppli the configAppli to set
	 */
	public void setConfigAppli(ConfigAppli configAppli) {
		this.configAppli = configAppli;
	}
	
}
