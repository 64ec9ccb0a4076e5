/*
 * Persistence object for one message: a numeric id, a creation timestamp and a text value, exposed
 * through getters and setters that the AdlMessageDaoImpl statements read and fill.
 */
package org.valnorex.services.incident.dao.pojo.adl;

import java.sql.Timestamp;

import org.valnorex.services.incident.dao.reference.Pojo;

public class AdlMessage extends Pojo {

  private static final long serialVersionUID = 7959993796614594700L;

  public long getMessageID() {
    return messageID;
  }

  public void setMessageID(long messageIDLg) {
    this.messageID = messageIDLg;
  }

  public java.sql.Timestamp getDateCreat() {
    return dateCreat;
  }

  public void setDateCreat(java.sql.Timestamp dateCreatDateuts) {
    this.dateCreat = dateCreatDateuts;
  }

  public String getMessageValue() {
    return messageValue;
  }

  public void setMessageValue(String messageValueStr) {
    this.messageValue = messageValueStr;
  }

  /**
   * The id defaults to -1 until it is set, the date to null, and messageValue to the empty string
   * rather than null.
   */
  private long messageID = -1;

  private java.sql.Timestamp dateCreat = null;

  private String messageValue = "";

}
