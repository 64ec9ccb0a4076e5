/*
 * Holds one journal row as a GXT property map, so a grid can read its fields by key; each getter
 * and setter pair reads or writes one key.
 */
package org.valnorex.services.ria.admin.ihm.modules.pilotage.journal.view.components;

import com.extjs.gxt.ui.client.data.BaseModel;

/**
 * Classe représentant une ligne du tableau du journal
 * 
 */
public class JournalData extends BaseModel {

    private static final long serialVersionUID = 6350178555456212965L;

    /**
     * Leaves every key unset, so each getter returns null until the matching setter runs.
     */
    public JournalData() {
    }


    /**
     * The type is stored under the key "name", not "type"; anything reading this row must use the
     * keys "name", "date", "resume" and "desc".
     */
    public JournalData(String typeStr,String resumeStr,String dateStr,String descriptionStr) {
        set("name", typeStr);
        set("date", dateStr);
        set("resume", resumeStr);
        set("desc", descriptionStr);
    }

    public String getTypeStr() {
        return (String) get("name");
    }

    public String getDateStr() {
        return (String) get("date");
    }

    public String getResumeStr() {
        return (String) get("resume");
    }


    public void setTypeStr(String typeStr) {
        set("name", typeStr);
    }

    public void setDateStr(String dateStr) {
        set("date",dateStr);
    }

    public void setResumeStr(String resumeStr) {
        set("resume",resumeStr);
    }

    public String getDescriptionStr(){
        return (String) get("desc");
    }

    public void setDescriptionStr(String descriptionStr) {
        set("desc",descriptionStr);
    }

}
