/*
 * Holds an admin profile label and an Integer key as plain bean fields; implementing BeanModelTag
 * lets GXT wrap it as a bean model whose properties come from these getters.
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BeanModelTag;

import java.io.Serializable;

public class ProfilAdminData implements BeanModelTag, Serializable
{
    /**
     * Same value as ProfilAdminBeanModel; changing it breaks reading instances serialized earlier.
     */
    private static final long serialVersionUID = -1490667164737891792L;
    private String profilAdminStr;
    private Integer clefInt;

    public String getProfilAdminStr() {
        return profilAdminStr;
    }

    public void setProfilAdminStr(String label) {
        this.profilAdminStr = label;
    }

    public Integer getClefInt() {
        return clefInt;
    }

    public void setClefInt(Integer label) {
        this.clefInt = label;
    }



}
