/*
 * Mutable holder for the request values of the teacher service, filled through setters and read
 * back through getters. It mixes String values (cleStr, anneeStr, rneStr, compteStr, mdpStr) with
 * BigInteger identifiers for the teacher, class, node and period. None of them is validated, so
 * each unset field reads back as null.
 */
package org.valnorex.services.viescolaire.service.libellule.input;

import java.math.BigInteger;

/**
 * Valeur d'entrée pour le service enseignant
 *
 */
public class ServiceEnseignantInput {

    private String cleStr;

    private BigInteger enseignantId;

    private String anneeStr;

    /**
     * rneStr is kept as text, so whatever characters the caller supplies are returned unchanged.
     */
    private String rneStr;

    private BigInteger classeId;

    /**
     * noeudId and periodeId have no default, like the other identifiers; a caller that skips their
     * setters sends null.
     */
    private BigInteger noeudId;

    private BigInteger periodeId;

    private String compteStr;

    /**
     * mdpStr is stored and returned exactly as set, with no transformation.
     */
    private String mdpStr;


    public String getCleStr() {
        return cleStr;
    }

    public void setCleStr(String cleStr) {
        this.cleStr = cleStr;
    }

    public BigInteger getEnseignantId() {
        return enseignantId;
    }

    public void setEnseignantId(BigInteger enseignantId) {
        this.enseignantId = enseignantId;
    }

    public String getAnneeStr() {
        return anneeStr;
    }

    public void setAnneeStr(String anneeStr) {
        this.anneeStr = anneeStr;
    }

    public String getRneStr() {
        return rneStr;
    }

    public void setRneStr(String rneStr) {
        this.rneStr = rneStr;
    }

    public BigInteger getClasseId() {
        return classeId;
    }

    public void setClasseId(BigInteger classeId) {
        this.classeId = classeId;
    }

    public BigInteger getNoeudId() {
        return noeudId;
    }

    public void setNoeudId(BigInteger noeudId) {
        this.noeudId = noeudId;
    }

    public BigInteger getPeriodeId() {
        return periodeId;
    }

    public void setPeriodeId(BigInteger periodeId) {
        this.periodeId = periodeId;
    }

    public String getCompteStr() {
        return compteStr;
    }

    public void setCompteStr(String compteStr) {
        this.compteStr = compteStr;
    }

    public String getMdpStr() {
        return mdpStr;
    }

    public void setMdpStr(String mdpStr) {
        this.mdpStr = mdpStr;
    }
}
