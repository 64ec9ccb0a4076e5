/*
 * Lists the emoticons, each with its image file, the single shortcut shown for it, and the typed
 * shortcuts it replaces. Those shortcuts are stored as regex patterns with their parentheses
 * already escaped, so they can be passed to regex methods directly.
 */
package org.valnorex.services.ria.chat.ihm.utils.constantes;

/**
 * <pre>
 * Enumeration des émoticones possibles
 * </pre>
 */
public enum EmoticonEnum {

    /**
     * Written \\) in Java source, the regex is \), which matches a literal parenthesis. Letters
     * such as D, P and O need no escape.
     */
    emoticonSmile("emoticonSmile.gif",":)",new String[]{":\\)",":-\\)"}),
    emoticonSad("emoticonSad.gif",":(",new String[]{":\\(",":-\\("}),
    emoticonBigSmile("emoticonBigSmile.gif",":D",new String[]{":D",":-D"}),
    emoticonBlink("emoticonBlink.gif",";)",new String[]{";\\)",";-\\)"}),
    /**
     * Besides B-), the patterns accept 8 or B eyes, with or without a nose: 8), 8-), B) and B-).
     */
    emoticonGlasses("emoticonGlasses.gif","B-)",new String[]{"8\\)","8-\\)","B\\)","B-\\)"}),
    emoticonTongue("emoticonTongue.gif",":P",new String[]{":P",":p",":-P",":-p"}),
    /**
     * Accepts the letter O in both cases and the digit 0, each with or without a nose, six
     * patterns in all.
     */
    emoticonSurprise("emoticonSurprise.gif",":O",new String[]{":O",":o",":0",":-O",":-o",":-0"}),
    emoticonCry("emoticonCry.gif",":'(",new String[]{":'\\(",";\\("}),
    emoticonAngry("emoticonAngry.gif","X-(",new String[]{"X-\\(","X\\(","x-\\(","x\\("}),
    ;

    /**
     * Le nom de l'image associée à l'émoticone
     */
    private String nomImageStr;

    /**
     * Le raccourci ENT associé à l'émoticone
     */
    private String raccourciENTStr;

    /**
     * La liste des raccourcis (protégés pour les regex par un '\') qui seront remplacés par l'émoticone
     */
    private String[] raccourcisAutorisesProtegesStrArray;

    /**
     * The setters are public, so any caller can later change these values, and the change is seen
     * by every user of that constant.
     */
    private EmoticonEnum(String nomImageStr, String raccourciENTStr, String[] raccourcisAutorisesProtegeStrArray) {
        setNomImageStr(nomImageStr);
        setRaccourciENTStr(raccourciENTStr);
        setRaccourcisAutorisesProtegesStrArray(raccourcisAutorisesProtegeStrArray);
    }

    public void setNomImageStr(String nomImageStr) {
        this.nomImageStr = nomImageStr;
    }

    public String getNomImageStr() {
        return nomImageStr;
    }

    public void setRaccourciENTStr(String raccourciENTStr) {
        this.raccourciENTStr = raccourciENTStr;
    }

    public String getRaccourciENTStr() {
        return raccourciENTStr;
    }

    public void setRaccourcisAutorisesProtegesStrArray(String[] raccourcisAutorisesProtegesStrArray) {
        this.raccourcisAutorisesProtegesStrArray = raccourcisAutorisesProtegesStrArray;
    }

    /**
     * Returns the stored array itself, so writing into it changes the patterns this constant
     * holds.
     */
    public String[] getRaccourcisAutorisesProtegesStrArray() {
        return raccourcisAutorisesProtegesStrArray;
    }
}
