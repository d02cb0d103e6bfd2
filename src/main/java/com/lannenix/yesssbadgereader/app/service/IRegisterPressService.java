/*
 * Declares press registration from a RegisterPressDto, reported through RegisterPressService's
 * callback with its three outcomes.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.RegisterPressDto;

public interface IRegisterPressService {

    void post(RegisterPressDto dto, RegisterPressService.RegisterPressServiceCallBack back);
}
