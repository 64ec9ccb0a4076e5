package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire;

import com.allen_sauer.gwt.log.client.Log;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseModel;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.HorizontalPanel;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.Radio;
import com.extjs.gxt.ui.client.widget.form.Validator;
import com.extjs.gxt.ui.client.widget.layout.TableData;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.AutresData;
import org.valnorex.services.ria.admin.api.services.data.ParentsData;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.model.EtablissementProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.AnnuaireProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.AutresInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ElevesInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ParentsView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.PersEducInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ProfsInfoView;
import org.valnorex.services.ria.admin.ihm.modules.validators.NomValidator;
import org.valnorex.socle.fmk.ria.ihm.form.field.DateField;
import org.valnorex.socle.fmk.ria.ihm.form.field.RadioGroup;
import org.valnorex.socle.fmk.ria.ihm.form.field.TextField;

/**
 *
 * Classe permettant de gérer la visu et les actions permettant d'administrer un bloc d'identité
 * de personne (Prof, Elève, Parent...)
 */
public class IdentiteFieldSet extends FieldSet {

  private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

  private boolean toutGriseBln = true;

  private boolean persProfBln = false;

  private Image imageOk = new Image("images/icons/ok.png");

  private Image imageOkScolarite = new Image("images/icons/ok.png");

  private Button boutonSuspendu;

  private Button nouveauMotDeButton;

  private TextField<String> alias;

  /**
   * The model of the person this field set shows, set by the constructors that take a model and by
   * setData. Handlers read it only when clicked, so they use the latest model set on this field set.
   */
  private BaseModel data;
  
  private Label labelCompte = new Label(CONSTANTES.elevesInfoViewTitreCompte());

  private Label labelLogin = new Label(CONSTANTES.elevesInfoViewTitreLogin());

  private RadioGroup groupRadio = new RadioGroup("compteValide");

  private TextField<String> fieldNom = new TextField<String>();

  private TextField<String> fieldPrenom = new TextField<String>();

  private DateField dateField = new DateField();

  private Button boutonSupprimer;

  private String retourSupprimer;

  public static final DateTimeFormat dtFormat = DateTimeFormat.getFormat("dd/MM/yyyy"); //$NON-NLS-1$

  private AnnuaireProxy annuaireProxy = new AnnuaireProxy();

  private static final String BOUTON_MDP_ENT = "BOUTON_MDP_ENT"; //$NON-NLS-1$

  private static final String BOUTON_MDP_SCOLARITE = "BOUTON_MDP_SCOLARITE"; //$NON-NLS-1$

  private static final String PANEL_BOUTON_MDP_ENT = "PANEL_BOUTON_MDP_ENT"; //$NON-NLS-1$

  private static final String PANEL_BOUTON_MDP_SCOLARITE = "PANEL_BOUTON_MDP_SCOLARITE"; //$NON-NLS-1$

  public Label getLabelLogin() {
    return labelLogin;
  }

  public TextField<String> getAlias() {
    return alias;
  }
  
  public Button getNouveauMotDeButton() {
    return nouveauMotDeButton;
  }

  /**
   * The model argument is not used here. toutGriseBln keeps its default of true, so name, first
   * name and birth date are created disabled, and the model stays unset until setData.
   */
  public IdentiteFieldSet(BaseModel baseModel) {
    creerVue();
  }

  public IdentiteFieldSet(boolean toutGriseBln, BaseModel baseModel) {
    this.toutGriseBln = toutGriseBln;
    this.data = baseModel;
    creerVue();
  }

  public IdentiteFieldSet(boolean toutGriseBln, BaseModel baseModel, boolean profPersEducBln) {
    this.toutGriseBln = toutGriseBln;
    this.data = baseModel;
    this.persProfBln = profPersEducBln;
    creerVue();
  }

  public Button getBoutonSuspendu() {
    return boutonSuspendu;
  }

