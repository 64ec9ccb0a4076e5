/*
 * Transfer object that holds the same three values as AdlMessage under other names (idLg,
 * dateCreation and valeurStr), with the same defaults: id -1, a null date and empty text.
 */
package org.valnorex.services.incident.dto.adl;

import java.sql.Timestamp;

import org.valnorex.services.incident.dto.reference.Dto;

public class AdlMessageDto extends Dto {

  private long idLg = -1;

  private java.sql.Timestamp dateCreation = null;

  private String valeurStr = "";

  public long getIdLg() {
    return idLg;
  }

  public void setIdLg(long id) {
    this.idLg = id;
  }

  public java.sql.Timestamp getDateCreation() {
    return dateCreation;
  }

  public void setDateCreation(java.sql.Timestamp date) {
    this.dateCreation = date;
  }

  public String getValeurStr() {
    return valeurStr;
  }

  public void setValeurStr(String str) {
    this.valeurStr = str;
  }

}
