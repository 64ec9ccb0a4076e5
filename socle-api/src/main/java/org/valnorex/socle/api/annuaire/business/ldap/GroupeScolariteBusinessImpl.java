/*
 * Answers reads on schooling groups, their members and related referentials (disciplines,
 * filières, MEF, fonctions, establishments) by running named queries through the inherited liste,
 * objet and compter helpers, with criteria built by criteres. Most methods are a single query.
 * getGroupeScolariteDtoParValeurs maps GRP_ type codes to stored group types, then filters the
 * candidates in memory. The profile-based member lookup expands pupils into their deduplicated
 * parents when parents are asked for. The user search filters by keyword and limit in memory
 * before adding profiles with avecProfils. GroupeArbreBusinessImpl creates instances of this class
 * and sets their portailDao to resolve groups given by value.
 */
package org.valnorex.socle.api.annuaire.business.ldap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.valnorex.socle.api.annuaire.business.GroupeScolariteBusiness;
import org.valnorex.socle.api.annuaire.dto.CategorieDisciplineDto;
import org.valnorex.socle.api.annuaire.dto.ClasseDto;
import org.valnorex.socle.api.annuaire.dto.CriteresRechercheDroitDto;
import org.valnorex.socle.api.annuaire.dto.DisciplineEtablissementDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.FiliereDto;
import org.valnorex.socle.api.annuaire.dto.FonctionDto;
import org.valnorex.socle.api.annuaire.dto.GroupeScolariteDto;
import org.valnorex.socle.api.annuaire.dto.MefDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.UtilisateurRechercheDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.portail.business.impl.PortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.UtilisateurUtils;

/**
 * Groupes de scolarité (classes, groupes d'enseignement, groupes de fonction) et leurs membres,
 * lus dans les tables du portail.
 */
public class GroupeScolariteBusinessImpl extends PortailBusiness implements GroupeScolariteBusiness {

