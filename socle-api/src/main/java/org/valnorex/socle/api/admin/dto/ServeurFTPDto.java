/*
 * Holds the settings of one file-transfer server as a serializable bean: an id, an address, a port
 * and a connection type. All are stored and returned without validation.
 */
package org.valnorex.socle.api.admin.dto;

import org.valnorex.socle.api.admin.dto.reference.Dto;

/**
 * DTO ServeurFTPDto.
 */
public class ServeurFTPDto extends Dto {

	/** marqueur de serialisation */
	private static final long serialVersionUID = 1L;

	/** serveur id */
	private Long serveurId;

	public Long getServeurId() {
		return serveurId;
	}

	public void setServeurId(Long serveurId) {
		this.serveurId = serveurId;
	}

	/** adresse du serveur */
	private String urlFtpStr;

	/** port, en texte */
	private String portFtpStr;

	/** FTP, FTPS ou FTPES */
	private String typeConnexionFtpStr;

	public String getUrlFtpStr() {
		return urlFtpStr;
	}

	public void setUrlFtpStr(String urlFtpStr) {
		this.urlFtpStr = urlFtpStr;
	}

	/**
	 * The port is kept as text, so nothing here checks its range or format. A caller needing a
	 * number must parse it, and "21" parses while "" throws NumberFormatException.
	 */
	public String getPortFtpStr() {
		return portFtpStr;
	}

	public void setPortFtpStr(String portFtpStr) {
		this.portFtpStr = portFtpStr;
	}

	public String getTypeConnexionFtpStr() {
		return typeConnexionFtpStr;
	}

	public void setTypeConnexionFtpStr(String typeConnexionFtpStr) {
		this.typeConnexionFtpStr = typeConnexionFtpStr;
	}
}
