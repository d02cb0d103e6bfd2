/*
 * Contract for putting an EditEventDto; its callback type is EditEventServiceInterface.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.EditEventDto;

public interface IEditEventService {

    void put(EditEventDto dto, EditEventService.EditEventServiceInterface callBack);

}
