/*
 * Contract implemented by EventCheckInService: post an EventCheckInDto and report through its
 * three-outcome callback.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.EventCheckInDto;

public interface IEventCheckInService {

    void post(EventCheckInDto dto, EventCheckInService.EventCheckInServiceCallBack callBack);

}
