/*
 * Mutable holder for one notification line: a text, a link string and an emphasis flag, each
 * exposed through its own plain getter and setter.
 */
package org.valnorex.socle.core.dto.echanges;

import org.valnorex.socle.core.dto.Dto;

/**
 * Une ligne de notification : texte, lien et mise en avant.
 */
public class NotificationContentDto extends Dto {

    private static final long serialVersionUID = 1L;

    private String texteStr;
    private String urlStr;
    /**
     * Primitive boolean, so it defaults to false and can never be null, unlike the two text
     * fields, which start null.
     */
    private boolean emphasizeBln;

    public String getTexteStr() {
        return texteStr;
    }

    public void setTexteStr(String texteStr) {
        this.texteStr = texteStr;
    }

    public String getUrlStr() {
        return urlStr;
    }

    public void setUrlStr(String urlStr) {
        this.urlStr = urlStr;
    }

    public boolean isEmphasizeBln() {
        return emphasizeBln;
    }

    public void setEmphasizeBln(boolean emphasizeBln) {
        this.emphasizeBln = emphasizeBln;
    }
}
