/*
 * Synchronous GWT RPC contract for group trees. Its methods return tree-model lists of pupils,
 * teachers, parents, staff, classes, disciplines and groups for an establishment, lists of
 * ServiceData per person or account, and a sauvegarder method that applies link changes in one
 * call. The client reaches it through ArbresServiceAsync, where each method keeps its name and
 * gains a trailing AsyncCallback. Every method declares throws Exception, so a declared failure on
 * the server is sent back to that callback's onFailure.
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

public interface ArbresService
        extends RemoteService
{

    /**
     * All four filters are Strings in fixed positions, so the order etablissementId, eleve,
     * classeId, motCle must be kept at each call site; a swap compiles without error.
     */
    public List<EleveArbreTreeModel> getListeEleves(String etablissementId, String eleve, String classeId, String motCle) throws Exception;

    public List<AutresTreeModel> getListeAutres(String etablissementId) throws Exception;

    public List<EleveArbreTreeModel> getListeElevesGroupeEnseignement(String classe) throws Exception;

    /**
     * The count is returned as a String, so it must be parsed before any arithmetic; the boolean
     * comes before the establishment.
     */
    public String getNombreGroupeParEtablissement(boolean archive, String etab) throws Exception;

    /**
     * Six String arguments in a row: the compiler cannot catch two of them swapped, so only the
     * positional order keeps each filter in its place.
     */
    public List<FolderTreeModel> getListeEnseignants(String etablissementId, String projetId, String eleve, String disciplineId, String avecClasse, String motCle) throws Exception;

    public List<ProfsTreeModel> getListeEnseignantsGroupeEnseignement(String classe) throws Exception;

    public List<ParentsTreeModel> getListeParents(String etablissementId, String projetId, String eleve) throws Exception;

    public List<ParentsTreeModel> getListeParentsGroupeEnseignement(String classe) throws Exception;

    public List<FolderTreeModel> getListDivision(String etablissementId, String projetId, String discipline, String parametre) throws Exception;

    public List<FiliereTreeModel> getListFiliere(String profil, String noClasse) throws Exception;

    public List<FolderTreeModel> getListClasse(String etablissementId, String projetId, String discipline, String motCle, String familleGroupe, String typeGroupe) throws Exception;

    public List<PersonnelsTreeModel> getPersEducEtablissementTous(String codeRne, String profil) throws Exception;

    public List<FolderTreeModel> getListeGroupesRacine(String etablissementId, boolean isAnnuallyPurged) throws Exception;

    /**
     * The wildcard return type lets the implementation return a list of any FolderTreeModel
     * subtype; callers can read elements as FolderTreeModel but cannot add to the list.
     * getListeDiscipline below works the same way.
     */
    public List<? extends FolderTreeModel> getListeGroupesFils(String etablissementId, String groupeId) throws Exception;

    /**
     * liaisons and liaisonsAAjouter share the type List<ArbresGroupesDto>, so swapping them
     * compiles; liensASupprimer holds Strings, and the outcome comes back as a String.
     */
    public String sauvegarder(List<ArbresGroupesDto> liaisons, List<String> liensASupprimer, List<ArbresGroupesDto> liaisonsAAjouter, boolean isAnnuallyPurged, String utilisateurId) throws Exception;

    public List<FonctionsPersonnelTreeModel> getFonctionsPersonnel(String etablissementId) throws Exception;

    public List<? extends FolderTreeModel> getListeDiscipline(String etablissementId) throws Exception;

    public List<ProfsTreeModel> getListeProfs(String etablissementId, String personnelId) throws Exception;

    /**
     * This and the next four getListeGroupesPar methods share the signature (etablissementId,
     * compteId) returning List<ServiceData>, so only the method name selects which kind of member
     * is queried.
     */
    public List<ServiceData> getListeGroupesParEleve(String etablissementId, String compteId) throws Exception;

    public List<ServiceData> getListeGroupesParEnseignant(String etablissementId, String compteId) throws Exception;

    public List<ServiceData> getListeGroupesParParent(String etablissementId, String compteId) throws Exception;

    public List<ServiceData> getListeGroupesParAutre(String etablissementId, String compteId) throws Exception;

    public List<ServiceData> getListeGroupesParPersonnel(String etablissementId, String compteId) throws Exception;

    public List<ClasseTreeModel> getListeGroupeEnseignement(String etablissementId, String niveauCode) throws Exception;

    /**
     * Unlike the getListeGroupesPar methods, the person id comes first and the establishment
     * second.
     */
    public List<ServiceData> getListGroupeParPersonne(String personneId, String etablissementId) throws Exception;

    /**
     * Takes a whole PrincipauxTreeModel object instead of ids; it is serialized and sent as a
     * unit.
     */
    public List<ProfsTreeModel> getEnseignantPrincipaux(PrincipauxTreeModel principaux) throws Exception;

    /**
     * This and the four getListeInfosPar methods below take the person id first and codeRne
     * second, the reverse of the getListeGroupesPar methods.
     */
    public List<ServiceData> getListeInfosParPersonnel(String personneId, String codeRne) throws Exception;

    public List<ServiceData> getListeInfosParEleve(String personneId, String codeRne) throws Exception;

    public List<ServiceData> getListeInfosParEnseignant(String personneId, String codeRne) throws Exception;

    public List<ServiceData> getListeInfosParParent(String personneId, String codeRne) throws Exception;

    public List<ServiceData> getListeInfosParAutre(String personneId, String codeRne) throws Exception;
}
