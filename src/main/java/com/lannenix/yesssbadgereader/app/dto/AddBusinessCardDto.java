/*
 * Holds one integer Id, the only field of this business-card request.
 */
package com.lannenix.yesssbadgereader.app.dto;

public class AddBusinessCardDto {

    public int Id;
}
