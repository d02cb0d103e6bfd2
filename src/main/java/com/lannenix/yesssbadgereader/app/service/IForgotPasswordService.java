/*
 * Declares a PUT-style forgot-password request taking a ForgotPasswordDto and reporting through
 * ForgotPasswordService's callback.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.ForgotPasswordDto;

public interface IForgotPasswordService {

    void put(ForgotPasswordDto forgotPasswordDto, ForgotPasswordService.ForgotPasswordServiceCallBack callBack);

}