  /**
   * Permet lors de l'action sur la suspension du compte de personne de changer en conséquence
   * les radios et le libellé du bouton de suspension.
   *
   * @param suspension true si le compte est suspendu, false s'il est actif
   */
  private void suspendrePersonne(final boolean suspension) {
    // Makes the field set visible before the label and radios are updated.
    this.show();
    if (suspension) {
      boutonSuspendu.setText(CONSTANTES.boutonSuspenduInactif());
      ((RadioGroup) getItemByItemId("STATUT_COMPTE_IDENTIFIE")).setValeurRadio(true, "suspendu"); //$NON-NLS-1$ //$NON-NLS-2$
      ((RadioGroup) getItemByItemId("STATUT_COMPTE_IDENTIFIE")).setValeurRadio(true, "suspendu"); //$NON-NLS-1$ //$NON-NLS-2$
    } else {
      boutonSuspendu.setText(CONSTANTES.boutonSuspenduActif());
      ((RadioGroup) getItemByItemId("STATUT_COMPTE_IDENTIFIE")).setValeurRadio(true, "actif"); //$NON-NLS-1$ //$NON-NLS-2$
    }
  }

  /**
   * Permet lors de l'action sur la suppression du compte de personne de rafraichir les
   * compteurs et la vue
   */
  private void supprimerPersonne() {
    // Matching uses ==, so retourSupprimer must be the very String returned by getName() on the
    // view class. Any other value skips every branch, and only the final COMPTEUR_SUPPRIMER
    // notification is sent.
    if (retourSupprimer == ElevesInfoView.class.getName()) {
      annuaireProxy.sendNotification(EtablissementProxy.COMPTEUR_ELEVE,
              EtablissementView.getEtablisementDto().getId(), null);
      ((ElevesInfoView) this.getParent().getParent()).mettreEnModeConsultation();
    } else if (retourSupprimer == ProfsInfoView.class.getName()) {
      annuaireProxy.sendNotification(EtablissementProxy.COMPTEUR_ENSEIGNANT,
              EtablissementView.getEtablisementDto().getId(), null);
      ((ProfsInfoView) this.getParent().getParent()).mettreEnModeConsultation();
    } else if (retourSupprimer == PersEducInfoView.class.getName()) {
      annuaireProxy.sendNotification(EtablissementProxy.COMPTEUR_PERSONNEL,
              EtablissementView.getEtablisementDto().getId(), null);
      ((PersEducInfoView) this.getParent().getParent()).mettreEnModeConsultation();
    } else if (retourSupprimer == ParentsView.class.getName()) {
      annuaireProxy.sendNotification(EtablissementProxy.COMPTEUR_PARENT,
              EtablissementView.getEtablisementDto().getId(), null);
      ((ParentsView) this.getParent().getParent()).mettreEnModeConsultation();
    } else if (retourSupprimer == AutresInfoView.class.getName()) {
      annuaireProxy.sendNotification(EtablissementProxy.COMPTEUR_AUTRE,
              EtablissementView.getEtablisementDto().getId(), null);
      annuaireProxy.sendNotification(EtablissementProxy.COMPTEUR_DOSSIER_AUTRE,
              EtablissementView.getEtablisementDto().getId(), null);
      // This view sits one level deeper than the other views, so it is reached through three
      // getParent() calls. Changing the nesting of containers breaks this cast.
      AutresInfoView autresInfoView = ((AutresInfoView) this.getParent().getParent().getParent());
      autresInfoView.rafraichirAutresData(new AutresData());
      autresInfoView.enablePanel(false);
    }
    // Sent in every case, after any per-type counter notification.
    annuaireProxy.sendNotification(EtablissementProxy.COMPTEUR_SUPPRIMER,
            EtablissementView.getEtablisementDto().getId(), null);
  }


  /**
   * statut must not be null. Values other than "suspendu" are used directly as the radio name to
   * select, e.g. "actif", "inactif" or "supprimer".
   */
  public void setStatutCompte(String statut) {
    if (!statut.equals("suspendu")) {
      ((RadioGroup) getItemByItemId("STATUT_COMPTE_IDENTIFIE")).setValeurRadio(true, statut);
      boutonSuspendu.setText(CONSTANTES.boutonSuspenduActif());

    } else {
      suspendrePersonne(true);
    }
  }

