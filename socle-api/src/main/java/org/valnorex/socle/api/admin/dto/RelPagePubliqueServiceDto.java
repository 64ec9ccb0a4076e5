package org.valnorex.socle.api.admin.dto;

import org.valnorex.socle.api.admin.dto.reference.Dto;

/**
 * DTO RelPagePubliqueServiceDto : service affiché sur la page publique d'un établissement.
 */
public class RelPagePubliqueServiceDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** page publique */
	private Long pagePubliqueId;

	/**
	 * Link between a public page and a service, both given by Long id and null until set.
	 */
	public Long getPagePubliqueId() {
		return pagePubliqueId;
	}

	public void setPagePubliqueId(Long pagePubliqueId) {
		this.pagePubliqueId = pagePubliqueId;
	}

	/** service */
	private Long serviceId;

	public Long getServiceId() {
		return serviceId;
	}

	public void setServiceId(Long serviceId) {
		this.serviceId = serviceId;
	}
}
