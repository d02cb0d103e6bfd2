/*
 * Contract for putting an EditYesssUserDto, with the outcome sent to EditYesssUserServiceCallBack.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.EditYesssUserDto;

public interface IEditYesssUserService {

    void put(EditYesssUserDto dto, EditYesssUserService.EditYesssUserServiceCallBack callBack);

}
