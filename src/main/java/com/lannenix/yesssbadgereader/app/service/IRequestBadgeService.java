/*
 * Declares a badge request fetch with no arguments besides RequestBadgeService's nested callback.
 */
package com.lannenix.yesssbadgereader.app.service;

public interface IRequestBadgeService {
    public void get(RequestBadgeService.RequestBadgeServiceCallBack back);
}
