/*
 * Declares posting a CreateFeedbackDto, with the outcome delivered to FeedbackService's nested
 * callback interface.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.CreateFeedbackDto;

public interface IFeedbackService {

    public void post(CreateFeedbackDto dto , FeedbackService.FeedbackServiceCallBack callBack);
}
