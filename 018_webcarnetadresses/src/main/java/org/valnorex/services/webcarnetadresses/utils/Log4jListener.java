package org.valnorex.services.webcarnetadresses.utils;

import java.io.File;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.BackupDailyRollingFileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * Permet de gérer la configuration log4j et le chemin du fichier de log
 * depuis le fichier web.xml
 */
public class Log4jListener
        implements ServletContextListener {

  /* (non-Javadoc)
   * @see javax.servlet.ServletContextListener#contextInitialized(javax.servlet.ServletContextEvent)
   */
  public void contextInitialized(ServletContextEvent e) {

    // Both paths come from JNDI env entries; a missing entry gives null and both steps are
    // skipped.
    ReadWebProperty properties = new ReadWebProperty();
    String cheminfichierXmllog4j = properties.recupererStringValeur("cheminfichierXmllog4j");
    String cheminfichierLog = properties.recupererStringValeur("cheminfichierlog");
    if (cheminfichierXmllog4j != null && !cheminfichierXmllog4j.equals("")) {
      // Reloads the log4j configuration, checking the file every 15 * 1000 = 15000 ms. A .xml
      // file is read as XML, any other file in properties format.
      if (cheminfichierXmllog4j.toLowerCase().endsWith(".xml")) {
        DOMConfigurator.configureAndWatch(cheminfichierXmllog4j, 15 *
                1000);
      } else {
        PropertyConfigurator.configureAndWatch(cheminfichierXmllog4j, 15 *
                1000);
      }
    }
    //recupération vers le fichier de log
    if (cheminfichierLog != null && !cheminfichierLog.equals("")) {
      File rep = new File(cheminfichierLog);
      // A path that does not exist is not a directory, so it is used as a file name.
      if ( rep.isDirectory() ) {
        //le chemomin vers le fichier de log est un répertoire
        //vérification des droits d'écriture et modification du fichier de log
        if ( rep.canWrite() ) {
          // A directory without write permission is silently ignored, and the existing appender
          // stays in place.
          modifierAppenderFileSystem(cheminfichierLog, true);
        }
      } else {
        modifierAppenderFileSystem(cheminfichierLog, false);
      }
    }
  }

  public void contextDestroyed(ServletContextEvent e) {
    //Not Used
  }

  /**
   * Replaces the root logger's "fileSystem" appender with a copy that keeps every setting except
   * the file path. A "fileSystem" appender of type BackupDailyRollingFileAppender is required.
   */
  private void modifierAppenderFileSystem(String cheminfichierLog,boolean isDirectory) {
    //modification du fichier de log
    BackupDailyRollingFileAppender appender = new BackupDailyRollingFileAppender();
    System.out.println(" " + Logger.getRootLogger().getAppender("fileSystem").getClass().toString());
    BackupDailyRollingFileAppender appendersource = (BackupDailyRollingFileAppender)
            Logger.getRootLogger().getAppender("fileSystem");
    //Récupération des ppt du fichier de log
    appender.setAppend(appendersource.getAppend());
    appender.setBufferedIO(appendersource.getBufferedIO());
    appender.setBufferSize(appendersource.getBufferSize());
    appender.setDatePattern(appendersource.getDatePattern());
    appender.setEncoding(appendersource.getEncoding());
    appender.setErrorHandler(appendersource.getErrorHandler());
    appender.setImmediateFlush(appendersource.getImmediateFlush());
    appender.setLayout(appendersource.getLayout());
    // Keeps the same name so that removeAppender below removes the old one and the new one takes
    // its place.
    appender.setName(appendersource.getName());
    appender.setThreshold(appendersource.getThreshold());
    appender.setMaxBackupIndex(appendersource.getMaxBackupIndex());
    if (!isDirectory) {
      //Le chemin vers le fichier de log est un nom de fichier : utilisé tel quel
      appender.setFile(cheminfichierLog);
    } else {
      //le chemin vers le fichier de log est un répertoire
      //récupèration du nom du fiochier de log ini
      String nomfichier = appendersource.getFile();
      int i = nomfichier.lastIndexOf("/");
      // The leading slash is kept: "/var/log/app.log" gives "/app.log".
      nomfichier = nomfichier.substring(Math.max(i, 0), nomfichier.length());
      // Avoids a doubled separator. "/tmp/logs/" + "/app.log" still gives "/tmp/logs//app.log",
      // because the extracted name starts with "/".
      if (cheminfichierLog.lastIndexOf("/") == cheminfichierLog.length() -
              1) {
        appender.setFile(cheminfichierLog + nomfichier);
      } else {
        appender.setFile(cheminfichierLog + "/" + nomfichier);
      }
    }
    //Suppression de l'appender du rootLogger
    Logger.getRootLogger().removeAppender(appendersource.getName());
    //Ajout du l'appender au rootLogger
    Logger.getRootLogger().addAppender(appender);
    //activation des propriétés de l'appender
    appender.activateOptions();
  }
}
