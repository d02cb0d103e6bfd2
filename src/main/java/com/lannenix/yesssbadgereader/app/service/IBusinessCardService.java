/*
 * Contract for getting a business card by a string id through a callback.
 */
package com.lannenix.yesssbadgereader.app.service;

public interface IBusinessCardService {

    void get(String  id, BusinessCardService.BusinessCardServiceCallBack callBack);

}
