/*
 * Wraps a web service stub for a notes service so callers get student, teacher and grade data as
 * maps, arrays or DTOs. Every public data method reaches the stub through getWsBindingStub, which
 * builds it lazily from the locator, so setWsLocator or setWsBindingStub must run before the first
 * call. Each answer is checked for an "erreur" key, and functional failures surface as
 * ServiceFonctionnelleException. Anything else thrown along the way, including cast and null
 * errors, is logged and rewrapped as ServiceTechniqueException. getNotesEnseignantDto and
 * getListeEleve go further, turning rows into DTOs through parseNote and parseEleve.
 */
package org.valnorex.services.viescolaire.service.libellule.impl;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.rpc.ServiceException;

import org.valnorex.services.viescolaire.business.impl.ServiceBusinessImpl;
import org.valnorex.services.viescolaire.dto.libellule.ClasseLibelluleDto;
import org.valnorex.services.viescolaire.dto.libellule.ControleLibelluleDto;
import org.valnorex.services.viescolaire.dto.libellule.EleveLibelluleDto;
import org.valnorex.services.viescolaire.dto.libellule.FiltreEnseignantDto;
import org.valnorex.services.viescolaire.dto.libellule.NotesEnseignantDto;
import org.valnorex.services.viescolaire.service.libellule.LibelluleService;
import org.valnorex.services.viescolaire.service.libellule.axis.Ws_notesBindingStub;
import org.valnorex.services.viescolaire.service.libellule.axis.Ws_notesService;
import org.valnorex.services.viescolaire.service.libellule.input.ServiceEleveInput;
import org.valnorex.services.viescolaire.service.libellule.input.ServiceEnseignantInput;
import org.valnorex.services.viescolaire.service.reference.Service;
import org.valnorex.services.viescolaire.utils.ConstantesLibellule;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Inherits from Service and fulfils LibelluleService, holding just the stub and locator pair
 * below, shared by every method.
 */
public class LibelluleServiceImpl extends Service implements LibelluleService {

  private final static Logger LOGGER =
  Logger.getLogger(ServiceBusinessImpl.class);
  
  /**
   * Cached client for the web service. It stays null until a lazy initialisation succeeds, and
   * while it is null getWsBindingStub tries again on the next call.
   */
  private Ws_notesBindingStub wsBindingStub;
  /**
   * Factory for the stub. It must be injected before getWsBindingStub is first needed, otherwise
   * initWSBindingStub fails with a NullPointerException.
   */
  private Ws_notesService wsLocator;

