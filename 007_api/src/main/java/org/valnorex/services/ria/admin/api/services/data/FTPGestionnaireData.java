/*
 * Extends the manager access data with a list of FTP servers, held in a plain field that stays
 * null until setServeurFtpList is called.
 */
package org.valnorex.services.ria.admin.api.services.data;

import java.io.Serializable;
import java.util.List;

public class FTPGestionnaireData extends AccesGestionnaireData implements
    Serializable {
  private static final long serialVersionUID = -7630810148987351885L;
  private List<ServeurFTPData> serveurFtpList;

  public List<ServeurFTPData> getServeurFtpList() {
    return serveurFtpList;
  }

  public void setServeurFtpList(List<ServeurFTPData> serveurFtpList) {
    this.serveurFtpList = serveurFtpList;
  }

}
