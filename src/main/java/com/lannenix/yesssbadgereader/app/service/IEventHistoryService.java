/*
 * Declares a history fetch that returns nothing and reports its outcome through
 * EventHistoryService's nested callback.
 */
package com.lannenix.yesssbadgereader.app.service;

public interface IEventHistoryService {
    void get(EventHistoryService.EventHistoryCallBack callBack);
}
