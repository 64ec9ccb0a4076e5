/*
 * Serves a GWT RPC admin client that browses and edits school group trees. Read methods turn
 * annuaire lookups (persons, classes, levels, streams, scolarite groups, admin groups) into
 * tree-node models, most of them sorted case-insensitively on their "name" key, and also build
 * ServiceData lists that summarise one person's groups and details. Extended admin groups are
 * saved by walking the client's ArbresGroupesDto tree recursively: each GROUPE node is created or
 * updated, scolarite items become partner relations of the node above, and removed items are
 * deleted afterwards. Population saves link users and scolarite groups to admin nodes only where
 * the node already has a partner group of the matching profile for that establishment. Creating,
 * changing or deleting an extended group mails the local administrators and directors of the
 * partner establishments. Every collaborator is a field injected through a setter and shared by
 * all requests, so each must be set before the first call.
 */
package org.valnorex.services.ria.admin.serveur.rpc;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.valnorex.services.ria.admin.api.dto.arbre.AutresArbreTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.AutresTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.ClasseTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.DisciplineTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.DivisionTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.EleveArbreTreeModel;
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
import org.valnorex.services.ria.admin.api.services.GroupesEtendusService;
import org.valnorex.services.ria.admin.api.services.data.ServiceData;
import org.valnorex.services.ria.admin.api.services.dto.ArbresGroupesDto;
import org.valnorex.services.ria.admin.api.services.dto.GroupesGroupesDto;
import org.valnorex.services.ria.admin.serveur.aspects.GwtPorteurContext;
import org.valnorex.socle.api.annuaire.business.AutreBusiness;
import org.valnorex.socle.api.annuaire.business.EleveBusiness;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.annuaire.business.GroupeArbreBusiness;
import org.valnorex.socle.api.annuaire.business.GroupeScolariteBusiness;
import org.valnorex.socle.api.annuaire.business.PersEducNatBusiness;
import org.valnorex.socle.api.annuaire.business.PersRelationBusiness;
import org.valnorex.socle.api.annuaire.business.PersonneBusiness;
import org.valnorex.socle.api.annuaire.business.ReferentielBusiness;
import org.valnorex.socle.api.annuaire.dto.AutreDto;
import org.valnorex.socle.api.annuaire.dto.CategorieDisciplineDto;
import org.valnorex.socle.api.annuaire.dto.ClasseDto;
import org.valnorex.socle.api.annuaire.dto.DisciplineDto;
import org.valnorex.socle.api.annuaire.dto.DisciplineEtablissementDto;
import org.valnorex.socle.api.annuaire.dto.EleveDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.FiliereDto;
import org.valnorex.socle.api.annuaire.dto.FonctionDto;
import org.valnorex.socle.api.annuaire.dto.GroupeAdminDto;
import org.valnorex.socle.api.annuaire.dto.GroupeDto;
import org.valnorex.socle.api.annuaire.dto.GroupeScolariteDto;
import org.valnorex.socle.api.annuaire.dto.MatiereDto;
import org.valnorex.socle.api.annuaire.dto.MefDto;
import org.valnorex.socle.api.annuaire.dto.PersEducNatDto;
import org.valnorex.socle.api.annuaire.dto.PersRelationDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.PorteurDto;
import org.valnorex.socle.api.annuaire.dto.RelGroupeAdminUtilisateurDto;
import org.valnorex.socle.api.annuaire.dto.RelGroupeEnseignantDto;
import org.valnorex.socle.api.annuaire.dto.RelGroupeScolariteAdminDto;
import org.valnorex.socle.api.annuaire.dto.UtilisateurDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.EmailApplicatifUtils;
import org.valnorex.socle.core.utils.StringUtilsENT;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;

