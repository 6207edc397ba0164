/*
 * Declares an empty public class with no members or supertypes.
 */
package com.beltetro.infocenter;

public class DataBindingTriggerClass {
}
