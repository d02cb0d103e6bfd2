/*
 * Carries only the BusinessCardId for this delete request.
 */
package com.lannenix.yesssbadgereader.app.dto;

public class DeleteWhoIAppearOnDto {

    public int BusinessCardId;
}
