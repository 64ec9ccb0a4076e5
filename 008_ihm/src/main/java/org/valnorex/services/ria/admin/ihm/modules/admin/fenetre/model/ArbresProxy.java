/*
 * Builds the child lists of the administration tree and the per-person group lists, mostly by
 * calling the asynchronous arbres service and adjusting what it returns. A few roots are built
 * locally and handed to the callback before the method returns: the establishment node, the five
 * person-type folders and two fixed group nodes. Most remote methods follow one pattern: on
 * failure, the caller's callback gets the error first and then an error notification is sent; on
 * success, the nodes may be relabelled, tagged or sorted before being passed on. The
 * getListeGroupesPar methods take no callback and deliver their result as a notification named by
 * one of the MESSAGE_NOTIF constants.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.valnorex.services.ria.admin.api.dto.arbre.AutresArbreTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.AutresTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.ClasseTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.DisciplineTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.EleveArbreTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.EtablissementTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.FiliereTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.FolderTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.FonctionsPersonnelTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.GrpEleveTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.GrpEnseignantTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.GrpParentsTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.GrpPersonnelTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.ParentsTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.PersonnelsTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.PrincipauxTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.ProfsTreeModel;
import org.valnorex.services.ria.admin.api.services.ArbresServiceAsync;
import org.valnorex.services.ria.admin.api.services.data.ServiceData;
import org.valnorex.services.ria.admin.api.services.dto.ArbresGroupesDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.AbstractGroupesView;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.services.ria.admin.ihm.services.ServiceFactory;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

/**
 * Le proxy servant au producteur de treemodel.
 *
 */
public class ArbresProxy extends BaseProxy {

    /**
     * constantes
     */
    private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

    /**
     * Model key set to true on a parent group node by getListeGroupesFils when the service returns
     * no children for it, so the node can be shown as a leaf.
     */
    public static final String IS_LEAF = "ISLEAF";

    /**
     * Reference vers le service applicatif.
     */
    private ArbresServiceAsync arbresServiceAsync = null;

    /**
     * Constructeur sans appel au serive cote serveur.
     */
    public ArbresProxy() {
        // Every remote call in this proxy goes through this one service reference, taken from the
        // factory when the proxy is built.
        arbresServiceAsync = ServiceFactory.getInstance().getArbresService();
    }


    /**
     * Makes no remote call: the list holds one node named after the establishment in
     * EtablissementView's static DTO, and the callback runs before this method returns.
     */
    public void getListeEtablissement(AsyncCallback<List<EtablissementTreeModel>> callback) {
        List<EtablissementTreeModel> liste = new ArrayList<EtablissementTreeModel>();

        // Depends on EtablissementView.getEtablisementDto() being set before the tree asks for its
        // root.
        EtablissementTreeModel etablissementTreeModel = new EtablissementTreeModel(EtablissementView.getEtablisementDto().getName());
        liste.add(etablissementTreeModel);
        callback.onSuccess(liste);
    }


    /**
     * Builds the five fixed person-type folders locally, in this display order: pupils, teachers,
     * staff, parents, others. The type strings given here ("typeEleve", "typeProfs",
     * "typeParents") are the values getListFiliere later receives as typeStr; "typeProfs" is the
     * one that adds the discipline folder there.
     */
    public void getEtablissementPersonneTypeEtablissement(final AsyncCallback<List<FolderTreeModel>> callback) {
        List<FolderTreeModel> liste = new ArrayList<FolderTreeModel>();
        // eleve
        liste.add(new EleveArbreTreeModel(0, ConstantesProvider.getConstantes().etablissementViewEleves(), "typeEleve"));
        // les profs
        liste.add(new ProfsTreeModel(0, ConstantesProvider.getConstantes().etablissementViewProfesseurs(), "typeProfs"));
        // le personnel
        liste.add(new PersonnelsTreeModel(ConstantesProvider.getConstantes().etablissementViewPersonnels()));
        // les parents
        liste.add(new ParentsTreeModel(0, ConstantesProvider.getConstantes().etablissementViewParents(), "typeParents"));
        // les autres
        liste.add(new AutresArbreTreeModel(ConstantesProvider.getConstantes().etablissementViewAutres()));
        // Called synchronously, so the caller gets the list before this method returns.
        callback.onSuccess(liste);
    }

    /**
     * Passes the group id through and hands the service's list to the caller unchanged.
     */
    public void getListeElevesGroupeEnseignement(String idGroupe, final AsyncCallback<List<EleveArbreTreeModel>> callBack) {
        arbresServiceAsync.getListeElevesGroupeEnseignement(idGroupe, new AsyncCallback<List<EleveArbreTreeModel>>() {
            public void onFailure(Throwable caught) {
                // The caller is told of the failure first, then the "TechErr_LAUNCH_ACTIVITY"
                // notification carries an ErrorCause built from the directory error text, so an
                // error display can show it even if the caller ignores the failure.
                callBack.onFailure(caught);
                sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
            }

            public void onSuccess(List<EleveArbreTreeModel> result) {
                callBack.onSuccess(result);
            }
        });
    }

