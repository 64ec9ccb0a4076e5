/*
 * Turns one map from the Libellule feed into a ClasseLibelluleDto holding the division code and
 * label. It is a static-only utility, and the private constructor blocks instances.
 */
package org.valnorex.services.viescolaire.service.libellule.output;

import java.util.HashMap;

import org.valnorex.services.viescolaire.dto.libellule.ClasseLibelluleDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Extraction des données de base d'une classe du flux Libellule
 * 
 */
public final class ClasseLibelluleOutput {

    /**
     * These are the keys read from the source map; a key that is absent leaves the matching DTO
     * field untouched.
     */
    public static final String CODE_DIVISION = "code_division";

    public static final String LIBELLE_DIVISION = "libelle_division";

    private ClasseLibelluleOutput() {
    }

    public static ClasseLibelluleDto extractClasseLibelluleDto(HashMap<String, Object> source)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        // Any runtime failure, such as a null map or a value that is not a String, is rethrown as
        // ServiceTechniqueException with the original as cause.
        try {
            ClasseLibelluleDto classeLibelluleDto = new ClasseLibelluleDto();
            // Testing containsKey rather than null means a key mapped to null still calls the
            // setter, passing null.
            if (source.containsKey(CODE_DIVISION)) {
                classeLibelluleDto.setCodeStr((String) source.get(CODE_DIVISION));
            }
            if (source.containsKey(LIBELLE_DIVISION)) {
                classeLibelluleDto.setLibelleStr((String) source.get(LIBELLE_DIVISION));
            }
            return classeLibelluleDto;
        } catch (Exception e) {
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }
}
