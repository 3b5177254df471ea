/*
 * Plain holder for an area's code and display name, filled from responses.
 */
package app.address.model;

public class AddressArea {
    public String areaCode;
    public String areaName;
}
