package com.lannenix.yesssbadgereader.app.service;

/**
 * Fetches the attendees of an event from a url passed as a String.
 */
public interface IEventAttendeeService {

    void get(String url, EventAttendeeService.EventAttendeeServiceCallBack callBack);

}
