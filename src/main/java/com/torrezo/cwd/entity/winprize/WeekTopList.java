/*
 * Holds the ranking as one list of WeekTop records, stored and returned as given.
 */
package com.torrezo.cwd.entity.winprize;

import java.util.List;

/**
 * 散分排行榜列表
 */
public class WeekTopList {

	private List<WeekTop> record;//排行记录

	public List<WeekTop> getRecord() {
		return record;
	}
	public void setRecord(List<WeekTop> record) {
		this.record = record;
	}

}
