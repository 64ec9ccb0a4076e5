/*
 * A message for the user: a key, a list of arguments for that key, and a flag that marks it as an
 * error.
 */
package org.valnorex.services.riaftp.ctrl.reference;

import java.util.ArrayList;
import java.util.List;

public class Message {

  /**
   * Defaults to an empty key and an empty argument list, so both getters return non-null values
   * unless a setter is given null.
   */
  private String cleStr = "";

  private List<String> argumentStrList = new ArrayList<String>();

  /**
   * Defaults to true, so a new message is an error unless set otherwise.
   */
  private boolean erreurBln = true;

  public String getCleStr() {
    return cleStr;
  }

  public void setCleStr(String cleStr) {
    this.cleStr = cleStr;
  }

  public List<String> getArgumentStrList() {
    return argumentStrList;
  }

  public void setArgumentStrList(List<String> argumentStrList) {
    this.argumentStrList = argumentStrList;
  }

  public boolean isErreurBln() {
    return erreurBln;
  }

  public void setErreurBln(boolean erreurBln) {
    this.erreurBln = erreurBln;
  }

}