@GwtRpcEndPoint
public class GroupesEtendusServiceImpl extends RemoteServiceServlet implements
      GroupesEtendusService
{

   /**
    * Converts business-layer result lists into client DTO lists through mapToList; used for the
    * admin group trees, the partner child nodes and the per-person group summaries.
    */
   private Adapter adapter;
   /**
    * Message labels for the tree; the only key read is groupeAutresEtablissement, the label shown
    * for invited-profile groups in place of their title.
    */
   private Properties fichierMessageProperties;
   public void setAdapter( Adapter adapter )
   {
      this.adapter = adapter;
   }

   /**
    * Logs the exceptions caught while sending the notification mails; the RPC methods themselves
    * do not log.
    */
   private final static Logger LOGGER =
         Logger.getLogger( GroupesEtendusServiceImpl.class );
   /**
    * Business services injected through the setters at the end of the class. Every RPC method
    * calls them directly without a null check, so one left unset fails with a NullPointerException
    * on its first use.
    */
   private PersonneBusiness personneBusiness;
   private EleveBusiness eleveBusiness;
   private PersEducNatBusiness persEducNatBusiness;
   private PersRelationBusiness persRelationBusiness;

   /**
    * Admin-group tree service: lists root and child admin groups, their users and partner groups,
    * and creates, updates and deletes admin groups and their partner, scolarite and user
    * relations.
    */
   private GroupeArbreBusiness groupeBusiness;
   private GroupeScolariteBusiness groupeScolariteBusiness;
   private EtablissementBusiness etablissementBusiness;
   private AutreBusiness autreBusiness;
   /**
    * Sends the creation, modification and deletion notification mails built by the envoyerMail*
    * methods.
    */
   private EmailApplicatifUtils emailApplicatifUtils;
   private ReferentielBusiness referentielBusiness;

   public GroupesEtendusServiceImpl()
   {
   }

   private static final long serialVersionUID = 4257740621937838587L;



   /**
    * Lists the pupils of one class as tree leaves labelled with the formatted name followed by the
    * login and keyed by personne id. The three ids arrive as strings and must parse as longs,
    * otherwise new Long throws NumberFormatException before any lookup.
    */
   @GwtRpcSecured
   @GwtPorteurContext
   @Override
   public List<EleveArbreTreeModel> getListeEleves( String classeStr,
                                                    String etablissementStr,
                                                    String mefIdStr )
         throws Exception
   {
      List<EleveArbreTreeModel> listFolderTreeModel = new ArrayList<EleveArbreTreeModel>();
      // The stream argument is null, so only establishment, level (mef) and class restrict the
      // GRP_ELEVE person lookup.
      List<PersonneDto> listEleve =
            groupeScolariteBusiness.getPersonneDtoParEtablissementParFiliereParMefParClasseParType( new Long( etablissementStr ), null,
                  new Long( mefIdStr ), new Long( classeStr ), "GRP_ELEVE" );

      for ( PersonneDto eleveDto : listEleve )
      {
         // The login is appended so that two pupils with identical formatted names still get
         // distinct, recognisable labels in the tree.
         listFolderTreeModel.add( new EleveArbreTreeModel(
               eleveDto.getNomPrenomFormates() + " " + eleveDto.getLogin(), eleveDto
               .getPersonneId()
               .toString() ) );
      }
      // Sorted on the "name" key ignoring case, so the order does not depend on the casing or
      // order returned by the lookup.
      Collections.sort(
            listFolderTreeModel, new Comparator<FolderTreeModel>()
            {

               @Override
               public int compare( FolderTreeModel o1, FolderTreeModel o2 )
               {
                  return o1.get( "name" )
                        .toString()
                        .compareToIgnoreCase( o2.get( "name" )
                                                    .toString() );
               }
            } );
      return listFolderTreeModel;
   }

   /**
    * Lists the establishment's persons of the 'autre' kind as AutresTreeModel nodes built from the
    * upper-cased usage name, the first name plus login, and the personne id, sorted on "name"
    * ignoring case.
    */
   @GwtRpcSecured
   @GwtPorteurContext
   @Override
   public List<AutresTreeModel> getListeAutres( String etablissementId )
         throws Exception
   {

      List<AutresTreeModel> resultatList = new ArrayList<AutresTreeModel>();

      // The establishment id must parse as a long; an empty list from the service gives an empty
      // result.
      List<AutreDto> autreDtoList = autreBusiness.getAutreDtoListParEtablissement( new Long( etablissementId ) );

      for ( AutreDto autreDto : autreDtoList )
      {
         // The usage name is upper-cased before the node is built, so a person without a usage
         // name would throw a NullPointerException here.
         resultatList.add( new AutresTreeModel( autreDto.getNomUsage()
                                                      .toUpperCase(), autreDto.getPrenom() + " " + autreDto.getLogin(), autreDto
               .getPersonneId()
               .toString() ) );
      }
      Collections.sort(
            resultatList, new Comparator<FolderTreeModel>()
            {

               @Override
               public int compare( FolderTreeModel o1, FolderTreeModel o2 )
               {
                  return o1.get( "name" )
                        .toString()
                        .compareToIgnoreCase( o2.get( "name" )
                                                    .toString() );
               }
            } );
      return resultatList;
   }

   /**
    * Lists the members of one scolarite group as pupil leaves, labelled formatted name plus login
    * and keyed by personne id, sorted on "name" ignoring case.
    */
   @GwtRpcSecured
   @GwtPorteurContext
   @Override
   public List<EleveArbreTreeModel> getListeElevesGroupeEnseignement( String idGroupeScolarite ) throws Exception
   {

      List<EleveArbreTreeModel> listFolderTreeModel = new ArrayList<EleveArbreTreeModel>();
      // The same group-member lookup feeds the teacher and parent variants below; only the node
      // class and the label format differ.
      List<PersonneDto> listePersonneGroupe =
            groupeScolariteBusiness.getPersonneDtoListByGroup( new Long( idGroupeScolarite ) );

      for ( PersonneDto personneDto : listePersonneGroupe )
      {
         listFolderTreeModel.add( new EleveArbreTreeModel(
               personneDto.getNomPrenomFormates() + " " + personneDto.getLogin(),
               personneDto.getPersonneId()
                          .toString() ) );
      }

      Collections.sort(
            listFolderTreeModel, new Comparator<FolderTreeModel>()
            {
               @Override
               public int compare( FolderTreeModel o1, FolderTreeModel o2 )
               {
                  return o1.get( "name" )
                        .toString()
                        .compareToIgnoreCase( o2.get( "name" )
                                                    .toString() );
               }
            } );
      return listFolderTreeModel;
   }

   /**
    * Lists the same group members as teacher leaves whose label is the upper-cased usage name, the
    * first name and the login, separated by single spaces.
    */
   @GwtRpcSecured
   @GwtPorteurContext
   @Override
   public List<ProfsTreeModel> getListeEnseignantsGroupeEnseignement( String idGroupeScolarite ) throws Exception
   {

      List<ProfsTreeModel> listFolderTreeModel = new ArrayList<ProfsTreeModel>();
      List<PersonneDto> listePersonneGroupe =
            groupeScolariteBusiness.getPersonneDtoListByGroup( new Long( idGroupeScolarite ) );

      for ( PersonneDto personneDto : listePersonneGroupe )
      {
         listFolderTreeModel.add( new ProfsTreeModel( personneDto.getNomUsage()
                                                            .toUpperCase() + " " + personneDto.getPrenom() + " " + personneDto
               .getLogin(), personneDto
               .getPersonneId()
               .toString() ) );
      }

      Collections.sort(
            listFolderTreeModel, new Comparator<FolderTreeModel>()
            {
               @Override
               public int compare( FolderTreeModel o1, FolderTreeModel o2 )
               {
                  return o1.get( "name" )
                        .toString()
                        .compareToIgnoreCase( o2.get( "name" )
                                                    .toString() );
               }
            } );
      return listFolderTreeModel;
   }

   /**
    * Lists the same group members as parent leaves, labelled formatted name plus login.
    */
   @GwtRpcSecured
   @GwtPorteurContext
   @Override
   public List<ParentsTreeModel> getListeParentsGroupeEnseignement( String idGroupeScolarite ) throws Exception
   {

      List<ParentsTreeModel> listFolderTreeModel = new ArrayList<ParentsTreeModel>();
      List<PersonneDto> listePersonneGroupe =
            groupeScolariteBusiness.getPersonneDtoListByGroup( new Long( idGroupeScolarite ) );

      for ( PersonneDto personneDto : listePersonneGroupe )
      {
         listFolderTreeModel.add( new ParentsTreeModel(
               personneDto.getNomPrenomFormates() + " " + personneDto.getLogin(), personneDto
               .getPersonneId()
               .toString() ) );
      }

      Collections.sort(
            listFolderTreeModel, new Comparator<FolderTreeModel>()
            {

               @Override
               public int compare( FolderTreeModel o1, FolderTreeModel o2 )
               {
                  return o1.get( "name" )
                        .toString()
                        .compareToIgnoreCase( o2.get( "name" )
                                                    .toString() );
               }
            } );
      return listFolderTreeModel;
   }

   /**
    * Lists the levels (mef) of one stream in an establishment as division nodes carrying typeStr,
    * the level id and the stream id, and for typeProfs appends the principal-teachers group of
    * that stream when one exists. The principal node is added after the levels and the list is not
    * sorted, so the order is that of the level lookup.
    */
   @GwtRpcSecured
   @GwtPorteurContext
   @Override
   public List<FolderTreeModel> getListDivision( String etablissementStr,
                                                 String filiereid,
                                                 String typeStr,
                                                 String filiereStr )
         throws Exception
   {
      List<FolderTreeModel> listFolderTreeModel = new ArrayList<FolderTreeModel>();
      // Both the establishment id and the stream id (filiereid) must parse as longs; filiereStr,
      // the stream label, is read only by the principal-group query.
      List<MefDto> mefDtoList =
            groupeScolariteBusiness.getMefDtoParEtablissementParFiliere( new Long( etablissementStr ),
                  new Long( filiereid ) );
            for(MefDto mefDto : mefDtoList){
            listFolderTreeModel.add( new DivisionTreeModel( mefDto.getLibelle()
                  , typeStr, mefDto.getMefId()
                                   .toString(), filiereid ) );

      }
      // Case-sensitive comparison here, whereas getListClasse accepts typeProfs in any case.
      if ( typeStr.equals( "typeProfs" ) )
      {
         // Query by example: the DTO is filled with the establishment, the stream label, type
         // GRP_PRINCIPAUX_ENS and the porteur, and getGroupeScolariteDtoParValeurs returns the
         // group matching these values or null.
         GroupeScolariteDto groupeScolariteDto = new GroupeScolariteDto();
         EtablissementDto etablissementDto =
               etablissementBusiness.getEtablissementDto( new Long( etablissementStr ) );
         groupeScolariteDto.setEtablissementDto( etablissementDto );
         groupeScolariteDto.setFiliere( filiereStr );
         groupeScolariteDto.setType( "GRP_PRINCIPAUX_ENS" );
         groupeScolariteDto.setPorteurDto( etablissementDto.getPorteurDto() );
         GroupeScolariteDto groupeScolariteDtoPrincipaux =
               groupeScolariteBusiness.getGroupeScolariteDtoParValeurs( groupeScolariteDto );

         // Without a matching principal group no extra node is added; otherwise the node carries
         // only the scolarite group id under "id".
         if ( groupeScolariteDtoPrincipaux != null )
         {
            PrincipauxTreeModel principauxTreeModel = new PrincipauxTreeModel();
            principauxTreeModel.set( "id", groupeScolariteDtoPrincipaux.getGroupeScolariteId()
                                                                       .toString() );
            listFolderTreeModel.add( principauxTreeModel );
         }
      }
      return listFolderTreeModel;

   }

   /**
    * Lists the streams of one establishment as FiliereTreeModel nodes carrying typeStr and the
    * stream id. The service takes a list of establishment ids, so a one-element list is built; the
    * result keeps the service's order.
    */
   @Override
   @GwtRpcSecured
   @GwtPorteurContext
   public List<FiliereTreeModel> getListFiliere( String etablissementId,
                                                 String typeStr )
         throws Exception
   {
      List<FiliereTreeModel> listFolderTreeModel = new ArrayList<FiliereTreeModel>();
      List<Long> etablissementIdLst = new ArrayList<Long>();
      etablissementIdLst.add( new Long( etablissementId ) );

      List<FiliereDto> mefDtoList =
            groupeScolariteBusiness.getFiliereDtoLstParEtablissementId( etablissementIdLst );
            for(FiliereDto filiereStr : mefDtoList){
            listFolderTreeModel.add( new FiliereTreeModel( filiereStr
                        .getLibelle(), typeStr, filiereStr.getId()
                                                        .toString() ) );
      }
      return listFolderTreeModel;
   }


   /**
    * Lists the classes of one establishment, stream and level, each tagged with a sort key that
    * zero-pads a trailing number, and for typeProfs adds the principal-teachers group of that
    * level. The ids mefIdStr and filiereId drive the class query; the labels mefStr and filiereStr
    * are read only by the principal-group query.
    */
   @GwtRpcSecured
   @GwtPorteurContext
   @Override
   public List<FolderTreeModel> getListClasse( String etablissementStr,
                                               String mefStr,
                                               String mefIdStr,
                                               String typeStr,
                                               String filiereId,
                                               String filiereStr )
         throws Exception
   {
      List<FolderTreeModel> listeClasse = new ArrayList<FolderTreeModel>();

      // All three ids must parse as longs before the class lookup runs.
      List<ClasseDto> classeList =
            groupeScolariteBusiness.getClasseDtoParEtablissementParFiliereParMef( new Long( etablissementStr ),
                  new Long( filiereId ),
                  new Long( mefIdStr ) );

      for ( ClasseDto valStr : classeList )
      {
         // The node is named by the class code and also carries typeStr, the stream id, the level
         // id and the class id.
         final ClasseTreeModel classeTreeModel =
               new ClasseTreeModel( valStr.getCode(), typeStr, filiereId, mefIdStr, valStr.getClasseId()
                     .toString() );
         listeClasse.add( classeTreeModel );

         // classeNameToOrder is the sort key used by the comparator below; names that are null,
         // empty or do not end with a digit are used as they are.
         String classeName = classeTreeModel.get( "name" );
         if ( classeName == null || "".equals( classeName ) || !Character.isDigit( classeName.charAt( classeName.length() - 1 ) ) )
         {
            classeTreeModel.set( "classeNameToOrder", classeName );
         }
         else
         {
            // Suffixe numerique complete par des zeros pour un tri naturel des classes
            int indexStart;
            // Walks left from the second-to-last character while digits continue; on exit
            // indexStart points one before the first digit of the trailing number, or is -1 when
            // the whole name is digits.
            for ( indexStart = classeName.length() - 2; indexStart >= 0 && Character
                  .isDigit( classeName.charAt( indexStart ) ); indexStart-- )
            {
            }
            // Moves back onto the first digit of the suffix. For "6A12" the loop stops on 'A' at
            // index 1, so indexStart becomes 2; for "12" it becomes 0 and the prefix is empty.
            indexStart++;
            // Prefix plus the number padded to nine digits: "6A12" gives "6A000000012" and "6A9"
            // gives "6A000000009", so 6A9 sorts before 6A12. Leading zeros are lost, so "6A012"
            // and "6A12" share a key, and a suffix beyond int range makes Integer.valueOf throw
            // NumberFormatException.
            final String newClasseName =
                  classeName.substring( 0, indexStart ) + String.format( "%09d", Integer.valueOf( classeName.substring( indexStart ) ) );
            classeTreeModel.set( "classeNameToOrder", newClasseName );
         }

      }

      // The establishment is loaded here for every call, but the principal-group query below runs
      // only for typeProfs.
      GroupeScolariteDto groupeScolariteDto = new GroupeScolariteDto();
      EtablissementDto etablissementDto =
            etablissementBusiness.getEtablissementDto( new Long( etablissementStr ) );
      groupeScolariteDto.setEtablissementDto( etablissementDto );
      // Here typeProfs is matched ignoring case, so "TYPEPROFS" also adds the principal node.
      if ( typeStr.equalsIgnoreCase( "typeProfs" ) )
      {
         groupeScolariteDto.setFiliere( filiereStr );
         groupeScolariteDto.setMef( mefStr );
         groupeScolariteDto.setType( "GRP_PRINCIPAUX_ENS" );
         groupeScolariteDto.setPorteurDto( etablissementDto.getPorteurDto() );
         // Same query by example as in getListDivision, narrowed further by the level label.
         GroupeScolariteDto groupeScolariteDtoPrincipaux =
               groupeScolariteBusiness.getGroupeScolariteDtoParValeurs( groupeScolariteDto );

         if ( groupeScolariteDtoPrincipaux != null )
         {
            PrincipauxTreeModel principauxTreeModel =
                  new PrincipauxTreeModel();
            principauxTreeModel.set( "id",
                                     groupeScolariteDtoPrincipaux.getGroupeScolariteId()
                                                                 .toString() );
            listeClasse.add( principauxTreeModel );
            // An empty sort key places the principal-teachers node before every class, since ""
            // compares lower than any non-empty string.
            principauxTreeModel.set( "classeNameToOrder", "" );
         }
      }
      // Null nodes and null keys sort first; the others use case-sensitive String.compareTo on the
      // padded keys, unlike the case-insensitive "name" sort used by the other lists.
      Collections.sort(
            listeClasse, new Comparator<FolderTreeModel>()
      {
         @Override
         public int compare( FolderTreeModel o1, FolderTreeModel o2 )
         {
            if ( o1 == o2 )
            {
               return 0;
            }
            if ( o1 == null )
            {
               return -1;
            }
            if ( o2 == null )
            {
               return +1;
            }
            if ( o1.get( "classeNameToOrder" ) == null )
            {
               return -1;
            }
            if ( o2.get( "classeNameToOrder" ) == null )
            {
               return +1;
            }
            return o1.get( "classeNameToOrder" ).toString().compareTo( o2.get( "classeNameToOrder" ).toString() );
         }
      } );
      return listeClasse;
   }


   /**
    * Lists an establishment's teaching groups for one audience: typeParents, typeProfs and
    * typeEleve select GRP_GROUPE_PARENT, GRP_GROUPE_ENS and GRP_GROUPE_ELEVE; any other value
    * leaves the type unset on the example DTO. Each group becomes a ClasseTreeModel named by its
    * teaching-group label and keyed by its scolarite id, sorted on "name" ignoring case.
    */
   @GwtRpcSecured
   @GwtPorteurContext
   @Override
   public List<ClasseTreeModel> getListeGroupeEnseignement( String etablissementStr,
                                                            String typeStr ) throws Exception
   {
      // Only the id is set on this establishment DTO; the teaching-group query needs no further
      // establishment data.
      EtablissementDto etablissementDto = new EtablissementDto();
      etablissementDto.setEtablissementId( new Long( etablissementStr ) );
      List<ClasseTreeModel> listeClasse = new ArrayList<ClasseTreeModel>();
      GroupeScolariteDto groupeScolariteDto = new GroupeScolariteDto();
      groupeScolariteDto.setEtablissementDto( etablissementDto );
      if ( typeStr.equals( "typeParents" ) )
      {
         groupeScolariteDto.setType( "GRP_GROUPE_PARENT" );
      }
      else if ( typeStr.equals( "typeProfs" ) )
      {
         groupeScolariteDto.setType( "GRP_GROUPE_ENS" );
      }
      else if ( typeStr.equals( "typeEleve" ) )
      {
         groupeScolariteDto.setType( "GRP_GROUPE_ELEVE" );
      }
      List<GroupeScolariteDto> listeGroupeEnseignement =
            groupeScolariteBusiness.getGroupeScolariteDtoParGroupeEnseignementParEtablissement( groupeScolariteDto );

      for ( GroupeScolariteDto groupeEnseignement : listeGroupeEnseignement )
      {
         // typeStr is passed in two argument positions of the node constructor.
         listeClasse.add( new ClasseTreeModel( groupeEnseignement.getGroupeEnseignement(), typeStr, groupeEnseignement
               .getGroupeScolariteId()
               .toString(), typeStr ) );
      }
      Collections.sort(
            listeClasse, new Comparator<FolderTreeModel>()
      {
         @Override
         public int compare( FolderTreeModel o1, FolderTreeModel o2 )
         {
            return o1.get( "name" )
                  .toString()
                  .compareToIgnoreCase( o2
                                              .get( "name" )
                                              .toString() );
         }
      } );
      return listeClasse;

   }


   /**
    * Lists the teachers of one class, found by establishment, level id and class id with type
    * GRP_ENSEIGNANT, as leaves labelled formatted name plus login and sorted on "name" ignoring
    * case. The labels classeStr, mefStr and filiereStr are read only by the principal-group query.
    */
   @Override
   @GwtRpcSecured
   @GwtPorteurContext
   public List<FolderTreeModel> getListeEnseignants( String etablissementStr,
                                                     String classeIdStr,
                                                     String mefIdStr,
                                                     String classeStr,
                                                     String mefStr,
                                                     String filiereStr ) throws Exception
   {

      List<FolderTreeModel> listeResultat = new ArrayList<FolderTreeModel>();
      // As for pupils, the stream argument is null.
      List<PersonneDto> listeEnseignant =
            groupeScolariteBusiness.getPersonneDtoParEtablissementParFiliereParMefParClasseParType( new Long( etablissementStr ), null,
                  new Long( mefIdStr ), new Long( classeIdStr ), "GRP_ENSEIGNANT" );


      for ( PersonneDto enseignantDto : listeEnseignant )
      {
         listeResultat.add( new ProfsTreeModel(
               enseignantDto.getNomPrenomFormates() + " " + enseignantDto.getLogin(), enseignantDto
               .getPersonneId()
               .toString() ) );
      }
      // Query by example for the principal-teachers group of this class, narrowed by class, stream
      // and level labels and by the porteur.
      GroupeScolariteDto groupeScolariteDto = new GroupeScolariteDto();
      EtablissementDto etablissementDto =
            etablissementBusiness.getEtablissementDto( new Long( etablissementStr ) );
      groupeScolariteDto.setEtablissementDto( etablissementDto );
      groupeScolariteDto.setClasse( classeStr );
      groupeScolariteDto.setFiliere( filiereStr );
      groupeScolariteDto.setMef( mefStr );
      groupeScolariteDto.setType( "GRP_PRINCIPAUX_ENS" );
      groupeScolariteDto.setPorteurDto( etablissementDto.getPorteurDto() );
      GroupeScolariteDto groupeScolariteDtoPrincipaux =
            groupeScolariteBusiness.getGroupeScolariteDtoParValeurs( groupeScolariteDto );

      if ( groupeScolariteDtoPrincipaux != null )
      {
         PrincipauxTreeModel principauxTreeModel = new PrincipauxTreeModel();
         principauxTreeModel.set( "id", groupeScolariteDtoPrincipaux.getGroupeScolariteId()
                                                                    .toString() );
      }
      Collections.sort(
            listeResultat, new Comparator<FolderTreeModel>()
            {
               @Override
               public int compare( FolderTreeModel o1, FolderTreeModel o2 )
               {
                  return o1.get( "name" )
                        .toString()
                        .compareToIgnoreCase( o2.get( "name" )
                                                    .toString() );
               }
            } );
      return listeResultat;

   }

   /**
    * Lists the parents linked to one class with the same establishment, level and class lookup as
    * the pupil list, type GRP_PARENT, labelled formatted name plus login and sorted on "name".
    */
   @GwtRpcSecured
   @GwtPorteurContext
   @Override
   public List<ParentsTreeModel> getListeParents( String etablissementStr,
                                                  String classeStr,
                                                  String mefIdStr )
         throws Exception
   {

      List<ParentsTreeModel> listeResultat = new ArrayList<ParentsTreeModel>();
      List<PersonneDto> listeParents =
            groupeScolariteBusiness.getPersonneDtoParEtablissementParFiliereParMefParClasseParType( new Long( etablissementStr ), null,
                  new Long( mefIdStr ), new Long( classeStr ), "GRP_PARENT" );

      for ( PersonneDto parentDto : listeParents )
      {
         listeResultat.add( new ParentsTreeModel(
               parentDto.getNomPrenomFormates() + " " + parentDto.getLogin(), parentDto
               .getPersonneId()
               .toString() ) );
      }
      Collections.sort(
            listeResultat, new Comparator<FolderTreeModel>()
            {
               @Override
               public int compare( FolderTreeModel o1, FolderTreeModel o2 )
               {
                  return o1.get( "name" )
                        .toString()
                        .compareToIgnoreCase( o2.get( "name" )
                                                    .toString() );
               }
            } );
      return listeResultat;
   }

   /**
    * Lists the establishment's staff holding one function, fonctionStr being the function id, as
    * personnel leaves labelled formatted name plus login and sorted on "name" ignoring case.
    */
   @Override
   @GwtRpcSecured
   @GwtPorteurContext
   public List<PersonnelsTreeModel> getPersEducEtablissementTous( String etablissementStr,
                                                                  String fonctionStr ) throws Exception
   {
      List<PersonnelsTreeModel> resultatList = new ArrayList<PersonnelsTreeModel>();
      List<PersonneDto> listDto =
            groupeScolariteBusiness.getPersonnelParEtablissementParFonction( new Long( etablissementStr ),
                  new Long( fonctionStr ) );
      for ( PersonneDto persEducNatDto : listDto )
      {
         resultatList.add( new PersonnelsTreeModel(
               persEducNatDto.getNomPrenomFormates() + " " + persEducNatDto.getLogin(), persEducNatDto
               .getPersonneId()
               .toString() ) );
      }
      Collections.sort(
            resultatList, new Comparator<FolderTreeModel>()
            {
               @Override
               public int compare( FolderTreeModel o1, FolderTreeModel o2 )
               {
                  return o1.get( "name" )
                        .toString()
                        .compareToIgnoreCase( o2.get( "name" )
                                                    .toString() );
               }
            } );
      return resultatList;


   }

   /**
    * Recuperation de la liste des groupes racine de l'etablissement
    */
   @Override
   @GwtRpcSecured
   @GwtPorteurContext
   public List<FolderTreeModel> getListeGroupesRacine( String etablissementStr,
                                                       boolean groupeLocalBln ) throws Exception
   {
      // Each root admin group is mapped to ArbresGroupesDto and turned into a folder node named by
      // its label, keyed by its id string and carrying its description. groupeLocalBln is passed
      // straight to the lookup; the list keeps the lookup's order.
      List<FolderTreeModel> listeGroupeRacine = new ArrayList<FolderTreeModel>();
      List<ArbresGroupesDto> listeDto = adapter.mapToList(
            groupeBusiness.getListeGroupesRacine( new Long( etablissementStr ), groupeLocalBln ),
            ArbresGroupesDto.class );

      for ( ArbresGroupesDto groupesDto : listeDto )
      {
         FolderTreeModel ftm =
               new FolderTreeModel( groupesDto.getLibelleStr(), groupesDto.getIdString() );
         ftm.set( "description", groupesDto.getDescription() );
         listeGroupeRacine.add( ftm );
      }
      return listeGroupeRacine;
   }

   /**
    * Recuperation des groupes racine a peupler, avec les etablissements partenaires autorises par profil
    */
   @Override
   @GwtRpcSecured
   @GwtPorteurContext
   public List<FolderTreeModel> getListeGroupesRacineAPeupler( String etablissementStr ) throws Exception
   {
      List<FolderTreeModel> listeGroupeRacine = new ArrayList<FolderTreeModel>();
      // Loaded once and reused as the establishment of every reference DTO built in the loop.
      EtablissementDto etablissementDto =
            etablissementBusiness.getEtablissementDto( new Long( etablissementStr ) );

      List<ArbresGroupesDto> listeDto = adapter.mapToList(
            groupeBusiness.getListeGroupesRacineAPeupler( new Long( etablissementStr ) ),
            ArbresGroupesDto.class );
      for ( ArbresGroupesDto groupesDto : listeDto )
      {
         // Reference DTO identifying the root admin group for the partner lookups; only its id, a
         // false local flag and the establishment are set.
         final GroupeAdminDto groupeAdminDto = new GroupeAdminDto();
         groupeAdminDto.setGroupeAdminId( new Long( groupesDto.getIdString() ) );
         groupeAdminDto.setGroupeLocal( false );
         groupeAdminDto.setEtablissementDto( etablissementDto );
         // One list of establishment id strings per profile, filled from the partner lookups
         // below.
         List<String> etabIdListEleve = new ArrayList<String>(), etabIdListProf = new ArrayList<String>(), etabIdListInvite = new ArrayList<String>();
         List<String> etabIdListPersonnel = new ArrayList<String>(), etabIdListParent = new ArrayList<String>();

         // Five partner lookups on the same group, one per profile code; each returns the
         // scolarite groups, from partner establishments, that the group is open to for that
         // profile.
         List<GroupeScolariteDto> groupeScoraliteEleve =
               groupeBusiness.getListeGroupesPartenairesParGroupeAdmin( groupeAdminDto, "ELEVE" );
         List<GroupeScolariteDto> groupeScoraliteProf =
               groupeBusiness.getListeGroupesPartenairesParGroupeAdmin( groupeAdminDto, "ENSEIGNANT" );
         List<GroupeScolariteDto> groupeScoraliteInvite =
               groupeBusiness.getListeGroupesPartenairesParGroupeAdmin( groupeAdminDto, "INVITE" );
         List<GroupeScolariteDto> groupeScoralitePersonnel =
               groupeBusiness.getListeGroupesPartenairesParGroupeAdmin( groupeAdminDto, "PERSONNEL_NON_ENSEIGNANT" );
         List<GroupeScolariteDto> groupeScoraliteParent =
               groupeBusiness.getListeGroupesPartenairesParGroupeAdmin( groupeAdminDto, "PERSONNE_REL_ELEVE" );

         // Collects the establishment id of each partner group as a string; an establishment with
         // several groups for one profile appears several times in that profile's list.
         for ( GroupeScolariteDto groupeScolariteDto : groupeScoraliteEleve )
         {
            etabIdListEleve.add( groupeScolariteDto.getEtablissementDto()
                                                   .getEtablissementId()
                                                   .toString() );
         }
         for ( GroupeScolariteDto groupeScolariteDto : groupeScoraliteProf )
         {
            etabIdListProf.add( groupeScolariteDto.getEtablissementDto()
                                                  .getEtablissementId()
                                                  .toString() );
         }
         for ( GroupeScolariteDto groupeScolariteDto : groupeScoraliteInvite )
         {
            etabIdListInvite.add( groupeScolariteDto.getEtablissementDto()
                                                    .getEtablissementId()
                                                    .toString() );
         }
         for ( GroupeScolariteDto groupeScolariteDto : groupeScoralitePersonnel )
         {
            etabIdListPersonnel.add( groupeScolariteDto.getEtablissementDto()
                                                       .getEtablissementId()
                                                       .toString() );
         }
         for ( GroupeScolariteDto groupeScolariteDto : groupeScoraliteParent )
         {
            etabIdListParent.add( groupeScolariteDto.getEtablissementDto()
                                                    .getEtablissementId()
                                                    .toString() );
         }
         // Node named by the group label and keyed by its id string; the partner data is attached
         // below as extra keys.
         FolderTreeModel ftm =
               new FolderTreeModel( groupesDto.getLibelleStr(), groupesDto.getIdString() );

         // Partner establishment names kept once each, compared by name: two establishments
         // sharing a nomCourant appear once.
         List<String> nomEtablissementList = new ArrayList<String>();
         List<EtablissementDto> etablissementDtos = groupeBusiness.getListeEtabPartenairesParGroupeAdmin( groupeAdminDto );
         for ( EtablissementDto etablissementDtoPartenaire : etablissementDtos )
         {
            if ( !nomEtablissementList.contains( etablissementDtoPartenaire.getNomCourant() ) )
            {
               nomEtablissementList.add( etablissementDtoPartenaire.getNomCourant() );
            }
         }

         // ETABLISSEMENT_LIST holds the names, and each ETABLISSEMENT_AUTORISE_TYPE_* key holds
         // the id strings allowed for one profile: ELEVE, ENSEIGNANT, INVITE,
         // PERSONNEL_NON_ENSEIGNANT and PERSONNE_REL_ELEVE respectively.
         ftm.set( "description", groupesDto.getDescription() );
         ftm.set( "ETABLISSEMENT_LIST", nomEtablissementList );
         ftm.set( "ETABLISSEMENT_AUTORISE_TYPE_ELEVE", etabIdListEleve );
         ftm.set( "ETABLISSEMENT_AUTORISE_TYPE_PROF", etabIdListProf );
         ftm.set( "ETABLISSEMENT_AUTORISE_TYPE_INVITE", etabIdListInvite );
         ftm.set( "ETABLISSEMENT_AUTORISE_TYPE_PERSONNEL", etabIdListPersonnel );
         ftm.set( "ETABLISSEMENT_AUTORISE_TYPE_PARENT", etabIdListParent );
         listeGroupeRacine.add( ftm );
      }

      // Sorted on "name" ignoring case, unlike getListeGroupesRacine, which keeps the lookup
      // order.
      Collections.sort(
            listeGroupeRacine, new java.util.Comparator<FolderTreeModel>()
      {
         @Override
         public int compare( FolderTreeModel o1, FolderTreeModel o2 )
         {
            return o1.get( "name" )
                  .toString()
                  .compareToIgnoreCase( o2.get( "name" )
                                                 .toString() );
         }
      } );

      return listeGroupeRacine;
   }

   /**
    * Recuperation des groupes scolarite eleves rattaches au groupe admin pour l'etablissement donne.
    */
   @GwtRpcSecured
   @GwtPorteurContext
   private List<GrpEleveTreeModel> getListGroupesFilsGrpEleve(
         GroupeAdminDto groupeAdminNoeudReference, String etabId
   ) throws Exception
   {
      // Pupil scolarite groups of the admin node, kept only when their establishment id string
      // equals etabId. Each kept group becomes one node whose label and extra keys depend on the
      // most specific field filled: class, then level, then stream, then a positive teaching-group
      // id, else the plain title.
      List<GrpEleveTreeModel> listeGroupeFils = new ArrayList<GrpEleveTreeModel>();

      List<GroupeScolariteDto> liste2Dto = groupeBusiness.getListeGroupesScolariteParGroupeAdmin( groupeAdminNoeudReference,
            "ELEVE" );
      for ( GroupeScolariteDto groupesDto : liste2Dto )
      {
         String libelleStr = "";
         // One establishment lookup per group, which gives the current name and the id compared
         // with etabId.
         EtablissementDto etablissementDto =
               etablissementBusiness.getEtablissementDto( groupesDto.getEtablissementDto()
                                                                    .getEtablissementId() );
         if ( etablissementDto.getEtablissementId()
                              .toString()
                              .equalsIgnoreCase( etabId ) )
         {
            // Class group: labelled "class / mef", for example class 6A at level 6EME gives "6A /
            // 6EME"; the raw class, level and stream go under nameID, idMef and filiere_id.
            if ( groupesDto.getClasse() != null && groupesDto.getClasse()
                                                             .length() > 0 )
            {
               libelleStr = groupesDto.getClasse() + " / " + groupesDto.getMef();
               GrpEleveTreeModel grpEleve = new GrpEleveTreeModel( libelleStr, groupesDto.getGroupeScolariteId()
                                                                                         .toString(), "typeClasseCLASSE" );
               grpEleve.set( "nameID", groupesDto
                     .getClasse() );
               grpEleve.set( "idMef", groupesDto.getMef() );
               grpEleve.set( "filiere_id", groupesDto.getFiliere() );
               grpEleve.set( "etablissementName", etablissementDto.getNomCourant() );
               grpEleve.set( "etablissement", etablissementDto.getEtablissementId()
                                                              .toString() );
               listeGroupeFils.add( grpEleve );
            }
            else if ( groupesDto.getMef() != null && groupesDto.getMef()
                                                               .length() > 0 )
            {
               // Level group without class: labelled by the level and typed typeClasseMEF, with
               // the stream under filiere_id.
               libelleStr = groupesDto.getMef();
               GrpEleveTreeModel grpEleve = new GrpEleveTreeModel( libelleStr, groupesDto.getGroupeScolariteId()
                                                                                         .toString(), "typeClasseMEF" );

               grpEleve.set( "filiere_id", groupesDto.getFiliere() );
               grpEleve.set( "etablissementName", etablissementDto.getNomCourant() );
               grpEleve.set( "etablissement", etablissementDto.getEtablissementId()
                                                              .toString() );
               listeGroupeFils.add( grpEleve );
            }
            else if ( groupesDto.getFiliere() != null && groupesDto.getFiliere()
                                                                   .length() > 0 )
            {
               // Stream-only group: labelled by the stream and typed typeClasseFILIERE, with no
               // class or level keys.
               libelleStr = groupesDto.getFiliere();
               GrpEleveTreeModel grpEleve = new GrpEleveTreeModel( libelleStr, groupesDto.getGroupeScolariteId()
                                                                                         .toString(), "typeClasseFILIERE" );
               grpEleve.set( "etablissementName", etablissementDto.getNomCourant() );
               grpEleve.set( "etablissement", etablissementDto.getEtablissementId()
                                                              .toString() );
               listeGroupeFils.add( grpEleve );
            }
            else if ( groupesDto.getGroupeEnseignementId() != null && groupesDto.getGroupeEnseignementId() > 0 )
            {
               // Teaching group: titled node with an empty class type; its description goes under
               // nameID and its scolarite id string under TYPE_ID_GROUPE_SCO_STR.
               GrpEleveTreeModel grpEleve = new GrpEleveTreeModel( groupesDto.getTitre(), groupesDto.getGroupeScolariteId()
                                                                                                    .toString(), "" );
               grpEleve.set( "nameID", groupesDto.getDescription() );
               grpEleve.set( "etablissementName", etablissementDto.getNomCourant() );
               grpEleve.set( "etablissement", etablissementDto.getEtablissementId()
                                                              .toString() );
               grpEleve.set( "TYPE_ID_GROUPE_SCO_STR", groupesDto.getGroupeScolariteId()
                                                                          .toString() );
               listeGroupeFils.add( grpEleve );
            }
            else
            {
               // Fallback for groups with none of the fields above: titled node carrying only the
               // establishment keys.
               GrpEleveTreeModel grpEleve = new GrpEleveTreeModel( groupesDto.getTitre(), groupesDto.getGroupeScolariteId()
                                                                                                    .toString(), "" );
               grpEleve.set( "etablissementName", etablissementDto.getNomCourant() );
               grpEleve.set( "etablissement", etablissementDto.getEtablissementId()
                                                              .toString() );
               listeGroupeFils.add( grpEleve );
            }

         }
      }
      return listeGroupeFils;

   }

   /**
    * Recuperation des groupes partenaires du groupe admin pour le profil donne.
    */
   @GwtRpcSecured
   @GwtPorteurContext
   private List<FolderTreeModel> getListGroupesFilsEtendu(
         GroupeAdminDto groupeAdminNoeudReference, String profilPersonne, String etabId
   ) throws Exception
   {
      // Label used in place of the title for GRP_INVITE groups; it is null when the properties
      // lack the key.
      final String libelleAutresProfils = fichierMessageProperties.getProperty("groupeAutresEtablissement");

      List<FolderTreeModel> listeGroupeFils = new ArrayList<FolderTreeModel>();

      // No establishment filter is applied here: every partner group of the profile is returned,
      // whichever establishment it belongs to, and etabId is not read.
      List<GroupeScolariteDto> liste2Dto = groupeBusiness.getListeGroupesPartenairesParGroupeAdmin( groupeAdminNoeudReference,
            profilPersonne );

      for ( GroupeScolariteDto groupesDto : liste2Dto )
      {
         // One establishment lookup per partner group, for its name and id.
         EtablissementDto etablissementDto =
               etablissementBusiness.getEtablissementDto( groupesDto.getEtablissementDto()
                                                                    .getEtablissementId() );
         String libelleStr = "";
         // A null or empty title leaves the label empty whatever the group type; otherwise
         // GRP_INVITE groups take the shared label and others their own title.
         if ( groupesDto.getTitre() != null && groupesDto.getTitre()
                                                         .length() > 0 )
         {
            if ("GRP_INVITE".equals(groupesDto.getType()))
            {
               libelleStr = libelleAutresProfils;
            }
            else
            {
               libelleStr = groupesDto.getTitre();
            }

         }

         // Plain FolderTreeModel with its keys set directly; getListeGroupesFils maps these lists
         // with adapter.mapToList to the model class of each profile.
         FolderTreeModel grp = new FolderTreeModel();
         grp.set( "name", libelleStr );
         // The id key holds the scolarite group id as a string, and the label is stored both as
         // name and as nameID.
         grp.set( "id", groupesDto.getGroupeScolariteId()
                                  .toString() );
         grp.set( "typeClasseCLASSE", "" );
         grp.set( "nameID", libelleStr );
         grp.set( "etablissementName", etablissementDto.getNomCourant() );
         grp.set( "etablissement", etablissementDto.getEtablissementId()
                                                   .toString() );
         listeGroupeFils.add( grp );

      }
      return listeGroupeFils;
   }

   /**
    * Recuperation des groupes scolarite parents rattaches au groupe admin pour l'etablissement donne.
    */
   @GwtRpcSecured
   @GwtPorteurContext
   private List<GrpParentsTreeModel> getListGroupesFilsParents(
         GroupeAdminDto groupeAdminNoeudReference, String etabId
   ) throws Exception
   {
      // Same selection and labelling rules as the pupil helper, applied to the PERSONNE_REL_ELEVE
      // groups of the admin node and producing GrpParentsTreeModel nodes.
      List<GrpParentsTreeModel> listeGroupeFils = new ArrayList<GrpParentsTreeModel>();

      List<GroupeScolariteDto> liste2Dto =
            groupeBusiness.getListeGroupesScolariteParGroupeAdmin( groupeAdminNoeudReference,
                  "PERSONNE_REL_ELEVE" );
      for ( GroupeScolariteDto groupesDto : liste2Dto )
      {
         String libelleStr = "";
         EtablissementDto etablissementDto =
               etablissementBusiness.getEtablissementDto( groupesDto.getEtablissementDto()
                                                                    .getEtablissementId() );
         // Groups of other establishments are skipped, so only etabId's parent groups are listed.
         if ( etablissementDto.getEtablissementId()
                              .toString()
                              .equalsIgnoreCase( etabId ) )
         {
            if ( groupesDto.getClasse() != null && groupesDto.getClasse()
                                                             .length() > 0 )
            {
               // Class group labelled "class / mef", with class, level and stream stored under
               // nameID, idMef and filiere_id.
               libelleStr = groupesDto.getClasse() + " / " + groupesDto.getMef();
               GrpParentsTreeModel grpParent = new GrpParentsTreeModel( libelleStr, groupesDto.getGroupeScolariteId()
                                                                                              .toString(), "typeClasseCLASSE" );
               grpParent.set( "nameID", groupesDto.getClasse() );
               grpParent.set( "idMef", groupesDto.getMef() );
               grpParent.set( "filiere_id", groupesDto.getFiliere() );
               grpParent.set( "etablissementName", etablissementDto.getNomCourant() );
               grpParent.set( "etablissement", etablissementDto.getEtablissementId()
                                                               .toString() );
               listeGroupeFils.add( grpParent );
            }
            else if ( groupesDto.getMef() != null && groupesDto.getMef()
                                                               .length() > 0 )
            {
               libelleStr = groupesDto.getMef();
               GrpParentsTreeModel grpParent = new GrpParentsTreeModel( libelleStr, groupesDto.getGroupeScolariteId()
                                                                                              .toString(), "typeClasseMEF" );

               grpParent.set( "filiere_id", groupesDto.getFiliere() );
               grpParent.set( "etablissementName", etablissementDto.getNomCourant() );
               grpParent.set( "etablissement", etablissementDto.getEtablissementId()
                                                               .toString() );
               listeGroupeFils.add( grpParent );
            }
            else if ( groupesDto.getFiliere() != null && groupesDto.getFiliere()
                                                                   .length() > 0 )
            {
               libelleStr = groupesDto.getFiliere();
               GrpParentsTreeModel grpParent = new GrpParentsTreeModel( libelleStr, groupesDto.getGroupeScolariteId()
                                                                                              .toString(), "typeClasseFILIERE" );
               grpParent.set( "etablissementName", etablissementDto.getNomCourant() );
               grpParent.set( "etablissement", etablissementDto.getEtablissementId()
                                                               .toString() );
               listeGroupeFils.add( grpParent );
            }
            else if ( groupesDto.getGroupeEnseignementId() != null && groupesDto.getGroupeEnseignementId() > 0 )
            {
               // Teaching group: description under nameID and scolarite id string under
               // TYPE_ID_GROUPE_SCO_STR, as for pupils.
               GrpParentsTreeModel grp = new GrpParentsTreeModel( groupesDto.getTitre(), groupesDto.getGroupeScolariteId()
                                                                                                   .toString(), "" );
               grp.set( "nameID", groupesDto.getDescription() );
               grp.set( "etablissementName", etablissementDto.getNomCourant() );
               grp.set( "etablissement", etablissementDto.getEtablissementId()
                                                         .toString() );
               grp.set( "TYPE_ID_GROUPE_SCO_STR", groupesDto.getGroupeScolariteId()
                                                                     .toString() );
               listeGroupeFils.add( grp );
            }
            else
            {
               GrpParentsTreeModel grpParent = new GrpParentsTreeModel( groupesDto.getTitre(), groupesDto.getGroupeScolariteId()
                                                                                                          .toString(), "" );
               grpParent.set( "etablissementName", etablissementDto.getNomCourant() );
               grpParent.set( "etablissement", etablissementDto.getEtablissementId()
                                                               .toString() );
               listeGroupeFils.add( grpParent );
            }

         }

      }
      return listeGroupeFils;

   }

   /**
    * Recuperation des groupes scolarite enseignants rattaches au groupe admin, y compris les groupes de professeurs principaux.
    */
   @GwtRpcSecured
   @GwtPorteurContext
   private List<? extends FolderTreeModel> getListGroupesFilsProfs(
         GroupeAdminDto groupeAdminNoeudReference, String etabId
   ) throws Exception
   {
      // Raw list because it mixes PrincipauxTreeModel, GrpEnseignantTreeModel and
      // DisciplineTreeModel nodes.
      List listeGroupeFils = new ArrayList();

      // Teacher (ENSEIGNANT) scolarite groups of the admin node; for etabId's groups the
      // principal-teacher type is tested first, then class, level, stream, discipline, teaching
      // group and plain title.
      List<GroupeScolariteDto> liste2Dto = groupeBusiness.getListeGroupesScolariteParGroupeAdmin( groupeAdminNoeudReference,
            "ENSEIGNANT" );

      for ( GroupeScolariteDto groupesDto : liste2Dto )
      {
         EtablissementDto etablissementDto =
               etablissementBusiness.getEtablissementDto( groupesDto.getEtablissementDto()
                                                                    .getEtablissementId() );
         String libelleStr = "";
         GrpEnseignantTreeModel grpEnseignant = null;
         if ( etablissementDto.getEtablissementId()
                              .toString()
                              .equalsIgnoreCase( etabId ) )
         {

            // A null group type would throw a NullPointerException here before any other test.
            if ( groupesDto.getType()
                           .equals( "GRP_PRINCIPAUX_ENS" ) )
            {
               // Principal group named by its title; when a class is set the name becomes "title /
               // mef", and PROFESSEURS_PRINCIPAL is set to true.
               PrincipauxTreeModel grpPrincipaux = new PrincipauxTreeModel( groupesDto.getTitre(), groupesDto.getGroupeScolariteId()
                                                                                                                     .toString() );

               if ( groupesDto.getClasse() != null && groupesDto.getClasse()
               .length() > 0 )

               {
                  grpPrincipaux.set( "name", groupesDto.getTitre() + " / " + groupesDto.getMef() );
               }
               grpPrincipaux.set( "PROFESSEURS_PRINCIPAL", true );
               grpPrincipaux.set( "etablissementName", etablissementDto.getNomCourant() );
               grpPrincipaux.set( "etablissement", etablissementDto.getEtablissementId()
                                                                   .toString() );
               listeGroupeFils.add( grpPrincipaux );
            }
            else if ( groupesDto.getClasse() != null && groupesDto.getClasse()
                                                                  .length() > 0 )
            {
               // Class group labelled "class / mef", typed typeClasseCLASSE, with class, level and
               // stream under nameID, idMef and filiere_id.
               libelleStr = groupesDto.getClasse() + " / " + groupesDto.getMef();
               grpEnseignant = new GrpEnseignantTreeModel( libelleStr, groupesDto.getGroupeScolariteId()
                                                                                 .toString(), "typeClasseCLASSE" );
               grpEnseignant.set( "nameID", groupesDto.getClasse() );
               grpEnseignant.set( "idMef", groupesDto.getMef() );
               grpEnseignant.set( "filiere_id", groupesDto.getFiliere() );
               grpEnseignant.set( "etablissementName", etablissementDto.getNomCourant() );
               grpEnseignant.set( "etablissement", etablissementDto.getEtablissementId()
                                                                   .toString() );
               listeGroupeFils.add( grpEnseignant );
            }
            else if ( groupesDto.getMef() != null && groupesDto.getMef()
                                                               .length() > 0 )
            {
               // Level group labelled by the level and typed typeClasseMEF, keeping the stream
               // under filiere_id.
               libelleStr = groupesDto.getMef();
               grpEnseignant = new GrpEnseignantTreeModel( libelleStr, groupesDto.getGroupeScolariteId()
                                                                                 .toString(), "typeClasseMEF" );
               grpEnseignant.set( "etablissementName", etablissementDto.getNomCourant() );
               grpEnseignant.set( "etablissement", etablissementDto.getEtablissementId()
                                                                   .toString() );
               grpEnseignant.set( "filiere_id", groupesDto.getFiliere() );
               listeGroupeFils.add( grpEnseignant );
            }
            else if ( groupesDto.getFiliere() != null && groupesDto.getFiliere()
                                                                   .length() > 0 )
            {
               // Stream-only group labelled by the stream and typed typeClasseFILIERE.
               libelleStr = groupesDto.getFiliere();
               grpEnseignant = new GrpEnseignantTreeModel( libelleStr, groupesDto.getGroupeScolariteId()
                                                                                 .toString(), "typeClasseFILIERE" );
               grpEnseignant.set( "etablissementName", etablissementDto.getNomCourant() );
               grpEnseignant.set( "etablissement", etablissementDto.getEtablissementId()
                                                                   .toString() );
               listeGroupeFils.add( grpEnseignant );
            }
            else if ( groupesDto.getDiscipline() != null && groupesDto.getDiscipline() != "" )
            {
               // Discipline group: node named after the discipline and keyed by the scolarite id,
               // with the establishment keys only.
               DisciplineTreeModel grpDiscpline = new DisciplineTreeModel( groupesDto.getDiscipline(), groupesDto.getGroupeScolariteId()
                                                                                                                 .toString() );
               grpDiscpline.set( "etablissementName", etablissementDto.getNomCourant() );
               grpDiscpline.set( "etablissement", etablissementDto.getEtablissementId()
               .toString() );
               listeGroupeFils.add( grpDiscpline );
            }
            else if ( groupesDto.getGroupeEnseignementId() != null && groupesDto.getGroupeEnseignementId() > 0 )
            {
               // Teaching group: titled node whose description goes under nameID and scolarite id
               // string under TYPE_ID_GROUPE_SCO_STR.
               grpEnseignant = new GrpEnseignantTreeModel( groupesDto.getTitre(), groupesDto.getGroupeScolariteId()
                                                                                             .toString(), "" );
               grpEnseignant.set( "nameID", groupesDto.getDescription() );
               grpEnseignant.set( "etablissementName", etablissementDto.getNomCourant() );
               grpEnseignant.set( "etablissement", etablissementDto.getEtablissementId()
                                                                   .toString() );
               grpEnseignant.set( "TYPE_ID_GROUPE_SCO_STR", groupesDto.getGroupeScolariteId()
                                                                               .toString() );
               listeGroupeFils.add( grpEnseignant );
            }
            else
            {
               grpEnseignant = new GrpEnseignantTreeModel( groupesDto.getTitre(), groupesDto.getGroupeScolariteId()
                                                                                            .toString(), "" );
               grpEnseignant.set( "etablissementName", etablissementDto.getNomCourant() );
               grpEnseignant.set( "etablissement", etablissementDto.getEtablissementId()
                                                                   .toString() );
               listeGroupeFils.add( grpEnseignant );
            }
         }
      }
      return listeGroupeFils;
   }

   /**
    * Recuperation des groupes scolarite personnels rattaches au groupe admin pour l'etablissement donne.
    */
   @GwtRpcSecured
   @GwtPorteurContext
   private List<GrpPersonnelTreeModel> getListGroupesFilsPersonnels(
         GroupeAdminDto groupeAdminNoeudReference, String etabId
   ) throws Exception
   {
      // Non-teaching staff groups of the admin node, kept for etabId only; each becomes one
      // personnel node.
      List<GrpPersonnelTreeModel> listeGroupeFils = new ArrayList<GrpPersonnelTreeModel>();

      List<GroupeScolariteDto> liste2Dto = groupeBusiness.getListeGroupesScolariteParGroupeAdmin( groupeAdminNoeudReference,
            "PERSONNEL_NON_ENSEIGNANT" );
      for ( GroupeScolariteDto groupesDto : liste2Dto )
      {

         EtablissementDto etablissementDto =
               etablissementBusiness.getEtablissementDto( groupesDto.getEtablissementDto()
                                                                    .getEtablissementId() );
         if ( etablissementDto.getEtablissementId()
                              .toString()
                              .equalsIgnoreCase( etabId ) )
         {
            String libelleStr = "";
            // The label is the stream when set, else the title, else empty; the function goes
            // under nameID whatever the label.
            if ( groupesDto.getFiliere() != null && groupesDto.getFiliere()
                                                              .length() > 0 )
            {
               libelleStr = groupesDto.getFiliere();
            }
            else if ( groupesDto.getTitre() != null && groupesDto.getTitre()
                                                                 .length() > 0 )
            {
               libelleStr = groupesDto.getTitre();
            }

            GrpPersonnelTreeModel grp = new GrpPersonnelTreeModel( libelleStr, groupesDto.getGroupeScolariteId()
                                                                                         .toString() );
            grp.set( "nameID", groupesDto.getFonction() );
            grp.set( "etablissementName", etablissementDto.getNomCourant() );
            grp.set( "etablissement", etablissementDto.getEtablissementId()
                                                      .toString() );
            listeGroupeFils.add( grp );
         }
      }
      return listeGroupeFils;
   }

   /**
    * Invited (INVITE) scolarite groups of the admin node, kept for etabId only; a group with a
    * non-empty title is labelled with the groupeAutresEtablissement message, one with no title
    * gets an empty label.
    */
   @GwtRpcSecured
   @GwtPorteurContext
   private List<AutresArbreTreeModel> getListGroupesFilsAutre(
         GroupeAdminDto groupeAdminNoeudReference, String etabId
   ) throws Exception
   {
      final String libelleAutresProfils = fichierMessageProperties.getProperty("groupeAutresEtablissement");

      List<AutresArbreTreeModel> listeGroupeFils = new ArrayList<AutresArbreTreeModel>();

      List<GroupeScolariteDto> liste2Dto =
            groupeBusiness.getListeGroupesScolariteParGroupeAdmin( groupeAdminNoeudReference,
                  "INVITE" );
      for ( GroupeScolariteDto groupesDto : liste2Dto )
      {
         EtablissementDto etablissementDto =
               etablissementBusiness.getEtablissementDto( groupesDto.getEtablissementDto()
                                                                    .getEtablissementId() );
         if ( etablissementDto.getEtablissementId()
                              .toString()
                              .equalsIgnoreCase( etabId ) )
         {
            String libelleStr = "";

            if ( groupesDto.getTitre() != null && groupesDto.getTitre()
                                                            .length() > 0 )
            {
               libelleStr = libelleAutresProfils;
            }

            AutresArbreTreeModel grp = new AutresArbreTreeModel(libelleStr, groupesDto.getGroupeScolariteId()
                                                                                      .toString() );
            // Sets the id key to the Long id itself rather than to its string form.
            grp.set( "id", groupesDto.getGroupeScolariteId() );
            grp.set( "etablissementName", etablissementDto.getNomCourant() );
            grp.set( "etablissement", etablissementDto.getEtablissementId()
                                                      .toString() );
            listeGroupeFils.add( grp );
         }


      }
      return listeGroupeFils;
   }

   /**
    * Children of an admin node for display: the partner groups of the five profiles, each list
    * mapped to its profile's tree model class, merged into one raw list and sorted on "name"
    * ignoring case. Users and sub-groups of the node are not listed here.
    */
   @Override
   @GwtRpcSecured
   @GwtPorteurContext
   public List<? extends FolderTreeModel> getListeGroupesFils( String idGroupePereStr,
                                                               String etablissementId )
         throws Exception
   {
      // The parent id must parse as a long; it is the only field set on the reference DTO.
      Long idGroupePere = new Long( idGroupePereStr );

      List listeGroupeFils = new ArrayList();
      GroupeAdminDto groupeAdminNoeudReference = new GroupeAdminDto();
      groupeAdminNoeudReference.setGroupeAdminId( idGroupePere );

      // Profile order of the merge: pupils, parents, teachers, non-teaching staff, invited; the
      // sort below then interleaves them.
      listeGroupeFils.addAll( adapter.mapToList(
            getListGroupesFilsEtendu( groupeAdminNoeudReference, "ELEVE", etablissementId ),
            GrpEleveTreeModel.class ) );
      listeGroupeFils.addAll( adapter.mapToList(
            getListGroupesFilsEtendu( groupeAdminNoeudReference, "PERSONNE_REL_ELEVE", etablissementId ),
            GrpParentsTreeModel.class ));
      listeGroupeFils.addAll( adapter.mapToList(
            getListGroupesFilsEtendu( groupeAdminNoeudReference, "ENSEIGNANT", etablissementId ),
            GrpEnseignantTreeModel.class ) );
      listeGroupeFils.addAll( adapter.mapToList(
            getListGroupesFilsEtendu( groupeAdminNoeudReference, "PERSONNEL_NON_ENSEIGNANT", etablissementId ),
            GrpPersonnelTreeModel.class ) );
      listeGroupeFils.addAll( adapter.mapToList(
            getListGroupesFilsEtendu( groupeAdminNoeudReference, "INVITE", etablissementId ),
            AutresArbreTreeModel.class ) );

      Collections.sort(
            listeGroupeFils, new Comparator<FolderTreeModel>()
            {
               @Override
               public int compare( FolderTreeModel o1, FolderTreeModel o2 )
               {
                  // Names are cast to String; a null name on any node throws a
                  // NullPointerException during the sort.
                  return ( ( String ) o1.get( "name" ) )
                           .compareToIgnoreCase( ( String ) o2.get( "name" ) );
               }
            } );
      return listeGroupeFils;
   }

   /**
    * Children of an admin node for population: sub-admin groups as folders, then the node's users,
    * then the node's scolarite groups of the five kinds for this establishment, all merged into
    * one list sorted on "name" ignoring case.
    */
   @Override
   @GwtRpcSecured
   @GwtPorteurContext
   public List<? extends FolderTreeModel> getListeGroupesFilsAPeupler( String idGroupePereStr,
                                                                       String etablissementId ) throws Exception
   {
      // The establishment supplies the porteur code needed for the user lookup.
      EtablissementDto etablissementDto =
            etablissementBusiness.getEtablissementDto( new Long( etablissementId ) );
      Long idGroupePere = new Long( idGroupePereStr );

      List listeGroupeFils = new ArrayList();
      // Direct sub-admin groups of the node, each turned into a plain folder named by its label.
      List<ArbresGroupesDto> listeDto = adapter.mapToList(
            groupeBusiness.getListeGroupesEnfantsNoeud( idGroupePere ), ArbresGroupesDto.class );

      for ( ArbresGroupesDto groupesDto : listeDto )
      {
         listeGroupeFils.add( new FolderTreeModel( groupesDto.getLibelleStr(), groupesDto.getIdString() ) );
      }

      GroupeAdminDto groupeAdminNoeudReference = new GroupeAdminDto();
      groupeAdminNoeudReference.setGroupeAdminId( idGroupePere );

      // Users attached to the node, fetched for the establishment's porteur code.
      List<UtilisateurDto> listeTmp =
            groupeBusiness.getListeUtilisateursNoeud( groupeAdminNoeudReference, etablissementDto
                  .getPorteurDto()
                  .getCode() );
      for ( UtilisateurDto utilisateurDto : listeTmp )
      {
         ArbresGroupesDto arbre = new ArbresGroupesDto();
         arbre.setIdString( utilisateurDto.getUtilisateurId()
                                          .toString() );
         // Label is the upper-cased usage name followed by the first name; the temporary
         // ArbresGroupesDto only carries this label and the user id.
         arbre.setLibelleStr( utilisateurDto.getNomUsage()
                                      .toUpperCase() + " " + utilisateurDto.getPrenom() );
         // Only the user's first profile in this establishment decides the node type, and a user
         // with no profile there is left out. A user listed as teacher then personnel becomes a
         // teacher leaf; any profile other than the four tested gives an 'autre' leaf.
         List<ProfilEnum> profilEnums = utilisateurDto.getProfilListParEtab( new Long( etablissementId ) );
         if ( profilEnums != null && profilEnums.size() > 0 )
         {
            ProfilEnum profilEnum = profilEnums.get( 0 );
            if ( profilEnum.equals( ProfilEnum.PROFIL_ELEVE ) )
            {
               listeGroupeFils.add( new EleveArbreTreeModel( arbre.getLibelleStr(), arbre.getIdString() ) );
            }
            else if ( profilEnum.equals( ProfilEnum.PROFIL_ENSEIGNANT ) )
            {
               listeGroupeFils.add( new ProfsTreeModel( arbre.getLibelleStr(), arbre.getIdString() ) );
            }
            else if ( profilEnum.equals( ProfilEnum.PROFIL_PARENT ) )
            {
               listeGroupeFils.add( new ParentsTreeModel( arbre.getLibelleStr(), arbre.getIdString() ) );
            }
            else if ( profilEnum.equals( ProfilEnum.PROFIL_PERSONNEL ) )
            {
               listeGroupeFils.add( new PersonnelsTreeModel( arbre.getLibelleStr(), arbre.getIdString() ) );
            }
            else
            {
               listeGroupeFils.add( new AutresTreeModel( arbre.getLibelleStr(), arbre.getIdString() ) );
            }
         }
      }
      // The helpers append scolarite-group nodes profile by profile; the final sort mixes them
      // with the folders and users.
      listeGroupeFils.addAll( getListGroupesFilsGrpEleve( groupeAdminNoeudReference,
            etablissementId ) );
      listeGroupeFils.addAll( getListGroupesFilsParents( groupeAdminNoeudReference,
            etablissementId ) );
      listeGroupeFils.addAll( getListGroupesFilsProfs( groupeAdminNoeudReference,
            etablissementId ) );
      listeGroupeFils.addAll( getListGroupesFilsPersonnels( groupeAdminNoeudReference,
            etablissementId ) );
      listeGroupeFils.addAll( getListGroupesFilsAutre( groupeAdminNoeudReference,
            etablissementId ) );

      Collections.sort(
            listeGroupeFils, new Comparator<FolderTreeModel>()
            {
               @Override
               public int compare( FolderTreeModel o1, FolderTreeModel o2 )
               {
                  return ( ( String ) o1.get( "name" ) )
                        .compareToIgnoreCase( ( String ) o2.get( "name" ) );
               }
            } );
      return listeGroupeFils;
   }

   /**
    * Saves the edited extended-group tree: creates or updates nodes and partner relations from the
    * top level, whose parent id is empty, then deletes the removed items, and returns the
    * establishment's count of non-local admin groups as a string.
    */
   @Override
   @GwtRpcSecured
   @GwtPorteurContext
   public String sauvegarderGroupesEtendu( List<ArbresGroupesDto> listItem,
                                           List<String> idAjoutList,
                                           List<ArbresGroupesDto> idSuppressionList,
                                           boolean groupeLocalBln,
                                           String idEduc )
         throws Exception
   {
      // Additions and updates run first; the deletions and their mails follow.
      parcoursListeArbreGroupeEtendu( listItem, "", idAjoutList );
      supprimerElementTablesEtendu( idSuppressionList, idEduc );
      // The count is taken with the local flag false and idEduc parsed as the establishment id.
      return Long.toString( groupeBusiness.getNombreGroupeAdminParEtablissement( new Long( idEduc ), false ) );
   }

   /**
    * Saves the population of admin nodes by linking users and scolarite groups, then removes the
    * deleted links. Returns "SUCCES", or "PARTIEL" when at least one user or group was refused
    * because the node has no partner group of the matching profile in that establishment.
    */
   @Override
   @GwtRpcSecured
   @GwtPorteurContext
   public String sauvegarderPeuplement( List<ArbresGroupesDto> listItem,
                                        List<String> idAjoutList,
                                        List<ArbresGroupesDto> idSuppressionList,
                                        String idEduc )
         throws Exception
   {
      String enregistrementPartiel = parcoursListeArbreGroupePeuplement( listItem, "", idAjoutList );
      supprimerElementTables( idSuppressionList );
      return enregistrementPartiel;
   }

   /**
    * Counts the establishment's admin groups having the given local flag and returns the count as
    * a decimal string.
    */
   @Override
   @GwtRpcSecured
   @GwtPorteurContext
   public String getNombreGroupeParEtablissement( boolean groupeLocalBln, String idEduc )
         throws Exception
   {
      return Long.toString( groupeBusiness.getNombreGroupeAdminParEtablissement( new Long( idEduc ), groupeLocalBln ) );
   }

   /**
    * Deletes each listed item according to its TYPE map entry: GROUPE or a missing TYPE removes
    * the admin group after its children and partner relations; the scolarite kinds remove the
    * scolarite-to-admin link under the ID_PERE group; PERSONNE removes the user link. Other types
    * are ignored.
    */
   @GwtRpcSecured
   @GwtPorteurContext
   private void supprimerElementTables( List<ArbresGroupesDto> idSuppressionList ) throws Exception
   {
      for ( ArbresGroupesDto arbresGroupesDto : idSuppressionList )
      {
         // The item id is read as an admin group, scolarite group or user id depending on TYPE,
         // and must parse as a long in each case.
         String idStr = arbresGroupesDto.getIdString();

         String idPereStr = "";
         String typeGroupe = "";
         if ( arbresGroupesDto.getMap() != null && arbresGroupesDto.getMap()
                                                                   .containsKey( "TYPE" ) )
         {
            typeGroupe = arbresGroupesDto.getMap()
                                         .get( "TYPE" );
         }
         // A missing map or TYPE key leaves typeGroupe empty, which is treated as an admin group.
         if ( typeGroupe.equals( "GROUPE" )
               || typeGroupe.equals( "" ) )
         {
            GroupeAdminDto groupeAdminNoeudReference = new GroupeAdminDto();
            groupeAdminNoeudReference.setGroupeAdminId( new Long( idStr ) );
            // Depth-first: children are deleted by the recursive call before the partner relations
            // and then the group itself.
            List<ArbresGroupesDto> liste = adapter.mapToList(
                  groupeBusiness.getListeGroupesEnfantsNoeud( new Long( idStr ) ), ArbresGroupesDto.class );
            supprimerElementTables( liste );
            groupeBusiness.supprimerRelationGrpAdminPartenaireParAdminId( groupeAdminNoeudReference );
            groupeBusiness.supprimerGroupeAdminDto( groupeAdminNoeudReference );
         }
         else
         {
            // ID_PERE names the parent admin group; when absent it stays empty and new Long throws
            // NumberFormatException in the link deletions below.
            if ( arbresGroupesDto.getMap() != null && arbresGroupesDto.getMap()
                                                                      .containsKey( "ID_PERE" ) )
            {
               idPereStr = arbresGroupesDto.getMap()
                                           .get( "ID_PERE" );
            }
            // GROUPE_PRINCIPAUX is accepted here as one more scolarite kind beside the five
            // profile kinds.
            if ( typeGroupe.equals( "ELEVES" )
                  || typeGroupe.equals( "PERSONNELS" ) || typeGroupe.equals( "ENSEIGNANTS" )
                  || typeGroupe.equals( "PARENTS" ) || typeGroupe.equals( "AUTRE" ) || typeGroupe
                  .equals( "GROUPE_PRINCIPAUX" ) )
            {
               RelGroupeScolariteAdminDto relGroupeScolariteAdminDto =
                     new RelGroupeScolariteAdminDto();
               GroupeScolariteDto groupeScolariteDto =
                     new GroupeScolariteDto();
               groupeScolariteDto.setGroupeScolariteId( new Long( idStr ) );
               relGroupeScolariteAdminDto.setGroupeScolariteDto( groupeScolariteDto );
               GroupeAdminDto groupeAdminDto = new GroupeAdminDto();
               groupeAdminDto.setGroupeAdminId( new Long( idPereStr ) );
               relGroupeScolariteAdminDto.setGroupeAdminDto( groupeAdminDto );

               groupeBusiness.supprimerRelationGrpScolariteAdminParGroupeScolarite( relGroupeScolariteAdminDto );
            }
            else if ( typeGroupe.equals( "PERSONNE" ) )
            {
               // Removes the link between this user and the parent admin group.
               RelGroupeAdminUtilisateurDto relGroupeAdminUtilisateurDto =
                     new RelGroupeAdminUtilisateurDto();
               UtilisateurDto utilisateurDto = new UtilisateurDto();
               utilisateurDto.setUtilisateurId( new Long( idStr ) );
               relGroupeAdminUtilisateurDto.setUtilisateurDto( utilisateurDto );
               GroupeAdminDto groupeAdminDto = new GroupeAdminDto();
               groupeAdminDto.setGroupeAdminId( new Long( idPereStr ) );
               relGroupeAdminUtilisateurDto.setGroupeAdminDto( groupeAdminDto );
               groupeBusiness.supprimerRelationGrpAdminUtilisateurParUtilisateur( relGroupeAdminUtilisateurDto );
            }
         }
      }
   }

   /**
    * Extended-group variant of the deletion: a GROUPE also loses its partner relations and mails
    * the partner establishments, while a scolarite item removes the partner relation rather than a
    * scolarite link. PERSONNE and unknown types are ignored; etabStr is the acting establishment
    * named in the mail.
    */
   @GwtRpcSecured
   @GwtPorteurContext
   private void supprimerElementTablesEtendu( List<ArbresGroupesDto> idSuppressionList, String etabStr ) throws Exception
   {
      for ( ArbresGroupesDto arbresGroupesDto : idSuppressionList )
      {
         String idStr = arbresGroupesDto.getIdString();

         String idPereStr = "";
         String typeGroupe = "";
         if ( arbresGroupesDto.getMap() != null && arbresGroupesDto.getMap()
                                                                   .containsKey( "TYPE" ) )
         {
            typeGroupe = arbresGroupesDto.getMap()
                                         .get( "TYPE" );
         }
         if ( typeGroupe.equals( "GROUPE" )
               || typeGroupe.equals( "" ) )
         {
            GroupeAdminDto groupeAdminNoeudReference = new GroupeAdminDto();
            groupeAdminNoeudReference.setGroupeAdminId( new Long( idStr ) );
            // The label is kept on the reference DTO because the deletion mail reads it after the
            // group is gone.
            groupeAdminNoeudReference.setLibelle( arbresGroupesDto.getLibelleStr() );
            List<ArbresGroupesDto> liste = adapter.mapToList(
                  groupeBusiness.getListeGroupesEnfantsNoeud( new Long( idStr ) ), ArbresGroupesDto.class );
            // Children go through the non-extended routine, so their removal sends no mail.
            supprimerElementTables( liste );
            // Partners are read before their relations are deleted; after the deletion the lookup
            // would no longer find them.
            List<EtablissementDto> listEtabPartenairesGroupe = groupeBusiness.getListeEtabPartenairesParGroupeAdmin( groupeAdminNoeudReference );
            groupeBusiness.supprimerRelationGrpAdminPartenaireParAdminId( groupeAdminNoeudReference );
            groupeBusiness.supprimerGroupeAdminDto( groupeAdminNoeudReference );
            envoyerMailSuppressionGroupeEtenduAL( etabStr, groupeAdminNoeudReference, listEtabPartenairesGroupe );
         }
         else
         {
            if ( arbresGroupesDto.getMap() != null && arbresGroupesDto.getMap()
                                                                      .containsKey( "ID_PERE" ) )
            {
               idPereStr = arbresGroupesDto.getMap()
                                           .get( "ID_PERE" );
            }
            // For these kinds the parent id from ID_PERE identifies the admin group whose partner
            // relation with the scolarite group is removed.
            if ( typeGroupe.equals( "ELEVES" )
                  || typeGroupe.equals( "PERSONNELS" ) || typeGroupe.equals( "ENSEIGNANTS" )
                  || typeGroupe.equals( "PARENTS" ) || typeGroupe.equals( "AUTRE" ) || typeGroupe
                  .equals( "GROUPE_PRINCIPAUX" ) )
            {
               RelGroupeScolariteAdminDto relGroupeScolariteAdminDto =
                     new RelGroupeScolariteAdminDto();
               GroupeScolariteDto groupeScolariteDto =
                     new GroupeScolariteDto();
               groupeScolariteDto.setGroupeScolariteId( new Long( idStr ) );
               relGroupeScolariteAdminDto.setGroupeScolariteDto( groupeScolariteDto );
               GroupeAdminDto groupeAdminDto = new GroupeAdminDto();
               groupeAdminDto.setGroupeAdminId( new Long( idPereStr ) );
               relGroupeScolariteAdminDto.setGroupeAdminDto( groupeAdminDto );

               groupeBusiness.supprimerRelationGrpAdminPartenaire( relGroupeScolariteAdminDto );
            }
         }
      }
   }

   /**
    * True when any partner group of the given profile on this admin group belongs to etabId. With
    * partners of profile ELEVE in establishments 10 and 12, etabId 12 gives true and 11 gives
    * false; an empty partner list gives false.
    */
   private boolean peutAjouter( GroupeAdminDto groupeAdminDto, Long etabId, String type )
         throws Exception
   {
      boolean result = false;
      List<GroupeScolariteDto> groupeScoralite =
            groupeBusiness.getListeGroupesPartenairesParGroupeAdmin( groupeAdminDto, type );
      for ( GroupeScolariteDto groupeScolariteDto : groupeScoralite )
      {
         if ( etabId.longValue() == groupeScolariteDto.getEtablissementDto()
                                                      .getEtablissementId()
               .longValue() )
         {
            result = true;
         }
      }

      return result;
   }

   /**
    * Walks the population tree depth-first, idPereStr being the id of the admin node above;
    * returns "PARTIEL" when this level or any descendant refused an item, else "SUCCES".
    */
   private String parcoursListeArbreGroupePeuplement( List<ArbresGroupesDto> listItem, String idPereStr,
                                                      List<String> idAjoutList ) throws Exception
   {
      // The result starts as success and only ever changes to PARTIEL, so a refusal anywhere in
      // the tree is kept.
      String enregistrementPartiel = "SUCCES";
      for ( ArbresGroupesDto arbresGroupesDto : listItem )
      {
         final GroupeAdminDto groupeAdminDto = new GroupeAdminDto();
         groupeAdminDto.setLibelle( arbresGroupesDto.getLibelleStr() );
         groupeAdminDto.setGroupeLocal( false );
         // Each item carries its own establishment id, which must parse as a long; the
         // establishment is loaded for its porteur code and for the group DTOs.
         final Long etabId = Long.valueOf( arbresGroupesDto.getEtablissementId() );
         EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto( etabId );
         groupeAdminDto.setEtablissementDto( etablissementDto );

         String typeGroupe = arbresGroupesDto.getMap()
                                             .get( "TYPE" );
         // Items without a TYPE are not saved themselves, but their children are still walked.
         if ( typeGroupe != null && typeGroupe != "" )
         {
            String arbreGroupeDtoId = arbresGroupesDto.getIdString();
            // Reference comparison with "": the top-level call passes the literal "", so the
            // parent id is not set there.
            if ( idPereStr != "" )
            {
               groupeAdminDto.setGroupeAdminPereId( new Long( idPereStr ) );
            }

            // PERSONNE: links a user to the parent admin node; the item id is the user id and the
            // parent id names the admin group.
            if ( typeGroupe.equals( "PERSONNE" ) )
            {

               groupeAdminDto.setGroupeAdminId( new Long( idPereStr ) );
               RelGroupeAdminUtilisateurDto relGroupeAdminUtilisateurDto =
                     new RelGroupeAdminUtilisateurDto();
               UtilisateurDto utilisateurDto = new UtilisateurDto();
               utilisateurDto.setUtilisateurId( new Long( arbreGroupeDtoId ) );
               relGroupeAdminUtilisateurDto.setUtilisateurDto( utilisateurDto );
               relGroupeAdminUtilisateurDto.setGroupeAdminDto( groupeAdminDto );
               // The person is loaded for the porteur so that their profiles in this establishment
               // can be checked.
               PersonneDto personneDto =
                     personneBusiness.getPersonneDto( new Long( arbreGroupeDtoId ), etablissementDto.getPorteurDto()
                                                                                                    .getCode() );
               // The user may be added when any of their profiles here has a partner group for
               // this establishment; once one profile allows it, peutAjouter is not called again.
               List<ProfilEnum> profilEnums = personneDto.getProfilListParEtab( etabId );
               boolean peutAjouterUtilisateur = false;
               for ( ProfilEnum profilEnum : profilEnums )
               {
                  if ( !peutAjouterUtilisateur )
                  {
                     peutAjouterUtilisateur = peutAjouter( groupeAdminDto, etabId, profilEnum.getProfilStr() );
                  }
               }
               // The existing user link is deleted before being added again, so the save writes it
               // afresh.
               if ( peutAjouterUtilisateur )
               {
                  groupeBusiness.supprimerRelationGrpAdminUtilisateurParUtilisateur( relGroupeAdminUtilisateurDto );
                  groupeBusiness.ajouterRelationGrpAdminUtilisateur( relGroupeAdminUtilisateurDto );
               }
               // A refused user marks the whole save as partial but does not stop the walk.
               if ( !peutAjouterUtilisateur )
               {
                  enregistrementPartiel = "PARTIEL";
               }
            }
            else
               if ( typeGroupe.equals( "ELEVES" )
                     || typeGroupe.equals( "ENSEIGNANTS" ) || typeGroupe.equals( "PARENTS" )
                     || typeGroupe.equals( "PERSONNELS" ) || typeGroupe
                     .equals( "GROUPE_ENSEIGNEMENT_ELEVE" )
                     || typeGroupe.equals( "GROUPE_ENSEIGNEMENT_ENSEIGNANT" ) || typeGroupe.equals( "AUTRE" )
                     || typeGroupe.equals( "GROUPE_ENSEIGNEMENT_PARENT" ) )
            {
               // Stays false unless one of the five profile checks below allows the group.
               boolean peutAjouterGroupeScol = false;
               groupeAdminDto.setGroupeAdminId( new Long( idPereStr ) );
               RelGroupeScolariteAdminDto relGroupeScolariteAdminDto =
                     new RelGroupeScolariteAdminDto();
               GroupeScolariteDto groupeScolariteDto =
                     new GroupeScolariteDto();
               groupeScolariteDto.setEtablissementDto( etablissementDto );
               // An item with an id refers to an existing scolarite group; without one, the group
               // is found from the map fields only.
               if ( arbreGroupeDtoId != null && arbreGroupeDtoId.length() > 0 )
               {
                  groupeScolariteDto.setGroupeScolariteId( new Long( arbreGroupeDtoId ) );
               }
               boolean groupeEnseignementBln = false;
               // Maps the client type to a scolarite group type and, for the five plain kinds,
               // checks that the matching profile is open to this establishment.
               if ( typeGroupe.equals( "ELEVES" ) )
               {
                  groupeScolariteDto.setType( "GRP_ELEVE" );
                  peutAjouterGroupeScol = peutAjouter( groupeAdminDto, etabId, "ELEVE" );
               }
               else if ( typeGroupe.equals( "ENSEIGNANTS" ) )
               {
                  groupeScolariteDto.setType( "GRP_ENSEIGNANT" );
                  peutAjouterGroupeScol = peutAjouter( groupeAdminDto, etabId, "ENSEIGNANT" );
               }
               else if ( typeGroupe.equals( "AUTRE" ) )
               {
                  groupeScolariteDto.setType( "GRP_INVITE" );
                  peutAjouterGroupeScol = peutAjouter( groupeAdminDto, etabId, "INVITE" );
               }
               else if ( typeGroupe.equals( "PARENTS" ) )
               {
                  groupeScolariteDto.setType( "GRP_PARENT" );
                  peutAjouterGroupeScol = peutAjouter( groupeAdminDto, etabId, "PERSONNE_REL_ELEVE" );
               }
               else if ( typeGroupe.equals( "PERSONNELS" ) )
               {
                  groupeScolariteDto.setType( "GRP_PERSONNEL" );
                  peutAjouterGroupeScol = peutAjouter( groupeAdminDto, etabId, "PERSONNEL_NON_ENSEIGNANT" );
               }
               else if ( typeGroupe.equals( "GROUPE_ENSEIGNEMENT_ELEVE" ) )
               {
                  groupeScolariteDto.setType( "GRP_GROUPE_ELEVE" );
                  groupeEnseignementBln = true;
               }
               else if ( typeGroupe.equals( "GROUPE_ENSEIGNEMENT_ENSEIGNANT" ) )
               {
                  groupeScolariteDto.setType( "GRP_GROUPE_ENS" );
                  groupeEnseignementBln = true;
               }
               else if ( typeGroupe.equals( "GROUPE_ENSEIGNEMENT_PARENT" ) )
               {
                  groupeScolariteDto.setType( "GRP_GROUPE_PARENT" );
                  groupeEnseignementBln = true;
               }
               // The map fields narrow the example DTO used to find the existing scolarite group.
               Map<String, String> map = arbresGroupesDto.getMap();
               if ( map != null )
               {
                  // Plain groups: each non-empty map field (class, stream, level, function)
                  // narrows the DTO, and a DISCIPLINE entry also changes the type to GRP_DISC_ENS.
                  if ( !groupeEnseignementBln )
                  {
                     if ( map.containsKey( "CLASSE" ) && map.get( "CLASSE" )
                                                                                    .toString() != "" )
                     {
                        groupeScolariteDto.setClasse( map.get( "CLASSE" )
                                                         .toString() );
                     }
                     if ( map.containsKey( "FILIERE" )
                           && map.get( "FILIERE" )
                                 .toString() != "" )
                     {
                        groupeScolariteDto.setFiliere( map.get( "FILIERE" )
                                                          .toString() );
                     }
                     if ( map.containsKey( "MEF" ) && map.get( "MEF" )
                                                                                 .toString() != "" )
                     {
                        groupeScolariteDto.setMef( map.get( "MEF" )
                                                      .toString() );
                     }
                     if ( map.containsKey( "FONCTION" ) && map.get( "FONCTION" )
                                                                                     .toString() != "" )
                     {
                        groupeScolariteDto.setFonction( map.get( "FONCTION" )
                                                           .toString() );
                     }
                     if ( map.containsKey( "DISCIPLINE" ) && map.get( "DISCIPLINE" )
                                                                                      .toString() != "" )

                     {
                        groupeScolariteDto.setType( "GRP_DISC_ENS" );
                        groupeScolariteDto.setDiscipline( map.get( "DISCIPLINE" )
                                                             .toString() );
                     }
                  }
                  else
                  {
                     // Teaching groups carry their teaching-group label in the CLASSE entry; a
                     // missing CLASSE entry would throw here.
                     groupeScolariteDto.setGroupeEnseignement( map.get( "CLASSE" )
                                                                  .toString() );
                  }
               }

               relGroupeScolariteAdminDto.setGroupeScolariteDto( groupeScolariteDto );
               relGroupeScolariteAdminDto.setGroupeAdminDto( groupeAdminDto );
               boolean isPresentBln = false;
               // Finds the existing scolarite group matching the filled fields, or null.
               final GroupeScolariteDto groupeScolarite =
                     groupeScolariteBusiness.getGroupeScolariteDtoParValeurs( groupeScolariteDto );

               if ( groupeScolarite != null )
               {
                  // The link is skipped when the found group's id equals the id of any item at
                  // this level of the tree.
                  for ( ArbresGroupesDto arbresGroupesDtoTmp : listItem )
                  {
                     if ( arbresGroupesDtoTmp.getIdString() != null && arbresGroupesDtoTmp.getIdString()
                                                                                          .equals( groupeScolarite.getGroupeScolariteId()
                                                                                                                  .toString() ) )
                     {
                        isPresentBln = true;
                     }
                  }
               }
               // Links only groups that are allowed and not already among the siblings; the old
               // link for this group is deleted before the new one is added.
               if ( !isPresentBln && peutAjouterGroupeScol )
               {
                  groupeBusiness.supprimerRelationGrpScolariteAdminParGroupeScolarite( relGroupeScolariteAdminDto );
                  groupeBusiness.ajouterRelationGrpScolariteAdmin( groupeScolariteDto, groupeAdminDto );
               }
               // A refused group marks the save as partial and the walk continues.
               if ( !peutAjouterGroupeScol )
               {
                  enregistrementPartiel = "PARTIEL";
               }
            }
            else
               if ( typeGroupe.equals( "GROUPE_RECHERCHE" ) )
               {
                  // GROUPE_RECHERCHE: the item id is a scolarite group id, loaded by id and linked
                  // to the parent without any profile check.
                  groupeAdminDto.setGroupeAdminId( new Long( idPereStr ) );
                  GroupeScolariteDto groupeScolariteDto =
                        new GroupeScolariteDto();
                  groupeScolariteDto = groupeScolariteBusiness.getGroupeScolariteDtoParId( new Long( arbreGroupeDtoId ) );
                  RelGroupeScolariteAdminDto relGroupeScolariteAdminDto =
                        new RelGroupeScolariteAdminDto();
                  relGroupeScolariteAdminDto.setGroupeAdminDto( groupeAdminDto );
                  relGroupeScolariteAdminDto.setGroupeScolariteDto( groupeScolariteDto );
                  groupeBusiness.supprimerRelationGrpScolariteAdminParGroupeScolarite( relGroupeScolariteAdminDto );
                  groupeBusiness.ajouterRelationGrpScolariteAdmin( groupeScolariteDto, groupeAdminDto );
               }
         }

         // Children are walked whatever the type of this item, including items without TYPE.
         if ( arbresGroupesDto.getFilsListe() != null && arbresGroupesDto.getFilsListe()
                                                                         .size() > 0 )
         {
            // Children receive this item's id as their parent id, and a partial result from them
            // propagates upward.
            final String enregistrementRec =
                  parcoursListeArbreGroupePeuplement( arbresGroupesDto.getFilsListe(),
                        arbresGroupesDto.getIdString(), idAjoutList );
            if ( enregistrementRec.equals( "PARTIEL" ) )
            {
               enregistrementPartiel = "PARTIEL";
            }
         }
      }
      return enregistrementPartiel;
   }

   /**
    * Walks the extended-group tree depth-first: GROUPE items create or update admin groups,
    * scolarite items become partner relations of the parent admin group, and once an item's
    * children are done, creation or modification mails are sent for it.
    */
   private void parcoursListeArbreGroupeEtendu( List<ArbresGroupesDto> listItem, String idPereStr,
                                                List<String> idAjoutList ) throws Exception
   {
      for ( ArbresGroupesDto arbresGroupesDto : listItem )
      {
         final GroupeAdminDto groupeAdminDto = new GroupeAdminDto();
         groupeAdminDto.setLibelle( arbresGroupesDto.getLibelleStr() );
         groupeAdminDto.setGroupeLocal( false );
         // The description is copied only when the client sent one.
         if(arbresGroupesDto.getDescription() != null)
         {
            groupeAdminDto.setDescription( arbresGroupesDto.getDescription() );
         }
         // Only the id is set on this establishment DTO; the mail step reloads it with its
         // references.
         final EtablissementDto etablissementDto = new EtablissementDto();
         etablissementDto.setEtablissementId( Long.valueOf( arbresGroupesDto.getEtablissementId() ) );
         groupeAdminDto.setEtablissementDto( etablissementDto );

         // Each item must carry a map, since TYPE is read from it without a null check.
         String typeGroupe = arbresGroupesDto.getMap()
                                             .get( "TYPE" );

         boolean creation = false;
         boolean modification = false;
         // Stays empty for new groups, so the change mail is computed only for updated ones.
         List<EtablissementDto> etablissementDtosAncien = new ArrayList<EtablissementDto>();
         if ( typeGroupe != null && typeGroupe != "" )
         {
            String arbreGroupeDtoId = arbresGroupesDto.getIdString();
            if ( idPereStr != "" )
            {
               groupeAdminDto.setGroupeAdminPereId( new Long( idPereStr ) );
            }
            // GROUPE with a non-empty id: the group is updated, and its partners before this save
            // are recorded for the change mail.
            if ( typeGroupe.equals( "GROUPE" ) )
            {
               if ( arbreGroupeDtoId != null && arbreGroupeDtoId.length() > 0 )
               {
                  groupeAdminDto.setGroupeAdminId( new Long( arbreGroupeDtoId ) );
                  groupeBusiness.majGroupeAdminDto( groupeAdminDto );
                  etablissementDtosAncien = groupeBusiness.getListeEtabPartenairesParGroupeAdmin( groupeAdminDto );
                  modification = true;
               }
               else
               {
                  // New GROUPE: the generated id is written back into the item, so its children
                  // below receive it as their parent id.
                  groupeAdminDto.setGroupeAdminId( groupeBusiness.ajouterGroupeAdminDto( groupeAdminDto ) );
                  arbresGroupesDto.setIdString( groupeAdminDto.getGroupeAdminId()
                                                              .toString() );
                  creation = true;
               }
            }
            else if ( typeGroupe.equals( "ELEVES" )
                  || typeGroupe.equals( "ENSEIGNANTS" ) || typeGroupe.equals( "PARENTS" )
                  || typeGroupe.equals( "PERSONNELS" ) || typeGroupe
                  .equals( "GROUPE_ENSEIGNEMENT_ELEVE" )
                  || typeGroupe.equals( "GROUPE_ENSEIGNEMENT_ENSEIGNANT" ) || typeGroupe.equals( "AUTRE" )
                  || typeGroupe.equals( "GROUPE_ENSEIGNEMENT_PARENT" ) )
            {
               // Scolarite item: the parent id becomes the admin group to link; the type mapping
               // and map narrowing match the population walk, without profile checks.
               groupeAdminDto.setGroupeAdminId( new Long( idPereStr ) );
               RelGroupeScolariteAdminDto relGroupeScolariteAdminDto =
                     new RelGroupeScolariteAdminDto();
               GroupeScolariteDto groupeScolariteDto =
                     new GroupeScolariteDto();
               groupeScolariteDto.setEtablissementDto( etablissementDto );
               if ( arbreGroupeDtoId != null && arbreGroupeDtoId.length() > 0 )
               {
                  groupeScolariteDto.setGroupeScolariteId( new Long( arbreGroupeDtoId ) );
               }
               boolean groupeEnseignementBln = false;
               if ( typeGroupe.equals( "ELEVES" ) )
               {
                  groupeScolariteDto.setType( "GRP_ELEVE" );
               }
               else if ( typeGroupe.equals( "ENSEIGNANTS" ) )
               {
                  groupeScolariteDto.setType( "GRP_ENSEIGNANT" );
               }
               else if ( typeGroupe.equals( "AUTRE" ) )
               {
                  groupeScolariteDto.setType( "GRP_INVITE" );
               }
               else if ( typeGroupe.equals( "PARENTS" ) )
               {
                  groupeScolariteDto.setType( "GRP_PARENT" );
               }
               else if ( typeGroupe.equals( "PERSONNELS" ) )
               {
                  groupeScolariteDto.setType( "GRP_PERSONNEL" );
               }
               else if ( typeGroupe.equals( "GROUPE_ENSEIGNEMENT_ELEVE" ) )
               {
                  groupeScolariteDto.setType( "GRP_GROUPE_ELEVE" );
                  groupeEnseignementBln = true;
               }
               else if ( typeGroupe.equals( "GROUPE_ENSEIGNEMENT_ENSEIGNANT" ) )
               {
                  groupeScolariteDto.setType( "GRP_GROUPE_ENS" );
                  groupeEnseignementBln = true;
               }
               else if ( typeGroupe.equals( "GROUPE_ENSEIGNEMENT_PARENT" ) )
               {
                  groupeScolariteDto.setType( "GRP_GROUPE_PARENT" );
                  groupeEnseignementBln = true;
               }
               Map<String, String> map = arbresGroupesDto.getMap();
               if ( map != null )
               {
                  if ( !groupeEnseignementBln )
                  {
                     if ( map.containsKey( "CLASSE" ) && map.get( "CLASSE" )
                                                                                    .toString() != "" )
                     {
                        groupeScolariteDto.setClasse( map.get( "CLASSE" )
                                                         .toString() );
                     }
                     if ( map.containsKey( "FILIERE" )
                           && map.get( "FILIERE" )
                                 .toString() != "" )
                     {
                        groupeScolariteDto.setFiliere( map.get( "FILIERE" )
                                                          .toString() );
                     }
                     if ( map.containsKey( "MEF" ) && map.get( "MEF" )
                                                                                 .toString() != "" )
                     {
                        groupeScolariteDto.setMef( map.get( "MEF" )
                                                      .toString() );
                     }
                     if ( map.containsKey( "FONCTION" ) && map.get( "FONCTION" )
                                                                                     .toString() != "" )
                     {
                        groupeScolariteDto.setFonction( map.get( "FONCTION" )
                                                           .toString() );
                     }
                     if ( map.containsKey( "DISCIPLINE" ) && map.get( "DISCIPLINE" )
                                                                                      .toString() != "" )
                     {
                        groupeScolariteDto.setType( "GRP_DISC_ENS" );
                        groupeScolariteDto.setDiscipline( map.get( "DISCIPLINE" )
                                                             .toString() );
                     }
                  }
                  else
                  {
                     groupeScolariteDto.setGroupeEnseignement( map.get( "CLASSE" )
                                                                  .toString() );
                  }
               }

               // The relation pairs the scolarite group found by its fields with the parent admin
               // group.
               relGroupeScolariteAdminDto.setGroupeScolariteDto( groupeScolariteDto );
               relGroupeScolariteAdminDto.setGroupeAdminDto( groupeAdminDto );
               boolean isPresentBln = false;
               final GroupeScolariteDto groupeScolarite =
                     groupeScolariteBusiness.getGroupeScolariteDtoParValeurs( groupeScolariteDto );

               if ( groupeScolarite != null )
               {
                  for ( ArbresGroupesDto arbresGroupesDtoTmp : listItem )
                  {
                     if ( arbresGroupesDtoTmp.getIdString() != null && arbresGroupesDtoTmp.getIdString()
                                                                                          .equals( groupeScolarite.getGroupeScolariteId()
                                                                                                                  .toString() ) )
                     {
                        isPresentBln = true;
                     }
                  }
               }
               // A partner relation is written only for a group that exists and is not itself an
               // item at this level; the old relation is deleted before the new one is added.
               if ( !isPresentBln && groupeScolarite != null )
               {
                  groupeBusiness.supprimerRelationGrpAdminPartenaire( relGroupeScolariteAdminDto );
                  groupeBusiness.ajouterRelationGrpAdminPartenaire( relGroupeScolariteAdminDto );
               }
            }
         }

         if ( arbresGroupesDto.getFilsListe() != null && arbresGroupesDto.getFilsListe()
                                                                         .size() > 0 )
         {
            // Children first, so the partner relations they add are included when the current
            // partners are read below.
            parcoursListeArbreGroupeEtendu( arbresGroupesDto.getFilsListe(), arbresGroupesDto.getIdString(), idAjoutList );
         }
         // Only GROUPE items set these flags, so scolarite items never trigger a mail themselves.
         if ( creation || modification )
         {
            // Reloads the group's establishment with its references (porteur, commune), which the
            // mails need.
            final EtablissementDto etablissementDtoRef = etablissementBusiness.getEtablissementAvecReferencesDto( groupeAdminDto
                  .getEtablissementDto()
                  .getEtablissementId() );
            final List<EtablissementDto> etablissementDtosActuel =
                  groupeBusiness.getListeEtabPartenairesParGroupeAdmin( groupeAdminDto );

            if ( creation )
            {
               // Creation: mails every current partner and the creating establishment.
               envoyerMailCreationGroupeEtenduAL( etablissementDtoRef, groupeAdminDto, etablissementDtosActuel );
            }
            if ( modification )
            {
               // Modification: mails only the partners that were added or removed.
               envoyerMailsModificationGroupeEtendu(
                     etablissementDtoRef, groupeAdminDto, etablissementDtosAncien,
                     etablissementDtosActuel );

            }
         }

      }
   }

   /**
    * Compares the old and current partner lists by establishment id: old {1,2} and current {2,3}
    * give removed [1] and added [3]. When anything changed both mails are called, and a side with
    * an empty list sends nothing because its loop has no element.
    */
   private void envoyerMailsModificationGroupeEtendu(
         EtablissementDto etablissement, GroupeAdminDto groupeAdminDto,
         List<EtablissementDto> etablissementDtosAncien,
         List<EtablissementDto> etablissementDtosActuel
   ) throws Exception
   {
      List<EtablissementDto> nouveauEtabPartenaire = new ArrayList<EtablissementDto>();
      List<EtablissementDto> supprimerEtabPartenaire = new ArrayList<EtablissementDto>();

      boolean modification = false;
      // Old partners missing from the current list are the removed ones.
      for ( EtablissementDto etablissementDtoAncien : etablissementDtosAncien )
      {
         boolean ancienPresent = false;
         for ( EtablissementDto etablissementDto : etablissementDtosActuel )
         {
            if ( etablissementDto.getEtablissementId()
                                 .intValue() == etablissementDtoAncien.getEtablissementId()
                                                                      .intValue() )
            {
               ancienPresent = true;
            }
         }
         if ( !ancienPresent )
         {
            modification = true;
            supprimerEtabPartenaire.add( etablissementDtoAncien );
         }
      }
      // Current partners missing from the old list are the added ones.
      for ( EtablissementDto etablissementDto : etablissementDtosActuel )
      {
         boolean ancienAbsent = false;
         for ( EtablissementDto etablissementDtoAncien : etablissementDtosAncien )
         {
            if ( etablissementDto.getEtablissementId()
                                 .intValue() == etablissementDtoAncien.getEtablissementId()
                                                                      .intValue() )
            {
               ancienAbsent = true;
            }
         }
         if ( !ancienAbsent )
         {
            modification = true;
            nouveauEtabPartenaire.add( etablissementDto );
         }
      }
      if ( modification )
      {
         envoyerMailModificationGroupeEtenduAL(
               etablissement, nouveauEtabPartenaire,
               groupeAdminDto, true );

         envoyerMailModificationGroupeEtenduAL(
               etablissement, supprimerEtabPartenaire,
               groupeAdminDto, false );

      }
   }

   private void envoyerMailModificationGroupeEtenduCD( EtablissementDto etablissement,
                                                       List<EtablissementDto> etablissementDtosActuel,
                                                       GroupeAdminDto groupeAdminDto )
   {

   }

   /**
    * Sends one mail per listed establishment to its local administrators and directors, with
    * addition or removal wording chosen by ajoutBln. The sender is the porteur's project address,
    * and the text names the acting establishment, its town and the group label.
    */
   private void envoyerMailModificationGroupeEtenduAL(
         EtablissementDto etablissement, List<EtablissementDto> etablissementDtos,
         GroupeAdminDto groupeAdminDto, boolean ajoutBln
   ) throws Exception
   {
      try
      {
         String codePorteur = null;
         // A null establishment or porteur leaves codePorteur null, which is passed as is to
         // getPorteurDto.
         if ( etablissement != null && etablissement.getPorteurDto() != null )
         {
            codePorteur = etablissement.getPorteurDto()
                                       .getCode();
         }

         PorteurDto porteurDto = etablissementBusiness.getPorteurDto( codePorteur );
         String nomEtabStr = etablissement.getNomCourant();
         // The town label of the acting establishment goes through StringUtilsENT.formatePrenom
         // before use.
         String villeEtabStr = StringUtilsENT.formatePrenom( etablissement.getCommuneDto()
                                                                          .getLibelle() );

         String nomPorteurStr = porteurDto.getNom();
         String adresseExpediteurStr = porteurDto.getEmailProjet();



         // The establishment list is read in order; the sender and wording data computed above are
         // shared by every mail.
         for ( EtablissementDto etablissementDto : etablissementDtos )
         {

            List<PersonneDto> adminLocauxPersonneDtoList =
                  personneBusiness.getAdministrateurListParEtablissement( etablissementDto.getEtablissementId() );

            List<PersonneDto> directeurPersonneDtoList =
                  persEducNatBusiness.getDirecteur( etablissementDto.getEtablissementId() );

            // Recipient addresses kept once each, even when one person is both administrator and
            // director.
            List<String> adresseDestinataireStrList = new ArrayList<String>();

            for ( PersonneDto personneDto : adminLocauxPersonneDtoList )
            {
               if ( !adresseDestinataireStrList.contains( personneDto.getEmail() ) )
               {
                  adresseDestinataireStrList.add( personneDto.getEmail() );
               }
            }
            for ( PersonneDto personneDto : directeurPersonneDtoList )
            {
               if ( !adresseDestinataireStrList.contains( personneDto.getEmail() ) )
               {
                  adresseDestinataireStrList.add( personneDto.getEmail() );
               }
            }
            // An establishment with no address raises a functional exception that the catch below
            // only logs; the establishments after it in the list then receive no mail.
            if ( adresseDestinataireStrList.isEmpty() )
            {
               throw new ServiceFonctionnelleException( "", "Pas d'adresse destinataire dans les admin locaux et le directeur de "
                     + etablissementDto.getNomCourant() );
            }
            if ( ajoutBln )
            {
               emailApplicatifUtils.envoyerModificationGroupeEtenduALAjout(
                     adresseDestinataireStrList, adresseExpediteurStr, nomPorteurStr,
                     nomEtabStr, villeEtabStr, groupeAdminDto.getLibelle() );
            }
            else

            {
               emailApplicatifUtils.envoyerModificationGroupeEtenduALSup(
                     adresseDestinataireStrList, adresseExpediteurStr, nomPorteurStr,
                     nomEtabStr, villeEtabStr, groupeAdminDto.getLibelle() );
            }

         }
      }
      catch ( ServiceFonctionnelleException sfe )
      {
         // Functional errors are logged and swallowed, so a missing recipient does not fail the
         // save.
         LOGGER.error( "envoyerMailModificationGroupeEtenduAL", sfe );
      }
      catch ( ServiceTechniqueException ste )
      {
         LOGGER.error( "envoyerMailModificationGroupeEtenduAL", ste );
         // Technical errors propagate to the RPC caller after logging.
         throw ste;
      }
      catch ( Exception e )
      {
         LOGGER.error( "envoyerMailModificationGroupeEtenduAL", e );
         // Any other failure is logged and replaced by a ServiceTechniqueException that carries no
         // cause.
         throw new ServiceTechniqueException();
      }

   }

   /**
    * Sends one mail to the porteur's deployment correspondents naming the acting establishment and
    * listing the partner establishments once each as "name - Town", comma-separated.
    */
   private void envoyerMailCreationGroupeEtenduCD(
         EtablissementDto etablissement,
         GroupeAdminDto groupeAdminNoeudReference, List<EtablissementDto> etablissementDtos
   ) throws ServiceFonctionnelleException, ServiceTechniqueException
   {
      try
      {
         String codePorteur = null;
         if ( etablissement != null && etablissement.getPorteurDto() != null )
         {
            codePorteur = etablissement.getPorteurDto()
                                       .getCode();
         }

         PorteurDto porteurDto = etablissementBusiness.getPorteurDto( codePorteur );
         String nomEtabStr = etablissement.getNomCourant();
         String villeEtabStr = StringUtilsENT.formatePrenom( etablissement.getCommuneDto()
                                                                          .getLibelle() );

         String nomPorteurStr = porteurDto.getNom();
         String adresseExpediteurStr = porteurDto.getEmailProjet();

         String listeEtabStr = "";
         List<EtablissementDto> listEtabPartenairesGroupe =
               etablissementDtos;

         List<EtablissementDto> etablissementDtoListSansDoublon = new ArrayList<EtablissementDto>();
         // Drops repeated establishment ids while keeping first-seen order: partners [5,7,5]
         // become [5,7].
         for ( EtablissementDto etablissementDto : listEtabPartenairesGroupe )
         {
            boolean doublon = false;

            for ( EtablissementDto etablissementDtoUnique : etablissementDtoListSansDoublon )
            {
               if ( etablissementDto.getEtablissementId()
                                    .equals( etablissementDtoUnique.getEtablissementId() ) )
               {
                  doublon = true;
               }
            }
            if ( !doublon )
            {
               etablissementDtoListSansDoublon.add( etablissementDto );
            }
         }

         // pasPremier places the separator before every entry but the first, giving "A - X, B -
         // Y".
         boolean pasPremier = false;
         for ( EtablissementDto etablissementDto : etablissementDtoListSansDoublon )
         {
            if ( pasPremier )
            {
               listeEtabStr = listeEtabStr.concat( ", " );
            }
            // Each listed establishment gets its full commune loaded so the town label is
            // available; this changes the DTOs of the given list.
            etablissementDto.setCommuneDto( referentielBusiness.getCommuneCompletParId( etablissementDto.getCommuneDto()
                                                                                                        .getId() ) );
            listeEtabStr = listeEtabStr.concat( etablissementDto.getNomCourant() );
            listeEtabStr = listeEtabStr.concat( " - " + StringUtilsENT.formatePrenom( etablissementDto.getCommuneDto()
                                                                                                      .getLibelle() ) );

            pasPremier = true;
         }

         // The recipients come from the porteur, not from the establishments, and are kept once
         // each.
         List<PersonneDto> correspondantDeploiement =
               personneBusiness.getCorrespondantDeploiementListParPorteur( porteurDto.getCode() );
         List<String> adresseDestinataireStrList = new ArrayList<String>();
         for ( PersonneDto personneDto : correspondantDeploiement )
         {
            if ( !adresseDestinataireStrList.contains( personneDto.getEmail() ) )
            {
               adresseDestinataireStrList.add( personneDto.getEmail() );
            }
         }
         // No correspondent address raises a functional exception, logged below, and no mail is
         // sent.
         if ( adresseDestinataireStrList.isEmpty() )
         {
            throw new ServiceFonctionnelleException( "", "Pas d'adresse destinataire pour les correspondants d\uFFFDploiements du porteur "
                  + nomPorteurStr );
         }
         emailApplicatifUtils.envoyerMailCreationGroupeEtenduCD( adresseDestinataireStrList,
               adresseExpediteurStr, nomPorteurStr, nomEtabStr, villeEtabStr, listeEtabStr, groupeAdminNoeudReference.getLibelle() );
      }
      catch ( ServiceFonctionnelleException sfe )
      {
         LOGGER.error( "envoyerMailCreationGroupeEtenduCD", sfe );
      }
      catch ( ServiceTechniqueException ste )
      {
         LOGGER.error( "envoyerMailCreationGroupeEtenduCD", ste );
         throw ste;
      }
      catch ( Exception e )
      {
         LOGGER.error( "envoyerMailCreationGroupeEtenduCD", e );
         throw new ServiceTechniqueException();
      }
   }

   /**
    * Mails the local administrators and directors of each partner establishment and of the
    * creating establishment itself, which is appended to the given list when absent, so the
    * caller's list is changed.
    */
   private void envoyerMailCreationGroupeEtenduAL(
         EtablissementDto etablissement, GroupeAdminDto groupeAdminNoeudReference,
         List<EtablissementDto> etablissementDtos
   ) throws ServiceFonctionnelleException, ServiceTechniqueException
   {
      try
      {
         String codePorteur = null;
         if ( etablissement != null && etablissement.getPorteurDto() != null )
         {
            codePorteur = etablissement.getPorteurDto()
                                       .getCode();
         }

         PorteurDto porteurDto = etablissementBusiness.getPorteurDto( codePorteur );
         String nomEtabStr = etablissement.getNomCourant();
         String villeEtabStr = StringUtilsENT.formatePrenom( etablissement.getCommuneDto()
                                                                          .getLibelle() );

         String nomPorteurStr = porteurDto.getNom();
         String adresseExpediteurStr = porteurDto.getEmailProjet();


         List<EtablissementDto> listEtabPartenairesGroupe = etablissementDtos;

         boolean dedans = false;
         // Checks by id whether the creating establishment is already among the partners, so it is
         // mailed once.
         for ( EtablissementDto etablissementDto : listEtabPartenairesGroupe )
         {
            if ( etablissementDto.getEtablissementId()
                                 .intValue() == etablissement.getEtablissementId()
                                                             .intValue() )
            {
               dedans = true;
            }
         }

         if ( !dedans )
         {
            listEtabPartenairesGroupe.add( etablissement );
         }


         // One mail per establishment; the first one without an address raises a functional
         // exception and ends the loop.
         for ( EtablissementDto etablissementDto : listEtabPartenairesGroupe )
         {

            List<PersonneDto> adminLocauxPersonneDtoList =
                  personneBusiness.getAdministrateurListParEtablissement( etablissementDto.getEtablissementId() );

            List<PersonneDto> directeurPersonneDtoList =
                  persEducNatBusiness.getDirecteur( etablissementDto.getEtablissementId() );

            List<String> adresseDestinataireStrList = new ArrayList<String>();

            for ( PersonneDto personneDto : adminLocauxPersonneDtoList )
            {
               if ( !adresseDestinataireStrList.contains( personneDto.getEmail() ) )
               {
                  adresseDestinataireStrList.add( personneDto.getEmail() );
               }
            }
            for ( PersonneDto personneDto : directeurPersonneDtoList )
            {
               if ( !adresseDestinataireStrList.contains( personneDto.getEmail() ) )
               {
                  adresseDestinataireStrList.add( personneDto.getEmail() );
               }
            }
            if ( adresseDestinataireStrList.isEmpty() )
            {
               throw new ServiceFonctionnelleException( "", "Pas d'adresse destinataire dans les admin locaux et le directeur de "
                     + etablissementDto.getNomCourant() );
            }
            emailApplicatifUtils.envoyerMailCreationGroupeEtenduAL( adresseDestinataireStrList,
                  adresseExpediteurStr, nomPorteurStr, nomEtabStr, villeEtabStr, groupeAdminNoeudReference.getLibelle() );
         }
      }
      catch ( ServiceFonctionnelleException sfe )
      {
         LOGGER.error( "envoyerMailCreationGroupeEtenduAL", sfe );
      }
      catch ( ServiceTechniqueException ste )
      {
         LOGGER.error( "envoyerMailCreationGroupeEtenduAL", ste );
         throw ste;
      }
      catch ( Exception e )
      {
         LOGGER.error( "envoyerMailCreationGroupeEtenduAL", e );
         throw new ServiceTechniqueException();
      }
   }

   /**
    * Deletion counterpart of the correspondent mail: reloads the acting establishment, reads the
    * current partners, adds the acting one when absent, removes duplicate ids, builds the "name -
    * Town" list and mails the porteur's deployment correspondents.
    */
   private void envoyerMailSuppressionGroupeEtenduCD( String etabIdStr,
                                                      GroupeAdminDto groupeAdminNoeudReference )
         throws ServiceFonctionnelleException, ServiceTechniqueException
   {
      try
      {
         String codePorteur = null;
         EtablissementDto etablissement =
               etablissementBusiness.getEtablissementAvecReferencesDto( new Long( etabIdStr ) );
         if ( etablissement != null && etablissement.getPorteurDto() != null )
         {
            codePorteur = etablissement.getPorteurDto()
                                       .getCode();
         }

         PorteurDto porteurDto = etablissementBusiness.getPorteurDto( codePorteur );
         String nomEtabStr = etablissement.getNomCourant();
         String villeEtabStr = StringUtilsENT.formatePrenom( etablissement.getCommuneDto()
                                                                          .getLibelle() );

         String nomPorteurStr = porteurDto.getNom();
         String adresseExpediteurStr = porteurDto.getEmailProjet();

         String listeEtabStr = "";
         // Partners are read here, so this must run before the group's partner relations are
         // deleted.
         List<EtablissementDto> listEtabPartenairesGroupe =
               groupeBusiness.getListeEtabPartenairesParGroupeAdmin( groupeAdminNoeudReference );

         boolean dedans = false;
         for ( EtablissementDto etablissementDto : listEtabPartenairesGroupe )
         {
            if ( etablissementDto.getEtablissementId()
                                 .intValue() == etablissement.getEtablissementId()
                                                             .intValue() )
            {
               dedans = true;
            }
         }

         if ( !dedans )
         {
            listEtabPartenairesGroupe.add( etablissement );
         }


         List<EtablissementDto> etablissementDtoListSansDoublon = new ArrayList<EtablissementDto>();
         for ( EtablissementDto etablissementDto : listEtabPartenairesGroupe )
         {
            boolean doublon = false;

            for ( EtablissementDto etablissementDtoUnique : etablissementDtoListSansDoublon )
            {
               if ( etablissementDto.getEtablissementId()
                                    .equals( etablissementDtoUnique.getEtablissementId() ) )
               {
                  doublon = true;
               }
            }
            if ( !doublon )
            {
               etablissementDtoListSansDoublon.add( etablissementDto );
            }
         }

         boolean pasPremier = false;
         for ( EtablissementDto etablissementDto : etablissementDtoListSansDoublon )
         {
            if ( pasPremier )
            {
               listeEtabStr = listeEtabStr.concat( ", " );
            }
            etablissementDto.setCommuneDto( referentielBusiness.getCommuneCompletParId( etablissementDto.getCommuneDto()
                                                                                                        .getId() ) );
            listeEtabStr = listeEtabStr.concat( etablissementDto.getNomCourant() );
            listeEtabStr = listeEtabStr.concat( " - " + StringUtilsENT.formatePrenom( etablissementDto.getCommuneDto()
                                                                                                      .getLibelle() ) );

            pasPremier = true;
         }

         List<PersonneDto> correspondantDeploiement =
               personneBusiness.getCorrespondantDeploiementListParPorteur( porteurDto.getCode() );
         List<String> adresseDestinataireStrList = new ArrayList<String>();
         for ( PersonneDto personneDto : correspondantDeploiement )
         {
            if ( !adresseDestinataireStrList.contains( personneDto.getEmail() ) )
            {
               adresseDestinataireStrList.add( personneDto.getEmail() );
            }
         }
         if ( adresseDestinataireStrList.isEmpty() )
         {
            throw new ServiceFonctionnelleException( "", "Pas d'adresse destinataire pour les correspondants d\u00e9ploiements du porteur "
                  + nomPorteurStr );
         }
         emailApplicatifUtils.envoyerMailSuppresionGroupeEtenduCD( adresseDestinataireStrList,
               adresseExpediteurStr, nomPorteurStr, nomEtabStr, villeEtabStr, listeEtabStr, groupeAdminNoeudReference.getLibelle() );
      }
      catch ( ServiceFonctionnelleException sfe )
      {
         LOGGER.error( "envoyerMailCreationGroupeEtenduCD", sfe );
      }
      catch ( ServiceTechniqueException ste )
      {
         LOGGER.error( "envoyerMailCreationGroupeEtenduCD", ste );
         throw ste;
      }
      catch ( Exception e )
      {
         LOGGER.error( "envoyerMailCreationGroupeEtenduCD", e );
         throw new ServiceTechniqueException();
      }
   }

   /**
    * Deletion mail to the administrators and directors of every partner read before the deletion,
    * plus the acting establishment when not among them; membership is tested here by comparing
    * each id string with etabIdStr.
    */
   private void envoyerMailSuppressionGroupeEtenduAL( String etabIdStr,
                                                      GroupeAdminDto groupeAdminNoeudReference,
                                                      List<EtablissementDto> listEtabPartenairesGroupe )
         throws ServiceFonctionnelleException, ServiceTechniqueException
   {
      try
      {
         String codePorteur = null;
         // The acting establishment is reloaded with references, since only its id string is
         // passed in.
         EtablissementDto etablissement =
               etablissementBusiness.getEtablissementAvecReferencesDto( new Long( etabIdStr ) );
         if ( etablissement != null && etablissement.getPorteurDto() != null )
         {
            codePorteur = etablissement.getPorteurDto()
                                       .getCode();
         }

         PorteurDto porteurDto = etablissementBusiness.getPorteurDto( codePorteur );
         String nomEtabStr = etablissement.getNomCourant();
         String villeEtabStr = StringUtilsENT.formatePrenom( etablissement.getCommuneDto()
                                                                          .getLibelle() );

         String nomPorteurStr = porteurDto.getNom();
         String adresseExpediteurStr = porteurDto.getEmailProjet();



         boolean dedans = false;
         for ( EtablissementDto etablissementDto : listEtabPartenairesGroupe )
         {
            if ( etablissementDto.getEtablissementId()
                                 .toString()
                                 .equalsIgnoreCase( etabIdStr ) )
            {
               dedans = true;
            }
         }

         if ( !dedans )
         {
            // Appends to the list given by supprimerElementTablesEtendu.
            listEtabPartenairesGroupe.add( etablissement );
         }


         for ( EtablissementDto etablissementDto : listEtabPartenairesGroupe )
         {

            List<PersonneDto> adminLocauxPersonneDtoList =
                  personneBusiness.getAdministrateurListParEtablissement( etablissementDto.getEtablissementId() );

            List<PersonneDto> directeurPersonneDtoList =
                  persEducNatBusiness.getDirecteur( etablissementDto.getEtablissementId() );

            List<String> adresseDestinataireStrList = new ArrayList<String>();

            for ( PersonneDto personneDto : adminLocauxPersonneDtoList )
            {
               if ( !adresseDestinataireStrList.contains( personneDto.getEmail() ) )
               {
                  adresseDestinataireStrList.add( personneDto.getEmail() );
               }
            }
            for ( PersonneDto personneDto : directeurPersonneDtoList )
            {
               if ( !adresseDestinataireStrList.contains( personneDto.getEmail() ) )
               {
                  adresseDestinataireStrList.add( personneDto.getEmail() );
               }
            }
            if ( adresseDestinataireStrList.isEmpty() )
            {
               throw new ServiceFonctionnelleException( "", "Pas d'adresse destinataire dans les admin locaux et le directeur de "
                     + etablissementDto.getNomCourant() );
            }
            emailApplicatifUtils.envoyerMailSuppresionGroupeEtenduAL( adresseDestinataireStrList,
                  adresseExpediteurStr, nomPorteurStr, nomEtabStr, villeEtabStr, groupeAdminNoeudReference.getLibelle() );
         }
      }
      catch ( ServiceFonctionnelleException sfe )
      {
         LOGGER.error( "envoyerMailSuppressionGroupeEtenduAL", sfe );
      }
      catch ( ServiceTechniqueException ste )
      {
         LOGGER.error( "envoyerMailSuppressionGroupeEtenduAL", ste );
         throw ste;
      }
      catch ( Exception e )
      {
         LOGGER.error( "envoyerMailSuppressionGroupeEtenduAL", e );
         throw new ServiceTechniqueException();
      }
   }


   /**
    * Lists the functions used in the establishment, keeping only those held by at least one staff
    * member there, as nodes built from long label, id and short label, sorted on "name" ignoring
    * case.
    */
   @Override
   @GwtRpcSecured
   @GwtPorteurContext
   public List<FonctionsPersonnelTreeModel> getFonctionsPersonnel( String etablissementIdStr ) throws Exception
   {
      List<Long> etablissementIdLst = new ArrayList<Long>();
      etablissementIdLst.add( new Long( etablissementIdStr ) );

      List<FonctionDto> listeDiscipline = groupeScolariteBusiness.getFonctionDtoListParEtablissementsId( etablissementIdLst );

      List<FonctionsPersonnelTreeModel> fonctionsArbreList = new ArrayList<FonctionsPersonnelTreeModel>();
      for ( Iterator<FonctionDto> iterator = listeDiscipline.iterator(); iterator.hasNext(); )
      {
         FonctionDto fonctionDto = iterator.next();
         // One presence query per function, so the cost grows with the number of functions.
         if ( groupeScolariteBusiness.isPersonnelWithFonctionPresentInEtab(
               new Long( etablissementIdStr ), fonctionDto.getId() ) )
         {
            FonctionsPersonnelTreeModel pers = new FonctionsPersonnelTreeModel(
                  fonctionDto.getLibelleLong(), fonctionDto.getId()
                                                           .toString(), fonctionDto
                  .getLibelleCourt() );
            fonctionsArbreList.add( pers );
         }
      }
      Collections.sort(
            fonctionsArbreList, new Comparator<FolderTreeModel>()
            {
               @Override
               public int compare( FolderTreeModel o1, FolderTreeModel o2 )
               {
                  return o1.get( "name" )
                        .toString()
                        .compareToIgnoreCase( o2.get( "name" )
                                                    .toString() );
               }
            } );
      return fonctionsArbreList;
   }

   /**
    * Lists the establishment's discipline categories that have at least one teacher, found by
    * calling getListeProfs with the category label, so each category costs one teacher lookup.
    * Nodes carry label, id and code and are sorted on "name" ignoring case.
    */
   @Override
   @GwtRpcSecured
   @GwtPorteurContext
   public List<? extends FolderTreeModel> getListeDiscipline( String etablissementIdStr )
         throws Exception
   {
      List<DisciplineTreeModel> listeResultat = new ArrayList<DisciplineTreeModel>();

      List<Long> etablissementIdList = new ArrayList<Long>();
      etablissementIdList.add( new Long( etablissementIdStr ) );
      List<CategorieDisciplineDto> listeDisciplineEtab =
            groupeScolariteBusiness.getCategorieDisciplineDtoParEtablissement( new Long( etablissementIdStr ) );

      for ( Iterator<CategorieDisciplineDto> iterator = listeDisciplineEtab.iterator(); iterator.hasNext(); )
      {
         CategorieDisciplineDto categorieDiscipline = iterator.next();
         List<ProfsTreeModel> listRes =
               getListeProfs( categorieDiscipline.getLibelle(), etablissementIdStr );

         // A null or empty teacher list drops the category.
         if ( listRes != null && listRes.size() > 0 )
         {
            listeResultat.add( new DisciplineTreeModel( categorieDiscipline
                  .getLibelle(),
                  categorieDiscipline.getId()
                                     .toString(), categorieDiscipline.getCode() ) );
         }
      }
      Collections.sort(
            listeResultat, new Comparator<FolderTreeModel>()
            {
               @Override
               public int compare( FolderTreeModel o1, FolderTreeModel o2 )
               {
                  return o1.get( "name" )
                        .toString()
                        .compareToIgnoreCase( o2.get( "name" )
                                                    .toString() );
               }
            } );
      return listeResultat;
   }

   /**
    * Lists the establishment's teachers whose discipline label matches disciplineStr, labelled
    * "NOMUSAGE Prenom login", keyed by personne id and sorted on "name" ignoring case.
    */
   @Override
   @GwtRpcSecured
   @GwtPorteurContext
   public List<ProfsTreeModel> getListeProfs( String disciplineStr, String etablissementIdStr )
         throws Exception
   {
      List<ProfsTreeModel> listeResultat = new ArrayList<ProfsTreeModel>();

      List<PersEducNatDto> listeEnseignant =
            persEducNatBusiness.getPersEducNatDtoListParEtablissementDisciplineLibelle( disciplineStr, new Long( etablissementIdStr ),
                  ProfilEnum.PROFIL_ENSEIGNANT );

      for ( Iterator<PersEducNatDto> iterator = listeEnseignant.iterator(); iterator.hasNext(); )
      {
         PersEducNatDto persEducNatDto = iterator.next();

         listeResultat.add( new ProfsTreeModel(
               persEducNatDto.getNomUsage()
                             .toUpperCase() + " " + persEducNatDto.getPrenom() + " " + persEducNatDto
               .getLogin(), persEducNatDto.getPersonneId()
                                          .toString() ) );
      }

      Collections.sort(
            listeResultat, new Comparator<FolderTreeModel>()
            {
               @Override
               public int compare( FolderTreeModel o1, FolderTreeModel o2 )
               {
                  return o1.get( "name" )
                        .toString()
                        .compareToIgnoreCase( o2.get( "name" )
                                                    .toString() );
               }
            } );
      return listeResultat;
   }


   /**
    * Builds the pupil's group summary: an "etablissement"/"ELEVE" marker, one CLASSE entry per
    * class group of the pupil, then the shared group list from groupeEnseignementParPersonneId.
    * When no pupil is found only the marker and the shared list are returned.
    */
   @Override
   @GwtRpcSecured
   @GwtPorteurContext
   public List<ServiceData> getListeGroupesParEleve( String idPersonneStr,
                                                     String etablissementIdStr )
         throws Exception
   {
      List<ServiceData> resultatServiceDataList = new ArrayList<ServiceData>();

      resultatServiceDataList.add( new ServiceData( "etablissement", "ELEVE", "" ) );
      EleveDto eleveDto = eleveBusiness.getEleveDto( new Long( idPersonneStr ) );
      if ( eleveDto != null )
      {
         // The establishment is loaded again here just for the porteur code of the group lookup.
         List<GroupeScolariteDto> list =
               groupeScolariteBusiness.getGroupeScolariteListParPersonneId( eleveDto.getPersonneId(),
                     new Long( etablissementIdStr ),
                     etablissementBusiness.getEtablissementDto( new Long( etablissementIdStr ) ).getPorteurDto().getCode() );

         for ( GroupeScolariteDto groupeScolariteDto : list )
         {
            if ( groupeScolariteDto.getClasse() != null && groupeScolariteDto.getClasse().length() > 0 )
            {
               String delegue = "";
               // The delegate flag belongs to the pupil, not to the class, so every class entry
               // gets the same mark.
               if ( eleveDto.isDelegueClasse() )
               {
                  delegue = "DELEGUE";
               }
               resultatServiceDataList.add( new ServiceData( "CLASSE", groupeScolariteDto.getDescription(), delegue ) );
            }
         }
      }
      resultatServiceDataList.addAll(
            groupeEnseignementParPersonneId( new Long( idPersonneStr ), new Long( etablissementIdStr ) ) );
      return resultatServiceDataList;
   }

   /**
    * Shared group list first, then every scolarite group of the person labelled "title :
    * description" with its id string as third value.
    */
   @Override
   @GwtRpcSecured
   @GwtPorteurContext
   public List<ServiceData> getListGroupeParPersonne( String personneId,
                                                      String etabId )
         throws Exception
   {
      List<ServiceData> resultat =
            groupeEnseignementParPersonneId( new Long( personneId ), new Long( etabId ) );
      List<GroupeScolariteDto> listGroupeSco = groupeScolariteBusiness.getGroupeScolariteListParPersonneId( new Long( personneId ), new Long( etabId ), etablissementBusiness
            .getEtablissementDto( new Long( etabId ) )
            .getPorteurDto()
            .getCode() );


      for ( GroupeScolariteDto groupeScolariteDto : listGroupeSco )
      {
         String libelle = groupeScolariteDto.getTitre() + " : " + groupeScolariteDto.getDescription();
         resultat.add( new ServiceData( "", libelle, groupeScolariteDto.getGroupeScolariteId().toString() ) );
      }
      return resultat;
   }






   /**
    * Collects the ServiceData entries shared by the per-person summaries, in this order: local
    * groups, extended groups, teaching and cite groups, functions, disciplines. The first field of
    * each entry names its section.
    */
   private List<ServiceData> groupeEnseignementParPersonneId( long personneId, long educId )
         throws ServiceTechniqueException, ServiceFonctionnelleException
   {
      List<ServiceData> resultatServiceDataList = new ArrayList<ServiceData>();
      List<Long> listeEtablissementId =
            new ArrayList<Long>();
      listeEtablissementId.add( educId );
      EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto( educId );
      List<GroupesGroupesDto> groupeDunePersonne =
            adapter.mapToList(
                  groupeBusiness.getListeGroupesLocauxParPersonne( personneId, listeEtablissementId, etablissementDto
                        .getPorteurDto()
                        .getCode() ), GroupesGroupesDto.class );

      // Local groups of the person in this establishment, labelled by classeStr; a null mapped
      // list is skipped.
      if ( groupeDunePersonne != null )
      {
         for ( Iterator<GroupesGroupesDto> iterator = groupeDunePersonne.iterator(); iterator.hasNext(); )
         {
            GroupesGroupesDto groupesGroupesDto =
                  iterator.next();
            resultatServiceDataList.add( new ServiceData( "GROUPE_LOCAUX_FIELD", groupesGroupesDto.getClasseStr(), "" ) );
         }
      }
      // Extended groups of the person across the porteur; each is kept only when its admin group
      // has an establishment, whose name is attached under etablissementName.
      groupeDunePersonne = adapter.mapToList(
            groupeBusiness.getListeGroupesEtendusParPersonne( personneId, etablissementDto
                  .getPorteurDto()
                  .getCode() ), GroupesGroupesDto.class );

      if ( groupeDunePersonne != null )
      {
         for ( Iterator<GroupesGroupesDto> iterator = groupeDunePersonne.iterator(); iterator.hasNext(); )
         {
            GroupesGroupesDto groupesGroupesDto =
                  iterator.next();
            // One admin-group lookup and one establishment lookup per extended group.
            GroupeAdminDto groupeAdminDto =
                  groupeBusiness.getGroupeAdminDtoById( new Long( groupesGroupesDto.getIdString() ) );
            if ( groupeAdminDto.getEtablissementDto() != null && groupeAdminDto.getEtablissementDto()
                                                                               .getEtablissementId() != null )
            {
               EtablissementDto etab =
                     etablissementBusiness.getEtablissementDto( groupeAdminDto.getEtablissementDto()
                                                                              .getEtablissementId() );
               ServiceData serviceData =
                     new ServiceData( "GROUPE_ETENDUE_FIELD", groupesGroupesDto.getClasseStr(), "" );
               serviceData.set( "etablissementName", etab.getNomCourant() );
               resultatServiceDataList.add( serviceData );
            }


         }
      }

      List<GroupeScolariteDto> listeGroupeScolarite =
            groupeScolariteBusiness.getGroupeScolariteListParPersonneId( personneId, educId, etablissementDto
                  .getPorteurDto()
                  .getCode() );

      // Teaching groups (non-empty groupeEnseignement) are listed first by description; otherwise
      // the five GRP_CITE_* types are listed under "etablissement" by title. Other types are
      // skipped, and a null type throws here.
      for ( GroupeScolariteDto groupeScolariteDto : listeGroupeScolarite )
      {
         if ( groupeScolariteDto.getGroupeEnseignement() != null && groupeScolariteDto.getGroupeEnseignement()
                                                                                      .length() > 0 )
         {
            resultatServiceDataList.add( new ServiceData( "GROUPES_ENSEIGNEMENT_FIELD", groupeScolariteDto.getDescription(), "" ) );
         }
         else if ( groupeScolariteDto.getType() .equals( "GRP_CITE_ELEVE" ) || 
               groupeScolariteDto.getType() .equals( "GRP_CITE_ENSEIGNANT" ) ||
               groupeScolariteDto.getType() .equals( "GRP_CITE_INVITE" ) || 
               groupeScolariteDto.getType() .equals( "GRP_CITE_PARENT" ) || 
               groupeScolariteDto.getType() .equals( "GRP_CITE_PERSONNEL" ))
         {
            resultatServiceDataList.add( new ServiceData(
                  "etablissement", groupeScolariteDto.getTitre(), "" ) );
         }

      }

      List<Long> etablissementIdList = new ArrayList<Long>();
      etablissementIdList.add( etablissementDto.getEtablissementId() );
      // Functions of the person in the establishment, listed by long label.
      List<FonctionDto> fonction =
            groupeScolariteBusiness.getFonctionDtoListParEtablissementsIdListUtilisateurId( personneId, etablissementIdList );
      for ( Iterator<FonctionDto> iterator = fonction.iterator(); iterator.hasNext(); )
      {
         FonctionDto categorieDisciplineDto = iterator.next();
         resultatServiceDataList.add( new ServiceData( "FONCTION_FIELD", categorieDisciplineDto.getLibelleLong(), "" ) );
      }

      etablissementIdList.add( etablissementDto.getEtablissementId() );
      // Disciplines of the person, listed by discipline label.
      List<DisciplineEtablissementDto> discipline =
            groupeScolariteBusiness.getDisciplineEtablissementList( personneId, etablissementIdList, etablissementDto
                  .getPorteurDto()
                  .getCode() );

      for ( Iterator<DisciplineEtablissementDto> iterator = discipline.iterator(); iterator.hasNext(); )
      {
         DisciplineEtablissementDto categorieDisciplineDto = iterator.next();
         resultatServiceDataList.add( new ServiceData( "discipline", categorieDisciplineDto.getLibelleDiscipline(), "" ) );
      }
      return resultatServiceDataList;
   }


   /**
    * Marker "etablissement"/"AUTRE" followed by the shared group list.
    */
   @Override
   @GwtRpcSecured
   @GwtPorteurContext
   public List<ServiceData> getListeGroupesParAutre( String idPersonneStr,
                                                     String etablissementIdStr )
         throws Exception
   {
      List<ServiceData> resultatServiceDataList = new ArrayList<ServiceData>();
      resultatServiceDataList.add( new ServiceData( "etablissement", "AUTRE", "" ) );
      resultatServiceDataList.addAll( groupeEnseignementParPersonneId( new Long( idPersonneStr ), new Long( etablissementIdStr ) ) );
      return resultatServiceDataList;
   }


   /**
    * Summary for a teacher: a PERS marker when the person also has the personnel profile here, a
    * PROF marker, one CLASSE entry per class group, then the shared list. Only the shared list is
    * returned when no PersEducNat record exists.
    */
   @Override
   @GwtRpcSecured
   @GwtPorteurContext
   public List<ServiceData> getListeGroupesParEnseignant( String idPersonneStr, String etablissementIdStr )
         throws Exception
   {
      final EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto( new Long( etablissementIdStr ) );
      List<ServiceData> resultatServiceDataList = new ArrayList<ServiceData>();
      PersEducNatDto enseignantDto = persEducNatBusiness.getPersEducNatDto( new Long( idPersonneStr ), etablissementDto
            .getPorteurDto()
            .getCode() );
      if ( enseignantDto != null )
      {
         if ( enseignantDto.isProfilEtab( ProfilEnum.PROFIL_PERSONNEL, new Long( etablissementIdStr ) ) )
         {
            resultatServiceDataList.add( new ServiceData( "etablissement", "PERS", "" ) );
         }
         resultatServiceDataList.add( new ServiceData( "etablissement", "PROF", "" ) );

         List<GroupeScolariteDto> list =
               groupeScolariteBusiness.getGroupeScolariteListParPersonneId( enseignantDto.getPersonneId(),
                     new Long( etablissementIdStr ),
                     etablissementBusiness.getEtablissementDto( new Long( etablissementIdStr ) ).getPorteurDto().getCode() );
     
         List<Long> classeList = new ArrayList<Long>();
         for ( GroupeScolariteDto groupeScolariteDto : list )
         {
            if ( groupeScolariteDto.getClasse() != null && groupeScolariteDto.getClasse()
                                                                             .length() > 0 )
            {
               String professeurPrincipal = "";
               boolean add = true;
               // One principal-teacher query per class group; getClasseId().longValue() throws
               // when a class group has a label but no class id.
               if ( persEducNatBusiness.isEnseignantClassePrincipal( enseignantDto.getPersonneId(), groupeScolariteDto
                     .getClasseId() .longValue(), new Long( etablissementIdStr ) ) )
               {
                  professeurPrincipal = "PROFESSEURS_PRINCIPAL";
               }
               if ( add )
               {
                  classeList.add( groupeScolariteDto.getClasseId() );
                  resultatServiceDataList.add( new ServiceData( "CLASSE", groupeScolariteDto.getDescription(), professeurPrincipal ) );
               }

            }
         }
      }
      resultatServiceDataList.addAll( groupeEnseignementParPersonneId( new Long( idPersonneStr ), new Long( etablissementIdStr ) ) );
      return resultatServiceDataList;
   }

   /**
    * Parent summary: a "PARENT" marker, then for an initialised account each child's classes in
    * this establishment as CLASSE entries carrying the child's upper-cased usage name and first
    * name, then the shared list.
    */
   @Override
   @GwtRpcSecured
   @GwtPorteurContext
   public List<ServiceData> getListeGroupesParParent( String idPersonneStr, String etablissementIdStr )
         throws Exception
   {
      final EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto( new Long( etablissementIdStr ) );
      List<ServiceData> resultatServiceDataList = new ArrayList<ServiceData>();
      resultatServiceDataList.add( new ServiceData( "etablissement", "PARENT", "" ) );
      // Used for isCompteInitialise only; a null result would throw there.
      PersRelationDto persRelationDto = persRelationBusiness.getPersRelationDto( new Long( idPersonneStr ) );

      if ( persRelationDto.isCompteInitialise() )
      {

         List<EleveDto> liste = eleveBusiness.getEleveDtoListParParent( new Long( idPersonneStr ), etablissementDto
               .getPorteurDto()
               .getCode() );

         for ( Iterator<EleveDto> iterator = liste.iterator(); iterator.hasNext(); )
         {
            EleveDto eleveDto = iterator.next();
            // A null class list for a child adds nothing for that child.
            List<ClasseDto> listeClasse =
                  eleveBusiness.getClasseParEleveParEtablissement( eleveDto.getPersonneId(), new Long( etablissementIdStr ) );
            if ( listeClasse != null )
            {
               for ( Iterator<ClasseDto> iterator2 = listeClasse.iterator(); iterator2.hasNext(); )
               {
                  ClasseDto classeDto = iterator2.next();
                  resultatServiceDataList.add( new ServiceData( "CLASSE", classeDto.getCode(), eleveDto.getNomUsage()
                                                                                                       .toUpperCase() + " " + eleveDto
                        .getPrenom() ) );
               }
            }
         }

      }

      resultatServiceDataList.addAll( groupeEnseignementParPersonneId( new Long( idPersonneStr ), new Long( etablissementIdStr ) ) );
      return resultatServiceDataList;
   }

   /**
    * Staff summary: a PROF marker when the person also teaches here, a PERS marker, class groups
    * listed once per class id, then the shared list.
    */
   @Override
   @GwtRpcSecured
   @GwtPorteurContext
   public List<ServiceData> getListeGroupesParPersonnel( String idPersonneStr, String etablissementIdStr )
         throws Exception
   {
      List<ServiceData> resultatServiceDataList = new ArrayList<ServiceData>();

      PorteurDto porteurDto =
            etablissementBusiness.getEtablissementDto( new Long( etablissementIdStr ) ).getPorteurDto();
      PersonneDto personneDto =
            persEducNatBusiness.getPersEducNatDto( new Long( idPersonneStr ), porteurDto.getCode() );

      // A null person record throws here.
      if ( personneDto.isProfilEtab( ProfilEnum.PROFIL_ENSEIGNANT, new Long( etablissementIdStr ) ) )
      {
         resultatServiceDataList.add( new ServiceData( "etablissement", "PROF", "" ) );
      }
      resultatServiceDataList.add( new ServiceData( "etablissement", "PERS", "" ) );

      List<GroupeScolariteDto> list =
            groupeScolariteBusiness.getGroupeScolariteListParPersonneId( new Long( idPersonneStr ),
                  new Long( etablissementIdStr ),
                  etablissementBusiness.getEtablissementDto( new Long( etablissementIdStr ) ).getPorteurDto().getCode() );

      List<Long> classeList = new ArrayList<Long>();
      for ( GroupeScolariteDto groupeScolariteDto : list )
      {
         if ( groupeScolariteDto.getClasse() != null && groupeScolariteDto.getClasse()
                                                                          .length() > 0 )
         {
            String professeurPrincipal = "";
            boolean add = true;
            // Skips a class already listed: two groups with class id 42 give a single CLASSE
            // entry.
            for ( Long identifiantClasse : classeList )
            {
               if ( groupeScolariteDto.getClasseId()
                                      .equals( identifiantClasse ) )
               {
                  add = false;
               }
            }
            if ( add )
            {
               classeList.add( groupeScolariteDto.getClasseId() );
               resultatServiceDataList.add( new ServiceData( "CLASSE", groupeScolariteDto.getDescription(), professeurPrincipal ) );
            }

         }
      }

      resultatServiceDataList.addAll( groupeEnseignementParPersonneId( new Long( idPersonneStr ), new Long( etablissementIdStr ) ) );
      return resultatServiceDataList;
   }

   /**
    * Principal teachers for a node sent by the client: "etablissement" and "filiere_id" are
    * required strings, "idMef" and "typeClasse" optional, and "typeClasse" holds the class id
    * here. Leaves are named by formatted name, keyed by personne id and sorted on "name" ignoring
    * case.
    */
   @Override
   @GwtRpcSecured
   @GwtPorteurContext
   public List<ProfsTreeModel> getEnseignantPrincipaux( PrincipauxTreeModel loadConfig )
         throws Exception
   {
      List<ProfsTreeModel> listeResultat = new ArrayList<ProfsTreeModel>();
      // A missing or non-numeric value throws here: new Long rejects null and non-numeric strings.
      Long educId = new Long( ( String ) loadConfig.get( "etablissement" ) );
      Long filiereId = new Long( ( String ) loadConfig.get( "filiere_id" ) );
      Long mefId = null;
      if ( loadConfig.get( "idMef" ) != null )
      {
         mefId = new Long( ( String ) loadConfig.get( "idMef" ) );
      }
      Long classeId = null;
      if ( loadConfig.get( "typeClasse" ) != null )
      {
         classeId = new Long( ( String ) loadConfig.get( "typeClasse" ) );
      }

      List<PersEducNatDto> listProf =
            persEducNatBusiness.getEnseignantsPrincipauxParEtablissement( educId, filiereId, mefId, classeId );

      for ( PersEducNatDto persEducNatDto : listProf )
      {
         // The constructor takes only the name, so the id key is set separately.
         ProfsTreeModel profs = new ProfsTreeModel( persEducNatDto.getNomPrenomFormates() );
         profs.set( "id", persEducNatDto.getPersonneId()
                                        .toString() );
         listeResultat.add( profs );
      }
      Collections.sort(
            listeResultat, new Comparator<FolderTreeModel>()
            {
               @Override
               public int compare( FolderTreeModel o1, FolderTreeModel o2 )
               {
                  return o1.get( "name" )
                        .toString()
                        .compareToIgnoreCase( o2.get( "name" )
                                                    .toString() );
               }
            } );
      return listeResultat;

   }

   /**
    * Returns an empty list: no detail is gathered for this profile.
    */
   @Override
   @GwtRpcSecured
   @GwtPorteurContext
   public List<ServiceData> getListeInfosParAutre( String idPersonneStr, String etablissementIdStr )
         throws Exception
   {
      List<ServiceData> resultatServiceDataList = new ArrayList<ServiceData>();

      return resultatServiceDataList;
   }

   /**
    * Pupil details: CLASSE entries, then the pupil's level and stream labels, then local groups by
    * code.
    */
   @Override
   @GwtRpcSecured
   @GwtPorteurContext
   public List<ServiceData> getListeInfosParEleve( String idPersonneStr, String etablissementIdStr )
         throws Exception
   {
      List<ServiceData> resultatServiceDataList = new ArrayList<ServiceData>();

      List<ClasseDto> listClasseDto =
            eleveBusiness.getClasseDtoListParEleveIdEtablissementId( new Long( idPersonneStr ), new Long( etablissementIdStr ) );
      for ( ClasseDto classeDto : listClasseDto )
      {
         ServiceData serviceData = new ServiceData( "CLASSE", classeDto.getCode(), "" );
         resultatServiceDataList.add( serviceData );
      }

      EtablissementDto etablissementDto =
            etablissementBusiness.getEtablissementDto( new Long( etablissementIdStr ) );
      // Loaded with references so that the level and stream DTOs are filled; a pupil without them
      // would throw on getLibelle.
      final EleveDto eleveDto = eleveBusiness.getEleveAvecReferencesDto( new Long( idPersonneStr ) );
      resultatServiceDataList.add( new ServiceData( "MEF_STR", eleveDto.getMefDto()
                                                                                            .getLibelle(), "" ) );
      resultatServiceDataList.add( new ServiceData( "FILIERE", eleveDto.getFiliereDto()
                                                                                                      .getLibelle(), "" ) );

      // Local groups of the pupil for the establishment's porteur, listed by code.
      List<GroupeDto> listGroupe =
            eleveBusiness.getGroupeDtoListParEleve( new Long( idPersonneStr ), etablissementDto.getPorteurDto()
                  .getCode() );
      for ( GroupeDto groupeDto : listGroupe )
      {
         resultatServiceDataList.add( new ServiceData( "GROUPE_LOCAUX_FIELD", groupeDto.getCode(), "" ) );
      }
      return resultatServiceDataList;
   }

   /**
    * Staff details from the PersEducNat service: functions by long label, disciplines by label,
    * then classes by code.
    */
   @Override
   @GwtRpcSecured
   @GwtPorteurContext
   public List<ServiceData> getListeInfosParPersonnel( String idPersonneStr, String etablissementIdStr )
         throws Exception
   {
      List<ServiceData> resultatServiceDataList = new ArrayList<ServiceData>();
      List<FonctionDto> listFonction =
            persEducNatBusiness.getFonctionDtoListParPersEducEtab( new Long( idPersonneStr ), new Long( etablissementIdStr ) );
      for ( FonctionDto fonctionDto : listFonction )
      {
         resultatServiceDataList.add( new ServiceData( "FONCTION_FIELD", fonctionDto.getLibelleLong(), "" ) );
      }

      List<DisciplineDto> disciplineDtoList =
            persEducNatBusiness.getDisciplineDtoParEtablissementParPersonne( new Long( idPersonneStr ), new Long( etablissementIdStr ) );
      for ( DisciplineDto disciplineDto : disciplineDtoList )
      {
         resultatServiceDataList.add( new ServiceData( "discipline", disciplineDto.getLibelle(), "" ) );
      }

      List<ClasseDto> classeDtoList = persEducNatBusiness.getClasseDtoListParEnseignantIdEtablissementId( new Long( idPersonneStr ),
            new Long( etablissementIdStr ), true, false );
      for ( ClasseDto classeDto : classeDtoList )
      {
         resultatServiceDataList.add( new ServiceData( "CLASSE", classeDto.getCode(), "" ) );
      }
      return resultatServiceDataList;

   }

   /**
    * Parent details: the classes of each child in this establishment, by code only, without the
    * child's name.
    */
   @Override
   @GwtRpcSecured
   @GwtPorteurContext
   public List<ServiceData> getListeInfosParParent( String idPersonneStr, String etablissementIdStr )
         throws Exception
   {
      List<ServiceData> resultatServiceDataList = new ArrayList<ServiceData>();

      String codePorteur =
            etablissementBusiness.getEtablissementDto( new Long( etablissementIdStr ) ).getPorteurDto()
                                                                                        .getCode();
      List<EleveDto> eleveDtoList =
            eleveBusiness.getEleveDtoListParParent( new Long( idPersonneStr ), codePorteur );
      for ( EleveDto eleveDto : eleveDtoList )
      {
         List<ClasseDto> classeDtoList = eleveBusiness.getClasseDtoListParEleveIdEtablissementId( eleveDto.getPersonneId(),
               new Long( etablissementIdStr ) );
         for ( ClasseDto classeDto : classeDtoList )
         {
            resultatServiceDataList.add( new ServiceData( "CLASSE", classeDto.getCode(), "" ) );

         }

      }
      return resultatServiceDataList;
   }

   /**
    * Teacher details, in order: functions, disciplines, subjects, levels, classes, classes flagged
    * PROFESSEURS_PRINCIPAL, teaching groups, then local groups.
    */
   @Override
   @GwtRpcSecured
   @GwtPorteurContext
   public List<ServiceData> getListeInfosParEnseignant( String idPersonneStr, String etablissementIdStr )
         throws Exception
   {

      List<ServiceData> resultatServiceDataList = new ArrayList<ServiceData>();

      List<FonctionDto> listFonction =
            persEducNatBusiness.getFonctionDtoListParPersEducEtab( new Long( idPersonneStr ), new Long( etablissementIdStr ) );
      for ( FonctionDto fonctionDto : listFonction )
      {
         resultatServiceDataList.add( new ServiceData( "FONCTION_FIELD", fonctionDto.getLibelleLong(), "" ) );
      }

      List<DisciplineDto> disciplineDtoList =
            persEducNatBusiness.getDisciplineDtoParEtablissementParPersonne( new Long( idPersonneStr ), new Long( etablissementIdStr ) );
      for ( DisciplineDto disciplineDto : disciplineDtoList )
      {
         resultatServiceDataList.add( new ServiceData( "discipline", disciplineDto.getLibelle(), "" ) );
      }

      List<MatiereDto> listMatiere = persEducNatBusiness.getMatieresParEnseignant( new Long( idPersonneStr ), new Long( etablissementIdStr ) );
      for ( MatiereDto matiereDto : listMatiere )
      {
         resultatServiceDataList.add( new ServiceData( "matiere", matiereDto.getLibelle(), "" ) );
      }

      List<MefDto> mefDtoList = persEducNatBusiness.getMefDtoList( new Long( idPersonneStr ), new Long( etablissementIdStr ) );
      for ( MefDto mefDto : mefDtoList )
      {
         resultatServiceDataList.add( new ServiceData( "MEF_STR", mefDto.getLibelle(), "" ) );
      }

      List<ClasseDto> classeDtoList = persEducNatBusiness.getClasseDtoListParEnseignantIdEtablissementId( new Long( idPersonneStr ),
            new Long( etablissementIdStr ), true, false );
      for ( ClasseDto classeDto : classeDtoList )
      {
         resultatServiceDataList.add( new ServiceData( "CLASSE", classeDto.getCode(), "" ) );
      }
      // Second class query with other flags; every class it returns is tagged as principal, so a
      // class may appear in both groups of entries.
      classeDtoList = persEducNatBusiness.getClasseDtoListParEnseignantIdEtablissementId( new Long( idPersonneStr ),
            new Long( etablissementIdStr ), null, true );
      for ( ClasseDto classeDto : classeDtoList )
      {
         resultatServiceDataList.add( new ServiceData( "CLASSE", classeDto.getCode(), "PROFESSEURS_PRINCIPAL" ) );
      }

      String codePorteur =
            etablissementBusiness.getEtablissementDto( new Long( etablissementIdStr ) ).getPorteurDto()
                                                                                        .getCode();
      // Teaching groups of the teacher for the porteur, listed by group code.
      List<RelGroupeEnseignantDto> relGroupeEnseignantList =
            persEducNatBusiness.getRelGroupeDtoListParEnseignant( new Long(
                  idPersonneStr ), codePorteur );
      for ( RelGroupeEnseignantDto relGroupeEnseignantDto : relGroupeEnseignantList )
      {
         resultatServiceDataList.add( new ServiceData( "GROUPES_ENSEIGNEMENT_FIELD", relGroupeEnseignantDto.getGroupeDto()
                                                                                                            .getCode(), "" ) );
      }


      EtablissementDto etablissementDto =
            etablissementBusiness.getEtablissementDto( new Long( etablissementIdStr ) );
      List<GroupeDto> listGroupe =
            persEducNatBusiness.getGroupeDtoListParEnseignant( new Long( idPersonneStr ), etablissementDto.getPorteurDto()
                  .getCode() );
      for ( GroupeDto groupeDto : listGroupe )
      {
         resultatServiceDataList.add( new ServiceData( "GROUPE_LOCAUX_FIELD", groupeDto.getCode(), "" ) );
      }
      return resultatServiceDataList;
   }

   /**
    * Setters through which the collaborators are injected; each replaces the shared field read by
    * every following request.
    */
   public void setPersEducNatBusiness( PersEducNatBusiness persEducNatBusiness )
   {
      this.persEducNatBusiness = persEducNatBusiness;
   }

   public void setGroupeBusiness( GroupeArbreBusiness groupeBusiness )
   {
      this.groupeBusiness = groupeBusiness;
   }

   public void setPersRelationBusiness( PersRelationBusiness persRelationBusiness )
   {
      this.persRelationBusiness = persRelationBusiness;
   }

   public void setEtablissementBusiness( EtablissementBusiness etablissementBusiness )
   {
      this.etablissementBusiness = etablissementBusiness;
   }

   public void setGroupeScolariteBusiness( GroupeScolariteBusiness groupeScolariteBusiness )
   {
      this.groupeScolariteBusiness = groupeScolariteBusiness;
   }

   public void setAutreBusiness( AutreBusiness autreBusiness )
   {
      this.autreBusiness = autreBusiness;
   }

   public void setPersonneBusiness( PersonneBusiness personneBusiness )
   {
      this.personneBusiness = personneBusiness;
   }

   public void setEmailApplicatifUtils( EmailApplicatifUtils emailApplicatifUtils )
   {
      this.emailApplicatifUtils = emailApplicatifUtils;
   }

   public void setReferentielBusiness( ReferentielBusiness referentielBusiness )
   {
      this.referentielBusiness = referentielBusiness;
   }

   public void setEleveBusiness( EleveBusiness eleveBusiness )
   {
      this.eleveBusiness = eleveBusiness;
   }


   public void setFichierMessageProperties( Properties fichierMessageProperties )
   {
      this.fichierMessageProperties = fichierMessageProperties;
   }
}