    /**
     * Forwards the four filter values in the same order they are received and passes the service
     * result back as is.
     */
    public void getListeEleves(String filiereId, String classeStr, String etablissement, String mefId, final AsyncCallback<List<EleveArbreTreeModel>> callBack) {
        arbresServiceAsync.getListeEleves(filiereId, classeStr, etablissement, mefId, new AsyncCallback<List<EleveArbreTreeModel>>() {
            public void onFailure(Throwable caught) {
                callBack.onFailure(caught);
                sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error",
                   CONSTANTES.erreurAnnuaire(), caught), null);
            }

            public void onSuccess(List<EleveArbreTreeModel> result) {
                callBack.onSuccess(result);
            }
        });
    }

    /**
     * The proxy takes the class before the establishment, but the service call puts the
     * establishment first, so both signatures must be kept in step if either changes.
     */
    public void getListeParents(String classeStr, String etablissement, String mefId, final AsyncCallback<List<ParentsTreeModel>> callBack) {
        arbresServiceAsync.getListeParents(etablissement, classeStr, mefId, new AsyncCallback<List<ParentsTreeModel>>() {
            public void onFailure(Throwable caught) {
                callBack.onFailure(caught);
                sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
            }

            public void onSuccess(List<ParentsTreeModel> result) {
                callBack.onSuccess(result);
            }
        });
    }

    /**
     * Fetches the parents linked to one teaching group; the result is passed on unchanged.
     */
    public void getListeParentsGroupeEnseignement(String idGroupeScolarite, final AsyncCallback<List<ParentsTreeModel>> callBack) {
        arbresServiceAsync.getListeParentsGroupeEnseignement(idGroupeScolarite, new AsyncCallback<List<ParentsTreeModel>>() {
            public void onFailure(Throwable caught) {
                callBack.onFailure(caught);
                sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
            }

            public void onSuccess(List<ParentsTreeModel> result) {
                callBack.onSuccess(result);
            }
        });
    }

    /**
     * Fetches the teachers of one teaching group; the result is passed on unchanged.
     */
    public void getListeEnseignantsGroupeEnseignement(String idGroupeScolarite, final AsyncCallback<List<ProfsTreeModel>> callBack) {
        arbresServiceAsync.getListeEnseignantsGroupeEnseignement(idGroupeScolarite, new AsyncCallback<List<ProfsTreeModel>>() {
            public void onFailure(Throwable caught) {
                callBack.onFailure(caught);
                sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
            }

            public void onSuccess(List<ProfsTreeModel> result) {
                callBack.onSuccess(result);
            }
        });
    }

    /**
     * Of the seven context strings, filiereId is not sent to the service; it is only stored on the
     * head-teacher node after the response arrives.
     */
    public void getListeEnseignants(final String classeId, final String mefIdStr, final String classeStr, final String mefStr,
                                    final String filiereId, final String filiereStr, final String etablissement, final AsyncCallback<List<FolderTreeModel>> callBack) {
        // The service takes the establishment first, then the class and MEF values, then the
        // filiere label, in an order that differs from this method's parameters.
        arbresServiceAsync.getListeEnseignants(etablissement, classeId, mefIdStr, classeStr, mefStr, filiereStr,
           new AsyncCallback<List<FolderTreeModel>>() {
               public void onFailure(Throwable caught) {
                   callBack.onFailure(caught);
                   sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
               }

               // Only a node whose class is exactly PrincipauxTreeModel gets the context keys;
               // subclasses and other folders are passed on unchanged.
               public void onSuccess(List<FolderTreeModel> result) {
                   for (FolderTreeModel folderTreeModel : result) {
                       if (folderTreeModel.getClass().equals(PrincipauxTreeModel.class)) {
                           PrincipauxTreeModel division = (PrincipauxTreeModel)folderTreeModel;
                           // The node's name is replaced by the head-teacher label, and the
                           // remaining keys record which establishment, MEF, filiere and class it
                           // belongs to, so that a later call such as getEnseignantPrincipaux can
                           // be made from this node alone.
                           division.set("name", CONSTANTES.profsInfoViewEnseignantPrincipaux());
                           division.set("etablissement", etablissement);
                           division.set("idMef", mefIdStr);
                           division.set("MEF_STR", mefStr);
                           division.set("filiere_id", filiereId);
                           division.set("FILIERE_STR", filiereStr);
                           division.set("typeClasse", classeId);
                           division.set("typeClasseCLASSE", classeStr);
                       }
                   }
                   callBack.onSuccess(result);
               }
           });
    }

    public void getListeProfs(String disciplineStr, String etablissementIdStr, final AsyncCallback<List<ProfsTreeModel>> callBack) {
        arbresServiceAsync.getListeProfs(disciplineStr, etablissementIdStr, new AsyncCallback<List<ProfsTreeModel>>() {
            public void onFailure(Throwable caught) {
                callBack.onFailure(caught);
                sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
            }

            public void onSuccess(List<ProfsTreeModel> result) {
                callBack.onSuccess(result);
            }
        });
    }

    /**
     * Lists the divisions under one filiere; every returned node is tagged with the filiere label,
     * and the head-teacher node also gets its establishment and filiere id.
     */
    public void getListDivision(final String etablissement, final String filiereId, final String typeStr, final String filiereStr,
                                final AsyncCallback<List<FolderTreeModel>> callBack) {
        arbresServiceAsync.getListDivision(etablissement, filiereId, typeStr, filiereStr, new AsyncCallback<List<FolderTreeModel>>() {
            public void onFailure(Throwable caught) {
                callBack.onFailure(caught);
                sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
            }

            public void onSuccess(List<FolderTreeModel> result) {
                for (FolderTreeModel divisionTreeModel : result) {
                    // Set on every node, whatever its class, so that each child of this level
                    // knows which filiere it sits under.
                    divisionTreeModel.set("FILIERE_STR", filiereStr);
                    if (divisionTreeModel.getClass().equals(PrincipauxTreeModel.class)) {
                        PrincipauxTreeModel division = (PrincipauxTreeModel)divisionTreeModel;
                        division.set("name", CONSTANTES.profsInfoViewEnseignantPrincipaux());
                        division.set("etablissement", etablissement);
                        division.set("filiere_id", filiereId);
                    }
                }
                callBack.onSuccess(result);
            }
        }
        );
    }

    /**
     * Lists the classes for one filiere and MEF, tags each node with both labels, fills in the
     * head-teacher node, then sorts the list case-insensitively by "classeNameToOrder".
     */
    public void getListClasses(final String etablissement, final String filiereStr, final String filiereId, final String mefStr, final String mefid, final String typeStr,
                               final AsyncCallback<List<FolderTreeModel>> callBack) {
        // The service method is getListClasse, and it takes the MEF values before the type and
        // filiere values.
        arbresServiceAsync.getListClasse(etablissement, mefStr, mefid, typeStr, filiereId, filiereStr, new AsyncCallback<List<FolderTreeModel>>() {
            public void onFailure(Throwable caught) {
                callBack.onFailure(caught);
                sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
            }

            public void onSuccess(List<FolderTreeModel> result) {
                for (FolderTreeModel classeTreeModel : result) {
                    classeTreeModel.set("FILIERE_STR", filiereStr);
                    classeTreeModel.set("MEF_STR", mefStr);
                    if (classeTreeModel.getClass().equals(PrincipauxTreeModel.class)) {
                        PrincipauxTreeModel division = (PrincipauxTreeModel)classeTreeModel;
                        division.set("name", CONSTANTES.profsInfoViewEnseignantPrincipaux());
                        division.set("etablissement", etablissement);
                        division.set("idMef", mefid);
                        division.set("filiere_id", filiereId);
                        // The head-teacher node gets its own sort key equal to its display label,
                        // so it is placed among the classes by that label instead of staying where
                        // the service put it.
                        classeTreeModel.set("classeNameToOrder", CONSTANTES.profsInfoViewEnseignantPrincipaux());
                    }
                }
                // on trie par ordre alphabetique
                Collections.sort(result, new Comparator<FolderTreeModel>() {
                    // Calls toString on both sort keys, so every node other than the head-teacher
                    // node must already hold "classeNameToOrder" from the service. Example: keys
                    // "5b", "5A" and "4C" sort to "4C", "5A", "5b".
                    public int compare(final FolderTreeModel o1, final FolderTreeModel o2) {
                        return o1.get("classeNameToOrder").toString().compareToIgnoreCase(o2.get("classeNameToOrder").toString());
                    }
                });
                callBack.onSuccess(result);
            }
        });
    }

    /**
     * Fetches the teaching groups of one establishment for one type; the result is passed on
     * unchanged.
     */
    public void getListeGroupeEnseignement(final String etablissementStr, final String typeStr, final AsyncCallback<List<ClasseTreeModel>> async) {
        arbresServiceAsync.getListeGroupeEnseignement(etablissementStr, typeStr, new AsyncCallback<List<ClasseTreeModel>>() {
            public void onFailure(Throwable caught) {
                async.onFailure(caught);
                sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
            }

            public void onSuccess(List<ClasseTreeModel> result) {
                async.onSuccess(result);
            }
        });

    }

    /**
     * Lists the filieres for one person type, sorted case-insensitively by name, and adds fixed
     * folders after the sort so they always come last.
     */
    public void getListFiliere(final String etablisssementStr, final String typeStr, final AsyncCallback<List<FolderTreeModel>> callback) {
        arbresServiceAsync.getListFiliere(etablisssementStr, typeStr, new AsyncCallback<List<FolderTreeModel>>() {
            public void onFailure(Throwable caught) {
                callback.onFailure(caught);
                sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
            }

            public void onSuccess(List<FolderTreeModel> result) {
                Collections.sort(result, new Comparator<FolderTreeModel>() {
                    public int compare(final FolderTreeModel o1, final FolderTreeModel o2) {
                        // Example: names "seconde", "Premiere" and "BTS" become "BTS", "Premiere",
                        // "seconde".
                        return o1.get("name").toString().compareToIgnoreCase(o2.get("name").toString());
                    }
                });
                // Only the teacher type gets the extra discipline folder, placed before the
                // teaching-group folder. For "typeProfs" the list ends with discipline, then
                // teaching groups; for any other type it ends with teaching groups only.
                if (typeStr.equals("typeProfs")) {
                    result.add(new FiliereTreeModel(CONSTANTES.discipline(), typeStr));
                }

                result.add(new FiliereTreeModel(CONSTANTES.groupeEnseignement(), typeStr));
                callback.onSuccess(result);
            }
        });
    }


    /**
     * Makes no remote call: two fixed group nodes with literal names are returned synchronously.
     */
    public void getListeGroupe(final AsyncCallback<List<ClasseTreeModel>> callback) {
        List<ClasseTreeModel> liste = new ArrayList<ClasseTreeModel>();
        liste.add(new ClasseTreeModel("Voyage"));
        liste.add(new ClasseTreeModel("Autre"));

        callback.onSuccess(liste);
    }

    /**
     * Fetches the staff functions of one establishment; the result is passed on unchanged.
     */
    public void getFonctionsPersonnel(String etablissementId, final AsyncCallback<List<FonctionsPersonnelTreeModel>> callback) {
        arbresServiceAsync.getFonctionsPersonnel(etablissementId, new AsyncCallback<List<FonctionsPersonnelTreeModel>>() {
            public void onFailure(Throwable caught) {
                callback.onFailure(caught);
                sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
            }

            public void onSuccess(List<FonctionsPersonnelTreeModel> result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * The service method called is getPersEducEtablissementTous, filtered by establishment and
     * function; the list is passed on unchanged.
     */
    public void getListePersonnel(String etablissementStr, String fonctionStr, final AsyncCallback<List<PersonnelsTreeModel>> callback) {
        arbresServiceAsync.getPersEducEtablissementTous(etablissementStr, fonctionStr, new AsyncCallback<List<PersonnelsTreeModel>>() {
            public void onFailure(Throwable caught) {
                callback.onFailure(caught);
                sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
            }

            public void onSuccess(List<PersonnelsTreeModel> result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Fetches the "others" people of one establishment; the result is passed on unchanged.
     */
    public void getListeAutres(String etablissementStr, final AsyncCallback<List<AutresTreeModel>> callback) {
        arbresServiceAsync.getListeAutres(etablissementStr, new AsyncCallback<List<AutresTreeModel>>() {
            public void onFailure(Throwable caught) {
                callback.onFailure(caught);
                sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);

            }

            public void onSuccess(List<AutresTreeModel> result) {
                callback.onSuccess(result);
            }
        });
    }


    /**
     * Fetches the top-level groups, local or extended according to groupeLocalBln. Unlike
     * getListeGroupesFils, the names are not relabelled here.
     */
    public void getListeGroupesRacine(String etablissementStr, boolean groupeLocalBln, final AsyncCallback<List<? extends FolderTreeModel>> callback) {
        arbresServiceAsync.getListeGroupesRacine(etablissementStr, groupeLocalBln, new AsyncCallback<List<FolderTreeModel>>() {
            public void onFailure(Throwable caught) {
                callback.onFailure(caught);
                // The error text names this method, unlike the plain "Error" used by the other
                // failure handlers.
                sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error getListeGroupesRacine", CONSTANTES.erreurAnnuaire(), caught), null);
            }

            public void onSuccess(List<FolderTreeModel> result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Loads the children of one group node. The parent's "id" is sent together with the
     * establishment id from EtablissementView; the etablissementStr parameter is only used for
     * relabelling. On success, a pending pasted item is added, an empty parent is marked as a
     * leaf, and all children are relabelled.
     */
    public void getListeGroupesFils(final FolderTreeModel idGroupePere, final boolean groupeLocalBln, final String etablissementStr, final AbstractGroupesView abstractGroupeView, final AsyncCallback<List<? extends FolderTreeModel>> callback) {
        // The parent's "id" value is cast to String, so it must hold a String or be null.
        arbresServiceAsync.getListeGroupesFils(((String)idGroupePere.get("id")), EtablissementView.getEtablisementDto().getId(), new AsyncCallback<List<? extends FolderTreeModel>>() {
            public void onFailure(Throwable caught) {
                callback.onFailure(caught);
                sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
            }

            public void onSuccess(List<? extends FolderTreeModel> result) {
                // A "copier" value on the parent is an item pasted while the node was still
                // closed. It is passed through the view's copierCollerTreeItem and appended to the
                // loaded children, so it shows up when the node is first opened.
                if (idGroupePere.get("copier") != null) {
                    FolderTreeModel elementCopier = (FolderTreeModel)idGroupePere.get("copier");
                    // cas special si on colle dans un noeud non ouvert !
                    ((List<FolderTreeModel>)result).add(abstractGroupeView.copierCollerTreeItem(elementCopier));
                }
                // Marks the parent as a leaf when no children came back. This check comes after
                // the paste step, so a node that only has a pasted child is not marked.
                if ((result == null) || (result.size() <= 0)) {
                    idGroupePere.set(IS_LEAF, true);
                }
                // Labels are rewritten in place before the caller sees the list, so the tree only
                // ever shows the prefixed names.
                libelleGroupe(result, groupeLocalBln, etablissementStr);
                callback.onSuccess(result);
            }
        });
    }

    /**
     * methode qui modifie le libelle d'un groupe avant de l'afficher dans l'interface utilisateur.
     */
    private void libelleGroupe(final List<? extends FolderTreeModel> liste, final boolean groupeLocalBln, final String etablissementStr) {
        // For each node, this builds an optional establishment suffix and then, by exact class,
        // rewrites "name". A node whose class matches none of the six cases keeps its name.
        String etab = "";
        for (FolderTreeModel folderTreeModel : liste) {
            // The suffix " (name)" is added only for extended groups (groupeLocalBln false) that
            // carry an "etablissementName"; local groups always get an empty suffix.
            if (!groupeLocalBln && folderTreeModel.get("etablissementName") != null) {
                etab = " (" + folderTreeModel.get("etablissementName") + ")";
            }
            else {
                etab = "";
            }
            boolean tousBln = false;
            // A node with no "typeClasse", or an empty one, counts as an all-members group and
            // gets no type prefix, only the suffix.
            if (folderTreeModel.get("typeClasse") == null || folderTreeModel.get("typeClasse").toString().length() <= 0) {
                tousBln = true;
            }
            if (folderTreeModel.getClass().equals(GrpEleveTreeModel.class)) {
                String tmp = folderTreeModel.get("name").toString();
                // The prefix is added only when the name does not already contain it, so
                // relabelling a node again does not double the prefix. Example: name "Sport",
                // typeClasse "X", extended group from establishment "Nord" gives groupeEleve() +
                // "Sport (Nord)", with no space after the prefix.
                if (!tousBln && tmp.indexOf(ConstantesProvider.getConstantes().groupeEleve()) <= -1) {
                    folderTreeModel.set("name", ConstantesProvider.getConstantes().groupeEleve() + tmp + etab);
                }
                else {
                    folderTreeModel.set("name", tmp + etab);
                }
            }
            else { if (folderTreeModel.getClass().equals(GrpEnseignantTreeModel.class)) {
                String tmp = folderTreeModel.get("name").toString();
                // A teacher group is prefixed only if its name holds neither the teacher label nor
                // the head-teacher label. A Boolean "PROFESSEURS_PRINCIPAL" that is true selects
                // the head-teacher label; the prefix is followed by a space, unlike the pupil and
                // parent prefixes.
                if (!tousBln && (tmp.indexOf(ConstantesProvider.getConstantes().groupeEnseignant()) <= -1 && tmp.indexOf(ConstantesProvider.getConstantes().groupeEnseignantPrincipaux()) <= -1)) {
                    String libelle = "";
                    if (folderTreeModel.get("PROFESSEURS_PRINCIPAL") != null && (Boolean)folderTreeModel.get("PROFESSEURS_PRINCIPAL")) {
                        libelle = ConstantesProvider.getConstantes().groupeEnseignantPrincipaux();
                    }
                    else {
                        libelle = ConstantesProvider.getConstantes().groupeEnseignant();
                    }
                    folderTreeModel.set("name", libelle + " " + tmp + etab);
                }
                else {
                    folderTreeModel.set("name", tmp + etab);
                }
            }
            else { if (folderTreeModel.getClass().equals(GrpParentsTreeModel.class)) {
                String tmp = folderTreeModel.get("name").toString();
                if (!tousBln && tmp.indexOf(ConstantesProvider.getConstantes().groupeParents()) <= -1) {
                    folderTreeModel.set("name", ConstantesProvider.getConstantes().groupeParents() + tmp + etab);
                }
                else {
                    folderTreeModel.set("name", tmp + etab);
                }
            }
            else if (folderTreeModel.getClass().equals(GrpPersonnelTreeModel.class)) {
                // A staff group with no name, or an empty one, takes the "all staff" label; any
                // other name just gets the suffix.
                if (folderTreeModel.get("name") == null || "".equals(folderTreeModel.get("name"))) {
                    folderTreeModel.set("name", ConstantesProvider.getConstantes().groupePersonnelTous() + etab);
                }
                else {
                    folderTreeModel.set("name", folderTreeModel.get("name").toString() + etab);
                }
            }
            else if (folderTreeModel.getClass().equals(DisciplineTreeModel.class)) {
                // Discipline nodes always get the teacher prefix, with no containment check and no
                // all-members exception.
                folderTreeModel.set("name", ConstantesProvider.getConstantes().groupeEnseignant() + folderTreeModel.get("name").toString() + etab);
            }
            else if (folderTreeModel.getClass().equals(PrincipauxTreeModel.class)) {
                folderTreeModel.set("name", folderTreeModel.get("name").toString() + etab);
            } } }
        }
    }

    /**
     * Saves the edited group tree, with the added ids and the removed items, for the current
     * establishment. On success, the service's string result is sent under the local or extended
     * counter notification, the view status is set to OK, and then the caller's callback runs.
     */
    public void sauvegarder(List<ArbresGroupesDto> listItem, List<String> idAjoutList, List<ArbresGroupesDto> idSuppressionList, final boolean groupeLocalBln, final Vue2View vue, final AsyncCallback<Object> async) {
        arbresServiceAsync.sauvegarder(listItem, idAjoutList, idSuppressionList, groupeLocalBln, EtablissementView.getEtablisementDto().getId(), new AsyncCallback<String>() {
            public void onFailure(Throwable caught) {
                async.onFailure(caught);
                // Save failures use the save-communication error text rather than the directory
                // one.
                sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", CONSTANTES.erreurCommunicationEnregistrer(), caught), null);
            }

            public void onSuccess(String result) {

                if (groupeLocalBln) {
                    // The notification name is chosen by groupeLocalBln;
                    // miseAJourCompteurGroupArbre uses the same two names, so listeners get
                    // counter updates from either path.
                    sendNotification("MODIFICATION_COMPTE_ARBRE_AJOUT_GROUPE_LOCAl", result, null);
                }
                else {
                    sendNotification("MODIFICATION_COMPTE_ARBRE_AJOUT_GROUPE_ETENDU", result, null);
                }

                // Mise a jour de la vue
                vue.setStatusOk();
                async.onSuccess(result);
            }
        });
    }

    /**
     * Asks for the group count of the current establishment and publishes it under the local or
     * extended counter notification. There is no callback; a failure only produces the error
     * notification.
     */
    public void miseAJourCompteurGroupArbre(final boolean groupeLocalBln) {
        arbresServiceAsync.getNombreGroupeParEtablissement(groupeLocalBln, EtablissementView.getEtablisementDto().getId(), new AsyncCallback<String>() {
            public void onFailure(Throwable caught) {
                sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", CONSTANTES.erreurCommunicationEnregistrer(), caught), null);
            }

            public void onSuccess(String result) {
                if (groupeLocalBln) {
                    sendNotification("MODIFICATION_COMPTE_ARBRE_AJOUT_GROUPE_LOCAl", result, null);
                }
                else {
                    sendNotification("MODIFICATION_COMPTE_ARBRE_AJOUT_GROUPE_ETENDU", result, null);
                }
            }
        });
    }

    /**
     * Fetches the disciplines of one establishment; failures report the generic error text instead
     * of the directory one.
     */
    public void getListeDiscipline(String etablissementIdStr, final AsyncCallback<List<? extends FolderTreeModel>> callback) {
        arbresServiceAsync.getListeDiscipline(etablissementIdStr, new AsyncCallback<List<? extends FolderTreeModel>>() {
            public void onFailure(Throwable caught) {
                callback.onFailure(caught);
                sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", CONSTANTES.erreur(), caught), null);
            }

            public void onSuccess(List<? extends FolderTreeModel> result) {
                callback.onSuccess(result);
            }
        });
    }


    /**
     * Resultat notifie par {@value MESSAGE_NOTIF_LISTE_GROUPE_ELEVE_SERVICE}
     */
    public void getListeGroupesParEleve(String idPersonneStr, String etablissementIdStr) {
        // The result is not returned to the caller: after the group labels are rewritten, the list
        // is published under MESSAGE_NOTIF_LISTE_GROUPE_ELEVE_SERVICE for listeners to pick up.
        arbresServiceAsync.getListeGroupesParEleve(idPersonneStr, etablissementIdStr, new AsyncCallback<List<ServiceData>>() {
            public void onFailure(Throwable caught) {
                sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", CONSTANTES.erreur(), caught), null);

            }

            public void onSuccess(List<ServiceData> result) {
                // Labels are rewritten before sending, so listeners never see the raw category
                // keys.
                remplaceLibelleGroupeEnseignement(result);
                sendNotification(MESSAGE_NOTIF_LISTE_GROUPE_ELEVE_SERVICE, result, null);
            }
        });
    }

    /**
     * Resultat notifie par {@value MESSAGE_NOTIF_LISTE_GROUPE_PROF_SERVICE}
     */
    public void getListeGroupesParEnseignant(String idPersonneStr, String etablissementIdStr) {
        // Same flow as the pupil version, but published under
        // MESSAGE_NOTIF_LISTE_GROUPE_PROF_SERVICE.
        arbresServiceAsync.getListeGroupesParEnseignant(idPersonneStr, etablissementIdStr, new AsyncCallback<List<ServiceData>>() {
            public void onFailure(Throwable caught) {
                sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", CONSTANTES.erreur(), caught), null);
            }

            public void onSuccess(List<ServiceData> result) {
                remplaceLibelleGroupeEnseignement(result);
                sendNotification(MESSAGE_NOTIF_LISTE_GROUPE_PROF_SERVICE, result, null);
            }
        });
    }

    /**
     * remplace la categorie des groupes d'enseignement par son libelle et ajoute l'etablissement au nom des groupes etendus
     */
    private void remplaceLibelleGroupeEnseignement(final List<ServiceData> result) {
        // Each element must hold a String "categorie"; the value is cast and then compared, so a
        // missing value would fail here.
        for (ServiceData serviceData : result) {
            if (((String)serviceData.get("categorie")).equals("GROUPES_ENSEIGNEMENT_FIELD")) {
                // Only the category is replaced, by the teaching-group label; the group name is
                // left as it is.
                serviceData.set("categorie", CONSTANTES.groupeEnseignement());
            }
            else if (((String)serviceData.get("categorie")).equals("GROUPE_ETENDUE_FIELD")) {
                // Example: name "Chorale" with establishment name "Nord" becomes "Chorale - " +
                // the establishment label + " Nord".
                serviceData.set("name", serviceData.get("name") + " - " + CONSTANTES.rechercherViewEtablissement() + " " + serviceData.get("etablissementName"));
            }
        }
    }

    /**
     * Notification names used to deliver the per-person group lists; a listener must register
     * under the same string to receive the list.
     */
    public static final String MESSAGE_NOTIF_LISTE_GROUPE_ELEVE_SERVICE = "MESSAGE_NOTIF_LISTE_GROUPE_ELEVE";
    public static final String MESSAGE_NOTIF_LISTE_GROUPE_PROF_SERVICE = "MESSAGE_NOTIF_LISTE_GROUPE_PROF";
    public static final String MESSAGE_NOTIF_LISTE_GROUPE_PARENTS_SERVICE = "MESSAGE_NOTIF_LISTE_GROUPE_PARENTS";
    public static final String MESSAGE_NOTIF_LISTE_GROUPE_AUTRE_SERVICE = "MESSAGE_NOTIF_LISTE_AUTRE_PARENTS";
    public static final String MESSAGE_NOTIF_LISTE_GROUPE_PERSONNEL_SERVICE = "MESSAGE_NOTIF_LISTE_GROUPE_PERSONNEL";

    /**
     * Resultat notifie par {@value MESSAGE_NOTIF_LISTE_GROUPE_PARENTS_SERVICE}
     */
    public void getListeGroupesParParent(String idPersonneStr, String etablissementIdStr) {
        // Same flow as the pupil version, but published under
        // MESSAGE_NOTIF_LISTE_GROUPE_PARENTS_SERVICE.
        arbresServiceAsync.getListeGroupesParParent(idPersonneStr, etablissementIdStr, new AsyncCallback<List<ServiceData>>() {
            public void onFailure(Throwable caught) {
                sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", CONSTANTES.erreur(), caught), null);
            }

            public void onSuccess(List<ServiceData> result) {
                remplaceLibelleGroupeEnseignement(result);
                sendNotification(MESSAGE_NOTIF_LISTE_GROUPE_PARENTS_SERVICE, result, null);
            }
        });
    }

    /**
     * Resultat notifie par {@value MESSAGE_NOTIF_LISTE_GROUPE_AUTRE_SERVICE}
     */
    public void getListeGroupesParAutre(String idPersonneStr, String etablissementIdStr) {
        // Same flow as the pupil version, but published under
        // MESSAGE_NOTIF_LISTE_GROUPE_AUTRE_SERVICE.
        arbresServiceAsync.getListeGroupesParAutre(idPersonneStr, etablissementIdStr, new AsyncCallback<List<ServiceData>>() {
            public void onFailure(Throwable caught) {
                sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", CONSTANTES.erreur(), caught), null);
            }

            public void onSuccess(List<ServiceData> result) {
                remplaceLibelleGroupeEnseignement(result);
                sendNotification(MESSAGE_NOTIF_LISTE_GROUPE_AUTRE_SERVICE, result, null);
            }
        });
    }

    /**
     * Resultat notifie par {@value MESSAGE_NOTIF_LISTE_GROUPE_PERSONNEL_SERVICE}
     */
    public void getListeGroupesParPersonnel(String idPersonneStr, String etablissementIdStr) {
        // Same flow as the pupil version, but published under
        // MESSAGE_NOTIF_LISTE_GROUPE_PERSONNEL_SERVICE.
        arbresServiceAsync.getListeGroupesParPersonnel(idPersonneStr, etablissementIdStr, new AsyncCallback<List<ServiceData>>() {
            public void onFailure(Throwable caught) {
                sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", CONSTANTES.erreur(), caught), null);
            }

            public void onSuccess(List<ServiceData> result) {
                remplaceLibelleGroupeEnseignement(result);
                sendNotification(MESSAGE_NOTIF_LISTE_GROUPE_PERSONNEL_SERVICE, result, null);
            }
        });
    }

    /**
     * Fetches one person's groups in the current establishment and returns them through the
     * callback with no label rewriting.
     */
    public void getListGroupeParPersonne(String personneId, final AsyncCallback<List<ServiceData>> async) {
        arbresServiceAsync.getListGroupeParPersonne(personneId, EtablissementView.getEtablisementDto().getId(), new AsyncCallback<List<ServiceData>>() {
            public void onFailure(Throwable caught) {
                // On failure the error is only logged; the caller's callback is not called and no
                // notification is sent.
                Log.error("Erreur", caught, "Erreur de recuperation des groupes d'une personne");
            }

            public void onSuccess(List<ServiceData> result) {
               async.onSuccess(result);

            }
        });
    }

    /**
     * The head-teacher node itself is sent as the load configuration, so it must carry the context
     * keys set by getListeEnseignants, getListDivision or getListClasses.
     */
    public void getEnseignantPrincipaux(PrincipauxTreeModel loadConfig, final AsyncCallback<List<ProfsTreeModel>> callback) {
        arbresServiceAsync.getEnseignantPrincipaux(loadConfig, new AsyncCallback<List<ProfsTreeModel>>() {
            public void onFailure(Throwable caught) {
                // Failures go to the caller only, with no error notification.
                callback.onFailure(caught);
            }

            public void onSuccess(List<ProfsTreeModel> result) {
                callback.onSuccess(result);
            }
        });
    }

    public void getListeInfoParEleve(final String idPersonneStr, final String etablissementIdStr, final AsyncCallback<List<ServiceData>> async) {
        // The caller's callback is handed straight to the service, so both success and failure
        // reach it unchanged and no notification is sent; the four methods below work the same way
        // for their person types.
        arbresServiceAsync.getListeInfosParEleve(idPersonneStr, etablissementIdStr, async);
    }

    public void getListeInfoParEnseignant(final String idPersonneStr, final String etablissementIdStr, final AsyncCallback<List<ServiceData>> async) {
        arbresServiceAsync.getListeInfosParEnseignant(idPersonneStr, etablissementIdStr, async);
    }

    public void getListeInfoParPersonnel(final String idPersonneStr, final String etablissementIdStr, final AsyncCallback<List<ServiceData>> async) {
        arbresServiceAsync.getListeInfosParPersonnel(idPersonneStr, etablissementIdStr, async);
    }

    public void getListeInfoParParent(final String idPersonneStr, final String etablissementIdStr, final AsyncCallback<List<ServiceData>> async) {
        arbresServiceAsync.getListeInfosParParent(idPersonneStr, etablissementIdStr, async);
    }

    public void getListeInfoParAutre(final String idPersonneStr, final String etablissementIdStr, final AsyncCallback<List<ServiceData>> async) {
        arbresServiceAsync.getListeInfosParAutre(idPersonneStr, etablissementIdStr, async);
    }
}
