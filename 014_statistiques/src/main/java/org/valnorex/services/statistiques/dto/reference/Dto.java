/*
 * Module base transfer object over the core Dto; StatistiquesDto extends it.
 */
package org.valnorex.services.statistiques.dto.reference;

public class Dto
        extends
        org.valnorex.socle.core.dto.Dto {

    private static final long serialVersionUID = -5496052101015714854L;


}