  /**
   * Fetches one student's details. The returned map is passed through unchanged unless it carries
   * an "erreur" entry, whose text becomes the message of a functional exception.
   */
  public HashMap<String, Object> getInfoEleve(
          ServiceEleveInput serviceEleveInput
  ) throws ServiceTechniqueException,
          ServiceFonctionnelleException {
    try {
      Object object = getWsBindingStub().get_apprenant_informations(
              serviceEleveInput.getCleStr(),
              serviceEleveInput.getEleveId().toString()
      );
      // Unchecked cast: a non-map result raises ClassCastException, which the generic catch turns
      // into a technical exception, while a null result is returned as null.
      HashMap<String, Object> resultMap = (HashMap) object;
      if (resultMap != null && resultMap.containsKey("erreur")) {
        throw new ServiceFonctionnelleException(
                "ERREUR_GET_APPRENANT_INFORMATIONS",
                (String) resultMap.get("erreur")
        );
      }
      return resultMap;
    } catch (ServiceFonctionnelleException sfe) {
      // Functional errors are logged at info level only and rethrown as they are, so the generic
      // catch below does not rewrap them.
      LOGGER.info(sfe.getErrorCode() + ": " + sfe.getMessage());
      throw sfe;
    } catch (Exception e) {
      // Any other failure, such as a remote fault, a null stub or a bad cast, is logged with its
      // stack trace and wrapped as a technical exception.
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Returns the evaluation periods of one student and accepts two answer shapes: a ready array of
   * maps, or a map keyed by position.
   */
  public Map<String, Object>[] getPeriodesEleve(
          ServiceEleveInput serviceEleveInput
  ) throws ServiceTechniqueException,
          ServiceFonctionnelleException {
    try {
      Object object = getWsBindingStub().get_apprenant_periodes_evaluations(
              serviceEleveInput.getCleStr(),
              serviceEleveInput.getEleveId().toString()
      );
      // An array answer is returned directly, so the error check and conversion below apply only
      // to map answers.
      if (object != null && object.getClass().isArray()) {
        return (HashMap[]) object;
      }
      // A null answer passes the error check but then fails on size(), which ends as a technical
      // exception.
      Map<Integer, Object> resultMap = (Map) object;
      if (resultMap != null && resultMap.containsKey("erreur")) {
        throw new ServiceFonctionnelleException(
                "ERREUR_GET_APPRENANT_PERIODES_EVALUATIONS",
                (String) resultMap.get("erreur")
        );
      }
      // Copies entries by integer key from 0 to size-1, so {0: A, 1: B} becomes [A, B]. Keys
      // outside that range, or keys that are not Integer, leave null slots.
      Map<String, Object>[] resultTable = new HashMap[resultMap.size()];
      for (int i = 0; i < resultMap.size(); i++) {
        resultTable[i] = (Map) resultMap.get(i);
      }
      return resultTable;
    } catch (ServiceFonctionnelleException sfe) {
      LOGGER.info(sfe.getErrorCode() + ": " + sfe.getMessage());
      throw sfe;
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Fetches a student's marks for one period and forwards the coefficient, calculation mode and
   * control date display flags unchanged to the service. Error handling matches getInfoEleve.
   */
  public HashMap<String, Object> getNoteEleve(
          ServiceEleveInput serviceEleveInput
  ) throws ServiceTechniqueException,
          ServiceFonctionnelleException {
    try {
      Object object = getWsBindingStub().get_apprenant_notes_pour_periode(
              serviceEleveInput.getCleStr(),
              serviceEleveInput.getEleveId().toString(),
              serviceEleveInput.getPeriodeId(),
              serviceEleveInput.getAffCoeff(),
              serviceEleveInput.getAffModeCalcul(),
              serviceEleveInput.getAffDateControle()
      );
      HashMap<String, Object> resultMap = (HashMap) object;
      if (resultMap != null && resultMap.containsKey("erreur")) {
        throw new ServiceFonctionnelleException(
                "ERREUR_GET_APPRENANT_INFORMATIONS",
                (String) resultMap.get("erreur")
        );
      }
      return resultMap;
    } catch (ServiceFonctionnelleException sfe) {
      LOGGER.info(sfe.getErrorCode() + ": " + sfe.getMessage());
      throw sfe;
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Resolves a teacher identifier; the key, account and password are passed straight to the remote
   * call.
   */
  public HashMap<String, Object> getEnseignantId(
          ServiceEnseignantInput serviceEnseignantInput
  ) throws ServiceTechniqueException,
          ServiceFonctionnelleException {
    try {
      Object object = getWsBindingStub().get_enseignant_id(
              serviceEnseignantInput.getCleStr(),
              serviceEnseignantInput.getCompteStr(),
              serviceEnseignantInput.getMdpStr()
      );
      HashMap<String, Object> resultMap = (HashMap) object;
      if (resultMap != null && resultMap.containsKey("erreur")) {
        throw new ServiceFonctionnelleException(
                "ERREUR_GET_ENSEIGNANT_ID",
                (String) resultMap.get("erreur")
        );
      }
      return resultMap;
    } catch (ServiceFonctionnelleException sfe) {
      LOGGER.info(sfe.getErrorCode() + ": " + sfe.getMessage());
      throw sfe;
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Lists a teacher's establishments. Unlike the student methods, a non-array answer never counts
   * as success: a map with "erreur" gives its text, and any other map or null gives
   * CODE_ERREUR_WS_KO.
   */
  public HashMap<String, Object>[] getEtabEnseignantList(
          ServiceEnseignantInput serviceEnseignantInput
  ) throws ServiceTechniqueException, ServiceFonctionnelleException {
    try {
      Object object = getWsBindingStub().get_enseignant_liste_uai_elementaire(
              serviceEnseignantInput.getCleStr(),
              serviceEnseignantInput.getEnseignantId()
      );
      if (object != null && object.getClass().isArray()) {
        return (HashMap[]) object;
      }
      HashMap<String, Object> resultMap = (HashMap) object;
      if (resultMap != null && resultMap.containsKey("erreur")) {
        throw new ServiceFonctionnelleException(
                "ERREUR_GET_ENSEIGNANT_LISTE_UAI_ELEMENTAIRE",
                (String) resultMap.get("erreur")
        );
      }
      // Reached for null or an error-free map, both of which count as an unexpected answer.
      throw new ServiceFonctionnelleException(
              "ERREUR_GET_ENSEIGNANT_LISTE_UAI_ELEMENTAIRE",
              "CODE_ERREUR_WS_KO"
      );
    } catch (ServiceFonctionnelleException sfe) {
      LOGGER.info(sfe.getErrorCode() + ": " + sfe.getMessage());
      throw sfe;
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Follows the same answer-shape rules as getEtabEnseignantList, here for all evaluation periods
   * of the teacher in the establishment given by getRneStr.
   */
  public HashMap<String, Object>[] getInfoEtabEnseignant(
          ServiceEnseignantInput serviceEnseignantInput
  ) throws ServiceTechniqueException, ServiceFonctionnelleException {
    try {
      Object object = getWsBindingStub()
              .get_enseignant_toute_liste_periode_evaluation(
                      serviceEnseignantInput.getCleStr(),
                      serviceEnseignantInput.getEnseignantId(),
                      serviceEnseignantInput.getRneStr()
              );
      if (object != null && object.getClass().isArray()) {
        return (HashMap[]) object;
      }
      HashMap<String, Object> resultMap = (HashMap) object;
      if (resultMap != null && resultMap.containsKey("erreur")) {
        throw new ServiceFonctionnelleException(
                "ERREUR_GET_ENSEIGNANT_TOUTE_LISTE_PERIODE_EVALUATION",
                (String) resultMap.get("erreur")
        );
      }
      throw new ServiceFonctionnelleException(
              "ERREUR_GET_ENSEIGNANT_TOUTE_LISTE_PERIODE_EVALUATION",
              "CODE_ERREUR_WS_KO"
      );
    } catch (ServiceFonctionnelleException sfe) {
      LOGGER.info(sfe.getErrorCode() + ": " + sfe.getMessage());
      throw sfe;
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Builds one list of per-student note DTOs for each filter, calling the service once per filter
   * with that filter's establishment, class, node and period identifiers.
   */
  public List<List<NotesEnseignantDto>> getNotesEnseignantDto(
          List<FiltreEnseignantDto> filtresEnseignantDto,
          String cleStr
  ) throws ServiceTechniqueException, ServiceFonctionnelleException {
    try {
      // Liste des différentes périodes de notes qui s'affichent sur la vue
      List<List<NotesEnseignantDto>> periodesListe = new ArrayList<>();

      // Parcours de la liste des périodes
      for (FiltreEnseignantDto filtre : filtresEnseignantDto) {

        String rneStr = filtre.getEtablissementDto().getRneStr().toString();
        String classeLibelluleDtoIdStr = filtre.getClasseLibelluleDto()
                                               .getIdStr();
        String noeudEnseignantDtoStr = filtre.getNoeudEnseignantDto()
                                             .getIdNoeudStr();
        String periodeDtoIdStr = filtre.getPeriodeDto()
                                       .getIdStr();
        // The three identifiers are parsed with new BigInteger, so a null or non-numeric id throws
        // before the call and ends as a technical exception.
        Object objectPreCast = getWsBindingStub().get_enseignant_notes(
                cleStr,
                rneStr,
                new BigInteger(classeLibelluleDtoIdStr),
                new BigInteger(noeudEnseignantDtoStr),
                new BigInteger(periodeDtoIdStr)
        );
        // Résulat de WS de CLassic array type
        if (objectPreCast != null && objectPreCast instanceof Object[]) {
          Object[] object = (Object[]) objectPreCast;

          // Groups rows by student id: the first row for a student becomes the DTO, and later rows
          // only add their single control. For rows (12, c1), (15, c2), (12, c3) the result holds
          // two DTOs, 12 with c1 and c3 and 15 with c2. Because this is a HashMap, students do not
          // come out in row order.
          Map<String, NotesEnseignantDto> eleveNotesMap = new HashMap<>();
          // Parcours de map contenant les différentes métadonnées liées à une note (ex: controle, eleve, enseignant,...)
          for (Object noteElem : object) {
            Map<String, String> noteMap = (Map) noteElem;
            NotesEnseignantDto noteCourante = parseNote(noteMap, filtre);

            // On fait le groupement par apprenant
            if (eleveNotesMap.containsKey(noteCourante.getIdEleve())) {
              // on ajoute que la notation
              eleveNotesMap.get(noteCourante.getIdEleve())
                           .getControleLibelluleDtoList()
                           .add(noteCourante.getControleLibelluleDtoList()
                                            .get(0));
            }
            else {
              // nouvel apprenant
              eleveNotesMap.put(noteCourante.getIdEleve(), noteCourante);
            }
          }
          // A copy of the grouped values is added, so each array answer adds exactly one list,
          // which is empty for an empty array.
          periodesListe.add(new ArrayList<>(eleveNotesMap.values()));

        }
        else if (objectPreCast != null && objectPreCast instanceof HashMap) {
          HashMap<String, String> object = (HashMap) objectPreCast;
          if (object.containsKey("erreur")) {
            // Only an error text equal, ignoring case, to this fixed message aborts the whole
            // method and discards the lists built for earlier filters; other errors are just
            // logged.
            if ("Pas de r\ufffdsultat".equalsIgnoreCase(
                    object.get("erreur"))) {
              throw new ServiceFonctionnelleException(
                      "ERREUR_GET_ENSEIGNANT_NOTES",
                      object.get("erreur")
              );
            }
            else {
              // In this branch, and for a map without "erreur", nothing is added for the filter,
              // so result positions then stop matching filter positions.
              LOGGER.warn(object.get("erreur"));
            }
          }
        }
        else {
          // The key is printed as *** so that it does not reach the log.
          String messageErreur = String.format(
                  "format de retour inconnu pour get_enseignant_notes(***, %s, %s, %s, %s)",
                  rneStr,
                  classeLibelluleDtoIdStr,
                  noeudEnseignantDtoStr,
                  periodeDtoIdStr
          );
          LOGGER.error(messageErreur);

          // Null or any other result type stops processing with a generic failure code.
          throw new ServiceFonctionnelleException(
                  "ERREUR_GET_ENSEIGNANT_NOTES",
                  "CODE_ERREUR_WS_KO"
          );
        }

      } // FIN DE LA BOUCLE for (FiltreEnseignantDto filtre :
      // filtresEnseignantDto)

      return periodesListe;

    } catch (ServiceFonctionnelleException sfe) {
      LOGGER.info(sfe.getErrorCode() + ": " + sfe.getMessage());
      throw sfe;
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Construit la note d'un élève à partir d'une ligne de retour du WS
   */
  private NotesEnseignantDto parseNote(
          Map<String, String> noteMap,
          FiltreEnseignantDto filtre
  ) {
    // Each row yields a note DTO holding exactly one control, and getNotesEnseignantDto relies on
    // this when it copies get(0) into an existing student.
    ClasseLibelluleDto classeLibelluleDto = filtre.getClasseLibelluleDto();

    // representation d'un controle
    ControleLibelluleDto controleLibelluleDto = new ControleLibelluleDto();
    // Class fields come from the filter, not from the row, so every control built for one filter
    // shares the same class.
    controleLibelluleDto.setIdClasseLg(classeLibelluleDto.getIdStr());
    controleLibelluleDto.setCodeClassStr(classeLibelluleDto.getCodeStr());
    controleLibelluleDto.setLibelleClasseStr(classeLibelluleDto.getLibelleStr());
    // Row values are read under the ConstantesLibellule keys, and a key missing from the row
    // leaves the field null.
    controleLibelluleDto.setDateStr(
            noteMap.get(ConstantesLibellule.GET_ENSEIGNANT_LIBELLE_DATE)
    );
    controleLibelluleDto.setCoefStr(
            noteMap.get(ConstantesLibellule.GET_ENSEIGNANT_COEF_CTRL)
    );
    controleLibelluleDto.setNoteEleveStr(
            noteMap.get(ConstantesLibellule.GET_ENSEIGNANT_NOTE)
    );
    controleLibelluleDto.setMotifAbsenceStr(
            noteMap.get(ConstantesLibellule.GET_ENSEIGNANT_MOTIF_ABSENCE)
    );
    controleLibelluleDto.setEvaluationStr(
            noteMap.get(ConstantesLibellule.GET_ENSEIGNANT_EVALUATION_LIBELLEE)
    );

    NotesEnseignantDto noteDeLeleve = new NotesEnseignantDto();
    noteDeLeleve.getControleLibelluleDtoList()
                .add(controleLibelluleDto);
    noteDeLeleve.setClasseDto(classeLibelluleDto);
    noteDeLeleve.setPeriodeDto(filtre.getPeriodeDto());
    noteDeLeleve.setNomEleveStr(
            noteMap.get(ConstantesLibellule.GET_ENSEIGNANT_NOM_ELEVE)
    );
    noteDeLeleve.setPrenomEleveStr(
            noteMap.get(ConstantesLibellule.GET_ENSEIGNANT_PRENOM_ELEVE)
    );
    // This id is the grouping key used by the caller, so rows with a null id all merge into one
    // entry.
    noteDeLeleve.setIdEleve(
            noteMap.get(ConstantesLibellule.GET_ENSEIGNANT_ID_ELEVE)
    );

    return noteDeLeleve;
  }

  /**
   * recupere la liste des élèves d'un parent
   *
   * @return List<EleveLibelluleDto> liste des enfants
   */

  public List<EleveLibelluleDto> getListeEleve(
          String idParent,
          String cleStr
  ) throws ServiceTechniqueException {

    try {
      // Unlike the other calls, the answer is cast straight to an array of maps. An error map or
      // null then makes the cast or the length check fail, which surfaces as a technical
      // exception, and no functional exception is raised here.
      Object resultObject = getWsBindingStub().get_liste_apprenants(
              cleStr,
              idParent
      );
      Map<String, String>[] resultMap = (Map<String, String>[]) resultObject;

      List<EleveLibelluleDto> elevesDuParentListe = new ArrayList<>();

      // Builds one DTO per row, in the order the service returned them.
      for (int i = 0; i < resultMap.length; i++) {
        elevesDuParentListe.add(parseEleve(resultMap[i]));
      }
      return elevesDuParentListe;

    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Construit un élève à partir d'une ligne de retour du WS
   *
   * @return EleveLibelluleDto
   */
  private EleveLibelluleDto parseEleve(Map<String, String> eleveData) {
    EleveLibelluleDto eleveLibelluleDto = new EleveLibelluleDto();
    eleveLibelluleDto.setIdStr(eleveData.get(ConstantesLibellule.GET_LISTE_ELEVE_ID_ELEVE));
    // Joins last and first name with a space, and a missing part appears as the text null: name A
    // with no first name gives "A null".
    eleveLibelluleDto.setNomPrenomStr(
            eleveData.get(ConstantesLibellule.GET_LISTE_ELEVE_NOM) +
                    " " +
                    eleveData.get(ConstantesLibellule.GET_LISTE_ELEVE_PRENOM)
    );
    return eleveLibelluleDto;
  }

  /**
   * Obtains the port from the locator. If that fails with ServiceException the error is only
   * logged and the stub keeps its previous value, which is null on the lazy path, so callers later
   * fail with a NullPointerException wrapped as a technical exception.
   */
  public void initWSBindingStub() {
    try {
      setWsBindingStub((Ws_notesBindingStub) wsLocator.getWs_notesPort());
    } catch (ServiceException serviceException) {
      LOGGER.error(
              "Erreur lors de l'initialisation",
              serviceException
      );
    }
  }

  /**
   * Lazy accessor used by every remote call; while the stub is null, each call retries
   * initialisation.
   */
  public Ws_notesBindingStub getWsBindingStub() {
    if (wsBindingStub == null) {
      initWSBindingStub();
    }
    return wsBindingStub;
  }

  /**
   * Lets a caller supply a ready stub, which bypasses the locator entirely.
   */
  public void setWsBindingStub(Ws_notesBindingStub wsBindingStub) {
    this.wsBindingStub = wsBindingStub;
  }

  public void setWsLocator(Ws_notesService wsLocator) {
    this.wsLocator = wsLocator;
  }

  public Ws_notesService getWsLocator() {
    return wsLocator;
  }

}
