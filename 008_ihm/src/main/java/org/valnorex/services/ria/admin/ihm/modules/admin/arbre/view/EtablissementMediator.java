/*
 * Links the establishment tree view to the PureMVC notification bus. When the proxy reports a
 * loaded tree, it fills the view, removes the west loading mask and signals that administration is
 * ready. For each counter request it calls the matching asynchronous service with the
 * establishment id taken from the notification body. The shared compteur callback then sends the
 * result back under a ModifCompteArbreCommand notification whose type is that id. Selection and
 * add requests from the view go out as FORM_SELECTION_SAVE.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view;

import java.util.List;

import org.puremvc.java.multicore.interfaces.INotification;
import org.valnorex.services.ria.admin.api.services.data.DossierAutreData;
import org.valnorex.services.ria.admin.api.services.data.SelectionVueEtatData;
import org.valnorex.services.ria.admin.api.services.dto.ArbreEtablissementDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.controller.ModifCompteArbreCommand;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.model.EtablissementProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.AutresInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ElevesInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ParentsView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.PersEducInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ProfsInfoView;
import org.valnorex.services.ria.admin.ihm.modules.login.AbstractLoginModuleManager;
import org.valnorex.services.ria.admin.ihm.services.ServiceFactory;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;
import org.valnorex.socle.fmk.ria.ihm.utils.IdGenerator;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Médiateur de l'arbre de l'établissement : affiche l'arbre chargé, tient ses compteurs à jour
 * et transmet les changements de sélection et les demandes d'ajout ou de suppression.
 */
public class EtablissementMediator extends TabViewMediator<EtablissementView> {

    /** Sélection changée, à appliquer (corps : nom de la vue ou SelectionVueEtatData). */
    public static final String FORM_SELECTION_CHANGED = IdGenerator.getId(EtablissementMediator.class, "FORM_SELECTION_CHANGED");

    /** Sélection demandée : propose d'abord d'enregistrer la vue modifiée. */
    public static final String FORM_SELECTION_SAVE = IdGenerator.getId(EtablissementMediator.class, "FORM_SELECTION_SAVE");

    /** Changement d'établissement demandé par la barre d'outils. */
    public static final String FORM_SELECTION_CHANGER = IdGenerator.getId(EtablissementMediator.class, "FORM_SELECTION_CHANGER");

    /** Suppression de la personne « autre » sélectionnée. */
    public static final String FORM_SUPPRIMER_AUTRE = IdGenerator.getId(EtablissementMediator.class, "FORM_SUPPRIMER_AUTRE");

    /** Suppression du dossier d'« autres » sélectionné. */
    public static final String FORM_SUPPRIMER_DOSSIER = IdGenerator.getId(EtablissementMediator.class, "FORM_SUPPRIMER_DOSSIER");

    @Override
    public String[] listNotificationInterests() {
        // Each name listed here needs its own branch below, because handleNotification sends any
        // name it does not match to the dossier-autre service.
        return new String[] {EtablissementProxy.PAGING_DATA_CHANGED, EtablissementProxy.COMPTEUR_ELEVE,
            EtablissementProxy.COMPTEUR_PERSONNEL, EtablissementProxy.COMPTEUR_ENSEIGNANT, EtablissementProxy.COMPTEUR_PARENT,
            EtablissementProxy.COMPTEUR_AUTRE, EtablissementProxy.COMPTEUR_CLASSE, EtablissementProxy.COMPTEUR_SUPPRIMER,
            EtablissementProxy.COMPTEUR_COMPTE_ACTIF, EtablissementProxy.COMPTEUR_GROUPE_ETENDU,
            EtablissementProxy.COMPTEUR_GROUPE_LOCAUX, EtablissementProxy.COMPTEUR_DOSSIER_AUTRE,
            EtablissementProxy.MISE_A_JOUR_DOSSIER_AUTRE};
    }

