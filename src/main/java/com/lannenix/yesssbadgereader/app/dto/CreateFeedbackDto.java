/*
 * App feedback: notes and a star rating, together with the device, operating system and app
 * version.
 */
package com.lannenix.yesssbadgereader.app.dto;

public class CreateFeedbackDto {

    public String Notes;
    public int StarRating;
    public String Device;
    public String OperatingSystem;
    public String OperatingSystemVersion;
    public String AppVersion;

}
