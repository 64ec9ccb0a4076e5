/*
 * Id and label pair for a demande reception channel; both constructors only delegate to
 * BaseIdLabelDto and add nothing.
 */
package org.valnorex.services.ria.admin.api.dto.demande;

import org.valnorex.services.ria.admin.api.dto.BaseIdLabelDto;

public class MoyenReceptionDemande extends BaseIdLabelDto {
    private static final long serialVersionUID = 1L;

    public MoyenReceptionDemande() {
    }

    public MoyenReceptionDemande(String id, String label) {
        super(id, label);
    }
}
