/*
 * A supplier's feedback on one event: who they are, plus three comment-and-rating pairs on
 * organisation, own satisfaction and visitor attendance.
 */
package com.lannenix.yesssbadgereader.app.dto;

public class CreateEventSupplierFeedbackDto {

    public int EventId;
    public String Name;
    public String Company;
    public String Role;
    public String OrganisationComment;
    public int OrganisationRating;
    public String OwnSatisfactionComment;
    public int OwnSatisfactionRating;
    public String VisitorAttendanceSatisfactionComment;
    public int VisitorAttendanceSatisfactionRating;
}
