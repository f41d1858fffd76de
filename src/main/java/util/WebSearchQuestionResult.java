package util;

import java.util.List;

/**
 * Search result read for the result page (gson): its questions, best match first.
 */
public class WebSearchQuestionResult {
    private List<QuestionEntity> questions;

    public List<QuestionEntity> getQuestions() {
        return questions;
    }
}
