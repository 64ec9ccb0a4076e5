/*
 * Client-side GWT RPC contract for the directory of establishments, pupils, teachers, parents and
 * staff. Each method takes its request arguments followed by an AsyncCallback and returns at once;
 * the typed result is later delivered to onSuccess, and any server exception to onFailure. Queries
 * take an establishment key (etablissementId, codeRne or etablissementCode) plus filter strings,
 * and the counting methods deliver an Integer. The sauvegarder methods for pupils, teachers,
 * parents and staff each send a data object and get one of the same type back. Several calls may
 * be pending at once and may complete in any order, so a step that needs an earlier result must be
 * started from inside that earlier callback.
 */
package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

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

public interface AnnuaireServiceAsync
{

    /**
     * The count arrives boxed as an Integer, which the language allows to be null, so unboxing it
     * without a check can throw a NullPointerException; the same holds for every Integer-returning
     * counter below.
     */
    void nombreElevesLycee(String etablissementId, AsyncCallback<Integer> async);

    /**
     * This is one of three getEtablissements overloads, told apart only by how many String
     * arguments come before the callback: none here, academieId alone, or academieId followed by
     * natureEtablissement.
     */
    void getEtablissements (AsyncCallback<List<EtablissementBaseModel>> async);

    void getEtablissementsCompteManuel(String academieId, String role, AsyncCallback<List<BaseIdLabelDto>> async);

    void getTypePersonneRattachementParEtab (String etablissementId, AsyncCallback<List<BaseIdLabelDto>> async);

    void getEleveData(String etablissementId, AsyncCallback<EleveData> async);

    /**
     * Both filters are Strings, so passing natureEtablissement first and academieId second still
     * compiles but sends each value in the wrong slot.
     */
    void getEtablissements (
          String academieId, String natureEtablissement,
          AsyncCallback<List<EtablissementBaseModel>> async);

    void getEtablissements (
          String academieId,
          AsyncCallback<List<EtablissementBaseModel>> async
    );

    void getEtablissementsEtendus (
          String academieId,
          String codeRne,
          AsyncCallback<List<EtablissementBaseModel>> async
    );


    /**
     * classeId sits in the same position as the free-text recherche of
     * getElevesEtablissementRecherche below; both are Strings, so calling the wrong method
     * compiles and silently applies the value as the other kind of filter.
     */
    void getElevesEtablissement(
          String codeRne,
          String classeId,
          AsyncCallback<List<EleveData>> async
    );

    void getElevesEtablissementRecherche(
          String codeRne,
          String recherche,
          AsyncCallback<List<EleveData>> async
    );

    void getEnseignantsEtablissement(
          String codeRne,
          String disciplineId,
          AsyncCallback<List<PersonnesProfsData>> async
    );

    void getEnseignantsEtablissementRecherche(
          String codeRne,
          String recherche,
          AsyncCallback<List<PersonnesProfsData>> async);

    void getParentsEleve (String personneId, AsyncCallback<List<EleveResponsableDto>> async);


    void getParentParPersonneIdParEtablissement(String personneId,
          String codeRne,
          AsyncCallback<ParentsData> async
    );

    void getPersEducEtablissement(

          String codeRne,
          String profil,
          AsyncCallback<List<PersonnesProfsData>> async);

    void getPersEducEtablissementParPersonneID (
          String codeRne,
          String personneId,
          AsyncCallback<PersonnesProfsData> async
    );

    void getPersEducEtablissementRecherche(
          String codeRne,
          String recherche,
          AsyncCallback<List<PersonnesProfsData>> async);

    void getParentsEtablissement(
          String codeRne,
          String codeApprenant,
          AsyncCallback<List<ParentsData>> async);

    void getParentsParNom(
          String nomParent,
          AsyncCallback<List<ParentsData>> async);


    void getElevesParent(

          String codeRne,
          String codeApprenant,
          AsyncCallback<List<ParentsResponsableDto>> elevesParentDto);

    void getDisciplineParPersEduc (String personneId, String codeRne, AsyncCallback<List<ProfsResponsableDto>> async);

    void getEtablissement (
          String etablissementCode,
          AsyncCallback<EtabData> async);

    void getAdministrateurParEtablissement     (
          String etablissementId,
          AsyncCallback<List<PersResponsableDto>> async
    );

    /**
     * This getLoginDisponible overload takes three Strings (codeRne, intituleGroupe, contextId)
     * and the next takes four (codeRne, intituleGroupe, pattern, emailPerso); the argument count
     * alone picks the overload, so even a null in any slot resolves without ambiguity.
     */
    void getLoginDisponible(
          String codeRne,
          String intituleGroupe,
          String contextId,
          AsyncCallback<List<String>> async

    );

