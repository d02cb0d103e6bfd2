/*
 * Holds an id, a title id and title text, and company, email, first name, last name and user name
 * strings.
 */
package com.lannenix.yesssbadgereader.app.dto;

public class PressDto  {

        public int Id;
        public int TitleId;
        public String Title;

        public String Company;
        public String Email;
        public String FirstName;
        public String LastName;
        public String UserName;
}
