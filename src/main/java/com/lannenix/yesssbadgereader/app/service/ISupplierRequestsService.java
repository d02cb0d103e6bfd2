/*
 * Declares a supplier requests fetch that reports through SupplierRequestsService's nested
 * SupplierRequestServiceCallBack.
 */
package com.lannenix.yesssbadgereader.app.service;

public interface ISupplierRequestsService {
        void get(SupplierRequestsService.SupplierRequestServiceCallBack back);
}
