/*
 * Reads and writes an establishment's two audience-measurement values through one read statement
 * and one write statement. The colonne criterion, set to identifiant or collectivite, chooses
 * which value is touched.
 */
package org.valnorex.socle.api.admin.business.impl;

import org.valnorex.socle.api.admin.business.XitiBusiness;
import org.valnorex.socle.api.portail.business.impl.PortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Identifiants de mesure d'audience d'un établissement (site et collectivité), gardés avec l'établissement.
 */
public class XitiBusinessImpl extends PortailBusiness implements XitiBusiness {

    public Long getIdentifiantXitiParEtablissement(Long etablissementId) throws ServiceTechniqueException {
        // The identifier and collectivity methods differ only in the colonne value. Supporting
        // another column means passing a new colonne value that both statements handle.
        return objet("annuaire.getXiti", criteres("etablissementId", etablissementId, "colonne", "identifiant"));
    }

    public Long getCollectiviteXitiParEtablissement(Long etablissementId) throws ServiceTechniqueException {
        return objet("annuaire.getXiti", criteres("etablissementId", etablissementId, "colonne", "collectivite"));
    }

    public void majIdentifiantXitiParEtablissement(Long etablissementId, Long identifiantXiti) throws ServiceTechniqueException {
        // The new value travels under the key valeur, next to the establishment id and the column
        // name.
        maj("annuaire.majXiti", criteres("etablissementId", etablissementId, "colonne", "identifiant", "valeur", identifiantXiti));
    }

    public void majCollectiviteXitiParEtablissement(Long etablissementId, Long collectiviteXiti) throws ServiceTechniqueException {
        maj("annuaire.majXiti", criteres("etablissementId", etablissementId, "colonne", "collectivite", "valeur", collectiviteXiti));
    }
}
