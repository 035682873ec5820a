package com.calbedex.v2.model;

/**
 * 自定义事件
 */
public class CustomEventFlowBean {
	private String eventId;
	private String eventParam;
	private String eventParamValue;
	private String eventTime;

	public String getEventId() { return eventId; }
	public void setEventId(String eventId) { this.eventId = eventId; }
	public String getEventParam() { return eventParam; }
	public void setEventParam(String eventParam) { this.eventParam = eventParam; }
	public String getEventParamValue() { return eventParamValue; }
	public void setEventParamValue(String eventParamValue) { this.eventParamValue = eventParamValue; }
	public String getEventTime() { return eventTime; }
	public void setEventTime(String eventTime) { this.eventTime = eventTime; }
}
