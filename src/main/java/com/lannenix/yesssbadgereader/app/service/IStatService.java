/*
 * Declares two stat fetches: one without arguments and one scoped by event id.
 */
package com.lannenix.yesssbadgereader.app.service;

public interface IStatService {

    void get(StatService.StatCallBack back);

    void get(int eventId, StatService.StatCallBack back);
}
