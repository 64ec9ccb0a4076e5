/*
 * Client twin of GroupesEtendusService, used to fill and save group trees. Each call returns at
 * once, and its list arrives in the callback passed last. Requests are separate round trips that
 * may answer in any order. A call that needs a value from an earlier answer, such as the
 * idGroupePereStr for getListeGroupesFils, must be issued from that answer's callback.
 */
package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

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
 * Jumeau asynchrone de {@link GroupesEtendusService} : même nom et mêmes paramètres, la réponse arrive par le
 * dernier paramètre.
 */
public interface GroupesEtendusServiceAsync {

    /**
     * The class, establishment and MEF id Strings are sent as given, and an empty or stale
     * selection still makes a full round trip.
     */
    void getListeEleves(String classeStr, String etablissementStr, String mefIdStr, AsyncCallback<List<EleveArbreTreeModel>> callback);


    void getListeAutres(String etablissementId, AsyncCallback<List<AutresTreeModel>> callback);

    void getListeElevesGroupeEnseignement(String idGroupeScolarite, AsyncCallback<List<EleveArbreTreeModel>> callback);

    void getListeEnseignantsGroupeEnseignement(String idGroupeScolarite, AsyncCallback<List<ProfsTreeModel>> callback);

    void getListeParentsGroupeEnseignement(String idGroupeScolarite, AsyncCallback<List<ParentsTreeModel>> callback);

    void getListDivision(String etablissementStr, String filiereid, String typeStr, String filiereStr, AsyncCallback<List<FolderTreeModel>> callback);

    void getListFiliere(String etablissementId, String typeStr, AsyncCallback<List<FolderTreeModel>> callback);

    void getListClasse(String etablissementStr, String mefStr, String mefIdStr, String typeStr, String filiereId, String filiereStr, AsyncCallback<List<FolderTreeModel>> callback);

    void getListeGroupeEnseignement(String etablissementStr, String typeStr, AsyncCallback<List<ClasseTreeModel>> callback);

    void getListeEnseignants(String etablissementStr, String classeIdStr, String mefIdStr, String classeStr, String mefStr, String filiereStr, AsyncCallback<List<FolderTreeModel>> callback);

    void getListeParents(String etablissementStr, String classeStr, String mefIdStr, AsyncCallback<List<ParentsTreeModel>> callback);

    void getPersEducEtablissementTous(String etablissementStr, String fonctionStr, AsyncCallback<List<PersonnelsTreeModel>> callback);

    void getListeGroupesRacine(String etablissementStr, boolean groupeLocalBln, AsyncCallback<List<FolderTreeModel>> callback);

    void getListeGroupesRacineAPeupler(String etablissementStr, AsyncCallback<List<FolderTreeModel>> callback);

    /**
     * The callback repeats the wildcard, so onSuccess receives List<? extends FolderTreeModel> and
     * can read FolderTreeModel elements without a cast.
     */
    void getListeGroupesFils(String idGroupePereStr, String etablissementId, AsyncCallback<List<? extends FolderTreeModel>> callback);

    void getListeGroupesFilsAPeupler(String idGroupePereStr, String etablissementId, AsyncCallback<List<? extends FolderTreeModel>> callback);

    /**
     * The whole save is one round trip. The lists are serialized when the call is made, so client
     * edits made after sending are not included and need another save.
     */
    void sauvegarderGroupesEtendu(List<ArbresGroupesDto> listItem, List<String> idAjoutList, List<ArbresGroupesDto> idSuppressionList, boolean groupeLocalBln, String idEduc, AsyncCallback<String> callback);

    /**
     * sauvegarderPeuplement sends the same three lists as sauvegarderGroupesEtendu without the
     * groupeLocalBln flag, and also answers with a String.
     */
    void sauvegarderPeuplement(List<ArbresGroupesDto> listItem, List<String> idAjoutList, List<ArbresGroupesDto> idSuppressionList, String idEduc, AsyncCallback<String> callback);

    /**
     * The count arrives as a String in onSuccess, not as a number.
     */
    void getNombreGroupeParEtablissement(boolean groupeLocalBln, String idEduc, AsyncCallback<String> callback);

    void getFonctionsPersonnel(String etablissementIdStr, AsyncCallback<List<FonctionsPersonnelTreeModel>> callback);

    void getListeDiscipline(String etablissementIdStr, AsyncCallback<List<? extends FolderTreeModel>> callback);

    void getListeProfs(String disciplineStr, String etablissementIdStr, AsyncCallback<List<ProfsTreeModel>> callback);

    /**
     * Every call taking a person id and an establishment id answers with List<ServiceData>, so one
     * callback typed AsyncCallback<List<ServiceData>> can serve any of them.
     */
    void getListeGroupesParEleve(String idPersonneStr, String etablissementIdStr, AsyncCallback<List<ServiceData>> callback);

    void getListGroupeParPersonne(String personneId, String etabId, AsyncCallback<List<ServiceData>> callback);

    void getListeGroupesParAutre(String idPersonneStr, String etablissementIdStr, AsyncCallback<List<ServiceData>> callback);

    void getListeGroupesParEnseignant(String idPersonneStr, String etablissementIdStr, AsyncCallback<List<ServiceData>> callback);

    void getListeGroupesParParent(String idPersonneStr, String etablissementIdStr, AsyncCallback<List<ServiceData>> callback);

    void getListeGroupesParPersonnel(String idPersonneStr, String etablissementIdStr, AsyncCallback<List<ServiceData>> callback);

    /**
     * The PrincipauxTreeModel is serialized and sent whole, so only its state at call time reaches
     * the server.
     */
    void getEnseignantPrincipaux(PrincipauxTreeModel loadConfig, AsyncCallback<List<ProfsTreeModel>> callback);

    void getListeInfosParAutre(String idPersonneStr, String etablissementIdStr, AsyncCallback<List<ServiceData>> callback);

    void getListeInfosParEleve(String idPersonneStr, String etablissementIdStr, AsyncCallback<List<ServiceData>> callback);

    void getListeInfosParPersonnel(String idPersonneStr, String etablissementIdStr, AsyncCallback<List<ServiceData>> callback);

    void getListeInfosParParent(String idPersonneStr, String etablissementIdStr, AsyncCallback<List<ServiceData>> callback);

    void getListeInfosParEnseignant(String idPersonneStr, String etablissementIdStr, AsyncCallback<List<ServiceData>> callback);
}
