/*
 * Declares a lookup search by query text and LookupType, with results delivered to LookupService's
 * callback.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.enums.LookupType;

public interface ILookupService {

    void get(String query, LookupType profileType, LookupService.LookupServiceCallBack back);

}