    void getLoginDisponible(
          String codeRne,
          String intituleGroupe,
          String pattern,
          String emailPerso,
          AsyncCallback<List<String>> async
    );

    /**
     * suppressionGroupeAdministratif is an Integer rather than an int, so null can be passed; the
     * callback is typed Object, so only completion or failure carries meaning for the caller.
     */
    void sauvegarderEtablissement   (
          String codeRne,
          String nomEtablissement,
          String typeEtablissement,
          String academieId,
          String typePersonne,
          String intituleGroupeAdministratif,
          Integer suppressionGroupeAdministratif,
          AsyncCallback<Object> async
    );

    /**
     * creationLoginAuto and isAnnuallyPurged are primitives and always carry true or false, while
     * compteId is a Long and may be null.
     */
    void sauvegarderEleve(
          EleveData eleve,
          boolean creationLoginAuto,
          boolean isAnnuallyPurged,
          String contextId,
          Long compteId,
          AsyncCallback<EleveData> eleveDataAsyncCallback
    ) ;

    /**
     * Three booleans travel here in the order creationLoginAuto, isAnnuallyPurged, genererMDP,
     * with contextId between the second and third; swapping the first two still compiles, so the
     * order must be kept by hand.
     */
    void sauvegarderEnseignant  (
          PersonnesProfsData enseignant,
          boolean creationLoginAuto,
          boolean isAnnuallyPurged,
          String contextId,
          boolean genererMDP,
          Long compteId,
          AsyncCallback<PersonnesProfsData> async
    );

    void sauvegarderParent(
          ParentsData parent,
          boolean creationLoginAuto,
          boolean isAnnuallyPurged,
          String contextId,
          AsyncCallback<ParentsData> async
    );

    /**
     * The three booleans are split by codeRne: creationLogin comes before it, then
     * desactiverHabilitation and suppressionAdminLocal come after it as an adjacent pair that the
     * compiler cannot tell apart.
     */
    void sauvegarderPersonnel  (
          PersonnesProfsData personnel,
          boolean creationLogin,
          String codeRne,
          boolean desactiverHabilitation,
          boolean suppressionAdminLocal,
          Long compteId,
          AsyncCallback<PersonnesProfsData> async
    );

    /**
     * The second argument is an int, not a boolean, so any integer passes through this interface
     * unchecked; this method and genererNouveauMotDePasseScolarite share the same signature and
     * differ only by name.
     */
    void genererNouveauMotDePassePersonne (String personneId, int reinitTuleap, String nomEtablissement, AsyncCallback<Boolean> async);

    void genererNouveauMotDePasseScolarite (String personneId, int reinitTuleap, String nomEtablissement, AsyncCallback<Boolean> async);

    void getUtilisateurActif (String personneId, AsyncCallback<UtilisateurData> async);

    void getNiveauList (String etablissementId, AsyncCallback<List<ProfilDto>> async);

    void getClasseList (String etablissementId, String niveauId, AsyncCallback<List<ProfilDto>> async);

    /**
     * final on a parameter of an interface method is not part of the signature and binds neither
     * callers nor implementations.
     */
    void getListePersonnePagePubliqueParEtablissement(
          final String codeRne,
          AsyncCallback<List<PersResponsableDto>> async
    );

    void renouvellementMotPasse (
          String codeRne,
          AsyncCallback<Object> async);

    void reinitialiserUtilisateurs (String codeRne, AsyncCallback<Object> async);

    /**
     * The boolean comes before the person id, unlike most methods here, which lead with
     * identifiers.
     */
    void suspensionParPersonne (boolean suspendu, String personneId,  AsyncCallback<Boolean> async);

    /**
     * personnelAdminVie and valeurRecherche are adjacent Strings, so their order matters;
     * getPersonnesEtablissementAafFalse below drops the middle argument.
     */
    void getPersonnesEtablissement(
          String codeEtablissement,
          String personnelAdminVie,
          String valeurRecherche,
          AsyncCallback<List<PersonnesProfsData>> async
    );

    void getPersonnesEtablissementAafFalse(
          String codeEtablissement,
          String valeurRecherche,
          AsyncCallback<List<PersonnesProfsData>> async
    );

    void getConstantesProfilPersonnel(AsyncCallback<String> async);
    void getConstantesProfilInvite(AsyncCallback<String> async);

    void supprimerAdminLocal (String personneId, String codeRne, AsyncCallback<Object> async);

    void getPersonneSupprimeeListParEtablissement (String etablissementId, String nom, AsyncCallback<List<PersonneSupprimeeData>> async);

