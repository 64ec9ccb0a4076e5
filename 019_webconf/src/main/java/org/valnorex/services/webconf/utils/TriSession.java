/*
 * Orders webconferences by their planned session: entries with no dto or no session go last,
 * unfinished sessions come before finished ones, unfinished sort by rising start date and finished
 * by falling start date.
 */
package org.valnorex.services.webconf.utils;

import org.valnorex.services.webconf.abstractions.dto.SessionPlanifieeDto;
import org.valnorex.services.webconf.dto.WebconferenceDto;

public class TriSession extends Tri {

	public int compare(WebconferenceDto element1WebconferenceDto, WebconferenceDto element2WebconferenceDto) {
        SessionPlanifieeDto element1SessionPlanifieeDto =null;
        SessionPlanifieeDto element2SessionPlanifieeDto =null;
        
        // Element 1 is tested first; when both are null they are considered equal.
        if(element1WebconferenceDto==null){
        	return (element2WebconferenceDto==null || element2WebconferenceDto.getSessionPlanifieeDto()==null) ? 0 : 1;
        }else{
        	element1SessionPlanifieeDto=element1WebconferenceDto.getSessionPlanifieeDto();
        }
        if(element1SessionPlanifieeDto==null){
        	return (element2WebconferenceDto==null || element2WebconferenceDto.getSessionPlanifieeDto()==null) ? 0 : 1;
        }
        // From here element 1 has a session, so a missing element 2 or session sorts after it.
        if(element2WebconferenceDto==null){
        	return -1;
        }else{
        	element2SessionPlanifieeDto=element2WebconferenceDto.getSessionPlanifieeDto();
        }
        if(element2SessionPlanifieeDto==null){
        	return -1;        	
        }
        // For finished pairs the operands are swapped, so the newest start comes first: e1 started
        // on the 3rd and e2 on the 5th returns a positive value, putting e2 ahead.
        if(element1SessionPlanifieeDto.isTerminer()){
        	if(element2SessionPlanifieeDto.isTerminer()){
        		// session 1 terminer et session 2 terminer
        		return element2SessionPlanifieeDto.getDebutDate().compareTo(element1SessionPlanifieeDto.getDebutDate());
        	}else{
        		// session 1 terminer et session 2 non terminer
        		return 1;
        	}
        }else{
        	// An unfinished session sorts ahead of a finished one, whichever side it is on.
        	if(element2SessionPlanifieeDto.isTerminer()){
        		// session 1 non terminer et session 2 terminer
        		return -1;
        	}else{
        		// session 1 non terminer et session 2 non terminer
        		return element1SessionPlanifieeDto.getDebutDate().compareTo(element2SessionPlanifieeDto.getDebutDate());
        	}
        }
	}

}
