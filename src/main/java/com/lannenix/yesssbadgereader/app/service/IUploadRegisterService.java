/*
 * Declares posting a CreateRegisterDto, with the outcome reported through UploadRegisterService's
 * nested callback interface.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.CreateRegisterDto;

public interface IUploadRegisterService {
    void post(CreateRegisterDto dto, UploadRegisterService.UploadRegisterServiceCallBack back);
}
