/*
 * Converts period maps of the Libellule feed into PeriodeDto in two shapes. extractPeriodeDto
 * reads the plain id_periode and libelle_periode keys and is called by NoteEleveOutput.
 * extractPeriodeNoeudDto reads the evaluation-period keys plus the division code and label, and
 * NoeudEnseignantOutput calls it for each entry of a node's periode_evaluation array. Both wrap
 * any failure in ServiceTechniqueException.
 */
package org.valnorex.services.viescolaire.service.libellule.output;

import java.util.HashMap;
import java.util.Map;

import org.valnorex.services.viescolaire.dto.libellule.PeriodeDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Extraction des informations de période du flux Libellule
 *
 */
public final class PeriodeOutput {

    public static final String ID_PERIODE = "id_periode";
    public static final String LIBELLE_PERIODE = "libelle_periode";
    public static final String ID_PERIODE_EVALUATION = "id_periode_evaluation";
    public static final String ID_LIBELLE_PERIODE_EVALUATION = "id_libelle_periode_evaluation";
    public static final String LIBELLE_PERIODE_EVALUATION = "libelle_periode_evaluation";
    /**
     * These hold the same strings as the ClasseLibelluleOutput constants, but changing one set
     * does not change the other.
     */
    public static final String CODE_DIVISION = "code_division";
    public static final String LIBELLE_DIVISION = "libelle_division";

    private PeriodeOutput() {
    }

    /**
     * Takes any Map, unlike the HashMap-only variant below. A missing key leaves the field unset,
     * and a null map fails on containsKey, which is wrapped as ServiceTechniqueException.
     */
    public static PeriodeDto extractPeriodeDto(Map<String, Object> source)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            PeriodeDto periodeDto = new PeriodeDto();
            if (source.containsKey(ID_PERIODE)) {
                periodeDto.setIdStr((String) source.get(ID_PERIODE));
            }            if (source.containsKey(LIBELLE_PERIODE)) {
                periodeDto.setLibelleStr((String) source.get(LIBELLE_PERIODE));
            }
            return periodeDto;
        } catch (Exception e) {
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Both methods fill idStr and libelleStr, but from different keys: this one reads
     * id_periode_evaluation and libelle_periode_evaluation, so passing a plain period map leaves
     * both fields unset rather than failing.
     */
    public static PeriodeDto extractPeriodeNoeudDto (HashMap<String, Object> source)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            PeriodeDto periodeDto = new PeriodeDto();
            if (source.containsKey(ID_PERIODE_EVALUATION)) {
                periodeDto.setIdStr((String) source.get(ID_PERIODE_EVALUATION));
            }
            if (source.containsKey(LIBELLE_PERIODE_EVALUATION)) {
                periodeDto.setLibelleStr((String) source.get(LIBELLE_PERIODE_EVALUATION));
            }
            // Unlike extractPeriodeDto, this variant also copies the division label and code when
            // their keys are present.
            if (source.containsKey(LIBELLE_DIVISION)) {
                periodeDto.setLibelleDivision((String) source.get(LIBELLE_DIVISION));
            }
            if (source.containsKey(CODE_DIVISION)) {
                periodeDto.setCodeDivisionStr((String) source.get(CODE_DIVISION));
            }
            return periodeDto;
        } catch (Exception e) {
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }
}
