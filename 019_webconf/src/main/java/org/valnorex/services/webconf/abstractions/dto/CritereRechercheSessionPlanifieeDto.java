/*
 * Holds the search criteria for planned sessions and is the argument type of
 * WebconfServices.getSessionPlanifieesDtoListParCritere. It carries an optional creator id, an
 * optional invited-user id and a list of establishment ids, and each is read and written through a
 * plain accessor pair.
 */
package org.valnorex.services.webconf.abstractions.dto;

import java.util.List;

import org.valnorex.services.webconf.abstractions.dto.reference.Dto;

public class CritereRechercheSessionPlanifieeDto extends Dto {

    private static final long serialVersionUID = -2569350044776501703L;

    /**
     * Null means no creator id has been set; nothing in this class fills it in.
     */
    private Long    utilisateurCreateurId       = null;

    private Long    utilisateurInviteId         = null;

    /**
     * Left uninitialised, so it stays null until setEtablissementIdList is called; the setter
     * keeps the caller's list object itself.
     */
    private        List<Long> etablissementIdList;

    /**
     * Obtenir l'utilisateur créateur de la salon.
     */
    public Long getUtilisateurCreateurId()
    {
        return utilisateurCreateurId;
    }

    /**
     * Définir l'utilisateur créateur du salon.
     */
    public void setUtilisateurCreateurId(Long utilisateurCreateurId)
    {
        this.utilisateurCreateurId = utilisateurCreateurId;
    }

    /**
     * Obtenir un des utilisateurs invités du salon.
     */
    public Long getUtilisateurInviteId()
    {
        return utilisateurInviteId;
    }

    /**
     * définir un des utilisateurs invités du salon.
     */
    public void setUtilisateurInviteId(Long utilisateurInviteId)
    {
        this.utilisateurInviteId = utilisateurInviteId;
    }

    public void setEtablissementIdList( List<Long> etablissementIdList )
    {
        this.etablissementIdList = etablissementIdList;
    }

    public List<Long> getEtablissementIdList()
    {
        return etablissementIdList;
    }
}