  public HorizontalPanel getPanelNouveauMotDeButtonScolarite() {
    return ((HorizontalPanel) getItemByItemId(PANEL_BOUTON_MDP_SCOLARITE));
  }

  /**
   * Mise en page de la vue principale
   */
  private void creerVue() {
    setHeading(CONSTANTES.elevesInfoViewTitre());
    setCollapsible(false);
    // Six columns per row. Row 1: three label and field pairs, 3 × 2 = 6. Row 2: login label 1 +
    // alias 2 + ENT panel 3 = 6, or 1 + 2 + 1 + scolarité panel 2 = 6 when persProfBln. Row 3:
    // account label 1 + radios 2 + suspend button 2 + delete button 1 = 6. Any colspan change must
    // keep each row at 6.
    final TableLayout tableLayout = new TableLayout(6);
    tableLayout.setWidth("100%");
    setLayout(tableLayout);
    TableData tableData2;
    tableData2 = new TableData();
    tableData2.setPadding(1);
    add(new Label(CONSTANTES.elevesInfoViewTitreNom()));
    fieldNom.setName("nom");
    fieldNom.setWidth("180");
    fieldNom.setValidator(NomValidator.getInstance());
    if (toutGriseBln) {
      fieldNom.disable();
    }
    add(fieldNom, tableData2);
    add(new Label(CONSTANTES.elevesInfoViewTitrePrenom()), tableData2);
    // Replaces the instance created by the field initializer, so only this instance is configured
    // and added.
    fieldPrenom = new TextField<String>();
    fieldPrenom.setName("prenom");
    fieldPrenom.setWidth("180");
    fieldPrenom.setAllowBlank(false);
    fieldPrenom.setValidator(NomValidator.getInstance());
    if (toutGriseBln) {
      fieldPrenom.disable();
    }
    add(fieldPrenom, tableData2);
    add(new Label(CONSTANTES.elevesInfoViewTitreDateNaissance()), tableData2);
    dateField.setName("dateNaissance"); //$NON-NLS-1$
    dateField.setWidth(100);
    dateField.getPropertyEditor().setFormat(dtFormat);
    dateField.setAllowBlank(false);
    dateField.setValidator(new Validator() {

      public String validate(Field<?> field, String value) {
        // Verification de la date de naissance
        if (value != null && !"".equals(value)) { //$NON-NLS-1$
          Date dt = null;
          try { // verifie que la date est correcte
            // Expects dd/MM/yyyy, e.g. "31/12/2001". Text that does not parse returns the
            // invalid-date message.
            dt = dtFormat.parse(value);
          } catch (final Exception ex) {
            return CONSTANTES.AjoutUserAlertDateDeNaissance();
          }
          // Verification que la date saisie n'est pas ulterieure a aujourd'hui
          if (dt.after(new Date())) {
            return CONSTANTES.erreurDateDeNaissanceUlterieureAujourdhui();
          }
        }
        return null;
      }
    });
    if (toutGriseBln) {
      dateField.disable();
    }
    add(dateField, tableData2);
    add(labelLogin, tableData2);
    alias = new TextField<String>();
    alias.setName("alias");
    alias.setItemId("alias");
    alias.setWidth("300");
    alias.setAllowBlank(false);
    alias.setValidator(new Validator() {

      public String validate(Field<?> field, String value) {
        // Spaces are removed before measuring. "jean dupont" counts as 10 characters, and a value
        // made only of spaces becomes empty and is rejected. The accepted length is 1 to 72.
        value = value.replaceAll(" ", "");
        if (value == null || value.length() > 72 || value.length() <= 0) {
          return CONSTANTES.loginInvalide();
        } else {
          return null;
        }
      }
    });
    TableData tableData = new TableData();
    tableData.setColspan(2);
    tableData.setPadding(1);
    add(alias, tableData);
    tableData = new TableData();
    // One column here leaves two for the scolarité panel added below. Three columns fill the row
    // when that panel is absent.
    if (persProfBln) {
      tableData.setColspan(1);
    } else {
      tableData.setColspan(3);
    }
    tableData.setPadding(1);
    
    
    nouveauMotDeButton = new Button();
    imageOk.setVisible(false);
    nouveauMotDeButton.setWidth("100px");
    nouveauMotDeButton.setText(CONSTANTES.elevesInfoViewTitreNouveauMotPasse());
    nouveauMotDeButton.setItemId(BOUTON_MDP_ENT);
    // Starts with the listener that only shows the inactive-account message.
    // rendreBoutonMdpEntScolarite later swaps in the generating listener.
    nouveauMotDeButton.addSelectionListener(getListenerMdpEntInactif());
    HorizontalPanel panel = new HorizontalPanel();
    panel.setLayout(new TableLayout(2));
    panel.add(nouveauMotDeButton);
    // This literal must equal PANEL_BOUTON_MDP_ENT, because rendreBoutonMdpEntScolarite looks the
    // panel up through that constant.
    panel.setItemId("PANEL_BOUTON_MDP_ENT");
    TableData table = new TableData();
    table.setVerticalAlign(Style.VerticalAlignment.BOTTOM);
    table.setPadding(5);
    panel.add(imageOk, table);
    add(panel, tableData);
    
    
    // The scolarité panel exists only when persProfBln is set. Otherwise its lookup by item id
    // returns null, and callers of getPanelNouveauMotDeButtonScolarite and
    // rendreBoutonMdpEntScolarite must allow for that.
    if (persProfBln) {
      Button nouveauMotDeButtonScolarite = new Button();
      nouveauMotDeButtonScolarite.setWidth("100px");
      nouveauMotDeButtonScolarite.setText(CONSTANTES.profsInfoViewMotDePasseScolarite());
      nouveauMotDeButtonScolarite.setItemId(BOUTON_MDP_SCOLARITE);
      nouveauMotDeButtonScolarite.addSelectionListener(getListenerMdpScolariteInactif());
      panel = new HorizontalPanel();
      panel.setLayout(new TableLayout(2));
      panel.setItemId("PANEL_BOUTON_MDP_SCOLARITE");
      panel.add(nouveauMotDeButtonScolarite);
      table = new TableData();
      table.setVerticalAlign(Style.VerticalAlignment.BOTTOM);
      table.setHorizontalAlign(Style.HorizontalAlignment.RIGHT);
      table.setPadding(5);
      table.setColspan(2);
      imageOkScolarite.setVisible(false);
      panel.add(imageOkScolarite, table);
      tableData = new TableData();
      tableData.setColspan(2);
      tableData.setHorizontalAlign(Style.HorizontalAlignment.RIGHT);
      add(panel, tableData);
    }

    final Radio radio1 = new Radio();
    radio1.setBoxLabel(CONSTANTES.elevesInfoViewTitreActif());
    radio1.setName("actif");
    radio1.setItemId("actif");
    radio1.setEnabled(false);

    final Radio radio2 = new Radio();
    radio2.setBoxLabel(CONSTANTES.elevesInfoViewTitreInactif());
    radio2.setName("inactif");
    radio2.setItemId("inactif");
    // A new view starts with "inactif" checked and every radio disabled. Only code changes the
    // status.
    radio2.setValue(true);
    radio2.setEnabled(false);

    final Radio radio3 = new Radio();
    radio3.setBoxLabel(CONSTANTES.elevesInfoViewTitreSuspendu());
    radio3.setName("suspendu");
    radio3.setItemId("suspendu");
    radio3.setId("suspendu");
    radio3.setValue(false);
    radio3.setEnabled(false);


    final Radio radio4 = new Radio();
    radio4.setBoxLabel(CONSTANTES.radioSupprime());
    radio4.setName("supprimer");
    radio4.setItemId("supprimer");
    radio4.setValue(false);
    radio4.setEnabled(false);

    add(labelCompte, tableData2);
    groupRadio.setName("STATUT_COMPTE_IDENTIFIE");
    groupRadio.setItemId("STATUT_COMPTE_IDENTIFIE");
    groupRadio.add(radio1);
    groupRadio.add(radio2);
    groupRadio.add(radio3);
    groupRadio.add(radio4);
    tableData = new TableData();
    tableData.setColspan(2);
    tableData.setPadding(1);
    add(groupRadio, tableData);
    tableData = new TableData();
    tableData.setColspan(2);
    tableData.setPadding(1);

    // gestion du bouton suspendre
    boutonSuspendu = new Button(CONSTANTES.boutonSuspenduActif());
    boutonSuspendu.addSelectionListener(new SelectionListener<ButtonEvent>() {

      @Override
      public void componentSelected(final ButtonEvent ce) {

        // While "inactif" is checked, the suspend button only shows a message and sends no
        // request.
        if (radio2.getValue()) {
          final String message2 = CONSTANTES.messageSuspensionImpossibleCompteInactif();
          MessageBox.info(CONSTANTES.boutonSuspenduActif(), message2, null);
          return;
        }
        // Suspendre ou rétablir le compte de la personne
        final boolean suspenduActif = radio3.getValue();
        String message = "";
        if (!suspenduActif) {
          message = CONSTANTES.messageSuspensionActif();
        } else {
          message = CONSTANTES.messageSuspensionInactif();
        }
        MessageBox.confirm(CONSTANTES.messageBoxConfirmationTitle(), message,
                new Listener<MessageBoxEvent>() {

                  public void handleEvent(final MessageBoxEvent bte) {
                    // Only the "yes" button goes on. Any other choice closes the box and changes
                    // nothing.
                    if (bte.getButtonClicked().getItemId().equals("yes")) {
                      annuaireProxy.suspensionParPersonne(!suspenduActif, (String) data.get("id"),
                              new AsyncCallback<Boolean>() {

                                // On failure, the radios and the button label stay as they were.
                                public void onFailure(final Throwable caught) {
                                }

                                public void onSuccess(final Boolean result) {
                                  // The display follows the server's answer rather than the
                                  // request. A false result shows the account as suspended, and
                                  // true shows it as active.
                                  suspendrePersonne(!result);
                                }
                              });
                    }
                  }
                });
      }
    });

    add(boutonSuspendu, tableData);
    tableData = new TableData();
    tableData.setColspan(2);
    tableData.setPadding(1);
    boutonSupprimer = new Button(CONSTANTES.BoutonSupprimer());
    boutonSupprimer.addSelectionListener(new SelectionListener<ButtonEvent>() {

      @Override
      public void componentSelected(final ButtonEvent ce) {

        final String message = CONSTANTES.MessageSupprimer();
        MessageBox.confirm(CONSTANTES.messageBoxConfirmationTitle(), message, new Listener<MessageBoxEvent>() {

          public void handleEvent(final MessageBoxEvent bte) {
            if (bte.getButtonClicked().getItemId().equals("yes")) {
              // The id is read from this field set's model when the user confirms, not when the
              // button was built.
              final String personneIdStr = (String) data.get("id");
              final AsyncCallback<Boolean> suppressionCallBack = new AsyncCallback<Boolean>() {
                public void onFailure(final Throwable caught) {
                }

                // Runs on any successful reply, whatever the Boolean holds.
                public void onSuccess(final Boolean result) {
                  supprimerPersonne();
                }
              };
              // For a parent, links to pupils are checked first. If links exist, a second
              // confirmation is required before deleting. If the check fails, the error is only
              // logged and nothing is deleted.
              if (data instanceof ParentsData) {
                annuaireProxy.hasLiensAvecEleve(personneIdStr, new AsyncCallback<Boolean>() {
                  public void onFailure(final Throwable caught) {
                    Log.error("Erreur lors de la verification de la presence d'eleves sur le parent", caught); //$NON-NLS-1$
                  }

                  public void onSuccess(final Boolean result) {
                    if (result) {
                      MessageBox.confirm(CONSTANTES.messageBoxConfirmationTitle(),
                              CONSTANTES.hasLiensAvecAlerteMessageSupprimer(), new Listener<MessageBoxEvent>() {
                        public void handleEvent(final MessageBoxEvent msgEvent) {
                          if (msgEvent.getButtonClicked().getItemId().equals("yes")) {
                            annuaireProxy.supprimerPersonne(personneIdStr, suppressionCallBack);
                          }
                        }
                      });
                    } else {
                      annuaireProxy.supprimerPersonne(personneIdStr, suppressionCallBack);
                    }
                  }
                });

              } else {
                annuaireProxy.supprimerPersonne(personneIdStr, suppressionCallBack);
              }
            }
          }
        });
      }

    });

    add(boutonSupprimer);
  }

