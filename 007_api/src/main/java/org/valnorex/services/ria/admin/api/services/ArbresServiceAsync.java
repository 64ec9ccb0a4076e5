/*
 * Client-side GWT RPC counterpart of ArbresService for group trees. Each method takes request
 * arguments followed by an AsyncCallback and returns nothing; the list or String result arrives
 * later in onSuccess, and a server exception in onFailure. Several requests may be outstanding at
 * once and may complete in any order, so a call that depends on another's result must be started
 * from inside the first callback.
 */
package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.valnorex.services.ria.admin.api.dto.arbre.AutresTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.ClasseTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.EleveArbreTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.FolderTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.FonctionsPersonnelTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.ParentsTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.PersonnelsTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.PrincipauxTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.ProfsTreeModel;
import org.valnorex.services.ria.admin.api.services.data.ServiceData;
import org.valnorex.services.ria.admin.api.services.dto.ArbresGroupesDto;

public interface ArbresServiceAsync
{

    /**
     * The callback is always the last argument; onSuccess receives a List<EleveArbreTreeModel>,
     * and the four String filters before it are matched only by position.
     */
    void getListeEleves(String etablissementId,
          String eleve,
          String classeId,
          String motCle,
          AsyncCallback<List<EleveArbreTreeModel>> async) ;

    void getListeAutres(
          String etablissementId,
          AsyncCallback<List<AutresTreeModel>> async) ;

    void getListeElevesGroupeEnseignement(
          String ensoCode,
          AsyncCallback<List<EleveArbreTreeModel>> async) ;

    /**
     * The boolean comes first and the establishment second; the count reaches onSuccess as a
     * String and must be parsed before use as a number.
     */
    void getNombreGroupeParEtablissement(
          boolean isAnnuallyPurged,
          String etablissementId,
          AsyncCallback<String> async);

    /**
     * Four Strings precede the callback, so a swapped pair of filter values compiles and is sent
     * as given.
     */
    void getListDivision(
          String etablissementId,
          String projetId,
          String typeDivision,
          String parametre,
          AsyncCallback<List<FolderTreeModel>> async);

    void getListFiliere(
          String profil,
          String noClasse,
          AsyncCallback<List<FolderTreeModel>> async);

    /**
     * Six String filters come before the callback, and only their order tells them apart:
     * etablissementId, projetId, discipline, motCle, familleGroupe, typeGroupe.
     */
    void getListClasse(
          String etablissementId,
          String projetId,
          String discipline,
          String motCle,
          String familleGroupe,
          String typeGroupe,
          AsyncCallback<List<FolderTreeModel>> async);

    /**
     * Six String arguments again: etablissementId, projetId, eleve, disciplineId, avecClasse,
     * motCle, and the compiler cannot catch any two of them swapped.
     */
    void getListeEnseignants(
          String etablissementId,
          String projetId,
          String eleve,
          String disciplineId,
          String avecClasse,
          String motCle,
          AsyncCallback<List<FolderTreeModel>> async);

    void getListeEnseignantsGroupeEnseignement(
          String ensoCode,
          AsyncCallback<List<ProfsTreeModel>> async);

    void getListeParents(
          String etablissementId,
          String projetId,
          String motCle,
          AsyncCallback<List<ParentsTreeModel>> async) ;

    void getListeParentsGroupeEnseignement(
          String ensoCode,
          AsyncCallback<List<ParentsTreeModel>> async);

    void getPersEducEtablissementTous(
          String etablissementId,
          String motCle,
          AsyncCallback<List<PersonnelsTreeModel>> async);

    void getListeGroupesRacine(
          String etablissementId,
          boolean isAnnuallyPurged,
          AsyncCallback<List<FolderTreeModel>> async);

    /**
     * The callback must be declared with exactly AsyncCallback<List<? extends FolderTreeModel>>;
     * an AsyncCallback<List<FolderTreeModel>> does not compile here because generic type arguments
     * are invariant. The same applies to getListeDiscipline below.
     */
    void getListeGroupesFils(
          String etablissementId,
          String groupeId,
          AsyncCallback<List<? extends FolderTreeModel>> async);

    /**
     * Three lists and a boolean precede utilisateurId; the first and third lists share a type, so
     * swapping them compiles. The String outcome arrives in onSuccess.
     */
    void sauvegarder(
          List<ArbresGroupesDto> liaisons,
          List<String> liensASupprimer,
          List<ArbresGroupesDto> liaisonsAAjouter,
          boolean isAnnuallyPurged
          , String utilisateurId,
          AsyncCallback<String> async);

    void getFonctionsPersonnel(
          String etablissementId,
          AsyncCallback<List<FonctionsPersonnelTreeModel>> async);

    void getListeDiscipline(
          String etablissementId,
          AsyncCallback<List<? extends FolderTreeModel>> async);

    void getListeProfs(
          String etablissementId,
          String projetId,
          AsyncCallback<List<ProfsTreeModel>> async);

    /**
     * This and the next four methods share the shape (etablissementId, compteId, callback) and
     * deliver List<ServiceData>; only the method name decides which group list is fetched.
     */
    void getListeGroupesParEleve(
          String etablissementId,
          String compteId,
          AsyncCallback<List<ServiceData>> async);

    void getListeGroupesParEnseignant(
          String etablissementId,
          String compteId,
          AsyncCallback<List<ServiceData>> async);

    void getListeGroupesParParent(
          String etablissementId,
          String compteId,
          AsyncCallback<List<ServiceData>> async);

    void getListeGroupesParAutre(
          String etablissementId,
          String compteId,
          AsyncCallback<List<ServiceData>> async);

    void getListeGroupesParPersonnel(
          String etablissementId,
          String compteId,
          AsyncCallback<List<ServiceData>> async);

    void getListeGroupeEnseignement(
          String etablissementId,
          String niveauCode,
          AsyncCallback<List<ClasseTreeModel>> async);

    /**
     * Here the person id comes before the establishment, the reverse of the getListeGroupesPar
     * methods above.
     */
    void getListGroupeParPersonne(
          String personneId,
          String etablissementId,
          AsyncCallback<List<ServiceData>> async);

    /**
     * The PrincipauxTreeModel is serialized and sent as a whole, and the matching teachers arrive
     * in onSuccess.
     */
    void getEnseignantPrincipaux(
          PrincipauxTreeModel principaux,
          AsyncCallback<List<ProfsTreeModel>> async);

    /**
     * This and the next four getListeInfosPar methods take personneId then codeRne, and each
     * delivers a List<ServiceData> to the callback.
     */
    void getListeInfosParPersonnel(String personneId, String codeRne,
          AsyncCallback<List<ServiceData>> async);

    void getListeInfosParEleve(String personneId, String codeRne,
          AsyncCallback<List<ServiceData>> async);

    void getListeInfosParEnseignant(String personneId, String codeRne,
          AsyncCallback<List<ServiceData>> async);

    void getListeInfosParParent(String personneId, String codeRne,
          AsyncCallback<List<ServiceData>> async);

    void getListeInfosParAutre(String personneId, String codeRne,
          AsyncCallback<List<ServiceData>> async);
}
