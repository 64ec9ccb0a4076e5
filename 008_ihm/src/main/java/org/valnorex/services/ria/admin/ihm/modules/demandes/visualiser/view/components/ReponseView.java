/*
 * Builds the "response" tab of a request screen. The tab holds a solution text area, a send-mail
 * button with a status icon, a yes/no resolution radio group, closure date and time fields, and a
 * support fieldset with a "jira" checkbox. Choosing "Oui" makes date, time and solution required
 * and fills date and time with now; leaving it clears them. bind() selects the radio from the
 * model's etatId, binds the fields, and asks the server whether to show the jira fieldset and the
 * mail button. getSolution() and isResolu() read the current entries back for the mediator.
 * statusMail, the wait box and the dirty flag are static, so all instances share them.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.binding.FormBinding;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.Html;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.HiddenField;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.layout.ColumnData;
import com.extjs.gxt.ui.client.widget.layout.ColumnLayout;
import com.extjs.gxt.ui.client.widget.layout.FlowLayout;
import com.extjs.gxt.ui.client.widget.layout.TableData;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Widget;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.VisualiserModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.model.DemandeWindowInstanceProxy;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.ReponseMediator;
import org.valnorex.socle.fmk.ria.ihm.form.BaseForm;
import org.valnorex.socle.fmk.ria.ihm.form.FormLayout;
import org.valnorex.socle.fmk.ria.ihm.form.field.CheckBox;
import org.valnorex.socle.fmk.ria.ihm.form.field.DateField;
import org.valnorex.socle.fmk.ria.ihm.form.field.Radio;
import org.valnorex.socle.fmk.ria.ihm.form.field.RadioGroup;
import org.valnorex.socle.fmk.ria.ihm.form.field.TextArea;
import org.valnorex.socle.fmk.ria.ihm.form.field.TextField;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.ManagedBaseTabView;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;
import org.valnorex.socle.fmk.ria.ihm.validator.HoraireValidator;

public class ReponseView extends ManagedBaseTabView<ReponseMediator> {



    /**
     * Created with auto-binding at the end of getContent(), after every field and the jira
     * fieldset are in the form, so all named fields are covered.
     */
    private FormBinding formBinding;

    private DateField dateField;

    private TextArea fieldArea;

    /**
     * Holds the request id set by bind(); its DOM id is DEMANDE_ID.
     */
    private HiddenField<String> hiddenField;

    /**
     * Holds the closure time as "HH:mm:ss" text, checked by HoraireValidator.
     */
    private TextField<String> clotureTime;

    /**
     * statusMail is static and points at the mail status of the view that last sent a mail (or was
     * last built); the static helper mailSucces acts on it.
     */
    private FieldSet jira;

    /**
     * Named "jira" so the form binding fills it from the model's "jira" property; each change is
     * forwarded to the mediator.
     */
    private CheckBox checkBoxJira;

    private static String DEMANDE_ID = "DEMANDE_ID";

    private Button envoyerMail;

    private static Html statusMail;

    /**
     * Solution text read in bind(), kept in a field so the asynchronous mail-button callback can
     * check it later.
     */
    private String reponseValue;

    /**
     * Static so the static messageBoxWait() can read its messages without an instance.
     */
    private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

    /**
     * 24-hour pattern with seconds: a time of 2:05:09 pm formats as "14:05:09".
     */
    private static DateTimeFormat dateTimeFormat = DateTimeFormat.getFormat("HH:mm:ss");

    /**
     * Only the last wait box opened is remembered, so one close matches one open across all
     * instances.
     */
    private static MessageBox messageProgressBar;

    @Override
    public Component getContent() {
        ConstantesServices constantes = ConstantesProvider.getConstantes();
        setId("reponse");
        setText(constantes.reponseViewOngletTitre());

        // The item ids "baseFormSolution", "fieldSetSolution", "mainSolution", "colSolution" and
        // "resolution" form the lookup path that bind() and isResolu() follow to reach the radio
        // group, so they must stay in step.
        BaseForm form = new BaseForm();
        form.setWidth("100%");
        form.setHeight("100%");
        form.setItemId("baseFormSolution");
        form.setLayout(new FlowLayout());
        form.setScrollMode(Style.Scroll.AUTO);
        form.setHeaderVisible(false);
        form.setFrame(false);

        FieldSet fieldSet = new FieldSet();
        fieldSet.setItemId("fieldSetSolution");
        fieldSet.setHeading(constantes.reponseViewOngletTitre());

        hiddenField = new HiddenField();
        hiddenField.setId(DEMANDE_ID);
        fieldSet.add((Widget) hiddenField);

        LayoutContainer mainHaut = new LayoutContainer(new TableLayout(3));
        mainHaut.setAutoWidth(true);
        mainHaut.setAutoHeight(true);

        LayoutContainer colHaut1 = new LayoutContainer();
        // This column reuses the item id "colSolution", but it sits in mainHaut, not in
        // "mainSolution", so the lookup under mainSolution still reaches the radio-group column.
        colHaut1.setItemId("colSolution");
        FormLayout flHaut = new FormLayout();
        flHaut.setLabelPad(0);
        flHaut.setDefaultWidth(600);
        colHaut1.setLayout(flHaut);
        fieldArea = new TextArea();
        fieldArea.setFieldLabel(constantes.reponseViewLabelSolutionApportee());
        // The name "solution" makes the form binding fill the text area from the model's
        // "solution" property.
        fieldArea.setName("solution");
        fieldArea.setHeight(150);
        colHaut1.add(fieldArea);

        LayoutContainer colHaut2 = new LayoutContainer();
        FormLayout flHaut2 = new FormLayout();
        flHaut2.setLabelPad(5);
        flHaut2.setLabelWidth(60);
        flHaut2.setDefaultWidth(700);
        colHaut2.setLayout(flHaut2);

        LayoutContainer layoutContainer = new LayoutContainer();

        TableLayout tl = new TableLayout(4);
        layoutContainer.setLayout(tl);
        layoutContainer.add(new LabelField("&nbsp;&nbsp;&nbsp;&nbsp;"));

        // Each view keeps its own icon in a final local, and the click handler re-points the
        // static statusMail at it, so mailSucces() updates the view that sent the mail.
        final Html statusMailVue = new Html("");
        statusMail = statusMailVue;
        envoyerMail = new Button(constantes.demandeReponse());
        // Starts hidden; bind() shows it only when the server call afficheBoutonEnvoyerMail
        // returns true.
        envoyerMail.setVisible(false);
        envoyerMail.setEnabled(true);
        envoyerMail.addListener(Events.Select, new SelectionListener<ComponentEvent>() {
            public void componentSelected(ComponentEvent ce) {
                statusMail = statusMailVue;
                // The wait box opens before the notification is sent, and mailSucces() closes it
                // through messageBoxWait(false).
                messageBoxWait(true);
                mediator
                                .sendNotification(VisualiserModuleManager.ENVOI_MAIL,
                                                null,
                                                null);
            }
        });

        envoyerMail.setArrowAlign(Style.ButtonArrowAlign.BOTTOM);

        layoutContainer.add(envoyerMail);
        layoutContainer.add(new LabelField("&nbsp;&nbsp;&nbsp;&nbsp;"));
        layoutContainer.add(statusMail);

        colHaut2.add(layoutContainer);

        mainHaut.add(colHaut1);
        mainHaut.add(colHaut2);

        fieldSet.add((Widget) mainHaut);

        LayoutContainer main = new LayoutContainer(new ColumnLayout());
        main.setItemId("mainSolution");
        main.setAutoWidth(true);
        main.setAutoHeight(true);

        LayoutContainer col = new LayoutContainer();
        col.setItemId("colSolution");
        FormLayout fl = new FormLayout();
        fl.setLabelPad(0);
        fl.setDefaultWidth(50);
        col.setLayout(fl);

        Radio radio1 = new Radio();
        radio1.setBoxLabel("Oui");
        radio1.setName("oui");
        radio1.setItemId("oui");
        // When "Oui" turns on, date, time and solution become required and date and time take the
        // current moment. When it turns off, they become optional and are cleared. Firing Change
        // afterwards lets the fields' own Change listeners, such as the date listener added at the
        // end of getContent(), react to the values set here.
        radio1.addListener(Events.Change, new Listener<FieldEvent>() {

            @Override
            public void handleEvent(FieldEvent be) {

                Radio radio = (Radio) be.getField();
                if (radio != null) {
                    if (((Boolean) radio.getValue()).booleanValue()) {
                        clotureTime.setAllowBlank(false);
                        dateField.setAllowBlank(false);
                        fieldArea.setAllowBlank(false);
                        if (dateField != null) {
                            dateField.setValue(new Date());
                            clotureTime.setValue(dateTimeFormat.format(new Date()));
                            // Setting the raw value too makes the text box display the formatted
                            // time, not only store it.
                            clotureTime.setRawValue(dateTimeFormat.format(new Date()));
                            clotureTime.fireEvent(Events.Change);
                        }
                    }
                    else {
                        clotureTime.setAllowBlank(true);
                        dateField.setAllowBlank(true);
                        fieldArea.setAllowBlank(true);
                        clotureTime.setValue(null);
                        dateField.setValue(null);
                        clotureTime.fireEvent(Events.Change);
                        dateField.fireEvent(Events.Change);

                    }
                }
            }

        });

        Radio radio2 = new Radio();
        radio2.setBoxLabel("Non");
        radio2.setName("non");
        radio2.setItemId("non");
        // "Non" is the original value, so a fresh or reset group starts with the request marked
        // unresolved.
        radio2.setOriginalValue(true);

        // The radios are named "oui" and "non"; bind() and isResolu() use these names to select
        // and test them.
        RadioGroup fieldRadioGroup = new RadioGroup("resolution");
        fieldRadioGroup.setFieldLabel(constantes.reponseViewLabelResolution());
        fieldRadioGroup.add(radio1);
        fieldRadioGroup.add(radio2);
        fieldRadioGroup.setOrientation(Style.Orientation.VERTICAL);
        fieldRadioGroup.setName("resolution");
        fieldRadioGroup.setItemId("resolution");

        // Any user change in the group, date or time marks the static dirty flag, which every
        // ReponseView shares.
        fieldRadioGroup.addListener(Events.OnChange, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {

                setDirty(true);

            }
        });

        col.add(fieldRadioGroup);
        main.add(col, new ColumnData(170.0));

        col = new LayoutContainer();
        col.setItemId("col2Solution");
        fl = new FormLayout();
        fl.setLabelPad(0);
        fl.setDefaultWidth(100);
        col.setLayout(fl);

        dateField = new DateField();
        dateField.setFieldLabel(constantes.reponseViewLabelDateCloture());
        dateField.setName("clotureDt");
        dateField.setItemId("clotureDt");
        dateField.addListener(Events.OnChange, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {

                setDirty(true);

            }
        });

        col.add(dateField);
        main.add(col, new ColumnData(250.0));

        col = new LayoutContainer();
        col.setItemId("col3Solution");
        fl = new FormLayout();
        fl.setLabelPad(0);
        fl.setDefaultWidth(60);
        fl.setLabelWidth(55);
        col.setLayout(fl);

        clotureTime = new TextField<String>();
        clotureTime.setFieldLabel(constantes.reponseViewLabelA());
        clotureTime.setName("clotureTime");

        // Rejects closure times the HoraireValidator does not accept, showing the localized
        // "invalid" message.
        clotureTime.setValidator(new HoraireValidator(constantes.horaireValidatorNonValide()));

        clotureTime.addListener(Events.OnChange, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {

                setDirty(true);

            }
        });

        col.add(clotureTime);
        main.add(col, new ColumnData(200.0));

        fieldSet.add((Widget) main);

        form.add((Widget) fieldSet);

        jira = supportJira();
        form.add((Widget) jira);

        formBinding = new FormBinding(form, true);

        // Added after the binding is built. Whenever the date gets a value, the time is reset to
        // the current clock time, so picking a date at 14:05:09 fills "14:05:09". Clearing the
        // date clears the time.
        dateField.addListener(Events.Change, new Listener<FieldEvent>() {

            @Override
            public void handleEvent(FieldEvent be) {

                DateField dateFieldSe = (DateField) be.getField();
                if (dateFieldSe != null) {
                    if (dateFieldSe.getValue() != null) {
                        clotureTime.setValue(dateTimeFormat.format(new Date()));
                        clotureTime.setRawValue(dateTimeFormat.format(new Date()));
                        clotureTime.fireEvent(Events.Change);

                    }
                    else {
                        clotureTime.setValue(null);
                    }

                }

            }

        });

        return form;

    }

    /**
     * With true, opens a new wait box and remembers it, replacing any earlier reference. With
     * false, closes the remembered box, if one was ever opened.
     */
    public static void messageBoxWait(boolean afficheBln) {
        // on affiche la MessageBox qui dit d'attendre
        if (afficheBln) {
            messageProgressBar =
                            MessageBox.wait("",
                                            CONSTANTES.messageMailDemandeMessage(),
                                            CONSTANTES.messageMailDemandeProgressBar());
            messageProgressBar.show();

        }
        // on fait disparaitre cette MessageBox
        else if (messageProgressBar != null) {
            messageProgressBar.close();
        }

    }

    /**
     * Builds the support fieldset as a two-column table. The checkbox spans two rows on the left,
     * beside a normal label and an italic label.
     */
    private FieldSet supportJira() {
        FieldSet jira = new FieldSet();
        ConstantesServices constantes = ConstantesProvider.getConstantes();

        jira.setHeading(constantes.jiraTitreSupport());

        TableLayout tableLayout = new TableLayout(2);

        jira.setLayout(tableLayout);
        checkBoxJira = new CheckBox();
        checkBoxJira.setName("jira");
        checkBoxJira.setItemId("jira");
        checkBoxJira.setId("jira");

        checkBoxJira.setStyleAttribute("padding-right", "15px");
        checkBoxJira.addListener(Events.Change, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {

                // Passes the checkbox's new checked state to the mediator on each change.
                mediator.jiraCocher((Boolean) checkBoxJira.getValue());
            }
        });
        TableData tableData = new TableData();
        tableData.setRowspan(2);
        tableData.setVerticalAlign(Style.VerticalAlignment.TOP);
        jira.add(checkBoxJira, tableData);
        jira.add((Widget) new LabelField(constantes.jiraTitreCheckBoxRemonter()));

        LabelField labelField = new LabelField(constantes.jiraTitreRemonterItalique());
        labelField.setStyleAttribute("font-style", "italic");
        jira.add((Widget) labelField);

        return jira;
    }

    /**
     * Keys of the map returned by getSolution().
     */
    public static final String MAP_CLEF_SOLUTION = "MAP_CLEF_SOLUTION";

    public static final String MAP_CLEF_DATE = "MAP_CLEF_DATE";

    public static final String MAP_CLEF_CLOTURE_TM = "MAP_CLEF_CLOTURE_TM";

    /**
     * Reads the current solution, closure date and closure time without validating them, so any
     * entry may be null. For example, "Non" leaves date and time null.
     */
    public Map<String, Object> getSolution() {
        Map<String, Object> map = new HashMap<String, Object>();
        String solution = (String) fieldArea.getValue();

        map.put(MAP_CLEF_SOLUTION, solution);

        Date date = (Date) dateField.getValue();

        map.put(MAP_CLEF_DATE, date);

        String clotureTm = (String) clotureTime.getValue();
        map.put(MAP_CLEF_CLOTURE_TM, clotureTm);

        return map;
    }

    /**
     * The radio is set before the form binding runs: an etatId whose text is "4" selects "oui",
     * any other value selects "non", and a missing etatId leaves the group as it was.
     */
    public void bind(final ModelData demandeDto) {


            LayoutContainer layout =
                            (LayoutContainer) ((FieldSet) ((BaseForm) getItemByItemId("baseFormSolution"))
                                            .getItemByItemId("fieldSetSolution")).getItemByItemId("mainSolution");

            RadioGroup radioGrp =
                            (RadioGroup) ((LayoutContainer) layout.getItemByItemId("colSolution")).getItemByItemId("resolution");

            if (demandeDto.get("etatId") != null) {
                if (demandeDto.get("etatId").toString().equals("4")) {
                    radioGrp.setValeurRadio(true, "oui");
                }
                else {
                    radioGrp.setValeurRadio(true, "non");

                }
            }
        formBinding.bind(demandeDto );
            // The model holds the closure time as a Date, and it is reformatted here as "HH:mm:ss"
            // text for the text field after binding.
            Date clotureT = (Date) demandeDto.get("clotureTime");
            if (clotureT != null) {
                clotureTime.setValue(dateTimeFormat.format(clotureT));
            }
            // The checkbox is disabled once the model's "jira" is true; that value must be a
            // non-null Boolean, or unboxing throws.
            checkBoxJira.setEnabled(!(Boolean) demandeDto.get("jira"));
            // The model's "id" must be a String, or the cast throws ClassCastException.
            hiddenField.setValue((String) demandeDto.get("id"));
            DemandeWindowInstanceProxy proxy = new DemandeWindowInstanceProxy();
            // The jira fieldset's visibility follows the server's answer for the request's
            // establishment id; on failure nothing changes. This call and the mail-button call
            // below complete in no fixed order.
            proxy
                            .afficheBoutonSupportDemande(((EtablissementBaseModel) demandeDto
                                            .get("etablissementBaseModel")).getId(),
                                            new AsyncCallback<Boolean>() {

                                                @Override
                                                public void onFailure(Throwable caught) {
                                                }

                                                @Override
                                                public void onSuccess(Boolean result) {
                                                    jira.setVisible(result);
                                                }

                                            });
            // Stored before the second call so its callback can see the solution text.
            reponseValue = (String) demandeDto.get("solution");
            proxy.afficheBoutonEnvoyerMail(new AsyncCallback<Boolean>() {

                @Override
                public void onFailure(Throwable caught) {
                    Log.error("Erreur afficheBoutonEnvoyerMail", caught, "Erreur technique");
                }

                @Override
                public void onSuccess(Boolean result) {
                    if (reponseValue != null && reponseValue != "") {
                        envoyerMail.setEnabled(true);
                    }
                    envoyerMail.setVisible(result);
                }

            });

        

    }

    /**
     * Returns true only when "oui" is selected, a date is set and is exactly of class Date, a time
     * is set, and the date field passes validation; for example, "oui" with a date but no time
     * gives false.
     */
    public boolean isResolu() {
        LayoutContainer layout =
                        (LayoutContainer) ((FieldSet) ((BaseForm) getItemByItemId("baseFormSolution"))
                                        .getItemByItemId("fieldSetSolution")).getItemByItemId("mainSolution");
        RadioGroup radioGrp =
                        (RadioGroup) ((LayoutContainer) layout.getItemByItemId("colSolution")).getItemByItemId("resolution");
        if (radioGrp.getValeurRadio("oui") && dateField.getValue() != null) {
            if (clotureTime.getValue() != null && ((Date) dateField.getValue()).getClass().equals(Date.class)
                            && dateField.isValid()) {
                return true;
            }
            else {
                return false;
            }

        }
        else {
            return false;
        }

    }

    /**
     * Closes the wait box and shows the ok icon in the view last pointed to by statusMail, then
     * clears the icon after 3 * 1000 = 3000 ms. statusMail must already be set by getContent().
     */
    public static void mailSucces() {
        messageBoxWait(false);
        statusMail.setVisible(true);
        statusMail.setHtml("<img src=\"images/icons/ok.png\"/>");

        Timer togglebuttonTimer = new Timer() {

            public void run() {

                statusMail.setHtml("");

            }

        };

        togglebuttonTimer.schedule(3 * 1000);

    }

    /**
     * Static and separate from the DescriptionView flag; every ReponseView reads and writes this
     * same value.
     */
    private static boolean dirty = false;

    public boolean isDirty() {
        return dirty;
    }

    public static void setDirty(boolean aDirty) {
        dirty = aDirty;
    }


}
