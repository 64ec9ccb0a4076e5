/*
 * Wraps an admin profile as a GXT BaseModel with a "name" label and an "id" key, and toString
 * shows the label.
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseModel;

public class ProfilAdminBeanModel extends BaseModel
{
    private static final long serialVersionUID = -1490667164737891792L;

    /**
     * Starts with an empty name and id 0, so toString returns "" rather than "null".
     */
    public ProfilAdminBeanModel()
    {
        set("name", "");
        set("id", 0);
    }

    /**
     * Stores clefInt as a String under "id", while setClefInt and the default constructor store an
     * Integer, so readers of "id" must handle both types.
     */
    public ProfilAdminBeanModel(String profilAdminStr, String clefInt)
    {
        set("name", profilAdminStr);
        set("id", clefInt);
    }

    public void setProfilAdminStr(String label) {
        set("name", label);
    }

    public void setClefInt(Integer label) {
        set("id", label);
    }

    public String toString() {
        if (this==null) return "null";
        // A missing name yields the four-letter string "null", not a null reference.
        if (get("name")==null) return "null";
        return (String) get("name");
    }

}
