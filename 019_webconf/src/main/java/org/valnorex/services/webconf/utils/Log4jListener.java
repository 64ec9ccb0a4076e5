package org.valnorex.services.webconf.utils;

import java.io.File;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.BackupDailyRollingFileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * Initialisation des loggeurs.
 * 
 * Permet de rafraichir automatiquement
 * le fichier de configuration de log4j au bout
 * de 15 secondes. <br>
 * 
 * l'appender 'fileSystem' <br>
 * la valeur de <i>file </i> donne le dossier où les journaux seront écrit. <br>
 * Si le chemin passé en paramètre pointe vers un dossier, utilise le nom de
 * fichier défini dans le fichier
 * de configuration <br>
 * 
 * Si le chemin n'est pas un dossier, utilise le chemin passé en paramètre
 * comme valeur pour <i>file</i>.
 */
public class Log4jListener implements ServletContextListener {
  
	/**
	 * Donne le chemin du fichier de log4j.xml <br>
	 * permet également de rafraichir le fichier log4j.xml dans le cas où le
	 * fichier log4j.xml est modifié.	 
	 * @see javax.servlet.ServletContextListener#contextInitialized(javax.servlet.ServletContextEvent)
	 */
  public void contextInitialized(ServletContextEvent e) {

	// Both paths come from JNDI environment entries; a missing entry gives null, and that step is
	// skipped.
	ReadWebProperty properties = new ReadWebProperty();	
	String cheminfichierXmllog4j=properties.recupererStringValeur("cheminfichierXmllog4j");

    // nom de l'appender à modifier: fileSystem 
   // value: donne le dossier où les journaux seront écrit.
    String cheminfichierLog=properties.recupererStringValeur("cheminfichierlog");

	if(cheminfichierXmllog4j!=null&&!cheminfichierXmllog4j.equals("")){
		// Rereads the log4j file every 15000 ms (15 s), so edits take effect without a restart.
		// A .xml file is read as XML, any other file in properties format.
		if(cheminfichierXmllog4j.toLowerCase().endsWith(".xml")){
			DOMConfigurator.configureAndWatch(cheminfichierXmllog4j,15000);
		}else{
			PropertyConfigurator.configureAndWatch(cheminfichierXmllog4j,15000);
		}
	}
	
	if(cheminfichierLog!=null&&!cheminfichierLog.equals("")){
		File rep=new File(cheminfichierLog);
		// A directory keeps the configured file name and changes only its folder. Any other path,
		// even one that does not exist yet, becomes the full file path.
		if (rep.isDirectory()){
			// A directory that cannot be written is left alone, so logging stays on the configured
			// file.
			if(rep.canWrite()){
				modifierAppenderFileSystem(cheminfichierLog,true);
			}				
		}else{
			modifierAppenderFileSystem(cheminfichierLog,false);
		}
		
	}
	
	
  }

  public void contextDestroyed(ServletContextEvent e) {
  }

  /**
   * 
   * Modifier la valeur (i.e le nom du fichier) de l'attribut file du loggeur
   * <i>fileSystem</i>
   * 
   * @param cheminfichierLog
   */
  private void modifierAppenderFileSystem(String cheminfichierLog,boolean isDirectory) {
		// Builds a copy of the 'fileSystem' appender with every setting except the file. The root
		// logger must hold an appender of that name and of this class; otherwise this throws.
		BackupDailyRollingFileAppender appender=new BackupDailyRollingFileAppender();
		System.out.println(" "+Logger.getRootLogger().getAppender("fileSystem").getClass().toString());
		BackupDailyRollingFileAppender appendersource=(BackupDailyRollingFileAppender)Logger.getRootLogger().getAppender("fileSystem");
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
		if(!isDirectory){
			appender.setFile(cheminfichierLog);
		}else {
			String nomfichier=appendersource.getFile();
			int i=nomfichier.lastIndexOf("/");
			// Keeps only the file name, e.g. "/var/log/webconf.log" gives "webconf.log"; with no
			// "/", i gives -1 and the whole name is kept.
			nomfichier=nomfichier.substring(i+1,nomfichier.length());
			// Adds a separator only when the folder lacks a trailing "/", e.g. "/logs/" and
			// "/logs" both give "/logs/webconf.log".
			if(cheminfichierLog.lastIndexOf("/")==cheminfichierLog.length()-1){
				appender.setFile(cheminfichierLog+nomfichier);
			}else{
				appender.setFile(cheminfichierLog+"/"+nomfichier);
			}
				
		}
		// The old appender is removed before the copy is added, because both share one name.
		Logger.getRootLogger().removeAppender(appendersource.getName());
		Logger.getRootLogger().addAppender(appender);
		// Opens the new file; the appender writes nothing until this runs.
		appender.activateOptions();
		
	}
}
