/*
 * Holds the name and company of a temporary user tied to one event.
 */
package com.lannenix.yesssbadgereader.app.dto;

public class CreateTempUserDto {

    public int EventId;
    public String FirstName;
    public String LastName;
    public String Company;

}
