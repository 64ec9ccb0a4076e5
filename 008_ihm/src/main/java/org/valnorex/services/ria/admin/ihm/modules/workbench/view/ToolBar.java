/*
 * Builds the application toolbar from logout, help, request, user and admin buttons, separators
 * and two status areas in a fixed order, and offers layout methods that show or hide them by
 * position. chargerVue picks one layout from a view title. Other views reach single items by id,
 * such as UPDATE_USER_BOUTON or SAVE_OK, to enable them or show a status. The help button opens a
 * link in a new browser window, and the deconnexion button reloads the page.
 */
package org.valnorex.services.ria.admin.ihm.modules.workbench.view;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.Html;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.toolbar.FillToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.SeparatorToolItem;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.MsgBoxRechercheElevePourParent;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.MsgBoxRechercheParentPourEleve;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.ActivitySwitcherToolbarMediator;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.components.ApplicationToolBar;

/**
 * Define a menu used to switch beetween activity.
 *
 */
public class ToolBar
        extends ApplicationToolBar
{

  /**
   * Ids that other views pass to getItemByItemId to reach a button; buttons receive them through
   * setId, which GXT returns as the item id when no item id is set.
   */
  public static final String NEW_USER_BOUTON = "NEW_USER_BOUTON";

  public static final String UPDATE_USER_BOUTON = "UPDATE_USER_BOUTON";

  public static final String DELETE_USER_BOUTON = "DELETE_USER_BOUTON";

  public static final String SAVE_DEMANDE_BOUTON = "SAVE_DEMANDE_BOUTON";

  public static final String REFRESH_BOUTON = "REFRESH_BOUTON";

  public static final String AIDE_BOUTON = "AIDE_BOUTON";

  public static final String NEW_DEMANDE_BOUTON = "NEW_DEMANDE_BOUTON";

  public static final String NEW_ADMIN_BOUTON = "NEW_ADMIN_BOUTON";

  public static final String SAVE_ADMIN_BOUTON = "SAVE_ADMIN_BOUTON";

  public static final String SEPARATOR_ID = "SEPARATOR_ID";

  /**
   * Holds the same string as SEPARATOR_ID, so either constant names the same id.
   */
  public static final String SEPARATOR_ID_2 = "SEPARATOR_ID";

  /**
   * Item ids of the two Html status areas, set with setItemId; Vue2View fills SAVE_OK with an icon
   * after a save.
   */
  public static final String SAVE_OK = "SAVE_OK";

  public static final String SAVE_DEMANDE_OK = "SAVE_DEMANDE_OK";

  public static final String JIRA_ADMIN_BOUTON = "JIRA_ADMIN_BOUTON";

  /**
   * Localized labels, titles and links, read once for the whole class.
   */
  private static final ConstantesServices CONSTANTES
          = ConstantesProvider.getConstantes();

  /**
   * GWT JSNI method: $wnd is the host page's window, so the URL opens in a new browser window or
   * tab.
   */
  private static native void windowOpen(String newUrl) /*-{
    $wnd.window.open(newUrl);
  }-*/;

  /**
   * Reloads the host page, which drops all client-side state of the application.
   */
  private static native void windowRefresh() /*-{
    $wnd.window.location.reload();
  }-*/;

  /**
   * Constructor.
   *
   * @param applicationToolbarMediator The application toolbar mediator
   */
  public ToolBar(final ActivitySwitcherToolbarMediator applicationToolbarMediator) {

    super(applicationToolbarMediator);

    Button menuNewDemande = new Button(CONSTANTES.creerAdmin());
    menuNewDemande.setIconStyle("app-new-demande");
    menuNewDemande.setId(NEW_DEMANDE_BOUTON);
    Button menuSaveDemande = new Button(CONSTANTES.enregistrer());
    menuSaveDemande.setIconStyle("app-save-demande");
    menuSaveDemande.setId(SAVE_DEMANDE_BOUTON);
    Button menuAide = new Button(CONSTANTES.aide());
    menuAide.setIconStyle("app-aide");
    menuAide.setId(AIDE_BOUTON);
    menuAide.addSelectionListener(new SelectionListener<ButtonEvent>() {
      @Override
      public void componentSelected(final ButtonEvent ce) {
        windowOpen(CONSTANTES.aideLien());
      }
    });
    // Labelled with the logout text, but it only reloads the page through windowRefresh.
    Button menuRefresh = new Button(CONSTANTES.deconnexion());
    menuRefresh.setIconStyle("app-icon-refresh");
    menuRefresh.setId(REFRESH_BOUTON);
    menuRefresh.addSelectionListener(new SelectionListener<ButtonEvent>() {
      @Override
      public void componentSelected(final ButtonEvent ce) {
        windowRefresh();
      }
    });

    Button menuNewAdmin = new Button(CONSTANTES.nouvelleDemande());
    menuNewAdmin.setIconStyle("app-new-demande");
    menuNewAdmin.setId(NEW_ADMIN_BOUTON);
    // The admin new and save buttons start hidden, and every layout method below also hides items
    // 15 and 16.
    menuNewAdmin.hide();
    Button menuSaveAdmin = new Button(CONSTANTES.enregistrer());
    menuSaveAdmin.setIconStyle("app-save-demande");
    menuSaveAdmin.setId(SAVE_ADMIN_BOUTON);
    menuSaveAdmin.hide();
    Html saveDemandeOk = new Html();
    saveDemandeOk.setItemId(SAVE_DEMANDE_OK);
    Button menuJIRA = new Button(CONSTANTES.jiraTitreBouton());
    menuJIRA.setIconStyle("app-icon-jira");
    menuJIRA.setId(JIRA_ADMIN_BOUTON);
    menuJIRA.setVisible(false);

    // The layout methods address items by index, and their index comments match this add order: 0
    // logout, 1 new request, 2 separator, 3 save request, 4 request status, 5 hidden separator, 6
    // hidden button, 7 new user, 8 separator, 9 save user, 10 save status, 11 hidden separator, 12
    // help, 13 delete user, 14 fill, 15 new admin, 16 save admin, 17 separator. Reordering any add
    // call shifts what each index reaches.
    add(menuRefresh);
    add(menuNewDemande);
    add(new SeparatorToolItem());
    add(menuSaveDemande);
    add(saveDemandeOk);
    SeparatorToolItem separatorToolItem2 = new SeparatorToolItem();
    separatorToolItem2.setId(SEPARATOR_ID);
    separatorToolItem2.setVisible(false);
    add(separatorToolItem2);
    add(menuJIRA);

    Button menuNewUser = new Button(CONSTANTES.creerAdmin());
    menuNewUser.setIconStyle("app-new-user");
    menuNewUser.setId(NEW_USER_BOUTON);
    Button menuSaveUser = new Button(CONSTANTES.enregistrer());
    menuSaveUser.setIconStyle("app-save-demande");
    menuSaveUser.setId(UPDATE_USER_BOUTON);
    Button menuDeleteUser = new Button(CONSTANTES.supprimer());
    menuDeleteUser.setIconStyle("app-delete-user");
    menuDeleteUser.setId(DELETE_USER_BOUTON);
    menuDeleteUser.setVisible(false);
    
    SeparatorToolItem separatorToolItem = new SeparatorToolItem();
    separatorToolItem.setId(SEPARATOR_ID);
    separatorToolItem.setVisible(false);
    Html saveOk = new Html();
    saveOk.setItemId(SAVE_OK);

    add(menuNewUser);
    add(new SeparatorToolItem());
    add(menuSaveUser);
    add(saveOk);
    add(separatorToolItem);
    add(menuAide);
    add(menuDeleteUser);


    // FillToolItem takes the free space, pushing the items added after it to the right end of the
    // bar.
    add(new FillToolItem());
    add(menuNewAdmin);
    add(menuSaveAdmin);
    add(new SeparatorToolItem());

    Button menuLOLRefresh = new Button(CONSTANTES.deconnexion());
    menuLOLRefresh.setIconStyle("app-icon-refresh");
    menuLOLRefresh.setId(REFRESH_BOUTON + "_LOL");
    menuLOLRefresh.addSelectionListener(new SelectionListener<ButtonEvent>() {
      @Override
      public void componentSelected(final ButtonEvent ce) {
        MsgBoxRechercheElevePourParent msgBoxRechercheUtilisateur = new MsgBoxRechercheElevePourParent();
        msgBoxRechercheUtilisateur.show();
      }
    });
    Button menuLOLRefresh2 = new Button(CONSTANTES.deconnexion());
    menuLOLRefresh2.setIconStyle("app-icon-refresh");
    menuLOLRefresh2.setId(REFRESH_BOUTON + "_LOL");
    menuLOLRefresh2.addSelectionListener(new SelectionListener<ButtonEvent>() {

      @Override
      public void componentSelected(final ButtonEvent ce) {
        MsgBoxRechercheParentPourEleve msgBoxRechercheUtilisateur = new MsgBoxRechercheParentPourEleve();
        msgBoxRechercheUtilisateur.show();
      }
    });

  }

  /**
   * Request layout: shows logout, new request, separator, save request and help, and hides the
   * rest; items 5 and 6 are not touched, so they keep whatever state an earlier layout gave them.
   */
  public void setVueDemandes() {
    getItem(0).show(); //DECONNEXION
    getItem(1).show(); //NEW_DEMANDE
    getItem(2).show(); // séparateur
    getItem(3).show(); // SAVE_DEMANDE
    getItem(4).hide();
    getItem(7).hide();
    getItem(8).hide();
    getItem(9).hide();
    getItem(10).hide();
    getItem(11).hide();
    getItem(12).show(); //AIDE
    getItem(13).hide();
    getItem(14).hide();
    getItem(15).hide();
    getItem(16).hide();
    getItem(17).hide();

  }

  /**
   * Group layout: logout, save request, its status area and help stay visible, and everything
   * else, including the new request button, is hidden.
   */
  public void setVueGroupe() {
    getItem(0).show(); //DECONNEXION
    getItem(1).hide(); //NEW_DEMANDE
    getItem(2).hide(); // séparateur
    getItem(3).show(); // SAVE_DEMANDE
    getItem(4).show();
    getItem(5).hide();
    getItem(6).hide();
    getItem(7).hide();
    getItem(8).hide();
    getItem(9).hide();
    getItem(10).hide();
    getItem(11).hide();
    getItem(12).show();
    getItem(13).hide();
    getItem(14).hide();
    getItem(15).hide();
    getItem(16).hide();
    getItem(17).hide();

  }

  /**
   * Administrator layout: the request buttons and their status, plus the separator at 11, help and
   * the delete-user button at 13; the user buttons at 7 to 10 are hidden.
   */
  public void setVueAdministrateur() {
    getItem(0).show(); //DECONNEXION
    getItem(1).show(); //NEW_DEMANDE
    getItem(2).show(); // séparateur
    getItem(3).show(); // SAVE_DEMANDE
    getItem(4).show(); // SAVE_DEMANDE_OK
    getItem(5).hide();
    getItem(6).hide();
    getItem(7).hide();
    getItem(8).hide();
    getItem(9).hide();
    getItem(10).hide();
    getItem(11).show();
    getItem(12).show();
    getItem(13).show();
    getItem(14).hide();
    getItem(15).hide();
    getItem(16).hide();
    getItem(17).hide();


  }


  /**
   * Leaves only logout, the separator at 11 and help visible.
   */
  public void setAucuneIcone() {
    getItem(0).show(); //DECONNEXION
    getItem(1).hide(); //NEW_DEMANDE
    getItem(2).hide(); // séparateur
    getItem(3).hide(); // SAVE_DEMANDE
    getItem(4).hide(); // SAVE_DEMANDE_OK
    getItem(5).hide();
    getItem(6).hide();
    getItem(7).hide();
    getItem(8).hide();
    getItem(9).hide();
    getItem(10).hide();
    getItem(11).show();
    getItem(12).show();
    getItem(13).hide();
    getItem(14).hide();
    getItem(15).hide();
    getItem(16).hide();
    getItem(17).hide();


  }

  /**
   * Administration layout, and the default in chargerVue: logout plus items 7 to 12, which are new
   * user, separator, save user, save status, separator and help.
   */
  public void setVueAdministration() {
    getItem(0).show(); //DECONNEXION
    getItem(1).hide(); //NEW_DEMANDE
    getItem(2).hide(); // séparateur
    getItem(3).hide(); // SAVE_DEMANDE
    getItem(4).hide();
    getItem(5).hide();
    getItem(6).hide();
    getItem(7).show();
    getItem(8).show();
    getItem(9).show();
    getItem(10).show();
    getItem(11).show();

     getItem(12).show();


    getItem(13).hide();
    getItem(14).hide();
    getItem(15).hide();
    getItem(16).hide();
    getItem(17).hide();


  }

  /**
   * Same as the administration layout, except that the separator at 11 stays hidden.
   */
  public void setVueGestionPorteur() {
    getItem(0).show(); //DECONNEXION
    getItem(1).hide(); //NEW_DEMANDE
    getItem(2).hide(); // séparateur
    getItem(3).hide(); // SAVE_DEMANDE
    getItem(4).hide(); // SAVE_DEMANDE_OK
    getItem(5).hide();
    getItem(6).hide();
    getItem(7).show();
    getItem(8).show();
    getItem(9).show();
    getItem(10).show();
    getItem(11).hide();
    getItem(12).show();
    getItem(13).hide();
    getItem(14).hide();
    getItem(15).hide();
    getItem(16).hide();
    getItem(17).hide();


  }

  /**
   * Chooses a layout by comparing the given title with localized titles. A groups title or a
   * deployment-pilotage title both give the group layout, and any title that matches none gives
   * the administration layout. A null title throws NullPointerException at the first equals.
   */
  public void chargerVue(String vue) {

    if (vue.equals(CONSTANTES.demandes())) {
      setVueDemandes();
    }
    else if (vue.equals(CONSTANTES.groupesViewTitre()) || vue.equals(CONSTANTES.deploiementTitrePilotage())) {
      setVueGroupe();
    }
     else if (vue.equals(CONSTANTES.gestionAdministrateur())) {
      setVueAdministrateur();
    } else if (vue.equals(CONSTANTES.gestionPorteur())) {
      setVueGestionPorteur();    } else {
      setVueAdministration(); }
  }

}