    public List<CategorieDisciplineDto> getCategorieDisciplineDtoParEtablissement(Long etablissementId)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getDisciplineList", etablissementId);
    }

    public List<ClasseDto> getClasseDtoParEtablissementParFiliereParMef(Long etablissementId, Long filiereId, Long mefId)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getClasseList", criteres("type", "CLASSE", "etablissementId", etablissementId, "filiereId", filiereId, "mefId", mefId));
    }

    public List<FiliereDto> getFiliereDtoLstParEtablissementId(List<Long> etablissementIdLst)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getFiliereList", criteres("etablissementIdList", etablissementIdLst));
    }

    public List<FonctionDto> getFonctionDtoListParEtablissementsId(List<Long> etablissementIdLst)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getFonctionList", criteres("etablissementIdList", etablissementIdLst));
    }

    public List<FonctionDto> getFonctionDtoListParEtablissementsIdListUtilisateurId(Long personneId, List<Long> etablissementIdList)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getFonctionList", criteres("personneId", personneId, "etablissementIdList", etablissementIdList));
    }

    /**
     * @return les groupes d'enseignement de l'établissement du groupe donné (de sa classe si elle est donnée)
     */
    public List<GroupeScolariteDto> getGroupeScolariteDtoParGroupeEnseignementParEtablissement(GroupeScolariteDto groupeScolariteDto)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // The type is fixed to GROUPE; the other criteria are the class id and the establishment
        // of the given DTO, either of which may be null.
        List<GroupeScolariteDto> groupeList = liste("getGroupeScolariteList", criteres("type", "GROUPE", "classeId", groupeScolariteDto.getClasseId(),
                "etablissementId", etablissementId(groupeScolariteDto)));
        // le nom d'un groupe d'enseignement est son titre
        for (GroupeScolariteDto groupe : groupeList) {
            // Fills only missing names and changes the returned DTOs, e.g. a group titled G1 with
            // no name gets G1 as its name.
            if (groupe.getGroupeEnseignement() == null) {
                groupe.setGroupeEnseignement(groupe.getTitre());
            }
        }
        return groupeList;
    }

    /**
     * Null-safe: a DTO without an EtablissementDto gives a null id rather than an exception.
     */
    private static Long etablissementId(GroupeScolariteDto groupeScolariteDto) {
        return groupeScolariteDto.getEtablissementDto() == null ? null : groupeScolariteDto.getEtablissementDto().getEtablissementId();
    }

    public GroupeScolariteDto getGroupeScolariteDtoParId(Long idFilsLong) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // A null id returns null without a query.
        return idFilsLong == null ? null : (GroupeScolariteDto) objet("getGroupeScolariteList", criteres("groupeId", idFilsLong));
    }

    public List<GroupeScolariteDto> getGroupeScolariteDtoParMotClef(String recherche, Long idEtab, List<Long> identifiantLongList,
            String codePorteurTmp, Integer maxRechercheGroupes) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // The keyword goes through vide before the query, and maxRechercheGroupes is passed as
        // limite.
        return liste("getGroupeScolariteList", criteres("motClef", vide(recherche), "etablissementId", idEtab,
                "codePorteur", codePorteurTmp, "limite", maxRechercheGroupes));
    }

    /**
     * @return le groupe d'identifiant donné, sinon celui qui a le type, le titre, la classe, la filière et le MEF donnés
     *         (ceux qui ne sont pas null) dans l'établissement du groupe donné ; null s'il n'y en a pas
     */
    public GroupeScolariteDto getGroupeScolariteDtoParValeurs(GroupeScolariteDto groupeScolariteDto)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // An id wins over every other value: the group is read by id and the rest of the DTO is
        // ignored.
        if (groupeScolariteDto.getGroupeScolariteId() != null) {
            return getGroupeScolariteDtoParId(groupeScolariteDto.getGroupeScolariteId());
        }
        String typeStr = groupeScolariteDto.getType();
        String titreStr = groupeScolariteDto.getTitre();
        String classeStr = groupeScolariteDto.getClasse();
        // groupes d'un profil (GRP_...) : la classe, le groupe d'enseignement ou le groupe de fonction qui les réunit ;
        // sans classe ni fonction, le groupe de tout l'établissement de ce profil (de type GRP_...)
        if (("GRP_ELEVE".equals(typeStr) || "GRP_ENSEIGNANT".equals(typeStr) || "GRP_PARENT".equals(typeStr)) && classeStr != null) {
            typeStr = "CLASSE";
            titreStr = classeStr;
            classeStr = null;
        } else if (typeStr != null && typeStr.startsWith("GRP_GROUPE")) {
            typeStr = "GROUPE";
            titreStr = groupeScolariteDto.getGroupeEnseignement();
        } else if ("GRP_PERSONNEL".equals(typeStr) && groupeScolariteDto.getFonction() != null) {
            typeStr = "FONCTION";
        }
        // Candidates share the type, the title and the establishment; the remaining fields are
        // checked in memory.
        List<GroupeScolariteDto> groupeList = liste("getGroupeScolariteList", criteres("type", typeStr,
                "titre", titreStr, "etablissementId", etablissementId(groupeScolariteDto)));
        for (GroupeScolariteDto groupe : groupeList) {
            // The first candidate that matches every non-null classe, filière, MEF and fonction
            // wins, e.g. a null filière matches any filière.
            if (egal(classeStr, groupe.getClasse()) && egal(groupeScolariteDto.getFiliere(), groupe.getFiliere())
                    && egal(groupeScolariteDto.getMef(), groupe.getMef()) && egal(groupeScolariteDto.getFonction(), groupe.getFonction())) {
                return groupe;
            }
        }
        return null;
    }

    /**
     * A null expected value matches anything, including null; otherwise equals decides,
     * case-sensitively.
     */
    private static boolean egal(String attenduStr, String valeurStr) {
        return attenduStr == null || attenduStr.equals(valeurStr);
    }

    public List<MefDto> getMefDtoParEtablissementParFiliere(Long etablissementId, Long filiereid)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getMefList", criteres("etablissementId", etablissementId, "filiereId", filiereid));
    }

    public List<PersonneDto> getPersonneDtoListByGroup(Long idGroupeScolarite) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getPersonneList", criteres("groupeId", idGroupeScolarite));
    }

    /**
     * @param typeStr GRP_ELEVE, GRP_ENSEIGNANT, GRP_PARENT (parents des élèves retenus) ou un code de profil
     * @return les personnes de l'établissement de ce type, dans la classe, le MEF et la filière donnés
     */
    public List<PersonneDto> getPersonneDtoParEtablissementParFiliereParMefParClasseParType(Long etablissementId, Long filiereId, Long mefId,
            Long classeId, String typeStr) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Parents may be requested by GRP_PARENT or by the parent profile code; both cases search
        // pupils first.
        boolean parentBln = "GRP_PARENT".equals(typeStr) || ProfilEnum.PROFIL_PARENT.getProfilStr().equals(typeStr);
        // GRP_ELEVE and parents map to the pupil profile, GRP_ENSEIGNANT to the teacher profile,
        // and any other string goes through getProfilEnumByProfilStr.
        ProfilEnum profil = "GRP_ELEVE".equals(typeStr) || parentBln ? ProfilEnum.PROFIL_ELEVE
                : "GRP_ENSEIGNANT".equals(typeStr) ? ProfilEnum.PROFIL_ENSEIGNANT : ProfilEnum.getProfilEnumByProfilStr(typeStr);
        List<String> profilList = new ArrayList<String>();
        // An unknown type gives a null profile, and so an empty profilList.
        if (profil != null) {
            profilList.add(profil.getProfilStr());
        }
        List<Long> etablissementIdList = new ArrayList<Long>();
        etablissementIdList.add(etablissementId);
        Map<String, Object> criteres = criteres("profilList", profilList, "etablissementIdList", etablissementIdList,
                "filiereId", filiereId, "mefId", mefId, "classeId", classeId);
        // For pupils, teachers and profile codes, this list is the answer.
        List<PersonneDto> personneList = liste("getPersonneList", criteres);
        if (!parentBln) {
            return personneList;
        }
        List<PersonneDto> parentList = new ArrayList<PersonneDto>();
        Set<Long> parentIdSet = new HashSet<Long>();
        // One extra query per pupil reads the persons linked by eleveId.
        for (PersonneDto eleve : personneList) {
            for (PersonneDto parent : this.<PersonneDto>liste("getPersonneList", criteres("eleveId", eleve.getPersonneId()))) {
                // The set keeps each parent once, in first-seen order, e.g. pupils A and B sharing
                // parent 7 give parent 7 only once.
                if (parentIdSet.add(parent.getPersonneId())) {
                    parentList.add(parent);
                }
            }
        }
        return parentList;
    }

    public List<PersonneDto> getPersonnelParEtablissementParFonction(Long etablissementId, Long fonctionId)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getPersonneList", criteres("fonctionId", fonctionId, "etablissementId", etablissementId));
    }

    public List<UtilisateurRechercheDto> getUtilisateurRechercheParMotClef(String recherche, Long idEtab, List<Long> identifiantLongList,
            String codePorteurTmp, Integer maxRechercheUsers) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Without an establishment, the list stays null rather than empty.
        List<Long> etablissementIdList = null;
        if (idEtab != null) {
            etablissementIdList = new ArrayList<Long>();
            etablissementIdList.add(idEtab);
        }
        List<UtilisateurRechercheDto> utilisateurList = new ArrayList<UtilisateurRechercheDto>();
        // A search that vide treats as blank becomes the empty string, which every name contains;
        // otherwise the text is trimmed and lower-cased.
        String motClefStr = vide(recherche) == null ? "" : recherche.trim().toLowerCase();
        for (UtilisateurRechercheDto utilisateur : this.<UtilisateurRechercheDto>liste("getUtilisateurRechercheList",
                criteres("etablissementIdList", etablissementIdList, "codePorteur", codePorteurTmp))) {
            // mot-clé cherché dans le nom et le prénom, puis profils par établissement, qui disent le type de l'utilisateur
            if (!(utilisateur.getNomUsage() + " " + utilisateur.getPrenom()).toLowerCase().contains(motClefStr)
                    || maxRechercheUsers != null && utilisateurList.size() >= maxRechercheUsers) {
                continue;
            }
            utilisateurList.add(utilisateur);
            // A PersonneDto holding only the user id is passed to avecProfils, and only its
            // profile list is copied onto the search result.
            PersonneDto personneDto = new PersonneDto();
            personneDto.setPersonneId(utilisateur.getUtilisateurId());
            utilisateur.setRelPersonneProfilDtoList(avecProfils(personneDto, codePorteurTmp).getRelPersonneProfilDtoList());
        }
        return utilisateurList;
    }

    /**
     * Compte les groupes de scolarité des établissements des critères ; l'appelant n'attend pas de résultat.
     */
    public void rechercheGroupeScolariteDtoParCritere(CriteresRechercheDroitDto criteresRechercheDroitDto)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        compter("countGroupeScolarite", criteres("etablissementIdList", criteresRechercheDroitDto.getEtablissementIdList()));
    }

    public List<Long> getEtablissementIdListParUtilisateurId(Long utilisateurId, String typeStr, String codePorteur)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        List<Long> idList = new ArrayList<Long>();
        // Maps each establishment to its id, keeping the order returned by
        // getEtablissementDtoListParUtilisateurId.
        for (EtablissementDto etablissementDto : getEtablissementDtoListParUtilisateurId(utilisateurId, typeStr, codePorteur)) {
            idList.add(etablissementDto.getEtablissementId());
        }
        return idList;
    }

    public boolean isPersonnelWithFonctionPresentInEtab(Long etablissementIdLg, Long id)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // True when at least one person with this fonction is counted in the establishment.
        return compter("countPersonne", criteres("fonctionId", id, "etablissementId", etablissementIdLg)) > 0;
    }

    public List<DisciplineEtablissementDto> getDisciplineEtablissementList(Long personneId, List<Long> etablissementIdList,
            String codePorteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getDisciplineEtablissementList", criteres("personneId", personneId, "etablissementIdList", etablissementIdList));
    }

    public List<EtablissementDto> getEtablissementDtoListParUtilisateurId(Long personneId, String role, String codePorteurStr)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // administrateurBln is derived from the role through
        // UtilisateurUtils.isUtilisateurConnecteAdministrateur.
        return liste("getEtablissementList", criteres("personneId", personneId, "codePorteur", codePorteurStr,
                "administrateurBln", UtilisateurUtils.isUtilisateurConnecteAdministrateur(role)));
    }

    public List<GroupeScolariteDto> getGroupeScolariteListParPersonneId(Long personneId, Long etablissementId, String codePorteurStr)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getGroupeScolariteList", criteres("personneId", personneId, "etablissementId", etablissementId));
    }
}
