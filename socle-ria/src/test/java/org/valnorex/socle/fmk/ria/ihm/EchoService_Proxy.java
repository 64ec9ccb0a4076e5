package org.valnorex.socle.fmk.ria.ihm;

/** Nommée comme le mandataire que GWT génère pour l'interface EchoService. */
public class EchoService_Proxy {
}
