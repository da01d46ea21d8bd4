package com.rendavik.harmattan.e_learning;

import java.text.ParseException;

/**
 * Evaluates the on-screen calculator's expression text.
 */
public class CalcEngine {
    private boolean degrees;
    private String input = "";

    public CalcEngine(boolean degrees) {
        this.degrees = degrees;
    }

    public void setDegrees(boolean degrees) {
        this.degrees = degrees;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public void setExpression(String expression) {
        this.input = expression;
    }

    public String evaluate() throws ParseException {
        throw new ParseException(input, 0);
    }
}
