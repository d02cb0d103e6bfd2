package com.lannenix.yesssbadgereader.app.service;

/**
 * Fetches call report history for one event, filtered by the creatorBased flag.
 */
public interface ICallReportHistoryService {

    void get(String barcode, int eventId, boolean creatorBased, CallReportHistoryService.CallReportHistoryServiceCallBack callBack);

}
