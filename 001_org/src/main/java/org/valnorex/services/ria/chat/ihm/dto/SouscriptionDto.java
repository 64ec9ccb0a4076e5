/*
 * Received contact request, filled through setters. DemandesMediator hands it to the requests view
 * when SOUSCRIPTION_RECUE arrives. The user's answer later goes out by user id alone, through
 * VALIDER_SOUSCRIPTION or REFUSER_SOUSCRIPTION.
 */
package org.valnorex.services.ria.chat.ihm.dto;

/**
 * Demande d'ajout en contact reçue.
 */
public class SouscriptionDto
{
    private String userIdStr;

    private String nicknameStr;

    private String nomAffichageStr;


    public String getUserIdStr()
    {
        return userIdStr;
    }

    public void setUserIdStr(String userIdStr)
    {
        this.userIdStr = userIdStr;
    }

    public String getNicknameStr()
    {
        return nicknameStr;
    }

    public void setNicknameStr(String nicknameStr)
    {
        this.nicknameStr = nicknameStr;
    }

    public String getNomAffichageStr()
    {
        return nomAffichageStr;
    }

    public void setNomAffichageStr(String nomAffichageStr)
    {
        this.nomAffichageStr = nomAffichageStr;
    }
}
