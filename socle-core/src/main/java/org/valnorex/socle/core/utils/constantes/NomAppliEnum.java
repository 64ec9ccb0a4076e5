package org.valnorex.socle.core.utils.constantes;

/**
 * Applications (services) du portail ; le nom est aussi le chemin de contexte de l'application web.
 */
public enum NomAppliEnum {

    /**
     * The lookup below accepts either this path name or the constant name, so both must stay
     * unique across all constants.
     */
    WEB_ANNUAIRE("annuairepb"),
    WEB_INCIDENT("incident"),
    WEB_MONCOMPTE("moncompte"),
    WEB_RECHERCHE("recherche"),
    WEB_CARNET_ADRESSES("webcarnetadresses"),
    WEB_GESTION_RESSOURCES("ressources"),
    WEB_CHAT("chat"),
    WEB_OUTILS_REGION("outilsregion"),
    WEB_SERVICESEXT("servicesext"),
    WEB_STATISTIQUES("statistiques"),
    WEB_BOTICELY("webboticely"),
    WEB_MSGACCUEIL("msgaccueil"),
    WEB_SIGNETS("signets"),
    WEB_CONFERENCE("webconf"),
    WEB_FTP("webftp"),
    SERVICE_ACCUEILNOTESABSENCES("viescolaire");

    private final String nomStr;

    private NomAppliEnum(String nomStr) {
        this.nomStr = nomStr;
    }

    public String getNomStr() {
        return nomStr;
    }

    /**
     * @param nomStr nom de l'application
     * @return l'application de ce nom, null si inconnue
     */
    public static NomAppliEnum getNomAppliEnum(String nomStr) {
        // Ignores case and accepts either form: "chat", "CHAT" and "web_chat" all give WEB_CHAT.
        // The first match in declaration order wins, and a null name matches nothing.
        for (NomAppliEnum nomAppliEnum : values()) {
            if (nomAppliEnum.nomStr.equalsIgnoreCase(nomStr) || nomAppliEnum.name().equalsIgnoreCase(nomStr)) {
                return nomAppliEnum;
            }
        }
        return null;
    }
}
