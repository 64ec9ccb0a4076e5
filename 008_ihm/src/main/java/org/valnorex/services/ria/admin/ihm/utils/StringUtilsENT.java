/*
 * Folds accented Latin letters and ligatures in a string to plain ASCII, then uses that folding to
 * check whether a string holds only letters, hyphens, spaces and apostrophes. The method
 * chaineValid calls supprimeAccent first, so accented input such as "Hélène" passes once it is
 * reduced to "Helene".
 */
package org.valnorex.services.ria.admin.ihm.utils;

public class StringUtilsENT {
  public static String supprimeAccent(String chaineStr) {

    // The result can be longer than the input, because ligatures and letters such as U+00C6 or
    // U+00DE expand to two characters; a null argument throws NullPointerException at length().
    StringBuffer retour = new StringBuffer();
    int length = chaineStr.length();

    for (int i = 0; i < length; i++) {
      char c = chaineStr.charAt(i);

      // Characters below U+00C0 (all of ASCII) and above U+FB06 are copied as they are without
      // entering the switch; characters inside that range with no case, such as U+0100, reach the
      // default branch and are also copied unchanged.
      if (c < 0xC0 || c > 0xFB06) {
        // Le caractere ne fait pas partie de celles a remplacer
        retour.append(c);
      } else {
        // Caractere accentue ou ligature eventuellement a remplacer
        switch (c) {
          case '\u00C0':
          case '\u00C1':
          case '\u00C2':
          case '\u00C3':
          case '\u00C4':
          case '\u00C5':
            retour.append('A');
            break;
          case '\u00C6': retour.append("AE"); break;
          case '\u00C7': retour.append('C'); break;
          case '\u00C8':
          case '\u00C9':
          case '\u00CA':
          case '\u00CB':
            retour.append('E');
            break;
          case '\u00CC':
          case '\u00CD':
          case '\u00CE':
          case '\u00CF':
            retour.append('I');
            break;
          case '\u00D0': retour.append('D'); break;
          case '\u00D1': retour.append('N'); break;
          case '\u00D2':
          case '\u00D3':
          case '\u00D4':
          case '\u00D5':
          case '\u00D6':
          // U+00D7 falls between these cases, so it reaches the default branch and stays as it is;
          // the same holds for U+00F7 in the lowercase run.
          case '\u00D8':
            retour.append('O');
            break;
          case '\u00D9':
          case '\u00DA':
          case '\u00DB':
          case '\u00DC':
            retour.append('U');
            break;
          case '\u00DD':
          case '\u0178':
            retour.append('Y');
            break;
          case '\u00DE':
            retour.append("TH");
            break;
          // This is the only mapping in the uppercase run that produces lowercase letters.
          case '\u00DF':
            retour.append("ss");
            break;
          case '\u00E0':
          case '\u00E1':
          case '\u00E2':
          case '\u00E3':
          case '\u00E4':
          case '\u00E5':
            retour.append('a');
            break;
          case '\u00E6':
            retour.append("ae");
            break;
          case '\u00E7':
            retour.append('c');
            break;
          case '\u00E8':
          case '\u00E9':
          case '\u00EA':
          case '\u00EB':
            retour.append('e');
            break;
          case '\u00EC':
          case '\u00ED':
          case '\u00EE':
          case '\u00EF':
            retour.append('i');
            break;
          case '\u00F0':
            retour.append('d');
            break;
          case '\u00F1':
            retour.append('n');
            break;
          case '\u00F2':
          case '\u00F3':
          case '\u00F4':
          case '\u00F5':
          case '\u00F6':
          case '\u00F8':
            retour.append('o');
            break;
          case '\u00F9':
          case '\u00FA':
          case '\u00FB':
          case '\u00FC':
            retour.append('u');
            break;
          case '\u00FD':
          case '\u00FF':
            retour.append('y');
            break;
          case '\u00FE':
            retour.append("th");
            break;
          case '\u0132':
            retour.append("IJ");
            break;
          case '\u0133':
            retour.append("ij");
            break;
          case '\u0152':
            retour.append("OE");
            break;
          case '\u0153':
            retour.append("oe");
            break;
          // U+FB03 and U+FB04 have no case here and pass through unchanged.
          case '\uFB00':
            retour.append("ff");
            break;
          case '\uFB01':
            retour.append("fi");
            break;
          case '\uFB02':
            retour.append("fl");
            break;
          case '\uFB05':
            retour.append("ft");
            break;
          case '\uFB06':
            retour.append("st");
            break;
          default:
            retour.append(c);
        }
      }
    }
    return retour.toString();
  }


  public static boolean chaineValid(String chaine) {
    // For example, "Jean-Noël" folds to "Jean-Noel" and matches, while "Noël2" fails on the digit.
    String val = supprimeAccent(chaine);
    // The star quantifier means the empty string returns true.
    return val.matches("[a-zA-Z\\- \']*");

  }
}
