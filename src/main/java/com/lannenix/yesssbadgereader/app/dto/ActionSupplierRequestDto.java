/*
 * Carries a single integer Id, the only data this request sends.
 */
package com.lannenix.yesssbadgereader.app.dto;

public class ActionSupplierRequestDto {

    public int Id;
}
