/*
 * Loads the request type and state reference lists from the referentiel service and caches them,
 * each with a leading 'all' entry labelled from the constants. It also lets callers fill in a
 * request's type from the cached types. Each list is fetched once: after the first successful
 * load, later calls answer synchronously from the cache. A failed load leaves the cache null, so
 * the next call asks the service again.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.rechercher.model;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.admin.api.dto.demande.EtatDemande;
import org.valnorex.services.ria.admin.api.dto.demande.TypeDemande;
import org.valnorex.services.ria.admin.api.services.ReferentielServiceAsync;
import org.valnorex.services.ria.admin.api.services.dto.DemandeDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.services.ServiceFactory;
import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;

/**
 * Proxy de chargement
 */
public class RechercherProxy extends BaseProxy
{
  private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

  private ReferentielServiceAsync         referentielServiceAsync    = null;

  /**
   * Null until the first successful load; after that, the same list instance is handed to every
   * caller.
   */
  private List<TypeDemande> typeDemandeList;

  private List<EtatDemande> etatDemandeList;

  public RechercherProxy()
  {
    referentielServiceAsync = ServiceFactory.getInstance().getReferentielService();
  }


  public void getTypeDemandeList(final AsyncCallback<List<TypeDemande>> callBack)
  {
    if(typeDemandeList!=null)
    {
      callBack.onSuccess(typeDemandeList);
    }
    else
    {
      referentielServiceAsync.getListTypeDemande(new AsyncCallback<List<TypeDemande>>()
      {
        
        @Override
        public void onFailure ( Throwable caught )
        {
          callBack.onFailure(caught);
        }
        
        @Override
        public void onSuccess ( List<TypeDemande> result )
        {
          // The 'all' type has an empty id and goes first, ahead of the service's types in the
          // order they were returned.
          TypeDemande type=new TypeDemande();
          type.setId("");
          type.setLabel(CONSTANTES.tous());
          
          typeDemandeList=new ArrayList<TypeDemande>();
          typeDemandeList.add(type);
          typeDemandeList.addAll(result);

          callBack.onSuccess(typeDemandeList);
        }
      });


    }
  }

  public void getEtatDemandeList(final AsyncCallback<List<EtatDemande>> callBack)
  {
    if(etatDemandeList!=null)
    {
      callBack.onSuccess(etatDemandeList);
    }
    else
    {
      referentielServiceAsync.getListEtatDemande(new AsyncCallback<List<EtatDemande>>()
      {
        
        @Override
        public void onFailure ( Throwable caught )
        {
          callBack.onFailure(caught);
        }
        
        @Override
        public void onSuccess ( List<EtatDemande> result )
        {
          EtatDemande etatTous=new EtatDemande();
          // Unlike the type list, the 'all' state uses id "0", and the search form carries that id
          // when this entry is selected.
          etatTous.setId("0");
          etatTous.setLabel(CONSTANTES.tous());
          
          etatDemandeList=new ArrayList<EtatDemande>();
          etatDemandeList.add(etatTous);
          etatDemandeList.addAll(result);

          callBack.onSuccess(etatDemandeList);
        }
      });


    }
  }

  /**
   * Replaces a request's type that has an id but no label with the cached type of the same id.
   * Nothing changes when the type is null, is already labelled, the type list is not loaded yet,
   * or no id matches.
   */
  public void miseAjourDemandeTypeDemande(DemandeDto demandeDto) {
    if((demandeDto.getTypeDemande()!=null)&&(demandeDto.getTypeDemande().getLabel()==null))
    {
      if(typeDemandeList!=null)
      {
        for(TypeDemande typeDemande:typeDemandeList)
        {
          if(typeDemande.getId().equals(demandeDto.getTypeDemande().getId()))
          {
            demandeDto.setTypeDemande(typeDemande);
            break;
          }
        }
      }
    }
  }
  
}
