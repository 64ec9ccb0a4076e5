/*
 * Manages the tree of administrative groups and its links through named queries, run with the
 * inherited liste, objet, maj and compter helpers on criteria maps built by criteres. Each group
 * points to a parent id: children are read with pereId, roots with racineBln, and
 * grpFilsAppartientGrpParent climbs the tree with one objet call per level. Links to schooling
 * groups all use the insertGroupeAdminScolarite and deleteGroupeAdminScolarite queries, told apart
 * by partenaireBln. criteresRel resolves a schooling group given only by its values through a
 * GroupeScolariteBusinessImpl built on the same portailDao. Several reads reshape results for
 * callers: deduplicated establishment ids, LinkedHashMaps keyed by group id, a JSON array, and
 * type codes renamed to GRP_ values.
 */
package org.valnorex.socle.api.annuaire.business.ldap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.valnorex.socle.api.annuaire.business.GroupeArbreBusiness;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.GroupeAdminDto;
import org.valnorex.socle.api.annuaire.dto.GroupeScolariteDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.RelGroupeAdminUtilisateurDto;
import org.valnorex.socle.api.annuaire.dto.RelGroupeScolariteAdminDto;
import org.valnorex.socle.api.annuaire.dto.UtilisateurDto;
import org.valnorex.socle.api.annuaire.dto.UtilisateurRechercheDto;
import org.valnorex.socle.api.portail.business.impl.PortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Arbre des groupes administratifs : groupes locaux d'un établissement ou étendus, leurs sous-groupes,
 * leurs membres et les groupes de scolarité qui leur sont rattachés (ou partenaires), lus dans les tables du portail.
 */
public class GroupeArbreBusinessImpl extends PortailBusiness implements GroupeArbreBusiness {

