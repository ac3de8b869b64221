/*
 * Lists the attribute value kinds and attaches to each an optional validator from
 * FormatValidators, obtained through getValidator. Several kinds share one validator, such as
 * number and digit, or the three signed kinds.
 */
package de.sytavia.doxis4.attribute.format;

import de.sytavia.doxis4.attribute.format.validator.FormatValidators;
import de.sytavia.doxis4.attribute.validation.Validator;

import java.util.Optional;

/**
 * Determines additional validation and type value for attribute values.
 *
 */
public enum AttributeValueType {
    free,
    number(FormatValidators.NUMBER),
    //numberleadingzero
    numberleadingzero(FormatValidators.POSITIVE),
    itadate(FormatValidators.ITA_DATE),
    alpha(FormatValidators.ALPHA),
    alphauppercase(FormatValidators.ALPHA_UPPERCASE),
    alphalowercase(FormatValidators.ALPHA_LOWERCASE),
    alphanumuppercase(FormatValidators.ALPHANUM_UPPERCASE),
    alphanumlowercase(FormatValidators.ALPHANUM_LOWERCASE),
    alphanum(FormatValidators.ALPHANUM),
    any,
    anyuppercase(FormatValidators.ANY_UPPERCASE),
    anylowercase(FormatValidators.ANY_LOWERCASE),
    digit(FormatValidators.NUMBER),
    digitleadingzero(FormatValidators.POSITIVE),
    currency(FormatValidators.POSITIVE),
    //Datum und Zeitpunkt als String mit dem festgelegt Format "yyyy-MM-dd HH:mm:ss" (Ohne Milisekunden)
    wfdatetime(FormatValidators.WF_DATETIME),
    //Signed number
    signednumberleadingzero(FormatValidators.SIGNED),
    signeddigitleadingzero(FormatValidators.SIGNED),
    signedcurrency(FormatValidators.SIGNED),
    binary;

    /**
     * Stays null for free, any and binary, which use the no-argument constructor, so getValidator
     * returns an empty Optional for exactly those three.
     */
    private Validator validator;

    public Optional<Validator> getValidator() {
        return Optional.ofNullable(validator);
    }


    AttributeValueType() {
    }

    AttributeValueType(Validator validator) {
        this.validator = validator;
    }


}
