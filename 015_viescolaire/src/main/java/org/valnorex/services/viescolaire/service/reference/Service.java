/*
 * Declares an empty public class that has no fields or methods.
 */
package org.valnorex.services.viescolaire.service.reference;

public class Service {
}
