/*
 * Holds one stored message: its numeric id, creation timestamp and text, read and written only
 * through plain accessors. A new instance has id -1, no creation time and empty text until set.
 */
package org.valnorex.services.webservices.dao.pojo.adl;

import java.sql.Timestamp;

import org.valnorex.services.webservices.dao.reference.Pojo;

public class AdlMessage extends Pojo
{
   /**
      * serialVersionUID
      */
   private static final long serialVersionUID = 7959993796614594700L;

   /**
      * MessageID
      */
   private long messageID = -1L;
   
   /**
    * Stays null until set; nothing here stamps the creation time.
    */
   private Timestamp dateCreat= null;
   
   /**
    * Defaults to an empty string rather than null.
    */
   private String messageValue="";

   public long getMessageID()
      {
         return messageID;
      }

   public void setMessageID(long messageID)
      {
         this.messageID = messageID;
      }

   public Timestamp getDateCreat()
   {
     return dateCreat;
   }

   public void setDateCreat(Timestamp dateCreat)
   {
     this.dateCreat = dateCreat;
   }

   public String getMessageValue()
   {
     return messageValue;
   }

   public void setMessageValue(String messageValue)
   {
     this.messageValue = messageValue;
   }
}
