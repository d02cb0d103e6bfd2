/*
 * Contract for posting a CreateYesssUserDto, with the result given to
 * CreateYesssUserServiceCallBack.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.CreateYesssUserDto;

public interface ICreateYesssUserService {

    void post(CreateYesssUserDto dto, CreateYesssUserService.CreateYesssUserServiceCallBack callBack);

}
