/*
 * Wraps a user identifier string that can be read and replaced.
 */
package com.lannenix.yesssbadgereader.app.model;

public class User {
  private String Id;

  public User(String id) {
    Id =id;
  }

  public void setId(String id) {
    Id = id;
  }

  public String getId() {
    return Id;
  }
}