  /**
   * Listener du bouton d'édition d'un nouveau mot de passe par service E.N.T lorsque le
   * compte de la personne est actif.
   */
  private SelectionListener<ButtonEvent> getListenerMdpEnt() {
    return new SelectionListener<ButtonEvent>() {
      @Override
      public void componentSelected(final ButtonEvent ce) {
        // The model must hold an Integer under "TYPE_PERSONNE_FIELD", or the cast throws before
        // any request is sent.
        annuaireProxy.genererNouveauMotDePassePersonne((String) data.get("id"),
                (Integer) data.get("TYPE_PERSONNE_FIELD"), new AsyncCallback<Boolean>() {

          public void onFailure(final Throwable caught) {
          }

          public void onSuccess(final Boolean result) {
            /*
             * affichage d'un coche verte si le changement de mot de passe a bien été effectué
             */
            imageOk.setVisible(result);

          }
        });

      }
    };
  }

  /**
   * Listener du bouton d'édition d'un nouveau mot de passe par service Scolarité lorsque le
   * compte de la personne est actif.
   */
  private SelectionListener<ButtonEvent> getListenerMdpScolarite() {
    return new SelectionListener<ButtonEvent>() {
      @Override
      public void componentSelected(final ButtonEvent ce) {
        annuaireProxy.genererNouveauMotDePasseScolarite((String) data.get("id"),
                (Integer) data.get("TYPE_PERSONNE_FIELD"), new AsyncCallback<Boolean>() {

          public void onFailure(final Throwable caught) {
          }

          public void onSuccess(final Boolean result) {
            /*
             * affichage d'un coche verte si le changement de mot de passe a bien été effectué
             */

            imageOkScolarite.setVisible(result);

          }
        });

      }
    };
  }

