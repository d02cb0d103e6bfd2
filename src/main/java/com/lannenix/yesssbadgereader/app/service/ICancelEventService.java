package com.lannenix.yesssbadgereader.app.service;

/**
 * Takes an int, named dto, that delete passes to the implementation.
 */
public interface ICancelEventService {

    void delete(int dto, CancelEventService.CancelEventServiceCallBack callBack);

}
