/*
 * Declares visitor sign-up from a SignUpVisitorDto, reporting through SignUpService's nested
 * callback interface.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.SignUpVisitorDto;

public interface ISignUpService {
    void post(SignUpVisitorDto signUpVisitor, SignUpService.SignUpServiceCallBack back);
}
