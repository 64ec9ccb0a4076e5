/*
 * Declares four export operations, one per account population (pupils, teachers, parents,
 * education staff), each returning a list of its own export DTO. Every method declares both
 * ServiceFonctionnelleException and ServiceTechniqueException.
 */
package org.valnorex.socle.api.annuaire.business;

import java.util.Date;
import java.util.List;

import org.valnorex.socle.api.annuaire.dto.ExportEleveDto;
import org.valnorex.socle.api.annuaire.dto.ExportEnseignantDto;
import org.valnorex.socle.api.annuaire.dto.ExportParentDto;
import org.valnorex.socle.api.annuaire.dto.ExportPersEducDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier des exports de comptes.
 */
public interface ExportBusiness {

    /**
     * The class list and the two Boolean wrappers pass through as given, so null values reach the
     * implementation.
     */
    List<ExportEleveDto> exportEleveDto(Long etablissementId, List<Long> classeList, Boolean statusBln, Boolean compteAffBln) throws ServiceFonctionnelleException, ServiceTechniqueException;

    List<ExportEnseignantDto> exportEnseignantDto(Long etablissementId, List<Long> classeList, Boolean statusBln, Boolean compteAffBln) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Adds a Date for activation codes after the same four arguments as the pupil and teacher
     * exports.
     */
    List<ExportParentDto> exportParentDto(Long etablissementId, List<Long> classeList, Boolean statusBln, Boolean compteAffBln, Date dateCodeActivationDate) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Takes no class list, unlike the other three exports, only the establishment and the two
     * Boolean filters.
     */
    List<ExportPersEducDto> exportPersEducDto(Long etablissementId, Boolean statusBln, Boolean compteAffBln) throws ServiceFonctionnelleException, ServiceTechniqueException;

}
