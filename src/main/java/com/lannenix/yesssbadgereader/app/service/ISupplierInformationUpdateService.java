/*
 * Declares a PUT of a SupplierInfoDto, with the outcome delivered through
 * SupplierInformationUpdateService's nested callback interface.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.SupplierInfoDto;

public interface ISupplierInformationUpdateService {

    void put(SupplierInfoDto dto, SupplierInformationUpdateService.SupplierInformationUpdateServiceCallBack back);
}
