package com.lannenix.yesssbadgereader.app.service;

/**
 * Fetches one CRM history entry using both an int id and a callReportId.
 */
public interface ICrmHistoryDetailService {

    void get(int id, String callReportId, CrmHistoryDetailService.CrmHistoryDetailCallBack callBack);

}
