/*
 * Carries the data of one incident request: a PersonneDto, five string fields (user id,
 * description, priority, service id and problem), and the available services both as a
 * ServiceAutreDto list and as a string-to-string map. personneDto and both collections start
 * non-null, while every string field starts null. Setters store the given reference as it is, and
 * getters return the live objects, so a change made through a getter changes this DTO.
 */
package org.valnorex.services.incident.dto;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.valnorex.services.incident.dto.reference.Dto;
import org.valnorex.socle.api.admin.dto.ServiceAutreDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;

public class GestionIncidentDto extends Dto {
  private static final long serialVersionUID = -6118206313151073560L;
  
  private PersonneDto       personneDto      = new PersonneDto();
  private List<ServiceAutreDto>      serviceList      = new ArrayList<ServiceAutreDto>();
  /**
   * LinkedHashMap keeps its entries in insertion order, so a caller that fills it from a sorted
   * list gets that same order back when iterating.
   */
  private LinkedHashMap<String, String> serviceLinkedHashMap = new LinkedHashMap<String, String>();

  /**
   * All five values, ids included, are held as strings, so callers compare or parse them
   * themselves, and each one stays null until it is set.
   */
  private String utilisateurIdStr = null;
  private String descriptionStr = null;
  private String prioriteStr = null;
  private String serviceIdStr = null;
  private String problemeStr = null;
  
  public PersonneDto getPersonneDto() {
    return personneDto;
  }
  public void setPersonneDto(PersonneDto personneDto) {
    this.personneDto = personneDto;
  }
  public String getUtilisateurIdStr() {
    return utilisateurIdStr;
  }
  public void setUtilisateurIdStr(String utilisateurIdStr) {
    this.utilisateurIdStr = utilisateurIdStr;
  }
  public String getDescriptionStr() {
    return descriptionStr;
  }
  public void setDescriptionStr(String descriptionStr) {
    this.descriptionStr = descriptionStr;
  }
  public String getPrioriteStr() {
    return prioriteStr;
  }
  public void setPrioriteStr(String prioriteStr) {
    this.prioriteStr = prioriteStr;
  }
  public String getServiceIdStr() {
    return serviceIdStr;
  }
  public void setServiceIdStr(String serviceIdStr) {
    this.serviceIdStr = serviceIdStr;
  }
  public String getProblemeStr() {
    return problemeStr;
  }
  public void setProblemeStr(String problemeStr) {
    this.problemeStr = problemeStr;
  }
  public List<ServiceAutreDto> getServiceList() {
    return serviceList;
  }
  public void setServiceList(List<ServiceAutreDto> serviceList) {
    this.serviceList = serviceList;
  }
  public LinkedHashMap<String, String> getServiceLinkedHashMap() {
    return serviceLinkedHashMap;
  }
  public void setServiceLinkedHashMap(
          LinkedHashMap<String, String> serviceLinkedHashMap) {
    this.serviceLinkedHashMap = serviceLinkedHashMap;
  }
  
  
}
