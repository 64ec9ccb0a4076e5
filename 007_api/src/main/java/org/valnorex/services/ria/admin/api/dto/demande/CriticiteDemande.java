/*
 * Id and label pair for a request criticality; it adds nothing to BaseIdLabelDto, which receives
 * both values.
 */
package org.valnorex.services.ria.admin.api.dto.demande;

import org.valnorex.services.ria.admin.api.dto.BaseIdLabelDto;

public class CriticiteDemande extends BaseIdLabelDto {
    private static final long serialVersionUID = 1L;

    public CriticiteDemande() {
    }

    public CriticiteDemande(String id, String label) {
        super(id, label);
    }
}
