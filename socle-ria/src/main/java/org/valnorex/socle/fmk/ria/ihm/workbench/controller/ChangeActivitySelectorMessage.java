/*
 * Carries the identifiers of the perspective being entered and the perspective being left during a
 * switch; the test's Affichage command compares its own notification name with each field to
 * decide which of the two cases it is in.
 */
package org.valnorex.socle.fmk.ria.ihm.workbench.controller;

/**
 * Corps de la notification de bascule : perspective choisie et perspective quittée.
 */
public class ChangeActivitySelectorMessage {

    private String newPerspective;

    private String previousPerspective;

    /**
     * Leaves both fields null, so a name compared against them with equals matches neither.
     */
    public ChangeActivitySelectorMessage() {
    }

    public ChangeActivitySelectorMessage(String newPerspective, String previousPerspective) {
        this.newPerspective = newPerspective;
        this.previousPerspective = previousPerspective;
    }

    public String getNewPerspective() {
        return newPerspective;
    }

    public String getPreviousPerspective() {
        return previousPerspective;
    }

    public void setNewPerspective(String newPerspective) {
        this.newPerspective = newPerspective;
    }

    public void setPreviousPerspective(String previousPerspective) {
        this.previousPerspective = previousPerspective;
    }
}
