/*
 * Declares a PUT of a PressDto, with the result delivered through UpdatePressInformationService's
 * nested callback.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.PressDto;

public interface IUpdatePressInformationService {
    void put(PressDto presDto, UpdatePressInformationService.UpdatePressInfoCallBack back);
}
