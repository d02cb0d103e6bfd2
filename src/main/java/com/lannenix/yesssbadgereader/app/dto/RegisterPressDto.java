/*
 * Holds a title id plus user name, password, company, email, first name and last name strings, all
 * public.
 */
package com.lannenix.yesssbadgereader.app.dto;

public class RegisterPressDto {

        public int TitleId;
        public String UserName;
        public String Password;
        public String Company;
        public String Email;
        public String FirstName;
        public String LastName;

}
