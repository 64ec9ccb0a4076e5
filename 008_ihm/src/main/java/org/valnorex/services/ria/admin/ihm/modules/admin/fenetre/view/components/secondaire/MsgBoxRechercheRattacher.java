/*
 * Builds a dialog for attaching a person to an establishment through three chained combo boxes:
 * establishment, then profile, then person. Calling show() requests the establishment list.
 * Choosing an establishment clears the lower levels and requests its profiles. Choosing a profile
 * requests the persons matching that profile and establishment. The three public store setters
 * replace each combo's contents, and this class never calls them itself. Clicking OK sends the
 * chosen person and the two ids to the directory proxy, and records the person for
 * getPersonneRattache().
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire;

import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.google.gwt.user.client.ui.Widget;

import java.util.List;

import org.valnorex.services.ria.admin.api.dto.BaseIdLabelDto;
import org.valnorex.services.ria.admin.api.services.data.PersonnesProfsData;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.AnnuaireProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.model.AnnuaireEtablissementProxy;
import org.valnorex.socle.fmk.ria.ihm.form.field.ComboBox;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

/**
 * Reuses the MessageBox's dialog but rebuilds its content and listeners. The combos and proxies
 * are static, so every instance shares them, and each new instance rebinds them to its own freshly
 * built widgets.
 */
public class MsgBoxRechercheRattacher extends MessageBox {

    private final static ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

    private static ComboBox<BaseIdLabelDto> comboBoxEtablissement;

    private static ComboBox<BaseIdLabelDto> comboBoxProfil;

    private static ComboBox<PersonnesProfsData> comboBoxPersonne;

    private static AnnuaireProxy annuaireProxy = new AnnuaireProxy();

    private static AnnuaireEtablissementProxy annuaireEtablissementProxy = new AnnuaireEtablissementProxy();

    /**
     * Holds the person from the last OK click. It starts as an empty object and is overwritten on
     * every click before the id check, so it can end up holding a person whose id is null.
     */
    private static PersonnesProfsData personnesProfsData = new PersonnesProfsData();

    /**
     * Message box de rattachement des utilisateurs.
     */
    public MsgBoxRechercheRattacher() {
        super();
        setTitle(CONSTANTES.MsgBoxRechercheRattacherUtilisateur());
        setClosable(true);
        Dialog dialog = getDialog();

        // Clears the dialog's default MessageBox content and listeners so that only the panel and
        // the OK handler built below are attached.
        dialog.removeAll();
        dialog.removeAllListeners();
        // The buttons are set on both the dialog and the box so that an "ok" button exists for
        // getButtonById lookups here and in setOKEnabled.
        dialog.setButtons("okcancel");
        dialog.setWidth("550");
        setButtons("okcancel");
        dialog.setIconStyle("icon-app-side");
        ContentPanel contentPanel = new ContentPanel();
        // With two columns, each label and its combo share a row, which gives three rows:
        // establishment, profile and person.
        TableLayout layout = new TableLayout(2);
        layout.setCellSpacing(10);
        contentPanel.setLayout(layout);
        contentPanel.setWidth("500");
        contentPanel.setBodyStyle("backgroundColor: transparent;");
        contentPanel.setHeaderVisible(false);
        contentPanel.setBodyBorder(false);

        contentPanel.add(new LabelField(CONSTANTES
                                                .MsgBoxRechercheRattacherEtablissement()));
        contentPanel.add(getComboxBoxEtablissement());

        contentPanel.add(new LabelField(CONSTANTES
                                                .MsgBoxRechercheRattacherProfil()));
        contentPanel.add(getComboxBoxProfil());

        contentPanel.add(new LabelField(CONSTANTES
                                                .MsgBoxRechercheRattacherUtilisateur()));
        contentPanel.add(getComboBoxPersonne());

        dialog.add((Widget) contentPanel);
        // OK starts disabled; it is enabled by the person box's focus and selection listeners, once a
        // person is selected.
        dialog.getButtonById("ok").setEnabled(false);

        // Listens on the OK button itself rather than through MessageBox callbacks, because the
        // dialog's listeners were removed above.
        dialog.getButtonById("ok").addListener(Events.OnClick,
                                             new Listener<BaseEvent>() {
                                                 @Override
                                                 public void handleEvent(
                                                         BaseEvent be) {
                                                     // This runs before the guard, so the static field is
                                                     // updated even when no attachment request is sent.
                                                     personnesProfsData = comboBoxPersonne
                                                             .getValue();
                                                     // The request is sent only when a person is chosen
                                                     // and that person has an id.
                                                     if ((comboBoxPersonne
                                                             .getValue() != null)
                                                         && (comboBoxPersonne
                                                                 .getValue()
                                                                 .getId() != null)) {
                                                         // Profile and establishment ids are read from
                                                         // whatever the two upper combos currently hold.
                                                         annuaireProxy
                                                                 .rattacherPersonneDataView(
                                                                         personnesProfsData,
                                                                         comboBoxProfil
                                                                                 .getValue()
                                                                                 .getId(),
                                                                         comboBoxEtablissement
                                                                                 .getValue()
                                                                                 .getId());
                                                     }
                                                 }
                                             });
    }

