/*
 * Declares the synchronous GWT-RPC calls for the directory: listings and searches of
 * establishments, pupils, teachers, staff and parents and the links between them,
 * per-establishment counters, reference lists such as classes, disciplines, filieres, MEFs,
 * fonctions and matieres, and writes that save people, regenerate passwords, suspend, reset or
 * delete accounts. Establishments are passed as Strings under several parameter names. personneId
 * is a String in every method except supprimerPersonne, which takes a Long.
 */
package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.RemoteService;
import java.util.List;
import org.valnorex.services.ria.admin.api.dto.BaseIdLabelDto;
import org.valnorex.services.ria.admin.api.services.data.ClasseData;
import org.valnorex.services.ria.admin.api.services.data.DisciplineData;
import org.valnorex.services.ria.admin.api.services.data.EleveData;
import org.valnorex.services.ria.admin.api.services.data.EtabData;
import org.valnorex.services.ria.admin.api.services.data.FiliereData;
import org.valnorex.services.ria.admin.api.services.data.FonctionData;
import org.valnorex.services.ria.admin.api.services.data.MatiereData;
import org.valnorex.services.ria.admin.api.services.data.MefData;
import org.valnorex.services.ria.admin.api.services.data.ParentsData;
import org.valnorex.services.ria.admin.api.services.data.PersonneSupprimeeData;
import org.valnorex.services.ria.admin.api.services.data.PersonnesProfsData;
import org.valnorex.services.ria.admin.api.services.data.UtilisateurData;
import org.valnorex.services.ria.admin.api.services.dto.EleveResponsableDto;
import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.api.services.dto.ParentsResponsableDto;
import org.valnorex.services.ria.admin.api.services.dto.PersResponsableDto;
import org.valnorex.services.ria.admin.api.services.dto.PersonneDto;
import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;
import org.valnorex.services.ria.admin.api.services.dto.ProfsResponsableDto;

/**
 * Service GWT-RPC synchrone de l'annuaire, jumeau de {@link AnnuaireServiceAsync}. Chaque méthode
 * déclare throws Exception : l'erreur serveur parvient à l'appelant par onFailure.
 */
public interface AnnuaireService extends RemoteService
{

    /**
     * Returns a boxed Integer, so a null can come back; unboxing it into an int without a check
     * throws.
     */
    Integer nombreElevesLycee(String etablissementId) throws Exception;

    /**
     * getEtablissements has three overloads: no argument, academieId, and academieId with
     * natureEtablissement. GWT-RPC tells them apart by their parameter lists.
     */
    List<EtablissementBaseModel> getEtablissements() throws Exception;

    List<BaseIdLabelDto> getEtablissementsCompteManuel(String academieId, String role) throws Exception;

    List<BaseIdLabelDto> getTypePersonneRattachementParEtab(String etablissementId) throws Exception;

    EleveData getEleveData(String etablissementId) throws Exception;

    List<EtablissementBaseModel> getEtablissements(String academieId, String natureEtablissement) throws Exception;

    List<EtablissementBaseModel> getEtablissements(String academieId) throws Exception;

    /**
     * Takes a codeRne together with academieId, unlike the getEtablissements overloads.
     */
    List<EtablissementBaseModel> getEtablissementsEtendus(String academieId, String codeRne) throws Exception;


    /**
     * Filters by classeId within one codeRne; the Recherche variant below takes a recherche string
     * in its place.
     */
    List<EleveData> getElevesEtablissement(String codeRne, String classeId) throws Exception;

    List<EleveData> getElevesEtablissementRecherche(String codeRne, String recherche) throws Exception;

    /**
     * Filters teachers by disciplineId, whereas the next method takes a recherche string.
     */
    List<PersonnesProfsData> getEnseignantsEtablissement(String codeRne, String disciplineId) throws Exception;

    List<PersonnesProfsData> getEnseignantsEtablissementRecherche(String codeRne, String recherche) throws Exception;

    /**
     * Returns EleveResponsableDto for a personneId, whereas getElevesParent returns
     * ParentsResponsableDto. Check which DTO a caller expects.
     */
    List<EleveResponsableDto> getParentsEleve(String personneId) throws Exception;


    ParentsData getParentParPersonneIdParEtablissement(String personneId, String codeRne) throws Exception;

    List<PersonnesProfsData> getPersEducEtablissement(String codeRne, String profil) throws Exception;

    PersonnesProfsData getPersEducEtablissementParPersonneID(String codeRne, String personneId) throws Exception;

