/*
 * Builds the grades of one period for a student. The periode map becomes a PeriodeDto through
 * PeriodeOutput.extractPeriodeDto, and each element of the matiere array becomes a MatiereEleveDto
 * appended to the DTO's list.
 */
package org.valnorex.services.viescolaire.service.libellule.output;

import java.util.HashMap;

import org.valnorex.services.viescolaire.dto.libellule.NoteEleveDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Extraction des résultats pour une période pour l'onglet "Notes Elève"
 *
 */
public final class NoteEleveOutput {

    public static final String PERIODE = "periode";
    public static final String MATIERE = "matiere";

    private NoteEleveOutput() {
    }

    public static NoteEleveDto extractNoteEleveDto(HashMap<String, Object> source)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            NoteEleveDto noteEleveDto = new NoteEleveDto();
            if (source.containsKey(PERIODE)) {
                // The periode value is cast to HashMap; a null value reaches extractPeriodeDto and
                // fails there on containsKey.
                noteEleveDto.setPeriodeDto(PeriodeOutput.extractPeriodeDto((HashMap<String, Object>) source.get(PERIODE)));
            }
            // No null or isArray test is made here, so a present but null matiere value throws
            // NullPointerException on length, which is rewrapped as ServiceTechniqueException.
            if (source.containsKey(MATIERE)){
                    HashMap<String,Object>[] matiereMap = (HashMap<String,Object>[])source.get(MATIERE);
                    for (int i = 0 ; i < matiereMap.length ; ++i){
                        // Entries are appended to the list returned by getMatiereEleveDtoList, so
                        // that getter must hand back a live, non-null list. A failing entry aborts
                        // the whole period.
                        noteEleveDto.getMatiereEleveDtoList().add(MatiereEleveOutput.extractMatiereEleveDto(matiereMap[i]));
                    }
            }
            return noteEleveDto;
        } catch (Exception e) {
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }
}