    /**
     * L'arbre chargé est affiché puis l'administration est déclarée prête (l'écran de connexion se
     * ferme) ; chaque demande de compteur (corps : id de l'établissement) interroge le serveur et
     * renvoie le nombre à ModifCompteArbreCommand, avec l'id en type.
     */
    @Override
    public void handleNotification(INotification notification) {
        // The tree case is tested first and returns early, because its body is an
        // ArbreEtablissementDto and not an establishment id.
        String nom = notification.getName();
        if (EtablissementProxy.PAGING_DATA_CHANGED.equals(nom)) {
            // The view may not exist yet. The mask is still removed and the ready signal still
            // sent, so loading can finish without a view.
            if (getView() != null) {
                getView().setServicesCategoriesArbre((ArbreEtablissementDto) notification.getBody());
            }
            // le masque de chargement posé par EtablissementProxy.getArbre tombe avec l'arbre affiché
            ((WorkbenchMediator) getFacade().retrieveMediator(WorkbenchMediator.class.getName()))
                    .setLoadingMaskWest(false);
            // Sent on every tree load, not only the first.
            sendNotification(AbstractLoginModuleManager.PROCESS_ADMIN_PRET, null, null);
            return;
        }
        // Every counter branch uses the body as the establishment id. String.valueOf turns a null
        // body into the text "null" instead of throwing.
        String id = String.valueOf(notification.getBody());
        org.valnorex.services.ria.admin.api.services.AnnuaireServiceAsync annuaire = ServiceFactory.getInstance().getAnnuaireService();
        if (EtablissementProxy.COMPTEUR_ELEVE.equals(nom)) {
            // The same id goes to the service and to compteur, so each reply is tagged with the
            // establishment it was requested for, even when replies come back in a different
            // order.
            annuaire.getNombreElevesParEtablissement(id, null, compteur(ModifCompteArbreCommand.MODIFICATION_COMPTE_ARBRE_ELEVE, id));
        } else if (EtablissementProxy.COMPTEUR_PERSONNEL.equals(nom)) {
            annuaire.getNombrePersonnelParEtablissement(id, null, compteur(ModifCompteArbreCommand.MODIFICATION_COMPTE_ARBRE_PERSONNEL, id));
        } else if (EtablissementProxy.COMPTEUR_ENSEIGNANT.equals(nom)) {
            annuaire.getNombreEnseignantsParEtablissement(id, null, compteur(ModifCompteArbreCommand.MODIFICATION_COMPTE_ARBRE_ENSEIGNANT, id));
        } else if (EtablissementProxy.COMPTEUR_PARENT.equals(nom)) {
            annuaire.getNombreParentsParEtablissement(id, null, compteur(ModifCompteArbreCommand.MODIFICATION_COMPTE_ARBRE_PARENT, id));
        } else if (EtablissementProxy.COMPTEUR_AUTRE.equals(nom)) {
            // The "other" persons count comes from a separate service that takes only the id.
            ServiceFactory.getInstance().getAutreService().getNombreAutresParEtablissement(id, compteur(ModifCompteArbreCommand.MODIFICATION_COMPTE_ARBRE_AUTRE, id));
        } else if (EtablissementProxy.COMPTEUR_CLASSE.equals(nom)) {
            annuaire.getNombreClassesEtablissement(id, compteur(ModifCompteArbreCommand.MODIFICATION_COMPTE_ARBRE_CLASSE, id));
        } else if (EtablissementProxy.COMPTEUR_SUPPRIMER.equals(nom)) {
            annuaire.getNombrePersonnesSupprimeesParEtablissement(id, compteur(ModifCompteArbreCommand.MODIFICATION_COMPTE_ARBRE_SUPPRIMER, id));
        } else if (EtablissementProxy.COMPTEUR_COMPTE_ACTIF.equals(nom)) {
            annuaire.getNombreComptesActifsParEtablissement(id, compteur(ModifCompteArbreCommand.MODIFICATION_COMPTE_ARBRE_COMPTE_ACTIF, id));
        } else if (EtablissementProxy.COMPTEUR_GROUPE_ETENDU.equals(nom) || EtablissementProxy.COMPTEUR_GROUPE_LOCAUX.equals(nom)) {
            // The two group counters share one branch. The local flag picks the notification and
            // is also passed to the service as its first argument.
            final boolean local = EtablissementProxy.COMPTEUR_GROUPE_LOCAUX.equals(nom);
            // The explicit type argument fixes T to Integer, because the callback is built before
            // the service call that could have inferred it.
            final AsyncCallback<Integer> suite = this.<Integer>compteur(local ? ModifCompteArbreCommand.MODIFICATION_COMPTE_ARBRE_GRP_LOCAUX
                : ModifCompteArbreCommand.MODIFICATION_COMPTE_ARBRE_GRP_ETENDU, id);
            // This service replies with a String, so an adapter converts the reply before passing
            // it to the shared callback. Failures pass through unchanged.
            ServiceFactory.getInstance().getGroupesEtendusService().getNombreGroupeParEtablissement(local, id, new AsyncCallback<String>() {
                public void onFailure(Throwable caught) {
                    suite.onFailure(caught);
                }

                public void onSuccess(String result) {
                    // Surrounding spaces are trimmed before parsing, so " 12 " becomes 12. A null
                    // reply stays null, and compteur then drops it.
                    suite.onSuccess(result == null ? null : Integer.valueOf(result.trim()));
                }
            });
        } else {
            // This branch handles COMPTEUR_DOSSIER_AUTRE, MISE_A_JOUR_DOSSIER_AUTRE and any name
            // not matched above. Both load the folder list with counts and differ only in the
            // notification that carries the result back.
            boolean rafraichir = EtablissementProxy.MISE_A_JOUR_DOSSIER_AUTRE.equals(nom);
            ServiceFactory.getInstance().getDossierAutreService().getDossierAutreDataListAvecNombre(id,
                this.<List<DossierAutreData>>compteur(rafraichir ? ModifCompteArbreCommand.REFRESH_DOSSIER_AUTRE
                    : ModifCompteArbreCommand.MODIFICATION_COMPTE_DOSSIER_AUTRE, id));
        }
    }

