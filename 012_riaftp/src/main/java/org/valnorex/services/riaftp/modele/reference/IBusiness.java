package org.valnorex.services.riaftp.modele.reference;

/**
 * Interface à implémenter pour tout services métier
 */
public interface IBusiness {
}
