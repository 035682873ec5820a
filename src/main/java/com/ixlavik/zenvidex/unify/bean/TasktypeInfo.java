/*
 * Holds one task type's name with its progress and proportion as doubles.
 */
package com.ixlavik.zenvidex.unify.bean;

import com.ixlavik.zenvidex.lib.internal.ProguardObject;

public class TasktypeInfo extends ProguardObject{
	
	public double progress;			//任务进度
	public double proportion;		//占比
	public String tasktypeName;		//任务类型
	
}