    void supprimerEditeurPagePublique (final String codeRne, String personneId, AsyncCallback<Object> async);

    /**
     * Differs only by the plural from getNombrePersonnesSupprimeesParEtablissement further down;
     * both take codeRne and deliver an Integer, so the exact name decides which server method
     * runs.
     */
    void getNombrePersonneSupprimeeParEtablissement(
          String codeRne,
          AsyncCallback<Integer> async
    );

    /**
     * actif is a Boolean wrapper, so callers can pass true, false or null; how null is handled is
     * not fixed by this interface. The same holds for the enseignants, personnel, parents and
     * groupe-admin counters below.
     */
    void getNombreElevesParEtablissement(
          String codeRne,
          final Boolean actif,
          AsyncCallback<Integer> async
    );

    void getNombreEnseignantsParEtablissement(
          String codeRne,
          final Boolean actif,
          AsyncCallback<Integer> async
    );

    void getNombrePersonnelParEtablissement(
          String codeRne,
          final Boolean actif,
          AsyncCallback<Integer> async
    );

    void getNombreParentsParEtablissement(
          String codeRne,
          final Boolean actif,
          AsyncCallback<Integer> async
    );

    void getNombreClassesEtablissement(
          String codeRne,
          AsyncCallback<Integer> async
    );

    void getNombrePersonnesSupprimeesParEtablissement(
          String codeRne,
          AsyncCallback<Integer> async
    );

    void getNombreComptesActifsParEtablissement(
          String codeRne,
          AsyncCallback<Integer> async
    );

    void getNombreGroupeAdminParEtablissement(
          String codeRne,
          final Boolean actif,
          AsyncCallback<Integer> async
    );

    void getPersEducParPersonneIdParEtablissement(String personneId, String etablissementId, AsyncCallback<PersonnesProfsData> async);

    void getPersEducParPersonneId(String personneId, AsyncCallback<PersonnesProfsData> async);

    void getEnseignantParPersonneIdParEtablissement(String personneId, String etablissementId, AsyncCallback<PersonnesProfsData> async);

    /**
     * The id here is a Long, while the other person lookups in this interface take personneId as a
     * String.
     */
    void getPersonneDtoById(Long id, AsyncCallback<PersonneDto> async);

    void getCodePorteurRRA(AsyncCallback<String> async);

    void getClasseListByEtablissement(
          String etablissementId,
          AsyncCallback<List<ClasseData>> async
    );

    void getDisciplineList(
          String etablissementId,
          AsyncCallback<List<DisciplineData>> async
    );

    void getFiliereListParEtablissement(
          String etablissementId,
          AsyncCallback<List<FiliereData>> async
    );

    void getMefListParEtablissement(
          String etablissementId,
          AsyncCallback<List<MefData>> async
    );

    void getFonctionListParEtablissement(
          String etablissementId,
          AsyncCallback<List<FonctionData>> async
    );

    void getDisciplineListParFonctionParEtablissement(
          String fonctionId,
          String etablissementId,
          AsyncCallback<List<DisciplineData>> async
    );

    void getMatiereListParEtablissement(
          String etablissementId,
          AsyncCallback<List<MatiereData>> async
    );

    /**
     * The whole PersonneDto is serialized and sent as the probe; the matching persons come back as
     * a list in onSuccess.
     */
    void getPersonneDtoDoublonList(
          PersonneDto personneDto,
          AsyncCallback<List<PersonneDto>> async
    );

    void supprimerPersonne(
          final Long personneId,
          AsyncCallback<Boolean> async
    );

    /**
     * Declaring throws Exception on an asynchronous method makes the call itself raise a checked
     * exception, so callers must catch or declare it at the call site, separately from failures
     * delivered to onFailure; the same applies to the next method.
     */
    void getMefDtoParEtablissementParFiliere(
          final String etablissementId,
          final String filiereId,
          AsyncCallback<List<MefData>> async
    ) throws Exception;

    void getClasseDtoParEtablissementParFiliereParMef(
          final String etablissementId,
          final String filiereId,
          final String mefId,
          AsyncCallback<List<ClasseData>> async
    ) throws Exception;

    void hasLiensAvecEleve(Long responsableId, AsyncCallback<Boolean> async);

    void getElevesEtablissementParID(String codeRne, String eleveId, AsyncCallback<EleveData> async);

    /**
     * classeIds is serialized as a list of Long values; an empty list is still sent as a valid
     * argument.
     */
    void getListeMefsDtoParEtablissementParFiliereParClasse(
          final String etablissementId,
          final List<Long> classeIds,
          AsyncCallback<List<MefData>> async
    );
}
