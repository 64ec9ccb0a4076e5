/*
 * Answers the portal's rights questions by turning each request into named criteria and running
 * named queries through the inherited liste, objet and compter helpers, sometimes merging or
 * reshaping the results. Establishment lookups build on getEtablissementDtoListParUtilisateurId,
 * whose ids also feed the cité scolaire expansion. Group search and group count share
 * criteresGroupe, so both apply the same keyword, establishments, filières, profiles and limit,
 * and the requested group type picks which of the two query families run. User search adds a pass
 * over each user found to attach profiles and scolarité groups, and getProfilCibleLst derives the
 * searchable profiles from the annuaire consultation rights.
 */
package org.valnorex.socle.api.portail.business.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.FiliereDto;
import org.valnorex.socle.api.annuaire.dto.FonctionDto;
import org.valnorex.socle.api.annuaire.dto.GroupeScolariteDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.RelGroupeAnnuaireUtilisateurDto;
import org.valnorex.socle.api.annuaire.dto.UtilisateurDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.portail.business.DroitGroupePortailBusiness;
import org.valnorex.socle.api.portail.dto.CriteresPortailRechercheDroitDto;
import org.valnorex.socle.api.portail.dto.GroupePortailDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.UtilisateurUtils;

/**
 * Droits des personnes et des groupes : établissements d'un utilisateur, fonctions, filières,
 * recherche des groupes et des utilisateurs à qui donner des droits.
 */
public class DroitGroupePortailBusinessImpl extends PortailBusiness implements DroitGroupePortailBusiness {

    /** type de groupe recherché : groupes de scolarité */
    private static final String GROUPE_SCOLARITE = "GROUPE_SCOLARITE";

    /** type de groupe recherché : groupes de l'ENT (groupes administratifs) */
    private static final String GROUPE_ENT = "GROUPE_ENT";

    public List<Long> getEtablissementIdListParGroupeEtOuPersonneList(List<Long> personneIdList, List<Long> groupeIdList,
            String codePorteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getEtablissementIdListParGroupeOuPersonne", criteres("personneIdList", personneIdList, "groupeIdList", groupeIdList));
    }

