/*
 * Builds the search tab's form. It holds an establishment combo backed by a remote query, state
 * and type combos that the mediator fills through the setters here, and two reception date fields
 * that default to the start of the school year and to today. getContent() creates the stores, so
 * it must run before any setter. The search button reads the current field values into a
 * SearchForm and passes it to the mediator.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.rechercher.view.components;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.extjs.gxt.ui.client.data.ListLoader;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Container;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.DateField;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.model.AnnuaireEtablissementProxy;
import org.valnorex.services.ria.admin.ihm.modules.demandes.rechercher.view.RechercherMediator;
import org.valnorex.services.ria.admin.ihm.modules.demandes.rechercher.view.components.model.Etat;
import org.valnorex.services.ria.admin.ihm.modules.demandes.rechercher.view.components.model.SearchForm;
import org.valnorex.services.ria.admin.ihm.modules.demandes.rechercher.view.components.model.Type;
import org.valnorex.socle.fmk.ria.ihm.form.ListStoreAlt;
import org.valnorex.socle.fmk.ria.ihm.form.field.ComboBox;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.ManagedBaseTabView;

/**
 * Vue avec un onglet contenant le formulaire de recherche des demandes.
 */
public class RechercherView extends ManagedBaseTabView<RechercherMediator>
{
  private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

  private ListStore<Etat> etatStore;

  private ListStore<Type> typeStore;

  private ListStore<EtablissementBaseModel> etablissementStore;

  private ComboBox<EtablissementBaseModel> comboEtablissement;

  private ComboBox<Etat> comboEtat;

  private ComboBox<Type> comboType;

  private DateField dateReception;

  private DateField dateAu;

  /**
   * The list is sorted in place, so the caller's list is reordered as well.
   */
  public void setEtats ( List<Etat> etats )
  {
    Collections.sort(etats, new Comparator<Etat>()
    {

      @Override
      public int compare ( Etat o1, Etat o2 )
      {
        if(o1.getId()=="")
          return -1;

        if(o2.getId()=="")
          return 1;

        // Remaining entries are ordered by label with String.compareTo, which is case-sensitive.
        return o1.getLabel().compareTo(o2.getLabel());
      }

    });

    // Clearing first makes each call replace the combo's choices rather than add to them.
    etatStore.removeAll();
    etatStore.add(etats);

  }

  public void setListEtablissements ( List<EtablissementBaseModel> etablissements )
  {
    // Establishments are ordered by label alone, in place in the caller's list.
    Collections.sort(etablissements, new Comparator<EtablissementBaseModel>()
    {

      @Override
      public int compare ( EtablissementBaseModel o1, EtablissementBaseModel o2 )
      {
        return o1.getLabel().compareTo(o2.getLabel());
      }

    });

    etablissementStore.removeAll();
    etablissementStore.add(etablissements);

  }

  /**
   * Types are not sorted, so they keep the proxy's order with the 'all' entry first.
   */
  public void setTypes ( List<Type> types )
  {
    typeStore.removeAll();
    typeStore.add(types);
  }

