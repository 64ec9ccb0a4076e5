package org.valnorex.services.ressources.dto.ressources;

import java.util.Date;

import org.valnorex.services.ressources.dto.reference.Dto;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Classe décrivant une ressource d'un établissement rattaché
 * à des droits
 *
 */
public class RessourceDto extends Dto {


    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = -2202016553824221064L;

    /**
     * Used only to report a failed clone.
     */
    private static final Logger LOGGER = Logger.getLogger(RessourceDto.class);

    private Long               idLng;
    private String             libelleStr        = "";
    /**
     * Defaults to false. The out-of-service details (motif, date, hour, minute) have no meaning
     * until this is set.
     */
    private Boolean            horsService       = false;
    private String             descriptionStr    = "";
    private String             motifIndispoStr   = "";
    private Date               hsDate            = null;
    private Integer            hsHeure;
    private Integer            hsMinute;
    /**
     * Each resource starts with its own empty type. TypeRessourcesDto.clone replaces it with the
     * cloned type.
     */
    private TypeRessourcesDto  typeRessources    = new TypeRessourcesDto();
    /**
     * Defaults to 0 rather than null, so reading it never unboxes a null before a value is set.
     */
    private Integer            resaNbJourMax     = 0;

    /** Indique si la ressource est soumise à validation lors d'une réservation */
    private Boolean                validationBln    = false;

    /**
     * @return Retourne libelleStr.
     */
    public String getLibelleStr() {
        return libelleStr;
    }
    /**
     * @param description libelleStr à définir.
     */
    public void setLibelleStr(String description) {
        this.libelleStr = description;
    }
    /**
     * @return Retourne descriptionStr.
     */
    public String getDescriptionStr() {
        return descriptionStr;
    }
    /**
     * @param motif descriptionStr à définir.
     */
    public void setDescriptionStr(String motif) {
        this.descriptionStr = motif;
    }
    /**
     * @return Retourne motif de mise hs.
     */
    public String getMotifIndispoStr() {
        return motifIndispoStr;
    }
    /**
     * @param motifIndispo motif de mise hs.
     */
    public void setMotifIndispoStr(String motifIndispo) {
        this.motifIndispoStr = motifIndispo;
    }
    /**
     * @return Retourne hsDate.
     */
    public Date getHsDate() {
        return hsDate;
    }
    /**
     * @param hsFrom hsDate à définir.
     */
    public void setHsDate(Date hsFrom) {
        this.hsDate = hsFrom;
    }


    public Integer getHsHeure() {
        return hsHeure;
    }


    public void setHsHeure(Integer hsHeure) {
        this.hsHeure = hsHeure;
    }


    public Integer getHsMinute() {
        return hsMinute;
    }


    public void setHsMinute(Integer hsMinute) {
        this.hsMinute = hsMinute;
    }
    /**
     * @return Retourne resaNbJourMax.
     */
    public Integer getResaNbJourMax() {
        return resaNbJourMax;
    }
    /**
     * @param resaNbJourMax resaNbJourMax à définir.
     */
    public void setResaNbJourMax(Integer resaNbJourMax) {
        this.resaNbJourMax = resaNbJourMax;
    }

    /**
     * @return Retourne typeRessources.
     */
    public TypeRessourcesDto getTypeRessources() {
        return typeRessources;
    }


    /**
     * @param typeRessources typeRessources à définir.
     */
    public void setTypeRessources(TypeRessourcesDto typeRessources) {
        this.typeRessources = typeRessources;
    }

    @Override
    public Object clone() {

        // If the superclass clone throws, the warning is logged and null is returned, so callers
        // must handle a null result.
        RessourceDto ressourceClone = null;

        try {

            // Returns what the superclass clone produces. Fields that hold objects, such as
            // typeRessources, are not copied here.
            ressourceClone = (RessourceDto) super.clone();

        } catch (CloneNotSupportedException cnse) {
            LOGGER.warn(cnse + " a provoqu\ufffd une exception");
        }

        return ressourceClone;
    }


    public Long getIdLng() {
        return idLng;
    }


    public void setIdLng(Long idLng) {
        this.idLng = idLng;
    }


    public Boolean getHorsService() {
        return horsService;
    }


    public void setHorsService(Boolean horsService) {
        this.horsService = horsService;
    }

    /**
     * @return Retourne validationBln.
     */
    public Boolean isValidationBln() {
        return validationBln;
    }

    /**
     * @param validationBln validationBln à définir.
     */
    public void setValidationBln(Boolean validationBln) {
        this.validationBln = validationBln;
    }

}
