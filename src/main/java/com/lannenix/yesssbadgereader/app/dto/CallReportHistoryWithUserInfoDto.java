/*
 * Has the same report fields as CallReportHistoryDto plus the user's id, name and company, but
 * without the date formatting.
 */
package com.lannenix.yesssbadgereader.app.dto;

public class CallReportHistoryWithUserInfoDto {

    public int Id;
    public String Created;
    public boolean QuoteRequest;
    public String Notes;

    public String UserId;
    public String Name;
    public String Company;
}
