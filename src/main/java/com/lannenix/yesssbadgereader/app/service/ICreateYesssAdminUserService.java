/*
 * Contract whose post takes the same CreateYesssUserDto as ICreateYesssUserService but reports
 * through CreateYesssAdminUserServiceCallBack.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.CreateYesssUserDto;

public interface ICreateYesssAdminUserService {

    void post(CreateYesssUserDto dto, CreateYesssAdminUserService.CreateYesssAdminUserServiceCallBack callBack);

}
