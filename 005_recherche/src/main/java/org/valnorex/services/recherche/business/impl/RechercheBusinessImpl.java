/*
 * Implements RechercheBusiness by forwarding every argument unchanged to the IndexePortailBusiness
 * set through setApiRechercheBusiness and returning its list as is. The method adds only logging
 * and exception normalising: functional and technical exceptions pass through with their type
 * intact, and any other Exception becomes a ServiceTechniqueException.
 */
package org.valnorex.services.recherche.business.impl;

import java.util.List;

import org.valnorex.services.recherche.business.RechercheBusiness;
import org.valnorex.socle.api.portail.business.IndexePortailBusiness;
import org.valnorex.socle.api.recherche.dto.recherche.CritereRechercheDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RechercheBusinessImpl implements RechercheBusiness {

  private static final Logger LOGGER =
          LoggerFactory.getLogger(RechercheBusinessImpl.class);

  private IndexePortailBusiness apiRechercheBusiness;

  @SuppressWarnings({"unchecked"})
  public List<Object> recherche(CritereRechercheDto pCritereRechercheDto,
                          String pLocation,
                          boolean pRechercherTousTermesBln,
                          boolean pSurlignerResultatBln,
                          int pNbElementsMaximumInt,
                          String pStyleCssSurlignageResultat)
          throws ServiceTechniqueException, ServiceFonctionnelleException {
    LOGGER.debug("Entree dans la methode");

    try {
      // If the delegate was never set, the NullPointerException lands in the generic catch below
      // and reaches the caller as a ServiceTechniqueException, so setApiRechercheBusiness must run
      // before the first search.
      return apiRechercheBusiness.recherche(pCritereRechercheDto,
              pLocation,
              pRechercherTousTermesBln,
              pSurlignerResultatBln,
              pNbElementsMaximumInt,
              pStyleCssSurlignageResultat);


    } catch (ServiceFonctionnelleException sfe) {
      // Functional errors are logged at info level with the message only, no stack trace, and
      // rethrown as the same object.
      LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e) {
      // Unexpected exceptions are logged with their stack trace and wrapped, keeping the original
      // as the cause and reusing its message.
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }


  public void setApiRechercheBusiness(IndexePortailBusiness apiRechercheBusiness) {
    this.apiRechercheBusiness = apiRechercheBusiness;
  }


}
