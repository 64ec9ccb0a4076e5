/*
 * Serves the administration trees and the profile panels over GWT RPC. It turns business-layer
 * records into tree-node models or ServiceData rows, and many lists are sorted case-insensitively
 * on their "name" property. The records cover establishments, filières, MEFs, classes, teaching
 * groups, functions and people. Browsing calls are independent reads that take numeric ids as
 * strings and parse them with new Long or Long.valueOf, so an empty or non-numeric id throws
 * NumberFormatException back to the caller. getListeGroupesFils builds an admin node's children
 * from child groups, users and five private builders, one per category of school group.
 * sauvegarder saves the edited tree recursively, may mail directors about extended groups, then
 * processes the deletion list and returns the group count.
 */
package org.valnorex.services.ria.admin.serveur.rpc;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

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
import org.valnorex.services.ria.admin.api.services.ArbresService;
import org.valnorex.services.ria.admin.api.services.data.FiliereData;
import org.valnorex.services.ria.admin.api.services.data.MatiereData;
import org.valnorex.services.ria.admin.api.services.data.MefData;
import org.valnorex.services.ria.admin.api.services.data.ServiceData;
import org.valnorex.services.ria.admin.api.services.dto.ArbresGroupesDto;
import org.valnorex.services.ria.admin.api.services.dto.GroupesGroupesDto;
import org.valnorex.services.ria.admin.serveur.MethodeCommune;
import org.valnorex.services.ria.admin.serveur.aspects.GwtPorteurContext;
import org.valnorex.socle.api.annuaire.business.AutreBusiness;
import org.valnorex.socle.api.annuaire.business.EleveBusiness;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.annuaire.business.GroupeArbreBusiness;
import org.valnorex.socle.api.annuaire.business.GroupeScolariteBusiness;
import org.valnorex.socle.api.annuaire.business.PersEducNatBusiness;
import org.valnorex.socle.api.annuaire.business.PersRelationBusiness;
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
import org.valnorex.socle.api.annuaire.dto.RelClasseEnseignantDto;
import org.valnorex.socle.api.annuaire.dto.RelDisciplineFonctionEtablissementPersEducNatDto;
import org.valnorex.socle.api.annuaire.dto.RelGroupeAdminUtilisateurDto;
import org.valnorex.socle.api.annuaire.dto.RelGroupeEnseignantDto;
import org.valnorex.socle.api.annuaire.dto.RelGroupeScolariteAdminDto;
import org.valnorex.socle.api.annuaire.dto.UtilisateurDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.EmailUtils;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.core.utils.config.ConfigAppli;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;

/**
 * Registered as a GWT RPC endpoint. Instance fields hold only collaborators injected through the
 * setters, and every method works on local variables, so separate calls share no per-request state
 * through this object.
 */
@GwtRpcEndPoint
public class ArbresServiceImpl extends RemoteServiceServlet implements ArbresService {

    private final static Logger LOGGER = Logger.getLogger(ArbresServiceImpl.class);

    /**
     * Converts lists of business objects into the RPC classes ArbresGroupesDto and
     * GroupesGroupesDto, and relation MEFs into MefData. It is used by getListeGroupesRacine,
     * getListeGroupesFils, supprimerElementTables, groupeEnseignementParPersonneId and
     * getListeInfosParEnseignant.
     */
    private Adapter adapter;
    /**
     * Handed to EmailUtils in envoyerEmailDirecteur just before sending; no other method reads it.
     */
    private ConfigAppli configAppli;
    /**
     * Message texts looked up by key. groupeAutresEtablissement labels guest-group nodes, while
     * EMAIL_OBJET_GROUPE_ETENDU and EMAIL_MESSAGE_GROUPE_ETENDU give the subject and body of the
     * extended-group mail. getProperty returns null for a missing key.
     */
    private Properties fichierMessageProperties;
    /*
     * Dépendance
     */

    private EleveBusiness eleveBusiness;
    /**
     * Staff and teacher queries: directors, principal teachers, subjects, functions, disciplines,
     * MEFs and classes per person.
     */
    private PersEducNatBusiness persEducNatBusiness;
    /**
     * Used only to read a parent's account state in getListeGroupesParParent.
     */
    private PersRelationBusiness persRelationBusiness;
    /**
     * Admin-group operations. It covers reading root groups, child groups, users and linked school
     * groups of a node, plus creating, updating, deleting and linking groups while saving.
     */
    private GroupeArbreBusiness groupeBusiness;
    /**
     * School-group queries. It covers members by establishment, filière, MEF and class, the lists
     * of filières, MEFs, classes, functions and disciplines, and the lookup of a school group from
     * a filled-in GroupeScolariteDto.
     */
    private GroupeScolariteBusiness groupeScolariteBusiness;
    /**
     * Loads establishments by id, mainly to reach their porteur code and short name, and porteurs
     * by code.
     */
    private EtablissementBusiness etablissementBusiness;
    /**
     * Lists users of the other profile for getListeAutres.
     */
    private AutreBusiness autreBusiness;

    /**
     * RemoteServiceServlet is Serializable through HttpServlet, so the class declares its own
     * serial version.
     */
    private static final long serialVersionUID = 4257740621937838587L;


    /**
     * No-argument constructor so the container can create the servlet; the dependencies arrive
     * afterwards through the setters.
     */
    public ArbresServiceImpl() {
    }

    /**
     * @param adapter the adapter to set
     */
    public void setAdapter(Adapter adapter) {
        // Must be set before any method that maps business results, otherwise those calls fail on
        // a null adapter.
        this.adapter = adapter;
    }

    /**
     * Gere la liste des Eleves (personne) pour la classe selectionnée
     */

    @GwtRpcSecured
    @GwtPorteurContext
    public List<EleveArbreTreeModel> getListeEleves(String filiereId, String classeStr, String etablissementStr, String mefIdStr) throws Exception {

        List<EleveArbreTreeModel> listFolderTreeModel = new ArrayList<EleveArbreTreeModel>();
        // Selects members of type GRP_ELEVE by establishment, filière, MEF and class. All four
        // strings must parse as longs; Long.valueOf and new Long parse the same way here.
        List<PersonneDto> listEleve = groupeScolariteBusiness.getPersonneDtoParEtablissementParFiliereParMefParClasseParType(new Long(etablissementStr), Long.valueOf(filiereId), new Long(mefIdStr), new Long(classeStr), "GRP_ELEVE");
        for (PersonneDto eleveDto : listEleve) {
            // Each label is the preformatted name, a space, then the login, and the person id
            // becomes the node id; an empty member list gives an empty result.
            listFolderTreeModel.add(new EleveArbreTreeModel(eleveDto.getNomPrenomFormates() + " " + eleveDto.getLogin(), eleveDto.getPersonneId().toString()));
        }
        // The comparator is declared on FolderTreeModel and is accepted for a list of
        // EleveArbreTreeModel, which the language only allows because the node class is a
        // FolderTreeModel. Ordering ignores case, so "dupont" and "DUPONT" compare equal and keep
        // their relative order.
        Collections.sort(listFolderTreeModel, new Comparator<FolderTreeModel>() {

            public int compare(FolderTreeModel o1, FolderTreeModel o2) {
                return o1.get("name").toString().compareToIgnoreCase(o2.get("name").toString());
            }
        });
        return listFolderTreeModel;
    }

