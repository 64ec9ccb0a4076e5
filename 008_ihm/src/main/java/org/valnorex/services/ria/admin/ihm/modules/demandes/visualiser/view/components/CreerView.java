/*
 * Tab used to create a new request. getContent builds the DemandeForm in create mode, makes the
 * tab closable and fetches the next request id asynchronously. Every setter and data method then
 * works on that form, so getContent must run first. getData turns the form fields into a fresh
 * DemandeDto through a GXT BeanModel, and isValid, isDirty and getDonnees all build on it. Closing
 * the tab sends a LAUNCH_ACTIVITY notification.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.BeanModelFactory;
import com.extjs.gxt.ui.client.data.BeanModelLookup;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.TabPanelEvent;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.sql.Time;
import java.util.List;

import org.valnorex.services.ria.admin.api.dto.demande.CriticiteDemande;
import org.valnorex.services.ria.admin.api.dto.demande.MoyenReceptionDemande;
import org.valnorex.services.ria.admin.api.dto.demande.ServiceDemande;
import org.valnorex.services.ria.admin.api.dto.demande.SeveriteDemande;
import org.valnorex.services.ria.admin.api.dto.demande.TypeDemande;
import org.valnorex.services.ria.admin.api.services.dto.DemandeDto;
import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.VisualiserModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.model.DemandeWindowInstanceProxy;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.CreerMediator;
import org.valnorex.socle.fmk.ria.ihm.form.FormState;
import org.valnorex.socle.fmk.ria.ihm.form.field.Radio;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.ManagedBaseTabView;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

public class CreerView extends ManagedBaseTabView<CreerMediator> {
  /**
   * Supplies the message texts for the alerts and the tab title.
   */
  private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();
  /**
   * Created in getContent and null before then, so any call that reaches the form fails until the
   * content is built.
   */
  private DemandeForm form;
  
  
  public void show(){
	  super.show();
  }
  
  private Listener<TabPanelEvent> tabListener = null;
  public void submit() {
	  form.submit();
  }

    /**
     * The request is valid only when the requester has a non-empty id, a profile is chosen and the
     * establishment name matches DescriptionDemandeForm's; in that case the form's own checks
     * decide. Otherwise one alert explains the problem and false is returned.
     */
    @Override
  public boolean isValid() {
    DemandeDto demandeDto = getData();
    form.getDescriptionDemande();
    // The school names are compared by their text content.
    if ( demandeDto.getDemandeur()!=null &&
    	 demandeDto.getDemandeur().getId()!=null &&
         demandeDto.getDemandeur().getId().length()>0 &&
         demandeDto.getProfil()!=null &&
         demandeDto.getEtablissementBaseModel()!=null &&
         memeNom(demandeDto.getEtablissementBaseModel().getName(), DescriptionDemandeForm.getEtablissementNom())
    ){
    	return form.isValid();
        } 
    else{
        form.getDescriptionDemande();
    	// Here the establishment and profile pass, so the requester is what fails. For example, a
    	// requester without an id, a matched school and a chosen profile lead to the
    	// user-not-valid alert.
    	if ( demandeDto.getEtablissementBaseModel()!= null &&
    			demandeDto.getEtablissementBaseModel().getId()!=null &&
    			demandeDto.getEtablissementBaseModel().getId().length()>0 &&
    			memeNom(demandeDto.getEtablissementBaseModel().getName(), DescriptionDemandeForm.getEtablissementNom()) &&
    			demandeDto.getProfil()!=null
    		){
    		MessageBox.alert(CONSTANTES.erreur(),CONSTANTES.messageErreurUtilisateurNonValide(),null);
    	}
    	else{
    		// The establishment check failed, and the profile decides which of the two remaining
    		// messages is shown.
    		if( demandeDto.getProfil()!=null)
    			MessageBox.alert(CONSTANTES.erreur(),CONSTANTES.messageErreurEtablissementUtilisateurValide(),null);
    		else
    			MessageBox.alert(CONSTANTES.erreur(),CONSTANTES.messageErreurProfilNonValide(),null);
    	}
    }
 	return false;
    }

  /**
   * Equality that tolerates null: two nulls match, but a null against a value does not.
   */
  private static boolean memeNom(Object a, Object b) {
    return a == null ? b == null : a.equals(b);
  }

  public String nomFichierStr() {
    return form.nomFichierStr();
  }

  @Override
  public ContentPanel getContent() {
    ContentPanel panel = new ContentPanel();
    panel.setWidth("100%");
    panel.setHeight("100%");
    setClosable(true);
    // Clearing the cancelled flag lets the tab close, and the listener sends LAUNCH_ACTIVITY on
    // each close attempt.
    tabListener = new Listener<TabPanelEvent>(){
    	public void handleEvent(TabPanelEvent tpe) {
    		tpe.setCancelled(false);
    		mediator.sendNotification(VisualiserModuleManager.LAUNCH_ACTIVITY,null,null);
      }
    };
    addListener(Events.BeforeClose,tabListener);

    form = new DemandeForm(true);
    form.setId("creerForm");
    this.setText(ConstantesProvider.getConstantes().creerDemande());
    form.setHeaderVisible(false);
    form.setFrame(false);
    form.setScrollMode(Style.Scroll.AUTO);
    form.setMode(FormState.CREATE);
    form.setChangeEtatFied(true);

    panel.add(form);
    panel.setScrollMode(Style.Scroll.AUTO);
    final DemandeWindowInstanceProxy proxy = new DemandeWindowInstanceProxy();
    // The id arrives after getContent returns, so the id field stays empty until then. On failure
    // it stays empty and only a log line is written.
    proxy.getIdDemandeSuivant(new AsyncCallback<String>() {
      public void onFailure(final Throwable caught) {
        Log.error(getClass() + " " + caught.getLocalizedMessage());
      }
      public void onSuccess(final String result) {
        form.getDemandeId().setValue(result);
        form.setIdDemandePourUpload(result);
      }
    });
    return panel;
  }

  public void setCriticite(final List<CriticiteDemande> listCriticites) {
    form.setCriticite(listCriticites);
  }

  public void setSeverite(final List<SeveriteDemande> listSeverite) {
    form.setSeverite(listSeverite);
  }

  /**
   * Submits the form before collecting fields, so the returned DTO reflects the submitted state.
   * isValid and isDirty read the fields without submitting.
   */
  public DemandeDto getDonnees() {
    form.submit();
    return getData();


  }

  /**
   * Builds a new DemandeDto wrapped in a BeanModel and copies each named field that has a non-null
   * value into it by property name. Failures to set a value are logged and skipped, so one bad
   * field does not stop the rest.
   */
  private DemandeDto getData() {
    DemandeDto demandeDto = new DemandeDto();
    BeanModelFactory factory = BeanModelLookup.get().getFactory(DemandeDto.class);
    BeanModel demandeBeanModel = factory.createModel(demandeDto);
    List<Field<?>> listFields = form.getFields();
    for (Field<?> field : listFields) {
      String fieldName = field.getName();
      if( fieldName != null && fieldName.length() > 0 && field.getValue() != null) {
          Object objectValue = field.getValue();
          // A Radio value becomes a MoyenReceptionDemande built from its item id and box label;
          // any other check box value becomes true.
          if (objectValue instanceof CheckBox) {
            if (objectValue instanceof Radio) {
            	Log.debug("Object value est un radio bouton");
              Radio radio = (Radio) objectValue;
              MoyenReceptionDemande moyenReceptionDemande = new MoyenReceptionDemande();
              moyenReceptionDemande.setId(radio.getItemId());
              moyenReceptionDemande.setLabel(radio.getBoxLabel());
              objectValue = new MoyenReceptionDemande();
              objectValue = moyenReceptionDemande;
            } else {
              objectValue = new Object();
              objectValue = true;
            }
          }
          // id and receptionTime are kept out of the generic copy: id comes from the demandeId
          // field, and receptionTime needs the conversion below.
          if (!fieldName.equals("id") && !fieldName.equals("receptionTime")) {
            try {
              demandeBeanModel.set(fieldName, objectValue);
            } catch (Exception e) {
              Log.error("erreur dans demandeBeanModel : " + fieldName,e);
            }
          }
        if( fieldName.equals("receptionTime")) {
          // A Time value is stored as it is; a String is parsed into a Time.
          if(objectValue instanceof Time) {
            Time receptionTime =(Time) objectValue;
            Log.error("Time"+receptionTime, new Throwable(), "Time"+receptionTime);
            demandeBeanModel.set(fieldName,receptionTime);
          }
          if(objectValue instanceof String) {
            final String receptionTimeStr=(String) objectValue;
            // Expects "hh:mm:ss", for example "09:30:15" gives 9, 30, 15; a value with only two
            // parts such as "09:30" takes 0 seconds.
            if(receptionTimeStr!=null && receptionTimeStr!= "") {
              final String[] array= receptionTimeStr.split(":");
              // A string without a colon, such as "0930", leaves receptionTime unset.
              if(array.length>1) {
                final Time receptionTime = new Time(Integer.parseInt(array[0]),Integer.parseInt(array[1]),array.length>2 ? Integer.parseInt(array[2]) : 0);
                demandeBeanModel.set(fieldName,receptionTime);
              }
            }
          }
        }
        }
       // Runs once per field and overwrites id each time with the demandeId field's value. With no
       // fields the id is never set.
       demandeBeanModel.set("id", form.getDemandeId().getValue());
    }
    DemandeDto demandeDtofinal = (DemandeDto) demandeBeanModel.getBean();
    if(demandeBeanModel != null) {
      // Values stored under these field names are copied onto the requester's telephone1,
      // telephone2, telephone3 and mail. This requires getDemandeur() to be non-null whenever any
      // of them is present.
      if(demandeBeanModel.get("telephone_personnel") != null) {
        demandeDtofinal.getDemandeur().setTelephone1((String) demandeBeanModel.get("telephone_personnel"));
      }
      if(demandeBeanModel.get("telephone_portable") != null) {
        demandeDtofinal.getDemandeur().setTelephone2((String) demandeBeanModel.get("telephone_portable"));

      }
      if(demandeBeanModel.get("telephone_professionnel") != null) {
        demandeDtofinal.getDemandeur().setTelephone3((String) demandeBeanModel.get("telephone_professionnel"));

      }
      if(demandeBeanModel.get("mail") != null) {
        demandeDtofinal.getDemandeur().setMail((String) demandeBeanModel.get("mail"));

      }
    }



    return demandeDtofinal;
  }

  public void setTypeDemande(List<TypeDemande> listTypeDemande) {
    form.setTypeDemande(listTypeDemande);
  }

  public void setListEtablissement(List<EtablissementBaseModel> listEtablissement) {
    form.setListEtablissement(listEtablissement);
  }

  public void setListService(List<ServiceDemande> listService) {
    form.setListService(listService);
  }

  /**
   * Reports changes when the file path is non-empty, when the requester has name, first name, all
   * three phones and mail set, or when an establishment with an id is chosen. Any one of the three
   * is enough.
   */
  public boolean isDirty() {
    DemandeDto demandeDto = getData();
    if( demandeDto == null ) {
      return false;
    }
    if( demandeDto.getCheminFichierStr() != null && demandeDto.getCheminFichierStr().length() > 0 ) {
      return true;
    }
    if( demandeDto.getDemandeur() != null
         && demandeDto.getDemandeur().getNom() != null
         && demandeDto.getDemandeur().getPrenom() != null
         && demandeDto.getDemandeur().getTelephone1() != null
         && demandeDto.getDemandeur().getTelephone1() != null
         && demandeDto.getDemandeur().getTelephone2() != null
         && demandeDto.getDemandeur().getTelephone3() != null
         && demandeDto.getDemandeur().getMail() != null ) {
      return true;
    }
    if( demandeDto.getEtablissementBaseModel() != null && demandeDto.getEtablissementBaseModel().getId() != null ) {
      return true;
    }
    return false;
  }

}
