package com.rendavik.harmattan.e_learning;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One question row, built from the loaders' column values. Option indices are 0 for A to 4 for E:
 * option_answer_id holds the correct one (empty for none, then -1), and the picked option starts
 * unpicked, -1. Parcelable, so lists of questions go through bundles.
 */
public class Question implements Parcelable {
    private String questionNum;
    /** The question text. */
    String questionText;
    /** The answer text; for an objective question, the text of its correct option. */
    String answer;
    /** The explanation (answer_desc). */
    String explanation;
    private List<String> options = new ArrayList<>();
    private int correctAnswer;
    private int selected = -1;
    private String type;
    private String topicName;
    private String yearId;
    private boolean showAnswers;

    public Question(String questionNum, String question, String answer, String answerDesc, String optionAnswerId,
            String optionA, String optionB, String optionC, String optionD, String optionE, String questionTypeId,
            String selectedAnswerId, String topicId, String yearId) {
        this.questionNum = questionNum;
        this.questionText = question;
        this.answer = answer;
        this.explanation = answerDesc;
        // Empty options are left out, so a question has 3, 4 or 5 of them.
        for (String option : new String[]{optionA, optionB, optionC, optionD, optionE}) {
            if (option != null && !option.isEmpty()) {
                options.add(option);
            }
        }
        this.correctAnswer = optionAnswerId == null || optionAnswerId.isEmpty() ? -1 : Integer.parseInt(optionAnswerId);
        this.type = questionTypeId;
        this.yearId = yearId;
    }

    protected Question(Parcel in) {
        questionNum = in.readString();
        questionText = in.readString();
        answer = in.readString();
        explanation = in.readString();
        options = in.createStringArrayList();
        correctAnswer = in.readInt();
        selected = in.readInt();
        type = in.readString();
        topicName = in.readString();
        yearId = in.readString();
        showAnswers = in.readByte() != 0;
    }

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    /**
     * The question number, shown first in the list headers.
     */
    public String getQuestionNum() {
        return questionNum;
    }

    public String getQuestion() {
        return questionText;
    }

    public String getAnswer() {
        return answer;
    }

    public String getExplanation() {
        return explanation;
    }

    public List<String> getOptions() {
        return options;
    }

    public int getCorrectAnswer() {
        return correctAnswer;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    /**
     * The question type id: "0" objective, "1" subjective, "2" theory.
     */
    public String getType() {
        return type;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    /**
     * The year id; the adapters look up its name.
     */
    public String getYear() {
        return yearId;
    }

    public void setShowAnswers(boolean showAnswers) {
        this.showAnswers = showAnswers;
    }

    public boolean isShowAnswers() {
        return showAnswers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(questionNum);
        dest.writeString(questionText);
        dest.writeString(answer);
        dest.writeString(explanation);
        dest.writeStringList(options);
        dest.writeInt(correctAnswer);
        dest.writeInt(selected);
        dest.writeString(type);
        dest.writeString(topicName);
        dest.writeString(yearId);
        dest.writeByte((byte) (showAnswers ? 1 : 0));
    }
}
