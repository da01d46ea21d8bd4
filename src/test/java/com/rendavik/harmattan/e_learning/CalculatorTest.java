/*
 * Tests the on-screen calculator two ways: through CBT_Practice's toolbar menu, pressing
 * OnscreenCalcFragment's buttons and reading its input and answer views, and directly, feeding
 * CalcEngine the entity text the buttons write, such as "&times;", "&radic;" or "<sup>-1</sup>",
 * and comparing the string it returns. It declares the same SelectSteps rule as CbtPracticeTest,
 * whose practice(), menu() and text() it borrows.
 */
package com.rendavik.harmattan.e_learning;

import static com.rendavik.harmattan.e_learning.CbtPracticeTest.menu;
import static com.rendavik.harmattan.e_learning.CbtPracticeTest.practice;
import static com.rendavik.harmattan.e_learning.CbtPracticeTest.text;
import static com.rendavik.harmattan.e_learning.SelectSteps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.ParseException;

/**
 * The on-screen calculator: the calculator menu item opens OnscreenCalcFragment, whose
 * buttons build the expression text CalcEngine evaluates.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    @Rule
    public final SelectSteps steps = new SelectSteps();

    /**
     * Each button is clicked and the looper idled before the next, so the answer view reflects
     * every press in turn.
     */
    private static void press(Dialog calculator, int... buttons) {
        for (int id : buttons) {
            calculator.findViewById(id).performClick();
            idle();
        }
    }

    /**
     * A new engine per call keeps one case's expression from carrying into the next; degrees picks
     * degree or radian trigonometry.
     */
    private static String evaluate(String expression, boolean degrees) throws ParseException {
        CalcEngine engine = new CalcEngine(degrees);
        engine.setExpression(expression);
        return engine.evaluate();
    }

    private static void assertValue(double expected, String expression, boolean degrees) throws ParseException {
        // The returned text is parsed to a double and compared within 1e-9, so tiny rounding in
        // values such as 2π does not fail; the expression is the failure message.
        assertEquals(expression, expected, Double.parseDouble(evaluate(expression, degrees)), 1e-9);
    }

    @Test
    public void calculatorMenuItemOpensAWorkingCalculator() {
        CBT_Practice practice = practice("MTH 101", "2014/2015");
        assertTrue(menu(practice).findItem(R.id.calc_menu_item).isVisible());
        // performIdentifierAction runs the item as a tap would, and the calculator it opens is
        // then the latest dialog.
        menu(practice).performIdentifierAction(R.id.calc_menu_item, 0);
        idle();
        Dialog calculator = ShadowDialog.getLatestDialog();
        View view = calculator.getWindow().getDecorView();
        TextView answer = (TextView) view.findViewById(R.id.onscreen_calc_answer_tv);
        // "=" with nothing typed is ignored.
        press(calculator, R.id.onscreen_calc_equ_btn);
        assertEquals("", answer.getText().toString());

        press(calculator, R.id.onscreen_calc_2_btn, R.id.onscreen_calc_mul_btn, R.id.onscreen_calc_obrac_btn,
                R.id.onscreen_calc_3_btn, R.id.onscreen_calc_add_btn, R.id.onscreen_calc_4_btn, R.id.onscreen_calc_cbrac_btn);
        // The input view shows "×" for the multiply button, and the answer follows as buttons are
        // pressed: 2×(3+4) gives 14.
        assertEquals("2\u00d7(3+4)", text(view, R.id.onscreen_calc_input_tv).trim());
        assertEquals("14", answer.getText().toString());
        // "=" moves the result to the input, where a second "=" leaves it and an operator goes on
        // from it.
        press(calculator, R.id.onscreen_calc_equ_btn, R.id.onscreen_calc_equ_btn);
        // The first "=" moves 14 into the input and empties the answer; the second leaves both
        // unchanged.
        assertEquals("", answer.getText().toString());
        assertEquals("14", text(view, R.id.onscreen_calc_input_tv).trim());
        press(calculator, R.id.onscreen_calc_div_btn, R.id.onscreen_calc_4_btn);
        // Dividing on from the moved result: 14 ÷ 4 gives 3.5.
        assertEquals("3.5", answer.getText().toString());

        // In degrees: sin(30 = 0.5.
        calculator.findViewById(R.id.onscreen_calc_clear_btn).performLongClick();
        // The rad/deg button switches to degrees, and the sin button writes "sin(" with no closing
        // bracket, which "sin(30" needs none of.
        press(calculator, R.id.onscreen_calc_rad_deg_btn, R.id.onscreen_calc_sin_btn, R.id.onscreen_calc_3_btn,
                R.id.onscreen_calc_zero_btn);
        assertEquals("0.5", answer.getText().toString());

        // A malformed expression shows "Error" on "=".
        calculator.findViewById(R.id.onscreen_calc_clear_btn).performLongClick();
        press(calculator, R.id.onscreen_calc_5_btn, R.id.onscreen_calc_add_btn, R.id.onscreen_calc_equ_btn);
        // "5+" lacks its right operand, so "=" shows "Error" rather than a number.
        assertEquals("Error", answer.getText().toString());

        // Only subjects 1, 2, 3 and 7 offer the calculator.
        assertFalse(menu(practice("GST 101", "2014/2015")).findItem(R.id.calc_menu_item).isVisible());
    }

    @Test
    public void calcEngineEvaluatesTheButtonsText() throws ParseException {
        // Multiplication binds first: 2×3 is 6, then 1+6 gives 7.
        assertValue(7, "1+2&times;3", false);
        // Subtraction runs left to right: (7-2)-1 gives 4, not 7-(2-1), which would give 6.
        assertValue(4, "7-2-1", false);
        // Division likewise: (8÷4)÷2 gives 1.
        assertValue(1, "8&div;4&div;2", false);
        // A minus straight after an operator is a sign: 2×(-3) gives -6.
        assertValue(-6, "2&times;-3", false);
        assertValue(1.75, ".5+1.25", false);
        // Open brackets need no closing, and powers nest to the right: 3^2 is 9, then 2^9 gives
        // 512.
        assertValue(512, "2^(3^(2", false);
        // The power is taken before the sign: -(2^2) gives -4.
        assertValue(-4, "-2^(2", false);
        // Factorials repeat: (3!)! is 6!, which is 720.
        assertValue(720, "3!!", false);
        assertValue(1, "0!", false);
        assertValue(4, "&radic;(16", false);
        // A number next to a constant or bracket multiplies it: 2π, and below 2(3+1) gives 8.
        assertValue(2 * Math.PI, "2&pi;", false);
        assertValue(1, "ln(e", false);
        assertValue(3, "log(1000)", false);
        assertValue(8, "2(3+1)", false);

        assertValue(0.5, "cos(60)", true);
        assertValue(1, "tan(45", true);
        // "<sup>-1</sup>" after a function name makes its inverse; in degrees arcsin(1) is 90.
        assertValue(90, "sin<sup>-1</sup>(1", true);
        assertValue(90, "cos<sup>-1</sup>(0", true);
        assertValue(45, "tan<sup>-1</sup>(1", true);
        // In radians sin(π÷2) is 1 and arctan(1) is π/4.
        assertValue(1, "sin(&pi;&div;2", false);
        assertValue(Math.PI / 4, "tan<sup>-1</sup>(1", false);
    }

    @Test
    public void calcEngineRefusesMalformedText() throws ParseException {
        // A trailing operator, an unknown symbol, an unmatched ")" and two decimal points each
        // throw ParseException.
        for (String malformed : new String[]{"2+", "x", "2)", "1..2"}) {
            try {
                evaluate(malformed, false);
                fail("\"" + malformed + "\" evaluated");
            } catch (ParseException expected) {
                // refused
            }
        }
        // Division by zero and an infinity operand do not throw but return "Infinity", and a
        // non-integer factorial returns "NaN".
        assertEquals("Infinity", evaluate("1&div;0", false));
        assertEquals("Infinity", evaluate("\u221e+1", false));
        assertEquals("NaN", evaluate("2.5!", false));
    }
}
