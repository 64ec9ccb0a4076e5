/*
 * Client-side data access for the extended-group ("groupes étendus") admin screens: it wraps two
 * asynchronous RPC services, partner establishments and groups, and turns their results into tree
 * nodes for the group editing, populating and person-detail views. Each method sends one remote
 * call and answers through the caller's AsyncCallback, or broadcasts the result with
 * sendNotification. Before answering, several methods reshape the nodes: they relabel them with
 * localized prefixes, add context properties, sort, or append fixed entries. The only shared state
 * is the pair of service handles set by the constructor and the current establishment, read from
 * EtablissementView's static DTO. Most failures are reported twice, to the caller and as a
 * "TechErr_LAUNCH_ACTIVITY" notification carrying an ErrorCause.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.valnorex.services.ria.admin.api.dto.arbre.AutresArbreTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.AutresTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.ClasseTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.DisciplineTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.EleveArbreTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.EtablissementTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.FiliereTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.FolderTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.FonctionsPersonnelTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.GrpEleveTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.GrpEnseignantTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.GrpParentsTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.GrpPersonnelTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.ParentsTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.PersonnelsTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.PrincipauxTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.ProfsTreeModel;
import org.valnorex.services.ria.admin.api.services.GroupesEtendusServiceAsync;
import org.valnorex.services.ria.admin.api.services.PartenariatServiceAsync;
import org.valnorex.services.ria.admin.api.services.data.ServiceData;
import org.valnorex.services.ria.admin.api.services.dto.ArbresGroupesDto;
import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.GroupesEtendusPeuplerView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.GroupesEtendusView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.AbstractGroupesView;
import org.valnorex.services.ria.admin.ihm.services.ServiceFactory;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

/**
 * Inherits sendNotification(name, body, type) from BaseProxy, and uses it for results and for
 * errors. Apart from the two service fields, every method works only on its arguments and on the
 * current establishment, so one instance can serve several views.
 */
public class GroupesEtendusProxy extends BaseProxy
{

	/**
	 * Resolved once when the class loads. The error-message and label lookups in the callbacks use
	 * it, while a few methods call ConstantesProvider.getConstantes() again inline.
	 */
	private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();
	/**
	 * Propriété indiquant que le noeud est une feuille
	 */
	public static final String		IS_LEAF								= "ISLEAF";

	/**
	 * Stub for the group RPC service. Every group query and save below goes through it, so it must
	 * be assigned before any call.
	 */
	private GroupesEtendusServiceAsync groupesEtendusServiceAsync		= null;
	
	/**
	 * Stub for the partnership RPC service. Only the two getEtablissementsChange overloads use it.
	 */
	private PartenariatServiceAsync		 partenariatServiceAsync                = null;

	/**
	 * Nom de la notification permettant de changer l'établissement en cours
	 */
	public static final String   CHANGER_ETABLISSEMENT_ETENDU	   		= "CHANGER_ETABLISSEMENT_ETENDU";	

	public static final String   AFFICHER_BOX_CHG_ETAB					= "AFFICHER_BOX_CHG_ETAB";

	public static final String   AFFICHER_BOX_ETAB					= "AFFICHER_BOX_ETAB";

	/**
	 * Both stubs come from the ServiceFactory singleton here, and the methods never check them for
	 * null. Building the proxy through this constructor is therefore what makes every RPC method
	 * usable.
	 */
	public GroupesEtendusProxy()
	{
		groupesEtendusServiceAsync = ServiceFactory.getInstance()
				.getGroupesEtendusService();
		partenariatServiceAsync = ServiceFactory.getInstance()
         .getPartenariatService();
	}
	
	/**
	 * Appelle le proxy pour enclencher le changement d'etbalissement de partenariat.
	 * 
	 * @param etablissementId l'établissement partenaire choisi
	 */
	public void changerEtablissementPartenaire( EtablissementBaseModel etablissementId )
	{
		// No remote call is made. The chosen model becomes the body of
		// CHANGER_ETABLISSEMENT_ETENDU, and the components listening for that name carry out the
		// change.
		sendNotification(CHANGER_ETABLISSEMENT_ETENDU, etablissementId,
	   		null);
	}

