/*
 * Wraps an id and a label as GXT model properties under the keys "id" and "name", readable by key
 * or through the typed accessors, and printed by toString.
 */
package org.valnorex.services.ria.chat.api.dto;

import com.extjs.gxt.ui.client.data.BaseModel;

import java.io.Serializable;

public class BaseIdLabelDto extends BaseModel implements Serializable
{
    private static final long serialVersionUID = 2749514805577393902L;

    /**
     * Constructeur
     */
    public BaseIdLabelDto()
    {
    }

    /**
     * Constructeur
     *
     * @param id id
     * @param libelle libellé
     */
    public BaseIdLabelDto(String id, String libelle)
    {
       set("id",id);
       set("name",libelle);
    }

    public String getId()
    {
      return get("id");
    }
     
    public void setId(String id)
    {
      set("id",id);
    }
    
    /**
     * The label is stored under "name", not "label", so code that reads the property by key must
     * use "name".
     */
    public String getLabel()
    {
      return get("name");
    }
     
    public void setLabel(String libelle)
    {
       set("name",libelle);
    }

    @Override
    public String toString()
    {
      // Falls back to the id when no label is set: id "12" with a null label prints "12", and with
      // both null it prints "null".
      if ( get("name") == null)
      {
        return String.valueOf(get("id"));
      }
      else
      {
          return get("name");
      }
    }

}
