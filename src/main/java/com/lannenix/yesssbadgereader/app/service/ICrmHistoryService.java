/*
 * Contract whose get takes an int id and answers via CrmHistoryCallBack.
 */
package com.lannenix.yesssbadgereader.app.service;

public interface ICrmHistoryService {

    void get(int id, CrmHistoryService.CrmHistoryCallBack callBack);

}
