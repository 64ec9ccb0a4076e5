/*
 * Places the shared DTO base in this package with its own serialVersionUID.
 */
package org.valnorex.services.webservices.dto;

public class Dto
 extends org.valnorex.socle.core.dto.Dto
{
  /** serialVersionUID */
  private static final long serialVersionUID = 1L;
}
