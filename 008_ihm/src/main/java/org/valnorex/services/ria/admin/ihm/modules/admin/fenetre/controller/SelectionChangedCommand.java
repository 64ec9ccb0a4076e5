/*
 * Maps a selection notification to what the workbench center shows. The notification body's
 * toString() is compared with view class names, and the matching branch either builds or reuses
 * views and hands them to the Vue2Mediator and the WorkbenchMediator, or only sends a launch
 * notification with no body. The person views (students, teachers, parents, education staff,
 * others) are kept in static fields, so they outlive this command object; miseANull and
 * miseANullAutre blank and release them. Most other views are created once and kept in the static
 * vuesCrees cache. After every selection, text selection over the whole workbench viewport is
 * switched off or back on, and the establishment journal is shown or cleared.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller;

import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.Container;
import com.google.gwt.core.client.GWT;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.valnorex.services.ria.admin.api.services.data.AutresData;
import org.valnorex.services.ria.admin.api.services.data.EleveData;
import org.valnorex.services.ria.admin.api.services.data.ParentsData;
import org.valnorex.services.ria.admin.api.services.data.PersonneSupprimeeData;
import org.valnorex.services.ria.admin.api.services.data.PersonnesProfsData;
import org.valnorex.services.ria.admin.api.services.data.SelectionVueEtatData;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.model.EtablissementProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.AutresGroupesInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.AutresInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.AutresServicesInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.AutresView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.BureauNumeriqueView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ClasseInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.CommunicationView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ElevesComplementaireInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ElevesGroupesInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ElevesInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.EspaceInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.GroupesEtendusPartenariatView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.GroupesEtendusPeuplerView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.GroupesEtendusView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.GroupesInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.GroupesLocauxView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.LyceeInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ParentsComplementaireInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ParentsGroupesInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ParentsServicesInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ParentsView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.PedagogieView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.PersEducComplementaireInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.PersEducGroupesInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.PersEducInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.PersEducServicesInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.PersonneSupprimeeView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ProfilsInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ProfsComplementaireInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ProfsGroupesInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ProfsInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ProfsServicesInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ServicesInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.UserInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.VieScolaireView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.autresService.BaseDocumentaireView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.autresService.GrrView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.autresService.OrientationView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.autresService.OutilsRegionView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.autresService.RessourceNumerique;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.autresService.StatistiquesView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.communication.ActualitesView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.communication.AnnuaireView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.communication.BlogView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.communication.CarnetAdressesView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.communication.ChatView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.communication.CommunicationMessagerieView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.communication.CreationWebView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.communication.ForumView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.communication.ListeDiffusionView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.communication.TableauBlancView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.communication.WebConfView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.pedagogie.BcdiView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.pedagogie.CahierTexteView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.pedagogie.EFolioView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.pedagogie.EmploiTempsView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.pedagogie.EspaceTravailView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.pedagogie.FTPView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.pedagogie.GestionTacheView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.pedagogie.GibiiView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.pedagogie.TdBaseView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.pedagogie.WebClasseurView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ressources.BrevesDuNetView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ressources.CatalogueView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ressources.GestionGroupeView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ressources.GestionSignetsView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ressources.PreferencesView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ressources.SignetPorteurView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.MsgBoxAjoutEtabPartenaire;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.MsgBoxClasseParEtab;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.MsgBoxDisciplineFonctionParEtab;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.MsgBoxFiliereParEtab;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.MsgBoxMatiereParEtab;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.MsgBoxMefParEtab;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.vieScolaire.AbsencesView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.vieScolaire.AgendaView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.vieScolaire.CahierTextesExtView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.vieScolaire.NotesExtIndexView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.vieScolaire.NotesExtOmtView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.vieScolaire.NotesView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.vieScolaire.ScolariteView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.GroupesEtendusMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.MsgBoxAjoutEtabPartenaireMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.MsgBoxChangerLyceeGroupeEtenduMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.PartenariatMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.PeuplementMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.Vue2Mediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.vue.MsgBoxChangerLyceeGroupeEtendu;
import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.vue.MsgBoxClasseParEtabMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.vue.MsgBoxDisciplineFonctionParEtabMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.vue.MsgBoxFiliereParEtabMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.vue.MsgBoxMatiereParEtabMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.vue.MsgBoxMefParEtabMediator;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * Commande qui affiche dans le workbench la vue correspondant au nom de classe
 * porte par la notification, ou lance le service associe.
 */
