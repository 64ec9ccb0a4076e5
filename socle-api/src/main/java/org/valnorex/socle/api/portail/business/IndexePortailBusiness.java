package org.valnorex.socle.api.portail.business;

import org.valnorex.socle.api.recherche.business.RechercheBusiness;

/**
 * Index des contenus du portail, interrogé par le service de recherche.
 */
public interface IndexePortailBusiness extends RechercheBusiness {
}
