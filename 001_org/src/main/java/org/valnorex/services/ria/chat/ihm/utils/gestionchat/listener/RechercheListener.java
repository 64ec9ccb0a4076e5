package org.valnorex.services.ria.chat.ihm.utils.gestionchat.listener;

import com.dorlador.emite.xep.search.client.SearchResultItem;

import java.util.List;

/**
 * Ecoute les résultats d'une recherche de contacts.
 */
public interface RechercheListener
{
    /**
     * The whole result set of one search arrives in a single call.
     */
    void onResultatsRecus(List<SearchResultItem> resultats);
}
