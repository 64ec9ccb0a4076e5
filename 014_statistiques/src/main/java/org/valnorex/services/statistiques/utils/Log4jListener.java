/*
 * At web-app startup, reads two JNDI entries through ReadWebProperty: a log4j configuration file
 * to load and watch, and a log path to which the root logger's fileSystem appender is moved. The
 * configuration is loaded first because the redirect copies the appender that configuration
 * defines.
 */
package org.valnorex.services.statistiques.utils;

import java.io.File;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.BackupDailyRollingFileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.xml.DOMConfigurator;

public class Log4jListener
        implements
        ServletContextListener {

    public void contextInitialized(ServletContextEvent e) {

        ReadWebProperty properties = new ReadWebProperty();
        String cheminfichierXmllog4j = properties.recupererStringValeur("cheminfichierXmllog4j");
        String cheminfichierLog = properties.recupererStringValeur("cheminfichierlog");

        // A null or empty path skips configuration. A name ending in .xml, in any letter case,
        // goes to DOMConfigurator and any other name goes to PropertyConfigurator, and both
        // recheck the file every 15000 ms.
        if ((cheminfichierXmllog4j != null) && (!cheminfichierXmllog4j.equals(""))) {
            if (cheminfichierXmllog4j.toLowerCase().endsWith(".xml")) {
                DOMConfigurator.configureAndWatch(cheminfichierXmllog4j, 15000);
            } else {
                PropertyConfigurator.configureAndWatch(cheminfichierXmllog4j, 15000);
            }
        }
        if ((cheminfichierLog != null) && (!cheminfichierLog.equals(""))) {
            File rep = new File(cheminfichierLog);
            // An existing directory is used only if it is writable; otherwise the appender stays
            // as configured. Any other path, including one that does not exist yet, is taken as
            // the log file itself.
            if (rep.isDirectory()) {
                if (rep.canWrite()) {
                    modifierAppenderFileSystem(cheminfichierLog, true);
                }
            } else {
                modifierAppenderFileSystem(cheminfichierLog, false);
            }
        }
    }

    public void contextDestroyed(ServletContextEvent e) {
    }

    /**
     * Requires the root logger to hold a BackupDailyRollingFileAppender named fileSystem;
     * otherwise the lookups below throw NullPointerException or ClassCastException. Every setting
     * is copied, so the replacement differs only in its file.
     */
    private void modifierAppenderFileSystem(String cheminfichierLog,
                                            boolean isDirectory) {
        BackupDailyRollingFileAppender appender = new BackupDailyRollingFileAppender();
        System.out.println(" " + Logger.getRootLogger().getAppender("fileSystem").getClass().toString());
        //recuperer l'Appender deja definit dans le xml
        BackupDailyRollingFileAppender appendersource = (BackupDailyRollingFileAppender) Logger.getRootLogger().getAppender("fileSystem");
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
        } else {
            // Keeps the source file's name. With no slash, lastIndexOf gives -1 and Math.max turns
            // it into 0, so a source file stat.log and the directory /data/logs give
            // /data/logs/stat.log.
            String nomfichier = appendersource.getFile();
            int i = nomfichier.lastIndexOf("/");
            nomfichier = nomfichier.substring(Math.max(i, 0), nomfichier.length());
            if (cheminfichierLog.lastIndexOf("/") == cheminfichierLog.length() - 1) {
                appender.setFile(cheminfichierLog + nomfichier);
            } else {
                appender.setFile(cheminfichierLog + "/" + nomfichier);
            }
        }

        // The old appender is removed before its same-named copy is added, and activateOptions
        // then opens the new file.
        Logger.getRootLogger().removeAppender(appendersource.getName());
        Logger.getRootLogger().addAppender(appender);
        appender.activateOptions();


    }
}
