/*
 * Declares an empty User class with no fields or methods.
 */
package org.valnorex.services.ria.admin.ihm.modules.login.model;

public class User {
}
