/*
 * Contract for reading business card settings, returned through
 * BusinessCardSettingsServiceCallBack.
 */
package com.lannenix.yesssbadgereader.app.service;

public interface IBusinessCardSettingsService {

    void get(BusinessCardSettingsService.BusinessCardSettingsServiceCallBack callBack);

}
