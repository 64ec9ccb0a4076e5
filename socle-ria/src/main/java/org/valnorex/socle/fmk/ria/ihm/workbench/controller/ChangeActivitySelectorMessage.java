package org.valnorex.socle.fmk.ria.ihm.workbench.controller;

/**
 * Corps de la notification de bascule : perspective choisie et perspective quittée.
 */
public class ChangeActivitySelectorMessage {

    private final String newPerspective;

    private final String previousPerspective;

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
}
