/*
 * Date-kind requirement: reports DATE as its type, inheriting the required flag and title.
 */
package com.beltetro.safearrivalservices.webapi.model;

import java.io.Serializable;

public class RequiredDate extends RequiredDateTime implements Serializable {

    @Override
    Type getType() {
        return Type.DATE;
    }

}
