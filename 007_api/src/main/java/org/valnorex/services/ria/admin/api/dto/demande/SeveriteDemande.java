/*
 * Id and label pair for a demande severity; both constructors only call BaseIdLabelDto and add no
 * fields.
 */
package org.valnorex.services.ria.admin.api.dto.demande;

import org.valnorex.services.ria.admin.api.dto.BaseIdLabelDto;

public class SeveriteDemande extends BaseIdLabelDto {
    private static final long serialVersionUID = 1L;

    public SeveriteDemande() {
    }

    public SeveriteDemande(String id, String label) {
        super(id, label);
    }
}
