/*
 * Maps numeric service ids to the fully qualified class names of the views that show those
 * services. Each constant pairs an id with the name returned by Class.getName(), or with null when
 * the service has no view here. getVueClasseParServiceId scans the constants in declaration order
 * and returns the first match. Callers get a String, not a Class, and must handle null both for
 * unknown ids and for ids that map to null.
 */
package org.valnorex.services.ria.admin.ihm.enumerations;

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
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.communication.WebConfView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.pedagogie.BcdiView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.pedagogie.CahierTexteView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.pedagogie.EspaceTravailView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.pedagogie.FTPView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.pedagogie.GibiiView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.pedagogie.TdBaseView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.pedagogie.WebClasseurView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ressources.BrevesDuNetView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ressources.CatalogueView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ressources.GestionSignetsView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ressources.SignetPorteurView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.vieScolaire.AgendaView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.vieScolaire.CahierTextesExtView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.vieScolaire.NotesView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.vieScolaire.ScolariteView;

/**
 * Enum liant un service avec sa vue.
 *
 */
public enum VueServiceEnum {

    /* Communication */
    SERVICE_ACTUALITE(new Long(6), ActualitesView.class.getName()),
    /**
     * The 36 ids are all distinct. A duplicate id would leave the later constant unreachable by
     * the lookup, because the scan stops at the first match.
     */
    SERVICE_ANNUAIRE(new Long(7), AnnuaireView.class.getName()),
    SERVICE_FORUM(new Long(8), ForumView.class.getName()),
    SERVICE_MESSAGERIE(new Long(9), CommunicationMessagerieView.class.getName()),

    /* Pédagogie */
    SERVICE_GIBII(new Long(11), GibiiView.class.getName()),
    SERVICE_BCDI(new Long(12), BcdiView.class.getName()),

    /* Vie scolaire */
    SERVICE_NOTES_ABSENCES(new Long(49), NotesView.class.getName()),

    /* Autres */
    SERVICE_RESERVATION_MATERIEL(new Long(18), GrrView.class.getName()),
    SERVICE_RESSOURCE_NUMERIQUE(new Long(19), RessourceNumerique.class.getName()),
    SERVICE_CHAT(new Long(21), ChatView.class.getName()),
    SERVICE_BLOG(new Long(23), BlogView.class.getName()),
    SERVICE_CAHIER_DE_TEXTES(new Long(25), CahierTexteView.class.getName()),
    SERVICE_TD_BASE(new Long(26), TdBaseView.class.getName()),
    SERVICE_CARNET_ADRESSES(new Long(28), CarnetAdressesView.class.getName()),
    /**
     * Ids 29 to 34 map to null, so the lookup returns null for them exactly as it does for an id
     * that is not listed. The result alone cannot tell the two cases apart.
     */
    SERVICE_MON_COMPTE(new Long(29), null),
    SERVICE_AIDE(new Long(30), null),
    SERVICE_RECHERCHE(new Long(31), null),
    SERVICE_INCIDENT(new Long(32), null),
    SERVICE_NOTIFICATIONS(new Long(33), null),
    SERVICE_LOGOS(new Long(34), null),

    /* Services partageables établissement */
    SERVICE_STATISTIQUES(new Long(37), StatistiquesView.class.getName()),
    SERVICE_ORIENTATION(new Long(38), OrientationView.class.getName()),
    SERVICE_SCOLARITE(new Long(39), ScolariteView.class.getName()),
    SERVICE_VISIONNEURS(new Long(40), SignetPorteurView.class.getName()),
    SERVICE_WEBCONFERENCE(new Long(41), WebConfView.class.getName()),
    SERVICE_FTP(new Long(42), FTPView.class.getName()),
    /**
     * Id 53 is placed among ids 37 to 42 even though it is larger than later entries. Order
     * affects only the order of values(), not the result of the lookup, because every id is
     * distinct.
     */
    SERVICE_WEBCLASSEUR(new Long(53), WebClasseurView.class.getName()),

    /* ressources numériques */
    SERVICE_CATALOGUE(new Long(44), CatalogueView.class.getName()),
    SERVICE_BREVES_DU_NET(new Long(45), BrevesDuNetView.class.getName()),

    /* créations web */
    SERVICE_CREATION_WEB(new Long(46), CreationWebView.class.getName()),

    /**
     * Ids 1, 3 and 4 also appear in VueCategorieServiceEnum, but that enum is searched by its own
     * method on category ids, so the overlap causes no clash.
     */
    SERVICE_ESPACE_TRAVAIL(new Long(1), EspaceTravailView.class.getName()),
    SERVICE_SIGNET(new Long(3), GestionSignetsView.class.getName()),
    SERVICE_AGENDA(new Long(4), AgendaView.class.getName()),
    /**
     * Like ids 29 to 34, id 47 has no view, so its lookup returns null.
     */
    SERVICE_MSGACCUEIL(new Long(47), null),

    SERVICE_OUTILS_REGION(new Long(52), OutilsRegionView.class.getName()),
    /**
     * The semicolon on the next line ends the list of constants. A new constant goes after this
     * one, which then needs a comma.
     */
    SERVICE_CAHIER_DE_TEXTES_EXT(new Long(54), CahierTextesExtView.class.getName())

    ;

    /* Id du service. **/
    private Long serviceId;

    /* Nom de la classe de la vue correspondante. **/
    private String vueClasseNameStr;


    /* Constructeur privé. **/
    private VueServiceEnum(Long serviceId, String vueClasseNameStr) {
        // The Long is stored as given. Every constant passes a new Long, so getServiceId never
        // returns null.
        this.serviceId = serviceId;
        this.vueClasseNameStr = vueClasseNameStr;
    }


    /**
     * <p> Retourne la vue correspondante à l'id du service.</p>
     * @param serviceId l'id du service.
     * @return la vue correspondante à l'id du service.
     */
    public static String getVueClasseParServiceId(Long serviceId) {
        // Each call walks values(), which returns a fresh copy of the 36 constants. The cost grows
        // linearly with the number of entries.
        for (VueServiceEnum vueServiceEnum : VueServiceEnum.values()) {
            // equals is called on the constant's id and never on the argument, so a null serviceId
            // does not throw. Long.equals(null) is false, the loop ends and null is returned. Ids
            // are compared by value, so an argument of 25 returns the name of CahierTexteView
            // whatever Long instance is passed.
            if (vueServiceEnum.getServiceId().equals(serviceId))
                return vueServiceEnum.getVueClasseNameStr();
        }
        // Returned for ids that are not listed, for example 2 or 50, and for a null argument.
        return null;
    }

    public Long getServiceId() {
        return serviceId;
    }

    /**
     * Returns null for ids 29 to 34 and 47. Otherwise it returns the binary class name produced by
     * getName.
     */
    public String getVueClasseNameStr() {
        return vueClasseNameStr;
    }
}
