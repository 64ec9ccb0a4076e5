/*
 * Maps one subject entry of a student's grades feed into a MatiereEleveDto. NoteEleveOutput calls
 * it once for each element of the matiere array.
 */
package org.valnorex.services.viescolaire.service.libellule.output;

import java.util.HashMap;

import org.valnorex.services.viescolaire.dto.libellule.MatiereEleveDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Extraction de la matière évaluée et de ses résultats pour l'onglet "Notes Elève"
 * pour la période demandée (année/semestre/période)
 *
 */
public final class MatiereEleveOutput {

    /**
     * All four values are read as text, so the coefficient and the grade stay strings and none is
     * parsed here.
     */
    public static final String LIBELLE_MATIERE = "libelle_matiere";
    public static final String COEF_MATIERE = "coef_matiere";
    /**
     * liste_enseignants arrives as one String, not an array, and is stored as it is in
     * enseignantListStr.
     */
    public static final String LISTE_ENSEIGNANTS = "liste_enseignants";
    public static final String NOTE = "note";

    private MatiereEleveOutput() {
    }

    public static MatiereEleveDto extractMatiereEleveDto(HashMap<String, Object> source)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        // Each key is checked on its own, so a partial entry yields a partly filled DTO. A value
        // of another type throws ClassCastException, which the catch rewraps as
        // ServiceTechniqueException, and that aborts the caller's whole loop.
        try {
            MatiereEleveDto matiereEleveDto = new MatiereEleveDto();
            if (source.containsKey(LIBELLE_MATIERE)) {
                matiereEleveDto.setLibelleMatiereStr((String) source.get(LIBELLE_MATIERE));
            }            if (source.containsKey(COEF_MATIERE)) {
                matiereEleveDto.setCoefMatiereStr((String) source.get(COEF_MATIERE));
            }            if (source.containsKey(LISTE_ENSEIGNANTS)) {
                matiereEleveDto.setEnseignantListStr((String) source.get(LISTE_ENSEIGNANTS));
            }            if (source.containsKey(NOTE)) {
                matiereEleveDto.setNoteStr((String) source.get(NOTE));
            }
            return matiereEleveDto;
        } catch (Exception e) {
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }
}
