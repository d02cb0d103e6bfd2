/*
 * Declares a supplier information fetch that reports through SupplierInformationService's nested
 * callback type.
 */
package com.lannenix.yesssbadgereader.app.service;

public interface ISupplierInformationService {

    void get(SupplierInformationService.SupplierInformationServiceCallBack back);
}
