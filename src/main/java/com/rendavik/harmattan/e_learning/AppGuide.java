/*
 * Builds the app's help content as a list of sections, each holding an ordered list of slides that
 * pair one caption with an array of screenshot path strings. The constructor runs eleven private
 * builders in a fixed order. Each builder creates one GuideSection, takes its heading from the
 * caller's titles array by a hard-coded index, fills a local slide list and appends the finished
 * section to the caller's sections list. The list therefore ends with eleven more sections than it
 * started with, in constructor order, and getSections hands back that same list object.
 */
package com.rendavik.harmattan.e_learning;

import java.util.ArrayList;

public class AppGuide {
    /**
     * Holds the list the caller passed in, not a new one, and builders append to it. Anything
     * already in it stays in front of the guide sections, and passing one list to two AppGuide
     * objects appends the eleven sections twice.
     */
    private ArrayList<GuideSection> sections;
    /**
     * Section headings read by fixed index: 0 to 7, then 9, 10 and 11. An array with fewer than
     * twelve entries makes the constructor throw ArrayIndexOutOfBoundsException. Sections built
     * before that point stay in the caller's list: with ten titles, nine sections are appended
     * before buildProductKeyGuide reads titles[10] and throws.
     */
    private String[] titles;

    /**
     * Both references are stored before any builder runs, because every builder reads titles and
     * writes sections through the fields. A null titles array fails with NullPointerException at
     * the first titles[0] read, and a null sections list fails at the first sections.add.
     */
    public AppGuide(ArrayList<GuideSection> sections, String[] titles) {
        this.sections = sections;
        this.titles = titles;
        // The call order fixes the section order in the list: the activation section comes first,
        // the guide-viewing section last. Reordering these calls reorders the sections, and the
        // titles indexes stay the same.
        buildActivationGuide();
        buildLectureNotesGuide();
        buildCbtPracticeGuide();
        buildStudyPastQuestionsGuide();
        buildCbtGameGuide();
        buildSemesterTestGuide();
        buildGpaCalculatorGuide();
        buildNotificationGuide();
        buildFeedbackGuide();
        buildProductKeyGuide();
        buildViewAppGuideGuide();
    }

