/*
 * Maps a node of the groups tree to a CSS class name by comparing the node's exact runtime class
 * against a fixed list of tree model types. When no type matches, it falls back to a generic tree
 * class. The same lookup serves two GXT roles: as a string provider it returns the class name for
 * any requested property, and as an icon provider it wraps that name in an image prototype styled
 * by the class. Both entry points go through getIcone, so changing a mapping there changes both
 * the string value and the rendered icon.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.tree;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.ModelIconProvider;
import com.extjs.gxt.ui.client.util.IconHelper;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

import org.valnorex.services.ria.admin.api.dto.arbre.AutresArbreTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.AutresServicesTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.AutresTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.BureauNumeriqueTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.CahierTexteTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.ClasseTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.CommunicationTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.EleveArbreTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.EspaceTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.EtablissementTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.GrpEleveTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.GrpEnseignantTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.GrpParentsTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.GrpPersonnelTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.GrpTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.PagePubliqueTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.ParentsTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.PedagogieTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.PersonneSupprimeeTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.PersonneTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.PersonnelsTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.ProfsTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.ServicesTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.UserTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.VieScolaireTreeModel;

/**
 * Fournit le CSS d'icône selon le type de bean de l'arbre des groupes
 *
 */
public class ModelStringProvider implements ModelIconProvider,
                                            com.extjs.gxt.ui.client.data.ModelStringProvider {

    /**
     * The property argument is ignored, so every property of a node resolves to the same icon
     * class name; for example, asking a ClasseTreeModel for "name" or for "id" both give
     * "app-icon-classe".
     */
    public String getStringValue(ModelData model,
                                 String property) {
        return getIcone(model);
    }

    /**
     * Checks run top to bottom and the first match returns its class name. Matching uses
     * Class.equals, which is exact: an instance of a subclass of ProfsTreeModel matches none of
     * these branches and gets "app-icon-tree". The model must be non-null, since calling
     * getClass() on null throws NullPointerException.
     */
    public String getIcone(ModelData model) {


        if (model.getClass()
                 .equals(ProfsTreeModel.class)) {
            return "app-icon-profs";
        }
        if (model.getClass()
                 .equals(EleveArbreTreeModel.class)) {
            return "app-icon-eleve-arbre";
        }
        if (model.getClass()
                 .equals(GrpTreeModel.class)) {
            return "app-icon-eleve-groupe";
        }
        if (model.getClass()
                 .equals(EtablissementTreeModel.class)) {
            return "app-icon-etablissement";
        }
        if (model.getClass()
                 .equals(CahierTexteTreeModel.class)) {
            return "app-icon-cahier-texte";
        }
        // AutresTreeModel and AutresArbreTreeModel both map to "app-icon-autre", so the two node
        // kinds look the same in the tree.
        if (model.getClass()
                 .equals(AutresTreeModel.class)) {
            return "app-icon-autre";
        }
        if (model.getClass()
                 .equals(AutresArbreTreeModel.class)) {
            return "app-icon-autre";
        }
        if (model.getClass()
                 .equals(EtablissementTreeModel.class)) {
            return "app-icon-etabl";
        }
        if (model.getClass()
                 .equals(ParentsTreeModel.class)) {
            return "app-icon-parent";
        }
        if (model.getClass()
                 .equals(PersonnelsTreeModel.class)) {
            return "app-icon-personnel";

        }
        if (model.getClass()
                 .equals(UserTreeModel.class)) {
            return "app-icon-utilisateur";
        }
        // Deleted persons get the same class as active users; only the model type tells them
        // apart, not the icon.
        if (model.getClass()
                 .equals(PersonneSupprimeeTreeModel.class)) {
            return "app-icon-utilisateur";
        }
        if (model.getClass()
                 .equals(ClasseTreeModel.class)) {
            return "app-icon-classe";
        }
        // Teacher groups reuse the class of the teachers node, and the parent and staff group
        // checks below likewise reuse the parents and staff classes.
        if (model.getClass()
                 .equals(GrpEnseignantTreeModel.class)) {
            return "app-icon-profs";
        }
        if (model.getClass()
                 .equals(GrpParentsTreeModel.class)) {
            return "app-icon-parent";
        }
        if (model.getClass()
                 .equals(GrpEleveTreeModel.class)) {
            return "app-icon-eleve-groupe";
        }
        if (model.getClass()
                 .equals(GrpPersonnelTreeModel.class)) {
            return "app-icon-personnel";
        }
        // A single person node uses the same class as the pupil tree node, not the user class.
        if (model.getClass()
                 .equals(PersonneTreeModel.class)) {
            return "app-icon-eleve-arbre";
        }
        if (model.getClass()
                 .equals(EspaceTreeModel.class)) {
            return "app-icon-espace";
        }
        if (model.getClass()
                 .equals(ServicesTreeModel.class)) {
            return "app-icon-service";
        }
        if (model.getClass()
                 .equals(BureauNumeriqueTreeModel.class)) {
            return "app-icon-bureau-numerique";
        }
        if (model.getClass()
                 .equals(CommunicationTreeModel.class)) {
            return "app-icon-communication";
        }
        if (model.getClass()
                 .equals(VieScolaireTreeModel.class)) {
            return "app-icon-vie-scolaire";

        }

        // This class name is written in mixed case, unlike the hyphenated ones around it; CSS
        // class selectors are case-sensitive, so the stylesheet rule must use exactly this
        // spelling.
        if (model.getClass()
                 .equals(AutresServicesTreeModel.class)) {
            return "app-icon-serviceAutre";

        }
        if (model.getClass()
                 .equals(PedagogieTreeModel.class)) {
            return "app-icon-pedagogie";

        }
        if (model.getClass()
                 .equals(PagePubliqueTreeModel.class)) {
            return "app-icon-page-publique";

        }
        // icône par défaut pour les autres types
        return "app-icon-tree";
    }

    /**
     * IconHelper.createStyle turns the class name into an image prototype whose look comes from
     * the CSS rule for that class.
     */
    public AbstractImagePrototype getIcon(ModelData model) {
        return IconHelper.createStyle(getIcone(model));


    }

}
