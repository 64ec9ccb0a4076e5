/*
 * Local-groups tab that hands its layout, dirty state, saving and search results to one
 * AbstractGroupesView it owns. getContent first sets two static values on AbstractGroupesView,
 * local mode and the current establishment id, and then builds the panel, so both are in place
 * before contentPanel runs.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components;

import java.util.List;

import org.valnorex.services.ria.admin.api.dto.arbre.FolderTreeModel;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.AbstractGroupesView;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;

import com.extjs.gxt.ui.client.widget.Component;
import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Groupes locaux de l'établissement : l'arbre des groupes à gauche, celui des personnes et
 * classes à droite (voir {@link AbstractGroupesView}).
 */
public class GroupesLocauxView extends Vue2View {

    /**
     * Class.toString gives "class " followed by the full class name, and this string becomes the
     * tab's item id.
     */
    public static final String ID_VUE = GroupesLocauxView.class.toString();

    private final AbstractGroupesView groupes = new AbstractGroupesView();

    @Override
    public Component getContent() {
        setText(ConstantesProvider.getConstantes().groupeLocauxView());
        setItemId(ID_VUE);
        // These setters are static, so the values are shared by every AbstractGroupesView instance
        // until another view sets them again.
        AbstractGroupesView.setGroupeLocalBln(true);
        // Reads the establishment from EtablissementView's static accessor, which must return a
        // loaded establishment when the tab opens.
        AbstractGroupesView.setEtablissementId(EtablissementView.getEtablisementDto().getId());
        return groupes.contentPanel();
    }

    public void setDirty(boolean dirty) {
        groupes.setDirty(dirty);
    }

    @Override
    public boolean isDirty() {
        return groupes.isDirty();
    }

    @Override
    public void sauvegarder(AsyncCallback<Object> async) {
        groupes.sauvegarder(this, async);
    }

    /** Ajoute au groupe sélectionné les personnes ou groupes trouvés par la recherche. */
    public void ajouterListGroupeUtilisateurTrouve(List<FolderTreeModel> resultats) {
        groupes.ajouterListGroupeUtilisateurTrouve(resultats);
    }
}
