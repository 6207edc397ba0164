/*
 * Time-kind requirement that reports TIME as its type.
 */
package com.beltetro.safearrivalservices.webapi.model;

public class RequiredTime extends RequiredDateTime {

    @Override
    Type getType() {
        return Type.TIME;
    }

}
