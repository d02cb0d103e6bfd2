/*
 * Contract for posting an AddBusinessCardDto, with the outcome delivered to
 * BusinessCardAddServiceCallBack.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.AddBusinessCardDto;

public interface IBusinessCardAddService {

    void post(AddBusinessCardDto dto, BusinessCardAddService.BusinessCardAddServiceCallBack callBack);

}
