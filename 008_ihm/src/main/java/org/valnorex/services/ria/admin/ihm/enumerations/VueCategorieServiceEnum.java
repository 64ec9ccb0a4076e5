package org.valnorex.services.ria.admin.ihm.enumerations;

import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.AutresView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.CommunicationView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.PedagogieView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.VieScolaireView;

/**
 * Enum liant une catégorie de service avec sa vue.
 *
 */
public enum VueCategorieServiceEnum {

    /**
     * Category ids need not be contiguous: 2 has no entry, so a lookup for it returns null.
     */
    CATEGORIE_COMMUNICATION(new Long(1),CommunicationView.class.getName()),
    CATEGORIE_PEDAGOGIE(new Long(3),PedagogieView.class.getName()),
    CATEGORIE_VIE_SCOLAIRE(new Long(4),VieScolaireView.class.getName()),
    CATEGORIE_RESSOURCES(new Long(5),AutresView.class.getName()),
    /**
     * A null view name means the category has no dedicated view; callers must handle null as they
     * would an unknown id.
     */
    CATEGORIE_SERVICES_TRANSVERSES(new Long(6),null);


    /** Id de la catégorie de service. **/
    private Long categorieId;

    /** Nom de la classe de la vue correspondante. **/
    private String vueClasseNameStr;


    /** Constructeur privé. **/
    private VueCategorieServiceEnum(Long categorieId, String vueClasseNameStr) {
        this.categorieId = categorieId;
        this.vueClasseNameStr = vueClasseNameStr;
    }


    /**
     * <p> Retourne la vue correspondante à l'id de catégorie.</p>
     * @param categorieId l'id de la catégorie.
     * @return la vue correspondante à l'id de catégorie.
     */
    public static String getVueClasseParCategorieId(Long categorieId) {
        for (VueCategorieServiceEnum vueCategorieServiceEnum : VueCategorieServiceEnum.values()) {
            // The comparison is made on the stored id, so a null argument returns null rather than
            // throwing, and the first matching entry wins.
            if (vueCategorieServiceEnum.getCategorieId().equals(categorieId))
                return vueCategorieServiceEnum.getVueClasseNameStr();
        }
        // Unknown ids give null, as do known categories without a view, so null alone cannot tell
        // the two cases apart.
        return null;
    }

    public Long getCategorieId() {
        return categorieId;
    }

    public String getVueClasseNameStr() {
        return vueClasseNameStr;
    }
}
