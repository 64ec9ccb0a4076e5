/*
 * Read-only form for a logically deleted person. getContent adds four text fields named nom,
 * prenom, login and rattachement with localized labels and puts the form in READ mode. bind builds
 * the content and then binds the given data to the form.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components;

import org.valnorex.services.ria.admin.api.services.data.PersonneSupprimeeData;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.form.BaseForm;
import org.valnorex.socle.fmk.ria.ihm.form.FormState;
import org.valnorex.socle.fmk.ria.ihm.form.field.TextField;

import com.extjs.gxt.ui.client.widget.Component;

/**
 * Fiche en lecture seule d'une personne supprimée logiquement : nom, prénom, identifiant et
 * rattachement.
 */
public class PersonneSupprimeeView extends Vue2View {

  /**
   * This single form receives fields on every getContent call, so a second call adds a second set
   * of fields.
   */
  private final BaseForm form = new BaseForm();

  @Override
  public Component getContent() {
    ConstantesServices c = ConstantesProvider.getConstantes();
    setText(c.personneSupprimerLogique());
    champ("nom", c.demandeFormLabelNom());
    champ("prenom", c.demandeFormLabelPrenom());
    champ("login", c.elevesInfoViewTitreLogin());
    champ("rattachement", c.etablissementTree());
    // Read mode, set after all four fields are added, keeps the displayed values from being
    // edited.
    form.setMode(FormState.READ);
    return form;
  }

  /**
   * The field name is the key the form uses when binding, and the label is the localized caption
   * shown beside it.
   */
  private void champ(String nom, String libelle) {
    TextField<String> champ = new TextField<String>();
    champ.setName(nom);
    champ.setFieldLabel(libelle);
    form.add(champ);
  }

  /** Affiche la personne donnée. */
  public void bind(PersonneSupprimeeData personne) {
    // Creates the content before form.bind, so the data is bound to a form that already has its
    // fields.
    creerContenu();
    form.bind(personne);
  }
}
