/*
 * Declares a press account profile fetch that reports through PressAcountInformationService's
 * nested callback interface.
 */
package com.lannenix.yesssbadgereader.app.service;

public interface IPressAccountInformationService {
    void get(PressAcountInformationService.PressAccountInformationCallBack back);
}
