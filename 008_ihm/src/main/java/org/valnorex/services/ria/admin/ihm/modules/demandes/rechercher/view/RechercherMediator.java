/*
 * Links the search view to the rest of the application. It converts the proxies' reference lists
 * into the view's own Etat and Type models before handing them to the view, and it turns a
 * launched search into a notification that carries the search form.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.rechercher.view;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.admin.api.dto.demande.EtatDemande;
import org.valnorex.services.ria.admin.api.dto.demande.TypeDemande;
import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.ihm.modules.demandes.rechercher.view.components.RechercherView;
import org.valnorex.services.ria.admin.ihm.modules.demandes.rechercher.view.components.model.Etat;
import org.valnorex.services.ria.admin.ihm.modules.demandes.rechercher.view.components.model.SearchForm;
import org.valnorex.services.ria.admin.ihm.modules.demandes.rechercher.view.components.model.Type;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;

/**
 * mediator de la vue.
 * 
 */
public class RechercherMediator extends TabViewMediator<RechercherView>
{
  
  /**
   * Sent with the SearchForm as its body and no type, so listeners of this name receive every
   * launched search.
   */
  public static final String FORM_SEARCH_CHANGED = RechercherMediator.class.getName() + "_FORM_SEARCH_CHANGED";

  /**
   * 
   * Renseigne la liste des etats
   *
   * @param demandes
   */
  public void setEtats ( List<EtatDemande> demandes )
  {
    // Each state keeps its id and label, and the incoming order is preserved; sorting is left to
    // the view.
    List<Etat> etats=new ArrayList<Etat>(); 
    for(EtatDemande etatDemande: demandes)
      etats.add(new Etat(etatDemande.getId(),etatDemande.getLabel()));
    getView().setEtats(etats);
  }

  /**
   * 
   * Renseigne la liste des types
   *
   * @param demandes
   */
  public void setTypes ( List<TypeDemande> demandes )
  {
    List<Type> types=new ArrayList<Type>(); 
    // Same conversion as for states, one Type per TypeDemande.
    for(TypeDemande etatDemande: demandes)
      types.add(new Type(etatDemande.getId(),etatDemande.getLabel()));
    getView().setTypes(types);    
  }

  /** 
   * Lorsque la recherche est lancée 
   * 
   * @see org.valnorex.services.ria.admin.ihm.modules.demandes.rechercher.view.components.model.SearchForm 
   * @param searchForm
   */
  public void searchLaunched ( SearchForm searchForm)
  {
    // Called from the view's search button.
    sendNotification(FORM_SEARCH_CHANGED,searchForm, null);
  }

  /**
   * 
   * Renseigne la liste des etablissements
   *
   * @param listEtablissements
   */
  public void setListEtablissements ( List<EtablissementBaseModel> listEtablissements )
  {
    // Establishments are passed on unchanged; the view sorts them by label.
    getView().setListEtablissements(listEtablissements);
  }


}
