/*
 * Old and new name of a contact category, sent as the body of MODIFIER_GROUPE to the chat proxy's
 * group change; both names start as null and nothing checks them.
 */
package org.valnorex.services.ria.chat.ihm.dto;

/**
 * Renommage d'une catégorie de contacts.
 */
public class ModificationGroupeDto
{
    private String ancienNomStr;

    private String nouveauNomStr;


    public String getAncienNomStr()
    {
        return ancienNomStr;
    }

    public void setAncienNomStr(String ancienNomStr)
    {
        this.ancienNomStr = ancienNomStr;
    }

    public String getNouveauNomStr()
    {
        return nouveauNomStr;
    }

    public void setNouveauNomStr(String nouveauNomStr)
    {
        this.nouveauNomStr = nouveauNomStr;
    }
}