    /**
     * Récupère la liste des utilisateurs de profil autre de l'établissement.
     *
     * @param etablissementId
     * @return
     * @throws Exception
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public List<AutresTreeModel> getListeAutres(String etablissementId) throws Exception {
        List<AutresTreeModel> resultatList = new ArrayList<AutresTreeModel>();
        // Users of the other profile attached to the establishment, queried by its numeric id.
        List<AutreDto> autreDtoList = autreBusiness.getAutreDtoListParEtablissement(new Long(etablissementId));
        for (AutreDto autreDto : autreDtoList) {
            // The usage name is upper-cased and passed alone as the first argument, while the
            // first name and login are joined with a space into the second. Sorting below uses
            // whatever the node stores under "name".
            resultatList.add(new AutresTreeModel(autreDto.getNomUsage().toUpperCase(), autreDto.getPrenom() + " " + autreDto.getLogin(), autreDto.getPersonneId().toString()));
        }
        Collections.sort(resultatList, new Comparator<FolderTreeModel>() {

            public int compare(FolderTreeModel o1, FolderTreeModel o2) {
                return o1.get("name").toString().compareToIgnoreCase(o2.get("name").toString());
            }
        });
        return resultatList;
    }

    /**
     * Récupere les eleves appartenant a un groupe d'enseignement identifié par idGroupeScolarite
     *
     * @param idGroupeScolarite
     * @return
     * @throws Exception
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public List<EleveArbreTreeModel> getListeElevesGroupeEnseignement(String idGroupeScolarite) throws Exception {
        List<EleveArbreTreeModel> listFolderTreeModel = new ArrayList<EleveArbreTreeModel>();
        // The member query takes only the school-group id and applies no role filter here. The
        // same call therefore serves the pupil, teacher and parent variants, which differ only in
        // node class and label format.
        List<PersonneDto> listePersonneGroupe = groupeScolariteBusiness.getPersonneDtoListByGroup(new Long(idGroupeScolarite));
        for (PersonneDto personneDto : listePersonneGroupe) {
            listFolderTreeModel.add(new EleveArbreTreeModel(personneDto.getNomPrenomFormates() + " " + personneDto.getLogin(), personneDto.getPersonneId().toString()));
        }
        Collections.sort(listFolderTreeModel, new Comparator<FolderTreeModel>() {

            public int compare(FolderTreeModel o1, FolderTreeModel o2) {
                return o1.get("name").toString().compareToIgnoreCase(o2.get("name").toString());
            }
        });

        return listFolderTreeModel;
    }

    /**
     * Récupere la liste des enseignants appartenant à un groupe d'enseignement identifié par idGroupeScolarite
     *
     * @param idGroupeScolarite
     * @return
     * @throws Exception
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public List<ProfsTreeModel> getListeEnseignantsGroupeEnseignement(String idGroupeScolarite) throws Exception {

        List<ProfsTreeModel> listFolderTreeModel = new ArrayList<ProfsTreeModel>();
        List<PersonneDto> listePersonneGroupe = groupeScolariteBusiness.getPersonneDtoListByGroup(new Long(idGroupeScolarite));
        for (PersonneDto personneDto : listePersonneGroupe) {
            // Unlike the pupil and parent variants, the label is rebuilt from the upper-cased
            // usage name, first name and login rather than taken from the preformatted name.
            listFolderTreeModel.add(new ProfsTreeModel(personneDto.getNomUsage().toUpperCase() + " " + personneDto.getPrenom() + " " + personneDto.getLogin(), personneDto.getPersonneId().toString()));
        }
        Collections.sort(listFolderTreeModel, new Comparator<FolderTreeModel>() {

            public int compare(FolderTreeModel o1, FolderTreeModel o2) {
                return o1.get("name").toString().compareToIgnoreCase(o2.get("name").toString());
            }
        });
        return listFolderTreeModel;
    }

    /**
     * Récupere la liste des parents appartenant à un groupe d'enseignement identifié par idGroupeScolarite
     *
     * @param idGroupeScolarite
     * @return
     * @throws Exception
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public List<ParentsTreeModel> getListeParentsGroupeEnseignement(String idGroupeScolarite) throws Exception {
        List<ParentsTreeModel> listFolderTreeModel = new ArrayList<ParentsTreeModel>();
        List<PersonneDto> listePersonneGroupe = groupeScolariteBusiness.getPersonneDtoListByGroup(new Long(idGroupeScolarite));
        for (PersonneDto personneDto : listePersonneGroupe) {
            // Parent nodes use the preformatted name and login, the same label format as the pupil
            // variant.
            listFolderTreeModel.add(new ParentsTreeModel(personneDto.getNomPrenomFormates() + " " + personneDto.getLogin(), personneDto.getPersonneId().toString()));
        }
        Collections.sort(listFolderTreeModel, new Comparator<FolderTreeModel>() {

            public int compare(FolderTreeModel o1, FolderTreeModel o2) {
                return o1.get("name").toString().compareToIgnoreCase(o2.get("name").toString());
            }
        });
        return listFolderTreeModel;
    }

    /**
     * Récupere la liste des MEFS correspondant à l'etablissement et à la filière passés en paramètre
     *
     * @param etablissementStr
     * @param filiereid
     * @param typeStr
     * @return
     * @throws Exception
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public List<FolderTreeModel> getListDivision(String etablissementStr, String filiereid, String typeStr, String filiereStr) throws Exception {
        List<FolderTreeModel> listFolderTreeModel = new ArrayList<FolderTreeModel>();
        // MEFs offered by the establishment for one filière; both ids must parse as longs.
        List<MefDto> mefDtoList = groupeScolariteBusiness.getMefDtoParEtablissementParFiliere(new Long(etablissementStr), new Long(filiereid));
        for (MefDto mefDto : mefDtoList) {
            // Each division node carries the MEF label, the tree type string, the MEF id and the
            // filière id passed in, so the filière travels with every node built here.
            listFolderTreeModel.add(new DivisionTreeModel(mefDto.getLibelle(), typeStr, mefDto.getMefId().toString(), filiereid));
        }

        // Only the MEF nodes are sorted; anything added after this call keeps its position at the
        // end.
        Collections.sort(listFolderTreeModel, new Comparator<FolderTreeModel>() {

            public int compare(FolderTreeModel o1, FolderTreeModel o2) {
                return o1.get("name").toString().compareToIgnoreCase(o2.get("name").toString());
            }
        });

        // Only the teacher tree gets a principal-teachers node, and it is added after the sort, so
        // it stays last whatever its name. The lookup matches establishment, filière label, type
        // GRP_PRINCIPAUX_ENS and the establishment's porteur, with no MEF or class. A null typeStr
        // throws here, because equals is called on it.
        if (typeStr.equals("typeProfs")) {
            GroupeScolariteDto groupeScolariteDto = new GroupeScolariteDto();
            EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(new Long(etablissementStr));
            groupeScolariteDto.setEtablissementDto(etablissementDto);
            groupeScolariteDto.setFiliere(filiereStr);
            groupeScolariteDto.setType("GRP_PRINCIPAUX_ENS"); //rafraichissement d'un groupe principaux
            groupeScolariteDto.setPorteurDto(etablissementDto.getPorteurDto());
            GroupeScolariteDto groupeScolariteDtoPrincipaux = groupeScolariteBusiness.getGroupeScolariteDtoParValeurs(groupeScolariteDto);
            // When no matching group exists, no node is added; the added node receives only the
            // group id under "id".
            if (groupeScolariteDtoPrincipaux != null) {
                PrincipauxTreeModel principauxTreeModel = new PrincipauxTreeModel();
                principauxTreeModel.set("id", groupeScolariteDtoPrincipaux.getGroupeScolariteId().toString());
                listFolderTreeModel.add(principauxTreeModel);
            }
        }
        return listFolderTreeModel;
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public List<FiliereTreeModel> getListFiliere(String etablissementId, String typeStr) throws Exception {
        List<FiliereTreeModel> listFolderTreeModel = new ArrayList<FiliereTreeModel>();
        // The business call takes a list of establishment ids, so the single id is wrapped in a
        // one-element list.
        List<Long> etablissementIdLst = new ArrayList<Long>();
        etablissementIdLst.add(new Long(etablissementId));
        List<FiliereDto> mefDtoList = groupeScolariteBusiness.getFiliereDtoLstParEtablissementId(etablissementIdLst);

        // The result is not sorted, so the nodes keep the order returned by the business layer.
        for (FiliereDto filiereStr : mefDtoList) {
            listFolderTreeModel.add(new FiliereTreeModel(filiereStr.getLibelle(), typeStr, filiereStr.getId().toString()));
        }
        return listFolderTreeModel;
    }

    public void setEleveBusiness(EleveBusiness eleveBusiness) {
        // Needed by the pupil and parent profile methods and by getListeInfosParEleve.
        this.eleveBusiness = eleveBusiness;
    }

    /**
     * Recharge l'arbre avec les classes correspondant à l'etablissement et au MEF passé en paramètre
     *
     * @param etablissementStr
     * @param mefStr
     * @param mefIdStr
     * @param typeStr
     * @param filiereId
     * @param filiereStr
     * @return
     * @throws Exception
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public List<FolderTreeModel> getListClasse(String etablissementStr, String mefStr, String mefIdStr, String typeStr, String filiereId, String filiereStr) throws Exception {
        List<FolderTreeModel> listeClasse = new ArrayList<FolderTreeModel>();
        // The three ids drive the class query. mefStr and filiereStr are labels that only feed the
        // principal-group lookup further down.
        List<ClasseDto> classeList = groupeScolariteBusiness.getClasseDtoParEtablissementParFiliereParMef(new Long(etablissementStr), new Long(filiereId), new Long(mefIdStr));

        for (ClasseDto valStr : classeList) {
            ClasseTreeModel classeTreeModel = new ClasseTreeModel(valStr.getCode(), typeStr, filiereId, mefIdStr, valStr.getClasseId().toString());
            listeClasse.add(classeTreeModel);
            // Builds a sort key "classeNameToOrder" so that numeric suffixes order by value. A
            // name that does not end in a digit is used unchanged as its own key.
            String classeName = classeTreeModel.get("name");
            if (classeName == null || "".equals(classeName) || !Character.isDigit(classeName.charAt(classeName.length() - 1))) {
                classeTreeModel.set("classeNameToOrder", classeName);
            } else {
                // Complète le suffixe numérique avec des zéros pour un tri naturel
                int indexStart = classeName.length() - 2;
                // Walks left from the second-to-last character while it sees digits. After the
                // loop and the increment, indexStart points at the first digit of the trailing
                // run, or at 0 when the whole name is digits.
                while (indexStart >= 0 && Character.isDigit(classeName.charAt(indexStart))) {
                    indexStart--;
                }
                indexStart++;
                // Worked example: "6EME12" splits into "6EME" and "12" and becomes
                // "6EME000000012", and "6EME2" becomes "6EME000000002". The padded keys put 6EME2
                // first, while plain string order would put 6EME12 first because '1' is less than
                // '2'. A suffix larger than Integer.MAX_VALUE makes Integer.valueOf throw
                // NumberFormatException.
                String newClasseName = classeName.substring(0, indexStart) + String.format("%09d", Integer.valueOf(classeName.substring(indexStart)));
                classeTreeModel.set("classeNameToOrder", newClasseName);
            }
        }

        GroupeScolariteDto groupeScolariteDto = new GroupeScolariteDto();
        // The establishment is loaded for every call, and its porteur is used for the principal
        // lookup in the teacher case.
        EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(new Long(etablissementStr));
        groupeScolariteDto.setEtablissementDto(etablissementDto);
        // Unlike getListDivision, this test ignores case. The principal lookup here adds the MEF
        // label to the establishment, filière, type and porteur criteria.
        if (typeStr.equalsIgnoreCase("typeProfs")) {
            groupeScolariteDto.setFiliere(filiereStr);
            groupeScolariteDto.setMef(mefStr);
            groupeScolariteDto.setType("GRP_PRINCIPAUX_ENS"); //rafraichissement d'un groupe principaux
            groupeScolariteDto.setPorteurDto(etablissementDto.getPorteurDto());
            GroupeScolariteDto groupeScolariteDtoPrincipaux = groupeScolariteBusiness.getGroupeScolariteDtoParValeurs(groupeScolariteDto);

            if (groupeScolariteDtoPrincipaux != null) {
                PrincipauxTreeModel principauxTreeModel = new PrincipauxTreeModel();
                principauxTreeModel.set("id", groupeScolariteDtoPrincipaux.getGroupeScolariteId().toString());
                // An empty key compares lower than any non-empty class key, so after the sort this
                // node comes first. getListDivision and getListeEnseignants instead append theirs
                // after sorting.
                principauxTreeModel.set("classeNameToOrder", "");
                listeClasse.add(principauxTreeModel);
            }
        }
        // The sort uses the padded key, not "name", so every node in the list, the principal node
        // included, needs a key. compareToIgnoreCase then puts 6EME000000002 before 6EME000000012.
        Collections.sort(listeClasse, new Comparator<FolderTreeModel>() {

            public int compare(FolderTreeModel o1, FolderTreeModel o2) {
                return o1.get("classeNameToOrder").toString().compareToIgnoreCase(o2.get("classeNameToOrder").toString());
            }
        });
        return listeClasse;
    }

    /**
     * Récupere la liste des groupes d'enseignement correspondant à un établissement donné
     *
     * @param etablissementStr
     * @param typeStr
     * @return
     * @throws Exception
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public List<ClasseTreeModel> getListeGroupeEnseignement(String etablissementStr, String typeStr) throws Exception {
        // The filter is a bare EtablissementDto that holds only the id; no establishment record is
        // loaded.
        EtablissementDto etablissementDto = new EtablissementDto();
        etablissementDto.setEtablissementId(new Long(etablissementStr));
        List<ClasseTreeModel> listeClasse = new ArrayList<ClasseTreeModel>();


        GroupeScolariteDto groupeScolariteDto = new GroupeScolariteDto();
        groupeScolariteDto.setEtablissementDto(etablissementDto);

        // Maps the tree type to a school-group type: typeParents to GRP_GROUPE_PARENT, typeProfs
        // to GRP_GROUPE_ENS and typeEleve to GRP_GROUPE_ELEVE. Any other value leaves the type
        // unset on the filter.
        if (typeStr.equals("typeParents")) {
            groupeScolariteDto.setType("GRP_GROUPE_PARENT");
        } else if (typeStr.equals("typeProfs")) {
            groupeScolariteDto.setType("GRP_GROUPE_ENS");
        } else if (typeStr.equals("typeEleve")) {
            groupeScolariteDto.setType("GRP_GROUPE_ELEVE");
        }
        List<GroupeScolariteDto> listeGroupeEnseignement = groupeScolariteBusiness.getGroupeScolariteDtoParGroupeEnseignementParEtablissement(groupeScolariteDto);

        for (GroupeScolariteDto groupeEnseignement : listeGroupeEnseignement) {
            // The label is the groupeEnseignement text and the id is the school-group id. typeStr
            // is passed in two argument positions of ClasseTreeModel.
            listeClasse.add(new ClasseTreeModel(groupeEnseignement.getGroupeEnseignement(), typeStr, groupeEnseignement.getGroupeScolariteId().toString(), typeStr));
        }

        Collections.sort(listeClasse, new Comparator<FolderTreeModel>() {

            public int compare(FolderTreeModel o1, FolderTreeModel o2) {
                return o1.get("name").toString().compareToIgnoreCase(o2.get("name").toString());
            }
        });
        return listeClasse;
    }

    /**
     * Remplit l'arbre avec les enseignants correspondant à la classe selectionnée
     *
     * @param etablissementStr
     * @param classeIdStr
     * @param mefIdStr
     * @param classeStr
     * @param mefStr
     * @param filiereStr
     * @return
     * @throws Exception
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public List<FolderTreeModel> getListeEnseignants(String etablissementStr, String classeIdStr, String mefIdStr, String classeStr, String mefStr, String filiereStr) throws Exception {
        List<FolderTreeModel> listeResultat = new ArrayList<FolderTreeModel>();
        // Teachers are selected by establishment, MEF and class with the filière passed as null.
        // filiereStr only narrows the principal-group lookup below.
        List<PersonneDto> listeEnseignant = groupeScolariteBusiness.getPersonneDtoParEtablissementParFiliereParMefParClasseParType(new Long(etablissementStr), null, new Long(mefIdStr), new Long(classeIdStr), "GRP_ENSEIGNANT");
        for (PersonneDto enseignantDto : listeEnseignant) {
            listeResultat.add(new ProfsTreeModel(enseignantDto.getNomPrenomFormates() + " " + enseignantDto.getLogin(), enseignantDto.getPersonneId().toString()));
        }
        Collections.sort(listeResultat, new Comparator<FolderTreeModel>() {

            public int compare(FolderTreeModel o1, FolderTreeModel o2) {
                return o1.get("name").toString().compareToIgnoreCase(o2.get("name").toString());
            }
        });
        /*
         * Ajout du groupe principaux
         */
        GroupeScolariteDto groupeScolariteDto = new GroupeScolariteDto();
        // This is the narrowest of the three principal lookups: it matches the class, filière and
        // MEF labels as well as establishment, type and porteur. The node is added after the sort,
        // so it ends the list.
        EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(new Long(etablissementStr));
        groupeScolariteDto.setEtablissementDto(etablissementDto);
        groupeScolariteDto.setClasse(classeStr);
        groupeScolariteDto.setFiliere(filiereStr);
        groupeScolariteDto.setMef(mefStr);
        groupeScolariteDto.setType("GRP_PRINCIPAUX_ENS"); //rafraichissement d'un groupe principaux
        groupeScolariteDto.setPorteurDto(etablissementDto.getPorteurDto());
        GroupeScolariteDto groupeScolariteDtoPrincipaux = groupeScolariteBusiness.getGroupeScolariteDtoParValeurs(groupeScolariteDto);
        if (groupeScolariteDtoPrincipaux != null) {
            PrincipauxTreeModel principauxTreeModel = new PrincipauxTreeModel();
            principauxTreeModel.set("id", groupeScolariteDtoPrincipaux.getGroupeScolariteId().toString());
            listeResultat.add(principauxTreeModel);
        }
        return listeResultat;
    }

    /**
     * remplit la liste arbre avec les parents correspondant à l'etablissement et la classe selectionnés
     *
     * @param etablissementStr
     * @param classeStr
     * @param mefIdStr
     * @return
     * @throws Exception
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public List<ParentsTreeModel> getListeParents(String etablissementStr, String classeStr, String mefIdStr) throws Exception {
        List<ParentsTreeModel> listeResultat = new ArrayList<ParentsTreeModel>();
        // Same member query as getListeEleves but for type GRP_PARENT, with the filière passed as
        // null, so parents are selected by establishment, MEF and class.
        List<PersonneDto> listeParents = groupeScolariteBusiness.getPersonneDtoParEtablissementParFiliereParMefParClasseParType(new Long(etablissementStr), null, new Long(mefIdStr), new Long(classeStr), "GRP_PARENT");
        for (PersonneDto parentDto : listeParents) {
            listeResultat.add(new ParentsTreeModel(parentDto.getNomPrenomFormates() + " " + parentDto.getLogin(), parentDto.getPersonneId().toString()));
        }
        Collections.sort(listeResultat, new Comparator<FolderTreeModel>() {

            public int compare(FolderTreeModel o1, FolderTreeModel o2) {
                return o1.get("name").toString().compareToIgnoreCase(o2.get("name").toString());
            }
        });
        return listeResultat;
    }

    /**
     * Remplie l'arbre avec les membres du personnel de l'etablissement
     *
     * @param etablissementStr
     * @return
     * @throws Exception
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public List<PersonnelsTreeModel> getPersEducEtablissementTous(String etablissementStr, String fonctionStr) throws Exception {

        List<PersonnelsTreeModel> resultatList = new ArrayList<PersonnelsTreeModel>();


        // Staff of the establishment who hold the function identified by fonctionStr; both strings
        // must parse as longs.
        List<PersonneDto> listDto = groupeScolariteBusiness.getPersonnelParEtablissementParFonction(new Long(etablissementStr), new Long(fonctionStr));

        for (PersonneDto persEducNatDto : listDto) {
            resultatList.add(new PersonnelsTreeModel(persEducNatDto.getNomPrenomFormates() + " " + persEducNatDto.getLogin(), persEducNatDto.getPersonneId().toString()));
        }
        Collections.sort(resultatList, new Comparator<FolderTreeModel>() {

            public int compare(FolderTreeModel o1, FolderTreeModel o2) {
                return o1.get("name").toString().compareToIgnoreCase(o2.get("name").toString());
            }
        });
        return resultatList;
    }

    /*
     * Remplie les groupes racines d'un établissement
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public List<FolderTreeModel> getListeGroupesRacine(String etablissementStr, boolean groupeLocalBln) throws Exception {

        List<FolderTreeModel> listeGroupeRacine = new ArrayList<FolderTreeModel>();
        //On récupère la liste des groupes qui n'ont pas de père
        List<ArbresGroupesDto> listeDto = adapter.mapToList(groupeBusiness.getListeGroupesRacine(new Long(etablissementStr), groupeLocalBln), ArbresGroupesDto.class);

        for (ArbresGroupesDto groupesDto : listeDto) {
            listeGroupeRacine.add(new FolderTreeModel(groupesDto.getLibelleStr(), groupesDto.getIdString()));
        }
        Collections.sort(listeGroupeRacine, new Comparator<FolderTreeModel>() {

            public int compare(FolderTreeModel o1, FolderTreeModel o2) {
                return o1.get("name").toString().compareToIgnoreCase(o2.get("name").toString());
            }
        });
        return listeGroupeRacine;
    }

    /*
     * Remplie les groupes enfants de type groupe élève
     */
    @GwtRpcSecured
    @GwtPorteurContext
    private List<GrpEleveTreeModel> getListGroupesFilsGrpEleve(GroupeAdminDto groupeAdminNoeudReference) throws Exception {
        List<GrpEleveTreeModel> listeGroupeFils = new ArrayList<GrpEleveTreeModel>();

        // Fetches the school groups linked to the admin node for category ELEVE. Each group then
        // triggers its own establishment lookup, so a node with n linked groups costs n extra
        // calls.
        List<GroupeScolariteDto> liste2Dto = groupeBusiness.getListeGroupesScolariteParGroupeAdmin(groupeAdminNoeudReference, "ELEVE");//l'appel au groupe de scolarité

        for (GroupeScolariteDto groupesDto : liste2Dto) {
            String libelleStr = "";
            EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(groupesDto.getEtablissementDto().getEtablissementId());
            // The branches are tested in a fixed order and the first match wins. A group with a
            // class becomes a class node even if it also has a MEF and a filière; for example
            // class "4B" with MEF "4EME" gives "4B / 4EME" and type typeClasseCLASSE. A MEF alone
            // gives typeClasseMEF and a filière alone gives typeClasseFILIERE.
            if (groupesDto.getClasse() != null && groupesDto.getClasse().length() > 0) {
                libelleStr = groupesDto.getClasse() + " / " + groupesDto.getMef();
                GrpEleveTreeModel grpEleve = new GrpEleveTreeModel(libelleStr, groupesDto.getGroupeScolariteId().toString(), "typeClasseCLASSE");
                // Class nodes also carry the class, MEF and filière values under nameID, idMef and
                // filiere_id. The parent and teacher builders use the same keys.
                grpEleve.set("nameID", groupesDto.getClasse());
                grpEleve.set("idMef", groupesDto.getMef());
                grpEleve.set("filiere_id", groupesDto.getFiliere());
                grpEleve.set("etablissementName", etablissementDto.getNomCourant());
                grpEleve.set("etablissement", etablissementDto.getEtablissementId().toString());
                listeGroupeFils.add(grpEleve);
            } else if (groupesDto.getMef() != null && groupesDto.getMef().length() > 0) {
                libelleStr = groupesDto.getMef();
                GrpEleveTreeModel grpEleve = new GrpEleveTreeModel(libelleStr, groupesDto.getGroupeScolariteId().toString(), "typeClasseMEF");
                grpEleve.set("filiere_id", groupesDto.getFiliere());
                grpEleve.set("etablissementName", etablissementDto.getNomCourant());
                grpEleve.set("etablissement", etablissementDto.getEtablissementId().toString());
                listeGroupeFils.add(grpEleve);
            } else if (groupesDto.getFiliere() != null && groupesDto.getFiliere().length() > 0) {
                libelleStr = groupesDto.getFiliere();
                GrpEleveTreeModel grpEleve = new GrpEleveTreeModel(libelleStr, groupesDto.getGroupeScolariteId().toString(), "typeClasseFILIERE");
                grpEleve.set("etablissementName", etablissementDto.getNomCourant());
                grpEleve.set("etablissement", etablissementDto.getEtablissementId().toString());
                listeGroupeFils.add(grpEleve);
            } else if (groupesDto.getGroupeEnseignementId() != null && groupesDto.getGroupeEnseignementId() > 0) {
                // Teaching-group case: the title is the label, the description goes under nameID,
                // and the school-group id is repeated under TYPE_ID_GROUPE_SCO_STR.
                GrpEleveTreeModel grpEleve = new GrpEleveTreeModel(groupesDto.getTitre(), groupesDto.getGroupeScolariteId().toString(), "");
                grpEleve.set("nameID", groupesDto.getDescription());
                grpEleve.set("etablissementName", etablissementDto.getNomCourant());
                grpEleve.set("etablissement", etablissementDto.getEtablissementId().toString());
                grpEleve.set("TYPE_ID_GROUPE_SCO_STR", groupesDto.getGroupeScolariteId().toString());
                listeGroupeFils.add(grpEleve);
            } else {
                // Any other group falls back to its title as label, with an empty type and only
                // the establishment data.
                GrpEleveTreeModel grpEleve = new GrpEleveTreeModel(groupesDto.getTitre(), groupesDto.getGroupeScolariteId().toString(), "");
                grpEleve.set("etablissementName", etablissementDto.getNomCourant());
                grpEleve.set("etablissement", etablissementDto.getEtablissementId().toString());
                listeGroupeFils.add(grpEleve);
            }
        }
        return listeGroupeFils;
    }

    /*
     * Remplie les groupes enfants de type groupe PARENTS
     */
    @GwtRpcSecured
    @GwtPorteurContext
    private List<GrpParentsTreeModel> getListGroupesFilsParents(GroupeAdminDto groupeAdminNoeudReference) throws Exception {

        List<GrpParentsTreeModel> listeGroupeFils = new ArrayList<GrpParentsTreeModel>();

        // Built the same way as getListGroupesFilsGrpEleve, but for category PERSONNE_REL_ELEVE
        // and with GrpParentsTreeModel nodes. The property keys must stay identical across the
        // builders.
        List<GroupeScolariteDto> liste2Dto = groupeBusiness.getListeGroupesScolariteParGroupeAdmin(groupeAdminNoeudReference, "PERSONNE_REL_ELEVE");//l'appel au groupe de scolarité
        for (GroupeScolariteDto groupesDto : liste2Dto) {
            String libelleStr = "";
            EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(groupesDto.getEtablissementDto().getEtablissementId());

            if (groupesDto.getClasse() != null && groupesDto.getClasse().length() > 0) {
                libelleStr = groupesDto.getClasse() + " / " + groupesDto.getMef();
                GrpParentsTreeModel grpParent = new GrpParentsTreeModel(libelleStr, groupesDto.getGroupeScolariteId().toString(), "typeClasseCLASSE");
                grpParent.set("nameID", groupesDto.getClasse());
                grpParent.set("idMef", groupesDto.getMef());
                grpParent.set("filiere_id", groupesDto.getFiliere());
                grpParent.set("etablissementName", etablissementDto.getNomCourant());
                grpParent.set("etablissement", etablissementDto.getEtablissementId().toString());
                listeGroupeFils.add(grpParent);
            } else if (groupesDto.getMef() != null && groupesDto.getMef().length() > 0) {
                libelleStr = groupesDto.getMef();
                GrpParentsTreeModel grpParent = new GrpParentsTreeModel(libelleStr, groupesDto.getGroupeScolariteId().toString(), "typeClasseMEF");
                grpParent.set("filiere_id", groupesDto.getFiliere());
                grpParent.set("etablissementName", etablissementDto.getNomCourant());
                grpParent.set("etablissement", etablissementDto.getEtablissementId().toString());
                listeGroupeFils.add(grpParent);
            } else if (groupesDto.getFiliere() != null && groupesDto.getFiliere().length() > 0) {
                libelleStr = groupesDto.getFiliere();
                GrpParentsTreeModel grpParent = new GrpParentsTreeModel(libelleStr, groupesDto.getGroupeScolariteId().toString(), "typeClasseFILIERE");
                grpParent.set("etablissementName", etablissementDto.getNomCourant());
                grpParent.set("etablissement", etablissementDto.getEtablissementId().toString());
                listeGroupeFils.add(grpParent);
            } else if (groupesDto.getGroupeEnseignementId() != null && groupesDto.getGroupeEnseignementId() > 0) {
                GrpParentsTreeModel grp = new GrpParentsTreeModel(groupesDto.getTitre(), groupesDto.getGroupeScolariteId().toString(), "");
                grp.set("nameID", groupesDto.getDescription());
                grp.set("etablissementName", etablissementDto.getNomCourant());
                grp.set("etablissement", etablissementDto.getEtablissementId().toString());
                grp.set("TYPE_ID_GROUPE_SCO_STR", groupesDto.getGroupeScolariteId().toString());
                listeGroupeFils.add(grp);
            } else {
                GrpParentsTreeModel grpParent = new GrpParentsTreeModel(groupesDto.getTitre(), groupesDto.getGroupeScolariteId().toString(), "");
                grpParent.set("etablissementName", etablissementDto.getNomCourant());
                grpParent.set("etablissement", etablissementDto.getEtablissementId().toString());
                listeGroupeFils.add(grpParent);
            }
        }
        return listeGroupeFils;
    }

    /*
     * Remplie les groupes enfants de type groupe PROF
     */
    @GwtRpcSecured
    @GwtPorteurContext
    private List<? extends FolderTreeModel> getListGroupesFilsProfs(GroupeAdminDto groupeAdminNoeudReference) throws Exception {
        // A raw list is used because it mixes PrincipauxTreeModel, GrpEnseignantTreeModel and
        // DisciplineTreeModel nodes under the wildcard return type.
        List listeGroupeFils = new ArrayList();
        List<GroupeScolariteDto> liste2Dto = groupeBusiness.getListeGroupesScolariteParGroupeAdmin(groupeAdminNoeudReference, "ENSEIGNANT");//l'appel au groupe de scolarité

        for (GroupeScolariteDto groupesDto : liste2Dto) {
            EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(groupesDto.getEtablissementDto().getEtablissementId());
            String libelleStr = "";
            GrpEnseignantTreeModel grpEnseignant = null;
            // Principal-teacher groups are tested before any other field, so they never take the
            // class, MEF or filière branches. A group with a null type throws here, because equals
            // is called on it.
            if (groupesDto.getType().equals("GRP_PRINCIPAUX_ENS")) {
                //SET particulier pour groupe
                PrincipauxTreeModel grpPrincipaux = new PrincipauxTreeModel(groupesDto.getTitre(), groupesDto.getGroupeScolariteId().toString());
                if (groupesDto.getClasse() != null && groupesDto.getClasse().length() > 0) {
                    // When a class is set, the MEF is appended to the title; for example title
                    // "P3A" with MEF "3EME" gives "P3A / 3EME".
                    grpPrincipaux.set("name", groupesDto.getTitre() + " / " + groupesDto.getMef());
                }
                // The flag is stored as a Boolean on the node; the profile methods use the same
                // text as a string marker on class rows.
                grpPrincipaux.set("PROFESSEURS_PRINCIPAL", true);
                grpPrincipaux.set("etablissementName", etablissementDto.getNomCourant());
                grpPrincipaux.set("etablissement", etablissementDto.getEtablissementId().toString());
                listeGroupeFils.add(grpPrincipaux);
            } else {
                if (groupesDto.getClasse() != null && groupesDto.getClasse().length() > 0) {
                    libelleStr = groupesDto.getClasse() + " / " + groupesDto.getMef();
                    grpEnseignant = new GrpEnseignantTreeModel(libelleStr, groupesDto.getGroupeScolariteId().toString(), "typeClasseCLASSE");
                    grpEnseignant.set("nameID", groupesDto.getClasse());
                    grpEnseignant.set("idMef", groupesDto.getMef());
                    grpEnseignant.set("filiere_id", groupesDto.getFiliere());
                    grpEnseignant.set("etablissementName", etablissementDto.getNomCourant());
                    grpEnseignant.set("etablissement", etablissementDto.getEtablissementId().toString());
                    listeGroupeFils.add(grpEnseignant);
                } else if (groupesDto.getMef() != null && groupesDto.getMef().length() > 0) {
                    libelleStr = groupesDto.getMef();
                    grpEnseignant = new GrpEnseignantTreeModel(libelleStr, groupesDto.getGroupeScolariteId().toString(), "typeClasseMEF");
                    grpEnseignant.set("etablissementName", etablissementDto.getNomCourant());
                    grpEnseignant.set("etablissement", etablissementDto.getEtablissementId().toString());
                    grpEnseignant.set("filiere_id", groupesDto.getFiliere());
                    listeGroupeFils.add(grpEnseignant);
                } else if (groupesDto.getFiliere() != null && groupesDto.getFiliere().length() > 0) {
                    libelleStr = groupesDto.getFiliere();
                    grpEnseignant = new GrpEnseignantTreeModel(libelleStr, groupesDto.getGroupeScolariteId().toString(), "typeClasseFILIERE");
                    grpEnseignant.set("etablissementName", etablissementDto.getNomCourant());
                    grpEnseignant.set("etablissement", etablissementDto.getEtablissementId().toString());
                    listeGroupeFils.add(grpEnseignant);
                } else if (groupesDto.getDiscipline() != null && !"".equals(groupesDto.getDiscipline())) {
                    DisciplineTreeModel grpDiscpline = new DisciplineTreeModel(groupesDto.getDiscipline(), groupesDto.getGroupeScolariteId().toString());
                    grpDiscpline.set("etablissementName", etablissementDto.getNomCourant());
                    grpDiscpline.set("etablissement", etablissementDto.getEtablissementId().toString());
                    listeGroupeFils.add(grpDiscpline);
                } else if (groupesDto.getGroupeEnseignementId() != null && groupesDto.getGroupeEnseignementId() > 0) {
                    grpEnseignant = new GrpEnseignantTreeModel(groupesDto.getTitre(), groupesDto.getGroupeScolariteId().toString(), "");
                    grpEnseignant.set("nameID", groupesDto.getDescription());
                    grpEnseignant.set("etablissementName", etablissementDto.getNomCourant());
                    grpEnseignant.set("etablissement", etablissementDto.getEtablissementId().toString());
                    grpEnseignant.set("TYPE_ID_GROUPE_SCO_STR", groupesDto.getGroupeScolariteId().toString());
                    listeGroupeFils.add(grpEnseignant);
                } else {
                    grpEnseignant = new GrpEnseignantTreeModel(groupesDto.getTitre(), groupesDto.getGroupeScolariteId().toString(), "");
                    grpEnseignant.set("etablissementName", etablissementDto.getNomCourant());
                    grpEnseignant.set("etablissement", etablissementDto.getEtablissementId().toString());
                    listeGroupeFils.add(grpEnseignant);
                }
            }
        }
        return listeGroupeFils;
    }

    /*
     * Remplie les groupes enfants de type groupe PERSONNELS
     */
    @GwtRpcSecured
    @GwtPorteurContext
    private List<GrpPersonnelTreeModel> getListGroupesFilsPersonnels(GroupeAdminDto groupeAdminNoeudReference) throws Exception {

        List<GrpPersonnelTreeModel> listeGroupeFils = new ArrayList<GrpPersonnelTreeModel>();
        // Category PERSONNEL_NON_ENSEIGNANT; every group found becomes a GrpPersonnelTreeModel
        // without branching by kind.
        List<GroupeScolariteDto> liste2Dto = groupeBusiness.getListeGroupesScolariteParGroupeAdmin(groupeAdminNoeudReference, "PERSONNEL_NON_ENSEIGNANT");//l'appel au groupe de scolarité

        for (GroupeScolariteDto groupesDto : liste2Dto) {
            EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(groupesDto.getEtablissementDto().getEtablissementId());
            String libelleStr = "";
            // The label is the filière when set, otherwise the title, otherwise empty; the
            // function goes under nameID.
            if (groupesDto.getFiliere() != null && groupesDto.getFiliere().length() > 0) {
                libelleStr = groupesDto.getFiliere();
            } else if (groupesDto.getTitre() != null && groupesDto.getTitre().length() > 0) {
                libelleStr = groupesDto.getTitre();
            }
            GrpPersonnelTreeModel grp = new GrpPersonnelTreeModel(libelleStr, groupesDto.getGroupeScolariteId().toString());
            grp.set("nameID", groupesDto.getFonction());
            grp.set("etablissementName", etablissementDto.getNomCourant());
            grp.set("etablissement", etablissementDto.getEtablissementId().toString());
            listeGroupeFils.add(grp);
        }
        return listeGroupeFils;
    }

    /*
     * Remplie les groupes enfants de type groupe AUTRES (invités)
     */
    @GwtRpcSecured
    @GwtPorteurContext
    private List<AutresArbreTreeModel> getListGroupesFilsAutre(GroupeAdminDto groupeAdminNoeudReference) throws Exception {
        // The label is read once per call. Every guest group with a non-empty title is labelled
        // with this configured text instead of its own title, and a group without a title gets an
        // empty label.
        String libelleAutresProfils = fichierMessageProperties.getProperty("groupeAutresEtablissement");
        List<AutresArbreTreeModel> listeGroupeFils = new ArrayList<AutresArbreTreeModel>();
        List<GroupeScolariteDto> liste2Dto = groupeBusiness.getListeGroupesScolariteParGroupeAdmin(groupeAdminNoeudReference, "INVITE");//l'appel au groupe de scolarité

        for (GroupeScolariteDto groupesDto : liste2Dto) {
            EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(groupesDto.getEtablissementDto().getEtablissementId());
            String libelleStr = "";
            if (groupesDto.getTitre() != null && groupesDto.getTitre().length() > 0) {
                libelleStr = libelleAutresProfils;
            }
            AutresArbreTreeModel grp = new AutresArbreTreeModel(libelleStr, groupesDto.getGroupeScolariteId().toString());
            // The school-group id is stored as a Long under "id"; the constructor also received it
            // as a string.
            grp.set("id", groupesDto.getGroupeScolariteId());
            grp.set("etablissementName", etablissementDto.getNomCourant());
            grp.set("etablissement", etablissementDto.getEtablissementId().toString());
            listeGroupeFils.add(grp);
        }
        return listeGroupeFils;
    }

    /*
     * Remplie les groupes enfants d'un groupe parent identifié par son id idGroupePereStr
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public List<? extends FolderTreeModel> getListeGroupesFils(String idGroupePereStr, String etablissementId) throws Exception {
        // Loaded first because its porteur code scopes the user lookup below. etablissementId must
        // parse as a long.
        EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(new Long(etablissementId));

        // The id of the admin group being expanded; it serves both the child-group query and the
        // reference node passed to the builders.
        Long idGroupePere = new Long(idGroupePereStr);

        List listeGroupeFils = new ArrayList();
        //si un groupe possède des groupes fils on récupère la liste de ces groupes fils
        List<ArbresGroupesDto> listeDto = adapter.mapToList(groupeBusiness.getListeGroupesEnfantsNoeud(idGroupePere), ArbresGroupesDto.class);
        for (ArbresGroupesDto groupesDto : listeDto) {
            listeGroupeFils.add(new FolderTreeModel(groupesDto.getLibelleStr(), groupesDto.getIdString()));
        }

        GroupeAdminDto groupeAdminNoeudReference = new GroupeAdminDto();
        groupeAdminNoeudReference.setGroupeAdminId(idGroupePere);
        // Users attached directly to the admin node, restricted to the porteur of the
        // establishment.
        List<UtilisateurDto> listeTmp = groupeBusiness.getListeUtilisateursNoeud(groupeAdminNoeudReference, etablissementDto.getPorteurDto().getCode());//l'appel au groupe d'admin
        for (UtilisateurDto utilisateurDto : listeTmp) {
            // This ArbresGroupesDto only holds the id and the label "NOMUSAGE Prénom" for the node
            // constructors; it is never saved.
            ArbresGroupesDto arbre = new ArbresGroupesDto();
            arbre.setIdString(utilisateurDto.getUtilisateurId().toString());
            arbre.setLibelleStr(utilisateurDto.getNomUsage().toUpperCase() + " " + utilisateurDto.getPrenom());
            // Only the first profile the user has in the requested establishment decides the node
            // class, and a null or empty profile list skips the user. For example
            // [PROFIL_ENSEIGNANT, PROFIL_PARENT] gives a ProfsTreeModel. Any profile other than
            // pupil, teacher, parent or staff gives an AutresTreeModel.
            List<ProfilEnum> profilEnums = utilisateurDto.getProfilListParEtab(new Long(etablissementId));
            if (profilEnums != null && profilEnums.size() > 0) {
                ProfilEnum profilEnum = profilEnums.get(0);
                if (profilEnum.equals(ProfilEnum.PROFIL_ELEVE)) {
                    listeGroupeFils.add(new EleveArbreTreeModel(arbre.getLibelleStr(), arbre.getIdString()));
                } else if (profilEnum.equals(ProfilEnum.PROFIL_ENSEIGNANT)) {
                    listeGroupeFils.add(new ProfsTreeModel(arbre.getLibelleStr(), arbre.getIdString()));
                } else if (profilEnum.equals(ProfilEnum.PROFIL_PARENT)) {
                    listeGroupeFils.add(new ParentsTreeModel(arbre.getLibelleStr(), arbre.getIdString()));
                } else if (profilEnum.equals(ProfilEnum.PROFIL_PERSONNEL)) {
                    listeGroupeFils.add(new PersonnelsTreeModel(arbre.getLibelleStr(), arbre.getIdString()));
                } else {
                    listeGroupeFils.add(new AutresTreeModel(arbre.getLibelleStr(), arbre.getIdString()));
                }
            }

        }
        // Each builder runs its own category query plus one establishment lookup per group found;
        // their results are appended in the order pupils, parents, teachers, staff, guests.
        listeGroupeFils.addAll(getListGroupesFilsGrpEleve(groupeAdminNoeudReference));
        listeGroupeFils.addAll(getListGroupesFilsParents(groupeAdminNoeudReference));
        listeGroupeFils.addAll(getListGroupesFilsProfs(groupeAdminNoeudReference));

        listeGroupeFils.addAll(getListGroupesFilsPersonnels(groupeAdminNoeudReference));
        listeGroupeFils.addAll(getListGroupesFilsAutre(groupeAdminNoeudReference));

        //Tri de l'ensemble des noeuds par nom
        Collections.sort(listeGroupeFils, new Comparator<FolderTreeModel>() {

            // "name" is cast to String rather than converted with toString, so every node in the
            // merged list must carry a String name there. compareToIgnoreCase then interleaves
            // folders, users and school groups in one alphabetical sequence.
            public int compare(FolderTreeModel o1, FolderTreeModel o2) {
                return ((String) o1.get("name")).compareToIgnoreCase((String) o2.get("name"));
            }
        });

        return listeGroupeFils;
    }

    /*
     * sauve un groupe ou une personne
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public String sauvegarder(List<ArbresGroupesDto> listItem, List<String> idAjoutList, List<ArbresGroupesDto> idSuppressionList, boolean groupeLocalBln, String idEduc) throws Exception {
        //gestion de la liste des ajout
        parcoursListeArbreGroupe(listItem, "", idAjoutList, groupeLocalBln);

        //gestion de la liste des suppression
        supprimerElementTables(idSuppressionList);

        //retourne le nombre de groupe pour l'établissement
        return Long.toString(groupeBusiness.getNombreGroupeAdminParEtablissement(new Long(idEduc), groupeLocalBln));

    }

    /**
     * @param groupeLocalBln
     * @param idEduc
     * @return
     * @throws Exception
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public String getNombreGroupeParEtablissement(boolean groupeLocalBln, String idEduc) throws Exception {
        // The same count sauvegarder returns, as a decimal string; idEduc must parse as a long.
        return Long.toString(groupeBusiness.getNombreGroupeAdminParEtablissement(new Long(idEduc), groupeLocalBln));
    }


    /*
     * Supprime les elements de la liste de suppression
     */
    @GwtRpcSecured
    @GwtPorteurContext
    private void supprimerElementTables(List<ArbresGroupesDto> idSuppressionList) throws Exception {
        // Walks the client's deletion list. The TYPE entry in each item's map decides which record
        // is removed, and the ID_PERE entry names the admin group the item hangs under.
        for (ArbresGroupesDto arbresGroupesDto : idSuppressionList) {
            String idStr = arbresGroupesDto.getIdString();
            String idPereStr = "";
            String typeGroupe = "";
            // A null map or a map without TYPE leaves typeGroupe empty, which the next test
            // handles like GROUPE. Children fetched for recursion are read the same way, so a
            // child without TYPE is also deleted as an admin group.
            if (arbresGroupesDto.getMap() != null && arbresGroupesDto.getMap().containsKey("TYPE")) {
                typeGroupe = (String) arbresGroupesDto.getMap().get("TYPE");
            }
            if (typeGroupe.equals("GROUPE") || typeGroupe.equals("")) {

                GroupeAdminDto groupeAdminNoeudReference = new GroupeAdminDto();
                groupeAdminNoeudReference.setGroupeAdminId(new Long(idStr));

                // The node's child admin groups are fetched and processed recursively before the
                // node itself is deleted, so the whole subtree is removed bottom-up.
                List<ArbresGroupesDto> liste = adapter.mapToList(groupeBusiness.getListeGroupesEnfantsNoeud(new Long(idStr)), ArbresGroupesDto.class);

                supprimerElementTables(liste);
                groupeBusiness.supprimerGroupeAdminDto(groupeAdminNoeudReference);
            } else {
                // For relation types, idPereStr must end up numeric. If ID_PERE is missing it
                // stays empty and new Long("") throws NumberFormatException.
                if (arbresGroupesDto.getMap() != null && arbresGroupesDto.getMap().containsKey("ID_PERE")) {
                    idPereStr = (String) arbresGroupesDto.getMap().get("ID_PERE");
                }
                //si le type est l'enfant d'un groupe de type enseignant, élève, parents, autre, personnels
                if (typeGroupe.equals("ELEVES") || typeGroupe.equals("PERSONNELS") || typeGroupe.equals("ENSEIGNANTS") || typeGroupe.equals("PARENTS") || typeGroupe.equals("AUTRE")
                        || typeGroupe.equals("GROUPE_PRINCIPAUX")) {
                    // Only the link between the school group and the parent admin group is
                    // removed; the school group itself is left in place here.
                    RelGroupeScolariteAdminDto relGroupeScolariteAdminDto = new RelGroupeScolariteAdminDto();
                    GroupeScolariteDto groupeScolariteDto = new GroupeScolariteDto();
                    groupeScolariteDto.setGroupeScolariteId(new Long(idStr));
                    relGroupeScolariteAdminDto.setGroupeScolariteDto(groupeScolariteDto);
                    GroupeAdminDto groupeAdminDto = new GroupeAdminDto();
                    groupeAdminDto.setGroupeAdminId(new Long(idPereStr));
                    relGroupeScolariteAdminDto.setGroupeAdminDto(groupeAdminDto);
                    groupeBusiness.supprimerRelationGrpScolariteAdminParGroupeScolarite(relGroupeScolariteAdminDto);
                //si le type est une personne
                } else if (typeGroupe.equals("PERSONNE")) {
                    // Only the user's membership in the parent admin group is removed. Any TYPE
                    // value outside the listed ones matches neither branch and the item is
                    // ignored.
                    RelGroupeAdminUtilisateurDto relGroupeAdminUtilisateurDto = new RelGroupeAdminUtilisateurDto();
                    UtilisateurDto utilisateurDto = new UtilisateurDto();
                    utilisateurDto.setUtilisateurId(new Long(idStr));
                    relGroupeAdminUtilisateurDto.setUtilisateurDto(utilisateurDto);
                    GroupeAdminDto groupeAdminDto = new GroupeAdminDto();
                    groupeAdminDto.setGroupeAdminId(new Long(idPereStr));
                    relGroupeAdminUtilisateurDto.setGroupeAdminDto(groupeAdminDto);
                    groupeBusiness.supprimerRelationGrpAdminUtilisateurParUtilisateur(relGroupeAdminUtilisateurDto);
                }
            }

        }

    }

    /*
     * Methode pour les enregistrement en bdd
     */
    @GwtRpcSecured
    @GwtPorteurContext
    private void parcoursListeArbreGroupe(List<ArbresGroupesDto> listItem, String idPereStr, List<String> idAjoutList, boolean groupeLocalBln) throws Exception {
        // Saves the edited tree recursively: each item is written under idPereStr, then its
        // children are processed with the item's own id as parent. The top-level call passes an
        // empty string, so root groups get no parent id.
        for (ArbresGroupesDto arbresGroupesDto : listItem) {
            GroupeAdminDto groupeAdminDto = new GroupeAdminDto();
            // A new GroupeAdminDto is built for each item. For non-group types it only carries the
            // parent id into the relation records.
            groupeAdminDto.setLibelle(arbresGroupesDto.getLibelleStr());
            groupeAdminDto.setGroupeLocal(groupeLocalBln);

            // Every item must carry a numeric establishment id. It is parsed before the type is
            // checked, so even an item without a type fails on a missing id.
            String etabIdStr = arbresGroupesDto.getEtablissementId();
            EtablissementDto etablissementDto = new EtablissementDto();
            etablissementDto.setEtablissementId(new Long(etabIdStr));
            groupeAdminDto.setEtablissementDto(etablissementDto);
            // The item's map must be non-null here, whereas supprimerElementTables checks it. An
            // item with a null or empty TYPE is not written, but the recursion at the end still
            // processes its children.
            String typeGroupe = (String) arbresGroupesDto.getMap().get("TYPE");
            if (typeGroupe != null && !"".equals(typeGroupe)) {

                String arbreGroupeDtoId = arbresGroupesDto.getIdString();

                //rattachement au groupe père s'il existe
                if (!"".equals(idPereStr)) {
                    groupeAdminDto.setGroupeAdminPereId(new Long(idPereStr));
                }

                if (typeGroupe.equals("GROUPE")) {

                    // A non-empty id means an existing group that is updated. A null or empty id
                    // means a new group, whose generated id is written back into the item.
                    if (arbreGroupeDtoId != null && arbreGroupeDtoId.length() > 0) {
                        groupeAdminDto.setGroupeAdminId(new Long(arbreGroupeDtoId));
                    }

                    if (arbreGroupeDtoId != null && arbreGroupeDtoId.length() > 0) {//Si l'id n'est pas vide c'est un update
                        groupeBusiness.majGroupeAdminDto(groupeAdminDto);
                    } else {
                        groupeAdminDto.setGroupeAdminId(groupeBusiness.ajouterGroupeAdminDto(groupeAdminDto));
                        // The write-back is required because the recursive call at the end passes
                        // this item's id string as the parent. Without it, children of a new group
                        // would receive an empty parent id.
                        arbresGroupesDto.setIdString(groupeAdminDto.getGroupeAdminId().toString());
                    }

                    //envoi de mail uniquement pour les groupes étendus
                    if (!groupeLocalBln) {
                        // Mail decision for extended groups only. envoieBln starts false and stays
                        // so for an existing group until a child from an unknown establishment
                        // appears; a new group sets it true at once.
                        boolean envoieBln = false;
                        List<Long> listeMemoireEducId = new ArrayList<Long>();
                        // For an existing group, collects the establishment ids of its stored
                        // child admin groups and linked school groups. These reads happen before
                        // the recursion saves this item's children, so they reflect what was
                        // stored before this save.
                        if (arbreGroupeDtoId != null && arbreGroupeDtoId.length() > 0) {
                            //On récupère tous les groupes enfant du noeud.
                            List<GroupeAdminDto> groupeAdminDtoListtmp = groupeBusiness.getListeGroupesEnfantsNoeud(new Long(arbreGroupeDtoId));
                            for (GroupeAdminDto groupeAdminDto2 : groupeAdminDtoListtmp) {
                                if (groupeAdminDto2.getEtablissementDto() != null && groupeAdminDto2.getEtablissementDto().getEtablissementId() != null) {
                                    listeMemoireEducId.add(groupeAdminDto2.getEtablissementDto().getEtablissementId());
                                }
                            }

                            GroupeAdminDto groupeAdminNoeudReference = new GroupeAdminDto();
                            groupeAdminNoeudReference.setGroupeAdminId(new Long(arbreGroupeDtoId));
                            // The category argument is null here, whereas the tree builders each
                            // pass a specific category.
                            List<GroupeScolariteDto> grpScoList = groupeBusiness.getListeGroupesScolariteParGroupeAdmin(groupeAdminNoeudReference, null);
                            for (GroupeScolariteDto groupeScolariteDto : grpScoList) {
                                if (groupeScolariteDto.getEtablissementDto() != null && groupeScolariteDto.getEtablissementDto().getEtablissementId() != null) {
                                    listeMemoireEducId.add(groupeScolariteDto.getEtablissementDto().getEtablissementId());
                                }
                            }
                        } else {
                            envoieBln = true;
                        }
                        //Pour chaque fils du noeud, si son établissement n'est pas déjà présent dans le groupe (ou si le groupe est nouveau),
                        //un mail est envoyé aux directeurs de l'établissement du fils lorsqu'il diffère de celui du groupe.
                        List<ArbresGroupesDto> listeFils3 = arbresGroupesDto.getFilsListe();
                        // A child counts as new unless its establishment id string equals a
                        // collected id, and envoieBln is never reset inside the loop. Example:
                        // group in 10, stored ids {12}, children in 12, 15, 12. The first sends
                        // nothing, the second turns the flag on and mails 15, and the third also
                        // mails 12 because the flag stays on.
                        for (ArbresGroupesDto arbresGroupesDtoTmp : listeFils3) {
                            boolean localEnvoieBln = true;
                            for (Long educId : listeMemoireEducId) {
                                if (educId.toString().equals(arbresGroupesDtoTmp.getEtablissementId())) {
                                    localEnvoieBln = false;
                                    break;
                                }
                            }
                            if (localEnvoieBln) {
                                envoieBln = true;
                            }

                            if (envoieBln && !arbresGroupesDtoTmp.getEtablissementId().equals(arbresGroupesDto.getEtablissementId())) {
                                // The child's establishment is the recipient and the group's
                                // establishment is named as creator in the message.
                                envoyerEmailDirecteur(new Long(arbresGroupesDtoTmp.getEtablissementId()), new Long(arbresGroupesDto.getEtablissementId()));
                            }
                        }
                    }
                    //cas PERSONNE
                } else if (typeGroupe.equals("PERSONNE")) {
                    // idPereStr must be a group id here, so a PERSONNE item cannot sit at the top
                    // level. The membership is deleted and then added again, so the same two calls
                    // run whether or not the user was already linked.
                    groupeAdminDto.setGroupeAdminId(new Long(idPereStr));
                    RelGroupeAdminUtilisateurDto relGroupeAdminUtilisateurDto = new RelGroupeAdminUtilisateurDto();
                    UtilisateurDto utilisateurDto = new UtilisateurDto();
                    utilisateurDto.setUtilisateurId(new Long(arbreGroupeDtoId));
                    relGroupeAdminUtilisateurDto.setUtilisateurDto(utilisateurDto);
                    relGroupeAdminUtilisateurDto.setGroupeAdminDto(groupeAdminDto);
                    groupeBusiness.supprimerRelationGrpAdminUtilisateurParUtilisateur(relGroupeAdminUtilisateurDto);
                    groupeBusiness.ajouterRelationGrpAdminUtilisateur(relGroupeAdminUtilisateurDto);
                    //autre cas, groupe de scolarité enseignant élève parent ou personnels
                } else if (typeGroupe.equals("ELEVES") || typeGroupe.equals("ENSEIGNANTS") || typeGroupe.equals("PARENTS") || typeGroupe.equals("PERSONNELS")
                        || typeGroupe.equals("GROUPE_ENSEIGNEMENT_ELEVE") || typeGroupe.equals("GROUPE_ENSEIGNEMENT_ENSEIGNANT") || typeGroupe.equals("AUTRE") || typeGroupe.equals("GROUPE_ENSEIGNEMENT_PARENT")) {

                    // School-group types are linked to the parent admin group. The school group is
                    // identified by the item's id when it has one, and described by type and map
                    // values for the lookup further down.
                    groupeAdminDto.setGroupeAdminId(new Long(idPereStr));

                    RelGroupeScolariteAdminDto relGroupeScolariteAdminDto = new RelGroupeScolariteAdminDto();
                    GroupeScolariteDto groupeScolariteDto = new GroupeScolariteDto();
                    groupeScolariteDto.setEtablissementDto(etablissementDto);
                    if (arbreGroupeDtoId != null && arbreGroupeDtoId.length() > 0) {
                        groupeScolariteDto.setGroupeScolariteId(new Long(arbreGroupeDtoId));
                    }

                    boolean groupeEnseignementBln = false;
                    // Besides mapping each tree type to a GRP_ type, the three GROUPE_ENSEIGNEMENT
                    // types mark the item as a teaching group, which changes how the map is read
                    // below.
                    if (typeGroupe.equals("ELEVES")) {
                        groupeScolariteDto.setType("GRP_ELEVE");
                    } else if (typeGroupe.equals("ENSEIGNANTS")) {
                        groupeScolariteDto.setType("GRP_ENSEIGNANT");
                    } else if (typeGroupe.equals("AUTRE")) {
                        groupeScolariteDto.setType("GRP_INVITE");
                    } else if (typeGroupe.equals("PARENTS")) {
                        groupeScolariteDto.setType("GRP_PARENT");
                    } else if (typeGroupe.equals("PERSONNELS")) {
                        groupeScolariteDto.setType("GRP_PERSONNEL");
                    } else if (typeGroupe.equals("GROUPE_ENSEIGNEMENT_ELEVE")) {
                        groupeScolariteDto.setType("GRP_GROUPE_ELEVE");
                        groupeEnseignementBln = true;
                    } else if (typeGroupe.equals("GROUPE_ENSEIGNEMENT_ENSEIGNANT")) {
                        groupeScolariteDto.setType("GRP_GROUPE_ENS");
                        groupeEnseignementBln = true;
                    } else if (typeGroupe.equals("GROUPE_ENSEIGNEMENT_PARENT")) {
                        groupeScolariteDto.setType("GRP_GROUPE_PARENT");
                        groupeEnseignementBln = true;
                    }

                    Map<String, String> map = arbresGroupesDto.getMap();
                    if (map != null) {
                        // Ordinary groups copy CLASSE, FILIERE, MEF and FONCTION when they are
                        // present and non-empty. A DISCIPLINE entry also replaces the type with
                        // GRP_DISC_ENS, whatever tree type was mapped above.
                        if (!groupeEnseignementBln) {
                            if (map.containsKey("CLASSE") && !"".equals(map.get("CLASSE").toString())) {
                                groupeScolariteDto.setClasse(map.get("CLASSE").toString());
                            }
                            if (map.containsKey("FILIERE") && !"".equals(map.get("FILIERE").toString())) {
                                groupeScolariteDto.setFiliere(map.get("FILIERE").toString());
                            }
                            if (map.containsKey("MEF") && !"".equals(map.get("MEF").toString())) {
                                groupeScolariteDto.setMef(map.get("MEF").toString());
                            }
                            if (map.containsKey("FONCTION") && !"".equals(map.get("FONCTION").toString())) {
                                groupeScolariteDto.setFonction(map.get("FONCTION").toString());
                            }
                            if (map.containsKey("DISCIPLINE") && !"".equals(map.get("DISCIPLINE").toString())) {
                                groupeScolariteDto.setType("GRP_DISC_ENS");
                                groupeScolariteDto.setDiscipline(map.get("DISCIPLINE").toString());
                            }
                        } else {
                            // Teaching groups reuse the CLASSE entry as their teaching-group
                            // label. That entry must be present, because map.get would return null
                            // and toString would then throw.
                            groupeScolariteDto.setGroupeEnseignement(map.get("CLASSE").toString());
                        }

                    }

                    relGroupeScolariteAdminDto.setGroupeScolariteDto(groupeScolariteDto);
                    relGroupeScolariteAdminDto.setGroupeAdminDto(groupeAdminDto);

                    // Linking is skipped when the looked-up school group is itself one of the
                    // items in this same list, matched by id string. For example, if the lookup
                    // finds group 42 and a sibling item has idString "42", nothing is rewritten
                    // for this item.
                    boolean isPresentBln = false;
                    GroupeScolariteDto groupeScolarite = groupeScolariteBusiness.getGroupeScolariteDtoParValeurs(groupeScolariteDto);
                    if (groupeScolarite != null) {
                        for (ArbresGroupesDto arbresGroupesDtoTmp : listItem) {
                            if (arbresGroupesDtoTmp.getIdString() != null && arbresGroupesDtoTmp.getIdString().equals(groupeScolarite.getGroupeScolariteId().toString())) {
                                isPresentBln = true;
                            }
                        }
                    }
                    // Otherwise the existing relation for this school group is removed and a new
                    // one is added for the parent admin group, so the link is replaced rather than
                    // added alongside.
                    if (!isPresentBln) {
                        groupeBusiness.supprimerRelationGrpScolariteAdminParGroupeScolarite(relGroupeScolariteAdminDto);
                        groupeBusiness.ajouterRelationGrpScolariteAdmin(groupeScolariteDto, groupeAdminDto);
                    }
                    // groupe de recherche
                } else if (typeGroupe.equals("GROUPE_RECHERCHE")) {
                    // GROUPE_RECHERCHE items point to an existing school group by id. The group is
                    // reloaded in full before its relation to the parent admin group is replaced,
                    // again delete then add.
                    groupeAdminDto.setGroupeAdminId(new Long(idPereStr));
                    GroupeScolariteDto groupeScolariteDto = groupeScolariteBusiness.getGroupeScolariteDtoParId(new Long(arbreGroupeDtoId));
                    RelGroupeScolariteAdminDto relGroupeScolariteAdminDto = new RelGroupeScolariteAdminDto();
                    relGroupeScolariteAdminDto.setGroupeAdminDto(groupeAdminDto);
                    relGroupeScolariteAdminDto.setGroupeScolariteDto(groupeScolariteDto);
                    groupeBusiness.supprimerRelationGrpScolariteAdminParGroupeScolarite(relGroupeScolariteAdminDto);

                    groupeBusiness.ajouterRelationGrpScolariteAdmin(groupeScolariteDto, groupeAdminDto);
                }
            }
            // Children are saved after their parent, so a newly created group already has its id
            // to pass down.
            if (arbresGroupesDto.getFilsListe() != null && arbresGroupesDto.getFilsListe().size() > 0) {
                parcoursListeArbreGroupe(arbresGroupesDto.getFilsListe(), arbresGroupesDto.getIdString(), idAjoutList, groupeLocalBln);
            }
        }
    }

    /*
     * envoye un email aux directeurs pour annoncer la création d'un nouveau groupe étendu.
     */
    @GwtRpcSecured
    @GwtPorteurContext
    private void envoyerEmailDirecteur(Long educId, Long educIdCreateur) throws Exception {
        // Recipients are the directors and deputy directors of educId. The porteur is reloaded by
        // code to get its name and project address.
        EtablissementDto etablissement = etablissementBusiness.getEtablissementDto(educId);
        PorteurDto porteurDto = etablissementBusiness.getPorteurDto(etablissement.getPorteurDto().getCode());
        List<String> emailDirecteurList = new ArrayList<String>();

        List<PersonneDto> directeurAdjoint = null;
        List<PersonneDto> directeur = null;
        directeur = persEducNatBusiness.getDirecteur(educId);
        // Null entries and entries without an email are skipped. Both lists are iterated directly,
        // so the business calls must return lists rather than null.
        for (PersonneDto personneDto : directeur) {
            if (personneDto != null && personneDto.getEmail() != null && personneDto.getEmail().length() > 0) {
                emailDirecteurList.add(personneDto.getEmail());
            }
        }
        directeurAdjoint = persEducNatBusiness.getDirecteurAdjoint(educId);
        for (PersonneDto personneDto : directeurAdjoint) {
            if (personneDto != null && personneDto.getEmail() != null && personneDto.getEmail().length() > 0) {
                emailDirecteurList.add(personneDto.getEmail());
            }
        }

        //Utilisation des properties pour mémorisé les chaines de caractère
        EmailUtils emailUtils = new EmailUtils();
        // The subject placeholder {titreEtendu} is filled with the porteur name and the body
        // placeholder {0} with the short name of the creating establishment, both through
        // MethodeCommune.remplaceMotDansPhrase.
        String objet = fichierMessageProperties.getProperty("EMAIL_OBJET_GROUPE_ETENDU");
        objet = MethodeCommune.remplaceMotDansPhrase(objet, "{titreEtendu}", porteurDto.getNom());
        String message = fichierMessageProperties.getProperty("EMAIL_MESSAGE_GROUPE_ETENDU");
        message = MethodeCommune.remplaceMotDansPhrase(message, "{0}", etablissementBusiness.getEtablissementDto(educIdCreateur).getNomCourant());
        emailUtils.setConfigAppli(configAppli);
        // Sends one mail to the whole recipient list, with the porteur's project address as the
        // second argument; configAppli must be set first.
        emailUtils.envoyerMail(emailDirecteurList, porteurDto.getEmailProjet(), message, objet);
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public List<FonctionsPersonnelTreeModel> getFonctionsPersonnel(String etablissementIdStr) throws Exception {
        Long etablissementIdLg = Long.valueOf(etablissementIdStr);
        // Each function of the establishment is kept only when
        // isPersonnelWithFonctionPresentInEtab confirms a staff member holds it, at the cost of
        // one extra call per function.
        List<FonctionDto> listeDiscipline = groupeScolariteBusiness.getFonctionDtoListParEtablissementsId(Arrays.asList(etablissementIdLg));
        List<FonctionsPersonnelTreeModel> fonctionsArbreList = new ArrayList<FonctionsPersonnelTreeModel>();
        for (FonctionDto fonctionDto : listeDiscipline) {
            if (groupeScolariteBusiness.isPersonnelWithFonctionPresentInEtab(etablissementIdLg, fonctionDto.getId())) {
                FonctionsPersonnelTreeModel pers = new FonctionsPersonnelTreeModel(fonctionDto.getLibelleLong(), fonctionDto.getId().toString(), fonctionDto.getLibelleCourt());
                fonctionsArbreList.add(pers);
            }
        }
        Collections.sort(fonctionsArbreList, new Comparator<FolderTreeModel>() {

            public int compare(FolderTreeModel o1, FolderTreeModel o2) {
                return o1.get("name").toString().compareToIgnoreCase(o2.get("name").toString());
            }
        });
        return fonctionsArbreList;
    }

    /*
     * Remplie les groupes enfants de type groupe discipline a partir d'un établissement
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public List<? extends FolderTreeModel> getListeDiscipline(String etablissementIdStr) throws Exception {
        List<DisciplineTreeModel> listeResultat = new ArrayList<DisciplineTreeModel>();
        List<Long> etablissementIdList = new ArrayList<Long>();
        etablissementIdList.add(new Long(etablissementIdStr));

        // Discipline categories of the establishment. A category is kept only if getListeProfs,
        // called with its label as discipline, returns a non-empty list, so categories without a
        // teacher are dropped. Each check runs a full teacher query and sort.
        List<CategorieDisciplineDto> listeDisciplineEtab = groupeScolariteBusiness.getCategorieDisciplineDtoParEtablissement(new Long(etablissementIdStr));
        Iterator<CategorieDisciplineDto> iterator = listeDisciplineEtab.iterator();
        while (iterator.hasNext()) {
            CategorieDisciplineDto categorieDiscipline = iterator.next();
            List<ProfsTreeModel> listRes = getListeProfs(categorieDiscipline.getLibelle(), etablissementIdStr);
            if (listRes != null && !listRes.isEmpty()) {
                listeResultat.add(new DisciplineTreeModel(categorieDiscipline.getLibelle(), categorieDiscipline.getId().toString(), categorieDiscipline.getCode()));
            }
        }


        Collections.sort(listeResultat, new Comparator<FolderTreeModel>() {

            public int compare(FolderTreeModel o1, FolderTreeModel o2) {
                return o1.get("name").toString().compareToIgnoreCase(o2.get("name").toString());
            }
        });

        return listeResultat;
    }

    /*
     * Remplie la liste des enseignants d'une discipline pour un établissement
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public List<ProfsTreeModel> getListeProfs(String disciplineStr, String etablissementIdStr) throws Exception {

        List<ProfsTreeModel> listeResultat = new ArrayList<ProfsTreeModel>();
        // Teachers are matched by discipline label, not id, within the establishment and
        // restricted to PROFIL_ENSEIGNANT.
        List<PersEducNatDto> listeEnseignant = persEducNatBusiness.getPersEducNatDtoListParEtablissementDisciplineLibelle(disciplineStr, new Long(etablissementIdStr), ProfilEnum.PROFIL_ENSEIGNANT);
        Iterator<PersEducNatDto> iterator = listeEnseignant.iterator();
        while (iterator.hasNext()) {
            PersEducNatDto persEducNatDto = iterator.next();
            // Label format is upper-cased usage name, first name and login separated by spaces;
            // the person id is the node id.
            listeResultat.add(new ProfsTreeModel(persEducNatDto.getNomUsage().toUpperCase() + " " + persEducNatDto.getPrenom() + " " + persEducNatDto.getLogin(), persEducNatDto.getPersonneId().toString()));

        }
        Collections.sort(listeResultat, new Comparator<FolderTreeModel>() {

            public int compare(FolderTreeModel o1, FolderTreeModel o2) {
                return o1.get("name").toString().compareToIgnoreCase(o2.get("name").toString());
            }
        });
        return listeResultat;
    }

    /**
     * Récupère toutes les groupes d'un profil Elève pour un établissement donné.
     * Permet d'afficher les infos liées à l'utilisateur sur la première page dans les rubriques de droite.
     *
     * @param idPersonneStr      l'id de la personne
     * @param etablissementIdStr l'id de l'établissement
     * @return la liste des groupes
     * @throws Exception exception
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public List<ServiceData> getListeGroupesParEleve(String idPersonneStr, String etablissementIdStr) throws Exception {
        List<ServiceData> resultatServiceDataList = new ArrayList<ServiceData>();
        // The first row marks the profile as ELEVE. It is added even when no pupil is found, and
        // the shared group rows are appended in every case.
        resultatServiceDataList.add(new ServiceData("etablissement", "ELEVE", ""));
        EleveDto eleveDto = eleveBusiness.getEleveDto(new Long(idPersonneStr));
        if (eleveDto != null) {

            List<GroupeScolariteDto> list = groupeScolariteBusiness.getGroupeScolariteListParPersonneId(eleveDto.getPersonneId(), new Long(etablissementIdStr),
                    etablissementBusiness.getEtablissementDto(new Long(etablissementIdStr)).getPorteurDto().getCode());
            for (GroupeScolariteDto groupeScolariteDto : list) {
                // Only school groups with a class produce CLASSE rows. The delegate marker depends
                // on the pupil, not on the group, so every class row of a delegate carries
                // DELEGUE.
                if (groupeScolariteDto.getClasse() != null && groupeScolariteDto.getClasse().length() > 0) {
                    String delegue = "";
                    if (eleveDto.isDelegueClasse()) {
                        delegue = "DELEGUE";
                    }
                    resultatServiceDataList.add(new ServiceData("CLASSE", groupeScolariteDto.getDescription(), delegue));
                }
            }
        }
        resultatServiceDataList.addAll(groupeEnseignementParPersonneId(new Long(idPersonneStr), new Long(etablissementIdStr)));
        return resultatServiceDataList;
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public List<ServiceData> getListGroupeParPersonne(String personneId, String etabId) throws Exception {
        //On parcours la liste des groupes enseignement
        List<ServiceData> resultatTmp = groupeEnseignementParPersonneId(new Long(personneId), new Long(etabId));

        List<ServiceData> resultat = new ArrayList<ServiceData>();

        //on parcours la liste des groupe de scolarité
        List<GroupeScolariteDto> listGroupeSco = groupeScolariteBusiness.getGroupeScolariteListParPersonneId(new Long(personneId), new Long(etabId), etablissementBusiness.getEtablissementDto(new Long(etabId)).getPorteurDto().getCode());

        for (GroupeScolariteDto groupeScolariteDto : listGroupeSco) {

            if (!groupeScolariteDto.getType().equals("GRP_CITE_INVITE")) {
                String libelle = groupeScolariteDto.getTitre() + " : " + groupeScolariteDto.getDescription();
                resultatTmp.add(new ServiceData("", libelle, groupeScolariteDto.getGroupeScolariteId().toString()));
            }
        }
        // Removes duplicates on the "type" property. Rows with a null or empty value are all kept,
        // the others only on first occurrence, since HashSet.add returns false for a value already
        // present. For example, two rows whose type is "17" keep only the first, and order is
        // otherwise preserved.
        Set<String> setGroupUnique = new HashSet<String>();
        for (ServiceData data : resultatTmp) { // On enleve les doublons
            String groupId = (String) data.get("type");
            if (groupId == null  || groupId.equals("") || setGroupUnique.add(groupId)) {
                resultat.add(data);
            }
        }
        return resultat;
    }

    /**
     * Permet de récupérer une liste des services pour une personne donné
     *
     * @param personneId l'id de la personne
     * @param educId     l'id de l'établissement
     * @throws ServiceTechniqueException
     * @throws ServiceFonctionnelleException
     *
     */
    @GwtRpcSecured
    @GwtPorteurContext
    private List<ServiceData> groupeEnseignementParPersonneId(long personneId, long educId) throws ServiceTechniqueException, ServiceFonctionnelleException {
        // Shared builder used by the per-profile methods. It adds rows in sections tagged
        // GROUPE_LOCAUX_FIELD, GROUPE_ETENDUE_FIELD, GROUPES_ENSEIGNEMENT_FIELD, etablissement,
        // FONCTION_FIELD and discipline, in that order.
        List<ServiceData> resultatServiceDataList = new ArrayList<ServiceData>();

        List<Long> listeEtablissementId = new ArrayList<Long>();
        listeEtablissementId.add(educId);

        EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(educId);
        // Local groups are searched within this establishment only, through a one-element id list.
        // A null mapped result is tolerated and adds nothing.
        List<GroupesGroupesDto> groupeDunePersonne = adapter.mapToList(groupeBusiness.getListeGroupesLocauxParPersonne(personneId, listeEtablissementId, etablissementDto.getPorteurDto().getCode()), GroupesGroupesDto.class);
        if (groupeDunePersonne != null) {
            Iterator<GroupesGroupesDto> iterator = groupeDunePersonne.iterator();
            while (iterator.hasNext()) {
                GroupesGroupesDto groupesGroupesDto = iterator.next();
                resultatServiceDataList.add(new ServiceData("GROUPE_LOCAUX_FIELD", groupesGroupesDto.getClasseStr(), ""));
            }
        }

        // Extended groups are searched across the porteur. Each one is reloaded as a
        // GroupeAdminDto and kept only when it has an establishment, whose short name goes under
        // etablissementName, so every group costs two extra lookups.
        groupeDunePersonne = adapter.mapToList(groupeBusiness.getListeGroupesEtendusParPersonne(personneId, etablissementDto.getPorteurDto().getCode()), GroupesGroupesDto.class);
        if (groupeDunePersonne != null) {
            Iterator<GroupesGroupesDto> iterator = groupeDunePersonne.iterator();
            while (iterator.hasNext()) {
                GroupesGroupesDto groupesGroupesDto = iterator.next();
                GroupeAdminDto groupeAdminDto = groupeBusiness.getGroupeAdminDtoById(new Long(groupesGroupesDto.getIdString()));
                if (groupeAdminDto.getEtablissementDto() != null && groupeAdminDto.getEtablissementDto().getEtablissementId() != null) {
                    EtablissementDto etab = etablissementBusiness.getEtablissementDto(groupeAdminDto.getEtablissementDto().getEtablissementId());
                    ServiceData serviceData = new ServiceData("GROUPE_ETENDUE_FIELD", groupesGroupesDto.getClasseStr(), "");
                    serviceData.set("etablissementName", etab.getNomCourant());
                    resultatServiceDataList.add(serviceData);
                }
            }
        }

        List<GroupeScolariteDto> listeGroupeScolarite = groupeScolariteBusiness.getGroupeScolariteListParPersonneId(personneId, educId, etablissementDto.getPorteurDto().getCode());
        for (GroupeScolariteDto groupeScolariteDto : listeGroupeScolarite) {
            // A school group with a teaching-group label yields a teaching-group row. Otherwise
            // only the five GRP_CITE_ types yield an establishment-level row with their title, and
            // every other group, classes included, is ignored here.
            if (groupeScolariteDto.getGroupeEnseignement() != null && groupeScolariteDto.getGroupeEnseignement().length() > 0) {
                resultatServiceDataList.add(new ServiceData("GROUPES_ENSEIGNEMENT_FIELD", groupeScolariteDto.getDescription(), ""));
            } else if (groupeScolariteDto.getType().equals("GRP_CITE_INVITE")
                    || groupeScolariteDto.getType().equals("GRP_CITE_ENSEIGNANT")
                    || groupeScolariteDto.getType().equals("GRP_CITE_ELEVE")
                    || groupeScolariteDto.getType().equals("GRP_CITE_PARENT")
                    || groupeScolariteDto.getType().equals("GRP_CITE_PERSONNEL")) {
                resultatServiceDataList.add(new ServiceData("etablissement", groupeScolariteDto.getTitre(), ""));
            }

        }

        List<Long> etablissementIdList = new ArrayList<Long>();
        etablissementIdList.add(etablissementDto.getEtablissementId());
        // Functions and disciplines the person holds in this establishment become one row each,
        // labelled with the long function label or the discipline label.
        List<FonctionDto> fonction = groupeScolariteBusiness.getFonctionDtoListParEtablissementsIdListUtilisateurId(personneId, etablissementIdList);
        Iterator<FonctionDto> iterator = fonction.iterator();
        while (iterator.hasNext()) {
            FonctionDto categorieDisciplineDto = iterator.next();
            resultatServiceDataList.add(new ServiceData("FONCTION_FIELD", categorieDisciplineDto.getLibelleLong(), ""));
        }

        List<DisciplineEtablissementDto> discipline = groupeScolariteBusiness.getDisciplineEtablissementList(personneId, etablissementIdList, etablissementDto.getPorteurDto().getCode());
        Iterator<DisciplineEtablissementDto> iterator1 = discipline.iterator();

        while (iterator1.hasNext()) {
            DisciplineEtablissementDto categorieDisciplineDto = iterator1.next();
            resultatServiceDataList.add(new ServiceData("discipline", categorieDisciplineDto.getLibelleDiscipline(), ""));
        }

        return resultatServiceDataList;
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public List<ServiceData> getListeGroupesParAutre(String idPersonneStr, String etablissementIdStr) throws Exception {
        List<ServiceData> resultatServiceDataList = new ArrayList<ServiceData>();
        // Profile marker AUTRE followed by the shared group rows; this profile has no specific
        // rows.
        resultatServiceDataList.add(new ServiceData("etablissement", "AUTRE", ""));
        resultatServiceDataList.addAll(groupeEnseignementParPersonneId(new Long(idPersonneStr), new Long(etablissementIdStr)));
        return resultatServiceDataList;
    }

    /**
     * Récupère toutes les groupes d'un profil enseignant pour un établissement donné.
     * Permet d'afficher les infos liées à l'utilisateur sur la première page dans les rubriques de droite.
     *
     * @param idPersonneStr      l'id de la personne
     * @param etablissementIdStr l'id de l'établissement
     * @return la liste des groupes
     * @throws Exception exception
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public List<ServiceData> getListeGroupesParEnseignant(String idPersonneStr, String etablissementIdStr) throws Exception {

        //Retourne l'établissement demandé
        EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(new Long(etablissementIdStr));

        List<ServiceData> resultatServiceDataList = new ArrayList<ServiceData>();

        // Loads the person within the porteur. When none is found, no markers or class rows are
        // added, but the shared group rows and subject rows still are.
        PersEducNatDto enseignantDto = persEducNatBusiness.getPersEducNatDto(new Long(idPersonneStr), etablissementDto.getPorteurDto().getCode());
        if (enseignantDto != null) {
            //SI PERSONNEL DE L'ETABLISSEMENT
            if (enseignantDto.isProfilEtab(ProfilEnum.PROFIL_PERSONNEL, new Long(etablissementIdStr))) {
                resultatServiceDataList.add(new ServiceData("etablissement", "PERS", ""));
            }
            resultatServiceDataList.add(new ServiceData("etablissement", "PROF", ""));

            List<GroupeScolariteDto> list = groupeScolariteBusiness.getGroupeScolariteListParPersonneId(enseignantDto.getPersonneId(), new Long(etablissementIdStr),
                    etablissementBusiness.getEtablissementDto(new Long(etablissementIdStr)).getPorteurDto().getCode());

            //Map qui contiendra l'id(long) d'une classe et une liste de mef(Long) associés à l'id de la classe dans le but de ne pas avoir de doublon
            Map<Long, Set<Long>> mapList = new HashMap<Long, Set<Long>>();
            for (GroupeScolariteDto groupeScolariteDto : list) {
                if (groupeScolariteDto.getClasse() != null && groupeScolariteDto.getClasse().length() > 0) {

                    String professeurPrincipal = "";
                    Long classeId = groupeScolariteDto.getClasseId();
                    if (persEducNatBusiness.isEnseignantClassePrincipal(enseignantDto.getPersonneId(), classeId, new Long(etablissementIdStr))) {
                        professeurPrincipal = "PROFESSEURS_PRINCIPAL";
                    }
                    // A class row is added unless the same class id with the same MEF id was seen
                    // before. For example, groups (class 5, MEF 10), (class 5, MEF 10) and (class
                    // 5, MEF 11) yield two rows. isEnseignantClassePrincipal is still called for
                    // the skipped duplicate.
                    if (!mapList.containsKey(classeId) || (mapList.containsKey(classeId) && !mapList.get(classeId).contains(groupeScolariteDto.getMefId()))) {
                        resultatServiceDataList.add(new ServiceData("CLASSE", groupeScolariteDto.getDescription(), professeurPrincipal));
                    }

                    // Records the MEF id under the class id, creating the set the first time the
                    // class is seen.
                    if (!mapList.containsKey(classeId)) {
                        Set<Long> lstMefsId = new HashSet<Long>();
                        lstMefsId.add(groupeScolariteDto.getMefId());
                        mapList.put(classeId, lstMefsId);
                    } else {
                        Set<Long> lstMefsId = mapList.get(classeId);
                        lstMefsId.add(groupeScolariteDto.getMefId());
                        mapList.put(classeId, lstMefsId);
                    }
                }
            }
        }
        resultatServiceDataList.addAll(groupeEnseignementParPersonneId(new Long(idPersonneStr), new Long(etablissementIdStr)));

        // Subjects taught in the establishment are appended last, each with its id under "id".
        List<MatiereDto> listMatiere = persEducNatBusiness.getMatieresParEnseignant(new Long(idPersonneStr), new Long(etablissementIdStr));
        for (MatiereDto matiereDto : listMatiere) {
            ServiceData matiereServiceData = new ServiceData("matiere", matiereDto.getLibelle(), "");
            matiereServiceData.set("id", matiereDto.getId());
            resultatServiceDataList.add(matiereServiceData);
        }

        return resultatServiceDataList;
    }

    /**
     * Récupère toutes les groupes d'un profil Parent d'élèves pour un établissement donné.
     * Permet d'afficher les infos liées à l'utilisateur sur la première page dans les rubriques de droite.
     *
     * @param idPersonneStr      l'id de la personne.
     * @param etablissementIdStr l'id de l'établissement.
     * @return la liste des groupes
     * @throws Exception exception.
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public List<ServiceData> getListeGroupesParParent(String idPersonneStr, String etablissementIdStr) throws Exception {

        EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(new Long(etablissementIdStr));
        List<ServiceData> resultatServiceDataList = new ArrayList<ServiceData>();

        resultatServiceDataList.add(new ServiceData("etablissement", "PARENT", ""));

        // The persRelation lookup must return a record, since isCompteInitialise is called on it
        // directly. Children and their classes are listed only for an initialised account.
        PersRelationDto persRelationDto = persRelationBusiness.getPersRelationDto(new Long(idPersonneStr));

        if (persRelationDto.isCompteInitialise()) {
            List<EleveDto> liste = eleveBusiness.getEleveDtoListParParent(new Long(idPersonneStr), etablissementDto.getPorteurDto().getCode());
            Iterator<EleveDto> iterator = liste.iterator();

            while (iterator.hasNext()) {
                EleveDto eleveDto = iterator.next();
                List<ClasseDto> listeClasse = eleveBusiness.getClasseParEleveParEtablissement(eleveDto.getPersonneId(), new Long(etablissementIdStr));
                if (listeClasse != null) {
                    Iterator<ClasseDto> iterator2 = listeClasse.iterator();
                    while (iterator2.hasNext()) {
                        ClasseDto classeDto = iterator2.next();
                        // One CLASSE row per class of each child, with the third value naming the
                        // child by upper-cased usage name and first name. A parent of two children
                        // in different classes gets two rows.
                        resultatServiceDataList.add(new ServiceData("CLASSE", classeDto.getCode(), eleveDto.getNomUsage().toUpperCase() + " " + eleveDto.getPrenom()));
                    }
                }
            }
        }
        resultatServiceDataList.addAll(groupeEnseignementParPersonneId(new Long(idPersonneStr), new Long(etablissementIdStr)));
        return resultatServiceDataList;
    }

    /**
     * Récupère toutes les groupes d'un profil personnel pour un établissement donné.
     * Permet d'afficher les infos liées à l'utilisateur sur la première page dans les rubriques de droite.
     *
     * @param idPersonneStr      l'id de la personne.
     * @param etablissementIdStr l'id de l'établissement.
     * @return la liste des groupes
     * @throws Exception exception
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public List<ServiceData> getListeGroupesParPersonnel(String idPersonneStr, String etablissementIdStr) throws Exception {

        List<ServiceData> resultatServiceDataList = new ArrayList<ServiceData>();
        PorteurDto porteurDto = etablissementBusiness.getEtablissementDto(new Long(etablissementIdStr)).getPorteurDto();

        //recupère une personnelledto par l'id porteur et l'id personne
        PersonneDto personneDto = persEducNatBusiness.getPersEducNatDto(new Long(idPersonneStr), porteurDto.getCode());
        // A staff member who also teaches here gets a PROF marker and subject rows before the PERS
        // marker.
        if (personneDto.isProfilEtab(ProfilEnum.PROFIL_ENSEIGNANT, new Long(etablissementIdStr))) {
            resultatServiceDataList.add(new ServiceData("etablissement", "PROF", ""));
            List<MatiereDto> listMatiere = persEducNatBusiness.getMatieresParEnseignant(new Long(idPersonneStr), new Long(etablissementIdStr));
            for (MatiereDto matiereDto : listMatiere) {
                ServiceData matiereServiceData = new ServiceData("matiere", matiereDto.getLibelle(), "");
                matiereServiceData.set("id", matiereDto.getId());
                resultatServiceDataList.add(matiereServiceData);
            }
        }

        resultatServiceDataList.add(new ServiceData("etablissement", "PERS", ""));
        List<GroupeScolariteDto> list = groupeScolariteBusiness.getGroupeScolariteListParPersonneId(new Long(idPersonneStr), new Long(etablissementIdStr), etablissementBusiness.getEtablissementDto(new Long(etablissementIdStr)).getPorteurDto().getCode());
        Map<Long, Set<Long>> mapList = new HashMap<Long, Set<Long>>();

        // Same class de-duplication by class id and MEF id as getListeGroupesParEnseignant,
        // including the principal-teacher check on every class group.
        for (GroupeScolariteDto groupeScolariteDto : list) {

            if (groupeScolariteDto.getClasse() != null && groupeScolariteDto.getClasse().length() > 0) {
                String professeurPrincipal = "";
                Long classeId = groupeScolariteDto.getClasseId();
                if (persEducNatBusiness.isEnseignantClassePrincipal(personneDto.getPersonneId(), classeId, new Long(etablissementIdStr))) {
                    professeurPrincipal = "PROFESSEURS_PRINCIPAL";
                }
                if (!mapList.containsKey(classeId) || (mapList.containsKey(classeId) && !mapList.get(classeId).contains(groupeScolariteDto.getMefId()))) {
                    resultatServiceDataList.add(new ServiceData("CLASSE", groupeScolariteDto.getDescription(), professeurPrincipal));
                }

                if (!mapList.containsKey(classeId)) {
                    Set<Long> lstMefsId = new HashSet<Long>();
                    lstMefsId.add(groupeScolariteDto.getMefId());
                    mapList.put(classeId, lstMefsId);
                } else {
                    Set<Long> lstMefsId = mapList.get(classeId);
                    lstMefsId.add(groupeScolariteDto.getMefId());
                    mapList.put(classeId, lstMefsId);
                }
            }
        }
        resultatServiceDataList.addAll(groupeEnseignementParPersonneId(new Long(idPersonneStr), new Long(etablissementIdStr)));
        return resultatServiceDataList;
    }

    /*
    * retourne une liste de personne qui sont professeurs principaux
    */
    @GwtRpcSecured
    @GwtPorteurContext
    public List<ProfsTreeModel> getEnseignantPrincipaux(PrincipauxTreeModel loadConfig) throws Exception {
        List<ProfsTreeModel> listresultatList = new ArrayList<ProfsTreeModel>();
        // The filter comes from the node's properties. etablissement and filiere_id must be
        // present numeric strings, because new Long rejects null. idMef and typeClasse are
        // optional and become null when absent, and typeClasse is read as a class id.
        Long educId = new Long((String) loadConfig.get("etablissement"));
        Long filiereId = new Long((String) loadConfig.get("filiere_id"));
        Long mefId = null;
        if (loadConfig.get("idMef") != null) {
            mefId = new Long((String) loadConfig.get("idMef"));
        }
        Long classeId = null;
        if (loadConfig.get("typeClasse") != null) {
            classeId = new Long((String) loadConfig.get("typeClasse"));
        }
        List<PersEducNatDto> listProf = persEducNatBusiness.getEnseignantsPrincipauxParEtablissement(educId, filiereId, mefId, classeId);
        for (PersEducNatDto persEducNatDto : listProf) {
            // The node is built from the formatted name alone, and the person id is set afterwards
            // under "id".
            ProfsTreeModel profs = new ProfsTreeModel(persEducNatDto.getNomPrenomFormates());
            profs.set("id", persEducNatDto.getPersonneId().toString());
            listresultatList.add(profs);
        }
        Collections.sort(listresultatList, new Comparator<FolderTreeModel>() {

            public int compare(FolderTreeModel o1, FolderTreeModel o2) {
                return o1.get("name").toString().compareToIgnoreCase(o2.get("name").toString());
            }
        });
        return listresultatList;
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public List<ServiceData> getListeInfosParAutre(String idPersonneStr, String etablissementIdStr) throws Exception {
        // Returns a new empty list on every call; no lookup is made for this profile.
        List<ServiceData> resultatServiceDataList = new ArrayList<ServiceData>();
        return resultatServiceDataList;
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public List<ServiceData> getListeInfosParEleve(String idPersonneStr, String etablissementIdStr) throws Exception {

        List<ServiceData> resultatServiceDataList = new ArrayList<ServiceData>();

        // Classes of the pupil in the establishment, each row carrying the class id under "id".
        List<ClasseDto> listClasseDto = eleveBusiness.getClasseDtoListParEleveIdEtablissementId(new Long(idPersonneStr), new Long(etablissementIdStr));
        for (ClasseDto classeDto : listClasseDto) {
            ServiceData serviceData = new ServiceData("CLASSE", classeDto.getCode(), "");
            serviceData.set("id", classeDto.getClasseId());
            resultatServiceDataList.add(serviceData);
        }

        EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(new Long(etablissementIdStr));
        // The pupil is loaded with its references so that MEF and filière are available. Both must
        // be non-null, because their getters are dereferenced directly.
        EleveDto eleveDto = eleveBusiness.getEleveAvecReferencesDto(new Long(idPersonneStr));

        ServiceData mefServiceData = new ServiceData("MEF_STR", eleveDto.getMefDto().getLibelle(), "");
        mefServiceData.set("id", eleveDto.getMefDto().getMefId());
        mefServiceData.set("numeroMef", eleveDto.getMefDto().getNumeroMef());

        ServiceData typeServiceData = new ServiceData("FILIERE", eleveDto.getFiliereDto().getLibelle(), "");
        typeServiceData.set("id", eleveDto.getFiliereDto().getId());

        resultatServiceDataList.add(mefServiceData);
        resultatServiceDataList.add(typeServiceData);

        // Local groups of the pupil within the porteur, labelled by group code.
        List<GroupeDto> listGroupe = eleveBusiness.getGroupeDtoListParEleve(new Long(idPersonneStr), etablissementDto.getPorteurDto().getCode());
        for (GroupeDto groupeDto : listGroupe) {
            resultatServiceDataList.add(new ServiceData("GROUPE_LOCAUX_FIELD", groupeDto.getCode(), ""));
        }
        return resultatServiceDataList;
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public List<ServiceData> getListeInfosParPersonnel(String idPersonneStr, String etablissementIdStr) throws Exception {
        List<ServiceData> resultatServiceDataList = new ArrayList<ServiceData>();

        // Rows are added in sections: functions with their short label, disciplines with id and
        // code, subjects, MEFs with their number, then classes.
        List<FonctionDto> listFonction = persEducNatBusiness.getFonctionDtoListParPersEducEtab(new Long(idPersonneStr), new Long(etablissementIdStr));
        for (FonctionDto fonctionDto : listFonction) {
            ServiceData fonctionServiceData = new ServiceData("FONCTION_FIELD", fonctionDto.getLibelleLong(), "");
            fonctionServiceData.set("id", fonctionDto.getId());
            fonctionServiceData.set("libelleCourt", fonctionDto.getLibelleCourt());

            resultatServiceDataList.add(fonctionServiceData);
        }

        List<DisciplineDto> disciplineDtoList = persEducNatBusiness.getDisciplineDtoParEtablissementParPersonne(new Long(idPersonneStr), new Long(etablissementIdStr));
        for (DisciplineDto disciplineDto : disciplineDtoList) {
            ServiceData disciplineServiceData = new ServiceData("discipline", disciplineDto.getLibelle(), "");
            disciplineServiceData.set("id", disciplineDto.getId());
            disciplineServiceData.set("code", disciplineDto.getCode());
            resultatServiceDataList.add(disciplineServiceData);
        }

        List<MatiereDto> listMatiere = persEducNatBusiness.getMatieresParEnseignant(new Long(idPersonneStr), new Long(etablissementIdStr));
        for (MatiereDto matiereDto : listMatiere) {
            ServiceData matiereServiceData = new ServiceData("matiere", matiereDto.getLibelle(), "");
            matiereServiceData.set("id", matiereDto.getId());
            resultatServiceDataList.add(matiereServiceData);
        }

        List<MefDto> mefDtoList = persEducNatBusiness.getMefDtoList(new Long(idPersonneStr), new Long(etablissementIdStr));
        for (MefDto mefDto : mefDtoList) {
            ServiceData mefServiceData = new ServiceData("MEF_STR", mefDto.getLibelle(), "");
            mefServiceData.set("id", mefDto.getMefId());
            mefServiceData.set("numeroMef", mefDto.getNumeroMef());
            resultatServiceDataList.add(mefServiceData);
        }

        // The two class queries differ only in their last two arguments, and the second set of
        // rows is tagged PROFESSEURS_PRINCIPAL. Nothing removes duplicates between them, so a
        // class returned by both appears twice.
        List<ClasseDto> classeDtoList = persEducNatBusiness.getClasseDtoListParEnseignantIdEtablissementId(new Long(idPersonneStr), new Long(etablissementIdStr), true, false);
        for (ClasseDto classeDto : classeDtoList) {
            ServiceData classeServiceData = new ServiceData("CLASSE", classeDto.getCode(), "");
            classeServiceData.set("id", classeDto.getClasseId());
            classeServiceData.set("code", classeDto.getCode());
            resultatServiceDataList.add(classeServiceData);
        }

        classeDtoList = persEducNatBusiness.getClasseDtoListParEnseignantIdEtablissementId(new Long(idPersonneStr), new Long(etablissementIdStr), null, true);
        for (ClasseDto classeDto : classeDtoList) {
            ServiceData classeServiceData = new ServiceData("CLASSE", classeDto.getCode(), "PROFESSEURS_PRINCIPAL");
            classeServiceData.set("id", classeDto.getClasseId());
            classeServiceData.set("code", classeDto.getCode());
            resultatServiceDataList.add(classeServiceData);
        }
        return resultatServiceDataList;
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public List<ServiceData> getListeInfosParParent(String idPersonneStr, String etablissementIdStr) throws Exception {

        List<ServiceData> resultatServiceDataList = new ArrayList<ServiceData>();
        // Children are found across the porteur, but their classes are limited to the requested
        // establishment, so a child with no class there adds no row.
        String codePorteur = etablissementBusiness.getEtablissementDto(new Long(etablissementIdStr)).getPorteurDto().getCode();
        List<EleveDto> eleveDtoList = eleveBusiness.getEleveDtoListParParent(new Long(idPersonneStr), codePorteur);

        for (EleveDto eleveDto : eleveDtoList) {

            List<ClasseDto> classeDtoList = eleveBusiness.getClasseDtoListParEleveIdEtablissementId(eleveDto.getPersonneId(), new Long(etablissementIdStr));
            for (ClasseDto classeDto : classeDtoList) {
                ServiceData classeServiceData = new ServiceData("CLASSE", classeDto.getCode(), "");
                classeServiceData.set("id", classeDto.getClasseId());
                classeServiceData.set("code", classeDto.getCode());
                resultatServiceDataList.add(classeServiceData);
            }
        }
        return resultatServiceDataList;
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public List<ServiceData> getListeInfosParEnseignant(String idPersonneStr, String etablissementIdStr) throws Exception {
        Long personneId = new Long(idPersonneStr);
        Long etablissementId = new Long(etablissementIdStr);
        String codePorteur = etablissementBusiness.getEtablissementDto(etablissementId).getPorteurDto().getCode();
        List<ServiceData> resultatServiceDataList = new ArrayList<ServiceData>();


        // Function and discipline relations are loaded for all establishments and filtered here to
        // the requested one. Each matching relation adds a function row carrying the discipline id
        // and a discipline row, so a discipline repeated across relations appears once per
        // relation.
        List<RelDisciplineFonctionEtablissementPersEducNatDto> relDisciplineFonction = persEducNatBusiness.getRelDisciplineFonctionEtablissementPersEducNatParPersonneId(Long.valueOf(idPersonneStr));

        for (RelDisciplineFonctionEtablissementPersEducNatDto rel : relDisciplineFonction) {
            Long etablissementIdRelation = rel.getEtablissementDto().getEtablissementId();

            if (etablissementIdRelation != null && etablissementIdRelation.equals(etablissementId)) {

                FonctionDto fonctionDto = rel.getFonctionDto();
                DisciplineDto disciplineDto = rel.getDisciplineDto();

                ServiceData fonctionServiceData = new ServiceData("FONCTION_FIELD", fonctionDto.getLibelleLong(), "");
                fonctionServiceData.set("id", fonctionDto.getId());
                fonctionServiceData.set("libelleCourt", fonctionDto.getLibelleCourt());
                fonctionServiceData.set("discipline", disciplineDto.getId());

                resultatServiceDataList.add(fonctionServiceData);

                ServiceData disciplineServiceData = new ServiceData("discipline", disciplineDto.getLibelle(), "");
                disciplineServiceData.set("id", disciplineDto.getId());
                disciplineServiceData.set("code", disciplineDto.getCode());
                resultatServiceDataList.add(disciplineServiceData);
            }
        }

        // MEF rows are added directly and also indexed by MEF id, for the fallback used when a
        // class relation has no MEF.
        List<MefDto> mefDtoList = persEducNatBusiness.getMefDtoList(personneId, etablissementId);
        Map<Long, ServiceData> mefServiceDatasMap = new HashMap<Long, ServiceData>();
        for (MefDto mefDto : mefDtoList) {
            ServiceData mefServiceData = new ServiceData("MEF_STR", mefDto.getLibelle(), "");
            mefServiceData.set("id", mefDto.getMefId());
            mefServiceData.set("numeroMef", mefDto.getNumeroMef());
            resultatServiceDataList.add(mefServiceData);
            mefServiceDatasMap.put(mefDto.getMefId(), mefServiceData);
        }

        //Utilisation de ce map pour parcours les classes plus rapidements et également pour la vue
        Map<Long, ServiceData> mapServiceDataClasses = new HashMap<Long, ServiceData>();

        // Class rows are keyed by class id. The principal query runs second, and its put replaces
        // an earlier row for the same class, so a class returned by both keeps only the
        // PROFESSEURS_PRINCIPAL row.
        List<ClasseDto> classeDtoList = persEducNatBusiness.getClasseDtoListParEnseignantIdEtablissementId(personneId, etablissementId, true, false);
        for (ClasseDto classeDto : classeDtoList) {
            ServiceData classeServiceData = new ServiceData("CLASSE", classeDto.getCode(), "");
            classeServiceData.set("id", classeDto.getClasseId());
            classeServiceData.set("code", classeDto.getCode());
            mapServiceDataClasses.put(classeDto.getClasseId(), classeServiceData);
        }

        classeDtoList = persEducNatBusiness.getClasseDtoListParEnseignantIdEtablissementId(personneId, etablissementId, null, true);
        for (ClasseDto classeDto : classeDtoList) {
            ServiceData classeServiceData = new ServiceData("CLASSE", classeDto.getCode(), "PROFESSEURS_PRINCIPAL");
            classeServiceData.set("id", classeDto.getClasseId());
            classeServiceData.set("code", classeDto.getCode());
            mapServiceDataClasses.put(classeDto.getClasseId(), classeServiceData);
        }
        Map<Long, FiliereData> filiereParClasseDataMap = new HashMap<Long, FiliereData>();

        Map<Long, ServiceData> matiereServiceDataMap = new HashMap<Long, ServiceData>();
        //Table pour gestion de l'affichage de la filière
        PersEducNatDto enseignantDto = persEducNatBusiness.getPersEducNatDtoEtReferences(personneId, codePorteur);
        // The teacher's class relations enrich the class rows; relations for classes that are not
        // in the map are ignored.
        List<RelClasseEnseignantDto> relClasseEnseignantDtoList = enseignantDto.getRelClasseEnseignantDtoList();
        for (RelClasseEnseignantDto relClasseEnseignantDtoIt : relClasseEnseignantDtoList) {
            ServiceData classeServiceData = mapServiceDataClasses.get(relClasseEnseignantDtoIt.getClasseDto().getClasseId());
            if (classeServiceData != null) {
                // When the relation has MEFs, the row's "mef" becomes a list of MefData. Otherwise
                // it becomes one MefData, empty if the teacher has no MEF, else built from the
                // first value of a HashMap, whose order is not defined. A later relation for the
                // same class overwrites this value.
                if (relClasseEnseignantDtoIt.getMefDto() != null && !relClasseEnseignantDtoIt.getMefDto().isEmpty()) {
                    List<MefData> lstMefData = adapter.mapToList(relClasseEnseignantDtoIt.getMefDto(), MefData.class);
                    classeServiceData.set("mef", lstMefData);
                } else {
                    if (mefServiceDatasMap.isEmpty()) {
                        classeServiceData.set("mef", new MefData());
                    } else {
                        ServiceData mefServiceData = mefServiceDatasMap.values().iterator().next();
                        MefData mefData = new MefData();
                        mefData.setMefId((Long) mefServiceData.get("id"));
                        mefData.setLibelle(mefServiceData.get("name").toString());
                        classeServiceData.set("mef", mefData);
                    }
                }
                // Subjects accumulate per class in a list under "matiere", created with the first
                // subject. They are also collected by id in matiereServiceDataMap, so each subject
                // gives one global row.
                MatiereDto matiereDto = relClasseEnseignantDtoIt.getMatiereDto();
                if (matiereDto != null) {
                    MatiereData matiereData = new MatiereData();
                    matiereData.setId(matiereDto.getId());
                    matiereData.setLibelle(matiereDto.getLibelle());
                    List<MatiereData> matieresClassesDataList = (List<MatiereData>) classeServiceData.get("matiere");
                    if (matieresClassesDataList == null) {
                        matieresClassesDataList = new ArrayList<MatiereData>();
                        matieresClassesDataList.add(matiereData);
                        classeServiceData.set("matiere", matieresClassesDataList);
                    } else {
                        matieresClassesDataList.add(matiereData);
                    }
                    ServiceData matiereServiceData = new ServiceData("matiere", matiereDto.getLibelle(), "");
                    matiereServiceData.set("id", matiereDto.getId());
                    matiereServiceDataMap.put(matiereDto.getId(), matiereServiceData);
                }
                // The filière of each class is cached: the first relation for a class queries it
                // and keeps the first result, and later relations reuse it. An empty result is not
                // cached, so the next relation for that class queries again.
                FiliereData filiereData = filiereParClasseDataMap.get(relClasseEnseignantDtoIt.getClasseDto().getClasseId());
                if (filiereData == null) {
                    List<FiliereDto> filiereDtoList = persEducNatBusiness.getFiliereDtoParEtablissementParClasseParPersonne(etablissementId, relClasseEnseignantDtoIt.getClasseDto().getClasseId(), personneId);
                    if (!filiereDtoList.isEmpty()) {
                        filiereData = new FiliereData();
                        filiereData.setId(filiereDtoList.get(0).getId());
                        filiereData.setLibelle(filiereDtoList.get(0).getLibelle());
                        classeServiceData.set("FILIERE", filiereData);
                        filiereParClasseDataMap.put(relClasseEnseignantDtoIt.getClasseDto().getClasseId(), filiereData);
                    }
                } else {
                    classeServiceData.set("FILIERE", filiereData);
                }

            }
        }
        // Class rows are added in HashMap order, unsorted; subject rows are then sorted
        // case-insensitively by name.
        resultatServiceDataList.addAll(mapServiceDataClasses.values());

        List<ServiceData> matiereServiceDataList = new ArrayList<ServiceData>(matiereServiceDataMap.values());
        Collections.sort(matiereServiceDataList, new Comparator<ServiceData>() {

            public int compare(ServiceData o1, ServiceData o2) {
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });
        resultatServiceDataList.addAll(matiereServiceDataList);

        Map<Long, ServiceData> filiereServiceDataMap = new HashMap<Long, ServiceData>();
        // Filière rows are unique by filière id, so two classes in the same filière give one
        // FILIERE row.
        for (FiliereData filiereData : filiereParClasseDataMap.values()) {
            if (!filiereServiceDataMap.containsKey(filiereData.getId())) {
                ServiceData filiereServiceData = new ServiceData("FILIERE", filiereData.getLibelle(), "");
                filiereServiceData.set("id", filiereData.getId());
                filiereServiceData.set("name", filiereData.getLibelle());
                filiereServiceDataMap.put(filiereData.getId(), filiereServiceData);
            }
        }
        resultatServiceDataList.addAll(filiereServiceDataMap.values());

        //Gestion des groupes d'enseignement
        List<RelGroupeEnseignantDto> relGroupeEnseignantList = persEducNatBusiness.getRelGroupeDtoListParEnseignant(personneId, codePorteur);
        // Teaching groups and local groups of the teacher within the porteur come last, each
        // labelled by its group code.
        for (RelGroupeEnseignantDto relGroupeEnseignantDto : relGroupeEnseignantList) {
            resultatServiceDataList.add(new ServiceData("GROUPES_ENSEIGNEMENT_FIELD", relGroupeEnseignantDto.getGroupeDto().getCode(), ""));
        }

        List<GroupeDto> listGroupe = persEducNatBusiness.getGroupeDtoListParEnseignant(personneId, codePorteur);
        for (GroupeDto groupeDto : listGroupe) {
            resultatServiceDataList.add(new ServiceData("GROUPE_LOCAUX_FIELD", groupeDto.getCode(), ""));
        }

        return resultatServiceDataList;
    }

    /*
     * Getter Setter
     */
    public void setPersEducNatBusiness(PersEducNatBusiness persEducNatBusiness) {
        this.persEducNatBusiness = persEducNatBusiness;
    }

    public void setGroupeBusiness(GroupeArbreBusiness groupeBusiness) {
        // Needed by the root and child tree queries, the save and delete paths, and the shared
        // group rows.
        this.groupeBusiness = groupeBusiness;
    }

    public void setPersRelationBusiness(PersRelationBusiness persRelationBusiness) {
        this.persRelationBusiness = persRelationBusiness;
    }

    public void setEtablissementBusiness(EtablissementBusiness etablissementBusiness) {
        this.etablissementBusiness = etablissementBusiness;
    }

    public void setGroupeScolariteBusiness(GroupeScolariteBusiness groupeScolariteBusiness) {
        this.groupeScolariteBusiness = groupeScolariteBusiness;
    }


    public void setConfigAppli(ConfigAppli configAppli) {
        this.configAppli = configAppli;
    }

    public void setFichierMessageProperties(Properties fichierMessageProperties) {
        // Must be set before getListGroupesFilsAutre or envoyerEmailDirecteur run, as both read
        // keys from it.
        this.fichierMessageProperties = fichierMessageProperties;
    }


    public void setAutreBusiness(AutreBusiness autreBusiness) {
        this.autreBusiness = autreBusiness;
    }
}
