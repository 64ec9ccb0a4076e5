package org.valnorex.services.ressources.utils;

import java.io.File;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.BackupDailyRollingFileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.xml.DOMConfigurator;

/**
* Cette classe gere la modification du nom du fichier trace si cela a ete demande via web.xml
* 
 *
 */
public class Log4jListener implements ServletContextListener{
	
	/**
	 * Reads both paths from the JNDI environment; a missing or empty value leaves the matching
	 * step skipped.
	 */
	public void contextInitialized(ServletContextEvent e) {
			ReadWebProperty properties = new ReadWebProperty();
			String cheminfichierXmllog4j = properties.recupererStringValeur("cheminfichierXmllog4j");
			String cheminfichierLog = properties.recupererStringValeur("cheminfichierlog");
			 
			if(cheminfichierXmllog4j != null && !cheminfichierXmllog4j.equals("")){
				// A .xml file is read as XML, any other file in properties format.
				if(cheminfichierXmllog4j.toLowerCase().endsWith(".xml"))
					DOMConfigurator.configureAndWatch(cheminfichierXmllog4j, 15000);
				else
					PropertyConfigurator.configureAndWatch(cheminfichierXmllog4j, 15000);
			}

			if(cheminfichierLog != null && !cheminfichierLog.equals("")){
				File rep = new File(cheminfichierLog);
				

                // A writable directory keeps the default file name inside it; a directory that
                // cannot be written to changes nothing.
                if(rep.isDirectory() ){
                	 if(rep.canWrite()){
                         modifierAppenderFileSystem(cheminfichierLog,true);
                	 }
                    	 

                }else{
                	 // Any path that is not a directory is used as the log file itself.
                	 modifierAppenderFileSystem(cheminfichierLog,false);
                }
			}

		}

	public void contextDestroyed(ServletContextEvent e) {
	}
	
    /**
     * Replaces the root appender named "fileSystem", which must be a
     * BackupDailyRollingFileAppender, with a copy that differs only by its file.
     */
    private void modifierAppenderFileSystem(String cheminfichierLog,boolean isDirectory){
		//creation d'un appender de meme options que celui par defaut
		//sauf le nom du fichier
		 BackupDailyRollingFileAppender appender = new BackupDailyRollingFileAppender();
		 System.out.println(" "+Logger.getRootLogger().getAppender("fileSystem").getClass().toString());
		 BackupDailyRollingFileAppender appendersource = (BackupDailyRollingFileAppender)Logger.getRootLogger().getAppender("fileSystem");		 
		 appender.setAppend(appendersource.getAppend());
		 appender.setBufferedIO(appendersource.getBufferedIO());
		 appender.setBufferSize(appendersource.getBufferSize());
		 appender.setDatePattern(appendersource.getDatePattern());
		 appender.setEncoding(appendersource.getEncoding());
		 appender.setErrorHandler(appendersource.getErrorHandler());
		 appender.setImmediateFlush(appendersource.getImmediateFlush());
		 appender.setLayout(appendersource.getLayout());
		 // Reusing the old name keeps the new appender reachable under "fileSystem".
		 appender.setName(appendersource.getName());
		 appender.setThreshold(appendersource.getThreshold());
		 appender.setMaxBackupIndex(appendersource.getMaxBackupIndex());
		 
		 if(!isDirectory){
			 
			appender.setFile(cheminfichierLog);
		 }else{
			 //on recupere le nom du fichier utilise par default
			 String nomfichier = appendersource.getFile();
	        // With no '/' the index is -1, so the whole name is kept.
	        int i = nomfichier.lastIndexOf("/");
	        nomfichier=nomfichier.substring(i + 1, nomfichier.length());
	        //on ajout ce nom au chemin du repertoire passe en parametre
	        if(cheminfichierLog.lastIndexOf("/")==(cheminfichierLog.length()-1)){
	            appender.setFile(cheminfichierLog+nomfichier);
	        }else{
	            appender.setFile(cheminfichierLog+"/"+nomfichier);
	        }

		 }
	        

		 //on ote l'appender par defaut
		 Logger.getRootLogger().removeAppender(appendersource.getName());
		 //on ajout l'appender cree
		 Logger.getRootLogger().addAppender(appender);
		 // The file is opened only here, after all options, including the file, are set.
		 appender.activateOptions();
    }

}