  /**
   * Permet d'afficher une boite de dialogue pour indiquer à l'administrateur que tant que le compte
   * d'une personne est pas actif,il n'est pas possible d'éditer un nouveau mot de passe par service
   * E.N.T .
   */
  private SelectionListener<ButtonEvent> getListenerMdpEntInactif() {
    return new SelectionListener<ButtonEvent>() {
      @Override
      public void componentSelected(final ButtonEvent ce) {

        final String message = CONSTANTES.messageCompteInactifEnt();
        MessageBox.info(CONSTANTES.elevesInfoViewTitreNouveauMotPasse(), message, null);
      }
    };
  }

  /**
   * Permet d'afficher une boite de dialogue pour indiquer à l'administrateur que le service
   * scolarité n'est pas actif pour éditer un nouveau mot de passe.
   */
  private SelectionListener<ButtonEvent> getListenerScolariteInactif() {
    return new SelectionListener<ButtonEvent>() {
      @Override
      public void componentSelected(final ButtonEvent ce) {

        final String message3 = CONSTANTES.messageScolariteInactif();

        MessageBox.info(CONSTANTES.elevesInfoViewTitreNouveauMotPasse(), message3, null);

      }
    };
  }

  /**
   * Permet d'afficher une boite de dialogue pour indiquer à l'administrateur que tant que le compte
   * d'une personne est pas actif,il n'est pas possible d'éditer un nouveau mot de passe par le
   * service scolarité.
   */
  private SelectionListener<ButtonEvent> getListenerMdpScolariteInactif() {
    return new SelectionListener<ButtonEvent>() {
      @Override
      public void componentSelected(final ButtonEvent ce) {

        final String message = CONSTANTES.messageCompteInactifScolarite();
        MessageBox.info(CONSTANTES.profsInfoViewMotDePasseScolarite(), message, null);
      }
    };
  }

