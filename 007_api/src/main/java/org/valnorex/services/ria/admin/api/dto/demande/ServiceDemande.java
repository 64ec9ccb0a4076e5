/*
 * Id and label pair for the service of a demande; both constructors just delegate to
 * BaseIdLabelDto.
 */
package org.valnorex.services.ria.admin.api.dto.demande;

import org.valnorex.services.ria.admin.api.dto.BaseIdLabelDto;

public class ServiceDemande extends BaseIdLabelDto {
    private static final long serialVersionUID = 1L;

    public ServiceDemande() {
    }

    public ServiceDemande(String id, String label) {
        super(id, label);
    }
}
