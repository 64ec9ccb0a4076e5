/*
 * Holds one partnership between two establishments: the requesting one, the target one, its
 * creator id, its creation date, its state and its own id.
 */
package org.valnorex.socle.api.admin.dto;

import java.util.Date;

import org.valnorex.socle.api.admin.dto.reference.Dto;

/**
 * DTO PartenariatDto.
 */
public class PartenariatDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** demandeur etab id */
	private Long demandeurEtabId;

	/**
	 * demandeurEtabId and cibleEtabId are separate Long ids; nothing prevents them from naming the
	 * same establishment.
	 */
	public Long getDemandeurEtabId() {
		return demandeurEtabId;
	}

	public void setDemandeurEtabId(Long demandeurEtabId) {
		this.demandeurEtabId = demandeurEtabId;
	}

	/** createur id */
	private Long createurId;

	public Long getCreateurId() {
		return createurId;
	}

	public void setCreateurId(Long createurId) {
		this.createurId = createurId;
	}

	/** creation date */
	private Date creationDate;

	/**
	 * The Date is kept by reference, not copied.
	 */
	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	/** etat partenariat */
	private long etatPartenariat;

	/**
	 * etatPartenariat is a primitive long, so a new partnership reads state 0 while the other ids
	 * read null.
	 */
	public long getEtatPartenariat() {
		return etatPartenariat;
	}

	public void setEtatPartenariat(long etatPartenariat) {
		this.etatPartenariat = etatPartenariat;
	}

	/** partenariat id */
	private Long partenariatId;

	public Long getPartenariatId() {
		return partenariatId;
	}

	public void setPartenariatId(Long partenariatId) {
		this.partenariatId = partenariatId;
	}

	/** cible etab id */
	private Long cibleEtabId;

	public Long getCibleEtabId() {
		return cibleEtabId;
	}

	public void setCibleEtabId(Long cibleEtabId) {
		this.cibleEtabId = cibleEtabId;
	}
}
