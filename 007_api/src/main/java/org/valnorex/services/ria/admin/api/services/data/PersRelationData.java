/*
 * Declares an empty class with no fields, methods or state of its own.
 */
package org.valnorex.services.ria.admin.api.services.data;

public class PersRelationData
{
}
