/*
 * Wraps a time of day and derives two labels from it: the hours and minutes, and an "H" label for
 * the hour before.
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseModel;

import java.sql.Time;

public class HoraireData extends BaseModel {

  public HoraireData() {
  }
  
  /**
   * For 09:30:00, Time.toString gives "09:30:00", so HEURE_LABEL is "09:30", and the hour 9 drops
   * to 8 and is padded to "H08"; 14:00:00 gives "H13". A null time throws NullPointerException.
   */
  public HoraireData(Time heure) {
    set("HEURE", heure);
    String heureStr = heure.toString();
    heureStr = heureStr.substring(0, 5);
    set("HEURE_LABEL", heureStr);
    // libelle "Hxx" construit a partir de l'heure precedente
    String heureH1Str = heureStr.substring(0, 2);
    int heureH1int = Integer.parseInt(heureH1Str);
    heureH1int--;
    String zero = "";
    if (heureH1int<10)
      zero = "0";
    heureH1Str = "H"+zero + String.valueOf(heureH1int);
    set("HEURE_LABEL_H", heureH1Str);
  }

  private static final long serialVersionUID = -4243842381286597502L;

  public String getHeureLabel() {
    String heure = (String) get("HEURE_LABEL");
    return heure;
  }

  public String getHeureLabelH() {
    String heure = (String) get("HEURE_LABEL_H");
    return heure;
  }

  /**
   * Reads the hour from the first two characters of the stored time, so 09:30:00 gives 9. This is
   * the hour itself, not the hour before as in HEURE_LABEL_H.
   */
  public int getNombreH() {
    Time heure = (Time) get("HEURE");
    String heureStr = heure.toString();
    String heureH1Str = heureStr.substring(0, 2);
    int heureH1int = Integer.parseInt(heureH1Str);
    return heureH1int;
  }
  
  
  public Time getHeure() {
    Time heure = (Time) get("HEURE");
    return heure;

  }

  /**
   * Repeats the constructor's derivation so the three properties stay consistent. Putting HEURE
   * directly through set would leave both labels stale.
   */
  public void setHeure(Time heure) {
    set("HEURE", heure);
    String heureStr = heure.toString();
    heureStr = heureStr.substring(0, 5);
    set("HEURE_LABEL", heureStr);
    String heureH1Str = heureStr.substring(0, 2);
    int heureH1int = Integer.parseInt(heureH1Str);
    heureH1int--;
    String zero = "";
    if (heureH1int<10)
      zero = "0";
    heureH1Str = "H" + zero + String.valueOf(heureH1int);
    set("HEURE_LABEL_H", heureH1Str);
  }

}