  /**
   * Permet d'activer ou de désactiver les boutons d'édition de mot de passe par service E.N.T et
   * scolarité.
   * 
   * @param actifBln
   *          true si le compte de la personne est actif, false dans le cas inverse
   * @param scolariteBln
   *          true si le service scolarité est actif, false dans le cas inverse
   */
  public void rendreBoutonMdpEntScolarite(final boolean actifBln, final boolean scolariteBln) {
    // The ENT panel always exists. The scolarité panel is null unless persProfBln was set at
    // construction.
    HorizontalPanel panelEnt = ((HorizontalPanel) getItemByItemId(PANEL_BOUTON_MDP_ENT));
    HorizontalPanel panelScolarite = ((HorizontalPanel) getItemByItemId(PANEL_BOUTON_MDP_SCOLARITE));
    // Listeners are removed before one is added, so each button keeps exactly one click action.
    if (actifBln) {
      // le bouton associé au service 'ENT' est actif.
      ((Button) panelEnt.getItemByItemId(BOUTON_MDP_ENT)).removeAllListeners();
      ((Button) panelEnt.getItemByItemId(BOUTON_MDP_ENT)).addSelectionListener(getListenerMdpEnt());
      // When the account is inactive, scolariteBln is ignored and both buttons only show
      // inactive-account messages.
      if (panelScolarite != null) {

        if (!scolariteBln) {
          panelScolarite = ((HorizontalPanel) getItemByItemId(PANEL_BOUTON_MDP_SCOLARITE));
          Button buttonScolarite = ((Button) panelScolarite.getItemByItemId(BOUTON_MDP_SCOLARITE));
          buttonScolarite.removeAllListeners();
          buttonScolarite.addSelectionListener(getListenerScolariteInactif());

        }
        // sinon le bouton associé au service 'scolarité' est actif.
        else {
          ((Button) panelScolarite.getItemByItemId(BOUTON_MDP_SCOLARITE)).removeAllListeners();
          ((Button) panelScolarite.getItemByItemId(BOUTON_MDP_SCOLARITE)).addSelectionListener(getListenerMdpScolarite());
        }
      }
    } else {
      ((Button) panelEnt.getItemByItemId(BOUTON_MDP_ENT)).removeAllListeners();
      ((Button) panelEnt.getItemByItemId(BOUTON_MDP_ENT)).addSelectionListener(getListenerMdpEntInactif());
      if (panelScolarite != null) {
        ((Button) panelScolarite.getItemByItemId(BOUTON_MDP_SCOLARITE)).removeAllListeners();
        ((Button) panelScolarite.getItemByItemId(BOUTON_MDP_SCOLARITE)).addSelectionListener(getListenerMdpScolariteInactif());
      }
    }
  }