    List<PersonnesProfsData> getPersEducEtablissementRecherche(String codeRne, String recherche) throws Exception;

    /**
     * Requires both codeRne and codeApprenant; getParentsParNom below takes only a name and no
     * establishment.
     */
    List<ParentsData> getParentsEtablissement(String codeRne, String codeApprenant) throws Exception;

    List<ParentsData> getParentsParNom(String nomParent) throws Exception;


    List<ParentsResponsableDto> getElevesParent(String codeRne, String codeApprenant) throws Exception;

    List<ProfsResponsableDto> getDisciplineParPersEduc(String personneId, String codeRne) throws Exception;

    /**
     * Returns a single EtabData for one code, while the getEtablissements overloads return lists.
     */
    EtabData getEtablissement(String etablissementCode) throws Exception;

    List<PersResponsableDto> getAdministrateurParEtablissement(String etablissementId) throws Exception;

    /**
     * Both getLoginDisponible overloads take only Strings and start with codeRne and
     * intituleGroupe, so they differ only in argument count (three or four). Adding a String
     * parameter here would clash with the other overload.
     */
    List<String> getLoginDisponible(String codeRne, String intituleGroupe, String contextId) throws Exception;

    List<String> getLoginDisponible(String codeRne, String intituleGroupe, String pattern, String emailPerso) throws Exception;

    /**
     * suppressionGroupeAdministratif is a boxed Integer, not a boolean, so null can be sent.
     */
    void sauvegarderEtablissement(String codeRne, String nomEtablissement, String typeEtablissement, String academieId, String typePersonne, String intituleGroupeAdministratif, Integer suppressionGroupeAdministratif) throws Exception;

    /**
     * The boolean flags and contextId are bound by position. The saved EleveData is returned to
     * the caller.
     */
    EleveData sauvegarderEleve(EleveData eleve, boolean creationLoginAuto, boolean isAnnuallyPurged, String contextId, Long compteId) throws Exception;

    /**
     * Unlike sauvegarderEleve, this method adds genererMDP before compteId, so the argument order
     * differs between the two save calls.
     */
    PersonnesProfsData sauvegarderEnseignant(PersonnesProfsData enseignant, boolean creationLoginAuto, boolean isAnnuallyPurged, String contextId, boolean genererMDP, Long compteId) throws Exception;

    /**
     * Takes no compteId, unlike the pupil and teacher saves.
     */
    ParentsData sauvegarderParent(ParentsData parent, boolean creationLoginAuto, boolean isAnnuallyPurged, String contextId) throws Exception;

    /**
     * Takes the establishment as codeRne plus two more booleans, with creationLogin in first
     * position, so its flag order does not follow the other save calls.
     */
    PersonnesProfsData sauvegarderPersonnel(PersonnesProfsData personnel, boolean creationLogin, String codeRne, boolean desactiverHabilitation, boolean suppressionAdminLocal, Long compteId) throws Exception;

    /**
     * Has exactly the same parameter list as genererNouveauMotDePasseScolarite: a String
     * personneId, an int and a String nomEtablissement. Only the method name chooses between the
     * two.
     */
    void genererNouveauMotDePassePersonne(String personneId, int reinitTuleap, String nomEtablissement) throws Exception;

    void genererNouveauMotDePasseScolarite(String personneId, int reinitTuleap, String nomEtablissement) throws Exception;

    UtilisateurData getUtilisateurActif(String personneId) throws Exception;

    List<ProfilDto> getNiveauList(String etablissementId) throws Exception;

    List<ProfilDto> getClasseList(String etablissementId, String niveauId) throws Exception;

    List<PersResponsableDto> getListePersonnePagePubliqueParEtablissement(final String codeRne) throws Exception;

    void renouvellementMotPasse(String codeRne) throws Exception;

    /**
     * Returns a primitive int, so it cannot be null, unlike the Integer counters below.
     */
    int reinitialiserUtilisateurs(String codeRne) throws Exception;

    /**
     * The boolean suspendu comes before personneId.
     */
    boolean suspensionParPersonne(boolean suspendu, String personneId) throws Exception;

    /**
     * personnelAdminVie is an extra String filter that the AafFalse variant below does not have.
     */
    List<PersonnesProfsData> getPersonnesEtablissement(String codeEtablissement, String personnelAdminVie, String valeurRecherche) throws Exception;

    List<PersonnesProfsData> getPersonnesEtablissementAafFalse(String codeEtablissement, String valeurRecherche) throws Exception;

