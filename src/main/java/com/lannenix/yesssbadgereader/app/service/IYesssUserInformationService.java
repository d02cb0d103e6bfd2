/*
 * Declares a user information fetch that reports through YesssUserInformationService's nested
 * callback interface.
 */
package com.lannenix.yesssbadgereader.app.service;

public interface IYesssUserInformationService {
    void get(YesssUserInformationService.YesssUserInformationServiceCallBack back);
}