  /**
   * Returns false when the group has no radio with item id "actif".
   */
  public boolean getRadioCompteActif() {
    final RadioGroup radioGroup = (RadioGroup) getItemByItemId("STATUT_COMPTE_IDENTIFIE");
    final List<Field<?>> radioList = radioGroup.getAll();
    final Iterator<Field<?>> iterator = radioList.iterator();
    while (iterator.hasNext()) {
      final Radio radio = (Radio) iterator.next();
      if (radio.getItemId().equals("actif")) {
        return (Boolean) radio.getValue();
      }
    }
    return false;
  }

  /**
   *
   * @return true si le radio "actif" du groupe de la page publique est coché
   */
  public boolean getRadioPagePubliqueActif() {
    // Needs a RadioGroup with item id "PAGE_PUBLIQUE_FIELD" in this field set. creerVue adds none,
    // so it must be present before this is called.
    final RadioGroup radioGroup = (RadioGroup) getItemByItemId("PAGE_PUBLIQUE_FIELD");
    final List<Field<?>> radioList = radioGroup.getAll();
    final Iterator<Field<?>> iterator = radioList.iterator();
    while (iterator.hasNext()) {
      final Radio radio = (Radio) iterator.next();
      if (radio.getItemId().equals("actif")) {
        return (Boolean) radio.getValue();
      }
    }
    return false;
  }

