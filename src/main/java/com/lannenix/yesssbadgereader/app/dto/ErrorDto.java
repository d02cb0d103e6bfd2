/*
 * Turns an error response body into an ErrorDto that holds its message.
 */
package com.lannenix.yesssbadgereader.app.dto;

import org.json.JSONObject;

public class ErrorDto {

    public String Message;

    /**
     * Reads the JSON "message" key. Any failure, such as text that is not JSON or a missing key,
     * gives an empty Message instead of an exception.
     */
    public static ErrorDto Parse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            ErrorDto errorDto = new ErrorDto();
            errorDto.Message = jsonObject.getString("message");

            return errorDto;
        } catch (Exception e) {
            ErrorDto errorDto = new ErrorDto();
            errorDto.Message = "";

            return errorDto;
        }
    }
}
