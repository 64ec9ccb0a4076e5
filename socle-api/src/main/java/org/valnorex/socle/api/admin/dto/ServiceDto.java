/*
 * Holds a service's identifier and state, both as free text with no validation, in a serializable
 * bean. Either may be null until its setter is called.
 */
package org.valnorex.socle.api.admin.dto;

import org.valnorex.socle.api.admin.dto.reference.Dto;

/**
 * DTO ServiceDto.
 */
public class ServiceDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** etat */
	private String etat;

	public String getEtat() {
		return etat;
	}

	public void setEtat(String etat) {
		this.etat = etat;
	}

	/** service id */
	private String serviceId;

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
}
