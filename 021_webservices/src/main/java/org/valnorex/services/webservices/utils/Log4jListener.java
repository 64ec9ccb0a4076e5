package org.valnorex.services.webservices.utils;

import java.io.File;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.BackupDailyRollingFileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * ServletContextListener qui permet de réinitialior les appenders log4j le cas échéant
 * (à partir des informations données dans l'environnement JNDI de l'application).
 */
public class Log4jListener implements ServletContextListener {

    /*
     * (non-Javadoc)
     * @see javax.servlet.ServletContextListener#contextInitialized(javax.servlet.ServletContextEvent)
     */
    public void contextInitialized(ServletContextEvent e) {
        ReadWebProperty properties = new ReadWebProperty();
        String cheminfichierXmllog4j = properties.recupererStringValeur("cheminfichierXmllog4j");

        String cheminfichierLog = properties.recupererStringValeur("cheminfichierlog");

        //on réinitialise les appenders par défaut de log4j si le chemin du fichier conf de log4j
        //est précisée
        if (cheminfichierXmllog4j != null && !cheminfichierXmllog4j.equals("")) {
            // Log4j rereads this file every 15000 ms (15 s), so later edits take effect without a
            // restart. A .xml file is read as XML, any other file in properties format.
            if (cheminfichierXmllog4j.toLowerCase().endsWith(".xml")) {
                DOMConfigurator.configureAndWatch(cheminfichierXmllog4j, 15000);
            } else {
                PropertyConfigurator.configureAndWatch(cheminfichierXmllog4j, 15000);
            }
        }

        //on modifie le nom de fichier de l'appender si précisé
        if (cheminfichierLog != null && !cheminfichierLog.equals("")) {
            // A value naming a directory is used only when writable; a missing path is taken as a
            // file name, while an unwritable directory is silently ignored.
            File rep = new File(cheminfichierLog);
            if (rep.isDirectory()) {
                if (rep.canWrite()) {
                    this.modifierAppenderFileSystem(cheminfichierLog, true);
                }
            }
            else {
                this.modifierAppenderFileSystem(cheminfichierLog, false);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * javax.servlet.ServletContextListener#contextDestroyed(javax.servlet.ServletContextEvent)
     */
    public void contextDestroyed(ServletContextEvent e) {
        //rien
    }

    /**
     * Remplace l'appender "fileSystem" par une copie écrivant dans le fichier ou le
     * répertoire précisé.
     */
    private void modifierAppenderFileSystem(String cheminfichierLog, boolean isDirectory) {
        BackupDailyRollingFileAppender appender = new BackupDailyRollingFileAppender();

        System.out.println(" " + Logger.getRootLogger().getAppender("fileSystem").getClass().toString());
        BackupDailyRollingFileAppender appendersource = (BackupDailyRollingFileAppender) Logger
                .getRootLogger().getAppender("fileSystem");

        //les attributs de l'appender d'origine
        appender.setAppend(appendersource.getAppend());
        appender.setBufferedIO(appendersource.getBufferedIO());
        appender.setBufferSize(appendersource.getBufferSize());
        appender.setDatePattern(appendersource.getDatePattern());
        appender.setEncoding(appendersource.getEncoding());
        appender.setErrorHandler(appendersource.getErrorHandler());
        appender.setImmediateFlush(appendersource.getImmediateFlush());
        appender.setLayout(appendersource.getLayout());
        // Same name as the source, so removal below must happen before adding or the root logger
        // would hold two appenders with one name.
        appender.setName(appendersource.getName());
        appender.setThreshold(appendersource.getThreshold());

        appender.setMaxBackupIndex(appendersource.getMaxBackupIndex());

        if (!isDirectory) {
            appender.setFile(cheminfichierLog);
        }
        else {
            String nomfichier = appendersource.getFile();
            // Keeps only the bare file name after the last "/", e.g. "/var/log/app.log" gives
            // "app.log"; with no "/" the index is -1 and the whole name is kept.
            int i = nomfichier.lastIndexOf("/");
            nomfichier = nomfichier.substring(i + 1, nomfichier.length());

            // Avoids a doubled separator: "/data/logs/" gives "/data/logs/app.log", "/data/logs"
            // gets "/" inserted.
            if (cheminfichierLog.lastIndexOf("/") == cheminfichierLog.length() - 1) {
                appender.setFile(cheminfichierLog + nomfichier);
            }
            else {
                appender.setFile(cheminfichierLog + "/" + nomfichier);
            }
        }

        //on supprime l'appender d'origine et on configure le nouveau
        Logger.getRootLogger().removeAppender(appendersource.getName());
        Logger.getRootLogger().addAppender(appender);
        // Opens the file; without this call the new appender has no output stream.
        appender.activateOptions();
    }
}
