/*
 * Holds an ordered list of top-level pages and, for each Long key, an ordered list of further
 * pages; both stay null until set.
 */
package org.valnorex.services.webboticely.dto;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.valnorex.services.webboticely.dto.reference.Dto;

public class MenuDto extends Dto
{
	private static final long serialVersionUID = 5672398217382799371L;
	
	private LinkedList<PageDto> topPageDtoList;
	/**
	 * LinkedHashMap keeps keys in insertion order, so iteration follows the order in which the
	 * entries were put.
	 */
	private LinkedHashMap<Long,LinkedList<PageDto>> subPageDtoMap;

	
	// ----- GETTERS
	
	public LinkedList<PageDto> getTopPageDtoList()
	{
		return topPageDtoList;
	}

	public LinkedHashMap<Long,LinkedList<PageDto>> getSubPageDtoMap()
	{
		return subPageDtoMap;
	}
	
	// ----- SETTERS
	
	public void setTopPageDtoList(LinkedList<PageDto> topPageDtoList)
	{
		this.topPageDtoList = topPageDtoList;
	}
	
	public void setSubPageDtoMap(LinkedHashMap<Long,LinkedList<PageDto>> subPageDtoMap)
	{
		this.subPageDtoMap = subPageDtoMap;
	}
}
