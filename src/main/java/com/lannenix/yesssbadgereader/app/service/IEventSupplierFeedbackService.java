/*
 * Declares posting supplier feedback from a CreateEventSupplierFeedbackDto, with the result
 * reported through EventSupplierFeedbackService's nested callback type.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.CreateEventSupplierFeedbackDto;

public interface IEventSupplierFeedbackService {

    void post(CreateEventSupplierFeedbackDto request, EventSupplierFeedbackService.SupplierFeedbackCallBack callBack );
}
