/*
 * Edits which user groups and which personnel functions have access to the SERVICE_OUTILS_REGION
 * service for the current establishment. getContent builds the form through creerFormPanel. show
 * fetches the function profiles and appends a label and checkbox for each new one, then fetches
 * the saved settings and sets values and original values so isDirty starts clean. sauvegarder
 * reads the boxes back into an AccesGestionnaireData and sends it. The group checkboxes, the
 * loaded record id and the first-load flag are static and shared by every instance; the function
 * panel and its lists belong to the instance and must exist before show.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.autresService;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.layout.TableData;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.AccesGestionnaireData;
import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.enumerations.VueServiceEnum;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.GestionProxy;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

public class OutilsRegionView extends Vue2View
{
  private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();
  private static final String ITEM_ID_FIELD_SET_ACCES = "ITEM_ID_FIELD_SET_ACCES";

  // Info generale
  private static CheckBox eleveCheckBoxAcces = new CheckBox();
  /**
   * These group checkboxes are static, so every instance places and reads the same widgets; show
   * writes them and sauvegarder reads them.
   */
  private static CheckBox enseignantCheckBoxAcces = new CheckBox();
  private static CheckBox parentCheckBoxAcces = new CheckBox();
  /**
   * show loads it and isDirty checks it, but creerFormPanel does not place it, and sauvegarder
   * sets personnel access from the function boxes instead.
   */
  private static CheckBox personnelCheckBoxAcces = new CheckBox();
  private static CheckBox autreCheckBoxAcces = new CheckBox();
  /**
   * Id of the settings record last loaded by show; sauvegarder copies it into the data it sends.
   */
  private static String gestionRessourcesId;

  /**
   * True until the first successful settings load, which then sends LAUNCH_OUTILS_REGION once;
   * clearPersonnelList sets it back to true.
   */
  private static boolean premiereFois = true;

  // Info personnelles
  private CheckBox tousFonctionsCheckBox;
  /**
   * Every checkbox of the function panel: the tous box first, then one per profile, with the
   * profile id as item id; creerFormPanel recreates it.
   */
  private List<Component> checkFonctionPersonnelList;
  /**
   * Labels of the function panel, in the same order as the checkboxes.
   */
  private List<Component> libelleFonctionPersonnelList;
  private ContentPanel fonctionsPersonnelPanel;

  private GestionProxy gestionProxy = new GestionProxy();

  /**
   * Item id of the select-all box, used to leave it out when counting or collecting functions.
   */
  private static final String TOUS = "TOUS";
  private static final String ITEM_ID_FORM_GESTION = "ITEM_ID_FORM_GESTION";

  @Override
  public void show()
  {

    // The settings request is made inside this success callback, so the function checkboxes exist
    // before the saved selection is applied to them.
    gestionProxy.getListFonctions(new AsyncCallback<List<ProfilDto>>() {

      @Override
      public void onSuccess(List<ProfilDto> resultProfilDto)
      {
        int modulo = 0;
        for (ProfilDto profilDto : resultProfilDto)
        {
          // Profiles whose checkbox is already in the panel are skipped, so calling show again
          // adds no duplicate rows; only the checkbox carries the profile id as item id.
          if (fonctionsPersonnelPanel.getItemByItemId(profilDto.getId()) == null)
          {
            modulo++;
            // With tailleTableau at 8, the divisor is (8 - 2) / 2 = 3, so modulo runs 1, 2, 0, 1,
            // ... over the added profiles.
            modulo %= (tailleTableau - 2) / 2;
            LabelField label = new LabelField(profilDto.getLabel());
            TableData tableData = new TableData();
            tableData.setHorizontalAlign(Style.HorizontalAlignment.RIGHT);
            fonctionsPersonnelPanel.add(label, tableData);

            libelleFonctionPersonnelList.add(label);

            CheckBox check = new CheckBox();
            check.setItemId(profilDto.getId());
            // On each change, counts the checked boxes other than tous, then checks tous only if
            // every function box is checked; for example, a list of 5 with 4 checked gives 5 - 1
            // == 4.
            check.addListener(Events.Change, new Listener<BaseEvent>() {

              @Override
              public void handleEvent(BaseEvent be)
              {
                List<Component> listItems = checkFonctionPersonnelList;
                int totalFonction = 0;
                for (Component component : listItems)
                {
                  // Exact class comparison, so only plain CheckBox instances are counted.
                  if (component.getClass().equals(CheckBox.class))
                  {
                    CheckBox tmp = (CheckBox) component;
                    if (tmp.getValue() && !tmp.getItemId().equals(TOUS))
                    {
                      totalFonction++;
                    }
                  }
                }

                if (listItems.size() - 1 == totalFonction)
                  tousFonctionsCheckBox.setValue(true);
                else
                  tousFonctionsCheckBox.setValue(false);
              }
            });
            fonctionsPersonnelPanel.add(check);
            checkFonctionPersonnelList.add(check);
          }
        }

        // The establishment is read when the profiles arrive, so the settings belong to whatever
        // EtablissementView holds at that moment.
        Long etablissementId = new Long(EtablissementView.getEtablisementDto().getId());
        gestionProxy.getParametragePourService(etablissementId, VueServiceEnum.SERVICE_OUTILS_REGION
          .getServiceId(), new AsyncCallback<AccesGestionnaireData>() {

          @Override
          public void onFailure(Throwable caught)
          {
            // A failed settings load is reported through the mediator as a technical error, and
            // the boxes keep their previous state.
            getMediator().sendNotification("TechErr_LAUNCH_ACTIVITY",
              new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
          }

          @Override
          public void onSuccess(AccesGestionnaireData result)
          {
            // Each value is also set as the original value, so isDirty compares later edits with
            // what was loaded.
            gestionRessourcesId = result.getId();
            eleveCheckBoxAcces.setValue(result.isEleveAccesBln());
            eleveCheckBoxAcces.setOriginalValue(result.isEleveAccesBln());

            enseignantCheckBoxAcces.setValue(result.isEnseignantAccesBln());
            enseignantCheckBoxAcces.setOriginalValue(result.isEnseignantAccesBln());

            parentCheckBoxAcces.setValue(result.isParentAccesBln());
            parentCheckBoxAcces.setOriginalValue(result.isParentAccesBln());

            autreCheckBoxAcces.setValue(result.isAutreAccesBln());
            autreCheckBoxAcces.setOriginalValue(result.isAutreAccesBln());

            personnelCheckBoxAcces.setValue(result.isPersonnelAccesBln());
            personnelCheckBoxAcces.setOriginalValue(result.isPersonnelAccesBln());

            // Réinitialisation des cases des fonctions
            int totalFonction = 0;
            // Every function box, tous included, is cleared first, so totalFonction ends as the
            // number of profile boxes plus one.
            for (Component component : checkFonctionPersonnelList)
            {
              if (component.getClass().equals(CheckBox.class))
              {
                ((CheckBox) component).setValue(false);
                ((CheckBox) component).setOriginalValue(false);
                totalFonction++;
              }
            }

            List<String> listFonction = result.getFonctionLibelleList();
            // When the list is null, every box stays cleared from the reset above, tous included.
            if (listFonction != null)
            {
              for (String idFonction : listFonction)
              {
                // Saved ids are matched against item ids; an id with no matching box changes
                // nothing.
                for (Component component : checkFonctionPersonnelList)
                {
                  if (component.getItemId().equals(idFonction))
                  {
                    ((CheckBox) component).setValue(true);
                    ((CheckBox) component).setOriginalValue(true);
                  }
                }
              }

              // For example, 3 profile boxes give totalFonction 4, and 3 saved ids give 3 + 1 ==
              // 4, so tous is checked; the test counts ids, not matched boxes.
              if (listFonction.size() + 1
                == totalFonction)
              {
                tousFonctionsCheckBox.setValue(true);
                tousFonctionsCheckBox.setOriginalValue(true);
              }
              else
              {
                tousFonctionsCheckBox.setValue(false);
                tousFonctionsCheckBox.setOriginalValue(false);
              }
            }
            // The launch notification goes out only after the first successful load, until
            // clearPersonnelList resets the flag.
            if (premiereFois)
            {
              premiereFois = false;
              getMediator().sendNotification("LAUNCH_OUTILS_REGION", null, null);
            }
          }
        });
      }

      // If the profile request fails, nothing happens: the settings are not fetched and the panel
      // stays as it was.
      @Override
      public void onFailure(Throwable caught)
      {
      }
    });

    // This runs at once, before either callback has answered.
    boutonEnregistrerConfig();
  }

  @Override
  public void sauvegarder(AsyncCallback<Object> async)
  {

    List<Component> listItem = checkFonctionPersonnelList;
    boolean personnelGestion = false;
    // personnelGestion becomes true at the first checked box other than tous.
    for (Component component : listItem)
    {
      // Condition permettant de savoir si l'utilisateur a coché au moins une fonction
      if (component.getClass().equals(CheckBox.class) && !component.getItemId().equals(TOUS)
        && ((CheckBox) component).getValue() == true)
      {
        personnelGestion = true;
        break;
      }
    }

    AccesGestionnaireData accesGestionServiceData = new AccesGestionnaireData();
    accesGestionServiceData.setId(gestionRessourcesId);
    accesGestionServiceData.setEtablissementId(new Long(EtablissementView.getEtablisementDto().getId()));
    accesGestionServiceData.setServiceId(VueServiceEnum.SERVICE_OUTILS_REGION.getServiceId());
    accesGestionServiceData.setAutreAccesBln(autreCheckBoxAcces.getValue());
    accesGestionServiceData.setEleveAccesBln(eleveCheckBoxAcces.getValue());
    accesGestionServiceData.setEnseignantAccesBln(enseignantCheckBoxAcces.getValue());
    // Personnel access starts false and becomes true only when a function id is collected below,
    // so it follows the function boxes.
    accesGestionServiceData.setPersonnelAccesBln(false);
    accesGestionServiceData.setParentAccesBln(parentCheckBoxAcces.getValue());

    List<String> listFonctions = new ArrayList<String>();
    if (personnelGestion)
    {
      listItem = checkFonctionPersonnelList;
      for (Component component : listItem)
      {
        if (component.getClass().equals(CheckBox.class))
        {
          CheckBox tmp = (CheckBox) component;
          if (tmp.getValue())
          {
            // An exception while reading a box is logged at debug level and that box is skipped.
            try
            {
              if (!TOUS.equals(tmp.getItemId()))
              {
                listFonctions.add(tmp.getItemId());
                accesGestionServiceData.setPersonnelAccesBln(true);
              }
            } catch (Exception e)
            {
              Log.debug(e.getMessage());
            }
          }
        }
      }
    }
    // With no function checked, an empty list is sent.
    accesGestionServiceData.setFonctionLibelleList(listFonctions);

    // The establishment's porteur, the data, this view and async are passed to GestionProxy.
    gestionProxy.modifierParametragePourService(EtablissementView.getEtablisementDto().getPorteur(),
      accesGestionServiceData, this, async);

  }

  /**
   * Read only by the modulo divisor in show.
   */
  private static int tailleTableau = 8;
  /**
   * Static, and replaced by each getContent call.
   */
  private static FieldSet fieldSet;

  @Override
  public Component getContent()
  {
    setText(CONSTANTES.outilsRegionViewTitre());

    ContentPanel panel = new ContentPanel();
    panel.setScrollMode(Style.Scroll.AUTO);
    panel.setWidth("100%");

    // Form configuration
    fieldSet = new FieldSet();
    fieldSet.setHeading(CONSTANTES.gestionOutilsRegionHabilitation());
    // This item id is overwritten a few lines down by ITEM_ID_FIELD_SET_ACCES, the id that
    // clearPersonnelList looks up.
    fieldSet.setItemId(ITEM_ID_FORM_GESTION);

    // Section "Accès et habilitation"
    fieldSet.setTitle(CONSTANTES.gestionOutilsRegionHabilitation());
    fieldSet.setCollapsible(false);
    fieldSet.setItemId(ITEM_ID_FIELD_SET_ACCES);

    // creerFormPanel fills the fieldset passed in and returns the same instance.
    fieldSet = creerFormPanel(fieldSet);

    panel.add(fieldSet);

    return panel;
  }

  /**
   * Expects the view's first item to be the panel from getContent. It empties the fieldset and
   * rebuilds it, which creates a new function panel and new lists, so the next show re-adds every
   * profile and, with premiereFois reset, sends LAUNCH_OUTILS_REGION again.
   */
  public void clearPersonnelList()
  {
    // Recréation du panel d'accès et habilitation
    FieldSet fieldSet = (FieldSet) ((ContentPanel) getItem(0)).getItemByItemId(ITEM_ID_FIELD_SET_ACCES);
    fieldSet.removeAll();
    fieldSet = creerFormPanel(fieldSet);

    premiereFois = true;
  }

  private FieldSet creerFormPanel(FieldSet fieldSet)
  {

    // Info Generale
    ContentPanel acces = new ContentPanel();
    // Eight columns hold the four label and checkbox pairs on one row.
    TableLayout layout = new TableLayout(8);
    layout.setCellSpacing(10);
    acces.setLayout(layout);
    acces.setHeaderVisible(false);
    acces.setBodyBorder(false);

    // 0 : titre 'Accès pour' Elève
    acces.add(new LabelField(CONSTANTES.grrViewTitreEleve()));
    // 1 : check eleve
    acces.add(eleveCheckBoxAcces);
    // 2 : titre 'Accès pour' Enseignants
    acces.add(new LabelField(CONSTANTES.grrViewTitreEnseignant()));
    // 3 : check enseignant
    acces.add(enseignantCheckBoxAcces);
    // 4 : titre 'Accès pour' Parents
    acces.add(new LabelField(CONSTANTES.grrViewTitreParent()));
    // 5 : check parents
    acces.add(parentCheckBoxAcces);
    // 6 : titre autre
    acces.add(new LabelField(CONSTANTES.grrViewTitreAutre()));
    // 7 : check autre
    acces.add(autreCheckBoxAcces);
    fieldSet.add(acces);

    // Panel contenant toutes les fonctions du personnel
    TableData tableData = new TableData();
    tableData.setHorizontalAlign(Style.HorizontalAlignment.RIGHT);
    tableData.setVerticalAlign(Style.VerticalAlignment.TOP);
    // The personnel title takes the first of nine columns and spans three rows, aligned right and
    // top, leaving eight cells per row beside it for label and checkbox pairs.
    tableData.setRowspan(3);

    fonctionsPersonnelPanel = new ContentPanel();

    layout = new TableLayout(9);
    layout.setCellSpacing(10);
    fonctionsPersonnelPanel.setLayout(layout);
    fonctionsPersonnelPanel.setHeaderVisible(false);
    fonctionsPersonnelPanel.setBodyBorder(false);

    // 0 titre 'Accès pour' nFonctions (variable) Personnel
    fonctionsPersonnelPanel.add(
      new LabelField(CONSTANTES.grrViewTitrePersonnel() + ":"),
      tableData);
    // 1 Check main
    checkFonctionPersonnelList = new ArrayList<Component>();
    // New lists each time the form is built, so boxes from an earlier panel are dropped.
    libelleFonctionPersonnelList = new ArrayList<Component>();

    LabelField labelField = new LabelField(CONSTANTES.tous());
    TableData tableData2 = new TableData();
    tableData2.setHorizontalAlign(Style.HorizontalAlignment.RIGHT);

    fonctionsPersonnelPanel.add(labelField, tableData2);
    libelleFonctionPersonnelList.add(labelField);

    tousFonctionsCheckBox = new CheckBox();
    tousFonctionsCheckBox.setItemId(TOUS);
    // OnClick fires on user clicks, so the setValue calls in show do not trigger it. It copies the
    // new state of tous to every box in the list, including tous itself, which just gets its own
    // value back.
    tousFonctionsCheckBox.addListener(Events.OnClick, new Listener<BaseEvent>() {

      @Override
      public void handleEvent(BaseEvent be)
      {
        boolean tous = tousFonctionsCheckBox.getValue();
        List<Component> listItem = checkFonctionPersonnelList;
        for (Component component : listItem)
        {
          if (component.getClass().equals(CheckBox.class) && !component.getItemId().equals(tous))
          {
            CheckBox tmp = (CheckBox) component;
            tmp.setValue(tous);
          }
        }
      }
    });
    fonctionsPersonnelPanel.add(tousFonctionsCheckBox);
    // tous is first in the list; the counts in show and in the change listener subtract it as one.
    checkFonctionPersonnelList.add(tousFonctionsCheckBox);

    // Ajout du panel sur toutes les fonctions
    fieldSet.add(fonctionsPersonnelPanel);

    return fieldSet;
  }

  /**
   * Dirty when any group box or any function box differs from the original value set at load time,
   * including boxes toggled through tous; every element of the list is cast to CheckBox.
   */
  @Override
  public boolean isDirty()
  {
    if (eleveCheckBoxAcces.isDirty() || enseignantCheckBoxAcces.isDirty() || personnelCheckBoxAcces.isDirty()
      || autreCheckBoxAcces.isDirty() || parentCheckBoxAcces.isDirty())
    {
      return true;
    }

    for (Component check : checkFonctionPersonnelList)
    {
      if (((CheckBox) check).isDirty())
      {
        return true;
      }
    }

    return false;
  }
}