    /** Rappel qui renvoie le résultat sous la notification donnée, l'id de l'établissement en type. */
    private <T> AsyncCallback<T> compteur(final String notification, final String etablissementId) {
        // A new callback is built for each request, holding that request's notification name and
        // id.
        return new AsyncCallback<T>() {
            public void onFailure(Throwable caught) {
                // Every counter failure goes to the same error activity with the directory error
                // message, and no counter notification is sent.
                sendNotification("TechErr_LAUNCH_ACTIVITY",
                    new ErrorCause("Error", ConstantesProvider.getConstantes().erreurAnnuaire(), caught), null);
            }

            public void onSuccess(T result) {
                // A null result is dropped silently, so neither a counter notification nor an
                // error is sent.
                if (result != null) {
                    // The establishment id travels as the notification type, so the receiver can
                    // tell which establishment the result belongs to.
                    sendNotification(notification, result, etablissementId);
                }
            }
        };
    }

    /**
     * Demande l'affichage de la vue de nom donné (nom complet de sa classe).
     */
    public void changedSelection(String classeStr) {
        // Goes through FORM_SELECTION_SAVE rather than FORM_SELECTION_CHANGED, so the view being
        // left can be offered for saving first.
        sendNotification(FORM_SELECTION_SAVE, classeStr, null);
    }

    /**
     * Ouvre la fiche de création d'un utilisateur dans le dossier de libellé donné.
     */
    public void ajouterUtilisateur(String nomDossier) {
        ConstantesServices c = ConstantesProvider.getConstantes();
        String vue;
        // The folder label is matched by prefix, so a label that only begins with one of the
        // constants still selects that view. The tests run in order and the first match wins. A
        // null label throws NullPointerException here.
        if (nomDossier.startsWith(c.etablissementViewEleves())) {
            vue = ElevesInfoView.class.getName();
        } else if (nomDossier.startsWith(c.etablissementViewProfesseurs())) {
            vue = ProfsInfoView.class.getName();
        } else if (nomDossier.startsWith(c.etablissementViewPersonnels())) {
            vue = PersEducInfoView.class.getName();
        } else if (nomDossier.startsWith(c.etablissementViewParents())) {
            vue = ParentsView.class.getName();
        } else {
            // A label that matches none of the four prefixes opens the "autres" form.
            vue = AutresInfoView.class.getName();
        }
        // Wraps the view name with ETAT_AJOUTER, unlike changedSelection, which sends the bare
        // class name.
        sendNotification(FORM_SELECTION_SAVE, new SelectionVueEtatData(vue, SelectionVueEtatData.ETAT_AJOUTER), null);
    }
}
