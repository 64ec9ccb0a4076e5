/*
 * Server contract that feeds group-building tree views. It returns lists of tree-model objects
 * chosen by establishment, class, MEF id, filiere, discipline or group id, and saves edited group
 * trees as ArbresGroupesDto lists. It also lists the ServiceData groups and infos tied to one
 * person. Almost every identifier is passed as a String.
 */
package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.RemoteService;

import java.util.List;
import org.valnorex.services.ria.admin.api.dto.arbre.AutresTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.ClasseTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.EleveArbreTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.FiliereTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.FolderTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.FonctionsPersonnelTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.ParentsTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.PersonnelsTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.PrincipauxTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.ProfsTreeModel;
import org.valnorex.services.ria.admin.api.services.data.ServiceData;
import org.valnorex.services.ria.admin.api.services.dto.ArbresGroupesDto;

/**
 * Service GWT-RPC synchrone. Chaque méthode déclare throws Exception : l'erreur serveur
 * parvient à l'appelant asynchrone par onFailure.
 */
public interface GroupesEtendusService extends RemoteService {

    /**
     * Class, establishment and MEF id are all Strings, and getListeParents takes the same three in
     * the same order, so one set of selection values serves both calls.
     */
    List<EleveArbreTreeModel> getListeEleves(String classeStr, String etablissementStr, String mefIdStr) throws Exception;


    List<AutresTreeModel> getListeAutres(String etablissementId) throws Exception;

    /**
     * These three calls are keyed only by idGroupeScolarite and return student, teacher and parent
     * lists for one group, with no establishment argument.
     */
    List<EleveArbreTreeModel> getListeElevesGroupeEnseignement(String idGroupeScolarite) throws Exception;

    List<ProfsTreeModel> getListeEnseignantsGroupeEnseignement(String idGroupeScolarite) throws Exception;

    List<ParentsTreeModel> getListeParentsGroupeEnseignement(String idGroupeScolarite) throws Exception;

    /**
     * getListDivision and getListClasse both take establishment, type and filiere values, and
     * getListClasse adds mefStr and mefIdStr. Their argument orders differ, so positions must be
     * checked when calling them.
     */
    List<FolderTreeModel> getListDivision(String etablissementStr, String filiereid, String typeStr, String filiereStr) throws Exception;

    List<FiliereTreeModel> getListFiliere(String etablissementId, String typeStr) throws Exception;

    List<FolderTreeModel> getListClasse(String etablissementStr, String mefStr, String mefIdStr, String typeStr, String filiereId, String filiereStr) throws Exception;

    List<ClasseTreeModel> getListeGroupeEnseignement(String etablissementStr, String typeStr) throws Exception;

    List<FolderTreeModel> getListeEnseignants(String etablissementStr, String classeIdStr, String mefIdStr, String classeStr, String mefStr, String filiereStr) throws Exception;

    List<ParentsTreeModel> getListeParents(String etablissementStr, String classeStr, String mefIdStr) throws Exception;

    List<PersonnelsTreeModel> getPersEducEtablissementTous(String etablissementStr, String fonctionStr) throws Exception;

    /**
     * The groupeLocalBln flag taken by this root call is also passed to sauvegarderGroupesEtendu
     * and getNombreGroupeParEtablissement.
     */
    List<FolderTreeModel> getListeGroupesRacine(String etablissementStr, boolean groupeLocalBln) throws Exception;

    List<FolderTreeModel> getListeGroupesRacineAPeupler(String etablissementStr) throws Exception;

    /**
     * Returns List<? extends FolderTreeModel>: its elements may be any FolderTreeModel subtype,
     * and the list can be read as FolderTreeModel, but only null can be added to it without a
     * cast.
     */
    List<? extends FolderTreeModel> getListeGroupesFils(String idGroupePereStr, String etablissementId) throws Exception;

    List<? extends FolderTreeModel> getListeGroupesFilsAPeupler(String idGroupePereStr, String etablissementId) throws Exception;

    /**
     * idAjoutList carries String ids while idSuppressionList carries ArbresGroupesDto objects.
     * sauvegarderPeuplement takes the same lists without the boolean flag.
     */
    String sauvegarderGroupesEtendu(List<ArbresGroupesDto> listItem, List<String> idAjoutList, List<ArbresGroupesDto> idSuppressionList, boolean groupeLocalBln, String idEduc) throws Exception;

    String sauvegarderPeuplement(List<ArbresGroupesDto> listItem, List<String> idAjoutList, List<ArbresGroupesDto> idSuppressionList, String idEduc) throws Exception;

    /**
     * The count comes back as a String, so a caller doing arithmetic with it must parse it first.
     */
    String getNombreGroupeParEtablissement(boolean groupeLocalBln, String idEduc) throws Exception;

    List<FonctionsPersonnelTreeModel> getFonctionsPersonnel(String etablissementIdStr) throws Exception;

    List<? extends FolderTreeModel> getListeDiscipline(String etablissementIdStr) throws Exception;

    List<ProfsTreeModel> getListeProfs(String disciplineStr, String etablissementIdStr) throws Exception;

    /**
     * Each Groupes and Infos call for eleve, autre, enseignant, parent and personnel takes a
     * person id and an establishment id, both Strings, and returns a ServiceData list.
     * getListGroupeParPersonne takes the same two values under other names.
     */
    List<ServiceData> getListeGroupesParEleve(String idPersonneStr, String etablissementIdStr) throws Exception;

    List<ServiceData> getListGroupeParPersonne(String personneId, String etabId) throws Exception;

    List<ServiceData> getListeGroupesParAutre(String idPersonneStr, String etablissementIdStr) throws Exception;

    List<ServiceData> getListeGroupesParEnseignant(String idPersonneStr, String etablissementIdStr) throws Exception;

    List<ServiceData> getListeGroupesParParent(String idPersonneStr, String etablissementIdStr) throws Exception;

    List<ServiceData> getListeGroupesParPersonnel(String idPersonneStr, String etablissementIdStr) throws Exception;

    /**
     * Unlike the other calls, this one takes a tree model, a PrincipauxTreeModel named loadConfig,
     * instead of id strings.
     */
    List<ProfsTreeModel> getEnseignantPrincipaux(PrincipauxTreeModel loadConfig) throws Exception;

    List<ServiceData> getListeInfosParAutre(String idPersonneStr, String etablissementIdStr) throws Exception;

    List<ServiceData> getListeInfosParEleve(String idPersonneStr, String etablissementIdStr) throws Exception;

    List<ServiceData> getListeInfosParPersonnel(String idPersonneStr, String etablissementIdStr) throws Exception;

    List<ServiceData> getListeInfosParParent(String idPersonneStr, String etablissementIdStr) throws Exception;

    List<ServiceData> getListeInfosParEnseignant(String idPersonneStr, String etablissementIdStr) throws Exception;
}