    /**
     * Creates the establishment combo and assigns it to the shared static field before returning
     * it. Because it is non-editable with forced selection, only entries from its store can be
     * chosen.
     */
    private ComboBox<BaseIdLabelDto> getComboxBoxEtablissement() {
        comboBoxEtablissement = new ComboBox<BaseIdLabelDto>();
        comboBoxEtablissement.setLoadingText("");
        comboBoxEtablissement.setDisplayField("name");
        comboBoxEtablissement.setEmptyText(CONSTANTES.selectionner());
        comboBoxEtablissement.setAllowBlank(true);
        comboBoxEtablissement.setForceSelection(true);
        comboBoxEtablissement.setWidth(200);
        comboBoxEtablissement.setTypeAhead(true);
        comboBoxEtablissement.setEditable(false);

        comboBoxEtablissement.setStore(new ListStore<BaseIdLabelDto>());

        comboBoxEtablissement
                .addSelectionChangedListener(new SelectionChangedListener<BaseIdLabelDto>() {
                    @Override
                    public void selectionChanged(
                            SelectionChangedEvent<BaseIdLabelDto> se) {
                        // Resets the lower levels first: the profile gets an empty DTO with no id,
                        // the person value and list are emptied, and OK is disabled. A new
                        // establishment therefore never keeps an old profile or person.
                        comboBoxProfil.setValue(new BaseIdLabelDto());
                        comboBoxPersonne.setValue(null);
                        comboBoxPersonne.getStore().removeAll();
                        setOKEnabled(false);
                        if (se.getSelectedItem() != null) {
                            String text = se.getSelectedItem().getLabel();
                            // Only an entry with a non-empty label unlocks the profile step. An
                            // empty or null label leaves the profile reset and sends no request.
                            if ((text != null) && (text.length() > 0)) {
                                comboBoxProfil.enable();
                                // Shows a placeholder with the label " " and no id. Because the
                                // profile listener checks for an id, this placeholder cannot
                                // trigger a person lookup.
                                BaseIdLabelDto baseIdLabelDto = new BaseIdLabelDto();
                                baseIdLabelDto.setLabel(" ");
                                comboBoxProfil.setValue(baseIdLabelDto);
                                // Requests the profiles for the chosen establishment id, passing
                                // the constant that identifies this box's profile request.
                                annuaireProxy
                                        .getTypePersonneRattachementParEtab(
                                                AnnuaireProxy.MSG_BOX_RATTACHEMENT_PROFIL,
                                                comboBoxEtablissement
                                                        .getValue().getId());
                            }
                        }
                    }
                });
        return comboBoxEtablissement;
    }

    /**
     * Creates the profile combo and stores it in the shared field. It is non-editable with forced
     * selection, like the establishment combo.
     */
    private ComboBox<BaseIdLabelDto> getComboxBoxProfil() {
        comboBoxProfil = new ComboBox<BaseIdLabelDto>();
        comboBoxProfil.setLoadingText("");
        comboBoxProfil.setDisplayField("name");
        comboBoxProfil.setEmptyText(CONSTANTES.selectionner());
        comboBoxProfil.setAllowBlank(true);
        comboBoxProfil.setForceSelection(true);
        comboBoxProfil.setEditable(false);
        comboBoxProfil.setWidth(200);
        comboBoxProfil.setTypeAhead(true);

        comboBoxProfil.setStore(new ListStore<BaseIdLabelDto>());

        comboBoxProfil
                .addSelectionChangedListener(new SelectionChangedListener<BaseIdLabelDto>() {
                    @Override
                    public void selectionChanged(
                            SelectionChangedEvent<BaseIdLabelDto> se) {
                        // Any profile change clears the person choice and disables OK before a new
                        // list is requested.
                        comboBoxPersonne.setValue(null);
                        comboBoxPersonne.getStore().removeAll();
                        setOKEnabled(false);
                        // The id check skips placeholders. For example, the " " entry set by the
                        // establishment listener has a null id, so no person request is made for
                        // it.
                        if ((se.getSelectedItem() != null)
                            && (comboBoxProfil.getValue().getId() != null)) {
                            // Requests persons for the profile id together with the establishment
                            // id, which means an establishment must already be selected.
                            annuaireProxy
                                    .getPersonneEtablissementProfilAafFalse(
                                            AnnuaireProxy.MSG_BOX_RATTACHEMENT_PERSONNE,
                                            comboBoxProfil.getValue().getId(),
                                            comboBoxEtablissement.getValue()
                                                    .getId());
                        }
                    }
                });
        return comboBoxProfil;
    }

