/*
 * Holds a person's name and postal address as public mutable fields.
 */
package com.dalterio.module.account.model;

public class Contact {
    public String city;
    public String zipCode;
    public String firstName;
    public String lastName;
    public String street;
}
