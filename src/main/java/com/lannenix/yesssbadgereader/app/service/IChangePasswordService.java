package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.UpdatePasswordDto;

/**
 * Sends an UpdatePasswordDto with put; the result is reported through ChangePasswordServiceCallBack.
 */
public interface IChangePasswordService {

    void put(UpdatePasswordDto dto, ChangePasswordService.ChangePasswordServiceCallBack callBack);

}
