/*
 * Holds a name and a type string under the keys "name" and "type" of a GXT BaseModel; the
 * constructor and the setters write the same keys, so both paths produce the same state.
 */
package org.valnorex.services.ria.admin.api.services.dto;

import com.extjs.gxt.ui.client.data.BaseModel;

import java.io.Serializable;

public class CommunicationAccesPersDto extends BaseModel implements Serializable{
	

	
	
	public CommunicationAccesPersDto(String nomStr,String typeStr) {
	     set("name", nomStr);
	     set("type", typeStr);
	}
	public CommunicationAccesPersDto() {
	
	}
	private static final long serialVersionUID = -2652140971342905323L;
	
	public void setTypeStr(String nomStr) {
		 set("type", nomStr);
	}
	 public String getTypeStr() {
		 return (String) get("type");
	 }
	 
	 public void setName(String nomStr) {
		 set("name", nomStr);
	 }
	 public String getName() {
		 return (String) get("name");
	 } 
	 
	 
	 
	 


}
