package bean;

import java.util.List;

/**
 * Answer of the photo question search (gson): the questions found, best match first.
 */
public class SearchQuestionResult {

    private List<QuestionsBean> questions;

    public List<QuestionsBean> getQuestions() {
        return questions;
    }

    /**
     * One question of the bank; content, answer, analysis and knowledge are HTML.
     */
    public static class QuestionsBean {
        private String id;
        private String content;
        private String answer;
        private String analysis;
        private String knowledge;
        private String subject;
        private String type;
        private String score;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getAnswer() {
            return answer;
        }

        public String getAnalysis() {
            return analysis;
        }

        public String getKnowledge() {
            return knowledge;
        }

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