  /**
   * Permet de masquer les icones ok affichées à la génération d'un nouveau mot de passe.
   */
  public void setImageOkInvisible() {
    imageOk.setVisible(false);
    imageOkScolarite.setVisible(false);
  }

  /**
   * Permet d'afficher sur le champ login les logins disponibles fournis en paramètre.
   * @param loginDispo liste des logins disponibles
   */
  public void infoLoginDispo(final List<String> loginDispo) {
    // Logins are joined with a trailing space. For example, ["jdupont", "jdupont1"] gives "jdupont
    // jdupont1 ". An empty list shows the message alone.
    final TextField<String> loginField =
            (TextField<String>) getItemByItemId("alias"); //$NON-NLS-1$
    String loginTmp = "";
    for (String loginDispoStr : loginDispo) {
      loginTmp += loginDispoStr + " ";
    }
    final String login = loginTmp;
    // This validator always returns a message, so the field shows the available logins as an error
    // until the user changes it. It replaces the length rule set in creerVue.
    loginField.setValidator(new Validator() {

      public String validate(final Field<?> field, final String value) {
        return CONSTANTES.loginDisponible() + login;
      }
    });
    loginField.validate();
    focus();
    // After the first change, the field accepts any value, and the length rule is not restored.
    // Each call adds one more Change listener.
    loginField.addListener(Events.Change, new Listener<BaseEvent>() {
      public void handleEvent(final BaseEvent be) {
        loginField.setValidator(new Validator() {
          public String validate(final Field<?> field, final String value) {
            return null;
          }
        });
        loginField.validate();
        focus();
      }
    });
  }

  /**
   * Permet de basculer le bloc d'identité entre le mode modification (champs éditables) et le
   * mode consultation (boutons et statut du compte visibles).
   *
   * @param modificationBln true pour le mode modification, false pour le mode consultation
   */
  public void setIdentiteFielSetModification(final boolean modificationBln) {
    // Editing mode passes false, so both password buttons only show inactive messages.
    // Consultation mode passes true, true, which installs both generating listeners.
    this.rendreBoutonMdpEntScolarite(!modificationBln, !modificationBln);
    if (modificationBln) {
      alias.setEnabled(true);
    } else {
      alias.setEnabled(false);
    }
    if (modificationBln) {
      fieldNom.setEnabled(true);
    } else {
      fieldNom.setEnabled(false);
    }
    if (modificationBln) {
      fieldPrenom.setEnabled(true);
    } else {
      fieldPrenom.setEnabled(false);
    }
    if (modificationBln) {
      dateField.setEnabled(true);
    } else {
      dateField.setEnabled(false);
    }
    // Only the ENT button is hidden. The scolarité panel stays visible in both modes.
    getNouveauMotDeButton().setVisible(!modificationBln);
    this.getBoutonSuspendu().setVisible(!modificationBln);
    boutonSupprimer.setVisible(!modificationBln);
    this.getLabelCompte().setVisible(!modificationBln);
    this.getGroupRadio().setVisible(!modificationBln);
  }

  /**
   * Affiche ou masque le bouton de suppression de la personne.
   *
   * @param compteManuel true si la fonctionnalité de suppression personne est accordée,
   * false dans le cas inverse
   */
  public void afficherBoutonSupprimer(final boolean compteManuel) {
    boutonSupprimer.setVisible(compteManuel);
  }

  public BaseModel getData() {
    return data;
  }

  /**
   * Replaces the model used by this field set and by its pending handlers.
   */
  public void setData(final BaseModel data) {
    this.data = data;
  }

  public RadioGroup getGroupRadio() {
    return groupRadio;
  }

  public Label getLabelCompte() {
    return labelCompte;
  }

  public TextField<String> getFieldNom() {
    return fieldNom;
  }

  public TextField<String> getFieldPrenom() {
    return fieldPrenom;
  }

  public DateField getDateField() {
    return dateField;
  }

  public String getRetourSupprimer() {
    return retourSupprimer;
  }

  public void setRetourSupprimer(String retourSupprimer) {
    this.retourSupprimer = retourSupprimer;
  }

}