public class SelectionChangedCommand
        extends SimpleCommand {

    /**
     * Recreated by GWT.create on every establishment selection with no null check, so each
     * selection drops the previous instance.
     */
    private LyceeInfoView lyceeInfoView;

    /**
     * Instance field: built on the first user selection handled by this command object and reused
     * only while that object lives, unlike the static person views below.
     */
    private UserInfoView userInfoView = null;

    /**
     * Static, so every SelectionChangedCommand instance shares it. Created on the first student
     * selection; miseANull binds it to a blank record and sets it back to null, which makes the
     * next student selection build a new one.
     */
    private static ElevesInfoView elevesInfoView = null;

    /**
     * Created in the same branch as elevesInfoView and never set back to null, so miseANull can
     * bind it whenever elevesInfoView is non-null.
     */
    private static ElevesGroupesInfoView elevesGroupesInfoView = null;

    /**
     * Third student panel; it has the same lifetime as elevesGroupesInfoView and gets the same
     * blank EleveData on reset.
     */
    private static ElevesComplementaireInfoView eleveComplInfoView;

    /**
     * Static main teacher view; miseANull blanks it and nulls it, so the next teacher selection
     * builds a fresh instance.
     */
    private static ProfsInfoView profsInfoView = null;

    /**
     * Teacher groups panel, created alongside profsInfoView and kept after a reset, when it gets
     * the same blank PersonnesProfsData.
     */
    private static ProfsGroupesInfoView profsGroupesInfoView;

    /**
     * Teacher complementary panel, with the same lifetime and reset data as profsGroupesInfoView.
     */
    private static ProfsComplementaireInfoView profsComplInfoView;

    /**
     * Instance field built lazily in the teacher branch; unlike the static teacher panels, it
     * lasts only as long as this command object.
     */
    private ProfsServicesInfoView profsServicesInfoView;

    /**
     * Static main education-staff view; miseANull binds it to a blank PersonnesProfsData and nulls
     * it.
     */
    private static PersEducInfoView persEducInfoView = null;

    /**
     * Staff complementary panel, created with persEducInfoView and reused after a reset.
     */
    private static PersEducComplementaireInfoView persEducComplInfoView;

    /**
     * Staff groups panel; it keeps its instance when miseANull nulls the main staff view.
     */
    private static PersEducGroupesInfoView persEducGroupesInfoView;

    /**
     * Instance field created lazily in the staff branch; it is rebuilt by each new command object.
     */
    private PersEducServicesInfoView persEducServicesInfoView;

    /**
     * Instance field created lazily in the parents branch, with the same per-object lifetime as
     * the other services views.
     */
    private ParentsServicesInfoView    parentsServicesInfoView;

    /**
     * Static main parent view. Its class name also decides, at the end of execute, whether the
     * journal for parent mobile import is shown.
     */
    private static ParentsView parentsView = null;

    /**
     * Parent complementary panel; miseANull binds it to the blank ParentsData but keeps the
     * instance.
     */
    private static ParentsComplementaireInfoView parentsComplInfoView;

    /**
     * Parent groups panel, reset alongside parentsView and kept for reuse.
     */
    private static ParentsGroupesInfoView        parentsGroupesInfoView;

    /**
     * Static main view for other personnel. miseANull and miseANullAutre both blank it and set it
     * to null.
     */
    private static AutresInfoView autresInfoView = null;

    /**
     * Companion groups view bound to the same blank AutresData as autresInfoView; it is never
     * nulled, so it is reused after a reset.
     */
    private static AutresGroupesInfoView autresGroupesInfoView;

    /**
     * Instance field created lazily in the others branch.
     */
    private AutresServicesInfoView autresServicesInfoView;

    /**
     * Text-selection state last applied to the workbench viewport by enableSelection. It starts
     * true and lets execute skip the recursive walk when the wanted state is already in place.
     */
    private static boolean enableSelectionText = true;

    /**
     * The extended-group views are instance fields: a command object creates them once and then
     * passes them to their three mediators on each extended-group selection.
     */
    private GroupesEtendusView groupesEtendusView = null;

    /**
     * Partnership view; in the extended-groups branch it, not groupesEtendusView, is the main view
     * given to Vue2Mediator.
     */
    private GroupesEtendusPartenariatView groupesEtendusPartenariatView = null;

    /**
     * Population view, added to the center after the partnership view and bound to
     * PeuplementMediator.
     */
    private GroupesEtendusPeuplerView groupesEtendusPeuplerView = null;

    // correspondance nom de la vue : vue generique affichée par le workbench
    //il faut voir cette variable (collection) comme une liste de Vue : on memorise les vues crees plutot que leur classe.
    private static Map<String, Vue2View> vuesCrees = new HashMap<>();

    /**
     * Handles one selection. Branch order matters: a name is tested against the person views, then
     * the launch-only tools, then extended groups, and only then the generic cache, so a name
     * matched by an earlier branch never reaches a later one. Whichever branch runs, the
     * text-selection toggle and the journal call at the end always run, including for names that
     * match nothing.
     */
    @SuppressWarnings("unchecked")
    public void execute(INotification notification) {
        // on prédéfinit les differents mediators
        boolean toParentView = false;

        // Both mediators are fetched by name before any branch. PureMVC returns null for an
        // unregistered name, and every showing branch and the viewport step at the end use them
        // without a check, so both must be registered.
        Vue2Mediator vue2Mediator = (Vue2Mediator)getFacade().retrieveMediator(Vue2Mediator.class.getName());
        WorkbenchMediator workbenchMediator = (WorkbenchMediator)getFacade().retrieveMediator(WorkbenchMediator.class.getName());

        // The dispatch key. A SelectionVueEtatData body reaches the add or attach handling below
        // only when its toString() equals the view's class name. A null body throws here, before
        // any branch.
        String classeStr = notification.getBody().toString();

        //informations sur le lycee

        if (classeStr.equals(LyceeInfoView.class.getName())) {
            // No caching for establishment info: the new view becomes both the Vue2Mediator view
            // and the exclusive and selected center panel.
            lyceeInfoView = GWT.create(LyceeInfoView.class);

            vue2Mediator.setView(lyceeInfoView);

            workbenchMediator.setCenterPanelExclusif(lyceeInfoView);
            workbenchMediator.setCenterPanelSelection(lyceeInfoView);

            //informations pour un utilisateur

        }
        else if (classeStr.equals(UserInfoView.class.getName())) {

            // Lazily created, then reused for later user selections handled by this same command
            // object.
            if (userInfoView == null) {
                userInfoView = GWT.create(UserInfoView.class);
            }

            vue2Mediator.setView(userInfoView);
            workbenchMediator.setCenterPanelExclusif(userInfoView);
            workbenchMediator.setCenterPanelSelection(userInfoView);
            //informations pour un eleve

        }
        else if (classeStr.equals(ElevesInfoView.class.getName())) {

            // All three student panels are created before any is used. That is what lets miseANull
            // bind both companions whenever elevesInfoView is non-null.
            if (elevesInfoView == null) {
                elevesInfoView = GWT.create(ElevesInfoView.class);

            }
            if (elevesGroupesInfoView == null) {
                elevesGroupesInfoView = GWT.create(ElevesGroupesInfoView.class);

            }
            if (eleveComplInfoView == null) {
                eleveComplInfoView = GWT.create(ElevesComplementaireInfoView.class);

            }

            // Call order shared by the multi-view branches: Vue2Mediator gets the main view,
            // setCenterPanelExclusif receives it first, the companion panels go through
            // setCenterPanel after it, and setCenterPanelSelection is called last with the main
            // view.
            vue2Mediator.setView(elevesInfoView);
            workbenchMediator.setCenterPanelExclusif(elevesInfoView);
            workbenchMediator.setCenterPanel(elevesGroupesInfoView);
            workbenchMediator.setCenterPanel(eleveComplInfoView);
            workbenchMediator.setCenterPanelSelection(elevesInfoView);

            // A new class box labelled ELEVE is built on each student selection and passed to its
            // mediator's setView. The teacher and staff branches pass boxes of the same types
            // labelled PROF and personnel, so the last branch run decides which label was handed
            // over most recently.
            final MsgBoxClasseParEtabMediator msgBoxClasseParEtabMediator = (MsgBoxClasseParEtabMediator)getFacade()
                    .retrieveMediator(MsgBoxClasseParEtabMediator.class.getName());

            MsgBoxClasseParEtab messageBox = new MsgBoxClasseParEtab("ELEVE");

            msgBoxClasseParEtabMediator.setView(messageBox);

            final MsgBoxFiliereParEtabMediator msgBoxFiliereParEtabMediator = (MsgBoxFiliereParEtabMediator)getFacade()
                    .retrieveMediator(MsgBoxFiliereParEtabMediator.class.getName());

            // The stream box is installed only for students; teachers and staff get subject and
            // discipline-function boxes instead.
            MsgBoxFiliereParEtab msgBoxFiliereParEtab = new MsgBoxFiliereParEtab("ELEVE");

            msgBoxFiliereParEtabMediator.setView(msgBoxFiliereParEtab);

            final MsgBoxMefParEtabMediator msgBoxMefParEtabMediator = (MsgBoxMefParEtabMediator)getFacade()
                    .retrieveMediator(MsgBoxMefParEtabMediator.class.getName());

            // MsgBoxMefParEtab is built for students, teachers and staff alike, each time with
            // that branch's label.
            MsgBoxMefParEtab msgBoxMefParEtab = new MsgBoxMefParEtab("ELEVE");

            msgBoxMefParEtabMediator.setView(msgBoxMefParEtab);

            // Only a SelectionVueEtatData body carries a state. Any other body, such as a plain
            // class-name string, puts the form in read-only consultation below. A
            // SelectionVueEtatData whose state is neither ETAT_AJOUTER nor ETAT_RATTACHER leaves
            // the view's current mode and enabled state untouched.
            if (notification.getBody() instanceof SelectionVueEtatData) {

                SelectionVueEtatData selectionVueEtatData = ((SelectionVueEtatData)notification.getBody());

                // Add: the form is enabled and switched to add mode. Unlike the teacher branch,
                // the attached establishment is left as previously set.
                if (selectionVueEtatData.getEtat() == SelectionVueEtatData.ETAT_AJOUTER) {
                    elevesInfoView.enablePanel(true);
                    elevesInfoView.mettreEnModeAjout();
                }
                else if (selectionVueEtatData.getEtat() == SelectionVueEtatData.ETAT_RATTACHER) {

                    // en version rattachement : on affiche les informations
                    // d'etablissement
                    // pour le rattachement
                    elevesInfoView.setRattachedToEtab(Long
                            .valueOf(selectionVueEtatData.getEleveData().getEtablissementData().getId()));

                    // Attach requires getEleveData() and its getEtablissementData() to be
                    // non-null. The establishment id, passed through Long.valueOf, is set on the
                    // view before the panel is enabled and filled from the student record.
                    elevesInfoView.enablePanel(true);
                    elevesInfoView.remplirChamps(selectionVueEtatData.getEleveData());
                }
            }
            else {

                // Consultation switches the mode first, then disables the panel, so the student
                // form ends read-only.
                elevesInfoView.mettreEnModeConsultation();
                elevesInfoView.enablePanel(false);
            }

            //informations pour un enseignant
        }
        else if (classeStr.equals(ProfsInfoView.class.getName())) {

            // Same lazy pattern as students: the static teacher panels are created together and
            // survive across command objects until miseANull nulls the main one.
            if (profsInfoView == null) {
                profsInfoView = GWT.create(ProfsInfoView.class);

            }

            if (profsGroupesInfoView == null) {
                profsGroupesInfoView = GWT.create(ProfsGroupesInfoView.class);

            }
            if (profsComplInfoView == null) {
                profsComplInfoView = GWT.create(ProfsComplementaireInfoView.class);

            }
            // les services
            if (profsServicesInfoView == null) {
                profsServicesInfoView = GWT.create(ProfsServicesInfoView.class);

            }

            // Teachers get four new boxes labelled PROF (class, subject, MsgBoxMefParEtab and
            // discipline-function), whereas students get class, stream and MsgBoxMefParEtab.
            final MsgBoxClasseParEtabMediator msgBoxClasseParEtabMediator = (MsgBoxClasseParEtabMediator)getFacade()
                    .retrieveMediator(MsgBoxClasseParEtabMediator.class.getName());

            MsgBoxClasseParEtab messageBox = new MsgBoxClasseParEtab("PROF");

            msgBoxClasseParEtabMediator.setView(messageBox);

            final MsgBoxMatiereParEtabMediator msgBoxMatiereParEtabMediator = (MsgBoxMatiereParEtabMediator)getFacade()
                    .retrieveMediator(MsgBoxMatiereParEtabMediator.class.getName());

            MsgBoxMatiereParEtab msgBoxMatiereParEtab = new MsgBoxMatiereParEtab("PROF");

            msgBoxMatiereParEtabMediator.setView(msgBoxMatiereParEtab);

            final MsgBoxMefParEtabMediator msgBoxMefParEtabMediator = (MsgBoxMefParEtabMediator)getFacade()
                    .retrieveMediator(MsgBoxMefParEtabMediator.class.getName());

            MsgBoxMefParEtab msgBoxMefParEtab = new MsgBoxMefParEtab("PROF");

            msgBoxMefParEtabMediator.setView(msgBoxMefParEtab);

            // The discipline-function box is built only for the teacher and staff branches.
            final MsgBoxDisciplineFonctionParEtabMediator msgBoxDisciplineFonctionParEtabMediator = (MsgBoxDisciplineFonctionParEtabMediator)getFacade()
                    .retrieveMediator(MsgBoxDisciplineFonctionParEtabMediator.class.getName());

            MsgBoxDisciplineFonctionParEtab msgBoxDisciplineFonctionParEtab = new MsgBoxDisciplineFonctionParEtab(
                    "PROF");

            msgBoxDisciplineFonctionParEtabMediator.setView(msgBoxDisciplineFonctionParEtab);

            // Here the boxes are installed before the views reach the workbench; the panel calls
            // then follow the same order as for students.
            vue2Mediator.setView(profsInfoView);
            workbenchMediator.setCenterPanelExclusif(profsInfoView);
            workbenchMediator.setCenterPanel(profsGroupesInfoView);
            workbenchMediator.setCenterPanel(profsComplInfoView);
            workbenchMediator.setCenterPanelSelection(profsInfoView);

            if (notification.getBody() instanceof SelectionVueEtatData) {

                SelectionVueEtatData selectionVueEtatData = ((SelectionVueEtatData)notification.getBody());

                if (selectionVueEtatData.getEtat() == SelectionVueEtatData.ETAT_AJOUTER) {

                    // Add clears any establishment set by an earlier attach before enabling the
                    // form, so a new teacher starts with no establishment.
                    profsInfoView.setRattachedToEtab(null);
                    profsInfoView.enablePanel(true);
                    profsInfoView.mettreEnModeAjout();
                }
                else if (selectionVueEtatData.getEtat() == SelectionVueEtatData.ETAT_RATTACHER) {

                    // Attach reads the establishment from getPersonnesProfsData(), which, like its
                    // getEtablissementData(), must be non-null; the id goes through Long.valueOf.
                    profsInfoView.setRattachedToEtab(Long
                            .valueOf(selectionVueEtatData.getPersonnesProfsData().getEtablissementData().getId()));

                    profsInfoView.enablePanel(true);
                    // The form is enabled before being filled with the teacher record, matching
                    // the student attach order.
                    profsInfoView.remplirChamps(selectionVueEtatData.getPersonnesProfsData());
                }
            }
            else {

                // Consultation also clears the attachment, then switches the mode before disabling
                // the panel.
                profsInfoView.setRattachedToEtab(null);
                profsInfoView.mettreEnModeConsultation();
                profsInfoView.enablePanel(false);

            }
        }
        else if (classeStr.equals(ParentsView.class.getName())) {

            // Parent panels are created lazily and kept in static fields like the student ones.
            if (parentsView == null) {
                parentsView = GWT.create(ParentsView.class);

            }
            if (parentsGroupesInfoView == null) {
                parentsGroupesInfoView = GWT.create(ParentsGroupesInfoView.class);

            }
            if (parentsComplInfoView == null) {
                parentsComplInfoView = GWT.create(ParentsComplementaireInfoView.class);

            }
            // les services
            if (parentsServicesInfoView == null) {
                parentsServicesInfoView = GWT.create(ParentsServicesInfoView.class);

            }

            // Parents get only the groups and complementary panels as companions, and no dialog
            // boxes are installed.
            vue2Mediator.setView(parentsView);
            workbenchMediator.setCenterPanelExclusif(parentsView);
            workbenchMediator.setCenterPanel(parentsGroupesInfoView);
            workbenchMediator.setCenterPanel(parentsComplInfoView);
            workbenchMediator.setCenterPanelSelection(parentsView);

            if (notification.getBody() instanceof SelectionVueEtatData) {

                SelectionVueEtatData selectionVueEtatData = ((SelectionVueEtatData)notification.getBody());

                // ETAT_AJOUTER is the only state handled for parents; an ETAT_RATTACHER body
                // leaves the parent form as it was.
                if (selectionVueEtatData.getEtat() == SelectionVueEtatData.ETAT_AJOUTER) {

                    parentsView.enablePanel(true);
                    parentsView.mettreEnModeAjout();
                }
            }
            else {

                // Any body that is not a SelectionVueEtatData shows the parent form read-only.
                parentsView.mettreEnModeConsultation();
                parentsView.enablePanel(false);
            }

        }
        else if (classeStr.equals(AutresInfoView.class.getName())) {

            // The others panels follow the same lazy static pattern, except
            // autresServicesInfoView, which is an instance field.
            if (autresInfoView == null) {
                autresInfoView = GWT.create(AutresInfoView.class);

            }

            if (autresGroupesInfoView == null) {
                autresGroupesInfoView = GWT.create(AutresGroupesInfoView.class);

            }

            if (autresServicesInfoView == null) {
                autresServicesInfoView = GWT.create(AutresServicesInfoView.class);

            }

            // Only the groups panel joins the main view here.
            vue2Mediator.setView(autresInfoView);
            workbenchMediator.setCenterPanelExclusif(autresInfoView);
            workbenchMediator.setCenterPanel(autresGroupesInfoView);
            workbenchMediator.setCenterPanelSelection(autresInfoView);

            //mettre en mode consultation
            autresInfoView.rafraichirAutresData(new AutresData());
            // Any body, SelectionVueEtatData included, ends with an empty AutresData and a
            // disabled panel; this view has no add or attach handling.
            autresInfoView.enablePanel(false);

        }
        else if (classeStr.equals(PersEducInfoView.class.getName())) {

            // Staff panels are created lazily; the main and companion panels are static, the
            // services panel is per command object.
            if (persEducInfoView == null) {
                persEducInfoView = GWT.create(PersEducInfoView.class);

            }

            if (persEducGroupesInfoView == null) {
                persEducGroupesInfoView = GWT.create(PersEducGroupesInfoView.class);

            }

            if (persEducComplInfoView == null) {
                persEducComplInfoView = GWT.create(PersEducComplementaireInfoView.class);

            }

            // les services
            if (persEducServicesInfoView == null) {
                persEducServicesInfoView = GWT.create(PersEducServicesInfoView.class);

            }

            // Staff get the same four box types as teachers, labelled personnel instead of PROF.
            final MsgBoxClasseParEtabMediator msgBoxClasseParEtabMediator = (MsgBoxClasseParEtabMediator)getFacade()
                    .retrieveMediator(MsgBoxClasseParEtabMediator.class.getName());

            MsgBoxClasseParEtab messageBox = new MsgBoxClasseParEtab("personnel");

            msgBoxClasseParEtabMediator.setView(messageBox);

            final MsgBoxMatiereParEtabMediator msgBoxMatiereParEtabMediator = (MsgBoxMatiereParEtabMediator)getFacade()
                    .retrieveMediator(MsgBoxMatiereParEtabMediator.class.getName());

            MsgBoxMatiereParEtab msgBoxMatiereParEtab = new MsgBoxMatiereParEtab("personnel");

            msgBoxMatiereParEtabMediator.setView(msgBoxMatiereParEtab);

            final MsgBoxMefParEtabMediator msgBoxMefParEtabMediator = (MsgBoxMefParEtabMediator)getFacade()
                    .retrieveMediator(MsgBoxMefParEtabMediator.class.getName());

            MsgBoxMefParEtab msgBoxMefParEtab = new MsgBoxMefParEtab("personnel");

            msgBoxMefParEtabMediator.setView(msgBoxMefParEtab);

            final MsgBoxDisciplineFonctionParEtabMediator msgBoxDisciplineFonctionParEtabMediator = (MsgBoxDisciplineFonctionParEtabMediator)getFacade()
                    .retrieveMediator(MsgBoxDisciplineFonctionParEtabMediator.class.getName());

            MsgBoxDisciplineFonctionParEtab msgBoxDisciplineFonctionParEtab = new MsgBoxDisciplineFonctionParEtab(
                    "personnel");

            msgBoxDisciplineFonctionParEtabMediator.setView(msgBoxDisciplineFonctionParEtab);

            // Same panel call order as the student and teacher branches.
            vue2Mediator.setView(persEducInfoView);
            workbenchMediator.setCenterPanelExclusif(persEducInfoView);
            workbenchMediator.setCenterPanel(persEducGroupesInfoView);
            workbenchMediator.setCenterPanel(persEducComplInfoView);
            workbenchMediator.setCenterPanelSelection(persEducInfoView);

            if (notification.getBody() instanceof SelectionVueEtatData) {

                SelectionVueEtatData selectionVueEtatData = ((SelectionVueEtatData)notification.getBody());

                if (selectionVueEtatData.getEtat() == SelectionVueEtatData.ETAT_AJOUTER) {
                    // Add enables the form and sets add mode; the attached establishment is not
                    // reset here.
                    persEducInfoView.enablePanel(true);
                    persEducInfoView.mettreEnModeAjout();
                }
                else if (selectionVueEtatData.getEtat() == SelectionVueEtatData.ETAT_RATTACHER) {

                    // en version rattachement : on affiche les informations
                    // d'etablissement
                    // pour le rattachement
                    persEducInfoView.setRattachedToEtab(Long
                            .valueOf(selectionVueEtatData.getPersonnesProfsData().getEtablissementData().getId()));

                    // Staff attach reads the same getPersonnesProfsData() accessor as teachers; it
                    // and its establishment must be non-null.
                    persEducInfoView.enablePanel(true);
                    persEducInfoView.remplirChamps(selectionVueEtatData.getPersonnesProfsData());
                }
            }
            else {
                //// mettre en mode consultation
                persEducInfoView.mettreEnModeConsultation();

                // Unlike teachers, staff consultation does not reset the attached establishment
                // before disabling the panel.
                persEducInfoView.enablePanel(false);
            }

        }

        // les outils

        //= Espace de travail
        else if (classeStr.equals(EspaceTravailView.class.getName())) {
            // Launch-only branches start here. No view is built or cached; only a notification
            // with a null body and null type is sent. The center panel is not touched, but the
            // text-selection and journal steps at the end still run.
            sendNotification("LAUNCH_BUREAU_NUMERIQUE_ESPACE", null, null);
        }

        //= Communication
        //== Messagerie
        else if (classeStr.equals(CommunicationMessagerieView.class.getName())) {
            // Messaging selection sends COMMUNICATION_MESSAGERIE_SERVICE and shows nothing in the
            // center.
            sendNotification("COMMUNICATION_MESSAGERIE_SERVICE", null, null);

        }
        //== Annuaire
        else if (classeStr.equals(AnnuaireView.class.getName())) {
            // The directory selection sends COMMUNICATION_SERVICE, the same pattern as messaging.
            sendNotification("COMMUNICATION_SERVICE", null, null);

        }

        //=Vie scolaire
        //=== cahier de textes
        else if (classeStr.equals(CahierTextesExtView.class.getName())) {
            // Because this test comes before the generic branch, a CahierTextesExtView name always
            // launches LAUNCH_CAHIER_DE_TEXTES rather than building a cached view.
            sendNotification("LAUNCH_CAHIER_DE_TEXTES", null, null);

        }
        //=== notes
        else if (classeStr.equals(NotesView.class.getName())) {
            // NotesView maps to LAUNCH_VIE_SCOLAIRE, not to a notes-specific notification.
            sendNotification("LAUNCH_VIE_SCOLAIRE", null, null);
        }

        else if (classeStr.equals(GrrView.class.getName())) {
            // Each of these tests maps one view name to one fixed launch notification name.
            sendNotification("LAUNCH_GRR", null, null);
        }
        else if (classeStr.equals(RessourceNumerique.class.getName())) {
            // RessourceNumerique sends LAUNCH_SITE_TV.
            sendNotification("LAUNCH_SITE_TV", null, null);
        }
        else if (classeStr.equals(EspaceInfoView.class.getName())) {
            // EspaceInfoView is matched here before the generic branch, so its selection only
            // sends LAUNCH_PAGES_ETAB.
            sendNotification("LAUNCH_PAGES_ETAB", null, null);
        }
        else if (classeStr.equals(ClasseInfoView.class.getName())) {
            // ClasseInfoView sends LAUNCH_LOGO_PUBLIQUE; no class view is displayed.
            sendNotification("LAUNCH_LOGO_PUBLIQUE", null, null);
        }
        else if (classeStr.equals(BrevesDuNetView.class.getName())) {
            // BrevesDuNetView sends LAUNCH_BREVES_DU_NET.
            sendNotification("LAUNCH_BREVES_DU_NET", null, null);
        }
        else if (classeStr.equals(StatistiquesView.class.getName())) {
            // StatistiquesView sends LAUNCH_STATS.
            sendNotification("LAUNCH_STATS", null, null);
        }
        else if (classeStr.equals(OutilsRegionView.class.getName())) {
            // OutilsRegionView sends LAUNCH_OUTILS_REGION.
            sendNotification("LAUNCH_OUTILS_REGION", null, null);
        }


        // les groupes étendus
        else if (classeStr.equals(GroupesEtendusView.class.getName())) {

            // The three extended-group views are created once per command object; a new command
            // object starts with null fields and builds new ones.
            if (groupesEtendusView == null) {
                groupesEtendusView = GWT.create(GroupesEtendusView.class);

            }
            if (groupesEtendusPartenariatView == null) {
                groupesEtendusPartenariatView = GWT.create(GroupesEtendusPartenariatView.class);

            }
            if (groupesEtendusPeuplerView == null) {
                groupesEtendusPeuplerView = GWT.create(GroupesEtendusPeuplerView.class);

            }
            // The partnership view is the main one: it goes to Vue2Mediator and to the exclusive
            // and selection calls, and the group list and population views are added after it.
            vue2Mediator.setView(groupesEtendusPartenariatView);
            workbenchMediator.setCenterPanelExclusif(groupesEtendusPartenariatView);
            workbenchMediator.setCenterPanel(groupesEtendusView);
            workbenchMediator.setCenterPanel(groupesEtendusPeuplerView);
            workbenchMediator.setCenterPanelSelection(groupesEtendusPartenariatView);

            // A new partner-establishment box and a new change-lycée box are built on every
            // extended-group selection and given to their mediators.
            final MsgBoxChangerLyceeGroupeEtenduMediator msgBoxChangerLyceeGroupeEtenduMediator = (MsgBoxChangerLyceeGroupeEtenduMediator)getFacade()
                    .retrieveMediator(MsgBoxChangerLyceeGroupeEtenduMediator.class.getName());

            // mediator d'ajout d'un etablissement partenaire
            MsgBoxAjoutEtabPartenaireMediator msgBoxAjoutEtabPartenaireMediator = (MsgBoxAjoutEtabPartenaireMediator)getFacade()
                    .retrieveMediator(MsgBoxAjoutEtabPartenaireMediator.class.getName());

            // view d'ajout d'un etablissement partenaire
            MsgBoxAjoutEtabPartenaire messageBox = new MsgBoxAjoutEtabPartenaire();

            // The partner box is installed before the change-lycée box; both are new objects each
            // time.
            msgBoxAjoutEtabPartenaireMediator.setView(messageBox);

            MsgBoxChangerLyceeGroupeEtendu chglyceeetenduBox = new MsgBoxChangerLyceeGroupeEtendu();

            msgBoxChangerLyceeGroupeEtenduMediator.setView(chglyceeetenduBox);

            // Each of the three views is handed to its own mediator, so the mediators get the same
            // instances the workbench center received above.
            GroupesEtendusMediator groupesEtendusMediator = (GroupesEtendusMediator)getFacade().retrieveMediator(
                    GroupesEtendusMediator.class.getName());
            groupesEtendusMediator.setView(groupesEtendusView);

            PartenariatMediator partenariatMediator = (PartenariatMediator)getFacade().retrieveMediator(
                    PartenariatMediator.class.getName());

            partenariatMediator.setView(groupesEtendusPartenariatView);

            PeuplementMediator peuplementMediator = (PeuplementMediator)getFacade().retrieveMediator(
                    PeuplementMediator.class.getName());

            peuplementMediator.setView(groupesEtendusPeuplerView);

        }
        else {
            // Generic path for every remaining name. vueGenerique stays null for a name matched
            // nowhere, and then nothing is shown.
            Vue2View vueGenerique = null;

            // ServicesInfoView is rebuilt on every selection and this branch never stores it in
            // vuesCrees, so the cache lookup applies only to other names.
            if (classeStr.equals(ServicesInfoView.class.getName())) {
                vueGenerique = GWT.create(ServicesInfoView.class);
            }
            else if (vuesCrees.get(classeStr) != null) {
                // Cache hit: the same instance is reused with whatever state it had. Example: the
                // first ForumView selection misses, creates the view and stores it; the second
                // finds it here and shows that same object.
                vueGenerique = vuesCrees.get(classeStr);
            }
            else {
                // Cache miss: a view is built for the matching name and stored below.
                if (classeStr.equals(GroupesLocauxView.class.getName())) {
                    vueGenerique = GWT.create(GroupesLocauxView.class);
                }
                else if (classeStr.equals(GroupesEtendusView.class.getName())) {
                    vueGenerique = GWT.create(GroupesEtendusView.class);
                }
                else if (classeStr.equals(EspaceInfoView.class.getName())) {
                    vueGenerique = new EspaceInfoView();
                }
                else {
                    // Nested chain of name tests; the first equal name decides which view is
                    // created.
                    if (classeStr.equals(ProfilsInfoView.class.getName())) {
                        vueGenerique = GWT.create(ProfilsInfoView.class);
                    }
                    else if (classeStr.equals(GroupesInfoView.class.getName())) {
                        vueGenerique = GWT.create(GroupesInfoView.class);
                    }
                    else if (classeStr.equals(AutresView.class.getName())) {
                        vueGenerique = GWT.create(AutresView.class);
                    }
                    else if (classeStr.equals(BureauNumeriqueView.class.getName())) {
                        vueGenerique = GWT.create(BureauNumeriqueView.class);
                    }
                    else if (classeStr.equals(CommunicationView.class.getName())) {
                        vueGenerique = GWT.create(CommunicationView.class);
                    }
                    else if (classeStr.equals(PedagogieView.class.getName())) {
                        vueGenerique = GWT.create(PedagogieView.class);
                    }
                    else if (classeStr.equals(VieScolaireView.class.getName())) {
                        vueGenerique = GWT.create(VieScolaireView.class);
                    }
                    else if (classeStr.equals(AgendaView.class.getName())) {
                        vueGenerique = GWT.create(AgendaView.class);
                    }
                    else if (classeStr.equals(GestionGroupeView.class.getName())) {
                        vueGenerique = GWT.create(GestionGroupeView.class);

                    }
                    else if (classeStr.equals(GestionSignetsView.class.getName())) {
                        vueGenerique = GWT.create(GestionSignetsView.class);

                    }
                    else if (classeStr.equals(SignetPorteurView.class.getName())) {
                        vueGenerique = GWT.create(SignetPorteurView.class);

                    }
                    else if (classeStr.equals(PreferencesView.class.getName())) {
                        vueGenerique = GWT.create(PreferencesView.class);
                    }
                    else if (classeStr.equals(ActualitesView.class.getName())) {
                        vueGenerique = GWT.create(ActualitesView.class);
                    }
                    else if (classeStr.equals(ForumView.class.getName())) {
                        vueGenerique = GWT.create(ForumView.class);
                    }
                    else if (classeStr.equals(BcdiView.class.getName())) {
                        vueGenerique = GWT.create(BcdiView.class);
                    }
                    else if (classeStr.equals(GibiiView.class.getName())) {
                        vueGenerique = GWT.create(GibiiView.class);
                    }
                    else if (classeStr.equals(EFolioView.class.getName())) {
                        vueGenerique = GWT.create(EFolioView.class);
                    }
                    else if (classeStr.equals(GestionTacheView.class.getName())) {
                        vueGenerique = GWT.create(GestionTacheView.class);
                    }
                    else if (classeStr.equals(NotesExtOmtView.class.getName())) {
                        vueGenerique = GWT.create(NotesExtOmtView.class);
                    }
                    else if (classeStr.equals(NotesExtIndexView.class.getName())) {
                        vueGenerique = GWT.create(NotesExtIndexView.class);
                    }
                    else if (classeStr.equals(AbsencesView.class.getName())) {
                        vueGenerique = GWT.create(AbsencesView.class);
                    }
                    else if (classeStr.equals(BaseDocumentaireView.class.getName())) {
                        vueGenerique = GWT.create(BaseDocumentaireView.class);
                    }
                    else if (classeStr.equals(BlogView.class.getName())) {
                        vueGenerique = GWT.create(BlogView.class);
                    }
                    else if (classeStr.equals(CarnetAdressesView.class.getName())) {
                        vueGenerique = GWT.create(CarnetAdressesView.class);
                    }
                    else if (classeStr.equals(ListeDiffusionView.class.getName())) {
                        vueGenerique = GWT.create(ListeDiffusionView.class);
                    }
                    else if (classeStr.equals(ChatView.class.getName())) {
                        vueGenerique = GWT.create(ChatView.class);
                    }
                    else if (classeStr.equals(WebConfView.class.getName())) {
                        vueGenerique = GWT.create(WebConfView.class);
                    }
                    else if (classeStr.equals(CatalogueView.class.getName())) {
                        vueGenerique = GWT.create(CatalogueView.class);
                    }
                    else if (classeStr.equals(FTPView.class.getName())) {
                        vueGenerique = GWT.create(FTPView.class);
                    }
                    else if (classeStr.equals(EmploiTempsView.class.getName())) {
                        vueGenerique = GWT.create(EmploiTempsView.class);
                    }
                    else if (classeStr.equals(CahierTexteView.class.getName())) {
                        vueGenerique = GWT.create(CahierTexteView.class);
                    }
                    else if (classeStr.equals(TdBaseView.class.getName())) {
                        vueGenerique = GWT.create(TdBaseView.class);
                    }
                    else if (classeStr.equals(TableauBlancView.class.getName())) {
                        vueGenerique = GWT.create(TableauBlancView.class);
                    }
                    else if (classeStr.equals(OrientationView.class.getName())) {
                        vueGenerique = GWT.create(OrientationView.class);
                    }
                    else if (classeStr.equals(PersonneSupprimeeView.class.getName())) {
                        // PersonneSupprimeeView is cached like the rest, which is what lets
                        // miseANull find it, blank it and drop it from vuesCrees.
                        vueGenerique = GWT.create(PersonneSupprimeeView.class);
                    }
                    else if (classeStr.equals(ScolariteView.class.getName())) {
                        vueGenerique = GWT.create(ScolariteView.class);
                    }
                    else if (classeStr.equals(CreationWebView.class.getName())) {
                        vueGenerique = GWT.create(CreationWebView.class);
                    }
                    else if (classeStr.equals(WebClasseurView.class.getName())) {
                        vueGenerique = GWT.create(WebClasseurView.class);
                    }
                    else if (classeStr.equals(CahierTextesExtView.class.getName())) {
                        vueGenerique = GWT.create(CahierTextesExtView.class);
                    }
                }

                // The result is stored even when null. A null value makes get() return null again
                // next time, so an unknown name misses the cache, runs the whole chain again and
                // shows nothing each time.
                vuesCrees.put(classeStr, vueGenerique);
            }

            // Only a non-null view reaches the mediators; otherwise the center panel is left
            // unchanged.
            if (vueGenerique != null) {
                vue2Mediator.setView(vueGenerique);
                workbenchMediator.setCenterPanelExclusif(vueGenerique);
                workbenchMediator.setCenterPanelSelection(vueGenerique);
            }

        }

        //selectiontext
        if (classeStr.equals(GroupesLocauxView.class.getName())
                || classeStr.equals(GroupesEtendusView.class.getName())) {

            // The flag makes the walk happen only on a change of state. Example: flag true and
            // GroupesLocauxView selected, so the whole viewport is walked with false and the flag
            // becomes false; a later ForumView selection walks with true and sets it back; a
            // second ForumView selection does nothing.
            if (enableSelectionText) {
                // The workbench viewport is cast to a GXT Container and becomes the root of the
                // recursive walk.
                enableSelection((Container)workbenchMediator.getView().getViewport(), false);

            }
        }
        else {
            if (!enableSelectionText) {
                // Any other name, launch-only tools and unknown names included, turns selection
                // back on if the local or extended group views had turned it off.
                enableSelection((Container)workbenchMediator.getView().getViewport(), true);
            }
        }

        // Runs after every branch: a new EtablissementProxy shows the parent mobile-import journal
        // for a parent selection and clears the journal for every other name.
        EtablissementProxy etabProxy = new EtablissementProxy();
      //si parent alors on affiche le journal
        if (classeStr.equals(ParentsView.class.getName())) {
            // Only the ParentsView name reaches this call, whatever the body's state.
            etabProxy.lanceShowJournalForImportMobileParent();
        }else{
            // Every non-parent name clears the journal, launch-only tools and unknown names
            // included.
            etabProxy.lanceClearShowJournal();
        }
    }

    /**
     * Blanks the person views and releases them so their next selection creates new ones. For each
     * non-null static main view, a record with empty name, first name and login, compteAAF true
     * and no rattachement key is bound to the main view and its companions; then only the main
     * field is nulled. It touches only static state, so it needs no command instance.
     */
    public static void miseANull() {
        if (elevesInfoView != null) {
            // The student first name is set through the key prenom. The establishment link is also
            // cleared on the view itself before binding.
            EleveData eleveData = new EleveData();
            eleveData.setNom("");
            eleveData.set("prenom", "");
            eleveData.setLogin("");
            eleveData.setCompteAAF(true);
            eleveData.remove("rattachement");

            elevesInfoView.setRattachedToEtab(null);
            elevesInfoView.bind(eleveData);
            elevesGroupesInfoView.bind(eleveData);
            eleveComplInfoView.bind(eleveData);

            // Only the main view is nulled; the groups and complementary views keep their
            // instances and the blank binding until the next student selection.
            elevesInfoView = null;
        }

        if (autresInfoView != null) {
            // The others record has no compteAAF or rattachement step; its etablissement key is
            // removed instead.
            AutresData autreData = new AutresData();
            autreData.setNomStr("");
            autreData.remove("etablissement");
            autreData.setPrenomStr("");
            autreData.setLoginStr("");

            autresInfoView.bind(autreData);
            autresGroupesInfoView.bind(autreData);

            // Setting autresInfoView to null makes the next others selection build a new main
            // view.
            autresInfoView = null;
        }

        if (profsInfoView != null) {
            // The teacher blank uses setPrenom rather than the prenom key. The attachment is
            // cleared on the view before the three panels are bound.
            PersonnesProfsData personneProfs = new PersonnesProfsData();
            personneProfs.setNom("");
            personneProfs.setLogin("");
            personneProfs.remove("rattachement");
            personneProfs.setPrenom("");
            personneProfs.setCompteAAF(true);

            profsInfoView.setRattachedToEtab(null);
            profsInfoView.bind(personneProfs);
            profsGroupesInfoView.bind(personneProfs);
            profsComplInfoView.bind(personneProfs);

            profsInfoView = null;
        }

        if (persEducInfoView != null) {
            // Staff are blanked with the same PersonnesProfsData shape as teachers, including
            // clearing the attached establishment on the view.
            PersonnesProfsData personneProfs = new PersonnesProfsData();
            personneProfs.setNom("");
            personneProfs.setLogin("");
            personneProfs.setPrenom("");
            personneProfs.remove("rattachement");
            personneProfs.setCompteAAF(true);

            persEducInfoView.setRattachedToEtab(null);
            persEducInfoView.bind(personneProfs);
            persEducGroupesInfoView.bind(personneProfs);
            persEducComplInfoView.bind(personneProfs);

            persEducInfoView = null;
        }

        if (parentsView != null) {
            // Parents get the same blank fields, but no setRattachedToEtab call, since only the
            // data key is removed.
            ParentsData parentData = new ParentsData();

            parentData.setNom("");
            parentData.setLogin("");
            parentData.remove("rattachement");
            parentData.set("prenom", "");
            parentData.setCompteAAF(true);

            parentsView.bind(parentData);
            parentsGroupesInfoView.bind(parentData);
            parentsComplInfoView.bind(parentData);

            parentsView = null;
        }
        
        // PersonneSupprimeeView lives in vuesCrees, not in a field. It is blanked through a cast
        // and then removed from the cache, so its next selection misses the cache and builds a new
        // view.
        if (vuesCrees.get(PersonneSupprimeeView.class.getName())!=null) {
        	PersonneSupprimeeData personneSupprimeeData = new PersonneSupprimeeData();
        	personneSupprimeeData.setNom("");
        	personneSupprimeeData.setLogin("");
        	personneSupprimeeData.remove("rattachement");
        	personneSupprimeeData.set("prenom", "");
        	
        	((PersonneSupprimeeView)vuesCrees.get(PersonneSupprimeeView.class.getName())).bind(personneSupprimeeData);
        	
        	vuesCrees.remove(PersonneSupprimeeView.class.getName());
        }
        
        // ServicesInfoView is only emptied through viderPanel and stays in the cache.
        if (vuesCrees.get(ServicesInfoView.class.getName())!=null) {
        	((ServicesInfoView)vuesCrees.get(ServicesInfoView.class.getName())).viderPanel();
        }

    }

    /**
     * Resets only the others views, with the same blank AutresData as miseANull. The data is built
     * even when there is nothing to bind.
     */
    public static void miseANullAutre() {

        AutresData autreData = new AutresData();
        autreData.setNomStr("");
        autreData.remove("etablissement");
        autreData.setPrenomStr("");
        autreData.setLoginStr("");

        // Nulling autresInfoView makes the next selection of that view build a new instance; the
        // groups view keeps its instance.
        if (autresInfoView != null) {
            autresInfoView.bind(autreData);
            autresGroupesInfoView.bind(autreData);
            autresInfoView = null;
        }

    }

    /**
     * Recursively applies enable to a container and every descendant: the container itself first,
     * then each direct child, recursing into child containers and treating any other child as a
     * leaf. The static flag is written on every call with the same value, so after the walk it
     * records the state just applied.
     */
    @SuppressWarnings("unchecked")
    private void enableSelection(Container<Component> cnt, boolean enable) {

        enableSelectionText = enable;

        // getItems() gives direct children only; deeper levels are reached through the recursive
        // call below.
        List<Component> components = cnt.getItems();

        enableTextSelection(cnt, enable);

        for (Component componentIt : components) {

            // A child container goes through the recursion, which calls enableTextSelection on it
            // as well, so each node in the tree is updated once.
            if (componentIt instanceof Container) {
                enableSelection((Container<Component>)componentIt, enable);
            }
            else {
                enableTextSelection(componentIt, enable);
            }
        }

    }

    /**
     * Sets selection on one component in three ways: GXT's disableTextSelection with the inverted
     * flag, the user-select CSS property under each vendor prefix plus the unprefixed one, and the
     * textSelectionDisabled style class. The element therefore carries the same state in each
     * form.
     */
    private void enableTextSelection(Component cmp, boolean enable) {
        cmp.disableTextSelection(!enable);
        // true writes text to each property and removes the class; false writes none and adds it.
        if (enable) {
            cmp.setStyleAttribute("-webkit-user-select", "text");
            cmp.setStyleAttribute("-khtml-user-select", "text");
            cmp.setStyleAttribute("-moz-user-select", "text");
            cmp.setStyleAttribute("-o-user-select", "text");
            cmp.setStyleAttribute("user-select", "text");
            cmp.removeStyleName("textSelectionDisabled");
        }
        else {
            cmp.setStyleAttribute("-webkit-user-select", "none");
            cmp.setStyleAttribute("-khtml-user-select", "none");
            cmp.setStyleAttribute("-moz-user-select", "none");
            cmp.setStyleAttribute("-o-user-select", "none");
            cmp.setStyleAttribute("user-select", "none");
            cmp.addStyleName("textSelectionDisabled");
        }

    }
}
