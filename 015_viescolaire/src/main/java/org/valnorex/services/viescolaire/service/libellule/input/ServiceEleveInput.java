/*
 * Mutable holder for the request values of the student evaluation service: a caller fills it
 * through its setters and the service reads them back through the getters. No setter checks or
 * converts its argument, so any field left unset reads back as null, and a null or out-of-range
 * value is passed on exactly as given.
 */
package org.valnorex.services.viescolaire.service.libellule.input;

import java.math.BigInteger;

/**
 * Valeur d'entrée pour le service évaluation élève
 *
 */
public class ServiceEleveInput {

    private String cleStr;

    /**
     * Identifiers are kept as BigInteger, so no size limit applies here and no range check is made
     * in this class.
     */
    private BigInteger eleveId;

    private String anneeStr;

    private BigInteger periodeId;

    /**
     * affCoeff, affModeCalcul and affDateControle are stored as BigInteger like the identifiers;
     * the class gives them no default.
     */
    private BigInteger affCoeff;

    private BigInteger affModeCalcul;

    private BigInteger affDateControle;

    public String getCleStr() {
        return cleStr;
    }

    public void setCleStr(String cleStr) {
        this.cleStr = cleStr;
    }

    public BigInteger getEleveId() {
        return eleveId;
    }

    public void setEleveId(BigInteger eleveId) {
        this.eleveId = eleveId;
    }

    public String getAnneeStr() {
        return anneeStr;
    }

    public void setAnneeStr(String anneeStr) {
        this.anneeStr = anneeStr;
    }

    public BigInteger getPeriodeId() {
        return periodeId;
    }

    public void setPeriodeId(BigInteger periodeId) {
        this.periodeId = periodeId;
    }

    public BigInteger getAffCoeff() {
        return affCoeff;
    }

    public void setAffCoeff(BigInteger affCoeff) {
        this.affCoeff = affCoeff;
    }

    public BigInteger getAffModeCalcul() {
        return affModeCalcul;
    }

    public void setAffModeCalcul(BigInteger affModeCalcul) {
        this.affModeCalcul = affModeCalcul;
    }

    public BigInteger getAffDateControle() {
        return affDateControle;
    }

    public void setAffDateControle(BigInteger affDateControle) {
        this.affDateControle = affDateControle;
    }
}
