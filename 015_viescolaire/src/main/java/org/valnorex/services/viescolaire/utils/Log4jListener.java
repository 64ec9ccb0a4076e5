package org.valnorex.services.viescolaire.utils;

import java.io.File;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.BackupDailyRollingFileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * Listener
 * Permet d'override les proprietées log4j des properties de l'application web.xml
 */
public class Log4jListener implements ServletContextListener
{

    /**
     * @see ServletContextListener#contextDestroyed(ServletContextEvent)
     */
    public void contextDestroyed(ServletContextEvent e)
    {
    }

    /**
     * Lit les chemins configurés et réinitialise log4j en conséquence
     * @param e ServletContextEvent
     */
    public void contextInitialized(ServletContextEvent e)
    {
        // Reads JNDI entries; a missing entry yields null and a logged stack trace, not an
        // exception.
        ReadWebProperty properties = new ReadWebProperty();
        String cheminfichierXmllog4j = properties.recupererStringValeur("cheminfichierXmllog4j");
        String cheminfichierLog = properties.recupererStringValeur("cheminfichierlog");
        /**
         * Si ==null ou ="" : on est en mode classique : on ne fait rien cela veut dire que le fichier log4j est a sa place
         * Sinon on charge le fichier de configuration indiqué
         */
        if (cheminfichierXmllog4j != null && !cheminfichierXmllog4j.equals(""))
        {
            // Reloads the configuration file when it changes, checked every 15000 ms.
            if (cheminfichierXmllog4j.toLowerCase().endsWith(".xml"))
            {
                DOMConfigurator.configureAndWatch(cheminfichierXmllog4j, 15000);
            }
            else
            {
                PropertyConfigurator.configureAndWatch(cheminfichierXmllog4j, 15000);
            }
        }
        if (cheminfichierLog != null && !cheminfichierLog.equals(""))
        {
            File rep = new File(cheminfichierLog);
            // An existing directory must also be writable, otherwise the appender is left as it
            // is.
            if (rep.isDirectory())
            {
                if (rep.canWrite())
                {
                    // c'est un chemin qui existe et qui peut etre écris
                    modifierAppenderFileSystem(cheminfichierLog, true);
                }
            }
            else
            {
                // Any path that is not an existing directory is used as the log file name itself.
                modifierAppenderFileSystem(cheminfichierLog, false);
            }
        }
    }

    /**
     * Modifie le filesystemappender
     * @param cheminfichierLog chemin du ficher de log retenu
     * @param isDirectory est ce un répertoire
     */
    private void modifierAppenderFileSystem(String cheminfichierLog, boolean isDirectory)
    {
        // A new appender is built from the root logger's "fileSystem" appender, which must exist
        // and be a BackupDailyRollingFileAppender, or this throws.
        BackupDailyRollingFileAppender appender = new BackupDailyRollingFileAppender();//L'OVERRIDE du filesystem appender
        System.out.println(" "+Logger.getRootLogger().getAppender("fileSystem").getClass().toString());
        BackupDailyRollingFileAppender appendersource = (BackupDailyRollingFileAppender)Logger.getRootLogger().getAppender("fileSystem");// L'appender de base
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

        // Copying every setting keeps the rolling, layout and buffering unchanged; only the file
        // path differs.
        if (!isDirectory)
        {
            appender.setFile(cheminfichierLog);
        }
        else
        {
            String nomfichier = appendersource.getFile();
            // The kept name keeps its leading slash, e.g. "/var/log/app.log" gives "/app.log".
            int i = nomfichier.lastIndexOf("/");
            if (i >= 0)
            {
                nomfichier = nomfichier.substring(i, nomfichier.length());
            }
            // With a trailing slash on the directory, "/logs/" + "/app.log" gives
            // "/logs//app.log"; otherwise a separator is added.
            if (cheminfichierLog.lastIndexOf("/") == cheminfichierLog.length() - 1)
            {
                appender.setFile(cheminfichierLog + nomfichier);
            }
            else
            {
                appender.setFile(cheminfichierLog + "/" + nomfichier);
            }

        }
        // The old appender is removed before the new one is added because they share a name.
        Logger.getRootLogger().removeAppender(appendersource.getName());
        Logger.getRootLogger().addAppender(appender);
        // Opens the target file; it must run after setFile so the new path takes effect.
        appender.activateOptions();
    }

}
