/*
 * Declares two login overloads, one for username and password and one for a refresh token.
 */
package com.lannenix.yesssbadgereader.app.service;

public interface ILoginService {

    void post(String username, String password, LoginService.LoginServiceCallBack back);

    void post(String refreshToken, LoginService.LoginServiceCallBack back);
}
