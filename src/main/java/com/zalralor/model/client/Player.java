/*
 * Immutable roster entry; RemoteDataSource.getPlayers fills each field with optString, so a field
 * missing from the backend's JSON arrives as an empty string rather than null.
 */
package com.zalralor.model.client;

public class Player {
    private final String firstName;
    private final String lastName;
    private final String role;
    private final String image;

    public Player(String firstName, String lastName, String role, String image) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.role = role;
        this.image = image;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getRole() {
        return role;
    }

    public String getImage() {
        return image;
    }
}
