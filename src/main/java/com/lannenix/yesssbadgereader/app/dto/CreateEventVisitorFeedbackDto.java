/*
 * A visitor's feedback on one event: name, branch, user id, and comment-and-rating pairs on
 * organisation, suppliers and animation.
 */
package com.lannenix.yesssbadgereader.app.dto;

public class CreateEventVisitorFeedbackDto {

    public int EventId;
    public String Name;
    public String Branch;
    public String OrganisationComment;
    public int OrganisationRating;
    public String UserId;
    public String SupplierSatisfactionComment;
    public int SupplierSatisfactionRating;
    public String AnimationSatisfactionComment;
    public int AnimationSatisfactionRating;
}