   /**
    * Recupere la liste des établissements partenaires.
    * 
    * @param notificationStr notification envoyée avec le resultat
    * @param etablissementId id de l'etablissement courant
    */
   public void getEtablissementsChange( String notificationStr,
         final String etablissementId )
   {
      // Asks for the partners of the current establishment with a fixed blank name filter, while
      // the three-argument overload passes the caller's prefix. new Long parses the id before the
      // request is built, so a non-numeric etablissementId throws NumberFormatException
      // synchronously and no callback or notification follows.
      partenariatServiceAsync.getListesEtabPartenaire("", new Long(etablissementId),
            new AsyncCallback<List<EtablissementBaseModel>>()
            {

               // The caller chose only the success notification. A failure is logged and always
               // goes out under the shared technical-error name, with the services-category
               // message.
               public void onFailure( Throwable caught )
               {
                  Log.error(CONSTANTES.erreurServicesCategorie());
                  sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", CONSTANTES
                              .erreurServicesCategorie(), caught), null);
               }

               // The raw list of EtablissementBaseModel goes out unchanged under the caller's
               // notification name, so the listener decides how to display it.
               public void onSuccess( List<EtablissementBaseModel> result )
               {
                  sendNotification(notificationStr, result, null);
               }
            });
   }

   /**
    * Recupere la liste des établissements partenaires dont le nom commence par debutNomStr.
    * 
    * @param debutNomStr debut du nom de l'etablissement
    * @param etablissementId id de l'etablissement courant
    * @param notificationStr notification envoyée avec le resultat
    */
   public void getEtablissementsChange( String debutNomStr,
         final String etablissementId, String notificationStr )
   {
      // Same request as the two-argument overload, with debutNomStr as the filter; the two are
      // told apart by their number of arguments. A non-numeric etablissementId fails in new Long
      // here too, before any request is sent.
      partenariatServiceAsync.getListesEtabPartenaire(debutNomStr, new Long(etablissementId),
            new AsyncCallback<List<EtablissementBaseModel>>()
            {

               public void onFailure( Throwable caught )
               {
                  Log.error(CONSTANTES.erreurServicesCategorie());
                  sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", CONSTANTES
                              .erreurServicesCategorie(), caught), null);
               }

               public void onSuccess( List<EtablissementBaseModel> result )
               {
                  sendNotification(notificationStr, result, null);
               }
            });
   }

   /**
    * Charge les groupes fils d'un groupe.
    * 
    * @param idGroupePere groupe pere
    * @param groupesEtendusView Vue de l'élément parent
    * @param callback Interface asynchrone
    */
   public void getListeGroupesFils( final FolderTreeModel idGroupePere,
		   final boolean groupeLocalBln,
         final String etablissementStr,
         final GroupesEtendusView groupesEtendusView,
         final AsyncCallback<List<? extends FolderTreeModel>> callback )
   {
      // The parent's id is read from its "id" property and cast to String. The establishment sent
      // to the server is the current one from EtablissementView, not etablissementStr, which only
      // feeds the label suffix logic in libelleGroupe.
      groupesEtendusServiceAsync.getListeGroupesFils((String) idGroupePere.get("id"),
    		  EtablissementView.getEtablisementDto().getId(),
            new AsyncCallback<List<? extends FolderTreeModel>>()
            {

               // The caller's callback fails first, so the tree can stop its loading state, and
               // then the directory-error notification is raised for the global error handler.
               public void onFailure( Throwable caught )
               {
                  callback.onFailure(caught);
                  sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", 
                        		CONSTANTES.erreurAnnuaire(), caught), null);

               }
               
               public void onSuccess( List<? extends FolderTreeModel> result )
               {
                  // A parent carrying a "copier" property holds a node waiting to be pasted. The
                  // view builds a tree item for it and that item is appended to the server's
                  // children, so the pasted node appears under the parent. The raw List cast is
                  // needed because List<? extends FolderTreeModel> does not accept add.
                  if (idGroupePere.get("copier") != null)
                  {
                     FolderTreeModel elementCopier = (FolderTreeModel) idGroupePere.get("copier");
					 ((List) result).add(groupesEtendusView.copierCollerTreeItem(elementCopier));
                  }
                  
                  // When the server returns no children, the parent is flagged with IS_LEAF, so
                  // the tree can show it without an expand control.
                  if ((result == null) || (result.size() <= 0))
                  {
                     idGroupePere.set(GroupesEtendusProxy.IS_LEAF, true);
                  }
                 // Names are rewritten in place before the callback runs, so the view only ever
                 // sees decorated labels. Unlike the populate variant, this list keeps the
                 // server's order.
                 libelleGroupe(result,groupeLocalBln,etablissementStr);
                 callback.onSuccess(result);
                 
               }
            });
   }

   /**
    * Charge les groupes fils d'un groupe à peupler.
    * 
    * @param idGroupePere groupe pere
    * @param groupesEtendusPeuplerView Vue de l'élément parent
    * @param callback Interface asynchrone
    */
   public void getListeGroupesEtendusFilsAPeupler(
        final FolderTreeModel idGroupePere,
         final boolean groupeLocalBln,
         final String etablissementStr,
         final GroupesEtendusPeuplerView groupesEtendusPeuplerView,
         final AsyncCallback callback )
   {
      // Populate-screen counterpart of getListeGroupesFils. It calls the service's
      // getListeGroupesFilsAPeupler with the parent id and the current establishment, and it takes
      // a raw callback instead of a typed one.
      groupesEtendusServiceAsync.getListeGroupesFilsAPeupler(
    		  (String) idGroupePere.get("id"),
            EtablissementView.getEtablisementDto()
                  .getId(),
            new AsyncCallback<List<? extends FolderTreeModel>>()
            {

               public void onFailure( Throwable caught )
               {
                  callback.onFailure(caught);
                  sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", CONSTANTES
                              .erreurAnnuaire(), caught), null);

               }

               // The paste-append, leaf flagging and relabelling steps are the same as in
               // getListeGroupesFils. The only addition is the sort before the caller is answered.
               public void onSuccess( List<? extends FolderTreeModel> result )
               {
                  if (idGroupePere.get("copier") != null)
                  {
                     FolderTreeModel elementCopier = (FolderTreeModel) idGroupePere.get("copier");
					 ((List) result).add(groupesEtendusPeuplerView.copierCollerTreeItem(elementCopier));
                  }
                  
                  if ((result == null) || (result.size() <= 0))
                  {
                     idGroupePere.set(GroupesEtendusProxy.IS_LEAF, true);
                  }
                  libelleGroupe(result, groupeLocalBln, etablissementStr);
                  // The sort runs after libelleGroupe, so it orders the final displayed labels,
                  // prefixes and " (establishment)" suffixes included. It ignores case, so "abc"
                  // and "ABD" order as "abc", "ABD". Every node must have a "name", because
                  // toString is called on it.
                  Collections.sort(result, new Comparator<FolderTreeModel>()
                  {
                     public int compare( FolderTreeModel o1, FolderTreeModel o2 )
                     {
                        return o1.get("name").toString().compareToIgnoreCase(
                              o2.get("name").toString());
                     }
                  });
                  callback.onSuccess(result);
               }
            });
   }

   /**
    * Retourne la liste contenant l'etablissement courant
    * 
    * @param callback interface asynchrone
    */
   public void getListeEtablissement( AsyncCallback<List<EtablissementTreeModel>> callback )
   {
      // No remote call: the list holds a single node named after the current establishment, and
      // the callback is invoked synchronously before this method returns.
      List<EtablissementTreeModel> liste = new ArrayList<EtablissementTreeModel>();
      EtablissementTreeModel etablissementTreeModel = new EtablissementTreeModel(EtablissementView
            .getEtablisementDto().getName());
      liste.add(etablissementTreeModel);

      Collections.sort(liste, new Comparator<FolderTreeModel>()
      {
         public int compare( FolderTreeModel o1, FolderTreeModel o2 )
         {
            return o1.get("name").toString().compareToIgnoreCase(o2.get("name").toString());
         }
      });

      callback.onSuccess(liste);
   }

   /**
    * Retourne la liste des types de personnes d'un établissement
    * 
    * @param callback interface asynchrone
    */
   public void getEtablissementPersonneTypeEtablissement(
          AsyncCallback<List<FolderTreeModel>> callback )
   {
      // Builds the five fixed person-type folders locally: pupils, teachers, staff, parents and
      // others. Labels come from the constants, and the pupil, teacher and parent nodes carry the
      // type keys "typeEleve", "typeProfs" and "typeParents". The callback runs synchronously.
      List<FolderTreeModel> liste = new ArrayList<FolderTreeModel>();

      liste.add(new EleveArbreTreeModel(0, ConstantesProvider.getConstantes().etablissementViewEleves(),
            "typeEleve"));
      liste.add(new ProfsTreeModel(0, ConstantesProvider.getConstantes().etablissementViewProfesseurs(),
            "typeProfs"));
      liste.add(new PersonnelsTreeModel(ConstantesProvider.getConstantes().etablissementViewPersonnels()));
      liste.add(new ParentsTreeModel(0, ConstantesProvider.getConstantes()
            .etablissementViewParents(), "typeParents"));
      liste.add(new AutresArbreTreeModel(ConstantesProvider.getConstantes()
            .etablissementViewAutres()));

      // Each type folder is marked as a leaf, so the tree shows it without an expand arrow.
      for (FolderTreeModel folderTreeModel : liste)
      {
         folderTreeModel.set(GroupesEtendusProxy.IS_LEAF, true);
      }

      // Order follows the localized labels ignoring case, so the display order can change with the
      // language of the constants.
      Collections.sort(liste, new Comparator<FolderTreeModel>()
      {
         public int compare( FolderTreeModel o1, FolderTreeModel o2 )
         {
            return o1.get("name").toString().compareToIgnoreCase(o2.get("name").toString());
         }
      });

      callback.onSuccess(liste);
   }

   /**
    * Retourne la liste d'eleves d'un groupe d'enseqignement
    * 
    * @param idGroupe id du groupe d'enseignement
    * @param callBack interface asynchrone
    */
   public void getListeElevesGroupeEnseignement(
         String idGroupe,
         final AsyncCallback<List<EleveArbreTreeModel>> callBack )
   {

      // Pass-through pattern used by most list loaders below: the result reaches the caller
      // untouched. On failure the caller is told first and then the directory-error notification
      // is sent.
      groupesEtendusServiceAsync.getListeElevesGroupeEnseignement(idGroupe,
            new AsyncCallback<List<EleveArbreTreeModel>>()
            {
               public void onFailure( Throwable caught )
               {
                  callBack.onFailure(caught);
                  sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", CONSTANTES
                              .erreurAnnuaire(), caught), null);
               }

               public void onSuccess( List<EleveArbreTreeModel> result )
               {
                  callBack.onSuccess(result);
               }
            });
   }

   /**
    * Retourne la liste d'eleves d'une classe
    * 
    * @param classeStr la classe
    */
   public void getListeEleves( String classeStr, String etablissement,
         String mefId, final AsyncCallback<List<EleveArbreTreeModel>> callBack )
   {
      // Forwards the class, establishment and mef in that order. Nothing is sorted or relabelled,
      // so the server's order is what the view shows.
      groupesEtendusServiceAsync.getListeEleves(classeStr, etablissement, mefId,
            new AsyncCallback<List<EleveArbreTreeModel>>()
            {

               public void onFailure( Throwable caught )
               {
                  callBack.onFailure(caught);
                  sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", CONSTANTES
                              .erreurAnnuaire(), caught), null);
               }

               public void onSuccess( List<EleveArbreTreeModel> result )
               {
                  callBack.onSuccess(result);
               }
            });
   }

   /**
    * Retourne la liste de parents d'une classe
    * 
    * @param classeStr la classe
    */
   public void getListeParents( String classeStr, String etablissement,
         String mefId, final AsyncCallback<List<ParentsTreeModel>> callBack )
   {
      // The service receives the establishment before the class, the reverse of this method's own
      // parameters and of getListeEleves. Keep that order when changing either signature.
      groupesEtendusServiceAsync.getListeParents(etablissement, classeStr, mefId,
            new AsyncCallback<List<ParentsTreeModel>>()
            {

               public void onFailure( Throwable caught )
               {
                  callBack.onFailure(caught);
                  sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", CONSTANTES
                              .erreurAnnuaire(), caught), null);
               }

               public void onSuccess( List<ParentsTreeModel> result )
               {
                  callBack.onSuccess(result);
               }
            });
   }


   /**
    * Retourne la liste de parents d'un groupe d'enseignement
    * 
    * @param idGroupeScolarite id du groupe
    */
   public void getListeParentsGroupeEnseignement(String idGroupeScolarite,	 final AsyncCallback<List<ParentsTreeModel>> callBack )
   {
      // Same pass-through as getListeElevesGroupeEnseignement, for the parents of a teaching
      // group.
      groupesEtendusServiceAsync.getListeParentsGroupeEnseignement(idGroupeScolarite,
            new AsyncCallback<List<ParentsTreeModel>>()
            {
               public void onFailure( Throwable caught )
               {
                  callBack.onFailure(caught);
                  sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", CONSTANTES
                              .erreurAnnuaire(), caught), null);
               }

               public void onSuccess( List<ParentsTreeModel> result )
               {
                  callBack.onSuccess(result);
               }
            });
   }
   
   /**
    * Retourne la liste des enseignants d'un groupe de scolarité
    * 
    * @param idGroupeScolarite id du groupe
    */
   public void getListeEnseignantsGroupeEnseignement(
         String idGroupeScolarite,	final AsyncCallback<List<ProfsTreeModel>> callBack )
   {
      // Same pass-through, for the teachers of a teaching group.
      groupesEtendusServiceAsync.getListeEnseignantsGroupeEnseignement(idGroupeScolarite,
            new AsyncCallback<List<ProfsTreeModel>>()
            {
               public void onFailure( Throwable caught )
               {
                  callBack.onFailure(caught);
                  sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", CONSTANTES
                              .erreurAnnuaire(), caught), null);
               }

               public void onSuccess( List<ProfsTreeModel> result )
               {
                  callBack.onSuccess(result);
               }
            });
   }

   /**
    * Retourne la liste d'enseignants d'une classe
    * 
    * @param classeId id de la classe
    */
   public void getListeEnseignants( final String classeId, String mefIdStr, final String classeStr,
         final String mefStr, final String filiereId, final String filiereStr, final String etablissement,
         final AsyncCallback<List<FolderTreeModel>> callBack )
   {
      // The service receives the establishment, class id, mef id, class label, mef label and
      // filière label. filiereId is not sent; it is only copied onto the principal-teachers node
      // on success.
      groupesEtendusServiceAsync.getListeEnseignants(etablissement, classeId, mefIdStr,
            classeStr, mefStr, filiereStr,
            new AsyncCallback<List<FolderTreeModel>>()
            {

               public void onFailure( Throwable caught )
               {
                  callBack.onFailure(caught);
                  sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", CONSTANTES
                              .erreurAnnuaire(), caught), null);
               }

               public void onSuccess( List<FolderTreeModel> result )
               {
            	   // The check is on the exact class, so subclasses of PrincipauxTreeModel are not
            	   // decorated. The matching node gets the localized "principal teachers" name
            	   // plus the full class context, so any later call that sends the node, such as
            	   // getEnseignantPrincipaux, carries these keys.
            	   for(FolderTreeModel folderTreeModel : result)
                   {
                      if (folderTreeModel.getClass().equals(PrincipauxTreeModel.class))
                      {
                         PrincipauxTreeModel division = (PrincipauxTreeModel) folderTreeModel;
                         division.set("name", CONSTANTES
                               .profsInfoViewEnseignantPrincipaux());
                         division.set("etablissement", etablissement);
                         division.set("idMef", mefIdStr);
                         division.set("MEF_STR", mefStr);
                         division.set("filiere_id", filiereId);
                         division.set("FILIERE_STR", filiereStr);
                         // "typeClasse" receives the class id. libelleGroupe also reads this key:
                         // a node with an empty or missing "typeClasse" keeps its name without a
                         // type prefix.
                         division.set("typeClasse", classeId);
                         division.set("typeClasseCLASSE", classeStr);
                      }
                   }
                  callBack.onSuccess(result);
               }
            });
   }

   /**
    * Retourne la liste de profs d'une discipline
    * 
    * @param disciplineStr la discipline
    */
   public void getListeProfs( String disciplineStr, String etablissementIdStr,
         final AsyncCallback<List<ProfsTreeModel>> callBack )
   {
      groupesEtendusServiceAsync.getListeProfs(disciplineStr, etablissementIdStr,
            new AsyncCallback<List<ProfsTreeModel>>()
            {
               public void onFailure( Throwable caught )
               {
                  callBack.onFailure(caught);
                  sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", CONSTANTES
                              .erreurAnnuaire(), caught), null);
               }

               public void onSuccess( List<ProfsTreeModel> result )
               {
                  callBack.onSuccess(result);
               }
            });
   }

   /**
    * Retourne la liste des divisions d'une filiere
    * 
    * @param filiereId id de la filiere
    */
   public void getListDivision( final String etablissement,
         final String filiereId, String typeStr, final String filiereStr,
         final AsyncCallback<List<FolderTreeModel>> callBack )
   {
      // Loads the divisions of one filière, passing the establishment, filière id, person type and
      // filière label to the service.
      groupesEtendusServiceAsync.getListDivision(etablissement, filiereId,
            typeStr, filiereStr, new AsyncCallback<List<FolderTreeModel>>()
            {

               public void onFailure( Throwable caught )
               {
                  callBack.onFailure(caught);
                  sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", CONSTANTES
                              .erreurAnnuaire(), caught), null);
               }

               public void onSuccess( List<FolderTreeModel> result )
               {
                  // Every returned node records its filière label. Principal-teacher nodes also
                  // get the localized name, the establishment and the filière id; there is no mef
                  // at this level, so no "idMef" is set.
                  for (FolderTreeModel divisionTreeModel : result)
                  {
                     divisionTreeModel.set("FILIERE_STR", filiereStr);
                     if (divisionTreeModel.getClass().equals(PrincipauxTreeModel.class))
                     {
                        PrincipauxTreeModel division = (PrincipauxTreeModel) divisionTreeModel;
                        division.set("name", CONSTANTES
                              .profsInfoViewEnseignantPrincipaux());
                        division.set("etablissement", etablissement);
                        division.set("filiere_id", filiereId);
                     }
                  }

                  // Sorting comes after the renaming, so the principal-teachers entry is placed by
                  // its localized label among the divisions, ignoring case.
                  Collections.sort(result, new Comparator<FolderTreeModel>()
                  {
                     public int compare( FolderTreeModel o1, FolderTreeModel o2 )
                     {
                        return o1.get("name").toString().compareToIgnoreCase(
                              o2.get("name").toString());
                     }
                  });
                  callBack.onSuccess(result);
               }
            });
   }

   /**
    * Retourne la liste des classes d'un mef
    * 
    * @param mefid id du mef
    */
   public void getListClasses( final String etablissement,
         final String filiereStr, final String filiereId, final String mefStr,
         final String mefid, String typeStr,
         final AsyncCallback<List<FolderTreeModel>> callBack )
   {
      // Loads the classes of one mef. The service's argument order is establishment, mef label,
      // mef id, type, filière id and filière label, which differs from this method's own parameter
      // order.
      groupesEtendusServiceAsync.getListClasse(etablissement, mefStr, mefid,
            typeStr, filiereId, filiereStr,
            new AsyncCallback<List<FolderTreeModel>>()
            {
               public void onFailure( Throwable caught )
               {
                  callBack.onFailure(caught);
                  sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", CONSTANTES
                              .erreurAnnuaire(), caught), null);

               }

               public void onSuccess( List<FolderTreeModel> result )
               {
                  // Each class node records the filière and mef labels so the next level can label
                  // and query without looking them up again. Principal nodes also get the ids
                  // needed to load their teachers.
                  for (FolderTreeModel classeTreeModel : result)
                  {
                     classeTreeModel.set("FILIERE_STR", filiereStr);
                     classeTreeModel.set("MEF_STR", mefStr);
                     if (classeTreeModel.getClass().equals(
                           PrincipauxTreeModel.class))
                     {
                        PrincipauxTreeModel division = (PrincipauxTreeModel) classeTreeModel;
                        division.set("name", CONSTANTES
                              .profsInfoViewEnseignantPrincipaux());
                        division.set("etablissement", etablissement);
                        division.set("idMef", mefid);
                        division.set("filiere_id", filiereId);	
						// The sort below uses "classeNameToOrder", not "name". Giving the
						// principal node its localized label here places it alphabetically among
						// the classes.
						division.set("classeNameToOrder",
								CONSTANTES.profsInfoViewEnseignantPrincipaux());
					}
				}
				// Sorts on "classeNameToOrder", case-sensitively. A null node sorts first, and a
				// node without the key sorts before one that has it. For example, keys "5B" and
				// "6A" give "5B", "6A", and a node with no key comes before both. Since uppercase
				// sorts first, "Z1" comes before "a1".
				Collections.sort(result, new Comparator<FolderTreeModel>() {
					public int compare(FolderTreeModel o1, FolderTreeModel o2) {
						if (o1 == o2) {
							return 0;
						}
						if (o1 == null) {
							return -1;
						}
						if (o2 == null) {
							return 1;
						}

						if (o1.get("classeNameToOrder") == null) {
							return -1;
						}
						if (o2.get("classeNameToOrder") == null) {
							return 1;
						}
						return o1.get("classeNameToOrder").toString().compareTo(
								o2.get("classeNameToOrder").toString());
					}
				});

				callBack.onSuccess(result);
			}
		});
	}
   
   /**
    * Retourne la liste groupes enseignements pour un établissement donné
    * 
    * @param etablissementStr id de l'établissement
    */
   public void getListeGroupeEnseignement( final String etablissementStr, String typeStr, final AsyncCallback<List<ClasseTreeModel>> async )
   {
      // Pass-through for the teaching groups of an establishment filtered by person type. The list
      // is not sorted or relabelled.
      groupesEtendusServiceAsync.getListeGroupeEnseignement(etablissementStr, typeStr, 
            new AsyncCallback<List<ClasseTreeModel>>()
            {
               public void onFailure( Throwable caught )
               {
                  async.onFailure(caught);
                  sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
               }

               public void onSuccess( List<ClasseTreeModel> result )
               {
            	   async.onSuccess(result);
               }
            });
   }

   /**
    * Retourne la liste de filieres d'un établissement
    * 
    * @param etablisssementStr id de l'établissement
    */
   public void getListFiliere( final String etablisssementStr, final String typeStr,
         final AsyncCallback<List<FolderTreeModel>> callback )
   {
      // Loads the filières for one person type and then extends the list with search entries that
      // do not come from the server.
      groupesEtendusServiceAsync.getListFiliere(etablisssementStr, typeStr,
            new AsyncCallback<List<FolderTreeModel>>()
            {
               public void onFailure( Throwable caught )
               {
                  callback.onFailure(caught);
                  sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
               }

               public void onSuccess( List<FolderTreeModel> result )
               {
                  // The server's filières are sorted by name, ignoring case, before the extra
                  // entries are appended, so those entries always stay at the end. With typeStr
                  // "typeProfs" the list gains a discipline entry and then a teaching-group entry;
                  // any other type gains only the teaching-group entry. typeStr must not be null,
                  // since equals is called on it.
                  Collections.sort(result, new Comparator<FolderTreeModel>()
                  {
                     public int compare( FolderTreeModel o1, FolderTreeModel o2 )
                     {
                        return o1.get("name").toString().compareToIgnoreCase(o2.get("name").toString());
                     }
                  });
            	  //Pour les profs, on ajoute le critere de recherches : Discipline
            	  if (typeStr.equals("typeProfs"))
            	  {
            		  result.add(new FiliereTreeModel( CONSTANTES.discipline(), typeStr));
            	  }
            	  // Each extra node is built with the localized label and the same typeStr, so the
            	  // next level knows which person type it belongs to.
            	  result.add( new FiliereTreeModel( CONSTANTES.groupeEnseignement(), typeStr) );
            	  
                  callback.onSuccess(result);
               }
            });
   }

   /**
    * Retourne la liste des groupes
    * 
    * @param callback interface asynchrone
    */
   public void getListeGroupe( AsyncCallback<List<ClasseTreeModel>> callback )
   {
      // Two fixed nodes built locally with literal labels. No remote call is made and the callback
      // runs synchronously.
      List<ClasseTreeModel> liste = new ArrayList<ClasseTreeModel>();
      liste.add(new ClasseTreeModel("Voyage"));
      liste.add(new ClasseTreeModel("Autre"));

      callback.onSuccess(liste);
   }

   /**
    * Retourne la liste des foncitons du personnel d'un établissement
    * 
    * @param etablissementId id de l'établissement
    */
   public void getFonctionsPersonnel( String etablissementId,
         final AsyncCallback<List<FonctionsPersonnelTreeModel>> callback )
   {
      // Pass-through for the staff functions of an establishment.
      groupesEtendusServiceAsync.getFonctionsPersonnel(etablissementId,
            new AsyncCallback<List<FonctionsPersonnelTreeModel>>()
            {
               public void onFailure( Throwable caught )
               {
                  callback.onFailure(caught);
                  sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
               }

               public void onSuccess( List<FonctionsPersonnelTreeModel> result )
               {
                  callback.onSuccess(result);
               }
            });
   }

   /**
    * Retourne la liste de personnes des fonctions d'un établissement
    * 
    * @param etablissementStr id de l'établissement
    * @param fonctionStr la fonction
    */
   public void getListePersonnel( String etablissementStr, String fonctionStr,
         final AsyncCallback<List<PersonnelsTreeModel>> callback )
   {
      // The service method has a different name, getPersEducEtablissementTous; it gets the
      // establishment and the function, and its result is forwarded unchanged.
      groupesEtendusServiceAsync.getPersEducEtablissementTous(etablissementStr,
            fonctionStr, new AsyncCallback<List<PersonnelsTreeModel>>()
            {
               public void onFailure( Throwable caught )
               {
                  callback.onFailure(caught);
                  sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
               }

               public void onSuccess( List<PersonnelsTreeModel> result )
               {
                  callback.onSuccess(result);
               }
            });
   }

   /**
    * Retourne la liste des autres personnes d'un établissement.
    * 
    * @param etablissementStr id de l'etablissement
    */
   public void getListeAutres( String etablissementStr,
         final AsyncCallback<List<AutresTreeModel>> callback )
   {
      // Pass-through for the "other" people of an establishment.
      groupesEtendusServiceAsync.getListeAutres(etablissementStr,
            new AsyncCallback<List<AutresTreeModel>>()
            {
               public void onFailure( Throwable caught )
               {
                  callback.onFailure(caught);
                  sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
               }

               public void onSuccess( List<AutresTreeModel> result )
               {
                  callback.onSuccess(result);
               }
            });
   }

   /**
    * Recupere les groupes étendus racine d'un établissement
    * 
    * @param etablissementStr id de l'établissement en cours
    */
   public void getListeGroupesRacine( String etablissementStr,
		   final boolean groupeLocalBln,
         final AsyncCallback<List<? extends FolderTreeModel>> callback )
   {
	   Log.error("etablissementStr"+etablissementStr+" groupeLocalBln"+groupeLocalBln);
      // Root groups are handed back as the server sends them, with no libelleGroupe pass and no
      // sort; only child loading decorates labels. On failure the exception is also logged, with
      // this method's name in the ErrorCause.
      groupesEtendusServiceAsync.getListeGroupesRacine(etablissementStr,
            groupeLocalBln, new AsyncCallback<List<FolderTreeModel>>()
            {
               public void onFailure( Throwable caught )
               {
                  callback.onFailure(caught);
                  Log.error("Erreur dans getListeGroupesRacine",
                        caught);
                  sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error getListeGroupesRacine", CONSTANTES
                              .erreurAnnuaire(), caught), null);
               }

               public void onSuccess( List<FolderTreeModel> result )
               {
                  callback.onSuccess(result);
               }

             
            });
   }

   
   public void getListeGroupesRacineAPeupler( String etablissementStr,
         final AsyncCallback<List<? extends FolderTreeModel>> callback )
   {
      // Root groups for the populate screen. Their "description" is rebuilt locally before the
      // caller sees them.
      groupesEtendusServiceAsync.getListeGroupesRacineAPeupler(
            etablissementStr,
            new AsyncCallback<List<FolderTreeModel>>()
            {
               public void onFailure( Throwable caught )
               {
                  callback.onFailure(caught);
                  sendNotification(
                        "TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error getListeGroupesRacine",
                              CONSTANTES.erreurAnnuaire(), caught),
                              null);
               }

               public void onSuccess( List<FolderTreeModel> result )
               {
            	   // The description rewrite runs before the callback, so the view can show the
            	   // composed text as soon as the roots are displayed.
            	   mettreAJourDescription(result);
                  callback.onSuccess(result);
                  
               }

				// Rebuilds each node's "description" from up to three parts joined by "\n": the
				// original description after a localized prefix; a "profiles" line; and a
				// "partners" line. The profiles line lists, in a fixed order (pupils, guests,
				// parents, staff, teachers), each type whose authorized-establishment list
				// contains the current establishment. The partners line joins
				// "ETABLISSEMENT_LIST". The old value of "description" is overwritten.
				private void mettreAJourDescription(List<FolderTreeModel> result) {
					for (FolderTreeModel folderTreeModel : result) {
						String text = "";
						String textProfil = "";
						String textEtab = "";

						boolean premierProfil = false;
						if (((String) folderTreeModel.get("description")) != null
								&& ((String) folderTreeModel.get("description")) != "") {
							text = CONSTANTES.groupeEtendusMessageDescription()
									+ (String) folderTreeModel
											.get("description");
						}
						// Each ETABLISSEMENT_AUTORISE_TYPE_* property is an optional list of
						// establishment ids. A type counts only if one entry, trimmed and compared
						// ignoring case, equals the etablissementStr argument. A missing list just
						// leaves that type out.
						if (folderTreeModel.get("ETABLISSEMENT_AUTORISE_TYPE_ELEVE") != null) {
							List<String> etabAutoriseList = (List<String>) folderTreeModel
									.get("ETABLISSEMENT_AUTORISE_TYPE_ELEVE");

							boolean etabAutoriseBln = false;
							for (String etabStr : etabAutoriseList) {
								if (etabStr.trim().equalsIgnoreCase(
										etablissementStr)) {
									etabAutoriseBln = true;
								}
							}
							if (etabAutoriseBln) {
								premierProfil = true;
								textProfil = textProfil
										+ CONSTANTES.groupeEtendusEleve();
							}
						}
						if (folderTreeModel.get("ETABLISSEMENT_AUTORISE_TYPE_INVITE") != null) {
							List<String> etabAutoriseList = (List<String>) folderTreeModel
									.get("ETABLISSEMENT_AUTORISE_TYPE_INVITE");

							boolean etabAutoriseBln = false;
							for (String etabStr : etabAutoriseList) {
								if (etabStr.trim().equalsIgnoreCase(
										etablissementStr)) {
									etabAutoriseBln = true;
								}
							}
							if (etabAutoriseBln) {
								// premierProfil records whether a type has already been written,
								// so ", " goes only between types. For example, pupils and
								// teachers authorized give "<pupils>, <teachers>" with no leading
								// separator.
								if (premierProfil) {
									textProfil = textProfil + ", ";
								}
								premierProfil = true;
								textProfil = textProfil
										+ CONSTANTES.groupeEtendusInvite();
							}
						}
						if (folderTreeModel.get("ETABLISSEMENT_AUTORISE_TYPE_PARENT") != null) {
							List<String> etabAutoriseList = (List<String>) folderTreeModel
									.get("ETABLISSEMENT_AUTORISE_TYPE_PARENT");

							boolean etabAutoriseBln = false;
							for (String etabStr : etabAutoriseList) {
								if (etabStr.trim().equalsIgnoreCase(
										etablissementStr)) {
									etabAutoriseBln = true;
								}
							}
							if (etabAutoriseBln) {
								if (premierProfil) {
									textProfil = textProfil + ", ";
								}
								premierProfil = true;
								textProfil = textProfil
										+ CONSTANTES.groupeEtendusParents();
							}
						}
						if (folderTreeModel.get("ETABLISSEMENT_AUTORISE_TYPE_PERSONNEL") != null) {
							List<String> etabAutoriseList = (List<String>) folderTreeModel
									.get("ETABLISSEMENT_AUTORISE_TYPE_PERSONNEL");

							boolean etabAutoriseBln = false;
							for (String etabStr : etabAutoriseList) {
								if (etabStr.trim().equalsIgnoreCase(
										etablissementStr)) {
									etabAutoriseBln = true;
								}
							}
							if (etabAutoriseBln) {
								if (premierProfil) {
									textProfil = textProfil + ", ";
								}
								premierProfil = true;
								textProfil = textProfil
										+ CONSTANTES.groupeEtendusPersonnels();
							}
						}
						if (folderTreeModel.get("ETABLISSEMENT_AUTORISE_TYPE_PROF") != null) {
							List<String> etabAutoriseList = (List<String>) folderTreeModel
									.get("ETABLISSEMENT_AUTORISE_TYPE_PROF");

							boolean etabAutoriseBln = false;
							for (String etabStr : etabAutoriseList) {
								if (etabStr.trim().equalsIgnoreCase(
										etablissementStr)) {
									etabAutoriseBln = true;
								}
							}
							if (etabAutoriseBln) {
								if (premierProfil) {
									textProfil = textProfil + ", ";
								}
								premierProfil = true;
								textProfil = textProfil
										+ CONSTANTES.groupeEtendusProfs();
							}
						}

						// Partner names are joined with " ," (space before the comma), so ["E1",
						// "E2", "E3"] becomes "E1 ,E2 ,E3".
						if (folderTreeModel.get("ETABLISSEMENT_LIST") != null) {
							List<String> etabPartenaire = (List<String>) folderTreeModel
									.get("ETABLISSEMENT_LIST");
							boolean pasPremier = false;
							for (String etabStr : etabPartenaire) {
								if (pasPremier) {
									textEtab = textEtab + " ,";
								} else {
									pasPremier = true;
								}
								textEtab = textEtab + etabStr;
							}
						}

						// The title prefix is added to a part only when that part has content, and
						// a newline is inserted only when text already holds something. For
						// example, description "x" with pupils and teachers and no partners gives
						// <descPrefix>x, a newline, then <profilTitle><pupils>, <teachers>.
						if (textProfil != "") {
							textProfil = CONSTANTES
									.groupeEtendusMessageTitleProfil()
									+ textProfil;
							if (text != "") {
								text = text + "\n";
							}
							text = text + textProfil;
						}
						if (textEtab != "") {
							textEtab = CONSTANTES
									.groupeEtendusMessagePartenaires()
									+ textEtab;
							if (text != "") {
								text = text + "\n";
							}
							text = text + textEtab;
						}
						folderTreeModel.set("description", text);
					}
				}
            });
   }

   public void getListeGroupesFils( final FolderTreeModel idGroupePere,
		   final boolean groupeLocalBln,
         final String etablissementStr,
         final AbstractGroupesView abstractGroupeView,
         final AsyncCallback<List<? extends FolderTreeModel>> callback )
   {
      libelleGroupe(new ArrayList<FolderTreeModel>(),groupeLocalBln,etablissementStr);
   }

   
   /**
    * Relabels tree nodes in place according to their exact runtime class. Depending on the class
    * it adds a localized type prefix, a " (establishment)" suffix, or both; nodes of any other
    * class keep their name. Callers then pass the same list on, so the changes show in the view.
    */
   @SuppressWarnings("unchecked")
