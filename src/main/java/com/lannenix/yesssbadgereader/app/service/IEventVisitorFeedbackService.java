/*
 * Declares posting visitor feedback from a CreateEventVisitorFeedbackDto, with the result reported
 * through EventVisitorFeedbackService's nested callback type.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.CreateEventVisitorFeedbackDto;

public interface IEventVisitorFeedbackService {

    void post(CreateEventVisitorFeedbackDto dto,
              EventVisitorFeedbackService.EventVisitorFeedbackCallBack callBack);
}
