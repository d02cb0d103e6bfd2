package com.lannenix.yesssbadgereader.app.service;

/**
 * Fetches one page of call report history, filtered by the checkIn flag.
 */
public interface ICallReportHistoryService {

    void get(String callReportId, int page, boolean checkIn, CallReportHistoryService.CallReportHistoryServiceCallBack callBack);

}
