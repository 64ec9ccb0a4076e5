package org.valnorex.socle.api.recherche.business;

import java.util.List;

import org.valnorex.socle.api.recherche.dto.recherche.CritereRechercheDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Recherche de contenus dans l'index du portail.
 */
public interface RechercheBusiness {

    /**
     * @param critereRechercheDto termes, auteur et espaces visés
     * @param locationStr type de contenu visé : "location_&lt;type&gt;", "location_tout_type" pour tous
     * @param rechercherTousTermesBln vrai : tous les termes doivent figurer ; faux : l'un d'eux suffit
     * @param surlignerResultatBln vrai : les termes trouvés sont entourés d'un span de style styleCssStr
     * @param nbElementsMaximumInt nombre maximum de résultats
     * @param styleCssStr classe CSS du surlignage
     * @return les contenus trouvés (ResultatRechercheDto), les plus récents d'abord
     */
    List<Object> recherche(CritereRechercheDto critereRechercheDto, String locationStr,
                           boolean rechercherTousTermesBln, boolean surlignerResultatBln,
                           int nbElementsMaximumInt, String styleCssStr)
            throws ServiceTechniqueException, ServiceFonctionnelleException;
}
