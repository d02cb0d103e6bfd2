/*
 * Holds five integer totals as public fields, each zero until it is assigned.
 */
package com.lannenix.yesssbadgereader.app.dto;

public class StatDto  {

        public int TotalEventRegisteredUsersEver;
        public int TotalUserLogin;
        public int TotalCrmCreated;
        public int TotalContactExchanged;
        public int TotalCheckedInUsersEver;

    }