    public Long ajouterGroupeAdminDto(GroupeAdminDto groupeAdminDto) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // The id is fetched and stored on the DTO before the insert, which is given that same DTO;
        // the method then returns this id, overwriting any id the caller had set.
        groupeAdminDto.setGroupeAdminId((Long) objet("getGroupeAdminIdSuivant", null));
        maj("insertGroupeAdmin", groupeAdminDto);
        return groupeAdminDto.getGroupeAdminId();
    }

    public void ajouterRelationGrpAdminPartenaire(RelGroupeScolariteAdminDto rel) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Partner link: the same query as the attachment methods below, with partenaireBln true.
        maj("insertGroupeAdminScolarite", criteresRel(rel.getGroupeAdminDto(), rel.getGroupeScolariteDto(), true));
    }

    /**
     * Builds the criteria for both link queries: groupeAdminId, groupeId and partenaireBln. A null
     * admin DTO or a null schooling DTO puts a null id in the map.
     */
    private Map<String, Object> criteresRel(GroupeAdminDto groupeAdminDto, GroupeScolariteDto groupeScolariteDto, boolean partenaireBln)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        Long groupeId = groupeScolariteDto == null ? null : groupeScolariteDto.getGroupeScolariteId();
        // A schooling group with an id uses that id directly; one without an id is looked up by
        // type, title, class and its other values.
        if (groupeScolariteDto != null && groupeId == null) {
            // groupe donné par ses valeurs (type, classe, filière...) : cherché parmi les groupes de scolarité, -1 s'il n'existe pas
            GroupeScolariteBusinessImpl groupeScolariteBusiness = new GroupeScolariteBusinessImpl();
            // The new helper instance gets this object's portailDao, so its queries go through the
            // same DAO.
            groupeScolariteBusiness.setPortailDao(portailDao);
            GroupeScolariteDto groupe = groupeScolariteBusiness.getGroupeScolariteDtoParValeurs(groupeScolariteDto);
            // No match gives -1 rather than null, so the criteria still carry a group id, e.g. an
            // unknown class title yields groupeId -1.
            groupeId = groupe == null ? Long.valueOf(-1L) : groupe.getGroupeScolariteId();
        }
        return criteres("groupeAdminId", groupeAdminDto == null ? null : groupeAdminDto.getGroupeAdminId(),
                "groupeId", groupeId, "partenaireBln", partenaireBln);
    }

    public void ajouterRelationGrpAdminUtilisateur(RelGroupeAdminUtilisateurDto rel)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        maj("insertGroupeAdminPersonne", criteres("groupeAdminId", rel.getGroupeAdminDto().getGroupeAdminId(),
                "personneId", utilisateurId(rel.getUtilisateurDto())));
    }

    /**
     * Prefers the utilisateur id and falls back to the personne id, e.g. utilisateurId null with
     * personneId 42 gives 42; the DTO itself must not be null.
     */
    private static Long utilisateurId(UtilisateurDto utilisateurDto) {
        return utilisateurDto.getUtilisateurId() != null ? utilisateurDto.getUtilisateurId() : utilisateurDto.getPersonneId();
    }

    public void ajouterRelationGrpScolariteAdmin(RelGroupeScolariteAdminDto rel) throws ServiceFonctionnelleException, ServiceTechniqueException {
        maj("insertGroupeAdminScolarite", criteresRel(rel.getGroupeAdminDto(), rel.getGroupeScolariteDto(), false));
    }

    /**
     * Same as the DTO-based overload above, with the two groups passed separately.
     */
    public void ajouterRelationGrpScolariteAdmin(GroupeScolariteDto groupeScolariteDto, GroupeAdminDto groupeAdminDto)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        maj("insertGroupeAdminScolarite", criteresRel(groupeAdminDto, groupeScolariteDto, false));
    }

    public GroupeAdminDto getGroupeAdminDtoById(Long idString) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // A null id returns null without a query; otherwise objet reads the group.
        return idString == null ? null : (GroupeAdminDto) objet("getGroupeAdminList", criteres("groupeAdminId", idString));
    }

    /**
     * @return les établissements des groupes partenaires du groupe
     */
    public List<EtablissementDto> getListeEtabPartenairesParGroupeAdmin(GroupeAdminDto groupeAdminDto)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Collects each establishment id once, in first-seen order, e.g. partner groups in
        // establishments 5, 5 and 7 give [5, 7]; every partner group must have an
        // EtablissementDto.
        List<Long> idList = new ArrayList<Long>();
        for (GroupeScolariteDto groupe : getListeGroupesPartenairesParGroupeAdmin(groupeAdminDto, null)) {
            if (!idList.contains(groupe.getEtablissementDto().getEtablissementId())) {
                idList.add(groupe.getEtablissementDto().getEtablissementId());
            }
        }
        return liste("getEtablissementList", criteres("etablissementIdList", idList));
    }

    public List<GroupeAdminDto> getListeGroupesEnfantsNoeud(Long idGroupePere) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getGroupeAdminList", criteres("pereId", idGroupePere));
    }

    public List<GroupeScolariteDto> getListeGroupesPartenairesParGroupeAdmin(GroupeAdminDto groupeAdminDto, String profilPersonne)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Partner groups use the same helper as attached groups and differ only by partenaireBln
        // true.
        return groupesRattaches(groupeAdminDto.getGroupeAdminId(), profilPersonne, true);
    }

    private List<GroupeScolariteDto> groupesRattaches(Long groupeAdminId, String profilStr, boolean partenaireBln)
            throws ServiceTechniqueException {
        // Wraps the single id in a list because the query takes groupeAdminIdList.
        List<Long> groupeAdminIdList = new ArrayList<Long>();
        groupeAdminIdList.add(groupeAdminId);
        List<String> profilList = new ArrayList<String>();
        // A null or empty profile leaves profilList empty rather than holding an empty string.
        if (profilStr != null && profilStr.length() > 0) {
            profilList.add(profilStr);
        }
        return liste("getGroupeScolariteList", criteres("groupeAdminIdList", groupeAdminIdList, "partenaireBln", partenaireBln,
                "profilList", profilList));
    }

    /**
     * @param groupeLocalBln groupes locaux (vrai), étendus (faux) ou tous (null)
     */
    public List<GroupeAdminDto> getListeGroupesRacine(Long idEtabDemandeur, Boolean groupeLocalBln)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getGroupeAdminList", criteres("racineBln", true, "etablissementId", idEtabDemandeur, "localBln", groupeLocalBln));
    }

    /**
     * @return les groupes racines de l'établissement sans sous-groupe, qui peuvent recevoir des membres
     */
    public List<GroupeAdminDto> getListeGroupesRacineAPeupler(Long idEtabDemandeur) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Differs from getListeGroupesRacine only by sansEnfantBln in place of localBln.
        return liste("getGroupeAdminList", criteres("racineBln", true, "etablissementId", idEtabDemandeur, "sansEnfantBln", true));
    }

    public List<GroupeScolariteDto> getListeGroupesScolariteParGroupeAdmin(GroupeAdminDto groupeAdminNoeudReference, String profilStr)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Returns the attached groups of the node, not the partner groups: partenaireBln is false.
        return groupesRattaches(groupeAdminNoeudReference.getGroupeAdminId(), profilStr, false);
    }

    public Map<Long, List<GroupeScolariteDto>> getListeGroupesScolariteParGroupeAdminEtProfils(List<Long> listeIdsGroupeAdmin,
            List<String> listProfils) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // The LinkedHashMap keeps the order of the input ids; an id listed twice is queried twice
        // and keeps the last result.
        Map<Long, List<GroupeScolariteDto>> map = new LinkedHashMap<Long, List<GroupeScolariteDto>>();
        for (Long groupeAdminId : listeIdsGroupeAdmin) {
            List<Long> groupeAdminIdList = new ArrayList<Long>();
            groupeAdminIdList.add(groupeAdminId);
            // One query per group id, each with the same profile list.
            List<GroupeScolariteDto> groupes = liste("getGroupeScolariteList", criteres("groupeAdminIdList", groupeAdminIdList,
                    "partenaireBln", false, "profilList", listProfils));
            // types des groupes de l'annuaire (GRP_...) que lit l'appelant : classe, groupe d'enseignement, fonction
            for (GroupeScolariteDto groupe : groupes) {
                // The renaming changes the returned DTOs in place: CLASSE becomes GRP_ELEVE, for
                // example, while any type not listed here stays as it is.
                if ("CLASSE".equals(groupe.getType())) {
                    groupe.setType("GRP_ELEVE");
                } else if ("GROUPE".equals(groupe.getType())) {
                    groupe.setType("GRP_GROUPE_ELEVE");
                } else if ("FONCTION".equals(groupe.getType())) {
                    groupe.setType("GRP_PERSONNEL");
                }
            }
            map.put(groupeAdminId, groupes);
        }
        return map;
    }

    public List<UtilisateurDto> getListeUtilisateursNoeud(GroupeAdminDto groupeAdminNoeudReference, String codePorteurStr)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Each user is then passed to avecProfils with the porteur code; its return value is not
        // kept, and the list returned holds the objects read here.
        List<UtilisateurDto> utilisateurList = liste("getUtilisateurList", criteres("groupeAdminId", groupeAdminNoeudReference.getGroupeAdminId()));
        for (UtilisateurDto utilisateurDto : utilisateurList) {
            avecProfils(utilisateurDto, codePorteurStr);
        }
        return utilisateurList;
    }

    public List<UtilisateurRechercheDto> getListeUtilisateursNoeudAvecEtablissement(GroupeAdminDto groupeAdminNoeudReference,
            String codePorteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Unlike getListeUtilisateursNoeud, the rows are returned without going through
        // avecProfils.
        return liste("getUtilisateurRechercheList", criteres("groupeAdminId", groupeAdminNoeudReference.getGroupeAdminId()));
    }

    public Long getNombreGroupeAdminParEtablissement(Long idEduc, Boolean groupeLocalBln)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return compter("countGroupeAdmin", criteres("etablissementId", idEduc, "localBln", groupeLocalBln));
    }

    public void majGroupeAdminDto(GroupeAdminDto groupeAdminDto) throws ServiceFonctionnelleException, ServiceTechniqueException {
        maj("updateGroupeAdmin", groupeAdminDto);
    }

    /**
     * Supprime le groupe, ses sous-groupes et leurs rattachements.
     */
    public void supprimerGroupeAdminDto(GroupeAdminDto groupeAdminNoeudReference) throws ServiceFonctionnelleException, ServiceTechniqueException {
        maj("deleteGroupeAdmin", groupeAdminNoeudReference.getGroupeAdminId());
    }

    public void supprimerRelationGrpAdminPartenaire(RelGroupeScolariteAdminDto rel) throws ServiceFonctionnelleException, ServiceTechniqueException {
        maj("deleteGroupeAdminScolarite", criteresRel(rel.getGroupeAdminDto(), rel.getGroupeScolariteDto(), true));
    }

    public void supprimerRelationGrpAdminPartenaireParAdminId(GroupeAdminDto groupeAdminNoeudReference)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Passing no schooling group leaves groupeId null in the criteria, with partenaireBln
        // true.
        maj("deleteGroupeAdminScolarite", criteresRel(groupeAdminNoeudReference, null, true));
    }

    /**
     * Retire l'utilisateur du groupe donné, ou de tous ses groupes si aucun n'est donné.
     */
    public void supprimerRelationGrpAdminUtilisateurParUtilisateur(RelGroupeAdminUtilisateurDto rel)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // A null admin group puts groupeAdminId null in the criteria; the user id follows the
        // fallback in utilisateurId.
        maj("deleteGroupeAdminPersonne", criteres("personneId", utilisateurId(rel.getUtilisateurDto()),
                "groupeAdminId", rel.getGroupeAdminDto() == null ? null : rel.getGroupeAdminDto().getGroupeAdminId()));
    }

    /**
     * Détache le groupe de scolarité du groupe administratif donné, ou de tous s'il n'est pas donné.
     */
    public void supprimerRelationGrpScolariteAdminParGroupeScolarite(RelGroupeScolariteAdminDto rel)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Non-partner counterpart of supprimerRelationGrpAdminPartenaire; a schooling group given
        // only by its values is resolved through criteresRel first.
        maj("deleteGroupeAdminScolarite", criteresRel(rel.getGroupeAdminDto(), rel.getGroupeScolariteDto(), false));
    }

    public List<GroupeAdminDto> getListeGroupesEtendusParPersonne(Long personneId, String codePorteurStr)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Extended groups are those with localBln false; the local variant below passes true plus
        // an establishment list.
        return liste("getGroupeAdminList", criteres("personneId", personneId, "localBln", false));
    }

    public List<GroupeAdminDto> getListeGroupesLocauxParPersonne(Long personneId, List<Long> listeEtablissementId, String codePorteurStr)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getGroupeAdminList", criteres("personneId", personneId, "localBln", true, "etablissementIdList", listeEtablissementId));
    }

    /**
     * @return les groupes racines (parents) des établissements de l'utilisateur : [{idGroupePere, libelle}]
     */
    public JSONArray getGroupeParentDtoByPersonne(Long utilisateurId, String codePorteur)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        List<Long> etablissementIdList = new ArrayList<Long>();
        // First step: the person's establishments, reduced to their ids.
        for (EtablissementDto etablissementDto : this.<EtablissementDto>liste("getEtablissementList", criteres("personneId", utilisateurId))) {
            etablissementIdList.add(etablissementDto.getEtablissementId());
        }
        JSONArray groupesJson = new JSONArray();
        try {
            // Second step: the root groups of those establishments, each written as {idGroupePere,
            // libelle} in query order.
            for (GroupeAdminDto groupe : this.<GroupeAdminDto>liste("getGroupeAdminList", criteres("racineBln", true,
                    "etablissementIdList", etablissementIdList))) {
                JSONObject groupeJson = new JSONObject();
                groupeJson.put("idGroupePere", groupe.getGroupeAdminId());
                groupeJson.put("libelle", groupe.getLibelle());
                groupesJson.put(groupeJson);
            }
        } catch (JSONException e) {
            // A JSONException from put is rethrown as a ServiceTechniqueException that keeps the
            // message and the cause.
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
        return groupesJson;
    }

    /**
     * @return {groupe parent : {sous-groupe : [libellé, description]}}
     */
    public Map<Long, Map<Long, String[]>> getListeGroupesParGroupeAdminParent(Long cnGroupeParent)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Child ids keep query order, and a null description becomes an empty string, e.g. child 8
        // named A with no description maps to 8 -> [A, ""].
        Map<Long, String[]> filsMap = new LinkedHashMap<Long, String[]>();
        for (GroupeAdminDto fils : getListeGroupesEnfantsNoeud(cnGroupeParent)) {
            filsMap.put(fils.getGroupeAdminId(), new String[] {fils.getLibelle(), fils.getDescription() == null ? "" : fils.getDescription()});
        }
        Map<Long, Map<Long, String[]>> map = new LinkedHashMap<Long, Map<Long, String[]>>();
        // The outer map always has exactly one entry, keyed by the given parent id, even when
        // there are no children.
        map.put(cnGroupeParent, filsMap);
        return map;
    }

    public List<PersonneDto> getPersonneDtoListByGroup(Long cnListe) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getPersonneList", criteres("groupeId", cnListe));
    }

    /**
     * @return vrai si le groupe est l'un des groupes parents donnés ou l'un de leurs descendants
     */
    public boolean grpFilsAppartientGrpParent(String cnGroupe, List<String> listCnGroupesParent)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // The trimmed string must parse as a Long, e.g. " 30 " gives 30; the walk starts at that
        // group itself.
        GroupeAdminDto groupe = getGroupeAdminDtoById(Long.valueOf(cnGroupe.trim()));
        // remontée de l'arbre (bornée contre un cycle)
        for (int niveau = 0; groupe != null && niveau < 100; niveau++) {
            // Ids are compared as decimal strings: for 30 with parent 20 with parent 10, and
            // parents ["10"], levels 30 and 20 miss and level 10 returns true.
            if (listCnGroupesParent.contains(String.valueOf(groupe.getGroupeAdminId()))) {
                return true;
            }
            groupe = getGroupeAdminDtoById(groupe.getGroupeAdminPereId());
        }
        // Reached after passing the root, or after 100 levels without a match.
        return false;
    }
}
