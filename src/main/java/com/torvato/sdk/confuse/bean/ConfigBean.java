/*
 * Holds nine string settings, each read and written through its own getter and setter with no
 * checks or conversion. Every field starts as the text "0", so a getter returns "0" until its
 * setter runs, and returns null only if null was passed in.
 */
package com.torvato.sdk.confuse.bean;

public class ConfigBean {

    /**
     * The default is the string "0", not the number zero. Callers that need a number must parse it
     * themselves.
     */
    private String valueOne = "0";
    private String valueTwo = "0";
    private String valueThree = "0";
    private String valueFour = "0";
    private String valueFive = "0";
    private String valueSix = "0";
    private String valueSeven = "0";
    private String valueEight = "0";
    private String valueNine = "0";

    /**
     * The no-argument constructor leaves all nine fields at "0". Nothing else is set up, so an
     * instance is usable right away.
     */
    public ConfigBean() {
    }

    public String getValueSix() {
        return valueSix;
    }

    public void setValueSix(String valueSix) {
        this.valueSix = valueSix;
    }

    public String getValueNine() {
        return valueNine;
    }

    public void setValueNine(String valueNine) {
        this.valueNine = valueNine;
    }

    public String getValueEight() {
        return valueEight;
    }

    public void setValueEight(String valueEight) {
        this.valueEight = valueEight;
    }

    public String getValueOne() {
        return valueOne;
    }

    public void setValueOne(String valueOne) {
        this.valueOne = valueOne;
    }

    public String getValueThree() {
        return valueThree;
    }

    public void setValueThree(String valueThree) {
        this.valueThree = valueThree;
    }

    public String getValueTwo() {
        return valueTwo;
    }

    public void setValueTwo(String valueTwo) {
        this.valueTwo = valueTwo;
    }

    public String getValueFour() {
        return valueFour;
    }

    public void setValueFour(String valueFour) {
        this.valueFour = valueFour;
    }

    public String getValueFive() {
        return valueFive;
    }

    public void setValueFive(String valueFive) {
        this.valueFive = valueFive;
    }

    public String getValueSeven() {
        return valueSeven;
    }

    public void setValueSeven(String valueSeven) {
        this.valueSeven = valueSeven;
    }
}
