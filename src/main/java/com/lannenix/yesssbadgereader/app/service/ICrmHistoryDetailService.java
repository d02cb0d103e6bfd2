package com.lannenix.yesssbadgereader.app.service;

/**
 * Fetches one CRM history entry using both an int id and a userId.
 */
public interface ICrmHistoryDetailService {

    void get(int id, String userId, CrmHistoryDetailService.CrmHistoryDetailCallBack callBack);

}
