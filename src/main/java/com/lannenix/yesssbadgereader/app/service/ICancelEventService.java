package com.lannenix.yesssbadgereader.app.service;

/**
 * Takes an int, named eventId, that delete passes to the implementation.
 */
public interface ICancelEventService {

    void delete(int eventId, CancelEventService.CancelEventServiceCallBack callBack);

}
