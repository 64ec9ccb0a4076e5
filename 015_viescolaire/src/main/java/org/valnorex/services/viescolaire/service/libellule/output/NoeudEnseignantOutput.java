/*
 * Builds a NoeudEnseignantDto from one teaching-node map of the Libellule feed. Node fields go
 * straight onto the DTO, and the three ensemble_eleve fields are gathered into a nested
 * ClasseLibelluleDto. The periode_evaluation array is converted entry by entry through
 * PeriodeOutput.extractPeriodeNoeudDto. Any failure surfaces as a ServiceTechniqueException; when
 * it comes from PeriodeOutput, it is nested one level deeper because the catch here wraps the
 * exception already thrown there.
 */
package org.valnorex.services.viescolaire.service.libellule.output;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.valnorex.services.viescolaire.dto.libellule.ClasseLibelluleDto;
import org.valnorex.services.viescolaire.dto.libellule.NoeudEnseignantDto;
import org.valnorex.services.viescolaire.dto.libellule.PeriodeDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Extraction des noeuds d'enseignement
 *
 */
public final class NoeudEnseignantOutput {

    public static final String ID_ENSEMBLE_ELEVE = "id_ensemble_eleve";
    public static final String CODE_ENSEMBLE_ELEVE = "code_ensemble_eleve";
    public static final String LIBELLE_ENSEMBLE_ELEVE = "libelle_ensemble_eleve";
    public static final String ID_NOEUD = "id_noeud";
    public static final String ID_NOEUD_PARENT = "id_noeud_parent";
    public static final String IS_NOEUD = "is_noeud";
    public static final String COEF_NOEUD = "coef_noeud";
    public static final String LIBELLE_NOEUD_INDENTE = "libelle_noeud_indente";
    public static final String ID_ENS_RESP_NOEUD = "id_ens_resp_noeud";
    public static final String LIBELLE_NOEUD_PARENT_INDENTE = "libelle_noeud_parent_indente";
    public static final String PERIODE_EVALUATION = "periode_evaluation";

    private NoeudEnseignantOutput() {
    }

    public static NoeudEnseignantDto extractNoeudEnseignantDto(HashMap<String, Object> source)
            throws ServiceTechniqueException, ServiceFonctionnelleException{
        try {
            NoeudEnseignantDto noeudEnseignantDto = new NoeudEnseignantDto();
            if (source.containsKey(ID_NOEUD)) {
                noeudEnseignantDto.setIdNoeudStr((String) source.get(ID_NOEUD));
            }
            if (source.containsKey(COEF_NOEUD)) {
                noeudEnseignantDto.setCoefNoeudStr((String) source.get(COEF_NOEUD));
            }
            if (source.containsKey(LIBELLE_NOEUD_INDENTE)) {
                noeudEnseignantDto.setLibelleNoeudStr((String) source.get(LIBELLE_NOEUD_INDENTE));
            }
            // The class DTO is always created and attached, even when none of its keys exist, so
            // the result carries an empty ClasseLibelluleDto rather than null.
            ClasseLibelluleDto classeLibelluleDto = new ClasseLibelluleDto();
            if (source.containsKey(ID_ENSEMBLE_ELEVE)) {
                classeLibelluleDto.setIdStr((String) source.get(ID_ENSEMBLE_ELEVE));
            }
            if (source.containsKey(CODE_ENSEMBLE_ELEVE)) {
                classeLibelluleDto.setCodeStr((String) source.get(CODE_ENSEMBLE_ELEVE));
            }
            if (source.containsKey(LIBELLE_ENSEMBLE_ELEVE)) {
                classeLibelluleDto.setLibelleStr((String) source.get(LIBELLE_ENSEMBLE_ELEVE));
            }
            noeudEnseignantDto.setClasseLibelluleDto(classeLibelluleDto);
            // Without the periode_evaluation key the period list is never set. With the key but a
            // null or non-array value, the list is set empty. With a value holding two maps, the
            // list holds two PeriodeDto in array order.
            if (source.containsKey(PERIODE_EVALUATION)) {
                List<PeriodeDto> periodeDtoList = new ArrayList<PeriodeDto>();
                Object object = source.get(PERIODE_EVALUATION);
                // The isArray check guards the cast, but the array's runtime type must be
                // HashMap[] or a subtype array; an Object[] holding maps still fails the cast with
                // ClassCastException.
                if (object != null && object.getClass().isArray()) {
                    HashMap<String, Object>[] periodeMap = (HashMap<String, Object>[]) source.get(PERIODE_EVALUATION);
                    // A null element makes extractPeriodeNoeudDto fail on containsKey, and that
                    // failure aborts the whole node, not just one period.
                    for (int i = 0; i < periodeMap.length; ++i) {
                        periodeDtoList.add(PeriodeOutput.extractPeriodeNoeudDto(periodeMap[i]));
                    }
                }
                noeudEnseignantDto.setPeriodeDtoList(periodeDtoList);
            }
            return noeudEnseignantDto;
        } catch (Exception e) {
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }
}
