/*
 * Reads the teacher identifier from one Libellule feed map and returns it as a String. The result
 * is null when id_ens is missing or mapped to null.
 */
package org.valnorex.services.viescolaire.service.libellule.output;

import java.util.HashMap;

import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Extraction de l'identifiant d'un enseignant du flux Libellule
 *
 */
public final class EnseignantIdOutput {

    public static final String ID_ENS = "id_ens";

    private EnseignantIdOutput() {
    }

    public static String extractEnseignantId(HashMap<String, Object> source)
             throws ServiceTechniqueException, ServiceFonctionnelleException{
        try {
            String enseignantId = null;
            // The value must already be a String: a number stored under id_ens makes the cast
            // fail, and the catch turns that ClassCastException into ServiceTechniqueException.
            if (source.containsKey(ID_ENS)) {
                enseignantId = (String) source.get(ID_ENS);
            }
            return enseignantId;
        } catch (Exception e) {
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }
}
