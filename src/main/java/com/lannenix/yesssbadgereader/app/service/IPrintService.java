package com.lannenix.yesssbadgereader.app.service;

/**
 * PrintService sends the barcode argument in the request body.
 */
public interface IPrintService {
    void print(String barcode, int eventId, PrintService.PrintServiceCallBack back);
}
