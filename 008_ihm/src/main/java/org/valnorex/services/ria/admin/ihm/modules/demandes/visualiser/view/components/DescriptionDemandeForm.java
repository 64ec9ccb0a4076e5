/*
 * Builds a GXT field set for entering a request description: reception date and time, the
 * reception channel, service, type, severity, criticality, summary, problem text, a file to upload
 * with a hidden request id, and a row that shows an already attached file with a delete button.
 * The type, severity and criticality stores are filled from outside through the list setters. The
 * service store loads itself through an RPC proxy that reads the static establishment id, and
 * setEtablissementId starts that load. Each edit listener calls DescriptionView.setDirty(true).
 * The establishment id and name and the deleted file name are static, so every instance of the
 * form shares them.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components;

import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.extjs.gxt.ui.client.data.ListLoader;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Html;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FileUploadField;
import com.extjs.gxt.ui.client.widget.form.HiddenField;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.layout.ColumnData;
import com.extjs.gxt.ui.client.widget.layout.ColumnLayout;
import com.extjs.gxt.ui.client.widget.layout.TableData;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.valnorex.services.ria.admin.api.dto.demande.CriticiteDemande;
import org.valnorex.services.ria.admin.api.dto.demande.ServiceDemande;
import org.valnorex.services.ria.admin.api.dto.demande.SeveriteDemande;
import org.valnorex.services.ria.admin.api.dto.demande.TypeDemande;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.model.DemandeWindowInstanceProxy;
import org.valnorex.socle.fmk.ria.ihm.form.FormLayout;
import org.valnorex.socle.fmk.ria.ihm.form.field.ComboBox;
import org.valnorex.socle.fmk.ria.ihm.form.field.DateField;
import org.valnorex.socle.fmk.ria.ihm.form.field.Radio;
import org.valnorex.socle.fmk.ria.ihm.form.field.RadioGroup;
import org.valnorex.socle.fmk.ria.ihm.form.field.TextArea;
import org.valnorex.socle.fmk.ria.ihm.form.field.TextField;
import org.valnorex.socle.fmk.ria.ihm.validator.HoraireValidator;

public class DescriptionDemandeForm extends FieldSet {

    public final static String          LIST_TYPE_DEMANDE     = "type_demande";
    private ComboBox<CriticiteDemande>  criticiteCombo;
    private ComboBox<SeveriteDemande>   severiteCombo;
    private ComboBox<ServiceDemande>    serviceCombo;
    private ComboBox<TypeDemande>       comboBoxType;
    /**
     * These three stores are created with the instance and stay empty until the matching setter is
     * called. The service store is instead built in the constructor, because it needs its loader.
     */
    private ListStore<CriticiteDemande> criticiteStore        = new ListStore<CriticiteDemande>();
    private ListStore<SeveriteDemande>  severiteStore         = new ListStore<SeveriteDemande>();
    private ListStore<TypeDemande>      typeStore             = new ListStore<TypeDemande>();
    private ListStore<ServiceDemande>   serviceStore;
    private RadioGroup                  group;
    private DateField                   dateField;
    private TextField<String>           champTime;

    /**
     * Sorts the caller's own list in place by label, so the caller sees the new order too. An
     * element with a null label makes compareTo throw before the store is touched. An empty list
     * simply empties the store.
     */
    public void setCriticite(List<CriticiteDemande> listCriticites) {

        Collections.sort(listCriticites, new Comparator<CriticiteDemande>() {

            public int compare(CriticiteDemande o1, CriticiteDemande o2) {

                return o1.getLabel().compareTo(o2.getLabel());
            }
        });
        // Clearing before adding means a repeated call replaces the items rather than appending
        // duplicates.
        criticiteStore.removeAll();
        criticiteStore.add(listCriticites);

    }

    /**
     * Sorted by id, not label, and ids are Strings (comboBoxType reads their length), so the order
     * is lexicographic: ids "10", "2" and "9" come out as "10", "2", "9".
     */
    public void setTypeDemande(List<TypeDemande> listType) {

        Collections.sort(listType, new Comparator<TypeDemande>() {

            public int compare(TypeDemande o1, TypeDemande o2) {

                return o1.getId().compareTo(o2.getId());
            }
        });
        typeStore.removeAll();
        typeStore.add(listType);

    }

    /**
     * Works the same way as setCriticite: it sorts the given list in place by label, then replaces
     * the severity store contents with it.
     */
    public void setSeverite(List<SeveriteDemande> listSeverites) {

        Collections.sort(listSeverites, new Comparator<SeveriteDemande>() {

            public int compare(SeveriteDemande o1, SeveriteDemande o2) {

                return o1.getLabel().compareTo(o2.getLabel());
            }
        });
        severiteStore.removeAll();
        severiteStore.add(listSeverites);

    }

    /**
     * Pushes a sorted list straight into the loader-backed service store. The store has a loader,
     * so the next load started by setEtablissementId may replace these items.
     */
    public void setListService(List<ServiceDemande> listService) {

        Collections.sort(listService, new Comparator<ServiceDemande>() {

            public int compare(ServiceDemande o1, ServiceDemande o2) {

                return o1.getLabel().compareTo(o2.getLabel());
            }
        });
        serviceStore.removeAll();
        serviceStore.add(listService);

    }

    private TextArea          fieldArea;
    private TextField<String> fieldResume;

    /**
     * Source of every localized label and message used by the fields below.
     */
    private final static ConstantesServices    CONSTANTES                 = ConstantesProvider
                                                                                  .getConstantes();
    /**
     * Static, so it is shared by all instances. The proxy reads it each time it loads, not when
     * the proxy is created, so setting it from any form changes what the next service load of
     * every form requests.
     */
    private static String                      etablissementId            = null;
    private static String                      etablissementNom           = null;

    public final static String                 LAYOUT                     = "layout";
    public final static String                 BOUTON_SUPPRIMER           = "supprimer";
    public final static String                 LIEN                       = "lien";
    /**
     * This value must match the literal item id "table_layout" given to the link row in the
     * constructor, or the lookup in setUrlFichier finds nothing.
     */
    public final static String                 BOUTON_FICHIER_LAYOUT      = "table_layout";

    /**
     * Static name of the attached file the user chose to delete. The delete button's click handler
     * sets it, and callers read or reset it through the static accessors.
     */
    private static String                      nomFichierStrSupprimer     = null;
    /**
     * True at construction, which leaves severity and criticality optional and date and time
     * editable. setChangeEtatFied reverses both.
     */
    private boolean                            changeEtatFied             = true;

    /**
     * Builds the service loader first, because serviceCombo needs the store it feeds. It then lays
     * out four blocks in this order: the date, time and channel row, the service and type combos,
     * the severity and criticality row, and the summary block followed by the attached-file row.
     * The item ids set here are the keys the later methods use to find these widgets again.
     */
    public DescriptionDemandeForm() {

        // service STORE

        RpcProxy<List<ServiceDemande>> proxy = new RpcProxy<List<ServiceDemande>>() {

            // Ignores loadConfig. On each load it builds a new DemandeWindowInstanceProxy and asks
            // for the services of the current static etablissementId. It passes a successful
            // result on to the loader's callback, which fills serviceStore.
            protected void load(Object loadConfig,
                                final AsyncCallback<List<ServiceDemande>> callback) {

                DemandeWindowInstanceProxy demandeWindowInstanceProxy = new DemandeWindowInstanceProxy();
                // recuperer la liste de service
                demandeWindowInstanceProxy
                        .getListServiceDemande(
                                               etablissementId,
                                               new AsyncCallback<List<ServiceDemande>>() {

                                                   public void onSuccess(
                                                                         List<ServiceDemande> t) {

                                                       callback.onSuccess(t);
                                                   }

                                                   public void onFailure(
                                                                         Throwable caught) {

                                                   }
                                               });

            }
        };
        // The raw BaseListLoader wraps the proxy. Passing it to the ListStore constructor is what
        // makes serviceCombo.getStore().getLoader() non-null in setEtablissementId.
        ListLoader<BasePagingLoadConfig> loader = new BaseListLoader(proxy);
        serviceStore = new ListStore<ServiceDemande>(loader);

        setHeading(CONSTANTES.descriptionDemandeFieldsetDescriptionDemande());
        FormLayout formL = new FormLayout();
        formL.setLabelWidth(170);
        formL.setDefaultWidth(240);
        setLayout(formL);

        LayoutContainer main = new LayoutContainer(new ColumnLayout());
        main.setAutoWidth(true);

        // A gauche
        LayoutContainer left = new LayoutContainer();
        FormLayout fl = new FormLayout();
        fl.setDefaultWidth(100);
        fl.setLabelPad(0);
        left.setLayout(fl);

        LayoutContainer sousMain1 = new LayoutContainer(new ColumnLayout());
        sousMain1.setAutoWidth(true);

        LayoutContainer sousLeft = new LayoutContainer();
        FormLayout fl2 = new FormLayout();
        fl2.setLabelPad(0);
        fl2.setDefaultWidth(100);
        fl2.setLabelWidth(170);
        sousLeft.setLayout(fl2);

        // HH:mm:ss is used for the initial time text and dd/MM/yy for the date below.
        DateTimeFormat dateTimeFormat = DateTimeFormat.getFormat("HH:mm:ss");
        DateTimeFormat dateTimeFormat2 = DateTimeFormat.getFormat("dd/MM/yy");
        Date dateRef = new Date();
        // Formatting with dd/MM/yy and parsing the result back drops the time of day, so a current
        // time of 14:35:10 becomes 00:00:00 on the same day. The date field therefore starts at
        // today with no time part.
        String dateRefString = dateTimeFormat2.format(dateRef);
        dateRef = dateTimeFormat2.parse(dateRefString);

        dateField = new DateField() ;
        dateField
                .setFieldLabel(CONSTANTES.descriptionDemandeLabelRecuele());
        dateField.setName("receptionDt");
        dateField.setWidth(50);
        dateField.setAllowBlank(false);
        dateField.setData("class", dateField.getClass());
        // The original value is set first and the value is then copied from it, so the field
        // starts equal to its original value and does not count as changed.
        dateField.setOriginalValue(dateRef);
        dateField.setValue(dateField.getOriginalValue());

        dateField.addListener(Events.OnChange, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {

                DescriptionView.setDirty(true);
            }
        });
        sousLeft.add(dateField);

        LayoutContainer sousRight = new LayoutContainer();
        fl2 = new FormLayout();
        fl2.setLabelPad(0);
        fl2.setDefaultWidth(100);
        fl2.setLabelWidth(20);
        sousRight.setLayout(fl2);

        // Time text field beside the date, required, and checked by HoraireValidator. Like the
        // date, it starts at the current time (for example "14:35:10") as both its original and
        // its current value.
        champTime = new TextField<String>();
        champTime
                .setFieldLabel(CONSTANTES.descriptionDemandeLabelA());
        champTime.setName("receptionTime");
        champTime.setAllowBlank(false);
        champTime
                .setValidator(new HoraireValidator(CONSTANTES.emailValidatorNonValide()));
        champTime.setWidth(150);
        champTime.setOriginalValue(dateTimeFormat.format(new Date()));
        champTime.setValue(champTime.getOriginalValue());
        champTime.addListener(Events.OnChange, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {

                DescriptionView.setDirty(true);
            }
        });
        sousRight.add(champTime);

        // The two sub-columns of 290 and 170 px fill the 460 px left column set further down.
        sousMain1.add(sousLeft, new ColumnData(290));
        sousMain1.add(sousRight, new ColumnData(170));
        left.add(sousMain1);

        // A Droite
        LayoutContainer right = new LayoutContainer();
        fl = new FormLayout();
        fl.setLabelPad(0);
        fl.setDefaultWidth(250);
        right.setLayout(fl);
        right.setAutoHeight(true);

        // Three radios for the reception channel. Only radio2 has an original value of true, so it
        // is the default choice, and the group requires a selection.
        Radio radio1 = new Radio();
        radio1.setBoxLabel(CONSTANTES.descriptionDemandeLabelTel());
        radio1.setName("telephone");
        radio1.setItemId("contactTelephone");

        Radio radio2 = new Radio();
        radio2
                .setBoxLabel(CONSTANTES.descriptionDemandeLabelFormulaire());
        radio2.setName("formulaire");
        radio2.setItemId("2");
        radio2.setOriginalValue(true);

        Radio radio3 = new Radio();
        radio3
                .setBoxLabel(CONSTANTES.descriptionDemandeLabelMail());
        radio3.setItemId("contactTelephone");
        radio3.setName("mail");

        group = new RadioGroup("moyenReceptionDemande");
        group.setFieldLabel(CONSTANTES.descriptionDemandeLabelPar());
        group.setName("moyenReceptionDemande");
        group.setSelectionRequired(true);

        group.add(radio1);
        group.add(radio2);
        group.addListener(Events.OnChange, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {

                DescriptionView.setDirty(true);
            }
        });
        group.add(radio3);
        
        right.add(group);

        // Resoultat
        main.add(left, new ColumnData(460f));
        main.add(right, new ColumnData(460f));
        add(main);
        
        // SERVICE DEMANDE
        serviceCombo = new ComboBox<ServiceDemande>();
        serviceCombo.setFieldLabel(CONSTANTES
                .serviceInfoViewColonneService());
        serviceCombo.setDisplayField("name");
        serviceCombo.setEditable(false);
        serviceCombo.setAllowBlank(false);
        serviceCombo.setForceSelection(true);
        serviceCombo.setStore(serviceStore);
        serviceCombo.setName("serviceDemande");

        serviceCombo.addListener(Events.OnChange, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {

                DescriptionView.setDirty(true);
            }
        });

        add(serviceCombo);

        // TYPE DEMANDE
        comboBoxType = new ComboBox<TypeDemande>();
        comboBoxType.setFieldLabel(CONSTANTES.typeDemande());
        comboBoxType.setDisplayField("name");
        comboBoxType.setEditable(false);
        comboBoxType.setForceSelection(true);
        comboBoxType.setLazyRender(false);
        comboBoxType.setStore(typeStore);
        comboBoxType.setName("typeDemande");
        comboBoxType.setAllowBlank(false);
        comboBoxType.addListener(Events.OnChange, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {

                DescriptionView.setDirty(true);

            }
        });

        add(comboBoxType);


        
        // severite et criticite

        main = new LayoutContainer(new ColumnLayout());
        main.setAutoWidth(true);
        main.setAutoHeight(true);

        // A gauche
        left = new LayoutContainer();
        fl = new FormLayout();
        fl.setLabelWidth(170);
        fl.setLabelPad(0);
        fl.setDefaultWidth(240);
        left.setLayout(fl);

        severiteCombo = new ComboBox<SeveriteDemande>();
        severiteCombo
                .setFieldLabel(CONSTANTES.descriptionDemandeLabelSeverite());
        severiteCombo.setDisplayField("name");
        severiteCombo.setEditable(false);
        severiteCombo.setForceSelection(true);
        severiteCombo.setStore(severiteStore);
        severiteCombo.setName("severiteDemande");
        // Follows changeEtatFied, which is true at this point, so severity starts optional until
        // setChangeEtatFied(false) makes it required.
        severiteCombo.setAllowBlank(changeEtatFied);

        severiteCombo.addListener(Events.OnChange, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {

                DescriptionView.setDirty(true);

            }
        });

        left.add(severiteCombo);

        right = new LayoutContainer();
        fl = new FormLayout();
        fl.setLabelPad(0);
        fl.setDefaultWidth(300);
        right.setLayout(fl);

        // Criticality is read-only with its trigger hidden, so the user cannot pick a value. It
        // can only be set through code, for example via getCriticiteCombo. Its allowBlank follows
        // changeEtatFied, as severity does.
        criticiteCombo = new ComboBox<CriticiteDemande>();
        criticiteCombo
                .setFieldLabel(CONSTANTES.descriptionDemandeLabelCriticite());
        criticiteCombo.setDisplayField("name");
        criticiteCombo.setName("criticiteDemande");
        criticiteCombo.setEmptyText("");
        criticiteCombo.setEditable(false);
        criticiteCombo.setForceSelection(true);
        criticiteCombo.setReadOnly(true);
        criticiteCombo.setHideTrigger(true);
        criticiteCombo.setStore(criticiteStore);
        criticiteCombo.setAllowBlank(changeEtatFied);

        criticiteCombo.addListener(Events.OnChange, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {

                DescriptionView.setDirty(true);

            }
        });

        right.add(criticiteCombo);

        // Resoultat
        main.add(left, new ColumnData(460f));
        main.add(right, new ColumnData(460f));
        add(main);

        // APPARITION DE RESUMER ET DE DECRIPTION ETC...
        LayoutContainer layoutResume = new LayoutContainer();
        layoutResume.setItemId(LAYOUT);
        fl = new FormLayout();
        fl.setLabelWidth(170);
        fl.setLabelPad(0);
        fl.setDefaultWidth(690);
        layoutResume.setLayout(fl);

        fieldResume = new TextField<String>();
        fieldResume
                .setFieldLabel(CONSTANTES.descriptionDemandeLabelResumeDemande());
        fieldResume.setName("resume");
        fieldResume.setAllowBlank(false);
        fieldResume.setData("class", fieldResume.getClass());
        fieldResume.addListener(Events.OnChange, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {

                DescriptionView.setDirty(true);
            }
        });

        layoutResume.add(fieldResume);

        fieldArea = new TextArea();
        fieldArea.setPreventScrollbars(false);
        fieldArea
                .setFieldLabel(CONSTANTES.descriptionDemandeLabelProbleme());
        fieldArea.setName("probleme");

        fieldArea.addListener(Events.OnChange, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {

                DescriptionView.setDirty(true);
            }
        });
        layoutResume.add(fieldArea);

        // The item id "uploadFile" is the key nomFichierStr uses to read the selected file path.
        FileUploadField fileUploadField = new FileUploadField();
        fileUploadField.setName("uploadFile");
        fileUploadField.setItemId("uploadFile");
        fileUploadField
                .setFieldLabel(CONSTANTES.descriptionDemandeLabelAjoutFichier());

        fileUploadField.getMessages()
                .setBrowseText(CONSTANTES.joindre());

        // The hidden field is named and keyed "id". setIdDemandePourUpload writes the request id
        // into it so the value travels with the other form fields.
        HiddenField<String> idField = new HiddenField<String>();
        idField.setItemId("id");
        idField.setName("id");
        idField.setId("id");

        layoutResume.add(fileUploadField);
        layoutResume.add(idField);

        add(layoutResume);    

        // Three-column table row holding the file link and the delete button. The button starts
        // hidden and only setUrlFichier shows it.
        layoutResume = new LayoutContainer();
        TableLayout table = new TableLayout(3);
        layoutResume.setLayout(table);
        layoutResume.setItemId("table_layout");
        final Html lien = new Html();
        TableData tableData = new TableData();
        tableData.setPadding(20);
        lien.setItemId(LIEN);
        layoutResume.add(lien, tableData);

        Button boutonSupp = new Button(CONSTANTES.supprimer());
        boutonSupp.setItemId(BOUTON_SUPPRIMER);
        boutonSupp.setVisible(false);
        layoutResume.add(boutonSupp);

        add(layoutResume);
        
        
        
    }

    /**
     * Stores the id statically, then starts a load with a null config. The proxy ignores the
     * config and requests the services for this id.
     */
    public void setEtablissementId(String etablissementId) {

        DescriptionDemandeForm.etablissementId = etablissementId;
        serviceCombo.getStore().getLoader().load(null);
    }

    /**
     * Looks up the link row by item id and renders an anchor to the file. Both the path and the
     * name are HTML-escaped, and String.valueOf turns a null into the text "null". It then shows
     * the delete button and adds a click handler. That handler empties the link, hides the button
     * and records the file name in the static nomFichierStrSupprimer.
     */
    public void setUrlFichier(final String cheminFichierStr,
                              final String nomFichierStr) {

        LayoutContainer layout = (LayoutContainer) getItemByItemId(BOUTON_FICHIER_LAYOUT);
        final Html lien = (Html) layout.getItemByItemId(LIEN);
        lien.setHtml("<a href=\"" + SafeHtmlUtils.htmlEscape(String.valueOf(cheminFichierStr)) + "\">"
                + SafeHtmlUtils.htmlEscape(String.valueOf(nomFichierStr))
                + "</a>");
        final Button boutonSupp = (Button) layout
                .getItemByItemId(BOUTON_SUPPRIMER);
        boutonSupp.setVisible(true);

        boutonSupp.addListener(Events.OnClick, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {

                lien.setHtml("");
                // Dropping every listener here means that if the method is called again, the
                // button is re-armed with only the new handler, and no earlier one fires with an
                // old file name.
                boutonSupp.removeAllListeners();
                boutonSupp.setVisible(false);
                nomFichierStrSupprimer = nomFichierStr;

            }
        });
    }

    /**
     * Returns the selected upload file name without its directory part, or null when nothing was
     * chosen. Forward slashes are handled first, then backslashes: "C:\docs\a.txt" gives "a.txt",
     * and "dir/sub/a.txt" gives "a.txt". A separator found only at index 0 is kept, because the
     * test is indexOf > 0.
     */
    public String nomFichierStr() {

        LayoutContainer layout = (LayoutContainer) getItemByItemId(LAYOUT);
        String nomFichier = (String) ((FileUploadField) layout
                .getItemByItemId("uploadFile")).getValue();

        if (nomFichier != null) {

            // ne garder que ce qui suit le dernier "/"
            if (nomFichier.indexOf("/") > 0) {

                nomFichier = nomFichier.substring(nomFichier
                        .lastIndexOf("/") + 1);
            }

            // pour ce concentrer sur une uniquement le nom du fichier
            if (nomFichier.indexOf("\\") > 0) {

                nomFichier = nomFichier.substring(nomFichier
                        .lastIndexOf("\\") + 1);
            }

        }

        return nomFichier;
    }

    /**
     * Writes a non-null id into the hidden "id" field of the LAYOUT container. A null id leaves
     * the field unchanged.
     */
    public void setIdDemandePourUpload(String id) {

        if (id != null && id != "") {

            LayoutContainer layout = (LayoutContainer) getItemByItemId(LAYOUT);
            ((HiddenField) layout.getItemByItemId("id")).setValue(id);

        }
    }

    public ComboBox<TypeDemande> getComboBoxType() {

        return comboBoxType;
    }

    public void setComboBoxType(ComboBox<TypeDemande> comboBoxType) {

        this.comboBoxType = comboBoxType;
    }

    public ComboBox<CriticiteDemande> getCriticiteCombo() {

        return criticiteCombo;
    }

    public void setCriticiteCombo(ComboBox<CriticiteDemande> criticiteCombo) {

        this.criticiteCombo = criticiteCombo;
    }

    public ComboBox<SeveriteDemande> getSeveriteCombo() {

        return severiteCombo;
    }

    public void setSeveriteCombo(ComboBox<SeveriteDemande> severiteCombo) {

        this.severiteCombo = severiteCombo;
    }

    public ComboBox<ServiceDemande> getServiceCombo() {

        return serviceCombo;
    }

    public void setServiceCombo(ComboBox<ServiceDemande> serviceCombo) {

        this.serviceCombo = serviceCombo;
    }

    public RadioGroup getGroup() {

        return group;
    }

    public void setGroup(RadioGroup group) {

        this.group = group;
    }

    public boolean isChangeEtatFied() {

        return changeEtatFied;
    }

    /**
     * Ensures the type combo holds a value. If nothing is selected, or the selection's id is null
     * or empty, it sets a fresh TypeDemande, so later getValue() calls do not return null.
     */
    public void comboBoxType() {

        if (comboBoxType.getValue() == null
                || comboBoxType.getValue().getId() == null
                || comboBoxType.getValue().getId().length() <= 0) {

            comboBoxType.setValue(new TypeDemande());

        }
    }

    /**
     * Type and service stay required whatever the flag. Severity and criticality become optional
     * when it is true. Date and time become read-only when it is false. For example,
     * setChangeEtatFied(false) requires severity and criticality and locks the reception date and
     * time.
     */
    public void setChangeEtatFied(boolean changeEtatFied) {

        this.changeEtatFied = changeEtatFied;
        comboBoxType.setAllowBlank(false);
        severiteCombo.setAllowBlank(changeEtatFied);
        criticiteCombo.setAllowBlank(changeEtatFied);
        serviceCombo.setAllowBlank(false);
        dateField.setReadOnly(!changeEtatFied);
        champTime.setReadOnly(!changeEtatFied);
    }

    /**
     * Static because the delete handler assigns it without an instance, so its value is shared by
     * every form.
     */
    public static String getNomFichierStrSupprimer() {

        return nomFichierStrSupprimer;
    }

    public static void setNomFichierStrSupprimer(String nomFichierStrSupprimer) {

        DescriptionDemandeForm.nomFichierStrSupprimer = nomFichierStrSupprimer;
    }

    public TextArea getFieldArea() {

        return fieldArea;
    }

    public DateField getDateField() {

        return dateField;
    }

    public void setDateField(DateField dateField) {

        this.dateField = dateField;
    }

    public TextField<String> getChampTime() {

        return champTime;
    }

    public void setChampTime(TextField<String> champTime) {

        this.champTime = champTime;
    }

    public TextField<String> getFieldResume() {

        return fieldResume;
    }

    public void setFieldResume(TextField<String> fieldResume) {

        this.fieldResume = fieldResume;
    }

    /**
     * Static storage for the establishment name, set and read only through these two accessors.
     */
    public static void setEtablissementNom(String etablissementNom) {

        DescriptionDemandeForm.etablissementNom = etablissementNom;
    }

    public static String getEtablissementNom() {

        return etablissementNom;
    }

}
