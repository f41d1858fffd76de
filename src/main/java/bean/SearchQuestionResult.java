package bean;

import java.util.List;

import util.QuestionEntity;

/**
 * Answer of the photo question search (gson): the questions found, best match first.
 */
public class SearchQuestionResult {

    private List<QuestionsBean> questions;

    public List<QuestionsBean> getQuestions() {
        return questions;
    }

    /**
     * One question of the bank (content, answer, analysis and knowledge are HTML) with its subject,
     * type and score.
     */
    public static class QuestionsBean extends QuestionEntity {
        private String subject;
        private String type;
        private String score;

        public String getSubject() {
            return subject;
        }

        public String getType() {
            return type;
        }

        public String getScore() {
            return score;
        }
    }
}
