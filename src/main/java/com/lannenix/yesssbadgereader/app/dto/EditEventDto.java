/*
 * Has every CreateEventDto field plus the Id of the event to edit.
 */
package com.lannenix.yesssbadgereader.app.dto;

public class EditEventDto extends CreateEventDto {

    public int Id;
}
