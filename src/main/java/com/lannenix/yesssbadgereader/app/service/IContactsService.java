/*
 * Contract for getting contacts, with results passed to ContactsServiceCallBack.
 */
package com.lannenix.yesssbadgereader.app.service;

public interface IContactsService {

    void get(ContactsService.ContactsServiceCallBack callBack);

}
