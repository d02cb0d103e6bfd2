/*
 * Contract for posting a CreateEventDto; CreateEventServiceCallBack receives the result.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.CreateEventDto;

public interface ICreateEventService {

    void post(CreateEventDto dto, CreateEventService.CreateEventServiceCallBack callBack);

}
