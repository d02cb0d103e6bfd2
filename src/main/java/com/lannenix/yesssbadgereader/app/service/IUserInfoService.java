/*
 * Declares a user info fetch and a terms acceptance call, each with its own callback.
 */
package com.lannenix.yesssbadgereader.app.service;

public interface IUserInfoService {
    void get(UserInfoService.UserInfoServiceCallBack callBack);

    void acceptTerms( UserInfoService.TermsCallBack callBack);

}
