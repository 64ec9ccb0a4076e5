package org.valnorex.services.ressources.dto.ressources;

import org.valnorex.services.ressources.dto.reference.Dto;
import org.valnorex.services.ressources.utils.ConstantesRessources;

/**
 * Classe décrivant les différents états possibles pour une demande
 */
public class EtatDto extends Dto {

    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = 666819827983581368L;
    /**
     * Null until it is set, and then every isXxx test below returns false.
     */
    private Long      idLng;
    /**
     * Defaults to an empty string, so a label read before it is set is not null.
     */
    private String    libelleStr = new String();

    /**
     * Retourne true si l'état courant correspond à un état "demandé"
     */
    public Boolean isDemande() {
        // Compares the constant against the id, so a null id gives false instead of throwing.
        return ConstantesRessources.ETAT_DEMANDE.equals(idLng);
    }

    /**
     * Retourne true si l'état courant correspond à un état "accepté"
     */
    public Boolean isAccepte() {
        return ConstantesRessources.ETAT_ACCEPTE.equals(idLng);
    }

    /**
     * Retourne true si l'état courant correspond à un état
     * "accepté partiellement"
     */
    public Boolean isAcceptePartiellement() {
        return ConstantesRessources.ETAT_ACCEPTE_PARTIELLEMENT.equals(idLng);
    }

    /**
     * Retourne true si l'état courant correspond à un état "refusé"
     */
    public Boolean isRefuse() {
        return ConstantesRessources.ETAT_REFUSE.equals(idLng);
    }

    /**
     * Retourne true si l'état courant correspond à un état "annulé"
     */
    public Boolean isAnnule() {
        return ConstantesRessources.ETAT_ANNULE.equals(idLng);
    }

    /**
     * @return Retourne idLng.
     */
    public Long getIdLng() {
        return idLng;
    }
    /**
     * @param idLng idLng à définir.
     */
    public void setIdLng(Long idLng) {
        this.idLng = idLng;
    }
    /**
     * @return Retourne libelleStr.
     */
    public String getLibelleStr() {
        return libelleStr;
    }
    /**
     * @param libelleStr libelleStr à définir.
     */
    public void setLibelleStr(String libelleStr) {
        this.libelleStr = libelleStr;
    }
}
