/*
 * Contract for saving business card settings: put takes a BusinessCardSettingsDto and reports
 * through BusinessCardSettingsUpdateServiceCallBack.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.BusinessCardSettingsDto;

public interface IBusinessCardSettingsUpdateService {

    void put(BusinessCardSettingsDto dto, BusinessCardSettingsUpdateService.BusinessCardSettingsUpdateServiceCallBack callBack);

}