    /**
     * Creates the person combo. Unlike the other two, it does not force selection, and typing
     * triggers its autocomplete only after two characters.
     */
    private ComboBox<PersonnesProfsData> getComboBoxPersonne() {
        ListStore<PersonnesProfsData> storePersonne = new ListStore<PersonnesProfsData>();
        comboBoxPersonne = new ComboBox<PersonnesProfsData>();
        comboBoxPersonne.setLoadingText("");
        comboBoxPersonne.setDisplayField("TEXT_RATTACHEMENT_FIELD");
        comboBoxPersonne.setEmptyText(CONSTANTES.selectionner());
        comboBoxPersonne.setAllowBlank(true);
        comboBoxPersonne.setForceSelection(false);
        comboBoxPersonne.setWidth("200");
        comboBoxPersonne.setMinChars(2);
        comboBoxPersonne.setStore(storePersonne);

        // Re-checks OK each time the box gains focus, enabling it only when a person value is
        // present.
        comboBoxPersonne.addListener(Events.OnFocus,
                                     new Listener<BaseEvent>() {
                                         @Override
                                         public void handleEvent(BaseEvent be) {
                                             comboBoxPersonne.focus();
                                             if (comboBoxPersonne.getValue() != null) {
                                                 setOKEnabled(true);
                                             } else {
                                                 setOKEnabled(false);
                                             }
                                         }
                                     });

        // Keeps OK in step with the selection: a non-null person enables it, and a null one
        // disables it.
        comboBoxPersonne
                .addSelectionChangedListener(new SelectionChangedListener<PersonnesProfsData>() {
                    @Override
                    public void selectionChanged(
                            SelectionChangedEvent<PersonnesProfsData> se) {
                        setOKEnabled(comboBoxPersonne.getValue() != null);
                    }
                });

        return comboBoxPersonne;
    }

    /**
     * Looks up the OK button by its id on every call, so it relies on the "ok" buttons set in the
     * constructor.
     */
    private void setOKEnabled(boolean etat) {
        getDialog().getButtonById("ok").setEnabled(etat);
    }

    /**
     * Static accessor for the person recorded by the last OK click. It returns the shared value,
     * not one tied to a particular instance.
     */
    public static PersonnesProfsData getPersonneRattache() {
        return personnesProfsData;
    }

    @Override
    public void show() {
        // The dialog is shown first, then the establishment list is requested and the layout is
        // recomputed.
        try {
            super.show();
            // Requests the establishments for the porteur and id of the establishment currently
            // held by EtablissementView. If no establishment is held there, the resulting
            // exception is caught below.
            annuaireEtablissementProxy
                    .getEtablissementsDeRattachement(
                            AnnuaireEtablissementProxy.MSG_BOX_RATTACHEMENT_ETABLISSEMENT,
                            EtablissementView.getEtablisementDto().getPorteur(),
                            EtablissementView.getEtablisementDto().getId());
            // Lays out, recalculates and resizes the dialog after showing it, so its size matches
            // the content panel added in the constructor.
            super.getDialog().layout();
            super.getDialog().recalculate();
            super.getDialog().syncSize();
        } catch (Exception ex) {
            // Any failure while opening is logged and reported through ErrorCause under the
            // service-error category.
            Log.error(ex.getMessage());
            new ErrorCause("Error",
                           CONSTANTES.erreurServicesCategorie(),
                           ex);
        }
    }

    /**
     * Replaces the establishment list entirely; an empty list leaves the combo with nothing to
     * choose from.
     */
    public void setStoreComboxEtablissement(List<BaseIdLabelDto> models) {
        comboBoxEtablissement.getStore().removeAll();
        comboBoxEtablissement.getStore().add(models);
    }

    /**
     * Replaces the profile list entirely. The current profile value is left as it is.
     */
    public void setStoreComboxProfil(List<BaseIdLabelDto> models) {
        comboBoxProfil.getStore().removeAll();
        comboBoxProfil.getStore().add(models);
    }

    /**
     * Replaces the person list entirely. The current person value and the OK state are left
     * unchanged.
     */
    public void setStoreComboxPersonne(List<PersonnesProfsData> models) {
        comboBoxPersonne.getStore().removeAll();
        if (comboBoxPersonne.getStore() != null) {
            comboBoxPersonne.getStore().add(models);
        }
    }
}
