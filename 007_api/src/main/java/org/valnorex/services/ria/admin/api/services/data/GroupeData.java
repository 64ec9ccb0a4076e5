/*
 * Declares a GXT BaseModel with no typed accessors, so any data it carries sits in the inherited
 * property map.
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseModel;

public class GroupeData extends BaseModel {
    private static final long serialVersionUID = 1L;
}
