/*
 * Carries only the CustomerId for creating a check-in.
 */
package com.lannenix.yesssbadgereader.app.dto;

public class CreateCheckInDto {

    public int CustomerId;
}
