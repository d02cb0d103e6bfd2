/*
 * Declares posting a CreateProspectDto, with only the outcome reported through
 * ProspectService.ProspectCallBack.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.CreateProspectDto;

public interface IProspectService {

    void post(CreateProspectDto dto, ProspectService.ProspectCallBack back);
}
