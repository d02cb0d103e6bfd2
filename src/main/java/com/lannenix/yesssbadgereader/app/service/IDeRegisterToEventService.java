package com.lannenix.yesssbadgereader.app.service;

/**
 * Takes an int, named eventId, that delete passes to the implementation.
 */
public interface IDeRegisterToEventService {

    void delete(int eventId, DeRegisterToEventService.DeRegisterToEventServiceCallBack callBack);

}
