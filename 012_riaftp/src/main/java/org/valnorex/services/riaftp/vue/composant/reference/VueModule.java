package org.valnorex.services.riaftp.vue.composant.reference;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.valnorex.services.riaftp.ctrl.reference.Controleur;
import org.valnorex.services.riaftp.ctrl.reference.Message;
import org.valnorex.services.riaftp.utils.Constantes;
import org.valnorex.socle.core.utils.constantes.LibellesHolder;
import org.valnorex.socle.core.utils.exception.FrontTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Base of every view: a message area at the top and a specific area below, both inside vueJPanel.
 */
public abstract class VueModule {

  /**
   * Logger de la classe
   */
  private static final Logger LOGGER = Logger.getLogger(VueModule.class);

  /**
   * Controleur
   */
  protected Controleur controleur = null;

  /**
   * Panel contenant l'ensemble de la vue
   */
  protected JPanel vueJPanel;

  /**
   * Panel contenant la partie spécifique de la vue
   */
  protected JPanel specifiqueJPanel = new JPanel(new BorderLayout());

  /**
   * Panel contenant les messages affichés dans la vue
   */
  private JPanel messagesJPanel = new JPanel();

  /**
   * Label affichant les messages d'erreur
   */
  private JLabel messagesErreursJLabel = new JLabel();

  /**
   * Label affichant les messages d'informations
   */
  private JLabel messagesInformationsJLabel = new JLabel();

  /**
   * Constructeur
   *
   * @throws FrontTechniqueException
   */
  public VueModule()
      throws FrontTechniqueException {
    try {
      // initialisation du panel contenant la partie spécifique de la vue
      vueJPanel = new JPanel(new BorderLayout());
      vueJPanel.setOpaque(true);
      vueJPanel.setBackground(Constantes.COLOR_FOND);
      specifiqueJPanel
          .setOpaque(true);
      specifiqueJPanel.setBackground(Constantes.COLOR_FOND);

      // initialisation du panel contenant les messages
      messagesJPanel
          .setOpaque(true);
      messagesJPanel.setBackground(Constantes.COLOR_FOND);
      vueJPanel
          .add(messagesJPanel,
              BorderLayout.NORTH);
      vueJPanel
          .add(specifiqueJPanel,
              BorderLayout.CENTER);

      // Changes the look and feel for the whole application each time any view is built. On
      // platforms without this class the default look and feel stays.
      try {
        UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
      } catch (Exception lafe) {
        LOGGER.debug(lafe.getMessage());
      }
    } catch (Exception e) {
      LOGGER.error(e.getMessage(),
          e);
      throw new FrontTechniqueException(e.getMessage(),
          e);
    }

  }

  /**
   * Initialisation de la vue
   */
  public void init() {
    // Message components are added before the specific ones.
    creeComposantsMessages();
    creeComposants();
  }

  /**
   * Affichage de la vue
   *
   * @throws FrontTechniqueException
   */
  public void affiche(Controleur controleur)
      throws FrontTechniqueException {
    // controleur and its form must not be null; messages are refreshed before the content.
    afficheMessages(controleur.getForm().getMessageList());
    afficheContenu();
  }

  /**
   * Méthode à implémenter afin de créer les composants propres à la vue
   */
  protected abstract void creeComposants();

  /**
   * Méthode à implémenter afin d'afficher le contenu de la vue
   *
   * @throws FrontTechniqueException
   */
  protected abstract void afficheContenu()
      throws FrontTechniqueException;

  /**
   * Création des composants communs de la vue comme les messages
   */
  public void creeComposantsMessages() {

    // Swing ignores the BorderLayout constants passed below once BoxLayout is set, so the errors
    // label comes first and the information label second.
    messagesJPanel
        .setLayout(new BoxLayout(
            messagesJPanel,
            BoxLayout.Y_AXIS));

    messagesJPanel
        .add(messagesErreursJLabel,
            BorderLayout.NORTH);

    messagesJPanel
        .add(messagesInformationsJLabel,
            BorderLayout.SOUTH);

  }

  /**
   * Affiche une liste de message au niveau de la vue
   *
   * @param messagesList
   */
  public void afficheMessages(List<Message> messagesList) {
    // Messages are sent to one label or the other by their error flag and joined with line breaks.
    // An empty list gives "<html></html>", which clears both labels.
    String messagesErreursStr = "<html>";
    String messagesInformationsStr = "<html>";
    for (Message message : messagesList) {

      if (message.isErreurBln()) {
        messagesErreursStr += LibellesHolder.getInstance()
            .getLibelleStr(message.getCleStr(),
                message.getArgumentStrList()) + "<br/>";
      } else {
        messagesInformationsStr += LibellesHolder.getInstance()
            .getLibelleStr(message.getCleStr(),
                message.getArgumentStrList()) + "<br/>";
      }

    }
    messagesErreursStr += "</html>";
    messagesInformationsStr += "</html>";

    messagesErreursJLabel
        .setText(messagesErreursStr);
    messagesInformationsJLabel
        .setText(messagesInformationsStr);
  }

  /**
   * Affiche le message donné dans le label des messages d'erreur.
   *
   * @param infoMessage
   */
  public void afficheMessageInfo(String infoMessage) {
    // Writes to the error label, not the information label, and replaces whatever text it held.
    messagesErreursJLabel.setText(infoMessage);
  }

  /**
   * @return the controleur
   */
  public Controleur getControleur() {
    return controleur;
  }

  /**
   * @param controleur the controleur to set
   */
  public void setControleur(Controleur controleur) {
    this.controleur = controleur;
  }

  /**
   * @return the vueJPanel
   */
  public JPanel getVueJPanel() {
    return vueJPanel;
  }

  /**
   * @param vueJPanel the vueJPanel to set
   */
  public void setVueJPanel(JPanel vueJPanel) {
    // Swapping the panel after construction does not move the message and specific panels into it,
    // and a dialog already using the old panel keeps it.
    this.vueJPanel = vueJPanel;
  }

}
