/*
 * Declares a PUT of a VisitorInfoDto. Its outcome is delivered through
 * VisitorInformationUpdateService's nested VisitorInformationUpdateServiceCallBack.
 */
package com.lannenix.yesssbadgereader.app.service;

import com.lannenix.yesssbadgereader.app.dto.VisitorInfoDto;

public interface IVisitorInformationUpdateService {

    void put(VisitorInfoDto visitorInfoDto,
             VisitorInformationUpdateService
                     .VisitorInformationUpdateServiceCallBack back );
}
