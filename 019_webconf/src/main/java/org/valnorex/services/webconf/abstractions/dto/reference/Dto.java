package org.valnorex.services.webconf.abstractions.dto.reference;

/**
 * Classe de base pour les DTOs
 * Attention : Utiliser cette classe uniquement pour les objets simples.
 * Utiliser des classes más spécialisées pu définir les héritages.
 *
 */
public class Dto extends org.valnorex.socle.core.dto.Dto{
}
