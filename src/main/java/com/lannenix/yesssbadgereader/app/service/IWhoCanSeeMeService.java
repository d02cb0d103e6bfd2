/*
 * Declares a fetch whose results arrive through WhoCanSeeMeService's nested
 * WhoCanSeeMeServiceInterface callback.
 */
package com.lannenix.yesssbadgereader.app.service;

public interface IWhoCanSeeMeService {
    public void get(WhoCanSeeMeService.WhoCanSeeMeServiceInterface back);

}
