/*
 * Reconfigures log4j when the web application starts, using two JNDI environment entries read
 * through ReadWebProperty. A configuration file path is loaded and watched for changes. A log path
 * makes the root logger's fileSystem appender be replaced by a copy that writes to that path.
 */
package org.valnorex.services.servicesext.utils;

import java.io.File;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.BackupDailyRollingFileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.xml.DOMConfigurator;

public class Log4jListener implements ServletContextListener { 
    
  public void contextInitialized(ServletContextEvent e) {
      ReadWebProperty properties = new ReadWebProperty();
      String cheminfichierXmllog4j = properties.recupererStringValeur("cheminfichierXmllog4j");
      String cheminfichierLog = properties.recupererStringValeur("cheminfichierlog");
      // A null or empty entry skips this step, and the same holds for the log path below.
      if ( cheminfichierXmllog4j != null && !cheminfichierXmllog4j.equals("")){
              // The extension test ignores case; any other name is read as a properties file.
              if (cheminfichierXmllog4j.toLowerCase().endsWith(".xml"))
                  DOMConfigurator.configureAndWatch(cheminfichierXmllog4j,15000);
              else PropertyConfigurator.configureAndWatch(cheminfichierXmllog4j,15000);
               // nous permet de recevoir automatiquement les changements
              //dans le fichier log4j.xml toutes les 15 s.
              
      }
      if ( cheminfichierLog != null && !cheminfichierLog.equals("")){
          File rep = new File (cheminfichierLog);
          // A directory that is not writable leaves logging untouched; any other path, even one
          // that does not exist yet, is taken as a file name.
          if(rep.isDirectory()){
          //Seulement si le repertoire est accessible en écriture
              if (rep.canWrite()){
                  modifierAppenderFileSystem(cheminfichierLog,true);
              }
          }
          else{//On passe un nom de fichier à sauvegarder
              modifierAppenderFileSystem(cheminfichierLog,false);
              
          }
          
      }
                
  }
  public void contextDestroyed(ServletContextEvent e) {              
     // L'appli s'arrête cette méthode est appelée...                                  
  }

  private void modifierAppenderFileSystem(String cheminfichierLog, boolean isDirectory){

      BackupDailyRollingFileAppender appender = new BackupDailyRollingFileAppender();

      System.out.println(" " + Logger.getRootLogger().getAppender("fileSystem").getClass().toString());
      // The root logger must already hold an appender named fileSystem of this type, otherwise
      // this cast or the print above throws.
      BackupDailyRollingFileAppender  appendersource = (BackupDailyRollingFileAppender)Logger.getRootLogger().getAppender("fileSystem");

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
      if (!isDirectory)
          appender.setFile(cheminfichierLog);
      else{
          String nomfichier = appendersource.getFile();
          // Keeps only the file name. For /a/logs/app.log and directory /b/logs the new file is
          // /b/logs/app.log. A slash is added only when the directory lacks a trailing one, and a
          // name with no slash is kept whole.
          int i = nomfichier.lastIndexOf("/");
          nomfichier = nomfichier.substring(i + 1, nomfichier.length());
          if(cheminfichierLog.lastIndexOf("/") == (cheminfichierLog.length()-1))
            appender.setFile(cheminfichierLog + nomfichier);
          else appender.setFile(cheminfichierLog + "/" + nomfichier);
      }
      // The source is removed before the copy is added, and activateOptions opens the new file
      // only after every setting has been copied.
      Logger.getRootLogger().removeAppender(appendersource.getName());
      Logger.getRootLogger().addAppender(appender);
      appender.activateOptions();
      
  }

}
