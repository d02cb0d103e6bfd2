/*
 * Declares a supplier access request from a SupplierRequestAccessDto, reported through
 * SupplierSignUpService's nested callback.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.SupplierRequestAccessDto;

public interface ISupplierSignUpService {
    void post(SupplierRequestAccessDto signUpSupplier,
              SupplierSignUpService.SupplierSignUpServiceCallBack back);
}
