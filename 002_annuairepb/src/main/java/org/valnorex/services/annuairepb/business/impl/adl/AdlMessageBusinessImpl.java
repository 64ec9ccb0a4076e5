/*
 * Provides the ADL message business implementation, inheriting the shared business base; its
 * adapter is supplied from outside through a setter.
 */
package org.valnorex.services.annuairepb.business.impl.adl;

import org.valnorex.services.annuairepb.business.adl.AdlMessageBusiness;
import org.valnorex.services.annuairepb.business.reference.Business;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.core.utils.log.Logger;

public class AdlMessageBusinessImpl extends Business implements AdlMessageBusiness {

    private static final Logger LOGGER = Logger.getLogger(AdlMessageBusinessImpl.class);

    private Adapter adapter;

    /**
     * Stores the given adapter and replaces any earlier one; null is accepted and kept as is.
     */
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }
}
