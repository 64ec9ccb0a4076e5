/*
 * Prints whether "bon.ur" matches FtpForm's forbidden-character pattern; it prints false.
 */
package org.valnorex.services.riaftp.ctrl.form.ftp;

public class Test {

  public  static void main(String[] args) {
    boolean result = "bon.ur".matches("(.*[\\/\\\\:\\*\\?<>\\|].*)+");
    System.out.println(result);
  }
}
