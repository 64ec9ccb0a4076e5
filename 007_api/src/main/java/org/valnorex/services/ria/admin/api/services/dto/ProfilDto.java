/*
 * Profile type that adds only a serial version to its base class, so all of its state comes from
 * that base.
 */
package org.valnorex.services.ria.admin.api.services.dto;

import java.io.Serializable;

import org.valnorex.services.ria.admin.api.dto.BaseIdLabelDto;

/**
 * DTO représentant un profil
 *
 */
public class ProfilDto extends BaseIdLabelDto implements Serializable {

    private static final long serialVersionUID = 5249587196086057762L;

}
