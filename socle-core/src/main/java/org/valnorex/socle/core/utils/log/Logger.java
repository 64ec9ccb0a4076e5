package org.valnorex.socle.core.utils.log;

/**
 * Journal des classes du socle et des modules, au-dessus de log4j.
 */
public final class Logger {

    /** journal log4j sous-jacent */
    private final org.apache.log4j.Logger log;

    /**
     * Private: instances come only from getLogger. Each call wraps log4j's logger for that class
     * in a new instance.
     */
    private Logger(org.apache.log4j.Logger log) {
        this.log = log;
    }

    /**
     * @param clazz classe qui journalise
     * @return le journal de cette classe
     */
    public static Logger getLogger(Class<?> clazz) {
        return new Logger(org.apache.log4j.Logger.getLogger(clazz));
    }

    /**
     * Check this before debug calls whose message is costly to build, so that the string is not
     * assembled when debug is off.
     */
    public boolean isDebugEnabled() {
        return log.isDebugEnabled();
    }

    public void debug(Object message) {
        log.debug(message);
    }

    public void debug(Object message, Throwable t) {
        log.debug(message, t);
    }

    public void info(Object message) {
        log.info(message);
    }

    public void info(Object message, Throwable t) {
        log.info(message, t);
    }

    public void warn(Object message) {
        log.warn(message);
    }

    public void warn(Object message, Throwable t) {
        log.warn(message, t);
    }

    public void error(Object message) {
        log.error(message);
    }

    public void error(Object message, Throwable t) {
        log.error(message, t);
    }
}
