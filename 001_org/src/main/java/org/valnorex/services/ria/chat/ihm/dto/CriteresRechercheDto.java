/*
 * Carries the values of a contact search as a plain bean: every criterion is a string except the
 * establishment id, and there is no validation, default or logic, so each field stays null until
 * its setter runs. ChatCommand forwards the same instance unchanged. It goes as the body of a
 * contact search to the chat proxy, and as the criteria of the profile, filière and function list
 * requests to the rights proxy, together with the connected user's id and type. Callers therefore
 * decide which fields matter for each request; nothing here ties one field to another.
 */
package org.valnorex.services.ria.chat.ihm.dto;

/**
 * Critères d'une recherche de contacts (annuaire ou carnet d'adresses).
 */
public class CriteresRechercheDto
{
    /**
     * A free string; nothing in this class limits it to a set of values.
     */
    private String typeRechercheStr;

    private String motClefStr;

    /**
     * The only non-string criterion; as a Long rather than a long it can be null, which is also
     * its value before its setter is called.
     */
    private Long etablissementSelectionneId;

    private String profilSelectionneStr;

    private String typeGroupeSelectionneStr;

    private String fonctionSelectionneeStr;

    private String niveauSelectionneStr;

    private String dossierSelectionneStr;

    private String codePorteurStr;

    private String roleStr;


    public String getTypeRechercheStr()
    {
        return typeRechercheStr;
    }

    public void setTypeRechercheStr(String typeRechercheStr)
    {
        this.typeRechercheStr = typeRechercheStr;
    }

    public String getMotClefStr()
    {
        return motClefStr;
    }

    public void setMotClefStr(String motClefStr)
    {
        this.motClefStr = motClefStr;
    }

    public Long getEtablissementSelectionneId()
    {
        return etablissementSelectionneId;
    }

    public void setEtablissementSelectionneId(Long etablissementSelectionneId)
    {
        this.etablissementSelectionneId = etablissementSelectionneId;
    }

    public String getProfilSelectionneStr()
    {
        return profilSelectionneStr;
    }

    public void setProfilSelectionneStr(String profilSelectionneStr)
    {
        this.profilSelectionneStr = profilSelectionneStr;
    }

    public String getTypeGroupeSelectionneStr()
    {
        return typeGroupeSelectionneStr;
    }

    public void setTypeGroupeSelectionneStr(String typeGroupeSelectionneStr)
    {
        this.typeGroupeSelectionneStr = typeGroupeSelectionneStr;
    }

    public String getFonctionSelectionneeStr()
    {
        return fonctionSelectionneeStr;
    }

    public void setFonctionSelectionneeStr(String fonctionSelectionneeStr)
    {
        this.fonctionSelectionneeStr = fonctionSelectionneeStr;
    }

    public String getNiveauSelectionneStr()
    {
        return niveauSelectionneStr;
    }

    public void setNiveauSelectionneStr(String niveauSelectionneStr)
    {
        this.niveauSelectionneStr = niveauSelectionneStr;
    }

    public String getDossierSelectionneStr()
    {
        return dossierSelectionneStr;
    }

    public void setDossierSelectionneStr(String dossierSelectionneStr)
    {
        this.dossierSelectionneStr = dossierSelectionneStr;
    }

    public String getCodePorteurStr()
    {
        return codePorteurStr;
    }

    public void setCodePorteurStr(String codePorteurStr)
    {
        this.codePorteurStr = codePorteurStr;
    }

    public String getRoleStr()
    {
        return roleStr;
    }

    public void setRoleStr(String roleStr)
    {
        this.roleStr = roleStr;
    }
}
