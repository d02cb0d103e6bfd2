/*
 * Contract whose get takes a badge id string and answers via BadgeToSelfCallBack.
 */
package com.lannenix.yesssbadgereader.app.service;

public interface IBadgeToSelfService {

    void get(String badgeId, BadgeToSelfService.BadgeToSelfCallBack callBack);

}
