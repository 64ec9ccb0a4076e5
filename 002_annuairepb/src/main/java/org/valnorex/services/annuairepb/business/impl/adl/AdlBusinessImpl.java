/*
 * Provides the ADL business implementation, which inherits the shared business base and keeps a
 * class logger and an adapter field.
 */
package org.valnorex.services.annuairepb.business.impl.adl;

import org.valnorex.services.annuairepb.business.adl.AdlBusiness;
import org.valnorex.services.annuairepb.business.reference.Business;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.core.utils.log.Logger;

public class AdlBusinessImpl extends Business implements AdlBusiness {

    private static final Logger LOGGER = Logger.getLogger(AdlBusinessImpl.class);

    private Adapter adapter;

}
