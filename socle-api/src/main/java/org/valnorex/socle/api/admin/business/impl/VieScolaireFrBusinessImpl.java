/*
 * Finds the application code for Vie Scolaire.fr by reading configuration: first the key prefixed
 * with the carrier code, then the bare key. It throws a functional exception when neither key is
 * set. configAppli has to be injected through the setter before any lookup, or the first read
 * fails on a null field.
 */
package org.valnorex.socle.api.admin.business.impl;

import org.valnorex.socle.api.admin.business.VieScolaireFrBusiness;
import org.valnorex.socle.core.business.Business;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.config.ConfigAppli;

/**
 * Connecteur Vie Scolaire.fr : code de l'application ENT chez Vie Scolaire.fr, paramètre
 * CODE_APPLICATION_VIESCOLAIREFR (une valeur par porteur : "P1.CODE_APPLICATION_VIESCOLAIREFR").
 */
public class VieScolaireFrBusinessImpl extends Business implements VieScolaireFrBusiness {

    private ConfigAppli configAppli;

    public String getCodeApplicationVieScolaireFr(String codePorteurStr)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // A null carrier code builds the key "null.CODE_APPLICATION_VIESCOLAIREFR". That key is
        // usually absent, so the lookup then falls back to the shared key.
        String codeStr = configAppli.getProprieteStr(codePorteurStr + ".CODE_APPLICATION_VIESCOLAIREFR");
        codeStr = codeStr != null ? codeStr : configAppli.getProprieteStr("CODE_APPLICATION_VIESCOLAIREFR");
        // Only null counts as missing. An empty string read from configuration is returned as the
        // code.
        if (codeStr == null) {
            throw new ServiceFonctionnelleException("CODE_APPLICATION_VIESCOLAIREFR",
                    "Aucun code d'application Vie Scolaire.fr pour le porteur " + codePorteurStr);
        }
        return codeStr;
    }

    public void setConfigAppli(ConfigAppli configAppli) {
        this.configAppli = configAppli;
    }
}
