/*
 * Declares the operations on administrative groups: their parent/child tree and their links to
 * schooling groups, partner establishments, users and persons. Storage is left to an
 * implementation. Every method declares both ServiceFonctionnelleException and
 * ServiceTechniqueException, so callers must handle or propagate both on each call. Inputs are
 * either bare Long identifiers or whole DTOs, and several lookups return nested collections
 * instead of flat lists.
 */
package org.valnorex.socle.api.annuaire.business;

import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.GroupeAdminDto;
import org.valnorex.socle.api.annuaire.dto.GroupeScolariteDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.RelGroupeAdminUtilisateurDto;
import org.valnorex.socle.api.annuaire.dto.RelGroupeScolariteAdminDto;
import org.valnorex.socle.api.annuaire.dto.UtilisateurDto;
import org.valnorex.socle.api.annuaire.dto.UtilisateurRechercheDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier de l'arbre des groupes administratifs.
 */
public interface GroupeArbreBusiness {

    /**
     * Unlike the relation-adding methods below, which return void, adding a GroupeAdminDto hands a
     * Long back to the caller.
     */
    Long ajouterGroupeAdminDto(GroupeAdminDto groupeAdminDto) throws ServiceFonctionnelleException, ServiceTechniqueException;

    void ajouterRelationGrpAdminPartenaire(RelGroupeScolariteAdminDto relGroupeScolariteAdminDto) throws ServiceFonctionnelleException, ServiceTechniqueException;

    void ajouterRelationGrpAdminUtilisateur(RelGroupeAdminUtilisateurDto relGroupeAdminUtilisateurDto) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * This overload takes a prepared relation DTO; the next one takes the schooling group and the
     * administrative group as two separate DTOs.
     */
    void ajouterRelationGrpScolariteAdmin(RelGroupeScolariteAdminDto relGroupeScolariteAdminDto) throws ServiceFonctionnelleException, ServiceTechniqueException;

    void ajouterRelationGrpScolariteAdmin(GroupeScolariteDto groupeScolariteDto, GroupeAdminDto groupeAdminDto) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Takes a Long even though the parameter is named idString, so callers pass a numeric id, not
     * text.
     */
    GroupeAdminDto getGroupeAdminDtoById(Long idString) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<EtablissementDto> getListeEtabPartenairesParGroupeAdmin(GroupeAdminDto groupeAdminDto) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<GroupeAdminDto> getListeGroupesEnfantsNoeud(Long idGroupePere) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<GroupeScolariteDto> getListeGroupesPartenairesParGroupeAdmin(GroupeAdminDto groupeAdminDto, String profilPersonne) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * groupeLocalBln is a Boolean object, so null is a possible argument; what null selects
     * depends on the implementation.
     */
    List<GroupeAdminDto> getListeGroupesRacine(Long idEtabDemandeur, Boolean groupeLocalBln) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<GroupeAdminDto> getListeGroupesRacineAPeupler(Long idEtabDemandeur) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<GroupeScolariteDto> getListeGroupesScolariteParGroupeAdmin(GroupeAdminDto groupeAdminNoeudReference, String profilStr) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Batch counterpart of the call above: several Long ids and several profile strings go in, and
     * a map comes out in which each Long key is paired with a list of GroupeScolariteDto.
     */
    Map<Long,List<GroupeScolariteDto>> getListeGroupesScolariteParGroupeAdminEtProfils(List<Long> listeIdsGroupeAdmin, List<String> listProfils) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<UtilisateurDto> getListeUtilisateursNoeud(GroupeAdminDto groupeAdminNoeudReference, String codePorteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<UtilisateurRechercheDto> getListeUtilisateursNoeudAvecEtablissement(GroupeAdminDto groupeAdminNoeudReference, String codePorteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException;

    Long getNombreGroupeAdminParEtablissement(Long idEduc, Boolean groupeLocalBln) throws ServiceFonctionnelleException, ServiceTechniqueException;

    void majGroupeAdminDto(GroupeAdminDto groupeAdminDto) throws ServiceFonctionnelleException, ServiceTechniqueException;

    void supprimerGroupeAdminDto(GroupeAdminDto groupeAdminNoeudReference) throws ServiceFonctionnelleException, ServiceTechniqueException;

    void supprimerRelationGrpAdminPartenaire(RelGroupeScolariteAdminDto rel) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Removes by the administrative group itself, whereas the previous method takes a single
     * relation DTO.
     */
    void supprimerRelationGrpAdminPartenaireParAdminId(GroupeAdminDto groupeAdminNoeudReference) throws ServiceFonctionnelleException, ServiceTechniqueException;

    void supprimerRelationGrpAdminUtilisateurParUtilisateur(RelGroupeAdminUtilisateurDto relGroupeAdminUtilisateurDto) throws ServiceFonctionnelleException, ServiceTechniqueException;

    void supprimerRelationGrpScolariteAdminParGroupeScolarite(RelGroupeScolariteAdminDto relGroupeScolariteAdminDto) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<GroupeAdminDto> getListeGroupesEtendusParPersonne(Long personneId, String codePorteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<GroupeAdminDto> getListeGroupesLocauxParPersonne(Long personneId, List<Long> listeEtablissementId, String codePorteurStr) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Returns a Jettison JSONArray rather than typed DTOs, so callers read the result through the
     * JSON API.
     */
    JSONArray getGroupeParentDtoByPersonne(Long utilisateurId, String codePorteur) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Returns a two-level map from Long to Long to String arrays; the contents of the arrays have
     * no declared structure here.
     */
    Map<Long,Map<Long,String[]>> getListeGroupesParGroupeAdminParent(Long cnGroupeParent) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<PersonneDto> getPersonneDtoListByGroup(Long cnListe) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Works on String cn values rather than Long ids and answers with a primitive boolean, so the
     * result can never be null.
     */
    boolean grpFilsAppartientGrpParent(String cnGroupe, List<String> listCnGroupesParent) throws ServiceFonctionnelleException, ServiceTechniqueException;

}
