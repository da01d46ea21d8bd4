/*
 * An on-screen calculator dialog that builds an expression from button presses and shows a live
 * result. Each button's listener edits the expression field as HTML source and renders it into
 * inputText. That text change fires InputTextWatcher, which calls updateAnswer to pass the
 * expression to CalcEngine and display the formatted result. The listeners and updateAnswer share
 * expression, isDegMode, errorShown and calculator. onCreateDialog must run before any click,
 * because it creates the engine, fills functionLabels and sets expression to a non-null value.
 */
package com.rendavik.harmattan.e_learning;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dialog with an on-screen scientific calculator. The expression field keeps the input as HTML
 * source (entities such as &div; and <sup> markup), and the input view shows that source rendered.
 */
public class OnscreenCalcFragment extends DialogFragment {
    private Button sinButton, cosButton, tanButton, logButton,
            clearButton, asinButton, acosButton, atanButton, piButton,
            lnButton, factorialButton, divButton, mulButton, subButton,
            addButton, radDegButton, digit1Button, digit2Button, digit3Button,
            digit4Button, digit5Button, digit6Button, digit7Button,
            digit8Button, digit9Button, digit0Button, dotButton, equalButton,
            openBracketButton, closeBracketButton, rootButton, powButton,
            expButton;
    /**
     * answerText shows the live result or "Error". inputText shows the rendered expression, or the
     * last result after equal. radDegText shows the angle-mode label.
     */
    private TextView answerText, inputText, radDegText;
    /**
     * Created in onCreateDialog with the current isDegMode. Its expression is replaced on every
     * updateAnswer call and emptied by clear, long-press clear and equal.
     */
    CalcEngine calculator;
    /**
     * expression is never the displayed text. It keeps entities such as &div;, so its length can
     * exceed what inputText shows. The message appends the same limit of 30 that the watcher and
     * onClick check.
     */
    private String expression, maxLengthMessage = "Maximum Characters Reached, "
            + 30;

    /**
     * Keys are listener action names, and values are HTML label source. The same value labels the
     * button and is appended to expression. Only seven actions have an entry, and the listener
     * reads this map only for those.
     */
    private HashMap<String, String> functionLabels = new HashMap<>();

    /**
     * Starts in radians and is passed to the CalcEngine constructor. The rad_deg action toggles it
     * and forwards each new value through setDegrees.
     */
    private boolean isDegMode = false;
    /**
     * Set when equal marks an error in red. The next accepted click resets both views to white and
     * clears it.
     */
    private boolean errorShown = false;

    public static OnscreenCalcFragment newInstance() {
        OnscreenCalcFragment fragment = new OnscreenCalcFragment();
        return fragment;
    }

    /**
     * Recomputes the answer from the current expression. On ParseException strAnswer stays empty,
     * so the answer view is cleared; equal later reads that empty answer as a parse error.
     */
    private void updateAnswer() {
        String strAnswer = "";
        try {
            calculator.setExpression(expression);
            strAnswer = calculator.evaluate();

        } catch (ParseException pe) {
            pe.printStackTrace();
        }

        // Infinities are shown as the rendered ∞ entity. An empty answer is left as is, and any
        // other engine output is parsed as a double and reformatted.
        switch (strAnswer) {
            case "Infinity":
                strAnswer = "&infin;";
                strAnswer = toHtml(wrapInHtml(strAnswer)).toString();
                break;
            case "-Infinity":
                strAnswer = "-&infin;";
                strAnswer = toHtml(wrapInHtml(strAnswer)).toString();
                break;
            case "":
                break;
            default:
                // The pattern keeps at most one fractional digit and drops a zero fraction.
                // Example: "3.14159" gives "3.1", and "2.0" gives "2".
                strAnswer = new DecimalFormat("###.#").format(Double.parseDouble(strAnswer));
                break;
        }
        answerText.setText(strAnswer);
    }

