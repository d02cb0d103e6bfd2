package com.lannenix.yesssbadgereader.app.service;

/**
 * Takes an int, named dto, that delete passes to the implementation.
 */
public interface IDeRegisterToEventService {

    void delete(int dto, DeRegisterToEventService.DeRegisterToEventServiceCallBack callBack);

}
