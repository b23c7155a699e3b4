/*
 * Declares an empty class with no fields or methods.
 */
package com.zenvetro.vaasmobi.db;

public class VehicleDb {

}
