package com.lannenix.yesssbadgereader.app.service;

/**
 * Fetches the attendees of an event, whose id is passed as a String.
 */
public interface IEventAttendeeService {

    void get(String eventId, EventAttendeeService.EventAttendeeServiceCallBack callBack);

}
