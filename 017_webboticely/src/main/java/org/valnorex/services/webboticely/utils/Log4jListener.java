package org.valnorex.services.webboticely.utils;

import java.io.File;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.BackupDailyRollingFileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.xml.DOMConfigurator;

/**
 *
 * Log4jListener<br>
 *
 * Listener pour log4j, permet de paramètrer log4j par le biais d'un fichier de configuration placé
 *
 * dans un serveur applicatif.
 *
 * Le servlet listener, ecoutera le fichier de configuration toutes les 15s, et mettra à
 *
 * jours les appenders. (ex appender fichier a reinitialiser)
 *
 */
public class Log4jListener  implements ServletContextListener {

  /**
   * @see javax.servlet.ServletContextListener#contextInitialized(javax.servlet.ServletContextEvent)
   */
  public void contextInitialized(ServletContextEvent e) {
    ReadWebProperty properties = new ReadWebProperty();
    String cheminfichierXmllog4j = properties.recupererStringValeur("cheminfichierXmllog4j");
    String cheminfichierLog = properties.recupererStringValeur("cheminfichierlog");

    if (cheminfichierXmllog4j != null && !cheminfichierXmllog4j.equals("")) {
      // The file is rechecked every 15000 ms (15 s), so edits apply without a restart. A .xml file
      // is read as XML, any other file in properties format.
      if (cheminfichierXmllog4j.toLowerCase().endsWith(".xml")) {
        DOMConfigurator.configureAndWatch(cheminfichierXmllog4j, 15000);
      } else {
        PropertyConfigurator.configureAndWatch(cheminfichierXmllog4j, 15000);
      }
    }

    if (cheminfichierLog != null && !cheminfichierLog.equals("")) {

      File rep = new File(cheminfichierLog);
      // A writable directory keeps the current file name and moves the file into it. A directory
      // that is not writable changes nothing. Any other path, existing or not, becomes the full
      // file path.
      if (rep.isDirectory()) {
        if (rep.canWrite()) {
          modifierAppenderFileSystem(cheminfichierLog, true);
        }
      }
      else {
        modifierAppenderFileSystem(cheminfichierLog, false);
      }
    }
  }

  /**
   * @see javax.servlet.ServletContextListener#contextDestroyed(javax.servlet.ServletContextEvent)
   */
  public void contextDestroyed(ServletContextEvent e) {

  }

  /**
   * Methode permettant de remplacer l'appender fileSystem par un autre qui sera identique sauf son
   * emplacement de fichier.
   * @param cheminfichierLog
   * @param isDirectory
   */
  private void modifierAppenderFileSystem(String cheminfichierLog, boolean isDirectory) {
    BackupDailyRollingFileAppender appender = new BackupDailyRollingFileAppender();
    System.out.println(" " + Logger.getRootLogger().getAppender("fileSystem").getClass().toString());
    // The root logger must hold an appender named 'fileSystem' of this class. Both the cast and
    // the getClass call above depend on it.
    BackupDailyRollingFileAppender appendersource = (BackupDailyRollingFileAppender) Logger
        .getRootLogger().getAppender("fileSystem");

    // Every setting is copied, so the new appender differs only in its file.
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
      String nomfichier = appendersource.getFile();
      // This strips the directory, so 'a/b/app.log' gives 'app.log'. With no '/', lastIndexOf
      // returns -1 and the whole name is kept.
      int i = nomfichier.lastIndexOf("/");
      // nom du fichier sans le separateur
      nomfichier = nomfichier.substring(i + 1, nomfichier.length());
      // This avoids a doubled separator: both 'logs/' and 'logs' give 'logs/app.log'.
      if (cheminfichierLog.lastIndexOf("/") == (cheminfichierLog.length() - 1)) {
        appender.setFile(cheminfichierLog + nomfichier);
      }
      else {
        appender.setFile(cheminfichierLog + "/" + nomfichier);
      }
    }

    Logger.getRootLogger().removeAppender(appendersource.getName());
    Logger.getRootLogger().addAppender(appender);
    // The new file is opened here, after the old appender with the same name has been removed.
    appender.activateOptions();

  }

}
