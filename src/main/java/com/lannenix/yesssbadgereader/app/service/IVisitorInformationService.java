/*
 * Declares a visitor information fetch that reports through VisitorInformationService's nested
 * callback type.
 */
package com.lannenix.yesssbadgereader.app.service;

public interface IVisitorInformationService {

    void get(VisitorInformationService.VisitorInformationServiceCallBack back);
}
