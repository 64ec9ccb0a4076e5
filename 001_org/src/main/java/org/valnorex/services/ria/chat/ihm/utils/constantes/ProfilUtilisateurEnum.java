/*
 * Maps user profile codes to display labels. Each constant pairs a code with a label read from
 * ConstantesProvider at class initialization, and getLibelleForConstante looks up the label for a
 * given code.
 */
package org.valnorex.services.ria.chat.ihm.utils.constantes;

import org.valnorex.services.ria.chat.ihm.constantes.ConstantesProvider;

public enum ProfilUtilisateurEnum {
    profil_eleve(ConstantesProvider.getConstantes().profilEleve(),"ELEVE"),
    profil_enseignant(ConstantesProvider.getConstantes().profilEnseignant(),"ENSEIGNANT"),
    profil_invite(ConstantesProvider.getConstantes().profilInvite(),"INVITE"),
    profil_parent(ConstantesProvider.getConstantes().profilParent(),"PERSONNE_REL_ELEVE"),
    profil_personnel(ConstantesProvider.getConstantes().profilPersonnel(),"PERSONNEL_NON_ENSEIGNANT");

    private String libelleStr;
    private String constanteStr;

    private ProfilUtilisateurEnum(String libelleStr,String constanteStr) {
        this.libelleStr = libelleStr;
        this.constanteStr = constanteStr;
    }

    /**
     * Scans the constants in declared order and returns the label of the first one whose code
     * equals the argument exactly, case included. For example, PERSONNE_REL_ELEVE gives
     * profil_parent's label, while null or eleve returns null.
     */
    public static String getLibelleForConstante(String constante){
        if (constante!=null){
            for (ProfilUtilisateurEnum profilUtilisateurEnum : values()){
                if (constante.equals(profilUtilisateurEnum.getConstanteStr())){
                    return profilUtilisateurEnum.getLibelleStr();
                }
            }
        }
        return null;
    }

    public String getLibelleStr() {
        return libelleStr;
    }

    /**
     * Setters change the shared constant for every user. A code set through setConstanteStr is the
     * one getLibelleForConstante matches from then on.
     */
    public void setLibelleStr(String libelleStr) {
        this.libelleStr = libelleStr;
    }

    public String getConstanteStr() {
        return constanteStr;
    }

    public void setConstanteStr(String constanteStr) {
        this.constanteStr = constanteStr;
    }
}
