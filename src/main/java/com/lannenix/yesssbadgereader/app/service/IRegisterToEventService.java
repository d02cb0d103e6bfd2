/*
 * Declares two event registration overloads, chosen by DTO type: EventRegisterDto or
 * EventRegisterUserDto. Both share RegisterToEventService's callback, so callers cannot tell them
 * apart by result.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.EventRegisterDto;
import com.lannenix.yesssbadgereader.app.dto.EventRegisterUserDto;

public interface IRegisterToEventService {

    void post(EventRegisterDto dto, RegisterToEventService.RegisterToEventServiceCallBack back);

    void post(EventRegisterUserDto dto, RegisterToEventService.RegisterToEventServiceCallBack back);

}
