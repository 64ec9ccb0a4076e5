package org.valnorex.services.ressources.dto.ressources;

/**
 * One reservation occurrence. It adds the refusal text to the common reservation fields.
 */
public class ReservationSimpleDto extends ReservationDto {

    /** Serial Version UID*/
    private static final long serialVersionUID = 432692280613307204L;

    /**
     * Defaults to an empty string, so a reservation with no refusal still returns a non-null text.
     */
    private String refusStr = new String();

    /**
     * @return Retourne refusStr.
     */
    public String getRefusStr() {
        return refusStr;
    }
    /**
     * @param refusStr refusStr à définir.
     */
    public void setRefusStr(String refusStr) {
        this.refusStr = refusStr;
    }
}