    /**
     * Établissements où la personne a un profil ; pour un administrateur, tous ceux de son porteur.
     */
    public List<EtablissementDto> getEtablissementDtoListParUtilisateurId(Long personneId, String role, String codePorteurProjetStr)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // The administrator flag is computed here from the raw role string, so the query receives
        // a boolean alongside the person and porteur code.
        return liste("getEtablissementList", criteres("personneId", personneId, "codePorteur", codePorteurProjetStr,
                "administrateurBln", UtilisateurUtils.isUtilisateurConnecteAdministrateur(role)));
    }

    public List<FiliereDto> getFiliereDtoLstParEtablissementId(Long userId, List<Long> etablissementIdLst, ProfilEnum profilCibleEnum,
            String codePorteur) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Delegates to the single-argument overload, which filters filières by the establishment
        // ids.
        return getFiliereDtoLstParEtablissementId(etablissementIdLst);
    }

    public List<FonctionDto> getFonctionDtoListVisibleParPersonneIdEtablissementIdList(Long userId, List<Long> etablissementIdLst,
            String codePorteur) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getFonctionList", criteres("etablissementIdList", etablissementIdLst));
    }

    public List<Long> getEtablissementIdListParUtilisateurId(Long userId, String typeUserStr, String codePorteur)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Reuses the DTO lookup and keeps only the ids, so the same administrator rule applies.
        return ids(getEtablissementDtoListParUtilisateurId(userId, typeUserStr, codePorteur));
    }

    /**
     * Maps each establishment to its id in list order, keeping duplicates and null ids as they
     * are. An empty input gives an empty list.
     */
    static List<Long> ids(List<EtablissementDto> etablissementList) {
        List<Long> idList = new ArrayList<Long>();
        for (EtablissementDto etablissementDto : etablissementList) {
            idList.add(etablissementDto.getEtablissementId());
        }
        return idList;
    }

    public List<FiliereDto> getFiliereDtoLstParEtablissementId(List<Long> etabSelectionneIdList)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getFiliereList", criteres("etablissementIdList", etabSelectionneIdList));
    }

    public boolean isGroupeExistant(Long groupeId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // True when the count query finds at least one group for this id.
        return compter("countGroupe", groupeId) > 0;
    }

    /**
     * Établissements de l'utilisateur, avec ceux de leurs cités scolaires si demandé.
     */
    public List<EtablissementDto> getEtabDtoListAvecCiteScolPourDroitDeComm(long utilisateurId, String typeUtilisateur, String codePorteur,
            boolean avecCiteScolaireBln) throws ServiceFonctionnelleException, ServiceTechniqueException {
        List<EtablissementDto> etablissementList = getEtablissementDtoListParUtilisateurId(utilisateurId, typeUtilisateur, codePorteur);
        // Without cité scolaire expansion, the plain establishment list is returned unchanged.
        if (!avecCiteScolaireBln) {
            return etablissementList;
        }
        // With expansion, the result is rebuilt only from the ids returned by getIdsCiteScolaire,
        // so an establishment appears only if that query returns it. Ids are deduplicated in
        // first-seen order: establishments 5 and 7 that both return [5, 7] give [5, 7], not [5, 7,
        // 5, 7].
        List<Long> idList = new ArrayList<Long>();
        for (Long etablissementId : ids(etablissementList)) {
            for (Long citeId : this.<Long>liste("getIdsCiteScolaire", etablissementId)) {
                if (!idList.contains(citeId)) {
                    idList.add(citeId);
                }
            }
        }
        // A second establishment query reloads full DTOs for the collected ids.
        return liste("getEtablissementList", criteres("etablissementIdList", idList));
    }

    public int countGroupePortailDtoParCritere(CriteresPortailRechercheDroitDto criteresDto)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Builds the same criteria as the search, so the count and the results agree.
        Map<String, Object> criteres = criteresGroupe(criteresDto);
        long nombre = 0;
        // The type works as an exclusion. GROUPE_ENT skips scolarité groups, GROUPE_SCOLARITE
        // skips ENT groups, and any other value, including null, counts both.
        if (!GROUPE_ENT.equals(criteresDto.getTypeDeGroupeRecherche())) {
            nombre += compter("countGroupeScolarite", criteres);
        }
        if (!GROUPE_SCOLARITE.equals(criteresDto.getTypeDeGroupeRecherche())) {
            nombre += compter("countGroupeAdmin", criteres);
        }
        return (int) nombre;
    }

    /**
     * Groupes de scolarité et/ou groupes de l'ENT des établissements, selon le type de groupe recherché,
     * au plus nbResultatLimite (s'il est positif).
     */
    public List<GroupePortailDto> rechercheGroupePortailDtoParCritere(CriteresPortailRechercheDroitDto criteresDto)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        Map<String, Object> criteres = criteresGroupe(criteresDto);
        List<GroupePortailDto> groupeList = new ArrayList<GroupePortailDto>();
        if (!GROUPE_ENT.equals(criteresDto.getTypeDeGroupeRecherche())) {
            // Scolarité groups come first and ENT groups are appended after them, which decides
            // what survives the trim below.
            groupeList.addAll(this.<GroupePortailDto>liste("getGroupePortailList", criteres));
        }
        if (!GROUPE_SCOLARITE.equals(criteresDto.getTypeDeGroupeRecherche())) {
            groupeList.addAll(this.<GroupePortailDto>liste("getGroupeEntList", criteres));
        }
        // Each query receives the limit separately, so the merged list can hold up to twice the
        // limit and is cut here, keeping the earliest entries. Example: with a limit of 10, 10
        // scolarité groups and 6 ENT groups give 16, trimmed to the 10 scolarité groups. subList
        // returns a view backed by groupeList, and a limit of 0 or less returns everything.
        long limite = criteresDto.getNbResultatLimite();
        return limite > 0 && groupeList.size() > limite ? groupeList.subList(0, (int) limite) : groupeList;
    }

    private Map<String, Object> criteresGroupe(CriteresPortailRechercheDroitDto criteresDto) {
        // A non-positive limit is sent as null, the keyword is normalised by motClef, and profiles
        // are converted to their string codes.
        return criteres("motClef", motClef(criteresDto), "etablissementIdList", criteresDto.getEtablissementIdList(),
                "filiereList", criteresDto.getFiliereList(), "profilList", profils(criteresDto.getProfilEnumCibleList()),
                "limite", criteresDto.getNbResultatLimite() > 0 ? criteresDto.getNbResultatLimite() : null);
    }

    /**
     * Trims the keyword and turns null, empty or whitespace-only input into null. For example, "
     * dupont " gives "dupont" and "   " gives null.
     */
    private static String motClef(CriteresPortailRechercheDroitDto criteresDto) {
        String motClef = criteresDto.getMotClef();
        return motClef == null || motClef.trim().length() == 0 ? null : motClef.trim();
    }

    /**
     * Converts profile enums to their string codes in order. A null list gives an empty list and
     * null entries are skipped, so callers can test isEmpty without a null check.
     */
    static List<String> profils(List<ProfilEnum> profilEnumList) {
        List<String> profilList = new ArrayList<String>();
        if (profilEnumList != null) {
            for (ProfilEnum profil : profilEnumList) {
                if (profil != null) {
                    profilList.add(profil.getProfilStr());
                }
            }
        }
        return profilList;
    }

    /**
     * Utilisateurs des établissements ayant l'un des profils cibles (et, si des niveaux sont donnés,
     * membres d'une classe de l'un d'eux) ; les fonctions ne filtrent que lorsque les profils cibles
     * sont tous des personnels.
     */
    public List<UtilisateurDto> rechercheUtilisateurPortailDtoParCritere(CriteresPortailRechercheDroitDto criteresDto)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        List<String> profilList = profils(criteresDto.getProfilEnumCibleList());
        // personnelsBln starts true only for a non-empty list and stays true only if every code is
        // the enseignant or personnel one. So [ENSEIGNANT, PERSONNEL] gives true, [ENSEIGNANT,
        // ELEVE] gives false, and an empty list gives false.
        boolean personnelsBln = !profilList.isEmpty();
        for (String profil : profilList) {
            personnelsBln &= ProfilEnum.PROFIL_ENSEIGNANT.getProfilStr().equals(profil)
                    || ProfilEnum.PROFIL_PERSONNEL.getProfilStr().equals(profil);
        }
        // The function criterion is sent only when personnelsBln holds and is null otherwise. The
        // limit follows the same non-positive-to-null rule as for groups.
        List<UtilisateurDto> utilisateurList = liste("getUtilisateurList", criteres("motClef", motClef(criteresDto),
                "etablissementIdList", criteresDto.getEtablissementIdList(), "profilList", profilList,
                "fonctionList", personnelsBln ? criteresDto.getFonctionList() : null, "filiereList", criteresDto.getFiliereList(),
                "limite", criteresDto.getNbResultatLimite() > 0 ? criteresDto.getNbResultatLimite() : null));
        // chaque utilisateur trouvé porte ses profils et ses groupes de scolarité
        for (UtilisateurDto utilisateurDto : utilisateurList) {
            // Profiles are loaded for each user with the porteur code taken from the search
            // criteria.
            avecProfils(utilisateurDto, criteresDto.getCodePorteurProjetStr());
            List<RelGroupeAnnuaireUtilisateurDto> relList = new ArrayList<RelGroupeAnnuaireUtilisateurDto>();
            // One scolarité-group query runs per user found, so the cost grows with the size of
            // the result. Each row is cast to GroupeScolariteDto and wrapped in a new relation
            // object, and the resulting list is set on the DTO through its setter.
            for (Object groupeDto : liste("getGroupeScolariteList", criteres("personneId", utilisateurDto.getUtilisateurId()))) {
                RelGroupeAnnuaireUtilisateurDto rel = new RelGroupeAnnuaireUtilisateurDto();
                rel.setGroupeAnnuaireDto((GroupeScolariteDto) groupeDto);
                relList.add(rel);
            }
            utilisateurDto.setRelGroupeAnnuaireUtilisateurDtoList(relList);
        }
        return utilisateurList;
    }

    public boolean isPersonnelDeDirection(Long personneId, List<Long> etablissementIdList, String codePorteur)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Each of these four checks passes a fixed function code, together with the person and
        // establishment ids, to the inherited aFonction.
        return aFonction(personneId, etablissementIdList, "DIR");
    }

    public boolean isPersonnelVieScolaire(Long personneId, List<Long> etablissementIdList, String codePorteur)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return aFonction(personneId, etablissementIdList, "EDU");
    }

    public boolean isDocumentaliste(Long id, List<Long> etabIdList, String codePorteurStr)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return aFonction(id, etabIdList, "DOC");
    }

    public boolean isPersonnelOrientation(Long id, List<Long> etabIdList, String codePorteurStr)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return aFonction(id, etabIdList, "ORI");
    }

    public List<PersonneDto> getPersonneDtoListByGroup(Long groupeId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getPersonneList", criteres("groupeId", groupeId));
    }

    /**
     * Profils cherchables : tous pour un administrateur ; selon les droits de consultation de l'annuaire
     * des profils de l'utilisateur dans ces établissements (tous si null) ; sinon tous sauf l'administrateur.
     */
    public List<ProfilEnum> getProfilCibleLst(boolean administrateurBln, Long userId, List<Long> etablissementIdLst,
            boolean droitsConsultationBln, String codePorteur) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Holds the target profile codes granted by consultation rights. It is filled only for a
        // non-administrator when droitsConsultationBln is set.
        List<String> cibleList = new ArrayList<String>();
        if (!administrateurBln && droitsConsultationBln) {
            for (Map<String, Object> ligne : this.<Map<String, Object>>liste("getProfilList",
                    criteres("personneId", userId, "codePorteur", codePorteur))) {
                // The id is read through Number and converted to Long because List.contains uses
                // equals, and an Integer from the row would never equal a Long in
                // etablissementIdLst.
                Long etablissementId = ((Number) ligne.get("etablissementId")).longValue();
                // A null establishment list accepts every establishment where the user has a
                // profile.
                if (etablissementIdLst == null || etablissementIdLst.contains(etablissementId)) {
                    // The rights list is queried once per matching profile row, so an
                    // establishment where the user holds two profiles is queried twice.
                    for (org.valnorex.socle.api.admin.dto.PageBlancheDto droit : this.<org.valnorex.socle.api.admin.dto.PageBlancheDto>liste(
                            "getAnnuaireDroitsConsultationList", etablissementId)) {
                        // A right counts only when its source equals the row's profile code and
                        // its flag equals Boolean.TRUE. A target may be added more than once,
                        // which does no harm because only membership is tested below.
                        if (droit.getSource().equals(ligne.get("profil")) && Boolean.TRUE.equals(droit.isDroitBln())) {
                            cibleList.add(droit.getCible());
                        }
                    }
                }
            }
        }
        List<ProfilEnum> profilList = new ArrayList<ProfilEnum>();
        // Iterating ProfilEnum.values keeps the result in declaration order with no duplicates.
        // Three cases follow. A non-administrator with rights enabled whose granted targets are
        // the ELEVE and ENSEIGNANT codes gets exactly those two enums. With rights disabled, the
        // result is every profile except PROFIL_UTILISATEUR_ADMINISTRATEUR. An administrator gets
        // all values without any query.
        for (ProfilEnum profil : ProfilEnum.values()) {
            if (administrateurBln || (droitsConsultationBln ? cibleList.contains(profil.getProfilStr())
                    : profil != ProfilEnum.PROFIL_UTILISATEUR_ADMINISTRATEUR)) {
                profilList.add(profil);
            }
        }
        return profilList;
    }
}
