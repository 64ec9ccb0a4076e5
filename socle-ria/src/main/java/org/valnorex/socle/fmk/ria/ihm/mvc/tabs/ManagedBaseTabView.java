package org.valnorex.socle.fmk.ria.ihm.mvc.tabs;

import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.Container;
import com.extjs.gxt.ui.client.widget.Layout;
import com.extjs.gxt.ui.client.widget.TabItem;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.user.client.Element;

/**
 * Onglet géré par un médiateur. Son contenu ({@link #getContent()}) est construit une fois,
 * au rattachement à son médiateur, sinon au premier affichage ou rendu.
 *
 * @param <M> le médiateur de la vue
 */
public abstract class ManagedBaseTabView<M> extends TabItem {

    protected M mediator;

    private boolean contenuCree;

    public ManagedBaseTabView() {
        setLayout(new FitLayout());
        setClosable(false);
    }

    /** @return le contenu de l'onglet */
    public abstract Component getContent();

    /** Construit le contenu s'il ne l'est pas encore. */
    public void creerContenu() {
        if (!contenuCree) {
            // Set before getContent runs, so a show or render triggered while the content is being
            // built returns at once instead of adding it twice.
            contenuCree = true;
            Component contenu = getContent();
            // A null content is not added, and since the flag is already set, getContent is never
            // asked again.
            if (contenu != null) {
                add(contenu);
            }
        }
    }

    public M getMediator() {
        return mediator;
    }

    @SuppressWarnings("unchecked")
    public void setMediator(TabViewMediator<?> mediator) {
        // Unchecked: a mediator that is not an M only fails where the result of getMediator is
        // used as an M.
        this.mediator = (M) mediator;
    }

    /** @return vrai si aucun champ affiché de l'onglet n'est invalide (chaque champ invalide est marqué) */
    public boolean isValid() {
        return champsValides(this);
    }

    /**
     * Walks nested containers recursively, so fields inside inner panels are checked too.
     */
    private static boolean champsValides(Container<?> conteneur) {
        boolean valide = true;
        for (Component composant : conteneur.getItems()) {
            if (composant instanceof Field) {
                // Unrendered fields count as valid; there is no early exit, so every rendered
                // invalid field is checked and marked.
                valide &= !composant.isRendered() || ((Field<?>) composant).isValid();
            } else if (composant instanceof Container) {
                valide &= champsValides((Container<?>) composant);
            }
        }
        return valide;
    }

    public void setLoadingMask(boolean masque) {
        if (masque) {
            mask("Chargement...");
        } else {
            unmask();
        }
    }

    @Override
    public void show() {
        // Both show and render build the content first, so a tab displayed before setView still
        // has its content.
        creerContenu();
        super.show();
    }

    @Override
    protected void onRender(Element parent, int index) {
        creerContenu();
        super.onRender(parent, index);
    }

    /**
     * Une fois disposé dans un panneau rattaché à la page, l'onglet l'est aussi, même si la vue
     * redéfinit onAttach sans appeler super : sinon ni lui ni son contenu ne recevraient d'événements.
     */
    @Override
    protected void onLayoutExcecuted(Layout layout) {
        super.onLayoutExcecuted(layout);
        if (!isAttached() && getParent() != null && getParent().isAttached()) {
            super.onAttach();
        }
    }
}
