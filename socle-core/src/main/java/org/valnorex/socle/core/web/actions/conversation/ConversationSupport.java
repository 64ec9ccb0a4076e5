package org.valnorex.socle.core.web.actions.conversation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Conversations (données gardées en session entre plusieurs requêtes) auxquelles participe une
 * action ou une méthode d'action.
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface ConversationSupport {

    /** noms des conversations */
    String[] value();
}
