package org.valnorex.socle.fmk.ria.ihm.form;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;

/**
 * Magasin de liste des listes déroulantes : un tri par défaut sur le libellé n'est pas imposé.
 *
 * @param <M> type des éléments
 */
public class ListStoreAlt<M extends ModelData> extends ListStore<M> {
}
