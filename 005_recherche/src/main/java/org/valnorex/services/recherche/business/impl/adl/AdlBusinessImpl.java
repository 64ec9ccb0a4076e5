/*
 * Implementation of AdlBusiness built on the application Business base; it declares only a logger
 * and a private Adapter field.
 */
package org.valnorex.services.recherche.business.impl.adl;

import org.valnorex.services.recherche.business.adl.AdlBusiness;
import org.valnorex.services.recherche.business.reference.Business;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.core.utils.log.Logger;

public class AdlBusinessImpl extends Business implements AdlBusiness {

  /** Le logger */
  private static final Logger LOGGER = Logger.getLogger(AdlBusinessImpl.class);

  private Adapter adapter;

}