    @SuppressWarnings("deprecation")
    private Spanned toHtml(String htmlStr) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(htmlStr, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(htmlStr);
        }
    }

    /**
     * Only onTextChanged acts. Every setText on inputText, including those made by the listeners,
     * passes through it.
     */
    private class InputTextWatcher implements TextWatcher {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // s is the rendered text, so the limit counts displayed characters. Above 30, the
            // answer keeps its previous value.
            if(s.toString().length() <= 30) {
                updateAnswer();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built here rather than in a field initializer so it picks up isDegMode, and before any
        // listener can call updateAnswer.
        calculator = new CalcEngine(isDegMode);

        // Inverse trig labels use superscript markup, and the operators and π use named HTML
        // entities. Both are rendered through toHtml before being shown.
        functionLabels.put("asin", "sin<sup>-1</sup>");
        functionLabels.put("acos", "cos<sup>-1</sup>");
        functionLabels.put("atan", "tan<sup>-1</sup>");

        functionLabels.put("div", "&div;");
        functionLabels.put("mul", "&times;");
        functionLabels.put("root", "&radic;");

        functionLabels.put("pi", "&pi;");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        // Inflated with no parent, and the AlertDialog builder receives the whole view.
        View view = layoutInflater.inflate(R.layout.fragment_onscreen_calc,
                null, false);
        builder.setView(view);

        inputText = (TextView) view.findViewById(R.id.onscreen_calc_input_tv);
        answerText = (TextView) view.findViewById(R.id.onscreen_calc_answer_tv);

        radDegText = (TextView) view.findViewById(R.id.onscreen_calc_rad_deg_tv);

        sinButton = (Button) view.findViewById(R.id.onscreen_calc_sin_btn);
        cosButton = (Button) view.findViewById(R.id.onscreen_calc_cos_btn);
        tanButton = (Button) view.findViewById(R.id.onscreen_calc_tan_btn);

        asinButton = (Button) view.findViewById(R.id.onscreen_calc_asin_btn);
        acosButton = (Button) view.findViewById(R.id.onscreen_calc_acos_btn);
        atanButton = (Button) view.findViewById(R.id.onscreen_calc_atan_btn);

        divButton = (Button) view.findViewById(R.id.onscreen_calc_div_btn);
        mulButton = (Button) view.findViewById(R.id.onscreen_calc_mul_btn);
        subButton = (Button) view.findViewById(R.id.onscreen_calc_sub_btn);
        addButton = (Button) view.findViewById(R.id.onscreen_calc_add_btn);
        powButton = (Button) view.findViewById(R.id.onscreen_calc_pow_btn);
        rootButton = (Button) view.findViewById(R.id.onscreen_calc_root_btn);

        expButton = (Button) view.findViewById(R.id.onscreen_calc_exp_btn);
        piButton = (Button) view.findViewById(R.id.onscreen_calc_pi_btn);
        logButton = (Button) view.findViewById(R.id.onscreen_calc_log_btn);
        lnButton = (Button) view.findViewById(R.id.onscreen_calc_ln_btn);
        factorialButton = (Button) view.findViewById(R.id.onscreen_calc_fac_btn);

        openBracketButton = (Button) view.findViewById(R.id.onscreen_calc_obrac_btn);
        closeBracketButton = (Button) view.findViewById(R.id.onscreen_calc_cbrac_btn);

        clearButton = (Button) view.findViewById(R.id.onscreen_calc_clear_btn);
        radDegButton = (Button) view.findViewById(R.id.onscreen_calc_rad_deg_btn);

        digit1Button = (Button) view.findViewById(R.id.onscreen_calc_1_btn);
        digit2Button = (Button) view.findViewById(R.id.onscreen_calc_2_btn);
        digit3Button = (Button) view.findViewById(R.id.onscreen_calc_3_btn);
        digit4Button = (Button) view.findViewById(R.id.onscreen_calc_4_btn);
        digit5Button = (Button) view.findViewById(R.id.onscreen_calc_5_btn);
        digit6Button = (Button) view.findViewById(R.id.onscreen_calc_6_btn);
        digit7Button = (Button) view.findViewById(R.id.onscreen_calc_7_btn);
        digit8Button = (Button) view.findViewById(R.id.onscreen_calc_8_btn);
        digit9Button = (Button) view.findViewById(R.id.onscreen_calc_9_btn);
        digit0Button = (Button) view.findViewById(R.id.onscreen_calc_zero_btn);

        dotButton = (Button) view.findViewById(R.id.onscreen_calc_dot_btn);
        equalButton = (Button) view.findViewById(R.id.onscreen_calc_equ_btn);


        // Only these seven buttons need rendered labels, because their text comes from entities or
        // markup. Their click handlers read functionLabels rather than the button text.
        asinButton.setText(toHtml(wrapInHtml(functionLabels.get("asin"))));
        acosButton.setText(toHtml(wrapInHtml(functionLabels.get("acos"))));
        atanButton.setText(toHtml(wrapInHtml(functionLabels.get("atan"))));
        divButton.setText(toHtml(wrapInHtml(functionLabels.get("div"))));
        mulButton.setText(toHtml(wrapInHtml(functionLabels.get("mul"))));
        rootButton.setText(toHtml(wrapInHtml(functionLabels.get("root"))));
        piButton.setText(toHtml(wrapInHtml(functionLabels.get("pi"))));

        // Registered before the click listeners, so every edit they make re-evaluates the answer.
        inputText.addTextChangedListener(new InputTextWatcher());

        // All ten digits share the "digit" action, and the listener appends the clicked button's
        // own text.
        digit1Button.setOnClickListener(new CalcButtonListener("digit"));
        digit2Button.setOnClickListener(new CalcButtonListener("digit"));
        digit3Button.setOnClickListener(new CalcButtonListener("digit"));
        digit4Button.setOnClickListener(new CalcButtonListener("digit"));
        digit5Button.setOnClickListener(new CalcButtonListener("digit"));
        digit6Button.setOnClickListener(new CalcButtonListener("digit"));
        digit7Button.setOnClickListener(new CalcButtonListener("digit"));
        digit8Button.setOnClickListener(new CalcButtonListener("digit"));
        digit9Button.setOnClickListener(new CalcButtonListener("digit"));
        digit0Button.setOnClickListener(new CalcButtonListener("digit"));

        // Listeners without an action fall through to the last branch of onClick, which appends
        // the button text unchanged.
        dotButton.setOnClickListener(new CalcButtonListener());
        closeBracketButton.setOnClickListener(new CalcButtonListener());
        openBracketButton.setOnClickListener(new CalcButtonListener());
        sinButton.setOnClickListener(new CalcButtonListener("sin"));
        cosButton.setOnClickListener(new CalcButtonListener("cos"));
        tanButton.setOnClickListener(new CalcButtonListener("tan"));
        asinButton.setOnClickListener(new CalcButtonListener("asin"));
        acosButton.setOnClickListener(new CalcButtonListener("acos"));
        atanButton.setOnClickListener(new CalcButtonListener("atan"));
        divButton.setOnClickListener(new CalcButtonListener("div"));
        mulButton.setOnClickListener(new CalcButtonListener("mul"));
        subButton.setOnClickListener(new CalcButtonListener("sub"));
        addButton.setOnClickListener(new CalcButtonListener("add"));
        powButton.setOnClickListener(new CalcButtonListener("pow"));
        rootButton.setOnClickListener(new CalcButtonListener("root"));

        expButton.setOnClickListener(new CalcButtonListener());
        piButton.setOnClickListener(new CalcButtonListener("pi"));
        logButton.setOnClickListener(new CalcButtonListener("log"));
        lnButton.setOnClickListener(new CalcButtonListener("ln"));
        factorialButton.setOnClickListener(new CalcButtonListener("fac"));

        clearButton.setOnClickListener(new CalcButtonListener("clear"));
        radDegButton.setOnClickListener(new CalcButtonListener("rad_deg"));

        equalButton.setOnClickListener(new CalcButtonListener("equal"));

        // A long press empties everything at once. setText triggers the watcher, which
        // re-evaluates the empty expression before the engine is reset.
        clearButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                expression = "";
                inputText.setText(expression);
                calculator.setExpression(expression);
                return true;
            }
        });

        // Seeds expression from the layout's initial input text, so the string operations in
        // onClick never see null.
        expression = inputText.getText().toString();

        return builder.create();
    }

    /**
     * Wraps a fragment in an html/body document before it goes to toHtml.
     */
    public String wrapInHtml(String input) {
        return "<html lang='en'> <body>" + input + "</body>" + "</html>";
    }

    /**
     * One instance per button. action selects the branch in onClick, and an empty action reaches
     * the final append branch.
     */
    private class CalcButtonListener implements View.OnClickListener {
        private String action = "";
        /**
         * Recomputed on every click before any edit is made.
         */
        private boolean exceeded;

        public CalcButtonListener() {
        }

        public CalcButtonListener(String action) {
            this.action = action;
        }

        /**
         * Compiles the pattern on each call and matches it case-insensitively against the current
         * expression. Callers use $-anchored patterns with find() to locate a trailing token and
         * cut expression at matcher.start().
         */
        private Matcher findPattern(String pattern) {
            return Pattern.compile(pattern, Pattern.CASE_INSENSITIVE)
                    .matcher(expression);
        }

        @Override
        public void onClick(View vw) {

            if (action.equals("asin") || action.equals("acos")
                    || action.equals("atan") || action.equals("div")
                    || action.equals("mul") || action.equals("root")
                    || action.equals("pi")) {
                // For entity labels, the length counted is expression plus the rendered label, so
                // "&div;" counts as its one displayed symbol. Other buttons count their button
                // text.
                exceeded = (expression
                        + toHtml(wrapInHtml(functionLabels.get(action))).toString())
                        .length() > 30;
            } else {
                exceeded = (expression + ((Button) vw).getText().toString()).length() > 30;
            }

            // Clear and equal run even over the limit, so the user can still shorten or finish an
            // expression that is too long.
            if (exceeded && !action.equals("clear") && !action.equals("equal")) {
                Toast.makeText(getContext(), maxLengthMessage, Toast.LENGTH_SHORT).show();
            } else {
                // The red error colours stay only until the next accepted click.
                if (errorShown) {
                    errorShown = false;

                    answerText.setTextColor(getContext().getResources()
                            .getColor(android.R.color.white));
                    inputText.setTextColor(getContext().getResources()
                            .getColor(android.R.color.white));
                }

                // Binary operators replace a trailing operator instead of stacking on it.
                if (action.equals("div") || action.equals("mul")
                        || action.equals("add")) {
                    String content = "";

                    // If both expression and the display are empty, content stays empty, so an
                    // operator pressed first adds nothing.
                    if (!expression.equals("")
                            || !inputText.getText().toString().equals("")) {
                        content = action.equals("add") ? ((Button) vw).getText()
                                .toString() : functionLabels.get(action);
                    }

                    //only &div; and &times; replace a trailing ^( or root sign (√)
                    String strPattern = action.equals("div")
                            || action.equals("mul") ? "(&div;|&times;|\\-|\\+|&div;\\-|&times;\\-|\\^\\(*|&radic;\\(*)$"
                            : "(&div;|&times;|\\-|\\+|&div;\\-|&times;\\-)$";

                    // Example: for "5&div;-" then ×, the match starts at &div; and takes the
                    // longer alternative "&div;-" because of the $ anchor. This leaves "5", which
                    // becomes "5&times;". For add, "2^(" has no match, so "+" is appended after
                    // it.
                    Matcher matcher = findPattern(strPattern);

                    if (matcher.find()) {
                        expression = expression
                                .substring(0, matcher.start());
                    }

                    // After equal, expression is empty and the display holds the result, so an
                    // operator continues from it. Example: display "12", then × gives "12&times;".
                    // A display holding only a sign, ÷ or × is not reused.
                    expression = (expression.equals("") && !inputText.getText()
                            .toString().equals("")
                            && !inputText.getText().toString().equals("-")
                            && !inputText.getText().toString().equals("+")
                            && !inputText.getText().toString()
                            .equals(toHtml("&div;").toString())
                            && !inputText.getText().toString()
                            .equals(toHtml("&times;").toString()) ? inputText
                            .getText().toString() : expression)
                            + content;

                    inputText.setText(toHtml(wrapInHtml(expression)));
                } else if (action.equals("sub")) {
                    // Uses the button's own text rather than a label from functionLabels.
                    String operator = ((Button) vw).getText().toString();
                    // Minus replaces only a trailing + or -, so it may follow ÷ or ×. Example:
                    // "5&times;" then - gives "5&times;-" for a negative operand.
                    Matcher matcher = findPattern("(\\-|\\+)$");

                    if (matcher.find()) {
                        expression = expression
                                .substring(0, matcher.start());
                    }

                    // Continues from a shown result, as the binary operators do, unless the
                    // display is a lone "-". A display holding only "+" is reused here.
                    expression = (expression.equals("") && !inputText
                            .getText().toString().equals("")
                            && !inputText.getText().toString().equals("-") ? inputText
                            .getText().toString()
                            : expression)
                            + operator;

                    inputText.setText(toHtml(wrapInHtml(expression)));

                } else if (action.equals("sin") || action.equals("cos")
                        || action.equals("tan") || action.equals("log")
                        || action.equals("ln") || action.equals("pow")) {
                    // The function text is the button label followed by "(". The labels do not
                    // come from functionLabels, so what is appended is whatever the layout shows.
                    String function = ((Button) vw).getText().toString() + "(";

                    // Only power trims a trailing operator, ^( or √(. Example: "3+" followed by
                    // power loses the "+" before the power token is appended. The trig and log
                    // functions are appended without trimming, so "3" then sin gives "3sin(".
                    if (action.equals("pow")) {
                        Matcher matcher = findPattern("(&div;|&times;|\\-|\\+|&div;\\-|&times;\\-|\\^\\(*|&radic;\\(*)$");

                        if (matcher.find()) {
                            expression = expression
                                    .substring(0, matcher.start());
                        }
                    }

                    expression = expression + function;
                    inputText.setText(toHtml(wrapInHtml(expression)));
                } else if (action.equals("root") || action.equals("pi")) {
                    String function = functionLabels.get(action);

                    if (action.equals("root")) {
                        function += "(";

                        // Repeated root presses do not stack: "&radic;(" followed by root is
                        // trimmed and rebuilt as one "&radic;(". π is appended without trimming.
                        Matcher matcher = findPattern("(&radic;\\(*)$");

                        if (matcher.find()) {
                            expression = expression
                                    .substring(0, matcher.start());
                        }
                    }

                    expression = expression + function;
                    inputText.setText(toHtml(wrapInHtml(expression)));
                } else if (action.equals("asin") || action.equals("acos")
                        || action.equals("atan")) {
                    // The inverse trig functions append their markup label plus "(" with no
                    // trimming. The whole token is removed later by clear's pattern.
                    String function = functionLabels.get(action) + "(";
                    expression = expression + function;
                    inputText.setText(toHtml(wrapInHtml(expression)));
                } else if (action.equals("clear")) {
                    // Nothing to clear when the display is already empty.
                    if (inputText.getText().toString().equals("")) {
                        return;
                    }

                    // Examples: "12sin(" becomes "12", "2&times;" becomes "2", and "12" becomes
                    // "1".
                    if (!expression.equals("")) {
                        // remove a whole trailing function or operator token, otherwise one character
                        Matcher matcher = findPattern("(sin\\(|cos\\(|tan\\(|sin<sup>-1</sup>\\(|cos<sup>-1</sup>\\(|tan<sup>-1</sup>\\(|log\\(|ln\\(|&radic;\\(|&pi;|\\^\\(|&div;|&times;)$");
                        if (matcher.find()) {
                            expression = expression
                                    .substring(0, matcher.start());
                        } else {
                            expression = expression.substring(0,
                                    expression.length() - 1);
                        }

                        // The engine is reset only when the display becomes empty. Otherwise the
                        // watcher has already re-evaluated the shortened expression.
                        inputText.setText(toHtml(wrapInHtml(expression)));

                        if (!inputText.getText().toString().equals("")) {
                            return;
                        }
                    } else {
                        // An empty expression with a non-empty display means a result is shown
                        // after equal, so one press wipes it.
                        inputText.setText("");
                        return;
                    }

                    calculator.setExpression("");
                } else if (action.equals("rad_deg")) {
                    // Toggles isDegMode and swaps the button and indicator labels.
                    if (isDegMode) {
                        ((Button) vw).setText("rad");
                        radDegText.setText("deg");
                        isDegMode = false;
                    } else {
                        ((Button) vw).setText("deg");
                        radDegText.setText("rad");
                        isDegMode = true;
                    }

                    calculator.setDegrees(isDegMode);
                    // Re-evaluates directly, because changing the mode does not change inputText
                    // and so does not fire the watcher.
                    updateAnswer();
                } else if (action.equals("digit")) {
                    // The digit comes from the pressed button's text.
                    String str = ((Button) vw).getText().toString();

                    // a lone leading zero is replaced by the typed digit
                    expression = expression.equals("0") ? str
                            : expression.equals("-0") ? ("-" + str)
                            : expression + str;

                    // Rendering the new expression fires the watcher, which updates the answer.
                    inputText.setText(toHtml(wrapInHtml(expression)));

                } else if (action.equals("equal")) {
                    // An empty answer with an expression means the last evaluation failed to
                    // parse. An empty expression (nothing typed, or a result just shown) is ignored.
                    if (answerText.getText().toString().equals("") && !expression.equals("")) {
                        answerText.setText("Error");
                        answerText.setTextColor(getContext().getResources()
                                .getColor(android.R.color.holo_red_dark));
                        inputText.setTextColor(getContext().getResources()
                                .getColor(android.R.color.holo_red_dark));

                        errorShown = true;
                    } else if (answerText.getText().toString().equals("NaN")) {
                        answerText.setTextColor(getContext().getResources()
                                .getColor(android.R.color.holo_red_dark));
                        inputText.setTextColor(getContext().getResources()
                                .getColor(android.R.color.holo_red_dark));

                        errorShown = true;
                    } else if (expression.equals("")) {
                        return;
                    } else {
                        // Order matters here. setText fires the watcher, which re-evaluates the
                        // old expression and refills answerText, so the answer is cleared
                        // afterwards. Emptying expression then lets the next operator continue
                        // from the displayed result.
                        inputText.setText(answerText.getText());
                        answerText.setText("");
                        errorShown = false;
                        expression = "";
                        calculator.setExpression("");
                    }
                } else {
                    // Dot, brackets and exp append their button text as typed, with no trimming or
                    // validation.
                    expression = expression + ((Button) vw).getText().toString();

                    inputText.setText(toHtml(wrapInHtml(expression)));
                }
            }
        }

    }

}
