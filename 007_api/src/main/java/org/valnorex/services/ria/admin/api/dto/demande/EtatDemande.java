/*
 * Id and label pair for a demande state; both constructors only delegate to BaseIdLabelDto and add
 * no state.
 */
package org.valnorex.services.ria.admin.api.dto.demande;

import org.valnorex.services.ria.admin.api.dto.BaseIdLabelDto;

public class EtatDemande extends BaseIdLabelDto {
    private static final long serialVersionUID = 1L;

    public EtatDemande() {
    }

    public EtatDemande(String id, String label) {
        super(id, label);
    }
}
