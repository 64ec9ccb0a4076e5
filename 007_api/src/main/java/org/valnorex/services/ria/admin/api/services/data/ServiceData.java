/*
 * Stores one service row as keyed properties of a GXT tree model. The constructors and accessors
 * read and write the keys "categorie", "name", "id", "type", "etat" and "date" rather than Java
 * fields. Getters cast the stored value, so a value of another type placed under a key through a
 * direct set call throws ClassCastException on read; the id getter is the exception.
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseTreeModel;

import java.io.Serializable;
import java.util.Date;

public class ServiceData extends BaseTreeModel implements Serializable {

	    private static final long serialVersionUID = -221990540435604190L;

	    public ServiceData() {
	    }
	    
	    public ServiceData(String categorie, String name,String serviceId, String type,String etat,Date date) {
	    	set("categorie", categorie); 
	        set("name", name);
	        set("id", serviceId);
	        set("type", type);
	    	set("etat", etat); 
	        set("date", date);

	    }
	    /**
	     * Leaves "id" unset, so getServiceId returns null for objects built this way.
	     */
	    public ServiceData(String categorie, String name,String type,String etat,Date date) {
	    	set("categorie", categorie); 
	        set("name", name);
	        set("type", type);
	    	set("etat", etat); 
	        set("date", date);

	    }
	    
	    /**
	     * Sets only three keys, so getEtat and getDate return null until their setters run.
	     */
	    public ServiceData(String categorie, String name,String type) {
	    	set("categorie", categorie); 
	        set("name", name);
	        set("type", type);

	    }

	    public void setName(String name) {
	        set("name", name);
	    }

	    public String getName() {
	        return (String) get("name");
	    }
	    
	    public void setEtat(String name) {
	        set("etat", name);
	    }

	    public String getEtat() {
	        return (String) get("etat");
	    }
	    
	    public void setCategorie(String name) {
	        set("categorie", name);
	    }

	    public String getCategorie() {
	        return (String) get("categorie");
	    }
	    
	    public void setType(String name) {
	        set("type", name);
	    }

	    public String getType() {
	        return (String) get("type");
	    }

	    public void setDate(Date name) {
	        set("date", name);
	    }
	    
	    public Date getDate() {
	        return (Date) get("date");
	    }
	    
	    public void setServiceId(String serviceId) {
	        set("id", serviceId);
	    }

	    public String getServiceId() {
	    	// Uses toString instead of a cast, so an id stored as a number, e.g. 42, reads back as
	    	// "42"; an unset id yields null.
	    	return get("id")==null?null:get("id").toString();
	    }
	    
	    @Override
	    public String toString() {
	        // Returns null when no name has been set.
	        return getName();
	    }   
	   
}
