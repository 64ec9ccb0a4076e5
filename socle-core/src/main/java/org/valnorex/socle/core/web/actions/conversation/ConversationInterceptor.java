package org.valnorex.socle.core.web.actions.conversation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

/**
 * Termine, avant l'action, les conversations auxquelles elle ne participe pas : celles que ne
 * nomment ni le ConversationSupport de sa classe ni celui de sa méthode.
 */
public class ConversationInterceptor extends AbstractInterceptor {

    private static final long serialVersionUID = 1L;

    @Override
    public String intercept(ActionInvocation actionInvocation) throws Exception {
        Class<?> classeAction = actionInvocation.getAction().getClass();
        List<String> conversationStrList = new ArrayList<String>();
        // Names from the class level are inherited by subclasses. Names from both levels are kept
        // together.
        for (ConversationSupport conversationSupport : new ConversationSupport[] {
                classeAction.getAnnotation(ConversationSupport.class),
                classeAction.getMethod(actionInvocation.getProxy().getMethod()).getAnnotation(ConversationSupport.class) }) {
            if (conversationSupport != null) {
                conversationStrList.addAll(Arrays.asList(conversationSupport.value()));
            }
        }
        // Runs before invoke, so the action only sees the conversations it declares. With no
        // annotation at either level, every conversation is ended.
        ConversationManager.terminerAutresConversations(conversationStrList);
        return actionInvocation.invoke();
    }
}
