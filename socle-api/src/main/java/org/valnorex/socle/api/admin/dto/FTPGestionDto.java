package org.valnorex.socle.api.admin.dto;

import java.util.List;

/**
 * DTO FTPGestionDto : paramétrage du service FTP d'un établissement et ses serveurs.
 */
public class FTPGestionDto extends AccesGestionServiceDto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** serveurs FTP de l'établissement */
	private List<ServeurFTPDto> serveurFtpList;

	/**
	 * Returns the stored list itself, not a copy, so changes made by the caller show in this DTO;
	 * null until set.
	 */
	public List<ServeurFTPDto> getServeurFtpList() {
		return serveurFtpList;
	}

	public void setServeurFtpList(List<ServeurFTPDto> serveurFtpList) {
		this.serveurFtpList = serveurFtpList;
	}
}
