/*
 * Links one public page to one service through their two ids, as a serializable pair of Long
 * values with plain getters and setters.
 */
package org.valnorex.services.ria.admin.api.services.dto;

import java.io.Serializable;

/**
 * Dto modifiable de RelPagePubliqueService
 *
 */
public class RelPagePubliqueServiceDto implements Serializable {

    private static final long serialVersionUID = 7293348895826909828L;

    /**
     * Both ids are null until their setters run, and no setter checks its argument.
     */
    private Long pagePubliqueId;

    private Long serviceId;

    public Long getPagePubliqueId() {
        return pagePubliqueId;
    }

    public void setPagePubliqueId(Long pagePubliqueId) {
        this.pagePubliqueId = pagePubliqueId;
    }

    public Long getServiceId() {
        return serviceId;
    }

    public void setServiceId(Long serviceId) {
        this.serviceId = serviceId;
    }

}
