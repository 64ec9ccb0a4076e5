/*
 * Lists the four moves a pager can make between pages.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.lister.model.dto;

public enum PagingDirection {
	PREVIOUS, NEXT, FIRST, LAST
}
