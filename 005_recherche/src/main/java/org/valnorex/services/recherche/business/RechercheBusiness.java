package org.valnorex.services.recherche.business;

import java.util.List;

import org.valnorex.socle.api.recherche.dto.recherche.CritereRechercheDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Interface de la classe de gestion des recherches de contenu.
 * <p/>
 */
public interface RechercheBusiness {

  /**
   * Methode de recherche
   *
   * @param pCritereRechercheDto       Objet contenant les critères de la recherche
   * @param pLocation                  Location pour la recherche
   * @param pRechercherTousTermesBln   true ou false pour une recherche sur tous les termes saisis
   * @param pSurlignerResultatBln      true ou false pour un surlignage dans les résultats
   * @param pNbElementsMaximumInt      Nombre d'éléments maximun attendus
   * @param pStyleCssSurlignageResultat Style CSS pour le surlignage
   * @return - La liste des objets résultats de la recherche
   */
  List<Object> recherche(CritereRechercheDto pCritereRechercheDto,
                         String pLocation,
                         boolean pRechercherTousTermesBln,
                         boolean pSurlignerResultatBln,
                         int pNbElementsMaximumInt,
                         String pStyleCssSurlignageResultat)
          throws ServiceTechniqueException, ServiceFonctionnelleException;
}
