/*
 * Abstract export row for accounts tied to schooling. It extends ExportCompteMotPasseDto, so these
 * rows also carry account fields and a password, and adds class, filière and teaching-group labels
 * as string lists. ExportEleveDto and ExportEnseignantDto are its concrete forms.
 */
package org.valnorex.socle.api.annuaire.dto;

import java.util.List;

/**
 * Ligne d'export d'un compte rattaché à des classes, des groupes d'enseignement et des filières (élève, enseignant).
 */
public abstract class ExportScolariteDto extends ExportCompteMotPasseDto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private List<String> classeList;

    public List<String> getClasseList() {
        return classeList;
    }

    public void setClasseList(List<String> classeList) {
        this.classeList = classeList;
    }

    private List<String> filiereList;

    public List<String> getFiliereList() {
        return filiereList;
    }

    public void setFiliereList(List<String> filiereList) {
        this.filiereList = filiereList;
    }

    /**
     * The accessors are spelled groupEnseignementList, without an "e" after "group", so tools that
     * read properties by name must use that exact spelling. Like the other two lists, it is stored
     * by reference.
     */
    private List<String> groupEnseignementList;

    public List<String> getGroupEnseignementList() {
        return groupEnseignementList;
    }

    public void setGroupEnseignementList(List<String> groupEnseignementList) {
        this.groupEnseignementList = groupEnseignementList;
    }

}
