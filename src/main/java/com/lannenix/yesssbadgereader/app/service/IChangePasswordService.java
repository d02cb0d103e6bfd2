package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.UpdatePasswordDto;

/**
 * Posts an UpdatePasswordDto; the result is reported through ChangePasswordServiceCallBack.
 */
public interface IChangePasswordService {

    void post(UpdatePasswordDto dto, ChangePasswordService.ChangePasswordServiceCallBack callBack);

}