    /**
     * Adds the titles[0] section with four slides: where to get activation pins, the contact and
     * payment panes, the Activate button, and entering the 16-digit pin. Its first slide starts
     * from home_nav.png rather than home.png, as the feedback and product-key sections also do.
     */
    private void buildActivationGuide() {
        GuideSection guideSection = new GuideSection();
        guideSection.setTitle(titles[0]);
        ArrayList<GuideSlide> guideSlideList1 = new ArrayList<>();

        // Each step follows one pattern: create a new GuideSlide, set its caption and images, then
        // add it. A fresh object per step matters, because reusing one instance would put the same
        // object into the list several times, and a later setTitle call would then act on every
        // one of those entries.
        GuideSlide guideSlide = new GuideSlide();
        guideSlide.setTitle("Click on 'How to get Activation Pins' to check out where to get activation pins.");
        guideSlide.setImages(new String[] {
                "images/app_guide/home_nav.png",
                "images/app_guide/how_to_activate_app/htaa1.png"
        });
        // add appends at the end, so the slide order in the list is the order of the blocks in
        // this method.
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        // The "\n" in a caption is a newline character, and the space written after it stays as
        // the first character of the next line's text. The two literals are joined into one
        // constant string at compile time.
        guideSlide.setTitle("Click on either of the phone number pane to contact our any of our sales agent. \n " +
                "You can also pay with your atm card or bank transfer by click on the either pane.");
        guideSlide.setImages(new String[] {
                "images/app_guide/how_to_activate_app/htaa1.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Click the 'Activate' button.");
        guideSlide.setImages(new String[] {
                "images/app_guide/how_to_activate_app/htaa2.png",
                "images/app_guide/how_to_activate_app/htaa3.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Input the 16 digit pins. \n Make sure you have internet connection.");
        guideSlide.setImages(new String[] {
                "images/app_guide/how_to_activate_app/htaa3.png"
        });
        guideSlideList1.add(guideSlide);

        // The section receives its slide list only after every slide is appended, and it goes into
        // sections last, so a section enters the shared list only once complete.
        guideSection.setSlides(guideSlideList1);
        sections.add(guideSection);
    }

    /**
     * Adds the titles[1] section with five slides covering opening Lecture Notes, starting a
     * topic, moving between topics, the Take Test button and jumping to a topic. htuln2.png
     * appears in slides two through five, sometimes alone and sometimes paired with a second
     * screenshot.
     */
    private void buildLectureNotesGuide() {
        GuideSection guideSection = new GuideSection();
        guideSection.setTitle(titles[1]);
        ArrayList<GuideSlide> guideSlideList1 = new ArrayList<>();

        GuideSlide guideSlide = new GuideSlide();
        guideSlide.setTitle("Click on the 'Lecture Notes' pane.");
        guideSlide.setImages(new String[] {
                "images/app_guide/home.png",
                "images/app_guide/how_to_use_lecture_notes/htuln1.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Select a subject and a topic then click the 'Start' button to start studying.");
        guideSlide.setImages(new String[] {
                "images/app_guide/how_to_use_lecture_notes/htuln1.png",
                "images/app_guide/how_to_use_lecture_notes/htuln2.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Click on the 'Next' button to move to the next topic or the 'Prev' button to move to the previous topic.");
        guideSlide.setImages(new String[] {
                "images/app_guide/how_to_use_lecture_notes/htuln2.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Click on the 'Take Test' button to take a quick CBT practice based on the subject and the topic.");
        guideSlide.setImages(new String[] {
                "images/app_guide/how_to_use_lecture_notes/htuln2.png",
                "images/app_guide/how_to_use_lecture_notes/htuln3.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Click on the 'downward black arrow' button to jump to any topic.");
        guideSlide.setImages(new String[] {
                "images/app_guide/how_to_use_lecture_notes/htuln2.png",
                "images/app_guide/how_to_use_lecture_notes/htuln4.png"
        });
        guideSlideList1.add(guideSlide);

        guideSection.setSlides(guideSlideList1);
        sections.add(guideSection);
    }

    /**
     * Adds the largest section, titles[2], with twenty slides that follow a practice session. They
     * cover choosing subject, topic and year, the shuffle and timer options, answering and moving
     * between questions, submitting, reviewing answers and explanations, theory questions and the
     * calculator. htucp8.png is the most reused path, appearing in eight of the twenty slides.
     */
    private void buildCbtPracticeGuide() {
        GuideSection guideSection = new GuideSection();
        guideSection.setTitle(titles[2]);
        ArrayList<GuideSlide> guideSlideList1 = new ArrayList<>();

        GuideSlide guideSlide = new GuideSlide();
        guideSlide.setTitle("Click the 'CBT Practice' Pane.");
        guideSlide.setImages(new String[] {
                "images/app_guide/home.png",
                "images/app_guide/how_to_use_cbt_practice/htucp1.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Select a subject, a topic / All topics and a particular year / All years (if a topic was selected) then click start.");
        guideSlide.setImages(new String[] {
                "images/app_guide/how_to_use_cbt_practice/htucp1.png",
                "images/app_guide/how_to_use_cbt_practice/htucp8.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        // Within each array, images keep the order written. This slide lists htucp2.png before
        // htucp1.png, while the slide before it lists htucp1.png first.
        guideSlide.setTitle("Selecting 'All Topics' allows you to take one full year's past question. \n This is the default selection.");
        guideSlide.setImages(new String[] {
                "images/app_guide/how_to_use_cbt_practice/htucp2.png",
                "images/app_guide/how_to_use_cbt_practice/htucp1.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Selecting a particular topic allows you to filter topics across years.");
        guideSlide.setImages(new String[]{
                "images/app_guide/how_to_use_cbt_practice/htucp3.png",
                "images/app_guide/how_to_use_cbt_practice/htucp4.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("You can check 'Shuffle Questions' or/and 'Shuffle Options' so as to shuffle the original order of the " +
                "questions or/and the original order of the options.");
        guideSlide.setImages(new String[]{
                "images/app_guide/how_to_use_cbt_practice/htucp6.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("You can change the practice time by clicking on the bottom pane with 'Clock icon'.");
        guideSlide.setImages(new String[]{
                "images/app_guide/how_to_use_cbt_practice/htucp1.png",
                "images/app_guide/how_to_use_cbt_practice/htucp7.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("When your time elapses, your exam is submits automatically.");
        guideSlide.setImages(new String[]{
                "images/app_guide/how_to_use_cbt_practice/htucp8.png",
                "images/app_guide/how_to_use_cbt_practice/htucp17.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Solve and check the option with your answer.");
        guideSlide.setImages(new String[]{
                "images/app_guide/how_to_use_cbt_practice/htucp8.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Click on the 'Next' button to move to the next question or on the 'Prev' button to move to the previous question.");
        guideSlide.setImages(new String[]{
                "images/app_guide/how_to_use_cbt_practice/htucp8.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        // The caption joins two literals and carries two embedded newlines, so it spans three
        // lines of text.
        guideSlide.setTitle("Click on the 'Progress' button to jump to any question. \n For answered questions, their boxes are highlighted." +
                " \n For current question, the numbering is coloured red.");
        guideSlide.setImages(new String[]{
                "images/app_guide/how_to_use_cbt_practice/htucp8.png",
                "images/app_guide/how_to_use_cbt_practice/htucp9.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Click on the 'backward arrow' button at the top left to quit exam.");
        guideSlide.setImages(new String[]{
                "images/app_guide/how_to_use_cbt_practice/htucp8.png",
                "images/app_guide/how_to_use_cbt_practice/htucp16.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Click on the 'double tick' floating button to submit exam.");
        guideSlide.setImages(new String[]{
                "images/app_guide/how_to_use_cbt_practice/htucp8.png",
                "images/app_guide/how_to_use_cbt_practice/htucp10.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Click on the 'Share Score' to share your score to friends via any social media platform of your choice.");
        guideSlide.setImages(new String[]{
                "images/app_guide/how_to_use_cbt_practice/htucp11.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Click on the 'Show All Answers' to check the answers and solutions of all the questions.");
        guideSlide.setImages(new String[]{
                "images/app_guide/how_to_use_cbt_practice/htucp11.png",
                "images/app_guide/how_to_use_cbt_practice/htucp12.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Click on the 'Show Wrong Answers' to check the answers and solutions of only the questions you failed.");
        guideSlide.setImages(new String[]{
                "images/app_guide/how_to_use_cbt_practice/htucp11.png",
                "images/app_guide/how_to_use_cbt_practice/htucp12.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Correct answer's option is highlighted green while wrong answer's option is highlighted red.");
        // The trailing comma after the last element is allowed in a Java array initializer and
        // adds no element, so this slide has exactly one image path.
        guideSlide.setImages(new String[]{
                "images/app_guide/how_to_use_cbt_practice/htucp12.png",
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Click on the 'Explanation' button to view the solution to the question.");
        guideSlide.setImages(new String[]{
                "images/app_guide/how_to_use_cbt_practice/htucp12.png",
                "images/app_guide/how_to_use_cbt_practice/htucp13.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Click on the 'forward arrow' button to view next question's solution or on the 'backward arrow' to view previous " +
                "question's solution and on the 'X' button to cancel.");
        guideSlide.setImages(new String[]{
                "images/app_guide/how_to_use_cbt_practice/htucp13.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        // This slide and the semester-test section both describe answering outside the app and
        // checking the answers afterwards.
        guideSlide.setTitle("For Subjective and Theory questions, you answer the questions elsewhere then submit to verify your answers.");
        guideSlide.setImages(new String[]{
                "images/app_guide/how_to_use_cbt_practice/htucp14.png",
                "images/app_guide/how_to_use_cbt_practice/htucp15.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Click on the calculator icon to bring up the app in-built calculator.");
        guideSlide.setImages(new String[]{
                "images/app_guide/how_to_use_cbt_practice/htucp8.png",
                "images/app_guide/how_to_use_cbt_practice/htucp18.png"
        });
        guideSlideList1.add(guideSlide);

        guideSection.setSlides(guideSlideList1);
        sections.add(guideSection);
    }

    /**
     * Adds the titles[3] section with three slides. The last slide is the only one in the section
     * with three screenshots, htuspq2 to htuspq4. Its caption is four literals joined into one
     * string, with two embedded newlines.
     */
    private void buildStudyPastQuestionsGuide() {
        GuideSection guideSection = new GuideSection();
        guideSection.setTitle(titles[3]);
        ArrayList<GuideSlide> guideSlideList1 = new ArrayList<>();

        GuideSlide guideSlide = new GuideSlide();
        guideSlide.setTitle("Click on the 'Study Past Questions' pane");
        guideSlide.setImages(new String[] {
                "images/app_guide/home.png",
                "images/app_guide/how_to_use_study_past_question/htuspq1.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Click on the 'Start' button to start studying.");
        guideSlide.setImages(new String[] {
                "images/app_guide/how_to_use_study_past_question/htuspq1.png",
                "images/app_guide/how_to_use_study_past_question/htuspq2.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Study Past Questions allows you to quickly see the answers by " +
                "clicking 'Show Answer' button and solutions by clicking 'Explanation' button. \n" +
                " This allows you to quickly memorise answers to questions in case of it coming out in the forthcoming examination. " +
                "\n No user input is allowed here.");
        guideSlide.setImages(new String[] {
                "images/app_guide/how_to_use_study_past_question/htuspq2.png",
                "images/app_guide/how_to_use_study_past_question/htuspq3.png",
                "images/app_guide/how_to_use_study_past_question/htuspq4.png"
        });
        guideSlideList1.add(guideSlide);

        guideSection.setSlides(guideSlideList1);
        sections.add(guideSection);
    }

    /**
     * Adds the titles[4] section with four slides. Its screenshot names start at htucg2.png, which
     * appears in all four slides, and the third slide lists htucg2 through htucg4.
     */
    private void buildCbtGameGuide() {
        GuideSection guideSection = new GuideSection();
        guideSection.setTitle(titles[4]);
        ArrayList<GuideSlide> guideSlideList1 = new ArrayList<>();

        GuideSlide guideSlide = new GuideSlide();
        guideSlide.setTitle("Click on the 'CBT Game' pane");
        guideSlide.setImages(new String[] {
                "images/app_guide/home.png",
                "images/app_guide/how_to_use_cbt_game/htucg2.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Click on the 'Start' button to start the game.");
        guideSlide.setImages(new String[] {
                "images/app_guide/how_to_use_cbt_game/htucg2.png",
                "images/app_guide/how_to_use_cbt_game/htucg3.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Click on the options till you get the correct answer. \n The CBT Game allows you to learn in a fun way.");
        guideSlide.setImages(new String[] {
                "images/app_guide/how_to_use_cbt_game/htucg2.png",
                "images/app_guide/how_to_use_cbt_game/htucg3.png",
                "images/app_guide/how_to_use_cbt_game/htucg4.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Click on the 50:50 button to remove two incorrect answers and leave one incorrect answer and the correct answer.");
        guideSlide.setImages(new String[]{
                "images/app_guide/how_to_use_cbt_game/htucg2.png",
                "images/app_guide/how_to_use_cbt_game/htucg5.png"
        });
        guideSlideList1.add(guideSlide);

        guideSection.setSlides(guideSlideList1);
        sections.add(guideSection);
    }

    /**
     * Adds the titles[5] section with three slides: opening the pane, starting the test, and how
     * answers are checked. htust1.png links slides one and two, and htust2.png links slides two
     * and three.
     */
    private void buildSemesterTestGuide() {
        GuideSection guideSection = new GuideSection();
        guideSection.setTitle(titles[5]);
        ArrayList<GuideSlide> guideSlideList1 = new ArrayList<>();

        GuideSlide guideSlide = new GuideSlide();
        guideSlide.setTitle("Click on the 'Semester Test' pane");
        guideSlide.setImages(new String[] {
                "images/app_guide/home.png",
                "images/app_guide/how_to_use_semester_test/htust1.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Click on the 'Start' button to start the test.");
        guideSlide.setImages(new String[] {
                "images/app_guide/how_to_use_semester_test/htust1.png",
                "images/app_guide/how_to_use_semester_test/htust2.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        // The two literals join into one caption with no newline, because neither contains "\n".
        guideSlide.setTitle("Tests are like theory questions, " +
                "answer the questions elsewhere then check the answers and solutions to verify yours.");
        guideSlide.setImages(new String[] {
                "images/app_guide/how_to_use_semester_test/htust2.png"
        });
        guideSlideList1.add(guideSlide);

        guideSection.setSlides(guideSlideList1);
        sections.add(guideSection);
    }

    /**
     * Adds the titles[6] section with twelve slides: entering courses with units and grades,
     * saving, the second semester for CGPA, editing, the Others option, adding and removing
     * courses, and the grading settings. Images are not listed by file number; the seventh slide
     * lists htugc7, htugc5, htugc8, and each array keeps that written order.
     */
    private void buildGpaCalculatorGuide() {
        GuideSection guideSection = new GuideSection();
        guideSection.setTitle(titles[6]);
        ArrayList<GuideSlide> guideSlideList1 = new ArrayList<>();

        GuideSlide guideSlide = new GuideSlide();
        guideSlide.setTitle("Click the 'GPA Calculator' Pane.");
        guideSlide.setImages(new String[] {
                "images/app_guide/home.png",
                "images/app_guide/how_to_use_gp_calc/htugc1.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Ensure that all courses are selected, that each course has a credit unit set and grade set.");
        guideSlide.setImages(new String[] {
                "images/app_guide/how_to_use_gp_calc/htugc1.png",
                "images/app_guide/how_to_use_gp_calc/htugc2.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Click the 'Save' button to save your gpa.");
        guideSlide.setImages(new String[] {
                "images/app_guide/how_to_use_gp_calc/htugc3.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Do same for second semester to get cgpa.");
        guideSlide.setImages(new String[] {
                "images/app_guide/how_to_use_gp_calc/htugc2.png",
                "images/app_guide/how_to_use_gp_calc/htugc4.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Click the 'Edit' button to make some changes.");
        guideSlide.setImages(new String[] {
                "images/app_guide/how_to_use_gp_calc/htugc2.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        // A single-image slide; htugc9.png appears nowhere else in this section.
        guideSlide.setTitle("Select 'Others' so as to calculate gpa for any semester.");
        guideSlide.setImages(new String[] {
                "images/app_guide/how_to_use_gp_calc/htugc9.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Click the floating round button to add new course.");
        guideSlide.setImages(new String[] {
                "images/app_guide/how_to_use_gp_calc/htugc7.png",
                "images/app_guide/how_to_use_gp_calc/htugc5.png",
                "images/app_guide/how_to_use_gp_calc/htugc8.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Click the 'X' button to remove a course.");
        guideSlide.setImages(new String[] {
                "images/app_guide/how_to_use_gp_calc/htugc8.png",
                "images/app_guide/how_to_use_gp_calc/htugc6.png",
                "images/app_guide/how_to_use_gp_calc/htugc7.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Click the gear like white button at the top right to change some settings.");
        guideSlide.setImages(new String[] {
                "images/app_guide/how_to_use_gp_calc/htugc7.png",
                "images/app_guide/how_to_use_gp_calc/htugc10.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        // The last four slides all use htugc10 to htugc13, the grading-settings screenshots, and
        // each pairs two of them.
        guideSlide.setTitle("Toggle switches to add/remove grade from the grading system.");
        guideSlide.setImages(new String[] {
                "images/app_guide/how_to_use_gp_calc/htugc10.png",
                "images/app_guide/how_to_use_gp_calc/htugc11.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Click the 'Edit' button to change the unit each grade.");
        guideSlide.setImages(new String[] {
                "images/app_guide/how_to_use_gp_calc/htugc10.png",
                "images/app_guide/how_to_use_gp_calc/htugc12.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Once changes are made navigate back to implement the changes.");
        guideSlide.setImages(new String[] {
                "images/app_guide/how_to_use_gp_calc/htugc11.png",
                "images/app_guide/how_to_use_gp_calc/htugc13.png"
        });
        guideSlideList1.add(guideSlide);

        guideSection.setSlides(guideSlideList1);
        sections.add(guideSection);
    }

    /**
     * Adds the titles[7] section with three slides. The last slide shows htcnm1.png alone, the
     * same screenshot that the first two slides also use.
     */
    private void buildNotificationGuide () {
        GuideSection guideSection = new GuideSection();
        guideSection.setTitle(titles[7]);
        ArrayList<GuideSlide> guideSlideList1 = new ArrayList<>();

        GuideSlide guideSlide = new GuideSlide();
        guideSlide.setTitle("Click the 'Bell icon' at the top right.");
        guideSlide.setImages(new String[] {
                "images/app_guide/home.png",
                "images/app_guide/how_to_check_notification_message/htcnm1.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Click on any notification to view the notification.");
        guideSlide.setImages(new String[] {
                "images/app_guide/how_to_check_notification_message/htcnm1.png",
                "images/app_guide/how_to_check_notification_message/htcnm2.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Click the 'forward arrow' button to view next notification and " +
                "the 'back arrow' button to view previous notification.");
        guideSlide.setImages(new String[] {
                "images/app_guide/how_to_check_notification_message/htcnm1.png"
        });
        guideSlideList1.add(guideSlide);

        guideSection.setSlides(guideSlideList1);
        sections.add(guideSection);
    }

    /**
     * Adds a one-slide section whose heading is titles[9]. The slide pairs home_nav.png with the
     * single feedback screenshot htsuf.png.
     */
    private void buildFeedbackGuide() {
        GuideSection guideSection = new GuideSection();
        guideSection.setTitle(titles[9]);
        ArrayList<GuideSlide> guideSlideList1 = new ArrayList<>();

        GuideSlide guideSlide = new GuideSlide();
        guideSlide.setTitle("Click on 'Send us a feedback' so as to to send a message concerning the app.");
        guideSlide.setImages(new String[] {
                "images/app_guide/home_nav.png",
                "images/app_guide/how_to_send_us_feedback/htsuf.png"
        });
        guideSlideList1.add(guideSlide);

        guideSection.setSlides(guideSlideList1);
        sections.add(guideSection);
    }

    /**
     * Adds the titles[10] section with one slide. Its caption is two literals joined with an
     * embedded newline, and its images are home_nav.png and htvpk.png.
     */
    private void buildProductKeyGuide() {
        GuideSection guideSection = new GuideSection();
        guideSection.setTitle(titles[10]);
        ArrayList<GuideSlide> guideSlideList1 = new ArrayList<>();

        GuideSlide guideSlide = new GuideSlide();
        guideSlide.setTitle("Click on 'My product key' to view your product key." +
                " \n Make sure that you save the key, it is your unique identity.");
        guideSlide.setImages(new String[] {
                "images/app_guide/home_nav.png",
                "images/app_guide/how_to_view_product_key/htvpk.png"
        });
        guideSlideList1.add(guideSlide);

        guideSection.setSlides(guideSlideList1);
        sections.add(guideSection);
    }

    /**
     * Adds the titles[11] section, the highest index read, with four slides on opening and moving
     * through this guide. The last slide lists htvag2.png then htvag1.png, the reverse of the
     * second slide.
     */
    private void buildViewAppGuideGuide() {
        GuideSection guideSection = new GuideSection();
        guideSection.setTitle(titles[11]);
        ArrayList<GuideSlide> guideSlideList1 = new ArrayList<>();

        GuideSlide guideSlide = new GuideSlide();
        guideSlide.setTitle("Click the 'Question mark icon' at the top right.");
        guideSlide.setImages(new String[] {
                "images/app_guide/home.png",
                "images/app_guide/how_to_view_app_guide/htvag1.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Click on any pane to view step by step guide on accessing that feature.");
        guideSlide.setImages(new String[] {
                "images/app_guide/how_to_view_app_guide/htvag1.png",
                "images/app_guide/how_to_view_app_guide/htvag2.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Click on the 'forward arrow' button to move to the next step or the 'backward arrow' button to move to the " +
                "previous step. \n You can still swipe right or left to navigate through the guide");
        guideSlide.setImages(new String[] {
                "images/app_guide/how_to_view_app_guide/htvag2.png"
        });
        guideSlideList1.add(guideSlide);

        guideSlide = new GuideSlide();
        guideSlide.setTitle("Click on the 'top upward arrow' or the 'HIDE' button to hide the details.");
        guideSlide.setImages(new String[] {
                "images/app_guide/how_to_view_app_guide/htvag2.png",
                "images/app_guide/how_to_view_app_guide/htvag1.png"
        });
        guideSlideList1.add(guideSlide);

        guideSection.setSlides(guideSlideList1);
        sections.add(guideSection);
    }

    /**
     * Returns the list given to the constructor, now holding the appended sections. No copy is
     * made, so changes a caller makes through it are also seen by this object.
     */
    public ArrayList<GuideSection> getSections() {
        return sections;
    }
}
