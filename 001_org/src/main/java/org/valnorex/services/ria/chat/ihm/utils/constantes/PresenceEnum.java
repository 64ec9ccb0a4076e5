/*
 * Names the presence states, each with an icon file name and a display label. Each label is read
 * from ConstantesProvider when the enum class is first initialized.
 */
package org.valnorex.services.ria.chat.ihm.utils.constantes;

import org.valnorex.services.ria.chat.ihm.constantes.ConstantesProvider;

public enum PresenceEnum {
    /**
     * Labels are fetched once, at class initialization; a different value returned by
     * ConstantesProvider afterwards does not reach these constants unless setLibelleStr is called.
     */
    disponible(ConstantesProvider.getConstantes().statutDisponible(),"chat-available.gif"),
    away(ConstantesProvider.getConstantes().statutAbsent(),"chat-away.gif"),
    dnd(ConstantesProvider.getConstantes().statutDnd(),"chat-dnd.gif"),
    indisponible(ConstantesProvider.getConstantes().statutHorsLigne(),"chat-unavailable.gif"),
    ;
    
    private String libelleStr;
    private String iconeStr;
    
    private PresenceEnum(String libelleStr, String iconeStr){
        setLibelleStr(libelleStr);
        setIconeStr(iconeStr);
    }

    public void setLibelleStr(String libelleStr) {
        this.libelleStr = libelleStr;
    }

    public String getLibelleStr() {
        return libelleStr;
    }

    public void setIconeStr(String iconeStr) {
        this.iconeStr = iconeStr;
    }

    public String getIconeStr() {
        return iconeStr;
    }
}
