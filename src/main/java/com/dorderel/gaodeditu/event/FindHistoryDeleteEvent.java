/*
 * Holds a list of FindHistory entries for a delete notice; unlike the other events here it does
 * not extend BaseEvent, and it stores the list reference it receives.
 */
package com.dorderel.gaodeditu.event;

import com.dorderel.gaodeditu.data.entity.greendao.FindHistory;

import java.util.List;

public class FindHistoryDeleteEvent {
    private List<FindHistory> findHistoryList;

    public FindHistoryDeleteEvent(
        List<FindHistory> list) {
        this.findHistoryList = list;
    }

    public List<FindHistory> getFindHistoryList() {
        return findHistoryList;
    }
}
