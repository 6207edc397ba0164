/*
 * Wraps one TypeConstant and offers it as its raw constant name or in title case. getLocations
 * builds the fixed choices in enum order. Equality and hashing both go by the constant's name, so
 * two Location objects for the same constant are interchangeable as map keys or in list lookups.
 */
package com.beltetro.timservices.webapi.model.configuration;

import com.google.gson.annotations.SerializedName;
import com.beltetro.smcommon.text.TitleCase;

import java.util.ArrayList;
import java.util.List;

public class Location {

    public TypeConstant locationType;

    /**
     * Returns the Java constant name, such as "UNITED_STATES", not the serialized form with a
     * space.
     */
    public String toName() {
        return this.locationType.name();
    }

    public String toTitleCase() {
        return TitleCase.toTitleCase(this.locationType.name());
    }

    public Location(TypeConstant locationType) {
        this.locationType = locationType;
    }

    /**
     * Builds a new list on every call, so a caller may add or remove entries without affecting
     * later calls; the order matches the enum, with SELECT_LOCATION first.
     */
    public static List<Location> getLocations() {
        // Make our list of locations
        List<Location> locations = new ArrayList<>();

        // Add all the locations to the list
        locations.add(new Location(TypeConstant.SELECT_LOCATION)); // Cannot have "SELECT LOCATION"
        // Java constant names cannot contain spaces, so the spaced JSON spelling comes from
        // @SerializedName on the enum.
        locations.add(new Location(TypeConstant.UNITED_STATES)); // Cannot have "UNITED STATES"
        locations.add(new Location(TypeConstant.CANADA));

        return locations;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null || obj.getClass() != this.getClass())
            return false;

        // The getClass check above guarantees that this cast succeeds; equality then depends only
        // on the constant name.
        return ((Location) obj).toName().equals(this.toName());
    }

    @Override
    public int hashCode() {
        // Hashes the same name that equals compares, so equal Locations share a hash; a null type
        // hashes to 0.
        return this.locationType == null ? 0 : this.locationType.name().hashCode();
    }

    public enum TypeConstant {

        /**
         * Gson reads and writes the JSON value "SELECT LOCATION" for this constant instead of its
         * Java name.
         */
        @SerializedName("SELECT LOCATION")
        SELECT_LOCATION,
        @SerializedName("UNITED STATES")
        UNITED_STATES,
        @SerializedName("CANADA")
        CANADA
    }
}
