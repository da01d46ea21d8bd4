package com.rendavik.harmattan.e_learning;

import java.text.ParseException;

/**
 * Evaluates the on-screen calculator's expression text: the HTML source OnscreenCalcFragment builds,
 * with &times; &div; &radic;( &pi; and sin<sup>-1</sup>( entities and markup. Function brackets left
 * open at the end count as closed, and juxtaposed operands multiply ("2&pi;", "3sin(30").
 */
public class CalcEngine {
    private boolean degrees;
    private String input = "";
    private int pos;

    public CalcEngine(boolean degrees) {
        this.degrees = degrees;
    }

    public void setDegrees(boolean degrees) {
        this.degrees = degrees;
    }

    public void setExpression(String expression) {
        this.input = expression;
    }

    /**
     * Returns the value as Double.toString gives it ("Infinity", "-Infinity" and "NaN" included).
     */
    public String evaluate() throws ParseException {
        pos = 0;
        double value = expression();
        if (pos < input.length()) {
            throw new ParseException(input, pos);
        }
        return String.valueOf(value);
    }

    private boolean eat(String token) {
        if (input.startsWith(token, pos)) {
            pos += token.length();
            return true;
        }
        return false;
    }

    private double expression() throws ParseException {
        double value = term();
        while (true) {
            if (eat("+")) {
                value += term();
            } else if (eat("-")) {
                value -= term();
            } else {
                return value;
            }
        }
    }

    private double term() throws ParseException {
        double value = unary();
        while (true) {
            if (eat("&times;")) {
                value *= unary();
            } else if (eat("&div;")) {
                value /= unary();
            } else if (pos < input.length() && "+-)".indexOf(input.charAt(pos)) < 0) {
                value *= unary();
            } else {
                return value;
            }
        }
    }

    private double unary() throws ParseException {
        if (eat("-")) {
            return -unary();
        }
        if (eat("+")) {
            return unary();
        }
        double base = postfix();
        return eat("^") ? Math.pow(base, unary()) : base;
    }

    private double postfix() throws ParseException {
        double value = primary();
        while (eat("!")) {
            if (value < 0 || value != Math.floor(value)) {
                value = Double.NaN;
            } else {
                double product = 1;
                for (int i = 2; i <= value && !Double.isInfinite(product); i++) {
                    product *= i;
                }
                value = product;
            }
        }
        return value;
    }

    private double primary() throws ParseException {
        int start = pos;
        while (pos < input.length()
                && (Character.isDigit(input.charAt(pos)) || input.charAt(pos) == '.')) {
            pos++;
        }
        if (pos > start) {
            try {
                return Double.parseDouble(input.substring(start, pos));
            } catch (NumberFormatException nfe) {
                throw new ParseException(input, start);
            }
        }
        if (eat("&pi;")) {
            return Math.PI;
        }
        if (eat("e")) {
            return Math.E;
        }
        // "\u221E" is the rendered infinity sign a result leaves in the display for the next input.
        if (eat("\u221E")) {
            return Double.POSITIVE_INFINITY;
        }
        if (eat("(")) {
            return group();
        }
        if (eat("sin<sup>-1</sup>(")) {
            return angleOut(Math.asin(group()));
        }
        if (eat("cos<sup>-1</sup>(")) {
            return angleOut(Math.acos(group()));
        }
        if (eat("tan<sup>-1</sup>(")) {
            return angleOut(Math.atan(group()));
        }
        if (eat("sin(")) {
            return Math.sin(angleIn(group()));
        }
        if (eat("cos(")) {
            return Math.cos(angleIn(group()));
        }
        if (eat("tan(")) {
            return Math.tan(angleIn(group()));
        }
        if (eat("log(")) {
            return Math.log10(group());
        }
        if (eat("ln(")) {
            return Math.log(group());
        }
        if (eat("&radic;(")) {
            return Math.sqrt(group());
        }
        throw new ParseException(input, pos);
    }

    /**
     * The rest of a bracket whose "(" is already read; its ")" may be missing only at the end.
     */
    private double group() throws ParseException {
        double value = expression();
        if (!eat(")") && pos < input.length()) {
            throw new ParseException(input, pos);
        }
        return value;
    }

    private double angleIn(double angle) {
        return degrees ? Math.toRadians(angle) : angle;
    }

    private double angleOut(double angle) {
        return degrees ? Math.toDegrees(angle) : angle;
    }
}
