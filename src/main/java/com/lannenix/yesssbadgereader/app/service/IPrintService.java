package com.lannenix.yesssbadgereader.app.service;

/**
 * PrintService sends the badgeName argument as badge HTML in the request body.
 */
public interface IPrintService {
    void print(String badgeName, int eventVisitorId, PrintService.PrintServiceCallBack back);
}
