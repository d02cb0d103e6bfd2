/*
 * Contract for getting approved suppliers through an ApprovedSuppliersCallBack.
 */
package com.lannenix.yesssbadgereader.app.service;

public interface IApprovedSupplierRequestService {

    void get(ApprovedSupplierRequestService.ApprovedSuppliersCallBack callBack);

}
