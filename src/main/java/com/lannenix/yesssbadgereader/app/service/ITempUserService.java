/*
 * Declares posting a CreateTempUserDto, with the outcome reported through
 * TempUserService.TempUserCallBack.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.CreateTempUserDto;

public interface ITempUserService {

    public void post(CreateTempUserDto dto, TempUserService.TempUserCallBack back);
}