  @Override
  public Container<?> getContent ( )
  {
    // The setters above dereference these stores, so they need getContent() to have run first.
    etatStore = new ListStore<Etat>();
    typeStore = new ListStore<Type>();
    etablissementStore = new ListStoreAlt<EtablissementBaseModel>();

    setText( CONSTANTES.rechercherViewTitre() );

    FormPanel form = new FormPanel();
    form.setHeaderVisible( false );
    form.setFrame( false );
    form.setId( "form_search" );
    form.setAutoWidth( true );
    form.setWidth( "100%" );
    form.setScrollMode( Style.Scroll.AUTO );

    // Loads establishments matching the text typed in the combo. A call with no config, or with no
    // query property, does nothing and never invokes the callback.
    RpcProxy<List<EtablissementBaseModel>> proxyEtablissement = new RpcProxy<List<EtablissementBaseModel>>()
    {      
      @Override
      protected void load ( Object loadConfig, final AsyncCallback<List<EtablissementBaseModel>> callback )
      {
        
        if(loadConfig != null && (((BasePagingLoadConfig)loadConfig).getProperties()).get("query")!=null)
        {
          AnnuaireEtablissementProxy proxy =new AnnuaireEtablissementProxy();
          proxy.getEtablissements( (((BasePagingLoadConfig)loadConfig).getProperties()).get("query").toString(),callback);
        }
      }
    };

    ListLoader<BasePagingLoadConfig> loaderEtablissement = new BaseListLoader(proxyEtablissement);

    // This store, tied to the remote loader, is the one the establishment combo uses.
    etablissementStore = new ListStore<EtablissementBaseModel>(loaderEtablissement);

    comboEtablissement = new ComboBox<EtablissementBaseModel>();
    comboEtablissement.setDisplayField( "text" );
    comboEtablissement.setFieldLabel( CONSTANTES.rechercherViewEtablissement() );
    comboEtablissement.setAllowBlank( true );
    // At least two typed characters are needed before a query is sent, and with no trigger button
    // the field works as a type-ahead search.
    comboEtablissement.setMinChars( 2 );
    comboEtablissement.setHideTrigger( true );
    comboEtablissement.setLoadingText("");
    comboEtablissement.setStore( etablissementStore, true );

    form.add( comboEtablissement );

    comboEtat = new ComboBox<Etat>();
    comboEtat.setFieldLabel( CONSTANTES.rechercherViewEtat() );
    comboEtat.setDisplayField( "name" );
    comboEtat.setStore( etatStore );
    // An empty selection is allowed and typed text need not match an entry, so a search can run
    // with no state chosen, which gives a null state id.
    comboEtat.setAllowEmptySelection( true );
    comboEtat.setForceSelection( false );

    form.add( comboEtat );

    comboType = new ComboBox<Type>();
    comboType.setFieldLabel( CONSTANTES.rechercherViewType() );
    comboType.setDisplayField( "name" );
    comboType.setStore( typeStore );
    comboType.setAllowEmptySelection( true );
    comboType.setForceSelection( false );

    form.add( comboType );

    dateReception = new DateField();
    dateReception.setName( "dateReception" );
    dateReception.setFieldLabel( CONSTANTES.rechercherViewRecue() );
    dateReception.setId( "receptionAu" );

    Date dateAnnee = new Date();

    // 1er septembre de l'annee scolaire en cours
    DateTimeFormat format = DateTimeFormat.getFormat( "M/d/y" );
    int anneeEnCours = 0;
    // Date.getMonth() is zero-based, so values below 8 are January to August and belong to a
    // school year that began the previous calendar year. For example, month index 2 in year Y
    // gives September 1 of Y-1, while index 9 gives September 1 of Y.
    if(dateAnnee.getMonth()<8)
    {
      anneeEnCours = (dateAnnee.getYear() - 1);
    }
    else
    {
      anneeEnCours = dateAnnee.getYear();
    }

    // getYear() est relatif a 1900
    Date uneDate = format.parse( "9/1/" + (anneeEnCours + 1900) );

    dateReception.setValue( uneDate );

    form.add( dateReception );

    dateAu = new DateField();
    dateAu.setName( "dateAu" );
    dateAu.setFieldLabel( CONSTANTES.rechercherViewAu() );
    // The end date defaults to the current date and time at the moment the form is built.
    dateAu.setValue( (new Date()) );

    form.add( dateAu );

    form.setButtonAlign( Style.HorizontalAlignment.CENTER );
    form.addButton( createSearchButton() );

    return form;
  }

  private Button createSearchButton ( )
  {
    Button button = new Button(ConstantesProvider.getConstantes().rechercherViewTitre());
    button.addListener( Events.Select, new SelectionListener<ComponentEvent>()
    {
      @Override
      public void componentSelected ( ComponentEvent ce )
      {

        // State and type ids are null when nothing is selected, while the establishment goes in as
        // the selected model itself rather than as an id.
        SearchForm searchForm = new SearchForm(comboEtablissement.getValue(),(comboEtat.getValue()==null)?null:(comboEtat.getValue()).getId(),
        (comboType.getValue()==null)?null:(comboType.getValue()).getId());

        searchForm.setReceptionDu(dateReception.getValue());
        searchForm.setReceptionAu(dateAu.getValue());

        // The mediator forwards the form as a FORM_SEARCH_CHANGED notification.
        getMediator().searchLaunched( searchForm );
      }
    } );

    return button;
  }

}
