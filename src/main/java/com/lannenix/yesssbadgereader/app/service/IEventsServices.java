/*
 * Declares an events fetch whose results arrive through EventsServices.EventsServiceCallBack
 * rather than a return value.
 */
package com.lannenix.yesssbadgereader.app.service;

public interface IEventsServices {
    public void get(
            EventsServices.EventsServiceCallBack callBack);
}
