/*
 * Fixed set of secret questions, each pairing its displayed wording with an active flag, both set
 * in the constructor and read through getters.
 */
package org.valnorex.socle.core.utils.constantes;

/**
 * Questions secrètes proposées pour retrouver son mot de passe ; seules les actives sont offertes.
 */
public enum QuestionsSecretesEnum {

    /**
     * All four constants are built with actif true, so isActif filters none of them out.
     */
    NOM_JEUNE_FILLE_MERE("Quel est le nom de jeune fille de votre mère ?", true),
    VILLE_NAISSANCE("Dans quelle ville êtes-vous né(e) ?", true),
    PREMIER_ANIMAL("Quel était le nom de votre premier animal ?", true),
    PREMIERE_ECOLE("Quel était le nom de votre première école ?", true);

    private final String libelleStr;
    private final boolean actif;

    private QuestionsSecretesEnum(String libelleStr, boolean actif) {
        this.libelleStr = libelleStr;
        this.actif = actif;
    }

    public String getLibelleStr() {
        return libelleStr;
    }

    public boolean isActif() {
        return actif;
    }
}
