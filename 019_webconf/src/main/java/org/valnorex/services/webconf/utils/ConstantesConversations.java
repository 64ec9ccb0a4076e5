/*
 * Adds to the shared conversation constants the string keys for session modification and
 * consultation, the planned session id, page size, session list and filter id.
 */
package org.valnorex.services.webconf.utils;

public class ConstantesConversations extends org.valnorex.socle.core.web.utils.ConstantesConversations {



	public static final String CONVERSATION_MODIFICATION_SESSION =
	  "modificationSession";

	public static final String CONVERSATION_CONSULTATION_SESSION =
		  "consultationSession";

	
	/**
	 * Same value as ConstantesWebConference.SESSION_PLANIFIE_ID.
	 */
	public static final String SESSION_PLANIFIE_ID = "sessionPlanifieId";

	public static final String PAGE_SIZE="pageSize";

  public static final String LIST_SESSION="listSession";

  public static final String FILTRE_ID="filtreId";

  


}
