/*
 * Id and label pair for a demande type; both constructors delegate to BaseIdLabelDto without
 * adding state.
 */
package org.valnorex.services.ria.admin.api.dto.demande;

import org.valnorex.services.ria.admin.api.dto.BaseIdLabelDto;

public class TypeDemande extends BaseIdLabelDto {
    private static final long serialVersionUID = 1L;

    public TypeDemande() {
    }

    public TypeDemande(String id, String label) {
        super(id, label);
    }
}