private void libelleGroupe (List<? extends FolderTreeModel> liste,boolean groupeLocalBln,String etablissementStr){
	   
       String etab = "";
       for (FolderTreeModel folderTreeModel : liste)
       {
    	   // The suffix is used only for non-local groups whose node has an "etablissementName".
    	   // For example, "E1" gives " (E1)". Local groups and nodes without that property get no
    	   // suffix.
    	   if (!groupeLocalBln)
    	   {
           	if (folderTreeModel.get("etablissementName") != null)
           	{
           		etab = " ("+folderTreeModel.get("etablissementName")+")" ;
           	}
           	else{
           		etab = "";
           	}
    	   }
    	   else
    	   {
           	etab = "";
    	   }
    	   // A node without a "typeClasse", or with an empty one, is an "all" node: its name is
    	   // kept as is and only the suffix is added.
    	   boolean tousBln = false;
    	   if ((folderTreeModel.get("typeClasse") == null) || (folderTreeModel.get("typeClasse").toString().length() <= 0))
    	   {
    		   tousBln = true;
    	   }
    	   
         // Pupil groups get the pupil-group prefix unless they are "all" nodes or their name
         // already contains the prefix. With prefix P and name "3A", a non-local node from E1
         // becomes "P3A (E1)". No space is inserted after the prefix.
         if (folderTreeModel.getClass().equals(
               GrpEleveTreeModel.class))
         {
         	String tmp = folderTreeModel.get("name").toString();
         	
         	if (tousBln || tmp.indexOf(ConstantesProvider.getConstantes().groupeEleve()) > -1)
         	{
         		folderTreeModel.set("name", (tmp + etab));
         	}
         	else
         	{
         		folderTreeModel.set("name", (ConstantesProvider.getConstantes().groupeEleve() + tmp + etab));
         	}
         }
         else if ( folderTreeModel.getClass().equals(
               GrpEnseignantTreeModel.class))
         {
         	String tmp = folderTreeModel.get("name").toString();
         	// The teacher prefix is skipped if the name already contains either the teacher or the
         	// principal-teacher label. Otherwise PROFESSEURS_PRINCIPAL picks the label, and the
         	// label is followed by a space, so "3A" becomes "<label> 3A" plus the suffix.
         	if (tousBln || tmp.indexOf(ConstantesProvider.getConstantes().groupeEnseignant()) > -1
         			|| tmp.indexOf(ConstantesProvider.getConstantes().groupeEnseignantPrincipaux()) > -1)
         	{
         		folderTreeModel.set("name", (tmp + etab));
         	}
         	else {
        		String libelle= "";
				if (folderTreeModel.get("PROFESSEURS_PRINCIPAL") != null  
						&& ((Boolean) folderTreeModel.get("PROFESSEURS_PRINCIPAL")).booleanValue())
        		{
        			libelle = ConstantesProvider.getConstantes().groupeEnseignantPrincipaux();
        		}
        		else{
        			libelle = ConstantesProvider.getConstantes().groupeEnseignant();
        		}
        		
        		folderTreeModel.set("name", (libelle + " " +tmp + etab));
        	}
         }
         else if ( folderTreeModel.getClass().equals(
               GrpParentsTreeModel.class))
         {
        	 // Parent groups follow the same rule as pupil groups, with the parent prefix and no
        	 // space after it.
        	 String tmp = folderTreeModel.get("name").toString();        	 
         	if (tousBln || tmp.indexOf(ConstantesProvider.getConstantes().groupeParents()) > -1)
         	{
         		folderTreeModel.set("name", (tmp + etab));
         	}
         	else
         	{
         		folderTreeModel.set("name", (ConstantesProvider.getConstantes().groupeParents() + tmp + etab));
         	}
         }
         else if (folderTreeModel.getClass().equals(
              GrpPersonnelTreeModel.class))
        {
        	// A staff group with no name, or an empty one, takes the localized "all staff" label;
        	// otherwise it keeps its name. Both cases get the suffix, and "typeClasse" is not
        	// checked here.
        	if (folderTreeModel.get("name") == null || "".equals(folderTreeModel.get("name")))
        	{
        		folderTreeModel.set("name", (ConstantesProvider.getConstantes().groupePersonnelTous() + etab));
        	}
        	else
        	{
        		folderTreeModel.set("name", (folderTreeModel.get("name").toString() + etab));
        	}
        }
        else if (folderTreeModel.getClass().equals(
                AutresArbreTreeModel.class))
          {
        	// Same rule as for staff groups, with the localized "all others" label as the fallback
        	// name.
        	if (folderTreeModel.get("name") == null || "".equals(folderTreeModel.get("name")))
        	{
        		folderTreeModel.set("name", (ConstantesProvider.getConstantes().groupeAutresTous() + etab));
        	}
        	else
        	{
        		folderTreeModel.set("name", (folderTreeModel.get("name").toString() + etab));
        	}
          }
        else if (folderTreeModel.getClass().equals(
                DisciplineTreeModel.class))
       {
        	// Discipline nodes always get the teacher prefix, with no "all" or contains check and
        	// no space. Running this twice on the same node would add the prefix twice.
        	folderTreeModel.set("name", (ConstantesProvider.getConstantes().groupeEnseignant() + folderTreeModel.get("name").toString() + etab));
       }
        else if (folderTreeModel.getClass().equals(
                PrincipauxTreeModel.class))
          {
        	// Principal-teacher nodes already carry their localized name from the list loaders, so
        	// only the establishment suffix is added.
        	folderTreeModel.set("name", (folderTreeModel.get("name").toString() + etab));
          }
        
       }
   }
   
   /**
    * Sauvegarde des modifications apportes au groupe etendu
    * 
    * @param idAjoutList Liste des éléments à ajouter au groupe
    * @param idSuppressionList Liste des éléments à Supprimer
    */
   public void sauvegarderGroupesEtendu( final List<ArbresGroupesDto> listItem,
         List<String> idAjoutList,
         List<ArbresGroupesDto> idSuppressionList,
         final boolean groupeLocalBln,
         final GroupesEtendusView vue,
         final AsyncCallback<Object> async )
   {
      // Sends the edited items, the ids to add, the items to remove, the local/extended flag and
      // the current establishment id. On success, the returned string goes out as the group-count
      // notification, then the view is marked OK, then the caller is answered, in that order.
      groupesEtendusServiceAsync.sauvegarderGroupesEtendu(listItem, idAjoutList, 
		  idSuppressionList,
		  groupeLocalBln,
          EtablissementView
                                  .getEtablisementDto().getId(),

            new AsyncCallback<String>()
            {
               public void onFailure( Throwable caught )
               {
                  async.onFailure(caught);
                  sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", CONSTANTES.erreurCommunicationEnregistrer(), caught), null);
               }

               public void onSuccess( String result )
               {
            	   sendNotification( "MODIFICATION_COMPTE_ARBRE_AJOUT_GROUPE_ETENDU" ,
  		  	           result,null);
                   vue.setStatusOk();
            	  
            	   async.onSuccess(result);
               }
            });
   }
   
   /**
    * Sauvegarde du peuplement d'un groupe
    * 
    * @param idAjoutList Liste des éléments à ajouter au groupe
    * @param idSuppressionList Liste des éléments à Supprimer
    */
   public void  sauvegarderPeuplement( final List<ArbresGroupesDto> listItem,
           List<String> idAjoutList,
           List<ArbresGroupesDto> idSuppressionList,
           final GroupesEtendusPeuplerView vue,
           final AsyncCallback<Object> async) {
		// Saves a populate session for the current establishment. A success result of "PARTIEL"
		// makes the view show its partial-save message after setting its OK status. The result
		// must not be null, since equals is called on it.
		groupesEtendusServiceAsync.sauvegarderPeuplement(listItem, idAjoutList,
				idSuppressionList, EtablissementView.getEtablisementDto()
						.getId(), new AsyncCallback<String>() {
					public void onFailure(Throwable caught) {
						async.onFailure(caught);
						sendNotification(
								"TechErr_LAUNCH_ACTIVITY",
								new ErrorCause("Error", CONSTANTES
										.erreurCommunicationEnregistrer(),
										caught), null);
					}

					public void onSuccess(String result) {

						vue.setStatusOk();
						if (result.equals("PARTIEL")) {
							vue.messageEnregistrementPartiel();
						}
						async.onSuccess(result);
					}
				});
	}
   
   /**
    * Met à jour le compteur de groupes de l'arbre pour l'établissement courant
    * 
    * @param groupeLocalBln vrai pour les groupes locaux, faux pour les groupes étendus
    */
   public void miseAJourCompteurGroupArbre( final boolean groupeLocalBln)
   {
      // Fetches the group count of the current establishment and broadcasts it, under the local
      // notification name or the extended one depending on the flag. No caller callback is
      // involved, so only the error notification reports a failure. Listeners must match "…_LOCAl"
      // exactly as spelled.
      groupesEtendusServiceAsync.getNombreGroupeParEtablissement(groupeLocalBln,
    		  EtablissementView.getEtablisementDto().getId(), new AsyncCallback<String>()
            {
               public void onFailure( Throwable caught )
               {
                  sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", CONSTANTES.erreurCommunicationEnregistrer(), caught), null);
               }

               public void onSuccess( String result )
               {
            	   if (groupeLocalBln)
            	   {
            		   sendNotification( "MODIFICATION_COMPTE_ARBRE_AJOUT_GROUPE_LOCAl" ,
                           result,null);
            	   }
            	   else
            	   {
            		   sendNotification("MODIFICATION_COMPTE_ARBRE_AJOUT_GROUPE_ETENDU",
                        result, null);
            	   }
               }
            });
   }
   
   
   public void getListeDiscipline(final String etablissementIdStr, final AsyncCallback<List<? extends FolderTreeModel>> callback)
   {
      // Pass-through for the disciplines of an establishment; failures use the generic error
      // message instead of the directory one.
      groupesEtendusServiceAsync.getListeDiscipline(etablissementIdStr, new AsyncCallback<List<? extends FolderTreeModel>>()
      {
                     public void onFailure( Throwable caught )
                     {
                        callback.onFailure(caught);
                        sendNotification("TechErr_LAUNCH_ACTIVITY",
                              new ErrorCause("Error", CONSTANTES.erreur(), caught), null);
                     }

                     public void onSuccess( List<? extends FolderTreeModel> result )
                     {
                        callback.onSuccess(result);
                     }
                  });
    }

   /****************************** ****** *********************
    * 
    * Les groupes d'une personne
    * 
    ****************************** ****** *********************/

   /** Liste des groupes élèves */
   public static final String MESSAGE_NOTIF_LISTE_GROUPE_ELEVE_SERVICE = "MESSAGE_NOTIF_LISTE_GROUPE_ELEVE";

   /** Liste des groupes profs */
   public static final String MESSAGE_NOTIF_LISTE_GROUPE_PROF_SERVICE = "MESSAGE_NOTIF_LISTE_GROUPE_PROF";

   /** Liste des groupes parents */
   public static final String MESSAGE_NOTIF_LISTE_GROUPE_PARENTS_SERVICE = "MESSAGE_NOTIF_LISTE_GROUPE_PARENTS";

   /** Liste des groupes autres */
   public static final String MESSAGE_NOTIF_LISTE_GROUPE_AUTRE_SERVICE = "MESSAGE_NOTIF_LISTE_AUTRE_PARENTS";
   
   /** Liste des groupes personnels */
   public static final String MESSAGE_NOTIF_LISTE_GROUPE_PERSONNEL_SERVICE = "MESSAGE_NOTIF_LISTE_GROUPE_PERSONNEL";

   
   /**
    * Recupere la liste des groupes d'un élève
    * 
    * @param idPersonneStr l'identifiant de l'élève
    * @param etablissementIdStr id de l'établissement
    */
   public void getListeGroupesParEleve( String idPersonneStr,
         String etablissementIdStr )
   {
      // The per-person group loaders return nothing to a caller. The result is relabelled and
      // broadcast under a fixed notification name, and a failure raises only the technical-error
      // notification.
      groupesEtendusServiceAsync.getListeGroupesParEleve(idPersonneStr, etablissementIdStr,
            new AsyncCallback<List<ServiceData>>()
            {
               public void onFailure( Throwable caught )
               {
                  sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", CONSTANTES.erreur(), caught), null);
               }

               public void onSuccess( List<ServiceData> result )
               {
            	   // The relabelling runs before the broadcast, so every listener gets the
            	   // localized categories and the completed extended-group names.
            	   GroupesEtendusProxy.this.remplaceLibelleGroupeEnseignement(result);
                  GroupesEtendusProxy.this.sendNotification(MESSAGE_NOTIF_LISTE_GROUPE_ELEVE_SERVICE,
                        result, null);
               }
            });
   }
   
   
   /**
    * Recupere la liste des groupes d'un enseignant
    * 
    * @param idPersonneStr l'identifiant de l'enseignant
    * @param etablissementIdStr id de l'établissement
    */
   public void getListeGroupesParEnseignant( String idPersonneStr, String etablissementIdStr )
   {
      // Same flow as getListeGroupesParEleve, for a teacher. The result goes out under the
      // teacher-group notification name.
      groupesEtendusServiceAsync.getListeGroupesParEnseignant(idPersonneStr, etablissementIdStr,
            new AsyncCallback<List<ServiceData>>()
            {
               public void onFailure( Throwable caught )
               {
                  sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", CONSTANTES.erreur(), caught), null);
               }

               public void onSuccess( List<ServiceData> result )
               {
            	   GroupesEtendusProxy.this.remplaceLibelleGroupeEnseignement(result);
						GroupesEtendusProxy.this.sendNotification(
								MESSAGE_NOTIF_LISTE_GROUPE_PROF_SERVICE,
								result, null);
					}
				});
	}
	
	/**
	 * Remplace la catégorie des groupes d'enseignement et complète le nom des groupes étendus
	 * 
	 * @param result liste des groupes
	 */
	private void remplaceLibelleGroupeEnseignement(List<ServiceData> result)
	{

		// Each entry must have a String "categorie", since it is cast and compared with equals.
		// Teaching-group entries get the localized category label. Extended-group entries keep
		// their category, and their name gets " - ", the localized establishment label, a space
		// and "etablissementName", so "Sortie" from E1 becomes "Sortie - <label> E1". Other
		// categories are left unchanged.
		for (ServiceData serviceData : result)
		{
			if (((String)serviceData.get("categorie")).equals("GROUPES_ENSEIGNEMENT_FIELD"))
			{
				serviceData.set("categorie", CONSTANTES.groupeEnseignement());
			}
			else if (((String)serviceData.get("categorie")).equals("GROUPE_ETENDUE_FIELD"))
			{
				serviceData.set("name", serviceData.get("name")+" - "+CONSTANTES.rechercherViewEtablissement()+" "+ serviceData.get("etablissementName"));
			}
		}
	}

	/**
    * Recupere la liste des groupes d'un parent
 * @param idPersonneStr l'identifiant du parent
 * @param etablissementIdStr id de l'établissement
    */
   public void getListeGroupesParParent(String idPersonneStr, String etablissementIdStr)
   {
      // Same flow for a parent, broadcast under the parent-group notification name.
      groupesEtendusServiceAsync.getListeGroupesParParent(idPersonneStr, etablissementIdStr,
            new AsyncCallback<List<ServiceData>>()
            {
               public void onFailure( Throwable caught )
               {
                  sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", CONSTANTES.erreur(), caught), null);
               }

               public void onSuccess( List<ServiceData> result )
               {
            	   GroupesEtendusProxy.this.remplaceLibelleGroupeEnseignement(result);
						GroupesEtendusProxy.this.sendNotification(
								MESSAGE_NOTIF_LISTE_GROUPE_PARENTS_SERVICE,
								result, null);
					}
				});
	}
	
   /**
    * Recupere la liste des groupes d'une personne "Autre"
 * @param idPersonneStr l'identifiant de la personne
 * @param etablissementIdStr id de l'établissement
    */
   public void getListeGroupesParAutre(String idPersonneStr, String etablissementIdStr)
   {
      // Same flow for an "other" person, broadcast under its own notification constant, so
      // listeners must subscribe to that constant's value.
      groupesEtendusServiceAsync.getListeGroupesParAutre(idPersonneStr, etablissementIdStr,
            new AsyncCallback<List<ServiceData>>()
            {
               public void onFailure( Throwable caught )
               {
                  sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", CONSTANTES.erreur(), caught), null);
               }

					public void onSuccess(List<ServiceData> result) {
						GroupesEtendusProxy.this
								.remplaceLibelleGroupeEnseignement(result);
						GroupesEtendusProxy.this.sendNotification(
								MESSAGE_NOTIF_LISTE_GROUPE_AUTRE_SERVICE,
								result, null);
					}
				});
	}
	
   /**
    * Recupere la liste des groupes d'un personnel
 * @param idPersonneStr l'identifiant du personnel
 * @param etablissementIdStr id de l'établissement
    */
   public void getListeGroupesParPersonnel(String idPersonneStr,   String etablissementIdStr)
   {
      // Same flow for a staff member, broadcast under the staff-group notification name.
      groupesEtendusServiceAsync.getListeGroupesParPersonnel(idPersonneStr, etablissementIdStr,
            new AsyncCallback<List<ServiceData>>()
            {
               public void onFailure( Throwable caught )
               {
                  sendNotification("TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause("Error", CONSTANTES.erreur(), caught), null);
               }
 
               public void onSuccess( List<ServiceData> result )
               {
            	   GroupesEtendusProxy.this.remplaceLibelleGroupeEnseignement(result);
                  GroupesEtendusProxy.this.sendNotification(MESSAGE_NOTIF_LISTE_GROUPE_PERSONNEL_SERVICE,
                        result, null);
               }
            });
   }

   /**
    * Recupere la liste de groupes associees à une personne
    * 
    * @param personneId l'identifiant de la personne
    * @param async interface asynchrone
    */
   public void getListGroupeParPersonne( String personneId,
         final AsyncCallback<List<ServiceData>> async )
   {
      // The establishment comes from the current DTO in EtablissementView, not from an argument. A
      // successful result goes to the caller unchanged.
      groupesEtendusServiceAsync.getListGroupeParPersonne(personneId, EtablissementView.getEtablisementDto().getId(),
            new AsyncCallback<List<ServiceData>>()
            {
               public void onFailure( Throwable caught )
               {
                  Log.error("Erreur", caught, "Erreur de recuperation des groupes d'une personne");

               }

               public void onSuccess( List<ServiceData> result )
               {
                  async.onSuccess(result);
               }
            });
   }

   /**
    * Récupere la liste d'enseignants principaux
    * 
    * @param loadConfig noeud des enseignants principaux
    */
   public void getEnseignantPrincipaux( final PrincipauxTreeModel loadConfig,
         final AsyncCallback<List<ProfsTreeModel>> callback )
   {
      // The whole principal-teachers node is the request parameter. The context keys that
      // getListeEnseignants, getListDivision or getListClasses wrote onto it ("etablissement",
      // "idMef", "filiere_id" and others) are therefore what the server works from. A failure goes
      // only to the caller, with no notification.
      groupesEtendusServiceAsync.getEnseignantPrincipaux(loadConfig,
            new AsyncCallback<List<ProfsTreeModel>>()
            {
               public void onFailure( Throwable caught )
               {
                  callback.onFailure(caught);
               }

               public void onSuccess( List<ProfsTreeModel> result )
               {
                  callback.onSuccess(result);
               }
            });
   }

   /**
    * The info loaders hand the caller's callback straight to the service. There is no relabelling
    * and no error notification here, so the caller must deal with failures itself.
    */
   public void getListeInfoParEleve( String idPersonneStr,
         String etablissementIdStr, final AsyncCallback<List<ServiceData>> async )
   {
      groupesEtendusServiceAsync.getListeInfosParEleve(idPersonneStr, etablissementIdStr,
            async);
   }

   /**
    * Direct pass-through of the teacher info request.
    */
   public void getListeInfoParEnseignant( String idPersonneStr,
         String etablissementIdStr, final AsyncCallback<List<ServiceData>> async )
   {
      groupesEtendusServiceAsync.getListeInfosParEnseignant(idPersonneStr,
            etablissementIdStr, async);
   }

   /**
    * Direct pass-through of the staff info request.
    */
   public void getListeInfoParPersonnel( String idPersonneStr,
         String etablissementIdStr, final AsyncCallback<List<ServiceData>> async )
   {
      groupesEtendusServiceAsync.getListeInfosParPersonnel(idPersonneStr, etablissementIdStr,
            async);
   }

   /**
    * Direct pass-through of the parent info request.
    */
   public void getListeInfoParParent( String idPersonneStr, String etablissementIdStr, final AsyncCallback<List<ServiceData>> async )
   {
      groupesEtendusServiceAsync.getListeInfosParParent(idPersonneStr, etablissementIdStr,
            async);
   }

   /**
    * Direct pass-through of the "other" person info request.
    */
   public void getListeInfoParAutre( String idPersonneStr,
         String etablissementIdStr, final AsyncCallback<List<ServiceData>> async )
   {
      groupesEtendusServiceAsync.getListeInfosParAutre(idPersonneStr, etablissementIdStr,
            async);
   }
}