    /**
     * Both constant getters take no argument and return a single String.
     */
    String getConstantesProfilPersonnel() throws Exception;
    String getConstantesProfilInvite() throws Exception;

    void supprimerAdminLocal(String personneId, String codeRne) throws Exception;

    List<PersonneSupprimeeData> getPersonneSupprimeeListParEtablissement(String etablissementId, String nom) throws Exception;

    void supprimerEditeurPagePublique(final String codeRne, String personneId) throws Exception;

    /**
     * Its name differs only by plural from getNombrePersonnesSupprimeesParEtablissement; both take
     * codeRne and return Integer, so check which one a caller binds.
     */
    Integer getNombrePersonneSupprimeeParEtablissement(String codeRne) throws Exception;

    /**
     * The four counters that take actif use a boxed Boolean, so null is a legal argument; each
     * returns a nullable Integer.
     */
    Integer getNombreElevesParEtablissement(String codeRne, final Boolean actif) throws Exception;

    Integer getNombreEnseignantsParEtablissement(String codeRne, final Boolean actif) throws Exception;

    Integer getNombrePersonnelParEtablissement(String codeRne, final Boolean actif) throws Exception;

    Integer getNombreParentsParEtablissement(String codeRne, final Boolean actif) throws Exception;

    Integer getNombreClassesEtablissement(String codeRne) throws Exception;

    Integer getNombrePersonnesSupprimeesParEtablissement(String codeRne) throws Exception;

    Integer getNombreComptesActifsParEtablissement(String codeRne) throws Exception;

    /**
     * Uses the same (codeRne, Boolean actif) to Integer shape as the four counters above.
     */
    Integer getNombreGroupeAdminParEtablissement(String codeRne, final Boolean actif) throws Exception;

    /**
     * Looks up staff by personneId within an establishment; getPersEducParPersonneId below drops
     * the establishment argument.
     */
    PersonnesProfsData getPersEducParPersonneIdParEtablissement(String personneId, String etablissementId) throws Exception;

    PersonnesProfsData getPersEducParPersonneId(String personneId) throws Exception;

    PersonnesProfsData getEnseignantParPersonneIdParEtablissement(String personneId, String etablissementId) throws Exception;

    /**
     * Takes a Long id, unlike the String personneId lookups.
     */
    PersonneDto getPersonneDtoById(Long id) throws Exception;

    String getCodePorteurRRA() throws Exception;

    /**
     * The reference lists from here to getMatiereListParEtablissement are all keyed by a single
     * etablissementId String.
     */
    List<ClasseData> getClasseListByEtablissement(String etablissementId) throws Exception;

    List<DisciplineData> getDisciplineList(String etablissementId) throws Exception;

    List<FiliereData> getFiliereListParEtablissement(String etablissementId) throws Exception;

    List<MefData> getMefListParEtablissement(String etablissementId) throws Exception;

    List<FonctionData> getFonctionListParEtablissement(String etablissementId) throws Exception;

    /**
     * Adds a fonctionId filter ahead of the establishment.
     */
    List<DisciplineData> getDisciplineListParFonctionParEtablissement(String fonctionId, String etablissementId) throws Exception;

    List<MatiereData> getMatiereListParEtablissement(String etablissementId) throws Exception;

    /**
     * Takes a whole PersonneDto as the search input and returns the list of matching persons.
     */
    List<PersonneDto> getPersonneDtoDoublonList(PersonneDto personneDto) throws Exception;

    /**
     * The only delete that takes a Long personneId; it returns a boolean result.
     */
    boolean supprimerPersonne(final Long personneId) throws Exception;

    /**
     * First step of the filiere, MEF and classe filters; the classe query that follows also takes
     * a mefId.
     */
    List<MefData> getMefDtoParEtablissementParFiliere(final String etablissementId, final String filiereId) throws Exception;

    /**
     * Classes d'un établissement, filtrées par filière et MEF.
     */
    List<ClasseData> getClasseDtoParEtablissementParFiliereParMef(final String etablissementId, final String filiereId, final String mefId) throws Exception;

    /**
     * Takes a Long responsableId and returns a primitive boolean.
     */
    boolean hasLiensAvecEleve(Long responsableId) throws Exception;

    EleveData getElevesEtablissementParID(String codeRne, String eleveId) throws Exception;

    /**
     * Takes the classes as a List<Long>, although classe ids elsewhere in this interface are
     * Strings.
     */
    List<MefData> getListeMefsDtoParEtablissementParFiliereParClasse(final String etablissementId, final List<Long> classeIds) throws Exception;
}
