package org.valnorex.services.incident.utils;

import java.io.File;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.BackupDailyRollingFileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * Permet de tracer les logs : permet de charger le fichier de log au moment du
 * chargement de l'application
 */
public class Log4jListener implements ServletContextListener {

  public void contextDestroyed (ServletContextEvent e) {

  }

  /*
   * Charge le fichier de log indiqué dans le descripteur
   * du projet
   *  @param e : contexte d'execution 
   */
  public void contextInitialized (ServletContextEvent e) {
    // Both paths come from JNDI entries in the deployment descriptor; a null or empty value skips
    // that step.
    String cheminfichierXmllog4j;
    // On récupère le chemin du fichier qui permet de configurer log4J à partir
    // de la variable d'environnement
    ReadWebProperty properties = new ReadWebProperty();
    cheminfichierXmllog4j = properties.recupererStringValeur("cheminfichierXmllog4j");
    String cheminfichierLog = properties.recupererStringValeur("cheminfichierlog");
    // on lance le watcher
    if (cheminfichierXmllog4j != null && !cheminfichierXmllog4j.equals("")) {
      // Rereads the log4j configuration file when it changes, checking every 15000 ms (15
      // seconds). A .xml file is read as XML, any other file in properties format.
      if (cheminfichierXmllog4j.toLowerCase().endsWith(".xml")) {
        DOMConfigurator.configureAndWatch(cheminfichierXmllog4j, 15000);
      } else {
        PropertyConfigurator.configureAndWatch(cheminfichierXmllog4j,
                                               15000);
      }
    }
    if (cheminfichierLog != null && !cheminfichierLog.equals("")) {
      File rep = new File(cheminfichierLog);
      // A directory is used only if writable; any other path is taken as the log file itself.
      if (rep.isDirectory()) {
        // y a-t-il le droit d'ecriture ?
        if (rep.canWrite()) {
          modifierAppenderFileSystem(cheminfichierLog,
                                     true);
        }
      }
      else {
        modifierAppenderFileSystem(cheminfichierLog,
                                   false);
      }
    }

  }

  /**
   * Ajoute un appender
   * 
   * @param cheminfichierLog : chemin complet du fichier ou du répertoire
   * @param isDirectory
   */
  private void modifierAppenderFileSystem (String cheminfichierLog,
                                           boolean isDirectory) {
    // Crée un nouvel appender sous des caractéristiques différentes
    BackupDailyRollingFileAppender appendersource;
    // Builds a replacement appender that copies every setting of the existing "fileSystem"
    // appender except the file.
    BackupDailyRollingFileAppender appender = new BackupDailyRollingFileAppender();
    // Récupère l'appender utilisé par défaut
    System.out.println(" " + Logger.getRootLogger().getAppender("fileSystem").getClass().toString());

    // Requires the root logger to already have a BackupDailyRollingFileAppender named
    // "fileSystem", or this cast fails.
    appendersource = (BackupDailyRollingFileAppender) Logger.getRootLogger()
                                                            .getAppender("fileSystem");
    // On modifie les propriétés de l'appender
    // dont le chemin du fichier contenant les logs
    appender.setAppend(appendersource.getAppend());
    appender.setBufferedIO(appendersource.getBufferedIO());
    appender.setBufferSize(appendersource.getBufferSize());
    appender.setDatePattern(appendersource.getDatePattern());
    appender.setEncoding(appendersource.getEncoding());
    appender.setErrorHandler(appendersource.getErrorHandler());
    appender.setImmediateFlush(appendersource.getImmediateFlush());
    appender.setLayout(appendersource.getLayout());
    appender.setName(appendersource.getName());
    appender.setThreshold(appendersource.getThreshold());
    appender.setMaxBackupIndex(appendersource.getMaxBackupIndex());
    if (!isDirectory) {
      appender.setFile(cheminfichierLog);
    }
    else {
      // Keeps the current file's name, with its leading slash; e.g. "/var/log/app.log" gives
      // "/app.log".
      String nomfichier = appendersource.getFile();
      int i = nomfichier.lastIndexOf("/");
      nomfichier = nomfichier.substring(i,
                                        nomfichier.length());
      // on verifie que le chemin se termine par un /
      if (cheminfichierLog.lastIndexOf("/") == cheminfichierLog.length() - 1) {
        // A trailing slash and the leading slash of the name both remain, e.g. "/logs/" +
        // "/app.log" gives "/logs//app.log".
        appender.setFile(cheminfichierLog + nomfichier);
      }
      else {
        appender.setFile(cheminfichierLog + "/" + nomfichier);
      }
    }

    // on supprime l'appender prévu par défaut
    Logger.getRootLogger().removeAppender(appendersource.getName());
    // On ajoute le nouvel appender
    Logger.getRootLogger().addAppender(appender);

    // Update du les logs avec l'appender
    appender.activateOptions();
  }
}
